/*
 * Background thread that sends nid once through ApiClient. On success it marks the client
 * connected, then notifies NetworkClient; on any exception nidSent stays false and nothing is
 * reported.
 */
package unnamed;

import java.io.IOException;

class NidSender extends Thread
{
	private final String nid;
	private final NetworkClient client;
	boolean nidSent;
	
    NidSender(NetworkClient networkclient, String md)
    {
    	client = networkclient;
        nid = md;
        nidSent = false;
    }

    public void run()
    {
        
        try {
            nidSent = ApiClient.registerDeviceToken(nid);
            NetworkClient.log(client, "> NID sent to server.."+ nidSent);
            if (nidSent) {
                client.setConnected(true);
                NetworkClient.onNidSent(client);
            }
        } catch (NetworkException e) {
           
        } catch (IOException e1) {
            
        }
    }
}
