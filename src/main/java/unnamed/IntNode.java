/*
 * A Node that carries one mutable int value set at construction.
 */
package unnamed;

public class IntNode extends Node {
  public int value;

  public IntNode(int value) {
    this.value = value;
  }
}
