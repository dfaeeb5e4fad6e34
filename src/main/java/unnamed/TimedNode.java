/*
 * Abstract Node subclass that adds one int time field.
 */
package unnamed;

public abstract class TimedNode extends Node {
   int time;

   TimedNode() {}
}
