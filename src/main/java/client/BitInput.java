/*
 * Tracks one archive's index and its pages across a local store, an optional extraStore for the
 * index, and network requests made through ChatboxManager.queueRequest. setExpectedCrc starts
 * loading the index. The index reaches onPageData from extraStore, or arrives through storePage
 * with isIndex set, and is checked against expectedCrc and expectedVersion. applyPageData and
 * initPageTracking then rebuild pageValid and enqueue a store read for each page with a positive
 * pageRequests count. Page bytes come back through onPageData, where their CRC and trailing
 * version decide whether the page is marked valid or fetched again. A static interpreter,
 * evaluateExpression, computes values from widget instruction lists.
 */
package client;

import java.util.zip.CRC32;

public class BitInput extends Archive2 {
   /**
    * One flag per page, sized from pages in initPageTracking; true once a page's bytes passed the
    * CRC and version checks or were written to store by storePage.
    */
   volatile boolean[] pageValid;


   /**
    * Held multiplied by -885813829; every use multiplies it by -1403637901 before passing it on.
    */
   public int archiveId;
   /**
    * Set when there is no store, when the last-page check in initPageTracking matches, or when the
    * last enqueued page arrives non-urgently; once set, further index data throws and isFailed
    * returns true.
    */
   volatile boolean complete = false;
   public RequestHandler store;
   /**
    * When true, a page that fails its checks is re-requested even when it arrived non-urgently.
    */
   public boolean fetchMissing = false;
   /**
    * Static and shared by every instance, so it is reset before each checksum.
    */
   public static CRC32 crc = new CRC32();
   /**
    * Source and sink for the index data; when null, the index is fetched through queueRequest
    * instead.
    */
   public RequestHandler extraStore;
   public static BitInput lastInstance;
   // Last page handed to the store for loading, kept in encoded form
   public int lastRequestedPage = -568445225;
   /**
    * Held encoded; compared only after multiplying by 851332411, as expectedVersion is by
    * -1563546461.
    */
   public int expectedCrc;
   public int expectedVersion;

   public BitInput(RequestHandler store, RequestHandler extraStore, int archiveId, boolean firstOption, boolean secondOption, boolean fetchMissing) {
      super(firstOption, secondOption);
      this.store = store;
      this.extraStore = extraStore;
      this.archiveId = archiveId * -885813829;
      this.fetchMissing = fetchMissing;
      AreaDefinition.storeScript(this, this.archiveId * -1403637901, -480711349);
   }

   @Override
   public void requestPage(int page, short dummy) {
      // Falls back to the network whenever the page cannot be served from store: there is no
      // store, tracking is not yet set up, or the page is invalid; the request carries the page's
      // expected CRC.
      if(this.store == null || this.pageValid == null || !this.pageValid[page]) {
         ChatboxManager.queueRequest(this, -1403637901 * this.archiveId, page, this.pageCrcs[page], (byte)2, true, (byte)48);
      } else {
         Rasterizer.loadIntoSink(page, this.store, this, 1448979398);
      }

   }

   @Override
   public void removePage(int page, int dummy) {
      ViewportRenderer.removeCachedEntry(-1403637901 * this.archiveId, page, 1538243878);
   }

   @Override
   public int getPageProgress(int page, int dummy) {
      // A page counts as 100 once it is decoded into pages or marked valid; otherwise its progress
      // comes from SearchState for this archive and page.
      return this.pages[page] == null && !this.pageValid[page]?SearchState.lookupProgress(this.archiveId * -1403637901, page, (byte)-83):100;
   }

   /**
    * Caps the result at 99 until complete is set; before pages exists, it uses the progress of the
    * index request in group 255, also capped.
    */
   public int getProgress(int dummy) {
      int progress = 100;
      if(!this.complete) {
         if(this.pages != null) {
            progress = 99;
         } else {
            progress = SearchState.lookupProgress(255, this.archiveId * -1403637901, (byte)29);
            if(progress >= 100) {
               progress = 99;
            }
         }
      }

      return progress;
   }

   /**
    * Data from extraStore is the index; anything else is page bytes. A failed check re-queues the
    * request rather than throwing, except for an unknown index format or index data arriving after
    * complete is set.
    */
   public void onPageData(RequestHandler source, int page, byte[] data, boolean urgent, byte dummy) {
      if(this.extraStore == source) {
         RuntimeException error;
         if(this.complete) {
            error = new RuntimeException();
            throw error;
         }

         if(data == null) {
            // Missing index: request it again from group 255 with the expected CRC.
            ChatboxManager.queueRequest(this, 255, -1403637901 * this.archiveId, 851332411 * this.expectedCrc, (byte)0, true, (byte)43);
         } else {
            crc.reset();
            // Unlike page data, the index checksum covers every byte.
            crc.update(data, 0, data.length);
            int value = (int)crc.getValue();
            if(value != 851332411 * this.expectedCrc) {
               ChatboxManager.queueRequest(this, 255, -1403637901 * this.archiveId, 851332411 * this.expectedCrc, (byte)0, true, (byte)7);
            } else {
               Buffer buffer = new Buffer(DefaultHolder.decompress(data, -1990405291));
               value = buffer.readFormat(-1677854740);
               // Only formats 5 and 6 are accepted; the exception message carries the format,
               // archive id and page.
               if(value != 5 && value != 6) {
                  error = new RuntimeException(value + "," + -1403637901 * this.archiveId + "," + page);
                  throw error;
               }

               int version = 0;
               // Format 5 carries no version, so it is compared as 0.
               if(value >= 6) {
                  version = buffer.readVersion(-123425399);
               }

               if(version != -1563546461 * this.expectedVersion) {
                  ChatboxManager.queueRequest(this, 255, -1403637901 * this.archiveId, 851332411 * this.expectedCrc, (byte)0, true, (byte)113);
               } else {
                  // initPageTracking sizes pageValid from pages, so it follows applyPageData.
                  this.applyPageData(data, (byte)127);
                  this.initPageTracking(1587742985);
               }
            }
         }
      } else {
         // complete is set as soon as the last enqueued page arrives non-urgently, before its
         // bytes are checked, so a failed check below does not clear it.
         if(!urgent && page == this.lastRequestedPage * 1299505945) {
            this.complete = true;
         }

         // The final two bytes are the version trailer; null data or data of two bytes or fewer is
         // treated as missing.
         if(data != null && data.length > 2) {
            // The last two bytes of a stored page hold its version
            crc.reset();
            crc.update(data, 0, data.length - 2);
            int checksum = (int)crc.getValue();
            byte low = data[data.length - 1];
            byte high = data[data.length - 2];
            // The version is read high byte first: trailer bytes 0x01, 0x2C give 1*256 + 44 = 300,
            // which must equal pageVersions[page], the value storePage writes there.
            if(checksum != this.pageCrcs[page] || (low & 255) + ((high & 255) << 8) != this.pageVersions[page]) {
               this.pageValid[page] = false;
               // Re-requested only for urgent arrivals or when fetchMissing is set; otherwise the
               // page stays invalid until requestPage asks for it again.
               if(this.fetchMissing || urgent) {
                  ChatboxManager.queueRequest(this, -1403637901 * this.archiveId, page, this.pageCrcs[page], (byte)2, urgent, (byte)57);
               }

               return;
            }

            this.pageValid[page] = true;
            // Only urgent arrivals are decoded into memory; other arrivals are just marked valid,
            // so later requests read them from store.
            if(urgent) {
               this.pages[page] = ComponentTemplate.decodeArchive(data, false, (short)503);
            }
         } else {
            this.pageValid[page] = false;
            if(this.fetchMissing || urgent) {
               ChatboxManager.queueRequest(this, -1403637901 * this.archiveId, page, this.pageCrcs[page], (byte)2, urgent, (byte)80);
            }
         }
      }

   }

   /**
    * Clears every flag, then, when a store exists, enqueues a store read for each page with a
    * positive pageRequests count and records the highest such index, encoded, in
    * lastRequestedPage.
    */
   public void initPageTracking(int dummy) {
      this.pageValid = new boolean[this.pages.length];

      for(int i = 0; i < this.pageValid.length; ++i) {
         this.pageValid[i] = false;
      }

      // Without a local store, the archive is marked complete at once.
      if(this.store == null) {
         this.complete = true;
      } else {
         this.lastRequestedPage = -568445225;

         for(int i = 0; i < this.pageValid.length; ++i) {
            if(this.pageRequests[i] > 0) {
               ModelDefinitionNode.enqueueEvent(i, this.store, this, 1801531172);
               this.lastRequestedPage = i * 568445225;
            }
         }

         // When the decoded field equals -1, complete is set here rather than by onPageData.
         if(this.lastRequestedPage * 1299505945 == -1) {
            this.complete = true;
         }

      }
   }

   public boolean isPageReady(int page, int dummy) {
      return this.pageValid[page];
   }

   /**
    * Stores the index CRC and version encoded, then starts loading the index: from extraStore when
    * one is present, otherwise as a network request for group 255 keyed by the archive id.
    */
   public void setExpectedCrc(int expected, int version, int dummy) {
      this.expectedCrc = -66124813 * expected;
      this.expectedVersion = 109045515 * version;
      if(this.extraStore != null) {
         Rasterizer.loadIntoSink(this.archiveId * -1403637901, this.extraStore, this, 1033454986);
      } else {
         ChatboxManager.queueRequest(this, 255, -1403637901 * this.archiveId, this.expectedCrc * 851332411, (byte)0, true, (byte)20);
      }

   }

   /**
    * Averages progress over requested pages only: with three requested pages at 100, 50 and 0,
    * total is 300 and loaded is 150, giving 50; with no requested pages it gives 100.
    */
   public int getCompletionPercent(short dummy) {
      int total = 0;
      int loaded = 0;

      int i;
      for(i = 0; i < this.pages.length; ++i) {
         if(this.pageRequests[i] > 0) {
            total += 100;
            loaded += this.getPageProgress(i, -578798000);
         }
      }

      if(total == 0) {
         i = 100;
      } else {
         i = loaded * 100 / total;
      }

      return i;
   }

   /**
    * With isIndex set, the bytes are treated as the index: they are copied to extraStore when
    * present, then applied; otherwise they are one page's bytes, written to store.
    */
   public void storePage(int page, byte[] data, boolean isIndex, boolean keepPage, int dummy) {
      RuntimeException error;
      if(isIndex) {
         if(this.complete) {
            error = new RuntimeException();
            throw error;
         }

         if(this.extraStore != null) {
            RequestDefinition.sendRequest(-1403637901 * this.archiveId, data, this.extraStore, -1008297371);
         }

         this.applyPageData(data, (byte)113);
         this.initPageTracking(1704073767);
      } else {
         // Overwrites the last two bytes with the page version, high byte first, so callers must
         // leave two trailing bytes for it; onPageData reads them back.
         data[data.length - 2] = (byte)(this.pageVersions[page] >> 8);
         data[data.length - 1] = (byte)this.pageVersions[page];
         // pageValid is set only when the bytes were written to store, and it must already have
         // been allocated by initPageTracking.
         if(this.store != null) {
            RequestDefinition.sendRequest(page, data, this.store, 2064157023);
            this.pageValid[page] = true;
         }

         if(keepPage) {
            this.pages[page] = ComponentTemplate.decodeArchive(data, false, (short)503);
         }
      }

   }

   public boolean hasPageData(int page, int dummy) {
      int[] result = this.findPageData(page, (byte)-99);
      return result != null;
   }

   /**
    * Returns complete, the same flag that makes further index data throw.
    */
   public boolean isFailed(int dummy) {
      return this.complete;
   }

   /**
    * Runs the instruction list at index in widget.vertexGroups. It returns -2 when there is no
    * such list, -1 when any step throws (such as an index outside an array or a null reference),
    * and otherwise the total reached at opcode 0.
    */
   public static int evaluateExpression(Widget widget, int index, int dummy) {
      if(widget.vertexGroups != null && index < widget.vertexGroups.length) {
         try {
            int[] instructions = widget.vertexGroups[index];
            int total = 0;
            int pc = 0;
            byte operator = 0;

            // Each instruction yields an operand that is folded into the total with the pending operator
            while(true) {
               int operand = 0;
               byte nextOperator = 0;
               int opcode = instructions[pc++];
               // Opcode 0 ends the program; a list without one runs off its end and yields -1.
               if(opcode == 0) {
                  return total;
               }

               if(opcode == 1) {
                  operand = Client.baseLevels[instructions[pc++]];
               }

               if(opcode == 2) {
                  operand = Client.boostedLevels[instructions[pc++]];
               }

               if(opcode == 3) {
                  operand = Client.experience[instructions[pc++]];
               }

               // Reads a widget id from two words (high << 16 plus low) and an item id, then sums
               // vertexY over every slot whose vertexX equals itemId + 1; members-only items count
               // only on members worlds.
               if(opcode == 4) {
                  int high = instructions[pc++];
                  int low = instructions[pc++];
                  Widget target = ScaledBlitter2.getDefinition(low + (high << 16), 862105361);
                  int itemId = instructions[pc++];
                  if(itemId != -1 && (!ItemLoader.getItemDefinition(itemId, 2141474400).membersOnly || Client.isMembersWorld)) {
                     for(int i = 0; i < target.vertexX.length; ++i) {
                        if(itemId + 1 == target.vertexX[i]) {
                           operand += target.vertexY[i];
                        }
                     }
                  }
               }

               if(opcode == 5) {
                  operand = SideIconsSprite.intBufferB[instructions[pc++]];
               }

               if(opcode == 6) {
                  // Indexes experienceTable by the boosted level minus one, so a boosted level of
                  // 0 throws and yields -1.
                  operand = SpinnerSprite.experienceTable[Client.boostedLevels[instructions[pc++]] - 1];
               }

               if(opcode == 7) {
                  operand = SideIconsSprite.intBufferB[instructions[pc++]] * 100 / 46875;
               }

               if(opcode == 8) {
                  operand = Viewport.sharedWidget.skill * 2143014171;
               }

               if(opcode == 9) {
                  // Sums the boosted levels of the first 25 entries whose flag is set.
                  for(int i = 0; i < 25; ++i) {
                     if(SpinnerSprite.flag[i]) {
                        operand += Client.boostedLevels[i];
                     }
                  }
               }

               // Same lookup as opcode 4, but any matching slot yields 999999999 instead of a sum.
               if(opcode == 10) {
                  int high = instructions[pc++];
                  int low = instructions[pc++];
                  Widget target = ScaledBlitter2.getDefinition(low + (high << 16), 913507775);
                  int itemId = instructions[pc++];
                  if(itemId != -1 && (!ItemLoader.getItemDefinition(itemId, 2145123217).membersOnly || Client.isMembersWorld)) {
                     for(int i = 0; i < target.vertexX.length; ++i) {
                        if(itemId + 1 == target.vertexX[i]) {
                           operand = 999999999;
                           break;
                        }
                     }
                  }
               }

               if(opcode == 11) {
                  operand = Client.runEnergy * -1593470793;
               }

               if(opcode == 12) {
                  operand = Client.specialEnergy * -2117598725;
               }

               if(opcode == 13) {
                  int bits = SideIconsSprite.intBufferB[instructions[pc++]];
                  int bit = instructions[pc++];
                  // Tests one bit: with bits 0b1010 and bit 3, the operand is 1.
                  operand = (bits & 1 << bit) != 0 ? 1 : 0;
               }

               if(opcode == 14) {
                  operand = ScrollSprite.resolveIndex(instructions[pc++], 1991389903);
               }

               // Opcodes 15 to 17 set the operator (subtract, divide, multiply) for the next
               // operand and leave the total unchanged on this step.
               if(opcode == 15) {
                  nextOperator = 1;
               }

               if(opcode == 16) {
                  nextOperator = 2;
               }

               if(opcode == 17) {
                  nextOperator = 3;
               }

               if(opcode == 18) {
                  operand = Settings.baseX * 1350367659 + (Viewport.sharedWidget.exactMoveX * -1124178931 >> 7);
               }

               if(opcode == 19) {
                  operand = (Viewport.sharedWidget.exactMoveStartCycle * 1393210365 >> 7) + CollisionMasks.baseY * -650885325;
               }

               if(opcode == 20) {
                  operand = instructions[pc++];
               }

               // An operator applies to the next operand only, then reverts to addition: [20, 7,
               // 16, 20, 2, 0] gives 7, then 7 / 2 = 3. Division by zero is skipped, leaving the
               // total as it was.
               if(nextOperator == 0) {
                  if(operator == 0) {
                     total += operand;
                  }

                  if(operator == 1) {
                     total -= operand;
                  }

                  if(operator == 2 && operand != 0) {
                     total /= operand;
                  }

                  if(operator == 3) {
                     total *= operand;
                  }

                  operator = 0;
               } else {
                  operator = nextOperator;
               }
            }
         } catch (Exception ex) {
            return -1;
         }
      } else {
         return -2;
      }
   }
}
