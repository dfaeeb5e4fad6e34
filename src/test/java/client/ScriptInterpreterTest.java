/*
 * Runs hand-built scripts through the interpreter from start to end. script() fills a
 * ScriptContext and caches it under an id. run() wraps that id and its arguments in a ScriptEvent
 * for ResourceUtil.runScript. Results are read from static fields shared by every run: int results
 * in WorldRenderer.sceneFlags with depth intDepth(), string results in WorldRenderer.sceneTexts
 * with depth stringDepth(). Because that state is static, each assertion checks only what the
 * latest run left. Tests that look at printed reports swap System.out and always put it back in a
 * finally.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs small client scripts, built the way Widget.decodeContainer fills a ScriptContext, through
 * ResourceUtil.runScript as Widget.flushCache hands it an event.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptInterpreterTest {

  /** Builds a script and caches it under id, where AbstractRasterizer.loadSprite finds it. */
  private static ScriptContext script(int id, int intLocals, int intArgs, int[] opcodes, int[] operands,
      String[] strings) {
    ScriptContext script = new ScriptContext();
    script.opcodes = opcodes;
    script.operands = operands;
    // A null strings array becomes an all-null array as long as the opcodes, so every pc still has
    // a string slot.
    script.stringConstants = strings == null ? new String[opcodes.length] : strings;
    // stored with the decoder's multipliers
    script.intLocalCount = intLocals * -1622441413;
    script.stringLocalCount = 0;
    script.intArgCount = intArgs * 1316587841;
    script.stringArgCount = 0;
    // The cache entry under id is what run(id) and the caller's opcode 40 in the call test look
    // up.
    ScriptContext.cache.insert(script, id);
    return script;
  }

  private static void run(int id, Object... args) {
    // Slot 0 holds the script id and the arguments follow in order, so run(9001, 7) builds {9001,
    // 7}.
    Object[] call = new Object[args.length + 1];
    call[0] = id;
    System.arraycopy(args, 0, call, 1, args.length);
    ScriptEvent event = new ScriptEvent();
    event.script = call;
    // The 500000 argument is what the runaway test relies on to end a loop that never returns.
    ResourceUtil.runScript(event, 500000, (byte) -1);
  }

  private static int intDepth() {
    // Read through the field's factor; 1 after a run means exactly one int was left.
    return WorldRenderer.sceneCount * 280841751;
  }

  private static int stringDepth() {
    return ColorFormatter.stringStackSize * -922570605;
  }

  @Test
  public void arithmeticOpsTakeTheirOperandsInPushOrder() {
    // (local0 - 5) * 3, local0 = 7 from the event's argument
    script(9001, 1, 1,
        new int[] {33, 0, 4001, 0, 4002, 21},
        new int[] {0, 5, 0, 3, 0, 0}, null);
    // Local 0 is 7: push 7, push 5, subtract gives 2, push 3, multiply gives 6, and opcode 21
    // returns with 6 alone on the stack.
    run(9001, 7);

    assertEquals(1, intDepth());
    assertEquals(6, WorldRenderer.sceneFlags[0]);
  }

  @Test
  public void conditionalBranchJumpsOnlyWhenTheComparisonHolds() {
    // if (local0 < 10) push 1 else push 0; the jump lands one past pc + operand
    script(9002, 1, 1,
        new int[] {33, 0, 9, 0, 21, 0, 21},
        new int[] {0, 10, 2, 0, 0, 1, 0}, null);

    // With 3 the test 3 < 10 holds, so the branch at pc 2 lands at 2 + 2 + 1 = 5 and pushes 1;
    // with 20 it falls to pc 3, pushes 0 and returns at pc 4.
    run(9002, 3);
    assertEquals(1, intDepth());
    assertEquals(1, WorldRenderer.sceneFlags[0]);

    run(9002, 20);
    assertEquals(1, intDepth());
    assertEquals(0, WorldRenderer.sceneFlags[0]);
  }

  @Test
  public void switchJumpsByTheCaseOffsetAndFallsThroughOnNoMatch() {
    ScriptContext script = script(9003, 1, 1,
        new int[] {33, 60, 0, 21, 0, 21, 0, 21},
        new int[] {0, 0, 100, 0, 111, 0, 222, 0}, null);
    NodeHashTable table = new NodeHashTable(2);
    // The node holds the jump offset and the second argument is the case value: from the switch at
    // pc 1, case 1 lands at pc 4 (push 111), case 2 at pc 6 (push 222), and any other value falls
    // to pc 2 and pushes 100.
    table.insertNode(new IndexedNode(2), 1);
    table.insertNode(new IndexedNode(4), 2);
    // The switch's operand 0 selects this first table.
    script.switchTables = new NodeHashTable[] {table};

    run(9003, 1);
    assertEquals(111, WorldRenderer.sceneFlags[0]);
    run(9003, 2);
    assertEquals(222, WorldRenderer.sceneFlags[0]);
    run(9003, 9);
    assertEquals(100, WorldRenderer.sceneFlags[0]);
    assertEquals(1, intDepth());
  }

  @Test
  public void calledScriptTakesItsArgumentsAndReturnsToTheCaller() {
    // callee 9005: local0 - local1
    script(9005, 2, 2,
        new int[] {33, 33, 4001, 21},
        new int[] {0, 1, 0, 0}, null);
    // caller 9004: (call 9005(4, 9)) + local0, local0 = 100
    script(9004, 1, 1,
        new int[] {0, 0, 40, 33, 4000, 21},
        new int[] {4, 9, 9005, 0, 0, 0}, null);
    // The caller pushes 4 and 9 and calls 9005, which takes them as its locals 0 and 1 and returns
    // 4 - 9 = -5; adding the caller's local 100 gives 95.
    run(9004, 100);

    assertEquals(1, intDepth());
    assertEquals(95, WorldRenderer.sceneFlags[0]);
    // No strings are left, and sceneIds[0] shows 100, the caller's local 0, once the callee has
    // returned.
    assertEquals(0, WorldRenderer.sceneNameCount * -660782769);
    assertEquals(100, WorldRenderer.sceneIds[0]);
  }

  @Test
  public void stringOpsJoinAndAppendOnTheStringStack() {
    // Three string pushes, opcode 37 with operand 3 joins them into "abc", then 42 is pushed as an
    // int and 4100 appends it, leaving one string and an empty int stack.
    script(9006, 0, 0,
        new int[] {3, 3, 3, 37, 0, 4100, 21},
        new int[] {0, 0, 0, 3, 42, 0, 0},
        new String[] {"a", "b", "c", null, null, null, null});
    run(9006);

    assertEquals(1, stringDepth());
    assertEquals("abc42", WorldRenderer.sceneTexts[0]);
    assertEquals(0, intDepth());
  }

  @Test
  public void unknownOpcodeStopsTheRunAndIsReportedNotThrown() {
    // 99 is below 100 and unhandled; 5999 is above and no handler knows it
    script(9007, 0, 0, new int[] {0, 99, 0, 21}, new int[] {1, 0, 2, 0}, null);
    // Neither 99 nor 5999 reaches a handler, so each run stops after its first push of 1 and
    // prints the script id followed by the opcode.
    script(9008, 0, 0, new int[] {0, 5999, 0, 21}, new int[] {1, 0, 2, 0}, null);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      run(9007);
      assertEquals(1, intDepth());
      run(9008);
      assertEquals(1, intDepth());
    } finally {
      System.setOut(out);
    }

    // 1 from the first push; the push of 2 after the bad opcode never ran.
    assertEquals(1, WorldRenderer.sceneFlags[0]);
    assertTrue(printed.toString(), printed.toString().contains("9007 99"));
    assertTrue(printed.toString(), printed.toString().contains("9008 5999"));
  }

  @Test
  public void runawayScriptStopsAtTheOpcodeBudget() {
    // an endless jump to itself
    script(9009, 0, 0, new int[] {6}, new int[] {-1}, null);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      // Opcode 6 with operand -1 lands at pc + -1 + 1, its own pc, so only the opcode budget ends
      // the run; the report names script 9009 and opcode 6.
      run(9009);
    } finally {
      System.setOut(out);
    }

    assertTrue(printed.toString(), printed.toString().contains("9009 6"));
  }

  @Test
  public void sortingTheTargetListKeepsItsEntries() {
    // 3655 sorts the active target's list, as 3639 sorts the friends list
    script(9010, 0, 0, new int[] {3655, 21}, new int[] {0, 0}, null);
    // Two entries go in, so a sort that drops or duplicates one shows in the count below.
    PlayerList target = new PlayerList(EnumType.TYPE_ZERO, null);
    target.create(new LoginDrawer("Bob", EnumType.TYPE_ZERO), 0);
    target.create(new LoginDrawer("Alice", EnumType.TYPE_ZERO), 0);
    // The script finds its list through MapTileData.scene; the finally clears it so later tests
    // never see this list.
    MapTileData.scene = target;
    try {
      run(9010);
    } finally {
      MapTileData.scene = null;
    }

    assertEquals(2, target.getCount(0));
  }
}
