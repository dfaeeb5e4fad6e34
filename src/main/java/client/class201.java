/*
 * One static field holding the current drop target of a drag.
 */
package client;

/**
 * The widget under the pointer while an item is dragged (the drop target).
 */
public class class201 {

	public static Widget field2619;
}
