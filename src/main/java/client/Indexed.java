/*
 * Declares one method that returns an int for an implementing object.
 */
package client;

public interface Indexed {

	int getValue(int garbage);
}
