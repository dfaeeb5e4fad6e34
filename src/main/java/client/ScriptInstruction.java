/*
 * Runs two kinds of queued work: execute replays one recorded input event on a TextEditEvent,
 * picking the handler by the opcode of its definition, and the static op methods carry out script
 * opcodes against shared stacks. Integers live in WorldRenderer.sceneFlags with
 * WorldRenderer.sceneCount as counter, strings in WorldRenderer.sceneTexts with
 * ColorFormatter.stringStackSize, and each opcode pops its inputs before pushing one result. Both
 * op methods return 1 when they handled the opcode and 2 otherwise, leaving the stacks untouched
 * in that case. The other statics start Google sign-in, set Client.instanceFlag from the player's
 * tile and refresh the friend status of listed players.
 */
package client;

public class ScriptInstruction {
   /**
    * Only its opcode is read, and it selects the handler in execute.
    */
   public EventType definition;
   /**
    * Which operands a case reads is fixed by execute: opcodes 0, 3, 4, 5 and 7 use only
    * intOperand1, 2 uses the first, third and fourth, 6 the third and fourth, 1 and 8 all four;
    * every case passes longOperand last.
    */
   public int intOperand1;
   public int intOperand2;
   public int intOperand3;
   public int intOperand4;
   public long longOperand;

   /**
    * Opcodes 0 to 8 each call exactly one handler; any other opcode throws IllegalStateException,
    * so definition must be set and its opcode in range. Case 7 narrows the first operand to a
    * char, keeping only its low 16 bits.
    */
   public void execute(TextEditEvent var1, int var2) {
      switch(this.definition.opcode * 499334593) {
      case 0:
         var1.onHoverStart(this.intOperand1 * 105434991, -5413050800728147637L * this.longOperand);
         break;
      case 1:
         var1.onDrag(105434991 * this.intOperand1, this.intOperand2 * 123101259, this.intOperand3 * 2103868697, this.intOperand4 * -1847727511, -5413050800728147637L * this.longOperand);
         break;
      case 2:
         var1.onMove(this.intOperand1 * 105434991, this.intOperand3 * 2103868697, this.intOperand4 * -1847727511, -5413050800728147637L * this.longOperand);
         break;
      case 3:
         var1.onHoverEnd(this.intOperand1 * 105434991, -5413050800728147637L * this.longOperand);
         break;
      case 4:
         var1.onKeyDown(this.intOperand1 * 105434991, -5413050800728147637L * this.longOperand);
         break;
      case 5:
         var1.onKeyUp(this.intOperand1 * 105434991, -5413050800728147637L * this.longOperand);
         break;
      case 6:
         var1.onPress(this.intOperand3 * 2103868697, this.intOperand4 * -1847727511, -5413050800728147637L * this.longOperand);
         break;
      case 7:
         var1.onKeyTyped((char)(this.intOperand1 * 105434991), -5413050800728147637L * this.longOperand);
         break;
      case 8:
         var1.onRelease(105434991 * this.intOperand1, this.intOperand2 * 123101259, this.intOperand3 * 2103868697, this.intOperand4 * -1847727511, -5413050800728147637L * this.longOperand);
         break;
      default:
         IllegalStateException var3 = new IllegalStateException();
         throw var3;
      }

   }

   /**
    * Handles opcodes 2700, 2701, 2702 and 2706. Adding the count step pops one int, read at the
    * new top; subtracting it pushes, written just below the new count. So 2700 pops a widget id
    * and pushes that widget's hashKeyE into the same stack position.
    */
   public static int executeCoreOps(int var0, ScriptContext var1, boolean var2, int var3) {
      int var21;
      if(var0 == 2700) {
         int[] var17 = WorldRenderer.sceneFlags;
         int var18 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
         int var20 = var17[var18];
         Widget var19 = ScaledBlitter2.getDefinition(var20, 1238435584);
         var17 = WorldRenderer.sceneFlags;
         var18 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
         var17[var18] = var19.hashKeyE * 859772699;
         var21 = 1;
      } else if(var0 == 2701) {
         int[] var16 = WorldRenderer.sceneFlags;
         int var5 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
         int var6 = var16[var5];
         Widget var7 = ScaledBlitter2.getDefinition(var6, 1334499323);
         // When hashKeyE reads -1, anchorX is not read and 0 is pushed in its place.
         if(var7.hashKeyE * 859772699 != -1) {
            var16 = WorldRenderer.sceneFlags;
            var5 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
            var16[var5] = var7.anchorX * 1527719475;
         } else {
            var16 = WorldRenderer.sceneFlags;
            var5 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
            var16[var5] = 0;
         }

         var21 = 1;
      } else if(var0 == 2702) {
         int[] var15 = WorldRenderer.sceneFlags;
         int var22 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
         int var23 = var15[var22];
         // The popped value is widened to long and used as the lookup key; 1 is pushed when a node
         // is found, 0 when none is.
         Hook var8 = (Hook)Client.hookCache.findNode((long)var23);
         if(var8 != null) {
            var15 = WorldRenderer.sceneFlags;
            var22 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
            var15[var22] = 1;
         } else {
            var15 = WorldRenderer.sceneFlags;
            var22 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
            var15[var22] = 0;
         }

         var21 = 1;
      } else if(var0 == 2706) {
         // Pops nothing, so the int stack grows by one.
         int[] var14 = WorldRenderer.sceneFlags;
         int var9 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
         var14[var9] = Client.tickCounter * -1031976027;
         var21 = 1;
      } else {
         var21 = 2;
      }

      return var21;
   }

   /**
    * Returns the low var1 bits of var0 in reverse order and drops the rest. Example: var0 6
    * (binary 110), var1 3: the loop yields 0, then 1, then 11, so the result is 3. var1 of zero or
    * less returns 0.
    */
   public static int reverseBits(int var0, int var1, byte var2) {
      int var3;
      for(var3 = 0; var1 > 0; --var1) {
         var3 = var3 << 1 | var0 & 1;
         var0 >>>= 1;
      }

      return var3;
   }

   /**
    * Handles item queries 4200 to 4209 and the search opcodes 4210 to 4212, returning 2 for any
    * other. 4200 to 4202 pop ints and push one string; the rest push their result onto the int
    * stack.
    */
   public static int executeStringOps(int var0, ScriptContext var1, boolean var2, byte var3) {
      int var5 = 0;
      byte var6 = 0;
      int var8;
      if(var0 == 4200) {
         int[] var45 = WorldRenderer.sceneFlags;
         var8 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
         int var9 = var45[var8];
         String[] var10 = WorldRenderer.sceneTexts;
         int var11 = (ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1;
         ItemDefinition var12 = ItemLoader.getItemDefinition(var9, 2128017107);
         String var13 = var12.name;
         var10[var11] = var13;
         var8 = 1;
      } else if(var0 == 4201) {
         // Adding twice the step pops two ints at once: the item id sits at the new top and the
         // option number just above it.
         WorldRenderer.sceneCount += 2126671026;
         int var41 = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
         int var42 = WorldRenderer.sceneFlags[1 + WorldRenderer.sceneCount * 280841751];
         ItemDefinition var43 = ItemLoader.getItemDefinition(var41, 2100610465);
         // Option numbers run 1 to 5; the range checks come first, so option 0 or 6 pushes an
         // empty string without indexing the array, as does an empty option, and the early return
         // still reports 1.
         if(var42 < 1 || var42 > 5 || var43.inventoryOptions[var42 - 1] == null) {
            String[] var44 = WorldRenderer.sceneTexts;
            var44[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
            var8 = 1;
            return var8;
         }

         String[] var39 = WorldRenderer.sceneTexts;
         int var40 = (ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1;
         var39[var40] = var43.inventoryOptions[var42 - 1];
         var8 = 1;
      } else if(var0 == 4202) {
         WorldRenderer.sceneCount += 2126671026;
         int var36 = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
         int var37 = WorldRenderer.sceneFlags[1 + WorldRenderer.sceneCount * 280841751];
         ItemDefinition var38 = ItemLoader.getItemDefinition(var36, 2105044904);
         if(var37 < 1 || var37 > 5 || var38.groundOptions[var37 - 1] == null) {
            String[] var48 = WorldRenderer.sceneTexts;
            var48[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
            var8 = 1;
            return var8;
         }

         String[] var46 = WorldRenderer.sceneTexts;
         int var47 = (ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1;
         var46[var47] = var38.groundOptions[var37 - 1];
         var8 = 1;
      } else if(var0 == 4203) {
         int[] var35 = WorldRenderer.sceneFlags;
         int var34 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
         int var33 = var35[var34];
         var35 = WorldRenderer.sceneFlags;
         var34 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
         var35[var34] = ItemLoader.getItemDefinition(var33, 2117961658).cost * 154813607;
         var8 = 1;
      } else {
         if(var0 == 4204) {
            int[] var32 = WorldRenderer.sceneFlags;
            int var31 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
            int var30 = var32[var31];
            var32 = WorldRenderer.sceneFlags;
            var31 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
            // Only a stackable value of exactly 1 pushes 1; every other value pushes 0.
            boolean var29 = -1703781735 * ItemLoader.getItemDefinition(var30, 2126527204).stackable == 1;
            var32[var31] = var29?1:var6;
            var8 = 1;
         } else if(var0 == 4205) {
            int[] var26 = WorldRenderer.sceneFlags;
            int var20 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
            int var21 = var26[var20];
            ItemDefinition var22 = ItemLoader.getItemDefinition(var21, 2086125666);
            // extra97 is pushed only when extra98 reads -1 and the template is non-negative;
            // otherwise the input id is pushed unchanged.
            if(var22.extra98 * 1493157035 == -1 && var22.extra97 * 170284647 >= 0) {
               var26 = WorldRenderer.sceneFlags;
               var20 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
               var26[var20] = var22.extra97 * 170284647;
            } else {
               var26 = WorldRenderer.sceneFlags;
               var20 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
               var26[var20] = var21;
            }

            var8 = 1;
         } else if(var0 == 4206) {
            int[] var19 = WorldRenderer.sceneFlags;
            int var18 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
            int var17 = var19[var18];
            var5 = var17;
            ItemDefinition var7 = ItemLoader.getItemDefinition(var17, 2105615896);
            // The template is pushed only when both extra98 and extra97 are non-negative;
            // otherwise the input id is returned.
            if(var7.extra98 * 1493157035 >= 0 && var7.extra97 * 170284647 >= 0) {
               var19 = WorldRenderer.sceneFlags;
               var18 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
               var19[var18] = var7.extra97 * 170284647;
            } else {
               var19 = WorldRenderer.sceneFlags;
               var18 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
               var19[var18] = var5;
            }

            var8 = 1;
         } else if(var0 == 4207) {
            int[] var16 = WorldRenderer.sceneFlags;
            int var15 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
            int var14 = var16[var15];
            var16 = WorldRenderer.sceneFlags;
            var15 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
            var16[var15] = ItemLoader.getItemDefinition(var14, 2089145421).membersOnly?1:0;
            var8 = 1;
         } else if(var0 == 4208) {
            int[] var13 = WorldRenderer.sceneFlags;
            int var12 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
            int var10 = var13[var12];
            var5 = var10;
            ItemDefinition var11 = ItemLoader.getItemDefinition(var10, 2092843586);
            // Works like 4205 on the placeholder fields: template -1 with placeholderId 500 pushes
            // 500, while template 3 or a negative placeholderId pushes the input id back.
            if(var11.placeholderTemplateId * 1459188783 == -1 && var11.placeholderId * -1306188453 >= 0) {
               var13 = WorldRenderer.sceneFlags;
               var12 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
               var13[var12] = var11.placeholderId * -1306188453;
            } else {
               var13 = WorldRenderer.sceneFlags;
               var12 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
               var13[var12] = var5;
            }

            var8 = 1;
         } else if(var0 == 4209) {
            int[] var24 = WorldRenderer.sceneFlags;
            var8 = (WorldRenderer.sceneCount += 1063335513) * 280841751;
            int var25 = var24[var8];
            ItemDefinition var27 = ItemLoader.getItemDefinition(var25, 2132367694);
            // Works like 4206: placeholderId is pushed only when it and placeholderTemplateId are
            // both non-negative, otherwise the input id.
            if(var27.placeholderTemplateId * 1459188783 >= 0 && var27.placeholderId * -1306188453 >= 0) {
               var24 = WorldRenderer.sceneFlags;
               var8 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
               var24[var8] = var27.placeholderId * -1306188453;
            } else {
               var24 = WorldRenderer.sceneFlags;
               var8 = (WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1;
               var24[var8] = var25;
            }

            var8 = 1;
         } else if(var0 == 4210) {
            String[] var49 = WorldRenderer.sceneTexts;
            // Pops the search text from the string stack and a flag from the int stack, where only
            // 1 counts as true; after the search runs, ConfigEntry.configCount is pushed.
            String var47 = var49[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
            int[] var46 = WorldRenderer.sceneFlags;
            RenderWorker.searchExchangeItems(var47, var46[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1, -1181973097);
            var46 = WorldRenderer.sceneFlags;
            var46[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = ConfigEntry.configCount * -338860981;
            var8 = 1;
         } else if(var0 == 4211) {
            // Hands out one entry per call: while the position in CollisionMap.lastInstanceCount
            // is below configCount, pushes the searchChars entry at that position as 0 to 65535
            // and moves the position on by one; past the last entry, or with no searchChars, it
            // pushes -1.
            if(SearchState.searchChars != null && 1803014637 * CollisionMap.lastInstanceCount < -338860981 * ConfigEntry.configCount) {
               int[] var50 = WorldRenderer.sceneFlags;
               int var51 = WorldRenderer.sceneCount -= 1063335513;
               short[] var52 = SearchState.searchChars;
               int var53 = CollisionMap.lastInstanceCount -= 417647643;
               var50[280841751 * var51 - 1] = var52[1803014637 * var53 - 1] & 0xffff;
            } else {
               int[] var54 = WorldRenderer.sceneFlags;
               var54[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = -1;
            }

            var8 = 1;
         } else if(var0 == 4212) {
            // Resets the position, so the next 4211 starts again from the first entry.
            var8 = 0;
            CollisionMap.lastInstanceCount = var8;
            var8 = 1;
         } else {
            var8 = 2;
         }
      }

      return var8;
   }

   /**
    * Sends an event tag through the platform, moves the login screen state and shows a connecting
    * message. With a banner ad object from the platform, it clears the icon model before closing
    * that object and asking it for sign-in status; without one, it installs a new
    * PathFinder(false, 2) as the icon model at once.
    */
   public static void connectToGoogle(int var0) {
      Client.engine.getPlatform((byte) 1).sendUrlEvent("cgs2K0", 659256709);
      LoginState.screen = 1418023769;
      ErrorDialog.show("Connecting to Google...", "", "", (short)-31022);
      BannerAd var1 = Client.engine.getPlatform((byte) 1).getBannerAd(-114746224);
      if(var1 != null) {
         LoginLogoSprite.loginSession.setIconModel((PathFinder)null, -295917516);
         var1.close((byte)1);
         // The platform's sign-in service is asked; its answer sets the icon model (BannerAd.tick).
         var1.setStatus("cgs2K0", (byte)0);
      } else {
         OverlayState var2 = LoginLogoSprite.loginSession;
         PathFinder var3 = new PathFinder(false, 2);
         var2.setIconModel(var3, -512274772);
      }

   }

   public static void updateInstanceFlag(int var0) {
      Client.instanceFlag = 0;
      // Tile coordinates: the region base plus the exact position shifted right by 7, which
      // divides it by 128.
      int var1 = 1350367659 * Settings.baseX + (-1124178931 * Viewport.sharedWidget.exactMoveX >> 7);
      int var2 = -650885325 * CollisionMasks.baseY + (Viewport.sharedWidget.exactMoveStartCycle * 1393210365 >> 7);
      // Two rectangles set the flag. The third check clears it when the flag reads 1 and the tile
      // lies in x 3139 to 3199, y 3008 to 3062; this overlaps the first rectangle at x 3139 to
      // 3156, y 3056 to 3062.
      if(var1 >= 3053 && var1 <= 3156 && var2 >= 3056 && var2 <= 3136) {
         Client.instanceFlag = 1951518173;
      }

      if(var1 >= 3072 && var1 <= 3118 && var2 >= 9492 && var2 <= 9535) {
         Client.instanceFlag = 1951518173;
      }

      if(1324020341 * Client.instanceFlag == 1 && var1 >= 3139 && var1 <= 3199 && var2 >= 3008 && var2 <= 3062) {
         Client.instanceFlag = 0;
      }

   }

   public static void updateEntities(byte var0) {
      // Walks the first count entries of CheckboxOnSprite.indices, each an index into
      // Client.players, and resets that player's friend status.
      for(int var1 = 0; var1 < CheckboxOnSprite.count * -923415063; ++var1) {
         Client.players[CheckboxOnSprite.indices[var1]].resetFriendStatus((byte)-49);
      }

   }
}
