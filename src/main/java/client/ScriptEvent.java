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
	 * textureData must be non-null or a RuntimeException is thrown. animOffsets is allocated on
	 * first use with the same length, so slot must lie within it.
	 */
	public static void markSlotDirty(Widget widget, int slot, byte i) {
		if (widget.textureData == null) {
			throw new RuntimeException();
		}
		if (widget.animOffsets == null) {
			widget.animOffsets = new int[widget.textureData.length];
		}
		widget.animOffsets[slot] = Integer.MAX_VALUE;
	}

}
