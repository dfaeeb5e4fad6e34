/*
 * Prefixes each line printed through println(String), logLine or logMessage with a fixed tag
 * before writing it to the wrapped stream. Other print overloads are not overridden here.
 */
package com.allabex.oldscape.android;

import java.io.OutputStream;
import java.io.PrintStream;

public class TaggedPrintStream extends PrintStream {
   final AndroidLauncher this$0;

   TaggedPrintStream(AndroidLauncher launcher, OutputStream stream) {
      super(stream);
      this.this$0 = launcher;
   }

   public void logLine(String message) {
      super.println("com.allabex.oldscape: " + message);
   }

   public void logMessage(String message) {
      super.println("com.allabex.oldscape: " + message);
   }

   @Override
   public void println(String message) {
      super.println("com.allabex.oldscape: " + message);
   }
}
