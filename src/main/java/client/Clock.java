/*
 * Holds two shared statics that other code sets and reads, and has no behaviour of its own.
 */
package client;

/**
 * The world-map ground store (archive 20) and the world-select screen's next-page arrow.
 */
public class Clock {

	public static BitInput groundStore;
	public static Sprite sprite;

	Clock() {
	}
}
