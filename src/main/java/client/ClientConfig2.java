/*
 * An unchecked exception that pairs a wrapped throwable with a context message, beside static
 * settings for error reporting.
 */
package client;

import java.net.URL;

/**
 * The unchecked exception that ExceptionWrapper.wrap and CryptoConstants.wrapException return: the
 * original throwable plus the context of every method it passed through, for the error report
 * (ChannelNode.reportError). Its statics are the values that report sends.
 */
public class ClientConfig2 extends RuntimeException {
    /** Where error reports go (the config page's codebase, GameEngine.run); null sends none. */
    public static URL errorUrl;
    /** Stored times 406671905 (read * -971853343). */
    public static int clientVersion;
    /** Stored times 1374264701 (read * -1283619883). */
    public static int clientSubversion;
    /** Read * -16427331. */
    public static int clientType;

    public String message;
    public Throwable wrapped;

    /**
     * Both arguments are stored as given and no cause goes to RuntimeException, so getCause
     * returns null rather than wrapped.
     */
    public ClientConfig2(Throwable wrapped, String message) {
        this.message = message;
        this.wrapped = wrapped;
    }
}
