/*
 * LinkNode carrying one arbitrary object reference, set at construction.
 */
package client;

public class BoxedNode extends LinkNode {
  public Object value;

  public BoxedNode(Object value) {
    this.value = value;
  }
}
