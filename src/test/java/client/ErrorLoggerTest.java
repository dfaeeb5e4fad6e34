/*
 * Sets a two-frame stack on an exception and checks formatStackTrace's text. The first frame
 * appears as its class's simple name and line. The second frame has no file, so it appears as its
 * full class and method. The exception's own text follows after a bar.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorLoggerTest {

  @Test
  public void theReportTextCarriesEveryFrameBeforeTheTracesFirstLine() throws Exception {
    RuntimeException error = new RuntimeException("boom");
    error.setStackTrace(new StackTraceElement[] {
        new StackTraceElement("client.Client", "tick", "Client.java", 1034),
        new StackTraceElement("client.GameEngine", "run", null, -1)});
    assertEquals("Client:1034 client.GameEngine.run | java.lang.RuntimeException: boom",
        ErrorLogger.formatStackTrace(error, 0));
  }
}
