/*
 * Keeps a linked-list node's animation settings in step with a definition loaded through loader.
 * updateSequence copies sequence, timing and frame data from the transformed definition, or sets
 * defaults when there is none. It releases the cached model from ClientState.streamQueue when the
 * sequence id changes.
 */
package client;

public class SpotAnimation extends LinkNode {
	public static LinkedDeque sharedTemplate = new LinkedDeque();
	public SampleVoice cachedModel;
	public SampleVoice model;
	public DialogSprite loader;
	public int duration;
	public int sequenceId;
	public int offsetX;
	public int offsetY;
	public int rotation;
	public int loopCount;
	public int tickCount;
	public int frameLength;
	public int priority;
	public int[] frameIds;
	public int frameCounter;

	SpotAnimation() {
	}

	public void updateSequence(int guard) {
		// The old id is saved so the test below can compare against it after the fields are
		// overwritten.
		int oldSequenceId = this.sequenceId;
		DialogSprite def = this.loader.getTransformedDef((byte) 31);
		if (def != null) {
			this.sequenceId = def.morphBaseId * -11388431;
			this.tickCount = def.morphCount * -1820126592;
			this.frameLength = def.frameLength * -1951119263;
			this.duration = def.duration * -1928139187;
			this.frameIds = def.extraModelIds;
		} else {
			this.sequenceId = 682215587;
			this.tickCount = 0;
			this.frameLength = 0;
			this.duration = 0;
			this.frameIds = null;
		}

		// Drop the cached model once the sequence changes.
		if (this.sequenceId * -1057696523 != oldSequenceId * -1057696523 && this.cachedModel != null) {
			ClientState.streamQueue.removeSource(this.cachedModel);
			this.cachedModel = null;
		}

	}

	public static void flushCache(int guard) {
		ScriptInstruction.updateInstanceFlag(1153596104);
	}
}
