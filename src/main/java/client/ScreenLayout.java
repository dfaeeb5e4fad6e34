/*
 * A tile provider that maps one 64-unit chunk onto another. decode reads a plane range and the
 * base and tile chunk coordinates. covers and getColors work from the base chunk side, while
 * containsPoint and getPoint work from the tile chunk side, and applyEffect widens a bounds object
 * so it includes the tile chunk. Static helpers look up widgets, check sound readiness, reset
 * login fields and create the blend table.
 */
package client;

public class ScreenLayout implements TileProvider {
  public int originX;
  public int baseX;
  public int baseY;
  public int tileX;
  public int tileY;
  public int sizeX;
  public static BackgroundRenderer zoneCache = null;
  public static int layoutCenterX = 0;

  ScreenLayout() {
  }

  @Override
  public boolean covers(int plane, int x, int y, int dummy) {
    boolean contains;
    if(plane >= this.originX * -1456224687 && plane < this.originX * -1456224687 + this.sizeX * -2027735751) {
      if(x >> 6 == this.baseX * 886586463 && -1819964327 * this.baseY == y >> 6) {
        contains = true;
      } else {
        contains = false;
      }
    } else {
      contains = false;
    }

    return contains;
  }

  @Override
  public int[] getColors(int plane, int x, int y, int dummy) {
    int[] offset;
    if(!this.covers(plane, x, y, -788220683)) {
      offset = null;
    } else {
      int tileXValue = this.tileX;
      int baseXValue = this.baseX;
      int tileYValue = this.tileY;
      int baseYValue = this.baseY;
      offset = new int[]{263090368 * tileXValue - 906958784 * baseXValue + x, 1026841920 * tileYValue - -513599936 * baseYValue + y};
    }

    return offset;
  }

  @Override
  public void applyEffect(LoginFrameRenderer bounds, byte dummy) {
    // Each bound moves only outward, so repeated calls grow the box to hold every tile chunk seen.
    if(bounds.minChunkX * 957517551 > this.tileX * 1144961475) {
      bounds.minChunkX = this.tileX * 291897965;
    }

    if(bounds.maxChunkX * -385504541 < this.tileX * 1144961475) {
      bounds.maxChunkX = this.tileX * 1217891233;
    }

    if(bounds.minChunkY * 661942343 > this.tileY * 955568501) {
      bounds.minChunkY = this.tileY * 1678797411;
    }

    if(bounds.maxChunkY * -1943716751 < this.tileY * 955568501) {
      bounds.maxChunkY = this.tileY * -1769769147;
    }

  }

  @Override
  public WorldPoint getPoint(int x, int y, int dummy) {
    WorldPoint point;
    if(!this.containsPoint(x, y, -1249377198)) {
      point = null;
    } else {
      int baseXValue = this.baseX;
      int tileXValue = this.tileX;
      int baseYValue = this.baseY;
      int tileYValue = this.tileY;
      point = new WorldPoint(this.originX * -1456224687, 906958784 * baseXValue - 263090368 * tileXValue + x, -513599936 * baseYValue - 1026841920 * tileYValue + y);
    }

    return point;
  }

  @Override
  public boolean containsPoint(int x, int y, int dummy) {
    boolean contains;
    if(x >> 6 == this.tileX * 1144961475 && y >> 6 == 955568501 * this.tileY) {
      contains = true;
    } else {
      contains = false;
    }

    return contains;
  }

  public void onLoaded(byte dummy) {
  }

  @Override
  public void decode(Buffer buffer, int dummy) {
    this.originX = buffer.readUnsignedByte(-1834052256) * 2099462833;
    this.sizeX = buffer.readUnsignedByte(-1976782257) * 1126508809;
    this.baseX = buffer.readUnsignedShort((byte)19) * -58908769;
    this.baseY = buffer.readUnsignedShort((byte)19) * 1721301993;
    this.tileX = buffer.readUnsignedShort((byte)19) * 1807023851;
    this.tileY = buffer.readUnsignedShort((byte)19) * -2096711971;
    this.onLoaded((byte)-32);
  }

  /**
   * A missing or out-of-range id, negative ones included, gets a new InterfaceData that is not
   * stored back into the array.
   */
  public static InterfaceData getWidget(int id, int dummy) {
    return id >= 0 && id < InterfaceData.widgets.length && InterfaceData.widgets[id] != null?InterfaceData.widgets[id]:new InterfaceData(id);
  }

  public static boolean isReady(byte dummy) {
    // A nonzero mute flag counts as ready without asking the sound system.
    return MusicController.muteFlag * 1757613481 != 0?true:MusicController.soundSystem.isPlaying(1927796437);
  }

  /**
   * The credential fields are cleared only when asked, and they are set to empty strings and a
   * zero pin rather than to null.
   */
  public static void resetLoginState(boolean clearCredentials, int dummy) {
    LoginState.screen = ScrollSprite.getScrollPosition(-1528156615) * 1368817167;
    Client.engine.getPlatform((byte) 1).reset(1007598480);
    if(clearCredentials) {
      LoginState.username = "";
      LoginState.password = "";
      Chat.pinCode = 0;
      PinHolder.numericInput = "";
    }

  }

  public static void initBuffer(int dummy) {
    NodeTable table = new NodeTable(32);
    TileBlendEntry.table = table;
  }
}
