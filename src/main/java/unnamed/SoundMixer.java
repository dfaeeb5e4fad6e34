/*
 * Mixes a set of child sources into a shared buffer and runs time-scheduled nodes between render
 * chunks. sources holds the children, each rendered or advanced in turn, while delayed holds
 * BaseNodes kept ordered by flags, a sample count until each is due. nextDelay mirrors the head of
 * delayed or is -1 when it is empty, and pendingSamples counts samples consumed since the times
 * were last rebased. mixSamples and skipTicks split each request at nextDelay, rebase, ask the due
 * node through findNode for its next delay, then reinsert or remove it. The public methods lock
 * the mixer, and each node is locked while its callback runs.
 */
package unnamed;

public class SoundMixer extends SoundSource {
   /**
    * Child sources; every render, skip and firstSource or nextSource call walks this list with
    * nextFirst and nextEntry.
    */
   NodeRingList sources = new NodeRingList();
   /**
    * Scheduled nodes ordered by flags, each a sample count until due, measured from the last
    * rebase.
    */
   NodeRingList delayed = new NodeRingList();
   /**
    * Samples rendered or skipped since the last rebase; rebasing subtracts it from every entry in
    * delayed.
    */
   int pendingSamples = 0;
   /**
    * Holds the head's flags, or -1 when delayed is empty, which the mixing and skipping loops
    * treat as nothing scheduled.
    */
   int nextDelay = -1;

   /**
    * All four add methods prepend to sources with the same effect; the names do not change where
    * the source goes.
    */
   public final synchronized void addSource(SoundSource source) {
      this.sources.prepend(source);
   }

   public final synchronized void addSourceBack(SoundSource source) {
      this.sources.prepend(source);
   }

   public final synchronized void addSourceHead(SoundSource source) {
      this.sources.prepend(source);
   }

   public final synchronized void addSourceTail(SoundSource source) {
      this.sources.prepend(source);
   }

   /**
    * All four of these only detach the source from its list, so none of them records any pause or
    * resume state.
    */
   public final synchronized void stopSource(SoundSource source) {
      source.detach();
   }

   public final synchronized void pauseSource(SoundSource source) {
      source.detach();
   }

   public final synchronized void resumeSource(SoundSource source) {
      source.detach();
   }

   public final synchronized void releaseSource(SoundSource source) {
      source.detach();
   }

   /**
    * Example: with pendingSamples 300, a node due at 1000 becomes 700 and nextDelay drops by 300
    * too, so all times count from now again. rebaseDelays below does the same and is the one the
    * loops call.
    */
   void shiftDelays() {
      if(this.pendingSamples > 0) {
         for(BaseNode d = (BaseNode)this.delayed.nextFirst(); d != null; d = (BaseNode)this.delayed.nextEntry()) {
            d.flags -= this.pendingSamples;
         }

         this.nextDelay -= this.pendingSamples;
         this.pendingSamples = 0;
      }
   }

   void rebaseDelays() {
      if(this.pendingSamples > 0) {
         for(BaseNode d = (BaseNode)this.delayed.nextFirst(); d != null; d = (BaseNode)this.delayed.nextEntry()) {
            d.flags -= this.pendingSamples;
         }

         this.nextDelay -= this.pendingSamples;
         this.pendingSamples = 0;
      }
   }

   // keeps the delayed list sorted by time
   void insertDelayedFront(Node ref, BaseNode node) {
      Node n;
      for(n = ref; n != this.delayed.sentinel && ((BaseNode)n).flags <= node.flags; n = n.next) {
         ;
      }

      NodeRingList.linkAfter(node, n);
      this.nextDelay = ((BaseNode)this.delayed.sentinel.next).flags;
   }

   /**
    * Same walk and link as insertDelayedFront; the mixing loops call this one with ref set to the
    * node's own next.
    */
   void insertDelayedSorted(Node ref, BaseNode node) {
      Node n;
      for(n = ref; n != this.delayed.sentinel && ((BaseNode)n).flags <= node.flags; n = n.next) {
         ;
      }

      NodeRingList.linkAfter(node, n);
      this.nextDelay = ((BaseNode)this.delayed.sentinel.next).flags;
   }

   /**
    * Same steps as insertDelayedFront.
    */
   void insertDelayedBack(Node ref, BaseNode node) {
      Node n;
      for(n = ref; n != this.delayed.sentinel && ((BaseNode)n).flags <= node.flags; n = n.next) {
         ;
      }

      NodeRingList.linkAfter(node, n);
      this.nextDelay = ((BaseNode)this.delayed.sentinel.next).flags;
   }

   /**
    * Same steps as insertDelayedFront.
    */
   void insertDelayedLate(Node ref, BaseNode node) {
      Node n;
      for(n = ref; n != this.delayed.sentinel && ((BaseNode)n).flags <= node.flags; n = n.next) {
         ;
      }

      NodeRingList.linkAfter(node, n);
      this.nextDelay = ((BaseNode)this.delayed.sentinel.next).flags;
   }

   /**
    * Same steps as insertDelayedFront.
    */
   void insertDelayedEarly(Node ref, BaseNode node) {
      Node n;
      for(n = ref; n != this.delayed.sentinel && ((BaseNode)n).flags <= node.flags; n = n.next) {
         ;
      }

      NodeRingList.linkAfter(node, n);
      this.nextDelay = ((BaseNode)this.delayed.sentinel.next).flags;
   }

   void removeDelayedFirst(BaseNode node) {
      node.detach();
      // After the node is unlinked and cleared, nextDelay is refreshed so the loops never wait on
      // a removed node.
      node.clear();
      Node s = this.delayed.sentinel.next;
      if(s == this.delayed.sentinel) {
         // -1 rather than 0, because a nextDelay of 0 would mean a node is due immediately.
         this.nextDelay = -1;
      } else {
         this.nextDelay = ((BaseNode)s).flags;
      }

   }

   /**
    * Same steps as removeDelayedFirst.
    */
   void removeDelayedLast(BaseNode node) {
      node.detach();
      node.clear();
      Node s = this.delayed.sentinel.next;
      if(s == this.delayed.sentinel) {
         this.nextDelay = -1;
      } else {
         this.nextDelay = ((BaseNode)s).flags;
      }

   }

   /**
    * Same steps as removeDelayedFirst.
    */
   void removeDelayedAny(BaseNode node) {
      node.detach();
      node.clear();
      Node s = this.delayed.sentinel.next;
      if(s == this.delayed.sentinel) {
         this.nextDelay = -1;
      } else {
         this.nextDelay = ((BaseNode)s).flags;
      }

   }

   /**
    * Every firstSource variant returns the head of sources and every nextSource variant the
    * following entry, so any pair walks the same list.
    */
   @Override
   protected SoundSource firstSource() {
      return (SoundSource)this.sources.nextFirst();
   }

   @Override
   protected SoundSource firstSourceAlt() {
      return (SoundSource)this.sources.nextFirst();
   }

   @Override
   protected SoundSource firstSourceLast() {
      return (SoundSource)this.sources.nextFirst();
   }

   @Override
   protected SoundSource nextSource() {
      return (SoundSource)this.sources.nextEntry();
   }

   @Override
   protected SoundSource nextSourceAlt() {
      return (SoundSource)this.sources.nextEntry();
   }

   @Override
   protected SoundSource nextSourceBack() {
      return (SoundSource)this.sources.nextEntry();
   }

   @Override
   protected SoundSource nextSourceTail() {
      return (SoundSource)this.sources.nextEntry();
   }

   /**
    * The mixer returns zero for both of these.
    */
   @Override
   protected int silentLength() {
      return 0;
   }

   @Override
   protected int silentOffset() {
      return 0;
   }

   // renders up to the next delayed entry, then reschedules or drops it
   @Override
   public final synchronized void mixSamples(int[] buf, int off, int len) {
      // Example: nextDelay 500, pendingSamples 200, len 1000: 1200 is not below 500, so 300
      // samples are rendered, off rises by 300, len falls to 700, pendingSamples reaches 500 and
      // the rebase brings the head node to 0 before it runs.
      do {
         if(this.nextDelay < 0) {
            this.feedSamples(buf, off, len);
            return;
         }

         // Strict less-than: a request that ends exactly at nextDelay takes the split path, so the
         // node runs within this call and len reaches 0.
         if(this.pendingSamples + len < this.nextDelay) {
            this.pendingSamples += len;
            this.feedSamples(buf, off, len);
            return;
         }

         int chunk = this.nextDelay - this.pendingSamples;
         this.feedSamples(buf, off, chunk);
         off += chunk;
         len -= chunk;
         this.pendingSamples += chunk;
         this.rebaseDelays();
         // After the rebase the head is the node due now, so the delay it returns is relative to
         // this moment.
         BaseNode state = (BaseNode)this.delayed.nextFirst();
         synchronized(state) {
            // findNode gets the mixer and returns the samples until the node should run again, or
            // a negative value to drop it; the node's lock is held across the call and the
            // reschedule.
            int delay = state.findNode(this);
            if(delay < 0) {
               state.flags = 0;
               this.removeDelayedLast(state);
            } else {
               state.flags = delay;
               // The walk starts after the node itself, which is still the head, and nextDelay is
               // taken from whichever node ends up first.
               this.insertDelayedSorted(state.next, state);
            }
         }
      } while(len != 0);

   }

   @Override
   public final synchronized void mixSamplesLoop(int[] buf, int off, int len) {
      // Same steps as mixSamples, rendering through feedSamples.
      do {
         if(this.nextDelay < 0) {
            this.feedSamples(buf, off, len);
            return;
         }

         if(this.pendingSamples + len < this.nextDelay) {
            this.pendingSamples += len;
            this.feedSamples(buf, off, len);
            return;
         }

         int chunk = this.nextDelay - this.pendingSamples;
         this.feedSamples(buf, off, chunk);
         off += chunk;
         len -= chunk;
         this.pendingSamples += chunk;
         this.rebaseDelays();
         BaseNode state = (BaseNode)this.delayed.nextFirst();
         synchronized(state) {
            int delay = state.findNode(this);
            if(delay < 0) {
               state.flags = 0;
               this.removeDelayedLast(state);
            } else {
               state.flags = delay;
               this.insertDelayedSorted(state.next, state);
            }
         }
      } while(len != 0);

   }

   void feedSamples(int[] buf, int off, int len) {
      // Each source receives the same slice of buf, off through off + len - 1, in list order.
      for(SoundSource in = (SoundSource)this.sources.nextFirst(); in != null; in = (SoundSource)this.sources.nextEntry()) {
         in.render(buf, off, len);
      }

   }

   /**
    * Same walk as feedSamples.
    */
   void feedSamplesAlt(int[] buf, int off, int len) {
      for(SoundSource in = (SoundSource)this.sources.nextFirst(); in != null; in = (SoundSource)this.sources.nextEntry()) {
         in.render(buf, off, len);
      }

   }

   /**
    * Same walk as feedSamples.
    */
   void feedSamplesBack(int[] buf, int off, int len) {
      for(SoundSource in = (SoundSource)this.sources.nextFirst(); in != null; in = (SoundSource)this.sources.nextEntry()) {
         in.render(buf, off, len);
      }

   }

   /**
    * Same walk as feedSamples.
    */
   void feedSamplesTail(int[] buf, int off, int len) {
      for(SoundSource in = (SoundSource)this.sources.nextFirst(); in != null; in = (SoundSource)this.sources.nextEntry()) {
         in.render(buf, off, len);
      }

   }

   /**
    * Same walk as feedSamples.
    */
   void feedSamplesLate(int[] buf, int off, int len) {
      for(SoundSource in = (SoundSource)this.sources.nextFirst(); in != null; in = (SoundSource)this.sources.nextEntry()) {
         in.render(buf, off, len);
      }

   }

   /**
    * Same walk as feedSamples.
    */
   void feedSamplesEarly(int[] buf, int off, int len) {
      for(SoundSource in = (SoundSource)this.sources.nextFirst(); in != null; in = (SoundSource)this.sources.nextEntry()) {
         in.render(buf, off, len);
      }

   }

   @Override
   public final synchronized void skipTicks(int n) {
      // Same scheduling as mixSamples, but time passes through advanceTicks with no buffer, so
      // nodes still fire at the right sample count while nothing is rendered.
      do {
         if(this.nextDelay < 0) {
            this.advanceTicks(n);
            return;
         }

         if(this.pendingSamples + n < this.nextDelay) {
            this.pendingSamples += n;
            this.advanceTicks(n);
            return;
         }

         int chunk = this.nextDelay - this.pendingSamples;
         this.advanceTicks(chunk);
         n -= chunk;
         this.pendingSamples += chunk;
         this.rebaseDelays();
         BaseNode state = (BaseNode)this.delayed.nextFirst();
         synchronized(state) {
            int delay = state.findNode(this);
            if(delay < 0) {
               state.flags = 0;
               this.removeDelayedLast(state);
            } else {
               state.flags = delay;
               this.insertDelayedSorted(state.next, state);
            }
         }
      } while(n != 0);

   }

   @Override
   public final synchronized void skipTicksLoop(int n) {
      // Same steps as skipTicks.
      do {
         if(this.nextDelay < 0) {
            this.advanceTicks(n);
            return;
         }

         if(this.pendingSamples + n < this.nextDelay) {
            this.pendingSamples += n;
            this.advanceTicks(n);
            return;
         }

         int chunk = this.nextDelay - this.pendingSamples;
         this.advanceTicks(chunk);
         n -= chunk;
         this.pendingSamples += chunk;
         this.rebaseDelays();
         BaseNode state = (BaseNode)this.delayed.nextFirst();
         synchronized(state) {
            int delay = state.findNode(this);
            if(delay < 0) {
               state.flags = 0;
               this.removeDelayedLast(state);
            } else {
               state.flags = delay;
               this.insertDelayedSorted(state.next, state);
            }
         }
      } while(n != 0);

   }

   void advanceTicks(int n) {
      // Forwards the tick count to each child's skipTicks so the sources stay in step with the
      // mixer's schedule.
      for(SoundSource in = (SoundSource)this.sources.nextFirst(); in != null; in = (SoundSource)this.sources.nextEntry()) {
         in.skipTicks(n);
      }

   }

   void advanceTicksAlt(int n) {
      // Same walk as advanceTicks.
      for(SoundSource in = (SoundSource)this.sources.nextFirst(); in != null; in = (SoundSource)this.sources.nextEntry()) {
         in.skipTicks(n);
      }

   }
}
