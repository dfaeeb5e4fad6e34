/*
 * Holds the width and height pass of widget layout: each call sizes one widget from its parent's
 * dimensions and stores the results in offsetZ and height.
 */
package client;

/**
 * An entry of the ignore list (see WidgetVisibility), and the size pass of the interface layout.
 */
public class Fonts extends SortKey {

    Fonts() {
    }

    /**
     * Sets a widget's width and height from its raw size and size modes against its parent's
     * size: mode 0 takes the raw size, mode 1 the parent's size less the raw size, and mode 2 the
     * raw size in 16384ths of the parent's size. Other modes leave the size as it is.
     */
    public static void updateWidget(Widget widget, int parentWidth, int parentHeight, boolean reset, int dummy) {
        // Modes and raw sizes come from the widget's scaled fields. Example: mode 2 with a raw
        // width of 8192 in a 512-wide parent gives 8192 * 512 >> 14 = 256, half the parent. Mode 1
        // with a raw width of 10 in a 765-wide parent gives 755.
        int widthMode = widget.ambient * 1504787589;
        int heightMode = widget.contrast * 1758254559;
        int rawWidth = widget.sizeXTiles * -101406153;
        int rawHeight = widget.sizeYTiles * 355437639;
        if (widthMode == 0) {
            widget.offsetZ = rawWidth * 1715590933;
        } else if (widthMode == 1) {
            widget.offsetZ = (parentWidth - rawWidth) * 1715590933;
        } else if (widthMode == 2) {
            widget.offsetZ = (rawWidth * parentWidth >> 14) * 1715590933;
        }
        if (heightMode == 0) {
            widget.height = rawHeight * 1540828923;
        } else if (heightMode == 1) {
            widget.height = (parentHeight - rawHeight) * 1540828923;
        } else if (heightMode == 2) {
            widget.height = (rawHeight * parentHeight >> 14) * 1540828923;
        }
    }
}
