/*
 * Mixes a set of ChannelNode voices, plus a StreamQueue of voices that are fading out, into an int
 * sample buffer for an AudioMixer. render and skip walk the channels. For each channel they handle
 * up to its pending sample count, then call mixer.renderVoice for the rest, until it returns true.
 * Channels that have flag bit 4 and a negative health value keep a 20-bit fixed-point offset. Each
 * time that offset wraps, their voice is rebuilt from routeData, and the old voice fades out into
 * the queue. getFirstChild and getNextSibling expose the current channel voices as child sources.
 */
package client;

public class MixerChannelGroup extends SoundSource {

	public LinkedDeque channels = new LinkedDeque();

	/**
	 * Holds fading voices from fillChannel until their ramp ends; it is mixed or skipped before
	 * the channels.
	 */
	public StreamQueue streamQueue;

	public AudioMixer mixer;

	MixerChannelGroup(AudioMixer mixer) {
		this.streamQueue = new StreamQueue();
		this.mixer = mixer;
	}

	/**
	 * The skip-only counterpart of fillChannel: it moves the offset and rebuilds the voice in the
	 * same way, but mixes nothing and does no fade.
	 */
	public void advanceChannel(ChannelNode channel, int count, int unused) {
		// The sample offset is a 20-bit fixed point value; when it wraps, the channel's stream is recreated.
		if ((this.mixer.channelFlags[channel.targetX * 815674171] & 4) != 0 && channel.health * -896176463 < 0) {
			int step = this.mixer.pitchMultiplier[channel.targetX * 815674171] / (ClientConfig.delayTime * -1803199391);
			// Ceiling division giving the number of samples until the offset passes 0xfffff: with
			// step 262144 and offset 0 this is (1048575 + 262144) / 262144 = 4.
			int untilWrap = (0xfffff + step - channel.sampleOffset * -811649743) / step;
			channel.sampleOffset = -163183663 * (-811649743 * channel.sampleOffset + count * step & 0xfffff);
			if (untilWrap <= count) {
				if (0 == this.mixer.reverbSend[815674171 * channel.targetX]) {
					channel.animSet = SampleVoice.createVoiceWithPosition(channel.routeData, channel.animSet.getRate(), channel.animSet.getTargetVolume(), channel.animSet.getPan());
				} else {
					channel.animSet = SampleVoice.createVoiceWithPosition(channel.routeData, channel.animSet.getRate(), 0, channel.animSet.getPan());
					this.mixer.applyChannelVolume(channel, channel.pathNodes.offsets[2040222229 * channel.accuracy] < 0, (byte) -95);
				}

				if (channel.pathNodes.offsets[2040222229 * channel.accuracy] < 0) {
					channel.animSet.setLoopCount(-1);
				}

				// Only the samples past the wrap are skipped on the new voice: with step 262144,
				// offset 0 and count 6, the offset becomes 1572864 & 0xfffff = 524288, so count
				// becomes 2.
				count = -811649743 * channel.sampleOffset / step;
			}
		}

		channel.animSet.skip(count);
	}

	@Override
	public void render(int[] buffer, int offset, int length) {
		this.streamQueue.mix(buffer, offset, length);
		ChannelNode channel = (ChannelNode) this.channels.next();

		for (; channel != null; channel = (ChannelNode) this.channels.previous()) {
			if (!this.mixer.isVoiceFinished(channel, (byte) 6)) {
				int remaining = length;
				int position = offset;

				while (true) {
					// When the whole remaining span fits within pending, it is mixed at once and
					// pending is reduced by it.
					if (remaining <= 2074375041 * channel.pending) {
						this.fillChannel(channel, buffer, position, remaining, offset + length, 880423710);
						channel.pending -= remaining * 93834369;
						break;
					}

					// Otherwise pending samples are mixed and renderVoice handles the rest; a true
					// result ends this channel. If it returns false, the loop goes on from the new
					// position using the pending value left on the channel.
					this.fillChannel(channel, buffer, position, 2074375041 * channel.pending, offset + length, -479683589);
					int nextPosition = position + channel.pending * 2074375041;
					int nextRemaining = remaining - 2074375041 * channel.pending;
					if (this.mixer.renderVoice(channel, buffer, nextPosition, nextRemaining, (byte) -1)) {
						break;
					}

					position = nextPosition;
					remaining = nextRemaining;
				}
			}
		}

	}

	/**
	 * end marks the end of the whole render span, so the outgoing voice is mixed to the end of the
	 * buffer and not only to the end of this chunk.
	 */
	public void fillChannel(ChannelNode channel, int[] buffer, int offset, int length, int end, int unused) {
		if ((this.mixer.channelFlags[channel.targetX * 815674171] & 4) != 0 && channel.health * -896176463 < 0) {
			int step = this.mixer.pitchMultiplier[815674171 * channel.targetX] / (ClientConfig.delayTime * -1803199391);

			while (true) {
				int untilWrap = (0xfffff + step - channel.sampleOffset * -811649743) / step;
				if (untilWrap > length) {
					channel.sampleOffset += step * length * -163183663;
					break;
				}

				channel.animSet.mix(buffer, offset, untilWrap);
				int nextOffset = offset + untilWrap;
				length -= untilWrap;
				// Subtracting 1048576 keeps the offset inside 20 bits after the untilWrap steps
				// have carried it past the top.
				channel.sampleOffset += -163183663 * (untilWrap * step - 1048576);
				int fadeLength = ClientConfig.delayTime * -1803199391 / 100;
				// Caps the crossfade at a quarter of one wrap period: step 262144 allows only 1
				// sample, whatever delayTime / 100 gives.
				int maxFade = 262144 / step;
				if (maxFade < fadeLength) {
					fadeLength = maxFade;
				}

				// The previous stream keeps playing into the rest of the buffer while the new one takes over.
				SampleVoice previous = channel.animSet;
				if (0 == this.mixer.reverbSend[815674171 * channel.targetX]) {
					channel.animSet = SampleVoice.createVoiceWithPosition(channel.routeData, previous.getRate(), previous.getTargetVolume(), previous.getPan());
				} else {
					channel.animSet = SampleVoice.createVoiceWithPosition(channel.routeData, previous.getRate(), 0, previous.getPan());
					this.mixer.applyChannelVolume(channel, channel.pathNodes.offsets[2040222229 * channel.accuracy] < 0, (byte) -25);
					// The new voice starts silent and ramps up to the old voice's target volume
					// while the old one ramps down, giving a crossfade.
					channel.animSet.rampTo(fadeLength, previous.getTargetVolume());
				}

				if (channel.pathNodes.offsets[2040222229 * channel.accuracy] < 0) {
					channel.animSet.setLoopCount(-1);
				}

				previous.rampToSilence(fadeLength);
				previous.mix(buffer, nextOffset, end - nextOffset);
				// An outgoing stream still fading out goes to the queue, which plays the fade to
				// its end; one already silent is dropped here.
				if (previous.isRamping()) {
					this.streamQueue.addSource(previous);
				}

				offset = nextOffset;
			}
		}

		channel.animSet.mix(buffer, offset, length);
	}

	/**
	 * Always reports zero.
	 */
	@Override
	public int getChannelCount() {
		return 0;
	}

	/**
	 * Advances the queue and every unfinished channel by count samples without writing audio;
	 * renderVoice gets a null buffer.
	 */
	@Override
	public void skip(int count) {
		this.streamQueue.skip(count);
		ChannelNode channel = (ChannelNode) this.channels.next();

		for (; channel != null; channel = (ChannelNode) this.channels.previous()) {
			if (!this.mixer.isVoiceFinished(channel, (byte) 106)) {
				int remaining = count;

				while (true) {
					if (remaining <= channel.pending * 2074375041) {
						this.advanceChannel(channel, remaining, -886880391);
						channel.pending -= 93834369 * remaining;
						break;
					}

					this.advanceChannel(channel, channel.pending * 2074375041, -886880391);
					int nextRemaining = remaining - channel.pending * 2074375041;
					if (this.mixer.renderVoice(channel, null, 0, nextRemaining, (byte) -1)) {
						break;
					}

					remaining = nextRemaining;
				}
			}
		}

	}

	/**
	 * Continues the walk over channels with previous(), skipping channels whose voice is null; it
	 * returns null once the channels run out.
	 */
	@Override
	public SoundSource getNextSibling() {
		ChannelNode channel;
		do {
			channel = (ChannelNode) this.channels.previous();
			if (channel == null) {
				return null;
			}
		} while (channel.animSet == null);

		return channel.animSet;
	}

	/**
	 * Starts the walk with next(); if the first channel has no voice, it moves on to the next
	 * channel that does.
	 */
	@Override
	public SoundSource getFirstChild() {
		ChannelNode channel = (ChannelNode) this.channels.next();
		return channel == null ? null : (channel.animSet != null ? channel.animSet : this.getNextSibling());
	}

}
