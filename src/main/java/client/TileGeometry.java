/*
 * Holds static tables only: two fixed character sets, and an overlay table that other code fills.
 * The constructor does nothing.
 */
package client;

/**
 * The characters a player name may hold besides letters and digits: the space-like ones (which
 * KeyState.normalize folds into '_') and a few symbols; and the world map's overlay type table.
 */
public class TileGeometry {

	public static final char[] allowedCharsA = {' ', '\u00a0', '_', '-'};
	public static final char[] allowedCharsB = {'[', ']', '#'};
	public static byte[][][] tileOverlayTypes;

	TileGeometry() {
	}
}
