/*
 * Interface giving a count, int values and PrivacyLink entries by index.
 */
package client;

public interface WidgetProvider {

	public int getCount(short i);

	public int getValue(int i);

	public PrivacyLink getLink(int i);

}
