/*
 * Three fixed instances pair a value with an ordinal, exposed through getIndex, resolve and
 * getRank. findByValue does a linear search over the ordered render modes. updateActors applies
 * per-NPC update blocks from a packet: for each listed NPC, one mask byte selects which blocks
 * follow. The blocks are read in the fixed bit order 1, 64, 32, 4, 16, 8, 2, and because the
 * buffer is read sequentially this order must match the order in which the blocks were written.
 */
package client;

public class LinkSprite implements Ranked {
	public static final LinkSprite ZERO = new LinkSprite(0, 0);
	public static final LinkSprite ONE = new LinkSprite(1, 1);
	public static final LinkSprite TWO = new LinkSprite(2, 2);

	public static Archive2 archive;
	/** The archive of the interface definitions. */
	public static Archive2 cacheIndex;
	public static Sprite sprite;
	public static int[][] tileLightIntensity;
	public static int[] lightValues;
	public int type;
	public int rank;

	LinkSprite(int value, int ordinal) {
		this.type = value * 1745234469;
		this.rank = ordinal * -749039195;
	}

	/**
	 * The value this mode stands for in scripts and definitions.
	 */
	public int getIndex(int dummy) {
		return this.type * -1674583635;
	}

	/**
	 * Same result as getIndex.
	 */
	public int resolve(int dummy) {
		return this.getIndex(dummy);
	}

	@Override
	public int getRank(int unused) {
		return this.rank * -177607123;
	}

	/**
	 * Returns the first mode whose value matches, or null when none does.
	 */
	public static RenderMode findByValue(int value, int unused) {
		RenderMode[] modes = RasterSprite.getOrderedModes((byte) -4);
		for (int i = 0; i < modes.length; i++) {
			RenderMode mode = modes[i];
			if (mode.value * 1657377469 == value) {
				return mode;
			}
		}

		return null;
	}

	public static void updateActors(PacketBuffer buffer, int unused) {
		int index;
		// Each entry in actorIndices names the slot in Client.npcs that the next mask and blocks
		// apply to.
		for (index = 0; index < Client.actorCount * 1145168965; ++index) {
			int actorIndex = Client.actorIndices[index];
			Actor2 actor = Client.npcs[actorIndex];
			int mask = buffer.readByte(-2037601897);
			int other;
			if ((mask & 1) != 0) {
				actor.spotAnimationDelay = buffer.readUnsignedShortAdd((byte) -28) * 2052137401;
				// 65535 is read as no value and replaced.
				if (actor.spotAnimationDelay * -20540279 == 65535) {
					actor.spotAnimationDelay = -2052137401;
				}
			}

			int value;
			if ((mask & 64) != 0) {
				value = buffer.readUnsignedByte((byte) 111);
				other = buffer.readUnsignedByte((byte) 101);
				// The read coordinates are turned into a difference from the actor's current
				// position, scaled by 64.
				value = actor.exactMoveX * -1124178931 - (value - Settings.baseX * 1350367659 - Settings.baseX * 1350367659) * 64;
				other = actor.exactMoveStartCycle * 1393210365
						- (other - CollisionMasks.baseY * -650885325 - CollisionMasks.baseY * -650885325) * 64;
				// Both differences zero leaves the previous direction, since atan2 gives no
				// meaningful angle then.
				if (value != 0 || other != 0) {
					actor.spotAnimationDuration = 864699123
							* ((int) (Math.atan2((double) value, (double) other) * 325.949D) & 2047);
				}
			}

			if ((mask & 32) != 0) {
				value = buffer.readUnsignedShort((byte) 19);
				if (value == 65535) {
					value = -1;
				}

				int delay = buffer.readSmart(659343105);
				// Sending the sequence already playing does not replace it: reply mode 1 restarts
				// it from frame 0 with the new delay, and mode 2 resets only the frame index.
				if (actor.sequence == value && value != -1) {
					int replyMode = RenderWorker.getSequence(value, 1944408790).replyMode * 1501199585;
					if (replyMode == 1) {
						actor.sequenceFrame = 0;
						actor.sequenceFrameCycle = 0;
						actor.sequenceDelay = delay;
						actor.currentSequenceFrameIndex = 0;
					}

					if (replyMode == 2) {
						actor.currentSequenceFrameIndex = 0;
					}
				} else if (value == -1 || actor.sequence == -1
						|| RenderWorker.getSequence(value, 1990973081).forcedPriority * -1474055769 >= RenderWorker
						.getSequence(actor.sequence, 2058155796).forcedPriority
						* -1474055769) {
					actor.sequence = value;
					actor.sequenceFrame = 0;
					actor.sequenceFrameCycle = 0;
					actor.sequenceDelay = delay;
					actor.currentSequenceFrameIndex = 0;
					actor.pathStep = actor.movementDelay;
				}
			}

			if ((mask & 4) != 0) {
				// Swaps the definition, then copies its size, timing and movement sequences onto
				// the actor.
				actor.animatedModel = SequenceLoader.getObjectDefinition(buffer.readUnsignedShort((byte) 19),
						398693494);
				actor.idleSequenceDelay = actor.animatedModel.size * 1290068997;
				actor.healthBarDuration = actor.animatedModel.healthBarDuration * 593545773;
				actor.turnSequence = actor.animatedModel.turnSequence;
				actor.turnLeftSequence = actor.animatedModel.turnLeftSequence * -1599803717;
				actor.turnRightSequence = actor.animatedModel.turnRightSequence * -63900697;
				actor.walkSequenceDelay = actor.animatedModel.walkSequenceDelay * -1223830687;
				actor.idleSequence = actor.animatedModel.idleSequence;
				actor.walkSequence = actor.animatedModel.walkSequence;
				actor.runSequence = actor.animatedModel.runSequence;
			}

			int data;
			if ((mask & 16) != 0) {
				data = buffer.readSmallCount(1739513375);
				int id;
				int header;
				if (data > 0) {
					for (value = 0; value < data; ++value) {
						other = -1;
						id = -1;
						header = buffer.readUShortSmart((byte) 27);
						int argument;
						int modifier;
						// Header 32767 carries four values, 32766 carries none, and any other
						// header is itself the first value followed by an id; a delay follows in
						// every case.
						if (header == 32767) {
							other = buffer.readUShortSmart((byte) 107);
							id = buffer.readUShortSmart((byte) 54);
							argument = buffer.readUShortSmart((byte) 117);
							modifier = buffer.readUShortSmart((byte) 78);
						} else if (header != 32766) {
							other = header;
							id = buffer.readUShortSmart((byte) 110);
							argument = -1;
							modifier = -1;
						} else {
							argument = -1;
							modifier = -1;
						}

						int delayValue = buffer.readUShortSmart((byte) 20);
						actor.queueSound(other, id, argument, modifier,
								1582754953 * Client.cycle, delayValue, (byte) 0);
					}
				}

				value = buffer.readUnsignedByteCount(-1990390938);
				if (value > 0) {
					for (other = 0; other < value; ++other) {
						id = buffer.readUShortSmart((byte) 4);
						header = buffer.readUShortSmart((byte) 119);
						// Header 32767 removes the spot animation with this id; anything else adds
						// one.
						if (header != 32767) {
							int duration = buffer.readUShortSmart((byte) 23);
							int current = buffer.readByte(-1819699580);
							int target;
							if (header > 0) {
								// The extra target value is read only when the header is positive,
								// otherwise it equals the current byte.
								target = buffer.readSmart(659343105);
							} else {
								target = current;
							}

							actor.addSpotAnimation(id, 1582754953 * Client.cycle, header,
									duration, current, target, 2018426004);
						} else {
							actor.removeSpotAnimation(id, 662039898);
						}
					}
				}
			}

			if ((mask & 8) != 0) {
				actor.spotAnimation = buffer.readUnsignedShortAdd((byte) -21);
				data = buffer.readIntLE(-811545151);
				// The high 16 bits of the int go to exactMoveDeltaY and the low 16 are a delay
				// added to the current cycle; for example 0x00020005 gives 2 and a start five
				// cycles ahead.
				actor.exactMoveDeltaY = (data >> 16) * -1230097819;
				actor.spotAnimationStartCycle = (data & '\uffff')
						+ 1582754953 * Client.cycle;
				actor.spotAnimationFrame = 0;
				actor.spotAnimFrameCycle = 0;
				if (actor.spotAnimationStartCycle > 1582754953 * Client.cycle) {
					// A start in the future marks the frame -1 until then.
					actor.spotAnimationFrame = -1;
				}

				if (actor.spotAnimation == 65535) {
					actor.spotAnimation = -1;
				}
			}

			if ((mask & 2) != 0) {
				actor.overheadText = buffer.readString(-820755116);
				// Only the text and its cycle field are set here; nothing else is read for this
				// block.
				actor.overheadTextCycle = 1773042420;
			}
		}

	}
}
