/*
 * Collects login-screen input from TextEditEvent callbacks into public flags and a recorded
 * pointer position for other code to read. A press records the position only while click_consumed
 * is false, so the first press after reset wins. reset clears that and the key flags. Once release
 * has cleared up, onDrag stores the touch index plus one in state, in scaled form. onRelease then
 * records a press when that stored value reads back as 1, that is, for index 0.
 */
package client;

public class MathUtil implements TextEditEvent {

	public boolean click_consumed = false;
	public int mouse_x = 0;
	public int mouse_y = 0;

	public boolean up = true;
	public int state = 0;

	public boolean down = false;
	public boolean end = false;
	public boolean enter = false;
	public boolean nk0 = false;
	public boolean nk1 = false;

	/** The login screen draws no pointer of its own (set from GameEngine.hasCustomCursor: a touch screen has none). */
	public boolean hidden;

	MathUtil() {
	}

	public void press(int button, int x, int y, int i) {
		// Only buttons 0 and 1 count, and button 4 only while MouseSettings.extraButtonsDisabled
		// is false.
		if (!click_consumed && (button == 0 || button == 1 || !MouseSettings.extraButtonsDisabled && button == 4)) {
			set_mouse(x, y, 283703904);
			click_consumed = true;
		}
	}

	public void release(int i) {
		up = false;
		state = 0;
	}

	@Override
	public boolean onPress(int x, int y, long ts) {
		if (!click_consumed) {
			set_mouse(x, y, 1587789667);
		}
		return true;
	}

	@Override
	public boolean onDrag(int index, int button, int x, int y, long ts) {
		// While up is still true, only index 0 counts, and it acts as a press at once.
		if (up) {
			if (index == 0) {
				press(button, x, y, 1795281261);
			}
		} else {
			state = (index + 1) * -673756253;
		}
		return true;
	}

	@Override
	public boolean onKeyTyped(char c, long ts) {
		OverlayIcon.handleKey(c, -1895563797);
		return true;
	}

	@Override
	public boolean onMove(int amount, int x, int y, long ts) {
		return true;
	}

	@Override
	public boolean onRelease(int index, int button, int x, int y, long ts) {
		if (!up) {
			if (state * -1422049269 == 1) {
				press(button, x, y, 161718763);
			}
		}
		return true;
	}

	public void set_mouse(int x, int y, int i) {
		mouse_x = 657504765 * x;
		mouse_y = 2041122115 * y;
	}

	public void reset(int i) {
		click_consumed = false;
		down = false;
		enter = false;
		end = false;
		nk0 = false;
		nk1 = false;
	}

	@Override
	public boolean onKeyDown(int key, long ts) {
		// Codes 84, 13, 80, 96 and 97 set their flags and stay set until reset. Code 85 toggles
		// debug through TargetFilter instead.
		if (key == 84) {
			down = true;
		} else if (key == 13) {
			enter = true;
		} else if (key == 80) {
			end = true;
		} else if (key == 85) {
			TargetFilter.toggleDebug(-1178441931);
		} else if (key == 96) {
			nk0 = true;
		} else if (key == 97) {
			nk1 = true;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int key, long ts) {
		return true;
	}

	@Override
	public boolean onHoverStart(int key, long ts) {
		return true;
	}

	@Override
	public boolean onHoverEnd(int key, long ts) {
		return true;
	}

	/**
	 * The login screen that escape and the other ways back lead to: 0, the title screen with its
	 * sign-in buttons (InputState).
	 */
	public static int getDefaultState(int dummy) {
		return 0;
	}

	public static double smoothStep(double x, double mu, double sigma) {
		// For x = 3, mu = 1, sigma = 2 this returns GaussianMath.density(1.0) / 2.
		return GaussianMath.density((x - mu) / sigma) / sigma;
	}

}
