/*
 * An audio channel counter that takePendingCount reads and zeroes together under the instance
 * lock.
 */
package client;

public class ResettingCounter implements AudioChannel {

    public int pendingCount;

    ResettingCounter() {
        this.pendingCount = 0;
    }

    @Override
    public int takePendingCount(byte dummy) {
        synchronized(this) {
            int count = this.pendingCount;
            this.pendingCount = 0;
            return count * -240720283;
        }
    }
}
