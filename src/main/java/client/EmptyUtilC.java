/*
 * Class with no members whose constructor always throws, so it cannot be instantiated.
 */
package client;

public class EmptyUtilC {
     EmptyUtilC() {
        throw new Error();
    }
}
