/*
 * Each reading captures the native heap size once, at construction. method3016 takes a fresh
 * reading on every call.
 */
package client;

/**
 * A reading of the memory outside the Java heap, for the debug overlay (widget kind 1336) that
 * draws it beside the heap in use.
 */
public class class115 {

	/** The bytes allocated in the native heap; stored times 3430797355205980895, read times -5079012500086109921. */
	public long field460;

	class115(long nativeBytes) {
		// Stored encoded; reads must use the read multiplier named above to get the bytes back.
		this.field460 = nativeBytes * 3430797355205980895L;
	}

	/** A fresh reading (the overlay shows it in KB next to the Java heap in use). */
	public static class115 method3016(byte dummy) {
		return new class115(android.os.Debug.getNativeHeapAllocatedSize());
	}
}
