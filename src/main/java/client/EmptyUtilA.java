/*
 * Class with no members whose constructor always throws, so it cannot be instantiated.
 */
package client;

public class EmptyUtilA {
    EmptyUtilA() {
        throw new Error();
    }
}
