package de.talrator.v5.re.cm.device.video.sanyo.mpeg;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpReaderUnicast;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpWriterUnicast;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoDevice;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoHardwareMotionDetection;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * This class implements a client for Sanyo cameras that stream
 * over UDP. The standard streaming gather is implemented.
 * 
 */
public class SanyoMPEGVideoSourceClient
  extends StreamingVideoSourceClient
  implements NetworkCallback, Runnable
{

  @SuppressWarnings("hiding")
  private static final String  CLASS_NAME                 = "de.talrator.v5.re.cm.sanyo.device.video.mpeg.SanyoMPEGVideoSourceClient";

  /**
   * The command that sends the START command
   */
  private static final int     COMMAND_START              = 1;
  
  /**
   * The command that sends the STOP command
   */
  private static final int     COMMAND_STOP               = 2;
  
  /**
   * The command that sends the KEEP_ALIVE command
   */
  private static final int     COMMAND_KEEP_ALIVE         = 3;
  
  /**
   * This value defines the standard UDP port
   */
  private static final int     DEFAULT_UNICAST_PORT       = 3939;

  
  /**
   * The thread responsible for sending KEEP ALIVE commands to the camera
   */
  private Thread myThread = null;

  /**
   * The default is 3. Only the widths 360, 720 and 1080 change it to 1.
   */
  private int aspect_ratio = 3; // Full screen aspect ratio

	/**
   * This object is used to read data from the UDP socket
   */
  private UdpReaderUnicast           udpReader                  = null;

  /**
   * This object is used to send data to the camera using UDP as protocol
   */
  private UdpWriterUnicast           udpWriter                  = null;
  
  /**
   * This buffer gathers PES payloads across calls until the next frame start is seen.
   */
  protected ByteArrayOutputStream nonHDFrame            = new ByteArrayOutputStream();
  
  /**
   * This variable defines what kind of media type is currently processed.
   * The value change while processing the stream. <code>Integer.MIN_VALUE</code>
   * is the base/error value.
   */
  private int                        mediaType                  = Integer.MIN_VALUE;

  /**
   * This variable keeps the cookie for the communication
   */
  private String cookie = null;
  
  /**
   * This flag is set by onUdpData from the receiving side and polled by the START loop in init.
   */
  private volatile boolean startAcknowledged = false; 
  
  /**
   * This counts the START resends after the first one, capped at 100.
   */
  private int startCounter = 0;
  
  /**
   * This variable decides if the camera is a HD.
   */
  private boolean isHDCamera = false;  

  
  
  /**
   * Starts the camera for UDP based communication
   * 
   * @return 0 if everything is working, else an error code
   * @see de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient#init()
   */
  @Override
  public int init()
  {
    logger.info("init started for" + getVideoSrv());
    
    // Check if it is an HD camera (Aspect Ratio check needed)
    if(getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4000)
      isHDCamera = true;

    // A fresh buffer discards any partial frame left from an earlier run.
    this.completeFrame = new ByteArrayOutputStream();
    
    // A non-zero code from the base class ends init before any request, socket or thread is set
    // up.
    if ((this.errorCode = super.init()) != 0)
      {
        logger.error("Error while initializing. Code: "+ this.errorCode +" for " + this);
        return this.errorCode;
      }

    try
      {
        // Get cookie
        String queryLine = "/cgi-bin/lang.cgi";
        
        // Make the query
        byte[] result = null;
        result = NetworkHelper.readGetRequest(networkParameter, queryLine, Integer.MAX_VALUE);
        
        String cookieString = new String(result);
        // Search the cookie in every row, the first one found is taken
        String[] rows = cookieString.split("\r\n");
        for(String row:rows)
          {
            if(row.contains("Set-Cookie"))
              {
                String[] cookies = row.split("=");
                if(cookies.length < 2) continue;
                // The value runs from the first '=' to the next ';'. "Set-Cookie: NOBSESS=abc;
                // path=/" yields "abc". If there is no ';', substring throws and the outer catch
                // returns -20001.
                this.cookie = cookies[1].substring(0,cookies[1].indexOf(";"));
                break;
              }
          }
        if(cookie == null) 
          {
            logger.error("Not possible to get a cookie for " + getVideoSrv());
            return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
          }
       
        // Prepare the cookie query line
        cookie = "Cookie: NOBSESS="+cookie+"\r\n";
        ((SanyoDevice)((SanyoCameraSrv)getVideoSrv()).getDevice()).setCookie(cookie);
        // The header line is set here so that the aspect and codec requests below, and the status
        // requests in run, carry the session cookie.
        networkParameter.setAdditionalData(cookie);
        
        // Quality is scaled down and capped at 4
        this.quality = this.quality / 20000;
        // Integer division is used. For example, 50000 gives 2, and 100000 gives 5, which is
        // capped to 4.
        quality = quality > 4 ? 4 : quality;
        
        // FPS are converted to the frame rate index of the camera
        this.fps = this.fps / 1000;
        int resolution = -1;

        // HD cameras also need the aspect ratio
        if(this.isHDCamera)
          {
            // FPS: Now only max. 2
            this.fps = this.fps <= 15 ? 1 : 2;
        	
            // Resolution
            if(this.width == 320)
          	  resolution = 0;
            else if(this.width == 360)
            {
          	  // Widths 360, 720 and 1080 use the same resolution index as 320, 640 and 960, but
          	  // switch aspect_ratio to 1. Any other width keeps the current value.
          	  resolution = 0;
          	  aspect_ratio = 1; // 4:3 aspect ratio
            }
            else if(this.width == 640)
          	  resolution = 1;
            else if(this.width == 720)
            {
          	  resolution = 1;
          	  aspect_ratio = 1; // 4:3 aspect ratio
            }
            else if(this.width == 960)
          	  resolution = 2;
            else if(this.width == 1080)
            {
          	  resolution = 2;
          	  aspect_ratio = 1; // 4:3 aspect ratio
            }
            else if(this.width == 1280)
          	  resolution = 3;
            else if(this.width == 1920)
          	  resolution = 4;
            
            // Send the proper aspect ratio command
            StringBuilder aspectCommand = new StringBuilder();
            aspectCommand.append("/cgi-bin/aspect.cgi?");
            aspectCommand.append("aspect_ratio=");
            aspectCommand.append(aspect_ratio);
            
            // The aspect ratio is sent before the stream is configured, and its response is
            // ignored. It is sent even when the width matched no resolution and init then returns
            // -21601.
            result = NetworkHelper.readGetRequest(networkParameter, aspectCommand.toString(), Integer.MAX_VALUE);
            
          }
        else
          {
        	if(getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_9x00P ||
        			getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_N6695P)
        	{
        	  // Entity types 211920 and 211921 map fps to four steps: 0–7 → 0, 8–12 → 1, 13–17 →
        	  // 2, above 17 → 3. Other non-HD types map up to 15 to 1 and anything above to 0. For
        	  // example, 25 becomes 0.
        	  if(this.fps <= 7)
        	    this.fps= 0;
        	  else if(this.fps > 7 && this.fps <= 12)
        	    this.fps = 1;
        	  else if(this.fps > 12 && this.fps <= 17)
        		this.fps = 2;
        	  else if(this.fps > 17)
        	    this.fps = 3;
        	}
          else
            this.fps = this.fps <= 15 ? 1 : 0;
          
            if(this.width == 176)
          	  resolution = 0;
            else if(this.width == 352)
          	  resolution = 1;
            else if(this.width == 720)
          	  resolution = 2;
          }

        // If the resolution is flagged we can plan a new stream
        if(resolution != -1)
          {
            
            // Compose the link
            StringBuilder sb = new StringBuilder(); 
            // This produces, for example,
            // h264_resol=1&h264_quality=2&h264_frame_rate=1&h264_protocol=0&mul_set=0.
            sb.append("/cgi-bin/codec_stream.cgi?");
            sb.append("h264_resol=");
            sb.append(resolution);
            sb.append("&h264_quality=");
            sb.append(this.quality);
            sb.append("&h264_frame_rate=");
            sb.append(this.fps);
            sb.append("&h264_protocol=0");
            sb.append("&mul_set=0");
            result = NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
            
            // Data connection
           udpReader = new UdpReaderUnicast(this);
          
            // Start listening for the incoming data
            this.udpReader.init(524288, 10000, true, true);

            // Create the writer for send commands to the camera
            try
              {
                // The writer reuses the reader's socket, so commands leave from the same local
                // port the stream arrives on. For that reason the reader must be created first.
                this.udpWriter = new UdpWriterUnicast(InetAddress.getByName(this.getHost()), this.udpReader.getSocket(), DEFAULT_UNICAST_PORT);
              }
            catch (Exception e)
              {
                logger.error(e, e);
                return SSLConstantsIntf.ERR_SSL_UNKNOWN;
              }
            
            logger.info("UDP port '"+ this.udpReader.getPort() +"' opened for "+ getVideoSrv());
            
            // Send the start command and reSend it if no response arrives
          	long initialWait = System.currentTimeMillis();
            this.sendUDPCommand(COMMAND_START);          	
          	// The first START waits 3 s for an acknowledgement. After that, initialWait is never
          	// moved, so START is resent on every 100 ms pass, up to 100 times. The worst case is
          	// about 3 s + 100 × 100 ms ≈ 13 s. If no acknowledgement arrives, init still continues
          	// and returns 0.
          	while(startAcknowledged == false && startCounter < 100)
          	  {
           	    try{Thread.sleep(100);}catch(InterruptedException ie){}
           	    if(System.currentTimeMillis() > initialWait+3000)
         		      {
           	        this.sendUDPCommand(COMMAND_START);
           	        startCounter++;
        		      }
          	  }
            }
        else
          {
            logger.warn("Given resolution '"+this.width+ ":" + this.height + " not supported for " + getVideoSrv());
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
          }
      }
    catch (Throwable ex)
      {
        logger.error("Exception while initializing " + getVideoSrv());
        logger.error(ex, ex);
        return SSLConstantsIntf.ERR_SSL_UNKNOWN;
      }

    // Keep alive send. Start it only if there is no error at this point
    myThread = new Thread(this, this.toString());
    myThread.start();
    
    logger.info("init done for" + getVideoSrv());
    return 0;
  }


  
  // ---------------------------------------------------------------------------------------
  // ----------------------- STATUS METHODS FOR INHERITANCE --------------------------------
  // ---------------------------------------------------------------------------------------
  

  @Override
  public void onNetworkError(int networkErrorCode)
  {   
    // This check makes an error after shutdown send no status. shutdown itself also ignores repeat
    // calls.
    if (isShutdown()) return;

    logger.warn("Shutting down : " + networkErrorCode);
    listener.sendStatusService(networkErrorCode);
    shutdown();
  }

  /**
   * This method shut down the handling for the videostream.
   * If the shutdown is called multiple time it will take care and return immidiately
   *  
   * @see de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient#shutdown()
   */
  @Override
  public synchronized int shutdown()
  {
    // startShutdown returning true means shutdown already ran or is running, so later calls do
    // nothing.
    if (startShutdown(CLASS_NAME))
      {
        return 0;
      }
    // Stop the camera sending 3 stops. No feedback is possible
    sendUDPCommand(COMMAND_STOP);
    sendUDPCommand(COMMAND_STOP);
    sendUDPCommand(COMMAND_STOP);
    
    // Stop the thread
    try
      {
        // The keep-alive loop polls isShutdown every 200 ms, so within this wait it passes a check
        // unless it is blocked in the status request.
        Thread.sleep(500);
      }
    catch (InterruptedException e){}

    if(udpReader != null)
      {
        udpReader.shutdown();
        udpReader = null;
      }  
    if(udpWriter != null)
      {
        udpWriter.shutdown();
        udpWriter = null;
      }
    
    logger.info("shutdown done for "+ getVideoSrv());
    return 0;
  }
  
  public void sendStatusService(int nStatusCode)
  {
     listener.sendStatusService(nStatusCode); 
  }
  
  
  // ------------------------------------------------------------------------------------------
  // --------------------------- UDP PROTOCOL SPECIFIC -----------------------------------------
  // ------------------------------------------------------------------------------------------
  
  /**
   * This method hadles the UDP commands like START, STOP and KEEP ALIVE
   * 
   * @param commandID the command that need to be send
   */
  private void sendUDPCommand(int commandID)
  {
	// The basic header   
    byte[] command = {0,4,112, (byte)0};
    
    // Decide the command
    // There are several command: START, STOP and KEEP ALIVE
    switch (commandID)
      {
        case COMMAND_START:
        case COMMAND_STOP:
        case COMMAND_KEEP_ALIVE:
          // The command is always four bytes, with the ID in the last byte. For example, START is
          // {0, 4, 112, 1}.
          command[3] = (byte)commandID;
          break;
        default:
          // Unknown IDs are logged and never sent.
          logger.warn("Unknwon udp command. Ignore it.");
          return;
      }
    
    // If everything is ok, send the command
    if(this.udpWriter != null)
        this.udpWriter.send(command);
  }
  
  /**
   * This is the method that needs to be implemented in order to receive UDP packets.
   * 
   * @param data a UDP packet
   */
  @Override
  public synchronized void onUdpData(byte[] data)
  {
    byte[] completeFrameAsByteArray = null;
    byte alarmInformation = Byte.MIN_VALUE;
    if (isShutdown()) return;
    if (data == null)
      {
        logger.error("Incoming data is null for "+ getVideoSrv());
        return;
      }

    try
      {
    	  // Each packet kind is told apart by its first four bytes. A packet shorter than four
    	  // bytes throws here, and the outer catch logs and drops it.
    	  if( data[0] == 72 && data[1] == 78 && data[2] == 67 && data[3] == 86 )
        {
				try
				{
					if (data.length <= 20)
					{
						logger.warn("Ignoring UDP packet with invalid length for " + getVideoSrv());
						return;
					}
					int lengthHeader = Basic.byteArrayToInt4( new byte[]
					{ data[4], data[5] } );
					// Keeping the header length between 1 and data.length keeps the write offset
					// and count inside the packet. A value equal to data.length appends nothing.
					if (lengthHeader < 1 || lengthHeader > data.length)
					{
						logger.warn("Ignoring UDP packet with invalid header length for " + getVideoSrv());
						return;
					}
					completeFrame.write( data, lengthHeader, data.length - lengthHeader );
					completeFrame.flush();
					
					// If it is the first, we need to check the type of frame. Else we wait for the last one to
					// create the I-Frame
					if(data[7] == (byte)0x01)
					  {
						// The media type is taken only from a frame's first packet (byte 7 == 1).
						// A last header byte of 0 gives 33, and anything else gives 35.
						mediaType = data[lengthHeader-1] == 0x00 ? 33 : 35;
            
		                // Available alarm infos: [0] Hardware sensor on, [1] Hardware sensor off, [2] not used (?), [3] Camera motion detection V1, 
		                // [4] Camera motion detection V2, [5] Dropping frames allowed (?)
		                alarmInformation = (byte)(data[20] >>> 4);
		                // Bits 4 to 6 of byte 20 are kept. The shift sign-extends, but the 0x07
		                // mask drops everything above those bits. For example, 0x35 gives 3 and
		                // 0xB0 gives 3. Only 3, 4 and 5 trigger motion detection.
		                alarmInformation = (byte)(alarmInformation & 0x07);
		                if(alarmInformation != 0 &&
                               (alarmInformation == 0x03 || alarmInformation == 0x04 || alarmInformation == 0x05) &&
                                 this.getVideoSrv() != null &&
		                         this.getVideoSrv().getHardwareMotionDetection() != null )
		                  {
		                    ((SanyoHardwareMotionDetection)this.getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection();
		                  }
		                
						// If this is the end of this frame
					  	if(data[16] == (byte)0x00)
					  	{
				          completeFrameAsByteArray = this.completeFrame.toByteArray();	
				          this.completeFrame.reset();
					   	}
					 }
					else if(data[8] == (byte)0x00)
					 {
				      completeFrameAsByteArray = this.completeFrame.toByteArray();	
				      this.completeFrame.reset();
					 }
  				
				}
				catch (IOException ioe)
				{
					logger.error( ioe, ioe );
				}
        }
        else if( data[0] == 72 && data[1] == 68 && data[2] == 78 && data[3] == 67)
        {
        	// Take the resolution and compare it
        	if (data.length < 50)
        	{
        		logger.warn("Ignoring UDP packet with invalid length for " + getVideoSrv());
        		return;
        	}
        	// These width and height replace the requested values and are used in every later
        	// frame header. Both bytes 48 and 49 being zero acknowledges START and ends the resend
        	// loop in init.
        	this.width = Basic.byteArrayToInt4( new byte[]{data[28], data[29]});
        	this.height = Basic.byteArrayToInt4( new byte[]{data[30], data[31]});	        	
        	
        	// Check if the resolution was accepted
        	if(data[48] == (byte)0x00 && data[49] == (byte)0x00)
        	{
        		// Resolution was accepted
            startAcknowledged = true;
        	}
        	return;
        }
        else if( data[0] == 68 && data[1] == 67 && data[2] == 78 && data[3] == 67 )
        {
        	// Data received from the UDP stream
        	// Check if this is the check of the camera or the stream
        	// Check has data 7 == 0 and stream has data 7 == 1 or 2
        	if (data.length < 8)
        	{
        		logger.warn("Ignoring UDP packet with invalid length for " + getVideoSrv());
        		return;
        	}
        	// This reply has the same meaning as the one above, with offsets shifted by two bytes.
        	// Any other combination of bytes 6 and 7 is ignored.
        	if(data[6] == 113 && data[7] == 0)
        	{
        		if (data.length < 48)
        		{
        			logger.warn("Ignoring UDP packet with invalid length for " + getVideoSrv());
        			return;
        		}
        		this.width = Basic.byteArrayToInt4( new byte[]{data[26], data[27]});
              	this.height = Basic.byteArrayToInt4( new byte[]{data[28], data[29]});	 
              	if(data[46] == (byte)0x00 && data[47] == (byte)0x00)
              	{
              		// Resolution was accepted
              		startAcknowledged = true;
              	}
              	return;
        	}
        	else if(data[6] == 113 && (data[7] == 1 || data[7] == 2))
        	{
        		
        		 try
       			{
       				if (data.length <= 24)
       				{
       					logger.warn("Ignoring UDP packet with invalid length for " + getVideoSrv());
       					return;
       				}
       				int lengthHeader = Basic.byteArrayToInt4( new byte[]
       				{ data[4], data[5] } );
       				if (lengthHeader < 1 || lengthHeader > data.length)
       				{
       					logger.warn("Ignoring UDP packet with invalid header length for " + getVideoSrv());
       					return;
       				}
       				completeFrame.write( data, lengthHeader, data.length - lengthHeader );
       				completeFrame.flush();
       				
       				// If it is the first, we need to check the type of frame. Else we wait for the last one to
       				// create the I-Frame
       				if(data[7] == (byte)0x01)
       				  {
       	                // Here any non-zero byte 24 triggers motion detection. This branch never
       	                // sets mediaType.
       	                alarmInformation = data[24];
       	          
       		            if(alarmInformation != 0 &&
       		                    this.getVideoSrv() != null &&
       		                this.getVideoSrv().getHardwareMotionDetection() != null )
       			                  {
       			                    ((SanyoHardwareMotionDetection)this.getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection();
       			                  }
       		                
       					// If this is the end of this frame
       				  	if(data[14] == (byte)0x00)
       				  	{
       			          completeFrameAsByteArray = this.completeFrame.toByteArray();	
       			          this.completeFrame.reset();
       				   	}
       				 }
       				else if(data[8] == (byte)0x00)
       				 {
       			      completeFrameAsByteArray = this.completeFrame.toByteArray();	
       			      this.completeFrame.reset();
       				 }
         				
       			}
       			catch (IOException ioe)
       			{
       				logger.error( ioe, ioe );
       			}
        	}
          
        }
        
        
        
        // Check if the frame is complete
        if(completeFrameAsByteArray != null)
          {
            // If was a MPEG4 use the other delivery method
            if(isHDCamera == false)
              depacketizeAndDeliverFrame(completeFrameAsByteArray);
            else
              {
                
                // A frame whose first packet never set mediaType is discarded. The reset below
                // makes each frame need its own first packet.
                if(mediaType < 0)
                  return; // Case used for ensuring that the error should be ignored
                
                // Deliver nice and pretty StreamFrameChunks
                try
                  {
                    MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, this.width, this.height, completeFrameAsByteArray);
                    deliverFrameCreateServerTimestamp(this.mediaType, mediaFrame);
                  }
                catch (TalraTorException ex)
                  {
                    logger.error("Exception while creating I-Frame for " + this + ": " + ex.getMessage());
                  }
               mediaType = Integer.MIN_VALUE;
              }
          }
      }
    catch (Throwable t)
      {
        // Any runtime error drops only this packet. Bytes already gathered in completeFrame stay.
        logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
      }
  }
  
  /**
   * This method splits the packets coming from non-HD cameras, gathers their payload
   * and delivers the gathered frame whenever a packet starts with a new start sequence.
   * The deliverFrameCreateServerTimestamp will decide if the frame need to coded as MCFrame.
   * 
   * @param completeFrameAsByteArray the packets of one complete frame
   */
  private void depacketizeAndDeliverFrame(byte[] completeFrameAsByteArray)
  {
    // Start position
    int pos                     = 0;
    
    // Header for every packet
    byte[] HEADER               = {0,0,1,(byte)0xe0};
    
    // Packet values
    int packetLength            = -1;
    int packetHeaderDataLength = -1;
    
    // Packet data
    byte[] completeFrameForDelivery = null;
    byte[] frameData = null;
    
    // Case there are more than one frame in the data package
    try
      {
        while((pos = Basic.indexOfByteArray(completeFrameAsByteArray, HEADER, pos, completeFrameAsByteArray.length-pos, true)) != -1)
          {
            // Read packet
            if (pos + 9 > completeFrameAsByteArray.length)
              {
                logger.warn("Ignoring truncated packet for " + getVideoSrv());
                break;
              }
            // The layout is an MPEG PES packet. Bytes 4 and 5 hold the length counted from byte 6,
            // and byte 8 holds the optional header length. The payload is packetLength - 3 -
            // headerLength bytes long and starts at pos + 9 + headerLength. For example, length
            // 1000 and header 5 give 992 bytes at pos + 14, and the next search starts at pos +
            // 1006.
            packetLength = Basic.byteArrayToInt4(new byte[] {completeFrameAsByteArray[pos+4],completeFrameAsByteArray[pos+5]});
            // The byte is signed, so values above 127 turn negative and are rejected by the check
            // below.
            packetHeaderDataLength = completeFrameAsByteArray[pos+8];
            
            // The long cast keeps the end-offset sum from overflowing int before it is compared
            // with the buffer length.
            if (packetHeaderDataLength < 0 || packetLength - 3 - packetHeaderDataLength < 0
                || (long)pos + 9 + packetHeaderDataLength + (packetLength - 3 - packetHeaderDataLength) > completeFrameAsByteArray.length)
              {
                logger.warn("Ignoring packet with invalid length for " + getVideoSrv());
                break;
              }
            
            // Read content
            frameData = new byte[packetLength - 3 - packetHeaderDataLength];
            System.arraycopy(completeFrameAsByteArray, pos+9+packetHeaderDataLength, frameData, 0, packetLength - 3 - packetHeaderDataLength);
            
            // Move ahead
            pos += 6 + packetLength;
            
            // Check for I-Frame information.
            // If detected the last frame need to be deliver as I-Frame/P-Frame and the frame starts
            // with START SEQUENCE value. Here the frame is only accumulated 
            if(Basic.indexOfByteArray(frameData, StreamingHelper.START_SEQUENCE, 1, frameData.length - StreamingHelper.START_SEQUENCE.length, true) == 1)
              {
                // Create the content for the deliver
                if(nonHDFrame.size() > 0)
                  {
                    completeFrameForDelivery = nonHDFrame.toByteArray();
                    nonHDFrame.reset();
                    
                    // We count the frame for statistic
                    core.deviceManagerStatistic.incrementGrabbedVideoFrames();
                    
                    // Update statistic
                    core.deviceManagerStatistic.incrementGrabbedData(completeFrameForDelivery.length);
                    
                    // Check if there is a listener to deliver
                    if (listener != null)
                      {
                          // Check if it is a I or P-Frame
                          this.mediaType = StreamingHelperH264.checkForH264MediaType(getVideoSrv().getDevice(), completeFrameForDelivery, 1);
                          
                          // This return also skips appending the current payload and any packets
                          // left in this chunk, so that data is lost. nonHDFrame was already
                          // reset.
                          if (mediaType < 0)
                              return; // Case used for ensuring that the error should be ignored
                          
                          if(mediaType == 7)
                              mediaType = 33;
                          
                          // Deliver nice and pretty StreamFrameChunks
                          try
                            {
                              MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, this.width, this.height, completeFrameForDelivery);
                              deliverFrameCreateServerTimestamp(this.mediaType, mediaFrame);
                            }
                          catch (TalraTorException ex)
                            {
                              logger.error("Exception while creating I-Frame for " + this + ": " + ex.getMessage());
                            }
                          mediaType = Integer.MIN_VALUE;
                      }
                  }
              }
            
            // In any case we gather the data
            nonHDFrame.write(frameData);
          }
      }
    catch (Exception ex)
      {
        logger.error(ex, ex);
      }
  }
  

  /**
   * This thread is responsible to send KeepAlive messages at a fixed interval.
   * 
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run()
  {
    long waitInterval = 2000;
    long currentTime = System.currentTimeMillis();
    
    // Until there is no shutdown send keep alive
    while (!isShutdown())
      {
        // Sleep some time
        try
          {
            Thread.sleep(200);
          }
        catch (Exception ex)
          {
            // An interrupted sleep does not end the loop. Only isShutdown does.
            logger.fatal("Error while sleep. " + ex.getMessage());
          }
        
        // Send keep alives once the interval has passed
        if(System.currentTimeMillis() > currentTime+waitInterval)
        {
        	// Send keep alive
        	sendUDPCommand(COMMAND_KEEP_ALIVE);
            
        	// Make a keep alive test with the same ccgi used in the video source. We should be able to get an answer
        	try{
            	// This HTTP status request runs alongside the UDP keep-alive. Its failures are
            	// logged and do not stop the loop.
            	NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/codec_stream.cgi?status", Integer.MIN_VALUE);
            }
            catch (Exception e)
            {
                logger.error(e, e);
            }
            
            // The interval is measured from the end of the status request, so a slow reply delays
            // the next keep-alive.
            currentTime = System.currentTimeMillis();
        }
      }
  }

  /**
   * Check if the instance is shut down or not
   * 
   * @return <code>true</code> means the instance is shut down, else <code>false</code>
   * @see de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient#isShutdown()
   */
  @Override
  public final boolean isShutdown()
  {
    return isShutdown(CLASS_NAME);
  }


public void notifyForNetworkProblems() {
	// The status code is sent before the listener is notified, and the shutdown comes last.
	this.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
    this.listener.notifyForNetworkProblems();
    shutdown();
}
  
}
