/*
 * Holds a node's numeric state and four object references, which clearReferences drops, plus two
 * static helpers. reportError logs a failure to standard output and, when ClientConfig2.errorUrl
 * is set, sends it as query parameters on a request to that base URL. createBuffer prepares an
 * OutgoingPacket with a fresh PacketBuffer built with capacity argument 5000.
 */
package client;

import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLEncoder;

public class ChannelNode extends LinkNode {
   public int currentY;
   public PcmBuffer routeData;
   public int accuracy;
   public int targetX;
   public int armor;
   public int maxHealth;
   public int endY;
   public int speed;
   public int startX;
   public int health;
   public int turnRate;
   public int targetY;
   public ImageData pathBuffer;
   public int endX;
   public int animFrame;
   public SampleVoice animSet;
   public Patch pathNodes;
   public int damage;
   public int startY;
   public int sampleOffset;
   public int range;
   public int pending;
   public int noteVolume;

   ChannelNode() {
   }

   public void clearReferences(byte dummy) {
      this.pathNodes = null;
      this.routeData = null;
      this.pathBuffer = null;
      this.animSet = null;
   }

   /**
    * Joins the formatted stack trace and the message with " | " when both exist; either may be
    * null, and with both null an empty text is still sent. Any Exception, including ones from
    * encoding or the connection, is caught and ignored.
    */
   public static void reportError(String message, Throwable error, byte dummy) {
      try {
         String text = "";
         if(error != null) {
            text = ErrorLogger.formatStackTrace(error, -152344930);
         }

         if(message != null) {
            if(error != null) {
               text = text + " | ";
            }

            text = text + message;
         }

         PrintStream out = System.out;
         out.println("Error: " + text);
         // These characters are replaced because they would break the query string built below;
         // the rest is URL-encoded (a space or '|' would break the request line).
         text = text.replace(':', '.');
         text = text.replace('@', '_');
         text = text.replace('&', '_');
         text = text.replace('#', '_');
         text = URLEncoder.encode(text, "UTF-8");
         if(ClientConfig2.errorUrl != null) {
            URL base = ClientConfig2.errorUrl;
            int version = ClientConfig2.clientVersion * -971853343;
            int subversion = ClientConfig2.clientSubversion * -1283619883;
            String cookie = SortComparator.cookieData;
            String javaVersion = OpaqueBlitter.javaVersion;
            String javaVendor = OpaqueBlitter.javaVendor;
            int type = ClientConfig2.clientType * -16427331;
            URL url = new URL(base, "clienterror.ws?cv=" + version + "&cs=" + subversion + "&u=" + cookie + "&v1=" + javaVersion + "&v2=" + javaVendor + "&e=" + text + "&ct=" + type + "&e=" + text);
            // Opening the stream issues the request; reading one byte waits for a reply whose
            // content is ignored.
            DataInputStream stream = new DataInputStream(url.openStream());
            stream.read();
            stream.close();
         }
      } catch (Exception ex) {
         ;
      }

   }

   public static OutgoingPacket createBuffer(short dummy) {
      // Clears the slot's pending reference and position, so whatever slot is returned starts
      // without pending state.
      OutgoingPacket packet = InputQueue.getBufferSlot(-837870696);
      packet.pendingSlot = null;
      packet.slotX = 0;
      packet.buffer = new PacketBuffer(5000);
      return packet;
   }
}
