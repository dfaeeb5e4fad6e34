package client;

import java.util.Comparator;

public class NameComparator implements Comparator {

    NameComparator() {
    }

    /**
     * Orders entries by name, ascending, using the compareTo of the value getName returns.
     */
    public int compareNames(ItemEntry first, ItemEntry second, int dummy) {
        return first.getName((byte) -29).compareTo(second.getName((byte) -75));
    }

    @Override
    public int compare(Object first, Object second) {
        int result = this.compareNames((ItemEntry) first, (ItemEntry) second, 2128072376);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = super.equals(other);
        return result;
    }

    /**
     * Order matters. The connection is closed before any state is cleared, and isLoggedIn turns
     * false only after the session reset.
     */
    public static void logoutAndReset(int dummy) {
        Client.connection.close(-576206119);
        InterfaceManager.clearState(135986330);
        PathFinder.dataSource.release();

        // Expects at least four collision maps, and resets exactly the first four.
        for (int i = 0; i < 4; ++i) {
            Client.collisionMaps[i].reset(1666089958);
        }

        System.gc();
        ConnectionManager.resetSessionState(2, (byte) 1);
        // The song stopped with the session: the next session's song (setActiveSlot) starts anew.
        Client.activeSlot = -1357487119;
        Client.sceneState = -1357487119;
        Client.isLoggedIn = false;
        // The menu's player options were the session's: the next session's server sends its own.
        OverlayHolder.overlay.clearOptionTexts(0);
        InterfaceData.clearWidgets((byte) 39);
        RasterHelper.setState(10, -2001647851);
    }
}
