/*
 * A 64 by 64 grid of ints stored row by row in one 4096-slot array, plus a static routine that
 * rebuilds the shared pending-login list: it clears the list and then has a fixed sequence of
 * helpers append their entries.
 */
package client;

import java.util.ArrayList;

public class IntGrid64 {
  public int[] grid;

  IntGrid64() {
    this.grid = new int[4096];
  }

  /**
   * Keeps the given array itself, so writes through either reference show up in both; getGridValue
   * needs the array to have at least 4096 slots.
   */
  IntGrid64(int[] values) {
    this.grid = values;
  }

  /**
   * The slot is x + y * 64, so (3, 2) reads slot 131; an x outside 0..63 reads from a neighbouring
   * row instead of failing.
   */
  public int getGridValue(int x, int y, byte dummy) {
    return this.grid[x + y * 64];
  }

  /**
   * The list is created once with capacity 100 and then reused. The helpers append in call order,
   * so the script cache is always the last entry.
   */
  public static void populateList(short dummy) {
    if(InputState.pendingLoginListeners == null) {
      ArrayList list = new ArrayList(100);
      InputState.pendingLoginListeners = list;
    }

    InputState.pendingLoginListeners.clear();
    CursorChar.addClientLists(InputState.pendingLoginListeners, -2048846796);
    SceneHelper.addDefaultEntry(InputState.pendingLoginListeners, -545378878);
    CacheDefinition.addCacheEntries(InputState.pendingLoginListeners, (byte)76);
    ColorUtils.addDefaults(InputState.pendingLoginListeners, -1377262920);
    ViewPort.addChannels(InputState.pendingLoginListeners, 295707551);
    SystemInfo.addPrimaryEntries(InputState.pendingLoginListeners, 1524410791);
    PrivacyLink.addLinkEntries(InputState.pendingLoginListeners, 2002087743);
    TileBlendEntry.addStandardEntries(InputState.pendingLoginListeners, (byte)97);
    SpriteRasterizer.addDefaultEntry(InputState.pendingLoginListeners, (byte)1);
    CameraYaw.addYawEntries(InputState.pendingLoginListeners, 1051063858);
    ConfigParser.addDefaultTags(InputState.pendingLoginListeners, -1848486667);
    ChatboxManager.addChatEntries(InputState.pendingLoginListeners, -107787680);
    WidgetLookup.addWidgetEntries(InputState.pendingLoginListeners, -721548307);
    ScrollHandler.addDefaultEntry(InputState.pendingLoginListeners, 1860038704);
    LocationTypeUtil.addDefault(InputState.pendingLoginListeners, -356582547);
    RenderSlot.addPlaceholder(InputState.pendingLoginListeners, (short)-442);
    DefaultStreamSource.addDefault(InputState.pendingLoginListeners, 1237653373);
    InputState.pendingLoginListeners.add(ScriptContext.cache);
  }
}
