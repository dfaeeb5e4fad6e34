package client;

// Not meant to be instantiated.
public class NonInstantiable {

    public static int counter;

    /**
     * Always throws, so only the static field is usable.
     */
    NonInstantiable() throws Throwable {
        throw new Error();
    }
}
