/*
 * Decodes a small definition record as an opcode stream: a type character, a sprite id, a
 * visibility flag and a label. It also holds two static routines that have no tie to that record.
 * updateCamera runs once per call to move the camera focus and rotation, either following the
 * player in mode 0 or flying freely in mode 1. After that, pointer-drag or key rotation is applied
 * in either mode. expandPlaceholders substitutes widget values into text.
 */
package client;

public class ResourceProvider extends HashNode {

	public static long lastUpdateTime;

	public int spriteId;

	public String label;

	public char typeChar;

	public static Archive2 definitionCache;

	public static BitInput textureCache;

	public static LruCache objectDefinitions = new LruCache(64, (String) null);

	/**
	 * Cleared only by opcode 4.
	 */
	public boolean visible = true;

	ResourceProvider() {
	}

	public void readDefinition(Buffer buffer, byte dummy) {
		// Reads opcodes until a 0 opcode. A later opcode overwrites an earlier one.
		do {
			int opcode = buffer.readSmart(-1925974585);
			if(opcode == 0) {
				return;
			}

			decodeOpcode(buffer, opcode, (byte) 38);
		} while(true);
	}

	public void decodeOpcode(Buffer buffer, int opcode, byte dummy) {
		if(opcode == 1) {
			// Opcode 1 carries a single byte, which is turned into a char through CP1252.
			this.typeChar = AsyncRequest.decodeCp1252(buffer.readByte(-2144794563), 1992072586);
		} else if(opcode == 2) {
			this.spriteId = buffer.readUnsignedShort(-753409863) * 1118870731;
		} else if(opcode == 4) {
			this.visible = false;
		} else if(opcode == 5) {
			this.label = buffer.readString(-820755116);
		}

	}

	public void postDecode(int dummy) {
	}

	public boolean isSpecialType(int dummy) {
		// True only for the lowercase type character 's'.
		return this.typeChar == 's';
	}

	public static void updateCamera(byte dummy) {
		if(Client.cameraMode * 1388259007 == 0) {
			// Follow the local player and keep the camera above the surrounding terrain
			int playerX = Viewport.sharedWidget.exactMoveX * -1124178931;
			int playerY = Viewport.sharedWidget.exactMoveStartCycle * 1393210365;
			// When the focus is more than 500 units from the player on either axis, it jumps
			// straight there instead of easing.
			if(OverlayState.instanceCount * -451816571 - playerX < -500 || OverlayState.instanceCount * -451816571 - playerX > 500 || CameraZ.counter * -1341867977 - playerY < -500 || CameraZ.counter * -1341867977 - playerY > 500) {
				OverlayState.instanceCount = -13554355 * playerX;
				CameraZ.counter = 888176007 * playerY;
			}

			if(OverlayState.instanceCount * -451816571 != playerX) {
				// Moves a sixteenth of the gap on each call. A gap of 320 gives a step of 20. Once
				// the gap is under 16, integer division makes the step 0, so the focus stops up to
				// 15 units short.
				OverlayState.instanceCount += (playerX - OverlayState.instanceCount * -451816571) / 16 * -13554355;
			}

			if(playerY != CameraZ.counter * -1341867977) {
				CameraZ.counter += (playerY - CameraZ.counter * -1341867977) / 16 * 888176007;
			}

			// Shifting right by 7 turns world units into tiles of 128 units, so 6400 becomes tile
			// 50.
			int focusTileX = OverlayState.instanceCount * -451816571 >> 7;
			int focusTileY = CameraZ.counter * -1341867977 >> 7;
			int focusHeight = SceneHelper.getInterpolatedHeight(OverlayState.instanceCount * -451816571, CameraZ.counter * -1341867977, ParamDefinition.sharedIndexA * 344092479, (short) 128);
			int maxHeightDiff = 0;
			// The bounds keep the nine-by-nine window inside indices 0 to 103. Tile 4 minus 4 is
			// 0, and tile 99 plus 4 is 103.
			if(focusTileX > 3 && focusTileY > 3 && focusTileX < 100 && focusTileY < 100) {
				for(int tileX = focusTileX - 4; tileX <= focusTileX + 4; ++tileX) {
					for(int tileY = focusTileY - 4; tileY <= focusTileY + 4; ++tileY) {
						int plane = ParamDefinition.sharedIndexA * 344092479;
						// Where bit 2 of the plane-1 setting is set, the heights of the plane
						// above are used, unless the plane is already 3.
						if(plane < 3 && (TileGrid.tileSettings[1][tileX][tileY] & 2) == 2) {
							++plane;
						}

						// Only tiles lower than the focus point count, and the largest drop is
						// kept.
						int heightDiff = focusHeight - TileGrid.tileHeights[plane][tileX][tileY];
						if(heightDiff > maxHeightDiff) {
							maxHeightDiff = heightDiff;
						}
					}
				}
			}

			// The drop is scaled by 192 and clamped to 32768 to 98048. A drop of 200 gives 38400,
			// and flat ground gives 32768.
			int pitch = maxHeightDiff * 192;
			int clampedPitch = pitch;
			if(pitch > 98048) {
				clampedPitch = 98048;
			}

			pitch = clampedPitch;
			if(clampedPitch < 32768) {
				pitch = 32768;
			}

			// The target rises by a twenty-fourth of the gap but falls by an eightieth, so it
			// climbs faster than it settles.
			if(pitch > Client.cameraPitchTarget * -1062571899) {
				Client.cameraPitchTarget += (pitch - Client.cameraPitchTarget * -1062571899) / 24 * 1977092173;
			} else if(pitch < Client.cameraPitchTarget * -1062571899) {
				Client.cameraPitchTarget += (pitch - Client.cameraPitchTarget * -1062571899) / 80 * 1977092173;
			}

			// The focus height is the ground height at the player's exact position, minus the
			// camera height offset.
			CameraPitch.focusZ = (SceneHelper.getInterpolatedHeight(Viewport.sharedWidget.exactMoveX * -1124178931, Viewport.sharedWidget.exactMoveStartCycle * 1393210365, ParamDefinition.sharedIndexA * 344092479, (short) 128) - Client.cameraHeightOffset * -395932017) * 1855287029;
		} else if(Client.cameraMode * 1388259007 == 1) {
			// Free camera moved with the keyboard
			int moveAngle;
			int moveSpeed;
			LoginLogoSprite.processCameraInput((byte) 51);
			moveAngle = -1;
			// Angles use 2048 steps per full turn. Key 33 gives 0 and key 49 gives 1024.
			if(InterfaceState.defaultFont.isKeyDown(33, (byte) 33)) {
				moveAngle = 0;
			} else if(InterfaceState.defaultFont.isKeyDown(49, (byte) 33)) {
				moveAngle = 1024;
			}

			// Key 48 or 50 turns a straight direction into a diagonal. For example, 33 with 48
			// gives 1792, and 48 alone gives 1536.
			if(InterfaceState.defaultFont.isKeyDown(48, (byte) 33)) {
				if(moveAngle == 0) {
					moveAngle = 1792;
				} else if(moveAngle == 1024) {
					moveAngle = 1280;
				} else {
					moveAngle = 1536;
				}
			} else if(InterfaceState.defaultFont.isKeyDown(50, (byte) 33)) {
				if(moveAngle == 0) {
					moveAngle = 256;
				} else if(moveAngle == 1024) {
					moveAngle = 768;
				} else {
					moveAngle = 512;
				}
			}

			byte moveVertical;
			if(InterfaceState.defaultFont.isKeyDown(35, (byte) 33)) {
				moveVertical = -1;
			} else if(InterfaceState.defaultFont.isKeyDown(51, (byte) 33)) {
				moveVertical = 1;
			} else {
				moveVertical = 0;
			}

			// With no direction key and no vertical key down, the target speed is 0 and the stored
			// direction is left unchanged.
			if(moveAngle < 0 && moveVertical == 0) {
				moveSpeed = 0;
			} else {
				if(InterfaceState.defaultFont.isKeyDown(81, (byte) 33)) {
					moveSpeed = Client.fastCameraSpeed * 672446919;
				} else {
					moveSpeed = Client.cameraSpeed * -1692945157;
				}

				// The speed is scaled by 16 here and divided by 16 again when the step is taken.
				moveSpeed *= 16;
				Client.cameraMoveAngle = -74221197 * moveAngle;
				Client.cameraMoveVertical = 2025484737 * moveVertical;
			}

			if(Client.cameraMoveSpeed * 1478024401 < moveSpeed) {
				// Speeds up by an eighth of the target on each call, capped at the target.
				Client.cameraMoveSpeed += moveSpeed / 8 * 65076273;
				if(Client.cameraMoveSpeed * 1478024401 > moveSpeed) {
					Client.cameraMoveSpeed = 65076273 * moveSpeed;
				}
			} else if(Client.cameraMoveSpeed * 1478024401 > moveSpeed) {
				Client.cameraMoveSpeed = Client.cameraMoveSpeed * 417317721 / 10 * 65076273;
			}

			if(Client.cameraMoveSpeed * 1478024401 > 0) {
				int step = Client.cameraMoveSpeed * 1478024401 / 16;
				if(Client.cameraMoveAngle * -1476242501 >= 0) {
					// The direction is taken relative to Checksums.retryCount. It is masked to 0
					// to 2047 so it can index the sine and cosine tables, whose values are scaled
					// down by 65536.
					int angle = Client.cameraMoveAngle * -1476242501 - Checksums.retryCount * -1092460251 & 2047;
					int sin = AbstractRasterizer.sinTable[angle];
					int cos = AbstractRasterizer.cosTable[angle];
					OverlayState.instanceCount += step * sin / 65536 * -13554355;
					CameraZ.counter += step * cos / 65536 * 888176007;
				}

				if(Client.cameraMoveVertical * 2071240257 != 0) {
					CameraPitch.focusZ += Client.cameraMoveVertical * step * 1855287029 * 2071240257;
					// Vertical movement never takes the focus height above 0.
					if(CameraPitch.focusZ * 127618397 > 0) {
						CameraPitch.focusZ = 0;
					}
				}
			} else {
				Client.cameraMoveAngle = 74221197;
				Client.cameraMoveVertical = -2025484737;
			}

			if(InterfaceState.defaultFont.isKeyDown(13, (byte) 33)) {
				KeyBindings.sendPacket((byte) -43);
			}
		}

		if(TextHitArea.TYPE_13 == InterfaceState.defaultFont.state) {
			// Rotate with the pointer, smoothing all but single-pixel moves
			int pointerX = InterfaceState.defaultFont.currentX[InterfaceState.defaultFont.selectedIndex * -1885350183];
			int pointerY = InterfaceState.defaultFont.currentY[InterfaceState.defaultFont.selectedIndex * -1885350183];
			int deltaY = pointerY - Client.lastPointerY * 946228033;
			Client.pitchVelocity = deltaY * -463845314;
			int smoothed;
			// A one-pixel move is taken as is. Larger moves keep only the midpoint, so with a last
			// value of 100 and a pointer at 110, 105 is stored.
			if(deltaY == -1) {
				smoothed = pointerY;
			} else if(deltaY == 1) {
				smoothed = pointerY;
			} else {
				smoothed = (pointerY + Client.lastPointerY * 946228033) / 2;
			}

			Client.lastPointerY = smoothed * 165954753;
			// The horizontal delta is last minus current, so dragging right gives a negative yaw
			// velocity.
			int deltaX = Client.lastPointerX * -1037952401 - pointerX;
			Client.yawVelocity = 2086195010 * deltaX;
			if(deltaX == -1) {
				smoothed = pointerX;
			} else if(deltaX == 1) {
				smoothed = pointerX;
			} else {
				smoothed = (pointerX + Client.lastPointerX * -1037952401) / 2;
			}

			Client.lastPointerX = -1932622705 * smoothed;
		} else {
			if(InterfaceState.defaultFont.isKeyDown(96, (byte) 33)) {
				// Yaw velocity eases toward -72 or 72 by a quarter of the gap, so from 0 it first
				// becomes 18. With neither key down, it halves.
				Client.yawVelocity += (-72 - Client.yawVelocity * -1240877789) / 4 * 1043097505;
			} else if(InterfaceState.defaultFont.isKeyDown(97, (byte) 33)) {
				Client.yawVelocity += (72 - Client.yawVelocity * -1240877789) / 4 * 1043097505;
			} else {
				Client.yawVelocity = Client.yawVelocity * -1845281695 / 2 * 1043097505;
			}

			if(InterfaceState.defaultFont.isKeyDown(98, (byte) 33)) {
				// Pitch velocity eases the same way toward 36 or -36.
				Client.pitchVelocity += (36 - Client.pitchVelocity * -684980323) / 4 * -231922657;
			} else if(InterfaceState.defaultFont.isKeyDown(99, (byte) 33)) {
				Client.pitchVelocity += (-36 - Client.pitchVelocity * -684980323) / 4 * -231922657;
			} else {
				Client.pitchVelocity = Client.pitchVelocity * 1203328991 / 2 * -231922657;
			}

			// Records pointer slot 0 so that a later drag starts from the current position without
			// a jump.
			Client.lastPointerY = InterfaceState.defaultFont.currentY[0] * 165954753;
			Client.lastPointerX = InterfaceState.defaultFont.currentX[0] * -1932622705;
		}

		// Yaw advances by the speed from the previous call and wraps within 0 to 2047. The speeds
		// are then recomputed as half the current velocities, so each input takes effect one call
		// later.
		Client.cameraYaw = (Client.yawSpeed * 693732329 + Client.cameraYaw * 1088060973 & 2047) * 385384869;
		Client.cameraPitch += Client.pitchSpeed * 1125448859;
		Client.yawSpeed = Client.yawVelocity * -1845281695 / 2 * -1613396903;
		Client.pitchSpeed = Client.pitchVelocity * 1203328991 / 2 * -1636424777;
		// Pitch is reset when it falls below 128 or rises above 383.
		if(Client.cameraPitch * -822681339 < 128) {
			Client.cameraPitch = -35527040;
		}

		if(Client.cameraPitch * -822681339 > 383) {
			Client.cameraPitch = 229240755;
		}

	}

	// Replaces %1 to %5 with the widget's evaluated values
	public static String expandPlaceholders(String text, Widget widget, byte dummy) {
		String result = text;
		// Text with no percent sign is returned unchanged.
		if(text.indexOf("%") != -1) {
			for(int index = 1; index <= 5; ++index) {
				while(true) {
					// Every occurrence of the current placeholder is replaced, and each one
					// evaluates the widget expression again. Placeholder %1 uses expression slot
					// 0. The text %10 is read as %1 followed by 0.
					int position = text.indexOf("%" + index);
					if(position == -1) {
						break;
					}

					String prefix = text.substring(0, position);
					int value = BitInput.evaluateExpression(widget, index - 1, 1164274172);
					String valueText = WidgetLookup.valueToString(value, (byte) 14);
					// The skip of two characters drops the percent sign and its digit.
					String suffix = text.substring(position + 2);
					text = prefix + valueText + suffix;
				}
			}

			result = text;
		}

		return result;
	}
}
