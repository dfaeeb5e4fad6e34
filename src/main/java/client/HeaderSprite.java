/*
 * Draws the map markings for one tile, alongside a small definition that decodes an opcode stream
 * into a group id. drawTileDecorations reads the wall, object and floor-decoration tags of a tile
 * from PathFinder.dataSource in that order. For each non-zero tag it either blits the definition's
 * sprite or writes lines into SystemInfo.infoHolder.pixels, at four pixels per tile.
 * drawLocObjects picks offsets from a widget and passes them to SceneRenderer for the widget list,
 * then its children, then any hook cached under the widget's id.
 */
package client;

import com.battlescape.oldscape.android.R;

public class HeaderSprite extends HashNode {

	/** A login-screen sprite, released with the others when the login screen closes. */
	public static Sprite sprite;

	public static Archive2 indexStore;
	public static LruCache cache = new LruCache(64, null);
	public int groupId;
	public static int[] pixels;
	public static Widget[] locs;

	HeaderSprite() {
		this.groupId = 0;
	}

	/**
	 * Only opcode 2 carries data, an unsigned short stored in groupId; every other opcode is
	 * ignored and reads no bytes.
	 */
	public void decodeOpcode(Buffer buffer, int opcode, int b) {
		if(opcode == 2) {
			this.groupId = buffer.readUnsignedShort((byte) 19) * -1831143151;
		}

	}

	/**
	 * Reads one-byte opcodes until a 0 terminator. decodeOpcode must consume each opcode's payload
	 * so that the next read lands on an opcode.
	 */
	public void decodeAll(Buffer buffer, int i) {
		while(true) {
			int opcode = buffer.readUnsignedByte(-1732133001);
			if(opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, R.attr.hideOnScroll);
		}
	}

	/**
	 * Builds an inline image tag for chat text: 3 gives "<img=3>".
	 */
	public static String formatImgTag(int i, byte b) {
		String tmp = "<img=" + i + ">";
		return tmp;
	}

	public static void showFriendAlready(String s, int i1) {
		Category.showMessage(s + " is already on your friend list", (byte) 43);
	}

	/**
	 * The three passes are independent, so a tile with both a wall and an object gets both, and
	 * later passes overwrite shared pixels. A zero tag means the tile has nothing of that kind.
	 */
	public static void drawTileDecorations(int plane, int x, int y, int colour, int highlightedColour, int i5) {
		long compositeKey = PathFinder.dataSource.getWallTag(plane, x, y);
		int flags;
		int orientation;
		if(0L != compositeKey) {
			flags = PathFinder.dataSource.getObjectFlags(plane, x, y, compositeKey);
			// Bits 6-7 of the flags give the orientation 0-3 and the low five bits the shape type:
			// flags 130 gives orientation 2, type 2.
			orientation = flags >> 6 & 3;
			flags &= 31;
			if(Cursor.isHighlighted(compositeKey)) {
				colour = highlightedColour;
			}

			int[] pixels = SystemInfo.infoHolder.pixels;
			// A tile covers 4 by 4 pixels of a buffer whose rows are 512 apart, so one tile row
			// spans 2048 entries. 24624 is 48 rows times 512 plus 48, a 48-pixel margin, and y is
			// flipped so higher tiles sit nearer the top: x 0, y 103 gives column 48, row 48.
			int offset = (103 - y) * 2048 + 24624 + 4 * x;
			DialogSprite objectDefinition = UsernameHistory.loadActorType(Base64Encoder.unpackHigh(compositeKey), (byte) 8);
			// A definition with a sprite index draws that sprite instead of lines, centred across
			// modelScaleX pixels. Its top edge lies modelScaleY - 1 tiles above this tile's top. A
			// null sprite draws nothing.
			if(-1442849435 * objectDefinition.boughtMorphId != -1) {
				Sprite sprite = DistanceComparator.entryArray[-1442849435 * objectDefinition.boughtMorphId];
				if(sprite != null) {
					int spriteOffsetX = (objectDefinition.modelScaleX - sprite.width) / 2;
					int spriteOffsetY = (objectDefinition.modelScaleY - sprite.height) / 2;
					InterfaceData.spriteRasterizer.drawSprite(sprite, spriteOffsetX + 4 * x + 48, spriteOffsetY + (104 - y - objectDefinition.modelScaleY) * 4 + 48, -1754336019);
				}
			} else {
				// Types 0 and 2 draw one 4-pixel edge: orientation 0 the left column, 1 the top
				// row, 2 the right column, 3 the bottom row. Adding 512 moves down a row and
				// adding 1 moves right.
				if(flags == 0 || flags == 2) {
					if(orientation == 0) {
						pixels[offset] = colour;
						pixels[offset + 512] = colour;
						pixels[offset + 1024] = colour;
						pixels[offset + 1536] = colour;
					} else if(orientation == 1) {
						pixels[offset] = colour;
						pixels[offset + 1] = colour;
						pixels[offset + 2] = colour;
						pixels[offset + 3] = colour;
					} else if(orientation == 2) {
						pixels[offset + 3] = colour;
						pixels[offset + 3 + 512] = colour;
						pixels[offset + 3 + 1024] = colour;
						pixels[offset + 3 + 1536] = colour;
					} else if(orientation == 3) {
						pixels[offset + 1536] = colour;
						pixels[offset + 1536 + 1] = colour;
						pixels[offset + 1536 + 2] = colour;
						pixels[offset + 1536 + 3] = colour;
					}
				}

				// Type 3 sets a single corner pixel, going clockwise from top-left at orientation
				// 0.
				if(flags == 3) {
					if(orientation == 0) {
						pixels[offset] = colour;
					} else if(orientation == 1) {
						pixels[offset + 3] = colour;
					} else if(orientation == 2) {
						pixels[offset + 1536 + 3] = colour;
					} else if(orientation == 3) {
						pixels[offset + 1536] = colour;
					}
				}

				// Type 2 adds the next edge clockwise, so orientation 0 gives left plus top, an
				// L-shaped corner.
				if(flags == 2) {
					if(orientation == 3) {
						pixels[offset] = colour;
						pixels[offset + 512] = colour;
						pixels[offset + 1024] = colour;
						pixels[offset + 1536] = colour;
					} else if(orientation == 0) {
						pixels[offset] = colour;
						pixels[offset + 1] = colour;
						pixels[offset + 2] = colour;
						pixels[offset + 3] = colour;
					} else if(orientation == 1) {
						pixels[offset + 3] = colour;
						pixels[offset + 3 + 512] = colour;
						pixels[offset + 3 + 1024] = colour;
						pixels[offset + 3 + 1536] = colour;
					} else if(orientation == 2) {
						pixels[offset + 1536] = colour;
						pixels[offset + 1536 + 1] = colour;
						pixels[offset + 1536 + 2] = colour;
						pixels[offset + 1536 + 3] = colour;
					}
				}
			}
		}

		// Objects draw lines only for type 9, a diagonal, with fixed colours that replace the
		// colour parameters here.
		compositeKey = PathFinder.dataSource.getObjectTag(plane, x, y);
		if(compositeKey != 0L) {
			flags = PathFinder.dataSource.getObjectFlags(plane, x, y, compositeKey);
			orientation = flags >> 6 & 3;
			DialogSprite objectDefinition = UsernameHistory.loadActorType(Base64Encoder.unpackHigh(compositeKey), (byte) 8);
			if(-1442849435 * objectDefinition.boughtMorphId != -1) {
				Sprite sprite = DistanceComparator.entryArray[-1442849435 * objectDefinition.boughtMorphId];
				if(sprite != null) {
					int spriteOffsetX = (objectDefinition.modelScaleX - sprite.width) / 2;
					int spriteOffsetY = (objectDefinition.modelScaleY - sprite.height) / 2;
					InterfaceData.spriteRasterizer.drawSprite(sprite, 4 * x + spriteOffsetX + 48, (104 - y - objectDefinition.modelScaleY) * 4 + spriteOffsetY + 48, -1297277107);
				}
			} else if((flags & 31) == 9) {
				colour = 15658734;
				if(Cursor.isHighlighted(compositeKey)) {
					colour = 15597568;
				}

				int[] pixels = SystemInfo.infoHolder.pixels;
				int offset = 4 * x + (103 - y) * 2048 + 24624;
				// Orientations 1 and 3 run from top-left to bottom-right, 0 and 2 from bottom-left
				// to top-right, one pixel per row.
				if(orientation != 0 && orientation != 2) {
					pixels[offset] = colour;
					pixels[offset + 1 + 512] = colour;
					pixels[offset + 1024 + 2] = colour;
					pixels[offset + 1536 + 3] = colour;
				} else {
					pixels[offset + 1536] = colour;
					pixels[offset + 1 + 1024] = colour;
					pixels[offset + 512 + 2] = colour;
					pixels[offset + 3] = colour;
				}
			}
		}

		// Floor decorations appear only as sprites; without a sprite index nothing is drawn.
		compositeKey = PathFinder.dataSource.getFloorDecorationTag(plane, x, y);
		if(compositeKey != 0L) {
			DialogSprite objectDefinition = UsernameHistory.loadActorType(Base64Encoder.unpackHigh(compositeKey), (byte) 8);
			if(-1442849435 * objectDefinition.boughtMorphId != -1) {
				Sprite sprite = DistanceComparator.entryArray[-1442849435 * objectDefinition.boughtMorphId];
				if(sprite != null) {
					int spriteOffsetX = (objectDefinition.modelScaleX - sprite.width) / 2;
					int spriteOffsetY = (objectDefinition.modelScaleY - sprite.height) / 2;
					InterfaceData.spriteRasterizer.drawSprite(sprite, 4 * x + spriteOffsetX + 48, spriteOffsetY + (104 - y - objectDefinition.modelScaleY) * 4 + 48, -1726193071);
				}
			}
		}

	}

	/**
	 * Each offset uses the rotate field when it is non-zero and otherwise falls back to the second
	 * field. Any exception is printed and swallowed, so the caller carries on.
	 */
	public static void drawLocObjects(Widget[] widgets, Widget widget, boolean inactive, int i) {
		try {
			int offsetX = 0;
			if(widget.rotateX * -491002385 != 0) {
				offsetX = widget.rotateX * -491002385;
			} else {
				offsetX = widget.offsetZ * 2097201213;
			}

			int offsetY = 0;
			if(widget.rotateY * 1311416173 != 0) {
				offsetY = widget.rotateY * 1311416173;
			} else {
				offsetY = widget.height * -387732429;
			}

			SceneRenderer.updateScrollableWidgets(widgets, widget.hashSeedA * 195108551, offsetX, offsetY, inactive, -1840085565);
			if(widget.children != null) {
				SceneRenderer.updateScrollableWidgets(widget.children, widget.hashSeedA * 195108551, offsetX, offsetY, inactive, -1595053480);
			}

			Hook hook = (Hook) Client.hookCache.find(widget.hashSeedA * 195108551);
			if(hook != null) {
				HslColor.drawItemSprite(hook.id * -1461337445, offsetX, offsetY, inactive, -844661101);
			}

			int variant = widget.scaleX;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
