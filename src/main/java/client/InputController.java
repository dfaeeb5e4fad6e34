/*
 * Tracks pointer and key input as a state machine over TextHitArea values. onDrag registers a
 * pointer, raising touchCount and recording start positions. onMove tracks motion and onRelease
 * handles lifts. setState applies entry effects, such as publishing Client.destX and destY or
 * resetting. Up to four pointers are kept in the start and current arrays. Pointer 0 is logged to
 * a 500-entry history and averaged in two five-sample rings that pollDeltaX and pollDeltaY drain.
 * Key events queue into 128 code and char slots while keyDown tracks held keys.
 */
package client;

import java.io.IOException;

public class InputController implements TextEditEvent {
	public TextHitArea state;
	public int touchCount;
	public int pressCount;
	public int[] startX;
	public int[] startY;
	public int[] currentX;
	public int[] currentY;
	public int cursorX;
	public int cursorY;
	public int lastX;
	public int lastY;
	public boolean ignoreInput;
	public boolean enabledA;
	public boolean enabledB;
	public boolean cancelled;
	public boolean hasPendingAction;
	public boolean holding;
	public boolean dragging;
	public boolean actionFired;
	public int keyCount;
	public int[] keyCodes;
	public char[] keyChars;
	/**
	 * Indexed directly by key code, so onKeyDown, onKeyUp and isKeyDown need codes below 106.
	 */
	public boolean[] keyDown;
	public int mouseX;
	public int mouseY;
	public int historyCount;
	/**
	 * Pointer positions and their times, filled by recordHistory; new buckets beyond 500 entries
	 * are dropped.
	 */
	public int[] historyX;
	public int[] historyY;
	public long[] historyTimes;
	public boolean flagged;
	public long holdStartTime;
	public long releaseTime;
	public int timeoutMillis;
	public int dragThreshold;
	/**
	 * Five-sample averages of the moving pointer's offset from currentX[0] and currentY[0], fed by
	 * onMove while pressCount is one.
	 */
	public SampleAverage yRing;
	public SampleAverage xRing;
	public double angle;
	public int selectedIndex;

	/**
	 * Allocates the pointer, key and history arrays, then applies a 100 ms timeout, which also
	 * sets dragThreshold. It calls reset last so the point arrays start at -1.
	 */
	InputController() {
		this.state = TextHitArea.TYPE_11;
		this.touchCount = 0;
		this.pressCount = 0;
		this.startX = new int[4];
		this.startY = new int[4];
		this.currentX = new int[4];
		this.currentY = new int[4];
		this.cursorX = -1561519549;
		this.cursorY = 1193350717;
		this.lastX = -606540891;
		this.lastY = -273379175;
		this.ignoreInput = false;
		this.enabledA = true;
		this.enabledB = true;
		this.cancelled = false;
		this.hasPendingAction = false;
		this.holding = false;
		this.dragging = false;
		this.actionFired = false;
		this.keyCount = 0;
		this.keyCodes = new int[128];
		this.keyChars = new char[128];
		this.keyDown = new boolean[106];
		this.mouseX = 425342207;
		this.mouseY = 799507413;
		this.historyCount = 0;
		this.historyX = new int[500];
		this.historyY = new int[500];
		this.historyTimes = new long[500];
		this.dragThreshold = 0;
		SampleAverage ring = new SampleAverage(5);
		this.yRing = ring;
		ring = new SampleAverage(5);
		this.xRing = ring;
		this.selectedIndex = 0;
		this.setTimeout(100, -675594700);
		this.reset(-2001969554);
	}

	/**
	 * Zeroing touchCount first makes reset's guard pass, so this always performs the full reset.
	 */
	public void hardReset(int guard) {
		this.touchCount = 0;
		this.reset(-1973020618);
	}

	/**
	 * Marks every start and current slot of the four pointers with -1.
	 */
	public void clearPoints(short guard) {
		for (int index = 0; index < 4; ++index) {
			int[] points = this.startX;
			this.startY[index] = -1;
			points[index] = -1;
			points = this.currentX;
			this.currentY[index] = -1;
			points[index] = -1;
		}

	}

	public void clearFlags(int guard) {
		this.hasPendingAction = false;
		this.dragging = false;
		this.holding = false;
		this.cancelled = false;
	}

	/**
	 * Does nothing while any touch is counted. Otherwise it returns to TYPE_11 and clears flags
	 * and points, then puts pointer 0 back at lastX and lastY when they are set, so the last press
	 * position survives the clear.
	 */
	public void reset(int guard) {
		if (this.touchCount * 187930723 == 0) {
			this.state = TextHitArea.TYPE_11;
			this.clearFlags(-418448885);
			this.pressCount = 0;
			this.clearPoints((short) -15327);
			if (this.lastX * -862979117 != -1) {
				this.currentX[0] = this.lastX * -862979117;
				this.currentY[0] = this.lastY * 1243036759;
			}

			this.selectedIndex = 0;
		}
	}

	/**
	 * Clears queued keys and actionFired and resets the mouse fields. It moves states 7 and 12 to
	 * TYPE_3, and setState then restores the cursor and calls reset.
	 */
	public void resetState(int guard) {
		this.keyCount = 0;
		this.actionFired = false;
		this.resetCursor(-1557157869);
		int type = this.state.typeId * -209707393;
		if (type == 7 || type == 12) {
			this.setState(TextHitArea.TYPE_3, 2136564410);
		}

	}

	/**
	 * Acts only in TYPE_6. A cancelled gesture is resolved at time 0, while ignoreInput or no
	 * touches ends in TYPE_9. One touch held 300 ms past holdStartTime with enabledB set moves to
	 * TYPE_5.
	 */
	public void updateState(int guard) {
		if (this.state == TextHitArea.TYPE_6) {
			this.resetCursorPosition((byte) 37);
			if (this.cancelled) {
				this.resolveRelease(0L);
			} else if (this.ignoreInput || this.touchCount * 187930723 == 0) {
				this.setState(TextHitArea.TYPE_9, 2091779812);
			} else if (this.enabledB && this.touchCount * 187930723 == 1 && BlockTables.getMonotonicTime((byte) 97) >= this.holdStartTime * -9137894847982498215L + 300L) {
				this.setState(TextHitArea.TYPE_5, 1761240518);
			}
		}

	}

	public void updateThreshold(byte guard) {
		// Recomputed on every setTimeout, using integer division by 200.
		this.dragThreshold = this.timeoutMillis * 669127435 / 200 * 795740915;
	}

	public int pollDeltaX(int guard) {
		// Returns the ring's average and empties it, with truncated averages between -4 and 4
		// reported as 0. For example, 4.8 truncates to 4 and becomes 0, while -5.3 becomes -5 and
		// is kept.
		int average = (int) this.xRing.getAverage();
		this.xRing.reset();
		if (average > -5 && average < 5) {
			average = 0;
		}

		return average;
	}

	public int pollDeltaY(byte guard) {
		// Same rule as pollDeltaX, applied to the vertical ring.
		int average = (int) this.yRing.getAverage();
		this.yRing.reset();
		if (average > -5 && average < 5) {
			average = 0;
		}

		return average;
	}

	// Samples within the same 50 ms bucket overwrite the previous entry.
	public void recordHistory(int x, int y, long time) {
		int count = this.historyCount * 1353140115;
		int slot;
		// A new bucket appends only below 500 entries, but the last entry can still be
		// overwritten; times 120 and 149 share bucket 2, so the second replaces the first.
		if (count > 0 && time / 50L == this.historyTimes[count - 1] / 50L) {
			slot = count - 1;
		} else {
			slot = count;
			if (count >= 500) {
				return;
			}

			this.historyCount += 1933569691;
		}

		this.historyX[slot] = x;
		this.historyY[slot] = y;
		this.historyTimes[slot] = time;
	}

	public void resetCursorPosition(byte guard) {
		this.cursorY = 1193350717;
		this.cursorX = -1561519549;
	}

	public void resetCursor(int guard) {
		this.mouseY = 799507413;
		this.mouseX = 425342207;
	}

	/**
	 * Moves the cursor to pointer 0's current position.
	 */
	public void repeatLastPoint(int guard) {
		this.setCursor(this.currentX[0], this.currentY[0], -1153955711);
	}

	public void setCursor(int x, int y, int guard) {
		this.cursorX = 1561519549 * x;
		this.cursorY = -1193350717 * y;
	}

	public void setReleaseInfo(int x, int y, long time, boolean flag, int guard) {
		this.mouseX = -425342207 * x;
		this.mouseY = -799507413 * y;
		this.releaseTime = 3101603392554455321L * time;
		this.flagged = flag;
	}

	public void setTimeout(int millis, int guard) {
		this.timeoutMillis = -975855453 * millis;
		this.updateThreshold((byte) 0);
	}

	public boolean isKeyDown(int keyCode, byte guard) {
		boolean down = this.keyDown[keyCode];
		return down;
	}

	@Override
	public boolean onMove(int pointerId, int x, int y, long time) {
		// Pointer ids of 4 and up are ignored but still reported as handled.
		if (pointerId < 4) {
			long now = BlockTables.getMonotonicTime((byte) 54);
			int previousY = this.currentY[pointerId];
			// The offset is taken against pointer 0's stored position before currentX and currentY
			// are overwritten.
			if (this.pressCount * -1346612139 == 1) {
				int deltaX = x - this.currentX[0];
				this.xRing.addSample(deltaX);
				int deltaY = y - this.currentY[0];
				this.yRing.addSample(deltaY);
			}

			this.currentX[pointerId] = x;
			this.currentY[pointerId] = y;
			// In two-touch state 8, angle holds the spread already consumed, and changes are
			// applied in whole 5-unit steps. A spread going from 100 to 113 gives 2 steps, moves
			// angle to 110 and shifts Client.cameraOffset, leaving 3 for later.
			if (this.touchCount * 187930723 == 2 && this.state.typeId * -209707393 == 8) {
				int steps = (int) ((this.distanceBetween(0, 1, 791921250) - this.angle) / 5.0D);
				this.angle += (double) (steps * 5);
				Client.cameraOffset += -steps * 277778961;
			}

			if (pointerId == 0) {
				this.recordHistory(x, y, time);
				// Once past holdStartTime, pointer 0 leaving the dragThreshold square around its
				// start sets cancelled. The state then decides what follows: state 0 stores the
				// vertical move in Client.dragDeltaY, 2 goes to TYPE_3 and 5 to TYPE_10. State 6
				// resolves unless actionFired is set.
				if (this.pressCount * -1346612139 == 1 && now >= this.holdStartTime * -9137894847982498215L) {
					int originX = this.startX[0];
					int originY = this.startY[0];
					if (x < originX - this.dragThreshold * -486990277 || x > originX + this.dragThreshold * -486990277 || y < originY - this.dragThreshold * -486990277 || y > originY + this.dragThreshold * -486990277) {
						this.cancelled = true;
						switch(this.state.typeId * -209707393) {
						case 0:
							Client.dragDeltaY = (y - previousY) * 307023335;
							break;
						case 2:
							this.setState(TextHitArea.TYPE_3, 1481544420);
							break;
						case 5:
							this.setState(TextHitArea.TYPE_10, 2049927372);
							break;
						case 6:
							if (!this.actionFired) {
								this.resolveRelease(now);
							}
						}
					}
				}
			}
		}

		return true;
	}

	@Override
	public boolean onPress(int x, int y, long time) {
		// Remembers the press in lastX, lastY and the history. States 5 and 10 move pointer 0
		// there, with TYPE_5 switching to TYPE_10, and state 11 also moves the cursor.
		this.lastX = 606540891 * x;
		this.lastY = 273379175 * y;
		this.recordHistory(x, y, time);
		switch(this.state.typeId * -209707393) {
		case 5:
		case 10:
			if (this.state == TextHitArea.TYPE_5) {
				this.setState(TextHitArea.TYPE_10, 1720441853);
			}
			this.currentX[0] = x;
			this.currentY[0] = y;
			break;
		case 11:
			this.currentX[0] = x;
			this.currentY[0] = y;
			this.setCursor(x, y, 97303253);
			return true;
		}

		return true;
	}

	@Override
	public boolean onDrag(int pointerId, int button, int x, int y, long time) {
		// A pointer is accepted only if its id is below 4 and not beyond pressCount, so ids must
		// arrive in order from 0.
		if (pointerId < 4 && pointerId <= this.pressCount * -1346612139) {
			if (pointerId == 0) {
				// Pointer 0 starts the hold clock that updateState, onMove and resolveRelease
				// measure from.
				this.holdStartTime = BlockTables.getMonotonicTime((byte) 117) * 411527270770727401L;
			}

			// Only the next expected id records a start position and updates pressCount, while
			// every accepted call counts a touch.
			if (this.pressCount * -1346612139 == pointerId) {
				this.pressCount -= 582612739;
				this.startX[pointerId] = x;
				this.startY[pointerId] = y;
			}

			this.touchCount += 2120460619;
			this.currentX[pointerId] = x;
			this.currentY[pointerId] = y;
			// With one pointer in state 11, button 4 with LoginState.holdSupported jumps to
			// TYPE_13. Any other button places the cursor, picks TYPE_5 for button 2 or TYPE_6
			// otherwise, and records release info flagged only for button 2.
			if (this.pressCount * -1346612139 == 1) {
				this.actionFired = true;
				switch(this.state.typeId * -209707393) {
				case 10:
					if (this.ignoreInput) {
						this.setState(TextHitArea.TYPE_9, 1545298110);
					}
					break;
				case 11:
					if (button == 4 && LoginState.holdSupported) {
						this.setState(TextHitArea.TYPE_13, 1860579814);
					} else {
						this.setCursor(x, y, 853078474);
						if (button == 2) {
							this.setState(TextHitArea.TYPE_5, 1632109819);
						} else {
							this.setState(TextHitArea.TYPE_6, 1920343314);
						}

						boolean secondary;
						if (button == 2) {
							secondary = true;
						} else {
							secondary = false;
						}

						this.setReleaseInfo(x, y, time, secondary, -1270666647);
					}
				default:
					break;
				}
			} else if (this.pressCount * -1346612139 == 2) {
				// A second pointer in states 6, 11 or 13 enters TYPE_8 and stores the current
				// spread in angle as the baseline onMove steps from.
				int type = this.state.typeId * -209707393;
				if (type == 6 || type == 11 || type == 13) {
					this.setState(TextHitArea.TYPE_8, 1560547521);
					this.angle = this.distanceBetween(0, 1, 836891307);
					this.angleBetween(0, 1, 907681164);
					Math.log(Client.zoomFactor);
				}
			}
		}

		return true;
	}

	@Override
	public boolean onRelease(int pointerId, int button, int x, int y, long time) {
		// Ignored when no touch is counted, so an unmatched release leaves touchCount at zero.
		if (pointerId < 4 && this.touchCount * 187930723 != 0) {
			this.touchCount -= 2120460619;
			// When the last touch lifts, each state maps to a finishing state. State 3 resets
			// fully and state 5 also returns pointer 0 to lastX and lastY. States without their
			// own case stay as they are.
			if (this.touchCount * 187930723 == 0) {
				switch(this.state.typeId * -209707393) {
				case 0:
					this.setState(TextHitArea.TYPE_3, 1776753758);
					break;
				case 1:
					this.setState(TextHitArea.TYPE_7, 1566206346);
					break;
				case 2:
					this.setState(TextHitArea.TYPE_9, 1776693063);
					break;
				case 3:
					this.reset(-1945570812);
					break;
				case 4:
					this.setState(TextHitArea.TYPE_12, 1501112399);
					break;
				case 5:
					this.setState(TextHitArea.TYPE_10, 1491384550);
					this.currentX[0] = this.lastX * -862979117;
					this.currentY[0] = this.lastY * 1243036759;
					break;
				case 6:
					this.setState(TextHitArea.TYPE_9, 1792140252);
				case 7:
				case 9:
				case 11:
				default:
					break;
				case 8:
				case 13:
					this.setState(TextHitArea.TYPE_3, 1803462460);
					break;
				case 10:
					this.setState(TextHitArea.TYPE_9, 1760527167);
				}
			}

			// Lifting one finger in TYPE_8 makes the other the target: selectedIndex becomes 1 if
			// pointer 0 lifted, else 0. TYPE_13 then copies that pointer's position to
			// Client.destX and destY.
			if (this.touchCount * 187930723 == 1 && this.state == TextHitArea.TYPE_8) {
				int remaining = 0;
				if (pointerId == 0) {
					remaining = 1;
				}

				this.selectedIndex = -1569371799 * remaining;
				this.setState(TextHitArea.TYPE_13, 1541239523);
			}
		}

		return true;
	}

	@Override
	public boolean onHoverStart(int pointerId, long time) {
		return true;
	}

	@Override
	public boolean onHoverEnd(int pointerId, long time) {
		return true;
	}

	@Override
	public boolean onKeyTyped(char keyChar, long time) {
		// Typed characters queue with code -1 and key downs with char 0, which tells the two
		// apart; events past 128 slots are dropped.
		if (this.keyCount * -872158159 < this.keyCodes.length) {
			this.keyCodes[this.keyCount * -872158159] = -1;
			this.keyChars[this.keyCount * -872158159] = keyChar;
			this.keyCount += 591391953;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, long time) {
		if (this.keyCount * -872158159 < this.keyCodes.length) {
			this.keyCodes[this.keyCount * -872158159] = keyCode;
			this.keyChars[this.keyCount * -872158159] = 0;
			this.keyCount += 591391953;
		}

		// The held flag is set even when the queue is full. Pressing code 66 while 82 is held,
		// with privilegeLevel of at least 2, calls AlphaBlitter.sendChatMessage.
		this.keyDown[keyCode] = true;
		if (Client.privilegeLevel * 770908351 >= 2 && keyCode == 66 && this.keyDown[82]) {
			AlphaBlitter.sendChatMessage(-2081577049);
		}

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, long time) {
		this.keyDown[keyCode] = false;
		return true;
	}

	public void resolveRelease(long now) {
		// Picks the outcome by priority. A drag wins unless a hold is active and under 150 ms have
		// passed; otherwise a hold gives TYPE_1, a pending action TYPE_13, and anything else
		// TYPE_3. For example, dragging and holding at holdStartTime plus 100 gives TYPE_1.
		if (this.dragging && (!this.holding || now >= this.holdStartTime * -9137894847982498215L + 150L)) {
			this.setState(TextHitArea.TYPE_4, 1490049091);
		} else if (this.holding) {
			this.setState(TextHitArea.TYPE_1, 1791291962);
		} else if (this.hasPendingAction) {
			this.setState(TextHitArea.TYPE_13, 1783682022);
		} else {
			this.setState(TextHitArea.TYPE_3, 1500600472);
		}

	}

	public void setState(TextHitArea newState, int guard) {
		this.state = newState;
		// Typeid 5 with no touches becomes TYPE_10, and 13 publishes the selected pointer's
		// position. Typeid 3 restores the cursor and pointer 0 from lastX and lastY, or clears the
		// cursor, and then resets.
		switch(this.state.typeId * -209707393) {
		case 5:
			if (this.touchCount * 187930723 == 0) {
				this.state = TextHitArea.TYPE_10;
			}
			break;
		case 13:
			Client.destX = -1932622705 * this.currentX[this.selectedIndex * -1885350183];
			Client.destY = 165954753 * this.currentY[this.selectedIndex * -1885350183];
			break;
		case 3:
			if (this.lastX * -862979117 != -1) {
				this.setCursor(this.lastX * -862979117, this.lastY * 1243036759, -1637306650);
				this.currentX[0] = this.lastX * -862979117;
				this.currentY[0] = this.lastY * 1243036759;
			} else {
				this.resetCursorPosition((byte) 42);
			}

			this.reset(-1831948367);
		}

	}

	public double distanceBetween(int first, int second, int guard) {
		// Pointers at (0,0) and (3,4) give 5.
		double distance = Math.hypot((double) (this.currentX[first] - this.currentX[second]), (double) (this.currentY[first] - this.currentY[second]));
		return distance;
	}

	public double angleBetween(int first, int second, int guard) {
		// The x difference is passed to atan2 first, so the angle is measured from the y axis.
		double result = Math.atan2((double) (this.currentX[first] - this.currentX[second]), (double) (this.currentY[first] - this.currentY[second]));
		return result;
	}

	public static ServerEntry lookupInterface(int mapId, int entryId, int guard) {
		// mapId is a chat channel type (op 5003): its CacheSlotBucket lives in ResourceCache.map.
		CacheSlotBucket channel = (CacheSlotBucket)ResourceCache.map.get(mapId);
		// A missing bucket yields null rather than throwing.
		ServerEntry entry = channel == null ? null : channel.getEntry(entryId, 212106283);
		return entry;
	}

	public static void sendPendingPacket(boolean force, int guard) {
		LoginHandler.resetLogin((byte) 58);
		// The counter moves on every call. Reaching the 50 test or force resets it, then queues
		// and flushes a KEEP_ALIVE packet if the connection has a stream and is not marked lost.
		// An IOException sets Client.connectionLost, which skips later sends here.
		Client.connection.flushCounter -= 1252815821;
		if (Client.connection.flushCounter * 908742395 >= 50 || force) {
			Client.connection.flushCounter = 0;
			if (!Client.connectionLost && Client.connection.getStream(989847240) != null) {
				OutgoingPacket packet = Actor2.createSpriteNode(PacketType.KEEP_ALIVE, Client.connection.cipher, (short) -3123);
				Client.connection.addPacket(packet, 2039330554);

				try {
					Client.connection.flush((byte) 1);
				} catch (IOException e) {
					Client.connectionLost = true;
				}

			}
		}
	}
}
