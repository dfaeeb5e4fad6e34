/*
 * Holds one figure's appearance: twelve equipment slots, five color-variant indexes, an alternate
 * body-kit flag, and an optional id that sends hashing and model work to a SharedHost entry
 * instead. Every setState, stepSlot and cycleVariant method, and every setAltFlag method through
 * setStateD, ends by calling recomputeHash. recomputeHash rebuilds a 64-bit key from the slots,
 * variants and flag, and drops the model cached under the previous key. The getModel methods look
 * up the shared static cache with that key and, on a miss, assemble and recolor kit and item parts
 * into a model. The buildModel methods assemble the same parts without caching, and writeState
 * serializes the state into a byte stream. Further static helpers load cached definitions, compare
 * list entries, blend pixels, and turn minimap clicks and scrollbar input into actions.
 */
package unnamed;

import java.util.Collection;

public class OrientationHost {
	/**
	 * Replaces the whole appearance. A null slots array is replaced by a default set of kits
	 * chosen for the given altFlag, while variants and id are taken as passed.
	 */
	public void setStateA(int[] slots, int[] variants, boolean altFlag, int id) {
		if (slots == null) {
			slots = new int[12];

			// Pick the first visible kit for each body part; kit slots hold the kit id + 256
			for (int part = 0; part < 7; part++) {
				// Kits are scanned in id order, and the break keeps the lowest visible id whose
				// body part equals part, or part + 7 when altFlag is set. For example, part 2 with
				// altFlag needs body part 9, and the kit lands in slot SLOT_INDEX[2] = 4.
				for (int kitId = 0; kitId < BodyKit.count * -774485351; kitId++) {
					BodyKit kit = EntryTable.get(kitId, 1638475709);
					if (kit != null && !kit.hidden && part + (altFlag ? 7 : 0) == kit.bodyPart * 1348011913) {
						int slotIndex = SLOT_INDEX[part];
						// Adding 256 tags the value as a kit. A body part with no matching visible
						// kit stays 0, the empty value.
						slots[slotIndex] = kitId + 256;
						break;
					}
				}
			}
		}

		// The arrays are stored by reference, so a caller that changes them later alters this
		// appearance without the key being rebuilt.
		this.slots = slots;
		this.variants = variants;
		this.altFlag = altFlag;
		this.sourceId = id * 460680797;
		// Must run after the fields are assigned, because the key is computed from slots, variants
		// and altFlag, and the model under the old key is evicted here.
		this.recomputeHash((byte) -124);
	}

	/**
	 * Same default-kit fill and field assignment as setStateA; only the byte handed to
	 * recomputeHash differs.
	 */
	public void setStateB(int[] slots, int[] variants, boolean altFlag, int id) {
		if (slots == null) {
			slots = new int[12];

			for (int part = 0; part < 7; part++) {
				for (int kitId = 0; kitId < BodyKit.count * -774485351; kitId++) {
					BodyKit kit = EntryTable.get(kitId, 1638475709);
					if (kit != null && !kit.hidden && part + (altFlag ? 7 : 0) == kit.bodyPart * 1348011913) {
						int slotIndex = SLOT_INDEX[part];
						slots[slotIndex] = kitId + 256;
						break;
					}
				}
			}
		}

		this.slots = slots;
		this.variants = variants;
		this.altFlag = altFlag;
		this.sourceId = id * 460680797;
		this.recomputeHash((byte) -121);
	}

	/**
	 * Same default-kit fill and field assignment as setStateA, with its own byte for
	 * recomputeHash.
	 */
	public void setStateC(int[] slots, int[] variants, boolean altFlag, int id) {
		if (slots == null) {
			slots = new int[12];

			for (int part = 0; part < 7; part++) {
				for (int kitId = 0; kitId < BodyKit.count * -774485351; kitId++) {
					BodyKit kit = EntryTable.get(kitId, 1638475709);
					if (kit != null && !kit.hidden && part + (altFlag ? 7 : 0) == kit.bodyPart * 1348011913) {
						int slotIndex = SLOT_INDEX[part];
						slots[slotIndex] = kitId + 256;
						break;
					}
				}
			}
		}

		this.slots = slots;
		this.variants = variants;
		this.altFlag = altFlag;
		this.sourceId = id * 460680797;
		this.recomputeHash((byte) -113);
	}

	/**
	 * The setAltFlag methods go through this variant, always with null slots and id -1, so
	 * switching the flag always rebuilds the default kits.
	 */
	public void setStateD(int[] slots, int[] variants, boolean altFlag, int id, byte guard) {
		try {
			if (slots == null) {
				slots = new int[12];

				for (int part = 0; part < 7; part++) {
					for (int kitId = 0; kitId < BodyKit.count * -774485351; kitId++) {
						BodyKit kit = EntryTable.get(kitId, 1638475709);
						if (kit != null && !kit.hidden && part + (altFlag ? 7 : 0) == kit.bodyPart * 1348011913) {
							int slotIndex = SLOT_INDEX[part];
							slots[slotIndex] = kitId + 256;
							break;
						}
					}
				}
			}

			this.slots = slots;
			this.variants = variants;
			this.altFlag = altFlag;
			this.sourceId = id * 460680797;
			this.recomputeHash((byte) -45);
		} catch (RuntimeException e) {
			// Any RuntimeException from the kit lookups or the key rebuild is rethrown wrapped by
			// ErrorTrace.wrap with a tag string, so callers see the wrapper and not the bare
			// exception.
			throw ErrorTrace.wrap(e, "au.al(" + ')');
		}
	}

	/**
	 * Same default-kit fill and field assignment as setStateA, with its own byte for
	 * recomputeHash.
	 */
	public void setStateE(int[] slots, int[] variants, boolean altFlag, int id) {
		if (slots == null) {
			slots = new int[12];

			for (int part = 0; part < 7; part++) {
				for (int kitId = 0; kitId < BodyKit.count * -774485351; kitId++) {
					BodyKit kit = EntryTable.get(kitId, 1638475709);
					if (kit != null && !kit.hidden && part + (altFlag ? 7 : 0) == kit.bodyPart * 1348011913) {
						int slotIndex = SLOT_INDEX[part];
						slots[slotIndex] = kitId + 256;
						break;
					}
				}
			}
		}

		this.slots = slots;
		this.variants = variants;
		this.altFlag = altFlag;
		this.sourceId = id * 460680797;
		this.recomputeHash((byte) -128);
	}

	/**
	 * Returns the Definition for id, creating and caching it on first use, so repeated calls for
	 * one id share one object.
	 */
	public static Definition loadDefinition(int id, int guard) {
		try {
			LongKeyCache definitions = Definition.cache;
			long key = (long) id;
			Definition definition = (Definition) definitions.get(key);
			if (definition != null) {
				return definition;
			} else {
				// On a miss the raw bytes come from group 13 of Store.archive. When that returns
				// null, the new Definition keeps its default fields and is never decoded.
				byte[] data = Store.archive.getFile(13, id, 838312531);
				definition = new Definition();
				definition.id = id * -984487637;
				if (data != null) {
					definition.decode(new ByteStream(data), -1461174813);
				}

				// The definition is cached even when no data existed, so later calls for a missing
				// id return the same default object without reading the archive again.
				Definition.cache.put(definition, key);
				return definition;
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.ah(" + ')');
		}
	}

	/**
	 * Installs the two archives as static state that Resources and SceneObjectDef read. Both are
	 * replaced together, and a null argument is stored as given.
	 */
	public static void setStores(Archive resourceArchive, Archive sceneArchive, int guard) {
		try {
			Resources.archive = resourceArchive;
			SceneObjectDef.archive = sceneArchive;
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.al(" + ')');
		}
	}

	/**
	 * With no shared source (read id -1), mixes four slots and two variants into an int by
	 * shifting them to different positions. Otherwise it derives the value from the SharedHost
	 * entry's id through a fixed multiply and add.
	 */
	public int hashCodeA(byte guard) {
		try {
			int value;
			if (this.sourceId * -1303194123 == -1) {
				// Example: slots[8] = 261 and slots[1] = 270, with every other term 0, gives (261
				// << 10) + 270 = 267264 + 270 = 267534. The shifted terms can overlap in bits, so
				// distinct appearances may share a value.
				value = (this.slots[8] << 10) + (this.variants[4] << 20) + (this.variants[0] << 25)
						+ (this.slots[0] << 15) + (this.slots[11] << 5) + this.slots[1];
				return value;
			} else {
				// With a shared source, the value depends only on that entry's id, so every host
				// pointing at the same entry hashes alike.
				value = SharedHost.get(this.sourceId * -1303194123, -298171020).id;
				return 305419896 + value * -2036800067;
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.ak(" + ')');
		}
	}

	/**
	 * Same computation as hashCodeA without the exception wrapping.
	 */
	public int hashCodeB() {
		int value;
		if (this.sourceId * -1303194123 == -1) {
			value = (this.slots[8] << 10) + (this.variants[4] << 20) + (this.variants[0] << 25) + (this.slots[0] << 15)
					+ (this.slots[11] << 5) + this.slots[1];
			return value;
		} else {
			value = SharedHost.get(this.sourceId * -1303194123, -1368503367).id;
			return value * -2036800067 + 305419896;
		}
	}

	/**
	 * Same computation as hashCodeA without the exception wrapping.
	 */
	public int hashCodeC() {
		int value;
		if (this.sourceId * -1303194123 == -1) {
			value = (this.slots[8] << 10) + (this.variants[4] << 20) + (this.variants[0] << 25) + (this.slots[0] << 15)
					+ (this.slots[11] << 5) + this.slots[1];
			return value;
		} else {
			value = SharedHost.get(this.sourceId * -1303194123, 281110780).id;
			return 305419896 + value * -2036800067;
		}
	}

	/**
	 * Same computation as hashCodeA without the exception wrapping.
	 */
	public int hashCodeD() {
		int value;
		if (this.sourceId * -1303194123 == -1) {
			value = (this.slots[8] << 10) + (this.variants[4] << 20) + (this.variants[0] << 25) + (this.slots[0] << 15)
					+ (this.slots[11] << 5) + this.slots[1];
			return value;
		} else {
			value = SharedHost.get(this.sourceId * -1303194123, 436187961).id;
			return 305419896 + value * -2036800067;
		}
	}

	/**
	 * Moves one color group to the previous or next variant that ColorPalette accepts, wrapping at
	 * either end of that group's recolor table.
	 */
	public void cycleVariant(int part, boolean forward, int guard) {
		try {
			int variant = this.variants[part];
			if (!forward) {
				do {
					if (--variant < 0) {
						// Stepping below 0 wraps to the last index. For example, with a table of
						// length 4, variant 0 going backward tries 3 first.
						variant = EntryTypeDef.recolors[part].length - 1;
					}
				} while (!ColorPalette.isSelectable(part, variant, (byte) 31));
			} else {
				do {
					++variant;
					if (variant >= EntryTypeDef.recolors[part].length) {
						// Stepping forward wraps to 0 at the table length. The loop keeps stepping
						// until isSelectable accepts an index, so the part must have at least one
						// selectable index.
						variant = 0;
					}
				} while (!ColorPalette.isSelectable(part, variant, (byte) 11));
			}

			// Only this group's index changes. The key is then rebuilt so getModel finds, or
			// builds, the model with the new colors.
			this.variants[part] = variant;
			this.recomputeHash((byte) -24);
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.an(" + ')');
		}
	}

	/**
	 * Same wrap-and-skip walk as cycleVariant without the exception wrapping.
	 */
	public void cycleVariantB(int part, boolean forward) {
		int variant = this.variants[part];
		if (!forward) {
			do {
				if (--variant < 0) {
					variant = EntryTypeDef.recolors[part].length - 1;
				}
			} while (!ColorPalette.isSelectable(part, variant, (byte) 60));
		} else {
			do {
				++variant;
				if (variant >= EntryTypeDef.recolors[part].length) {
					variant = 0;
				}
			} while (!ColorPalette.isSelectable(part, variant, (byte) 13));
		}

		this.variants[part] = variant;
		this.recomputeHash((byte) -118);
	}

	/**
	 * Same wrap-and-skip walk as cycleVariant without the exception wrapping.
	 */
	public void cycleVariantC(int part, boolean forward) {
		int variant = this.variants[part];
		if (!forward) {
			do {
				if (--variant < 0) {
					variant = EntryTypeDef.recolors[part].length - 1;
				}
			} while (!ColorPalette.isSelectable(part, variant, (byte) -85));
		} else {
			do {
				++variant;
				if (variant >= EntryTypeDef.recolors[part].length) {
					variant = 0;
				}
			} while (!ColorPalette.isSelectable(part, variant, (byte) -28));
		}

		this.variants[part] = variant;
		this.recomputeHash((byte) -4);
	}

	/**
	 * Moves one body part to the previous or next visible kit for the same body part, walking the
	 * whole kit list with wraparound.
	 */
	public void stepSlot(int slot, boolean forward, int guard) {
		try {
			// With altFlag set, body part 1 is never changed here.
			if (1 == slot && this.altFlag) {
				return;
			}

			int current = this.slots[SLOT_INDEX[slot]];
			// An empty part (0) is left alone, since there is no current kit to start the walk
			// from.
			if (current == 0) {
				return;
			}

			// Removing the 256 tag gives the current kit id, where the walk starts.
			int kitId = current - 256;

			// Walk the kit list (wrapping around) until a visible kit for this body part is found
			while (true) {
				int offset;
				if (!forward) {
					// Going backward below 0 wraps to the last kit id; going forward past the
					// count wraps to 0.
					if (--kitId < 0) {
						kitId = BodyKit.count * -774485351 - 1;
					}
				} else {
					++kitId;
					if (kitId >= BodyKit.count * -774485351) {
						kitId = 0;
					}
				}

				BodyKit kit = EntryTable.get(kitId, 1638475709);
				if (kit != null && !kit.hidden) {
					offset = 0;
					if (this.altFlag) {
						offset = 7;
					}

					// Uses the same body-part test as the default fill, part + 7 under altFlag.
					// The first match in the walk direction wins, and if the current kit still
					// matches it is reached again after one full lap.
					if (slot + offset == kit.bodyPart * 1348011913) {
						// The new kit is stored with the 256 tag, and the key is rebuilt before
						// returning.
						this.slots[SLOT_INDEX[slot]] = kitId + 256;
						this.recomputeHash((byte) -93);
						return;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.ah(" + ')');
		}
	}

	/**
	 * Same kit walk as stepSlot without the exception wrapping.
	 */
	public void stepSlotB(int slot, boolean forward) {
		if (1 == slot && this.altFlag) {
			return;
		}
		int current = this.slots[SLOT_INDEX[slot]];
		if (current == 0) {
			return;
		}
		int kitId = current - 256;
		while (true) {
			int offset;
			if (!forward) {
				if (--kitId < 0) {
					kitId = BodyKit.count * -774485351 - 1;
				}
			} else {
				++kitId;
				if (kitId >= BodyKit.count * -774485351) {
					kitId = 0;
				}
			}
			BodyKit kit = EntryTable.get(kitId, 1638475709);
			if (kit != null && !kit.hidden) {
				offset = 0;
				if (this.altFlag) {
					offset = 7;
				}
				if (slot + offset == kit.bodyPart * 1348011913) {
					this.slots[SLOT_INDEX[slot]] = kitId + 256;
					this.recomputeHash((byte) -103);
					return;
				}
			}
		}
	}

	/**
	 * Same kit walk as stepSlot without the exception wrapping.
	 */
	public void stepSlotC(int slot, boolean forward) {
		if (1 == slot && this.altFlag) {
			return;
		}
		int current = this.slots[SLOT_INDEX[slot]];
		if (current == 0) {
			return;
		}
		int kitId = current - 256;
		while (true) {
			int offset;
			if (!forward) {
				if (--kitId < 0) {
					kitId = BodyKit.count * -774485351 - 1;
				}
			} else {
				++kitId;
				if (kitId >= BodyKit.count * -774485351) {
					kitId = 0;
				}
			}
			BodyKit kit = EntryTable.get(kitId, 1638475709);
			if (kit != null && !kit.hidden) {
				offset = 0;
				if (this.altFlag) {
					offset = 7;
				}
				if (slot + offset == kit.bodyPart * 1348011913) {
					this.slots[SLOT_INDEX[slot]] = kitId + 256;
					this.recomputeHash((byte) -101);
					return;
				}
			}
		}
	}

	/**
	 * Changing the flag throws away the current slots. Passing null makes setStateD pick default
	 * kits for the new flag, keep the variants array, and set id -1. An unchanged flag does
	 * nothing.
	 */
	public void setAltFlagA(boolean flag) {
		if (flag != this.altFlag) {
			this.setStateD(null, this.variants, flag, -1, (byte) 102);
		}
	}

	/**
	 * Same flag switch as setAltFlagA.
	 */
	public void setAltFlagB(boolean flag) {
		if (flag != this.altFlag) {
			this.setStateD(null, this.variants, flag, -1, (byte) 119);
		}
	}

	/**
	 * Same flag switch as setAltFlagA, with exception wrapping.
	 */
	public void setAltFlagC(boolean flag, int guard) {
		try {
			if (flag != this.altFlag) {
				this.setStateD(null, this.variants, flag, -1, (byte) 12);
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.ai(" + ')');
		}
	}

	/**
	 * Same flag switch as setAltFlagA.
	 */
	public void setAltFlagD(boolean flag) {
		if (flag != this.altFlag) {
			this.setStateD(null, this.variants, flag, -1, (byte) 80);
		}
	}

	/**
	 * Same flag switch as setAltFlagA.
	 */
	public void setAltFlagE(boolean flag) {
		if (flag != this.altFlag) {
			this.setStateD(null, this.variants, flag, -1, (byte) 81);
		}
	}

	/**
	 * Writes 13 bytes: the flag, one byte per body part 0 to 6 in SLOT_INDEX order, then the five
	 * variant indexes. Example: altFlag false, slots[8] = 261 and all other parts empty writes 0,
	 * 5, then -1 six times, then the variants.
	 */
	public void writeStateA(ByteStream out) {
		out.writeByte(this.altFlag ? 1 : 0, -585105044);

		int index;
		int slot;
		for (index = 0; index < 7; ++index) {
			slot = this.slots[SLOT_INDEX[index]];
			if (slot == 0) {
				// An empty slot is written as -1, so a reader can tell it apart from kit 0.
				out.writeByte(-1, 716245047);
			} else {
				// The 256 tag is removed, so the stream carries plain kit ids.
				slot -= 256;
				out.writeByte(slot, 68400685);
			}
		}

		// Only the five variant indexes follow; the shared-source id is not written.
		for (index = 0; index < 5; ++index) {
			out.writeByte(this.variants[index], 1459594182);
		}

	}

	/**
	 * Same 13-byte layout as writeStateA, with exception wrapping.
	 */
	public void writeStateB(ByteStream out, byte guard) {
		try {
			out.writeByte(this.altFlag ? 1 : 0, -1993260308);

			int index;
			int slot;
			for (index = 0; index < 7; ++index) {
				slot = this.slots[SLOT_INDEX[index]];
				if (slot == 0) {
					out.writeByte(-1, 2039130164);
				} else {
					slot -= 256;
					out.writeByte(slot, -1123555756);
				}
			}

			for (index = 0; index < 5; ++index) {
				out.writeByte(this.variants[index], 627076849);
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.am(" + ')');
		}
	}

	/**
	 * Same 13-byte layout as writeStateA.
	 */
	public void writeStateC(ByteStream out) {
		out.writeByte(this.altFlag ? 1 : 0, -1643697117);

		int index;
		int slot;
		for (index = 0; index < 7; ++index) {
			slot = this.slots[SLOT_INDEX[index]];
			if (slot == 0) {
				out.writeByte(-1, 1383446312);
			} else {
				out.writeByte(slot - 256, 1675176123);
			}
		}

		for (index = 0; index < 5; ++index) {
			out.writeByte(this.variants[index], -448352490);
		}

	}

	/**
	 * Same 13-byte layout as writeStateA.
	 */
	public void writeStateD(ByteStream out) {
		out.writeByte(this.altFlag ? 1 : 0, -958840117);

		int index;
		int slot;
		for (index = 0; index < 7; ++index) {
			slot = this.slots[SLOT_INDEX[index]];
			if (slot == 0) {
				out.writeByte(-1, 2032224399);
			} else {
				slot -= 256;
				out.writeByte(slot, -923800803);
			}
		}

		for (index = 0; index < 5; ++index) {
			out.writeByte(this.variants[index], -2056143542);
		}

	}

	/**
	 * Same key computation and eviction as recomputeHash without the exception wrapping.
	 */
	void recomputeHashB() {
		long previousHash = this.hash * -4203227551937393029L;
		int slotFive = this.slots[5];
		int slotNine = this.slots[9];
		this.slots[5] = slotNine;
		this.slots[9] = slotFive;
		this.hash = 0L;

		int index;
		for (index = 0; index < 12; ++index) {
			this.hash *= -4203227551937393029L;
			this.hash <<= 4;
			this.hash *= -8163473363087351629L;
			if (this.slots[index] >= 256) {
				this.hash += (long) (this.slots[index] - 256) * -8163473363087351629L;
			}
		}

		if (this.slots[0] >= 256) {
			long extra = (long) (this.slots[0] - 256 >> 4);
			extra *= -8163473363087351629L;
			this.hash += extra;
		}

		if (this.slots[1] >= 256) {
			long extra = (long) (this.slots[1] - 256 >> 8);
			extra *= -8163473363087351629L;
			this.hash += extra;
		}

		for (index = 0; index < 5; ++index) {
			this.hash *= -4203227551937393029L;
			this.hash <<= 3;
			this.hash *= -8163473363087351629L;
			this.hash += (long) this.variants[index] * -8163473363087351629L;
		}

		this.hash *= -4203227551937393029L;
		this.hash <<= 1;
		this.hash *= -8163473363087351629L;
		this.hash += (long) (this.altFlag ? 1 : 0) * -8163473363087351629L;
		this.slots[5] = slotFive;
		this.slots[9] = slotNine;
		if (0L != previousHash && previousHash != this.hash * -4203227551937393029L) {
			cache.remove(previousHash);
		}

	}

	/**
	 * Rebuilds the appearance key that getModel uses for the model cache, and evicts the old model
	 * when the key changes.
	 */
	void recomputeHash(byte guard) {
		try {
			// The old key is read out first so that its cache entry can be evicted at the end.
			long previousHash = this.hash * -4203227551937393029L;
			// Slots 5 and 9 are swapped while the key is built, then restored
			int slotFive = this.slots[5];
			int slotNine = this.slots[9];
			this.slots[5] = slotNine;
			this.slots[9] = slotFive;
			this.hash = 0L;

			int index;
			// Each of the 12 slots gets a 4-bit step: the stored value is read out, shifted, and
			// stored again, and the slot value minus 256 is added in stored form. Empty slots add
			// only the shift.
			for (index = 0; index < 12; ++index) {
				this.hash *= -4203227551937393029L;
				this.hash <<= 4;
				this.hash *= -8163473363087351629L;
				if (this.slots[index] >= 256) {
					// Adding each term multiplied by the same constant keeps the field in stored
					// form, because multiplication distributes over addition modulo 2^64.
					this.hash += (long) (this.slots[index] - 256) * -8163473363087351629L;
				}
			}

			// Slots 0 and 1 add extra terms from their upper bits (value >> 4 and value >> 8) at
			// the current position, without a shift of their own.
			if (this.slots[0] >= 256) {
				long extra = (long) (this.slots[0] - 256 >> 4);
				extra *= -8163473363087351629L;
				this.hash += extra;
			}

			if (this.slots[1] >= 256) {
				long extra = (long) (this.slots[1] - 256 >> 8);
				extra *= -8163473363087351629L;
				this.hash += extra;
			}

			// Five 3-bit steps mix in the variants, then one 1-bit step adds the flag. Together
			// with the slot steps that is 48 + 15 + 1 = 64 bits of shifting, so early terms reach
			// the top of the long. For example, a lone kit 5 in slot 8 ends at 5 << 28: 12 bits
			// for slots 9 to 11, 15 for the variants and 1 for the flag.
			for (index = 0; index < 5; ++index) {
				this.hash *= -4203227551937393029L;
				this.hash <<= 3;
				this.hash *= -8163473363087351629L;
				this.hash += (long) this.variants[index] * -8163473363087351629L;
			}

			this.hash *= -4203227551937393029L;
			this.hash <<= 1;
			this.hash *= -8163473363087351629L;
			this.hash += (long) (this.altFlag ? 1 : 0) * -8163473363087351629L;
			// The restore must come before returning, because getModel and the buildModel methods
			// read the slots array directly when they gather parts.
			this.slots[5] = slotFive;
			this.slots[9] = slotNine;
			// Drop the cached model of the previous appearance once the key changes
			if (0L != previousHash && previousHash != this.hash * -4203227551937393029L) {
				// A previous key of 0, as on the first call, skips the removal. So does an
				// unchanged key, which keeps the still-valid model.
				cache.remove(previousHash);
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.ay(" + ')');
		}
	}

	/**
	 * Same key computation and eviction as recomputeHash without the exception wrapping.
	 */
	void recomputeHashC() {
		long previousHash = this.hash * -4203227551937393029L;
		int slotFive = this.slots[5];
		int slotNine = this.slots[9];
		this.slots[5] = slotNine;
		this.slots[9] = slotFive;
		this.hash = 0L;

		int index;
		for (index = 0; index < 12; ++index) {
			this.hash *= -4203227551937393029L;
			this.hash <<= 4;
			this.hash *= -8163473363087351629L;
			if (this.slots[index] >= 256) {
				this.hash += (long) (this.slots[index] - 256) * -8163473363087351629L;
			}
		}

		if (this.slots[0] >= 256) {
			long extra = (long) (this.slots[0] - 256 >> 4);
			extra *= -8163473363087351629L;
			this.hash += extra;
		}

		if (this.slots[1] >= 256) {
			long extra = (long) (this.slots[1] - 256 >> 8);
			extra *= -8163473363087351629L;
			this.hash += extra;
		}

		for (index = 0; index < 5; ++index) {
			this.hash *= -4203227551937393029L;
			this.hash <<= 3;
			this.hash *= -8163473363087351629L;
			this.hash += (long) this.variants[index] * -8163473363087351629L;
		}

		this.hash *= -4203227551937393029L;
		this.hash <<= 1;
		this.hash *= -8163473363087351629L;
		this.hash += (long) (this.altFlag ? 1 : 0) * -8163473363087351629L;
		this.slots[5] = slotFive;
		this.slots[9] = slotNine;
		if (0L != previousHash && previousHash != this.hash * -4203227551937393029L) {
			cache.remove(previousHash);
		}

	}

	/**
	 * Same key computation and eviction as recomputeHash without the exception wrapping.
	 */
	void recomputeHashD() {
		long previousHash = this.hash * -4203227551937393029L;
		int slotFive = this.slots[5];
		int slotNine = this.slots[9];
		this.slots[5] = slotNine;
		this.slots[9] = slotFive;
		this.hash = 0L;

		int index;
		for (index = 0; index < 12; ++index) {
			this.hash *= -4203227551937393029L;
			this.hash <<= 4;
			this.hash *= -8163473363087351629L;
			if (this.slots[index] >= 256) {
				this.hash += (long) (this.slots[index] - 256) * -8163473363087351629L;
			}
		}

		if (this.slots[0] >= 256) {
			long extra = (long) (this.slots[0] - 256 >> 4);
			extra *= -8163473363087351629L;
			this.hash += extra;
		}

		if (this.slots[1] >= 256) {
			long extra = (long) (this.slots[1] - 256 >> 8);
			extra *= -8163473363087351629L;
			this.hash += extra;
		}

		for (index = 0; index < 5; ++index) {
			this.hash *= -4203227551937393029L;
			this.hash <<= 3;
			this.hash *= -8163473363087351629L;
			this.hash += (long) this.variants[index] * -8163473363087351629L;
		}

		this.hash *= -4203227551937393029L;
		this.hash <<= 1;
		this.hash *= -8163473363087351629L;
		this.hash += (long) (this.altFlag ? 1 : 0) * -8163473363087351629L;
		this.slots[5] = slotFive;
		this.slots[9] = slotNine;
		if (0L != previousHash && previousHash != this.hash * -4203227551937393029L) {
			cache.remove(previousHash);
		}

	}

	/**
	 * Returns the model for this appearance, optionally posed by one or two transforms at the
	 * given frames. Returns null when parts are still loading and no earlier model is cached.
	 */
	public Model getModel(Transform transform1, int frame1, Transform transform2, int frame2, int guard) {
		try {
			if (this.sourceId * -1303194123 != -1) {
				// A shared source hands the whole request, transforms included, to that SharedHost
				// entry.
				return SharedHost.get(this.sourceId * -1303194123, -435292735).getModel(transform1, frame1, transform2, frame2, 493214510);
			} else {
				long key = this.hash * -4203227551937393029L;
				// appearance starts as the live array and is copied only when an override applies,
				// so the usual path allocates nothing and this.slots never changes.
				int[] appearance = this.slots;
				// An animation may replace slots 5 and 3 for its duration; the cache key follows
				if (transform1 != null && (transform1.shieldOverride * 420251461 >= 0 || transform1.weaponOverride * 892052869 >= 0)) {
					appearance = new int[12];

					int index;
					for (index = 0; index < 12; ++index) {
						appearance[index] = this.slots[index];
					}

					if (transform1.shieldOverride * 420251461 >= 0) {
						// Each override adds a shifted term built from its difference to the
						// stored slot, so a model with overrides gets a cache key apart from the
						// plain appearance.
						key += (long) (transform1.shieldOverride * 420251461 - this.slots[5] << 40);
						appearance[5] = transform1.shieldOverride * 420251461;
					}

					if (transform1.weaponOverride * 892052869 >= 0) {
						key += (long) (transform1.weaponOverride * 892052869 - this.slots[3] << 48);
						appearance[3] = transform1.weaponOverride * 892052869;
					}
				}

				// The cache is shared by every host, so two hosts with equal keys reuse one model.
				Model model = (Model) cache.get(key);
				if (model == null) {
					boolean loading = false;

					int index;
					int slot;
					// Slot values 256..511 are kit ids + 256, values from 512 are item ids + 512
					for (index = 0; index < 12; ++index) {
						slot = appearance[index];
						// Every kit and item part is checked before anything is built. A single
						// part that is not ready marks the whole appearance as still loading.
						if (slot >= 256 && slot < 512
								&& !EntryTable.get(slot - 256, 1638475709).isReady(1164723033)) {
							loading = true;
						}

						if (slot >= 512) {
							slot -= 512;
							if (!Item.get(slot, 2110937122).isReady(this.altFlag, -505240177)) {
								loading = true;
							}
						}
					}

					if (loading) {
						// While loading, the model this host last built, found through lastHash,
						// is shown instead. If that has also left the cache, null tells the caller
						// there is nothing to draw yet.
						if (this.lastHash * -1033755654185488651L != -1L) {
							model = (Model) cache.get(this.lastHash * -1033755654185488651L);
						}

						if (model == null) {
							return null;
						}
					}

					if (model == null) {
						// Holds at most one builder per slot. A part whose builder is null is
						// skipped, and partCount counts only the parts kept.
						ModelBuilder[] parts = new ModelBuilder[12];
						int partCount = 0;

						for (index = 0; index < 12; ++index) {
							slot = appearance[index];
							if (slot >= 256 && slot < 512) {
								// Kit values lose the 256 tag and item values the 512 tag before
								// lookup; item parts also depend on altFlag.
								ModelBuilder part = EntryTable.get(slot - 256, 1638475709).buildModel((byte) 10);
								if (part != null) {
									parts[partCount++] = part;
								}
							}

							if (slot >= 512) {
								slot -= 512;
								ModelBuilder part = Item.get(slot, 2126242063).buildModel(this.altFlag, (byte) 10);
								if (part != null) {
									parts[partCount++] = part;
								}
							}
						}

						ModelBuilder builder = new ModelBuilder(parts, partCount);

						// Each variant index recolors through its primary and secondary tables
						// only when it falls inside that table. An index out of range leaves those
						// colors as the parts define them.
						for (index = 0; index < 5; ++index) {
							if (this.variants[index] < EntryTypeDef.recolors[index].length) {
								builder.recolor(slotKeys[index], EntryTypeDef.recolors[index][this.variants[index]]);
							}

							if (this.variants[index] < ModelTable.secondaryRecolors[index].length) {
								builder.recolor(ModelKeys.secondaryKeys[index], ModelTable.secondaryRecolors[index][this.variants[index]]);
							}
						}

						// The new model is cached under the current key, and lastHash keeps that
						// key as the fallback for later loading frames.
						model = builder.toModel(64, 850, -30, -50, -30);
						cache.put(model, key);
						this.lastHash = key * 2848516882803969373L;
					}
				}

				// With no transforms, the cached model itself is returned. Two transforms are
				// combined by applyWith, and a single one goes through apply with its own frame.
				if (transform1 == null && transform2 == null) {
					return model;
				} else {
					return transform1 != null && transform2 != null
							? transform1.applyWith(model, frame1, transform2, frame2, -1659970670)
							: (transform1 != null ? transform1.apply(model, frame1, 1424139174)
									: transform2.apply(model, frame2, 1437273369));
				}
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.au(" + ')');
		}
	}

	/**
	 * Same lookup, fallback and build as getModel without the exception wrapping.
	 */
	public Model getModelC(Transform transform1, int frame1, Transform transform2, int frame2) {
		if (this.sourceId * -1303194123 != -1) {
			return SharedHost.get(this.sourceId * -1303194123, -1790101235).getModel(transform1, frame1, transform2, frame2, -1474123876);
		} else {
			long key = this.hash * -4203227551937393029L;
			int[] appearance = this.slots;
			if (transform1 != null && (transform1.shieldOverride * 420251461 >= 0 || transform1.weaponOverride * 892052869 >= 0)) {
				appearance = new int[12];

				int index;
				for (index = 0; index < 12; ++index) {
					appearance[index] = this.slots[index];
				}

				if (transform1.shieldOverride * 420251461 >= 0) {
					key += (long) (transform1.shieldOverride * 420251461 - this.slots[5] << 40);
					appearance[5] = transform1.shieldOverride * 420251461;
				}

				if (transform1.weaponOverride * 892052869 >= 0) {
					key += (long) (transform1.weaponOverride * 892052869 - this.slots[3] << 48);
					appearance[3] = transform1.weaponOverride * 892052869;
				}
			}

			Model model = (Model) cache.get(key);
			if (model == null) {
				boolean loading = false;

				int index;
				int slot;
				for (index = 0; index < 12; ++index) {
					slot = appearance[index];
					if (slot >= 256 && slot < 512
							&& !EntryTable.get(slot - 256, 1638475709).isReady(-1855708059)) {
						loading = true;
					}

					if (slot >= 512) {
						slot -= 512;
						if (!Item.get(slot, 2102809517).isReady(this.altFlag, -758315534)) {
							loading = true;
						}
					}
				}

				if (loading) {
					if (this.lastHash * -1033755654185488651L != -1L) {
						model = (Model) cache.get(this.lastHash * -1033755654185488651L);
					}

					if (model == null) {
						return null;
					}
				}

				if (model == null) {
					ModelBuilder[] parts = new ModelBuilder[12];
					int partCount = 0;

					for (index = 0; index < 12; ++index) {
						slot = appearance[index];
						if (slot >= 256 && slot < 512) {
							ModelBuilder part = EntryTable.get(slot - 256, 1638475709).buildModel((byte) 36);
							if (part != null) {
								parts[partCount++] = part;
							}
						}

						if (slot >= 512) {
							slot -= 512;
							ModelBuilder part = Item.get(slot, 2120977800).buildModel(this.altFlag, (byte) 48);
							if (part != null) {
								parts[partCount++] = part;
							}
						}
					}

					ModelBuilder builder = new ModelBuilder(parts, partCount);

					for (index = 0; index < 5; ++index) {
						if (this.variants[index] < EntryTypeDef.recolors[index].length) {
							builder.recolor(slotKeys[index], EntryTypeDef.recolors[index][this.variants[index]]);
						}

						if (this.variants[index] < ModelTable.secondaryRecolors[index].length) {
							builder.recolor(ModelKeys.secondaryKeys[index], ModelTable.secondaryRecolors[index][this.variants[index]]);
						}
					}

					model = builder.toModel(64, 850, -30, -50, -30);
					cache.put(model, key);
					this.lastHash = key * 2848516882803969373L;
				}
			}

			if (transform1 == null && transform2 == null) {
				return model;
			} else {
				return transform1 != null && transform2 != null
						? transform1.applyWith(model, frame1, transform2, frame2, 913422469)
						: (transform1 != null ? transform1.apply(model, frame1, -543046837)
								: transform2.apply(model, frame2, -558109996));
			}
		}
	}

	/**
	 * Same lookup, fallback and build as getModel without the exception wrapping.
	 */
	public Model getModelD(Transform transform1, int frame1, Transform transform2, int frame2) {
		if (this.sourceId * -1303194123 != -1) {
			return SharedHost.get(this.sourceId * -1303194123, -2092066970).getModel(transform1, frame1, transform2, frame2, -46160169);
		} else {
			long key = this.hash * -4203227551937393029L;
			int[] appearance = this.slots;
			if (transform1 != null && (transform1.shieldOverride * 420251461 >= 0 || transform1.weaponOverride * 892052869 >= 0)) {
				appearance = new int[12];

				int index;
				for (index = 0; index < 12; ++index) {
					appearance[index] = this.slots[index];
				}

				if (transform1.shieldOverride * 420251461 >= 0) {
					key += (long) (transform1.shieldOverride * 420251461 - this.slots[5] << 40);
					appearance[5] = transform1.shieldOverride * 420251461;
				}

				if (transform1.weaponOverride * 892052869 >= 0) {
					key += (long) (transform1.weaponOverride * 892052869 - this.slots[3] << 48);
					appearance[3] = transform1.weaponOverride * 892052869;
				}
			}

			Model model = (Model) cache.get(key);
			if (model == null) {
				boolean loading = false;

				int index;
				int slot;
				for (index = 0; index < 12; ++index) {
					slot = appearance[index];
					if (slot >= 256 && slot < 512
							&& !EntryTable.get(slot - 256, 1638475709).isReady(-2021489489)) {
						loading = true;
					}

					if (slot >= 512) {
						slot -= 512;
						if (!Item.get(slot, 2114603542).isReady(this.altFlag, -2135530888)) {
							loading = true;
						}
					}
				}

				if (loading) {
					if (this.lastHash * -1033755654185488651L != -1L) {
						model = (Model) cache.get(this.lastHash * -1033755654185488651L);
					}

					if (model == null) {
						return null;
					}
				}

				if (model == null) {
					ModelBuilder[] parts = new ModelBuilder[12];
					int partCount = 0;

					for (index = 0; index < 12; ++index) {
						slot = appearance[index];
						if (slot >= 256 && slot < 512) {
							ModelBuilder part = EntryTable.get(slot - 256, 1638475709).buildModel((byte) 3);
							if (part != null) {
								parts[partCount++] = part;
							}
						}

						if (slot >= 512) {
							slot -= 512;
							ModelBuilder part = Item.get(slot, 2134662007).buildModel(this.altFlag, (byte) -57);
							if (part != null) {
								parts[partCount++] = part;
							}
						}
					}

					ModelBuilder builder = new ModelBuilder(parts, partCount);

					for (index = 0; index < 5; ++index) {
						if (this.variants[index] < EntryTypeDef.recolors[index].length) {
							builder.recolor(slotKeys[index], EntryTypeDef.recolors[index][this.variants[index]]);
						}

						if (this.variants[index] < ModelTable.secondaryRecolors[index].length) {
							builder.recolor(ModelKeys.secondaryKeys[index], ModelTable.secondaryRecolors[index][this.variants[index]]);
						}
					}

					model = builder.toModel(64, 850, -30, -50, -30);
					cache.put(model, key);
					this.lastHash = key * 2848516882803969373L;
				}
			}

			if (transform1 == null && transform2 == null) {
				return model;
			} else {
				return transform1 != null && transform2 != null
						? transform1.applyWith(model, frame1, transform2, frame2, -620086582)
						: (transform1 != null ? transform1.apply(model, frame1, -1297549014)
								: transform2.apply(model, frame2, -1626156925));
			}
		}
	}

	/**
	 * Same lookup, fallback and build as getModel without the exception wrapping.
	 */
	public Model getModelB(Transform transform1, int frame1, Transform transform2, int frame2) {
		if (this.sourceId * -1303194123 != -1) {
			return SharedHost.get(this.sourceId * -1303194123, -1717008613).getModel(transform1, frame1, transform2, frame2, -1361376172);
		} else {
			long key = this.hash * -4203227551937393029L;
			int[] appearance = this.slots;
			if (transform1 != null && (transform1.shieldOverride * 420251461 >= 0 || transform1.weaponOverride * 892052869 >= 0)) {
				appearance = new int[12];

				int index;
				for (index = 0; index < 12; ++index) {
					appearance[index] = this.slots[index];
				}

				if (transform1.shieldOverride * 420251461 >= 0) {
					key += (long) (transform1.shieldOverride * 420251461 - this.slots[5] << 40);
					appearance[5] = transform1.shieldOverride * 420251461;
				}

				if (transform1.weaponOverride * 892052869 >= 0) {
					key += (long) (transform1.weaponOverride * 892052869 - this.slots[3] << 48);
					appearance[3] = transform1.weaponOverride * 892052869;
				}
			}

			Model model = (Model) cache.get(key);
			if (model == null) {
				boolean loading = false;

				int index;
				int slot;
				for (index = 0; index < 12; ++index) {
					slot = appearance[index];
					if (slot >= 256 && slot < 512
							&& !EntryTable.get(slot - 256, 1638475709).isReady(1936551172)) {
						loading = true;
					}

					if (slot >= 512 && !Item
							.get(slot - 512, 2126277521).isReady(this.altFlag, 1644010524)) {
						loading = true;
					}
				}

				if (loading) {
					if (this.lastHash * -1033755654185488651L != -1L) {
						model = (Model) cache.get(this.lastHash * -1033755654185488651L);
					}

					if (model == null) {
						return null;
					}
				}

				if (model == null) {
					ModelBuilder[] parts = new ModelBuilder[12];
					int partCount = 0;

					for (index = 0; index < 12; ++index) {
						slot = appearance[index];
						if (slot >= 256 && slot < 512) {
							ModelBuilder part = EntryTable.get(slot - 256, 1638475709)
									.buildModel((byte) 30);
							if (part != null) {
								parts[partCount++] = part;
							}
						}

						if (slot >= 512) {
							slot -= 512;
							ModelBuilder part = Item.get(slot, 2111759165).buildModel(this.altFlag, (byte) 42);
							if (part != null) {
								parts[partCount++] = part;
							}
						}
					}

					ModelBuilder builder = new ModelBuilder(parts, partCount);

					for (index = 0; index < 5; ++index) {
						if (this.variants[index] < EntryTypeDef.recolors[index].length) {
							builder.recolor(slotKeys[index], EntryTypeDef.recolors[index][this.variants[index]]);
						}

						if (this.variants[index] < ModelTable.secondaryRecolors[index].length) {
							builder.recolor(ModelKeys.secondaryKeys[index], ModelTable.secondaryRecolors[index][this.variants[index]]);
						}
					}

					model = builder.toModel(64, 850, -30, -50, -30);
					cache.put(model, key);
					this.lastHash = key * 2848516882803969373L;
				}
			}

			if (transform1 == null && transform2 == null) {
				return model;
			} else {
				return transform1 != null && transform2 != null
						? transform1.applyWith(model, frame1, transform2, frame2, 755118535)
						: (transform1 != null ? transform1.apply(model, frame1, -1085604121)
								: transform2.apply(model, frame2, 1524649035));
			}
		}
	}

	/**
	 * Builds the recolored part builder through the kits' and items' isAltReady and buildAltModel,
	 * with no cache, no overrides, no transforms and no fallback model. Returns the builder
	 * itself, not a finished model.
	 */
	ModelBuilder buildWithoutCache(int guard) {
		try {
			if (this.sourceId * -1303194123 != -1) {
				return SharedHost.get(this.sourceId * -1303194123, 557421836).buildAltModel((byte) 114);
			} else {
				boolean loading = false;

				int index;
				for (index = 0; index < 12; ++index) {
					int slot = this.slots[index];
					if (slot >= 256 && slot < 512
							&& !EntryTable.get(slot - 256, 1638475709).isAltReady((byte) 30)) {
						loading = true;
					}

					if (slot >= 512) {
						slot -= 512;
						if (!Item.get(slot, 2135700041).isAltReady(this.altFlag, -1146246954)) {
							loading = true;
						}
					}
				}

				if (loading) {
					// Any part not ready gives null at once, since there is no earlier result to
					// fall back on.
					return null;
				} else {
					ModelBuilder[] parts = new ModelBuilder[12];
					int partCount = 0;

					for (index = 0; index < 12; ++index) {
						int slot = this.slots[index];
						if (slot >= 256 && slot < 512) {
							ModelBuilder part = EntryTable.get(slot - 256, 1638475709).buildAltModel(-1305336948);
							if (part != null) {
								parts[partCount++] = part;
							}
						}

						if (slot >= 512) {
							slot -= 512;
							ModelBuilder part = Item.get(slot, 2131463841).buildAltModel(this.altFlag, -650232058);
							if (part != null) {
								parts[partCount++] = part;
							}
						}
					}

					ModelBuilder builder = new ModelBuilder(parts, partCount);

					for (index = 0; index < 5; ++index) {
						if (this.variants[index] < EntryTypeDef.recolors[index].length) {
							builder.recolor(slotKeys[index], EntryTypeDef.recolors[index][this.variants[index]]);
						}

						if (this.variants[index] < ModelTable.secondaryRecolors[index].length) {
							builder.recolor(ModelKeys.secondaryKeys[index], ModelTable.secondaryRecolors[index][this.variants[index]]);
						}
					}

					// The caller receives an unconverted builder, so each call assembles the parts
					// anew.
					return builder;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.ao(" + ')');
		}
	}

	/**
	 * Same readiness check, part assembly and recoloring as buildWithoutCache without the
	 * exception wrapping.
	 */
	ModelBuilder buildModelA() {
		if (this.sourceId * -1303194123 != -1) {
			return SharedHost.get(this.sourceId * -1303194123, -832671195).buildAltModel((byte) 41);
		} else {
			boolean loading = false;

			int index;
			for (index = 0; index < 12; ++index) {
				int slot = this.slots[index];
				if (slot >= 256 && slot < 512
						&& !EntryTable.get(slot - 256, 1638475709).isAltReady((byte) 120)) {
					loading = true;
				}

				if (slot >= 512 && !Item.get(slot - 512, 2143441584).isAltReady(this.altFlag, -1808217634)) {
					loading = true;
				}
			}

			if (loading) {
				return null;
			} else {
				ModelBuilder[] parts = new ModelBuilder[12];
				int partCount = 0;

				for (index = 0; index < 12; ++index) {
					int slot = this.slots[index];
					if (slot >= 256 && slot < 512) {
						ModelBuilder part = EntryTable.get(slot - 256, 1638475709).buildAltModel(1437310543);
						if (part != null) {
							parts[partCount++] = part;
						}
					}

					if (slot >= 512) {
						slot -= 512;
						ModelBuilder part = Item.get(slot, 2087948930).buildAltModel(this.altFlag, -650232058);
						if (part != null) {
							parts[partCount++] = part;
						}
					}
				}

				ModelBuilder builder = new ModelBuilder(parts, partCount);

				for (index = 0; index < 5; ++index) {
					if (this.variants[index] < EntryTypeDef.recolors[index].length) {
						builder.recolor(slotKeys[index], EntryTypeDef.recolors[index][this.variants[index]]);
					}

					if (this.variants[index] < ModelTable.secondaryRecolors[index].length) {
						builder.recolor(ModelKeys.secondaryKeys[index], ModelTable.secondaryRecolors[index][this.variants[index]]);
					}
				}

				return builder;
			}
		}
	}

	/**
	 * Same readiness check, part assembly and recoloring as buildWithoutCache without the
	 * exception wrapping.
	 */
	ModelBuilder buildModelB() {
		if (this.sourceId * -1303194123 != -1) {
			return SharedHost.get(this.sourceId * -1303194123, -141445394).buildAltModel((byte) -88);
		} else {
			boolean loading = false;

			int index;
			for (index = 0; index < 12; ++index) {
				int slot = this.slots[index];
				if (slot >= 256 && slot < 512
						&& !EntryTable.get(slot - 256, 1638475709).isAltReady((byte) 127)) {
					loading = true;
				}

				if (slot >= 512 && !Item.get(slot - 512, 2143064690).isAltReady(this.altFlag, -596877336)) {
					loading = true;
				}
			}

			if (loading) {
				return null;
			} else {
				ModelBuilder[] parts = new ModelBuilder[12];
				int partCount = 0;

				for (index = 0; index < 12; ++index) {
					int slot = this.slots[index];
					if (slot >= 256 && slot < 512) {
						ModelBuilder part = EntryTable.get(slot - 256, 1638475709).buildAltModel(-211353132);
						if (part != null) {
							parts[partCount++] = part;
						}
					}

					if (slot >= 512) {
						ModelBuilder part = Item.get(slot - 512, 2128967591).buildAltModel(this.altFlag, -650232058);
						if (part != null) {
							parts[partCount++] = part;
						}
					}
				}

				ModelBuilder builder = new ModelBuilder(parts, partCount);

				for (index = 0; index < 5; ++index) {
					if (this.variants[index] < EntryTypeDef.recolors[index].length) {
						builder.recolor(slotKeys[index], EntryTypeDef.recolors[index][this.variants[index]]);
					}

					if (this.variants[index] < ModelTable.secondaryRecolors[index].length) {
						builder.recolor(ModelKeys.secondaryKeys[index], ModelTable.secondaryRecolors[index][this.variants[index]]);
					}
				}

				return builder;
			}
		}
	}

	/**
	 * Compares two entries by the key that sort selects and returns a negative, zero or positive
	 * int. Sorts 1 to 7 are handled explicitly, and any other value compares number.
	 */
	static int compareEntries(Grid first, Grid second, int sort, boolean descending, int guard) {
		try {
			int result;
			if (1 == sort) {
				result = first.count * -2101040623;
				int other = second.count * -2101040623;
				// -1 sorts last unless descending
				if (!descending) {
					// When sorting ascending, -1 is compared as 2001, so such entries follow
					// ordinary counts. For example, counts 5 and -1 give 5 - 2001 = -1996, which
					// puts 5 first. When descending, -1 is compared as is.
					if (result == -1) {
						result = 2001;
					}

					if (-1 == other) {
						other = 2001;
					}
				}

				return result - other;
			} else if (sort == 2) {
				// Plain difference of the order values read from each entry.
				return first.order * -228312645 - second.order * -228312645;
			} else if (sort == 3) {
				// A "-" text sorts after any other text ascending and before it descending, and
				// two "-" entries tie. Otherwise the result is String.compareTo, whatever
				// descending says.
				if (first.text.equals("-")) {
					if (second.text.equals("-")) {
						return 0;
					} else {
						return descending ? -1 : 1;
					}
				} else if (second.text.equals("-")) {
					return !descending ? -1 : 1;
				} else {
					return first.text.compareTo(second.text);
				}
			} else if (4 == sort) {
				result = 0;
				// For sorts 4 to 7, an entry with the property compares greater than one without
				// it, and entries that agree give 0.
				if (first.isPrimary((byte) -25)) {
					if (!second.isPrimary((byte) -38)) {
						result = 1;
					}
				} else if (second.isPrimary((byte) -60)) {
					result = -1;
				}

				return result;
			} else if (5 == sort) {
				result = 0;
				if (first.isRestricted((byte) 108)) {
					if (!second.isRestricted((byte) 115)) {
						result = 1;
					}
				} else if (second.isRestricted((byte) 95)) {
					result = -1;
				}

				return result;
			} else if (sort == 6) {
				result = 0;
				if (first.isFeatured((byte) 14)) {
					if (!second.isFeatured((byte) 112)) {
						result = 1;
					}
				} else if (second.isFeatured((byte) 7)) {
					result = -1;
				}

				return result;
			} else if (7 == sort) {
				result = 0;
				if (first.isSpecial(887465420)) {
					if (!second.isSpecial(515221548)) {
						result = 1;
					}
				} else if (second.isSpecial(1561086748)) {
					result = -1;
				}

				return result;
			} else {
				// Every sort value other than 1 to 7 falls through to this difference.
				return first.number * 1478449963 - second.number * 1478449963;
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.au(" + ')');
		}
	}

	/**
	 * Adds the shared model cache to the caller's collection so it can be handled together with
	 * other caches.
	 */
	public static void registerCacheA(Collection cacheCollection) {
		cacheCollection.add(cache);
	}

	/**
	 * Same registration as registerCacheA.
	 */
	public static void registerCacheB(Collection cacheCollection) {
		cacheCollection.add(cache);
	}

	static void blendPixels(int[] dest, int[] source, int unusedIndex, int sourceOffset, int destOffset, int width, int height,
			int destStep, int sourceStep, int alpha, int color, int guard) {
		// Blends every non-zero source pixel with a fixed color using the given alpha
		int inverseAlpha = 256 - alpha;
		// Green is masked alone and red with blue together, so each product keeps the channels
		// apart. The masks keep the top byte of each channel product, and >>> 8 moves it back,
		// giving each channel of color times (256 - alpha) / 256.
		int blendedColor = (color & 65280) * inverseAlpha & 16711680 | (color & 16711935) * inverseAlpha & -16711936;
		blendedColor >>>= 8;
		// Rows and columns count up from -height and -width to 0, so they only bound the loops;
		// the offsets advance separately.
		for (int row = -height; row < 0; ++row) {
			for (int column = -width; column < 0; ++column) {
				try {
					int pixel = source[sourceOffset++];
					if (pixel != 0) {
						// Example with alpha 128: pixel 0xFF0000 gives red 255 * 128 = 32640, kept
						// as 127, so 0x7F0000. Color 0x0000FF with inverse 128 gives 0x7F, so the
						// pixel written is 0x7F007F.
						int blended = (pixel & 65280) * alpha & 16711680
								| (pixel & 16711935) * alpha & -16711936;
						blended >>>= 8;
						dest[destOffset++] = blended + blendedColor;
					} else {
						// A zero source pixel is skipped without writing, leaving the destination
						// pixel unchanged.
						++destOffset;
					}
				} catch (RuntimeException e) {
					throw ErrorTrace.wrap(e, "au.bz(" + ')');
				}
			}

			// The step values are added once per row, so each offset advances by width plus its
			// step from one row to the next.
			destOffset += destStep;
			sourceOffset += sourceStep;
		}

	}

	/**
	 * Turns a press on a minimap component into a walk request: it finds the clicked tile relative
	 * to the local player, sends it, and records it as the destination.
	 */
	static final void issueMoveCommand(GameObjectDefinition component, int cx, int cy, int guard) {
		try {
			// Acts only in minimap states 0 and 3, only on a press, and only when no menu is open.
			if (Client.minimapState * 577916877 == 0 || Client.minimapState * 577916877 == 3) {
				if (Input.state.clickMode == ClickMode.pressed && !MenuHolder.menu.isOpen(1896592722)) {
					ClickArea area = component.getClickArea(true, -1063335513);
					// A component without a click area ignores the press.
					if (area == null) {
						return;
					}

					int localX = Input.state.clickX[0] - cx;
					int localY = Input.state.clickY[0] - cy;
					if (area.contains(localX, localY, (byte) 122)) {
						// Offsets are measured from the middle of the click area, so the center
						// maps to the player's own position.
						int offsetX = localX - area.width * 1725211195 / 2;
						int offsetY = localY - area.height * 2021136243 / 2;
						// Rotate the click offset by the camera angle into world space
						int angle = Client.cameraYaw * 1088060973 & 2047;
						int sin = Trig.sine[angle];
						int cos = Trig.cosine[angle];
						// The angle is masked to 0..2047 for the table lookup, and >> 11 divides
						// the products by 2048. rotatedX is added to the player's x, while
						// rotatedY is subtracted from the player's y.
						int rotatedX = cos * offsetX + sin * offsetY >> 11;
						int rotatedY = cos * offsetY - sin * offsetX >> 11;
						int worldX = Players.local.x * -1124178931 + rotatedX;
						int worldY = Players.local.y * 1393210365 - rotatedY;
						// >> 7 divides by 128 to give a tile; for example, worldX 6500 is tile 50.
						int tileX = worldX >> 7;
						int tileY = worldY >> 7;
						OutgoingPacket packet = PacketPool.create(ClientProt.minimapWalk, Client.connection.cipher, (short) -1659);
						packet.buffer.writeByte(18, -1223156552);
						// Tile coordinates are sent with the map base added, y before x.
						packet.buffer.writeShortAlt(tileY + MapRegion.baseY * -650885325, (short) 180);
						packet.buffer.writeShortAlt(tileX + MapOrigin.baseX * 1350367659, (short) 180);
						// Modifier byte: 0 when key 82 is not held, 1 when it is held, and 2 when
						// key 81 is held as well.
						packet.buffer.writeByteAlt(Input.state.isKeyHeld(82, (byte) 33) ? (Input.state.isKeyHeld(81, (byte) 33) ? 2 : 1) : 0,
								1476019327);
						// The raw click offsets, camera yaw and the player's position follow; the
						// remaining literal bytes are written as given.
						packet.buffer.writeByte(offsetX, 136128056);
						packet.buffer.writeByte(offsetY, -1988943055);
						packet.buffer.writeShort(Client.cameraYaw * 1088060973, (byte) -109);
						packet.buffer.writeByte(57, 940094685);
						packet.buffer.writeByte(0, 90109695);
						packet.buffer.writeByte(0, -977098241);
						packet.buffer.writeByte(89, -166488673);
						packet.buffer.writeShort(Players.local.x * -1124178931, (byte) -120);
						packet.buffer.writeShort(Players.local.y * 1393210365, (byte) -101);
						packet.buffer.writeByte(63, -1063851943);
						Client.connection.queue(packet, 2111427348);
						// The destination is stored without the map base, unlike the values in the
						// packet.
						Client.destinationX = tileX * -16650515;
						Client.destinationY = tileY * -11497909;
						// Marking the click handled stops later handlers from acting on the same
						// press.
						Input.state.setClickMode(ClickMode.handled, 1735581773);
					}

				}
			}
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.bi(" + ')');
		}
	}

	/**
	 * Handles a 16-pixel-wide vertical scrollbar at (x, y) of the given height for content
	 * scrollHeight tall. Holding on the arrows steps the scroll, holding in the track drags the
	 * thumb, and the mouse wheel scrolls while over the bar.
	 */
	static final void handleDragScroll(GameObjectDefinition component, int x, int y, int height, int scrollHeight,
			int mouseX, int mouseY, int guard) {
		try {
			// A drag that continued in the previous call sets a nonzero grab margin, widening the
			// track's hit range sideways so the drag survives small drifts. The flag is then
			// cleared and set again only if this call drags.
			if (Client.scrollbarDragging) {
				Client.scrollbarGrabMargin = 1752851808;
			} else {
				Client.scrollbarGrabMargin = 0;
			}

			Client.scrollbarDragging = false;
			if (Input.state.clickMode == ClickMode.held) {
				// The top 16x16 square is the up arrow and the bottom square the down arrow. Each
				// call with the button held moves scrollY by a fixed step and invalidates the
				// component.
				if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
					component.scrollY -= 556418748;
					WidgetRefresh.invalidate(component, -1126759544);
				} else if (mouseX >= x && mouseX < x + 16 && mouseY >= y + height - 16 && mouseY < y + height) {
					component.scrollY += 556418748;
					WidgetRefresh.invalidate(component, -456070806);
				} else if (mouseX >= x - Client.scrollbarGrabMargin * -897821821 && mouseX < x + 16 + Client.scrollbarGrabMargin * -897821821
						&& mouseY >= y + 16 && mouseY < y + height - 16) {
					// Example: height 100 and scrollHeight 400 give a 68-pixel track and a
					// 17-pixel thumb. With the pointer 42 pixels into the track, thumbOffset is 42
					// - 8 = 34, and the scroll becomes 34 * 300 / 51 = 200 before it is stored.
					int trackLength = height - 32;
					int thumbLength = height * trackLength / scrollHeight;
					// The thumb never shrinks below 8 pixels, however long the content is.
					if (thumbLength < 8) {
						thumbLength = 8;
					}

					int thumbOffset = mouseY - y - 16 - thumbLength / 2;
					int travel = trackLength - thumbLength;
					// The thumb's offset within its travel is mapped proportionally onto the
					// scrollable range, scrollHeight minus height.
					component.scrollY = thumbOffset * (scrollHeight - height) / travel * -934637137;
					WidgetRefresh.invalidate(component, 1457978864);
					Client.scrollbarDragging = true;
				}
			}

			// The wheel applies while the pointer is over the bar, or up to scrollMargin pixels
			// left of it, with the bottom edge included.
			if (Client.mouseWheelRotation * 1676146135 != 0 && mouseX >= x - component.scrollMargin * 2097201213 && mouseY >= y && mouseX < x + 16
					&& mouseY <= y + height) {
				component.scrollY += Client.mouseWheelRotation * -63541307;
				WidgetRefresh.invalidate(component, -402158036);
			}

		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, "au.gj(" + ')');
		}
	}

	// Both hash fields are stored multiplied by an odd constant; reads multiply by its inverse
	long hash;

	/**
	 * Key of the model this host last built, used as the fallback while a changed appearance is
	 * loading.
	 */
	long lastHash;

	static String label;

	/**
	 * Twelve entries: 0 is empty, 256 to 511 hold a kit id + 256, and 512 and up hold an item id +
	 * 512. SLOT_INDEX maps the seven body parts onto these entries.
	 */
	int[] slots;

	/**
	 * Five color indexes, one per group, into EntryTypeDef.recolors and
	 * ModelTable.secondaryRecolors.
	 */
	int[] variants;

	/**
	 * Chooses the body-part set offset by 7 for kit matching, and is passed to item readiness and
	 * building.
	 */
	public boolean altFlag;

	/**
	 * When its value, after the read multiply, is not -1, hashing and model building go to the
	 * SharedHost entry it names instead of these slots.
	 */
	public int sourceId;

	/**
	 * Models shared by all instances, keyed by the appearance key from recomputeHash, with
	 * overrides folded in by getModel.
	 */
	static LongKeyCache cache = new LongKeyCache(260, null);

	/**
	 * Colors replaced by the primary recolor, one per variant group.
	 */
	public static short[] slotKeys;

	static final int CACHE_LIMIT = 4;

	/**
	 * Slot entry for each of body parts 0 to 6, as used by the default fill, stepSlot and
	 * writeState.
	 */
	static final int[] SLOT_INDEX = { 8, 11, 4, 6, 9, 7, 10 };

}
