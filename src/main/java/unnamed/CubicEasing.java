/*
 * Implements Easing with a cubic curve: each of its five overridden methods returns elapsed cubed,
 * so every variant gives the same result and the mode byte is ignored. A static helper also ticks
 * each effect held in EffectRegistry.all.
 */
package unnamed;

public class CubicEasing implements Easing {

	static final int ZERO_VALUE = 0;
	public static final byte MODE_CUBIC = 2;
	public static final int MAX_LEVEL = 104;
	static int activeEffects = 0;

	/**
	 * The int argument is not read; any runtime failure while iterating is wrapped with a location
	 * tag and rethrown.
	 */
	static void tickAll(int i) {
		try {
			for (Effect effect : (Iterable<Effect>) EffectRegistry.all) {
				effect.tick(-1205099790);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "fm.ak(" + ')');
		}
	}

	@Override
	public float easeIn(float elapsed) {
		// Worked value: elapsed 0.5 gives 0.125, so the curve starts slowly and reaches 1 at
		// elapsed 1.
		return elapsed * (elapsed * elapsed);
	}

	@Override
	public float easeOut(float elapsed) {
		return elapsed * (elapsed * elapsed);
	}

	@Override
	public float easeWithMode(float elapsed, byte mode) {
		return elapsed * (elapsed * elapsed);
	}

	@Override
	public float easeInOut(float elapsed) {
		return elapsed * (elapsed * elapsed);
	}

	@Override
	public float easeOutIn(float elapsed) {
		return elapsed * (elapsed * elapsed);
	}
}
