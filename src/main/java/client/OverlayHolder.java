/*
 * Each constant is a distinct empty instance, so only its identity carries meaning. A new
 * zone-update kind is just another constant. The static overlay field is unrelated shared state.
 */
package client;

/**
 * The kinds of zone update that SceneHelper.handleSceneOpPacket tells apart (compared by
 * identity), and the holder of the game's one context menu.
 */
public class OverlayHolder {

	/** The right-click (long-press) menu of the game view; created once the fonts are loaded. */
	public static ViewportRenderer overlay;

	/**
	 * The constants have no fields and OverlayHolder does not override equals, so equals and ==
	 * agree on them.
	 */
	public static final OverlayHolder OP_SPOT_ANIM_SET = new OverlayHolder();
	public static final OverlayHolder OP_SPOT_ANIM = new OverlayHolder();
	public static final OverlayHolder OP_PROJECTILE = new OverlayHolder();
	public static final OverlayHolder OP_OBJ_UPDATE = new OverlayHolder();
	public static final OverlayHolder OP_WALL_OR_DECOR = new OverlayHolder();
	public static final OverlayHolder OP_GROUND_ITEM = new OverlayHolder();
	public static final OverlayHolder OP_CLEAR_TILE = new OverlayHolder();
	public static final OverlayHolder OP_ATTACK_SELECT = new OverlayHolder();
	public static final OverlayHolder OP_LOCATION_ADD = new OverlayHolder();
	public static final OverlayHolder OP_LOCATION_REMOVE = new OverlayHolder();

	OverlayHolder() {
	}
}
