/*
 * Places an animated or static object model on the tile grid and moves actors each client cycle.
 * SequenceRenderable stores an object's placement and an optional sequence; getModel advances the
 * frame from the cycles since cycleStart, then builds the model at the footprint's centre and mean
 * ground height. updateMovement chooses one of three movement updaters and snaps actors that stray
 * out of range back to their first path entry. It then updates direction, script state and the
 * overhead text countdown.
 */
package client;

public class SequenceRenderable extends CachedModelNode {

	public int objectId;
	public int type;
	public int orientation;
	public int plane;
	public int tileX;
	public int tileY;
	public Blitter sequenceDefinition;
	public int frame;
	public int cycleStart;

	/**
	 * A sequenceId of -1 leaves sequenceDefinition null, so getModel always builds the still
	 * model.
	 */
	SequenceRenderable(int objectId, int type, int orientation, int plane, int tileX, int tileY, int sequenceId, boolean randomizeFrame, CachedModelNode previous) {
		this.objectId = objectId;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.tileX = tileX;
		this.tileY = tileY;
		if(sequenceId != -1) {
			this.sequenceDefinition = RenderWorker.getSequence(sequenceId, 1977951771);
			this.frame = 0;
			// Starting one cycle back gives the first getModel call at least one elapsed cycle.
			this.cycleStart = Client.cycle * 1582754953 - 1;
			// With replyMode 0, a replacement for a renderable on the same sequence keeps its
			// frame and start cycle, so the animation carries on without restarting.
			if(this.sequenceDefinition.replyMode * 1501199585 == 0) {
				if(previous != null && previous instanceof SequenceRenderable) {
					SequenceRenderable previousRenderable = (SequenceRenderable)previous;
					if(previousRenderable.sequenceDefinition == this.sequenceDefinition) {
						this.frame = previousRenderable.frame;
						this.cycleStart = previousRenderable.cycleStart;
						return;
					}
				}
			}

			// Random start frames keep copies of one object out of step; the start cycle also
			// moves back by a random part of that frame's length.
			if(randomizeFrame && this.sequenceDefinition.frameCount != -1) {
				if(!this.sequenceDefinition.isMayaAnim()) {
					this.frame = (int)(Math.random() * (double)this.sequenceDefinition.frameIds.length);
					this.cycleStart -= (int)(Math.random() * (double)this.sequenceDefinition.frameLengths[this.frame]);
				} else {
					this.frame = (int)(Math.random() * (double)this.sequenceDefinition.getMayaTime());
				}

			}
		}
	}

	@Override
	public Model getModel() {
		if(this.sequenceDefinition != null) {
			int elapsed = Client.cycle * 1582754953 - this.cycleStart;
			int remaining = elapsed;
			// Looping sequences (frameCount > 0) take at most 100 cycles per call: an elapsed 250
			// is treated as 100, which bounds the frame loop below.
			if(remaining > 100 && this.sequenceDefinition.frameCount > 0) {
				remaining = 100;
			}

			if(!this.sequenceDefinition.isMayaAnim()) {
				// Frame lengths are subtracted in turn. With lengths [5,5,5], frame 0 and 12
				// cycles, the frame becomes 2 with 2 cycles left over.
				while(remaining > this.sequenceDefinition.frameLengths[this.frame]) {
					remaining -= this.sequenceDefinition.frameLengths[this.frame];
					++this.frame;
					if(this.frame < this.sequenceDefinition.frameIds.length) {
						continue;
					}

					// Past the last frame it steps back frameCount frames. If that does not land
					// inside the frames (frameCount -1 or 0, say), the sequence is dropped and the
					// model goes still.
					this.frame -= this.sequenceDefinition.frameCount;
					if(this.frame >= 0 && this.frame < this.sequenceDefinition.frameIds.length) {
						continue;
					}

					this.sequenceDefinition = null;
					break;
				}

				// The leftover cycles are kept so that cycleStart keeps the progress into the
				// current frame.
				elapsed = remaining;
			} else {
				int mayaTime = this.sequenceDefinition.getMayaTime();
				this.frame += remaining;
				elapsed = 0;
				if(this.frame >= mayaTime) {
					this.frame = mayaTime - this.sequenceDefinition.frameCount;
					if(this.frame < 0 || this.frame > mayaTime) {
						this.sequenceDefinition = null;
					}
				}
			}

			// For Maya animations all elapsed time is consumed, so the start cycle moves to the current cycle
			this.cycleStart = Client.cycle * 1582754953 - elapsed;
		}

		// A definition with alternateModelIds is swapped for its transformed definition, which may
		// be null; then no model is drawn.
		DialogSprite definition = UsernameHistory.loadActorType(this.objectId, (byte)8);
		if(definition.alternateModelIds != null) {
			definition = definition.getTransformedDef((byte)41);
		}

		if(definition == null) {
			return null;
		} else {
			int sizeX;
			int sizeY;
			// Orientations 1 and 3 swap the X and Y sizes of the footprint.
			if(this.orientation != 1 && this.orientation != 3) {
				sizeX = definition.modelScaleX;
				sizeY = definition.modelScaleY;
			} else {
				sizeX = definition.modelScaleY;
				sizeY = definition.modelScaleX;
			}

			int minX = this.tileX + (sizeX >> 1);
			int maxX = this.tileX + (sizeX + 1 >> 1);
			int minY = this.tileY + (sizeY >> 1);
			int maxY = this.tileY + (sizeY + 1 >> 1);
			int[][] heights = TileGrid.tileHeights[this.plane];
			// The ground height is the mean of four corner heights (sum >> 2). Size 1 reads tiles
			// tileX and tileX+1; size 2 reads tileX+1 twice.
			int height = heights[maxX][maxY] + heights[minX][maxY] + heights[maxX][minY] + heights[minX][minY] >> 2;
			// A tile is 128 units and sizeX << 6 is half the footprint, so tileX 10 with size 2
			// gives 1280 + 128 = 1408.
			int x = (this.tileX << 7) + (sizeX << 6);
			int y = (this.tileY << 7) + (sizeY << 6);
			return definition.getModel(this.type, this.orientation, heights, x, height, y, this.sequenceDefinition, this.frame, 1724009130);
		}
	}

	public static void updateMovement(Actor actor, int ignored, int alsoIgnored) {
		// Exact moves take precedence: the first phase runs while its arrive cycle is still ahead,
		// then the second, and only then normal path movement.
		if(actor.exactMoveArrive1Cycle >= Client.cycle * 1582754953) {
			PlayerRank.interpolateMovement(actor, -1170326791);
		} else if(actor.exactMoveArrive2Cycle >= Client.cycle * 1582754953) {
			SearchState.advanceExactMove(actor, (byte)-23);
		} else {
			InputState.updateMovement(actor, -2087425077);
		}

		// Positions outside 128 to 13184 reset animations and exact moves and snap the actor back
		// to its first path entry.
		if(actor.exactMoveX * -1124178931 < 128 || actor.exactMoveStartCycle * 1393210365 < 128 || actor.exactMoveX * -1124178931 >= 13184 || actor.exactMoveStartCycle * 1393210365 >= 13184) {
			actor.sequence = -1;
			actor.spotAnimation = -1;
			actor.exactMoveArrive1Cycle = 0;
			actor.exactMoveArrive2Cycle = 0;
			actor.exactMoveX = actor.idleSequenceDelay * -201127360 + actor.pathX[0] * 54878848;
			actor.exactMoveStartCycle = actor.idleSequenceDelay * -561414592 + actor.pathY[0] * -1247761792;
			actor.resetMovementState(1203174761);
		}

		// The actor held in Viewport.sharedWidget gets the tighter range of 1536 to 11776.
		if(Viewport.sharedWidget == actor && (actor.exactMoveX * -1124178931 < 1536 || actor.exactMoveStartCycle * 1393210365 < 1536 || actor.exactMoveX * -1124178931 >= 11776 || actor.exactMoveStartCycle * 1393210365 >= 11776)) {
			actor.sequence = -1;
			actor.spotAnimation = -1;
			actor.exactMoveArrive1Cycle = 0;
			actor.exactMoveArrive2Cycle = 0;
			actor.exactMoveX = actor.pathX[0] * 54878848 + actor.idleSequenceDelay * -201127360;
			actor.exactMoveStartCycle = actor.pathY[0] * -1247761792 + actor.idleSequenceDelay * -561414592;
			actor.resetMovementState(589991112);
		}

		TileGrid.updateMovementDirection(actor, -1417270312);
		ScriptContext.updateScriptState(actor, 2076357796);
		// The overhead text counts down a cycle a call (its effects read the cycles left) and goes
		// when none are left.
		if (actor.overheadTextCycle * -1302726003 > 0) {
			actor.overheadTextCycle -= -1915004859;
			if (actor.overheadTextCycle * -1302726003 == 0) {
				actor.overheadText = null;
			}
		}
	}

	/**
	 * Sets the camera focus to the given point and zeroes both offsets.
	 */
	public static void resetCameraFocus(int focusX, int focusY, int ignored) {
		Client.cameraFocusX = -335821875 * focusX;
		Client.cameraFocusY = 385384869 * focusY;
		Client.cameraOffsetX = 0;
		Client.cameraOffsetY = 0;
	}
}
