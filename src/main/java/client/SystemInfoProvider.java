/*
 * A single method that builds a SystemInfoRecord. Callers depend only on this interface, not on
 * SystemInfo.
 */
package client;

/**
 * Source of the machine description sent with error reports; SystemInfo implements it.
 */
public interface SystemInfoProvider {

	SystemInfoRecord createInfo(int dummy);
}
