package client;

/**
 * Holds one of the scene's tile blend arrays (SceneTileArrays allocates it beside tileHue,
 * tileLightness and tileHueMultiplier; TileGrid2.clearTileData drops it again).
 */
public class InterfaceManager {

	/** One saturation sum per tile of a 104-tile row, used while blending the underlay colours. */
	public static int[] tileSaturation;

	InterfaceManager() {
	}
}
