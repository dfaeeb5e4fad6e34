/*
 * Plays a one-shot spot animation at a fixed position. The constructor looks up the kit's
 * sequence, and a kit with no sequence is finished from the start. advanceAnimation moves the
 * frame forward by a given number of cycles and never loops. getModel asks the kit for the current
 * frame's model, or for frame -1 once finished.
 */
package client;

public class SpotAnimationEntity extends CachedModelNode {

	public static BitInput frameCacheA;
	public static BitInput frameCacheB;
	public int frame = 0;
	public int frameCycle = 0;
	public boolean isFinished = false;
	public int id;
	public int plane;
	public int x;
	public int y;
	public int height;
	public int startCycle;
	public Blitter sequenceDefinition;

	SpotAnimationEntity(int id, int plane, int x, int y, int height, int delay, int cycle) {
		this.id = id;
		this.plane = plane * -525274433;
		this.x = x * 1633434797;
		this.y = y * 344418143;
		this.height = height * 1771246297;
		// The animation's start cycle is the given cycle plus the delay.
		this.startCycle = (cycle + delay) * -1728943677;
		int sequenceId = AlphaBlitter2.loadKit(this.id, 1691913547).sequence;
		if(sequenceId != -1) {
			this.isFinished = false;
			this.sequenceDefinition = RenderWorker.getSequence(sequenceId, 2039439474);
		} else {
			this.isFinished = true;
		}

	}

	public void advanceAnimation(int cycles, int ignored) {
		if(!this.isFinished) {
			// Cycles build up in frameCycle. With frame lengths [4,4], adding 6 moves to frame 1
			// with 2 cycles left.
			this.frameCycle += cycles;
			if(!this.sequenceDefinition.isMayaAnim()) {
				do {
					if(this.frameCycle <= this.sequenceDefinition.frameLengths[this.frame]) {
						return;
					}

					this.frameCycle -= this.sequenceDefinition.frameLengths[this.frame];
					++this.frame;
				} while (this.frame < this.sequenceDefinition.frameIds.length);

				// Running past the last frame ends the animation for good.
				this.isFinished = true;
			} else {
				// For Maya sequences the frame counts time units, and it finishes once it reaches
				// getMayaTime.
				this.frame += cycles;
				if(this.frame >= this.sequenceDefinition.getMayaTime()) {
					this.isFinished = true;
				}
			}

		}
	}

	@Override
	public Model getModel() {
		KitDefinition definition = AlphaBlitter2.loadKit(this.id, -378551229);
		Model model;
		if(!this.isFinished) {
			model = definition.getModel(this.frame, -471157782);
		} else {
			model = definition.getModel(-1, -2002127559);
		}

		return model == null?null:model;
	}

	public static int getTextHeight(EnumType type, int ignored) {
		// Type id 8 gives 20; every other type, and null, gives 12.
		return type != null && -734720701 * type.typeId == 8?20:12;
	}

	public static String decodeString(byte[] bytes, int ignored) {
		// Returns the Base64 text of the whole array.
		String text = Base64Encoder.encodeBase64(bytes, 0, bytes.length, 976223734);
		return text;
	}
}
