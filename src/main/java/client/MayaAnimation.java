/*
 * Holds one curve animation in two stages. decode fills the per-channel key lists from a Buffer.
 * createLoadJobs then makes one MayaAnimationClass4 per channel, and each job turns its channel's
 * keys into per-frame values and stores them in samples.
 */
package client;

/**
 * A Maya (curve) animation: per animated channel a list of keys (frame, value), sampled into one
 * value per frame by MayaAnimationClass4 jobs. Stored form: u16 frame count, u16 channel count,
 * then per channel u16 key count and per key u16 frame and an s32 value in 1/65536 steps.
 */
public class MayaAnimation {

	public int frameCount;
	public int[][] keyFrames;
	public float[][] keyValues;
	/** Per channel its value at each frame, filled by the load jobs. */
	public MayaAnimationClass16[] samples;

	public void decode(Buffer buffer, int version) {
		this.frameCount = buffer.readUnsignedShort(0);
		int channels = buffer.readUnsignedShort(0);
		this.keyFrames = new int[channels][];
		this.keyValues = new float[channels][];
		// Sized here so that each load job can store its channel's result into its own slot. A
		// slot stays null until its job has run.
		this.samples = new MayaAnimationClass16[channels];
		for (int channel = 0; channel < channels; ++channel) {
			int keys = buffer.readUnsignedShort(0);
			this.keyFrames[channel] = new int[keys];
			this.keyValues[channel] = new float[keys];
			for (int key = 0; key < keys; ++key) {
				this.keyFrames[channel][key] = buffer.readUnsignedShort(0);
				// Fixed point at 16 fraction bits: 98304 reads as 1.5 and -65536 as -1.0.
				this.keyValues[channel][key] = buffer.readInt(0) / 65536.0F;
			}
		}
	}

	/**
	 * One load job per channel; MayaAnimationClass7 runs a range of them.
	 */
	public MayaAnimationClass4[] createLoadJobs() {
		// Each job writes only its own samples slot, so the jobs of one animation do not depend on
		// one another.
		MayaAnimationClass4[] jobs = new MayaAnimationClass4[this.keyFrames.length];
		for (int channel = 0; channel < jobs.length; ++channel) {
			jobs[channel] = new MayaAnimationClass4(this, channel);
		}
		return jobs;
	}
}
