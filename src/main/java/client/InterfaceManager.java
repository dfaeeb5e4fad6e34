/*
 * Holds one shared per-tile saturation array and a logout reset that calls clear on every static
 * cache of decoded data, from ViewPort's shared, model and sprite caches to ItemDefinition's three
 * model caches. Nothing is reloaded here; the lookups that miss refill their caches, as
 * ItemLoader.getItemDefinition does.
 */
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

	/**
	 * Empties the caches of decoded definitions, scripts, models and sprites at logout, so the next
	 * session decodes them again from its own archives.
	 */
	public static void clearState(int dummy) {
		// Every static cache of decoded data counts as session state.
		ViewPort.sharedCache.clear();
		ViewPort.modelCache.clear();
		ViewPort.spriteCache.clear();
		BlendConstants.primaryEntry.clear();
		BlendConstants.secondaryEntry.clear();
		ScriptContext.cache.clear();
		DefaultHolder.cache.clear();
		KitDefinition.cache.clear();
		KitDefinition.modelCache.clear();
		ResourceProvider.objectDefinitions.clear();
		ModelDefinition.cache.clear();
		ModelDefinition.modelObjectCache.clear();
		HeaderSprite.cache.clear();
		ActorDefinition.objectCache.clear();
		ActorDefinition.modelCache.clear();
		Blitter.SequenceDefinition_cached.clear();
		Blitter.SequenceDefinition_cachedFrames.clear();
		RequestDefinition.cache.clear();
		AlphaBlitter2.modelCache.clear();
		ClientState.definitionCache.clear();
		InputFactory.definitionCache.clear();
		// After this, ItemLoader.getItemDefinition misses for every id and rebuilds each
		// definition, its variant links and its members name from the config archive again.
		ItemDefinition.smallModelCache.clear();
		ItemDefinition.modelCache.clear();
		ItemDefinition.largeModelCache.clear();
	}
}
