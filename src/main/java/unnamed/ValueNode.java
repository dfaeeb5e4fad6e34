/*
 * A Node holding one final Object value fixed at construction.
 */
package unnamed;

public class ValueNode extends Node {
  public final Object value;

  public ValueNode(Object value) {
    this.value = value;
  }
}
