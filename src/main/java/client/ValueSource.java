/*
 * Declares accessors for a width, a height, a count and an int value by index.
 */
package client;

public interface ValueSource {

	int getWidth();

	int getValue(int index);

	int getHeight();

	int getCount();
}
