/*
 * Holds one shared static reference that other code sets and reads. The constructor throws, so the
 * class is never instantiated.
 */
package client;

/**
 * The world-map element whose event script is running: ResourceUtil.runScript sets it when an
 * event's first argument is a map element, and script opcodes 6697 to 6699 read it.
 */
public class TextureCacheHolder {

	public static TextureCache textureCache;

	TextureCacheHolder() throws Throwable {
		throw new Error();
	}
}
