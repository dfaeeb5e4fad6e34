/*
 * Holds the frame's tick fraction and runs a tick's music steps, the fade stage first and then the
 * load stage, on each call.
 */
package client;

/**
 * The interpolation of the frame being drawn: the part of the current 20 ms tick that has passed
 * (0 to 1), set by Client.renderFrame; and the music's step of each tick.
 */
public class class242 {

	public static float field3087;

	/**
	 * The music's step of each tick (Client.afterTick), the two stages of MusicController.muteFlag:
	 * 1 fades the playing song out and then asks for the next (SceneUtils2.resetStreamBuffer), 2
	 * loads the next song and starts it once it is ready (LoginComparator.tryStartMusic); 0 is
	 * idle.
	 */
	public static void method6086(int dummy) {
		SceneUtils2.resetStreamBuffer(dummy);
		LoginComparator.tryStartMusic(dummy);
	}
}
