/*
 * Comparator that orders SortKey values by comparing their getSortKey results with
 * compareNormalized, swapping the operands when ascending is false. Static helpers map a
 * coordinate inside an 8x8 block under rotation, report a name that is already ignored, read a
 * name hash from ConfigTable, and update movement for the players listed in CheckboxOnSprite.
 */
package client;

import java.util.Comparator;

public class WorldButtonSprite implements Comparator {

    /** The world-list button sprite, dropped with the other title-screen sprites. */
    public static Sprite sprite;

    public static Archive2 sharedRenderer;

    public static Sprite sharedFont;

    public boolean ascending;

    public WorldButtonSprite(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareOrder(SortKey first, SortKey second, int unused) {
        return this.ascending ? first.getSortKey(1418176620).compareNormalized(second.getSortKey(-646811003), (byte) 2) : second.getSortKey(1356424763).compareNormalized(first.getSortKey(-1411034317), (byte) 2);
    }

    @Override
    public int compare(Object first, Object second) {
        int result = this.compareOrder((SortKey) first, (SortKey) second, 121789511);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = super.equals(other);
        return result;
    }

    // Rotates a position inside an 8x8 block; odd flags swap the object's dimensions.
    public static int rotateIndex(int x, int y, int rotation, int sizeX, int sizeY, int flags, byte unused) {
        int width = sizeX;
        int length = sizeY;
        // For example, sizeX 2 and sizeY 3 become width 3 and length 2.
        if ((flags & 1) == 1) {
            length = sizeX;
            width = sizeY;
        }

        // Only the low two bits count, so a rotation of 5 acts like 1.
        int turns = rotation & 3;
        if (turns != 0) {
            if (turns == 1) {
                // One turn: x 2 with width 3 gives 7 - 2 - 2 = 3.
                y = 7 - x - (width - 1);
            } else {
                // Two turns mirror y by the length, so y 1 with length 2 gives 7 - 1 - 1 = 5;
                // three turns return x, and zero turns return y unchanged.
                y = turns == 2 ? 7 - y - (length - 1) : x;
            }
        }

        return y;
    }

    public static void warnAlreadyIgnored(String name, int unused) {
        Category.showMessage(name + " is already on your ignore list", (byte) 60);
    }

    public static int getNameHash(int index, int unused) {
        // entries[index] is unpacked by GameMode.unpackSeven; an index outside the table throws.
        return GameMode.unpackSeven(ConfigTable.entries[index]);
    }

    public static void flushDirtyWidgets(int unused) {
        int count = CheckboxOnSprite.count;
        int[] indices = CheckboxOnSprite.indices;

        for (int index = 0; index < count * -923415063; ++index) {
            // Each stored index selects a player slot; empty slots are skipped, and the rest get
            // updateMovement with an argument of 1.
            ScreenSize widget = Client.players[indices[index]];
            if (widget != null) {
                SequenceRenderable.updateMovement(widget, 1, 1196026404);
            }
        }

    }
}
