/*
 * A SoundSource that mixes a list of child sources and runs scheduled Task events at exact sample
 * positions inside each rendered block. Events wait in pendingEvents sorted by their flags field,
 * read as the number of samples after samplesPlayed at which they fire. render and skip split the
 * requested length at each due event, call the task's process method and either reschedule or drop
 * it. They take this object's lock, as do addSource and removeSource, so the source list is not
 * changed during mixing.
 */
package client;

public class StreamQueue extends SoundSource {

	/**
	 * Children mixed or skipped on every render call, in list order.
	 */
	public LinkedDeque activeSources = new LinkedDeque();
	public LinkedDeque pendingEvents = new LinkedDeque();
	/**
	 * Samples consumed since the event times were last rebased by adjustEventTimes.
	 */
	public int samplesPlayed = 0;
	/**
	 * Flags value of the first pending task, or -1 when none is pending, which turns off the event
	 * splitting.
	 */
	public int nextEventTime = -1;

	public void skipSources(int length) {
		// Visits every child by taking next() first and then calling previous() until it yields
		// null.
		for (SoundSource source = (SoundSource) this.activeSources.next(); source != null; source =
				(SoundSource) this.activeSources.previous()) {
			source.skip(length);
		}

	}

	public void mixSamples(int[] buffer, int offset, int length) {
		for (SoundSource source = (SoundSource) this.activeSources.next(); source != null; source =
				(SoundSource) this.activeSources.previous()) {
			source.mix(buffer, offset, length);
		}

	}

	public void removeSource(SoundSource source) {
		synchronized (this) {
			source.unlink();
		}

	}

	/**
	 * Scans forward from insertAfter to the first task with a larger flags value and links the new
	 * task before it, so tasks with equal times keep the order they were added in.
	 */
	public void insertEvent(LinkNode insertAfter, Task newTask) {
		LinkNode current;
		for (current = insertAfter; this.pendingEvents.sentinel != current; current = current.next) {
			if (((Task) current).flags > newTask.flags) {
				break;
			}
		}

		LinkedDeque.linkBefore(newTask, current);
		// The head of the list is always the earliest task, so its time becomes nextEventTime.
		this.nextEventTime = ((Task) this.pendingEvents.sentinel.next).flags;
	}

	@Override
	public void render(int[] buffer, int offset, int length) {
		synchronized (this) {
			while (this.nextEventTime >= 0) {
				// Strict less-than: an event that falls exactly at the end of the block is still
				// handled in this call. Example: samplesPlayed 0, event at 100, length 256: 100
				// samples are mixed, the event runs, then the remaining 156 go round the loop
				// again.
				if (this.samplesPlayed + length < this.nextEventTime) {
					this.samplesPlayed += length;
					this.mixSamples(buffer, offset, length);
					return;
				}

				int untilEvent = this.nextEventTime - this.samplesPlayed;
				this.mixSamples(buffer, offset, untilEvent);
				offset += untilEvent;
				length -= untilEvent;
				this.samplesPlayed += untilEvent;
				// Rebases all times so the due task's flags and nextEventTime become 0 before it
				// runs.
				this.adjustEventTimes();

				Task task = (Task) this.pendingEvents.next();
				synchronized (task) {
					// A negative return removes the task; otherwise the return is its next delay
					// in samples and it is put back in sorted order.
					int delay = task.process(this);
					if (delay < 0) {
						task.flags = 0;
						this.removeEvent(task);
					} else {
						task.flags = delay;
						this.insertEvent(task.next, task);
					}
				}

				// The block ended exactly at the event, so nothing is left to mix.
				if (length == 0) {
					return;
				}
			}

			// Reached only when no events are pending, so the whole remainder is mixed at once.
			this.mixSamples(buffer, offset, length);
		}
	}

	public void addSource(SoundSource source) {
		synchronized (this) {
			this.activeSources.addLast(source);
		}

	}

	/**
	 * After the unlink, nextEventTime is taken from the new head, or -1 if the list is empty.
	 */
	public void removeEvent(Task task) {
		task.unlink();
		task.reset();
		LinkNode first = this.pendingEvents.sentinel.next;
		if (this.pendingEvents.sentinel == first) {
			this.nextEventTime = -1;
		} else {
			this.nextEventTime = ((Task) first).flags;
		}

	}

	public void adjustEventTimes() {
		// Subtracts the elapsed samples from every pending time so the values stay small relative
		// counts and samplesPlayed restarts at 0.
		if (this.samplesPlayed > 0) {
			for (Task task = (Task) this.pendingEvents.next(); task != null; task =
					(Task) this.pendingEvents.previous()) {
				task.flags -= this.samplesPlayed;
			}

			this.nextEventTime -= this.samplesPlayed;
			this.samplesPlayed = 0;
		}

	}

	@Override
	public int getChannelCount() {
		// Always reports 0 channels.
		return 0;
	}

	@Override
	public void skip(int amount) {
		synchronized (this) {
			// Same splitting at event times as render, but the children skip samples instead of
			// mixing them, so events still fire at the right positions.
			while (this.nextEventTime >= 0) {
				if (this.samplesPlayed + amount < this.nextEventTime) {
					this.samplesPlayed += amount;
					this.skipSources(amount);
					return;
				}

				int untilEvent = this.nextEventTime - this.samplesPlayed;
				this.skipSources(untilEvent);
				amount -= untilEvent;
				this.samplesPlayed += untilEvent;
				this.adjustEventTimes();

				Task task = (Task) this.pendingEvents.next();
				synchronized (task) {
					int delay = task.process(this);
					if (delay < 0) {
						task.flags = 0;
						this.removeEvent(task);
					} else {
						task.flags = delay;
						this.insertEvent(task.next, task);
					}
				}

				if (amount == 0) {
					return;
				}
			}

			this.skipSources(amount);
		}
	}

	@Override
	public SoundSource getNextSibling() {
		return (SoundSource) this.activeSources.previous();
	}

	@Override
	public SoundSource getFirstChild() {
		return (SoundSource) this.activeSources.next();
	}
}
