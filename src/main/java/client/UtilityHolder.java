package client;

/**
 * Holds static state only; the constructor below prevents instances.
 */
public class UtilityHolder {
    public static int pendingCount;

    /**
     * Never instantiated; always throws java.lang.Error.
     */
    UtilityHolder() throws Throwable {
        throw new Error();
    }
}
