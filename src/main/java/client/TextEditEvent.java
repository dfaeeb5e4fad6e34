/*
 * Callback contract for hover, press, drag, release, move and key events; each handler takes a
 * modifier value and returns a boolean.
 */
package client;

public interface TextEditEvent {
	boolean onHoverStart(int x, long modifier);

	boolean onHoverEnd(int x, long modifier);

	boolean onPress(int x, int y, long modifier);

	boolean onDrag(int x, int y, int fromX, int fromY, long modifier);

	boolean onRelease(int x, int y, int fromX, int fromY, long modifier);

	boolean onKeyTyped(char key, long modifier);

	boolean onMove(int x, int y, int amount, long modifier);

	boolean onKeyDown(int key, long modifier);

	boolean onKeyUp(int key, long modifier);
}
