/*
 * Ends a ground-click route only on the exact destination tile.
 */
package client;

/**
 * The route target of a click on the ground: the search may stop on the destination tile only.
 * The rectangle of width by height tiles from there is what the nearest-tile fallback aims at.
 */
public class PathBlocker extends PathStep {

    public PathBlocker() {
    }

    /**
     * Whether a mover of size by size tiles standing at (tileX, tileY) has arrived.
     */
    @Override
    public boolean canStep(int size, int tileX, int tileY, CollisionMap grid, int dummy) {
        // Size and grid are ignored, so even a larger mover counts as arrived only when its own
        // tile equals the destination.
        return tileX == this.x * 1528260263 && tileY == this.y * 525872925;
    }
}
