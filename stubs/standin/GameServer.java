/*
 * Stand-in for the game operator's update server and login server, which are not part of this
 * project. Both answer on the world's port (40000 + world id), as the client connects to both
 * there; the first byte of a connection tells which one it wants. Started by standin.StandIn.
 */
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Update server (client/Client's update connection, client/Toggle.resetNetwork,
 * client/ConnectionQueue): the client sends byte 15 and its revision (int); the answer is byte 0,
 * or 6 when the revision is not the stand-in's. Then come 4-byte messages: type, archive (byte),
 * group (unsigned short). Types 0 (background) and 1 (urgent) ask for a group (archive 255 group
 * 255 the master table, archive 255 group N the reference table of archive N); the answer is
 * the archive (byte), the group (unsigned short) and the group's container as stored. Types 2
 * and 3 tell the client's state (logged in or not); type 4 sets the key every answer byte is
 * XORed with from then on (the archive byte of the message). An unknown group is answered with
 * nothing: the client times out and asks again.
 *
 * Login server (client/LoginLogoSprite.buildRequest): type 16 (login) or 18 (reconnect), the
 * length of the rest (unsigned short), the rest; the answer is the one-byte response code of the
 * settings, which client/ToggleState.showLoginError shows. After the answer 2 the connection
 * goes on as the game session (GameSession).
 */
public final class GameServer {
    public static final int UPDATE = 15;
    public static final int LOGIN = 16;
    public static final int RECONNECT = 18;

    final StandIn settings;
    final CacheBuilder cache;
    final List<ServerSocket> listeners = new ArrayList<>();
    volatile boolean stopped;

    GameServer(StandIn settings, CacheBuilder cache) {
        this.settings = settings;
        this.cache = cache;
    }

    void listen(int port) throws IOException {
        ServerSocket listener = new ServerSocket();
        listener.setReuseAddress(true);
        try {
            listener.bind(new InetSocketAddress(this.settings.host, port), 16);
        } catch (IOException taken) {
            listener.close();
            throw taken;
        }
        this.listeners.add(listener);
        Thread thread = new Thread(() -> this.accept(listener), "standin-accept-" + port);
        thread.setDaemon(false);
        thread.start();
    }

    void stop() {
        this.stopped = true;
        for (ServerSocket listener : this.listeners) {
            try {
                listener.close();
            } catch (IOException ignored) {
            }
        }
    }

    void accept(ServerSocket listener) {
        while (!this.stopped) {
            Socket socket;
            try {
                socket = listener.accept();
            } catch (IOException e) {
                if (!this.stopped) {
                    StandIn.log("accept failed: " + e);
                }
                return;
            }
            Thread thread = new Thread(() -> this.serve(socket), "standin-" + socket.getPort());
            thread.setDaemon(true);
            thread.start();
        }
    }

    void serve(Socket socket) {
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            int type = in.readUnsignedByte();
            if (type == UPDATE) {
                this.update(in, out);
            } else if (type == LOGIN || type == RECONNECT) {
                this.login(type, in, out);
            } else {
                StandIn.log("unknown connection type " + type + ", closed");
            }
        } catch (EOFException closed) {
            // The client closed the connection.
        } catch (IOException e) {
            if (!this.stopped) {
                StandIn.log("connection ended: " + e);
            }
        }
    }

    void update(DataInputStream in, OutputStream out) throws IOException {
        int revision = in.readInt();
        if (revision != this.settings.revision) {
            StandIn.log("update handshake with revision " + revision + ": answered 6 (out of date)");
            out.write(6);
            out.flush();
            return;
        }
        out.write(0);
        out.flush();
        StandIn.log("update connection open");
        int key = 0;
        byte[] message = new byte[4];
        while (true) {
            in.readFully(message);
            int type = message[0] & 255;
            int archive = message[1] & 255;
            int group = (message[2] & 255) << 8 | message[3] & 255;
            if (type == 0 || type == 1) {
                byte[] container = this.cache.container(archive, group);
                if (container == null) {
                    StandIn.log("no group " + archive + "/" + group);
                    continue;
                }
                byte[] answer = new byte[3 + container.length];
                answer[0] = (byte) archive;
                answer[1] = (byte) (group >> 8);
                answer[2] = (byte) group;
                System.arraycopy(container, 0, answer, 3, container.length);
                if (key != 0) {
                    for (int i = 0; i < answer.length; ++i) {
                        answer[i] ^= (byte) key;
                    }
                }
                out.write(answer);
                out.flush();
            } else if (type == 4) {
                key = archive;
            } else if (type != 2 && type != 3) {
                StandIn.log("unknown update message " + type + ", closed");
                return;
            }
        }
    }

    void login(int type, DataInputStream in, OutputStream out) throws IOException {
        int length = in.readUnsignedShort();
        byte[] rest = new byte[length];
        in.readFully(rest);
        int revision = length >= 4 ? (rest[0] & 255) << 24 | (rest[1] & 255) << 16 | (rest[2] & 255) << 8 | rest[3] & 255 : -1;
        StandIn.log((type == LOGIN ? "login" : "reconnect") + " request, " + length + " bytes, revision " + revision
                + ": answered " + this.settings.loginResponse);
        // The answer is always the settings' fixed response code: the username and password in the
        // request are never checked, unlike a real login server, which answers by the account.
        out.write(this.settings.loginResponse);
        out.flush();
        if (this.settings.loginResponse == 2) {
            this.game(rest, in, out);
        }
    }

    /**
     * After the answer 2: the four ISAAC seeds from the RSA block (after the revision, its length
     * as an unsigned short, the block; decrypted with the private key of the settings it is byte
     * 1, then the seeds), the username at the head of the rest (XTEA-encrypted in whole 8-byte
     * blocks with the seeds as key, the name ended by 0), then the game session on this
     * connection.
     */
    void game(byte[] rest, DataInputStream in, OutputStream out) throws IOException {
        int rsaLength = (rest[4] & 255) << 8 | rest[5] & 255;
        byte[] block = new BigInteger(java.util.Arrays.copyOfRange(rest, 6, 6 + rsaLength))
                .modPow(this.settings.rsaExponent, this.settings.rsaModulus).toByteArray();
        java.nio.ByteBuffer plain = java.nio.ByteBuffer.wrap(block);
        if (plain.get() != 1) {
            StandIn.log("login block not readable with the stand-in's key: no game session");
            return;
        }
        int[] seeds = {plain.getInt(), plain.getInt(), plain.getInt(), plain.getInt()};
        java.nio.ByteBuffer body = java.nio.ByteBuffer.wrap(rest, 6 + rsaLength, rest.length - 6 - rsaLength).slice();
        for (int i = 0; i + 8 <= body.limit(); i += 8) {
            int v0 = body.getInt(i);
            int v1 = body.getInt(i + 4);
            for (int round = 32, sum = 0x9E3779B9 * 32; round-- > 0; ) {
                v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ seeds[sum >>> 11 & 3] + sum;
                sum -= 0x9E3779B9;
                v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + seeds[sum & 3];
            }
            body.putInt(i, v0).putInt(i + 4, v1);
        }
        int end = 0;
        while (body.get(end) != 0) {
            ++end;
        }
        String name = new String(rest, 6 + rsaLength, end, java.nio.charset.StandardCharsets.ISO_8859_1);
        StandIn.log("game session started for " + name);
        new GameSession(this.settings, in, out, seeds, name).run();
    }
}
