package unnamed;

public class ChannelMapping {
    int channelCount;//4bit
    int extraBits;
    int[] codeLengths;
    int[] codewords;//[channelCount]

    ChannelMapping() {
        VorbisDecoder.readBitsPacked(16);
        // A flag bit decides whether a 4-bit count follows; the count is that value plus one (1 to
        // 16), otherwise 1.
        this.channelCount = VorbisDecoder.readBitA() != 0?VorbisDecoder.readBitsPacked(4) + 1:1;//4bit
        if(VorbisDecoder.readBitA() != 0) {
            VorbisDecoder.readBitsPacked(8);
        }

        VorbisDecoder.readBitsPacked(2);
        if(this.channelCount > 1) {
            // Read only when there is more than one channel; otherwise it stays 0.
            this.extraBits = VorbisDecoder.readBitsPacked(4);
        }

        this.codeLengths = new int[this.channelCount];
        this.codewords = new int[this.channelCount];

        for(int i = 0; i < this.channelCount; ++i) {
            // The reads must follow stream order: 8 bits are skipped, then the two 8-bit values.
            VorbisDecoder.readBitsPacked(8);
            this.codeLengths[i] = VorbisDecoder.readBitsPacked(8);
            this.codewords[i] = VorbisDecoder.readBitsPacked(8);
        }

    }//end of ChannelMapping.
}//end class ChannelMapping.
