/*
 * Represents an actor whose look comes from the definition in animatedModel. The actor counts as
 * visible, and getModel returns a model, only while that definition is set. updatePath and
 * moveInDirection push tiles onto the front of the pathX, pathY and pathDirections history. Either
 * one also drops a playing sequence whose priority is 1. getModel merges the definition's model,
 * posed by the active and movement sequences, with any spot-animation model. Static helpers build
 * an enciphered outgoing packet, walk the shared spot-animation list, and look up a widget value
 * in Client.nodeCache.
 */
package client;

public class Actor2 extends Actor {

	/**
	 * The definition the render model is built from; while it is null the actor is not visible and
	 * getModel returns null.
	 */
	public ActorDefinition animatedModel;

	/** The cycle of the last NPC update that named this NPC (compared with Client.cycle times 1582754953). */
	public int lastUpdateCycle;

	/** Copied from the definition when the NPC comes into view; stored with their multipliers. */
	public int priority;
	public int rotationSpeed;
	public int delay;
	public int frameCount;
	public int loopOffset;
	public int loopCount;
	public int mask;

	Actor2() {
	}

	/**
	 * Visibility depends only on whether a definition is attached; the byte argument is ignored.
	 */
	@Override
	public boolean isVisible(byte unused) {
		return null != this.animatedModel;
	}

	/**
	 * Places the actor on tile (x, y). A teleport, or a jump of more than 8 tiles on either axis
	 * from the head pathX[0], pathY[0], resets the path and reseeds the exact position from the
	 * new tile. Otherwise the tile is pushed onto the front of the history with direction value 1.
	 * Example: head at (50, 50) and x = 59 gives a delta of 9, so the path resets.
	 */
	public void updatePath(int x, int y, boolean teleported, byte unused) {
		// A sequence whose definition has priority 1 is cancelled as soon as the actor moves.
		if (this.sequence != -1 && RenderWorker.getSequence(this.sequence, 2024015086).priority == 1) {
			this.sequence = -1;
		}

		if (teleported || x - this.pathX[0] < -8 || x - this.pathX[0] > 8 || y - this.pathY[0] < -8
				|| y - this.pathY[0] > 8) {
			this.movementDelay = 0;
			this.pathStep = 0;
			this.pathLength = 0;
			this.pathX[0] = x;
			this.pathY[0] = y;
			this.exactMoveX = this.pathX[0] * 54878848 + this.idleSequenceDelay * -201127360;
			this.exactMoveStartCycle = this.idleSequenceDelay * -561414592 + this.pathY[0] * -1247761792;
		} else {
			// movementDelay counts the older stored steps and stops at 9, so only indices 0 to 9
			// of the path arrays are written.
			if (this.movementDelay < 9) {
				++this.movementDelay;
			}

			// Copies from the back toward the front, so each entry is read before it is
			// overwritten; the entry past movementDelay is lost.
			for (int i = this.movementDelay; i > 0; --i) {
				this.pathX[i] = this.pathX[i - 1];
				this.pathY[i] = this.pathY[i - 1];
				this.pathDirections[i] = this.pathDirections[i - 1];
			}

			this.pathX[0] = x;
			this.pathY[0] = y;
			this.pathDirections[0] = 1;
		}

	}

	/**
	 * Steps one tile from the head. Directions 0 to 7 map to offsets (-1,+1), (0,+1), (+1,+1),
	 * (-1,0), (+1,0), (-1,-1), (0,-1) and (+1,-1). Any other value leaves the destination on the
	 * head tile, but that tile is still pushed. pathDir is stored as the step's direction value.
	 */
	public void moveInDirection(int direction, byte pathDir, int unused) {
		int destX = this.pathX[0];
		int destY = this.pathY[0];
		if (direction == 0) {
			--destX;
			++destY;
		}

		if (direction == 1) {
			++destY;
		}

		if (direction == 2) {
			++destX;
			++destY;
		}

		if (direction == 3) {
			--destX;
		}

		if (direction == 4) {
			++destX;
		}

		if (direction == 5) {
			--destX;
			--destY;
		}

		if (direction == 6) {
			--destY;
		}

		if (direction == 7) {
			++destX;
			--destY;
		}

		if (this.sequence != -1 && RenderWorker.getSequence(this.sequence, 1914234213).priority == 1) {
			this.sequence = -1;
		}

		if (this.movementDelay < 9) {
			++this.movementDelay;
		}

		for (int i = this.movementDelay; i > 0; --i) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathDirections[i] = this.pathDirections[i - 1];
		}

		this.pathX[0] = destX;
		this.pathY[0] = destY;
		this.pathDirections[0] = pathDir;
	}

	/**
	 * The active sequence is used only once sequenceDelay has reached zero. The movement sequence
	 * is added unless it is the same as the idle sequence while an active sequence is playing.
	 * Both are handed to the definition together with their frames.
	 */
	@Override
	public Model getModel() {
		if (this.animatedModel == null) {
			return null;
		} else {
			Blitter currentSequence;

			if (this.sequence != -1 && this.sequenceDelay == 0) {
				currentSequence = RenderWorker.getSequence(this.sequence, 2013381095);
			} else {
				currentSequence = null;
			}

			Blitter movementSeq;

			if (this.movementSequence != -1 && (this.idleSequence != this.movementSequence || currentSequence == null)) {
				movementSeq = RenderWorker.getSequence(this.movementSequence, 1933732925);
			} else {
				movementSeq = null;
			}

			Model model = this.animatedModel.getModel(currentSequence, this.sequenceFrame, movementSeq,
					this.movementFrame, -654957209);
			if (null == model) {
				return null;
			} else {
				// The height read right after the bounds are computed becomes healthMax.
				model.calculateBoundsCylinder();
				this.healthMax = model.height * -2073176675;
				Model spotModel = null;
				// A spot animation is drawn only when both its id and its frame are set, and its
				// model is shifted vertically by the negated exactMoveDeltaY.
				if (this.spotAnimation != -1 && this.spotAnimationFrame != -1) {
					spotModel = AlphaBlitter2.loadKit(this.spotAnimation, 1161732268).getModel(this.spotAnimationFrame,
							-1836584979);
					if (spotModel != null) {
						spotModel.translate(0, -(this.exactMoveDeltaY * -150720659), 0);
					}
				}

				// The actor model and spot model are merged into one model of two parts.
				if (spotModel != null) {
					model = new Model(new Model[] { model, spotModel }, 2);
				}

				// Definitions of size 1 mark the model as occupying a single tile.
				if (this.animatedModel.size * 705158761 == 1) {
					model.singleTile = true;
				}

				return model;
			}
		}
	}

	/**
	 * Takes a packet slot from InputQueue and records the type and its size in it. It then gives
	 * the packet a buffer, attaches the cipher and writes the opcode as its first byte.
	 */
	public static OutgoingPacket createSpriteNode(PacketType type, IsaacCipher cipher, short unused) {
		OutgoingPacket packet = InputQueue.getBufferSlot(873891148);
		packet.pendingSlot = type;
		packet.slotX = type.size * -996591913;
		// buffer capacity is chosen from the packet type's size
		if (packet.slotX * 755634833 == -1) {
			packet.buffer = new PacketBuffer(260);
		} else if (packet.slotX * 755634833 == -2) {
			packet.buffer = new PacketBuffer(10000);
		} else if (packet.slotX * 755634833 <= 18) {
			packet.buffer = new PacketBuffer(20);
		} else if (packet.slotX * 755634833 <= 98) {
			packet.buffer = new PacketBuffer(100);
		} else {
			packet.buffer = new PacketBuffer(260);
		}
		packet.buffer.setCipher(cipher, -372526551);
		packet.buffer.writeKeyedByte(packet.pendingSlot.opcode * 1123261555, (byte) 1);
		// slotY starts at 0 for every packet handed out.
		packet.slotY = 0;
		return packet;
	}

	/**
	 * Walks the shared spot-animation list and calls updateSequence on each entry that has a
	 * loader; the argument is ignored.
	 */
	public static void releaseAll(int unused) {
		for (SpotAnimation s = (SpotAnimation) SpotAnimation.sharedTemplate.next(); s != null; s = (SpotAnimation) SpotAnimation.sharedTemplate
				.previous()) {
			if (s.loader != null) {
				s.updateSequence(65280);
			}
		}

	}

	/**
	 * The cache key puts hashSeedA, after its multiplier, in the high 32 bits and adds hashSeedB
	 * as the low part. When no node is cached, the widget's flagBits value is returned instead.
	 */
	public static int getCachedValue(Widget widget, int unused) {
		IndexedNode sprite = (IndexedNode) Client.nodeCache.get(((long) 195108551 * widget.hashSeedA << 32)
				+ (long) (widget.hashSeedB * -687847695));
		return sprite != null ? sprite.slot : widget.flagBits * 572598889;
	}
}
