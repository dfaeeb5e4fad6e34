/*
 * Supplies a ClientConfig, either a default one or one chosen by a byte.
 */
package client;

public interface StreamSource {
	ClientConfig openSource();
	ClientConfig openSourceFor(byte tempRef);
}
