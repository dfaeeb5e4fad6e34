/*
 * Decoding fills one definition from its opcode stream, with decode first and postDecode after it
 * for the values it left open. The model methods then map a frame index through frameIds to a
 * frame set fetched by getFrames, cached per group, and animate a shared copy of the model.
 * Whenever the set is not yet available, or the sequence has no frames or is a Maya animation,
 * they hand back an unanimated copy instead. Frame sets come from the two static archives that
 * every definition shares; the last two statics only reach the engine's surface and platform.
 */
package client;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;

import java.util.HashMap;
import java.util.Map;

/**
 * Sequence definition: the frames an animation plays, how long each lasts, where it loops, how it
 * mixes with the movement animation and which sounds it plays. It also turns a model into the
 * model of one of its frames.
 *
 * <p>The stored form is a list of opcodes, each followed by its values, ended by opcode 0:
 * <pre>
 *   1  u16 n, n x u16 frame length, n x u16 frame file, n x u16 frame group
 *   2  u16 frames stepped back at the end to loop (no opcode 2: -1, play once)
 *   3  u8 n, n x u8 labels the sequence animates over the movement animation
 *   5  u8 forced priority        9  u8 precedence while moving
 *   6  u16 shield item + 512     10 u8 priority while standing
 *   7  u16 weapon item + 512     11 u8 reply mode
 *   13 u8 n, n x u24 sound effect per frame
 *   14 i32 id of a Maya (curve) animation in the animations archive
 *   15 u16 n, n x (u16 frame, u24 sound) sounds of the Maya animation
 *   16 u16 first frame, u16 end frame of the Maya animation
 * </pre>
 */
public class Blitter extends HashNode {

	/**
	 * Not read in this class; getFrames uses the two archives below.
	 */
	public static Archive2 SequenceDefinition_archive;
	/**
	 * Both are passed, with the group id, to AreaDefinition.createArchiveIndex when a frame set is
	 * missing from the cache.
	 */
	public static Archive2 SequenceDefinition_animationsArchive;
	public static Archive2 SequenceDefinition_skeletonsArchive;
	public static LruCache SequenceDefinition_cached = new LruCache(64, (String) null);
	/** Frame sets by group id. */
	public static LruCache SequenceDefinition_cachedFrames = new LruCache(100, (String) null);

	/** Per frame: frame set group << 16 | frame file. */
	public int[] frameIds;
	/**
	 * Per frame, parallel to frameIds; both arrays come from opcode 1 and stay null without it.
	 */
	public int[] frameLengths;
	/** Frames stepped back from the end to loop, -1 to play once. */
	public int frameCount = -1;
	/** Labels animated by this sequence while a movement animation plays the rest. */
	public int[] interleaveLeave;
	/** Which of two sequences wins an actor (the higher), stored times -1474055769's inverse. */
	public int forcedPriority;
	/** 0: a standing actor holds still while this plays; -1 until decoded or filled in. */
	public int priority = -1;
	/** 0: a moving actor holds still while this plays; -1 until decoded or filled in. */
	public int precedenceAnimating = -1;
	/** Item shown in the shield slot, stored times the inverse of 420251461; -1 none. */
	public int shield;
	/** Item shown in the weapon slot, stored times the inverse of 892052869; -1 none. */
	public int weapon;
	/** Stored times the inverse of 1501199585; 0 lets a replaced object's animation run on. */
	public int replyMode;
	/**
	 * One 24-bit value per frame from opcode 13; null without that opcode.
	 */
	public int[] soundEffects;
	/**
	 * Set by opcode 14; any negative value, the default included, means no Maya animation.
	 */
	public int mayaAnimationId = -1;
	/**
	 * Frame number to 24-bit sound from opcode 15, keyed by boxed Integer; null without that
	 * opcode.
	 */
	public Map animMayaFrameSounds;
	public int mayaStart = 0;
	public int mayaEnd = 0;

	/** The inverse of an odd multiplier modulo 2^32. */
	static int inverse(int multiplier) {
		// Each step doubles the number of correct low bits; an odd multiplier is its own inverse
		// modulo 8 (3 * 3 = 9), so five steps reach well past 32 bits. An even multiplier has no
		// inverse.
		int inverse = multiplier;
		for (int step = 0; step < 5; ++step) {
			inverse *= 2 - multiplier * inverse;
		}
		return inverse;
	}

	Blitter() {
		// Multiplying each field back by its factor gives the plain defaults: shield and weapon
		// -1, replyMode 2, forcedPriority 5.
		this.shield = -1 * inverse(420251461);
		this.weapon = -1 * inverse(892052869);
		this.replyMode = 2 * inverse(1501199585);
		this.forcedPriority = 5 * inverse(-1474055769);
	}

	public void decode(Buffer buffer, int dummy) {
		while (true) {
			// Opcodes repeat until a zero byte and each one's values follow it at once; an opcode
			// decodeOpcode does not list reads no values, so the next byte is taken as an opcode.
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(Buffer buffer, int opcode) {
		if (opcode == 1) {
			// Three passes read all lengths, then all frame files, then all groups; group 3 with
			// file 7 becomes 3 << 16 + 7 = 196615.
			int count = buffer.readUnsignedShort(0);
			this.frameLengths = new int[count];
			this.frameIds = new int[count];
			for (int frame = 0; frame < count; ++frame) {
				this.frameLengths[frame] = buffer.readUnsignedShort(0);
			}
			for (int frame = 0; frame < count; ++frame) {
				this.frameIds[frame] = buffer.readUnsignedShort(0);
			}
			for (int frame = 0; frame < count; ++frame) {
				this.frameIds[frame] += buffer.readUnsignedShort(0) << 16;
			}
		} else if (opcode == 2) {
			this.frameCount = buffer.readUnsignedShort(0);
		} else if (opcode == 3) {
			int count = buffer.readUnsignedByte(0);
			// Count + 1 slots leave room for the end mark written below, so 2 labels give a
			// 3-entry array.
			this.interleaveLeave = new int[count + 1];
			for (int index = 0; index < count; ++index) {
				this.interleaveLeave[index] = buffer.readUnsignedByte(0);
			}
			// the walk through the labels stops at this end mark
			this.interleaveLeave[count] = 9999999;
		} else if (opcode == 5) {
			// Stored times the inverse so that a read times -1474055769 returns the byte as
			// written.
			this.forcedPriority = buffer.readUnsignedByte(0) * inverse(-1474055769);
		} else if (opcode == 6) {
			// The u16 less 512 is the item: raw 512 gives item 0 and raw 511 gives -1, none.
			this.shield = (buffer.readUnsignedShort(0) - 512) * inverse(420251461);
		} else if (opcode == 7) {
			this.weapon = (buffer.readUnsignedShort(0) - 512) * inverse(892052869);
		} else if (opcode == 9) {
			// Stored plain, unlike the fields of opcodes 5, 6, 7 and 11; postDecode replaces only
			// -1.
			this.precedenceAnimating = buffer.readUnsignedByte(0);
		} else if (opcode == 10) {
			this.priority = buffer.readUnsignedByte(0);
		} else if (opcode == 11) {
			this.replyMode = buffer.readUnsignedByte(0) * inverse(1501199585);
		} else if (opcode == 13) {
			int count = buffer.readUnsignedByte(0);
			this.soundEffects = new int[count];
			for (int frame = 0; frame < count; ++frame) {
				this.soundEffects[frame] = buffer.readMedium(0);
			}
		} else if (opcode == 14) {
			// Read as a signed 32-bit value, so a negative id turns the Maya path off.
			this.mayaAnimationId = buffer.readInt(0);
		} else if (opcode == 15) {
			int count = buffer.readUnsignedShort(0);
			// A repeated frame number keeps the sound read last.
			this.animMayaFrameSounds = new HashMap();
			for (int index = 0; index < count; ++index) {
				int frame = buffer.readUnsignedShort(0);
				this.animMayaFrameSounds.put(frame, buffer.readMedium(0));
			}
		} else if (opcode == 16) {
			// Without opcode 16 both stay 0, so getMayaTime gives 0.
			this.mayaStart = buffer.readUnsignedShort(0);
			this.mayaEnd = buffer.readUnsignedShort(0);
		}
	}

	/**
	 * Fills what the definition left open: without its own precedence or standing priority, a
	 * sequence that mixes with movement (opcode 3) gives way to it (2), others do not (0).
	 */
	public void postDecode(int dummy) {
		// Must run after decode, while -1 still marks a value the definition left open.
		if (this.precedenceAnimating == -1) {
			this.precedenceAnimating = this.interleaveLeave != null ? 2 : 0;
		}
		if (this.priority == -1) {
			this.priority = this.interleaveLeave != null ? 2 : 0;
		}
	}

	public boolean isMayaAnim() {
		// True switches every model method below to the unanimated copy.
		return this.mayaAnimationId >= 0;
	}

	/** Length of a Maya animation in frames (cycles). */
	public int getMayaTime() {
		// Start 10 and end 40 give 30.
		return this.mayaEnd - this.mayaStart;
	}

	/**
	 * The frame set of a frame id, loaded on first use; null while its files are not there.
	 */
	static AnimationFrameSet getFrames(int frameId) {
		// The frame set group sits in the high 16 bits: id 196615 is group 3.
		int group = frameId >> 16;
		AnimationFrameSet frames = (AnimationFrameSet) SequenceDefinition_cachedFrames.find((long) group);
		if (frames == null) {
			frames = AreaDefinition.createArchiveIndex(SequenceDefinition_animationsArchive, SequenceDefinition_skeletonsArchive, group, false, 0);
			// Only a loaded set is cached, so a missing one is asked for again on the next call.
			if (frames != null) {
				SequenceDefinition_cachedFrames.insert(frames, (long) group);
			}
		}
		return frames;
	}

	/**
	 * A model in the pose of frame: a shared copy of model, animated. The copy keeps its own alpha
	 * only when the frame changes alpha. Without the frame's files the model comes back as it is.
	 */
	public Model copy$transformActorModel(Model model, int frame) {
		// Past this check frame must be below frameIds.length, or the array read throws.
		if (this.isMayaAnim() || this.frameIds == null) {
			return model.copyIntoSharedA(true);
		}
		int frameId = this.frameIds[frame];
		AnimationFrameSet frames = getFrames(frameId);
		if (frames == null) {
			return model.copyIntoSharedA(true);
		}
		// The low 16 bits pick the frame file inside its set.
		int file = frameId & 0xffff;
		Model copy = model.copyIntoSharedA(!frames.hasAlphaTransform(file));
		copy.animate(frames, file);
		return copy;
	}

	/**
	 * As copy$transformActorModel for a scenery object turned by orientation (0 to 3 quarter
	 * turns): it is turned back first, so that the frame applies to the model as it was made.
	 */
	public Model copy$transformObjectModel(Model model, int frame, int orientation) {
		if (this.isMayaAnim() || this.frameIds == null) {
			return model.copyIntoSharedA(true);
		}
		int frameId = this.frameIds[frame];
		AnimationFrameSet frames = getFrames(frameId);
		if (frames == null) {
			return model.copyIntoSharedA(true);
		}
		int file = frameId & 0xffff;
		Model copy = model.copyIntoSharedA(!frames.hasAlphaTransform(file));
		// Only the low two bits count, so 5 acts as 1 and -1 as 3.
		orientation &= 3;
		// The turn before and the one after add up to a full turn (three quarters, then one
		// quarter for 1), so the model ends facing as it began with the frame applied in its own
		// axes.
		if (orientation == 1) {
			copy.rotateThreeQuarter();
		} else if (orientation == 2) {
			copy.rotateHalf();
		} else if (orientation == 3) {
			copy.rotateQuarter();
		}
		copy.animate(frames, file);
		if (orientation == 1) {
			copy.rotateQuarter();
		} else if (orientation == 2) {
			copy.rotateHalf();
		} else if (orientation == 3) {
			copy.rotateThreeQuarter();
		}
		return copy;
	}

	/**
	 * An actor's model with this sequence at frame on the labels it animates and movement at
	 * movementFrame on the rest. Without labels of its own, this sequence drives the whole model.
	 */
	public Model copy$applyTransformations(Model model, int frame, Blitter movement, int movementFrame, int dummy) {
		// Without labels, or with a movement sequence that cannot animate, this sequence alone
		// drives the model.
		if (this.interleaveLeave == null || movement == null || movement.isMayaAnim() || movement.frameIds == null) {
			return this.copy$transformActorModel(model, frame);
		}
		// The reverse case: if this sequence cannot animate, movement drives the whole model at
		// movementFrame.
		if (this.isMayaAnim() || this.frameIds == null) {
			return movement.copy$transformActorModel(model, movementFrame);
		}
		int frameId = this.frameIds[frame];
		int movementId = movement.frameIds[movementFrame];
		AnimationFrameSet frames = getFrames(frameId);
		AnimationFrameSet movementFrames = getFrames(movementId);
		// If one of the two frame sets is not available, the other sequence drives the whole model
		// alone.
		if (frames == null) {
			return movement.copy$transformActorModel(model, movementFrame);
		}
		if (movementFrames == null) {
			return this.copy$transformActorModel(model, frame);
		}
		int file = frameId & 0xffff;
		int movementFile = movementId & 0xffff;
		// The non-short-circuit & evaluates both; alpha is shared only when neither frame changes
		// it.
		Model copy = model.copyIntoSharedA(!frames.hasAlphaTransform(file) & !movementFrames.hasAlphaTransform(movementFile));
		// Movement's frame goes first and this sequence's second, with interleaveLeave choosing
		// the labels the latter moves.
		copy.animateInterleaved(movementFrames, movementFile, frames, file, this.interleaveLeave);
		return copy;
	}

	/**
	 * An interface model at frame, in the B slot so that it does not clash with the scene's
	 * copies.
	 */
	public Model transformWidgetModel(Model model, int frame, int dummy) {
		// Same steps as copy$transformActorModel, with copyIntoSharedB in place of
		// copyIntoSharedA.
		if (this.isMayaAnim() || this.frameIds == null) {
			return model.copyIntoSharedB(true);
		}
		int frameId = this.frameIds[frame];
		AnimationFrameSet frames = getFrames(frameId);
		if (frames == null) {
			return model.copyIntoSharedB(true);
		}
		int file = frameId & 0xffff;
		Model copy = model.copyIntoSharedB(!frames.hasAlphaTransform(file));
		copy.animate(frames, file);
		return copy;
	}

	/**
	 * The rasterizer of the engine's drawing surface; the login screen flushes it when it opens
	 * at stage 4.
	 */
	public static AbstractRasterizer getBlitter(int dummy) {
		// Reads GameEngine.activeInstance on each call, so it follows whichever engine is active.
		return GameEngine.activeInstance.surface.getRasterizer(dummy);
	}

	/**
	 * A soft-keyboard controller that works through forms posted to the platform, for platforms
	 * without a soft keyboard of their own; null without a platform.
	 */
	public static KeyboardFormController createForm(int dummy) {
		// The platform is asked for on each call, and each call with a platform makes a new
		// controller.
		Platform platform = Client.engine.getPlatform((byte) 1);
		return platform == null ? null : new KeyboardFormController(platform);
	}
}
