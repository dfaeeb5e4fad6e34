/*
 * Checks Model's in-place vertex transforms and Widget.getModel. Each model is built with only
 * vertex arrays set, transformed, then compared coordinate by coordinate, allowing one unit of
 * error where rotations go through the truncated sine tables.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

  private static Model model(int[] x, int[] y, int[] z) {
    Model model = new Model();
    model.vertexCount = x.length;
    // The literals are cloned so a transform cannot change the arrays the assertions compare
    // against.
    model.vertexX = x.clone();
    model.vertexY = y.clone();
    model.vertexZ = z.clone();
    return model;
  }

  @Test
  public void quarterTurnsMoveXIntoZAndBack() {
    Model model = model(new int[] {10, -4}, new int[] {1, 2}, new int[] {3, 7});
    // x takes the old z and z takes the old x negated: (10, 3) becomes (3, -10).
    model.rotateQuarter();
    assertArrayEquals(new int[] {3, 7}, model.vertexX);
    assertArrayEquals(new int[] {-10, 4}, model.vertexZ);
    assertArrayEquals(new int[] {1, 2}, model.vertexY);

    // x takes the old z negated and z takes the old x: (3, -10) goes back to (10, 3).
    model.rotateThreeQuarter();
    assertArrayEquals(new int[] {10, -4}, model.vertexX);
    assertArrayEquals(new int[] {3, 7}, model.vertexZ);
  }

  @Test
  public void tableTurnAboutTheVerticalAxisMatchesTheExactQuarterTurn() {
    Model model = model(new int[] {1000, 0}, new int[] {5, 5}, new int[] {0, 1000});
    // 512 is a quarter of the 2048-unit turn, half of the 1024 taken as a half turn below.
    model.rotateY(512);
    // The tables hold sin and cos times 65536, truncated: a step may come out one unit short.
    assertTrue(Math.abs(model.vertexX[0]) <= 1 && Math.abs(model.vertexZ[0] + 1000) <= 1);
    assertTrue(Math.abs(model.vertexX[1] - 1000) <= 1 && Math.abs(model.vertexZ[1]) <= 1);
    assertArrayEquals(new int[] {5, 5}, model.vertexY);
  }

  @Test
  public void translationShiftsEveryVertexAndDropsTheCachedBox() {
    Model model = model(new int[] {0, 100}, new int[] {0, -50}, new int[] {0, 20});
    // Computing the box leaves extentX set, so the -1 afterwards can only come from translate.
    model.computeBoundsBox(0);
    assertTrue(model.extentX != -1);

    model.translate(7, -3, 11);
    assertArrayEquals(new int[] {7, 107}, model.vertexX);
    assertArrayEquals(new int[] {-3, -53}, model.vertexY);
    assertArrayEquals(new int[] {11, 31}, model.vertexZ);
    assertEquals(-1, model.extentX);
  }

  @Test
  public void halfTurnAboutTheXAxisFlipsYAndZ() {
    Model model = model(new int[] {9}, new int[] {100}, new int[] {40});
    // 1024 is a half turn: y and z change sign while x is untouched.
    model.rotateX(1024);
    assertEquals(9, model.vertexX[0]);
    assertTrue(Math.abs(model.vertexY[0] + 100) <= 1);
    assertTrue(Math.abs(model.vertexZ[0] + 40) <= 1);
  }

  @Test
  public void aModelWidgetIsPosedAtItsAnimationFrame() {
    Widget.modelCache = new LruCache(50, null);
    Widget widget = new Widget();
    widget.tintA = Multipliers.store(1, -2111916503);
    widget.tintB = Multipliers.store(7, -414722041);
    Model model = model(new int[] {0}, new int[] {0}, new int[] {0});
    // The cache key built from tintA 1 and tintB 7: (1 << 16) + 7 = 65543.
    Widget.modelCache.insert(model, (1 << 16) + 7);
    int[] posedAt = {-1};
    // Records the frame and returns the model untouched, so getModel's result is the cached model
    // itself only if this was called.
    Blitter sequence = new Blitter() {
      @Override
      public Model transformWidgetModel(Model unposed, int frame, int dummy) {
        posedAt[0] = frame;
        return unposed;
      }
    };

    assertEquals(model, widget.getModel(sequence, 2, false, null, (byte) 0));
    assertEquals(2, posedAt[0]);
  }
}
