/*
 * Holds one shared constant, an audio channel count of two.
 */
package client;

public interface AudioConstants {

	int CHANNEL_COUNT = 2;
}
