/*
 * Routes a client-script opcode to the handler for its hundred-range and passes that handler's 1,
 * 0 or 2 back unchanged. Opcodes below 1000 are not routed and give 2. From 1000 to 2999 the
 * hundreds digit of opcode % 1000 picks the handler, so 1100 and 2100 both reach runTextOp. The
 * exception is 2600 to 2799, which are matched on their full hundreds first. From 3000 up the full
 * hundreds value picks the handler. The class keeps no state of its own.
 */
package client;

/**
 * Hands a client-script opcode of 100 or more to the handler of its range. Opcodes 2000 to 2999
 * that act on a widget named by an int argument go to the handler of the matching 1000-range
 * opcode, which folds them back itself. Each handler returns 1 when it has run the opcode, 0 when
 * the script must stop, and 2 when it does not know the opcode; opcodes no handler covers give 2.
 */
public class ScriptOpcodeHandler {

	/**
	 * The constructor always throws, so the class is never instantiated and only its static
	 * methods are used.
	 */
	ScriptOpcodeHandler() throws Throwable {
		throw new Error();
	}

	/**
	 * @param useShared true (the instruction's operand is 1) when the opcode acts on the shared
	 *     widget instead of the active one
	 */
	public static int executeOpcode(int opcode, ScriptContext script, boolean useShared, int dummy) {
		if (opcode < 1000) {
			return 2;
		}
		if (opcode < 3000) {
			// The full-hundreds match comes before the folded switch. Because of this, 2600
			// reaches the definition ops, while 1600 folds to case 6 and reaches
			// BackgroundRenderer.runIntOp.
			switch (opcode / 100) {
			case 26:
				return ConfigParser.runDefinitionOp(opcode, script, useShared, (short) 0);
			case 27:
				return ScriptInstruction.executeCoreOps(opcode, script, useShared, 0);
			}
			// 2000-2599 are the by-id forms of 1000-1599
			switch (opcode % 1000 / 100) {
			case 0:
				return ModelDefinition.executeScriptOp(opcode, script, useShared, (byte) 0);
			case 1:
				return runTextOp(opcode, useShared);
			case 2:
				return LocationTypeUtil.runWidgetCommand(opcode, script, useShared, 0);
			case 3:
				return PasswordSprite.executeScriptOp(opcode, script, useShared, 0);
			case 4:
				return AbstractScriptSink.runClientScript(opcode, script, useShared, 0);
			case 5:
				// Only 1500-1599 reach the var ops. 2500-2599 have no by-id form and give 2.
				return opcode < 2000 ? BlockTables.runVarOp(opcode, script, useShared, (byte) 0) : 2;
			case 6:
				return BackgroundRenderer.runIntOp(opcode, script, useShared, 0);
			default:
				return 2;
			}
		}
		// For example, 3105 / 100 = 31 goes to MapRegion. Hundreds with no case, such as 30, 32 or
		// 35, give 2.
		switch (opcode / 100) {
		case 31:
			return MapRegion.executeClientScript(opcode, script, useShared, 0);
		case 33:
			return ToggleState.runOpcode(opcode, script, useShared, 0);
		case 34:
			return BackgroundRenderer.runStringOp(opcode, script, useShared, 0);
		case 36:
			return GameMode.executeScriptCommand(opcode, script, useShared, (byte) 0);
		case 40:
			return ClientConfig.executeScriptOp(opcode, script, useShared, 0);
		case 41:
			return SyncProgress.executeStringOp(opcode, script, useShared, 0);
		case 42:
			return ScriptInstruction.executeStringOps(opcode, script, useShared, (byte) 0);
		case 50:
			return ConfigParser.runClientOp(opcode, script, useShared, 0);
		case 65:
			return ScriptOpcodes.executeOpcode(opcode, script, useShared, (byte) 0);
		case 66:
			return ScriptWidgetOps.executeWidgetOp(opcode, script, useShared, 0);
		default:
			return 2;
		}
	}

	/**
	 * Opcode 1100 (2100: the widget named by the int popped first): pops a string and makes it the
	 * text the widget shows, marking the widget for redraw when it changes. The other opcodes of
	 * the 1100 range are not known here (2).
	 */
	static int runTextOp(int opcode, boolean useShared) {
		// Only 1100 and 2100 pass this test, since 2100 % 1000 is also 100.
		if (opcode % 1000 != 100) {
			return 2;
		}
		Widget widget;
		if (opcode >= 2000) {
			// In the by-id form the widget is looked up by the id taken from the int stack
			// (sceneFlags), which moves that stack's index on.
			widget = ScaledBlitter2.getDefinition(WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], 0);
		} else {
			// In the 1100 form the instruction operand picks the shared widget or the active one.
			widget = useShared ? WidgetVisibility.sharedResource : WorldRenderer.widgetProvider;
		}
		// Takes the new text off the string stack, moving its index on.
		String text = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
		// Comparing first means a script that sets the same text again does not mark the widget
		// for redraw.
		if (!text.equals(widget.name)) {
			widget.name = text;
			TileRouting.flagWidget(widget, 0);
		}
		// Returns 1 even when the text was unchanged, because the opcode still ran.
		return 1;
	}
}
