package unnamed;

/**
 * A node that holds a byte array.
 */
public class ByteArrayNode extends Node {

  /**
   * Byte array data.
   */
  public byte[] data;

  /**
   * Constructs a new byte array node that contains the given array
   * @param data byte array
   */
  public ByteArrayNode(byte[] data) {
    // The array is stored by reference, not copied.
    this.data = data;
  }


}
