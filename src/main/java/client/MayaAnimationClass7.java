/*
 * Runs a contiguous slice of curve load jobs one after another as a single Callable, each job
 * executing on the thread that calls this one, in index order.
 */
package client;

import java.util.concurrent.Callable;

public class MayaAnimationClass7 implements Callable {

    public final MayaAnimation animation;
    public final int workStart;
    public final int workEnd;
    public final MayaAnimationClass4[] curveLoadJobs;

    public MayaAnimationClass7(final MayaAnimation animation, final int workStart, final int workEnd, final MayaAnimationClass4[] curveLoadJobs) {
        this.animation = animation;
        this.workStart = workStart;
        this.workEnd = workEnd;
        this.curveLoadJobs = curveLoadJobs;
    }

    // Runs the curve load jobs in the range [workStart, workEnd).
    @Override
    public Object call() {
        // The range is half-open, so workStart equal to workEnd runs nothing and returns null at
        // once.
        int index = workStart;
        while (true) {
            if (index >= workEnd) {
                return null;
            }
            // Each job's return value is discarded; an exception from one job ends the loop and
            // skips the rest of the range.
            curveLoadJobs[index].call();
            ++index;
        }
    }
}
