/*
 * Runs a background session for a SapiClient on a local message protocol connection, started from
 * its own constructor. It sends a version string, parses the reply into session ids and calls
 * onReady. If the service is not yet discovered, it makes one discovery attempt and reconnects the
 * parent when that succeeds. Otherwise it marks the parent connected, wakes waiters and dispatches
 * incoming messages until cancel is called or receiving throws. Before exiting it notifies the
 * parent's lock.
 */
package unnamed;

import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

class SapiDiscoveryClient implements Runnable{
	private SapiClient parent;
	private LocalMessageProtocolConnection connection;
	private boolean finished;
	private final SapiClient outer;
	/**
	 * Two clients are kept: outer receives the session ids and the onReady and getServiceName
	 * calls, while parent handles sending, discovery and connection state. The thread starts only
	 * after these fields are assigned.
	 */
	SapiDiscoveryClient(SapiClient sapiclient, LocalMessageProtocolConnection con, SapiClient client){
		outer = sapiclient;
		finished = false;
		finished = false;
		parent = client;
		connection = con;
		(new Thread(this)).start();
	}
	public void run(){
		String strReceivedVersion = null;
		try
        {		
			// send the protocol version, or the service key once discovered
			String sendVersion = !parent.isDiscovered() ?  parent.getProtocolVersion() : parent.getServiceKey();		
			Logger.log("SAPIClient", "Requested version: " + sendVersion);
            LocalMessageProtocolMessage versionMessage = connection.newMessage(null);
            SapiClient.sendProtocolVersion(parent, sendVersion);            
            connection.receive(versionMessage);
            // read the reply
			strReceivedVersion = SapiMessageParser.parseCommonMessage2(versionMessage.getData(), versionMessage.getLength(), null, null);
            Logger.log("SAPIClient", "Received version: " + strReceivedVersion);
            
			// Fewer than two parsed ids counts as a failed negotiation: only a log line follows,
			// then the final lock notification.
			outer.sessionIds = StringUtils.parseVersion(strReceivedVersion);
            
            if (outer.sessionIds == null || outer.sessionIds.length < 2){
            	Logger.log("SAPIClient", "C: Error happens negociating the protocol: " + strReceivedVersion);	
            }    
            else{	
            	outer.onReady();
            	// discovery
            	
            	if(parent.isDiscovered() == false){
            		// The bound of 1 allows a single discovery round. On success the parent closes
            		// and reconnects with its listener, and continue then ends the loop through
            		// its condition.
            		for(int count=0;count<1 && parent.isDiscovered()==false;count++){
            			
            			parent.sendDiscoveryRequest();
                		LocalMessageProtocolMessage localmessageprotocoldiscoverymessage = connection.newMessage(null);
                		connection.receive(localmessageprotocoldiscoverymessage);
                		parent.handleDiscoveryResponse(localmessageprotocoldiscoverymessage);
                		if(parent.isDiscovered()){
                			parent.close(false);
                			Logger.log("SAPIClient", "SAPIClient is calling Parent.connect()");
                			parent.connect(parent.listener);
                			continue;
                		}
            			Logger.log("SAPIClient", "C: discovery fails" );
            			try {
            				Logger.log("SAPIClient", "C: retyring in 1 second ..." );
							Thread.sleep(1000);
						} catch (InterruptedException e) {	}
            		}
            		if (parent.isDiscovered() == false)
                        Logger.log("SAPIClient", " C: [WARNING] service '" + outer.getServiceName() + "' could not be discovered into Service Registry.");
                    // The discovery path always ends with finished set, so the message loop below
                    // never runs on this path.
                    finished = true;
                }
            	else{
            		Logger.log("SAPIClient", "C: Negociated version: " + strReceivedVersion );
            		// Setting connected before notifyAll lets threads waiting on the parent's lock
            		// see the connected state when they wake.
            		parent.connected = true;
            		synchronized(SapiClient.getLock(this.parent)){            						
            			SapiClient.getLock(this.parent).notifyAll();
            		}
            	}
            	// read messages until cancelled
            	try{
            		// Each message goes to parent.onMessage. An exception from receive or
            		// onMessage ends the loop without a log line.
            		while(!finished){
            			Logger.log("SAPIClient","wait sapi message ..." );
            			LocalMessageProtocolMessage localmessageprotocolmessage = connection.newMessage(null);
            			connection.receive(localmessageprotocolmessage);
            			parent.onMessage(localmessageprotocolmessage);
            			
            		}
            	}catch(Exception e){            		
            	}
                
            }
		}
		catch(Exception e)
        {
            Logger.log("SAPIClient", "C: Exception happen on SAPI client side: " + e.toString() );
        }
		// wake up anyone waiting on the client's lock
		synchronized(SapiClient.getLock(this.parent)){							
			// Reached after both normal and exception exits, so threads waiting on the parent's
			// lock are woken whichever way the session ended.
			SapiClient.getLock(this.parent).notifyAll();
		}
	}
	/**
	 * Only sets the flag. The loop checks it before each receive, so a receive already in progress
	 * is not interrupted.
	 */
	public void cancel(){
		finished = true;
	}
}
