/*
 * Groups independent static helpers that share no state with one another. They cover widget lookup
 * from a packed id, summing table values for a key, URL validation, a scaled palette blit that
 * skips transparent pixels, and a screen eligibility check. Instances hold a blitter's size,
 * offsets, sprites, alpha and request state.
 */
package client;

import java.net.MalformedURLException;
import java.net.URL;

public class ScaledBlitter2 {
    static public int counter;
    public long ScaledBlitter_updateTime = 0L;
    public int ScaledBlitter_alpha;
    public int ScaledBlitter_initialized;
    public int ScaledBlitter_width;
    public int ScaledBlitter_height;
    public CachedModelNode ScaledBlitter_canvas;
    public CachedModelNode ScaledBlitter_sprite;
    public int ScaledBlitter_offsetX;
    public int ScaledBlitter_offsetY;
    public int ScaledBlitter_state;
    public int ScaledBlitter_requestTries = 0;
    ScaledBlitter2() {

    }
    public static Widget getDefinition(int id, int invFlag) {
        Widget wd;
        // The packed id keeps the group in its high 16 bits and the widget in its low 16, e.g.
        // 0x00030005 gives group 3, widget 5.
        int groupId = id >> 16;
        int widgetId = id & 0xffff;
        try {
            // A cached widget is returned directly. Otherwise the group is loaded and the slot is
            // read afterwards, and a failed load yields null.
            if (!(Widget.instanceCache[groupId] != null && Widget.instanceCache[groupId][widgetId] != null) && !InputQueue.loadCacheEntries(groupId, 597391904)) {
                wd = null;
            } else {
                wd = Widget.instanceCache[groupId][widgetId];
            }
        } catch (Exception e) {
            e.printStackTrace();
            wd = new Widget();
        }
        return wd;
    }
    /**
     * Returns 0 when the key has no entry or entryId is -1. Otherwise it adds every value whose
     * paired key equals entryId, e.g. keys {4,7,4}, values {10,20,5} and entryId 4 give 15.
     */
    public static int sumValues(int key, int entryId, int unused) {
        int total = 0;
        TileBlendEntry entry = (client.TileBlendEntry) client.TileBlendEntry.table.get(key);
        if ((entry != null) && (entryId != -1)) {
            // The loop is bounded by values.length, so keys must be at least as long as values.
            for (int i = 0; i < entry.values.length; i++) {
                if (entry.keys[i] == entryId) {
                    total += entry.values[i];
                }
            }
        }
        return total;
    }
    /**
     * Returns true only when java.net.URL accepts the string. A null string gives false without
     * throwing.
     */
    public static boolean isValidUrl(String url, byte unused) {
        boolean valid = false;
        if (url != null) try {
            new URL(url);
            valid = true;
        } catch (MalformedURLException e) {
        }
        return valid;
    }
    // Scaled blit of palette indices in 16.16 fixed point; index 0 is transparent.
    public static void blitTransparent(int[] dest, byte[] indices, int[] palette, int startX, int y, int destOffset, int destStep, int width, int height, int xStep, int yStep, int sourceWidth, int unused) {
        // Rows and columns count up from their negated sizes to zero. x and y are 16.16 fixed
        // point, so x >> 16 selects the source column, e.g. an xStep of 0x8000 repeats each source
        // pixel twice. x restarts at startX on every row, while y keeps advancing.
        int row = -height;
        while (row < 0) {
            int x = startX;
            for (int column = -width; column < 0; column++) {
                byte index = indices[(y >> 16) * sourceWidth + (x >> 16)];
                if (index != 0) {
                    dest[destOffset++] = palette[index & 255];
                } else {
                    destOffset++;
                }
                x += xStep;
            }
            y += yStep;
            row++;
            // destStep is added after each row of width pixels, so it is the gap from one row's
            // end to the next row's start.
            destOffset += destStep;
        }
    }
    /**
     * Returns false when the option flags are zero. For the shared viewport widget the result is
     * the checkbox readiness. Otherwise it is true unless flag 2 is clear, the
     * secondary-flag-and-online-friend case does not hold, and either the account is inactive or
     * the screen is not ignored.
     */
    public static boolean shouldProcess(ScreenSize screen, int unused) {
        boolean result;
        if ((Client.optionFlags * 1491621305) == 0) {
            result = false;
        } else if (Viewport.sharedWidget == screen) {
            result = CheckboxOnSprite.isReady((byte)-117);
        } else {
            result = true;
            if (!SceneUtils2.isFlag2Set((byte)1)) {
                if (AnimationFrameSet.isSecondaryFlagSet((byte)-91) && (screen.isOnlineFriend(-465663836))) {
                    result = true;
                } else if (!AccountState.isActive(-2023763444) || !screen.isIgnored(1543115849)) {
                    result = false;
                }
            }
        }
        return result;
    }
}
