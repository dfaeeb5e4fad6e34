/*
 * Holds working state for a block decoder; the constructor fixes its size limits and allocates its
 * tables. Three static routines sit beside that state and act on shared client globals.
 * removeStalePlayers hands listed players to PlayerManager.addToScene, leaving out two indices.
 * readNpcUpdates reads bit-packed NPC entries from a PacketBuffer, creates actors on demand,
 * places them relative to the shared viewport path and queues their indices for later passes.
 * drawWidgetTree handles one parent's children: it clips each widget's rectangle to the parent's,
 * turns pointer and key state into menu entries and queued ScriptEvents, and recurses into
 * containers with the narrowed clip.
 */
package client;

import com.battlescape.oldscape.android.R;

public class Bzip2Decompressor2 {
	public static BitInput input;
	public byte state;
	public int bitBuffer;
	public int bitCount;
	public int blockSize;
	public byte[] blockBytes;
	public int blockLength;
	public int origPointer;
	public int inUseCount;
	public int runLength;
	public int runCount;
	public int lastByte;
	public byte[] outputBuffer;
	public int outputPosition;
	public int outputCount;
	public int blockCrc;
	public int totalCrc;
	public int maxBlockSize;
	public int groupSize;
	public int maxMatchLength;
	public int numTables;
	public int selectorGroupSize;
	public int maxCompressedBlockSize;
	public int decodeState;
	public int blockCount;
	public int[] byteFrequency;
	public int[] cumulativeFrequency;
	public boolean[] inUseMap;
	public boolean[] inUseGroups;
	public byte[] seqToUnseq;
	public byte[] mtfBuffer;
	public int[] groupOffsets;
	public byte[] selectors;
	public byte[] selectorsBackup;
	/**
	 * Decoding tables indexed as [table][symbol]. The constructor creates six rows of 258 entries
	 * each, matching the numTables and maxMatchLength values it sets.
	 */
	public byte[][] codeLengths;
	public int[][] limits;
	public int[][] bases;
	public int[][] perms;
	public int[] minLengths;
	/** The state of one decompress call, kept by Bzip2Decompressor in its multiplied forms. */
	public byte[] inputBytes;
	public int inputOffset;
	public int inputRemaining;
	public byte[] output;
	public int outputOffset;
	public int outputRemaining;
	public int totalOut;
	public int blockSize100k;
	public int originPointer;
	public int symbolsInUse;
	public int tablePosition;
	public int blockUsed;
	public int previousByte;
	public int outLength;
	public byte outChar;

	/**
	 * Every array length here is a literal, not read from the size fields set just above. Changing
	 * numTables, maxMatchLength, maxCompressedBlockSize or maxBlockSize therefore does not resize
	 * anything, so each field and its arrays must be edited together. cumulativeFrequency is one
	 * entry longer than byteFrequency. selectors and selectorsBackup both take the
	 * maxCompressedBlockSize length.
	 */
	Bzip2Decompressor2() {
		this.maxBlockSize = 4096;
		this.groupSize = 16;
		this.maxMatchLength = 258;
		this.numTables = 6;
		this.selectorGroupSize = 50;
		this.maxCompressedBlockSize = 18002;
		this.decodeState = 0;
		this.blockCount = 0;
		this.byteFrequency = new int[256];
		this.cumulativeFrequency = new int[257];
		this.inUseMap = new boolean[256];
		this.inUseGroups = new boolean[16];
		this.seqToUnseq = new byte[256];
		this.mtfBuffer = new byte[4096];
		this.groupOffsets = new int[16];
		this.selectors = new byte[18002];
		this.selectorsBackup = new byte[18002];
		this.codeLengths = new byte[6][258];
		this.limits = new int[6][258];
		this.bases = new int[6][258];
		this.perms = new int[6][258];
		this.minLengths = new int[6];
	}

	/**
	 * Walks the index list held in CheckboxOnSprite and calls addToScene with true for each player
	 * in it. The loop bound is the stored count read through the same multiplier the other reads
	 * of that field use.
	 */
	public static void removeStalePlayers(byte dummy) {
		int count = CheckboxOnSprite.count;
		int[] ids = CheckboxOnSprite.indices;

		for(int i = 0; i < count * -923415063; ++i) {
			// Two indices are left out: the one matching Client.scriptIndex and the local
			// player's. Every other listed index must point at a non-null entry of Client.players.
			if(ids[i] != 1218210419 * Client.scriptIndex && Client.localPlayerIndex * -1534273927 != ids[i]) {
				PlayerManager.addToScene(Client.players[ids[i]], true, 545669962);
			}
		}

	}

	/**
	 * Each pass of the loop reads one entry in a fixed bit order: a 15-bit index, then x delta, a
	 * jump bit, a 3-bit lookup, a queue bit, then y delta and a 14-bit definition id. The deltas
	 * are 5 bits each, or 8 when largeView is set. Reading stops at the index value 32767 or when
	 * fewer than 27 bits remain. Bit access is closed in both cases.
	 */
	public static void readNpcUpdates(boolean largeView, PacketBuffer buffer, int dummy) {
		while(buffer.getBitsRemaining(Client.connection.length * 76340159, -954497795) >= 27) {
			int index = buffer.readBits(15, 1384228145);
			if(index == 32767) {
				break;
			}

			// An empty slot gets a fresh Actor2, and isNew remembers that so the one-time seeding
			// below runs only for that actor. The slot is read again afterwards so both paths use
			// the stored instance.
			Actor2 actor = Client.npcs[index];
			boolean isNew = false;
			if(actor == null) {
				isNew = true;
				Actor2[] actors = Client.npcs;
				Actor2 created = new Actor2();
				actors[index] = created;
			}

			actor = Client.npcs[index];
			int[] stack = Client.npcIndices;
			// The index is pushed onto Client.npcIndices so that later passes can reach every actor
			// touched in this update.
			stack[-352951887 * (Client.localNpcCount -= 1545386159) - 1] = index;
			actor.lastUpdateCycle = Client.cycle * 1582754953;
			int deltaX;
			if(largeView) {
				// The 8-bit delta is two's complement: 200 becomes 200 - 256 = -56, giving a range
				// of -128..127.
				deltaX = buffer.readBits(8, 1551850250);
				if(deltaX > 127) {
					deltaX -= 256;
				}
			} else {
				// The 5-bit form works the same way: 20 becomes 20 - 32 = -12, giving a range of
				// -16..15.
				deltaX = buffer.readBits(5, 1426606798);
				if(deltaX > 15) {
					deltaX -= 32;
				}
			}

			int jump = buffer.readBits(1, 1085113269);
			// The 3-bit read can be 0..7, so Client.lookupTable needs at least eight entries.
			int anim = Client.lookupTable[buffer.readBits(3, 1272624148)];
			// Only a newly created actor has exactMoveDeltaX and targetY seeded from the looked-up
			// value. Existing actors keep theirs.
			if(isNew) {
				int primary = 814259543 * anim;
				actor.exactMoveDeltaX = primary;
				actor.targetY = primary * -411278377;
			}

			// A set bit queues the index in Client.actorIndices for an extra pass after this loop.
			if(1 == buffer.readBits(1, 2129861917)) {
				int[] pending = Client.actorIndices;
				int pendingCount = Client.actorCount + 1839959693;
				Client.actorCount = pendingCount;
				pending[pendingCount * 1145168965 - 1] = index;
			}

			int deltaY;
			if(largeView) {
				deltaY = buffer.readBits(8, 1508919114);
				if(deltaY > 127) {
					deltaY -= 256;
				}
			} else {
				deltaY = buffer.readBits(5, 2080508102);
				if(deltaY > 15) {
					deltaY -= 32;
				}
			}

			// The 14-bit id selects a definition in 0..16383. Size, health-bar duration and the
			// turn, walk, idle and run sequences are then copied from it onto the actor.
			actor.animatedModel = SequenceLoader.getObjectDefinition(buffer.readBits(14, 1203592514), -1696273086);
			actor.idleSequenceDelay = 1290068997 * actor.animatedModel.size;
			actor.height = actor.animatedModel.healthBarDuration * 593545773;
			// This runs after the new-actor seeding, so a zero height clears exactMoveDeltaX even
			// for an actor created in this same pass.
			if(actor.height * 1142515915 == 0) {
				actor.exactMoveDeltaX = 0;
			}

			actor.priority = actor.animatedModel.turnSequence;
			actor.rotationSpeed = actor.animatedModel.turnLeftSequence * -1599803717;
			actor.delay = actor.animatedModel.turnRightSequence * -63900697;
			actor.frameCount = actor.animatedModel.walkSequenceDelay * -1223830687;
			actor.loopOffset = actor.animatedModel.idleSequence;
			actor.loopCount = actor.animatedModel.walkSequence;
			actor.mask = actor.animatedModel.runSequence;
			// The position is taken relative to the first path point of Viewport.sharedWidget. The
			// jump bit becomes the boolean argument.
			actor.updatePath(Viewport.sharedWidget.pathX[0] + deltaX, Viewport.sharedWidget.pathY[0] + deltaY, jump == 1, (byte)1);
		}

		// Runs whether the loop ended on the terminator index or on too few remaining bits.
		buffer.endBitAccess(394045032);
	}

	/**
	 * Handles only widgets whose parent id equals parentId, so one call covers one level of the
	 * tree. The four clip values bound every rectangle computed here. offsetX and offsetY are the
	 * parent's screen origin. Containers (type 0) call back in with their own clipped rectangle,
	 * which narrows the clip at each level.
	 */
	public static void drawWidgetTree(Widget[] widgets, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int dummy) {
		for(int i = 0; i < widgets.length; ++i) {
			Widget widget = widgets[i];
			if(null != widget && widget.posOffset * -287755505 == parentId) {
				// A decoded widget is skipped only when all of these hold: its type is nonzero, it
				// has no params, its cached value is zero, it is not the target widget, and its
				// scaleX is not 1338.
				if(widget.decoded && 0 != widget.type * 326800337 && !widget.hasParams && 0 == Actor2.getCachedValue(widget, 16711680) && widget != Client.targetWidget && widget.scaleX * -1418036825 != 1338) {
					continue;
				}

				// Hidden widgets are dropped here, before any bounds, drag or child processing. An
				// undecoded widget is dropped only when it is type 0, flagged, and not the current
				// mouse-over widget.
				if(widget.decoded) {
					if(WidgetVisibility.hasFlag(widget, 206355476)) {
						continue;
					}
				} else if(0 == widget.type * 326800337 && widget != DialogSprite.mouseOverWidget && WidgetVisibility.hasFlag(widget, 206355476)) {
					continue;
				}

				// Screen position is the widget's own offset added to the parent's origin.
				int x = widget.offsetX * 1050455231 + offsetX;
				int y = widget.offsetY * 1321421451 + offsetY;
				int top;
				int left;
				int right;
				int bottom;
				// Type 2 takes the parent's clip unchanged. Type 9 may have a negative width or
				// height, so its corners are swapped first and then grown by one to include the
				// end point. For example, x = 10 and width -4 gives right 6, which swaps to left
				// 6, right 10, then right 11. Every other type is the plain rectangle from x to x
				// + width. In each case the result is intersected with the clip.
				if(widget.type * 326800337 == 2) {
					left = clipLeft;
					top = clipTop;
					right = clipRight;
					bottom = clipBottom;
				} else if(widget.type * 326800337 == 9) {
					right = 2097201213 * widget.offsetZ + x;
					bottom = -387732429 * widget.height + y;
					if(right < x) {
						left = right;
						right = x;
					} else {
						left = x;
					}

					if(bottom < y) {
						top = bottom;
						bottom = y;
					} else {
						top = y;
					}

					++right;
					++bottom;
					left = Math.max(left, clipLeft);
					top = Math.max(top, clipTop);
					right = Math.min(right, clipRight);
					bottom = Math.min(bottom, clipBottom);
				} else {
					right = x + widget.offsetZ * 2097201213;
					bottom = widget.height * -387732429 + y;
					left = Math.max(x, clipLeft);
					top = Math.max(y, clipTop);
					right = Math.min(right, clipRight);
					bottom = Math.min(bottom, clipBottom);
				}

				if(widget == Client.draggingWidget) {
					Client.dragging = true;
					Client.dragX = x * -550024773;
					Client.dragY = y * 2032655;
					InterfaceState.defaultFont.dragging = true;
				}

				if(widget == Client.focusWidget) {
					PacketBuffer2.focusActive = true;
					InterfaceState.defaultFont.holding = true;
				}

				boolean visible = false;
				// Visibility is computed only for widgets with hasChunks. Mode 0 always passes.
				// Mode 2 compares the upper 16 bits of hashSeedA with visibilityValue: a seed of
				// 0x00050003 compares as 5. Mode 3 compares the whole value. Any other mode leaves
				// the widget not visible.
				if(widget.hasChunks) {
					int mode = Client.visibilityMode * -205737103;
					switch(mode) {
						case 0:
							visible = true;
							break;
						case 2:
							if(widget.hashSeedA * 195108551 >>> 16 == Client.visibilityValue * 1022611329) {
								visible = true;
							}
							break;
						case 3:
							if(Client.visibilityValue * 1022611329 == widget.hashSeedA * 195108551) {
								visible = true;
							}
							break;
						default:
							break;
					}
				}

				// The check groups as visible, or not decoded, or a non-empty clipped rectangle.
				// So undecoded widgets are processed even when fully clipped away.
				if(visible || !widget.decoded || left < right && top < bottom) {
					// The pointer stays at -1,-1 unless a finger went down this tick and no menu is
					// open, so every bounds test below fails without it.
					int mouseX = -1;
					int mouseY = -1;
					if(ModifierState.isNotBusy(82165395)) {
						mouseX = InterfaceState.defaultFont.cursorX * -1899004523;
						mouseY = InterfaceState.defaultFont.cursorY * -689811733;
					}

					if(widget.decoded) {
						// When hasShadow (no click-through) is set and the mouse is inside, all active script events
						// are aborted and their hover state is cleared, the click is used up and the menu
						// starts again from Cancel, so nothing under the widget takes the touch.
						if(!widget.hasShadow) {
							// Here, with hasShadow unset, a glowing widget under the pointer drops
							// only the active events whose script is their widget's intParams
							// listener. Hover state is left alone.
							if(widget.hasGlow && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
								LinkNode first = Client.scriptEvents.getFirst();

								ScriptEvent event;
								for(event = (ScriptEvent)first; null != event; event = (ScriptEvent)Client.scriptEvents.getNext()) {
									if(event.active && event.widget.intParams == event.script) {
										event.unlink();
									}
								}
							}
						} else if(mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
							LinkNode first = Client.scriptEvents.getFirst();

							ScriptEvent event;
							for(event = (ScriptEvent)first; null != event; event = (ScriptEvent)Client.scriptEvents.getNext()) {
								if(event.active) {
									event.unlink();
									event.widget.hovering = false;
								}
							}

							// Drag and target are cleared only under click mode 0.
							if(0 == Settings.clickMode * 2016619775) {
								Client.draggingWidget = null;
								Client.targetWidget = null;
							}

							InterfaceState.defaultFont.resetState(-20705204);
							if(ModifierState.isNotBusy(82165395)) {
								OverlayHolder.overlay.reset(1445415438);
							}
						}
					}

					// Hit tests are half-open: left and top are inside, right and bottom are
					// outside.
					boolean inBounds = mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom;
					// The scaleX values 1337, 1338 and 1400 pick special handlers. 1338 always
					// goes to the minimap walk handler. Only the final branch, for 1400 and
					// ordinary widgets, runs the op, event and recursion logic below.
					if(widget.scaleX * -1418036825 == 1337) {
						if(!Client.dialogOpen && ModifierState.isNotBusy(82165395) && inBounds) {
							OverlayHolder.overlay.populateEntries(InterfaceState.defaultFont.cursorX * -1899004523, InterfaceState.defaultFont.cursorY * -689811733, Client.viewportX * 804411265, Client.viewportY * 852949823, R.dimen.compat_notification_large_icon_max_height);
							if(InterfaceState.defaultFont.enabledA) {
								InterfaceState.defaultFont.hasPendingAction = true;
							}
						} else {
							OverlayHolder.overlay.outsideArea = false;
						}
					} else if(widget.scaleX * -1418036825 == 1338) {
						AlphaBlitter2.handleMinimapWalk(widget, x, y, R.style.Base_Theme_AppCompat_Dialog_MinWidth);
					} else {
						if(widget.scaleX * -1418036825 == 1400) {
							ColorPalette.palette.drawIcons(mouseX, mouseY, inBounds, x, y, 2097201213 * widget.offsetZ, widget.height * -387732429, -1712272751);
						}

						if(ModifierState.isNotBusy(82165395) && inBounds) {
							if(widget.scaleX * -1418036825 == 1400) {
								ColorPalette.palette.drawIconHighlights(x, y, 2097201213 * widget.offsetZ, -387732429 * widget.height, mouseX, mouseY, 1351844930);
								InterfaceState.defaultFont.dragging = true;
							} else {
								// Option coordinates are passed relative to the widget's origin.
								OverlayHolder.overlay.addWidgetOptions(widget, InterfaceState.defaultFont.currentX[0] - x, InterfaceState.defaultFont.currentY[0] - y, 1147900715);
							}
						}

						if(visible) {
							// ops below 10 become menu options, op 10 sets up the tooltip
							for(int op = 0; op < widget.ops.length; ++op) {
								boolean triggered = false;
								boolean keyMatched = false;
								if(null != widget.ops[op]) {
									for(int k = 0; k < widget.ops[op].length; ++k) {
										// A held key counts only once delays exists, and delays is
										// created only after a first trigger. Until then, an op
										// can fire only through KeyBindings.containsId.
										boolean keyDown = null != widget.delays && InterfaceState.defaultFont.isKeyDown(widget.ops[op][k], (byte)33);
										if(KeyBindings.containsId(widget.ops[op][k], -1373812739) || keyDown) {
											keyMatched = true;
											// While an op is on cooldown the loop breaks with
											// keyMatched already true. The reset further down then
											// leaves its delay alone.
											if(null != widget.delays && widget.delays[op] > Client.cycle * 1582754953) {
												break;
											}

											byte flags = widget.opFlags[op][k];
											// Flag bits work as follows: 8 requires none of keys
											// 86, 82 and 81 to be down; 2 requires 86; 1 requires
											// 82; 4 requires 81. A flag value of 0 triggers
											// unconditionally. For example, flags 3 needs both 86
											// and 82 held.
											if(flags == 0 || ((flags & 8) == 0 || !InterfaceState.defaultFont.isKeyDown(86, (byte)33) && !InterfaceState.defaultFont.isKeyDown(82, (byte)33) && !InterfaceState.defaultFont.isKeyDown(81, (byte)33))
													&& ((flags & 2) == 0 || InterfaceState.defaultFont.isKeyDown(86, (byte)33))
													&& ((flags & 1) == 0 || InterfaceState.defaultFont.isKeyDown(82, (byte)33))
													&& ((flags & 4) == 0 || InterfaceState.defaultFont.isKeyDown(81, (byte)33))) {
												triggered = true;
												break;
											}
										}
									}
								}

								if(triggered) {
									if(op < 10) {
										DragHandler.performUse(op + 1, 195108551 * widget.hashSeedA, -687847695 * widget.hashSeedB, 859772699 * widget.hashKeyE, "", -1008605822);
									} else if(op == 10) {
										OverlayHolder.overlay.clearTarget(-184886448);
										OverlayHolder.overlay.setTarget(195108551 * widget.hashSeedA, widget.hashSeedB * -687847695, ColorUtils.extractBits(Actor2.getCachedValue(widget, 16711680), (short)23250), 859772699 * widget.hashKeyE, 1039053260);
										String name = PrivacyLink.getWidgetText(widget, (byte)118);
										if(null == name) {
											name = Labels.defaultText;
										}

										StringBuilder builder = new StringBuilder();
										builder.append(widget.title);
										builder.append(ColorFormatter.colorTag(16777215, 663106498));
										String label = builder.toString();
										OverlayHolder.overlay.setTargetNames(name, label, 475092048);
									}

									// This sets the cooldown. The first trigger, when the delay is
									// 0, waits ticks plus offsets[op]; repeats wait ticks only.
									// For example, at cycle 100 with ticks 5 and offset 20 the op
									// is blocked until 125, then a repeat at 125 blocks it until
									// 130. Zero ticks sets MAX_VALUE, so the op fires once per
									// press.
									int ticks = widget.delayTicks[op];
									if(widget.delays == null) {
										widget.delays = new int[widget.ops.length];
									}

									if(widget.offsets == null) {
										widget.offsets = new int[widget.ops.length];
									}

									if(0 != ticks) {
										if(0 == widget.delays[op]) {
											widget.delays[op] = 1582754953 * Client.cycle + ticks + widget.offsets[op];
										} else {
											widget.delays[op] = ticks + Client.cycle * 1582754953;
										}
									} else {
										widget.delays[op] = Integer.MAX_VALUE;
									}
								}

								// Releasing every key of an op clears its delay to 0, so the next
								// press counts as a first trigger again.
								if(!keyMatched && null != widget.delays) {
									widget.delays[op] = 0;
								}
							}
						}

						if(widget.decoded) {
							inBounds = mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom;
							// A click needs the pointer inside plus actionFired. A drag needs the
							// pointer inside while the font state is TYPE_4. Content larger than
							// the widget also makes it the current scroll target.
							boolean clicked = inBounds && InterfaceState.defaultFont.actionFired;
							boolean dragged = false;
							if(inBounds && TextHitArea.TYPE_4 == InterfaceState.defaultFont.state) {
								DragHandler.openPendingDialog(widget, mouseX - x, mouseY - y, 1095273438);
								if(widget.rotateY * 1311416173 > widget.height * -387732429 || widget.rotateX * -491002385 > widget.offsetZ * 2097201213) {
									ScrollHandler.setCurrentTarget(widget, (byte)-101);
								}

								dragged = true;
							}

							if(widget.scaleX * -1418036825 == 1400) {
								ColorPalette.palette.updateMap(mouseX, mouseY, inBounds & dragged, inBounds & clicked, 20105694);
							}

							// While another widget is being dragged, a widget under the pointer
							// whose cached value passes TargetFilter becomes the hover target.
							if(null != Client.draggingWidget && widget != Client.draggingWidget && inBounds && TargetFilter.matches(Actor2.getCachedValue(widget, 16711680), (byte)8)) {
								Client.hoverTarget = widget;
							}

							if(widget == Client.targetWidget) {
								Client.targetActive = true;
								Client.targetX = x * 791686029;
								Client.targetY = y * -1525372217;
							}

							if(widget.hasParams) {
								// Forcing all three flags false lets only the leave handlers fire
								// while a drag, pending dialog or open overlay owns the input.
								if(null != Client.draggingWidget || Client.pendingDialog != null || OverlayHolder.overlay.isOpen(1896592722)) {
									inBounds = false;
									clicked = false;
									dragged = false;
								}

								ScriptEvent event;
								// overActive records that a press is in progress. A click without
								// a drag in the same pass sets it and then clears it just below,
								// which queues both the press and release scripts together.
								if(!widget.overActive && clicked) {
									widget.overActive = true;
									if(null != widget.varParams) {
										event = new ScriptEvent();
										event.active = true;
										event.widget = widget;
										event.dragX = (mouseX - x) * -781602129;
										event.arg = (mouseY - y) * 1399980823;
										event.script = widget.varParams;
										Client.scriptEvents.addLast(event);
									}
								}

								if(widget.overActive && dragged && null != widget.scaleParams) {
									event = new ScriptEvent();
									event.active = true;
									event.widget = widget;
									event.dragX = (mouseX - x) * -781602129;
									event.arg = (mouseY - y) * 1399980823;
									event.script = widget.scaleParams;
									Client.scriptEvents.addLast(event);
								}

								// Release and pointer-exit scripts go to Client.leaveEvents rather
								// than scriptEvents.
								if(widget.overActive && !dragged) {
									widget.overActive = false;
									if(null != widget.flagParams) {
										event = new ScriptEvent();
										event.active = true;
										event.widget = widget;
										event.dragX = (mouseX - x) * -781602129;
										event.arg = (mouseY - y) * 1399980823;
										event.script = widget.flagParams;
										Client.leaveEvents.addLast(event);
									}
								}

								if(dragged && null != widget.imageParams) {
									event = new ScriptEvent();
									event.active = true;
									event.widget = widget;
									event.dragX = (mouseX - x) * -781602129;
									event.arg = (mouseY - y) * 1399980823;
									event.script = widget.imageParams;
									Client.scriptEvents.addLast(event);
								}

								if(!widget.hovering && inBounds) {
									widget.hovering = true;
									if(null != widget.textParams) {
										event = new ScriptEvent();
										event.active = true;
										event.widget = widget;
										event.dragX = (mouseX - x) * -781602129;
										event.arg = (mouseY - y) * 1399980823;
										event.script = widget.textParams;
										Client.scriptEvents.addLast(event);
									}
								}

								if(widget.hovering && inBounds && null != widget.categoryParams) {
									event = new ScriptEvent();
									event.active = true;
									event.widget = widget;
									event.dragX = (mouseX - x) * -781602129;
									event.arg = (mouseY - y) * 1399980823;
									event.script = widget.categoryParams;
									Client.scriptEvents.addLast(event);
								}

								if(widget.hovering && !inBounds) {
									widget.hovering = false;
									if(null != widget.colorParams) {
										event = new ScriptEvent();
										event.active = true;
										event.widget = widget;
										event.dragX = (mouseX - x) * -781602129;
										event.arg = (mouseY - y) * 1399980823;
										event.script = widget.colorParams;
										Client.leaveEvents.addLast(event);
									}
								}

								boolean selected;
								// A widget whose upper 16 id bits match selectedUid, while
								// pendingSelect is nonzero, copies pendingSelect into scrollWheel.
								// It then counts as selected even when the pointer is outside.
								if(widget.hashSeedA * 195108551 >>> 16 == Client.selectedUid * 150077599 && 0 != Client.pendingSelect * 1333960433) {
									Client.scrollWheel = Client.pendingSelect * 2041604215;
									selected = true;
								} else {
									selected = inBounds;
								}

								// intParams (the scroll-wheel listener) fires either from a focus click, which gets value 0, or
								// from a nonzero selected value.
								if(null != widget.intParams && (widget == Client.focusWidget && ClickFlags.isClicking || selected && 0 != Client.scrollWheel * 1676146135)) {
									event = new ScriptEvent();
									event.active = true;
									event.widget = widget;
									int value;
									if(widget == Client.focusWidget && ClickFlags.isClicking) {
										value = 0;
									} else {
										value = Client.scrollWheel * 1676146135;
									}

									event.arg = 1399980823 * value;
									event.script = widget.intParams;
									Client.scriptEvents.addLast(event);
								}

								if(null != widget.hiddenParams) {
									event = new ScriptEvent();
									event.widget = widget;
									event.script = widget.hiddenParams;
									Client.otherEvents.addLast(event);
								}

								// The counters index a 32-slot ring, masked with 0x1f. When at
								// most 32 entries are new and a filter list exists, each new entry
								// is checked and one event fires on the first match. For example,
								// from last 40 to count 45, slots 8..12 are scanned. A larger gap,
								// or no filter list, fires one event without checking. The stored
								// count then catches up.
								if(null != widget.spriteParams && Client.keyCount * 668571593 > widget.lastStatCount * 1663821739) {
									if(null != widget.paramKeys && Client.keyCount * 668571593 - widget.lastStatCount * 1663821739 <= 32) {
										statLoop:
										for(int n = 1663821739 * widget.lastStatCount; n < Client.keyCount * 668571593; ++n) {
											int key = Client.keyBuffer[0x1f & n];

											for(int k = 0; k < widget.paramKeys.length; ++k) {
												if(key == widget.paramKeys[k]) {
													event = new ScriptEvent();
													event.widget = widget;
													event.script = widget.spriteParams;
													Client.scriptEvents.addLast(event);
													break statLoop;
												}
											}
										}
									} else {
										event = new ScriptEvent();
										event.widget = widget;
										event.script = widget.spriteParams;
										Client.scriptEvents.addLast(event);
									}

									widget.lastStatCount = -423314853 * Client.keyCount;
								}

								// Same ring scheme as above, driven by buttonCount, buttonBuffer
								// and the paramOffsets filter.
								if(null != widget.stringParams && Client.buttonCount * 1498577523 > widget.lastSkillCount * -1070265603) {
									if(null != widget.paramOffsets && Client.buttonCount * 1498577523 - widget.lastSkillCount * -1070265603 <= 32) {
										skillLoop:
										for(int n = widget.lastSkillCount * -1070265603; n < Client.buttonCount * 1498577523; ++n) {
											int key = Client.buttonBuffer[0x1f & n];

											for(int k = 0; k < widget.paramOffsets.length; ++k) {
												if(key == widget.paramOffsets[k]) {
													event = new ScriptEvent();
													event.widget = widget;
													event.script = widget.stringParams;
													Client.scriptEvents.addLast(event);
													break skillLoop;
												}
											}
										}
									} else {
										event = new ScriptEvent();
										event.widget = widget;
										event.script = widget.stringParams;
										Client.scriptEvents.addLast(event);
									}

									widget.lastSkillCount = -1093915089 * Client.buttonCount;
								}

								// Same ring scheme again, driven by scrollCount, scrollBuffer and
								// the resetValues filter.
								if(null != widget.modelParams && Client.scrollCount * 1898343623 > widget.lastItemCount * 1060371277) {
									if(null != widget.resetValues && Client.scrollCount * 1898343623 - widget.lastItemCount * 1060371277 <= 32) {
										itemLoop:
										for(int n = widget.lastItemCount * 1060371277; n < Client.scrollCount * 1898343623; ++n) {
											int key = Client.scrollBuffer[n & 0x1f];

											for(int k = 0; k < widget.resetValues.length; ++k) {
												if(key == widget.resetValues[k]) {
													event = new ScriptEvent();
													event.widget = widget;
													event.script = widget.modelParams;
													Client.scriptEvents.addLast(event);
													break itemLoop;
												}
											}
										}
									} else {
										event = new ScriptEvent();
										event.widget = widget;
										event.script = widget.modelParams;
										Client.scriptEvents.addLast(event);
									}

									widget.lastItemCount = Client.scrollCount * -1003342237;
								}

								// All six counters are compared against the one lastVarpCount.
								// That value is then replaced from field1110, so each listener
								// fires at most once per pass.
								if(Client.eventCountA * 1322701291 > widget.lastVarpCount * 1906865737 && null != widget.sizeParams) {
									event = new ScriptEvent();
									event.widget = widget;
									event.script = widget.sizeParams;
									Client.scriptEvents.addLast(event);
								}

								if(Client.eventCountB * -607080357 > widget.lastVarpCount * 1906865737 && null != widget.targetParams) {
									event = new ScriptEvent();
									event.widget = widget;
									event.script = widget.targetParams;
									Client.scriptEvents.addLast(event);
								}

								if(Client.eventCountC * -1291277083 > widget.lastVarpCount * 1906865737 && null != widget.menuParams) {
									event = new ScriptEvent();
									event.widget = widget;
									event.script = widget.menuParams;
									Client.scriptEvents.addLast(event);
								}

								if(Client.eventCountD * 93707811 > widget.lastVarpCount * 1906865737 && null != widget.hoverParams) {
									event = new ScriptEvent();
									event.widget = widget;
									event.script = widget.hoverParams;
									Client.scriptEvents.addLast(event);
								}

								if(Client.eventCountE * 1504440793 > widget.lastVarpCount * 1906865737 && null != widget.extraParams) {
									event = new ScriptEvent();
									event.widget = widget;
									event.script = widget.extraParams;
									Client.scriptEvents.addLast(event);
								}

								if(Client.eventCountF * -548909129 > widget.lastVarpCount * 1906865737 && null != widget.groupParams) {
									event = new ScriptEvent();
									event.widget = widget;
									event.script = widget.groupParams;
									Client.scriptEvents.addLast(event);
								}

								widget.lastVarpCount = Client.field1110 * 1665050845;
								// One event is queued per buffered key, and each carries that
								// key's code and character.
								if(null != widget.ownerParams) {
									for(int n = 0; n < InterfaceState.defaultFont.keyCount * -872158159; ++n) {
										event = new ScriptEvent();
										event.widget = widget;
										event.keyCode = 446857285 * InterfaceState.defaultFont.keyCodes[n];
										event.keyChar = InterfaceState.defaultFont.keyChars[n] * -2101958625;
										event.script = widget.ownerParams;
										Client.scriptEvents.addLast(event);
									}
								}
							}
						}

						if(!widget.decoded) {
							// This continue also skips the scrollbar and child recursion, so while
							// a drag, dialog or overlay is active, nothing under an undecoded
							// widget is processed.
							if(null != Client.draggingWidget || Client.pendingDialog != null || OverlayHolder.overlay.isOpen(1896592722)) {
								continue;
							}

							// A non-negative hashKeyD redirects mouse-over to the widget at that
							// index in the same array.
							if((widget.hashKeyD * -1918189955 >= 0 || 0 != widget.thickness * 1825970299) && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
								if(widget.hashKeyD * -1918189955 >= 0) {
									DialogSprite.mouseOverWidget = widgets[widget.hashKeyD * -1918189955];
								} else {
									DialogSprite.mouseOverWidget = widget;
								}
							}

							if(widget.type * 326800337 == 2 && inBounds) {
								InterfaceState.defaultFont.dragging = true;
							}

							if(widget.type * 326800337 == 8 && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
								ActiveWidgetHolder.activeWidget = widget;
							}

							// A scrollbar is handled only when content height exceeds the widget
							// height. Its x is the widget's right edge.
							if(widget.rotateY * 1311416173 > widget.height * -387732429) {
								if(inBounds && TextHitArea.TYPE_4 == InterfaceState.defaultFont.state) {
									InterfaceState.defaultFont.holding = true;
									ScrollHandler.setCurrentTarget(widget, (byte)-91);
								}

								AlphaBlitter2.handleScrollbarDrag(widget, x + 2097201213 * widget.offsetZ, y, widget.height * -387732429, widget.rotateY * 1311416173, mouseX, mouseY, 1895366324);
							}
						}

						// Children are found twice: once in the same array by parent id, and once
						// in the widget's own children array. Both calls get this widget's clipped
						// rectangle, and an origin shifted back by its rotation and clipType
						// values.
						if(widget.type * 326800337 == 0) {
							int uid = widget.hashSeedA;
							int shadowX = widget.rotation;
							int shadowY = widget.clipType;
							drawWidgetTree(widgets, uid * 195108551, left, top, right, bottom, x - 1257224063 * shadowX, y - -1569888945 * shadowY, 1078732864);
							if(null != widget.children) {
								drawWidgetTree(widget.children, 195108551 * widget.hashSeedA, left, top, right, bottom, x - widget.rotation * 1257224063, y - widget.clipType * -1569888945, 321780463);
							}

							// A hook cached under this widget's id is rendered inside the same
							// clipped rectangle at the widget's origin.
							Hook hook = (Hook)Client.hookCache.get(195108551 * widget.hashSeedA);
							if(hook != null) {
								// A mode 0 hook under the mouse aborts the active script events and
								// restarts the menu from Cancel, as a no-click-through widget does.
								if(0 == 1261554991 * hook.state && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom && !OverlayHolder.overlay.isOpen(1896592722)) {
									LinkNode first = Client.scriptEvents.getFirst();

									ScriptEvent event;
									for(event = (ScriptEvent)first; event != null; event = (ScriptEvent)Client.scriptEvents.getNext()) {
										if(event.active) {
											event.unlink();
											event.widget.hovering = false;
										}
									}

									if(0 == Settings.clickMode * 2016619775) {
										Client.draggingWidget = null;
										Client.targetWidget = null;
									}

									if(ModifierState.isNotBusy(82165395)) {
										OverlayHolder.overlay.reset(-182524501);
									}
								}

								ClipRenderer.renderClipped(hook.id * -1461337445, left, top, right, bottom, x, y, (byte)1);
							}
						}
					}
				}
			}
		}

	}
}
