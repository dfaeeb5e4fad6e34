/*
 * Cannot be instantiated; wrap only hands the throwable and the context string to
 * CryptoConstants.wrapException and returns what that gives.
 */
package client;

/**
 * Wraps a throwable caught in a method together with the method's signature, for the error report.
 */
public class ExceptionWrapper {
    ExceptionWrapper() throws Throwable {
        throw new Error();
    }

    public static ClientConfig2 wrap(Throwable throwable, String context) {
        return CryptoConstants.wrapException(throwable, context);
    }
}
