package client;

/**
 * Mouse options of the input listeners.
 */
public class MouseSettings {

	/** When set, button 4 (the extra mouse button) does not count as a click. */
	public static boolean extraButtonsDisabled;
}
