/*
 * Declares callbacks for key, character, pointer, region, flag, item and scroll input, each
 * returning a boolean. Every method takes a long last argument; most name it time, while the
 * character methods name it unused. No implementation is shown, so what the boolean means, and in
 * what order calls come, is left to implementers.
 */
package unnamed;

public interface InputSink {

	boolean pressKey(int keyCode, long time);

	boolean releaseKey(int keyCode, long time);

	boolean moveCursor(int x, int y, long time);

	boolean dragRegion(int startX, int startY, int endX, int endY, long time);

	boolean resizeRegion(int startX, int startY, int endX, int endY, long time);

	/**
	 * Like releaseCharacter and holdCharacter, this takes a char rather than an int key code, and
	 * its trailing long is named unused.
	 */
	boolean typeCharacter(char ch, long unused);

	boolean scrollView(int deltaX, int deltaY, int deltaZ, long time);

	boolean pressButton(int button, long time);

	boolean releaseButton(int button, long time);

	boolean moveTo(int x, int y, long time);

	boolean releaseCharacter(char ch, long unused);

	boolean setPosition(int x, int y, long time);

	boolean selectRegion(int startX, int startY, int endX, int endY, long time);

	boolean focusItem(int itemId, long time);

	boolean blurItem(int itemId, long time);

	boolean hoverAt(int x, int y, long time);

	boolean clipRegion(int startX, int startY, int endX, int endY, long time);

	boolean fillRegion(int startX, int startY, int endX, int endY, long time);

	boolean enableFlag(int flagId, long time);

	boolean paintRow(int startX, int startY, int width, long time);

	boolean disableFlag(int flagId, long time);

	boolean strokeRegion(int startX, int startY, int endX, int endY, long time);

	boolean toggleFlag(int flagId, long time);

	boolean outlineRegion(int startX, int startY, int endX, int endY, long time);

	boolean slideTo(int x, int y, long time);

	boolean rotateBy(int angle, int centerX, int centerY, long time);

	boolean holdCharacter(char ch, long unused);

	boolean holdKey(int keyCode, long time);

	boolean tileRegion(int startX, int startY, int endX, int endY, long time);
}
