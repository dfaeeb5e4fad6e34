/*
 * Holds a byte sample array with an index value, a start-to-end range and a reversed flag. Both
 * transform methods run the array through the Transformer's resample, rescale index with scaleRate
 * and map start and end with scalePosition. They then return this same object, so callers holding
 * the old reference see the changed fields.
 */
package client;

public class PcmBuffer extends SoundNode {
    public int   index;
    public byte[] data;
    public int start;
    int   end;
    public boolean reversed;

    PcmBuffer(int index, byte[] data, int start, int end) {
        this.index = index;
        this.data = data;
        this.start = start;
        this.end = end;
    }

    /**
     * Unlike the four-argument constructor, which leaves reversed false, this one sets it from the
     * caller.
     */
    PcmBuffer(int index, byte[] data, int start, int end, boolean reversed) {
        this.index = index;
        this.data = data;
        this.start = start;
        this.end = end;
        this.reversed = reversed;
    }

    public PcmBuffer transformInPlace(Transformer transformer) {
        this.data = transformer.resample(this.data, 1569383004);
        this.index = transformer.scaleRate(this.index, 201790519);
        // An empty range stays empty after scaling. A non-empty range that scaling collapses is
        // kept one sample wide by moving start back: 10..11 scaled to 5..5 becomes 4..5.
        if(this.start == this.end) {
            this.end = transformer.scalePosition(this.start, (byte)12);
            this.start = this.end;
        }
        else {
            this.start = transformer.scalePosition(this.start, (byte)12);
            this.end = transformer.scalePosition(this.end, (byte)12);
            if(this.start == this.end) {
                --this.start;
            }
        }

        return this;
    }

    /**
     * Makes the same changes as transformInPlace on this object, not on a new one, including the
     * one-sample widening of a collapsed range.
     */
    public PcmBuffer transformCopy(Transformer transformer) {
        this.data = transformer.resample(this.data, 1690359970);
        this.index = transformer.scaleRate(this.index, 201790519);
        if(this.start == this.end) {
            this.end = transformer.scalePosition(this.start, (byte)12);
            this.start = this.end;
        }
        else {
            this.start = transformer.scalePosition(this.start, (byte)12);
            this.end = transformer.scalePosition(this.end, (byte)12);
            if(this.start == this.end) {
                --this.start;
            }
        }

        return this;
    }
}
