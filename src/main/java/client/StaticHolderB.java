/*
 * Its only constructor throws an Error, so it can never be instantiated.
 */
package client;

public class StaticHolderB {
	StaticHolderB() throws Throwable {
		Error error = new Error();
		throw error;
	}
}
