package unnamed;

public interface FrameSource {

	/**
	 * Returns the frame kept under frameId.
	 */
	Frame getFrame(int frameId);

	Frame getCurrentFrame();
}
