/*
 * Static-only helpers: the constructor throws an Error, so no instance can be made. getFieldValue
 * and invokeMethod return null for any arguments, and setFieldValue has no effect.
 */
package client;

public class ReflectionHelper {

    ReflectionHelper() throws Throwable {
        throw new Error();
    }

    public static Object getFieldValue(Object target, String name, byte unused) throws Throwable {
        return null;
    }

    public static void setFieldValue(Object target, String name, int unused) throws Throwable {
    }

    public static Object invokeMethod(Object target, String name, Object[] arguments, int unused) throws Throwable {
        return null;
    }
}
