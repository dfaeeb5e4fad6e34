/*
 * Callback interface that takes a ResourceRequest2 and a byte.
 */
package client;

public interface ResponseListener {

	public void onResponse(ResourceRequest2 resourceRequest, byte i);
	
}
