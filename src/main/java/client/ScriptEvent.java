package client;

public class ScriptEvent extends LinkNode {

	public int argCount = 864511116;
	public Object[] script;
	public int dragX;
	public int arg;
	public int opIndex;
	public int keyCode;
	public int keyChar;
	public int eventType;
	public Widget widget;
	public String targetWidget;
	public boolean active;
	public Widget dragTarget;

	public void setOpLimit(int i, int j) {
		argCount = -1966570319 * i;
	}

	public void setObjectArgs(Object[] os, int i) {
		script = os;
	}

	/**
	 * ops must be non-null or a RuntimeException is thrown. delays is allocated on
	 * first use with the same length, so slot must lie within it.
	 */
	public static void markSlotDirty(Widget widget, int slot, byte i) {
		if (widget.ops == null) {
			throw new RuntimeException();
		}
		if (widget.delays == null) {
			widget.delays = new int[widget.ops.length];
		}
		widget.delays[slot] = Integer.MAX_VALUE;
	}

}
