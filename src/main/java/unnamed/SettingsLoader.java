/*
 * Fills eleven int fields from one archive file, chosen by Constants.settings.id and decoded as an
 * opcode stream. The three load methods run the same loop: opcode 0 returns, opcode 1 skips one
 * value, opcode 2 reads eleven ints in a fixed order, and any other opcode is ignored. loadChecked
 * differs only in wrapping RuntimeExceptions through ExceptionWrapper. Fields keep their initial
 * constants unless opcode 2 appears, and a later opcode 2 overwrites an earlier one.
 */
package unnamed;

public class SettingsLoader {

   /**
    * Each field is stored as the read int times a per-field constant, not the raw int, so code
    * using these fields must treat them in that form.
    */
   public int firstValue = -437915063;
   public int chatScrollOffset = 1619359283;
   public int thirdValue = -632170303;
   public int fourthValue = -161035401;
   public int soundEffectsVolume = 390629363;
   public int sixthValue = 1662300797;
   public int seventhValue = -2082675245;
   public int eighthValue = -2066505017;
   public int maleEyeColor = 1842047325;
   public int zoomEnabled = 1160161649;
   public int eleventhValue = 1419522041;

   public void load(Archive archive) {
      // The file index is the settings id times a constant, computed in 32-bit int arithmetic that
      // wraps on overflow.
      byte[] data = archive.getFile(Constants.settings.id * 841884297, -836145754);
      ByteReader buffer = new ByteReader(data);

      // The only exit is the return on opcode 0; the break in case 1 leaves the switch, not either
      // loop.
      while(true) {
         while(true) {
            int opcode = buffer.readOpcode(-1893663671);
            if(opcode == 0) {
               return;
            }

            // An opcode with no matching case consumes nothing beyond the opcode itself, so the
            // loop goes straight on to read the next one.
            switch(opcode) {
            case 1:
               buffer.skipValue((byte)-36);
               break;
            case 2:
               // These reads consume consecutive ints from the buffer, so their order fixes which
               // stored int lands in which field; reordering them shifts every later field.
               this.firstValue = buffer.readInt((byte)-118) * 437915063;
               this.chatScrollOffset = buffer.readInt((byte)-105) * -1619359283;
               this.thirdValue = buffer.readInt((byte)-39) * 632170303;
               this.fourthValue = buffer.readInt((byte)-90) * 161035401;
               this.soundEffectsVolume = buffer.readInt((byte)-83) * -390629363;
               this.sixthValue = buffer.readInt((byte)-12) * -1662300797;
               this.seventhValue = buffer.readInt((byte)-18) * 2082675245;
               this.eighthValue = buffer.readInt((byte)-110) * 2066505017;
               this.maleEyeColor = buffer.readInt((byte)-20) * -1842047325;
               this.zoomEnabled = buffer.readInt((byte)-76) * -1160161649;
               this.eleventhValue = buffer.readInt((byte)-62) * -1419522041;
            }
         }
      }
   }

   /**
    * Decodes exactly as load does, but a RuntimeException from fetching or parsing is rethrown
    * wrapped with a label; fields assigned before the failure keep their new values.
    */
   public void loadChecked(Archive archive, int unused) {
      try {
         byte[] data = archive.getFile(Constants.settings.id * 841884297, -1555414779);
         ByteReader buffer = new ByteReader(data);

         while(true) {
            while(true) {
               int opcode = buffer.readOpcode(-2086469624);
               if(opcode == 0) {
                  return;
               }

               switch(opcode) {
               case 1:
                  buffer.skipValue((byte)-34);
                  break;
               case 2:
                  // A failure partway through this block leaves the earlier fields updated and the
                  // later ones unchanged.
                  this.firstValue = buffer.readInt((byte)-1) * 437915063;
                  this.chatScrollOffset = buffer.readInt((byte)-61) * -1619359283;
                  this.thirdValue = buffer.readInt((byte)-79) * 632170303;
                  this.fourthValue = buffer.readInt((byte)-45) * 161035401;
                  this.soundEffectsVolume = buffer.readInt((byte)-113) * -390629363;
                  this.sixthValue = buffer.readInt((byte)-35) * -1662300797;
                  this.seventhValue = buffer.readInt((byte)-44) * 2082675245;
                  this.eighthValue = buffer.readInt((byte)-102) * 2066505017;
                  this.maleEyeColor = buffer.readInt((byte)-13) * -1842047325;
                  this.zoomEnabled = buffer.readInt((byte)-85) * -1160161649;
                  this.eleventhValue = buffer.readInt((byte)-85) * -1419522041;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ol.al(" + ')');
      }
   }

   /**
    * Same opcode handling and field order as load; only the constant arguments passed to the
    * archive and buffer calls differ.
    */
   public void loadAlt(Archive archive) {
      byte[] data = archive.getFile(Constants.settings.id * 841884297, -486532143);
      ByteReader buffer = new ByteReader(data);

      while(true) {
         while(true) {
            int opcode = buffer.readOpcode(-1672320483);
            if(opcode == 0) {
               return;
            }

            switch(opcode) {
            case 1:
               buffer.skipValue((byte)-32);
               break;
            case 2:
               this.firstValue = buffer.readInt((byte)-123) * 437915063;
               this.chatScrollOffset = buffer.readInt((byte)-42) * -1619359283;
               this.thirdValue = buffer.readInt((byte)-60) * 632170303;
               this.fourthValue = buffer.readInt((byte)-23) * 161035401;
               this.soundEffectsVolume = buffer.readInt((byte)-53) * -390629363;
               this.sixthValue = buffer.readInt((byte)-127) * -1662300797;
               this.seventhValue = buffer.readInt((byte)-16) * 2082675245;
               this.eighthValue = buffer.readInt((byte)-86) * 2066505017;
               this.maleEyeColor = buffer.readInt((byte)-81) * -1842047325;
               this.zoomEnabled = buffer.readInt((byte)-128) * -1160161649;
               this.eleventhValue = buffer.readInt((byte)-71) * -1419522041;
            }
         }
      }
   }
}
