package client;

public abstract class CameraController {
    public static boolean cameraDirty;

    CameraController() {
    }

    public abstract byte[] getBytes(int index);

    public abstract void setBytes(byte[] data, int index);

    public static void updateCamera(int x, int y, int z, int pitch, int yaw, int firstZoom, int secondZoom, int ignored) {
        int distance = ZoomMath.scale(firstZoom, secondZoom, -1831460771);
        int pitchAngle = 2048 - pitch & 2047;
        int yawAngle = 2048 - yaw & 2047;
        int offsetX = 0;
        int offsetY;
        if(pitchAngle != 0) {
            int sin = TrigTables.sine[pitchAngle];
            int cos = TrigTables.cosine[pitchAngle];
            offsetY = cos * 0 - distance * sin >> 16;
            distance = distance * cos + sin * 0 >> 16;
        } else {
            offsetY = 0;
        }

        int offsetZ = distance;
        if(yawAngle != 0) {
            int sin = TrigTables.sine[yawAngle];
            int cos = TrigTables.cosine[yawAngle];
            offsetZ = distance * cos - sin * 0 >> 16;
            offsetX = cos * 0 + distance * sin >> 16;
        }

        CameraXState.cameraX = x - offsetX;
        CameraYState.cameraY = (y - offsetY) * 1807511347;
        CameraZState.cameraZ = z - offsetZ;
        CameraPitchState.cameraPitch = pitch * -1762040099;
        CameraYawState.cameraYaw = yaw * 700764845;
        if(GameClient.cameraMode * 1388259007 == 1 && GameClient.privilegeLevel * 770908351 >= 2 && GameClient.cycle * 1582754953 % 50 == 0 && (FocusXState.focusX * -451816571 >> 7 != Viewport.localPlayer.x * -1124178931 >> 7 || Viewport.localPlayer.y * 1393210365 >> 7 != FocusYState.focusY * -1341867977 >> 7)) {
            int plane = Viewport.localPlayer.plane;
            OutgoingPacket.sendFocusTile((FocusXState.focusX * -451816571 >> 7) + Settings.baseX * 1350367659, (FocusYState.focusY * -1341867977 >> 7) + RegionState.baseY * -650885325, plane * -550560053, true, (byte)86);
        }

    }

    public static void handleCameraScript(Widget widget, int ignored) {
        if(widget.contentType * -1418036825 == 324) {
            if(GameClient.cachedSpriteId * 1629096537 == -1) {
                GameClient.cachedSpriteId = widget.spriteId * -2064180883;
                GameClient.cachedAlternateSpriteId = widget.alternateSpriteId * 1067898705;
            }

            if(GameClient.appearance.useAlternate) {
                widget.spriteId = GameClient.cachedSpriteId * -823404443;
            } else {
                widget.spriteId = GameClient.cachedAlternateSpriteId * 752455893;
            }
        } else if(widget.contentType * -1418036825 == 325) {
            if(GameClient.cachedSpriteId * 1629096537 == -1) {
                GameClient.cachedSpriteId = widget.spriteId * -2064180883;
                GameClient.cachedAlternateSpriteId = widget.alternateSpriteId * 1067898705;
            }

            if(GameClient.appearance.useAlternate) {
                widget.spriteId = GameClient.cachedAlternateSpriteId * 752455893;
            } else {
                widget.spriteId = GameClient.cachedSpriteId * -823404443;
            }
        } else if(widget.contentType * -1418036825 == 327) {
            widget.modelAngleX = 727609934;
            widget.modelAngleY = ((int)(Math.sin((double)(GameClient.cycle * 1582754953) / 40.0D) * 256.0D) & 2047) * -1299187001;
            widget.modelType = -420585859;
            widget.modelId = 0;
        } else if(widget.contentType * -1418036825 == 328) {
            widget.modelAngleX = 727609934;
            widget.modelAngleY = ((int)(Math.sin((double)(GameClient.cycle * 1582754953) / 40.0D) * 256.0D) & 2047) * -1299187001;
            widget.modelType = -420585859;
            widget.modelId = -1900800585;
        }

    }
}
