/*
 * Converts a packed song encoding, stored as separate value sections, into a standard MIDI byte
 * array held in data, then lazily derives which note keys each bank-and-program combination plays.
 * The constructor makes two passes: a counting pass over status bytes and controller numbers sizes
 * the output and locates each section, and a writing pass walks all sections in step, undoing
 * delta coding as it emits MIDI events. The program-notes methods replay data through NoteReader,
 * fill programNotes once, and do nothing while it is non-null. The clearing methods set it back to
 * null so the next call rebuilds it.
 */
package unnamed;

public class SoundEffect2 extends Node {
	/**
	 * Maps a program key (bank bits plus program number, widened to long) to a 128-entry byte
	 * array whose entry is 1 for every key struck with a non-zero note-on velocity; null until a
	 * program-notes method builds it.
	 */
	LongNodeTable programNotes;
	/**
	 * MIDI bytes built by the constructor, sized by its counting pass and later parsed by
	 * NoteReader.
	 */
	byte[] data;

	/**
	 * Fetches one group/file entry and parses it, or returns null when the archive yields no
	 * bytes; the four loaders differ only in the int passed as the last getBytes argument.
	 */
	static SoundEffect2 loadFromArchiveA(Archive archive, int groupId, int fileId) {
		byte[] bytes = archive.getBytes(groupId, fileId, 485688589);
		return bytes == null ? null : new SoundEffect2(new ByteReader(bytes));
	}

	static SoundEffect2 loadFromArchiveB(Archive archive, int groupId, int fileId) {
		byte[] bytes = archive.getBytes(groupId, fileId, 120783793);
		return bytes == null ? null : new SoundEffect2(new ByteReader(bytes));
	}

	static SoundEffect2 loadFromArchiveC(Archive archive, int groupId, int fileId) {
		byte[] bytes = archive.getBytes(groupId, fileId, -1298620603);
		return bytes == null ? null : new SoundEffect2(new ByteReader(bytes));
	}

	static SoundEffect2 loadFromArchiveD(Archive archive, int groupId, int fileId) {
		byte[] bytes = archive.getBytes(groupId, fileId, 363972026);
		return bytes == null ? null : new SoundEffect2(new ByteReader(bytes));
	}

	// Rebuilds a standard MIDI file ("MThd"/"MTrk" chunks) from the packed track data.
	// Reader positions are stored encoded: multiplying by 417305937 decodes, by -1176972367 encodes.
	SoundEffect2(ByteReader reader) {
		// The last three bytes are a trailer: one unsigned byte of track count, then a two-byte
		// division. Position is set (encoded) to length minus 3 to read them, then rewound to 0,
		// where the status section begins.
		reader.pos = (reader.data.length - 3) * -1176972367;
		int trackCount = reader.readUByte(-1611836873);
		int division = reader.readUShort((byte) 19);
		reader.pos = 0;
		// Fixed overhead: 14 bytes for the header chunk plus 10 per track for each track's chunk
		// framing and end-of-track event.
		int size = trackCount * 10 + 14;
		int tempoCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int controllerCount = 0;
		int pitchBendCount = 0;
		int channelPressureCount = 0;
		int polyPressureCount = 0;
		// also counts bank select values, which share the program change data
		int programChangeCount = 0;

		// Counting pass: each track is a run of status bytes ending at 7. The low nibble is the
		// event type and, for channel events, the high nibble is a channel delta applied in the
		// writing pass.
		for (int track = 0; track < trackCount; ++track) {
			int lastStatus = -1;

			while (true) {
				int status = reader.readUByte(-1626020325);
				// A status byte is output only when the full byte differs from the previous low
				// nibble, that is, when the type changes or any channel bits are set. For example,
				// type 0 followed by 0x10 costs one byte, while type 0 followed by 0x00 costs none
				// (running status).
				if (status != lastStatus) {
					++size;
				}

				lastStatus = status & 15;
				// 7 ends the track; its status byte, the end-of-track 0xFF, was counted above only
				// if it differed.
				if (status == 7) {
					break;
				}

				// 23 (0x17) is tested on the full byte, so a tempo event is distinct from type 7;
				// it always counts a status byte because 23 never equals a low nibble.
				if (status == 23) {
					++tempoCount;
				} else if (lastStatus == 0) {
					++noteOnCount;
				} else if (lastStatus == 1) {
					++noteOffCount;
				} else if (lastStatus == 2) {
					++controllerCount;
				} else if (lastStatus == 3) {
					++pitchBendCount;
				} else if (lastStatus == 4) {
					++channelPressureCount;
				} else if (lastStatus == 5) {
					++polyPressureCount;
				} else {
					// Types 8 to 15, and type 7 with a high nibble other than 0 or 1, abort
					// decoding.
					if (lastStatus != 6) {
						throw new RuntimeException();
					}

					++programChangeCount;
				}
			}
		}

		int noteCount = noteOnCount + noteOffCount;
		// Per-event data bytes: tempo 5 (meta type, length and three tempo bytes); notes,
		// controllers, pitch bend and poly pressure 2 each; channel pressure and program change 1
		// each.
		size += tempoCount * 5 + noteCount * 2 + controllerCount * 2 + pitchBendCount * 2 + polyPressureCount * 2 + channelPressureCount + programChangeCount;
		// Delta times start right after the status section. The loop skips one variable-length
		// value per event plus one per end-of-track, and the span it covers is added to size
		// because each value is re-emitted by the writing pass.
		int deltaTimeOffset = reader.pos * 417305937;

		for (int i = 0; i < trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount + channelPressureCount + polyPressureCount + programChangeCount; ++i) {
			reader.readValue(-690208469);
		}

		size += reader.pos * 417305937 - deltaTimeOffset;
		// Controller numbers follow, one byte per controller event, each a delta from the previous
		// number modulo 128: previous 7 and byte 3 give 10.
		int controllerNumberOffset = reader.pos * 417305937;
		int switchCount = 0;
		int controller = 0;
		int modulationCount = 0;
		int modulationFineCount = 0;
		int volumeCount = 0;
		int volumeFineCount = 0;
		int panCount = 0;
		int panFineCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int otherControllerCount = 0;

		for (int i = 0; i < controllerCount; ++i) {
			controller = controller + reader.readUByte(-1815841068) & 127;
			// Numbers 0 and 32 (bank select) take their values from the program section. They are
			// added to programChangeCount here, after size has already charged them two bytes as
			// controllers, so only the section length grows.
			if (controller != 0 && controller != 32) {
				if (controller == 1) {
					++modulationCount;
				} else if (controller == 33) {
					++modulationFineCount;
				} else if (controller == 7) {
					++volumeCount;
				} else if (controller == 39) {
					++volumeFineCount;
				} else if (controller == 10) {
					++panCount;
				} else if (controller == 42) {
					++panFineCount;
				} else if (controller == 99) {
					++nrpnMsbCount;
				} else if (controller == 98) {
					++nrpnLsbCount;
				} else if (controller == 101) {
					++rpnMsbCount;
				} else if (controller == 100) {
					++rpnLsbCount;
				} else if (controller == 64 || controller == 65 || controller == 120 || controller == 121 || controller == 123) {
					++switchCount;
				} else {
					++otherControllerCount;
				}
			} else {
				++programChangeCount;
			}
		}

		// The remaining sections lie back to back in this fixed order. Each offset is the decoded
		// start of its section, and the writing pass consumes each one in event order.
		int switchOffset = reader.pos * 417305937;
		reader.pos += switchCount * -1176972367;
		int polyPressureOffset = reader.pos * 417305937;
		reader.pos += polyPressureCount * -1176972367;
		int channelPressureOffset = reader.pos * 417305937;
		reader.pos += channelPressureCount * -1176972367;
		int pitchBendHighOffset = reader.pos * 417305937;
		reader.pos += pitchBendCount * -1176972367;
		int modulationOffset = reader.pos * 417305937;
		reader.pos += modulationCount * -1176972367;
		int volumeOffset = reader.pos * 417305937;
		reader.pos += volumeCount * -1176972367;
		int panOffset = reader.pos * 417305937;
		reader.pos += panCount * -1176972367;
		int keyOffset = reader.pos * 417305937;
		// One key section is shared by note-on, note-off and poly pressure events, which all draw
		// from keyOffset in event order.
		reader.pos += (noteCount + polyPressureCount) * -1176972367;
		int noteOnVelocityOffset = reader.pos * 417305937;
		reader.pos += noteOnCount * -1176972367;
		int otherControllerOffset = reader.pos * 417305937;
		reader.pos += otherControllerCount * -1176972367;
		int noteOffVelocityOffset = reader.pos * 417305937;
		reader.pos += noteOffCount * -1176972367;
		int modulationFineOffset = reader.pos * 417305937;
		reader.pos += modulationFineCount * -1176972367;
		int volumeFineOffset = reader.pos * 417305937;
		reader.pos += volumeFineCount * -1176972367;
		int panFineOffset = reader.pos * 417305937;
		reader.pos += panFineCount * -1176972367;
		// The program section also holds bank select values, since programChangeCount was raised
		// in the controller loop.
		int programOffset = reader.pos * 417305937;
		reader.pos += programChangeCount * -1176972367;
		// Pitch bend uses two sections, high and low 7-bit parts, placed apart from each other.
		int pitchBendLowOffset = reader.pos * 417305937;
		reader.pos += pitchBendCount * -1176972367;
		int nrpnMsbOffset = reader.pos * 417305937;
		reader.pos += nrpnMsbCount * -1176972367;
		int nrpnLsbOffset = reader.pos * 417305937;
		reader.pos += nrpnLsbCount * -1176972367;
		int rpnMsbOffset = reader.pos * 417305937;
		reader.pos += rpnMsbCount * -1176972367;
		int rpnLsbOffset = reader.pos * 417305937;
		reader.pos += rpnLsbCount * -1176972367;
		int tempoOffset = reader.pos * 417305937;
		reader.pos += tempoCount * 764050195;
		this.data = new byte[size];
		ByteReader writer = new ByteReader(this.data);
		// "MThd" header chunk
		writer.writeInt(1297377380, -1837674283);
		// Header length 6, then format (1 when there are several tracks, else 0), the track count
		// and the division from the trailer.
		writer.writeInt(6, -1837674283);
		writer.writeByte(trackCount > 1 ? 1 : 0, (byte) -102);
		writer.writeByte(trackCount, (byte) -10);
		writer.writeByte(division, (byte) -27);
		// Rewind to the delta-time section. Status bytes are read directly from reader.data
		// through statusOffset, which starts at 0, while delta times go through reader.
		reader.pos = deltaTimeOffset * -1176972367;
		// Running totals for the writing pass. Each field is stored as a delta and accumulated
		// here, so the totals persist across events and tracks; controller values are kept per
		// controller number, shared by all channels.
		int[] controllerValues = new int[128];
		int trackIndex = 0;
		int currentController = 0;
		int statusOffset = 0;
		int channel = 0;
		int key = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int pitchBend = 0;
		int channelPressure = 0;
		int polyPressure = 0;

		while (trackIndex < trackCount) {
			// "MTrk" chunk, length filled in when the track ends
			writer.writeInt(1297379947, -1837674283);
			writer.pos -= 412922172;
			// trackStart is the decoded writer position from which the track's byte length is
			// measured when the track ends.
			int trackStart = writer.pos * 417305937;
			int lastStatus = -1;

			while (true) {
				// Every event, including end-of-track, begins by copying its delta time.
				writer.writeValue(reader.readValue(795413486), 2135760109);
				int status = reader.data[statusOffset++] & 255;
				boolean statusChanged = status != lastStatus;
				lastStatus = status & 15;
				if (status == 7) {
					// The 0xFF meta prefix is written only on a status change, followed by the
					// standard end-of-track type 0x2F and length 0.
					if (statusChanged) {
						writer.writeNote(255, -984971722);
					}

					writer.writeNote(47, 1721669759);
					writer.writeNote(0, -985585381);
					// The value passed is the number of bytes written since trackStart.
					writer.writeVarint(writer.pos * 417305937 - trackStart, 1342285610);
					++trackIndex;
					break;
				}

				if (status == 23) {
					if (statusChanged) {
						writer.writeNote(255, -1723587629);
					}

					// Set-tempo meta event: type 0x51, length 3, then three bytes taken in order
					// from the tempo section.
					writer.writeNote(81, 1102055175);
					writer.writeNote(3, 49747611);
					writer.writeNote(reader.data[tempoOffset++], 702730049);
					writer.writeNote(reader.data[tempoOffset++], -626457550);
					writer.writeNote(reader.data[tempoOffset++], -2073137528);
				} else {
					// The high nibble toggles channel bits by XOR, so the channel persists across
					// events and tracks: channel 2 with nibble 3 becomes channel 1.
					channel ^= status >> 4;
					if (lastStatus == 0) {
						if (statusChanged) {
							// Note-on status 0x90 plus channel, written only on a status change.
							writer.writeNote(channel + 144, -1281582535);
						}

						// Key and velocity are deltas added to running totals and masked to 7
						// bits: key 60 plus byte -2 gives 58.
						key += reader.data[keyOffset++];
						noteOnVelocity += reader.data[noteOnVelocityOffset++];
						writer.writeNote(key & 127, -1106097682);
						writer.writeNote(noteOnVelocity & 127, -233644066);
					} else if (lastStatus == 1) {
						if (statusChanged) {
							writer.writeNote(channel + 128, 1195398814);
						}

						key += reader.data[keyOffset++];
						noteOffVelocity += reader.data[noteOffVelocityOffset++];
						writer.writeNote(key & 127, -418702786);
						writer.writeNote(noteOffVelocity & 127, 1388109487);
					} else if (lastStatus == 2) {
						if (statusChanged) {
							writer.writeNote(channel + 176, 1266328996);
						}

						// Rebuilds the controller number as in the counting pass, then picks the
						// value section with the same branches, so each section is consumed
						// exactly as it was counted.
						currentController = currentController + reader.data[controllerNumberOffset++] & 127;
						writer.writeNote(currentController, 1275314936);
						byte value;
						if (currentController != 0 && currentController != 32) {
							if (currentController == 1) {
								value = reader.data[modulationOffset++];
							} else if (currentController == 33) {
								value = reader.data[modulationFineOffset++];
							} else if (currentController == 7) {
								value = reader.data[volumeOffset++];
							} else if (currentController == 39) {
								value = reader.data[volumeFineOffset++];
							} else if (currentController == 10) {
								value = reader.data[panOffset++];
							} else if (currentController == 42) {
								value = reader.data[panFineOffset++];
							} else if (currentController == 99) {
								value = reader.data[nrpnMsbOffset++];
							} else if (currentController == 98) {
								value = reader.data[nrpnLsbOffset++];
							} else if (currentController == 101) {
								value = reader.data[rpnMsbOffset++];
							} else if (currentController == 100) {
								value = reader.data[rpnLsbOffset++];
							} else if (currentController == 64 || currentController == 65 || currentController == 120 || currentController == 121 || currentController == 123) {
								value = reader.data[switchOffset++];
							} else {
								value = reader.data[otherControllerOffset++];
							}
						} else {
							value = reader.data[programOffset++];
						}

						// The value is a delta added to the last value of the same controller
						// number on any channel: previous volume 100 and byte -10 give 90.
						controllerValues[currentController] += value;
						writer.writeNote(controllerValues[currentController] & 127, -1301867550);
					} else if (lastStatus == 3) {
						if (statusChanged) {
							writer.writeNote(channel + 224, 1194199516);
						}

						// Both parts are deltas combined into a 14-bit total: a pitchBend of 8192
						// is written as low 0 and high 64.
						pitchBend += reader.data[pitchBendLowOffset] + (reader.data[pitchBendHighOffset] << 7);
						writer.writeNote(pitchBend & 127, 866246561);
						writer.writeNote(pitchBend >> 7 & 127, -621835492);
						++pitchBendLowOffset;
						++pitchBendHighOffset;
					} else if (lastStatus == 4) {
						if (statusChanged) {
							writer.writeNote(channel + 208, 1804207275);
						}

						// Channel pressure keeps its own running total, written as a single data
						// byte.
						channelPressure += reader.data[channelPressureOffset];
						writer.writeNote(channelPressure & 127, -185497438);
						++channelPressureOffset;
					} else if (lastStatus == 5) {
						if (statusChanged) {
							writer.writeNote(channel + 160, -1406350011);
						}

						// Poly pressure shares the running key with notes but keeps its own
						// pressure total.
						key += reader.data[keyOffset++];
						polyPressure += reader.data[polyPressureOffset++];
						writer.writeNote(key & 127, -2041838503);
						writer.writeNote(polyPressure & 127, -429644687);
					} else {
						// Any type other than 0 to 6 aborts here, matching the counting pass.
						if (lastStatus != 6) {
							throw new RuntimeException();
						}

						if (statusChanged) {
							writer.writeNote(channel + 192, 1848419065);
						}

						// Program numbers are written straight from the program section, with no
						// running total.
						writer.writeNote(reader.data[programOffset++], -1155154611);
					}
				}
			}
		}

	}

	/**
	 * Builds programNotes once from data by replaying all tracks, interleaved through
	 * NoteReader.getNextTrack; if programNotes already exists it does nothing.
	 */
	void indexProgramNotes() {
		if (this.programNotes == null) {
			// banks and programs hold per-channel state for the 16 MIDI channels.
			this.programNotes = new LongNodeTable(16);
			int[] banks = new int[16];
			int[] programs = new int[16];
			programs[9] = 1269886565;
			banks[9] = -371050728;
			NoteReader noteReader = new NoteReader(this.data);
			int trackCount = noteReader.getTrackCount();

			int track;
			// Before the merge loop reads anything, each track's time is advanced and its position
			// saved, because the loop reads trackTimes and resumes each track from its saved
			// position.
			for (track = 0; track < trackCount; ++track) {
				noteReader.selectTrack(track);
				noteReader.advanceTrackTime(track);
				noteReader.saveTrackPosition(track);
			}

			while (true) {
				track = noteReader.getNextTrack();
				int time = noteReader.trackTimes[track];

				// Every message at the chosen track's current time is handled before another track
				// is picked; each handled message advances and saves that track.
				while (noteReader.trackTimes[track] == time) {
					noteReader.selectTrack(track);
					int message = noteReader.readMessage(track);
					// A message of 1 marks the end of a track: the track is ended and saved, and
					// the method returns once NoteReader reports that all tracks are done;
					// otherwise another track is chosen.
					if (message == 1) {
						noteReader.endTrack();
						noteReader.saveTrackPosition(track);
						if (noteReader.isDone()) {
							return;
						}
						break;
					}

					int channel;
					int number;
					int value;
					int program;
					// Messages pack the status in bits 0-7, the first data byte in bits 8-15 and
					// the second in bits 16-23; 176 (0xB0) is a controller change.
					if ((message & 240) == 176) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (number == 0) {
							// Bank select MSB (controller 0) replaces bits 14-20 and LSB
							// (controller 32) replaces bits 7-13: MSB 1 and LSB 2 give bank 16384
							// + 256 = 16640.
							banks[channel] = (banks[channel] & ~0x1fc000) + (value << 14);
						}

						if (number == 32) {
							banks[channel] = (banks[channel] & ~0x3f80) + (value << 7);
						}
					}

					if ((message & 240) == 192) {
						channel = message & 15;
						// A program change (0xC0) adds the 7-bit program number to the current
						// bank: bank 16640 and program 5 give key 16645. Later bank changes affect
						// only later program changes.
						programs[channel] = banks[channel] + (message >> 8 & 127);
					}

					if ((message & 240) == 144) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						// A note-on (0x90) with velocity 0 acts as a note-off and is skipped;
						// otherwise the key is flagged under the channel's current program, and
						// that program's 128-entry array is created on first use.
						if (value > 0) {
							program = programs[channel];
							long programKey = (long) program;
							ByteArrayNode notes = (ByteArrayNode) this.programNotes.getEntry(programKey);
							if (notes == null) {
								notes = new ByteArrayNode(new byte[128]);
								this.programNotes.putEntry(notes, programKey);
							}

							notes.data[number] = 1;
						}
					}

					noteReader.advanceTrackTime(track);
					noteReader.saveTrackPosition(track);
				}
			}
		}
	}

	// Records, per bank and program, which notes the track plays
	void loadProgramNotes() {
		// Same replay as indexProgramNotes. Channel 9 starts at bank and program 128, so until a
		// bank select on that channel its keys stay above the 0-127 range of bank 0 programs: a
		// program change to 5 there gives 133.
		if (this.programNotes == null) {
			this.programNotes = new LongNodeTable(16);
			int[] banks = new int[16];
			int[] programs = new int[16];
			programs[9] = 128;
			banks[9] = 128;
			NoteReader noteReader = new NoteReader(this.data);
			int trackCount = noteReader.getTrackCount();

			int track;
			for (track = 0; track < trackCount; ++track) {
				noteReader.selectTrack(track);
				noteReader.advanceTrackTime(track);
				noteReader.saveTrackPosition(track);
			}

			while (true) {
				track = noteReader.getNextTrack();
				int time = noteReader.trackTimes[track];

				while (noteReader.trackTimes[track] == time) {
					noteReader.selectTrack(track);
					int message = noteReader.readMessage(track);
					if (message == 1) {
						noteReader.endTrack();
						noteReader.saveTrackPosition(track);
						if (noteReader.isDone()) {
							return;
						}
						break;
					}

					int channel;
					int number;
					int value;
					int program;
					if ((message & 240) == 176) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (number == 0) {
							banks[channel] = (banks[channel] & ~0x1fc000) + (value << 14);
						}

						if (number == 32) {
							banks[channel] = (banks[channel] & ~0x3f80) + (value << 7);
						}
					}

					if ((message & 240) == 192) {
						channel = message & 15;
						programs[channel] = banks[channel] + (message >> 8 & 127);
					}

					if ((message & 240) == 144) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (value > 0) {
							program = programs[channel];
							long programKey = (long) program;
							ByteArrayNode notes = (ByteArrayNode) this.programNotes.getEntry(programKey);
							if (notes == null) {
								notes = new ByteArrayNode(new byte[128]);
								this.programNotes.putEntry(notes, programKey);
							}

							notes.data[number] = 1;
						}
					}

					noteReader.advanceTrackTime(track);
					noteReader.saveTrackPosition(track);
				}
			}
		}
	}

	/**
	 * Same replay and starting state as loadProgramNotes; a non-null programNotes makes it a
	 * no-op, so a clearing method must run first to rebuild.
	 */
	void collectProgramNotes() {
		if (this.programNotes == null) {
			this.programNotes = new LongNodeTable(16);
			int[] banks = new int[16];
			int[] programs = new int[16];
			programs[9] = 128;
			banks[9] = 128;
			NoteReader noteReader = new NoteReader(this.data);
			int trackCount = noteReader.getTrackCount();

			int track;
			for (track = 0; track < trackCount; ++track) {
				noteReader.selectTrack(track);
				noteReader.advanceTrackTime(track);
				noteReader.saveTrackPosition(track);
			}

			while (true) {
				track = noteReader.getNextTrack();
				int time = noteReader.trackTimes[track];

				// trackTimes is re-read on each pass, so the loop stops once advancing moves the
				// track past time.
				while (noteReader.trackTimes[track] == time) {
					noteReader.selectTrack(track);
					int message = noteReader.readMessage(track);
					if (message == 1) {
						noteReader.endTrack();
						noteReader.saveTrackPosition(track);
						if (noteReader.isDone()) {
							return;
						}
						break;
					}

					int channel;
					int number;
					int value;
					int program;
					if ((message & 240) == 176) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (number == 0) {
							banks[channel] = (banks[channel] & ~0x1fc000) + (value << 14);
						}

						if (number == 32) {
							banks[channel] = (banks[channel] & ~0x3f80) + (value << 7);
						}
					}

					if ((message & 240) == 192) {
						channel = message & 15;
						programs[channel] = banks[channel] + (message >> 8 & 127);
					}

					if ((message & 240) == 144) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (value > 0) {
							program = programs[channel];
							long programKey = (long) program;
							ByteArrayNode notes = (ByteArrayNode) this.programNotes.getEntry(programKey);
							if (notes == null) {
								notes = new ByteArrayNode(new byte[128]);
								this.programNotes.putEntry(notes, programKey);
							}

							notes.data[number] = 1;
						}
					}

					noteReader.advanceTrackTime(track);
					noteReader.saveTrackPosition(track);
				}
			}
		}
	}

	/**
	 * Same replay and starting state as loadProgramNotes, filling programNotes only when it is
	 * null.
	 */
	void scanProgramNotes() {
		if (this.programNotes == null) {
			this.programNotes = new LongNodeTable(16);
			int[] banks = new int[16];
			int[] programs = new int[16];
			programs[9] = 128;
			banks[9] = 128;
			NoteReader noteReader = new NoteReader(this.data);
			int trackCount = noteReader.getTrackCount();

			int track;
			for (track = 0; track < trackCount; ++track) {
				noteReader.selectTrack(track);
				noteReader.advanceTrackTime(track);
				noteReader.saveTrackPosition(track);
			}

			while (true) {
				track = noteReader.getNextTrack();
				int time = noteReader.trackTimes[track];

				while (noteReader.trackTimes[track] == time) {
					noteReader.selectTrack(track);
					int message = noteReader.readMessage(track);
					if (message == 1) {
						noteReader.endTrack();
						noteReader.saveTrackPosition(track);
						// Returning here leaves programNotes complete; no later call rescans until
						// it is cleared.
						if (noteReader.isDone()) {
							return;
						}
						break;
					}

					int channel;
					int number;
					int value;
					int program;
					if ((message & 240) == 176) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (number == 0) {
							banks[channel] = (banks[channel] & ~0x1fc000) + (value << 14);
						}

						if (number == 32) {
							banks[channel] = (banks[channel] & ~0x3f80) + (value << 7);
						}
					}

					if ((message & 240) == 192) {
						channel = message & 15;
						programs[channel] = banks[channel] + (message >> 8 & 127);
					}

					if ((message & 240) == 144) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (value > 0) {
							program = programs[channel];
							long programKey = (long) program;
							ByteArrayNode notes = (ByteArrayNode) this.programNotes.getEntry(programKey);
							if (notes == null) {
								notes = new ByteArrayNode(new byte[128]);
								this.programNotes.putEntry(notes, programKey);
							}

							notes.data[number] = 1;
						}
					}

					noteReader.advanceTrackTime(track);
					noteReader.saveTrackPosition(track);
				}
			}
		}
	}

	/**
	 * Same replay and starting state as loadProgramNotes; existing entries are never overwritten,
	 * because the whole build is skipped when the table exists.
	 */
	void mapProgramNotes() {
		if (this.programNotes == null) {
			this.programNotes = new LongNodeTable(16);
			int[] banks = new int[16];
			int[] programs = new int[16];
			programs[9] = 128;
			banks[9] = 128;
			NoteReader noteReader = new NoteReader(this.data);
			int trackCount = noteReader.getTrackCount();

			int track;
			for (track = 0; track < trackCount; ++track) {
				noteReader.selectTrack(track);
				noteReader.advanceTrackTime(track);
				noteReader.saveTrackPosition(track);
			}

			while (true) {
				track = noteReader.getNextTrack();
				int time = noteReader.trackTimes[track];

				while (noteReader.trackTimes[track] == time) {
					noteReader.selectTrack(track);
					int message = noteReader.readMessage(track);
					if (message == 1) {
						noteReader.endTrack();
						noteReader.saveTrackPosition(track);
						if (noteReader.isDone()) {
							return;
						}
						break;
					}

					int channel;
					int number;
					int value;
					int program;
					if ((message & 240) == 176) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (number == 0) {
							banks[channel] = (banks[channel] & ~0x1fc000) + (value << 14);
						}

						if (number == 32) {
							banks[channel] = (banks[channel] & ~0x3f80) + (value << 7);
						}
					}

					if ((message & 240) == 192) {
						channel = message & 15;
						programs[channel] = banks[channel] + (message >> 8 & 127);
					}

					if ((message & 240) == 144) {
						channel = message & 15;
						number = message >> 8 & 127;
						value = message >> 16 & 127;
						if (value > 0) {
							program = programs[channel];
							long programKey = (long) program;
							ByteArrayNode notes = (ByteArrayNode) this.programNotes.getEntry(programKey);
							if (notes == null) {
								notes = new ByteArrayNode(new byte[128]);
								this.programNotes.putEntry(notes, programKey);
							}

							// Flags only; repeated strikes of a key leave the entry at 1.
							notes.data[number] = 1;
						}
					}

					noteReader.advanceTrackTime(track);
					noteReader.saveTrackPosition(track);
				}
			}
		}
	}

	/**
	 * The next program-notes call rescans data, which itself is kept.
	 */
	void clearProgramNotes() {
		this.programNotes = null;
	}

	/**
	 * Same effect as clearProgramNotes.
	 */
	void resetProgramNotes() {
		this.programNotes = null;
	}

	/**
	 * Same effect as clearProgramNotes.
	 */
	void releaseProgramNotes() {
		this.programNotes = null;
	}

	/**
	 * Same effect as clearProgramNotes.
	 */
	void dropProgramNotes() {
		this.programNotes = null;
	}

}
