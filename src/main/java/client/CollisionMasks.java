/*
 * Builds square fill masks for eight shapes in four rotations each, and fills a rectangle in two
 * colours through one of them; the class also holds several static helpers that do not touch the
 * masks. initMasks must run before drawWithMask can draw anything. It allocates the 8x4 table once
 * and calls every buildShapeNMasks, each of which writes N*N bytes per rotation in row-major
 * order, where N is this.size * 1765526405. drawWithMask remaps shapes 9 to 11 and their
 * rotations, then passes masks[shape - 1][rotation] to the target's fillPattern. The static
 * helpers read a player list from a bit stream into shared arrays, build a smoothstep kernel,
 * format numbers and walk widget trees, firing script events.
 */
package client;

import com.battlescape.oldscape.android.R;

// Per-shape (0-7), per-rotation (0-3) pixel masks; a -1 byte marks a filled pixel.
public class CollisionMasks {
	/**
	 * Only baseY is read in this class: addPlayerFromStream subtracts it, times -650885325, from
	 * the decoded y coordinate.
	 */
	public static int baseX;
	public static int baseY;
	public static int plane;

	public static int[] tileHueMultiplier;

	/**
	 * Indexed [shape][rotation]. It stays null until initMasks runs, and drawWithMask draws
	 * nothing while it is null.
	 */
	public byte[][][] masks;
	public int size;

	CollisionMasks(int size) {
		// Every reader multiplies the stored value by 1765526405, and that product is the edge
		// length N that the loops and array sizes use.
		this.size = size * -2130676403;
	}

	public void buildShape7Masks(int dummy) {
		byte[] scratch = new byte[this.size * this.size * 1765526405 * 1765526405];
		byte[] mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		int index = 0;

		int row;
		int col;
		// Rotation 0 fills every pixel with col >= row - N/2, leaving an empty triangle in the
		// lower-left corner; for N=4 only row 3, col 0 stays empty, so 15 of 16 pixels are filled.
		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (col >= row - this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][0] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		// Walking the rows from the bottom mirrors rotation 0 vertically, so the empty corner
		// moves to the top-left.
		for (row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (col >= row - this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][1] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		// Reversing both rows and columns turns the pattern 180 degrees, so the empty corner moves
		// to the top-right.
		for (row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col >= row - this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][2] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		// Reversing only the columns mirrors it horizontally, so the empty corner moves to the
		// bottom-right.
		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col >= row - this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][3] = mask;
	}

	public void buildShape5Masks(int dummy) {
		byte[] scratch = new byte[this.size * this.size * 1765526405 * 1765526405];
		byte[] mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		int index = 0;

		int row;
		int col;
		// Rotation 0 fills the columns up to and including N/2. For N=4 that is columns 0 to 2, 12
		// of 16 pixels; rotations 1 to 3 give the top rows, the columns from N/2 and the rows from
		// N/2.
		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (col <= this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[5][0] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (row <= this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[5][1] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (col >= this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[5][2] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (row >= this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[5][3] = mask;
	}

	public int rotateForShape(int rotation, int shape, int dummy) {
		// The + binds before & 3, so the result wraps into 0..3. Shape 9 turns one step forward,
		// so rotation 3 becomes 0. Shapes 10 and 11 turn one step back, so rotation 0 becomes 3.
		if (shape == 9) {
			rotation = rotation + 1 & 3;
		}

		if (shape == 10) {
			rotation = rotation + 3 & 3;
		}

		if (shape == 11) {
			rotation = rotation + 3 & 3;
		}

		return rotation;
	}

	public void initMasks(int dummy) {
		// Masks are built only on the first call; changing size afterwards does not rebuild them.
		// Each builder writes only its own shape slot, so the calls could run in any order.
		if (this.masks == null) {
			this.masks = new byte[8][4][];
			this.buildShape0Masks(1596896424);
			this.buildShape1Masks(-871233387);
			this.buildShape2Masks(-1624019476);
			this.buildShape3Masks(1411948890);
			this.buildShape4Masks(-1981209468);
			this.buildShape5Masks(670655845);
			this.buildShape6Masks(1526212565);
			this.buildShape7Masks(R.attr.fontVariationSettings);
		}

	}

	public void buildShape4Masks(int dummy) {
		byte[] mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		int index = 0;

		// With rows and columns both reversed, a pixel is filled when col >= row >> 1, which gives
		// a triangle with half the slope of shape 0.
		for (int row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (int col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][0] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (int col = 0; col < this.size * 1765526405; ++col) {
				// Doubling the row gives the steeper counterpart. For N=4 with rows bottom-up, the
				// source rows fill 1, 3, 4 and 4 pixels, 12 of 16.
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][1] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		// Without reversal this is the same half-slope test. For N=4 the rows fill 4, 4, 3 and 3
		// pixels, 14 of 16.
		for (int row = 0; row < this.size * 1765526405; ++row) {
			for (int col = 0; col < this.size * 1765526405; ++col) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][2] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = 0; row < this.size * 1765526405; ++row) {
			for (int col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][3] = mask;
	}

	public void drawWithMask(int x, int y, int firstColor, int secondColor, int width, int height, int shape, int rotation, ActiveWidgetHolder target, int dummy) {
		// Shape 0 means nothing is drawn, and so does a zero edge length or a table that initMasks
		// has not yet built.
		if (shape != 0 && this.size * 1765526405 != 0 && this.masks != null) {
			// The rotation must be adjusted before the shape is remapped, because rotateForShape
			// tests for 9 to 11 and mapShapeType removes those values. After remapping, shape must
			// lie in 1..8 and rotation in 0..3 to index the table.
			rotation = this.rotateForShape(rotation, shape, R.style.Widget_MaterialComponents_TextInputEditText_OutlinedBox);
			shape = this.mapShapeType(shape, (byte) -128);
			target.fillPattern(x, y, width, height, firstColor, secondColor, this.masks[shape - 1][rotation], this.size * 1765526405, true, 1921399245);
		}

	}

	public void buildShape0Masks(int dummy) {
		byte[] mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		int index = 0;

		int row;
		int col;
		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				// Rotation 0 fills the diagonal and everything left of it, the lower-left
				// triangle; for N=4 that is 1+2+3+4 = 10 of 16 pixels. The later loops flip rows
				// or swap the test to give the upper-left, upper-right and lower-right triangles.
				if (col <= row) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[0][0] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (col <= row) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[0][1] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (col >= row) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[0][2] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (col >= row) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[0][3] = mask;
	}

	public int mapShapeType(int shape, byte dummy) {
		// Shapes 9 and 10 reuse the masks of shape 1 (masks[0]) and shape 11 reuses those of shape
		// 8 (masks[7]); they differ only by the rotation shift in rotateForShape. All other values
		// pass through unchanged.
		if (shape == 9) {
			shape = 1;
		} else if (shape == 10) {
			shape = 1;
		} else if (shape == 11) {
			shape = 8;
		}

		return shape;
	}

	public void buildShape3Masks(int dummy) {
		byte[] mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		int index = 0;

		// These are the same half-slope and double-slope tests as shapes 1, 2 and 4, differing
		// only in which rows and columns are walked backwards, so each variant places the triangle
		// in a different corner.
		for (int row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (int col = 0; col < this.size * 1765526405; ++col) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][0] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = 0; row < this.size * 1765526405; ++row) {
			for (int col = 0; col < this.size * 1765526405; ++col) {
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][1] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = 0; row < this.size * 1765526405; ++row) {
			for (int col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][2] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (int col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][3] = mask;
	}

	public void buildShape6Masks(int dummy) {
		byte[] scratch = new byte[this.size * this.size * 1765526405 * 1765526405];
		byte[] mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		int index = 0;

		int row;
		int col;
		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				// Only a small corner is filled here: col <= row - N/2. For N=4 that is row 2, col
				// 0 and row 3, cols 0 to 1, 3 of 16 pixels.
				if (col <= row - this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][0] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (col = 0; col < this.size * 1765526405; ++col) {
				if (col <= row - this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][1] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col <= row - this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][2] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (row = 0; row < this.size * 1765526405; ++row) {
			for (col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col <= row - this.size * 1765526405 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][3] = mask;
	}

	public void buildShape2Masks(int dummy) {
		byte[] mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		int index = 0;

		// The rows and columns are both walked backwards and the pixels with col <= row >> 1 are
		// filled.
		for (int row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (int col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[2][0] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (int col = 0; col < this.size * 1765526405; ++col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[2][1] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = 0; row < this.size * 1765526405; ++row) {
			for (int col = 0; col < this.size * 1765526405; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[2][2] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = 0; row < this.size * 1765526405; ++row) {
			for (int col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[2][3] = mask;
	}

	public void buildShape1Masks(int dummy) {
		byte[] mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		int index = 0;

		// The rows are walked bottom-up and the pixels with col <= row >> 1 are filled; the later
		// loops vary the walk order and switch to the col >= row << 1 test.
		for (int row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (int col = 0; col < this.size * 1765526405; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][0] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = 0; row < this.size * 1765526405; ++row) {
			for (int col = 0; col < this.size * 1765526405; ++col) {
				if (index >= 0 && index < mask.length) {
					if (col >= row << 1) {
						mask[index] = -1;
					}

					++index;
				} else {
					++index;
				}
			}
		}

		this.masks[1][1] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = 0; row < this.size * 1765526405; ++row) {
			for (int col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][2] = mask;
		mask = new byte[this.size * this.size * 1765526405 * 1765526405];
		index = 0;

		for (int row = this.size * 1765526405 - 1; row >= 0; --row) {
			for (int col = this.size * 1765526405 - 1; col >= 0; --col) {
				if (col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][3] = mask;
	}

	public static SpriteFrame decodeSpriteFrame(byte[] data, int dummy) {
		// The frame cache builds the sprite from the raw bytes, and this method returns it
		// unchanged.
		SpriteFrame frame = AnimationFrameSet.frameCache.createSprite(data, (byte) 77);
		return frame;
	}

	public static void addPlayerFromStream(PacketBuffer buffer, byte dummy) {
		// The player list is bit-packed: readBits consumes the stream from this mark until
		// alignToByte at the end.
		buffer.markBitPosition(2055112673);
		int index = Client.localPlayerIndex * -1534273927;
		// The local slot always gets a fresh object, which is also published through
		// Viewport.sharedWidget.
		Client.players[index] = new ScreenSize();
		Viewport.sharedWidget = Client.players[index];
		Client.players[index].pathX2 = index * 1858073701;
		// The 30 bits hold x in bits 14-27, y in bits 0-13 (14 bits each, masked with 16383) and a
		// level in bits 28-29; each coordinate then has a base offset subtracted.
		int bits = buffer.readBits(30, 1238736649);
		Client.players[index].pathX[0] = (bits >> 14 & 16383) - 1350367659 * Settings.baseX;
		// This is the tile times 128 plus the footprint size times 64, the centre of the occupied
		// area. For tile 10 and size 1 that is 1280 + 64 = 1344, which is scaled before storing.
		Client.players[index].exactMoveX = ((Client.players[index].pathX[0] << 7) + (Client.players[index].getSize(1194314542) << 6)) * -301561147;
		Client.players[index].pathY[0] = (bits & 16383) - baseY * -650885325;
		Client.players[index].exactMoveStartCycle = ((Client.players[index].pathY[0] << 7) + (Client.players[index].getSize(1194314542) << 6)) * -680836779;
		bits = (byte) (bits >> 28) * -416360733;
		Client.players[index].spotFlag = bits;
		ParamDefinition.sharedIndexA = 1696790901 * bits;
		// Any update data buffered earlier for this slot is applied to the new player.
		if (CheckboxOnSprite.cachedUpdates[index] != null) {
			Client.players[index].readUpdate(CheckboxOnSprite.cachedUpdates[index], (byte) 7);
		}

		// The local list is reset so it holds only the local index, and that slot's activity flag
		// is cleared.
		CheckboxOnSprite.count = 0;
		CheckboxOnSprite.count += 683399769;
		CheckboxOnSprite.indices[-923415063 * CheckboxOnSprite.count - 1] = index;
		CheckboxOnSprite.activityFlags[index] = 0;
		CheckboxOnSprite.externalPlayerCount = 0;

		// The stream carries one 18-bit value for every slot from 1 to 2047 except the local
		// index, so this loop must read exactly that many or the alignment below is off.
		for (int other = 1; other < 2048; ++other) {
			if (index != other) {
				bits = buffer.readBits(18, 2041627063);
				// The low byte, middle byte and top 2 bits are repacked at bit positions 0, 14 and
				// 28, the same layout as the local position. For example, 0x10203 becomes 3 + (2
				// << 14) + (1 << 28) = 268468227.
				CheckboxOnSprite.regions[other] = (bits & 255) + ((bits >> 8 & 255) << 14) + (bits >> 16 << 28);
				CheckboxOnSprite.orientations[other] = 0;
				CheckboxOnSprite.targetIndices[other] = -1;
				CheckboxOnSprite.externalPlayerCount -= 1043524623;
				CheckboxOnSprite.externalPlayerIndices[2046131473 * CheckboxOnSprite.externalPlayerCount - 1] = other;
				CheckboxOnSprite.activityFlags[other] = 0;
				Client.players[other] = null; // out of view: the next update adds it again
			}
		}

		// Skips the remaining bits of the current byte so that byte-oriented reads resume on a
		// boundary.
		buffer.alignToByte(-528214768);
	}

	public static double[] smoothStepKernel(double edge0, double edge1, int radius, byte dummy) {
		// There is one entry for each integer offset from -radius to radius, so radius 2 gives 5
		// entries and radius 0 gives one; a negative radius below -0 gives a negative array size.
		double[] result = new double[radius * 2 + 1];
		int offset = -radius;

		for (int index = 0; offset <= radius; ++offset) {
			double value = MathUtil.smoothStep(offset, edge0, edge1);
			result[index] = value;
			++index;
		}

		return result;
	}

	public static String formatNumber(int value, boolean formatted, int dummy) {
		// Negative values always use plain Integer.toString, while zero and positive values go
		// through ConversionUtils in base 10 when formatting is requested.
		return formatted && value >= 0 ? ConversionUtils.toRadixString(value, 10, formatted, 1189404862) : Integer.toString(value);
	}

	public static void runWidgetEvents(Widget[] widgets, int eventType, int dummy) {
		// Null entries are skipped. Each widget is wrapped in its own try block, so an exception
		// is printed and the remaining siblings are still processed.
		for (int i = 0; i < widgets.length; ++i) {
			Widget widget = widgets[i];
			if (widget != null) {
				try {
					// Only widgets of type 0 have their children walked (depth-first, before the
					// hook) and a hook looked up in Client.hookCache by hashSeedA; a matching hook
					// runs the widget children under the hook's id for the same event type.
					if (widget.type * 326800337 == 0) {
						if (widget.children != null) {
							runWidgetEvents(widget.children, eventType, 1445918302);
						}

						Hook hook = (Hook) Client.hookCache.get(195108551 * widget.hashSeedA);
						if (hook != null) {
							WidgetRunner.runWidgetChildren(hook.id * -1461337445, eventType, (byte) -49);
						}
					}

					// Event type 0 fires the script in rewardParams and event type 1 fires the
					// script in shapeParams; any other type only recurses and runs hooks.
					if (eventType == 0 && widget.rewardParams != null) {
						ScriptEvent event = new ScriptEvent();
						event.widget = widget;
						event.script = widget.rewardParams;
						Widget.flushCache(event, 98974676);
					}

					if (eventType == 1 && widget.shapeParams != null) {
						if (-687847695 * widget.hashSeedB >= 0) {
							Widget parent = ScaledBlitter2.getDefinition(195108551 * widget.hashSeedA, 195503723);
							if (parent != null && parent.children != null && -687847695 * widget.hashSeedB < parent.children.length) {
								Widget child = parent.children[widget.hashSeedB * -687847695];
							}
						}

						ScriptEvent event = new ScriptEvent();
						event.widget = widget;
						event.script = widget.shapeParams;
						Widget.flushCache(event, 318655182);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
