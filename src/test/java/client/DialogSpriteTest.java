/*
 * Places the view centre and the pointer target at the middle of a 64 by 64 raster with the camera
 * level, then calls lookup to build a pick ray. Checks the ray's start, half extent and direction
 * as left in TextEditorBase's statics. canReach is then tried against boxes on the ray, beside it
 * and beyond its far end, all using the ray built by the preceding lookup.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogSpriteTest {

  private TriangleRasterizer rasterizer;

  @Before
  public void pointerAtTheViewCentre() {
    rasterizer = new TriangleRasterizer(new int[64 * 64], 64, 64);
    // Centre and target are both 32 on each axis, so the pointer sits on the centre and the ray
    // has no sideways part.
    rasterizer.centerX = 32 * 390537753;
    rasterizer.centerY = 32 * 1851304335;
    ConfigTable.targetX = 32 * 1069683979;
    ConfigTable.targetY = 32 * -1514419769;
    Camera.cameraPitch = 0;
    Camera.cameraYaw = 0;
  }

  @Test
  public void rayThroughTheCentreRunsStraightAheadFromDepth50To3500() {
    DialogSprite.lookup(rasterizer, 0);

    assertEquals(0, TextEditorBase.startX * -926487949);
    assertEquals(0, TextEditorBase.startY * -649500675);
    // A start of 1775 and a half extent of 1725 put the ray between depth 50 (1775 - 1725) and
    // 3500 (1775 + 1725).
    assertEquals(1775, TextEditorBase.startZ * -923098291);
    assertEquals(0, TextEditorBase.halfExtentX * 218235615);
    assertEquals(1725, TextEditorBase.halfExtentZ * -994349739);
    assertEquals(1725, TextEditorBase.directionZ * 817556097);
  }

  @Test
  public void quarterTurnOfPitchLooksStraightDown() {
    // A pitch of 512, a quarter turn per the test name, swings the ray from depth onto height.
    Camera.cameraPitch = 512;

    DialogSprite.lookup(rasterizer, 0);

    // Heights grow downwards, so the ray runs along +y.
    assertEquals(1775, TextEditorBase.startY * -649500675);
    assertEquals(1725, TextEditorBase.directionY * -1122141973);
    // Looking straight down leaves no depth component.
    assertEquals(0, TextEditorBase.halfExtentZ * -994349739);
  }

  @Test
  public void canReachHitsOnlyTheBoxOnTheRay() {
    DialogSprite.lookup(rasterizer, 0);
    ModelRenderer renderer = new ModelRenderer(rasterizer);
    Model model = new Model();
    model.extentX = 40;
    model.extentY = 40;
    model.extentZ = 40;

    // A box of extent 40 at depth 1000 lies inside the 50 to 3500 span, on the line x = 0.
    assertTrue(TextEditorBase.canReach(model, 0, 0, 1000, renderer, (byte) 0));
    // Moved 300 to the side, the box misses the ray, which runs along x = 0.
    assertFalse(TextEditorBase.canReach(model, 300, 0, 1000, renderer, (byte) 0));
    // Beyond the far end of the ray.
    assertFalse(TextEditorBase.canReach(model, 0, 0, 4000, renderer, (byte) 0));
  }
}
