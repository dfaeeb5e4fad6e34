/*
 * Runs the script instruction that attaches a listener argument list to a widget, and declares the
 * byte-stream operations a connection must provide. runClientScript picks the target widget, reads
 * a type signature string, an optional counted int list, the arguments and a script id from the
 * shared value arrays, then stores the argument array in the widget field chosen by op. It returns
 * 1 when the op is handled and 2 otherwise. Subclasses such as SocketConnection implement the
 * read, write, close and hasData methods.
 */
package client;

import java.io.IOException;

public abstract class AbstractScriptSink {

	AbstractScriptSink() {
	}

	public static int runClientScript(int op, ScriptContext frame, boolean hasSharedParams, int paramType) {
		Widget parentWidget;
		// Ops 2000 and up act on a widget whose id is read from the int values, and subtracting
		// 1000 maps them onto the 1400 to 1427 cases, so 2403 is handled as 1403.
		if (op >= 2000) {
			op -= 1000;
			int widgetId = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			parentWidget = ScaledBlitter2.getDefinition(widgetId, 945134973);
		} else {
			if (hasSharedParams) {
				parentWidget = WidgetVisibility.sharedResource;
			} else {
				parentWidget = WorldRenderer.widgetProvider;
			}
		}
		// The signature has one character per argument: 's' takes the next string from sceneTexts,
		// and any other character takes the next int from sceneFlags.
		String signature = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
		int[] extraValues;
		// a trailing 'Y' means a counted list of int values follows the arguments
		if (signature.length() > 0 && signature.charAt(signature.length() - 1) == 'Y') {
			int count = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			if (count > 0) {
				extraValues = new int[count];
				// The list is filled from its end, so with a count of 3 the values read go into
				// indices 2, 1 and 0 in that order.
				while (count-- > 0) {
					extraValues[count] = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
				}
			} else {
				extraValues = null;
			}
			// The 'Y' is stripped so that the loop below builds slots only for real arguments.
			signature = signature.substring(0, signature.length() - 1);
		} else {
			extraValues = null;
		}
		// Slot 0 is kept for the script id. Arguments are read last-first, so for the signature
		// "is" a string goes into args[2], then an int goes into args[1].
		Object[] args = new Object[signature.length() + 1];
		for (int index = args.length - 1; index >= 1; index--) {
			if (signature.charAt(index - 1) == 's') {
				args[index] = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			} else {
				args[index] = new Integer(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)]);
			}
		}
		// The script id comes after the arguments. When it is -1, the target field is set to null
		// instead of to the args array.
		int scriptId = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
		Object[] listenerArgs;
		if (scriptId != -1) {
			Integer scriptIdValue = new Integer(scriptId);
			args[0] = scriptIdValue;
			listenerArgs = args;
		} else {
			listenerArgs = null;
		}
		// There is no case for 1413, so it reaches the last branch and returns 2, like any unknown
		// op.
		if (op == 1400) {
			parentWidget.varParams = listenerArgs;
		} else if (op == 1401) {
			parentWidget.scaleParams = listenerArgs;
		} else if (op == 1402) {
			parentWidget.flagParams = listenerArgs;
		} else if (op == 1403) {
			parentWidget.imageParams = listenerArgs;
		} else if (op == 1404) {
			parentWidget.textParams = listenerArgs;
		} else if (op == 1405) {
			parentWidget.categoryParams = listenerArgs;
		} else if (op == 1406) {
			parentWidget.soundParams = listenerArgs;
		} else if (op == 1407) {
			parentWidget.spriteParams = listenerArgs;
			// Only ops 1407, 1414 and 1415 keep the 'Y' int list; every other op reads that list
			// and drops it.
			parentWidget.paramKeys = extraValues;
		} else if (op == 1408) {
			parentWidget.colorParams = listenerArgs;
		} else if (op == 1409) {
			parentWidget.skinParams = listenerArgs;
		} else if (op == 1410) {
			parentWidget.intParams = listenerArgs;
		} else if (op == 1411) {
			parentWidget.hiddenParams = listenerArgs;
		} else if (op == 1412) {
			parentWidget.linkParams = listenerArgs;
		} else if (op == 1414) {
			parentWidget.stringParams = listenerArgs;
			parentWidget.paramOffsets = extraValues;
		} else if (op == 1415) {
			parentWidget.modelParams = listenerArgs;
			parentWidget.resetValues = extraValues;
		} else if (op == 1416) {
			parentWidget.iconParams = listenerArgs;
		} else if (op == 1417) {
			parentWidget.tagParams = listenerArgs;
		} else if (op == 1418) {
			parentWidget.sizeParams = listenerArgs;
		} else if (op == 1419) {
			parentWidget.targetParams = listenerArgs;
		} else if (op == 1420) {
			parentWidget.menuParams = listenerArgs;
		} else if (op == 1421) {
			parentWidget.hoverParams = listenerArgs;
		} else if (op == 1422) {
			parentWidget.extraParams = listenerArgs;
		} else if (op == 1423) {
			parentWidget.rewardParams = listenerArgs;
		} else if (op == 1424) {
			parentWidget.shapeParams = listenerArgs;
		} else if (op == 1425) {
			parentWidget.groupParams = listenerArgs;
		} else if (op == 1426) {
			parentWidget.ownerParams = listenerArgs;
		} else {
			if (op != 1427) {
				return 2;
			}
			parentWidget.triggerParams = listenerArgs;
		}
		// This is set for every handled op, even when the field was just set to null.
		parentWidget.hasParams = true;
		return 1;
	}

	/**
	 * SocketConnection implements these by forwarding each call to its reader or writer.
	 */
	public abstract int readUnsignedShort() throws IOException;

	public abstract int read(byte[] buffer, int offset, int length) throws IOException;

	public abstract void write(byte[] buffer, int offset, int length) throws IOException;

	public abstract void close();

	public abstract int readUnsignedByte() throws IOException;

	public abstract boolean hasData(int length) throws IOException;

}
