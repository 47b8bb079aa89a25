/*
 * TCP listener that receives SIA messages for one ATS device, serving one client at a time. The
 * constructor validates its arguments, reads port and central ID, and binds a ServerSocket; init
 * starts a thread running run, which accepts a client, reads its bytes, splits them into messages
 * ending with ']' and passes each to handleData. handleData checks the central ID, extracts area,
 * two-letter SIA code and three-character zone, and sends an application event for each service
 * whose area, zone and code flag match. shutdown closes streams and sockets, then shuts down the
 * services and the device, guarded by startShutdown.
 */
package de.talrator.v5.re.cm.device.alarmsystems.ats;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class ATSSocketHandler extends Basic implements Runnable
{

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.talrator.ats.ATSSocketHandler";
    private Thread myThread = null;
    private final Logger logger;
    private Core core = null;
    private ATSDevice device = null;
    private ATSSrv[] services = null;
    private ServerSocket serverSocket = null;
    private Socket socket = null;
    /**
     * Stays Integer.MIN_VALUE when reading the configuration fails first, which is what the error
     * messages then show.
     */
    private int port = Integer.MIN_VALUE;
    private InputStream inputStream = null;
    private int configuredCentralId = Integer.MIN_VALUE;

    public ATSSocketHandler(Core core_, final ATSDevice device_, final ATSSrv[] services_, final ATSDeviceCnf atsDeviceCnf) throws TalraTorException
    {
        logger = LogManager.getLogger(this.getClass().getName());
        core = core_;
        // Null core, device or services are rejected with ERR_CM_ARG_INVALID; the configuration
        // argument is not checked.
        if (core == null)
        {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Core parameter null.");
        }

        device = device_;
        if (device == null)
        {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Device parameter null.");
        }

        services = services_;
        if (services == null)
        {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Services parameter null.");
        }

        try
        {
        	port = atsDeviceCnf.getOhPort();
        	configuredCentralId = atsDeviceCnf.getCentralId();
        	logger.info("OH Port: " + port);
           	// Binding happens in the constructor, so an occupied port fails ATSDevice.init before
           	// any thread starts.
           	serverSocket = new ServerSocket(port);
           	
        	// Initialize server socket with infinite timeout:
        	serverSocket.setSoTimeout(0);
        }
        catch (ConfigurationException ex)
        {
            logger.warn("Error while initializing ServerSocket[" + port + "]", ex);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_CNF_INVALID, "Invalid configuration for ServerSocket[" + port + "]");
        }
		catch (IOException e) 
		{
			logger.warn("Error while initializing ServerSocket[" + port + "]", e);
			throw new TalraTorException(DMConstantsIntf.ERR_CM_SERVER_SOCKET_BINDING, "Cannot bind ServerSocket[" + port + "]");
		}
    }

    public void init()
    {
        // The thread is named after toString, i.e. class name, hash and device.
        myThread = new Thread(this, toString());
        myThread.start();
    }

    @Override
    public void run()
    {
        setRunFinished(CLASS_NAME, false);

        try
        {
        	// With no server socket there is nothing to accept, so the handler shuts down and the
        	// thread ends.
        	if (serverSocket == null)
        	{
        		shutdown();
        		return;
        	}

        	while (!isHandlerShutdown())
        	{
        	logger.info("ATS Socket Handler ready for connection...");
        	
        	// Accept the incoming connection:
        	socket = serverSocket.accept();

        	// One client at a time: the next accept happens only after this client's read loop
        	// ends.
        	logger.info("ATS Socket Handler accepted connection from " + socket.getInetAddress().getHostAddress() + ":" + socket.getPort());

        	try
        	{
        	// Socket is opened.
        	// Initialize socket with infinite timeout - blocking IO : 
        	socket.setSoTimeout(0);
        	
        	inputStream = socket.getInputStream();
        	int read_ = 0;
        	// A 256-byte read may hold part of a message or several messages.
        	final byte[] buffer_ = new byte[256];
        	// bytes of a message whose closing ']' has not arrived yet
        	final StringBuilder pending_ = new StringBuilder();

        	while (!isHandlerShutdown())
        	{
	            logger.info("Check for input...");
        		// Blocks without timeout until data arrives, the peer closes, or shutdown closes
        		// the stream.
        		read_ = inputStream.read(buffer_);
        		
        		// End of the stream reached
	            if (read_ < 0)
	            {
	            	// The peer closed the connection; the read loop ends, the socket is closed and
	            	// the outer loop waits for the next client.
	            	logger.info("length < 0 -> break");
	            	break;
	            }

	            // read_ = number of read bytes; each message ends with ']', a read may hold part of one or several
	            pending_.append(new String(buffer_, 0, read_, StandardCharsets.ISO_8859_1));
	            // ISO_8859_1 maps each byte to one char and back, so bytes survive the round trip.
	            // Example: reads "[A|x][B" then "|y]" hand over "[A|x]" after the first read, keep
	            // "[B" pending, and hand over "[B|y]" after the second.
	            for (int end_ = pending_.indexOf("]"); end_ >= 0; end_ = pending_.indexOf("]"))
	            {
	            	handleData(pending_.substring(0, end_ + 1).getBytes(StandardCharsets.ISO_8859_1));
	            	pending_.delete(0, end_ + 1);
	            }
	        }
        	}
        	catch (IOException e)
        	{
        		// A read error drops only this client; the outer loop accepts again unless the
        		// handler is shutting down.
        		logger.error("Exception while reading from input stream " + this + ": " + e.getMessage(), e);
        	}
        	socket.close();
        	}
        }
        catch (IOException e)
		{
        	// An error outside the read loop, such as accept on a closed server socket, ends the
        	// thread after closing the client socket.
        	logger.error("Exception while reading from input stream " + this + ": " + e.getMessage(), e);
        	
        	try
        	{
        		if (socket != null)
        		{
        			socket.close();
        		}
        	}
        	catch (IOException ex)
        	{
        		logger.error("Exception while shutting down socket " + this + ": " + ex.getMessage(), e);
        	}
           shutdown();
		}
        // run ends with the shutdown call, which returns early when a shutdown has already begun.
        setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    protected void handleData(final byte data[])
    {
        if (isHandlerShutdown())
        {
            return;
        }

        if (data == null)
        {
            logger.error("Incoming data is null for " + this);

            return;
        }

        String siaEventContent = null;
        
        try
        {
        	// Decoded with the platform default charset.
        	siaEventContent = new String(data);

        	logger.info("---> New message received: " + siaEventContent);
        	
        	// Contains event information? Not every OH message is valid
        	if (siaEventContent.contains("SIA"))
        	{
        		// trim header
        		siaEventContent = siaEventContent.substring(siaEventContent.indexOf("[", siaEventContent.indexOf("SIA")) + 2, siaEventContent.length() - 1);

        		// Looks like [<centralID>|SIA DATA<0x02><AREA><SIA_CODE><zone>]
        		String centralId = siaEventContent.substring(0, siaEventContent.indexOf("|"));
        		// The header is cut from the second char after the first '[' following "SIA" up to
        		// the last char excluded. Example: "SIA..[#1234|xyz2/BA017]" becomes
        		// "1234|xyz2/BA017", giving central ID "1234" and message "xyz2/BA017".
        		String siaMessage = siaEventContent.substring(siaEventContent.indexOf("|") + 1);
        		
        		// A non-numeric central ID throws NumberFormatException, caught below; a different
        		// ID is only logged.
        		if (Integer.parseInt(centralId) == this.configuredCentralId)
        		{
        			int configuredArea;
        			String siaCode; 
        			String zone;

        			configuredArea = parseArea(siaMessage);

           			// Determine the SIA event code from the message
           			// VdS events only have 2 characters in the event code
           			siaCode = siaMessage.substring(siaMessage.length() - 5, siaMessage.length() - 3);
           			// The code is the two characters before the last three, the zone the last
           			// three: "xyz2/BA017" gives code "BA" and zone "017".
           			zone = siaMessage.substring(siaMessage.length() - 3, siaMessage.length());
           			
           			logger.info("Received SIA Message (Details) -> CentralId: " + centralId + " | Area: " + configuredArea + " | SiaCode: " + siaCode + " | Zone/Group: " + zone);
                    
           			// Check for each service if event and area should be forwarded

           			for (ATSSrv service : this.services)
           			{
           				// Null slots belong to disabled service entities.
           				if (service == null)
           				{
           					continue;
           				}

           				// Every getter can throw ConfigurationException; since the catch is
           				// outside the loop, one failing service stops the check for all services
           				// after it.
           				ATSSrvCnf atsSrvCnf = service.getSrvCnf();
           				
           				// Do we have a match for the service Area and Zone ID ? 
           				if (configuredArea == atsSrvCnf.getArea() && Integer.parseInt(zone) == atsSrvCnf.getZone())
           				{
           					logger.info("Matching area and zone/group: Configured Area: " + atsSrvCnf.getArea() + " | configured Zone/Group: " + atsSrvCnf.getZone());
           					
           					// for better reading the activation status of the configured SIA codes will be printed.
           					StringBuilder stringBuilder = new StringBuilder();

           					stringBuilder.append("TalraTor configuration: Alarm(BA): ").append(atsSrvCnf.getEventsAlarm());
           					stringBuilder.append(" | Tampered(TA): ").append(atsSrvCnf.getEventsTampered());
           					stringBuilder.append(" | Armed(CL): ").append(atsSrvCnf.getEventsArmed());
           					stringBuilder.append(" | Disarmed(OP): ").append(atsSrvCnf.getEventsDisarmed());
           					stringBuilder.append(" | Mask(BT): ").append(atsSrvCnf.getEventsMask());
           					stringBuilder.append(" | Excluded(BB): ").append(atsSrvCnf.getEventsExcluded());
           					stringBuilder.append(" | ArmForced(CF): ").append(atsSrvCnf.getEventsArmForced());

           					logger.info(stringBuilder);
           					
           					// Each known code is forwarded only when its flag is set; other codes
           					// send nothing. Several services may match the same message, and each
           					// gets its own event.
           					if ((siaCode.equals("CL") && atsSrvCnf.getEventsArmed()) || 
           							(siaCode.equals("OP") && atsSrvCnf.getEventsDisarmed()) ||
           							(siaCode.equals("BA") && atsSrvCnf.getEventsAlarm()) ||
           							(siaCode.equals("CF") && atsSrvCnf.getEventsArmForced()) ||
           							(siaCode.equals("BB") && atsSrvCnf.getEventsExcluded()) ||
           							(siaCode.equals("BT") && atsSrvCnf.getEventsMask()) ||
           							(siaCode.equals("TA") && atsSrvCnf.getEventsTampered()))
           					{	  
               					logger.info("We have a SIA match -> send event");
               					
               					long serviceId = service.getEntity().getEntityID();

           						// Notify the application core:
               					sendEvent(serviceId);
           					}       					
           				}
           			}
           		}
	            else
	            {
	            	logger.warn("CentralID is not correct. Should be " + this.configuredCentralId + " but is " + centralId);
	            }
       		}
        }
        catch (ConfigurationException | IndexOutOfBoundsException | NumberFormatException ex)
        {
            // Only this message is dropped; run keeps reading from the same client.
            logger.warn("Error while processing data (" + siaEventContent + ") from " + "[" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + "]", ex);
        }
    }
    
    /**
     * Parses the area from the SIA message; if the message contains no '/', the area is 1.
     * 
     * @param siaMessage SIA message without the central ID
     * @return area of the event
     * @throws NumberFormatException
     */
    private int parseArea(String siaMessage) throws NumberFormatException
    {
    	int area;
    	if (siaMessage.contains("/"))
    	{
    		// The area lies from index 3 up to the first '/': "xyz2/BA017" gives "2". A '/' before
    		// index 3 throws IndexOutOfBoundsException, caught in handleData.
    		String areaString = siaMessage.substring(3, siaMessage.indexOf("/"));
    		area = Integer.parseInt(areaString);
    	}
    	// else default = 1
    	else
    	{
    		// A message without '/', such as "xyzBA017", gets area 1.
    		area = 1;
    	}

    	return area;
    }

    private void sendEvent(long srvEntityID)
    {
         core.sendApplicationEvent(srvEntityID);
    }
    
    private boolean isHandlerShutdown()
    {
        // Shared key with setRunFinished and startShutdown for this handler's state.
        return isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown()
    {
        int errorCode_ = 0;

        // Returns 0 at once when startShutdown reports true, so repeated calls do no further work.
        if (startShutdown(CLASS_NAME))
        {
            return errorCode_;
        }

        try
        {
        	if (inputStream != null)
        	{
        		// Closing the stream and sockets makes the blocked read or accept in run fail,
        		// which ends the listener thread.
        		inputStream.close();
        	}
        	
            if (socket != null)
            {
                socket.close();
            }
            
            if (serverSocket != null)
            {
                serverSocket.close();
            }
        }
        catch (IOException ex)
        {
            if (socket != null)
            {
                logger.warn("Error while shutting down Socket[" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + "]");
            }
            else
            {
                logger.warn("Error while shutting down Socket");
            }
            logger.warn(ex, ex);
        }
        // Cleared even if closing failed, so run's null check stops the thread on its next pass.
        serverSocket = null;

        for (ATSSrv service : services)
        {
            if (service == null)
            {
                continue;
            }

            if ((errorCode_ = service.shutdown()) != 0)
            {
                logger.warn("Shutting down " + service + " failed with error [" + errorCode_ + "] :-(");
            }
        }

        // The device's shutdown calls back into this method, which then returns early; the field
        // is cleared so the device is shut down once from here.
        if (device != null)
        {
            if ((errorCode_ = device.shutdown()) != 0)
            {
                logger.warn("Shutting down " + device + " failed with error [" + errorCode_ + "]");
            }

            device = null;
        }

        // Always 0; service and device failures are only logged.
        return 0;
    }

    @Override
    public String toString()
    {
        final String str = CLASS_NAME + "@" + Integer.toHexString(hashCode());

        // Keeps the class name after the last dot, e.g. "[ATSSocketHandler@1b6d3586, <device>]".
        return "[" + str.substring(str.lastIndexOf('.') + 1) + ", " + device + "]";
    }
}
