/*
 * Its only constructor throws an Error, so no instance can be created.
 */
package client;

public class StaticHolderA {
	StaticHolderA() throws Throwable {
		Error error = new Error();
		throw error;
	}
}
