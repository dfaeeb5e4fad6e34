/*
 * Plain holder for an image's sizes, offsets, data bytes and alpha bytes, with no behavior of its
 * own.
 */
package client;

public class ImageData
{
    public int width;

    public int height;

    public int originalWidth;

    public int paddedWidth;

    public int paddedHeight;

    public int offsetX;

    public int offsetY;

    public byte[] data;

    public byte[] alpha;

    ImageData()
    {
    }
}
