package client;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;

public class ErrorLogger {
   public static File directory;
   public static Hashtable cache = new Hashtable(16);
   public static boolean verbose = false;

   /**
    * Always throws, so the class cannot be instantiated.
    */
   ErrorLogger() throws Throwable {
      Error error = new Error();
      throw error;
   }

   /**
    * Prints the trace, unwraps a ClientConfig2 so its context becomes a prefix, and returns and
    * prints the prefix, each frame as "Class:line " (or the last word before the parentheses of a
    * frame without a source line) and "| " with the trace's first line.
    */
   public static String formatStackTrace(Throwable throwable, int dummy) throws IOException {
      throwable.printStackTrace();
      String prefix = "";
      if(throwable instanceof ClientConfig2) {
         ClientConfig2 wrapper = (ClientConfig2)throwable;
         prefix = wrapper.message + " | ";
         throwable = wrapper.wrapped;
      }

      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      throwable.printStackTrace(printWriter);
      printWriter.close();
      String trace = stringWriter.toString();
      BufferedReader reader = new BufferedReader(new StringReader(trace));
      String firstLine = reader.readLine();

      while(true) {
         String line = reader.readLine();
         if(line == null) {
            System.out.println(prefix + "| " + firstLine);
            return prefix + "| " + firstLine;
         }

         // extract the location between the parentheses of a stack frame
         int open = line.indexOf(40);
         int close = line.indexOf(41, open + 1);
         String location = line;
         if(open >= 0 && close >= 0) {
            location = line.substring(open + 1, close);
            int javaIndex = location.indexOf(".java:");
            if(javaIndex >= 0) {
               // Removes ".java" but keeps the colon and line number, so "Foo.java:42" becomes
               // "Foo:42".
               prefix = (prefix + location.substring(0, javaIndex) + location.substring(javaIndex + 5)) + ' ';
               continue;
            } else {
               location = line.substring(0, open);
            }
         }

         location = location.trim();
         // Keeps the text after the last space, then after the last tab.
         location = location.substring(location.lastIndexOf(32) + 1);
         location = location.substring(location.lastIndexOf(9) + 1);
         prefix = prefix + location + ' ';
      }
   }
}
