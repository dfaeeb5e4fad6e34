/*
 * Turns one channel's keys into a value for every frame, as a Callable that stores its array in
 * the animation's samples slot and returns null.
 */
package client;

import java.util.concurrent.Callable;

/**
 * Samples one channel of a MayaAnimation at every frame: linear between its keys, held at the
 * first key before it and at the last key after it; a channel without keys stays 0.
 */
public class MayaAnimationClass4 implements Callable {

	public final MayaAnimation animation;
	public final int channel;

	public MayaAnimationClass4(MayaAnimation animation, int channel) {
		this.animation = animation;
		this.channel = channel;
	}

	@Override
	public Object call() {
		int[] frames = this.animation.keyFrames[this.channel];
		float[] values = this.animation.keyValues[this.channel];
		float[] sampled = new float[this.animation.frameCount];
		int key = 0;
		// A channel without keys skips the loop, so all frames keep their 0.
		for (int frame = 0; frame < sampled.length && frames.length > 0; ++frame) {
			// Moves key to the last key at or before this frame. The frames only grow, so key
			// never needs to go back.
			while (key + 1 < frames.length && frames[key + 1] <= frame) {
				++key;
			}
			// Before the first key, or on or after the last one, the key's value is held. With
			// keys (10, 0) and (20, 4), frame 5 gives 0 and frame 25 gives 4.
			if (frame <= frames[key] || key + 1 >= frames.length) {
				sampled[frame] = values[key];
			} else {
				// Between keys 10 and 20, frame 15 gives step 0.5, so the value is 0 + (4 - 0) *
				// 0.5 = 2.
				float step = (float) (frame - frames[key]) / (float) (frames[key + 1] - frames[key]);
				sampled[frame] = values[key] + (values[key + 1] - values[key]) * step;
			}
		}
		this.animation.samples[this.channel] = new MayaAnimationClass16(sampled, sampled.length);
		return null;
	}
}
