/*
 * Decides, for a requested sequence, whether to reset the actor's current animation in place or
 * swap it, reading reply mode and priority from RenderWorker's sequence definitions.
 */
package client;

/**
 * Starting an animation on an actor from an update block, with the same rules the NPC update
 * uses: the same animation again restarts or rewinds it by its reply mode, another one replaces
 * the current one only with at least its priority.
 */
public class ActorSequences {

    ActorSequences() {
    }

    public static void setSequence(Actor actor, int sequence, int delay, byte dummy) {
        if (actor.sequence == sequence && sequence != -1) {
            // Same sequence: mode 1 restarts at frame 0 with the new delay, mode 2 only rewinds
            // currentSequenceFrameIndex, other modes leave it running.
            int replyMode = RenderWorker.getSequence(sequence, 1944408790).replyMode * 1501199585;
            if (replyMode == 1) {
                actor.sequenceFrame = 0;
                actor.sequenceFrameCycle = 0;
                actor.sequenceDelay = delay;
                actor.currentSequenceFrameIndex = 0;
            }
            if (replyMode == 2) {
                actor.currentSequenceFrameIndex = 0;
            }
        } else if (sequence == -1 || actor.sequence == -1
                || RenderWorker.getSequence(sequence, 1990973081).forcedPriority * -1474055769
                        >= RenderWorker.getSequence(actor.sequence, 2058155796).forcedPriority * -1474055769) {
            // Reached on -1, on an idle actor, or when the new priority is equal or higher; a
            // lower-priority request is ignored.
            actor.sequence = sequence;
            actor.sequenceFrame = 0;
            actor.sequenceFrameCycle = 0;
            actor.sequenceDelay = delay;
            actor.currentSequenceFrameIndex = 0;
            actor.pathStep = actor.movementDelay;
        }
    }
}
