/*
 * Stores an image as an int array of width by height pixels, row by row, placed at offsetX,
 * offsetY inside a larger canvasWidth by canvasHeight frame, and transforms it. The copy and pad
 * methods return new Sprites and leave this one unchanged. The in-place methods replace pixels and
 * adjust width, height and offsets so the image keeps its canvas position. A pixel value of 0
 * counts as empty: outlining and shadowing only fill 0 pixels next to non-zero ones. Several
 * methods repeat identical bodies under different names.
 */
package unnamed;

public final class Sprite
   extends ListLink
{

   //##############################################################################################
   // INSTANCE FIELDS
   //##############################################################################################

   public int[] pixels;
   /**
    * The padding and fitting methods need offsetX + width <= canvasWidth and offsetY + height <=
    * canvasHeight, otherwise their writes land outside the new array or wrap into the wrong row.
    */
   public int canvasWidth;
   /**
    * Width of the stored rows; pixel (x, y) is at index width * y + x.
    */
   public int width;
   public int canvasHeight;
   public int height;
   int offsetY;
   /**
    * offsetX and offsetY place the stored image's top-left on the canvas; the flips mirror them
    * against the canvas rather than resetting them.
    */
   public int offsetX;

   //##############################################################################################
   // CONSTRUCTORS
   //##############################################################################################

   Sprite()
   {
      /* empty */
   }

   /**
    * The new array is zero-filled, so every pixel starts empty; canvas size equals image size and
    * both offsets are 0.
    */
   public Sprite( int width, int height )
   {
      this( new int[width * height], width, height );
   }

   /**
    * Stores the given array itself, not a copy, so writes through either reference are shared
    * until a method replaces pixels; the array needs at least canvasWidth * canvasHeight entries.
    */
   public Sprite( int[] pixels, int canvasWidth, int canvasHeight )
   {
      this.pixels = pixels;
      this.canvasWidth = canvasWidth;
      this.width = canvasWidth;
      this.canvasHeight = canvasHeight;
      this.height = canvasHeight;
      this.offsetY = 0;
      this.offsetX = 0;
   }

   //##############################################################################################
   // INSTANCE METHODS
   //##############################################################################################

   public Sprite copyFlippedX()
   {
      // Mirrors left to right into a new Sprite. The offset is mirrored against the canvas: with
      // canvasWidth 10, width 4 and offsetX 1 the new offsetX is 5, so columns 1 to 4 become 5 to
      // 8.
      Sprite copy = new Sprite( this.width, this.height );
      copy.canvasWidth = this.canvasWidth;
      copy.canvasHeight = this.canvasHeight;
      copy.offsetX = this.canvasWidth - this.width - this.offsetX;
      copy.offsetY = this.offsetY;

      for( int y = 0; y < this.height; ++y )
      {
         for( int x = 0; x < this.width; ++x )
         {
            // Row y of the copy reads row y of the source backwards, so x 0 takes source column
            // width - 1.
            copy.pixels[this.width * y + x] = this.pixels[this.width * y + this.width - 1 - x];
         }
      }

      return copy;
   }

   public Sprite copyFlippedXAlt()
   {
      // Same mirror as copyFlippedX; the source is left unchanged and the copy keeps its canvas
      // size.
      Sprite copy = new Sprite( this.width, this.height );
      copy.canvasWidth = this.canvasWidth;
      copy.canvasHeight = this.canvasHeight;
      copy.offsetX = this.canvasWidth - this.width - this.offsetX;
      copy.offsetY = this.offsetY;
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = 0; x < this.width; ++x )
         {
            copy.pixels[this.width * y + x] = this.pixels[this.width * y + this.width - 1 - x];
         }
      }

      return copy;
   }

   public Sprite copyFlippedXSecond()
   {
      // Same as copyFlippedX; a sprite that fills its canvas at offset 0 keeps offsetX 0, since
      // canvasWidth - width - 0 is 0.
      Sprite copy = new Sprite( this.width, this.height );
      copy.canvasWidth = this.canvasWidth;
      copy.canvasHeight = this.canvasHeight;
      copy.offsetX = this.canvasWidth - this.width - this.offsetX;
      copy.offsetY = this.offsetY;
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = 0; x < this.width; ++x )
         {
            copy.pixels[this.width * y + x] = this.pixels[this.width * y + this.width - 1 - x];
         }
      }

      return copy;
   }

   public Sprite padToCanvas()
   {
      // Returns a canvas-sized Sprite with this image at its offset and every other pixel 0. For
      // example, with a 4 by 3 canvas and the image at (1, 2), source pixel (0, 0) lands at index
      // 2 * 4 + 1 = 9.
      Sprite copy = new Sprite( this.canvasWidth, this.canvasHeight );
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = 0; x < this.width; ++x )
         {
            copy.pixels[( this.offsetY + y ) * this.canvasWidth + ( this.offsetX + x )] = this.pixels[this.width * y + x];
         }
      }

      return copy;
   }

   public Sprite padToCanvasAlt()
   {
      // Same as padToCanvas; the result's offsets are 0 and its width equals canvasWidth, both set
      // by the constructor.
      Sprite copy = new Sprite( this.canvasWidth, this.canvasHeight );
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = 0; x < this.width; ++x )
         {
            copy.pixels[( this.offsetY + y ) * this.canvasWidth + ( this.offsetX + x )] = this.pixels[this.width * y + x];
         }
      }

      return copy;
   }

   public void fitToCanvas()
   {
      // In-place form of padToCanvas. A sprite already canvas-sized is left untouched, including
      // any non-zero offsets.
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int[] result = new int[this.canvasWidth * this.canvasHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               result[( this.offsetY + y ) * this.canvasWidth + ( this.offsetX + x )] = this.pixels[this.width * y + x];
            }
         }

         // Dimensions and offsets change only after the copy, because the loop still needs the old
         // width and offsets to read and place each pixel.
         this.pixels = result;
         this.width = this.canvasWidth;
         this.height = this.canvasHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   public void fitToCanvasAlt()
   {
      // Same as fitToCanvas; a second call does nothing because width and height then equal the
      // canvas size.
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int[] result = new int[this.canvasWidth * this.canvasHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               result[( this.offsetY + y ) * this.canvasWidth + ( this.offsetX + x )] = this.pixels[this.width * y + x];
            }
         }

         this.pixels = result;
         this.width = this.canvasWidth;
         this.height = this.canvasHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   public void fitToCanvasSecond()
   {
      // Same as fitToCanvas; the new array is sized by the canvas, e.g. 12 ints for a 4 by 3
      // canvas, whatever the image size.
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int[] result = new int[this.canvasWidth * this.canvasHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               result[( this.offsetY + y ) * this.canvasWidth + ( this.offsetX + x )] = this.pixels[this.width * y + x];
            }
         }

         this.pixels = result;
         this.width = this.canvasWidth;
         this.height = this.canvasHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   public void fitToCanvasThird()
   {
      // Same as fitToCanvas; afterwards index width * y + x addresses canvas coordinates directly,
      // because both offsets are 0.
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int[] result = new int[this.canvasWidth * this.canvasHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               result[( this.offsetY + y ) * this.canvasWidth + ( this.offsetX + x )] = this.pixels[this.width * y + x];
            }
         }

         this.pixels = result;
         this.width = this.canvasWidth;
         this.height = this.canvasHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   public void fitToCanvasFourth()
   {
      // Same as fitToCanvas; pixels outside the old image stay 0 in the fresh array.
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int[] result = new int[this.canvasWidth * this.canvasHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               result[( this.offsetY + y ) * this.canvasWidth + ( this.offsetX + x )] = this.pixels[this.width * y + x];
            }
         }

         this.pixels = result;
         this.width = this.canvasWidth;
         this.height = this.canvasHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   public void growBorder( int size )
   {
      // Adds up to size empty pixels on each side, clamped so the image never reaches past the
      // canvas, then shifts the offsets so the original pixels keep their position. For example,
      // on a 10 by 10 canvas a 4 by 4 image at (1, 5) with size 2 gets left 1, right 2, top 2 and
      // bottom 1, giving a 7 by 7 image at (0, 3).
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int left;
         // left is the smaller of size and offsetX, the free columns left of the image.
         if( size > this.offsetX )
         {
            left = this.offsetX;
         }
         else
         {
            left = size;
         }

         int right;
         // right is capped at the free columns right of the image, canvasWidth - offsetX - width.
         if( size + this.offsetX + this.width > this.canvasWidth )
         {
            right = this.canvasWidth - this.offsetX - this.width;
         }
         else
         {
            right = size;
         }

         int top;
         if( size > this.offsetY )
         {
            top = this.offsetY;
         }
         else
         {
            top = size;
         }

         int bottom;
         if( size + this.offsetY + this.height > this.canvasHeight )
         {
            bottom = this.canvasHeight - this.offsetY - this.height;
         }
         else
         {
            bottom = size;
         }

         int newWidth = this.width + left + right;
         int newHeight = this.height + top + bottom;
         int[] result = new int[newWidth * newHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               // Each source pixel moves down by top and right by left within the wider rows.
               result[( y + top ) * newWidth + ( x + left )] = this.pixels[this.width * y + x];
            }
         }

         this.pixels = result;
         this.width = newWidth;
         this.height = newHeight;
         // The offsets drop by the added left and top margins, so each original pixel keeps its
         // canvas position.
         this.offsetX -= left;
         this.offsetY -= top;
      }
   }

   public void growBorderAlt( int size )
   {
      // Same as growBorder; nothing happens when the image already fills the canvas, even with
      // size above 0.
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int left;
         if( size > this.offsetX )
         {
            left = this.offsetX;
         }
         else
         {
            left = size;
         }

         int right;
         if( size + this.offsetX + this.width > this.canvasWidth )
         {
            right = this.canvasWidth - this.offsetX - this.width;
         }
         else
         {
            right = size;
         }

         int top;
         if( size > this.offsetY )
         {
            top = this.offsetY;
         }
         else
         {
            top = size;
         }

         int bottom;
         if( size + this.offsetY + this.height > this.canvasHeight )
         {
            bottom = this.canvasHeight - this.offsetY - this.height;
         }
         else
         {
            bottom = size;
         }

         int newWidth = this.width + left + right;
         int newHeight = this.height + top + bottom;
         int[] result = new int[newWidth * newHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               result[( y + top ) * newWidth + ( x + left )] = this.pixels[this.width * y + x];
            }
         }

         this.pixels = result;
         this.width = newWidth;
         this.height = newHeight;
         this.offsetX -= left;
         this.offsetY -= top;
      }
   }

   public void growBorderSecond( int size )
   {
      // Same as growBorder; size 0 still rebuilds the array but changes no dimension or offset.
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int left;
         if( size > this.offsetX )
         {
            left = this.offsetX;
         }
         else
         {
            left = size;
         }

         int right;
         if( size + this.offsetX + this.width > this.canvasWidth )
         {
            right = this.canvasWidth - this.offsetX - this.width;
         }
         else
         {
            right = size;
         }

         int top;
         if( size > this.offsetY )
         {
            top = this.offsetY;
         }
         else
         {
            top = size;
         }

         int bottom;
         if( size + this.offsetY + this.height > this.canvasHeight )
         {
            bottom = this.canvasHeight - this.offsetY - this.height;
         }
         else
         {
            bottom = size;
         }

         int newWidth = this.width + left + right;
         int newHeight = this.height + top + bottom;
         int[] result = new int[newWidth * newHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               result[( y + top ) * newWidth + ( x + left )] = this.pixels[this.width * y + x];
            }
         }

         this.pixels = result;
         this.width = newWidth;
         this.height = newHeight;
         this.offsetX -= left;
         this.offsetY -= top;
      }
   }

   public void growBorderThird( int size )
   {
      // Same as growBorder; a side already touching the canvas edge gets 0, e.g. offsetX 0 makes
      // left 0 whatever size is.
      if( this.width != this.canvasWidth || this.height != this.canvasHeight )
      {
         int left;
         if( size > this.offsetX )
         {
            left = this.offsetX;
         }
         else
         {
            left = size;
         }

         int right;
         if( size + this.offsetX + this.width > this.canvasWidth )
         {
            right = this.canvasWidth - this.offsetX - this.width;
         }
         else
         {
            right = size;
         }

         int top;
         if( size > this.offsetY )
         {
            top = this.offsetY;
         }
         else
         {
            top = size;
         }

         int bottom;
         if( size + this.offsetY + this.height > this.canvasHeight )
         {
            bottom = this.canvasHeight - this.offsetY - this.height;
         }
         else
         {
            bottom = size;
         }

         int newWidth = this.width + left + right;
         int newHeight = this.height + top + bottom;
         int[] result = new int[newWidth * newHeight];
         for( int y = 0; y < this.height; ++y )
         {
            for( int x = 0; x < this.width; ++x )
            {
               result[( y + top ) * newWidth + ( x + left )] = this.pixels[this.width * y + x];
            }
         }

         this.pixels = result;
         this.width = newWidth;
         this.height = newHeight;
         this.offsetX -= left;
         this.offsetY -= top;
      }
   }

   /**
    * Reverses every row in place, a left-right mirror, and mirrors offsetX against the canvas as
    * copyFlippedX does. Width, height and offsetY are unchanged, and two calls restore the
    * original.
    */
   public void rotateRight()
   {
      int[] result = new int[this.width * this.height];
      int index = 0;
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = this.width - 1; x >= 0; --x )
         {
            result[index++] = this.pixels[this.width * y + x];
         }
      }

      this.pixels = result;
      this.offsetX = this.canvasWidth - this.width - this.offsetX;
   }

   /**
    * Same as rotateRight; a row 1, 2, 3 becomes 3, 2, 1.
    */
   public void rotateRightAlt()
   {
      int[] result = new int[this.width * this.height];
      int index = 0;
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = this.width - 1; x >= 0; --x )
         {
            result[index++] = this.pixels[this.width * y + x];
         }
      }

      this.pixels = result;
      this.offsetX = this.canvasWidth - this.width - this.offsetX;
   }

   /**
    * Reverses the row order in place and mirrors offsetY against the canvas. For example, with
    * canvasHeight 8, height 3 and offsetY 1 the new offsetY is 4, so rows 1 to 3 become 4 to 6.
    */
   public void flipVertical()
   {
      int[] result = new int[this.width * this.height];
      int y = this.height - 1;
      int index = 0;
      while( y >= 0 )
      {
         for( int x = 0; x < this.width; ++x )
         {
            result[index++] = this.pixels[this.width * y + x];
         }

         --y;
      }

      this.pixels = result;
      this.offsetY = this.canvasHeight - this.height - this.offsetY;
   }

   /**
    * Same as flipVertical; columns keep their order and offsetX is untouched.
    */
   public void flipVerticalB()
   {
      int[] result = new int[this.width * this.height];
      int y = this.height - 1;
      int index = 0;
      while( y >= 0 )
      {
         for( int x = 0; x < this.width; ++x )
         {
            result[index++] = this.pixels[this.width * y + x];
         }

         --y;
      }

      this.pixels = result;
      this.offsetY = this.canvasHeight - this.height - this.offsetY;
   }

   /**
    * Same as flipVertical; index fills the result in order while y steps down from height - 1 to
    * 0.
    */
   public void flipVerticalC()
   {
      int[] result = new int[this.width * this.height];
      int y = this.height - 1;
      int index = 0;
      while( y >= 0 )
      {
         for( int x = 0; x < this.width; ++x )
         {
            result[index++] = this.pixels[this.width * y + x];
         }

         --y;
      }

      this.pixels = result;
      this.offsetY = this.canvasHeight - this.height - this.offsetY;
   }

   /**
    * Same as flipVertical; a height of 0 or 1 leaves the pixel order unchanged, though a new array
    * is still built.
    */
   public void flipVerticalD()
   {
      int[] result = new int[this.width * this.height];
      int y = this.height - 1;
      int index = 0;
      while( y >= 0 )
      {
         for( int x = 0; x < this.width; ++x )
         {
            result[index++] = this.pixels[this.width * y + x];
         }

         --y;
      }

      this.pixels = result;
      this.offsetY = this.canvasHeight - this.height - this.offsetY;
   }

   /**
    * Same as flipVertical; two calls restore both the pixels and offsetY.
    */
   public void flipVerticalE()
   {
      int[] result = new int[this.width * this.height];
      int y = this.height - 1;
      int index = 0;
      while( y >= 0 )
      {
         for( int x = 0; x < this.width; ++x )
         {
            result[index++] = this.pixels[this.width * y + x];
         }

         --y;
      }

      this.pixels = result;
      this.offsetY = this.canvasHeight - this.height - this.offsetY;
   }

   /**
    * Gives each 0 pixel with a non-zero left, upper, right or lower neighbour the given color;
    * diagonal neighbours do not count. Neighbours are read from the old array, so new outline
    * pixels do not spread and the outline is one pixel thick. For example, one set pixel in the
    * middle of a 3 by 3 image colors its four side neighbours and leaves the corners 0.
    */
   public void outlineColor( int color )
   {
      int[] result = new int[this.width * this.height];
      int index = 0;
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = 0; x < this.width; ++x )
         {
            int pixel = this.pixels[index];
            if( pixel == 0 )
            {
               // The x and y bounds checks keep a neighbour from wrapping into the previous or
               // next row or falling outside the array.
               if( x > 0 && this.pixels[index - 1] != 0 )
               {
                  pixel = color;
               }
               else if( y > 0 && this.pixels[index - this.width] != 0 )
               {
                  pixel = color;
               }
               else if( x < this.width - 1 && this.pixels[index + 1] != 0 )
               {
                  pixel = color;
               }
               else if( y < this.height - 1 && this.pixels[this.width + index] != 0 )
               {
                  pixel = color;
               }
            }

            result[index++] = pixel;
         }
      }

      this.pixels = result;
   }

   /**
    * Same as outlineColor; with color 0 the content is unchanged, though pixels is still replaced
    * by a new array.
    */
   public void outlineColorAlt( int color )
   {
      int[] result = new int[this.width * this.height];
      int index = 0;
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = 0; x < this.width; ++x )
         {
            int pixel = this.pixels[index];
            if( pixel == 0 )
            {
               if( x > 0 && this.pixels[index - 1] != 0 )
               {
                  pixel = color;
               }
               else if( y > 0 && this.pixels[index - this.width] != 0 )
               {
                  pixel = color;
               }
               else if( x < this.width - 1 && this.pixels[index + 1] != 0 )
               {
                  pixel = color;
               }
               else if( y < this.height - 1 && this.pixels[this.width + index] != 0 )
               {
                  pixel = color;
               }
            }

            result[index++] = pixel;
         }
      }

      this.pixels = result;
   }

   /**
    * Same as outlineColor; non-zero pixels are copied as they are.
    */
   public void outlineColorSecond( int color )
   {
      int[] result = new int[this.width * this.height];
      int index = 0;
      for( int y = 0; y < this.height; ++y )
      {
         for( int x = 0; x < this.width; ++x )
         {
            int pixel = this.pixels[index];
            if( pixel == 0 )
            {
               if( x > 0 && this.pixels[index - 1] != 0 )
               {
                  pixel = color;
               }
               else if( y > 0 && this.pixels[index - this.width] != 0 )
               {
                  pixel = color;
               }
               else if( x < this.width - 1 && this.pixels[index + 1] != 0 )
               {
                  pixel = color;
               }
               else if( y < this.height - 1 && this.pixels[this.width + index] != 0 )
               {
                  pixel = color;
               }
            }

            result[index++] = pixel;
         }
      }

      this.pixels = result;
   }

   // fills empty pixels whose upper-left neighbour is set
   public void addShadow( int color )
   {
      // Scans from bottom-right toward top-left, so a pixel's upper-left neighbour is tested
      // before that neighbour can itself be filled. The shadow is therefore one pixel deep and
      // does not run down the diagonal. The top row and left column are never filled because both
      // loops stop at 1.
      for( int y = this.height - 1; y > 0; --y )
      {
         int rowStart = this.width * y;
         for( int x = this.width - 1; x > 0; --x )
         {
            // For example, with width 4, pixel (2, 1) tests index 2 + 4 - 1 - 4 = 1, which is
            // pixel (1, 0).
            if( this.pixels[x + rowStart] == 0 && this.pixels[x + rowStart - 1 - this.width] != 0 )
            {
               this.pixels[x + rowStart] = color;
            }
         }
      }

   }

   /**
    * Same as addShadow; it writes into pixels directly, so no array is allocated and any shared
    * reference sees the change.
    */
   public void addShadowAlt( int color )
   {
      for( int y = this.height - 1; y > 0; --y )
      {
         int rowStart = this.width * y;
         for( int x = this.width - 1; x > 0; --x )
         {
            if( this.pixels[x + rowStart] == 0 && this.pixels[x + rowStart - 1 - this.width] != 0 )
            {
               this.pixels[x + rowStart] = color;
            }
         }
      }

   }

   /**
    * Same as addShadow; pixels that are already non-zero are never overwritten.
    */
   public void addShadowSecond( int color )
   {
      for( int y = this.height - 1; y > 0; --y )
      {
         int rowStart = this.width * y;
         for( int x = this.width - 1; x > 0; --x )
         {
            if( this.pixels[x + rowStart] == 0 && this.pixels[x + rowStart - 1 - this.width] != 0 )
            {
               this.pixels[x + rowStart] = color;
            }
         }
      }

   }

   /**
    * Same as addShadow; a sprite with width or height 1 is left unchanged, because one of the
    * loops then has no iterations.
    */
   public void addShadowThird( int color )
   {
      for( int y = this.height - 1; y > 0; --y )
      {
         int rowStart = this.width * y;
         for( int x = this.width - 1; x > 0; --x )
         {
            if( this.pixels[x + rowStart] == 0 && this.pixels[x + rowStart - 1 - this.width] != 0 )
            {
               this.pixels[x + rowStart] = color;
            }
         }
      }

   }
}
