/*
 * Builds a SecureRandom on a single-thread executor at construction. Callers can poll
 * isSecureRandomReady, and getSecureRandom blocks on the future, creating a fresh instance if the
 * task failed. shutdownExecutor nulls the executor, while the future stays readable afterwards.
 * The static helpers project a world point into Client.baseX/baseY, load and build the map region
 * around the player in several phases, report whether the default font and overlay are idle, and
 * send a byte-and-short packet.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ModifierState {
	public ExecutorService executor;
	public Future           future;

	ModifierState() {
		executor = Executors.newSingleThreadExecutor();
		RandomCallable mrpProvider;

		mrpProvider = new RandomCallable();

		// The task's result is later cast to SecureRandom, so the callable must yield one.
		future = executor.submit(mrpProvider);
	}

	public boolean isSecureRandomReady(byte b) {
		return future.isDone();
	}

	/**
	 * The executor field is null after this call. getSecureRandom still works because it reads
	 * only the future.
	 */
	public void shutdownExecutor(int i) {
		executor.shutdown();
		executor = null;
	}

	public SecureRandom getSecureRandom(int i) {
		SecureRandom secureRandom;

		try {
			// Blocks until the background task ends.
			secureRandom = (SecureRandom) future.get();
		} catch (Exception exception) {
			// Falls back to a new instance when the background task failed
			secureRandom = Randoms.newSecureRandom((byte) -93);
		}

		return secureRandom;
	}

	/**
	 * True only when the font's decoded cursorX is not -1 and the overlay reports itself closed.
	 */
	public static boolean isNotBusy(int i) {
		return InterfaceState.defaultFont.cursorX * -1899004523 != -1
				&& !OverlayHolder.overlay.isOpen(1896592722);
	}

	/**
	 * The result goes to Client.baseX/baseY. Points outside 128..13056 on either axis,
	 * or with depth below 50, get the fixed off-screen values instead.
	 */
	public static void projectToScreen(int x, int y, int z, int i) {
		if (x >= 128 && y >= 128 && x <= 13056 && y <= 13056) {
			// The terrain height at the current plane is sampled here, so z is measured relative
			// to the ground under the point.
			int height = SceneHelper.getInterpolatedHeight(x, y,
					ParamDefinition.sharedIndexA * 344092479, (short) 128);
			// The point is moved into camera space: x and y relative to the camera, and z offset
			// by height and the CameraYaw.yaw term.
			x -= CameraPosition.cameraX;
			z = height - z - CameraYaw.yaw * -2067192837;
			y -= ScaledBlitter2.counter;
			// The table values are scaled so that products shifted right by 16 give the rotated
			// coordinate in world units.
			int pitchSin = AbstractRasterizer.sinTable[DialogSprite.varpCount
					* -1225809547];
			int pitchCos = AbstractRasterizer.cosTable[DialogSprite.varpCount
					* -1225809547];
			int yawSin = AbstractRasterizer.sinTable[Checksums.retryCount
					* -1092460251];
			int yawCos = AbstractRasterizer.cosTable[Checksums.retryCount
					* -1092460251];
			// The yaw rotation in the ground plane comes first, then the pitch rotation between
			// height and forward distance, which gives the depth.
			int rotatedX = y * yawSin + x * yawCos >> 16;
			y = y * yawCos - x * yawSin >> 16;
			x = rotatedX;
			int depth = pitchSin * z + pitchCos * y >> 16;
			z = pitchCos * z - pitchSin * y >> 16;
			// Points closer than 50 units are rejected before dividing, so depth is never zero.
			// Example: x 100, zoom 512, depth 500 puts the point 102 pixels right of the view
			// centre.
			if (depth >= 50) {
				Client.baseX = (Client.viewWidth * -989626475 / 2
						+ (x * Client.zoom * -802811723) / depth)
						* 1464369847;
				Client.baseY = (Client.viewHeight * 907754701 / 2
						+ (z * Client.zoom * -802811723) / depth)
						* 234551189;
			} else {
				Client.baseX = -1464369847;
				Client.baseY = -234551189;
			}
		} else {
			Client.baseX = -1464369847;
			Client.baseY = -234551189;
		}
	}

	/**
	 * Runs in phases, and each phase must complete before the next. Phase one fetches every
	 * region's two files. If any is missing, it sets loadStatus and returns early. Phase two
	 * checks each landscape with isMapDataLoaded. Only when both phases succeed does it build the
	 * scene.
	 */
	public static void loadMapRegion(int i) {
		InputController.sendPendingPacket(false, 907695817);
		Client.missingCount = 0;
		boolean ready = true;

		int index;
		for (index = 0; index < ResourceRequest.regionData.length; ++index) {
			// A file id of -1 means the region has no such file. Files already fetched are kept,
			// so a later call fetches only the ones still missing.
			if (PrivacyLink.regionFileIds[index] != -1
					&& ResourceRequest.regionData[index] == null) {
				ResourceRequest.regionData[index] = CacheArchives.archive
						.getFile(PrivacyLink.regionFileIds[index], 0,
								-986014719);
				if (ResourceRequest.regionData[index] == null) {
					Client.missingCount += 471251547;
					ready = false;
				}
			}

			if (LocationSpawner.landscapeFileIds[index] != -1
					&& ResourceCache.cachedBytes[index] == null) {
				// Landscape files are fetched with a per-region key from TextureCache.colorTable.
				ResourceCache.cachedBytes[index] = CacheArchives.archive.getFileXtea(
						LocationSpawner.landscapeFileIds[index], 0,
						TextureCache.colorTable[index], 2096278600);
				if (ResourceCache.cachedBytes[index] == null) {
					Client.missingCount += 471251547;
					ready = false;
				}
			}
		}

		if (!ready) {
			Client.loadStatus = -641015219;
		} else {
			Client.readyCount = 0;
			ready = true;

			int x;
			for (index = 0; index < ResourceRequest.regionData.length; ++index) {
				byte[] landscape = ResourceCache.cachedBytes[index];
				if (landscape != null) {
					// A region position packs the region x in the high bits and the region y in
					// the low 8 bits. Each region is 64 tiles, so region x 50 starts at tile 3200
					// before the base is subtracted.
					x = (ScriptContext.regionPositions[index] >> 8) * 64
							- Settings.baseX * 1350367659;
					int y = (ScriptContext.regionPositions[index] & 255) * 64
							- CollisionMasks.baseY * -650885325;
					if (Client.fixedLoad) {
						x = 10;
						y = 10;
					}

					ready &= ItemDefinition.isMapDataLoaded(landscape, x, y,
							-2024619607);
				}
			}

			if (!ready) {
				Client.loadStatus = -1282030438;
			} else {
				if (Client.loadStatus * -763025787 != 0) {
					Client.engine.surface.reset((short) -5904);
					CacheArchives.drawText(
							Labels.loadingPleaseWait + CursorChar.BR_TAG
									+ CursorChar.OPEN_PAREN_SPACE + 100 + "%"
									+ CursorChar.CLOSE_PAREN, true,
							2052366864);
				}

				LoginState.updateLoginState((byte) 17);
				PathFinder.dataSource.reset();

				int plane;
				int y;
				// Collision maps and tile settings on all 4 planes are reset before any region
				// writes into them.
				for (plane = 0; plane < 4; ++plane) {
					Client.collisionMaps[plane].clear(1829221335);
				}

				for (plane = 0; plane < 4; ++plane) {
					for (x = 0; x < 104; ++x) {
						for (y = 0; y < 104; ++y) {
							TileGrid.tileSettings[plane][x][y] = 0;
						}
					}
				}

				LoginState.updateLoginState((byte) 94);
				SceneTileArrays.initTileArrays(-1515778703);
				int regionCount = ResourceRequest.regionData.length;
				InterfaceData.flushInterfaceData((byte) 93);
				InputController.sendPendingPacket(true, 1954805254);
				
				byte[] data;
				if (!Client.fixedLoad) {
					// The non-fixed path runs in three passes. Tile data is applied to the 104×104
					// area, missing regions get generated heights when SceneChanges.cursorY is
					// below 800, and then objects are added. Objects come last, after all terrain
					// exists.
					for (index = 0; index < regionCount; ++index) {
						int packedX = ScriptContext.regionPositions[index];
						int baseX = Settings.baseX;
						int packedY = ScriptContext.regionPositions[index];
						int baseY = CollisionMasks.baseY;
						data = ResourceRequest.regionData[index];
						if (data != null) {
							LoginState.updateLoginState((byte) 111);
							SceneUtils.applyTileFlags(data,
									(packedX >> 8) * 64 - 1350367659 * baseX,
									(packedY & 255) * 64 - -650885325 * baseY,
									InputQueue.eventCounter - 48,
									SceneChanges.cursorY - 48, Client.collisionMaps,
									-1587178290);
						}
					}

					for (index = 0; index < regionCount; ++index) {
						int packedX = ScriptContext.regionPositions[index];
						int baseX = Settings.baseX;
						int packedY = ScriptContext.regionPositions[index];
						int baseY = CollisionMasks.baseY;
						if (ResourceRequest.regionData[index] == null
								&& SceneChanges.cursorY < 800) {
							LoginState.updateLoginState((byte) 99);
							FixTiles.fixTileHeights((packedX >> 8) * 64 - 1350367659
									* baseX, (packedY & 255) * 64
									- -650885325 * baseY, 64, 64, (byte) 1);
						}
					}

					InputController.sendPendingPacket(true, 553958345);

					for (index = 0; index < regionCount; ++index) {
						data = ResourceCache.cachedBytes[index];
						if (data != null) {
							int packedX = ScriptContext.regionPositions[index];
							int baseX = Settings.baseX;
							int packedY = ScriptContext.regionPositions[index];
							int baseY = CollisionMasks.baseY;
							LoginState.updateLoginState((byte) 51);
							Randoms.addRegionObjects(data,
									(packedX >> 8) * 64 - 1350367659 * baseX,
									(packedY & 255) * 64 - -650885325 * baseY,
									PathFinder.dataSource, Client.collisionMaps,
									-2130380828);
						}
					}
				}

				int packed;
				// In fixed mode the scene is a 13×13 grid of 8-tile chunks per plane. Each packed
				// id holds a 2-bit plane in bits 24–25, chunk x in bits 14–23, chunk y in bits
				// 3–13, and another 2-bit value in bits 1–2.
				if (Client.fixedLoad) {
					

					for (plane = 0; plane < 4; ++plane) {
						LoginState.updateLoginState((byte) 106);

						for (x = 0; x < 13; ++x) {
							for (y = 0; y < 13; ++y) {
								packed = Client.tileIds[plane][x][y];
								boolean found = false;
								if (packed != -1) {
									int chunkX = packed >> 14 & 1023;
									int chunkY = packed >> 3 & 2047;
									// Example: chunk x 402 and chunk y 401 give region key (50 <<
									// 8) + 50 = 12850, with source offsets 16 and 8 inside that
									// region.
									int regionX = chunkX / 8;
									int regionY = chunkY / 8;

									for (int region = 0; region < ScriptContext.regionPositions.length; ++region) {
										if ((regionX << 8)
												+ regionY == ScriptContext.regionPositions[region]
												&& ResourceRequest.regionData[region] != null) {
											Labels.loadMapRegion(
													ResourceRequest.regionData[region], plane, x * 8, y * 8,
													packed >> 24 & 3,
													(chunkX & 7) * 8,
													(chunkY & 7) * 8, packed >> 1 & 3,
													Client.collisionMaps, 1836191177);
											found = true;
											break;
										}
									}
								}

								// A chunk with no id, or whose region has no data, gets its
								// heights propagated instead.
								if (!found) {
									SceneUtils2.propagateTileHeights(plane, x * 8,
											y * 8, 16711935);
								}
							}
						}
					}

					// Only plane 0 is checked for empty chunks, and each empty chunk has its 8×8
					// heights generated.
					for (x = 0; x < 13; ++x) {
						for (y = 0; y < 13; ++y) {
							if (Client.tileIds[0][x][y] == -1) {
								FixTiles.fixTileHeights(x * 8, y * 8, 8,
										8, (byte) 1);
							}
						}
					}

					InputController.sendPendingPacket(true, 698456820);

					// Objects are placed in a second sweep, after every plane's terrain is in
					// place.
					for (plane = 0; plane < 4; ++plane) {
						LoginState.updateLoginState((byte) 61);

						for (x = 0; x < 13; ++x) {
							for (y = 0; y < 13; ++y) {
								packed = Client.tileIds[plane][x][y];
								if (packed != -1) {
									int chunkX = packed >> 14 & 1023;
									int chunkY = packed >> 3 & 2047;
									int regionX = chunkX / 8;
									int regionY = chunkY / 8;

									for (int region = 0; region < ScriptContext.regionPositions.length; ++region) {
										if ((regionX << 8) + regionY == ScriptContext.regionPositions[region]
												&& ResourceCache.cachedBytes[region] != null) {
											WidgetLookup.addTileObjects(
													ResourceCache.cachedBytes[region], plane, x * 8, y * 8,
													packed >> 24 & 3,
													(chunkX & 7) * 8,
													(chunkY & 7) * 8,
													packed >> 1 & 3,
													PathFinder.dataSource, Client.collisionMaps, (byte) 0);
											break;
										}
									}
								}
							}
						}
					}
				}

				InputController.sendPendingPacket(true, 908141982);
				LoginState.updateLoginState((byte) 70);
				ConfigTable.applyScene(PathFinder.dataSource, Client.collisionMaps);
				InputController.sendPendingPacket(true, 966593978);
				int minPlane = TileGrid.tilesMinPlane;
				if (minPlane > ParamDefinition.sharedIndexA * 344092479) {
					minPlane = ParamDefinition.sharedIndexA * 344092479;
				}

				if (minPlane < ParamDefinition.sharedIndexA * 344092479 - 1) {
					minPlane = ParamDefinition.sharedIndexA * 344092479 - 1;
				}

				if (Client.hasPlane) {
					PathFinder.dataSource.setPlane(TileGrid.tilesMinPlane);
				} else {
					PathFinder.dataSource.setPlane(0);
				}

				// Every tile of the 104×104 area is marked dirty so it is redrawn.
				for (x = 0; x < 104; ++x) {
					for (y = 0; y < 104; ++y) {
						ItemComparator.markTileDirty(x, y, 1564969718);
					}
				}

				LoginState.updateLoginState((byte) 54);
				WidgetVisibility.updateQueuedEntries(R.id.notification_main_column);
				DialogSprite.modelDataCache.clear();
				if (Client.engine.getPlatform((byte) 1).isReady(-1281505143)) {
					OutgoingPacket packet = Actor2.createSpriteNode(PacketType.REGION_LOAD,
							Client.connection.cipher, (short) -10956);
					packet.buffer.writeInt(1057001181, -1837674283);
					Client.connection.addPacket(packet, 1790049339);
				}

				if (!Client.fixedLoad) {
					// Each region covers 8 chunk units. Example: a centre of 50 gives regions 5 to
					// 7 on that axis. The loop then requests the ring one region beyond, 4 to 8,
					// skipping the inner ones: 16 names for each of the "m" and "l" prefixes.
					int minRegionX = (InputQueue.eventCounter - 6) / 8;
					int maxRegionX = (InputQueue.eventCounter + 6) / 8;
					int minRegionY = (SceneChanges.cursorY - 6) / 8;
					int maxRegionY = (SceneChanges.cursorY + 6) / 8;

					int regionX;
					for (regionX = minRegionX - 1; regionX <= maxRegionX + 1; ++regionX) {
						for (int regionY = minRegionY - 1; regionY <= maxRegionY + 1; ++regionY) {
							if (regionX < minRegionX || regionX > maxRegionX || regionY < minRegionY
									|| regionY > maxRegionY) {
								Archive2 archive = CacheArchives.archive;
								archive.requestFile(
										"m" + regionX + "_" + regionY, 533428770);
								archive = CacheArchives.archive;
								archive.requestFile(
										"l" + regionX + "_" + regionY, 533428770);
							}
						}
					}
				}

				Client.lastWorldSelected = 1166083747; // -1: the minimap of the new region is built on the next tick
				RasterHelper.setState(30, -2001647851);
				LoginState.updateLoginState((byte) 65);
				TileGrid2.clearTileData((byte) -99);
				// REGION_DONE is queued only after the scene is fully built and the state has been
				// set to 30.
				OutgoingPacket packet = Actor2.createSpriteNode(PacketType.REGION_DONE,
						Client.connection.cipher, (short) -9330);
				Client.connection.addPacket(packet, 2126567557);
				DefaultHolder.clearTables((byte) 1);
			}
		}
	}

	/**
	 * Writes the byte before the short, and the receiver reads them in that order.
	 */
	public static void sendTwoValuePacket(int byteValue, int shortValue, int i) {
		OutgoingPacket packet = Actor2.createSpriteNode(PacketType.CAMERA_POSITION,
				Client.connection.cipher, (short) 10910);
		packet.buffer.writeByte(byteValue, 1164503535);
		packet.buffer.writeShort(shortValue, (short) 180);
		Client.connection.addPacket(packet, 1571018961);
	}
}
