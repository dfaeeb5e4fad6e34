package standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starts the stand-in servers on free loopback ports and checks that each part answers. */
public class StandInTest {
    static StandIn standIn;
    static int world;

    @BeforeClass
    public static void start() throws IOException {
        int httpPort;
        try (ServerSocket probe = new ServerSocket(0)) {
            httpPort = probe.getLocalPort();
        }
        world = freeWorld();
        Properties settings = new Properties();
        settings.setProperty("host", "127.0.0.1");
        settings.setProperty("http.port", String.valueOf(httpPort));
        settings.setProperty("world", String.valueOf(world));
        settings.setProperty("worlds", "2");
        settings.setProperty("login.response", "7");
        standIn = new StandIn(settings);
        standIn.start();
    }

    /** A world id whose two ports (40000 + id, + 1) are free. */
    static int freeWorld() {
        for (int id = 2000 + (int) (Math.random() * 5000); ; id += 7) {
            try (ServerSocket a = new ServerSocket(40000 + id); ServerSocket b = new ServerSocket(40001 + id)) {
                return id;
            } catch (IOException taken) {
                // try the next
            }
        }
    }

    @AfterClass
    public static void stop() {
        standIn.stop();
    }

    static byte[] fetch(String path) throws IOException {
        URL url = new URL("http://127.0.0.1:" + standIn.httpPort + path);
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void configPageNamesCodebaseWorldAndPortMode() throws IOException {
        String page = new String(fetch("/"), StandardCharsets.ISO_8859_1);
        assertTrue(page, page.contains("codebase=http://127.0.0.1:" + standIn.httpPort + "/\n"));
        assertTrue(page, page.contains("param=12=" + world + "\n"));
        assertTrue(page, page.contains("param=15=1\n"));
        assertTrue(page, page.contains("param=17=http://127.0.0.1:" + standIn.httpPort + WebServer.WORLD_LIST_PATH + "\n"));
    }

    @Test
    public void worldListHoldsTheWorldsOnLoopback() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(fetch(WebServer.WORLD_LIST_PATH)));
        int length = in.readInt();
        assertEquals(in.available(), length);
        assertEquals(2, in.readUnsignedShort());
        for (int i = 0; i < 2; ++i) {
            assertEquals(world + i, in.readUnsignedShort());
            in.readInt();
            assertEquals("127.0.0.1", readString(in));
            readString(in);
            in.readByte();
            in.readShort();
        }
        assertEquals(0, in.available());
    }

    static String readString(DataInputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int b; (b = in.readUnsignedByte()) != 0; ) {
            text.append((char) b);
        }
        return text.toString();
    }

    /** Opens an update connection and checks the handshake answer. */
    static Socket update(int revision, int expected) throws IOException {
        Socket socket = new Socket("127.0.0.1", StandIn.portOf(world));
        socket.setSoTimeout(5000);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeByte(15);
        out.writeInt(revision);
        out.flush();
        assertEquals(expected, socket.getInputStream().read());
        return socket;
    }

    /** Asks for a group and returns its container, after checking the answer's header. */
    static byte[] request(Socket socket, int archive, int group) throws IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeByte(1);
        out.writeByte(archive);
        out.writeShort(group);
        out.flush();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        assertEquals(archive, in.readUnsignedByte());
        assertEquals(group, in.readUnsignedShort());
        int compression = in.readUnsignedByte();
        int length = in.readInt();
        ByteArrayOutputStream container = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(container);
        c.writeByte(compression);
        c.writeInt(length);
        byte[] rest = new byte[(compression == 0 ? 0 : 4) + length];
        in.readFully(rest);
        c.write(rest);
        return container.toByteArray();
    }

    static byte[] unpack(byte[] container) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(container));
        int compression = in.readUnsignedByte();
        int length = in.readInt();
        if (compression == 0) {
            byte[] data = new byte[length];
            in.readFully(data);
            return data;
        }
        assertEquals(2, compression);
        int unpacked = in.readInt();
        byte[] data = new GZIPInputStream(in).readAllBytes();
        assertEquals(unpacked, data.length);
        return data;
    }

    static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    @Test
    public void updateServerServesMasterTableThenTablesAndGroupsWithMatchingCrcs() throws IOException {
        try (Socket socket = update(178, 0)) {
            byte[] master = request(socket, 255, 255);
            assertEquals(0, master[0]);
            DataInputStream table = new DataInputStream(new ByteArrayInputStream(unpack(master)));
            assertEquals(21 * 8, table.available());
            int[] crcs = new int[21];
            for (int i = 0; i < 21; ++i) {
                crcs[i] = table.readInt();
                table.readInt();
            }
            assertEquals(0, crcs[16]);

            // The binary archive's reference table, then its "huffman" group by name hash.
            byte[] reference = request(socket, 255, 10);
            assertEquals(crcs[10], crc(reference));
            DataInputStream ref = new DataInputStream(new ByteArrayInputStream(unpack(reference)));
            assertEquals(6, ref.readUnsignedByte());
            ref.readInt();
            assertEquals(1, ref.readUnsignedByte() & 1);
            int count = ref.readUnsignedShort();
            int[] ids = new int[count];
            for (int i = 0, id = 0; i < count; ++i) {
                ids[i] = id += ref.readUnsignedShort();
            }
            int huffman = -1;
            for (int i = 0; i < count; ++i) {
                if (ref.readInt() == "huffman".hashCode()) {
                    huffman = i;
                }
            }
            assertNotEquals(-1, huffman);
            int[] groupCrcs = new int[count];
            for (int i = 0; i < count; ++i) {
                groupCrcs[i] = ref.readInt();
            }
            byte[] group = request(socket, 10, ids[huffman]);
            assertEquals(groupCrcs[huffman], crc(group));
            byte[] lengths = new byte[256];
            java.util.Arrays.fill(lengths, (byte) 8);
            assertArrayEquals(lengths, unpack(group));
        }
    }

    @Test
    public void updateServerXorsAnswersWithTheKeyOfMessage4() throws IOException {
        try (Socket socket = update(178, 0)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.write(new byte[] {4, 0x5A, 0, 0, 1, (byte) 255, 0, (byte) 255});
            out.flush();
            InputStream in = socket.getInputStream();
            assertEquals(255 ^ 0x5A, in.read());
            assertEquals(0x5A, in.read());
            assertEquals(255 ^ 0x5A, in.read());
            assertEquals(0x5A, in.read()); // compression 0
        }
    }

    @Test
    public void updateServerRefusesAnotherRevision() throws IOException {
        update(177, 6).close();
    }

    @Test
    public void loginServerAnswersTheCodeOfItsSettings() throws IOException {
        try (Socket socket = new Socket("127.0.0.1", StandIn.portOf(world + 1))) {
            socket.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(16);
            out.writeShort(6);
            out.writeInt(178);
            out.writeShort(0);
            out.flush();
            assertEquals(7, socket.getInputStream().read());
        }
    }
}
