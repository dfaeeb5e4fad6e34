package client;

import java.util.Collection;

/**
 * Finding a widget or one of its dynamic children by id, and the small helpers of interface text
 * and the minimap's wall pass.
 */
public class WidgetLookup {

    /** The widget whose pending action waits for the next input pass. */
    public static Widget pendingWidget;

    WidgetLookup() {
    }

    /**
     * The widget with this id, or its dynamic child at childIndex; -1 asks for the widget itself.
     * Null when the group is not loaded or the child does not exist.
     */
    public static Widget getWidget(int id, int childIndex, int dummy) {
        Widget widget = ScaledBlitter2.getDefinition(id, 0);
        if (childIndex == -1) {
            return widget;
        }
        if (widget == null || widget.children == null || childIndex < 0 || childIndex >= widget.children.length) {
            return null;
        }
        return widget.children[childIndex];
    }

    /**
     * The text that stands for a value in an interface text.
     */
    public static String valueToString(int value, byte dummy) {
        return Integer.toString(value);
    }

    /**
     * Whether a location type is one of the four wall types (0 to 3), which the minimap draws as
     * wall edges.
     */
    public static boolean isOverlayType(int type, int dummy) {
        return type >= 0 && type <= 3;
    }

    /**
     * Adds the interface caches (sprites, models, fonts, frames) to a list of caches.
     */
    public static void addWidgetEntries(Collection caches, int dummy) {
        caches.add(Widget.spriteCache);
        caches.add(Widget.modelCache);
        caches.add(Widget.animationCache);
        caches.add(Widget.frameCache);
    }
}
