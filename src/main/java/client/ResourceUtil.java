/*
 * Runs a script attached to a ScriptEvent on a small stack machine, and also orders BaseNode
 * entries as a comparator. runScript picks the script, fills its locals from the event's
 * arguments, then fetches one opcode at a time. Opcodes below 100 are handled here against static
 * int and string stacks held in WorldRenderer and ColorFormatter. Higher opcodes go to
 * ScriptOpcodeHandler. Calls save the current frame in WorldRenderer.objectData and returns
 * restore it, so any other code that touches these statics during a run shares that state.
 */
package client;

import com.battlescape.oldscape.android.R;

public class ResourceUtil extends ComparatorChain {

	/**
	 * maxOps caps the number of instructions across nested calls. Going past it throws, and the
	 * catch block below reports that like any other failure.
	 */
	public static void runScript(ScriptEvent event, int maxOps, byte unused) {
		Object[] args = event.script;
		ScriptContext script;
		// When the event is texture-cache based, args[0] is a TextureCache whose index selects a
		// widget, and that widget's icon and layer pick the script. Otherwise args[0] is an
		// Integer script id.
		if (Buffer.usesTextureCache(-671136687 * event.argCount, (byte)0)) {
			TextureCacheHolder.textureCache = (TextureCache) args[0];
			InterfaceData widget = ScreenLayout.getWidget(560095175 * TextureCacheHolder.textureCache.index, R.attr.textAppearanceHeadline2);
			script = ClientUtils.findCachedFile(event.argCount * -671136687, widget.iconId * -1575615661, widget.layerId * -611058355, 1625257200);
		} else {
			script = AbstractRasterizer.loadSprite((Integer) args[0], 2141696868);
		}

		// A missing script makes the event a silent no-op. The stack counters and frame depth are
		// reset only after this check.
		if (script != null) {
			WorldRenderer.sceneCount = 0;
			ColorFormatter.stringStackSize = 0;
			// The widget ops without a widget id (1xxx) act on the widget whose event runs.
			WorldRenderer.widgetProvider = event.widget;
			int[] opcodes = script.opcodes;
			int[] operands = script.operands;
			int opcode = -1;
			WorldRenderer.sceneNameCount = 0;
			WorldRenderer.didShake = false;

			try {
				WorldRenderer.sceneIds = new int[-1737357581 * script.intLocalCount];
				WorldRenderer.sceneNames = new String[-1488033281 * script.stringLocalCount];
				int intIndex = 0;
				int stringIndex = 0;

				// placeholder values in the arguments are replaced by the event's own values
				for(int argIndex = 1; argIndex < args.length; ++argIndex) {
					if (args[argIndex] instanceof Integer) {
						int value = (Integer)args[argIndex];
						// A value that matches none of these placeholders is stored unchanged. A
						// widget-based placeholder becomes -1 when the event has no widget or drag
						// target.
						if (value == -2147483647) {
							value = 505603151 * event.dragX;
						}

						if (value == -2147483646) {
							value = event.arg * -1563597657;
						}

						if (value == -2147483645) {
							if (event.widget != null) {
								value = event.widget.hashSeedA * 195108551;
							} else {
								value = -1;
							}
						}

						if (value == -2147483644) {
							value = event.opIndex * 695309977;
						}

						if (value == -2147483643) {
							if (event.widget != null) {
								value = -687847695 * event.widget.hashSeedB;
							} else {
								value = -1;
							}
						}

						if (value == -2147483642) {
							if (event.dragTarget != null) {
								value = 195108551 * event.dragTarget.hashSeedA;
							} else {
								value = -1;
							}
						}

						if (value == -2147483641) {
							if (event.dragTarget != null) {
								value = event.dragTarget.hashSeedB * -687847695;
							} else {
								value = -1;
							}
						}

						if (value == -2147483640) {
							value = 1534628493 * event.keyCode;
						}

						if (value == -2147483639) {
							value = event.keyChar * -2022779937;
						}

						WorldRenderer.sceneIds[intIndex] = value;
						++intIndex;
					} else if (args[argIndex] instanceof String) {
						String text = (String)args[argIndex];
						// The literal text "event_opbase" is swapped for the event's target widget
						// text; every other string passes through.
						if (text.equals("event_opbase")) {
							text = event.targetWidget;
						}

						WorldRenderer.sceneNames[stringIndex] = text;
						++stringIndex;
					}
				}

				WorldRenderer.frameCount = event.eventType * -1531619021;
				int opCount = 0;
				int pc = -1;

				while(true) {
					++opCount;
					// opCount counts every fetched instruction, including those in called scripts,
					// so looping scripts end in an exception rather than hanging.
					if (opCount > maxOps) {
						throw new RuntimeException();
					}

					// pc starts at -1 and is pre-incremented, so a jump that adds n to pc resumes
					// at pc + n + 1. For example, at pc 5 with operand 3, the next instruction run
					// is at 9.
					++pc;
					opcode = opcodes[pc];
					if (opcode < 100) {
						if (opcode == 0) {
							// Pushes the operand itself onto the int stack.
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = operands[pc];
							continue;
						}

						if (opcode == 1) {
							int index = operands[pc];
							WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = SideIconsSprite.intBufferB[index];
							continue;
						}

						if (opcode == 2) {
							int index = operands[pc];
							// Pops into the shared int buffer, then calls CameraPitch.refresh with
							// the same index.
							SideIconsSprite.intBufferB[index] = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
							CameraPitch.refresh(index, (byte)1);
							continue;
						}

						if (opcode == 3) {
							WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = script.stringConstants[pc];
							continue;
						}
					} else {
						// opcodes from 100 up are handled outside the core interpreter
						switch(ScriptOpcodeHandler.executeOpcode(opcode, script, script.operands[pc] == 1, 404591414)) {
						case 0:
							return;
						case 1:
							break;
						case 2:
							throw new IllegalStateException();
						}
						continue;
					}

					// Opcodes 7 to 10, 31 and 32 pop two ints and jump only when the comparison
					// holds. The deeper of the two values is on the left of the test.
					if (opcode == 6) {
						pc += operands[pc];
					} else if (opcode == 7) {
						WorldRenderer.sceneCount += 2126671026;
						if (WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] != WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751]) {
							pc += operands[pc];
						}
					} else if (opcode == 8) {
						WorldRenderer.sceneCount += 2126671026;
						if (WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] == WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751]) {
							pc += operands[pc];
						}
					} else if (opcode == 9) {
						WorldRenderer.sceneCount += 2126671026;
						if (WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] < WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]) {
							pc += operands[pc];
						}
					} else if (opcode == 10) {
						WorldRenderer.sceneCount += 2126671026;
						if (WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] > WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]) {
							pc += operands[pc];
						}
					} else if (opcode == 21) {
						// At frame depth zero a return ends runScript itself. Otherwise execution
						// resumes after the saved call instruction, because the restored pc is
						// pre-incremented.
						if (WorldRenderer.sceneNameCount * -660782769 == 0) {
							return;
						}

						// return to the calling script's saved frame
						ConfigEntry frame = WorldRenderer.objectData[(WorldRenderer.sceneNameCount -= 898971055) * -660782769];
						script = frame.dataSource;
						opcodes = script.opcodes;
						operands = script.operands;
						pc = frame.count * -1384386791;
						WorldRenderer.sceneIds = frame.param;
						WorldRenderer.sceneNames = frame.name;
					} else if (opcode == 25) {
						// Pushes the value that ScrollSprite.resolveIndex gives for the operand.
						// Opcode 27 pops a value and passes it to RandomCallable.setPackedField
						// under the operand.
						WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = ScrollSprite.resolveIndex(operands[pc], -350375519);
					} else if (opcode == 27) {
						RandomCallable.setPackedField(operands[pc], WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], 2070901290);
					} else if (opcode == 31) {
						WorldRenderer.sceneCount += 2126671026;
						if (WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] <= WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]) {
							pc += operands[pc];
						}
					} else if (opcode == 32) {
						WorldRenderer.sceneCount += 2126671026;
						if (WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] >= WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]) {
							pc += operands[pc];
						}
					} else if (opcode == 33) {
						// Opcodes 33 to 36 move values between the stacks and the current frame's
						// locals, indexed by the operand.
						WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = WorldRenderer.sceneIds[operands[pc]];
					} else if (opcode == 34) {
						WorldRenderer.sceneIds[operands[pc]] = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
					} else if (opcode == 35) {
						WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = WorldRenderer.sceneNames[operands[pc]];
					} else if (opcode == 36) {
						WorldRenderer.sceneNames[operands[pc]] = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
					} else if (opcode == 37) {
						int count = operands[pc];
						// Drops count strings as a block, joins them starting at the new top, and
						// pushes the result. For example, "a", "b", "c" with count 3 become one
						// string on the stack.
						ColorFormatter.stringStackSize -= -2049053285 * count;
						String joined = TextureCache.joinStrings(WorldRenderer.sceneTexts, ColorFormatter.stringStackSize * -922570605, count, 2107612882);
						WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = joined;
					} else if (opcode == 38) {
						// Opcodes 38 and 39 discard the top int or the top string without reading
						// it.
						WorldRenderer.sceneCount += 1063335513;
					} else if (opcode == 39) {
						ColorFormatter.stringStackSize += 2049053285;
					} else if (opcode == 40) {
						// call another script: its arguments come off the stacks, the current frame is saved
						int scriptId = operands[pc];
						ScriptContext called = AbstractRasterizer.loadSprite(scriptId, 2142878111);
						int[] intLocals = new int[-1737357581 * called.intLocalCount];
						String[] stringLocals = new String[-1488033281 * called.stringLocalCount];

						int i;
						// Arguments are copied from the top of the stacks in order, so the deepest
						// one becomes local 0. With two int arguments, local 0 is the value below
						// the top and local 1 is the top.
						for(i = 0; i < called.intArgCount * -886569279; ++i) {
							intLocals[i] = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 - called.intArgCount * -886569279 + i];
						}

						for(i = 0; i < called.stringArgCount * 1720878883; ++i) {
							stringLocals[i] = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605 - 1720878883 * called.stringArgCount + i];
						}

						// The arguments are removed from the stacks only after copying, then the
						// caller's script, pc and locals are saved as a frame before control
						// switches to the called script.
						WorldRenderer.sceneCount -= -544739097 * called.intArgCount;
						ColorFormatter.stringStackSize -= -1710606031 * called.stringArgCount;
						ConfigEntry frame = new ConfigEntry();
						frame.dataSource = script;
						frame.count = -2062287575 * pc;
						frame.param = WorldRenderer.sceneIds;
						frame.name = WorldRenderer.sceneNames;
						WorldRenderer.objectData[(WorldRenderer.sceneNameCount += 898971055) * -660782769 - 1] = frame;
						opcodes = called.opcodes;
						operands = called.operands;
						pc = -1;
						WorldRenderer.sceneIds = intLocals;
						WorldRenderer.sceneNames = stringLocals;
						script = called;
					} else {
						String text;
						if (opcode == 42) {
							// Opcodes 42 and 43 read and write ints in
							// ThreadManager.persistentStore, keyed by the operand.
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = ThreadManager.persistentStore.getInt(operands[pc], 557147866);
						} else if (opcode == 43) {
							PersistentStore store = ThreadManager.persistentStore;
							int key = operands[pc];
							store.setInt(key, WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], 655206225);
						} else if (opcode == 44) {
							// the upper half of the operand is the array id, the lower half its element type
							int arrayId = operands[pc] >> 16;
							int typeOperand = operands[pc];
							int size = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
							// Sizes outside 0 to 5000 abort the script. sceneCounters records the
							// size that opcodes 45 and 46 later check indices against.
							if (size < 0 || size > 5000) {
								throw new RuntimeException();
							}

							WorldRenderer.sceneCounters[arrayId] = size;
							// Element type 105 fills the array with 0, and every other type fills
							// it with -1.
							int fill = (typeOperand & 0xffff) == 105 ? 0 : -1;

							for(int i = 0; i < size; ++i) {
								WorldRenderer.tileData[arrayId][i] = fill;
							}
						} else if (opcode == 45) {
							int arrayId = operands[pc];
							int index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
							// Reads are bounds-checked against the recorded size, not the backing
							// array's length.
							if (index < 0 || index >= WorldRenderer.sceneCounters[arrayId]) {
								throw new RuntimeException();
							}

							WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = WorldRenderer.tileData[arrayId][index];
						} else if (opcode == 46) {
							int arrayId = operands[pc];
							// Pops two ints at once: the deeper one is the index and the top one
							// is the value stored.
							WorldRenderer.sceneCount += 2126671026;
							int index = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
							if (index < 0 || index >= WorldRenderer.sceneCounters[arrayId]) {
								throw new RuntimeException();
							}

							WorldRenderer.tileData[arrayId][index] = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
						} else if (opcode == 47) {
							text = ThreadManager.persistentStore.getSlotName(operands[pc], 1535275345);
							// A missing slot name is replaced by Labels.nullText, so the string
							// stack never receives null from this opcode.
							if (text == null) {
								text = Labels.nullText;
							}

							WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = text;
						} else if (opcode == 48) {
							ThreadManager.persistentStore.setSlotName(operands[pc], WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605], (byte)-70);
						} else if (opcode == 49) {
							text = ThreadManager.persistentStore.getString(operands[pc], -57309063);
							WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = text;
						} else if (opcode == 50) {
							ThreadManager.persistentStore.setString(operands[pc], WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605], -113667874);
						} else {
							// Any opcode below 100 that no branch handles ends up here and fails
							// the run.
							if (opcode != 60) {
								throw new IllegalStateException();
							}

							// The popped value is looked up in the operand's switch table. On a
							// match pc moves by the node's slot, and with no match execution falls
							// through to the next instruction.
							IndexedNode node = (IndexedNode)script.switchTables[operands[pc]].findNode(WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751]);
							if (node != null) {
								pc += node.slot;
							}
						}
					}
				}
			} catch (Exception exception) {
				// The message lists the failing script's key, then each caller's key from the
				// innermost frame outward, then the last opcode fetched.
				StringBuilder message = new StringBuilder(30);
				message.append("");
				message.append(script.key).append(" ");

				for(int i = -660782769 * WorldRenderer.sceneNameCount - 1; i >= 0; --i) {
					message.append("").append(WorldRenderer.objectData[i].dataSource.key).append(" ");
				}

				message.append("").append(opcode);
				ChannelNode.reportError(message.toString(), exception, (byte)-43);
			} finally {
				// Runs on normal return and after errors alike. If the script set didShake,
				// pending messages are cleared while areCachedTexturesOpaque is held true, and
				// then both flags are reset.
				if (WorldRenderer.didShake) {
					WorldRenderer.areCachedTexturesOpaque = true;
					TextureCache.clearPendingMessages((byte)125);
					WorldRenderer.areCachedTexturesOpaque = false;
					WorldRenderer.didShake = false;
				}

			}

		}
	}

	/**
	 * True sorts nodes by increasing sortValue, and false by decreasing sortValue.
	 */
	public boolean ascending;

	public ResourceUtil(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object first, Object second) {
		// Every element compared must be a BaseNode, or the cast throws ClassCastException.
		return this.compareBySortValue((BaseNode) first, (BaseNode) second, (byte)91);
	}

	/**
	 * Uses the difference of the sort values, negated for descending order, when both nodes have a
	 * nonzero world. If either world is zero, the result comes from compareNodes instead.
	 */
	public int compareBySortValue(BaseNode first, BaseNode second, byte unused) {
		// Sort values are compared only when both worlds are nonzero. Otherwise the order comes
		// from compareNodes.
		return first.world * 209482561 != 0 && second.world * 209482561 != 0 ? (this.ascending ? -1446537343 * first.sortValue - -1446537343 * second.sortValue : -1446537343 * second.sortValue - first.sortValue * -1446537343) : this.compareNodes(first, second, -1261186075);
	}
}
