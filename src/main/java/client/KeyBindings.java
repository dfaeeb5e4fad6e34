/*
 * Projects terrain tiles and triangle models through the CameraGl rasterizer and holds static
 * helpers for player movement decoding, palette blitting, npc scene insertion and packet sending.
 * Both draw methods rotate points by the passed yaw and pitch sin/cos values relative to the
 * shared Camera position, stop before projecting if any point is closer than depth 50, then divide
 * by depth and offset by the rasterizer centre. The projected triangles go to the rasterizer's
 * flat, Gouraud or screen-space fill methods. When Camera.pickEnabled is set and the mouse falls
 * inside a projected triangle, both draw methods record the tile in Camera.hoveredTileX/Y. The
 * renderBuffer wraps the same rasterizer, receives the cycle in updateCycle and is what
 * getSceneSlot returns.
 */
package client;

import com.allabex.oldscape.osrenderer.al;

public class KeyBindings extends SceneHelper {

	public CameraGl rasterizer;

	public ScaledAlphaBlitter renderBuffer;

	/**
	 * Builds the ScaledAlphaBlitter around the same rasterizer instance, so both fields draw into
	 * one CameraGl.
	 */
	public KeyBindings(CameraGl rasterizer) {
		this.rasterizer = rasterizer;
		this.renderBuffer = new ScaledAlphaBlitter(this.rasterizer);
	}

	/**
	 * Only when the InputState flag check passes, al.bq gets the ConfigTable target position minus
	 * the rasterizer centre on each axis; the cycle is then forwarded to renderBuffer in every
	 * case.
	 */
	@Override
	public void updateCycle(int cycle, int dummy) {
		if (InputState.isStaticFlagSet(-1443572777)) {
			al.bq(ConfigTable.targetX * -1634595165 - this.rasterizer.centerX * -1276306903, ConfigTable.targetY * -1688918025 - this.rasterizer.centerY * 1604212079, 1085400903);
		}

		this.renderBuffer.setCurrentCycle(cycle, (byte)125);
	}

	@Override
	public CacheUtils getSceneSlot(int dummy) {
		return this.renderBuffer;
	}

	/**
	 * Two passes: the first fills the static HealthBar view and screen arrays for every vertex,
	 * and the second reads them by face index. Those static arrays must be at least as long as the
	 * model's vertex arrays, and faceA/B/C entries must be valid vertex indices. tileX and tileY
	 * are only used for picking and for the texture coordinates of textured faces.
	 */
	@Override
	public void drawHealthBar(Camera scene, HealthBar model, int pitchSin, int pitchCos, int yawSin, int yawCos, int tileX, int tileY, int dummy) {
		if (SceneHelper.shouldRender) {
			int count = model.vertexX.length;

			int i;
			// rotate every vertex into view space; nothing is drawn once a vertex lies behind the near plane
			for (i = 0; i < count; ++i) {
				int x = model.vertexX[i] - Camera.cameraX;
				int y = model.vertexY[i] - Camera.cameraY;
				int z = model.vertexZ[i] - Camera.cameraZ;
				// The sin/cos arguments act as fixed point with 16 fraction bits because each
				// product is shifted right by 16; with yawSin 0 and yawCos 65536, x = 128 gives
				// viewX = 128 * 65536 >> 16 = 128 and rotatedZ = z.
				int viewX = yawSin * z + x * yawCos >> 16;
				int rotatedZ = yawCos * z - yawSin * x >> 16;
				int viewY = pitchCos * y - rotatedZ * pitchSin >> 16;
				int viewZ = pitchSin * y + rotatedZ * pitchCos >> 16;
				if (viewZ < 50) {
					return;
				}

				HealthBar.viewX[i] = viewX;
				HealthBar.viewY[i] = viewY;
				HealthBar.viewZ[i] = viewZ;
				// Perspective divide: the offset from the centre grows with viewX and shrinks with
				// depth. The near-plane return above guarantees viewZ is at least 50, so the
				// divisor is never zero.
				HealthBar.screenX[i] = this.rasterizer.centerX * -1276306903 + this.rasterizer.baseValue * viewX * -1534891189 / viewZ;
				HealthBar.screenY[i] = this.rasterizer.centerY * 1604212079 + this.rasterizer.baseValue * viewY * -1534891189 / viewZ;
			}

			// Cleared once before the face loop, after every vertex has passed the near-plane
			// test.
			this.rasterizer.frameCounter = 0;
			count = model.faceA.length;

			for (i = 0; i < count; ++i) {
				int a = model.faceA[i];
				int b = model.faceB[i];
				int c = model.faceC[i];
				int screenXA = HealthBar.screenX[a];
				int screenXB = HealthBar.screenX[b];
				int screenXC = HealthBar.screenX[c];
				int screenYA = HealthBar.screenY[a];
				int screenYB = HealthBar.screenY[b];
				int screenYC = HealthBar.screenY[c];
				if (Camera.pickEnabled && Camera.isInsideTriangle(Camera.mouseX, Camera.mouseY, screenYA, screenYB, screenYC, screenXA, screenXB, screenXC)) {
					Camera.hoveredTileX = tileX;
					Camera.hoveredTileY = tileY;
				}

				int viewXA = HealthBar.viewX[a];
				int viewXB = HealthBar.viewX[b];
				int viewXC = HealthBar.viewX[c];
				int viewYA = HealthBar.viewY[a];
				int viewYB = HealthBar.viewY[b];
				int viewYC = HealthBar.viewY[c];
				int viewZA = HealthBar.viewZ[a];
				int viewZB = HealthBar.viewZ[b];
				int viewZC = HealthBar.viewZ[c];
				float localXA;
				float localXB;
				float localXC;
				float localZA;
				float localZB;
				float localZC;
				// A face is untextured when the model has no textureIds array or its entry is -1.
				// Such a face is filled flat unless its color1 is 12345678, in which case it is
				// skipped.
				if (model.textureIds == null || model.textureIds[i] == -1) {
					if (model.color1[i] != 12345678) {
						this.rasterizer.fillFlatTriangle(viewYA, viewYB, viewYC, viewXA, viewXB, viewXC, viewZA, viewZB, viewZC, model.color1[i], model.faceAlpha[i], model.facePriority[i], this.rasterizer.baseValue * -1534891189, 1952798654);
					}
				} else {
					// vertex positions relative to the tile, in tile units
					localXA = (model.vertexX[a] - tileX * 128) / 128.0F;
					localXB = (model.vertexX[b] - tileX * 128) / 128.0F;
					localXC = (model.vertexX[c] - tileX * 128) / 128.0F;
					localZA = (model.vertexZ[a] - tileY * 128) / 128.0F;
					localZB = (model.vertexZ[b] - tileY * 128) / 128.0F;
					localZC = (model.vertexZ[c] - tileY * 128) / 128.0F;
					this.rasterizer.fillGouraudTriangle(viewYA, viewYB, viewYC, viewXA, viewXB, viewXC, viewZA, viewZB, viewZC, model.color1[i], model.faceAlpha[i], model.facePriority[i], localXA, localXB, localXC, localZA, localZB, localZC, model.textureIds[i], (byte)1);
				}
			}

		}
	}

	@Override
	public AbstractRasterizer getRasterizer(int dummy) {
		return this.rasterizer;
	}

	@Override
	public void drawTile(Camera scene, Tile tile, int plane, int pitchSin, int pitchCos, int yawSin, int yawCos, int tileX, int tileY, int dummy) {
		if (SceneHelper.shouldRender) {
			// Each tile spans 128 units, since tileX << 7 equals tileX * 128; x1 and z1 are the
			// far edges of the same tile.
			int x0 = (tileX << 7) - Camera.cameraX;
			int z0 = (tileY << 7) - Camera.cameraZ;
			int x1 = x0 + 128;
			int z1 = z0 + 128;
			// The four corner heights come from adjacent entries, so heights[plane] must have one
			// more entry than the highest tileX and tileY passed in.
			int height00 = scene.heights[plane][tileX][tileY] - Camera.cameraY;
			int height10 = scene.heights[plane][tileX + 1][tileY] - Camera.cameraY;
			int height11 = scene.heights[plane][tileX + 1][tileY + 1] - Camera.cameraY;
			int height01 = scene.heights[plane][tileX][tileY + 1] - Camera.cameraY;
			int x0Cos = x0 * yawCos;
			int z0Sin = z0 * yawSin;
			// The yaw products for x0, x1, z0 and z1 are each computed once and shared by the two
			// corners that use them. Each later corner is only rotated after the previous one
			// passes the depth check.
			int viewX00 = x0Cos + z0Sin >> 16;
			int z0Cos = z0 * yawCos;
			int x0Sin = x0 * yawSin;
			int rotatedZ00 = z0Cos - x0Sin >> 16;
			int viewY00 = pitchCos * height00 - rotatedZ00 * pitchSin >> 16;
			int viewZ00 = height00 * pitchSin + pitchCos * rotatedZ00 >> 16;
			// each corner must lie in front of the near plane
			if (viewZ00 >= 50) {
				int x1Cos = x1 * yawCos;
				int viewX10 = x1Cos + z0Sin >> 16;
				int x1Sin = x1 * yawSin;
				int rotatedZ10 = z0Cos - x1Sin >> 16;
				int viewY10 = pitchCos * height10 - rotatedZ10 * pitchSin >> 16;
				int viewZ10 = height10 * pitchSin + pitchCos * rotatedZ10 >> 16;
				if (viewZ10 >= 50) {
					int z1Sin = z1 * yawSin;
					int viewX11 = x1Cos + z1Sin >> 16;
					int z1Cos = z1 * yawCos;
					int rotatedZ11 = z1Cos - x1Sin >> 16;
					int viewY11 = pitchCos * height11 - rotatedZ11 * pitchSin >> 16;
					int viewZ11 = height11 * pitchSin + pitchCos * rotatedZ11 >> 16;
					if (viewZ11 >= 50) {
						int viewX01 = x0Cos + z1Sin >> 16;
						int rotatedZ01 = z1Cos - x0Sin >> 16;
						int viewY01 = pitchCos * height01 - rotatedZ01 * pitchSin >> 16;
						int viewZ01 = height01 * pitchSin + pitchCos * rotatedZ01 >> 16;
						if (viewZ01 >= 50) {
							// Reached only when all four corners have viewZ of at least 50, so
							// none of these divisions can be by zero.
							int screenX00 = this.rasterizer.baseValue * viewX00 * -1534891189 / viewZ00 + this.rasterizer.centerX * -1276306903;
							int screenY00 = this.rasterizer.centerY * 1604212079 + this.rasterizer.baseValue * viewY00 * -1534891189 / viewZ00;
							int screenX10 = this.rasterizer.baseValue * viewX10 * -1534891189 / viewZ10 + this.rasterizer.centerX * -1276306903;
							int screenY10 = this.rasterizer.centerY * 1604212079 + this.rasterizer.baseValue * viewY10 * -1534891189 / viewZ10;
							int screenX11 = this.rasterizer.baseValue * viewX11 * -1534891189 / viewZ11 + this.rasterizer.centerX * -1276306903;
							int screenY11 = this.rasterizer.centerY * 1604212079 + this.rasterizer.baseValue * viewY11 * -1534891189 / viewZ11;
							int screenX01 = this.rasterizer.baseValue * viewX01 * -1534891189 / viewZ01 + this.rasterizer.centerX * -1276306903;
							int screenY01 = this.rasterizer.baseValue * viewY01 * -1534891189 / viewZ01 + this.rasterizer.centerY * 1604212079;
							this.rasterizer.frameCounter = 0;
							// The sign of this 2D cross product gives the screen winding of
							// corners 11, 01, 10. Only a positive result is drawn, so a tile seen
							// from the opposite winding draws neither half.
							if ((screenX11 - screenX01) * (screenY10 - screenY01) - (screenY11 - screenY01) * (screenX10 - screenX01) > 0) {
								this.rasterizer.outOfBounds = false;
								// Reset for each triangle and set only when one of its screen x
								// values is below 0 or beyond the scaled clipWidth; y values are
								// not checked here.
								if (screenX11 < 0 || screenX01 < 0 || screenX10 < 0 || screenX11 > this.rasterizer.clipWidth * 1509087513 || screenX01 > this.rasterizer.clipWidth * 1509087513 || screenX10 > this.rasterizer.clipWidth * 1509087513) {
									this.rasterizer.outOfBounds = true;
								}

								if (Camera.pickEnabled && Camera.isInsideTriangle(Camera.mouseX, Camera.mouseY, screenY11, screenY01, screenY10, screenX11, screenX01, screenX10)) {
									Camera.hoveredTileX = tileX;
									Camera.hoveredTileY = tileY;
								}

								// A tile textureId of -1 means a flat fill, skipped when colorA is
								// 12345678. Otherwise a Gouraud fill with the texture runs, or,
								// when Camera.texturesDisabled is set, a screen-space fill shaded
								// from the texture's average colour.
								if (tile.textureId * -1316915393 == -1) {
									if (tile.colorA != 12345678) {
										this.rasterizer.fillFlatTriangle(viewY11, viewY01, viewY10, viewX11, viewX01, viewX10, viewZ11, viewZ01, viewZ10, tile.colorA, tile.colorB * 1644560649, tile.colorC * -2130628705, this.rasterizer.baseValue * -1534891189, 2145073994);
									}
								} else if (!Camera.texturesDisabled) {
									// The six floats place corners 11, 01 and 10 at (1,1), (0,1)
									// and (1,0) of the unit square, matching the tile-relative
									// coordinates used for model faces.
									this.rasterizer.fillGouraudTriangle(viewY11, viewY01, viewY10, viewX11, viewX01, viewX10, viewZ11, viewZ01, viewZ10, tile.colorA, tile.colorB * 1644560649, tile.colorC * -2130628705, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, tile.textureId * -1316915393, (byte)1);
								} else {
									// This branch passes screen coordinates, not view coordinates,
									// and gives each corner the average texture colour scaled by
									// that corner's lightness value.
									int texture = SceneHelper.sceneFrame.getAverageColor(tile.textureId * -1316915393);
									this.rasterizer.fillTexturedTriangle(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, SystemInfo.scaleLightness(texture, tile.colorA, 519247395), SystemInfo.scaleLightness(texture, tile.colorB * 1644560649, 519247395), SystemInfo.scaleLightness(texture, tile.colorC * -2130628705, 519247395), (byte)-52);
								}
							}

							// The second half uses corners 00, 10, 01 and the same winding test.
							// Its colours run colorD, colorC, colorB, so corners 10 and 01 get the
							// same values as in the first half.
							if ((screenX00 - screenX10) * (screenY01 - screenY10) - (screenX01 - screenX10) * (screenY00 - screenY10) > 0) {
								this.rasterizer.outOfBounds = false;
								if (screenX00 < 0 || screenX10 < 0 || screenX01 < 0 || screenX00 > this.rasterizer.clipWidth * 1509087513 || screenX10 > this.rasterizer.clipWidth * 1509087513 || screenX01 > this.rasterizer.clipWidth * 1509087513) {
									this.rasterizer.outOfBounds = true;
								}

								if (Camera.pickEnabled && Camera.isInsideTriangle(Camera.mouseX, Camera.mouseY, screenY00, screenY10, screenY01, screenX00, screenX10, screenX01)) {
									Camera.hoveredTileX = tileX;
									Camera.hoveredTileY = tileY;
								}

								if (tile.textureId * -1316915393 == -1) {
									if (tile.colorD * 1454236085 != 12345678) {
										this.rasterizer.fillFlatTriangle(viewY00, viewY10, viewY01, viewX00, viewX10, viewX01, viewZ00, viewZ10, viewZ01, tile.colorD * 1454236085, tile.colorC * -2130628705, tile.colorB * 1644560649, this.rasterizer.baseValue * -1534891189, 1903805092);
									}
								} else if (!Camera.texturesDisabled) {
									// Texture coordinates put corners 00, 10 and 01 at (0,0),
									// (1,0) and (0,1), completing the unit square with the first
									// triangle.
									this.rasterizer.fillGouraudTriangle(viewY00, viewY10, viewY01, viewX00, viewX10, viewX01, viewZ00, viewZ10, viewZ01, tile.colorD * 1454236085, tile.colorC * -2130628705, tile.colorB * 1644560649, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, tile.textureId * -1316915393, (byte)1);
								} else {
									int texture = SceneHelper.sceneFrame.getAverageColor(tile.textureId * -1316915393);
									this.rasterizer.fillTexturedTriangle(screenY00, screenY10, screenY01, screenX00, screenX10, screenX01, SystemInfo.scaleLightness(texture, tile.colorD * 1454236085, 519247395), SystemInfo.scaleLightness(texture, tile.colorC * -2130628705, 519247395), SystemInfo.scaleLightness(texture, tile.colorB * 1644560649, 519247395), (byte)-23);
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Linear scan of the array from AbstractRasterizer.getModes, returning the first entry whose
	 * level equals id, or null when none matches or the array is empty.
	 */
	public static PriorityLevel findById(int id, int dummy) {
		PriorityLevel[] levels = AbstractRasterizer.getModes(-203732079);

		for (int i = 0; i < levels.length; ++i) {
			PriorityLevel level = levels[i];
			if (id == level.level * 155309127) {
				return level;
			}
		}

		return null;
	}

	/**
	 * Throws if index is outside ConfigTable.entries, since it is used unchecked.
	 */
	public static int lookupValue(int index, int dummy) {
		return SceneUtils.getPlane(ConfigTable.entries[index]);
	}

	/**
	 * Reads one player's movement from a bit stream. The first bit is an update flag, and the next
	 * 2 bits select the mode: 0 removes or idles the player, 1 steps one tile, 2 steps two tiles,
	 * 3 jumps. Non-local jump and step results either move the actor or, when the update flag is
	 * set, are parked in waitTicks/idleTicks with hasUpdate true.
	 */
	public static void decodePlayerMovement(PacketBuffer buffer, int index, byte dummy) {
		boolean updateRequired = buffer.readBits(1, 1990642944) == 1;
		int[] stack;
		// Flagged indices are pushed onto CheckboxOnSprite.pendingStack; the size counter changes
		// before the index is written at the slot it selects.
		if (updateRequired) {
			stack = CheckboxOnSprite.pendingStack;
			CheckboxOnSprite.pendingSize -= 1208227003;
			stack[-1076695155 * CheckboxOnSprite.pendingSize - 1] = index;
		}

		int moveType = buffer.readBits(2, 1061863727);
		ScreenSize actor = Client.players[index];
		if (moveType == 0) {
			if (updateRequired) {
				actor.hasUpdate = false;
			} else if (Client.localPlayerIndex * -1534273927 == index) {
				// Mode 0 without the update flag removes the player, which the local player cannot
				// be, so that case throws instead.
				throw new RuntimeException();
			} else {
				// Before the slot is cleared, the coarse position is packed: absolute x >> 13
				// placed from bit 14, absolute y >> 13 in the low bits, and spotFlag from bit 28.
				// Orientation and target index are saved alongside.
				CheckboxOnSprite.regions[index] = (Settings.baseX * 1350367659 + actor.pathX[0] >> 13 << 14) + (CollisionMasks.baseY * -650885325 + actor.pathY[0] >> 13) + (actor.spotFlag * -550560053 << 28);
				if (actor.spotAnimationDuration * -1918654917 != -1) {
					CheckboxOnSprite.orientations[index] = actor.spotAnimationDuration * -1918654917;
				} else {
					CheckboxOnSprite.orientations[index] = actor.targetY * 1473726449;
				}

				CheckboxOnSprite.targetIndices[index] = actor.spotAnimationDelay * -20540279;
				Client.players[index] = null;
				// One more bit says whether an external update for the now-removed index follows
				// in the same stream.
				if (buffer.readBits(1, 1651620935) != 0) {
					CheckboxOnSprite.updateExternalPlayer(buffer, index, 1607782207);
				}
			}
		} else {
			int bits;
			int x;
			int y;
			if (moveType == 1) {
				// Three bits pick one of the eight neighbouring tiles in row order from (-1,-1) to
				// (+1,+1), skipping the centre; for example bits 3 moves x by -1 only.
				bits = buffer.readBits(3, 1728535168);
				x = actor.pathX[0];
				y = actor.pathY[0];
				if (bits == 0) {
					x = x - 1;
					y = y - 1;
				} else if (bits == 1) {
					y = y - 1;
				} else if (bits == 2) {
					x = x + 1;
					y = y - 1;
				} else if (bits == 3) {
					x = x - 1;
				} else if (bits == 4) {
					x = x + 1;
				} else if (bits == 5) {
					x = x - 1;
					y = y + 1;
				} else if (bits == 6) {
					y = y + 1;
				} else if (bits == 7) {
					x = x + 1;
					y = y + 1;
				}

				// For the local player whose exact position lies outside 1536 to 11775 on either
				// axis, the step becomes a teleport with no pending update.
				if (Client.localPlayerIndex * -1534273927 == index && (actor.exactMoveX * -1124178931 < 1536 || actor.exactMoveStartCycle * 1393210365 < 1536 || actor.exactMoveX * -1124178931 >= 11776 || actor.exactMoveStartCycle * 1393210365 >= 11776)) {
					actor.teleport(x, y, 1640580854);
					actor.hasUpdate = false;
				} else if (updateRequired) {
					actor.hasUpdate = true;
					actor.waitTicks = x * -449457915;
					actor.idleTicks = y * -1035369055;
				} else {
					actor.hasUpdate = false;
					actor.moveTo(x, y, CheckboxOnSprite.moveSpeeds[index], 670608646);
				}
			} else if (moveType == 2) {
				// Four bits pick one of the 16 tiles on the ring two steps away, again in row
				// order: 0 is (-2,-2), 7 is (-2,0) and 15 is (+2,+2).
				bits = buffer.readBits(4, 1642667157);
				x = actor.pathX[0];
				y = actor.pathY[0];
				if (bits == 0) {
					x = x - 2;
					y = y - 2;
				} else if (bits == 1) {
					x = x - 1;
					y = y - 2;
				} else if (bits == 2) {
					y = y - 2;
				} else if (bits == 3) {
					x = x + 1;
					y = y - 2;
				} else if (bits == 4) {
					x = x + 2;
					y = y - 2;
				} else if (bits == 5) {
					x = x - 2;
					y = y - 1;
				} else if (bits == 6) {
					x = x + 2;
					y = y - 1;
				} else if (bits == 7) {
					x = x - 2;
				} else if (bits == 8) {
					x = x + 2;
				} else if (bits == 9) {
					x = x - 2;
					y = y + 1;
				} else if (bits == 10) {
					x = x + 2;
					y = y + 1;
				} else if (bits == 11) {
					x = x - 2;
					y = y + 2;
				} else if (bits == 12) {
					x = x - 1;
					y = y + 2;
				} else if (bits == 13) {
					y = y + 2;
				} else if (bits == 14) {
					x = x + 1;
					y = y + 2;
				} else if (bits == 15) {
					x = x + 2;
					y = y + 2;
				}

				if (Client.localPlayerIndex * -1534273927 == index && (actor.exactMoveX * -1124178931 < 1536 || actor.exactMoveStartCycle * 1393210365 < 1536 || actor.exactMoveX * -1124178931 >= 11776 || actor.exactMoveStartCycle * 1393210365 >= 11776)) {
					actor.teleport(x, y, 1667611083);
					actor.hasUpdate = false;
				} else if (updateRequired) {
					actor.hasUpdate = true;
					actor.waitTicks = x * -449457915;
					actor.idleTicks = y * -1035369055;
				} else {
					actor.hasUpdate = false;
					actor.moveTo(x, y, CheckboxOnSprite.moveSpeeds[index], 1634975500);
				}
			} else if (buffer.readBits(1, 1215103234) == 0) {
				// short jump: two signed 5-bit offsets and a plane delta
				bits = buffer.readBits(12, 1142489350);
				// Each 5-bit field is two's complement: 31 becomes -1 and 16 becomes -16. Example:
				// bits 1087 gives x = 1, y = 31 - 32 = -1, and a plane delta of 1087 >> 10 = 1.
				x = bits >> 5 & 31;
				if (x > 15) {
					x -= 32;
				}

				y = bits & 31;
				if (y > 15) {
					y -= 32;
				}

				x += actor.pathX[0];
				y += actor.pathY[0];
				if (Client.localPlayerIndex * -1534273927 == index && (actor.exactMoveX * -1124178931 < 1536 || actor.exactMoveStartCycle * 1393210365 < 1536 || actor.exactMoveX * -1124178931 >= 11776 || actor.exactMoveStartCycle * 1393210365 >= 11776)) {
					actor.teleport(x, y, 1537307567);
					actor.hasUpdate = false;
				} else if (updateRequired) {
					actor.hasUpdate = true;
					actor.waitTicks = x * -449457915;
					actor.idleTicks = y * -1035369055;
				} else {
					actor.hasUpdate = false;
					actor.moveTo(x, y, CheckboxOnSprite.moveSpeeds[index], -244795796);
				}

				// The 2-bit delta is added to spotFlag and wrapped to 0..3. The local player's new
				// value is also copied to ParamDefinition.sharedIndexA.
				actor.spotFlag = (byte)(actor.spotFlag * -550560053 + (bits >> 10) & 3) * -416360733;
				if (Client.localPlayerIndex * -1534273927 == index) {
					ParamDefinition.sharedIndexA = actor.spotFlag * 1696790901;
				}
			} else {
				// long jump: 14-bit wrapped coordinate deltas and a plane delta
				bits = buffer.readBits(30, 1153033723);
				// The 14-bit delta is added to the absolute coordinate, wrapped modulo 16384, then
				// turned back into a coordinate relative to the base.
				x = (Settings.baseX * 1350367659 + (bits >> 14 & 16383) + actor.pathX[0] & 16383) - Settings.baseX * 1350367659;
				y = (CollisionMasks.baseY * -650885325 + (bits & 16383) + actor.pathY[0] & 16383) - CollisionMasks.baseY * -650885325;
				if (Client.localPlayerIndex * -1534273927 == index && (actor.exactMoveX * -1124178931 < 1536 || actor.exactMoveStartCycle * 1393210365 < 1536 || actor.exactMoveX * -1124178931 >= 11776 || actor.exactMoveStartCycle * 1393210365 >= 11776)) {
					actor.teleport(x, y, 2060883428);
					actor.hasUpdate = false;
				} else if (updateRequired) {
					actor.hasUpdate = true;
					actor.waitTicks = x * -449457915;
					actor.idleTicks = y * -1035369055;
				} else {
					actor.hasUpdate = false;
					actor.moveTo(x, y, CheckboxOnSprite.moveSpeeds[index], -1270112789);
				}

				// Bits 28 and 29 carry the plane delta, wrapped to 0..3 the same way as in the
				// short jump.
				actor.spotFlag = (byte)((bits >> 28) + actor.spotFlag * -550560053 & 3) * -416360733;
				if (Client.localPlayerIndex * -1534273927 == index) {
					ParamDefinition.sharedIndexA = actor.spotFlag * 1696790901;
				}
			}

		}
	}

	/**
	 * Copies a width by height block of palette indices into pixels. destStep and srcStep are the
	 * extra gaps added after each row, not full row strides.
	 */
	public static void blitIndexedPixels(int[] pixels, byte[] indices, int[] palette, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int dummy) {
		// The counters run from negative values up to zero. Width 10 gives two unrolled groups of
		// four pixels and then a remainder of two.
		int blocks = -(width >> 2);
		int remainder = -(width & 3);
		int row = -height;

		// palette index 0 is transparent
		while (row < 0) {
			int column;
			int value;
			for (column = blocks; column < 0; ++column) {
				value = indices[srcIndex++];
				if (value != 0) {
					// Masking with 255 turns the signed byte into a palette index, so byte -1
					// reads palette[255].
					pixels[destIndex++] = palette[value & 255];
				} else {
					++destIndex;
				}

				value = indices[srcIndex++];
				if (value != 0) {
					pixels[destIndex++] = palette[value & 255];
				} else {
					++destIndex;
				}

				value = indices[srcIndex++];
				if (value != 0) {
					pixels[destIndex++] = palette[value & 255];
				} else {
					++destIndex;
				}

				value = indices[srcIndex++];
				if (value != 0) {
					pixels[destIndex++] = palette[value & 255];
				} else {
					++destIndex;
				}
			}

			for (column = remainder; column < 0; ++column) {
				value = indices[srcIndex++];
				if (value != 0) {
					pixels[destIndex++] = palette[value & 255];
				} else {
					++destIndex;
				}
			}

			// Row gaps are added only after a full row, so srcIndex and destIndex advance by width
			// plus the step for each row.
			destIndex += destStep;
			srcIndex += srcStep;
			++row;
		}

	}

	/**
	 * When alternateModelIds is present, only the loaded alternates are checked and the
	 * definition's own skyColor is ignored. The result is true as soon as any checked skyColor is
	 * not -1, and false for an empty alternate array.
	 */
	public static boolean isVisible(DialogSprite definition, int dummy) {
		boolean visible = true;
		int id;
		if (definition.alternateModelIds != null) {
			int[] ids = definition.alternateModelIds;

			for (int i = 0; i < ids.length; ++i) {
				id = ids[i];
				if (UsernameHistory.loadActorType(id, (byte)8).skyColor * -2130094415 != -1) {
					visible = true;
					return visible;
				}
			}
		} else if (definition.skyColor * -2130094415 != -1) {
			visible = true;
			return visible;
		}

		visible = false;
		return visible;
	}

	/**
	 * Walks the first localNpcCount entries of Client.npcIndices, skipping null, invisible or
	 * undrawn npcs and those whose model's dynamic flag differs from the argument. The rest are
	 * added to PathFinder.dataSource on the plane in ParamDefinition.sharedIndexA.
	 */
	public static void drawPlayers(boolean dynamic, int dummy) {
		for (int i = 0; i < Client.localNpcCount * -352951887; ++i) {
			Actor2 player = Client.npcs[Client.npcIndices[i]];
			if (player != null && player.isVisible((byte)0) && player.animatedModel.dynamic == dynamic && player.animatedModel.isDrawn(1853567156)) {
				// The exact position is shifted right by 7 to get a tile, and only tiles 0 to 103
				// on both axes are added.
				int tileX = player.exactMoveX * -1124178931 >> 7;
				int tileY = player.exactMoveStartCycle * 1393210365 >> 7;
				if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
					// single-tile entities centred on a tile are added once per tile each cycle
					if (player.idleSequenceDelay * -1895914987 == 1 && (player.exactMoveX * -1124178931 & 127) == 64 && (player.exactMoveStartCycle * 1393210365 & 127) == 64) {
						// tileMarks holds the animation cycle in which a tile last received such
						// an entity. A match means this tile is already taken during the current
						// cycle.
						if (Client.tileMarks[tileX][tileY] == Client.animationCycle * 834906961) {
							continue;
						}

						Client.tileMarks[tileX][tileY] = Client.animationCycle * 834906961;
					}

					// The tag encodes the npc index and whether the model is non-interactable.
					// exactMoveY is stamped with the current client cycle before the entity is
					// added.
					long tag = FontLoader.calculateTag(0, 0, 1, !player.animatedModel.interactable, Client.npcIndices[i], -693509043);
					player.exactMoveY = Client.cycle * 2001864367;
					PathFinder.dataSource.addEntity(ParamDefinition.sharedIndexA * 344092479, player.exactMoveX * -1124178931, player.exactMoveStartCycle * 1393210365, SceneHelper.getInterpolatedHeight(player.idleSequenceDelay * -1079474880 - 64 + player.exactMoveX * -1124178931, player.exactMoveStartCycle * 1393210365 + (player.idleSequenceDelay * -1079474880 - 64), ParamDefinition.sharedIndexA * 344092479, (short)128), player.idleSequenceDelay * -1079474880 - 64 + 60, player, player.exactMoveDeltaX * 1448844903, tag, player.isWalking);
				}
			}
		}
	}

	/**
	 * Checks the first keyCount entries of the default font's keyCodes and returns true on the
	 * first match.
	 */
	public static boolean containsId(int id, int dummy) {
		for (int i = 0; i < InterfaceState.defaultFont.keyCount * -872158159; ++i) {
			int value = InterfaceState.defaultFont.keyCodes[i];
			if (id == value) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps one 24-byte buffer, allocated on first use and overwritten by each call. data must
	 * hold 24 bytes from offset.
	 */
	public static void setKeyData(byte[] data, int offset, int dummy) {
		if (Client.keyData == null) {
			Client.keyData = new byte[24];
		}

		ArrayUtils.copyBytes(data, offset, Client.keyData, 0, 24);
	}

	/**
	 * Queues a keep-alive packet built with the connection's cipher and resets Client.idleCounter
	 * to 0.
	 */
	public static void sendPacket(byte dummy) {
		Client.connection.addPacket(Actor2.createSpriteNode(PacketType.KEEP_ALIVE, Client.connection.cipher, (short)20390), 2003107555);
		Client.idleCounter = 0;
	}
}
