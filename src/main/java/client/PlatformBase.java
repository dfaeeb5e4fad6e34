/*
 * Gives callers the platform's cache directory and storage files without tying them to Platform
 * itself.
 */
package client;

import java.io.File;

/**
 * The files of the platform that GameEngine.getCanvasPlatform hands out; Platform implements it.
 */
public interface PlatformBase {

	File getRandomFile(int type, int signHint);

	File getCacheDir(byte signHint);

	File getStorageFile(String name, String extension, int type, int signHint);
}
