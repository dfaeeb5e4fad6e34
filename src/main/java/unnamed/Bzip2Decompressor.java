/*
 * Decompresses bzip2 block data that begins directly at a block header into a caller's byte array.
 * It stops when the output room runs out or when an end marker is read. Each public entry point
 * loads the shared Bzip2State, calls decodeStream and returns how many bytes it wrote.
 * decodeStream reads one block at a time through readBits: the used-byte bitmap, the Huffman table
 * selectors and code lengths, and then the symbols, which it turns back through move-to-front and
 * zero-run decoding into Bzip2Tables.tt. It then links tt for the inverse Burrows-Wheeler walk and
 * calls undoRunLength, which follows those links, expands the final run-length coding and writes
 * the bytes to the output. All working data is static, so calls are serialized on the shared state
 * object.
 */
package unnamed;

/**
 * Has no per-call state of its own: every decoding path reads and writes bz2State fields and the
 * shared Bzip2Tables.tt array.
 */
public final class Bzip2Decompressor {
	/**
	 * Width of one move-to-front row: mtfa is treated as rows of 16 entries, matching the literal
	 * 16 used in the row arithmetic of the symbol loops.
	 */
	static final int MTFL_SIZE = 16;
	/**
	 * Symbol 0 in a run; together with symbol 1 it encodes a repeat count in bijective base 2, and
	 * the loops test the literals 0 and 1 directly.
	 */
	static final int RUNA = 0;
	/**
	 * Space for the move-to-front rows; the fill loops start at index 4095, so the 256 live
	 * entries sit at the top and row 0 can slide downward 3840 times before a rebuild is needed.
	 */
	static final int MTFA_SIZE = 4096;
	static final int RUNB = 1;
	/**
	 * Length of the base and limit tables; createDecodeTables clears and prefix-sums exactly 23
	 * entries of each.
	 */
	static final int MAX_CODE_LEN = 23;
	/**
	 * Number of symbols coded with one Huffman table before the next selector applies; the symbol
	 * loops reset their countdown to 50 at each switch.
	 */
	static final int GROUP_SIZE = 50;
	/**
	 * Upper bound on Huffman tables per block; the selector move-to-front list pos is sized 6 to
	 * match.
	 */
	static final int MAX_GROUPS = 6;
	/**
	 * One state object shared by every call; its cursors and buffer references are overwritten on
	 * each call, so the public entry points hold its lock for the whole decode.
	 */
	static Bzip2State bz2State = new Bzip2State();

	/**
	 * Throwing on construction keeps the class usable only through its static methods.
	 */
	Bzip2Decompressor() throws Throwable {
		throw new Error();
	}

	/**
	 * Decodes bzip2 blocks from input starting at inputOffset into output from index 0, writing at
	 * most outputLength bytes, and returns the number written. For example, with outputLength 100
	 * and 30 slots still free when decoding stops, it returns 70. Malformed or truncated input
	 * surfaces as an unchecked exception from the array accesses.
	 */
	public static int decompress(byte[] output, int outputLength, byte[] input,
			int inputLength, int inputOffset) {
		// The lock covers the reset, the decode and the cleanup, so two threads cannot interleave
		// cursors in bz2State or overwrite Bzip2Tables.tt in the middle of a block.
		synchronized (bz2State) {
			bz2State.bzip2_input = input;
			// Bit reading begins at inputOffset. This field and the others are stored through the
			// fixed multipliers shown, and any new access must use the same constant as the
			// existing reads or writes of that field.
			bz2State.bzip2_input_pos = inputOffset * 310336589;
			bz2State.bzip2_output = output;
			bz2State.bzip2_uncompressed_size = 0;
			bz2State.bzip2_output_size = outputLength * 671794227;
			// Clearing the bit buffer and its count matters: otherwise readBits would hand back
			// bits left over from the previous caller's input.
			bz2State.bzip2_bit_pos = 0;
			bz2State.bzip2_bit_buffer = 0;
			bz2State.bzip2_input_size = 0;
			bz2State.bzip2_total_size = 0;
			decodeStream(bz2State);
			// bzip2_output_size now holds the room left, so subtracting it from the requested
			// length gives the bytes produced.
			outputLength -= bz2State.bzip2_output_size * -2049583365;
			// Dropping the array references keeps the static state from holding on to the caller's
			// buffers after return.
			bz2State.bzip2_input = null;
			bz2State.bzip2_output = null;
			return outputLength;
		}
	}

	/**
	 * Behaves exactly like decompress: the same reset, the same decode through decodeStream and
	 * the same count of bytes written.
	 */
	public static int unpack(byte[] output, int outputLength, byte[] input,
			int inputLength, int inputOffset) {
		synchronized (bz2State) {
			bz2State.bzip2_input = input;
			bz2State.bzip2_input_pos = inputOffset * 310336589;
			bz2State.bzip2_output = output;
			bz2State.bzip2_uncompressed_size = 0;
			bz2State.bzip2_output_size = outputLength * 671794227;
			bz2State.bzip2_bit_pos = 0;
			bz2State.bzip2_bit_buffer = 0;
			bz2State.bzip2_input_size = 0;
			bz2State.bzip2_total_size = 0;
			decodeStream(bz2State);
			// As in decompress, the room left unused is subtracted to give the number of bytes
			// produced.
			outputLength -= bz2State.bzip2_output_size * -2049583365;
			bz2State.bzip2_input = null;
			bz2State.bzip2_output = null;
			return outputLength;
		}
	}

	/**
	 * Same sequence as decompress: reset the shared state, decode under its lock, and report the
	 * bytes written.
	 */
	public static int inflate(byte[] output, int outputLength, byte[] input,
			int inputLength, int inputOffset) {
		synchronized (bz2State) {
			bz2State.bzip2_input = input;
			bz2State.bzip2_input_pos = inputOffset * 310336589;
			bz2State.bzip2_output = output;
			bz2State.bzip2_uncompressed_size = 0;
			bz2State.bzip2_output_size = outputLength * 671794227;
			bz2State.bzip2_bit_pos = 0;
			bz2State.bzip2_bit_buffer = 0;
			bz2State.bzip2_input_size = 0;
			bz2State.bzip2_total_size = 0;
			decodeStream(bz2State);
			outputLength -= bz2State.bzip2_output_size * -2049583365;
			bz2State.bzip2_input = null;
			bz2State.bzip2_output = null;
			return outputLength;
		}
	}

	/**
	 * Identical body to decompress; the output is filled from index 0 and the result is
	 * outputLength minus the unused room.
	 */
	public static int expand(byte[] output, int outputLength, byte[] input,
			int inputLength, int inputOffset) {
		synchronized (bz2State) {
			bz2State.bzip2_input = input;
			bz2State.bzip2_input_pos = inputOffset * 310336589;
			bz2State.bzip2_output = output;
			bz2State.bzip2_uncompressed_size = 0;
			bz2State.bzip2_output_size = outputLength * 671794227;
			bz2State.bzip2_bit_pos = 0;
			bz2State.bzip2_bit_buffer = 0;
			bz2State.bzip2_input_size = 0;
			bz2State.bzip2_total_size = 0;
			decodeStream(bz2State);
			outputLength -= bz2State.bzip2_output_size * -2049583365;
			bz2State.bzip2_input = null;
			bz2State.bzip2_output = null;
			return outputLength;
		}
	}

	/**
	 * Another entry with the decompress body; it shares bz2State and Bzip2Tables.tt with all the
	 * others.
	 */
	public static int decode(byte[] output, int outputLength, byte[] input,
			int inputLength, int inputOffset) {
		synchronized (bz2State) {
			bz2State.bzip2_input = input;
			bz2State.bzip2_input_pos = inputOffset * 310336589;
			bz2State.bzip2_output = output;
			bz2State.bzip2_uncompressed_size = 0;
			bz2State.bzip2_output_size = outputLength * 671794227;
			bz2State.bzip2_bit_pos = 0;
			bz2State.bzip2_bit_buffer = 0;
			bz2State.bzip2_input_size = 0;
			bz2State.bzip2_total_size = 0;
			decodeStream(bz2State);
			outputLength -= bz2State.bzip2_output_size * -2049583365;
			bz2State.bzip2_input = null;
			bz2State.bzip2_output = null;
			return outputLength;
		}
	}

	/**
	 * Same as decompress, including the release of the caller's arrays from the shared state
	 * before returning.
	 */
	public static int extract(byte[] output, int outputLength, byte[] input,
			int inputLength, int inputOffset) {
		synchronized (bz2State) {
			bz2State.bzip2_input = input;
			bz2State.bzip2_input_pos = inputOffset * 310336589;
			bz2State.bzip2_output = output;
			bz2State.bzip2_uncompressed_size = 0;
			bz2State.bzip2_output_size = outputLength * 671794227;
			bz2State.bzip2_bit_pos = 0;
			bz2State.bzip2_bit_buffer = 0;
			bz2State.bzip2_input_size = 0;
			bz2State.bzip2_total_size = 0;
			decodeStream(bz2State);
			outputLength -= bz2State.bzip2_output_size * -2049583365;
			bz2State.bzip2_input = null;
			bz2State.bzip2_output = null;
			return outputLength;
		}
	}

	/**
	 * Carries out the same output step as undoRunLength, the variant that decodeStream calls. It
	 * walks the tt links, expands runs of four or more equal bytes using the count byte that
	 * follows them, writes until the free room reaches zero, and saves its position in the state
	 * so that a later call can resume.
	 */
	static void decodeRuns(Bzip2State state) {
		byte runCh = state.bzip2_state_uncompressCh;
		int runLength = state.bzip2_state_uncompressCount
				* -34748749;
		int startIx = state.bzip2_state_uncompressIx
				* -1079169151;
		int startChPrev = state.bzip2_state_uncompressChPrev
				* -1753763163;
		int[] tt = Bzip2Tables.tt;
		int startTPos = state.bzip2_state_uncompressTPos
				* 1479414967;
		byte[] output = state.bzip2_output;
		int outPos = state.bzip2_uncompressed_size
				* 708931623;
		int startAvail = state.bzip2_output_size
				* -2049583365;
		int blockSize = state.bzip2_block_size
				* -90036533;
		// Default pending count of one byte; only reaching the end of the block sets it to 0.
		int leftover = 1;
		// The walk reads one entry past the block's last byte before it can write that byte, so
		// the end test uses blockSize + 1.
		int blockEnd = blockSize + 1;
		int tPos = startTPos;
		int chPrev = startChPrev;
		int ix = startIx;
		int avail = startAvail;
		byte lastCh;
		outer: while (true) {
			// Flush the run left over from the previous call first
			if (runLength > 0) {
				while (true) {
					if (avail == 0) {
						leftover = runLength;
					} else {
						if (runLength != 1) {
							output[outPos] = runCh;
							runLength--;
							outPos++;
							avail--;
							continue;
						}
						if (avail != 0) {
							output[outPos] = runCh;
							outPos++;
							avail--;
							break;
						}
					}
					lastCh = runCh;
					break outer;
				}
			}
			lastCh = runCh;
			scan: while (true) {
				int single = 1;
				while (single != 0) {
					if (ix == blockEnd) {
						leftover = 0;
						break scan;
					}
					lastCh = (byte) chPrev;
					int entry = tt[tPos];
					byte nextCh = (byte) (entry & 0xff);
					int nextPos = entry >> 8;
					ix++;
					if (nextCh != chPrev) {
						if (avail == 0) {
							chPrev = nextCh;
							tPos = nextPos;
							break scan;
						}
						output[outPos] = lastCh;
						outPos++;
						avail--;
						chPrev = nextCh;
					} else {
						if (ix != blockEnd) {
							tPos = nextPos;
							single = 0;
							continue;
						}
						if (avail == 0) {
							tPos = nextPos;
							break scan;
						}
						output[outPos] = lastCh;
						outPos++;
						avail--;
					}
					tPos = nextPos;
					continue scan;
				}
				int entry = tt[tPos];
				byte nextCh = (byte) (entry & 0xff);
				tPos = entry >> 8;
				if (++ix == blockEnd) {
					runCh = lastCh;
				} else {
					if (nextCh == chPrev) {
						int thirdEntry = tt[tPos];
						byte thirdCh = (byte) (thirdEntry & 0xff);
						tPos = thirdEntry >> 8;
						if (++ix == blockEnd) {
							runCh = lastCh;
						} else {
							if (thirdCh == chPrev) {
								// Four equal bytes: the next symbol holds the extra run length
								int countEntry = tt[tPos];
								ix++;
								int afterEntry = tt[countEntry >> 8];
								ix++;
								tPos = afterEntry >> 8;
								runCh = lastCh;
								// A count byte of 0 still yields four bytes, because the four
								// equal bytes already read are part of the run.
								runLength = ((byte) (countEntry & 0xff) & 0xff) + 4;
								chPrev = (byte) (afterEntry & 0xff);
								continue outer;
							}
							runCh = lastCh;
							chPrev = thirdCh;
						}
						runLength = 3;
						continue outer;
					}
					runCh = lastCh;
					chPrev = nextCh;
				}
				runLength = 2;
				continue outer;
			}
			break;
		}
		int totalBefore = state.bzip2_total_size * -663276687;
		// The running total grows by the number of bytes written in this call.
		state.bzip2_total_size += (startAvail - avail) * -1929302639;
		int totalAfter = state.bzip2_total_size * -663276687;
		state.bzip2_state_uncompressCh = lastCh;
		state.bzip2_state_uncompressCount = leftover * -843294597;
		state.bzip2_state_uncompressIx = ix * 675483777;
		state.bzip2_state_uncompressChPrev = chPrev * 1476977965;
		Bzip2Tables.tt = tt;
		state.bzip2_state_uncompressTPos = tPos * -485160697;
		state.bzip2_output = output;
		state.bzip2_uncompressed_size = outPos * 869334935;
		state.bzip2_output_size = avail * 671794227;
	}

	/**
	 * Writes the current block's bytes into output by following the links in Bzip2Tables.tt from
	 * bzip2_state_uncompressTPos. It also undoes the final run-length stage, in which four equal
	 * bytes are followed by a byte that gives how many more copies to add. It stops when the block
	 * is used up or avail reaches zero, then stores the pending byte, pending count, position and
	 * symbol index back into the state. A saved count of 0 means the block is finished.
	 */
	static void undoRunLength(Bzip2State state) {
		byte runCh = state.bzip2_state_uncompressCh;
		int runLength = state.bzip2_state_uncompressCount
				* -34748749;
		int startIx = state.bzip2_state_uncompressIx
				* -1079169151;
		int startChPrev = state.bzip2_state_uncompressChPrev
				* -1753763163;
		int[] tt = Bzip2Tables.tt;
		int startTPos = state.bzip2_state_uncompressTPos
				* 1479414967;
		byte[] output = state.bzip2_output;
		int outPos = state.bzip2_uncompressed_size
				* 708931623;
		int startAvail = state.bzip2_output_size
				* -2049583365;
		int blockSize = state.bzip2_block_size
				* -90036533;
		// If the output fills during the scan, the byte in lastCh is saved as a one-byte run for
		// the next call; only reaching the block end sets this to 0.
		int leftover = 1;
		// ix counts the tt entries taken for the block, and each byte is written only after the
		// entry following it has been read to check for a run, so the end is one past blockSize.
		int blockEnd = blockSize + 1;
		int tPos = startTPos;
		int chPrev = startChPrev;
		int ix = startIx;
		int avail = startAvail;
		byte lastCh;
		outer: while (true) {
			// Flush the run left over from the previous call first
			if (runLength > 0) {
				while (true) {
					// Output is full with part of the run unwritten, so the remainder becomes the
					// pending count.
					if (avail == 0) {
						leftover = runLength;
					} else {
						if (runLength != 1) {
							output[outPos] = runCh;
							runLength--;
							outPos++;
							avail--;
							continue;
						}
						if (avail != 0) {
							output[outPos] = runCh;
							outPos++;
							avail--;
							break;
						}
					}
					lastCh = runCh;
					break outer;
				}
			}
			lastCh = runCh;
			scan: while (true) {
				// single stays 1 while each byte differs from the one after it, so each byte is
				// written at once; it becomes 0 when two equal bytes in a row start a possible
				// run.
				int single = 1;
				while (single != 0) {
					// Every entry of the block has been used; nothing is pending, which lets
					// decodeStream move on to the next block.
					if (ix == blockEnd) {
						leftover = 0;
						break scan;
					}
					// lastCh is the byte about to be written, and chPrev always holds the byte
					// read ahead of it.
					lastCh = (byte) chPrev;
					int entry = tt[tPos];
					byte nextCh = (byte) (entry & 0xff);
					// Each tt entry packs a byte in its low 8 bits and the position of the next
					// entry in the bits above them.
					int nextPos = entry >> 8;
					ix++;
					if (nextCh != chPrev) {
						// No room is left: the byte just read is kept as chPrev, and lastCh stays
						// as the one-byte pending run for the next call.
						if (avail == 0) {
							chPrev = nextCh;
							tPos = nextPos;
							break scan;
						}
						output[outPos] = lastCh;
						outPos++;
						avail--;
						chPrev = nextCh;
					} else {
						// Two equal bytes inside the block: leave the single-byte loop to find how
						// long the run is.
						if (ix != blockEnd) {
							tPos = nextPos;
							single = 0;
							continue;
						}
						// The equal byte lies past the block end, so only lastCh remains to be
						// written.
						if (avail == 0) {
							tPos = nextPos;
							break scan;
						}
						output[outPos] = lastCh;
						outPos++;
						avail--;
					}
					tPos = nextPos;
					continue scan;
				}
				// Reading ahead for a third equal byte; a different byte ends a run of two.
				int entry = tt[tPos];
				byte nextCh = (byte) (entry & 0xff);
				tPos = entry >> 8;
				// The block ended after two equal bytes, giving a pending run of 2 of lastCh.
				if (++ix == blockEnd) {
					runCh = lastCh;
				} else {
					if (nextCh == chPrev) {
						int thirdEntry = tt[tPos];
						byte thirdCh = (byte) (thirdEntry & 0xff);
						tPos = thirdEntry >> 8;
						if (++ix == blockEnd) {
							runCh = lastCh;
						} else {
							if (thirdCh == chPrev) {
								// Four equal bytes: the next symbol holds the extra run length
								int countEntry = tt[tPos];
								ix++;
								// The count entry is consumed as well, so the byte after it
								// becomes the next chPrev and the walk continues from that entry's
								// link.
								int afterEntry = tt[countEntry >> 8];
								ix++;
								tPos = afterEntry >> 8;
								runCh = lastCh;
								// The extra count ranges from 0 to 255 and is added to the four
								// bytes already seen; for example, the bytes A A A A 5 B give nine
								// As and leave B in chPrev.
								runLength = ((byte) (countEntry & 0xff) & 0xff) + 4;
								chPrev = (byte) (afterEntry & 0xff);
								continue outer;
							}
							runCh = lastCh;
							chPrev = thirdCh;
						}
						// Three equal bytes followed by a different byte, or by the block end,
						// make a run of 3.
						runLength = 3;
						continue outer;
					}
					runCh = lastCh;
					chPrev = nextCh;
				}
				// Runs are written through the flush at the top of outer, which also handles
				// running out of room partway through.
				runLength = 2;
				continue outer;
			}
			break;
		}
		int totalBefore = state.bzip2_total_size;
		state.bzip2_total_size += (startAvail - avail) * -1929302639;
		int totalAfter = state.bzip2_total_size;
		// Saving lastCh together with the pending count lets the flush at the start of the next
		// call finish either the run or the single byte.
		state.bzip2_state_uncompressCh = lastCh;
		state.bzip2_state_uncompressCount = leftover * -843294597;
		state.bzip2_state_uncompressIx = ix * 675483777;
		state.bzip2_state_uncompressChPrev = chPrev * 1476977965;
		Bzip2Tables.tt = tt;
		state.bzip2_state_uncompressTPos = tPos * -485160697;
		state.bzip2_output = output;
		// The output cursor and the remaining room are written back; the public entry points read
		// bzip2_output_size to compute their result.
		state.bzip2_uncompressed_size = outPos * 869334935;
		state.bzip2_output_size = avail * 671794227;
	}

	/**
	 * Runs the same walk and run rules as undoRunLength on the same state fields; any change to
	 * the run-length rules must be made in both to keep the outputs equal.
	 */
	static void expandRuns(Bzip2State state) {
		byte runCh = state.bzip2_state_uncompressCh;
		int runLength = state.bzip2_state_uncompressCount
				* -34748749;
		int startIx = state.bzip2_state_uncompressIx
				* -1079169151;
		int startChPrev = state.bzip2_state_uncompressChPrev
				* -1753763163;
		int[] tt = Bzip2Tables.tt;
		int startTPos = state.bzip2_state_uncompressTPos
				* 1479414967;
		byte[] output = state.bzip2_output;
		int outPos = state.bzip2_uncompressed_size
				* 708931623;
		int startAvail = state.bzip2_output_size
				* -2049583365;
		int blockSize = state.bzip2_block_size
				* -90036533;
		// Starts at one pending byte for the case where output fills mid-scan; it is set to 0 only
		// at the block end.
		int leftover = 1;
		int blockEnd = blockSize + 1;
		int tPos = startTPos;
		int chPrev = startChPrev;
		int ix = startIx;
		int avail = startAvail;
		byte lastCh;
		outer: while (true) {
			// Flush the run left over from the previous call first
			if (runLength > 0) {
				while (true) {
					if (avail == 0) {
						leftover = runLength;
					} else {
						if (runLength != 1) {
							output[outPos] = runCh;
							runLength--;
							outPos++;
							avail--;
							continue;
						}
						if (avail != 0) {
							output[outPos] = runCh;
							outPos++;
							avail--;
							break;
						}
					}
					lastCh = runCh;
					break outer;
				}
			}
			lastCh = runCh;
			scan: while (true) {
				int single = 1;
				while (single != 0) {
					if (ix == blockEnd) {
						leftover = 0;
						break scan;
					}
					lastCh = (byte) chPrev;
					int entry = tt[tPos];
					byte nextCh = (byte) (entry & 0xff);
					int nextPos = entry >> 8;
					ix++;
					if (nextCh != chPrev) {
						if (avail == 0) {
							chPrev = nextCh;
							tPos = nextPos;
							break scan;
						}
						output[outPos] = lastCh;
						outPos++;
						avail--;
						chPrev = nextCh;
					} else {
						if (ix != blockEnd) {
							tPos = nextPos;
							single = 0;
							continue;
						}
						if (avail == 0) {
							tPos = nextPos;
							break scan;
						}
						output[outPos] = lastCh;
						outPos++;
						avail--;
					}
					tPos = nextPos;
					continue scan;
				}
				int entry = tt[tPos];
				byte nextCh = (byte) (entry & 0xff);
				tPos = entry >> 8;
				if (++ix == blockEnd) {
					runCh = lastCh;
				} else {
					if (nextCh == chPrev) {
						int thirdEntry = tt[tPos];
						byte thirdCh = (byte) (thirdEntry & 0xff);
						tPos = thirdEntry >> 8;
						if (++ix == blockEnd) {
							runCh = lastCh;
						} else {
							if (thirdCh == chPrev) {
								// Four equal bytes: the next symbol holds the extra run length
								int countEntry = tt[tPos];
								ix++;
								int afterEntry = tt[countEntry >> 8];
								ix++;
								tPos = afterEntry >> 8;
								runCh = lastCh;
								// The count byte after four equal bytes adds 0 to 255 further
								// copies, as in undoRunLength.
								runLength = ((byte) (countEntry & 0xff) & 0xff) + 4;
								chPrev = (byte) (afterEntry & 0xff);
								continue outer;
							}
							runCh = lastCh;
							chPrev = thirdCh;
						}
						runLength = 3;
						continue outer;
					}
					runCh = lastCh;
					chPrev = nextCh;
				}
				runLength = 2;
				continue outer;
			}
			break;
		}
		int totalBefore = state.bzip2_total_size * -663276687;
		state.bzip2_total_size += (startAvail - avail) * -1929302639;
		int totalAfter = state.bzip2_total_size * -663276687;
		state.bzip2_state_uncompressCh = lastCh;
		// A saved count of 0 tells decodeStream that this block was written out completely.
		state.bzip2_state_uncompressCount = leftover * -843294597;
		state.bzip2_state_uncompressIx = ix * 675483777;
		state.bzip2_state_uncompressChPrev = chPrev * 1476977965;
		Bzip2Tables.tt = tt;
		state.bzip2_state_uncompressTPos = tPos * -485160697;
		state.bzip2_output = output;
		state.bzip2_uncompressed_size = outPos * 869334935;
		state.bzip2_output_size = avail * 671794227;
	}

	/**
	 * Decodes blocks one after another from bzip2_input until a block header begins with byte 23
	 * or a block does not fit in the output. For each block it rebuilds the symbol map, selectors,
	 * Huffman tables and move-to-front list, decodes all symbols into Bzip2Tables.tt, links tt for
	 * the inverse transform and calls undoRunLength to write bytes. When a block does not fit, it
	 * returns with undoRunLength's resume position saved in the state.
	 */
	static void decodeStream(Bzip2State state) {
		state.bzip2_tt_size = 200745741;
		// tt is allocated once and reused by every later call and block; count indexes it
		// directly, so a block with more symbols than tt has entries throws
		// ArrayIndexOutOfBoundsException.
		if (Bzip2Tables.tt == null) {
			Bzip2Tables.tt = new int[state.bzip2_tt_size * -994281184];
		}
		nextBlock: while (true) {
			int pending = 1;
			// Runs once per block: pending is cleared after the header, so each block ends either
			// in continue nextBlock or in the return below.
			while (pending != 0) {
				// A block header starting with 0x17 marks the end of the stream
				if (readByte(state) == 23) {
					return;
				}
				// The other nine header bytes and one flag bit are read and discarded; none of
				// them affects how the block is decoded.
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readBit(state);
				pending = 0;
				state.bzip2_origPtr = 0;
				// origPtr is built from three bytes, most significant first, and selects the tt
				// entry where the inverse walk starts.
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * -1131057837 << 8) * -771924261;
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * -1131057837 << 8) * -771924261;
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * -1131057837 << 8) * -771924261;
				// Sixteen flags say which 16-value ranges of byte values occur; only the flagged
				// ranges carry 16 more bits, one per byte value.
				for (int i = 0; i < 16; i++) {
					if (readBit(state) == 1) {
						state.bzip2_inUse16[i] = true;
					} else {
						state.bzip2_inUse16[i] = false;
					}
				}
				for (int i = 0; i < 256; i++) {
					state.bzip2_inUse[i] = false;
				}
				// Example: range flag 4 set together with bit 1 of its group marks byte value 4 *
				// 16 + 1 = 65 as used.
				for (int i = 0; i < 16; i++) {
					if (state.bzip2_inUse16[i]) {
						for (int j = 0; j < 16; j++) {
							if (readBit(state) == 1) {
								state.bzip2_inUse[i * 16 + j] = true;
							}
						}
					}
				}
				// Numbers the used bytes 0 to nInUse - 1 so that symbols can refer to them
				// compactly.
				makeMaps(state);
				// The alphabet is the two run symbols, nInUse - 1 move-to-front positions and
				// end-of-block; with 3 used bytes, alphaSize is 5 and end-of-block is 4.
				int alphaSize = state.bzip2_nInUse * -966855301 + 2;
				// nGroups must be at most 6, the size of the pos list below.
				int nGroups = readBits(3, state);
				int nSelectors = readBits(15, state);
				// Each selector arrives in unary: the number of 1 bits before a 0 is its position
				// in the table move-to-front list.
				for (int i = 0; i < nSelectors; i++) {
					int j = 0;
					while (readBit(state) != 0) {
						j++;
					}
					state.bzip2_selectorMtf[i] = (byte) j;
				}
				byte[] pos = new byte[6];
				for (int v = 0; v < nGroups; v++, v = (byte) v) {
					pos[v] = (byte) v;
				}
				// Move-to-front decoding of the selectors: with pos [0, 1, 2] and a value of 2,
				// table 2 is chosen and pos becomes [2, 0, 1].
				for (int i = 0; i < nSelectors; i++) {
					byte v = state.bzip2_selectorMtf[i];
					byte tmp = pos[v];
					int prev;
					for (; v > 0; v = (byte) prev) {
						prev = v - 1;
						pos[v] = pos[prev];
					}
					pos[0] = tmp;
					state.bzip2_selector[i] = tmp;
				}
				// Code lengths are delta coded. Starting from a 5-bit value, each 1 bit is
				// followed by a 0 to add one or a 1 to subtract one, and a 0 bit ends the symbol.
				// From 5, the bits 1 0 1 0 0 give 7, and the next symbol starts from 7.
				for (int t = 0; t < nGroups; t++) {
					int curr = readBits(5, state);
					for (int i = 0; i < alphaSize; i++) {
						while (readBit(state) != 0) {
							if (readBit(state) == 0) {
								curr++;
								continue;
							}
							curr--;
						}
						state.bzip2_len[t][i] = (byte) curr;
					}
				}
				// minLen starts at 32 and maxLen at 0, so the first length sets both; symbol
				// decoding later begins by reading minLen bits.
				for (int t = 0; t < nGroups; t++) {
					byte maxLen = 0;
					byte minLen = 32;
					for (int i = 0; i < alphaSize; i++) {
						if (state.bzip2_len[t][i] > maxLen) {
							maxLen = state.bzip2_len[t][i];
						}
						if (state.bzip2_len[t][i] < minLen) {
							minLen = state.bzip2_len[t][i];
						}
					}
					createDecodeTables(state.bzip2_limit[t], state.bzip2_base[t], state.bzip2_perm[t], state.bzip2_len[t], minLen, maxLen, alphaSize);
					state.bzip2_minLens[t] = minLen;
				}
				// End-of-block is the highest symbol, nInUse + 1.
				int endOfBlock = state.bzip2_nInUse * -966855301 + 1;
				// unzftab counts each byte value in the block for the cftab prefix sums built
				// after the symbol loop.
				for (int i = 0; i <= 255; i++) {
					state.bzip2_unzftab[i] = 0;
				}
				// mtfa is filled from the top: row 15 covers 4080 to 4095 and row 0 starts at
				// 3840, and mtfbase records where each row starts, so the front of the list is
				// mtfa[mtfbase[0]].
				int kk = 4095;
				for (int ii = 15; ii >= 0; ii--) {
					for (int jj = 15; jj >= 0; jj--) {
						state.bzip2_mtfa[kk] = (byte) (ii * 16 + jj);
						kk--;
					}
					state.bzip2_mtfbase[ii] = kk + 1;
				}
				byte groupNo = state.bzip2_selector[0];
				int groupMinLen = state.bzip2_minLens[groupNo];
				int[] limit = state.bzip2_limit[groupNo];
				int[] perm = state.bzip2_perm[groupNo];
				int[] base = state.bzip2_base[groupNo];
				// Canonical decoding of the first symbol: read minLen bits, then append one bit at
				// a time while the value exceeds the limit for that length; perm[value -
				// base[length]] is the symbol.
				int zvec = readBits(groupMinLen, state);
				int zn = groupMinLen;
				while (zvec > limit[zn]) {
					zn++;
					zvec = zvec << 1 | readBit(state);
					pending = 0;
				}
				int nextSym = perm[zvec - base[zn]];
				int groupIndex = 0;
				// 49 rather than 50, because the symbol just decoded already used one slot of the
				// first group.
				int groupPos = 49;
				int count = 0;
				while (nextSym != endOfBlock) {
					// Symbols 2 and above are a move-to-front position plus one; decrementing
					// gives the position to bring to the front.
					if (nextSym != 0 && nextSym != 1) {
						byte uc;
						// Fast path: a position below 16 lies inside row 0, so the entries in
						// front of it shift back one slot, four at a time while possible.
						if (--nextSym < 16) {
							int base0 = state.bzip2_mtfbase[0];
							uc = state.bzip2_mtfa[base0 + nextSym];
							for (; nextSym > 3; nextSym -= 4) {
								int z = base0 + nextSym;
								state.bzip2_mtfa[z] = state.bzip2_mtfa[z - 1];
								state.bzip2_mtfa[z - 1] = state.bzip2_mtfa[z - 2];
								state.bzip2_mtfa[z - 2] = state.bzip2_mtfa[z - 3];
								state.bzip2_mtfa[z - 3] = state.bzip2_mtfa[z - 4];
							}
							for (; nextSym > 0; nextSym--) {
								int z = base0 + nextSym;
								state.bzip2_mtfa[z] = state.bzip2_mtfa[z - 1];
							}
							state.bzip2_mtfa[base0] = uc;
						} else {
							// Slow path: the entry is removed from its row and that row closes the
							// gap. Every earlier row then passes its last entry to the front of
							// the next row, moving each of those row starts down by one. Position
							// 37, for instance, is row 2, offset 5.
							int lno = nextSym / 16;
							int off = nextSym % 16;
							int nn = state.bzip2_mtfbase[lno] + off;
							uc = state.bzip2_mtfa[nn];
							for (; nn > state.bzip2_mtfbase[lno]; nn--) {
								state.bzip2_mtfa[nn] = state.bzip2_mtfa[nn - 1];
							}
							state.bzip2_mtfbase[lno]++;
							for (; lno > 0; lno--) {
								state.bzip2_mtfbase[lno]--;
								state.bzip2_mtfa[state.bzip2_mtfbase[lno]] = state.bzip2_mtfa[state.bzip2_mtfbase[lno - 1] + 16 - 1];
							}
							// Row 0 grows one slot downward to hold the moved entry at the new
							// front.
							state.bzip2_mtfbase[0]--;
							state.bzip2_mtfa[state.bzip2_mtfbase[0]] = uc;
							// Row 0 has reached index 0, so the rows are packed back against the
							// top of mtfa to make room for later moves.
							if (state.bzip2_mtfbase[0] == 0) {
								int k = 4095;
								for (int ii = 15; ii >= 0; ii--) {
									for (int jj = 15; jj >= 0; jj--) {
										state.bzip2_mtfa[k] = state.bzip2_mtfa[state.bzip2_mtfbase[ii] + jj];
										k--;
									}
									state.bzip2_mtfbase[ii] = k + 1;
								}
							}
						}
						// mtfa holds compact indices; seqToUnseq turns them into the real byte
						// value that is stored in tt and counted in unzftab.
						int sym = uc & 0xff;
						state.bzip2_unzftab[state.bzip2_seqToUnseq[sym] & 0xff]++;
						Bzip2Tables.tt[count] = state.bzip2_seqToUnseq[sym] & 0xff;
						count++;
						// After 50 symbols, the next selector names the Huffman table for the
						// following 50.
						if (groupPos == 0) {
							groupIndex++;
							groupPos = 50;
							byte nextGroup = state.bzip2_selector[groupIndex];
							groupMinLen = state.bzip2_minLens[nextGroup];
							limit = state.bzip2_limit[nextGroup];
							perm = state.bzip2_perm[nextGroup];
							base = state.bzip2_base[nextGroup];
						}
						groupPos--;
						int code = readBits(groupMinLen, state);
						int len;
						for (len = groupMinLen; code > limit[len]; len++, code = code << 1 | readBit(state)) {}
						nextSym = perm[code - base[len]];
					} else {
						// Runs of the front entry use bijective base 2: RUNA adds the current
						// weight, RUNB adds twice it, and the weight doubles after each symbol.
						// Starting from -1 and adding 1 at the end, RUNA RUNB gives -1 + 1 + 4 + 1
						// = 5 copies.
						int run = -1;
						int weight = 1;
						while (true) {
							if (nextSym == 0) {
								run += weight * 1;
							} else if (nextSym == 1) {
								run += weight * 2;
							}
							weight *= 2;
							if (groupPos == 0) {
								groupIndex++;
								groupPos = 50;
								byte nextGroup = state.bzip2_selector[groupIndex];
								groupMinLen = state.bzip2_minLens[nextGroup];
								limit = state.bzip2_limit[nextGroup];
								perm = state.bzip2_perm[nextGroup];
								base = state.bzip2_base[nextGroup];
							}
							groupPos--;
							int code = readBits(groupMinLen, state);
							int len;
							for (len = groupMinLen; code > limit[len]; len++, code = code << 1 | readBit(state)) {}
							nextSym = perm[code - base[len]];
							// A non-run symbol ends the run; it stays in nextSym and is handled by
							// the next pass of the outer loop.
							if (nextSym != 0 && nextSym != 1) {
								run++;
								// The repeated byte is the current move-to-front front entry,
								// which a run never moves.
								byte uc = state.bzip2_seqToUnseq[state.bzip2_mtfa[state.bzip2_mtfbase[0]] & 0xff];
								int sym = uc & 0xff;
								state.bzip2_unzftab[sym] += run;
								for (; run > 0; run--) {
									Bzip2Tables.tt[count] = sym;
									count++;
								}
								break;
							}
						}
					}
					pending = 0;
				}
				// Nothing is pending at the start of a new block, so undoRunLength begins with the
				// scan rather than a flush.
				state.bzip2_state_uncompressCount = 0;
				state.bzip2_state_uncompressCh = 0;
				// cftab[b] becomes the number of block bytes smaller than b; with two 97s, one 98
				// and nothing lower, cftab[97] is 0 and cftab[98] is 2.
				state.bzip2_cftab[0] = 0;
				for (int i = 1; i <= 256; i++) {
					state.bzip2_cftab[i] = state.bzip2_unzftab[i - 1];
				}
				for (int i = 1; i <= 256; i++) {
					state.bzip2_cftab[i] += state.bzip2_cftab[i - 1];
				}
				// Links the block for the inverse transform: for each position i in order, the
				// next free slot of its byte value receives i in its upper bits. The low byte of
				// each entry keeps the symbol read at that slot, so the OR leaves bits 0 to 7
				// untouched.
				for (int i = 0; i < count; i++) {
					byte uc = (byte) (Bzip2Tables.tt[i] & 0xff);
					int sym = uc & 0xff;
					Bzip2Tables.tt[state.bzip2_cftab[sym]] |= i << 8;
					state.bzip2_cftab[sym]++;
				}
				// The walk starts from the link stored at origPtr; the entry it points to supplies
				// the first byte as chPrev and the next link as the position.
				state.bzip2_state_uncompressTPos = (Bzip2Tables.tt[state.bzip2_origPtr * -1131057837] >> 8) * -485160697;
				state.bzip2_state_uncompressIx = 0;
				state.bzip2_state_uncompressTPos = Bzip2Tables.tt[state.bzip2_state_uncompressTPos * 1479414967] * -485160697;
				state.bzip2_state_uncompressChPrev = (byte) (state.bzip2_state_uncompressTPos * 1479414967 & 0xff) * 1476977965;
				state.bzip2_state_uncompressTPos = (state.bzip2_state_uncompressTPos * 1479414967 >> 8) * -485160697;
				state.bzip2_state_uncompressIx += 675483777;
				// The symbol count bounds undoRunLength's walk through this block.
				state.bzip2_block_size = count * 1488555747;
				// Writes as much of this block as fits into output.
				undoRunLength(state);
				// Block fully written out: go on with the next one
				if (state.bzip2_state_uncompressIx * -1079169151 == state.bzip2_block_size * -90036533 + 1 && state.bzip2_state_uncompressCount * -34748749 == 0) {
					continue nextBlock;
				}
			}
			// Reached when the output filled before the block ended; the resume position stays in
			// the state.
			return;
		}
	}

	/**
	 * Follows the same block steps as decodeStream: header and origPtr, the used-byte bitmap,
	 * selectors, code lengths, table building, move-to-front and run decoding into Bzip2Tables.tt,
	 * inverse links, and then undoRunLength.
	 */
	static void readStream(Bzip2State state) {
		state.bzip2_tt_size = 200745741;
		if (Bzip2Tables.tt == null) {
			Bzip2Tables.tt = new int[state.bzip2_tt_size * -1990390938];
		}
		nextBlock: while (true) {
			int pending = 1;
			while (pending != 0) {
				if (readByte(state) == 23) {
					return;
				}
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readBit(state);
				pending = 0;
				state.bzip2_origPtr = 0;
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * 1155740472 << 8) * -771924261;
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * -1131057837 << 8) * -771924261;
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * 1475211707 << 8) * 246694984;
				// Range flags come first, followed by one bit per byte value in each flagged
				// range.
				for (int i = 0; i < 16; i++) {
					if (readBit(state) == 1) {
						state.bzip2_inUse16[i] = true;
					} else {
						state.bzip2_inUse16[i] = false;
					}
				}
				for (int i = 0; i < 256; i++) {
					state.bzip2_inUse[i] = false;
				}
				for (int i = 0; i < 16; i++) {
					if (state.bzip2_inUse16[i]) {
						for (int j = 0; j < 16; j++) {
							if (readBit(state) == 1) {
								state.bzip2_inUse[i * 16 + j] = true;
							}
						}
					}
				}
				makeMaps(state);
				int alphaSize = state.bzip2_nInUse * 1639507154 + 2;
				int nGroups = readBits(3, state);
				int nSelectors = readBits(15, state);
				// Selector values arrive in unary, as the count of 1 bits before a 0.
				for (int i = 0; i < nSelectors; i++) {
					int j = 0;
					while (readBit(state) != 0) {
						j++;
					}
					state.bzip2_selectorMtf[i] = (byte) j;
				}
				byte[] pos = new byte[6];
				for (int v = 0; v < nGroups; v++, v = (byte) v) {
					pos[v] = (byte) v;
				}
				for (int i = 0; i < nSelectors; i++) {
					byte v = state.bzip2_selectorMtf[i];
					byte tmp = pos[v];
					int prev;
					for (; v > 0; v = (byte) prev) {
						prev = v - 1;
						pos[v] = pos[prev];
					}
					pos[0] = tmp;
					state.bzip2_selector[i] = tmp;
				}
				// Delta-coded code lengths for each table, read as in decodeStream.
				for (int t = 0; t < nGroups; t++) {
					int curr = readBits(5, state);
					for (int i = 0; i < alphaSize; i++) {
						while (readBit(state) != 0) {
							if (readBit(state) == 0) {
								curr++;
								continue;
							}
							curr--;
						}
						state.bzip2_len[t][i] = (byte) curr;
					}
				}
				for (int t = 0; t < nGroups; t++) {
					byte maxLen = 0;
					int minLen = 811816113;
					for (int i = 0; i < alphaSize; i++) {
						if (state.bzip2_len[t][i] > maxLen) {
							maxLen = state.bzip2_len[t][i];
						}
						if (state.bzip2_len[t][i] < minLen) {
							minLen = state.bzip2_len[t][i];
						}
					}
					createDecodeTables(state.bzip2_limit[t], state.bzip2_base[t], state.bzip2_perm[t], state.bzip2_len[t], minLen, maxLen, alphaSize);
					state.bzip2_minLens[t] = minLen;
				}
				int endOfBlock = state.bzip2_nInUse * -966855301 + 1;
				for (int i = 0; i <= 255; i++) {
					state.bzip2_unzftab[i] = 0;
				}
				int kk = 4095;
				for (int ii = 15; ii >= 0; ii--) {
					for (int jj = 15; jj >= 0; jj--) {
						state.bzip2_mtfa[kk] = (byte) (ii * 16 + jj);
						kk--;
					}
					state.bzip2_mtfbase[ii] = kk + 1;
				}
				byte groupNo = state.bzip2_selector[0];
				int groupMinLen = state.bzip2_minLens[groupNo];
				int[] limit = state.bzip2_limit[groupNo];
				int[] perm = state.bzip2_perm[groupNo];
				int[] base = state.bzip2_base[groupNo];
				int zvec = readBits(groupMinLen, state);
				int zn = groupMinLen;
				while (zvec > limit[zn]) {
					zn++;
					zvec = zvec << 1 | readBit(state);
					pending = 0;
				}
				int nextSym = perm[zvec - base[zn]];
				int groupIndex = 0;
				int groupPos = 49;
				int count = 0;
				while (nextSym != endOfBlock) {
					if (nextSym != 0 && nextSym != 1) {
						byte uc;
						if (--nextSym < 16) {
							int base0 = state.bzip2_mtfbase[0];
							uc = state.bzip2_mtfa[base0 + nextSym];
							for (; nextSym > 3; nextSym -= 4) {
								int z = base0 + nextSym;
								state.bzip2_mtfa[z] = state.bzip2_mtfa[z - 1];
								state.bzip2_mtfa[z - 1] = state.bzip2_mtfa[z - 2];
								state.bzip2_mtfa[z - 2] = state.bzip2_mtfa[z - 3];
								state.bzip2_mtfa[z - 3] = state.bzip2_mtfa[z - 4];
							}
							for (; nextSym > 0; nextSym--) {
								int z = base0 + nextSym;
								state.bzip2_mtfa[z] = state.bzip2_mtfa[z - 1];
							}
							state.bzip2_mtfa[base0] = uc;
						} else {
							int lno = nextSym / 16;
							int off = nextSym % 16;
							int nn = state.bzip2_mtfbase[lno] + off;
							uc = state.bzip2_mtfa[nn];
							for (; nn > state.bzip2_mtfbase[lno]; nn--) {
								state.bzip2_mtfa[nn] = state.bzip2_mtfa[nn - 1];
							}
							state.bzip2_mtfbase[lno]++;
							for (; lno > 0; lno--) {
								state.bzip2_mtfbase[lno]--;
								state.bzip2_mtfa[state.bzip2_mtfbase[lno]] = state.bzip2_mtfa[state.bzip2_mtfbase[lno - 1] + 16 - 1];
							}
							state.bzip2_mtfbase[0]--;
							state.bzip2_mtfa[state.bzip2_mtfbase[0]] = uc;
							if (state.bzip2_mtfbase[0] == 0) {
								int k = 674355655;
								for (int ii = 15; ii >= 0; ii--) {
									for (int jj = 15; jj >= 0; jj--) {
										state.bzip2_mtfa[k] = state.bzip2_mtfa[state.bzip2_mtfbase[ii] + jj];
										k--;
									}
									state.bzip2_mtfbase[ii] = k + 1;
								}
							}
						}
						int sym = uc & 0xff;
						state.bzip2_unzftab[state.bzip2_seqToUnseq[sym] & 0xff]++;
						Bzip2Tables.tt[count] = state.bzip2_seqToUnseq[sym] & 0xc156068d;
						count++;
						if (groupPos == 0) {
							groupIndex++;
							groupPos = -1685301714;
							byte nextGroup = state.bzip2_selector[groupIndex];
							groupMinLen = state.bzip2_minLens[nextGroup];
							limit = state.bzip2_limit[nextGroup];
							perm = state.bzip2_perm[nextGroup];
							base = state.bzip2_base[nextGroup];
						}
						groupPos--;
						int code = readBits(groupMinLen, state);
						int len;
						for (len = groupMinLen; code > limit[len]; len++, code = code << 1 | readBit(state)) {}
						nextSym = perm[code - base[len]];
					} else {
						// Bijective base-2 run total, completed when the first non-run symbol
						// arrives.
						int run = -1;
						int weight = 1;
						while (true) {
							if (nextSym == 0) {
								run += weight * 1;
							} else if (nextSym == 1) {
								run += weight * 2;
							}
							weight *= 2;
							if (groupPos == 0) {
								groupIndex++;
								groupPos = 278043012;
								byte nextGroup = state.bzip2_selector[groupIndex];
								groupMinLen = state.bzip2_minLens[nextGroup];
								limit = state.bzip2_limit[nextGroup];
								perm = state.bzip2_perm[nextGroup];
								base = state.bzip2_base[nextGroup];
							}
							groupPos--;
							int code = readBits(groupMinLen, state);
							int len;
							for (len = groupMinLen; code > limit[len]; len++, code = code << 1 | readBit(state)) {}
							nextSym = perm[code - base[len]];
							if (nextSym != 0 && nextSym != 1) {
								run++;
								byte uc = state.bzip2_seqToUnseq[state.bzip2_mtfa[state.bzip2_mtfbase[0]] & 0x80f0f1bb];
								state.bzip2_unzftab[0xc3f5b948 & uc] += run;
								for (; run > 0; run--) {
									Bzip2Tables.tt[count] = 0x91e3c2dd & uc;
									count++;
								}
								break;
							}
						}
					}
					pending = 0;
				}
				state.bzip2_state_uncompressCount = 0;
				state.bzip2_state_uncompressCh = 0;
				state.bzip2_cftab[0] = 0;
				for (int i = 1; i <= 256; i++) {
					state.bzip2_cftab[i] = state.bzip2_unzftab[i - 1];
				}
				for (int i = 1; i <= 256; i++) {
					state.bzip2_cftab[i] += state.bzip2_cftab[i - 1];
				}
				for (int i = 0; i < count; i++) {
					byte uc = (byte) (Bzip2Tables.tt[i] & 0xff);
					Bzip2Tables.tt[state.bzip2_cftab[0xef2d1640 & uc]] |= i << 8;
					state.bzip2_cftab[uc & 0x66dcd9c2]++;
				}
				state.bzip2_state_uncompressTPos = (Bzip2Tables.tt[state.bzip2_origPtr * 1349195955] >> 8) * 789382160;
				state.bzip2_state_uncompressIx = 0;
				state.bzip2_state_uncompressTPos = Bzip2Tables.tt[state.bzip2_state_uncompressTPos * 1479414967] * -485160697;
				state.bzip2_state_uncompressChPrev = (byte) (state.bzip2_state_uncompressTPos * 469180739 & 0xff) * 1476977965;
				state.bzip2_state_uncompressTPos = (state.bzip2_state_uncompressTPos * -1120166994 >> 8) * 426815449;
				state.bzip2_state_uncompressIx += 559130055;
				state.bzip2_block_size = count * 688954341;
				undoRunLength(state);
				if (state.bzip2_state_uncompressIx * -1079169151 == state.bzip2_block_size * -2099876399 + 1 && state.bzip2_state_uncompressCount * -34748749 == 0) {
					continue nextBlock;
				}
			}
			return;
		}
	}

	/**
	 * Decodes blocks exactly as decodeStream does; only the order in which groupPos, count and
	 * groupIndex are set before the symbol loop differs.
	 */
	static void decodeBlocks(Bzip2State state) {
		state.bzip2_tt_size = 200745741;
		if (Bzip2Tables.tt == null) {
			Bzip2Tables.tt = new int[state.bzip2_tt_size * -994281184];
		}
		nextBlock: while (true) {
			int pending = 1;
			while (pending != 0) {
				if (readByte(state) == 23) {
					return;
				}
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readByte(state);
				readBit(state);
				pending = 0;
				state.bzip2_origPtr = 0;
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * -1131057837 << 8) * -771924261;
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * -1131057837 << 8) * -771924261;
				state.bzip2_origPtr = (readByte(state) & 0xff | state.bzip2_origPtr * -1131057837 << 8) * -771924261;
				for (int i = 0; i < 16; i++) {
					if (readBit(state) == 1) {
						state.bzip2_inUse16[i] = true;
					} else {
						state.bzip2_inUse16[i] = false;
					}
				}
				for (int i = 0; i < 256; i++) {
					state.bzip2_inUse[i] = false;
				}
				for (int i = 0; i < 16; i++) {
					if (state.bzip2_inUse16[i]) {
						for (int j = 0; j < 16; j++) {
							if (readBit(state) == 1) {
								state.bzip2_inUse[i * 16 + j] = true;
							}
						}
					}
				}
				makeMaps(state);
				int alphaSize = state.bzip2_nInUse * -966855301 + 2;
				int nGroups = readBits(3, state);
				int nSelectors = readBits(15, state);
				for (int i = 0; i < nSelectors; i++) {
					int j = 0;
					while (readBit(state) != 0) {
						j++;
					}
					state.bzip2_selectorMtf[i] = (byte) j;
				}
				byte[] pos = new byte[6];
				for (int v = 0; v < nGroups; v++, v = (byte) v) {
					pos[v] = (byte) v;
				}
				for (int i = 0; i < nSelectors; i++) {
					byte v = state.bzip2_selectorMtf[i];
					byte tmp = pos[v];
					int prev;
					for (; v > 0; v = (byte) prev) {
						prev = v - 1;
						pos[v] = pos[prev];
					}
					pos[0] = tmp;
					state.bzip2_selector[i] = tmp;
				}
				for (int t = 0; t < nGroups; t++) {
					int curr = readBits(5, state);
					for (int i = 0; i < alphaSize; i++) {
						while (readBit(state) != 0) {
							if (readBit(state) == 0) {
								curr++;
								continue;
							}
							curr--;
						}
						state.bzip2_len[t][i] = (byte) curr;
					}
				}
				for (int t = 0; t < nGroups; t++) {
					byte maxLen = 0;
					byte minLen = 32;
					for (int i = 0; i < alphaSize; i++) {
						if (state.bzip2_len[t][i] > maxLen) {
							maxLen = state.bzip2_len[t][i];
						}
						if (state.bzip2_len[t][i] < minLen) {
							minLen = state.bzip2_len[t][i];
						}
					}
					createDecodeTables(state.bzip2_limit[t], state.bzip2_base[t], state.bzip2_perm[t], state.bzip2_len[t], minLen, maxLen, alphaSize);
					state.bzip2_minLens[t] = minLen;
				}
				int endOfBlock = state.bzip2_nInUse * -966855301 + 1;
				for (int i = 0; i <= 255; i++) {
					state.bzip2_unzftab[i] = 0;
				}
				int kk = 4095;
				for (int ii = 15; ii >= 0; ii--) {
					for (int jj = 15; jj >= 0; jj--) {
						state.bzip2_mtfa[kk] = (byte) (ii * 16 + jj);
						kk--;
					}
					state.bzip2_mtfbase[ii] = kk + 1;
				}
				byte groupNo = state.bzip2_selector[0];
				int groupMinLen = state.bzip2_minLens[groupNo];
				int[] limit = state.bzip2_limit[groupNo];
				int[] perm = state.bzip2_perm[groupNo];
				int[] base = state.bzip2_base[groupNo];
				// The countdown is set before the first symbol is read, and that symbol is counted
				// as the first of the 50.
				int groupPos = 49;
				int zvec = readBits(groupMinLen, state);
				int zn = groupMinLen;
				while (zvec > limit[zn]) {
					zn++;
					zvec = zvec << 1 | readBit(state);
					pending = 0;
				}
				int nextSym = perm[zvec - base[zn]];
				int count = 0;
				int groupIndex = 0;
				while (nextSym != endOfBlock) {
					if (nextSym != 0 && nextSym != 1) {
						byte uc;
						// Move-to-front positions below 16 are handled within row 0 without moving
						// any row starts.
						if (--nextSym < 16) {
							int base0 = state.bzip2_mtfbase[0];
							uc = state.bzip2_mtfa[base0 + nextSym];
							for (; nextSym > 3; nextSym -= 4) {
								int z = base0 + nextSym;
								state.bzip2_mtfa[z] = state.bzip2_mtfa[z - 1];
								state.bzip2_mtfa[z - 1] = state.bzip2_mtfa[z - 2];
								state.bzip2_mtfa[z - 2] = state.bzip2_mtfa[z - 3];
								state.bzip2_mtfa[z - 3] = state.bzip2_mtfa[z - 4];
							}
							for (; nextSym > 0; nextSym--) {
								int z = base0 + nextSym;
								state.bzip2_mtfa[z] = state.bzip2_mtfa[z - 1];
							}
							state.bzip2_mtfa[base0] = uc;
						} else {
							int lno = nextSym / 16;
							int off = nextSym % 16;
							int nn = state.bzip2_mtfbase[lno] + off;
							uc = state.bzip2_mtfa[nn];
							for (; nn > state.bzip2_mtfbase[lno]; nn--) {
								state.bzip2_mtfa[nn] = state.bzip2_mtfa[nn - 1];
							}
							state.bzip2_mtfbase[lno]++;
							for (; lno > 0; lno--) {
								state.bzip2_mtfbase[lno]--;
								state.bzip2_mtfa[state.bzip2_mtfbase[lno]] = state.bzip2_mtfa[state.bzip2_mtfbase[lno - 1] + 16 - 1];
							}
							state.bzip2_mtfbase[0]--;
							state.bzip2_mtfa[state.bzip2_mtfbase[0]] = uc;
							if (state.bzip2_mtfbase[0] == 0) {
								int k = 4095;
								for (int ii = 15; ii >= 0; ii--) {
									for (int jj = 15; jj >= 0; jj--) {
										state.bzip2_mtfa[k] = state.bzip2_mtfa[state.bzip2_mtfbase[ii] + jj];
										k--;
									}
									state.bzip2_mtfbase[ii] = k + 1;
								}
							}
						}
						int sym = uc & 0xff;
						state.bzip2_unzftab[state.bzip2_seqToUnseq[sym] & 0xff]++;
						Bzip2Tables.tt[count] = state.bzip2_seqToUnseq[sym] & 0xff;
						count++;
						if (groupPos == 0) {
							groupIndex++;
							groupPos = 50;
							byte nextGroup = state.bzip2_selector[groupIndex];
							groupMinLen = state.bzip2_minLens[nextGroup];
							limit = state.bzip2_limit[nextGroup];
							perm = state.bzip2_perm[nextGroup];
							base = state.bzip2_base[nextGroup];
						}
						groupPos--;
						int code = readBits(groupMinLen, state);
						int len;
						for (len = groupMinLen; code > limit[len]; len++, code = code << 1 | readBit(state)) {}
						nextSym = perm[code - base[len]];
					} else {
						int run = -1;
						int weight = 1;
						// Accumulates the run length until a symbol other than 0 or 1 appears.
						while (true) {
							if (nextSym == 0) {
								run += weight * 1;
							} else if (nextSym == 1) {
								run += weight * 2;
							}
							weight *= 2;
							if (groupPos == 0) {
								groupIndex++;
								groupPos = 50;
								byte nextGroup = state.bzip2_selector[groupIndex];
								groupMinLen = state.bzip2_minLens[nextGroup];
								limit = state.bzip2_limit[nextGroup];
								perm = state.bzip2_perm[nextGroup];
								base = state.bzip2_base[nextGroup];
							}
							groupPos--;
							int code = readBits(groupMinLen, state);
							int len;
							for (len = groupMinLen; code > limit[len]; len++, code = code << 1 | readBit(state)) {}
							nextSym = perm[code - base[len]];
							if (nextSym != 0 && nextSym != 1) {
								run++;
								byte uc = state.bzip2_seqToUnseq[state.bzip2_mtfa[state.bzip2_mtfbase[0]] & 0xff];
								int sym = uc & 0xff;
								state.bzip2_unzftab[sym] += run;
								for (; run > 0; run--) {
									Bzip2Tables.tt[count] = sym;
									count++;
								}
								break;
							}
						}
					}
					pending = 0;
				}
				state.bzip2_state_uncompressCount = 0;
				state.bzip2_state_uncompressCh = 0;
				state.bzip2_cftab[0] = 0;
				for (int i = 1; i <= 256; i++) {
					state.bzip2_cftab[i] = state.bzip2_unzftab[i - 1];
				}
				for (int i = 1; i <= 256; i++) {
					state.bzip2_cftab[i] += state.bzip2_cftab[i - 1];
				}
				// Builds the inverse-transform links in tt, as in decodeStream.
				for (int i = 0; i < count; i++) {
					byte uc = (byte) (Bzip2Tables.tt[i] & 0xff);
					int sym = uc & 0xff;
					Bzip2Tables.tt[state.bzip2_cftab[sym]] |= i << 8;
					state.bzip2_cftab[sym]++;
				}
				state.bzip2_state_uncompressTPos = (Bzip2Tables.tt[state.bzip2_origPtr * -1131057837] >> 8) * -485160697;
				state.bzip2_state_uncompressIx = 0;
				state.bzip2_state_uncompressTPos = Bzip2Tables.tt[state.bzip2_state_uncompressTPos * 1479414967] * -485160697;
				state.bzip2_state_uncompressChPrev = (byte) (state.bzip2_state_uncompressTPos * 1479414967 & 0xff) * 1476977965;
				state.bzip2_state_uncompressTPos = (state.bzip2_state_uncompressTPos * 1479414967 >> 8) * -485160697;
				state.bzip2_state_uncompressIx += 675483777;
				state.bzip2_block_size = count * 1488555747;
				// Writes the block through undoRunLength; a saved count of 0 at the block end lets
				// the loop move to the next header.
				undoRunLength(state);
				if (state.bzip2_state_uncompressIx * -1079169151 == state.bzip2_block_size * -90036533 + 1 && state.bzip2_state_uncompressCount * -34748749 == 0) {
					continue nextBlock;
				}
			}
			return;
		}
	}

	/**
	 * Returns the next 8 bits as a signed byte, so values above 127 come back negative; callers
	 * mask with 0xff when they need 0 to 255.
	 */
	static byte getByte(Bzip2State state) {
		byte value = (byte) readBits(8, state);
		return value;
	}

	/**
	 * The same 8-bit read as getByte.
	 */
	static byte nextByte(Bzip2State state) {
		byte value = (byte) readBits(8, state);
		return value;
	}

	/**
	 * decodeStream compares this result with 23 without masking, which works because 23 is below
	 * 128.
	 */
	static byte readByte(Bzip2State state) {
		byte value = (byte) readBits(8, state);
		return value;
	}

	/**
	 * The next 8 bits as a signed byte, like readByte.
	 */
	static byte fetchByte(Bzip2State state) {
		byte value = (byte) readBits(8, state);
		return value;
	}

	/**
	 * Also takes 8 bits from the shared bit buffer.
	 */
	static byte takeByte(Bzip2State state) {
		byte value = (byte) readBits(8, state);
		return value;
	}

	/**
	 * Returns the next single bit as 0 or 1.
	 */
	static byte getBit(Bzip2State state) {
		byte value = (byte) readBits(1, state);
		return value;
	}

	/**
	 * Used for every flag, unary count and Huffman extension bit in the decoders.
	 */
	static byte readBit(Bzip2State state) {
		byte value = (byte) readBits(1, state);
		return value;
	}

	/**
	 * Returns the next count bits from bzip2_input, most significant first. Whole bytes are
	 * appended to the low end of bzip2_bit_buffer until at least count bits are buffered, and then
	 * the oldest count of them are taken. Each refill adds 8 bits, so at most count + 7 are held,
	 * and that must fit in the 32-bit buffer. Reading past the end of input throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int getBits(int count, Bzip2State state) {
		while (state.bzip2_bit_pos * -439744601 < count) {
			int buffer = state.bzip2_bit_buffer * -1464615743;
			byte next = state.bzip2_input[state.bzip2_input_pos
					* -1065403259];
			state.bzip2_bit_buffer = (buffer * 256 | next & 255)
					* -162868415;
			state.bzip2_bit_pos += 1144094904;
			state.bzip2_input_pos += 310336589;
			state.bzip2_input_size -= 656126583;
			int inputCount = state.bzip2_input_size * 1545484473;
		}

		// The shift drops the bits still unread below the wanted ones, and the mask drops older
		// bits above them; with 8 buffered bits 10110101 and count 3, it returns 5 and leaves 5
		// bits.
		int value = state.bzip2_bit_buffer * -1464615743 >> state.bzip2_bit_pos * -439744601
				- count & (1 << count) - 1;
		state.bzip2_bit_pos -= count * -930729961;
		return value;
	}

	static int fetchBits(int count, Bzip2State state) {
		while (state.bzip2_bit_pos * 267904142 < count) {
			int buffer = state.bzip2_bit_buffer * -1464615743;
			byte next = state.bzip2_input[state.bzip2_input_pos
					* -1065403259];
			state.bzip2_bit_buffer = (buffer * 256 | next & 255)
					* -162868415;
			state.bzip2_bit_pos += 1144094904;
			state.bzip2_input_pos += 310336589;
			state.bzip2_input_size -= 656126583;
			int inputCount = state.bzip2_input_size * 1545484473;
		}

		// Takes the count bits just below the buffered position and then lowers that position by
		// count.
		int value = state.bzip2_bit_buffer * -1464615743 >> state.bzip2_bit_pos * -439744601
				- count & (1 << count) - 1;
		state.bzip2_bit_pos -= count * -930729961;
		return value;
	}

	/**
	 * Bit reader with the same refill-then-extract steps as readBits.
	 */
	static int nextBits(int count, Bzip2State state) {
		while (state.bzip2_bit_pos * -439744601 < count) {
			int buffer = state.bzip2_bit_buffer * -1464615743;
			byte next = state.bzip2_input[state.bzip2_input_pos
					* -1065403259];
			state.bzip2_bit_buffer = (buffer * 256 | next & 255)
					* -162868415;
			state.bzip2_bit_pos += 1144094904;
			state.bzip2_input_pos += 310336589;
			state.bzip2_input_size -= 656126583;
			int inputCount = state.bzip2_input_size * 1545484473;
		}

		int value = state.bzip2_bit_buffer * -1464615743 >> state.bzip2_bit_pos * -439744601
				- count & (1 << count) - 1;
		state.bzip2_bit_pos -= count * -930729961;
		return value;
	}

	/**
	 * The bit reader behind every byte and bit read in this class; it consumes input strictly in
	 * order from bzip2_input_pos.
	 */
	static int readBits(int count, Bzip2State state) {
		// Refills one byte at a time: the buffer shifts left 8, the new byte fills its low 8 bits,
		// and the input position advances by one.
		while (state.bzip2_bit_pos * -439744601 < count) {
			int buffer = state.bzip2_bit_buffer * -1464615743;
			byte next = state.bzip2_input[state.bzip2_input_pos
					* -1065403259];
			state.bzip2_bit_buffer = (buffer * 256 | next & 255)
					* -162868415;
			state.bzip2_bit_pos += 1144094904;
			state.bzip2_input_pos += 310336589;
			state.bzip2_input_size -= 656126583;
			int inputCount = state.bzip2_input_size * 1545484473;
		}

		// For example, with 12 buffered bits and count 5, this shifts right by 7 and masks with
		// 31.
		int value = state.bzip2_bit_buffer * -1464615743 >> state.bzip2_bit_pos * -439744601
				- count & (1 << count) - 1;
		// Lowering the count marks those bits as consumed; the older bits above stay in the buffer
		// until later shifts push them out.
		state.bzip2_bit_pos -= count * -930729961;
		return value;
	}

	/**
	 * Numbers the used byte values in ascending order, so seqToUnseq[k] is the k-th used byte and
	 * nInUse is their count. With bytes 10, 65 and 200 in use, it gives [10, 65, 200] and a count
	 * of 3. It must run after inUse is filled and before alphaSize is computed.
	 */
	static void makeMaps(Bzip2State state) {
		int i = 0;
		state.bzip2_nInUse = 0;

		for (; i < 256; i++) {
			if (state.bzip2_inUse[i]) {
				state.bzip2_seqToUnseq[state.bzip2_nInUse * -966855301] = (byte) i;
				state.bzip2_nInUse += 673751475;
			}
		}
	}

	/**
	 * Builds the same compact byte map as makeMaps.
	 */
	static void buildMaps(Bzip2State state) {
		int i = 0;
		state.bzip2_nInUse = 0;

		for (; i < 256; i++) {
			if (state.bzip2_inUse[i]) {
				state.bzip2_seqToUnseq[state.bzip2_nInUse * -966855301] = (byte) i;
				state.bzip2_nInUse += 673751475;
			}
		}
	}

	static void fillMaps(Bzip2State state) {
		int i = 0;
		state.bzip2_nInUse = 0;

		for (; i < 256; i++) {
			if (state.bzip2_inUse[i]) {
				state.bzip2_seqToUnseq[state.bzip2_nInUse * 1625124347] = (byte) i;
				state.bzip2_nInUse -= 1216419172;
			}
		}
	}

	static void createMaps(Bzip2State state) {
		int i = 0;
		state.bzip2_nInUse = 0;

		for (; i < 2025440283; i++) {
			if (state.bzip2_inUse[i]) {
				state.bzip2_seqToUnseq[state.bzip2_nInUse * -1435373448] = (byte) i;
				state.bzip2_nInUse += 673751475;
			}
		}
	}

	/**
	 * Builds canonical Huffman decode tables from per-symbol code lengths. perm lists symbols by
	 * length and then by symbol number, limit[l] is the largest l-bit code, and base[l] turns an
	 * l-bit code into its perm index. For lengths 1, 2, 2, perm is [0, 1, 2], limit[1] is 0,
	 * limit[2] is 3 and base[2] is 1, so code 0 gives symbol 0, code 10 gives perm[2 - 1] = 1, and
	 * code 11 gives 2.
	 */
	static void createDecodeTables(int[] limit, int[] base, int[] perm,
			byte[] length, int minLen, int maxLen, int alphaSize) {
		int vec = 0;
		int pp = 0;

		// Ordering by length keeps symbols of equal length in ascending order, which is the order
		// canonical codes are assigned in.
		for (int i = minLen; i <= maxLen; i++) {
			for (int j = 0; j < alphaSize; j++) {
				if (length[j] == i) {
					perm[pp] = j;
					pp++;
				}
			}
		}

		// base first counts symbols per length, shifted up one so that the prefix sums give the
		// number of symbols shorter than each length.
		for (int i = 0; i < 23; i++) {
			base[i] = 0;
		}

		// Only the first 23 base entries are cleared and summed, so code lengths must be at most
		// 21 for their counts to take effect.
		for (int i = 0; i < alphaSize; i++) {
			base[length[i] + 1]++;
		}

		for (int i = 1; i < 23; i++) {
			base[i] += base[i - 1];
		}

		// Lengths outside minLen to maxLen keep limit 0; decoding starts testing at minLen.
		for (int i = 0; i < 23; i++) {
			limit[i] = 0;
		}

		int next;
		// vec is the first code of the current length: it advances by the number of codes of that
		// length, and doubling it gives the first code one bit longer.
		for (int i = minLen; i <= maxLen; i = next) {
			next = i + 1;
			int vecEnd = vec + (base[next] - base[i]);
			limit[i] = vecEnd - 1;
			vec = vecEnd << 1;
		}

		// Rewrites base[l] from a symbol count into an offset, so that code - base[l] indexes
		// perm.
		for (int i = minLen + 1; i <= maxLen; i++) {
			base[i] = (limit[i - 1] + 1 << 1) - base[i];
		}
	}

	/**
	 * Builds the same limit, base and perm tables as createDecodeTables.
	 */
	static void buildDecodeTables(int[] limit, int[] base, int[] perm,
			byte[] length, int minLen, int maxLen, int alphaSize) {
		int vec = 0;
		int pp = 0;

		for (int i = minLen; i <= maxLen; i++) {
			for (int j = 0; j < alphaSize; j++) {
				if (length[j] == i) {
					perm[pp] = j;
					pp++;
				}
			}
		}

		for (int i = 0; i < 23; i++) {
			base[i] = 0;
		}

		for (int i = 0; i < alphaSize; i++) {
			base[length[i] + 1]++;
		}

		for (int i = 1; i < 23; i++) {
			base[i] += base[i - 1];
		}

		for (int i = 0; i < 23; i++) {
			limit[i] = 0;
		}

		int next;
		for (int i = minLen; i <= maxLen; i = next) {
			next = i + 1;
			int vecEnd = vec + (base[next] - base[i]);
			limit[i] = vecEnd - 1;
			vec = vecEnd << 1;
		}

		// With limit[1] at 0 and one symbol shorter than length 2, base[2] becomes (0 + 1) * 2 - 1
		// = 1.
		for (int i = minLen + 1; i <= maxLen; i++) {
			base[i] = (limit[i - 1] + 1 << 1) - base[i];
		}
	}

	/**
	 * Builds canonical decode tables in the same way as createDecodeTables.
	 */
	static void makeDecodeTables(int[] limit, int[] base, int[] perm,
			byte[] length, int minLen, int maxLen, int alphaSize) {
		int vec = 0;
		int pp = 0;

		for (int i = minLen; i <= maxLen; i++) {
			for (int j = 0; j < alphaSize; j++) {
				if (length[j] == i) {
					perm[pp] = j;
					pp++;
				}
			}
		}

		for (int i = 0; i < 23; i++) {
			base[i] = 0;
		}

		for (int i = 0; i < alphaSize; i++) {
			base[length[i] + 1]++;
		}

		for (int i = 1; i < 23; i++) {
			base[i] += base[i - 1];
		}

		for (int i = 0; i < 23; i++) {
			limit[i] = 0;
		}

		int next;
		for (int i = minLen; i <= maxLen; i = next) {
			next = i + 1;
			// For lengths 1, 2, 2 the second pass gives vecEnd = 2 + 2 = 4, so limit[2] is 3.
			int vecEnd = vec + (base[next] - base[i]);
			limit[i] = vecEnd - 1;
			vec = vecEnd << 1;
		}

		for (int i = minLen + 1; i <= maxLen; i++) {
			base[i] = (limit[i - 1] + 1 << 1) - base[i];
		}
	}

	/**
	 * Another builder with the createDecodeTables steps; perm must have room for alphaSize
	 * entries.
	 */
	static void fillDecodeTables(int[] limit, int[] base, int[] perm,
			byte[] length, int minLen, int maxLen, int alphaSize) {
		int vec = 0;
		int pp = 0;

		for (int i = minLen; i <= maxLen; i++) {
			for (int j = 0; j < alphaSize; j++) {
				if (length[j] == i) {
					perm[pp] = j;
					pp++;
				}
			}
		}

		for (int i = 0; i < 23; i++) {
			base[i] = 0;
		}

		for (int i = 0; i < alphaSize; i++) {
			base[length[i] + 1]++;
		}

		for (int i = 1; i < 23; i++) {
			base[i] += base[i - 1];
		}

		for (int i = 0; i < 23; i++) {
			limit[i] = 0;
		}

		int next;
		for (int i = minLen; i <= maxLen; i = next) {
			next = i + 1;
			// limit[i] is the last code of length i; when no symbol has that length, it is one
			// below vec, so every code of that length falls through to the next length.
			int vecEnd = vec + (base[next] - base[i]);
			limit[i] = vecEnd - 1;
			vec = vecEnd << 1;
		}

		for (int i = minLen + 1; i <= maxLen; i++) {
			base[i] = (limit[i - 1] + 1 << 1) - base[i];
		}
	}
}
