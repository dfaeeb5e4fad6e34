/*
 * Reads one residue setup from the packed bitstream through VorbisDecoder's static bit readers,
 * then decodes residue values into a float array using the shared VorbisDecoder.codebooks table.
 * The constructor consumes bits in a fixed order, so it must be called exactly where the residue
 * header sits in the stream. Decoding makes eight passes over the partitions. The first pass also
 * reads each partition's classification, and every pass adds the vectors of the book chosen for
 * that classification and pass.
 */
package client;

public class Residue {
	int type, begin, end, partSize, classifications, classbook;
	int[] cascadeBooks;

	Residue() {
		type = VorbisDecoder.readBitsPacked(16);
		begin = VorbisDecoder.readBitsPacked(24);
		end = VorbisDecoder.readBitsPacked(24);
		partSize = VorbisDecoder.readBitsPacked(24) + 1;
		classifications = VorbisDecoder.readBitsPacked(6) + 1;
		classbook = VorbisDecoder.readBitsPacked(8);

		// Each classification gets an 8-bit mask of which passes carry a book: three low bits,
		// plus five high bits when the flag bit is set.
		int[] lol_classifications = new int[classifications];

		int i = 0;
		while (i < classifications) {
			int lol_part0 = VorbisDecoder.readBitsPacked(3);
			if (VorbisDecoder.readBitA() != 0) {
				int lol_part1 = VorbisDecoder.readBitsPacked(5);
				lol_classifications[i] = lol_part0 | (lol_part1 << 3);
			} else {
				lol_classifications[i] = lol_part0;
			}
			++i;
		}

		// Indexed as classification * 8 + pass, with -1 marking a pass that has no book; a mask of
		// 0b101 reads books only for passes 0 and 2.
		cascadeBooks = new int[classifications * 8];
		i = 0;
		while (i < classifications * 8) {
			int temp_i = i;
			int cascade = lol_classifications[temp_i >> 3];
			if ((cascade & (1 << (temp_i & 7))) != 0)
				cascadeBooks[i] = VorbisDecoder.readBitsPacked(8);
			else
				cascadeBooks[i] = -1;

			++i;
		}
	}

	/**
	 * Always zeroes vec[0..n) first, so a vector flagged by doNot comes back as all zeros.
	 */
	void decodeResidue(float[] vec, int n, boolean doNot) {
		for (int i = 0, lol = n; i < lol; ++i)
			vec[i] = 0;
		if (doNot) {
			return;
		}

		int dim = VorbisDecoder.codebooks[classbook].dimensions;
		int limitBegin = Math.min(begin, n);
		int limitEnd = Math.min(end, n);
		// Only whole partitions are decoded: with begin 0, end 256, n 200 and partSize 32, the
		// count is (200 - 0) / 32 = 6, and the last 8 values stay zero.
		int partsToRead = Math.max(0, (limitEnd - limitBegin) / partSize);

		// classification of each partition, filled during the first pass
		int[] brute = new int[partsToRead];

		for (int pass = 0; pass < 8; ++pass) {
			int partitionCount = 0;
			while (partitionCount < partsToRead) {
				if (pass == 0) {
					// One classbook entry packs dim classifications as base-classifications
					// digits, most significant first. With 3 classifications and dim 2, entry 7
					// gives brute[p] = 2 and brute[p + 1] = 1; digits past the last partition are
					// dropped.
					int temp = VorbisDecoder.codebooks[classbook].decodeEntry();
					for (int i = dim - 1; i >= 0; --i) {
						if (partitionCount + i < partsToRead)
							brute[partitionCount + i] = temp % classifications;

						temp /= classifications;
					}
				}
				// partitionCount advances dim times per classbook read, so later passes, which
				// read no classifications, walk the partitions in the same groups.
				for (int i = 0; i < dim; ++i) {
					int currClassword = brute[partitionCount];
					int vqBook = cascadeBooks[(currClassword * 8) + pass];

					if (vqBook < 0) {
						// No book, skip decode
					} else {
						int offset = limitBegin + (partitionCount * partSize);
						VorbisCodebook currCB = VorbisDecoder.codebooks[vqBook];
						// Type 0 interleaves the values: with partSize 8 and a 2-dimensional book,
						// partVals is 4 and vector k writes offset + k and offset + k + 4.
						if (type == 0) {
							int partVals = partSize / currCB.dimensions;
							for (int k = 0; k < partVals; ++k) {
								float[] val = currCB.getVector();
								for (int z = 0; z < currCB.dimensions; ++z) {
									vec[offset + k + (z * partVals)] += val[z];
								}
							}
						} else {
							// Other types fill the partition in order; values past partSize are
							// discarded while k still counts them.
							int k = 0;
							while (k < partSize) {
								float[] val = currCB.getVector();
								for (int z = 0; z < currCB.dimensions; ++z) {
									if (k < partSize)
										vec[offset + k] += val[z];
									++k;
								}
							}
						}
					}

					++partitionCount;
					if (partitionCount >= partsToRead)
						break;
				}
			}
		}
	}

	/**
	 * Same steps and results as decodeResidue, including zeroing vec before the doNot check.
	 */
	void decodeResidueAlt(float[] vec, int n, boolean doNot) {
		for (int i = 0, lol = n; i < lol; ++i)
			vec[i] = 0;
		if (doNot) {
			return;
		}

		int dim = VorbisDecoder.codebooks[classbook].dimensions;
		int limitBegin = Math.min(begin, n);
		int limitEnd = Math.min(end, n);
		int partsToRead = Math.max(0, (limitEnd - limitBegin) / partSize);

		// classification of each partition, filled during the first pass
		int[] brute = new int[partsToRead];

		for (int pass = 0; pass < 8; ++pass) {
			int partitionCount = 0;
			while (partitionCount < partsToRead) {
				if (pass == 0) {
					int temp = VorbisDecoder.codebooks[classbook].decodeEntry();
					for (int i = dim - 1; i >= 0; --i) {
						if (partitionCount + i < partsToRead)
							brute[partitionCount + i] = temp % classifications;

						temp /= classifications;
					}
				}
				for (int i = 0; i < dim; ++i) {
					int currClassword = brute[partitionCount];
					int vqBook = cascadeBooks[(currClassword * 8) + pass];

					if (vqBook < 0) {
						// No book, skip decode
					} else {
						int offset = limitBegin + (partitionCount * partSize);
						VorbisCodebook currCB = VorbisDecoder.codebooks[vqBook];
						if (type == 0) {
							int partVals = partSize / currCB.dimensions;
							for (int k = 0; k < partVals; ++k) {
								float[] val = currCB.getVector();
								for (int z = 0; z < currCB.dimensions; ++z) {
									vec[offset + k + (z * partVals)] += val[z];
								}
							}
						} else {
							int k = 0;
							while (k < partSize) {
								float[] val = currCB.getVector();
								for (int z = 0; z < currCB.dimensions; ++z) {
									if (k < partSize)
										vec[offset + k] += val[z];
									++k;
								}
							}
						}
					}

					++partitionCount;
					if (partitionCount >= partsToRead)
						break;
				}
			}
		}
	}
}
