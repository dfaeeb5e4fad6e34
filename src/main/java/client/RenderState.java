package client;

/**
 * The base of the software surface (RenderBase extends it), and the holder of the store of
 * archive 9.
 */
public abstract class RenderState {

	public static BitInput renderCache;

	RenderState() {
	}

	/** The config archive of the definitions of config group 19 (RequestDefinition). */
	public static void applyState(Archive2 config, int dummy) {
		RequestDefinition.indexStore = config;
	}
}
