/*
 * Positions the camera around a focus point and adjusts widget state for certain script ids.
 * updateCamera turns zoom and angles into an offset through the fixed-point sine and cosine tables
 * of SceneTileArrays. It writes the resulting position and angles to shared static fields and
 * sometimes reports the focus tile through OutgoingPacket.sendFocusTile. handleCameraScript
 * switches on a widget's scaleX and rewrites its animation or tint fields from Client state.
 * Subclasses supply getBytes and setBytes.
 */
package client;

public abstract class CameraController {
    public static boolean cameraDirty;

    CameraController() {
    }

    public abstract byte[] getBytes(int index);

    public abstract void setBytes(byte[] data, int index);

    /**
     * Places the camera at a distance from the focus point: the vector (0, 0, distance) is rotated
     * by pitch, then by yaw, and subtracted from x, y and z. Angles are taken as 2048 minus the
     * input, wrapped to 0 to 2047. The table values are scaled by 65536, which the >> 16 removes.
     * With pitch and yaw of 0, the offset is (0, 0, distance).
     */
    public static void updateCamera(int x, int y, int z, int pitch, int yaw, int firstZoom, int secondZoom, int ignored) {
        int distance = SoftwareRenderer.computeZoomScale(firstZoom, secondZoom, -1831460771);
        int pitchAngle = 2048 - pitch & 2047;
        int yawAngle = 2048 - yaw & 2047;
        int offsetX = 0;
        int offsetY;
        if(pitchAngle != 0) {
            int sin = SceneTileArrays.sinTable[pitchAngle];
            int cos = SceneTileArrays.cosTable[pitchAngle];
            offsetY = cos * 0 - distance * sin >> 16;
            distance = distance * cos + sin * 0 >> 16;
        } else {
            offsetY = 0;
        }

        int offsetZ = distance;
        if(yawAngle != 0) {
            int sin = SceneTileArrays.sinTable[yawAngle];
            int cos = SceneTileArrays.cosTable[yawAngle];
            offsetZ = distance * cos - sin * 0 >> 16;
            offsetX = cos * 0 + distance * sin >> 16;
        }

        CameraPosition.cameraX = x - offsetX;
        CameraYaw.yaw = (y - offsetY) * 1807511347;
        ScaledBlitter2.counter = z - offsetZ;
        DialogSprite.varpCount = pitch * -1762040099;
        Checksums.retryCount = yaw * 700764845;
        // Only on every 50th cycle, in camera mode 1 with privilege level 2 or more, is the focus
        // tile sent: the coordinate >> 7 plus the base, and only when it differs from
        // Viewport.sharedWidget's tile.
        if(Client.cameraMode * 1388259007 == 1 && Client.privilegeLevel * 770908351 >= 2 && Client.cycle * 1582754953 % 50 == 0 && (OverlayState.instanceCount * -451816571 >> 7 != Viewport.sharedWidget.exactMoveX * -1124178931 >> 7 || Viewport.sharedWidget.exactMoveStartCycle * 1393210365 >> 7 != CameraZ.counter * -1341867977 >> 7)) {
            int plane = Viewport.sharedWidget.spotFlag;
            OutgoingPacket.sendFocusTile((OverlayState.instanceCount * -451816571 >> 7) + Settings.baseX * 1350367659, (CameraZ.counter * -1341867977 >> 7) + CollisionMasks.baseY * -650885325, plane * -550560053, true, (byte)86);
        }

    }

    /**
     * Ids 324 and 325 pick between two cached animation ids in opposite ways, based on the
     * appearance editor's female flag. The cache is filled from the widget's own ids while it is
     * -1. Ids 327 and 328 set the same tint fields, with tintJ following a sine of Client.cycle;
     * they differ only in tintB.
     */
    public static void handleCameraScript(Widget widget, int ignored) {
        if(widget.scaleX * -1418036825 == 324) {
            if(Client.cachedSpriteId * 1629096537 == -1) {
                Client.cachedSpriteId = widget.animIdA * -2064180883;
                Client.cachedAlternateSpriteId = widget.animIdB * 1067898705;
            }

            if(Client.appearanceEditor.female) {
                widget.animIdA = Client.cachedSpriteId * -823404443;
            } else {
                widget.animIdA = Client.cachedAlternateSpriteId * 752455893;
            }
        } else if(widget.scaleX * -1418036825 == 325) {
            if(Client.cachedSpriteId * 1629096537 == -1) {
                Client.cachedSpriteId = widget.animIdA * -2064180883;
                Client.cachedAlternateSpriteId = widget.animIdB * 1067898705;
            }

            if(Client.appearanceEditor.female) {
                widget.animIdA = Client.cachedAlternateSpriteId * 752455893;
            } else {
                widget.animIdA = Client.cachedSpriteId * -823404443;
            }
        } else if(widget.scaleX * -1418036825 == 327) {
            widget.tintI = 727609934;
            widget.tintJ = ((int)(Math.sin((double)(Client.cycle * 1582754953) / 40.0D) * 256.0D) & 2047) * -1299187001;
            widget.tintA = -420585859;
            widget.tintB = 0;
        } else if(widget.scaleX * -1418036825 == 328) {
            widget.tintI = 727609934;
            widget.tintJ = ((int)(Math.sin((double)(Client.cycle * 1582754953) / 40.0D) * 256.0D) & 2047) * -1299187001;
            widget.tintA = -420585859;
            widget.tintB = -1900800585;
        }

    }
}
