/*
 * Stand-in for the game operator's web pages, which are not part of this project: the client's
 * config page, the world list, the error report page and the website's account recovery service.
 * Served on loopback by standin.StandIn.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.SecureRandom;

/**
 * The config page (any path but the world list's) and the world list (WORLD_LIST_PATH).
 *
 * The config page is the text client/ShadowBlitter parses with client/ConfigParser: K=V lines,
 * "codebase" (the host the update server is found on), "param=K=V" for the numbered parameters
 * Client.loadGame reads (ShadowBlitter also takes "msg=K=V" messages; none here). Parameter 15
 * (the port mode) is not 0, so the client takes its ports from parameter 12 (the world id):
 * 40000 + world, the stand-in's game port. Parameter 17 is the world list's address.
 *
 * The world list is the body client/LoginScreenState.loadTable reads: an int (the length of the
 * rest, not used), the world count (unsigned short), then per world its id (unsigned short), its
 * flags (int), its address and its activity (strings ending in byte 0), its location (byte) and
 * its population (short).
 *
 * The account recovery service (RECOVERY_PATH under the website address, the client's res string
 * website_url) takes two form posts: "data1=req" is answered with a fresh 8-byte key
 * (client/UserNameStorage.readRemoteLong); "data2=..." (the request client/CameraState
 * .submitAppealLogin encrypts for the operator's key, which the stand-in does not hold) is
 * answered with the plain text of the setting recovery.response.
 */
public final class WebServer {
    public static final String WORLD_LIST_PATH = "/worlds";
    public static final String RECOVERY_PATH = "/m=accountappeal/login.ws";
    public static final String ERROR_REPORT_PATH = "/clienterror.ws";
    static final Charset CP1252 = Charset.forName("windows-1252");
    static final SecureRandom RANDOM = new SecureRandom();

    final StandIn settings;
    HttpServer server;

    WebServer(StandIn settings) {
        this.settings = settings;
    }

    void start() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(this.settings.host, this.settings.httpPort), 16);
        this.server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals(RECOVERY_PATH)) {
                reply(exchange, recovery(new String(exchange.getRequestBody().readAllBytes(), CP1252)), "text/plain");
            } else if (path.equals(WORLD_LIST_PATH)) {
                StandIn.log("world list requested");
                reply(exchange, worldList(), "application/octet-stream");
            } else {
                StandIn.log("config page requested: " + path);
                reply(exchange, configPage().getBytes(CP1252), "text/plain; charset=windows-1252");
            }
        });
        this.errorReports();
        this.server.start();
    }

    /**
     * The error report page (client/ChannelNode.reportError GETs ERROR_REPORT_PATH under the config
     * page's codebase with the report in the query: cv, cs, u, v1, v2, e, ct): logs the query as it
     * came and answers one byte, which the client reads and ignores.
     */
    void errorReports() {
        this.server.createContext(ERROR_REPORT_PATH, exchange -> {
            StandIn.log("client error report: " + exchange.getRequestURI().getRawQuery());
            reply(exchange, new byte[] {0}, "application/octet-stream");
        });
    }

    void stop() {
        if (this.server != null) {
            this.server.stop(0);
        }
    }

    static void reply(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String base() {
        return "http://" + this.settings.host + ":" + this.settings.httpPort;
    }

    /** The recovery service's answer to a form body: a fresh key for data1, else the setting's text. */
    public byte[] recovery(String form) {
        if (form.startsWith("data1=")) {
            StandIn.log("recovery key requested");
            byte[] key = new byte[8];
            RANDOM.nextBytes(key);
            return key;
        }
        StandIn.log("recovery request: " + this.settings.recoveryResponse);
        return this.settings.recoveryResponse.getBytes(CP1252);
    }

    /** The config page text. */
    public String configPage() {
        StringBuilder page = new StringBuilder();
        page.append("# Config page of the stand-in servers (standin.StandIn)\n");
        page.append("title=Stand-in servers\n");
        page.append("codebase=").append(base()).append("/\n");
        // The numbered parameters of Client.loadGame.
        page.append("param=1=0\n");                      // 0: the plain socket stream
        page.append("param=2=standin\n");               // cookie name prefix
        page.append("param=3=false\n");
        page.append("param=5=0\n");                      // world flags: none
        page.append("param=6=0\n");
        page.append("param=7=0\n");                      // release mode 0 (LIVE)
        page.append("param=8=true\n");
        page.append("param=9=standin\n");
        page.append("param=10=0\n");
        page.append("param=11=standin\n");
        page.append("param=12=").append(this.settings.world).append('\n');   // world id: port 40000 + world
        page.append("param=14=0\n");
        page.append("param=15=1\n");                     // port mode: ports from the world id
        page.append("param=17=").append(base()).append(WORLD_LIST_PATH).append('\n');   // world list
        page.append("param=19=").append(this.settings.host).append('\n');   // cookie domain
        return page.toString();
    }

    /** The world list body. */
    public byte[] worldList() throws IOException {
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(rest);
        out.writeShort(this.settings.worlds);
        String[] activities = {"Stand-in world", "Quiet world", "Test world"};
        for (int i = 0; i < this.settings.worlds; ++i) {
            int id = this.settings.world + i;
            out.writeShort(id);
            out.writeInt(0);                             // flags: none
            writeString(out, this.settings.host);
            writeString(out, activities[i % activities.length]);
            out.writeByte(0);                            // location
            out.writeShort(10 * (i + 1));                // population
        }
        byte[] body = rest.toByteArray();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(all);
        header.writeInt(body.length);
        header.write(body);
        return all.toByteArray();
    }

    static void writeString(DataOutputStream out, String text) throws IOException {
        out.write(text.getBytes(CP1252));
        out.writeByte(0);
    }
}
