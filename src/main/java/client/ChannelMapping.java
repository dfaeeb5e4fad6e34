/*
 * Parses a header from VorbisDecoder's shared bit stream in the constructor. It keeps an entry
 * count, an optional 4-bit slot and two parallel 8-bit id arrays, and reads other fields only to
 * keep the stream aligned.
 */
package client;

public class ChannelMapping {
    int floorCount;//4bit
    int residueSlot;
    int[] residueIds;
    int[] floorIds;//[floorCount]

    ChannelMapping() {
        VorbisDecoder.readBitsPacked(16);
        // A set flag with a 4-bit value of 2 gives 3 entries, and a clear flag gives 1.
        this.floorCount = VorbisDecoder.readBitA() != 0?VorbisDecoder.readBitsPacked(4) + 1:1;//4bit
        if(VorbisDecoder.readBitA() != 0) {
            VorbisDecoder.readBitsPacked(8);
        }

        VorbisDecoder.readBitsPacked(2);
        if(this.floorCount > 1) {
            this.residueSlot = VorbisDecoder.readBitsPacked(4);
        }

        this.residueIds = new int[this.floorCount];
        this.floorIds = new int[this.floorCount];

        for(int i = 0; i < this.floorCount; ++i) {
            VorbisDecoder.readBitsPacked(8);
            this.residueIds[i] = VorbisDecoder.readBitsPacked(8);
            this.floorIds[i] = VorbisDecoder.readBitsPacked(8);
        }

    }//end of ChannelMapping.
}//end class ChannelMapping.
