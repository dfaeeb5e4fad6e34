/*
 * Turns a packed music format into a standard MIDI byte array, and can then scan that array to
 * record which note keys each instrument program plays. load fetches the packed bytes from an
 * archive and runs the constructor, which does all decoding in two passes over the input.
 * buildNoteTable later reads midiData through MidiReader and fills noteTracks once, keyed by bank
 * plus program. clearNoteTable drops that table so the next build starts over.
 */
package client;

public class MidiSequence extends LinkNode {
    /**
     * Null until buildNoteTable runs; then maps each program key to a 128-entry array where 1
     * marks a key started by a note on.
     */
    public NodeTable noteTracks;
    /**
     * The finished MIDI file, sized exactly from the first-pass counts so every write fits.
     */
    public byte[] midiData;

    /**
     * Unpacks a compact encoding into a standard MIDI file in midiData. The input holds the opcode
     * stream, one variable-length delta time per event, the controller numbers, then one data
     * section per field. The last three bytes hold the track count and the time division. A first pass sizes
     * everything and a second pass writes it.
     */
    MidiSequence(Buffer buffer) {
        // Seeks to the trailer: one byte of track count, then two bytes of time division. It then
        // rewinds so the opcodes are read from the start.
        buffer.position = (buffer.data.length - 3) * -1176972367;
        int trackCount = buffer.readUByte(-1611836873);
        int division = buffer.readUShort((byte) 19);
        buffer.position = 0;
        // header bytes plus one byte for every status change
        int headerSize = 10 * trackCount + 14;
        int tempoCount = 0;
        int noteOnCount = 0;
        int noteOffCount = 0;
        int controllerCount = 0;
        int pitchBendCount = 0;
        int channelPressureCount = 0;
        int polyPressureCount = 0;
        int programCount = 0;

        // first pass over the opcodes: count each kind of event
        for (int track = 0; track < trackCount; ++track) {
            int lastOpcode = -1;

            while (true) {
                int opcode = buffer.readUByte(-1626020325);
                // An opcode costs a status byte only when it differs from the previous event kind,
                // as in MIDI running status. An opcode with nonzero upper bits is 16 or more, so
                // it never equals a 0-15 kind and always counts.
                if (opcode != lastOpcode) {
                    ++headerSize;
                }

                // The low four bits give the event kind, and the upper bits are a channel delta
                // used in the second pass. Opcode 7 ends the track and 23 is tempo; any other kind
                // above 6 throws.
                lastOpcode = opcode & 15;
                if (opcode == 7) {
                    break;
                }

                if (opcode == 23) {
                    ++tempoCount;
                } else if (lastOpcode == 0) {
                    ++noteOnCount;
                } else if (lastOpcode == 1) {
                    ++noteOffCount;
                } else if (lastOpcode == 2) {
                    ++controllerCount;
                } else if (lastOpcode == 3) {
                    ++pitchBendCount;
                } else if (lastOpcode == 4) {
                    ++channelPressureCount;
                } else if (lastOpcode == 5) {
                    ++polyPressureCount;
                } else {
                    if (lastOpcode != 6) {
                        throw new RuntimeException();
                    }

                    ++programCount;
                }
            }
        }

        int noteCount = noteOnCount + noteOffCount;
        // The opcode stream ends here, and the delta-time section starts at this offset.
        int deltaStart = buffer.position * 417305937;
        // There is one delta time (a variable-length quantity) per event, plus one per track for its
        // end marker.
        int deltaCount = trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount + channelPressureCount + polyPressureCount + programCount;

        // The delta times are read now only to find where the controller-number section begins;
        // the second pass reads them again from deltaStart.
        for (int i = 0; i < deltaCount; ++i) {
            buffer.readVarInt(-690208469);
        }

        int controllerPosition = buffer.position * 417305937;
        // Bank select controllers 0 and 32 take their values from the same section as program
        // changes, so that section starts sized for the programs.
        int bankAndProgramCount = programCount;
        int modulationMsbCount = 0;
        int modulationLsbCount = 0;
        int volumeMsbCount = 0;
        int volumeLsbCount = 0;
        int panMsbCount = 0;
        int panLsbCount = 0;
        int nrpnMsbCount = 0;
        int nrpnLsbCount = 0;
        int rpnMsbCount = 0;
        int rpnLsbCount = 0;
        int otherControllerCount = 0;
        int switchCount = 0;
        int controller = 0;

        // count the values stored for each controller
        for (int i = 0; i < controllerCount; ++i) {
            // Controller numbers are stored as deltas from the previous number, modulo 128. E.g.
            // previous 7 and byte 3 give controller 10.
            controller = buffer.readUByte(-1815841068) + controller & 127;
            if (controller != 0 && controller != 32) {
                if (controller == 1) {
                    ++modulationMsbCount;
                } else if (controller == 33) {
                    ++modulationLsbCount;
                } else if (controller == 7) {
                    ++volumeMsbCount;
                } else if (controller == 39) {
                    ++volumeLsbCount;
                } else if (controller == 10) {
                    ++panMsbCount;
                } else if (controller == 42) {
                    ++panLsbCount;
                } else if (controller == 99) {
                    ++nrpnMsbCount;
                } else if (controller == 98) {
                    ++nrpnLsbCount;
                } else if (controller == 101) {
                    ++rpnMsbCount;
                } else if (controller == 100) {
                    ++rpnLsbCount;
                } else if (controller != 64 && controller != 65 && controller != 120 && controller != 121 && controller != 123) {
                    ++otherControllerCount;
                } else {
                    ++switchCount;
                }
            } else {
                ++bankAndProgramCount;
            }
        }

        // offsets of the data sections that follow
        int switchPosition = buffer.position * 417305937;
        // The sections sit back to back in this fixed order, each advanced past by its count. The
        // second pass keeps one index per section and consumes them in the same per-field order.
        buffer.position += -1176972367 * switchCount;
        int polyPressurePosition = buffer.position * 417305937;
        buffer.position += -1176972367 * polyPressureCount;
        int channelPressurePosition = buffer.position * 417305937;
        buffer.position += -1176972367 * channelPressureCount;
        int pitchBendMsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * pitchBendCount;
        int modulationMsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * modulationMsbCount;
        int volumeMsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * volumeMsbCount;
        int panMsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * panMsbCount;
        int noteKeyPosition = buffer.position * 417305937;
        // Note on, note off and polyphonic pressure events share one key section and one running
        // key value.
        buffer.position += (noteCount + polyPressureCount) * -1176972367;
        int noteOnVelocityPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * noteOnCount;
        int otherControllerPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * otherControllerCount;
        int noteOffVelocityPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * noteOffCount;
        int modulationLsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * modulationLsbCount;
        int volumeLsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * volumeLsbCount;
        int panLsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * panLsbCount;
        int programPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * bankAndProgramCount;
        int pitchBendLsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * pitchBendCount;
        int nrpnMsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * nrpnMsbCount;
        int nrpnLsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * nrpnLsbCount;
        int rpnMsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * rpnMsbCount;
        int rpnLsbPosition = buffer.position * 417305937;
        buffer.position += -1176972367 * rpnLsbCount;
        int tempoPosition = buffer.position * 417305937;
        buffer.position += 764050195 * tempoCount;
        // Exact output size: the delta section's byte length is reserved for the rewritten delta
        // times, and each tempo event takes 5 bytes (81, 3 and three data bytes). Channel pressure
        // and program take one data byte each; notes, controllers, pitch bends and poly pressure
        // take two. Status bytes are already in headerSize.
        midiData = new byte[controllerPosition - deltaStart + tempoCount * 5 + headerSize + channelPressureCount + programCount + (noteCount + controllerCount + pitchBendCount + polyPressureCount) * 2];
        Buffer out = new Buffer(midiData);
        out.writeInt(1297377380, -1837674283);
        out.writeInt(6, -1837674283);
        byte format;
        // Format 1 is used for several tracks and format 0 for a single track.
        if (trackCount > 1) {
            format = 1;
        } else {
            format = 0;
        }

        out.writeByteValue(format, (byte) -102);
        out.writeByteValue(trackCount, (byte) -10);
        out.writeByteValue(division, (byte) -27);
        // Rewinds to the delta times, which are read in sequence. Every other section is read
        // through its own index, with the opcodes starting at offset 0.
        buffer.position = deltaStart * -1176972367;
        // Holds the last value per controller number, because controller values are stored as
        // deltas per controller.
        int[] controllerValues = new int[128];
        // These running values and the channel live outside the track loop, so they carry over
        // from one track to the next rather than resetting.
        int lastController = 0;
        int channel = 0;
        int noteKey = 0;
        int noteOnVelocity = 0;
        int noteOffVelocity = 0;
        int channelPressure = 0;
        int polyPressure = 0;
        int pitchBend = 0;
        int opcodePosition = 0;

        // second pass: write each track as standard MIDI events
        for (int track = 0; track < trackCount; ++track) {
            out.writeInt(1297379947, -1837674283);
            // leave room for the track length
            out.position -= 412922172;
            int trackStart = out.position * 417305937;
            int lastOpcode = -1;

            while (true) {
                // Every event, the end marker included, starts with its delta time.
                out.writeLength(buffer.readVarInt(795413486), 2135760109);
                int opcode = buffer.data[opcodePosition++] & 255;
                // Uses the same status-change rule as the first pass, so the bytes written here
                // match the sizes counted there.
                boolean statusChanged = opcode != lastOpcode;
                lastOpcode = opcode & 15;
                if (opcode == 7) {
                    if (statusChanged) {
                        out.writeByte(255, -984971722);
                    }

                    out.writeByte(47, 1721669759);
                    out.writeByte(0, -985585381);
                    // Fills the length field reserved after the track tag with the byte count from
                    // trackStart to here.
                    out.writeVarLength(out.position * 417305937 - trackStart, 1342285610);
                    break;
                }

                // Tempo is a meta event: 255 when the status changes, then 81, length 3 and three
                // raw tempo bytes.
                if (opcode == 23) {
                    if (statusChanged) {
                        out.writeByte(255, -1723587629);
                    }

                    out.writeByte(81, 1102055175);
                    out.writeByte(3, 49747611);
                    out.writeByte(buffer.data[tempoPosition++], 702730049);
                    out.writeByte(buffer.data[tempoPosition++], -626457550);
                    out.writeByte(buffer.data[tempoPosition++], -2073137528);
                    continue;
                }

                // The opcode's upper bits toggle channel bits. E.g. channel 2 and opcode 48 (kind
                // 0, upper bits 3) give channel 1 and status byte 145.
                channel ^= opcode >> 4;
                if (lastOpcode == 0) {
                    if (statusChanged) {
                        out.writeByte(channel + 144, -1281582535);
                    }

                    // Key and velocity are deltas added to running sums, and only their low seven
                    // bits are written. E.g. running key 60 plus the signed byte -2 gives key 58.
                    noteKey += buffer.data[noteKeyPosition];
                    noteOnVelocity += buffer.data[noteOnVelocityPosition];
                    out.writeByte(noteKey & 127, -1106097682);
                    out.writeByte(noteOnVelocity & 127, -233644066);
                    ++noteKeyPosition;
                    ++noteOnVelocityPosition;
                } else if (lastOpcode == 1) {
                    if (statusChanged) {
                        out.writeByte(channel + 128, 1195398814);
                    }

                    noteKey += buffer.data[noteKeyPosition];
                    noteOffVelocity += buffer.data[noteOffVelocityPosition];
                    out.writeByte(noteKey & 127, -418702786);
                    out.writeByte(noteOffVelocity & 127, 1388109487);
                    ++noteKeyPosition;
                    ++noteOffVelocityPosition;
                } else if (lastOpcode == 2) {
                    if (statusChanged) {
                        out.writeByte(channel + 176, 1266328996);
                    }

                    // Recomputes the controller number from the same delta byte as the first pass,
                    // so each value is read from the section it was counted in.
                    int currentController = buffer.data[controllerPosition] + lastController & 127;
                    out.writeByte(currentController, 1275314936);
                    byte value;
                    if (currentController != 0 && currentController != 32) {
                        if (currentController == 1) {
                            value = buffer.data[modulationMsbPosition];
                            ++modulationMsbPosition;
                        } else if (currentController == 33) {
                            value = buffer.data[modulationLsbPosition];
                            ++modulationLsbPosition;
                        } else if (currentController == 7) {
                            value = buffer.data[volumeMsbPosition];
                            ++volumeMsbPosition;
                        } else if (currentController == 39) {
                            value = buffer.data[volumeLsbPosition];
                            ++volumeLsbPosition;
                        } else if (currentController == 10) {
                            value = buffer.data[panMsbPosition];
                            ++panMsbPosition;
                        } else if (currentController == 42) {
                            value = buffer.data[panLsbPosition];
                            ++panLsbPosition;
                        } else if (currentController == 99) {
                            value = buffer.data[nrpnMsbPosition];
                            ++nrpnMsbPosition;
                        } else if (currentController == 98) {
                            value = buffer.data[nrpnLsbPosition];
                            ++nrpnLsbPosition;
                        } else if (currentController == 101) {
                            value = buffer.data[rpnMsbPosition];
                            ++rpnMsbPosition;
                        } else if (currentController == 100) {
                            value = buffer.data[rpnLsbPosition];
                            ++rpnLsbPosition;
                        } else if (currentController != 64 && currentController != 65 && currentController != 120 && currentController != 121 && currentController != 123) {
                            value = buffer.data[otherControllerPosition];
                            ++otherControllerPosition;
                        } else {
                            value = buffer.data[switchPosition];
                            ++switchPosition;
                        }
                    } else {
                        value = buffer.data[programPosition];
                        ++programPosition;
                    }

                    // The value is a delta against the last value for this controller number; e.g.
                    // stored 100 plus byte -36 yields 64.
                    int controllerValue = value + controllerValues[currentController];
                    controllerValues[currentController] = controllerValue;
                    out.writeByte(controllerValue & 127, -1301867550);
                    ++controllerPosition;
                    lastController = currentController;
                } else if (lastOpcode == 3) {
                    if (statusChanged) {
                        out.writeByte(channel + 224, 1194199516);
                    }

                    // The running 14-bit bend adds the MSB delta times 128 plus the LSB delta, and
                    // is written LSB first. E.g. 8192 plus MSB 1 and LSB 0 becomes 8320, written
                    // as 0 then 65.
                    pitchBend = (buffer.data[pitchBendMsbPosition] << 7) + pitchBend + buffer.data[pitchBendLsbPosition];
                    out.writeByte(pitchBend & 127, 866246561);
                    out.writeByte(pitchBend >> 7 & 127, -621835492);
                    ++pitchBendLsbPosition;
                    ++pitchBendMsbPosition;
                } else if (lastOpcode == 4) {
                    if (statusChanged) {
                        out.writeByte(channel + 208, 1804207275);
                    }

                    // Channel pressure is also a running sum of signed deltas, masked to seven
                    // bits.
                    channelPressure += buffer.data[channelPressurePosition];
                    out.writeByte(channelPressure & 127, -185497438);
                    ++channelPressurePosition;
                } else if (lastOpcode == 5) {
                    if (statusChanged) {
                        out.writeByte(channel + 160, -1406350011);
                    }

                    noteKey += buffer.data[noteKeyPosition];
                    polyPressure += buffer.data[polyPressurePosition];
                    out.writeByte(noteKey & 127, -2041838503);
                    out.writeByte(polyPressure & 127, -429644687);
                    ++noteKeyPosition;
                    ++polyPressurePosition;
                } else {
                    if (lastOpcode != 6) {
                        throw new RuntimeException();
                    }

                    if (statusChanged) {
                        out.writeByte(channel + 192, 1848419065);
                    }

                    // Program numbers are copied as they are, not as deltas. They share their
                    // section with bank select values in stream order.
                    out.writeByte(buffer.data[programPosition], -1155154611);
                    ++programPosition;
                }
            }
        }

    }

    /**
     * Replays midiData in tick order across all tracks and records, per program, each key started
     * by a note on. It does nothing if the table already exists.
     */
    public void buildNoteTable() {
        if (noteTracks == null) {
            noteTracks = new NodeTable(16);
            int[] banks = new int[16];
            int[] programs = new int[16];
            // Index 9 is the General MIDI percussion channel; starting its bank at 128 keeps drum
            // notes apart from programs 0-127 of bank 0.
            banks[9] = 128;
            programs[9] = 128;
            MidiReader reader = new MidiReader(midiData);
            int trackCount = reader.trackCount();

            // Primes each track with its first event and tick before the merge loop starts.
            for (int i = 0; i < trackCount; ++i) {
                reader.prepareTrack(i);
                reader.advanceTrack(i);
                reader.updateNextTick(i);
            }

            int track;
            int ticks;
            do {
                // Takes the track whose next event is earliest and handles all of that track's
                // events at the same tick before choosing again.
                track = reader.findNextTrack();
                ticks = reader.trackTicks[track];

                while (ticks == reader.trackTicks[track]) {
                    reader.prepareTrack(track);
                    int event = reader.readStatus(track);
                    // A value of 1 marks the end of a track, and the whole scan returns once every
                    // track has ended.
                    if (event == 1) {
                        reader.markTrackEnd();
                        reader.updateNextTick(track);
                        if (reader.allTracksEnded()) {
                            return;
                        }
                        break;
                    }

                    // Events carry the status in the low byte, the first data byte in bits 8-15
                    // and the second in bits 16-23.
                    int command = event & 240;
                    if (command == 176) {
                        int channel = event & 15;
                        int controller = event >> 8 & 127;
                        int value = event >> 16 & 127;
                        if (controller == 0) {
                            // Bank MSB goes to bits 14-20 and LSB to bits 7-13, leaving bits 0-6
                            // for the program. E.g. MSB 1 and LSB 0, then program 5, give key
                            // 16389.
                            banks[channel] = (banks[channel] & -2080769) + (value << 14);
                        }

                        if (controller == 32) {
                            banks[channel] = (banks[channel] & -16257) + (value << 7);
                        }
                    }

                    if (command == 192) {
                        int channel = event & 15;
                        programs[channel] = banks[channel] + (event >> 8 & 127);
                    }

                    if (command == 144) {
                        int velocity = event >> 16 & 127;
                        // A note on with velocity 0 acts as a note off in MIDI, so it is not
                        // recorded.
                        if (velocity > 0) {
                            int program = programs[event & 15];
                            long key = program;
                            NodeTable table = noteTracks;
                            KeyedNode found = (KeyedNode) table.find(key);
                            KeyedNode notes;
                            if (found == null) {
                                notes = new KeyedNode(new byte[128]);
                                noteTracks.insert(notes, key);
                            } else {
                                notes = found;
                            }

                            notes.data[event >> 8 & 127] = 1;
                        }
                    }

                    reader.advanceTrack(track);
                    reader.updateNextTick(track);
                }
            } while (true);
        }
    }

    /**
     * The next buildNoteTable call rebuilds the table from midiData.
     */
    public void clearNoteTable() {
        noteTracks = null;
    }

    /**
     * Returns null when the archive gives no data for this group and file.
     */
    public static MidiSequence load(Archive2 archive, int group, int file) {
        byte[] data = archive.getFile(group, file, 120783793);
        return data == null ? null : new MidiSequence(new Buffer(data));
    }
}
