/*
 * Tests whether a coordinate pair equals the target position stored in ConfigTable, reading each
 * stored value through a multiplier.
 */
package client;

public class PositionCheck {
     PositionCheck() {
        throw new Error();
    }
    /**
     * flags is not read. The result is true only when both x and y match the target.
     */
    public static boolean matches(int x, int y, int flags) {
        boolean matched;
        if ((x == ConfigTable.targetX * -1634595165)
                && (client.ConfigTable.targetY * -1688918025 == y)) {
            matched = true;
        } else {
            matched = false;
        }
        return matched;
    }
}
