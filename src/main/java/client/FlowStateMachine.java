/*
 * Drives a three-stage load of the files named by target from host, getting as far as each stage's
 * load allows on every call. If a stage finishes, control falls straight into the next one, so a
 * single call can complete all three. setTarget restarts the sequence, and progress is read back
 * through a fixed multiplier.
 */
package client;

public class FlowStateMachine {
	public String target;
	public int state = 0;
	public boolean done = false;
	public Archive2 host;

	FlowStateMachine(Archive2 host) {
		this.host = host;
	}

	// Steps through three dependent loads; the returned progress is 33 and 66 in between.
	public int advance(int junk) {
		if(this.state * 1893733839 < 33) {
			if(!this.host.tryLoadFile(RotatedBlitter.stateA.groupId, this.target, 1042272921)) {
				return 1893733839 * this.state;
			}

			this.state = 2112681743;
		}

		if(this.state * 1893733839 == 33) {
			// The second stage is skipped when host reports that no such file exists. It waits
			// only while the file exists but has not loaded yet.
			if(this.host.fileExists(RotatedBlitter.stateB.groupId, this.target, 690769431) && !this.host.tryLoadFile(RotatedBlitter.stateB.groupId, this.target, 1187744994)) {
				return 1893733839 * this.state;
			}

			this.state = -69603810;
		}

		if(this.state * 1893733839 == 66) {
			if(!this.host.tryLoadFile(this.target, RotatedBlitter.stateC.groupId, -708448791)) {
				return this.state * 1893733839;
			}

			this.state = -2057718180;
			this.done = true;
		}

		return this.state * 1893733839;
	}

	public int getState(int junk) {
		return 1893733839 * this.state;
	}

	public void setTarget(String target, int junk) {
		// A null target, an empty target or the same String reference is ignored. An equal but
		// distinct String still restarts the sequence, because != compares references.
		if(target != null && !target.isEmpty() && target != this.target) {
			this.target = target;
			this.state = 0;
			this.done = false;
			this.advance(1266718950);
		}

	}

	public boolean isDone(int junk) {
		boolean done = this.done;
		return done;
	}
}
