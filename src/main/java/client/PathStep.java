/*
 * Abstract target for route searches: findPathSteps reads x, y, width and height as the rectangle
 * to approach, and subclasses decide passability in canStep. Static helpers resolve archive names
 * to ids for InputQueue.setCameraState and wrap a socket in a SocketConnection.
 */
package client;

import java.io.IOException;
import java.net.Socket;

public abstract class PathStep {

    public int x;
    public int y;
    public int width;
    public int height;

    protected PathStep() {
    }

    public abstract boolean canStep(int x, int y, int size, CollisionMap grid, int dummy);

    public static void applyNamedState(Archive2 archive, String groupName, String fileName, int value, boolean flag, byte dummy) {
        int groupId = archive.getGroupId(groupName, 1989558161);
        InputQueue.setCameraState(archive, groupId, archive.getFileId(groupId, fileName, -226747520), value, flag, -916320563);
    }

    public static AbstractScriptSink openStream(Socket socket, int firstSize, int secondSize, int dummy) throws IOException {
        SocketConnection stream = new SocketConnection(socket, firstSize, secondSize);
        return stream;
    }

}
