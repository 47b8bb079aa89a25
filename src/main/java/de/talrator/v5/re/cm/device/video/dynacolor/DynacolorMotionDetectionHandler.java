/*
 * Watches a camera for motion and tampering and passes each hit to the hardware motion detection
 * listener. init first sends a connectivity test request, then takes one of two paths by entity
 * type. For the one DynaColor type it loads the Motion parameter group into a map and starts a
 * worker thread that polls a raw socket on port 5656 for short motion frames. For every other type
 * it opens an HTTP server push on the eventdata monitor request, whose parts arrive in
 * deliverContent. shutdown closes whichever channel was opened, and run calls shutdown once its
 * loop ends.
 */
package de.talrator.v5.re.cm.device.video.dynacolor;

import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class DynacolorMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf, Runnable
{
  /*
   * Name for this class including the path
   */
  private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.dynacolor.DynaColorMotionDetectionHandler";

  private HttpServerPushHandler httpServerPushHandler = null;
  private NetworkParameter      networkParameter      = null;

  /**
   * Time in milliseconds of the last tampering event sent from deliverContent, used to allow at
   * most one event per 10 seconds; it starts at 0, so the first trigger always passes the time
   * check.
   */
  private long lastTamperingEventSent;

  private Thread myThread;
  private Socket socket = null;
  private InputStream inputStream = null;
  /**
   * Filled only on the socket path; run reads root.Motion.Sensitivity from it as the motion
   * threshold.
   */
  private Map<String, String> cameraParameters = null;

  /**
   * Minimum gap in milliseconds between socket reads in run; the loop sleeps for whatever is left
   * of it.
   */
  private static final int INTERVAL = 500;

  // Constructor ------------------------------------------------------------------------------------------------
  public DynacolorMotionDetectionHandler()
  {
    logger = LogManager.getLogger(CLASS_NAME);
  }// DynacolorMotionDetectionHandler(..)

  // INIT
  @Override
  public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
  {
    final int                                  LINE_WAIT  = Integer.MAX_VALUE;
    String                                     strRequest = "";
    byte[]                                     baReplyBuffer;
    final boolean                              KEEP_ALIVE = true;
    final int                                  TIMEOUT    = 10000;
    int                                        nRet       = 0;
    HardwareMotionDetection<? extends MotionDetectionHandler> hw = hardwareMotionDetection; 
    
    // listener is assigned before the null check, so a null argument leaves listener null and
    // returns the missing-argument code.
    this.listener = hw;
    if(hw == null) return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
    
    // For the DynaColor type the test request is a param update that sets IOStatus to 0; other
    // types only get the Motion event groups.
    if(listener.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor){
      strRequest = "/cgi-bin/admin/param.cgi?action=update&Image.I0.TriggerData.IOStatus=0";                            
    } else {
      strRequest = "/cgi-bin/admin/eventdata.cgi?action=get&group=Motion,Motion1,Motion2,Motion3"; 
    }

    // just a connectivity test, the result does not matter
    try
    {
      networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
      baReplyBuffer    = NetworkHelper.readGetRequest(networkParameter, strRequest, LINE_WAIT, KEEP_ALIVE);
    } catch(TalraTorException ex) {
      logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv());
      logger.warn(ex, ex);
      // A TalraTorException returns its own error code; any other exception maps to the
      // authentication-failed code.
      return ex.getErrorCode();
    } catch(Exception ex) {
      logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv());
      logger.warn(ex, ex);
      return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
    }

    // This device type reports motion levels over a raw socket
    if (listener.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor)
    {
      String params = "";
      String paramstring = "/cgi-bin/admin/param.cgi?action=list&group=Motion";
      try {
        baReplyBuffer = NetworkHelper.readGetRequest(networkParameter, paramstring, LINE_WAIT, KEEP_ALIVE);
        params        = new String(baReplyBuffer);
      } catch(TalraTorException ex) {
        logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv());
        logger.warn(ex, ex);
        return ex.getErrorCode();
      } catch(Exception ex) {
        logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv());
        logger.warn(ex, ex);
        return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
      }
      
      // The map must be filled before the worker thread starts, because run looks up the
      // sensitivity key on every frame.
      cameraParameters = new HashMap<>();
      Tools.parseParameters(cameraParameters, params);

      // If opening the socket or its stream throws an IOException, no thread is started and the
      // not-reachable code is returned.
      try
      {
        // Start socket
        socket = new Socket(networkParameter.getHost(), 5656);

        inputStream = socket.getInputStream();

        // The thread runs this object's run method and is named after toString.
        myThread = new Thread((Runnable) this, this.toString());
        myThread.start();
      } catch(IOException e) {
        logger.error("Problem while initiating socket to " + listener.getVideoSrv(), e);
        return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
      }
    }
    else
    {
      try
      {
        try
        {
          strRequest = "/cgi-bin/admin/eventdata.cgi?action=monitor&group=Motion,Motion1,Motion2,Motion3,T0"; // MONITOR for continuous
          
          // The 10 second timeout is set on the device's shared network parameters before the push
          // handler is built; the push is started only when handler init returns 0, otherwise that
          // error code is returned.
          networkParameter.setSoTimeout(TIMEOUT);
          httpServerPushHandler = new HttpServerPushHandler();
          nRet = httpServerPushHandler.init(this, networkParameter, strRequest, 512, "-----eventboundary".getBytes());
          if(nRet != 0)
          {
            logger.error("Error [" + nRet + "] with " + httpServerPushHandler);
          } else {
            nRet = httpServerPushHandler.startServerPush(true);
          }
        } catch(Exception e) {
          logger.error(e, e);
          logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed :-(");
          // Exceptions map to the invalid-argument code, while other Throwables reach the outer
          // catch and map to the stream-closed code.
          nRet = DMConstantsIntf.ERR_CM_ARG_INVALID; 
        }
      }catch(Throwable t) {
        logger.error(t, t);
        nRet = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
      }
    }

    // On the socket path nRet is still 0; on the push path it holds the result of handler init or
    // startServerPush.
    return nRet;
  } // init(..)


  // Methods ------------------------------------------------------------------------------------------------------

  /**
   * Stop deliveries and clear data
   * @return <code>0</code>
   */
  @Override
  public int shutdown()
  {
    // When startShutdown returns true, the method returns 0 at once without closing anything.
    if(startShutdown(CLASS_NAME)) return 0;

    if(httpServerPushHandler != null) // may not be initialized yet - avoid NullPointerException
    {
      httpServerPushHandler.shutdown();
      httpServerPushHandler = null;
    } // if

    if(socket!=null) {
      try {
        // Closing the socket makes a read blocked in run throw, which run's inner catch logs.
        socket.close();
      } 
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    // Only the reference is dropped; the thread is neither interrupted nor joined.
    if(myThread!=null) myThread = null;

    super.shutdown();
    return 0;
  } // shutdown()

  @Override
  public void notifyForNetworkProblems()
  {
    logger.info("Network problem signaled for " +  listener.getVideoSrv());
    // Any nonzero code makes sendStatusService forward the problem to the listener.
    sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
  }

  // Worker run() method
  @Override
  public void run()
  {
    // Marked unfinished here and set to finished only when the loop exits normally.
    super.setRunFinished(CLASS_NAME, false);
    long time = System.currentTimeMillis();
    byte[] buf = new byte[3];
    int length;

    try
    {
      while(!isShutdown(CLASS_NAME))
      {
        try
        {
          // Example: the last pass ended at 1000 ms and it is now 1200 ms, so the thread sleeps
          // 300 ms; time is reset after each pass, so the gap is counted from the end of the
          // previous pass.
          if(System.currentTimeMillis()-time<INTERVAL){
            Thread.sleep(INTERVAL+time-System.currentTimeMillis());
          }
          if(isShutdown(CLASS_NAME)) break;

          if (socket.isConnected())
          {
            // Bytes already buffered are skipped so that the read sees fresh data rather than a
            // backlog.
            inputStream.skip(inputStream.available());

            length = inputStream.read(buf);
            if (length>0)
            {
              // A frame is two hex digits followed by '$'; for example "4B$" gives a motion level
              // of 75.
              String part = new String(buf, 2, 1);

              if (part.equals("$"))
              {
                // two hex digits give the motion level
                int motion = Integer.parseInt(new String(buf, 0, 2), 16) ;

                // With a sensitivity of 50, "4B$" (75) triggers window 0 and "65$" (101) is
                // ignored; a missing or non-numeric sensitivity throws and is logged by the inner
                // catch.
                if (motion >= Integer.parseInt(cameraParameters.get("root.Motion.Sensitivity")) && motion < 101)
                {
                  if (listener != null)
                  {
                    listener.evaluateWindow(0);
                  }
                }
              }
            }
          }
          else
          {
            logger.warn("Socket not connected");
          }

          time = System.currentTimeMillis();
        } // try
        catch(Throwable ex)
        {
          // catch throwables so the worker thread does not die
          logger.error("Error accessing: " + listener.getVideoSrv() + ". Message: " + ex.getMessage());
        } // catch       
      }

      super.setRunFinished(CLASS_NAME, true);
      // A normal loop exit also runs shutdown, so the socket is closed when the worker ends.
      shutdown();
    } // try
    catch(Throwable ex)
    {
      logger.warn("Exception for " + listener.getVideoSrv());
      logger.fatal(ex, ex);
      shutdown();
    } // catch
  }// run()

  /**
   * 	Evaluate motion detection with dynamic window count
   * 	@param httpServerPushContent
   * 		Server push content
   */
  @Override
  public void deliverContent(HttpServerPushContent httpServerPushContent)
  {
	  // The body is decoded with the platform default charset.
	  String    strContent = new String(httpServerPushContent.getContentBody());

    try
    {
      // update multiple window lines
      String[] lines         = strContent.split("\\r?\\n");

      for(String line:lines)
      {
        if(line.startsWith("Motion"))
        {
          int windowID;

          // the character after "Motion" is the window number, ":" for the first window
          String strWindowID = line.substring(6, 7);
          // For "Motion2..." the window is 2; any other non-digit character throws
          // NumberFormatException, which is caught below and skips the remaining lines.
          if(!(strWindowID.equals(":"))) windowID = Integer.parseInt(strWindowID);
          else                           windowID = 0;

          // Both flags must appear on the same line; a triggered but disabled window is ignored.
          if(line.contains("Enabled=1") && line.contains("Triggered=1"))
          {
            if(listener != null)
            {
              listener.evaluateWindow(windowID);
            } // if
          } // if
        } // if
        else if(line.startsWith("T0"))
        {
          if(line.contains("Triggered=1"))
          {
            if(listener != null)
            {
              // Example: an event sent at 1000 ms makes a trigger at 9000 ms drop and one at 11001
              // ms send; the timestamp is set before evaluation, so a call that throws still
              // starts the 10 second window.
              if(                    (listener.getVideoSrv().getVideoSourceCnf().isEnableTampering()) &&
                  (System.currentTimeMillis() > lastTamperingEventSent + 10000L))
              {
                lastTamperingEventSent = System.currentTimeMillis();
                ((LiveCameraSrv)listener.getVideoSrv()).evaluateTampering();
                listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv());
              } // if
            }
          }
        } // if
      } // for
    } // try
    catch(ConfigurationException ex)
    {
      logger.error("Exception while reading motion detection or tampering data: " + ex.getMessage());
    } // catch
    catch(NumberFormatException ex)
    {
      logger.error("Exception while reading motion detection data: " + ex.getMessage());
    } // catch
  } // deliverContent(..)

  @Override
  public void sendStatusService(int nStatusCode)
  {
    // Once shut down, status codes are ignored; code 0 means no problem and is also ignored.
    if(isShutdown(CLASS_NAME)) return;

    if(nStatusCode != 0)
    {
      // This calls the listener's notifyForNetworkProblems, not this class's own method of that
      // name.
      listener.notifyForNetworkProblems();
    }
   } // sendStatusService(..)

  @Override
  public boolean isShutdown()
  {
    // Checks the shutdown state kept under this class's name.
    return(isShutdown(CLASS_NAME));
  }
}
