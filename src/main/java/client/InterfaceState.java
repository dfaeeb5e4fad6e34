/*
 * Hit-tests a screen element anchored at an origin point, which also holds a start and an end
 * world point. isHit first tries a box that takes its size from the subclass and its placement
 * from the widget's alignment, then falls back to a box taken from the info object. Subclasses
 * supply the widget id, the size and the info; a negative id means there is no sprite box. A
 * static helper separately finds which cell of a column-wrapped grid lies under the mouse.
 */
package client;

import com.battlescape.oldscape.android.R;

public abstract class InterfaceState {
  public int originX;
  public int originY;
  public WorldPoint startPoint;
  public WorldPoint endPoint;
  public static InputController defaultFont = null;
  public static RequestHandler defaultTextStyle = null;

  InterfaceState(WorldPoint start, WorldPoint end) {
    this.startPoint = start;
    this.endPoint = end;
  }

  /**
   * Short-circuits, so the info box is consulted only when the sprite box misses.
   */
  public boolean isHit(int x, int y, int dummy) {
    return this.isPointInside(x, y, 1219449986)?true:this.isInsideWidgetBounds(x, y, 1583594550);
  }

  /**
   * The box is centred horizontally on the origin and runs down from the origin y by the info
   * height, with every edge inclusive. For an origin x that reads as 100 and a width of 40, any x
   * from 80 to 120 hits. With no info, nothing hits.
   */
  public boolean isInsideWidgetBounds(int x, int y, int dummy) {
    boolean inside = false;
    CameraState2 info = this.getInfo(-1333405452);
    if(info != null) {
      if(x >= this.originX * -2030273587 - info.width * 1426362563 / 2 && x <= info.width * 1426362563 / 2 + this.originX * -2030273587 && y >= this.originY * -1355835531 && y <= 989010155 * info.height + this.originY * -1355835531) {
        inside = true;
      }

      return inside;
    } else {
      return inside;
    }
  }

  public boolean isPointInside(int x, int y, int dummy) {
    boolean inside = false;
    // The alignment sets where the box sits against the origin. Horizontally, 0 extends right, 1
    // extends left and 2 centres; vertically, 0 centres, 1 extends up and 2 extends down. An
    // alignment outside these leaves that axis unchecked.
    if(this.hasSprite(-1937210116)) {
      InterfaceData widget = ScreenLayout.getWidget(this.getWidgetId((byte)-19), R.attr.textAppearanceHeadline2);
      int width = this.getWidth(R.drawable.abc_popup_background_mtrl_mult);
      int height = this.getHeight(1073512940);
      switch(widget.horizontalAlign.alignment * 231778803) {
      case 0:
        if(x < this.originX * -2030273587 || x >= this.originX * -2030273587 + width) {
          return inside;
        }
        break;
      case 1:
        if(x <= this.originX * -2030273587 - width || x > this.originX * -2030273587) {
          return inside;
        }
        break;
      case 2:
        if(x < this.originX * -2030273587 - width / 2 || x > width / 2 + this.originX * -2030273587) {
          return inside;
        }
        break;
      default:
      }

      switch(widget.verticalAlign.group * 76870421) {
      case 0:
        if(y < this.originY * -1355835531 - height / 2 || y > this.originY * -1355835531 + height / 2) {
          return inside;
        }
        break;
      case 1:
        if(y <= this.originY * -1355835531 - height || y > this.originY * -1355835531) {
          return inside;
        }
        break;
      case 2:
        if(y < this.originY * -1355835531 || y >= this.originY * -1355835531 + height) {
          return inside;
        }
        break;
      default:
      }

      inside = true;
    }

    return inside;
  }

  public boolean hasSprite(int dummy) {
    return this.getWidgetId((byte)-58) >= 0;
  }

  /**
   * Returns the index of the first cell whose rectangle holds the mouse, or -1. With two rows,
   * cells 0 and 1 fill the first column and cell 2 starts the second. Each column restarts at y =
   * 23 plus the top margin.
   */
  public static int findHoveredCell(int dummy) {
    int mouseX = LoginState.mouse.mouse_x * 245623637;
    int mouseY = LoginState.mouse.mouse_y * -1860114581;
    SceneUtils2 layout = TintBlitter.getGridLayout(1292676218);
    int cellY = 23 + layout.marginY * -1691286163;
    int cellX = LoginState.baseX * 153197531 + layout.marginX * -2079447945;
    int startIndex = layout.rows * LoginState.scrollOffset * -1281674383;
    int row = 0;

    // Cells fill top to bottom, then wrap to the next column
    for(int index = startIndex * -879790659; index < PacketBuffer2.idCounter * -1063384913; ++index) {
      if(mouseX >= cellX && mouseY >= cellY && mouseX < cellX + layout.cellWidth * 1002249247 && mouseY < cellY + layout.cellHeight * -565083689) {
        return index;
      }

      cellY += layout.cellHeight * -565083689 + layout.spacingY * 689734413;
      ++row;
      if(row >= layout.rows * -1281674383) {
        row = 0;
        cellY = 23 + layout.marginY * -1691286163;
        cellX += layout.cellWidth * 1002249247 + layout.spacingX * 767263485;
      }
    }

    return -1;
  }

  public abstract int getWidgetId(byte dummy);

  public abstract int getWidth(int dummy);

  public abstract int getHeight(int dummy);

  public abstract CameraState2 getInfo(int dummy);
}
