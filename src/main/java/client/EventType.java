/*
 * Nine fixed event kinds whose opcodes run 0 to 8 in declaration order, plus a static
 * loading-screen tick. The class also holds quickSort, a recursive in-place sort of a string array
 * that keeps a parallel short array in the same order.
 */
package client;

/**
 * The kind of a recorded input event. InputQueue records each callback of TextEditEvent as a
 * ScriptInstruction naming one of these, and ScriptInstruction.execute replays it by opcode.
 */
public class EventType {

	/** onHoverStart(pointer, time): the first int operand. */
	public static final EventType hoverStart = new EventType(0);
	/** onDrag(pointer, button, x, y, time): all four int operands. */
	public static final EventType drag = new EventType(1);
	/** onMove(pointer, x, y, time): the first, third and fourth int operands. */
	public static final EventType move = new EventType(2);
	/** onHoverEnd(pointer, time). */
	public static final EventType hoverEnd = new EventType(3);
	/** onKeyDown(keyCode, time). */
	public static final EventType keyDown = new EventType(4);
	/** onKeyUp(keyCode, time). */
	public static final EventType keyUp = new EventType(5);
	/** onPress(x, y, time): the third and fourth int operands. */
	public static final EventType press = new EventType(6);
	/** onKeyTyped(char, time). */
	public static final EventType keyTyped = new EventType(7);
	/** onRelease(pointer, button, x, y, time). */
	public static final EventType release = new EventType(8);

	/** Cycle at which the loading screen's progress last changed; read as eventTick * 1904867085. */
	public static int eventTick;

	/** Read as opcode * 499334593. */
	public int opcode;

	EventType(int opcode) {
		this.opcode = opcode * 335925825;
	}

	/**
	 * Sorts strings[lo..hi] ascending (String.compareTo) and moves values along with them, so
	 * values[i] stays paired with strings[i].
	 */
	public static void quickSort(String[] strings, short[] values, int lo, int hi, int dummy) {
		if (lo < hi) {
			// The middle element is the pivot; it is swapped to hi, so the partition loop can run
			// over lo..hi-1.
			int middle = (lo + hi) / 2;
			int store = lo;
			String pivot = strings[middle];
			strings[middle] = strings[hi];
			strings[hi] = pivot;
			short pivotValue = values[middle];
			values[middle] = values[hi];
			values[hi] = pivotValue;

			// Strings less than the pivot are swapped down to store together with their values;
			// equal strings stay on the right.
			for (int i = lo; i < hi; ++i) {
				if (strings[i].compareTo(pivot) < 0) {
					String string = strings[i];
					strings[i] = strings[store];
					strings[store] = string;
					short value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}

			// The pivot goes to store, its final place. Example: strings b, a, c with values 1, 2,
			// 3 take pivot a, find nothing smaller and keep store 0. That gives a, c, b with
			// values 2, 3, 1, and then 1..2 is sorted.
			strings[hi] = strings[store];
			strings[store] = pivot;
			values[hi] = values[store];
			values[store] = pivotValue;
			quickSort(strings, values, lo, store - 1, dummy);
			quickSort(strings, values, store + 1, hi, dummy);
		}
	}
}
