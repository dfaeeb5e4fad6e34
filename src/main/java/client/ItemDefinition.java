/*
 * Holds one item's decoded definition and builds its models. decodeAll passes opcode-tagged values
 * from a Buffer into decode until it reads a zero opcode, filling fields whose ints are stored
 * multiplied by a constant and multiplied again by another on every read. The placeholder, bought
 * and noted init methods then merge a template's look with another item's identity. The model
 * getters load ModelData from the shared static modelIndex, apply resize, recolour and retexture,
 * and for stacks first switch to a count variant; inventory models are also lit and kept in
 * modelCache, keyed by item id. Two static helpers, separate from the item logic, check whether a
 * map region's object models are ready and fill a blurred noise image.
 */
package client;

import com.battlescape.oldscape.android.R;

public class ItemDefinition extends HashNode {

   /**
    * Model and id fields hold their value only in multiplied form: read them through the same
    * multiplier the methods use, and compare only that product with -1 or 128.
    */
   public int maleModel1 = -679689091;
   public int maleOffset = 0;
   public int maleHeadModel2 = 285135337;
   public boolean tradeable = false;
   public short[] recolorFrom;
   public int extra97 = -718169431;
   public short[] recolorTo;
   public int[] countObj;
   public int femaleHeadModel1 = -1698714061;
   public int femaleOffset = 0;
   public int femaleModel3 = 857372651;
   public int placeholderTemplateId = 1020505393;
   /**
    * Ground options start with only slot 4 set, to the drop label; getTakeOptionIndex falls back
    * to that slot.
    */
   public String[] groundOptions = new String[] {null, null, null, null, Labels.drop};
   public int takeOptionIndex = 1992979534;
   public int id;
   public int maleHeadModel1 = -1503314793;
   public int maleModel2 = -1337769925;
   public int contrast = 0;
   public int placeholderId = -1969128147;
   public int teamCape = 0;
   public int zoom2d = 1064115184;
   public int[] countCo;
   public int xan2d = 0;
   public int yan2d = 0;
   public int zan2d = 0;
   public int offsetX2d = 0;
   public int offsetY2d = 0;
   public int stackable = 0;
   public int cost = -138992873;
   public int maleModel3 = 1754979243;
   public boolean membersOnly = false;
   /**
    * Inventory options have five slots, filled by opcodes 30 to 34; slot 2 starts with the default
    * label.
    */
   public String[] inventoryOptions = new String[] {null, null, Labels.defaultInventoryOption, null, null};
   public int category;
   public int femaleModel2 = 305097003;
   public int extra98 = -709760515;
   public int weight;
   public int wearPos3;
   public int femaleModel1 = -1745762297;
   public int wearPos1;
   public int wearPos2;
   public int femaleHeadModel2 = -754552763;
   public short[] textureFrom;
   public short[] textureTo;
   public int resizeX = 240405120;
   public NodeHashTable params;
   public int resizeY = 1648988800;
   public int resizeZ = 469125504;
   public int ambient = 0;
   /**
    * All model lookups in this class read from this one shared archive, so it must be set before
    * any model getter or readiness check runs.
    */
   public static Archive2 modelIndex;
   public int boughtTemplateId = 539071093;
   public int boughtId = 1380336805;
   public static Archive2 spriteIndex;
   public static LruCache smallModelCache = new LruCache(64, (String)null);
   /**
    * Only this cache is used here: getInventoryModel stores up to 50 built inventory models under
    * their item id.
    */
   public static LruCache modelCache = new LruCache(50, (String)null);
   public static LruCache largeModelCache = new LruCache(200, (String)null);
   public static final RenderContext sentinel = new RenderContext();
   public String name = Labels.nullText;
   public int modelId;

   ItemDefinition() {
   }

   /**
    * Reports whether every worn-model id set for the chosen sex has loaded. When the first id is
    * -1 there is nothing to wear, so it returns true. Otherwise it calls tryLoadFile for each id
    * that is present, without stopping at the first failure, and returns false if any of them
    * failed. It checks the same ids that getWearModel loads.
    */
   public boolean isWearModelReady(boolean female, int dummy) {
      int model1 = this.maleModel1 * -581817557;
      int model2 = this.maleModel2 * -1420138739;
      int model3 = this.maleModel3 * -248071939;
      if(female) {
         model1 = this.femaleModel1 * 1552472649;
         model2 = this.femaleModel2 * 1120793213;
         model3 = this.femaleModel3 * 197003069;
      }

      if(model1 == -1) {
         return true;
      } else {
         boolean ready = modelIndex.tryLoadFile(model1, 0, (byte)-95);
         if(model2 != -1 && !modelIndex.tryLoadFile(model2, 0, (byte)60)) {
            ready = false;
         }

         if(model3 != -1) {
            boolean thirdReady = modelIndex.tryLoadFile(model3, 0, (byte)-43);
            if(!thirdReady) {
               ready = false;
            }
         }

         return ready;
      }
   }

   public String getStringParam(int key, String defaultValue, int dummy) {
      return AbstractRasterizer.getStringParam(this.params, key, defaultValue, (byte)127);
   }

   /**
    * Returns the lit inventory model for a stack of count items. For stacks above 1 it may hand
    * off to a count variant, which is asked for count 1 so its own variants are skipped. If
    * modelId's data has not loaded yet it returns null and caches nothing, so a later call tries
    * again.
    */
   public Model getInventoryModel(int count, int dummy) {
      if(this.countCo != null && count > 1) {
         int variantId = -1;

         // All ten slots are scanned, so the last slot whose nonzero threshold is at most count
         // wins. With thresholds {2, 5, 0, ...}, count 7 picks slot 1 and count 3 picks slot 0.
         for(int i = 0; i < 10; ++i) {
            if(count >= this.countObj[i] && this.countObj[i] != 0) {
               variantId = this.countCo[i];
            }
         }

         if(variantId != -1) {
            return ItemLoader.getItemDefinition(variantId, 2112490117).getInventoryModel(1, -2142481078);
         }
      }

      // The cache is keyed by this item's id, not by modelId, so two items that share a model
      // still get separate entries.
      Model model = (Model)modelCache.get(this.id * 114794149);
      if(model != null) {
         return model;
      } else {
         ModelData data = ModelData.tryLoad(modelIndex, this.modelId * -1867718859, 0);
         if(data == null) {
            return null;
         } else {
            // Scaling is skipped when all three axes read 128, so an item that sets no size is not
            // scaled.
            if(this.resizeX * 1928651453 != 128 || this.resizeY * 1365856429 != 128 || this.resizeZ * 362418587 != 128) {
               data.resize(this.resizeX * 1928651453, this.resizeY * 1365856429, this.resizeZ * 362418587);
            }

            if(this.recolorFrom != null) {
               for(int i = 0; i < this.recolorFrom.length; ++i) {
                  data.recolor(this.recolorFrom[i], this.recolorTo[i]);
               }
            }

            if(this.textureFrom != null) {
               for(int i = 0; i < this.textureFrom.length; ++i) {
                  data.retexture(this.textureFrom[i], this.textureTo[i]);
               }
            }

            // Lighting is the ambient value plus 64 and the contrast plus 768, with the light
            // direction fixed at (-50, -10, -50). The built model is flagged as an item model
            // before it is cached.
            model = data.toModel(this.ambient * 896886145 + 64, 768 + 1156754887 * this.contrast, -50, -10, -50);
            model.isItemModel = true;
            modelCache.put(model, this.id * 114794149);
            return model;
         }
      }
   }

   public int getTakeOptionIndex(int dummy) {
      // A decoded index of -1, or missing ground options, gives -1. An index of zero or more is
      // returned only when that ground slot holds text, and otherwise gives -1. Any other negative
      // index gives 4 if slot 4 reads the drop label (ignoring case), else -1, so with the
      // defaults it gives 4.
      return this.takeOptionIndex * -826185111 != -1 && this.groundOptions != null ? (this.takeOptionIndex * -826185111 >= 0 ? (this.groundOptions[this.takeOptionIndex * -826185111] != null ? this.takeOptionIndex * -826185111 : -1) : (Labels.drop.equalsIgnoreCase(this.groundOptions[4]) ? 4 : -1)) : -1;
   }

   /**
    * Opcodes are applied in stream order, so an opcode that appears twice keeps its last value.
    * Reading stops at opcode 0, which leaves the buffer positioned just after the terminator.
    */
   public void decodeAll(Buffer buffer, int dummy) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-1733914086);
         if(opcode == 0) {
            return;
         }

         this.decode(buffer, opcode, (byte)0);
      }
   }

   /**
    * Builds the same recoloured, retextured and resized data as getInventoryModel, including the
    * count-variant switch, but without lighting or caching. Each call loads the data again, and it
    * returns null while modelId's data is not available.
    */
   public ModelData getModelData(int count, byte dummy) {
      if(this.countCo != null && count > 1) {
         int variantId = -1;

         for(int i = 0; i < 10; ++i) {
            if(count >= this.countObj[i] && this.countObj[i] != 0) {
               variantId = this.countCo[i];
            }
         }

         if(variantId != -1) {
            return ItemLoader.getItemDefinition(variantId, 2109580374).getModelData(1, (byte)86);
         }
      }

      ModelData data = ModelData.tryLoad(modelIndex, this.modelId * -1867718859, 0);
      if(data == null) {
         return null;
      } else {
         if(this.resizeX * 1928651453 != 128 || this.resizeY * 1365856429 != 128 || this.resizeZ * 362418587 != 128) {
            data.resize(this.resizeX * 1928651453, this.resizeY * 1365856429, this.resizeZ * 362418587);
         }

         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               data.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         if(this.textureFrom != null) {
            for(int i = 0; i < this.textureFrom.length; ++i) {
               data.retexture(this.textureFrom[i], this.textureTo[i]);
            }
         }

         return data;
      }
   }

   /**
    * Handles one opcode whose tag the caller has already read. Flag opcodes such as 11, 16 and 65
    * carry no payload; every other listed opcode reads its own value from the buffer.
    */
   public void decode(Buffer buffer, int opcode, byte dummy) {
      if(opcode == 1) {
         this.modelId = buffer.readShort((byte)19) * 281262877;
      } else if(opcode == 2) {
         this.name = buffer.readString(-820755116);
      } else if(opcode == 4) {
         this.zoom2d = buffer.readShort((byte)19) * -813364245;
      } else if(opcode == 5) {
         this.xan2d = buffer.readShort((byte)19) * -1317360559;
      } else if(opcode == 6) {
         this.yan2d = buffer.readShort((byte)19) * 108719027;
      } else if(opcode == 7) {
         this.offsetX2d = buffer.readShort((byte)19) * -1702596513;
         // A read value above 32767 is corrected by subtracting a fixed constant from the stored
         // field; opcode 8 does the same for the y offset.
         if(this.offsetX2d * 113896351 > 32767) {
            this.offsetX2d -= 1885274112;
         }
      } else if(opcode == 8) {
         this.offsetY2d = buffer.readShort((byte)19) * 1382285991;
         if(this.offsetY2d * 1655014679 > 32767) {
            this.offsetY2d -= 44498944;
         }
      } else if(opcode == 11) {
         this.stackable = 1039882665;
      } else if(opcode == 12) {
         this.cost = buffer.readInt(373166492) * -138992873;
      } else if(opcode == 13) {
         this.wearPos1 = buffer.readUnsignedSmart(-2104928797);
      } else if(opcode == 14) {
         this.wearPos2 = buffer.readUnsignedSmart(-2104928797);
      } else if(opcode == 16) {
         this.membersOnly = true;
      } else if(opcode == 23) {
         this.maleModel1 = buffer.readShort((byte)19) * 679689091;
         // The unsigned byte read after the model id becomes the vertical offset that getWearModel
         // applies to the male worn model; opcode 25 does the same for the female one.
         this.maleOffset = buffer.readUnsignedByte(-1882897682) * 2043574777;
      } else if(opcode == 24) {
         this.maleModel2 = buffer.readShort((byte)19) * 1337769925;
      } else if(opcode == 25) {
         this.femaleModel1 = buffer.readShort((byte)19) * 1745762297;
         this.femaleOffset = buffer.readUnsignedByte(-2132514640) * 2095897907;
      } else if(opcode == 26) {
         this.femaleModel2 = buffer.readShort((byte)19) * -305097003;
      } else if(opcode == 27) {
         this.wearPos3 = buffer.readUnsignedSmart(-2104928797);
      } else if(opcode >= 30 && opcode < 35) {
         int index = opcode - 30;
         this.inventoryOptions[index] = buffer.readString(-820755116);
         // An option whose text equals Labels.hidden, ignoring case, is stored as null, so that
         // slot shows no option. Ground options from opcodes 35 to 39 get no such check.
         if(this.inventoryOptions[index].equalsIgnoreCase(Labels.hidden)) {
            this.inventoryOptions[index] = null;
         }
      } else if(opcode >= 35 && opcode < 40) {
         this.groundOptions[opcode - 35] = buffer.readString(-820755116);
      } else {
         int length;
         if(opcode == 40) {
            length = buffer.readUnsignedByte(-2085108396);
            // Both arrays are allocated together with the same length, and each loop step fills
            // one from/to pair. Every recolour loop in this class indexes recolorTo by
            // recolorFrom's length and relies on this. Opcode 41 does the same for textures.
            this.recolorFrom = new short[length];
            this.recolorTo = new short[length];

            for(int i = 0; i < length; ++i) {
               this.recolorFrom[i] = (short)buffer.readShort((byte)19);
               this.recolorTo[i] = (short)buffer.readShort((byte)19);
            }
         } else if(opcode == 41) {
            length = buffer.readUnsignedByte(-1671386543);
            this.textureFrom = new short[length];
            this.textureTo = new short[length];

            for(int i = 0; i < length; ++i) {
               this.textureFrom[i] = (short)buffer.readShort((byte)19);
               this.textureTo[i] = (short)buffer.readShort((byte)19);
            }
         } else if(opcode == 42) {
            this.takeOptionIndex = buffer.readUnsignedSmart(-2104928797) * 1150993881;
         } else if(opcode == 65) {
            this.tradeable = true;
         } else if(opcode == 75) {
            this.weight = buffer.readSignedInt(2137210849);
         } else if(opcode == 78) {
            this.maleModel3 = buffer.readShort((byte)19) * -1754979243;
         } else if(opcode == 79) {
            this.femaleModel3 = buffer.readShort((byte)19) * -857372651;
         } else if(opcode == 90) {
            this.maleHeadModel1 = buffer.readShort((byte)19) * 1503314793;
         } else if(opcode == 91) {
            this.femaleHeadModel1 = buffer.readShort((byte)19) * 1698714061;
         } else if(opcode == 92) {
            this.maleHeadModel2 = buffer.readShort((byte)19) * -285135337;
         } else if(opcode == 93) {
            this.femaleHeadModel2 = buffer.readShort((byte)19) * 754552763;
         } else if(opcode == 94) {
            this.category = buffer.readShort((byte)19);
         } else if(opcode == 95) {
            this.zan2d = buffer.readShort((byte)19) * 2057828383;
         } else if(opcode == 97) {
            this.extra97 = buffer.readShort((byte)19) * 718169431;
         } else if(opcode == 98) {
            this.extra98 = buffer.readShort((byte)19) * 709760515;
         } else if(opcode >= 100 && opcode < 110) {
            // Both ten-slot arrays are allocated on the first count opcode. Opcode 100+i fills
            // slot i with a variant item id in countCo and a threshold count in countObj, and
            // slots never set stay 0, which the variant loops skip.
            if(this.countCo == null) {
               this.countCo = new int[10];
               this.countObj = new int[10];
            }

            this.countCo[opcode - 100] = buffer.readShort((byte)19);
            this.countObj[opcode - 100] = buffer.readShort((byte)19);
         } else if(opcode == 110) {
            this.resizeX = buffer.readShort((byte)19) * 1310501013;
         } else if(opcode == 111) {
            this.resizeY = buffer.readShort((byte)19) * -1228631259;
         } else if(opcode == 112) {
            this.resizeZ = buffer.readShort((byte)19) * -667423597;
         } else if(opcode == 113) {
            this.ambient = buffer.readUnsignedSmart(-2131603945) * 1533598337;
         } else if(opcode == 114) {
            this.contrast = buffer.readUnsignedSmart(-2107486934) * -498920493;
         } else if(opcode == 115) {
            this.teamCape = buffer.readUnsignedByte(-2107164638) * 450454475;
         } else if(opcode == 139) {
            this.boughtId = buffer.readShort((byte)19) * -1380336805;
         } else if(opcode == 140) {
            this.boughtTemplateId = buffer.readShort((byte)19) * -539071093;
         } else if(opcode == 148) {
            this.placeholderId = buffer.readShort((byte)19) * 1969128147;
         } else if(opcode == 149) {
            this.placeholderTemplateId = buffer.readShort((byte)19) * -1020505393;
         } else if(opcode == 249) {
            // The parameter table is passed in together with the new data, so a second opcode 249
            // goes through the same existing table.
            this.params = MapRegion.readParams(buffer, this.params, (byte)54);
         }

      }
   }

   public void postDecode(byte dummy) {
   }

   /**
    * Gives this definition the template's model, 2D view, colour swaps and stackability, and takes
    * only the name from item. It clears cost, membership and tradeability. The colour arrays are
    * shared by reference with the template, not copied.
    */
   public void initPlaceholder(ItemDefinition template, ItemDefinition item, byte dummy) {
      this.modelId = template.modelId;
      this.zoom2d = template.zoom2d;
      this.xan2d = template.xan2d;
      this.yan2d = template.yan2d;
      this.zan2d = template.zan2d;
      this.offsetX2d = template.offsetX2d;
      this.offsetY2d = template.offsetY2d;
      this.recolorFrom = template.recolorFrom;
      this.recolorTo = template.recolorTo;
      this.textureFrom = template.textureFrom;
      this.textureTo = template.textureTo;
      this.stackable = template.stackable;
      this.name = item.name;
      this.cost = 0;
      this.membersOnly = false;
      this.tradeable = false;
   }

   /**
    * Same readiness check as isWearModelReady, but for the one or two head-model ids. A first id
    * of -1 means there is no head model, which counts as ready.
    */
   public boolean isHeadModelReady(boolean female, int dummy) {
      int head1 = this.maleHeadModel1 * 1244527833;
      int head2 = this.maleHeadModel2 * -1409750617;
      if(female) {
         head1 = this.femaleHeadModel1 * -1293090043;
         head2 = this.femaleHeadModel2 * 1534123379;
      }

      boolean ready = true;
      if(head1 == -1) {
         ready = true;
      } else {
         if(!modelIndex.tryLoadFile(head1, 0, (byte)45)) {
            ready = false;
         }

         if(head2 != -1) {
            boolean secondReady = modelIndex.tryLoadFile(head2, 0, (byte)12);
            if(!secondReady) {
               ready = false;
            }
         }
      }

      return ready;
   }

   /**
    * Loads the worn model for the chosen sex and returns null when the first id is -1. A third
    * model is merged only when a second one exists, so a third id set without a second is ignored.
    * After merging, the sex's vertical offset is applied, then the item's colour and texture
    * swaps.
    */
   public ModelData getWearModel(boolean female, byte dummy) {
      int model1 = this.maleModel1 * -581817557;
      int model2 = this.maleModel2 * -1420138739;
      int model3 = this.maleModel3 * -248071939;
      if(female) {
         model1 = this.femaleModel1 * 1552472649;
         model2 = this.femaleModel2 * 1120793213;
         model3 = this.femaleModel3 * 197003069;
      }

      if(model1 == -1) {
         return null;
      } else {
         ModelData first = ModelData.tryLoad(modelIndex, model1, 0);
         ModelData result = first;
         if(model2 != -1) {
            ModelData second = ModelData.tryLoad(modelIndex, model2, 0);
            if(model3 != -1) {
               ModelData third = ModelData.tryLoad(modelIndex, model3, 0);
               result = new ModelData(new ModelData[] {first, second, third}, 3);
            } else {
               result = new ModelData(new ModelData[] {first, second}, 2);
            }
         }

         if(!female && this.maleOffset * -81332151 != 0) {
            result.translate(0, this.maleOffset * -81332151, 0);
         }

         if(female && this.femaleOffset * -511023621 != 0) {
            result.translate(0, this.femaleOffset * -511023621, 0);
         }

         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               result.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         if(this.textureFrom != null) {
            for(int i = 0; i < this.textureFrom.length; ++i) {
               result.retexture(this.textureFrom[i], this.textureTo[i]);
            }
         }

         return result;
      }
   }

   /**
    * Delegates the lookup to the shared parameter helper, which returns defaultValue when the key
    * is absent; getStringParam works the same way for string values.
    */
   public int getIntParam(int key, int defaultValue, int dummy) {
      return DefaultHolder.getParamOrDefault(this.params, key, defaultValue, -33731835);
   }

   /**
    * Chooses a variant by the same rule as getInventoryModel but returns the definition itself, or
    * this when count is at most 1, when there are no variants, or when no threshold matches.
    */
   public ItemDefinition getCountVariant(int count, int dummy) {
      if(this.countCo != null && count > 1) {
         int variantId = -1;

         for(int i = 0; i < 10; ++i) {
            if(count >= this.countObj[i] && this.countObj[i] != 0) {
               variantId = this.countCo[i];
            }
         }

         if(variantId != -1) {
            return ItemLoader.getItemDefinition(variantId, 2093852765);
         }
      }

      return this;
   }

   /**
    * Takes the model and 2D view from the template, but the colours, name, membership,
    * stackability, worn and head models, team cape and inventory options from item. The inventory
    * options array is shared with item by reference. Ground options get a new five-slot array:
    * slots 0 to 3 are copied from item (left null when item has none), and slot 4 is always the
    * bought label. Cost is set to zero.
    */
   public void initBought(ItemDefinition template, ItemDefinition item, int dummy) {
      this.modelId = template.modelId;
      this.zoom2d = template.zoom2d;
      this.xan2d = template.xan2d;
      this.yan2d = template.yan2d;
      this.zan2d = template.zan2d;
      this.offsetX2d = template.offsetX2d;
      this.offsetY2d = template.offsetY2d;
      this.recolorFrom = item.recolorFrom;
      this.recolorTo = item.recolorTo;
      this.textureFrom = item.textureFrom;
      this.textureTo = item.textureTo;
      this.name = item.name;
      this.membersOnly = item.membersOnly;
      this.stackable = item.stackable;
      this.maleModel1 = item.maleModel1;
      this.maleModel2 = item.maleModel2;
      this.maleModel3 = item.maleModel3;
      this.femaleModel1 = item.femaleModel1;
      this.femaleModel2 = item.femaleModel2;
      this.femaleModel3 = item.femaleModel3;
      this.maleHeadModel1 = item.maleHeadModel1;
      this.maleHeadModel2 = item.maleHeadModel2;
      this.femaleHeadModel1 = item.femaleHeadModel1;
      this.femaleHeadModel2 = item.femaleHeadModel2;
      this.teamCape = item.teamCape;
      this.inventoryOptions = item.inventoryOptions;
      this.groundOptions = new String[5];
      if(item.groundOptions != null) {
         for(int i = 0; i < 4; ++i) {
            this.groundOptions[i] = item.groundOptions[i];
         }
      }

      this.groundOptions[4] = Labels.boughtGroundOption;
      this.cost = 0;
   }

   /**
    * Takes the look from the template and the name, membership and cost from item, and always
    * marks the result stackable with the same stored value that opcode 11 writes.
    */
   public void initNoted(ItemDefinition template, ItemDefinition item, int dummy) {
      this.modelId = template.modelId;
      this.zoom2d = template.zoom2d;
      this.xan2d = template.xan2d;
      this.yan2d = template.yan2d;
      this.zan2d = template.zan2d;
      this.offsetX2d = template.offsetX2d;
      this.offsetY2d = template.offsetY2d;
      this.recolorFrom = template.recolorFrom;
      this.recolorTo = template.recolorTo;
      this.textureFrom = template.textureFrom;
      this.textureTo = template.textureTo;
      this.name = item.name;
      this.membersOnly = item.membersOnly;
      this.cost = item.cost;
      this.stackable = 1039882665;
   }

   /**
    * Loads one head model, or merges two, for the chosen sex, then applies the colour and texture
    * swaps. Unlike the worn model, no vertical offset is applied.
    */
   public ModelData getHeadModel(boolean female, int dummy) {
      int head1 = this.maleHeadModel1 * 1244527833;
      int head2 = this.maleHeadModel2 * -1409750617;
      if(female) {
         head1 = this.femaleHeadModel1 * -1293090043;
         head2 = this.femaleHeadModel2 * 1534123379;
      }

      if(head1 == -1) {
         return null;
      } else {
         ModelData first = ModelData.tryLoad(modelIndex, head1, 0);
         ModelData result = first;
         if(head2 != -1) {
            ModelData second = ModelData.tryLoad(modelIndex, head2, 0);
            result = new ModelData(new ModelData[] {first, second}, 2);
         }

         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               result.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         if(this.textureFrom != null) {
            for(int i = 0; i < this.textureFrom.length; ++i) {
               result.retexture(this.textureFrom[i], this.textureTo[i]);
            }
         }

         return result;
      }
   }

   /**
    * Walks a region's object list and returns false if any needed object's models are not yet
    * ready. Object ids arrive as smart deltas from a start of -1, ended by a zero delta. Each
    * object's placements arrive as deltas ended by 0, and each placement is followed by an
    * attribute byte.
    */
   public static boolean isMapDataLoaded(byte[] data, int baseX, int baseY, int dummy) {
      Buffer buffer = new Buffer(data);
      int objectId = -1;
      boolean loaded = true;

      while(true) {
         int idDelta = buffer.readSmart(26332729);
         if(idDelta == 0) {
            return loaded;
         }

         objectId += idDelta;
         int position = 0;
         boolean checked = false;

         // Only the first placement inside the region decides whether this object's models are needed
         while(!checked) {
            int positionDelta = buffer.readBit((byte)125);
            if(positionDelta == 0) {
               break;
            }

            // Each placement delta is stored one higher than its step. The packed position keeps x
            // in bits 6 to 11 and y in bits 0 to 5, so a position of 130 gives x 2 and y 2 before
            // baseX and baseY are added. Only points strictly between 0 and 103 on both axes are
            // checked.
            position += positionDelta - 1;
            int attributes = buffer.readUnsignedByte(-2036562003);
            int localX = (position >> 6 & 63) + baseX;
            int localY = (position & 63) + baseY;
            if(localX > 0 && localY > 0 && localX < 103 && localY < 103) {
               DialogSprite definition = UsernameHistory.loadActorType(objectId, (byte)8);
               // In low-detail mode, an object whose attributes shifted right by 2 equal 22, whose
               // ambient is 0 and whose modelHeight is not 1 is skipped unless keepInLowDetail is
               // set. The continue goes on to this object's later placements, which may still
               // trigger the check.
               if(attributes >> 2 == 22 && Client.lowDetail && definition.ambient * -274361591 == 0 && definition.modelHeight * -1870464401 != 1 && !definition.keepInLowDetail) {
                  continue;
               }

               if(!definition.areModelsReady(R.style.TextAppearance_Compat_Notification_Time)) {
                  Client.modelLoadCounter -= 1598897789;
                  loaded = false;
               }

               checked = true;
            }
         }

         // Skip the remaining placements of this object
         if(checked) {
            while(buffer.readBit((byte)96) != 0) {
               buffer.readUnsignedByte(-1612388267);
            }
         }
      }
   }

   /**
    * Fills the shared 128-by-256 pixel array with random specks and blurs them. Pixels are zeroed
    * first, then 5000 random positions across the whole array get random values from 0 to 255.
    */
   public static void initNoise(Sprite mask, byte dummy) {
      int index;
      for(index = 0; index < HeaderSprite.pixels.length; ++index) {
         HeaderSprite.pixels[index] = 0;
      }

      for(index = 0; index < 5000; ++index) {
         int position = (int)(Math.random() * 128.0D * 256.0D);
         HeaderSprite.pixels[position] = (int)(Math.random() * 256.0D);
      }

      // Blur the noise by averaging each pixel's four neighbours
      for(index = 0; index < 20; ++index) {
         // Edge rows and columns are never written, so they keep their pre-blur values. After each
         // pass the two arrays are swapped, so after 20 passes HeaderSprite.pixels holds the
         // latest result and Language.tempPixels the one before it.
         for(int y = 1; y < 255; ++y) {
            for(int x = 1; x < 127; ++x) {
               int position = x + y * 128;
               Language.tempPixels[position] = (HeaderSprite.pixels[position + 128] + HeaderSprite.pixels[position - 128] + HeaderSprite.pixels[position + 1] + HeaderSprite.pixels[position - 1]) / 4;
            }
         }

         int[] swap = HeaderSprite.pixels;
         HeaderSprite.pixels = Language.tempPixels;
         Language.tempPixels = swap;
      }

      if(mask != null) {
         // The mask is centred horizontally and placed from its own offsetY downward. Every mask
         // pixel with nonzero alpha zeroes the noise beneath it, cutting the mask's shape out of
         // the noise.
         int offsetX = (128 - mask.width) / 2;
         int offsetY = mask.offsetY;
         index = 0;

         for(int y = 0; y < mask.height; ++y) {
            for(int x = 0; x < mask.width; ++x) {
               if(mask.alpha[index] != 0) {
                  HeaderSprite.pixels[x + offsetX + (y + offsetY) * 128] = 0;
               }

               ++index;
            }
         }
      }

   }

   /**
    * Returns true when the login screen was switched to the terms screen with the argument stored
    * as the screen to return to. Returns false, changing nothing, when the platform has already
    * started.
    */
   public static boolean queueAction(int argument, byte dummy) {
      boolean queued = true;
      // Until the terms are accepted (the platform started), the terms screen (12) comes first, with the action as its return screen.
      if(!Client.engine.getPlatform((byte) 1).isStarted(160961759)) {
         LoginState.screen = -754063180;
         LoginState.returnScreen = 799756711 * argument;
      } else {
         queued = false;
      }

      return queued;
   }
}
