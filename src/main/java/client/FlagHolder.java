package client;

public class FlagHolder extends LinkNode {

	public int boundsX;
	public int boundsY;
	public int boundsWidth;
	public int boundsHeight;

	/** Whether the music track that is set up loops (set with the track, cleared on reset). */
	public static boolean particulateOcclusion;

	/**
	 * The constructor and setBounds apply the same multipliers to the same fields and must stay in
	 * step.
	 */
	FlagHolder(int x, int y, int width, int height) {
		boundsX = x * 1172858333;
		boundsY = y * 1943540467;
		boundsWidth = width * 2107466373;
		boundsHeight = height * -1332910579;
	}

	public void setBounds(int x, int y, int width, int height, byte i) {
		boundsX = x * 1172858333;
		boundsY = y * 1943540467;
		boundsWidth = width * 2107466373;
		boundsHeight = height * -1332910579;
	}

	/**
	 * Puts LoginState.focusedField back to 0, then passes the new stage to both handlers.
	 */
	public static void resetViewport(short i) {
		LoginState.focusedField = 0;
		TextureCache.sendKeyboardEvent(LoginState.focusedField * -2138681355, -1763385673);
		WidgetUtils.selectOption(LoginState.focusedField * -2138681355, -21539550);
	}

	public static boolean do_debug = false;

}
