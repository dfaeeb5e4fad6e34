/*
 * Decodes three half extents of TextEditorBase's pick ray and counts the ray as set when any of
 * them is non-zero.
 */
package client;

/**
 * Whether a pick ray is set (TextEditorBase.canReach tests models against it only then).
 */
public class UserNames {

	/**
	 * True once the pick ray of TextEditorBase has a box: a ray with zero half extents on every
	 * axis has not been set, and no model can be hit by it.
	 */
	public static boolean isMap(int dummy) {
		// Each field is read through its own multiplier before it is compared with 0.
		return TextEditorBase.halfExtentX * 218235615 != 0 || TextEditorBase.halfExtentY * 65914419 != 0 || TextEditorBase.halfExtentZ * -994349739 != 0;
	}
}
