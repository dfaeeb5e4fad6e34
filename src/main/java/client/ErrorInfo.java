/*
 * Five fixed error kinds, each made with its errorType (0, 1, 4, 5 and 8) and stored scaled.
 * CONNECTION_LOST is not a sixth kind but the very object of field3993, so an identity comparison
 * with either gives the same result. The package-private constructor keeps other kinds from being
 * made outside the package.
 */
package client;

/**
 * A fatal start-up or connection error. GameEngine.setGameState keeps the first one, and
 * ConnectionScreen.drawError shows the message that errorType selects: 0, 5, 6 and 8 report that
 * the server or content could not be reached, 2 that the client needs updating, 7 a crash, and any
 * other type a loading error.
 */
public class ErrorInfo {

	/** Four failed attempts to open the update-server connection. */
	public static final ErrorInfo field3988 = new ErrorInfo(0);
	/** Four failed login connection attempts. */
	public static final ErrorInfo field3989 = new ErrorInfo(1);
	/** The login connection failed twice with response code 7 or 9. */
	public static final ErrorInfo field3992 = new ErrorInfo(4);
	/** Four failed reads or writes on the update-server connection. */
	public static final ErrorInfo field3993 = new ErrorInfo(5);
	/** The login connection failed twice with response code 6. */
	public static final ErrorInfo field3996 = new ErrorInfo(8);
	/**
	 * The error after which GameEngine.tickState resets the platform session once its screen has
	 * been shown for 200 ticks: the update-server connection that was lost.
	 */
	public static final ErrorInfo CONNECTION_LOST = field3993;

	/** Read as errorType * -479875521. */
	public int errorType;

	ErrorInfo(int errorType) {
		this.errorType = errorType * 182141375;
	}
}
