/*
 * Defines four constant Indexed instances built from 0 to 3 and three static helpers: a coordinate
 * packer, an interpreter for widget-configuration script opcodes, and a bounds-checked read of
 * Client.npcIndices. executeScriptOp takes its operands from shared arrays: ints from
 * WorldRenderer.sceneFlags and strings from WorldRenderer.sceneTexts. The positions it reads from
 * are WorldRenderer.sceneCount and ColorFormatter.stringStackSize, and each read adjusts them. The
 * order of values in those arrays must therefore match what each opcode consumes.
 */
package client;

import com.battlescape.oldscape.android.R;

public class PasswordSprite implements Indexed {

	public static final PasswordSprite TYPE_TWO;
	public static final PasswordSprite TYPE_THREE;
	public static final PasswordSprite TYPE_ZERO;
	public static Sprite cachedStore;
	public static SpriteFrame[] cachedEntries;
	public static final PasswordSprite TYPE_ONE;
	/**
	 * Stores the constructor argument multiplied by a constant; getValue returns it multiplied by
	 * a second constant, not as stored.
	 */
	public int value;

	static {
		TYPE_ZERO = new PasswordSprite(0);
		TYPE_ONE = new PasswordSprite(1);
		TYPE_TWO = new PasswordSprite(2);
		TYPE_THREE = new PasswordSprite(3);
	}

	PasswordSprite(int value) {
		this.value = value * -1804954015;
	}

	@Override
	public int getValue(int garbage) {
		return value * 1587842465;
	}

	/**
	 * (x + 1) * 64 maps -1..1 onto 0..128, and half of width is added; the y part is built the
	 * same way with height and shifted left 8 before the OR. Example: x = y = 0 with width =
	 * height = 0 gives 64 | (64 << 8) = 16448, truncated to short.
	 */
	public static short packCoordinates(float x, float y, int width, int height, int extra) {
		return (short) ((width >> 1) + (int) ((x + 1.0F) * 64.0F) | (height >> 1) + (int) ((1.0F + y) * 64.0F) << 8);
	}

	/**
	 * Returns 1 when it handles the opcode and 2 for any opcode it does not handle. Opcodes 1350,
	 * 1352 and 1354 throw RuntimeException when their slot number is outside 1 to 10.
	 */
	public static int executeScriptOp(int opcode, ScriptContext context, boolean isStatic, int garbage) {
		// Opcodes of 2000 and up first read the id of the target widget
		Widget widget;
		boolean isStaticCall;

		// Subtracting 1000 lets both ranges share the handlers below; for example, 2300 runs as
		// 1300. isStaticCall is true only on the preset-widget path, and it decides how opcode
		// 1350 reads its byte pairs.
		if (opcode >= 2000) {
			opcode -= 1000;
			widget = ScaledBlitter2.getDefinition(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)], 729133584);
			isStaticCall = false;
		} else {
			Widget target = isStatic ? WidgetVisibility.sharedResource : WorldRenderer.widgetProvider;
			isStaticCall = true;
			widget = target;
		}

		if (opcode == 1300) { // Set widget action
			// The slot operand is 1-based, so 1 becomes slot 0 and 10 becomes slot 9. With an
			// out-of-range value such as 11, the string operand is still consumed below so the
			// string position stays in step.
			opcode = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] - 1;

			if (opcode >= 0 && opcode <= 9) {
				widget.setAction(opcode, WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)], -1012934310);
				return 1;
			}

			ColorFormatter.stringStackSize += 2049053285;
			return 1;
		}

		if (opcode == 1301) { // Set widget parent
			// One adjustment covers two int operands; the entry at the new position and the one
			// after it are both passed to WidgetLookup.getWidget.
			WorldRenderer.sceneCount += 2126671026;
			widget.parent = WidgetLookup.getWidget(WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751],
					WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1], -475578207);
			return 1;
		}

		if (opcode == 1302) { // Configure widget stackability
			widget.stackable = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			return 1;
		}

		if (opcode == 1303) { // Configure widget cost
			widget.cost = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] * 1458012939;
			return 1;
		}

		if (opcode == 1304) { // Configure widget stock
			widget.stock = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] * -559963627;
			return 1;
		}

		if (opcode == 1305) { // Set widget title
			widget.title = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			return 1;
		}

		if (opcode == 1306) { // Set widget examine text
			widget.examine = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			return 1;
		}

		if (opcode == 1307) { // Clear widget actions
			widget.actions = null;
			return 1;
		}

		if (opcode == 1308) { // Configure widget outline
			widget.hasOutline = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1;
			return 1;
		}

		if (opcode == 1350) { // Set widget ops
			byte[] argumentBytes = null;
			byte[] operationBytes = null;

			if (isStaticCall) { // Read up to five byte pairs, ending at a negative value
				WorldRenderer.sceneCount += 2043420538;

				int offset = 0;

				while (true) {
					// offset counts int entries two at a time. The scan stops after ten entries or
					// at the first negative entry in a pair's first position. Example: entries 3,
					// 4, -1 stop at offset 2 and yield one pair with argument 3 and operation 4.
					if (offset >= 10 || WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + offset] < 0) {
						if (offset > 0) {
							argumentBytes = new byte[offset / 2];
							operationBytes = new byte[offset / 2];

							// Fills from the last pair down; each even entry goes to argumentBytes
							// and the entry after it to operationBytes, both truncated to byte.
							for (offset -= 2; offset >= 0; offset -= 2) {
								argumentBytes[offset / 2] = (byte) WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + offset];
								operationBytes[offset / 2] = (byte) WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + offset + 1];
							}
						}
						break;
					}

					offset += 2;
				}
			} else {
				// The non-static path always reads exactly one pair, from two consecutive entries.
				WorldRenderer.sceneCount += 2126671026;
				argumentBytes = new byte[]{(byte) WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751]};
				operationBytes = new byte[]{(byte) WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]};
			}

			// A 1-based slot follows the pairs; outside 1 to 10 this opcode throws, unlike 1300,
			// which discards the value.
			opcode = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] - 1;

			if (opcode >= 0 && opcode <= 9) {
				GameMode.setChunk(widget, opcode, argumentBytes, operationBytes, -1983848282);
				return 1;
			}

			throw new RuntimeException();
		} else if (opcode == 1351) { // Append widget op
			WorldRenderer.sceneCount += 2126671026;
			byte[] argumentBytes = new byte[]{(byte) WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751]};
			byte[] operationBytes = new byte[]{(byte) WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1]};
			// Uses the fixed slot 10, outside the 0 to 9 range reachable through 1350.
			GameMode.setChunk(widget, 10, argumentBytes, operationBytes, 231434344);
			return 1;
		} else if (opcode == 1352) { // Set widget slot
			// One adjustment covers three int operands: a 1-based slot, then two values passed
			// unchanged to ScrollHandler.setSlot.
			WorldRenderer.sceneCount -= 1104960757;
			opcode = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] - 1;
			int iconOrTarget = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			int actionOrItem = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2];

			if (opcode >= 0 && opcode <= 9) {
				ScrollHandler.setSlot(widget, opcode, iconOrTarget, actionOrItem, R.attr.tabPaddingTop);
				return 1;
			}

			throw new RuntimeException();
		} else if (opcode == 1353) { // Set widget icon
			// Both operands go to the fixed slot 10 with no range check.
			opcode = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			int table = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			ScrollHandler.setSlot(widget, 10, opcode, table, R.attr.tabPaddingTop);
			return 1;
		} else if (opcode == 1354) { // Mark widget slot for update
			WorldRenderer.sceneCount += 1063335513;
			// The slot is 1-based, as in 1300, but an out-of-range value throws.
			opcode = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] - 1;

			if (opcode >= 0 && opcode <= 9) {
				ScriptEvent.markSlotDirty(widget, opcode, (byte) 4);
				return 1;
			}

			throw new RuntimeException();
		} else if (opcode == 1355) { // Mark widget icon for update
			// Reads no operands and always marks slot 10.
			ScriptEvent.markSlotDirty(widget, 10, (byte) 24);
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Returns -1 instead of throwing for a negative index or one at or past the array length; for
	 * example, index = length gives -1.
	 */
	public static int lookupIndex(int index, int garbage) {
		return index >= 0 && index < Client.npcIndices.length ? Client.npcIndices[index] : -1;
	}
}
