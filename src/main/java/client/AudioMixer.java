/*
 * Plays a MIDI sequence through sample-based voices and mixes them as a SoundSource. startSequence
 * loads the data into MidiReader and finds the earliest track. render and skip then advance
 * samplePosition, and each time it reaches totalLength they call processEvents, which reads every
 * event due at that tick and passes the messages to handleMidiEvent. handleMidiEvent updates the
 * per-channel controller arrays and starts or releases voices; each voice is a ChannelNode kept in
 * mixer.channels and indexed by key in voicesByChannel and by patch slot in voicesByNote.
 * computeVoicePitch, computeVoiceVolume and computeVoicePan give each voice its rate, level and
 * pan, used in noteOn and renderVoice. A static resetGlobals separately reinitializes
 * ConnectionQueue state.
 */
package client;

public class AudioMixer extends SoundSource {
	public int[] pitchBend;
	public int[] portamentoTime;
	public int[] modulation;
	public int[] bankSelect;
	public int masterVolume;
	public boolean paused;
	public int[] rpnValue;
	public int[] program;
	public int[] channelVolume;
	public int tempo;
	public int[] defaultBankSelect;
	public int[] pitchBendRange;
	public int[] pitchWheel;
	public int[] expression;
	public int[] reverbSend;
	/**
	 * Bit flags per channel. Bit 1 is set while controller 64 is at 64 or more and holds back the
	 * release envelope in renderVoice. Bit 2 comes from controller 65 and makes noteOn move an
	 * existing held voice to the new key. Bit 4 comes from controller 81 and is checked by
	 * resetHold.
	 */
	public int[] channelFlags;
	public int[] pitchMultiplier;
	public int[] panning;
	/**
	 * Per channel and key, the voice started for a key that is still down. releaseNote clears the
	 * entry, so a held voice with a null entry is one whose key was lifted while bit 2 kept it
	 * sounding.
	 */
	public ChannelNode[][] voicesByChannel;
	/**
	 * Per channel, the voice owning each slot index taken from patch.noteSlots. A new voice in a
	 * slot releases the held one before it, and setProgram clears the whole row.
	 */
	public ChannelNode[][] voicesByNote;
	public MidiReader sequence;
	public MixerChannelGroup mixer;
	/**
	 * The track whose event is due next and that event's tick, both written at the end of
	 * processEvents.
	 */
	public int nextTrack;
	public int nextTick;
	/**
	 * Playback position, moved on by stepsPerSample for each output sample in render and skip.
	 */
	public long samplePosition;
	/**
	 * Patches keyed by the full program value, which includes the bank bits added on program
	 * change.
	 */
	public NodeTable patchCache;
	/**
	 * Position of the next due event in samplePosition units, taken from MidiReader.getTickAt;
	 * render and skip stop there to run processEvents.
	 */
	public long totalLength;
	public boolean looping;

	public AudioMixer() {
		this.pitchBend = new int[16];
		this.portamentoTime = new int[16];
		this.modulation = new int[16];
		this.bankSelect = new int[16];
		this.masterVolume = -939901696;
		this.paused = false;
		this.rpnValue = new int[16];
		this.program = new int[16];
		this.channelVolume = new int[16];
		this.tempo = 204217152;
		this.defaultBankSelect = new int[16];
		this.pitchBendRange = new int[16];
		this.pitchWheel = new int[16];
		this.expression = new int[16];
		this.reverbSend = new int[16];
		this.channelFlags = new int[16];
		this.pitchMultiplier = new int[16];
		this.panning = new int[16];
		this.voicesByChannel = new ChannelNode[16][128];
		this.voicesByNote = new ChannelNode[16][128];
		this.sequence = new MidiReader();
		this.mixer = new MixerChannelGroup(this);
		this.patchCache = new NodeTable(128);
		// Runs last because it walks mixer.channels and writes the per-channel arrays created
		// above.
		this.resetAll(643518001);
	}

	/**
	 * Releases every held voice on a channel, or on all channels when channel is negative, by
	 * setting health to zero so the release envelope runs. The key entry is cleared as well, so a
	 * later note-off for that key finds nothing.
	 */
	public void stopVoices(int channel, int dummy) {
		for (ChannelNode channelNode = (ChannelNode) this.mixer.channels.next(); channelNode != null; channelNode = (ChannelNode) this.mixer.channels.previous()) {
			if ((channel < 0 || channelNode.targetX * 815674171 == channel)
					&& channelNode.health * -896176463 < 0) {
				this.voicesByChannel[channelNode.targetX * 815674171][channelNode.accuracy * 2040222229] = null;
				channelNode.health = 0;
			}
		}

	}

	/**
	 * The bank argument is used as a whole program value: it becomes the channel default, its high
	 * bits become the bank, and it becomes the current program.
	 */
	public synchronized void setChannelBank(int channel, int bank, int i) {
		this.setDefaultProgram(channel, bank, 1997493520);
	}

	/**
	 * Clears the key entry and marks the voice released by setting health to zero. With bit 2 set,
	 * the voice is released only if another held voice exists on the same channel; otherwise the
	 * loop reaches null and returns, and the voice keeps sounding.
	 */
	public void releaseNote(int channel, int note, int velocity, int dummy) {
		ChannelNode current = this.voicesByChannel[channel][note];
		if (current != null) {
			this.voicesByChannel[channel][note] = null;
			if ((this.channelFlags[channel] & 2) != 0) {
				ChannelNode other = (ChannelNode) this.mixer.channels.next();
				while (true) {
					if (other == null) {
						return;
					}
					if (current.targetX * 815674171 == other.targetX * 815674171 && other.health * -896176463 < 0) {
						if (current != other) {
							break;
						}
					}
					other = (ChannelNode) this.mixer.channels.previous();
				}
				current.health = 0;
				return;
			}
			current.health = 0;
		}

	}

	public synchronized boolean isPlaying(int i) {
		return this.sequence.isActive();
	}

	/**
	 * Also kills all voices and resets every channel, so nothing from the old sequence keeps
	 * sounding.
	 */
	public synchronized void stopSequence(int i) {
		this.sequence.reset();
		this.resetAll(805367268);
	}

	/**
	 * Each track is positioned at its first event and its next tick is computed before
	 * findNextTrack picks the earliest one. totalLength then holds that event's position, so the
	 * first render call stops there.
	 */
	public synchronized void startSequence(MidiSequence midiSequence, boolean looping, byte dummy) {
		this.stopSequence(2069267923);
		this.sequence.load(midiSequence.midiData);
		this.looping = looping;
		this.samplePosition = 0L;
		int trackCount = this.sequence.trackCount();

		for (int i = 0; i < trackCount; ++i) {
			this.sequence.prepareTrack(i);
			this.sequence.advanceTrack(i);
			this.sequence.updateNextTick(i);
		}

		this.nextTrack = this.sequence.findNextTrack() * 166144435;
		this.nextTick = this.sequence.trackTicks[this.nextTrack * -1413763717] * 1539107049;
		this.totalLength = this.sequence.getTickAt(this.nextTick * -907645095) * -3913970780798420437L;
	}

	public void polyPressure(int channel, int note, int pressure, int dummy) {
		// no-op
	}

	public int getMasterVolume(int i) {
		return 579267861 * this.masterVolume;
	}

	/**
	 * Calls release on every cached patch but leaves them in the cache, unlike clearPatch, which
	 * unlinks them.
	 */
	public synchronized void evictPatch(byte dummy) {
		Patch patch = (Patch) this.patchCache.firstNode();
		for (; patch != null; patch = (Patch) this.patchCache.nextNode()) {
			patch.release((short) 128);
		}
	}

	public void setPitchWheel(int channel, int value, int dummy) {
		this.pitchWheel[channel] = value;
	}

	@Override
	public synchronized void render(int[] buffer, int offset, int length) {
		if (this.sequence.isActive()) {
			// Steps per output sample, from the sequence division, the tempo field and
			// ClientConfig.delayTime.
			int stepsPerSample = this.sequence.division * this.tempo * 117093773 / (ClientConfig.delayTime * -1803199391);

			do {
				// The position after the whole block, compared with totalLength to see whether an
				// event falls inside this block.
				long targetPosition = (long) length * (long) stepsPerSample + this.samplePosition * -3875871372028299257L;
				if (!(this.totalLength * -4405431513073421181L - targetPosition >= 0L)) {
					// Ceiling division, so the partial render reaches the event position: with
					// 1000 steps left and 300 steps per sample it renders (1000 + 299) / 300 = 4
					// samples.
					int samplesToRender = (int) ((this.totalLength * -4405431513073421181L - this.samplePosition * -3875871372028299257L + (long) stepsPerSample - 1L) / (long) stepsPerSample);
					this.samplePosition += (long) stepsPerSample * (long) samplesToRender * -8641235482257115721L;
					this.mixer.render(buffer, offset, samplesToRender);
					offset += samplesToRender;
					length -= samplesToRender;
					// Events due at the new position can start or stop voices, so they run before
					// the rest of the block is mixed.
					this.processEvents(-2088567410);
					continue;
				}

				// No event falls inside the block, so the target position is committed and the
				// remaining samples are mixed below.
				this.samplePosition = targetPosition * -8641235482257115721L;
				break;
			} while (this.sequence.isActive());
		}

		// Mixes the rest of the block, or the whole block when no sequence is active.
		this.mixer.render(buffer, offset, length);
	}

	public synchronized void setMasterVolume(int volume, int i) {
		this.masterVolume = volume * -1681393091;
	}

	/**
	 * Unlinks every patch from the cache, so loadPatches must load them again before notes on
	 * those programs can sound.
	 */
	public synchronized void clearPatch(int i) {
		Patch patch = (Patch) this.patchCache.firstNode();
		for (; patch != null; patch = (Patch) this.patchCache.nextNode()) {
			patch.unlink();
		}
	}

	/**
	 * Returns true only when every program the sequence uses has a patch that loaded. A missing or
	 * failed patch marks failure, but the loop goes on so the other patches still load.
	 */
	public synchronized boolean loadPatches(MidiSequence midiSequence, Archive2 archive, BackgroundRenderer backgroundRenderer, int sampleRate, int i) {
		midiSequence.buildNoteTable();
		boolean loaded = true;
		// Passed to Patch.load only when sampleRate is positive; otherwise null is passed.
		int[] sampleRateHolder = null;
		if (sampleRate > 0) {
			sampleRateHolder = new int[] { sampleRate };
		}

		for (LinkNode entry = midiSequence.noteTracks.firstNode(); entry != null; entry = midiSequence.noteTracks.nextNode()) {
			int id = (int) entry.key;
			Patch patch = (Patch) this.patchCache.find(id);
			if (patch == null) {
				patch = CheckboxOnSprite.loadPatch(archive, id, 1030061116);
				if (patch == null) {
					loaded = false;
					continue;
				}

				this.patchCache.insert(patch, id);
			}

			// The data stored with this program's entry in the note table built above.
			if (!patch.load(backgroundRenderer, ((KeyedNode) entry).data, sampleRateHolder, -2128429846)) {
				loaded = false;
			}
		}

		// The table is cleared only once every patch has loaded; after a failure it stays for the
		// next call.
		if (loaded) {
			midiSequence.clearNoteTable();
		}

		return loaded;
	}

	@Override
	public synchronized int getChannelCount() {
		// Reports no channels of its own; the sound comes from the child mixer returned by
		// getFirstChild.
		return 0;
	}

	/**
	 * Stops voices at once instead of releasing them. Each player is given a fade of
	 * ClientConfig.delayTime / 100, handed to mixer.streamQueue if the fade is still running, and
	 * the voice is unlinked. A negative channel means all channels.
	 */
	public void killChannelVoices(int channel, byte reset) {
		for (ChannelNode channelNode = (ChannelNode) this.mixer.channels.next(); channelNode != null; channelNode = (ChannelNode) this.mixer.channels.previous()) {
			if (channel < 0 || channelNode.targetX * 815674171 == channel) {
				if (channelNode.animSet != null) {
					channelNode.animSet.rampToSilence(ClientConfig.delayTime * -1803199391 / 100);
					if (channelNode.animSet.isRamping()) {
						this.mixer.streamQueue.addSource(channelNode.animSet);
					}

					// The voice drops its references once its player has been passed on.
					channelNode.clearReferences((byte) 0);
				}

				// Only a held voice can still be in voicesByChannel, so only then is its key entry
				// cleared.
				if (channelNode.health * -896176463 < 0) {
					this.voicesByChannel[channelNode.targetX * 815674171][channelNode.accuracy * 2040222229] = null;
				}

				channelNode.unlink();
			}
		}

	}

	/**
	 * Slot ownership is cleared only when the program really changes. The old voices keep
	 * sounding, but they no longer block new voices in their slots.
	 */
	public void setProgram(int channel, int value, int dummy) {
		if (value != this.program[channel]) {
			this.program[channel] = value;

			for (int note = 0; note < 128; ++note) {
				this.voicesByNote[channel][note] = null;
			}

		}
	}

	/**
	 * value & -128 clears the low seven bits and keeps the bank part: for 300 the bank becomes 256
	 * while the program becomes 300.
	 */
	public void setDefaultProgram(int channel, int value, int dummy) {
		this.defaultBankSelect[channel] = value;
		this.bankSelect[channel] = value & -128;
		this.setProgram(channel, value, -1232633456);
	}

	/**
	 * Sets the start position of a new voice's player from the channel's reverbSend value, in
	 * sixty-fourths of the sample: reverbSend 32 on a 1000-entry sample gives 32 * 1000 >> 6 =
	 * 500.
	 */
	public void applyChannelVolume(ChannelNode channelNode, boolean forward, byte dummy) {
		int samplesLength = channelNode.routeData.data.length;
		// For a looping sample marked reversed, the span also counts the part back from
		// routeData.start. A position past limit is mirrored back and the player's direction is
		// flipped.
		if (forward && channelNode.routeData.reversed) {
			int limit = samplesLength << 8;
			samplesLength = (int) ((long) this.reverbSend[channelNode.targetX * 815674171] * (long) (samplesLength + (samplesLength - channelNode.routeData.start)) >> 6);
			if (samplesLength >= limit) {
				// Mirrors the position around limit: limit + 100 becomes limit - 101.
				samplesLength = limit + limit - 1 - samplesLength;
				channelNode.animSet.setRateSign(true);
			}
		} else {
			samplesLength = (int) ((long) this.reverbSend[channelNode.targetX * 815674171] * (long) samplesLength >> 6);
		}

		channelNode.animSet.setPositionClamped(samplesLength);
	}

	/**
	 * Uses the same stepping as render, but moves voices on through mixer.skip without producing
	 * output.
	 */
	@Override
	public synchronized void skip(int sampleCount) {
		if (this.sequence.isActive()) {
			int stepsPerSample = this.sequence.division * this.tempo * 117093773 / (ClientConfig.delayTime * -1803199391);

			do {
				long targetPosition = (long) stepsPerSample * (long) sampleCount + this.samplePosition * -3875871372028299257L;
				if (!(this.totalLength * -4405431513073421181L - targetPosition >= 0L)) {
					int samplesToSkip = (int) ((this.totalLength * -4405431513073421181L - this.samplePosition * -3875871372028299257L + (long) stepsPerSample - 1L) / (long) stepsPerSample);
					this.samplePosition += (long) stepsPerSample * (long) samplesToSkip * -8641235482257115721L;
					this.mixer.skip(samplesToSkip);
					sampleCount -= samplesToSkip;
					this.processEvents(139139683);
					continue;
				}

				this.samplePosition = targetPosition * -8641235482257115721L;
				break;
			} while (this.sequence.isActive());
		}

		this.mixer.skip(sampleCount);
	}

	@Override
	public synchronized SoundSource getNextSibling() {
		return null;
	}

	/**
	 * Restores one channel's controllers to their defaults, or all 16 when channel is negative.
	 * releaseSustain and resetHold run before channelFlags is cleared, because each acts only
	 * while its flag bit is still set.
	 */
	public void resetChannel(int channel, int i) {
		if (channel >= 0) {
			// 12800 is 100 << 7, volume MSB 100 with LSB 0. Pan, wheel and pitch bend start at the
			// 14-bit centre, 8192.
			this.channelVolume[channel] = 12800;
			this.panning[channel] = 8192;
			this.expression[channel] = 16383;
			this.pitchWheel[channel] = 8192;
			this.modulation[channel] = 0;
			this.portamentoTime[channel] = 8192;
			this.releaseSustain(channel, -1874345905);
			this.resetHold(channel, -1293472607);
			this.channelFlags[channel] = 0;
			// This is not 16384, so data entry leaves pitchBendRange alone until RPN 0 is
			// selected.
			this.rpnValue[channel] = 32767;
			// With 256, a full wheel gives 8191 * 256 >> 12 = 511 units in computeVoicePitch,
			// about two semitones.
			this.pitchBendRange[channel] = 256;
			this.reverbSend[channel] = 0;
			// Also refreshes pitchMultiplier, not only pitchBend.
			this.setPitchBend(channel, 8192, 1637515801);
		} else {
			for (channel = 0; channel < 16; ++channel) {
				this.resetChannel(channel, 1711229683);
			}
		}

	}

	public void channelPressure(int channel, int pressure, int dummy) {
		// no-op
	}

	@Override
	public synchronized SoundSource getFirstChild() {
		return this.mixer;
	}

	/**
	 * Any voice already on this key is released first. With bit 2 set, a held voice on the channel
	 * is moved to the new key instead of a new voice being started. Otherwise a new voice is built
	 * from the channel program's patch, if that patch is cached and has a sample for this key.
	 */
	public void noteOn(int channel, int note, int velocity, byte dummy) {
		this.releaseNote(channel, note, 64, -2067414424);
		if ((this.channelFlags[channel] & 2) != 0) {
			for (ChannelNode candidate = (ChannelNode) this.mixer.channels.pollLastCursor(); candidate != null; candidate = (ChannelNode) this.mixer.channels.pollFirst()) {
				if (candidate.targetX * 815674171 == channel && candidate.health * -896176463 < 0) {
					this.voicesByChannel[channel][candidate.accuracy * 2040222229] = null;
					this.voicesByChannel[channel][note] = candidate;
					// The current glide offset, range times endX in 1/4096 steps.
					int total = candidate.range * candidate.endX * -1842964277 * 1627318463 >> 12;
					int currentY = candidate.currentY;
					// Moves the base pitch by the key distance in 256ths of a semitone: going from
					// key 60 to 62 adds 512.
					candidate.currentY += (note - candidate.accuracy * 2040222229 << 8) * -1397012081;
					// endX takes the old offset and gives back the change in base pitch, so the
					// voice starts near the pitch it was sounding. renderVoice then shrinks range
					// and glides it to the new key.
					candidate.endX = (total + currentY * 1428665711 - candidate.currentY * 1428665711) * 628655935;
					candidate.range = 1892560896;
					candidate.accuracy = 251718973 * note;
					return;
				}
			}
		}

		// Programs include bank bits, so the lookup uses the full value set by setProgram.
		Patch patch = (Patch) this.patchCache.find(this.program[channel]);
		if (patch != null) {
			PcmBuffer routeData = patch.sampleBuffers[note];
			if (routeData != null) {
				ChannelNode channelNode = new ChannelNode();
				channelNode.targetX = -1958990349 * channel;
				channelNode.pathNodes = patch;
				channelNode.routeData = routeData;
				channelNode.pathBuffer = patch.imageDatas[note];
				channelNode.targetY = patch.noteSlots[note] * -160038461;
				channelNode.accuracy = 251718973 * note;
				// Volume grows with velocity squared, scaled by the key's amplitude and the patch
				// gain, and is rounded with + 1024 >> 11.
				channelNode.noteVolume = (velocity * velocity * patch.amplitudes[note] * patch.masterGain * 1686130749 + 1024 >> 11) * 1667535471;
				channelNode.speed = (patch.speeds[note] & 255) * 1735031043;
				// Base pitch in 256ths of a semitone: the key times 256, less the low 15 bits of
				// the patch's per-key offset. The sign bit of that offset instead marks a looping
				// sample, below.
				channelNode.currentY = ((note << 8) - (patch.offsets[note] & 32767)) * -1397012081;
				channelNode.startY = 0;
				channelNode.startX = 0;
				channelNode.animFrame = 0;
				// A negative health marks the voice as held; a release sets it to zero or more.
				channelNode.health = -328866385;
				channelNode.turnRate = 0;
				// With reverbSend at zero, the player starts at the computed volume. Otherwise it
				// starts silent at a position set by applyChannelVolume, and renderVoice ramps it
				// up.
				if (this.reverbSend[channel] == 0) {
					channelNode.animSet = SampleVoice.createVoiceWithPosition(routeData, this.computeVoicePitch(channelNode, 1738363979), this.computeVoiceVolume(channelNode, 1224901533), this.computeVoicePan(channelNode, (byte) 38));
				} else {
					channelNode.animSet = SampleVoice.createVoiceWithPosition(routeData, this.computeVoicePitch(channelNode, -1227364946), 0, this.computeVoicePan(channelNode, (byte) 94));
					this.applyChannelVolume(channelNode, patch.offsets[note] < 0, (byte) -24);
				}

				if (patch.offsets[note] < 0) {
					// -1 loops without end, so the voice then ends only through its envelopes or a
					// kill.
					channelNode.animSet.setLoopCount(-1);
				}

				// A negative slot takes part in no slot. Any other slot cuts off the held voice
				// that owned it.
				if (channelNode.targetY * -1586891029 >= 0) {
					ChannelNode existing = this.voicesByNote[channel][channelNode.targetY * -1586891029];
					if (existing != null && existing.health * -896176463 < 0) {
						this.voicesByChannel[channel][existing.accuracy * 2040222229] = null;
						existing.health = 0;
					}

					this.voicesByNote[channel][channelNode.targetY * -1586891029] = channelNode;
				}

				// New voices go to the front of mixer.channels.
				this.mixer.channels.addFirst(channelNode);
				this.voicesByChannel[channel][note] = channelNode;
			}
		}

	}

	/**
	 * Runs every event due at the current tick across all tracks, then finds the next due event.
	 * The outer loop repeats while the next earliest track has an event at that same tick, so
	 * several tracks that share a tick are all handled in one call.
	 */
	public void processEvents(int i) {
		int trackIndex = this.nextTrack * -1413763717;
		int nextTick = this.nextTick * -907645095;
		long tickPosition = this.totalLength * -4405431513073421181L;

		while (nextTick == this.nextTick * -907645095) {
			while (nextTick == this.sequence.trackTicks[trackIndex]) {
				this.sequence.prepareTrack(trackIndex);
				int event = this.sequence.readStatus(trackIndex);
				// A status of 1 from readStatus means the track has ended.
				if (event == 1) {
					this.sequence.markTrackEnd();
					this.sequence.updateNextTick(trackIndex);
					if (this.sequence.allTracksEnded()) {
						// Without looping, or when the end falls at tick 0, playback stops and all
						// voices and channels are reset.
						if (!this.looping || nextTick == 0) {
							this.resetAll(1984904906);
							this.sequence.reset();
							return;
						}

						this.sequence.rewindTo(tickPosition);
					}
					break;
				}

				// Only values with the status bit set are dispatched as messages.
				if ((event & 128) != 0) {
					this.handleMidiEvent(event, (byte) -57);
				}

				this.sequence.advanceTrack(trackIndex);
				this.sequence.updateNextTick(trackIndex);
			}

			// Once a track has no more events at this tick, moves to whichever track is due next;
			// the outer loop ends if its tick differs.
			trackIndex = this.sequence.findNextTrack();
			nextTick = this.sequence.trackTicks[trackIndex];
			tickPosition = this.sequence.getTickAt(nextTick);
		}

		// The fields are written only after the loop, which is why the outer test compares against
		// the tick this call started with.
		this.nextTrack = 166144435 * trackIndex;
		this.nextTick = 1539107049 * nextTick;
		this.totalLength = -3913970780798420437L * tickPosition;
	}

	/**
	 * Reports true when the voice has no player. A released voice is then also unlinked and
	 * dropped from its slot, while a held one stays linked.
	 */
	public boolean isVoiceFinished(ChannelNode channelNode, byte i) {
		if (channelNode.animSet == null) {
			if (channelNode.health * -896176463 >= 0) {
				channelNode.unlink();
				if (channelNode.targetY * -1586891029 > 0 && this.voicesByNote[channelNode.targetX * 815674171][channelNode.targetY * -1586891029] == channelNode) {
					this.voicesByNote[channelNode.targetX * 815674171][channelNode.targetY * -1586891029] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	public void setPitchBend(int channel, int value, int dummy) {
		this.pitchBend[channel] = value;
		// Exponential mapping: value 0 gives 2^21 = 2097152, and each 16384 / 9 (about 1820) units
		// doubles it, so 8192 gives about 47453133.
		this.pitchMultiplier[channel] = (int) (Math.pow(2.0D, (double) value * 5.4931640625E-4D) * 2097152.0D + 0.5D);
	}

	/**
	 * Moves one voice on by a block and reports whether it finished and was removed. It updates
	 * the glide, pitch, vibrato counters and both envelopes. It then either fades the voice out
	 * and detaches it, or ramps its volume and pan toward new targets over pending.
	 */
	public boolean renderVoice(ChannelNode channelNode, int[] buffer, int offset, int length, byte dummy) {
		// Ramp length for this block's changes: ClientConfig.delayTime / 100.
		channelNode.pending = ClientConfig.delayTime * -1803199391 / 100 * 93834369;
		// A released voice whose player is gone or past its data is removed at once.
		if (channelNode.health * -896176463 >= 0 && (channelNode.animSet == null || channelNode.animSet.isOutOfRange())) {
			channelNode.clearReferences((byte) 0);
			channelNode.unlink();
			if (channelNode.targetY * -1586891029 > 0 && this.voicesByNote[channelNode.targetX * 815674171][channelNode.targetY * -1586891029] == channelNode) {
				this.voicesByNote[channelNode.targetX * 815674171][channelNode.targetY * -1586891029] = null;
			}

			return true;
		} else {
			if (channelNode.range * -1842964277 > 0) {
				// The glide shrinks each block by 2^(portamentoTime / 2032) * 16. That is 16 at 0
				// and 4096 at 16256, so a higher value ends the glide sooner.
				int range = channelNode.range * -1842964277 - (int) (Math.pow(2.0D, (double) this.portamentoTime[channelNode.targetX * 815674171] * 4.921259842519685E-4D) * 16.0D + 0.5D);
				if (range < 0) {
					range = 0;
				}

				channelNode.range = range * -1355346717;
			}

			channelNode.animSet.setRate(this.computeVoicePitch(channelNode, 721514570));
			ImageData imageData = channelNode.pathBuffer;
			// Counters read by computeVoicePitch: one fades the vibrato depth in, the other moves
			// its phase on by paddedWidth.
			channelNode.damage -= 200749389;
			channelNode.maxHealth += imageData.paddedWidth * -283644503;
			// Key scaling for the envelope rates, 0 at key 60 with no glide. Key 72 gives 3072 /
			// 196608 = 1/64, so a rate of 64 doubles a step from 128 to 256.
			double noteScale = ((channelNode.endX * channelNode.range * -1842964277 * 1627318463 >> 12) + (channelNode.accuracy * 2040222229 - 60 << 8)) * 5.086263020833333E-6D;
			// The decay counter startY grows by a key-scaled step, or by a fixed step when
			// originalWidth is not positive; computeVoiceVolume turns it into a halving factor.
			if (imageData.offsetY * 1938025037 > 0) {
				if (imageData.originalWidth * 876190531 > 0) {
					channelNode.startY = channelNode.startY + (int) (Math.pow(2.0D, (double) (imageData.originalWidth * 876190531) * noteScale) * 128.0D + 0.5D) * -752200911;
				} else {
					channelNode.startY = channelNode.startY - 1792436096;
				}
			}

			boolean envelopeFinished;
			// The attack envelope alpha holds (position, level) byte pairs. startX is the position
			// in 1/256 units, and animFrame picks the pair in use.
			if (imageData.alpha != null) {
				if (imageData.height * -63088357 > 0) {
					channelNode.startX = channelNode.startX + (int) (Math.pow(2.0D, (double) (imageData.height * -63088357) * noteScale) * 128.0D + 0.5D) * -535869003;
				} else {
					channelNode.startX = channelNode.startX + 128244352;
				}

				while (channelNode.animFrame * -421995883 < imageData.alpha.length - 2 && channelNode.startX * -1706025827 > (imageData.alpha[2 + channelNode.animFrame * -421995883] & 255) << 8) {
					channelNode.animFrame += 378028410;
				}

				// The attack is done when the last pair is reached and its level is 0.
				envelopeFinished = channelNode.animFrame * -421995883 == imageData.alpha.length - 2 && imageData.alpha[channelNode.animFrame * -421995883 + 1] == 0;
			} else {
				envelopeFinished = false;
			}

			// The release envelope in data advances only for a released voice, only while channel
			// bit 1 is clear, and only when the voice does not own its slot in voicesByNote.
			if (channelNode.health * -896176463 >= 0 && imageData.data != null && (this.channelFlags[channelNode.targetX * 815674171] & 1) == 0) {
				if (channelNode.targetY * -1586891029 < 0 || this.voicesByNote[channelNode.targetX * 815674171][channelNode.targetY * -1586891029] != channelNode) {
					if (imageData.offsetX * -104127851 > 0) {
						channelNode.health = channelNode.health + (int) (Math.pow(2.0D, (double) (imageData.offsetX * -104127851) * noteScale) * 128.0D + 0.5D) * 328866385;
					} else {
						channelNode.health = channelNode.health - 854775680;
					}

					while (channelNode.turnRate * -1416693701 < imageData.data.length - 2 && channelNode.health * -896176463 > (imageData.data[2 + channelNode.turnRate * -1416693701] & 255) << 8) {
						channelNode.turnRate -= 281919002;
					}

					// Reaching the release envelope's last pair ends the voice, whatever the
					// attack state.
					if (imageData.data.length - 2 == channelNode.turnRate * -1416693701) {
						envelopeFinished = true;
					}
				}
			}

			// The final block is rendered or skipped through the fading player. The player then
			// goes to streamQueue if it is still fading, so its tail keeps playing after the voice
			// is dropped.
			if (envelopeFinished) {
				channelNode.animSet.rampToSilence(channelNode.pending * 2074375041);
				if (buffer != null) {
					channelNode.animSet.render(buffer, offset, length);
				} else {
					channelNode.animSet.skip(length);
				}

				if (channelNode.animSet.isRamping()) {
					this.mixer.streamQueue.addSource(channelNode.animSet);
				}

				channelNode.clearReferences((byte) 0);
				// A voice that is still held is not unlinked here.
				if (channelNode.health * -896176463 >= 0) {
					channelNode.unlink();
					if (channelNode.targetY * -1586891029 > 0 && this.voicesByNote[channelNode.targetX * 815674171][channelNode.targetY * -1586891029] == channelNode) {
						this.voicesByNote[channelNode.targetX * 815674171][channelNode.targetY * -1586891029] = null;
					}
				}

				return true;
			} else {
				// The voice is still live, so its volume and pan ramp to their new values over
				// pending.
				channelNode.animSet.rampToTarget(channelNode.pending * 2074375041, this.computeVoiceVolume(channelNode, -48991135), this.computeVoicePan(channelNode, (byte) 76));
				return false;
			}
		}
	}

	/**
	 * Decodes a packed message: status in the low byte, the first data byte in bits 8 to 14 and
	 * the second in bits 16 to 22, with the usual MIDI channel message numbers.
	 */
	public void handleMidiEvent(int midiEvent, byte dummy) {
		int command = midiEvent & 240;
		if (command == 128) {
			this.releaseNote(midiEvent & 15, midiEvent >> 8 & 127, midiEvent >> 16 & 127, -2145982418);
		} else if (command == 144) {
			int channel = midiEvent & 15;
			int note = midiEvent >> 8 & 127;
			int velocity = midiEvent >> 16 & 127;
			// A note-on with velocity 0 counts as a note-off, as in standard MIDI.
			if (velocity > 0) {
				this.noteOn(channel, note, velocity, (byte) -64);
			} else {
				this.releaseNote(channel, note, 64, -2133488822);
			}
		} else if (command == 160) {
			this.polyPressure(midiEvent & 15, midiEvent >> 8 & 127, midiEvent >> 16 & 127, -1822629589);
		} else {
			int channel;
			int value;
			if (command == 176) {
				channel = midiEvent & 15;
				value = midiEvent >> 8 & 127;
				int controlValue = midiEvent >> 16 & 127;
				if (value == 0) {
					// Bank select. Controller 0 sets bits 14 to 20 (-2080769 clears 0x1FC000), and
					// 32 sets bits 7 to 13 (-16257 clears 0x3F80). This leaves the low seven bits
					// for the program number added on program change.
					this.bankSelect[channel] = (this.bankSelect[channel] & -2080769) + (controlValue << 14);
				}

				if (value == 32) {
					this.bankSelect[channel] = (this.bankSelect[channel] & -16257) + (controlValue << 7);
				}

				// Paired controllers set the two halves of 14-bit values: controller n writes bits
				// 7 to 13, and n + 32 writes bits 0 to 6.
				if (value == 1) {
					this.modulation[channel] = (this.modulation[channel] & -16257) + (controlValue << 7);
				}

				if (value == 33) {
					this.modulation[channel] = (this.modulation[channel] & -128) + controlValue;
				}

				if (value == 5) {
					this.portamentoTime[channel] = (this.portamentoTime[channel] & -16257) + (controlValue << 7);
				}

				if (value == 37) {
					this.portamentoTime[channel] = (this.portamentoTime[channel] & -128) + controlValue;
				}

				if (value == 7) {
					this.channelVolume[channel] = (this.channelVolume[channel] & -16257) + (controlValue << 7);
				}

				if (value == 39) {
					this.channelVolume[channel] = (this.channelVolume[channel] & -128) + controlValue;
				}

				if (value == 10) {
					this.panning[channel] = (this.panning[channel] & -16257) + (controlValue << 7);
				}

				if (value == 42) {
					this.panning[channel] = (this.panning[channel] & -128) + controlValue;
				}

				if (value == 11) {
					this.expression[channel] = (this.expression[channel] & -16257) + (controlValue << 7);
				}

				if (value == 43) {
					this.expression[channel] = (this.expression[channel] & -128) + controlValue;
				}

				if (value == 64) {
					if (controlValue >= 64) {
						int[] flags = this.channelFlags;
						flags[channel] |= 1;
					} else {
						int[] flags = this.channelFlags;
						flags[channel] &= -2;
					}
				}

				if (value == 65) {
					if (controlValue >= 64) {
						int[] flags = this.channelFlags;
						flags[channel] |= 2;
					} else {
						// Voices kept sounding by bit 2 are released before the bit is cleared,
						// since releaseSustain acts only while it is set.
						this.releaseSustain(channel, -1370041085);
						int[] flags = this.channelFlags;
						flags[channel] &= -3;
					}
				}

				// Controllers 99 and 98 fill a 14-bit parameter number, and 101 and 100 do the
				// same but add 16384. So only RPN 0 (101 = 0, 100 = 0) gives exactly 16384, which
				// lets data entry 6 and 38 set pitchBendRange.
				if (value == 99) {
					this.rpnValue[channel] = (this.rpnValue[channel] & 127) + (controlValue << 7);
				}

				if (value == 98) {
					this.rpnValue[channel] = (this.rpnValue[channel] & 16256) + controlValue;
				}

				if (value == 101) {
					this.rpnValue[channel] = (this.rpnValue[channel] & 127) + (controlValue << 7) + 16384;
				}

				if (value == 100) {
					this.rpnValue[channel] = (this.rpnValue[channel] & 16256) + controlValue + 16384;
				}

				// Controllers 120, 121 and 123 follow the MIDI channel-mode meanings: stop all
				// sound at once, reset the controllers, release all notes.
				if (value == 120) {
					this.killChannelVoices(channel, (byte) -122);
				}

				if (value == 121) {
					this.resetChannel(channel, 1711229683);
				}

				if (value == 123) {
					this.stopVoices(channel, 2124172075);
				}

				if (value == 6 && this.rpnValue[channel] == 16384) {
					this.pitchBendRange[channel] = (this.pitchBendRange[channel] & -16257) + (controlValue << 7);
				}

				if (value == 38 && this.rpnValue[channel] == 16384) {
					this.pitchBendRange[channel] = (this.pitchBendRange[channel] & -128) + controlValue;
				}

				if (value == 16) {
					this.reverbSend[channel] = (this.reverbSend[channel] & -16257) + (controlValue << 7);
				}

				if (value == 48) {
					this.reverbSend[channel] = (this.reverbSend[channel] & -128) + controlValue;
				}

				if (value == 81) {
					if (controlValue >= 64) {
						int[] flags = this.channelFlags;
						flags[channel] |= 4;
					} else {
						this.resetHold(channel, 1509952030);
						int[] flags = this.channelFlags;
						flags[channel] &= -5;
					}
				}

				// Goes through setPitchBend so that pitchMultiplier follows.
				if (value == 17) {
					this.setPitchBend(channel, (this.pitchBend[channel] & -16257) + (controlValue << 7), 1907151428);
				}

				if (value == 49) {
					this.setPitchBend(channel, (this.pitchBend[channel] & -128) + controlValue, -270451819);
				}
			} else if (command == 192) {
				channel = midiEvent & 15;
				// The program number is added to the channel's bank bits, giving the key used in
				// patchCache.
				value = (midiEvent >> 8 & 127) + this.bankSelect[channel];
				this.setProgram(channel, value, 1438054151);
			} else if (command == 208) {
				this.channelPressure(midiEvent & 15, midiEvent >> 8 & 127, -585860954);
			} else if (command == 224) {
				// LSB plus MSB, moved to bits 7 to 13 by >> 9, gives a 14-bit wheel value centred
				// on 8192.
				this.setPitchWheel(midiEvent & 15, (midiEvent >> 8 & 127) + (midiEvent >> 9 & 16256), -201179935);
			} else if ((midiEvent & 255) == 255) {
				this.resetAll(685671388);
			}

		}
	}

	public void setPaused(boolean paused, byte dummy) {
		this.paused = paused;
	}

	public int computeVoiceVolume(ChannelNode channelNode, int i) {
		ImageData imageData = channelNode.pathBuffer;
		// Channel volume times expression is squared after scaling. At the defaults 12800 and
		// 16383 this gives (209702400 + 4096) >> 13 = 25598, then (25598 * 25598 + 16384) >> 15 =
		// 19997.
		int velocityScaled = ((this.channelVolume[channelNode.targetX * 815674171] * this.expression[channelNode.targetX * 815674171] + 4096 >> 13) * (this.channelVolume[channelNode.targetX * 815674171] * this.expression[channelNode.targetX * 815674171] + 4096 >> 13) + 16384 >> 15) * channelNode.noteVolume * -237302641;
		int baseVolume = velocityScaled + 16384 >> 15;
		int volume = baseVolume * this.masterVolume * 579267861 + 128 >> 8;
		if (imageData.offsetY * 1938025037 > 0) {
			// Decay halves the volume for every 51200 / offsetY units of startY.
			volume = (int) ((double) volume * Math.pow((double) 0.5F, (double) (channelNode.startY * 808199633) * 1.953125E-5D * (double) (imageData.offsetY * 1938025037)) + 0.5D);
		}

		if (imageData.alpha != null) {
			int position = channelNode.startX;
			int envelopeLevel = imageData.alpha[1 + channelNode.animFrame * -421995883];
			if (channelNode.animFrame * -421995883 < imageData.alpha.length - 2) {
				// Interpolates linearly between this pair's level and the next, by how far startX
				// lies between their positions. Levels are in 64ths and are applied with + 32 >>
				// 6.
				envelopeLevel += (imageData.alpha[3 + channelNode.animFrame * -421995883] - envelopeLevel) * (position * -1706025827 - ((imageData.alpha[channelNode.animFrame * -421995883] & 255) << 8)) / (((imageData.alpha[channelNode.animFrame * -421995883 + 2] & 255) << 8) - ((imageData.alpha[channelNode.animFrame * -421995883] & 255) << 8));
			}

			volume = volume * envelopeLevel + 32 >> 6;
		}

		// The release envelope applies only once health is positive.
		if (channelNode.health * -896176463 > 0 && imageData.data != null) {
			int health = channelNode.health;
			int releaseLevel = imageData.data[1 + channelNode.turnRate * -1416693701];
			if (channelNode.turnRate * -1416693701 < imageData.data.length - 2) {
				releaseLevel += (imageData.data[channelNode.turnRate * -1416693701 + 3] - releaseLevel) * (health * -896176463 - ((imageData.data[channelNode.turnRate * -1416693701] & 255) << 8)) / (((imageData.data[channelNode.turnRate * -1416693701 + 2] & 255) << 8) - ((imageData.data[channelNode.turnRate * -1416693701] & 255) << 8));
			}

			volume = volume * releaseLevel + 32 >> 6;
		}

		return volume;
	}

	/**
	 * Zeroes sampleOffset on every voice of the channel, only while bit 4 is set; it is called
	 * before that bit is cleared.
	 */
	public void resetHold(int channel, int i) {
		if ((this.channelFlags[channel] & 4) != 0) {
			for (ChannelNode channelNode = (ChannelNode) this.mixer.channels.next(); channelNode != null; channelNode = (ChannelNode) this.mixer.channels.previous()) {
				if (channelNode.targetX * 815674171 == channel) {
					channelNode.sampleOffset = 0;
				}
			}

		}
	}

	/**
	 * Pitch in 256ths of a semitone: the sum of wheel times pitchBendRange, the glide offset and
	 * the voice's base. Vibrato is then added and the total is turned into a player rate.
	 */
	public int computeVoicePitch(ChannelNode channelNode, int i) {
		int startY = (this.pitchBendRange[channelNode.targetX * 815674171] * (this.pitchWheel[channelNode.targetX * 815674171] - 8192) >> 12) + (channelNode.range * channelNode.endX * -1842964277 * 1627318463 >> 12) + channelNode.currentY * 1428665711;
		ImageData imageData = channelNode.pathBuffer;
		// Vibrato applies when the instrument has a rate and either its own depth or the channel's
		// modulation is above zero.
		if (imageData.paddedWidth * -1483473983 > 0 && (imageData.paddedHeight * -1309134841 > 0 || this.modulation[channelNode.targetX * 815674171] > 0)) {
			int depth = imageData.paddedHeight * -1309134841 << 2;
			int rampTime = imageData.width * 1238708883 << 1;
			int vibrato;
			if (channelNode.damage * -964652933 < rampTime) {
				// The depth fades in linearly over rampTime counts, then stays full.
				vibrato = depth * channelNode.damage * -964652933 / rampTime;
			} else {
				vibrato = depth;
			}

			int modulationDepth = this.modulation[channelNode.targetX * 815674171];
			vibrato += modulationDepth >> 7;
			// The phase wraps every 512 steps, one full sine cycle.
			double phase = (double) (channelNode.maxHealth * 2043739225 & 511) * (Math.PI * 2D / 512.0D);
			startY += (int) (Math.sin(phase) * (double) vibrato);
		}

		// 3072 units per octave: adding 3072 doubles the ratio.
		double ratio = Math.pow(2.0D, (double) startY * 3.255208333333333E-4D);
		double rate = ratio * (double) (channelNode.routeData.index * 256);
		// Scaled by the sample's index times 256, divided by ClientConfig.delayTime, rounded, and
		// never below 1.
		int result = (int) (rate / (double) (ClientConfig.delayTime * -1803199391) + 0.5D);
		if (result < 1) {
			result = 1;
		}

		return result;
	}

	/**
	 * Blends the channel pan with the key's speed value. For pan 8192 and speed 64: 16384 - ((8192
	 * * 64 + 32) >> 6) = 8192. Pan 0 gives 0, and 16384 gives 16384, for any speed.
	 */
	public int computeVoicePan(ChannelNode channelNode, byte i) {
		int pan = this.panning[channelNode.targetX * 815674171];
		int result;
		if (pan < 8192) {
			result = pan * channelNode.speed * -981812821 + 32 >> 6;
		} else {
			int speed = channelNode.speed * -981812821;
			result = 16384 - ((16384 - pan) * (128 - speed) + 32 >> 6);
		}

		return result;
	}

	/**
	 * Kills all voices and resets every channel, then restores each channel's program and bank
	 * from defaultBankSelect.
	 */
	public void resetAll(int i) {
		this.killChannelVoices(-1, (byte) -110);
		this.resetChannel(-1, 1711229683);

		int channel;
		for (channel = 0; channel < 16; ++channel) {
			this.program[channel] = this.defaultBankSelect[channel];
		}

		for (channel = 0; channel < 16; ++channel) {
			this.bankSelect[channel] = this.defaultBankSelect[channel] & -128;
		}

	}

	/**
	 * Releases held voices whose key is already up (no voicesByChannel entry), only while bit 2 is
	 * set.
	 */
	public void releaseSustain(int channel, int i) {
		if ((this.channelFlags[channel] & 2) != 0) {
			for (ChannelNode channelNode = (ChannelNode) this.mixer.channels.next(); channelNode != null; channelNode = (ChannelNode) this.mixer.channels.previous()) {
				if (channelNode.targetX * 815674171 == channel && this.voicesByChannel[channel][channelNode.accuracy * 2040222229] == null && channelNode.health * -896176463 < 0) {
					channelNode.health = 0;
				}
			}

		}
	}

	/**
	 * Closes any open ConnectionQueue connection and replaces its tables, list and buffers with
	 * new empty ones, with counters set to zero. It also clears statics in GameUrls, ActivationSet
	 * and SpriteFactory, and touches no mixer state.
	 */
	public static void resetGlobals(int i) {
		if (ConnectionQueue.connection != null) {
			ConnectionQueue.connection.close();
		}

		ConnectionQueue.timestamp = 0L;
		ConnectionQueue.count = 0;
		ConnectionQueue.pendingNodes = new NodeTable(4096);
		ConnectionQueue.pendingCount = 0;
		ConnectionQueue.requests = new NodeTable(32);
		ConnectionQueue.requestCount = 0;
		ConnectionQueue.waiting = new NodeList();
		ConnectionQueue.sentNodes = new NodeTable(4096);
		ConnectionQueue.sentCount = 0;
		ConnectionQueue.receivedNodes = new NodeTable(4096);
		ConnectionQueue.receivedCount = 0;
		ConnectionQueue.closed = false;
		GameUrls.accountStore = null;
		ConnectionQueue.idleSprite = new Buffer(8);
		ActivationSet.lookup = null;
		ConnectionQueue.errorCount = 0;
		SpriteFactory.sharedBuffer = null;
		ConnectionQueue.pendingRequests = new BitInput[256];
		ConnectionQueue.inputCount = 0;
		ConnectionQueue.outputCount = 0;
		ConnectionQueue.flushCount = 0;
	}
}
