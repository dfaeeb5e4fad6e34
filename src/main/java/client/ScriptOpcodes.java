/*
 * Executes a group of script opcodes in the 6500s against two shared stacks. Ints live in
 * WorldRenderer.sceneFlags, sized by sceneCount, and strings live in WorldRenderer.sceneTexts,
 * sized by ColorFormatter.stringStackSize. Arguments are popped from these stacks and results are
 * pushed onto them. Several opcodes push a six-value record from a looked-up entry, or fixed
 * defaults when none is found. Others read typed params from definitions or drive the platform's
 * soft keyboard. The method returns 1 when it handled the opcode and 2 otherwise.
 */
package client;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;

public class ScriptOpcodes {
	/**
	 * Throws an Error, so the class cannot be instantiated.
	 */
	ScriptOpcodes() throws Throwable {
		Error error = new Error();
		throw error;
	}

	// Stack sizes are stored scaled; each push or pop moves them by one scaled step.
	public static int executeOpcode(int opcode, ScriptContext context, boolean flag, byte junk) {
		// falseFlag and the three zero bytes supply the false or 0 results in the conditional
		// expressions below.
		boolean falseFlag = false;
		byte inactiveValue = 0;
		byte hiddenValue = 0;
		byte failedValue = 0;
		int result;
		if(opcode == 6500) {
			// Pushes 1 when LoginScreenState.loadTable returns true, else 0. The size moves first
			// and the value lands one slot below the new size, which is the push pattern used
			// throughout.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = LoginScreenState.loadTable((byte)75) ? 1 : failedValue;
			result = 1;
		} else {
			PacketBuffer2 entry;
			if(opcode == 6501) {
				// Pushes a record for the entry from RenderMode.loadConfig. The ints offsetX,
				// flags, ownerId and parentId go onto the int stack, and name and label go onto
				// the string stack.
				entry = RenderMode.loadConfig(503809015);
				if(entry != null) {
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.offsetX * 1478449963;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.flags * -484363461;
					// The two stacks are independent. Only the order within each stack matters to
					// a reader, so name sits between flags and ownerId only in the source order.
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = entry.name;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.ownerId * -228312645;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.parentId * -2101040623;
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = entry.label;
				} else {
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
				}

				result = 1;
			} else if(opcode == 6502) {
				// Builds the same record as 6501, with the entry taken from
				// ServerEntry.takeFromPool.
				entry = ServerEntry.takeFromPool(2136036538);
				if(entry != null) {
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.offsetX * 1478449963;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.flags * -484363461;
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = entry.name;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.ownerId * -228312645;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.parentId * -2101040623;
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = entry.label;
				} else {
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
					WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
				}

				result = 1;
			} else {
				int firstArg;
				if(opcode == 6506) {
					// Pops an id: the size moves back, then the old top is read. The loop below
					// picks the first child whose offsetX equals that id.
					firstArg = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
					entry = null;

					// idCounter bounds the scan, so slots in children beyond it are never
					// examined.
					for(int i = 0; i < -1063384913 * PacketBuffer2.idCounter; ++i) {
						if(firstArg == PacketBuffer2.children[i].offsetX * 1478449963) {
							entry = PacketBuffer2.children[i];
							break;
						}
					}

					if(entry != null) {
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.offsetX * 1478449963;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.flags * -484363461;
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = entry.name;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.ownerId * -228312645;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.parentId * -2101040623;
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = entry.label;
					} else {
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
					}

					// Returning here gives the same result of 1 as the other handled branches.
					return 1;
				}

				if(opcode == 6507) {
					// Pops four ints in one move and reads them bottom-up, so the first argument
					// is the one pushed earliest. The second and fourth arguments become true only
					// when they equal exactly 1.
					WorldRenderer.sceneCount -= 41625244;
					firstArg = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
					boolean secondArg = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1] == 1;
					int thirdArg = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2];
					boolean fourthArg = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 3] == 1;
					DefaultHolder.sortTable(firstArg, secondArg, thirdArg, fourthArg, -1451897726);
					result = 1;
				} else if(opcode == 6511) {
					// Pops an index. A negative or too-large index pushes the default record
					// instead of failing; with idCounter 3, for example, index 3 takes the default
					// branch.
					int index = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
					if(index >= 0 && index < -1063384913 * PacketBuffer2.idCounter) {
						entry = PacketBuffer2.children[index];
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.offsetX * 1478449963;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.flags * -484363461;
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = entry.name;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.ownerId * -228312645;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = entry.parentId * -2101040623;
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = entry.label;
					} else {
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = "";
					}

					result = 1;
				} else if(opcode == 6512) {
					// Pops one int. Only the value 1 passes true, and any other value passes
					// false.
					OverlayHolder.overlay.setExamineEnabled(WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751] == 1 ? true : falseFlag, 1650839353);
					result = 1;
				} else {
					ResourceProvider resource;
					if(opcode == 6513) {
						// Pops two ints: the definition id from the lower slot, then the param id
						// from the slot above it.
						WorldRenderer.sceneCount += 2126671026;
						firstArg = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
						int paramId = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
						resource = RasterHelper.findResource(paramId, (byte)1);
						// The param's resource decides the result type. Either a string is pushed
						// with resource.label as the second argument, or an int is pushed with the
						// resource's spriteId.
						if(resource.isSpecialType(-718668539)) {
							WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = SequenceLoader.getObjectDefinition(firstArg, -1603320523).getStringParam(paramId, resource.label, 15564934);
						} else {
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = SequenceLoader.getObjectDefinition(firstArg, 1546053895).getIntParam(paramId, resource.spriteId * -1723340573, -1394900784);
						}

						result = 1;
					} else if(opcode == 6514) {
						// Works the same way as 6513, but reads the param from
						// UsernameHistory.loadActorType.
						WorldRenderer.sceneCount += 2126671026;
						firstArg = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
						int paramId = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
						resource = RasterHelper.findResource(paramId, (byte)1);
						if(resource.isSpecialType(903224813)) {
							WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = UsernameHistory.loadActorType(firstArg, (byte)8).getStringParam(paramId, resource.label, 478292758);
						} else {
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = UsernameHistory.loadActorType(firstArg, (byte)8).getIntParam(paramId, resource.spriteId * -1723340573, 400069591);
						}

						result = 1;
					} else if(opcode == 6515) {
						// Works the same way as 6513, but reads the param from
						// ItemLoader.getItemDefinition.
						WorldRenderer.sceneCount += 2126671026;
						firstArg = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
						int paramId = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
						resource = RasterHelper.findResource(paramId, (byte)1);
						if(resource.isSpecialType(979202003)) {
							WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = ItemLoader.getItemDefinition(firstArg, 2131929916).getStringParam(paramId, resource.label, 1066875424);
						} else {
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = ItemLoader.getItemDefinition(firstArg, 2093516208).getIntParam(paramId, resource.spriteId * -1723340573, -824782851);
						}

						result = 1;
					} else if(opcode == 6516) {
						// Works the same way as 6513, but uses getStringField and getIntField on
						// InputUtils.getCachedDefinition.
						WorldRenderer.sceneCount += 2126671026;
						firstArg = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
						int paramId = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
						resource = RasterHelper.findResource(paramId, (byte)1);
						if(resource.isSpecialType(-1156946736)) {
							WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = InputUtils.getCachedDefinition(firstArg, (byte)85).getStringField(paramId, resource.label, 2021725471);
						} else {
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = InputUtils.getCachedDefinition(firstArg, (byte)(-69)).getIntField(paramId, resource.spriteId * -1723340573, -1804167156);
						}

						result = 1;
					} else if(opcode == 6518) {
						// Pushes 1 when the platform's active flag is set, else 0.
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Client.engine.getPlatform((byte) 1).active ? 1 : 0;
						result = 1;
					} else if(opcode == 6519) {
						// Masking with 3 keeps the low two bits, so the pushed value is 0 to 3. A
						// code of 6, for example, pushes 2.
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Client.engine.getPlatform((byte) 1).getCode((byte)(-51)) & 3;
						result = 1;
					} else if(opcode != 6520 && opcode != 6522) {
						KeyboardFormController form;
						if(opcode == 6521) {
							Client.engine.getPlatform((byte) 1).stopKeyboard(1647235110);
							result = 1;
						} else if(opcode == 6523) {
							// The keyboard form is created before any arguments are popped. The
							// string comes off its stack first, then the int limit.
							form = Client.engine.getPlatform((byte) 1).createKeyboard(1, -1789236997);
							String text = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
							// When ResourceRequest2.isWhitespaceOnly returns false, an
							// IllegalArgumentException leaves the method. By then the string has
							// been popped, but the int limit has not been popped and the form has
							// not been activated.
							if(!ResourceRequest2.isWhitespaceOnly(text, (byte)4)) {
								IllegalArgumentException exception = new IllegalArgumentException();
								throw exception;
							}

							form.setText(text, -1726869218);
							form.setFormLimit(WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], -411497413);
							form.activate(-1990722146);
							result = 1;
						} else if(opcode == 6524) {
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Client.engine.getPlatform((byte) 1).getSoftKeyboard((byte)1).getActiveIndex(0);
							result = 1;
						} else if(opcode == 6525) {
							// Pushes 1 when findActiveIndex returns anything other than -1, else
							// 0.
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Client.engine.getPlatform((byte) 1).getSoftKeyboard((byte)1).findActiveIndex((byte)(-17)) != -1 ? 1 : inactiveValue;
							result = 1;
						} else if(opcode == 6526) {
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Client.engine.getPlatform((byte) 1).hasKeyboard(1193688256) ? 1 : hiddenValue;
							result = 1;
						} else {
							// Any unmatched opcode returns 2 and leaves both stacks untouched.
							result = 2;
						}
					} else {
						// Handles 6520 and 6522. This works like 6523 but passes 2 to
						// createKeyboard and skips the whitespace check, keeping the same
						// string-then-int pop order.
						KeyboardFormController form = Client.engine.getPlatform((byte) 1).createKeyboard(2, -1913696781);
						String text = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
						form.setText(text, -1726869218);
						form.setFormLimit(WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], -190915342);
						form.activate(1006444858);
						result = 1;
					}
				}
			}
		}

		return result;
	}
}
