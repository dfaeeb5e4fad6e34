/*
 * Serves as the base for scene renderers and holds static scene helpers. Subclasses draw tiles and
 * health bars and return rasterizers and scene slots; onViewportChanged and updateCycle are empty
 * hooks they may override. The static side samples ground height from TileGrid and hashes grid
 * points into noise. It also decodes scene update packets from Client.connection. Each opcode
 * becomes a spot animation, a projectile, an animated object part, a location change, a
 * ground-item change or a queued area sound. Packet positions are offsets of 0 to 7 added to a
 * base taken from Toggle and Checksums.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.util.Collection;
import java.util.Iterator;

public abstract class SceneHelper {

	public static MapDataSource sceneFrame;

	public static AbstractScriptSink spriteCache;

	public static boolean shouldRender = true;

	SceneHelper() {
	}

	/**
	 * Empty by default; renderers that size buffers to the viewport override it.
	 */
	public void onViewportChanged(int width, int height) {
	}

	public abstract void drawTile(Camera c, Tile tile, int left, int top, int plane, int width, int height, int x,
			int y, int z);

	/**
	 * Adds ErrorSprite.modelCache to the given collection; i is ignored.
	 */
	public static void addDefaultEntry(Collection queue, int i) {
		queue.add(ErrorSprite.modelCache);
	}

	/**
	 * Calls resetPrimaryState on each entry of ResourceCache.table; the argument is ignored.
	 */
	public static void notifyAllListeners(int unused) {
		Iterator iterator = ResourceCache.table.iterator();
		while (iterator.hasNext()) {
			((ServerEntry) iterator.next()).resetPrimaryState(2059873825);
		}
	}

	/**
	 * Hashes a grid point to a value from 0 to 255, and extra is ignored. x + 57*y seeds the hash,
	 * a shift-xor scrambles it, and a cubic polynomial mixes it with wrapping int arithmetic. The
	 * sign bit is then masked off and bits 19 to 26 are kept. Example: (0, 0) gives seed 0, so the
	 * sum is 1376312589; shifting right by 19 gives 2625, and 2625 & 255 = 65.
	 */
	public static int hashNoise(int x, int y, int extra) {
		int seed = x + y * 57;
		seed ^= seed << 13;
		return (((seed * seed * 15731 + 789221) * seed + 1376312589) & 0x7fffffff) >> 19 & 0xff;
	}

	/**
	 * Returns the ground height at a scene position measured in 1/128 of a tile. Positions whose
	 * tile lies outside 0 to 103 on either axis return 0, and overlayId is ignored.
	 */
	public static int getInterpolatedHeight(int screenX, int screenY, int plane, short overlayId) {
		int baseX = screenX >> 7;
		int baseY = screenY >> 7;
		if (baseX < 0 || baseY < 0 || baseX > 103 || baseY > 103) {
			return 0;
		}

		int Z = plane;
		// When plane 1's settings for this tile carry flag 2, planes 0 to 2 sample the heights of
		// the next plane up.
		if (plane < 3 && (TileGrid.tileSettings[1][baseX][baseY] & 2) == 2) {
			Z = plane + 1;
		}
		int localX = screenX & 127;
		int localY = screenY & 127;
		// Blends the four corner heights along x, then blends those two results along y. Example:
		// screenX 200 is tile 1 with fraction 72; corners 0 and 128 give (0*56 + 128*72) >> 7 =
		// 72.
		int x1 = (TileGrid.tileHeights[Z][baseX][baseY] * (128 - localX)
				+ TileGrid.tileHeights[Z][baseX + 1][baseY] * localX) >> 7;
		int x2 = (TileGrid.tileHeights[Z][baseX][baseY + 1] * (128 - localX)
				+ TileGrid.tileHeights[Z][baseX + 1][baseY + 1] * localX) >> 7;
		int height = (x1 * (128 - localY) + x2 * localY) >> 7;
		return height;
	}

	/**
	 * Decodes one scene update from the connection buffer. The field layout depends on opCode, and
	 * each read advances the buffer, so the reads must stay in this order. Each branch drops
	 * positions that fall outside the grid; extra is ignored.
	 */
	public static void handleSceneOpPacket(OverlayHolder opCode, int extra) {
		PacketBuffer buffer = Client.connection.packetBuffer;
		// positions are sent as one value: bits 4-6 hold the x offset, bits 0-2 the y offset
		if (OverlayHolder.OP_SPOT_ANIM_SET == opCode) {
			// Gives a player, or the local actor, a location model for a span of cycles. The model
			// is built at the footprint centre, and a location with id -1 is queued with both
			// delays plus one. The player records start and end cycles, the model, its position
			// and a tile box.
			ScreenSize animation;
			byte offsetX1 = buffer.readByte((byte) -76);
			int endDelay = buffer.readShort((byte) 14);
			byte offsetY2 = buffer.readByte((byte) -10);
			int objectId = buffer.readInt(-2103997049);
			int startDelay = buffer.readUnsignedByte((byte) 19);
			int packed = buffer.readUnsignedShort(-1990390938);
			// The high bits select the location type, and the low 2 bits give the orientation;
			// packed 41 gives type 10 and orientation 1.
			int type = packed >> 2;
			int orientation = packed & 3;
			int typeId = Client.typeIds[type];
			byte offsetY1 = buffer.readSignedByte(-573477791);
			int playerIndex = buffer.readUnsignedShortB((byte) -32);
			byte offsetX2 = buffer.readByte((byte) -64);
			int position = buffer.readUnsignedByteB(1763719419);
			int tileX = (Toggle.pendingCount * -430691935) + (position >> 4 & 7);
			int tileY = (Checksums.pendingCount * -2119706205) + (position & 7);
			// The local player's index maps to the shared local actor rather than to Client.players.
			if (playerIndex == -1534273927 * Client.localPlayerIndex) {
				animation = Viewport.sharedWidget;
			} else {
				animation = Client.players[playerIndex];
			}

			if (animation != null) {
				int width;
				int length;
				DialogSprite definition = UsernameHistory.loadActorType(objectId, (byte) 8);
				// Orientations 1 and 3 swap the footprint's x and y sizes.
				if (orientation != 1 && orientation != 3) {
					width = definition.modelScaleX;
					length = definition.modelScaleY;
				} else {
					width = definition.modelScaleY;
					length = definition.modelScaleX;
				}

				// min and max bracket the footprint's centre: width 3 gives tileX+1 and tileX+2.
				// The ground height is the mean of the four corner heights.
				int minX = tileX + (width >> 1);
				int maxX = tileX + (width + 1 >> 1);
				int minY = tileY + (length >> 1);
				int maxY = tileY + (length + 1 >> 1);
				int[][] heights = TileGrid.tileHeights[ParamDefinition.sharedIndexA * 344092479];
				int height = heights[maxX][maxY] + heights[minX][maxY] + heights[maxX][minY] + heights[minX][minY] >> 2;
				// Scene coordinates of the footprint centre: tile*128 plus half the size in 1/128
				// units.
				int sceneX = (tileX << 7) + (width << 6);
				int sceneY = (tileY << 7) + (length << 6);
				Model model = definition.getModelNoTransform(type, orientation, heights, sceneX, height, sceneY,
						R.attr.dropdownListPreferredItemHeight);
				if (model != null) {
					InputFactory.addLocation(344092479 * ParamDefinition.sharedIndexA, tileX, tileY, typeId, -1, 0, 0,
							startDelay + 1, endDelay + 1, (byte) 79);
					animation.spotStartTick = 1985429117 * (Client.cycle * 1582754953 + startDelay);
					animation.spotEndTick = -174183717 * (endDelay + Client.cycle * 1582754953);
					animation.spotAnimationModel = model;
					animation.startY = tileX * -1655950208 + width * -827975104;
					animation.spotStartZ = tileY * 1079971968 + length * 539985984;
					animation.startX = height * -999124977;
					byte minOffsetX;
					byte maxOffsetX;
					// Each axis's two offset bytes are ordered so the stored box runs from the
					// smaller offset to the larger one, whatever order they arrived in.
					if (offsetX1 > offsetX2) {
						minOffsetX = offsetX2;
						maxOffsetX = offsetX1;
					} else {
						minOffsetX = offsetX1;
						maxOffsetX = offsetX2;
					}

					byte minOffsetY;
					byte maxOffsetY;
					if (offsetY1 > offsetY2) {
						minOffsetY = offsetY2;
						maxOffsetY = offsetY1;
					} else {
						minOffsetY = offsetY1;
						maxOffsetY = offsetY2;
					}

					animation.stepCounter = 861409153 * (tileX + minOffsetX);
					animation.pathY2 = -14478491 * (tileX + maxOffsetX);
					animation.spotTargetZ = -1899017699 * (tileY + minOffsetY);
					animation.targetX2 = 739723467 * (tileY + maxOffsetY);
				}
			}
		}

		// Spawns a spot animation at the tile centre (tile*128 + 64). Its height is the ground
		// height there minus heightOffset, and it carries the delay and the current cycle.
		if (OverlayHolder.OP_SPOT_ANIM == opCode) {
			int id = buffer.readUnsignedByte((byte) 19);
			int heightOffset = buffer.readUnsignedShort(-1990390938);
			int delay = buffer.readInt(1796428986);
			int position = buffer.readMedium(-2012115929);
			int x = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
			int y = Checksums.pendingCount * -2119706205 + (position & 7);
			if (x >= 0 && y >= 0 && x < 104 && y < 104) {
				x = x * 128 + 64;
				y = y * 128 + 64;
				SpotAnimationEntity entity = new SpotAnimationEntity(id, ParamDefinition.sharedIndexA * 344092479, x, y,
						getInterpolatedHeight(x, y, 344092479 * ParamDefinition.sharedIndexA, (short) 128) - heightOffset, delay,
						Client.cycle * 1582754953);
				Client.spotAnimations.addFirst(entity);
			}
		} else if (OverlayHolder.OP_PROJECTILE == opCode) {
			int endHeight = buffer.readSmart(659343105) * 4;
			int duration = buffer.readUnsignedByte((byte) 19);
			int projectileId = buffer.readInt(-1653351983);
			int heightOffset = buffer.readSmart(659343105);
			int targetIndex = buffer.readVarInt(-2129220811);
			int slope = buffer.readMedium(-1680073038);
			int startOffset = buffer.readSmart(659343105);
			int startDelay = buffer.readUnsignedShortB((byte) -82);
			int position = buffer.readUnsignedShort(-1990390938);
			int startX = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
			int startY = Checksums.pendingCount * -2119706205 + (position & 7);
			// dy comes before dx in the stream.
			byte dy = buffer.readSignedByte(898534076);
			byte dx = buffer.readByte((byte) 74);
			int endX = startX + dx;
			int endY = startY + dy;
			if (startX >= 0 && startY >= 0 && startX < 104 && startY < 104 && endX >= 0 && endY >= 0 && endX < 104
					&& endY < 104 && projectileId != 65535) {
				startX = (startX * 128) + 64;
				startY = (startY * 128) + 64;
				endX = (endX * 128) + 64;
				endY = (endY * 128) + 64;
				Projectile projectile = new Projectile(projectileId, ParamDefinition.sharedIndexA * 344092479, startX, startY,
						getInterpolatedHeight(startX, startY, 344092479 * ParamDefinition.sharedIndexA, (short) 128)
								- heightOffset * 4,
						Client.cycle * 1582754953 + startDelay, duration + Client.cycle * 1582754953, slope,
						startOffset, targetIndex, endHeight);
				projectile.initTrajectory(endX, endY,
						getInterpolatedHeight(endX, endY, 344092479 * ParamDefinition.sharedIndexA, (short) 128) - endHeight,
						Client.cycle * 1582754953 + startDelay, (byte) 1);
				Client.projectiles.addFirst(projectile);
			}
		} else if (OverlayHolder.OP_OBJ_UPDATE == opCode) {
			int itemId = buffer.readUnsignedShortB((byte) -99);
			int newQuantity = buffer.readShort((byte) 114);
			int oldQuantity = buffer.readUnsignedShortB((byte) -70);
			int position = buffer.readUnsignedShort(-1990390938);
			int x = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
			int y = Checksums.pendingCount * -2119706205 + (position & 7);
			if (x >= 0 && y >= 0 && x < 104 && y < 104) {
				LinkedDeque items = Client.groundObjects[344092479 * ParamDefinition.sharedIndexA][x][y];
				if (items != null) {
					for (ModelDefinitionNode item = (ModelDefinitionNode) items.next(); item != null; item = (ModelDefinitionNode) items.previous()) {
						if (itemId == 1759485493 * item.archive && item.group * -1997837723 == oldQuantity) {
							item.group = 1841837933 * newQuantity;
							break;
						}
					}

					ItemComparator.markTileDirty(x, y, 1564969718);
					return;
				}
			}
		} else if (OverlayHolder.OP_WALL_OR_DECOR == opCode) {
			int packed = buffer.readSmart(659343105);
			int type = packed >> 2;
			int orientation = packed & 3;
			int category = Client.typeIds[type];
			int position = buffer.readUnsignedByteB(2062773340);
			int x = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
			int y = Checksums.pendingCount * -2119706205 + (position & 7);
			int sequenceId = buffer.readUnsignedByte((byte) 19);
			if (x >= 0 && y >= 0 && x < 103 && y < 103) {

				if (category == 0) {
					SoundSequence wall = PathFinder.dataSource.getSoundSequence(ParamDefinition.sharedIndexA * 344092479, x, y);
					if (wall != null) {
						int tag = Base64Encoder.unpackHigh(wall.lastUpdateTime);
						// Type 2 gets two renderables: orientation+4 on lastFrame, and the next
						// orientation (orientation+1)&3 on firstFrame. Orientation 3 gives 7 and
						// 0.
						if (type == 2) {
							SequenceRenderable first = new SequenceRenderable(tag, 2, orientation + 4,
									ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, wall.lastFrame);
							wall.lastFrame = first;
							SequenceRenderable second = new SequenceRenderable(tag, 2, orientation + 1 & 3,
									ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, wall.firstFrame);
							wall.firstFrame = second;
						} else {
							SequenceRenderable first = new SequenceRenderable(tag, type, orientation,
									ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, wall.lastFrame);
							wall.lastFrame = first;
						}
					}
				}

				if (category == 1) {
					ScaledBlitter2 decoration = PathFinder.dataSource.getScaledBlitter(ParamDefinition.sharedIndexA * 344092479,
							x, y);
					if (decoration != null) {
						int tag = Base64Encoder.unpackHigh(decoration.ScaledBlitter_updateTime);
						// Types 4 and 5 keep the orientation, and type 6 adds 4. Type 7 uses the
						// opposite orientation plus 4, so orientation 1 gives 7. Type 8 adds both
						// of those, and any other type adds nothing.
						if (type != 4 && type != 5) {
							if (type == 6) {
								SequenceRenderable first = new SequenceRenderable(tag, 4, orientation + 4,
										ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, decoration.ScaledBlitter_canvas);
								decoration.ScaledBlitter_canvas = first;
							} else if (type == 7) {
								SequenceRenderable first = new SequenceRenderable(tag, 4, (orientation + 2 & 3) + 4,
										ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, decoration.ScaledBlitter_canvas);
								decoration.ScaledBlitter_canvas = first;
							} else if (type == 8) {
								SequenceRenderable first = new SequenceRenderable(tag, 4, orientation + 4,
										ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, decoration.ScaledBlitter_canvas);
								decoration.ScaledBlitter_canvas = first;
								SequenceRenderable second = new SequenceRenderable(tag, 4, (orientation + 2 & 3) + 4,
										ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, decoration.ScaledBlitter_sprite);
								decoration.ScaledBlitter_sprite = second;
							}
						} else {
							SequenceRenderable first = new SequenceRenderable(tag, 4, orientation,
									ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, decoration.ScaledBlitter_canvas);
							decoration.ScaledBlitter_canvas = first;
						}
					}
				}

				if (category == 2) {
					PlayerManager gameObject = PathFinder.dataSource.getLinkedNode(ParamDefinition.sharedIndexA * 344092479, x,
							y);
					// Type 11 is rendered as type 10.
					if (type == 11) {
						type = 10;
					}

					if (gameObject != null) {
						SequenceRenderable renderable = new SequenceRenderable(
								Base64Encoder.unpackHigh(gameObject.hash), type, orientation,
								ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, gameObject.chain);
						gameObject.chain = renderable;
					}
				}

				if (category == 3) {
					RenderSlot floorDecoration = PathFinder.dataSource.getRenderSlot(ParamDefinition.sharedIndexA * 344092479, x,
							y);
					if (floorDecoration != null) {
						// Floor decorations always use renderable type 22.
						SequenceRenderable renderable = new SequenceRenderable(
								Base64Encoder.unpackHigh(floorDecoration.hashKey), 22, orientation,
								ParamDefinition.sharedIndexA * 344092479, x, y, sequenceId, false, floorDecoration.target);
						floorDecoration.target = renderable;
					}
				}
			}
		} else if (OverlayHolder.OP_GROUND_ITEM == opCode) {
			int packed = buffer.readSmart(659343105);
			int type = packed >> 2;
			int typeId = Client.typeIds[type];
			int position = buffer.readSmart(659343105);
			int x = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
			int y = Checksums.pendingCount * -2119706205 + (position & 7);
			if (x >= 0 && y >= 0 && x < 104 && y < 104) {
				InputFactory.addLocation(344092479 * ParamDefinition.sharedIndexA, x, y, typeId, -1, type, packed & 3, 0, -1,
						(byte) 125);
			}
		} else if (OverlayHolder.OP_CLEAR_TILE != opCode) {
			// Queues an area sound only when the local actor is within radius+1 tiles, volume is
			// non-zero, slot is positive and fewer than 50 sounds are queued. packed keeps the
			// radius in bits 4 to 7 and the slot in bits 0 to 2. soundParams packs radius + x<<16
			// + y<<8, so x 10, y 20 and radius 3 give 660483.
			if (OverlayHolder.OP_ATTACK_SELECT == opCode) {
				int position = buffer.readMedium(-1726183161);
				int x = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
				int y = Checksums.pendingCount * -2119706205 + (position & 7);
				int target = buffer.readSmart(659343105);
				int packed = buffer.readUnsignedShort(-1990390938);
				int radius = packed >> 4 & 15;
				int slot = packed & 7;
				int actionType = buffer.readShort((byte) 38);
				if (x >= 0 && y >= 0 && x < 104 && y < 104) {
					int range = radius + 1;
					if (Viewport.sharedWidget.pathX[0] >= x - range
							&& Viewport.sharedWidget.pathX[0] <= x + range
							&& Viewport.sharedWidget.pathY[0] >= y - range
							&& Viewport.sharedWidget.pathY[0] <= y + range
							&& Client.soundVolume * 205728173 != 0 && slot > 0
							&& Client.soundCount * 2065476045 < 50) {
						Client.soundIds[Client.soundCount * 2065476045] = actionType;
						Client.soundLoops[Client.soundCount * 2065476045] = slot;
						Client.soundDelays[Client.soundCount * 2065476045] = target;
						Client.soundSources[Client.soundCount * 2065476045] = null;
						Client.soundParams[Client.soundCount * 2065476045] = radius + (x << 16) + (y << 8);
						Client.soundCount += 995650309;
					}
				}
			}

			// Queues a location with the read id, type and orientation on the tile, with no delay.
			if (OverlayHolder.OP_LOCATION_ADD == opCode) {
				int position = buffer.readUnsignedShort(-1990390938);
				int x = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
				int y = Checksums.pendingCount * -2119706205 + (position & 7);
				int packed = buffer.readSmart(659343105);
				int type = packed >> 2;
				int orientation = packed & 3;
				int typeId = Client.typeIds[type];
				int id = buffer.readInt(-1299805661);
				if (x >= 0 && y >= 0 && x < 104 && y < 104) {
					InputFactory.addLocation(344092479 * ParamDefinition.sharedIndexA, x, y, typeId, id, type, orientation, 0, -1,
							(byte) 47);
				}
			} else if (OverlayHolder.OP_LOCATION_REMOVE == opCode) {
				int quantity = buffer.readInt(-1041345239);
				int itemId = buffer.readShort((byte) 40);
				int position = buffer.readUnsignedShort(-1990390938);
				int x = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
				int y = Checksums.pendingCount * -2119706205 + (position & 7);
				if (x >= 0 && y >= 0 && x < 104 && y < 104) {
					ModelDefinitionNode item = new ModelDefinitionNode();
					item.archive = -1095678947 * itemId;
					item.group = 1841837933 * quantity;
					if (Client.groundObjects[ParamDefinition.sharedIndexA * 344092479][x][y] == null) {
						Client.groundObjects[ParamDefinition.sharedIndexA * 344092479][x][y] = new LinkedDeque();
					}

					Client.groundObjects[344092479 * ParamDefinition.sharedIndexA][x][y].addFirst(item);
					ItemComparator.markTileDirty(x, y, 1564969718);
				}
			}
		} else {
			// Removes the first item with the read id from the tile's list.
			int position = buffer.readUnsignedShort(-1990390938);
			int x = Toggle.pendingCount * -430691935 + (position >> 4 & 7);
			int y = Checksums.pendingCount * -2119706205 + (position & 7);
			int itemId = buffer.readShort((byte) 35);
			if (x >= 0 && y >= 0 && x < 104 && y < 104) {
				LinkedDeque items = Client.groundObjects[344092479 * ParamDefinition.sharedIndexA][x][y];
				if (items != null) {
					for (ModelDefinitionNode item = (ModelDefinitionNode) items.next(); item != null; item = (ModelDefinitionNode) items.previous()) {
						if (itemId == 1759485493 * item.archive) {
							item.unlink();
							break;
						}
					}

					// When next() returns nothing, the list is empty, so the tile's slot is set
					// back to null and the tile reads as having no items.
					if (items.next() == null) {
						Client.groundObjects[ParamDefinition.sharedIndexA * 344092479][x][y] = null;
					}

					ItemComparator.markTileDirty(x, y, 1564969718);
					return;
				}
			}
		}
	}

	/**
	 * Told the client cycle once a frame, before the scene is drawn. The software renderer keeps
	 * no state that ages by cycle; a renderer that caches its models by cycle overrides this.
	 */
	public void updateCycle(int cycle, int dummy) {
	}

	public abstract AbstractRasterizer getRasterizer(int id);

	public abstract CacheUtils getSceneSlot(int id);

	/**
	 * Each renderer draws one health bar into the given screen area for an entity at x, y.
	 */
	public abstract void drawHealthBar(Camera c, HealthBar hb, int left, int top, int plane, int width, int height,
			int x, int y);

}
