/*
 * Holds one area definition read from a packet buffer: a name, a description, an origin point,
 * colours, a zoom value, chunk bounds and an ordered list of TileProvider effects. decode reads
 * the fixed fields in stream order, builds each effect with readEffect and then hands the finished
 * object to every effect through applyEffects. The query methods walk the effects list in order
 * and answer from the first effect that matches, so the list order decides which effect wins. Two
 * static helpers do separate jobs: paintTile places one location object into the scene and
 * collision map according to its type and orientation, and updatePalette rebuilds a 256-entry
 * palette from fade state.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.util.Iterator;
import java.util.LinkedList;

public class LoginFrameRenderer {
	// Integer fields are stored multiplied by a key; getters multiply by its inverse.
	public int id;
	public String name;
	public String description;
	public WorldPoint origin;
	public int backgroundColor;
	public int minChunkX;
	public int zoom;
	public int maxChunkX;
	public LinkedList effects;
	public int minChunkY;
	public int maxChunkY;
	public boolean mainArea;
	int loadingColor;

	/**
	 * The defaults for id, backgroundColor and zoom are the negatives of the keys that decode
	 * multiplies by, so each one encodes -1. effects stays null until decode runs, so every method
	 * that iterates it throws NullPointerException if called first.
	 */
	public LoginFrameRenderer() {
		this.id = -116126605;
		this.backgroundColor = -833014761;
		this.zoom = -116117517;
		this.origin = null;
		this.minChunkX = 223322097;
		this.maxChunkX = 0;
		this.effects = null;
		this.minChunkY = 1256179337;
		this.maxChunkY = 0;
		this.mainArea = false;
		this.loadingColor = -1;
	}

	public int getSpriteWidth(int out) {
		return 340496925 * this.origin.plane;
	}

	public int getPriority(int out) {
		return -1898412219 * this.id;
	}

	public int getWeight(byte b) {
		return 1636630213 * this.zoom;
	}

	/**
	 * Returns a newly constructed WorldPoint rather than the origin field itself, so callers never
	 * receive the shared origin reference.
	 */
	public WorldPoint copySprite(byte b) {
		return new WorldPoint(this.origin);
	}

	/**
	 * Passes this object to each effect in list order. decode calls it last, after all effects and
	 * fields are set, so each effect sees the fully decoded area.
	 */
	public void applyEffects(byte b) {
		int a = 33;
		Iterator it = this.effects.iterator();
		while (it.hasNext()) {
			((TileProvider) it.next()).applyEffect(this, (byte) a);
		}
	}

	/**
	 * Returns the point from the first effect whose containsPoint accepts (x, y). It returns null
	 * when no effect matches or the list is empty.
	 */
	public WorldPoint findSpriteAt(int x, int y, byte b) {
		WorldPoint sprite = null;
		Iterator it = this.effects.iterator();
		while (it.hasNext()) {
			TileProvider tileProvider = (TileProvider) it.next();
			if (tileProvider.containsPoint(x, y, -1102261016)) {
				sprite = tileProvider.getPoint(x, y, 443242007);
				break;
			}
		}

		return sprite;
	}

	/**
	 * True as soon as any effect covers the given point. An empty list gives false.
	 */
	public boolean isCoveredBy(int out, int regionX, int regionY, int region) {
		Iterator it = this.effects.iterator();
		while (it.hasNext()) {
			TileProvider tileProvider = (TileProvider) it.next();
			if (tileProvider.covers(out, regionX, regionY, 141329854)) {
				return true;
			}
		}
		return false;
	}

	public int getMinChunkX(byte b) {
		return 957517551 * this.minChunkX;
	}

	public int getMinChunkY(int out) {
		return 661942343 * this.minChunkY;
	}

	public int getMaxChunkX(int out) {
		return -385504541 * this.maxChunkX;
	}

	public int getMaxChunkY(int out) {
		return -1943716751 * this.maxChunkY;
	}

	public String getName(int out) {
		return this.name;
	}

	public String getDescription(int out) {
		return this.description;
	}

	public boolean isAnimated(byte b) {
		return this.mainArea;
	}

	public int getBackgroundColor(int out) {
		return -291193767 * this.backgroundColor;
	}

	public int getSpriteOffsetX(int out) {
		return -176141701 * this.origin.x;
	}

	public int getSpriteOffsetY(int out) {
		return 2097751853 * this.origin.y;
	}

	/**
	 * decode stores loadingColor without a key, so it is returned as is, unlike the keyed getters
	 * above.
	 */
	public int getLoadingColor() {
		return loadingColor;
	}

	/**
	 * Bounds are compared in 64-unit blocks and are inclusive, so regionX 3200 checks block 50
	 * against minChunkX..maxChunkX. Passing the box is not enough: at least one effect must
	 * also contain the point.
	 */
	public boolean isInArea(int regionX, int regionY, byte b) {
		// Java integer division truncates toward zero, so both -63 and 63 fall in block 0.
		if (regionX / 64 < this.minChunkX * 957517551 || regionX / 64 > this.maxChunkX * -385504541
				|| regionY / 64 < this.minChunkY * 661942343 || regionY / 64 > this.maxChunkY * -1943716751) {
			return false;
		}

		Iterator it = this.effects.iterator();
		while (it.hasNext()) {
			TileProvider tileProvider = (TileProvider) it.next();
			if (tileProvider.containsPoint(regionX, regionY, -1730790989)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the colours of the first covering effect, or null when none covers the point, so
	 * callers must handle null.
	 */
	public int[] getEffectColors(int out, int regionX, int regionY, int region) {
		Iterator it = this.effects.iterator();
		while (it.hasNext()) {
			TileProvider tileProvider = (TileProvider) it.next();
			if (tileProvider.covers(out, regionX, regionY, -110610208)) {
				return tileProvider.getColors(out, regionX, regionY, 1860854097);
			}
		}
		return null;
	}

	/**
	 * The read order must match the stream layout exactly, because every read advances the buffer.
	 * The id comes from arg1, not from the packet. The origin is unpacked from one int, one
	 * unsigned byte is read and discarded, and the effect count is a single unsigned byte, so at
	 * most 255 effects are read.
	 */
	public void decode(Buffer packet, int arg1, int arg2) {
		this.id = arg1 * 116126605;
		this.name = packet.readString(-820755116);
		this.description = packet.readString(-820755116);
		this.origin = new WorldPoint(packet.readInt(734637428));
		this.backgroundColor = packet.readInt(2134456670) * 833014761;
		packet.readUnsignedByte(-1924850194);
		this.loadingColor = packet.readInt(2134456670);
		// Only a byte value of exactly 1 sets the flag. Any other value, including 2, leaves it
		// false.
		this.mainArea = packet.readUnsignedByte(-1885635734) == 1;
		this.zoom = packet.readUnsignedByte(-1829192914) * 116117517;
		int _size = packet.readUnsignedByte(-1780798017);
		this.effects = new LinkedList();
		for (int i = 0; i < _size; ++i)
			this.effects.add(this.readEffect(packet, (byte) -95));
		this.applyEffects((byte) -94);
	}

	/**
	 * The type byte is mapped through EffectType to a decoded kind from 0 to 3, which selects the
	 * effect class. Any other kind throws IllegalStateException, which aborts decode partway
	 * through. The chosen effect then reads its own payload from the same buffer, which moves the
	 * position past it before the next effect is read.
	 */
	public TileProvider readEffect(Buffer packet, byte b) {
		TileProvider overlay = null;
		int type = packet.readUnsignedByte(-2041419621);

		switch (((EffectType) Buffer.lookup(EffectType.getTypes((byte) 91), type, 1454356299)).type
				* 1541628787) {
		case 0:
			overlay = new GameLogo();
			break;
		case 1:
			overlay = new AreaDefinition();
			break;
		case 2:
			overlay = new ClickFlags();
			break;
		case 3:
			overlay = new ScreenLayout();
			break;
		default:
			throw new IllegalStateException("");
		}

		overlay.decode(packet, -755208741);

		return overlay;
	}

	/**
	 * Returns a new array holding the three mode constants in a fixed order.
	 */
	public static TermsLink[] getBlendModes(byte b) {
		return new TermsLink[] { TermsLink.modeA, TermsLink.modeB, TermsLink.modeC };
	}

	/**
	 * Looks up the location type by id, sizes and centres it on the tile grid, then dispatches on
	 * type to the matching scene call and, when modelHeight is non-zero, to the matching collision
	 * update. In every branch the model is an animated SequenceRenderable when idleAnim is not -1
	 * or alternate model ids exist, and a static model from getModelNoTransform otherwise.
	 */
	public static void paintTile(int plane, int level, int x, int z, int id, int orientation, int type, Camera render,
			CollisionMap collision, int hash) {
		DialogSprite locType = UsernameHistory.loadActorType(id, (byte) 8);
		int sizeX;
		int SizeZ;
		// Orientations 1 and 3 are quarter turns, so the footprint's two sizes swap.
		if (orientation == 1 || orientation == 3) {
			sizeX = locType.modelScaleY;
			SizeZ = locType.modelScaleX;
		} else {
			sizeX = locType.modelScaleX;
			SizeZ = locType.modelScaleY;
		}
		int centerNextX;
		int centerX;
		// When the footprint fits inside 104 tiles, the two sample columns straddle its middle.
		// For x=10 and size 3, centerX is 11 and centerNextX is 12. For size 2, both are 11.
		// Otherwise the code samples x and x+1.
		if (x + sizeX <= 104) {
			centerX = x + (sizeX >> 1);
			centerNextX = x + (sizeX + 1 >> 1);
		} else {
			centerX = x;
			centerNextX = x + 1;
		}

		int centerZ;
		int centerNextZ;
		if (z + SizeZ <= 104) {
			centerZ = z + (SizeZ >> 1);
			centerNextZ = z + (SizeZ + 1 >> 1);
		} else {
			centerZ = z;
			centerNextZ = z + 1;
		}

		int[][] tileHeights = TileGrid.tileHeights[level];
		// Averages four corner heights by summing them and shifting right by 2, which divides by
		// 4.
		int tileHeight = (tileHeights[centerX][centerZ] + tileHeights[centerNextX][centerZ]
				+ tileHeights[centerX][centerNextZ] + tileHeights[centerNextX][centerNextZ]) >> 2;
		// Gives the footprint centre in fine units of 128 per tile. For x=10 and size 3, this is
		// 1280 + 192 = 1472.
		int localX = (x << 7) + (sizeX << 6);
		int localZ = (z << 7) + (SizeZ << 6);
		boolean offsetRender = locType.ambient * -274361591 == 0;
		long cullKey = FontLoader.calculateTag(x, z, 2, offsetRender, id, -543926998);
		// Packs orientation above the low 6 bits and type below them. For example, orientation 2
		// and type 10 give 138, and a contourShade of 1 adds 256.
		int config = (orientation << 6) + type;
		if (locType.contourShade * -1465256481 == 1) {
			config += 256;
		}

		// Type 22 is tested before the type >= 12 branch. Moving it after that branch would send
		// it down the generic object path.
		if (type == 22) {
			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, type, orientation, level, x, z, -1847186703 * locType.idleAnim, true,
							null)
					: locType.getModelNoTransform(type, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addFloorDecoration(plane, x, z, tileHeight, model, cullKey, config);
			if (locType.modelHeight * -1870464401 == 1) {
				collision.setBlockedFlag(x, z, -592899293);
			}
		} else if (type == 10 || type == 11) {
			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, 10, orientation, level, x, z, -1847186703 * locType.idleAnim, true,
							null)
					: locType.getModelNoTransform(10, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			if (null != model) {
				render.addObject(plane, x, z, tileHeight, sizeX, SizeZ, model, type == 11 ? 256 : 0, cullKey, config);
			}

			if (locType.modelHeight * -1870464401 != 0) {
				collision.addFlagsArea(x, z, sizeX, SizeZ, locType.shadowEnabled, -138189938);
			}
		} else if (type >= 12) {
			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, type, orientation, level, x, z, -1847186703 * locType.idleAnim, true,
							null)
					: locType.getModelNoTransform(type, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addObject(plane, x, z, tileHeight, 1, 1, model, 0, cullKey, config);
			if (locType.modelHeight * -1870464401 != 0)
				collision.addFlagsArea(x, z, sizeX, SizeZ, locType.shadowEnabled, -284246601);
		} else if (type == 0) {
			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, 0, orientation, level, x, z, -1847186703 * locType.idleAnim, true, null)
					: locType.getModelNoTransform(0, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addWall(plane, x, z, tileHeight, model, null, TileGrid.bitMasks[orientation], 0, cullKey, config);
			if (locType.modelHeight * -1870464401 != 0) {
				collision.addWallFlags(x, z, type, orientation, locType.shadowEnabled, -1808924632);
			}
		} else if (type == 1) {
			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, 1, orientation, level, x, z, -1847186703 * locType.idleAnim, true, null)
					: locType.getModelNoTransform(1, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addWall(plane, x, z, tileHeight, model, null, TileGrid.bitMasksHigh[orientation], 0, cullKey,
					config);
			if (locType.modelHeight * -1870464401 != 0) {
				collision.addWallFlags(x, z, type, orientation, locType.shadowEnabled, -1528080184);
			}
		} else if (type == 2) {
			// The second half of the corner wall turns one step clockwise modulo 4, so orientation
			// 3 gives rotation 0. The first half uses the orientation + 4 model variant.
			int rotation = orientation + 1 & 3;
			CachedModelNode model1;
			CachedModelNode model2;
			if (-1847186703 * locType.idleAnim != -1 || null != locType.alternateModelIds) {
				model1 = new SequenceRenderable(id, 2, 4 + orientation, level, x, z, locType.idleAnim * -1847186703,
						true, null);
				model2 = new SequenceRenderable(id, 2, rotation, level, x, z, locType.idleAnim * -1847186703, true, null);
			} else {
				model1 = locType.getModelNoTransform(2, 4 + orientation, tileHeights, localX, tileHeight, localZ,
						R.attr.dropdownListPreferredItemHeight);
				model2 = locType.getModelNoTransform(2, rotation, tileHeights, localX, tileHeight, localZ,
						R.attr.dropdownListPreferredItemHeight);
			}

			render.addWall(plane, x, z, tileHeight, model1, model2, TileGrid.bitMasks[orientation],
					TileGrid.bitMasks[rotation], cullKey, config);
			if (locType.modelHeight * -1870464401 != 0) {
				collision.addWallFlags(x, z, type, orientation, locType.shadowEnabled, -587065255);
			}
		} else if (type == 3) {
			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, 3, orientation, level, x, z, -1847186703 * locType.idleAnim, true, null)
					: locType.getModelNoTransform(3, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addWall(plane, x, z, tileHeight, model, null, TileGrid.bitMasksHigh[orientation], 0, cullKey,
					config);
			if (locType.modelHeight * -1870464401 != 0) {
				collision.addWallFlags(x, z, type, orientation, locType.shadowEnabled, -570553084);
			}
		} else if (type == 9) {
			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, type, orientation, level, x, z, -1847186703 * locType.idleAnim, true,
							null)
					: locType.getModelNoTransform(type, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addObject(plane, x, z, tileHeight, 1, 1, model, 0, cullKey, config);
			if (locType.modelHeight * -1870464401 != 0) {
				collision.addFlagsArea(x, z, sizeX, SizeZ, locType.shadowEnabled, -853356872);
			}
		} else if (type == 4) {
			CachedModelNode model1 = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, 4, orientation, level, x, z, -1847186703 * locType.idleAnim, true, null)
					: locType.getModelNoTransform(4, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addWallDecoration(plane, x, z, tileHeight, model1, null, TileGrid.bitMasks[orientation], 0, 0, 0,
					cullKey, config);
		} else if (type == 5) {
			// Without a wall on the tile, getWallTag returns 0 and the default offset is kept.
			// Otherwise the offset comes from the wall's own size.
			int offset = 16;
			// The wall tag on this tile gives the id of the wall already placed there, which is
			// read through unpackHigh. That wall's size replaces the default offset, and the
			// offset is then scaled along the orientation's direction in dirX and dirY.
			long tileDecorKey = render.getWallTag(plane, x, z);
			if (0L != tileDecorKey) {
				offset = 1417002809 * UsernameHistory.loadActorType(Base64Encoder.unpackHigh(tileDecorKey), (byte) 8).size;
			}

			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, 4, orientation, level, x, z, -1847186703 * locType.idleAnim, true, null)
					: locType.getModelNoTransform(4, orientation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addWallDecoration(plane, x, z, tileHeight, model, null, TileGrid.bitMasks[orientation], 0,
					offset * TileGrid.dirX[orientation], TileGrid.dirY[orientation] * offset, cullKey, config);
		} else if (type == 6) {
			// The diagonal offset is half the wall's size, with 8 as the default.
			int offset = 8;
			// Uses the diagonal direction tables. Passing 256 as the mask together with the
			// orientation selects a diagonal decoration instead of a masked wall side.
			long tileDecorKey = render.getWallTag(plane, x, z);
			if (0L != tileDecorKey) {
				offset = 1417002809 * UsernameHistory.loadActorType(Base64Encoder.unpackHigh(tileDecorKey), (byte) 8).size / 2;
			}

			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, 4, orientation + 4, level, x, z, locType.idleAnim * -1847186703, true,
							null)
					: locType.getModelNoTransform(4, orientation + 4, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addWallDecoration(plane, x, z, tileHeight, model, null, 256, orientation,
					offset * TileGrid.diagX[orientation], TileGrid.diagY[orientation] * offset, cullKey, config);
		} else if (type == 7) {
			// Turns by two steps to face the opposite side, so orientation 1 gives rotation 3. It
			// also uses the +4 diagonal model variant.
			int rotation = orientation + 2 & 3;
			CachedModelNode model = locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds
					? new SequenceRenderable(id, 4, rotation + 4, level, x, z, locType.idleAnim * -1847186703, true,
							null)
					: locType.getModelNoTransform(4, 4 + rotation, tileHeights, localX, tileHeight, localZ,
							R.attr.dropdownListPreferredItemHeight);
			render.addWallDecoration(plane, x, z, tileHeight, model, null, 256, rotation, 0, 0, cullKey, config);
		} else if (type == 8) {
			// Combines types 6 and 7: a half-size offset like type 6, and a second model at the
			// opposite rotation like type 7. Both models go into a single addWallDecoration call.
			int offset = 8;
			long tileDecorKey = render.getWallTag(plane, x, z);
			if (tileDecorKey != 0L) {
				offset = UsernameHistory.loadActorType(Base64Encoder.unpackHigh(tileDecorKey), (byte) 8).size * 1417002809 / 2;
			}

			int rotation = orientation + 2 & 3;
			CachedModelNode model1;
			CachedModelNode model2;
			if (locType.idleAnim * -1847186703 != -1 || null != locType.alternateModelIds) {
				model1 = new SequenceRenderable(id, 4, 4 + orientation, level, x, z, locType.idleAnim * -1847186703,
						true, null);
				model2 = new SequenceRenderable(id, 4, rotation + 4, level, x, z, locType.idleAnim * -1847186703, true,
						null);
			} else {
				model1 = locType.getModelNoTransform(4, 4 + orientation, tileHeights, localX, tileHeight, localZ,
						R.attr.dropdownListPreferredItemHeight);
				model2 = locType.getModelNoTransform(4, rotation + 4, tileHeights, localX, tileHeight, localZ,
						R.attr.dropdownListPreferredItemHeight);
			}

			render.addWallDecoration(plane, x, z, tileHeight, model1, model2, 256, orientation,
					offset * TileGrid.diagX[orientation], TileGrid.diagY[orientation] * offset, cullKey, config);
		}

	}

	/**
	 * Fade-in takes priority over fade-out. When both are zero or negative, the palette is a
	 * straight copy of colorTable. Each fade runs in three bands. Above 768, the base colour
	 * blends with the fade table using a weight of 1024 minus the value, so 900 gives 124. From
	 * 257 to 768, the fade table is copied unchanged. From 1 to 256, the fade table blends back
	 * toward the base with a weight of 256 minus the value.
	 */
	public static void updatePalette(ActiveWidgetHolder override, int arg1) {
		int fadeIn = LoginState.fadeInValue * -579412413;
		int renderPass = LoginState.fadeOutValue * 1876331011;
		if (fadeIn > 0) {
			for (int i = 0; i < 256; ++i) {
				if (fadeIn > 768)
					DialogSprite.varpIndices[i] = ColorFormatter.blendColor(ClickFlags.colorTable[i],
							LinkSprite.lightValues[i], 1024 - LoginState.fadeInValue * -579412413, (byte) -91);
				else if (LoginState.fadeInValue * -579412413 > 256)
					DialogSprite.varpIndices[i] = LinkSprite.lightValues[i];
				else
					DialogSprite.varpIndices[i] = ColorFormatter.blendColor(LinkSprite.lightValues[i],
							ClickFlags.colorTable[i], 256 - LoginState.fadeInValue * -579412413, (byte) -18);
			}
		} else if (renderPass > 0) {
			for (int i = 0; i < 256; ++i) {
				if (renderPass > 768)
					DialogSprite.varpIndices[i] = ColorFormatter.blendColor(ClickFlags.colorTable[i],
							ScrollSprite.shadeTable[i], 1024 - LoginState.fadeOutValue * 1876331011, (byte) -2);
				else if (renderPass > 256)
					DialogSprite.varpIndices[i] = ScrollSprite.shadeTable[i];
				else
					DialogSprite.varpIndices[i] = ColorFormatter.blendColor(ScrollSprite.shadeTable[i],
							ClickFlags.colorTable[i], 256 - LoginState.fadeOutValue * 1876331011, (byte) -92);
			}
		} else {
			for (int i = 0; i < 256; ++i)
				DialogSprite.varpIndices[i] = ClickFlags.colorTable[i];
		}

		// After the palette is built, the fade blend is applied at two horizontal positions: baseX
		// minus 22, and baseX plus 659.
		RenderWorker.applyFadeBlend(override, LoginState.baseX * 153197531 - 22, (byte) 30);
		RenderWorker.applyFadeBlend(override, LoginState.baseX * 153197531 + 765 - 106, (byte) 81);
	}
}
