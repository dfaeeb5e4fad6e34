/*
 * Declares lookups for a frame reader, by id or the current one.
 */
package client;

public interface FrameSource {

	FrameIndexReader getFrame(int frameId);

	FrameIndexReader getCurrentFrame();
}
