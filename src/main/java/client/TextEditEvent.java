package client;

/**
 * Input callbacks. Each returns whether the event was handled.
 */
public interface TextEditEvent {
	boolean onMouseDown(int x, long modifier);

	boolean onMouseUp(int x, long modifier);

	boolean onMove(int x, int y, long modifier);

	boolean onDrag(int x, int y, int fromX, int fromY, long modifier);

	boolean onRelease(int x, int y, int fromX, int fromY, long modifier);

	boolean onChar(char key, long modifier);

	boolean onScroll(int x, int y, int amount, long modifier);

	boolean onKeyDown(int key, long modifier);

	boolean onKeyUp(int key, long modifier);
}
