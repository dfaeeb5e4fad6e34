/*
 * Decides whether an old-format widget is active by testing its conditions in order and stopping
 * at the first one that holds.
 */
package client;

/**
 * The active state of a widget of the old format: each of its conditions (Widget.groupKeys the
 * comparison, groupValues the value) compares the result of its program (Widget.vertexGroups,
 * run by BitInput.evaluateExpression) with the value.
 */
public class class25 {

	class25() {
	}

	/**
	 * Whether the widget shows its active look: true when it has conditions and one of them holds
	 * (a program that fails, -1, holds none). Comparison 1 is >=, 2 is <=, 3 is ==, 4 is !=; the
	 * numbering is ours, the data does not name it.
	 */
	public static boolean method459(Widget widget, int dummy) {
		// No conditions means never active; an empty array also ends false, because the loop never
		// runs.
		if (widget.groupKeys == null) {
			return false;
		}
		// groupValues is read at the same index, so it must be at least as long as groupKeys.
		for (int i = 0; i < widget.groupKeys.length; ++i) {
			int value = BitInput.evaluateExpression(widget, i, dummy);
			int expected = widget.groupValues[i];
			if (value == -1) {
				continue;
			}
			int comparison = widget.groupKeys[i];
			// Example: comparison 1 with value 5 and expected 3 holds, since 5 >= 3; a comparison
			// outside 1 to 4 never holds.
			if (comparison == 1 && value >= expected || comparison == 2 && value <= expected
					|| comparison == 3 && value == expected || comparison == 4 && value != expected) {
				return true;
			}
		}
		return false;
	}
}
