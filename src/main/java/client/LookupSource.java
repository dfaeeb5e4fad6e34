/*
 * Interface whose one method supplies a LoginDrawer.
 */
package client;

public interface LookupSource {

	LoginDrawer lookupEntry(int dummy);
}
