/*
 * Stand-in for the game operator's servers, which are not part of this project: the config page,
 * the update server, the world list and the login server the client talks to. This program starts
 * all four on loopback so that the client can be run and tested on one machine. It serves a small
 * cache it builds itself (CacheBuilder) with plain placeholder art (Art).
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * Starts the four stand-ins. Settings come from standin.properties (beside this class on the
 * class path, else stubs/standin/standin.properties under the working folder, else the defaults
 * below), then from the command line as key=value arguments. Every address must be loopback.
 *
 * <pre>
 *   java -cp CLASSES standin.StandIn [host=127.0.0.1] [http.port=40080] [world=1] [worlds=3]
 *        [revision=178] [login.response=8] [recovery.response=OFFLINE] [rights=0] [rsa.modulus=N]
 *        [rsa.exponent=D] [settings=FILE]
 * </pre>
 */
public final class StandIn {
    public final String host;
    public final int httpPort;
    /**
     * The world the config page names; the update and login server listen on 40000 + world, and
     * on the fallback port 50000 + world the client tries when the first fails.
     */
    public final int world;
    /** How many worlds the world list shows: ids world to world + worlds - 1. */
    public final int worlds;
    public final int revision;
    public final int loginResponse;
    /** What the account recovery service answers a recovery request with (client/CameraState.submitAppealLogin). */
    public final String recoveryResponse;
    /** The rights the login answer carries (rights): 2 and above unlock the privileged commands. */
    public final int rights;
    /** The private half of the key the client's login block is encrypted with (rsa.modulus, rsa.exponent). */
    public final java.math.BigInteger rsaModulus;
    public final java.math.BigInteger rsaExponent;

    public WebServer web;
    public GameServer game;

    public StandIn(Properties settings) throws IOException {
        this.host = settings.getProperty("host", "127.0.0.1");
        if (!InetAddress.getByName(this.host).isLoopbackAddress()) {
            throw new IllegalArgumentException("not a loopback address: " + this.host);
        }
        this.httpPort = Integer.parseInt(settings.getProperty("http.port", "40080"));
        this.world = Integer.parseInt(settings.getProperty("world", "1"));
        this.worlds = Integer.parseInt(settings.getProperty("worlds", "3"));
        this.revision = Integer.parseInt(settings.getProperty("revision", "178"));
        this.loginResponse = Integer.parseInt(settings.getProperty("login.response", "8"));
        this.recoveryResponse = settings.getProperty("recovery.response", "OFFLINE");
        this.rights = Integer.parseInt(settings.getProperty("rights", "0"));
        this.rsaModulus = new java.math.BigInteger(settings.getProperty("rsa.modulus", "1"));
        this.rsaExponent = new java.math.BigInteger(settings.getProperty("rsa.exponent", "1"));
        if (this.world < 1 || this.world + this.worlds - 1 > 15535 || this.worlds < 1) {
            throw new IllegalArgumentException("world ids must lie in 1..15535");
        }
    }

    /** The port the client derives from a world id when the port mode is not 0. */
    public static int portOf(int world) {
        return 40000 + world;
    }

    /** The client's fallback port of a world id. */
    public static int fallbackPortOf(int world) {
        return 50000 + world;
    }

    /** Builds the cache and starts the servers; returns once all of them listen. */
    public void start() throws IOException {
        long begin = System.currentTimeMillis();
        CacheBuilder cache = CacheBuilder.build();
        log("cache built in " + (System.currentTimeMillis() - begin) + " ms: " + cache.describe());
        this.game = new GameServer(this, cache);
        for (int id = this.world; id < this.world + this.worlds; ++id) {
            this.game.listen(portOf(id));
            try {
                this.game.listen(fallbackPortOf(id));
            } catch (IOException taken) {
                log("fallback port " + fallbackPortOf(id) + " not available: " + taken.getMessage());
            }
        }
        this.web = new WebServer(this);
        this.web.start();
        log("config page  http://" + this.host + ":" + this.httpPort + "/");
        log("world list   http://" + this.host + ":" + this.httpPort + WebServer.WORLD_LIST_PATH);
        log("update and login server on " + this.host + " ports " + portOf(this.world) + ".." + portOf(this.world + this.worlds - 1)
                + " (fallback " + fallbackPortOf(this.world) + ".." + fallbackPortOf(this.world + this.worlds - 1) + ")");
    }

    public void stop() {
        if (this.web != null) {
            this.web.stop();
        }
        if (this.game != null) {
            this.game.stop();
        }
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    /** The settings: file first, then key=value arguments. */
    public static Properties settings(String[] args) throws IOException {
        Properties settings = new Properties();
        String file = null;
        for (String arg : args) {
            if (arg.startsWith("settings=")) {
                file = arg.substring(9);
            }
        }
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            }
        } else {
            InputStream in = StandIn.class.getResourceAsStream("standin.properties");
            if (in == null && new File("stubs/standin/standin.properties").isFile()) {
                in = new FileInputStream("stubs/standin/standin.properties");
            }
            if (in != null) {
                try (InputStream input = in) {
                    settings.load(input);
                }
            }
        }
        for (String arg : args) {
            int separator = arg.indexOf('=');
            if (separator <= 0) {
                throw new IllegalArgumentException("arguments are key=value: " + arg);
            }
            settings.setProperty(arg.substring(0, separator), arg.substring(separator + 1));
        }
        return settings;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StandIn standIn = new StandIn(settings(args));
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
    }
}
