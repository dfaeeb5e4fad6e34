/*
 * Keeps a TextEditEvent listener, which starts as a ScrollHandler and cannot be set to null, and
 * reads timestamps from BlockTables.monotonicTime. Its static helpers are a sleep that swallows
 * interrupts, a hit test of a model's box against the per-frame pick ray fields, and a
 * power-of-two decoder.
 */
package client;

public abstract class TextEditorBase {

    protected TextEditEvent listener;

    /**
     * The pick ray of the current frame, read by canReach: its start point, its half extents per
     * axis and its direction, each stored times the constant its reads use.
     */
    public static int startX;
    public static int startY;
    public static int startZ;
    public static int halfExtentX;
    public static int halfExtentY;
    public static int halfExtentZ;
    public static int directionX;
    public static int directionY;
    public static int directionZ;

    protected TextEditorBase() {
        listener = new ScrollHandler();
    }

    public long getTimestamp( byte dummy ) {
        long timestamp = BlockTables.monotonicTime( (byte) 24 );
        return timestamp;
    }

    /**
     * Rejecting null keeps listener non-null from construction on.
     */
    public void setListener( TextEditEvent listener, int dummy ) {
        if( listener == null ) {
            throw new NullPointerException();
        }

        this.listener = listener;
    }

    /**
     * An interrupt ends the sleep early and is swallowed; Thread.sleep has already cleared the
     * thread's interrupt status when it throws.
     */
    public static void sleep( long duration ) {
        try
        {
            Thread.sleep( duration );
        }
        catch( InterruptedException e )
        {
        }
    }

    // Separating-axis test of the model's bounding box against the ray segment.
    public static boolean canReach( Model model, int origin_x, int origin_y, int origin_z, CacheUtils cacheEntry, byte dummy ) {
        // Fails at once unless UserNames.isMap holds.
        if( !UserNames.isMap( -849848828 ) ) {
            return false;
        } else {
            DialogSprite.lookup( cacheEntry.rasterizer, 1765526405 );
            int centerX = model.centerX;
            int centerY = model.centerY;
            int centerZ = model.centerZ;
            int extentX = model.extentX;
            int extentY = model.extentY;
            int extentZ = model.extentZ;
            // These are the offsets of the ray start from the box centre, which is the model
            // centre shifted by the origin.
            int dx = startX * -926487949 - ( centerX + origin_x );
            int dy = startY * -649500675 - ( centerY + origin_y );
            int dz = startZ * -923098291 - ( origin_z + centerZ );

            // The first three tests compare per-axis distance with the summed half sizes: dx 100
            // against a ray half extent of 30 plus extentX 50 exceeds 80, so no hit.
            if( Math.abs( dx ) > halfExtentX * 218235615 + extentX ) {
                return false;
            } else if( Math.abs( dy ) > halfExtentY * 65914419 + extentY ) {
                return false;
            } else if( Math.abs( dz ) > halfExtentZ * -994349739 + extentZ ) {
                return false;
            } else if( Math.abs( directionY * dz * -1122141973 - directionZ * dy * 817556097 ) > halfExtentY * extentZ * 65914419 + halfExtentZ * extentY * -994349739 ) {
                return false;
            } else if( Math.abs( directionZ * dx * 817556097 - directionX * dz * 1751671131 ) > halfExtentZ * extentX * -994349739 + halfExtentX * extentZ * 218235615 ) {
                return false;
            } else {
                return Math.abs( directionX * dy * 1751671131 - directionY * dx * -1122141973 ) <= extentX * halfExtentY * 65914419 + halfExtentX * extentY * 218235615;
            }
        }
    }

    // Maps an 8.8 fixed-point exponent offset by 7 to a power of two.
    public static int decodeLogScale( int value, byte dummy ) {
        // Value 0 gives 2^7 = 128, 256 gives 256 and -256 gives 64; 128 gives about 181.02,
        // truncated to 181.
        double exponent = value / 256.0F + 7.0F;
        int result = (int)Math.pow( 2.0D, exponent );
        return result;
    }

}
