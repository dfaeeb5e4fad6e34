/*
 * Queues input callbacks for later delivery. Each TextEditEvent method fills a pooled
 * ScriptInstruction with its event type, operands and timestamp, then appends it to writeBuffer
 * under the object lock. flush swaps the two lists, executes each queued instruction against
 * target in push order, releases it to the pool and clears the list. Producers and the flushing
 * side meet only at the lock shared by push and swapBuffers. The static methods are separate from
 * the queue: they load widget cache groups, hand out OutgoingPacket objects, set music and camera
 * globals, wrap an angle and flag sprites overlapping a rectangle.
 */
package client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class InputQueue implements TextEditEvent {

    public static int localTypeCount;
    /** The chunk x at the centre of the loaded map area, set with the region rebuild. */
    public static int eventCounter;
    /**
     * Receives replayed events during flush; when null, flush still drains and releases queued
     * events, so they are discarded.
     */
    public TextEditEvent target;

    public ObjectPool pool;
    /**
     * writeBuffer is filled by push under the lock; readBuffer is read only by flush after a swap,
     * then cleared so it is empty when it becomes writeBuffer again.
     */
    public Collection writeBuffer;
    public Collection readBuffer;

    public InputQueue() {
        pool = new ObjectPool( ScriptInstruction.class, 1000 );
        writeBuffer = new ArrayList( 100 );
        readBuffer = new ArrayList( 100 );
    }

    @Override
    public boolean onHoverStart( int button, long timestamp ) {
        // Every event handler has this shape: take an instruction from the pool, set definition,
        // the operands it uses and the timestamp (each stored times a fixed constant), queue it
        // and return true; target sees the event only at the next flush.
        ScriptInstruction instr = poll( -2115153432 );
        instr.definition = EventType.hoverStart;
        instr.intOperand1 = button * 1766682511;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -115 );
        return true;
    }

    @Override
    public boolean onHoverEnd( int button, long timestamp ) {
        ScriptInstruction instr = poll( -867665127 );
        instr.definition = EventType.hoverEnd;
        instr.intOperand1 = button * 1766682511;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -34 );
        return true;
    }

    @Override
    public boolean onPress( int dx, int dy, long timestamp ) {
        ScriptInstruction instr = poll( -1244137625 );
        instr.definition = EventType.press;
        instr.intOperand3 = dx * 1912442665;
        instr.intOperand4 = dy * -1572452903;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -13 );
        return true;
    }

    @Override
    public boolean onDrag( int previousX, int previousY, int currentX, int currentY, long timestamp ) {
        ScriptInstruction instr = poll( -378092200 );
        instr.definition = EventType.drag;
        instr.intOperand1 = previousX * 1766682511;
        instr.intOperand2 = previousY * 1745774947;
        instr.intOperand3 = currentX * 1912442665;
        instr.intOperand4 = currentY * -1572452903;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -20 );
        return true;
    }

    // Exchanges the producer and consumer lists so events can be drained without holding the lock.
    public void swapBuffers( byte dummy ) {
        synchronized( this ) {
            Collection tmp = readBuffer;
            readBuffer = writeBuffer;
            writeBuffer = tmp;
        }
    }

    public boolean flush( byte dummy ) {
        // Swapping first lets producers keep pushing into the emptied list while the old one
        // drains; events pushed during the drain wait for the next flush.
        swapBuffers( (byte) -103 );

        // Measured before draining, so the result says whether anything was queued.
        boolean hadEvents = !readBuffer.isEmpty();
        for( Iterator iter = readBuffer.iterator(); iter.hasNext(); ) {
            ScriptInstruction instr = (ScriptInstruction) iter.next();

            if( target != null ) {
                instr.execute( target, 1544526693 );
            }

            pool.releaseItem( instr );
        }

        // Clearing ensures this list is empty when the next swap makes it the write buffer.
        readBuffer.clear();
        return hadEvents;
    }

    @Override
    public boolean onRelease( int previousX, int previousY, int currentX, int currentY, long timestamp ) {
        ScriptInstruction instr = poll( -1011608430 );
        instr.definition = EventType.release;
        instr.intOperand1 = previousX * 1766682511;
        instr.intOperand2 = previousY * 1745774947;
        instr.intOperand3 = currentX * 1912442665;
        instr.intOperand4 = currentY * -1572452903;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -31 );
        return true;
    }

    public void setListener( TextEditEvent event, int dummy ) {
        // Unlike TextEditorBase.setListener, there is no null check; a null target makes flush
        // drop events.
        target = event;
    }

    public ScriptInstruction poll( int dummy ) {
        ScriptInstruction instr = (ScriptInstruction) pool.acquireItem();
        return instr;
    }

    public void push( ScriptInstruction instruction, byte dummy ) {
        // Uses the same lock as swapBuffers, so each add lands in exactly one list and never in
        // one mid-swap.
        synchronized( this ) {
            writeBuffer.add( instruction );
        }
    }

    @Override
    public boolean onKeyTyped( char key, long timestamp ) {
        ScriptInstruction instr = poll( -409025297 );
        instr.definition = EventType.keyTyped;
        instr.intOperand1 = key * 1766682511;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -118 );
        return true;
    }

    @Override
    public boolean onMove( int keyCode, int dx, int dy, long timestamp ) {
        ScriptInstruction instr = poll( -1799031149 );
        instr.definition = EventType.move;
        instr.intOperand1 = keyCode * 1766682511;
        instr.intOperand3 = dx * 1912442665;
        instr.intOperand4 = dy * -1572452903;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -76 );
        return true;
    }

    @Override
    public boolean onKeyUp( int keyCode, long timestamp ) {
        ScriptInstruction instr = poll( -972560201 );
        instr.definition = EventType.keyUp;
        instr.intOperand1 = keyCode * 1766682511;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -28 );
        return true;
    }

    @Override
    public boolean onKeyDown( int reason, long timestamp ) {
        ScriptInstruction instr = poll( -1277284861 );
        instr.definition = EventType.keyDown;
        instr.intOperand1 = reason * 1766682511;
        instr.longOperand = timestamp * 5132628791285794915L;
        push( instr, (byte) -118 );
        return true;
    }

    public static boolean loadCacheEntries( int widgetId, int load ) {
        // A true flag means the group was already loaded or found empty, so the call returns true
        // without reading the cache.
        if( !Widget.hiddenFlags[ widgetId ] ) {
            if( !LinkSprite.cacheIndex.hasGroup( widgetId, 303303510 ) ) {
                // Group not in the index: returns false and leaves the flag unset, so a later call
                // checks again.
                return false;
            }

            int numChildren = LinkSprite.cacheIndex.getEntryCount( widgetId, -741990305 );
            if( numChildren == 0 ) {
                Widget.hiddenFlags[ widgetId ] = true;
                return true;
            }

            if( Widget.instanceCache[ widgetId ] == null ) {
                Widget.instanceCache[ widgetId ] = new Widget[ numChildren ];
            }

            for( int childId = 0; childId < numChildren; childId++ ) {
                if( Widget.instanceCache[ widgetId ][ childId ] == null ) {
                    byte[] bytes = LinkSprite.cacheIndex.getEntryData( widgetId, childId, -1589660976 );
                    // Children with null data stay null, yet the group flag is still set
                    // afterwards, so later calls do not retry them.
                    if( bytes != null ) {
                        Widget.instanceCache[ widgetId ][ childId ] = new Widget();
                        // The seed packs group and child as (widgetId << 16) + childId before the
                        // multiply; group 5, child 3 gives 327683.
                        Widget.instanceCache[ widgetId ][ childId ].hashSeedA = ( ( widgetId << 16 ) + childId ) * -1450949897;
                        // A first byte of -1 selects decodeMain; any other value selects
                        // decodeAlt.
                        if( bytes[ 0 ] == -1 ) {
                            Widget.instanceCache[ widgetId ][ childId ].decodeMain( new Buffer( bytes ), -411102302 );
                        }
                        else {
                            Widget.instanceCache[ widgetId ][ childId ].decodeAlt( new Buffer( bytes ), -1174359098 );
                        }
                    }
                }
            }

            Widget.hiddenFlags[ widgetId ] = true;
        }

        return true;
    }

    public static OutgoingPacket getBufferSlot( int dummy ) {
        // When the stored count reads as zero, a fresh packet is built; otherwise the count is
        // changed by a constant inside the index expression, so the slot read depends on the
        // updated count.
        if( OutgoingPacket.poolSize * -604240691 == 0 ) {
            return new OutgoingPacket();
        }

        return OutgoingPacket.pool[ ( OutgoingPacket.poolSize += 811366395 ) * -604240691 ];
    }

    public static void setCameraState( Archive2 textures, int fieldOfView, int textureResetVar, int callbackVar, boolean particulateOcclusion, int dummy ) {
        // Writes the archive and the scaled arguments into static fields of other classes, and
        // sets two of them to fixed values.
        MusicController.muteFlag = 1045423769;
        MusicController.archive = textures;
        MusicController.playingFlag = fieldOfView * -915272673;
        Chat.musicFileId = textureResetVar * 243914885;
        MusicController.pendingVolume = callbackVar * -488418209;
        FlagHolder.particulateOcclusion = particulateOcclusion;
        DirectionalComparator.sortCount = -2053752560;
    }

    public static int convertToAngle( float f, int dummy ) {
        // Masking with 0x7ff keeps the result in 0 to 2047 and wraps both ways: 2050 becomes 2 and
        // -1 becomes 2047.
        return (int) ( 1088060973 * Client.cameraYaw + f * ( 693732329 * Client.yawSpeed ) ) & 0x7ff;
    }

    public static void setSpriteOverlapFlags( int x, int y, int width, int height, byte dummy ) {
        // Strict comparisons mean edges that only touch do not count: a sprite at x 0 with width
        // 10 misses a rectangle starting at x 10. Flags are only set here, never cleared.
        for( int i = 0; i < 597723565 * Client.spriteCount; i++ ) {
            if( Client.spriteX[ i ] + Client.spriteWidth[ i ] > x && Client.spriteX[ i ] < x + width
                    && Client.spriteY[ i ] + Client.spriteHeight[ i ] > y && Client.spriteY[ i ] < y + height ) {
                Client.spriteFlag[ i ] = true;
            }
        }
    }
}
