/*
 * Receives motion alarms from the camera over UDP and turns them into motion evaluations for the
 * owning hardware motion detection. init opens a UDP reader, learns through a test TCP connection
 * which local address reaches the camera, and registers that address and the UDP port on the
 * camera with an HTTP GET. Each datagram then arrives in onUdpData, which drops stale event IDs
 * and calls evaluateWindow(0) on the listener. shutdown disables UDP alarms on the camera, closes
 * the reader and marks the handler shut down, after which both callbacks return at once.
 */
package de.talrator.v5.re.cm.device.video.lumenera;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpReaderUnicast;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.Socket;

import org.apache.logging.log4j.LogManager;

public class LumeneraMotionDetectionHandler extends MotionDetectionHandler implements NetworkCallback,DMConstantsIntf
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.lumenera.LumeneraMotionDetectionHandler";
    private UdpReaderUnicast udpReader = null;

    private String host = null;
    private int port = Integer.MIN_VALUE;
    /**
     * Highest event ID accepted so far; starting at Integer.MIN_VALUE lets any first ID through
     * except Integer.MIN_VALUE itself.
     */
    private int previousEventID = Integer.MIN_VALUE;

    
    
    public LumeneraMotionDetectionHandler()
    {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> listener)
    {

        try
        {
            //Setting listener is mandatory!!!
            this.listener = listener;

            // The null check comes after the assignment and returns without calling shutdown,
            // which dereferences the listener when it logs.
            if (listener == null)
            {
                return ERR_SSL_MISSING_MANDATORY_ARG;
            }

            // Every link from the listener to the network parameters must exist, because host,
            // port and both camera requests are read from them.
            if (listener.getVideoSrv() == null ||
                    listener.getVideoSrv().getDevice() == null ||
                    listener.getVideoSrv().getDevice().getDeviceCnf() == null ||
                    listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter() == null)
            {
                return ERR_SSL_MISSING_MANDATORY_ARG;
            }

            host = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter().getHost();
            port = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter().getHTTPport();

            //open Udp port that receives the motion alarms of the camera
            udpReader = new UdpReaderUnicast(this);    
            udpReader.init(512*1024, 0, true);
            // The port reported here is the one registered on the camera below.
            logger.info("UDP port '" + udpReader.getPort() + "' opened for " + listener.getVideoSrv());

            //a test connection to the camera tells the local address to register as alarm receiver
            String addressToRegister = null;
            Socket sock = null;
            try
            {
                // Connecting to the camera's HTTP port makes the operating system pick the local
                // interface that routes to the camera, and getLocalAddress returns that
                // interface's address.
                sock = new Socket(host, port);
                addressToRegister = sock.getLocalAddress().getHostAddress();
                logger.info("Address used for MD server port: " + addressToRegister + " for " + listener.getVideoSrv().getEntity());
                sock.close();
                sock = null;
            }
            catch (Exception e)
            {
                logger.error("Test connection failed for [" + listener.getVideoSrv() + "] :-(" , e);
                if (sock != null)
                {
                    sock.close();
                    sock = null;
                }
                // The camera was never armed, so shutdown(false) only releases the UDP reader and
                // sends the unreachable camera no disable request.
                shutdown(false); // no disable request needed
                return ERR_CM_TCP_NOT_REACHABLE;
            }

            // With local address A and UDP port P the request is
            // /cgi-bin/set?;motion_alarm_enable=true;alarm_udp_client=A;alarm_udp_port=P;alarm_enable_udp=true;io_in_alarm_enable=false.
            StringBuilder url = new StringBuilder("/cgi-bin/set?;motion_alarm_enable=true;");
            url.append("alarm_udp_client="); url.append(addressToRegister); url.append(";");
            url.append("alarm_udp_port="); url.append(udpReader.getPort()); 
            url.append(";"); 
            url.append("alarm_enable_udp=true");
            url.append(";io_in_alarm_enable=false");

            try
            {
                logger.info("Writing URL: "+url.toString()+ " for " + listener.getVideoSrv());
                NetworkHelper.readGetRequest(listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter(), url.toString(), Integer.MIN_VALUE);
                return 0;
            }
            catch (TalraTorException se)
            {
                // A failed request returns the exception's own error code, while any other
                // throwable maps to FATAL_ERROR; both paths close the UDP reader first.
                logger.error("Sending MD start request ["+url.toString()+"] failed  for " + listener.getVideoSrv() + " with error [" + se.getErrorCode() + "] :-(", se);
                shutdown(false); // no disable request needed
                return se.getErrorCode();
            }
            catch (Throwable t)
            {
                logger.error("Sending MD start request ["+url.toString()+"] failed  for " + listener.getVideoSrv() + "  with exception [" + t.getMessage() + "] :-(", t);
                shutdown(false); // no disable request needed
                return FATAL_ERROR;
            }
        }
        catch (Throwable t)
        {
            logger.error("Error while initializing for "+listener.getVideoSrv(),t);
            shutdown(false);
            return FATAL_ERROR;
        }
    }

    /**
     * Synchronized so that comparing and updating previousEventID is one step when datagrams
     * arrive on more than one thread.
     */
    @Override
    public synchronized void onUdpData(byte[] data)
    {
        try 
        {
            if (isShutdown(CLASS_NAME) == true)
            {
                return;
            }
            if (data == null)
            {
                logger.error("Incoming data is null for " + listener.getVideoSrv());
                return;
            }
            // Only datagrams containing the text motion-centroid count as alarms; bytes are
            // decoded with the platform default charset, and anything else is logged and dropped.
            if (new String(data).contains("motion-centroid") == true)
            {
                String [] splitLines = new String (data).split("\r\n");
                // A single-line alarm has no event ID to check and always triggers an evaluation;
                // with more lines the first one must parse as an integer, or the datagram is
                // dropped.
                if (splitLines.length > 1)
                {
                    try
                    {
                        // IDs not above the last accepted one are dropped, so repeats and late
                        // datagrams cause no evaluation: IDs 7, 7, 6, 8 evaluate only 7 and 8.
                        if (Integer.parseInt(splitLines[0]) <= previousEventID)
                        {
                            return;
                        }
                        previousEventID = Integer.parseInt(splitLines[0]);
                    }
                    catch (Exception e)
                    {
                        logger.error("Error while parsing motion detection datagram. Ignore it.");
                        logger.error(new String (data));
                        return;
                    }
                }
                listener.evaluateWindow(0);
            }
            else
            {
                logger.warn("Received datagram doesn't contain expected format.");
                logger.warn(new String (data));
            }
        }
        catch (Throwable t)
        {
            logger.error("Ignoring packet due to unexpected error: "+t.getMessage(), t);
        }
    }

    @Override
    public void onNetworkError(int error)
    {
        // Errors after shutdown has started are ignored; otherwise the listener handles them, and
        // LumeneraHardwareMotionDetection answers by calling reinitializeMD.
        if (isShutdown(CLASS_NAME) == true)
        {
            return;
        }
        listener.notifyForNetworkProblems();
    }

    @Override
    public int shutdown()
    {
        return shutdown(true);
    }

    private int shutdown(boolean sendDisable)
    {
        // A true result means shutdown already began, so repeated calls return 0 without another
        // camera request or reader shutdown.
        if (startShutdown(CLASS_NAME)) return 0;
        logger.info("Shutting down MD Handler for: "+listener.getVideoSrv());
        
        
        if (sendDisable)
        {
          String url = "/cgi-bin/set?;alarm_enable_udp=false";
          // A failed disable request is only logged, so the UDP reader is still closed below.
          try
          {
              NetworkHelper.readGetRequest(listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter(), url);
          }
          catch (TalraTorException se)
          {
              logger.error("Sending MD shutdown ["+url+"] failed for " + listener.getVideoSrv() + " with error [" + se.getErrorCode() + "] :-(", se);
          }
          catch (Throwable t)
          {
              logger.error("Sending MD shutdown ["+url+"] failed  for " + listener.getVideoSrv() + " with exception [" + t.getMessage() + "] :-(", t);
          }
        }
        
        if (udpReader != null)
        {
            logger.info("Shutting down UDPReader for " + listener.getVideoSrv());
            udpReader.shutdown();
            udpReader = null;
        }
        host = null;
        super.shutdown();
        return 0;
    }
}
