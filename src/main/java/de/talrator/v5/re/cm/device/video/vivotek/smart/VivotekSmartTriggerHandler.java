/*
 * Turns camera event metadata into forwarded generic event triggers. init opens a second RTSP
 * session with video off and metadata on, and the RTSP handler then hands each received packet to
 * processData. processData answers RTCP sender reports, joins XML split over RTP packets, and
 * matches each enabled trigger configuration by event name, video source, motion window and level.
 * Network errors clear the re-trigger map and start a background restart through reinitialize,
 * guarded by a one-permit semaphore and the isShutdown flag. When the metadata session cannot
 * start, metadataStreamEnabled turns false and processTriggerData decodes a bit-packed trigger
 * record for a given video source number instead.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.RtpPacket;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.EOFException;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * this trigger handler handles motion data from an additional stream connection
 */
public class VivotekSmartTriggerHandler extends GenericEventTriggerHandler implements RTSPHandlerIntf {

    private static final String CLASS_NAME = VivotekSmartTriggerHandler.class.getName();
    /**
     * One permit: reinitialize only starts a restart thread when it can take it, so at most one
     * thread sits between its start and its release of the permit.
     */
    private final Semaphore semaphore = new Semaphore(1);
    private NetworkParameter networkParameter = null;
    private RTSPHandlerSuper rtspHandler = null;
    /**
     * Reply buffer in RTCP receiver report layout with one report block (8-byte header plus
     * 24-byte block). processData writes the source SSRC at offset 8, the RTP sequence number at
     * 18..19 and the last-SR value at 24..27, and keeps the rest between packets.
     */
    private final byte[] receiverReport = new byte[32];
    /**
     * Starts true, and only an init with a running metadata session sets it false. Until then
     * shutdown and reinitialize do nothing, and the restart thread checks it to drop a session
     * started after shutdown.
     */
    private boolean isShutdown = true;
    /**
     * Wrapped in a synchronized map; shutdown and onNetworkError clear it, and run forwards each
     * key again.
     */
    private final Map<GenericEventTriggerCnf, GenericEventTriggerCnf> activeTrigger = Collections.synchronizedMap(new HashMap<GenericEventTriggerCnf, GenericEventTriggerCnf>());
    /**
     * Set false by init when the metadata session does not start; isMetadataStreamEnabled exposes
     * it.
     */
    private boolean metadataStreamEnabled = true;
    /**
     * XML text kept from earlier packets whose parse failed with a SAXParseException; empty means
     * nothing is pending.
     */
    private String tempData = "";
    									
    public VivotekSmartTriggerHandler(MotionRecording motionRecording) {
    	super(motionRecording);
    }
    
    public boolean isMetadataStreamEnabled() {
        return metadataStreamEnabled;
    }

    @Override
    public int shutdown() {
        // Repeated calls, and calls made before a successful init, return at once.
        if (isShutdown) {
            return 0;
        }
        isShutdown = true;
        if (this.rtspHandler != null) {
            this.rtspHandler.shutdown();
            this.rtspHandler = null;
        }
        activeTrigger.clear();
        super.shutdown();
        return 0;
    }

    @Override
    public int init(Device device, List<GenericEventTriggerCnf> genericEventTriggerCnf) {
        
    	// Device, core and configuration list are stored before the RTSP start because processData
    	// and the restart thread read them.
    	try {
    	    this.device = device;
        	core = device.getCore();
        	genericEventTriggerCnfs = genericEventTriggerCnf;
        	
        	// networkParameter is only filled for this device type; initAndStartRTSPHandler reads
        	// the host and the socket timeout from it.
        	if (this.device instanceof VivotekSmartDevice) {
                networkParameter = ((VivotekSmartDevice) this.device).getNetworkParameter();
            }
            // A non-zero start result is not an init error: 0 is returned with isShutdown still
            // true, so no restart happens and callers can check isMetadataStreamEnabled.
            if (initAndStartRTSPHandler() != 0) {
                logger.error("This Vivotek device does not support Meta Data Stream. Using Meta Data from Video Streams instead for " + device);
                metadataStreamEnabled = false;
                return 0;
            }
    	} catch (TalraTorException ex) {
            // Only a TalraTorException becomes ERR_CM_UNKNOWN, and isShutdown stays true.
            logger.error(ex.getMessage() + " for " + this);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        isShutdown = false;
        return 0;
    }

    private int initAndStartRTSPHandler() throws TalraTorException {
        final String rtspUrl = "rtsp://" + networkParameter.getHost() + "/live.sdp";
        final RTSPStreamSettings rtspStreamSettings = new RTSPStreamSettings();
        rtspStreamSettings.init(this, this, networkParameter, 554, rtspUrl, false, TransmissionType.RTP_OVER_UDP_UNICAST, networkParameter.getSoTimeout());
        rtspStreamSettings.setIsVideoEnabled(false);
        rtspStreamSettings.enableMetadata(this);
        rtspStreamSettings.setMetadataTimeout(0);
        rtspHandler = rtspStreamSettings.getRTSPHandler();
        return rtspHandler.start();
    }

    /**
     * Restarts the metadata session on a new named thread without blocking the caller; does
     * nothing after shutdown or while another restart holds the permit.
     */
    private void reinitialize() {
        if (isShutdown) {
            return;
        }
        if (!semaphore.tryAcquire()) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The old session is stopped first, and the permit is released before the new
                    // start, so a network error raised during or after that start can schedule the
                    // next restart.
                    if (rtspHandler != null) {
                        rtspHandler.shutdown();
                    }
                    semaphore.release();
                    final int errorCode = initAndStartRTSPHandler();
                    // shutdown may have run while the new session was starting; in that case the
                    // new session is stopped and dropped here.
                    if (isShutdown) {
                        if (rtspHandler != null) {
                            rtspHandler.shutdown();
                            rtspHandler = null;
                        }
                        return;
                    }
                    // A failed start or a thrown exception retries by calling reinitialize again,
                    // which starts a fresh thread.
                    if (errorCode != 0) {
                        reinitialize();
                    }
                } catch (TalraTorException ex) {
                    reinitialize();
                }
            }
        }, "VivotekReInitializeTrigger " + device).start();
    }

    /**
     * Called for each metadata-channel packet of the RTSP session; RTCP sender reports are
     * answered and every other packet is taken as RTP carrying XML event metadata.
     */
    @Override
    public void processData(byte[] data) {
		try {
	    	// A packet of version 2 (top bits of byte 0) and type 200 (0xC8) is an RTCP sender report; at least
	    	// 14 bytes are needed because bytes 10..13 are read. Its sender SSRC and the middle of
	    	// its NTP timestamp go into the reply, and a receiver report is sent at once.
	    	if (data.length >= 14 && ((data[0] & ~63)==(byte)0x80) && (data[1]==(byte)0xC8)) {
				// In RFC 3550 layout the sender SSRC (bytes 4..7) becomes the report block's
				// source SSRC at offset 8, and the NTP middle bits fill the last-SR field at
				// offset 24.
				System.arraycopy(data, 4, this.receiverReport, 8, 4);
	    		System.arraycopy(data, 10, this.receiverReport, 24, 4);
	            if (rtspHandler != null) {
	                rtspHandler.sendReceiverReportMetadata(receiverReport);
	            }
			} else {
				// For RTP, the SSRC (bytes 8..11) and the 16-bit sequence number (bytes 2..3) go
				// into the source field and the low half of the highest-sequence field; this
				// report is stored, not sent.
				System.arraycopy(data, 8, this.receiverReport, 8, 4);
				System.arraycopy(data, 2, this.receiverReport, 18, 2);
	            if (rtspHandler != null) {
	                rtspHandler.storeReceiverReportMetadata(receiverReport);
	            }
				
		        final RtpPacket rtpPacket = new RtpPacket(data);
		        
		        // Decoded with the platform default charset.
		        String xmlData = new String(rtpPacket.getContent());
		        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        // metadata comes from the network, so external entities and DTDs are not resolved
		        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		        dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				db.setErrorHandler(new DefaultHandler());
				
				Document xmlDocument = null;
				// payload keeps this packet's text alone so it can be parsed again without the
				// kept prefix.
				final String payload = xmlData;
				if (!this.tempData.isEmpty()) {
					xmlData = this.tempData + xmlData;
					this.tempData = "";
				}
				
				// A SAXParseException is taken to mean the XML was cut across packets; the
				// combined text is kept and put in front of the next payload, and the trigger loop
				// below is skipped. Kept text is dropped when the payload parses on its own.
				try {
					xmlDocument = db.parse(new InputSource(new StringReader(xmlData)));
				} catch (Exception ex) {
					// Other parse errors keep nothing; xmlDocument stays null and the text is
					// still matched by the loop below.
					if (ex instanceof SAXParseException) {
						this.tempData = xmlData; // keep incomplete data and prepend it to the next packet
					} else {
						logger.warn(ex.getMessage());
						logger.info(xmlData);
					}
				}
				// True only when kept text was put in front, since the combined string is then
				// longer than the payload. Example: kept "<a>" plus payload "<b/>" fails as a
				// whole, but "<b/>" parses, so the loop runs on "<b/>" and the kept text is
				// dropped.
				if (!this.tempData.isEmpty() && payload.length() < xmlData.length()) {
					try {
						xmlDocument = db.parse(new InputSource(new StringReader(payload)));
						xmlData = payload;
						this.tempData = "";
					} catch (SAXParseException ex) {
						// the payload alone is incomplete too: the combined text stays kept
					}
				}
				// Still pending: this packet forwards no trigger.
				if (!this.tempData.isEmpty()) {
					return;
				}
		        
		        // Each enabled configuration is checked on its own, so one packet can forward
		        // several triggers.
		        List<GenericEventTriggerCnf> triggerEvents = this.genericEventTriggerCnfs;
				for (GenericEventTriggerCnf triggerEvent:triggerEvents) {
					if (triggerEvent == null || !triggerEvent.isEnabled()) {
						// nothing to do for empty/disabled trigger
						continue;
					}
						
					String eventName = triggerEvent.getGenericEventTriggerType();
					String extendedEventName = VivotekSmartEvent.getExtendedEventName(eventName);
					
					// A plain substring test on the raw XML text, not on the parsed document.
					if (!xmlData.contains(extendedEventName)) {
						// event is not in the metadata
						continue;
					}
					
					// Text holding this fixed marker forwards the trigger without any source,
					// window or level check.
					if (xmlData.contains("TrendMicroIoTSecurity")) {
						forwardTrigger(triggerEvent);
						continue;
					}
					
					// read the source parameter of the event --> (1-n)
					String path = "//Source/SimpleItem/@Value";
		        	XPath xPath = XPathFactory.newInstance().newXPath();
		        	// Stays 0 when the value lacks the text "videosource" or reading fails, and 0
		        	// then only matches a configured source number of 0.
		        	int videoSource = 0;
		        	try {
		        		// STRING evaluation yields the first matching attribute in document order,
		        		// or empty text when none matches. Example: "VideoSource0" lowercases to
		        		// "videosource0", leaves "0" and gives source 1, matching a configured
		        		// source number of 1.
		        		String source = (String) xPath.compile(path).evaluate(xmlDocument, XPathConstants.STRING);
		        		if (source.toLowerCase().contains("videosource")) {
		        			videoSource = Integer.parseInt(source.toLowerCase().replace("videosource", ""))+1;
		        		}
		        	} catch (Exception ex) {
		        		logger.error("Could not read attributes from " + this);
		        		logger.error(ex, ex);
		        	}
		        	
		        	if (videoSource != triggerEvent.getSourceNumber()) {
		        		// event is not created by this source
		        		continue;
		        	}
		        	
		        	// Events other than video motion need only the name and source checks.
		        	if (!eventName.toLowerCase().contains("video motion detection")) {
		        		forwardTrigger(triggerEvent);
		        		continue;
		        	}
		        	
		        	// read the motion window index parameter of the event and compare it with the trigger window name 
		        	int windowNumber = 1;		        	
		        	path = "//Source/SimpleItem[@Name='MotionWindowIndex']/@Value";
		        	xPath = XPathFactory.newInstance().newXPath();
		        	try {
		        		// Empty text means no such attribute, and the configuration is skipped.
		        		String window = (String) xPath.compile(path).evaluate(xmlDocument, XPathConstants.STRING);		        		
			        	if (window.isEmpty()) {
			        		// event has no window number
			        		continue;
			        	}		        	
		        		// The 0-based index is shifted by one and looked for as text in the event
		        		// name; index "2" gives 3, so a name containing "3" passes.
		        		windowNumber = Integer.parseInt(window) + 1;		        		
		        		if (!eventName.contains(Integer.toString(windowNumber))) {
		        			// event is not created by this window
		        			continue;
		        		}	        		
		        	
			        	// read the level parameter of the event and compare it with the trigger state:
			        	// start events fire on level "Trigger", ended events on any other level
			        	path = "//Data/SimpleItem[@Name='Level']/@Value";
			        	xPath = XPathFactory.newInstance().newXPath();
			        	String level = (String) xPath.compile(path).evaluate(xmlDocument, XPathConstants.STRING);
			        	
			            if ((eventName.toLowerCase().contains("ended") && !level.toLowerCase().equals("trigger")) ||
			            	(!eventName.toLowerCase().contains("ended") && level.toLowerCase().equals("trigger"))) {
			            	// trigger this event
		    				forwardTrigger(triggerEvent);
			            }
		        	} catch (Exception ex) {
		        		// A number parse failure or XPath error skips only this configuration.
		        		logger.error("Could not read attributes from " + this);
		        		logger.error(ex, ex);
		        		continue;
		        	}
				}
			}
    	} catch (ConfigurationException ex) {
    		// A ConfigurationException from forwardTrigger ends the loop for the whole packet.
    		logger.error("Reading configuration from " + device + " failed");
    		logger.error(ex, ex);
    	} catch (Exception ex) {
    		// Any other failure, such as an unsupported parser feature, is logged with its message
    		// only.
    		logger.error("Exception while unmarshalling Object: " + ex.getMessage());
    	}
    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#onNetworkError
     */
    @Override
    public void onNetworkError(int errorCode) {
        // The status call does nothing in this class. The re-trigger map is cleared before the
        // restart, so run forwards nothing from the broken session.
        sendStatusService(DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED);
        logger.info("Stopping re-triggering of generic event triggers because of network error [" + errorCode + "] for " + this);
        activeTrigger.clear();
        if (!this.isShutdown) {
            reinitialize();
        }
    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#sendStatusService(int)
     */
    @Override
    public void sendStatusService(int statusCode) {

    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#sendDescribeResponse(de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse)
     */
    @Override
    public void sendDescribeResponse(RTSPResponse response) {

    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#setSSRCfromRTSP(java.lang.String)
     */
    @Override
    public void setSSRCfromRTSP(String ssrc) {

    }
  
    /**
     * Forwards each trigger in activeTrigger again; a ConfigurationException is logged and the
     * remaining triggers still run.
     */
    @Override
    public void run() {
  
        for (GenericEventTriggerCnf element : activeTrigger.keySet()) {
            try {
                forwardTrigger(element);                
            } catch (ConfigurationException ex) {
                
                logger.error(ex.getMessage() + " for " + this);
            }
        }
    }
    
	/**
	 * Decodes the record once per enabled configuration, each time from the first bit, and
	 * forwards the configuration when its flag is set. Layout as read: three window entries, a
	 * signal-loss bit, four skipped bits, then tagged fields until tag 18 or the end of data.
	 */
	protected void processTriggerData(byte[] bytesToCheck, int videoSourceNr) {

        List<GenericEventTriggerCnf> triggerEvents = this.genericEventTriggerCnfs;
  
        for (GenericEventTriggerCnf triggerEvent : triggerEvents) {
            try {

                if (triggerEvent == null || !triggerEvent.isEnabled()) {
                    // nothing to do for empty/disabled trigger
                    continue;
                }
        
                try {
    
                    String eventName = triggerEvent.getGenericEventTriggerType();
    
                    BitInputStream bin = new BitInputStream(bytesToCheck);
                    // Each window entry starts with a presence bit; a present entry takes 49 bits
                    // (presence, triggered, 47 skipped), an absent one takes 1 bit. Example: bits
                    // 1,1 for window 2 forward a motion trigger whose name ends in "Window 2" and
                    // whose source equals videoSourceNr.
                    for (int i = 1; i <= 3; i++) {
                        if (bin.readBit() == 1) {
                            // event has window to check
            				if (bin.readBit() == 1) {
                				if (eventName.startsWith("Video motion")) {
                    				int windowNumber = 1;
                    				try {
                    					// Both name forms are stripped to the number, so "Video
                    					// motion detection ended Window 3" gives 3; on failure the
                    					// window stays 1.
                    					windowNumber = Integer.parseInt(eventName.replace("Video motion detection Window ", "").replace("Video motion detection ended Window ", ""));
                    				} catch (NumberFormatException ex) {
                    					logger.warn("Could not parse window number from " + eventName);
                    				}
                    				if ((windowNumber == i) && (triggerEvent.getSourceNumber() == videoSourceNr)) {
                    					forwardTrigger(triggerEvent);
                    				}
                				}
            				}
                            bin.skipBits(47);
                        }
                    }
    
                    // The signal-loss bit is consumed in both branches so the following fields
                    // stay aligned.
                    if (eventName.toLowerCase().equals("video input signal loss")) {
                    	if (bin.readBit() == 1) {
                    		forwardTrigger(triggerEvent);
                    	}
                    } else {
                    	bin.skipBits(1);
                    }
        
                    bin.skipBits(4);
        
                    boolean tamperingRead = false;
        
                    try {
        
                        // Tags are read 8 bits at a time, most significant bit first, and compared
                        // as lowercase hex text.
                        while (!tamperingRead) {
                            byte tag = 0;
                           
                            for (int i = 0; i < 8; i++) {
                                int read = bin.readBit();
                                tag |= (read << (7 - i));
                            }
        
                            String tagString = Basic.byteArrayToHexString(new byte[] { tag }).toLowerCase();
        
                            switch (tagString) {
                                // Tag e4 has no payload; tag 10 has a fixed 13-byte payload.
                                case "e4" :
                                    continue;
                                case "10" :    
                                    bin.skipBits(104);
                                    continue;
        
                                case "11" :
                                	// Length-prefixed fields: one length byte, masked to 0..255,
                                	// then that many bytes skipped; a length byte of 0xC8 skips
                                	// 200 bytes rather than a negative count.
                                	byte dataLength = 0;
                                    for (int i = 0; i < 8; i++) {
                                        dataLength |= (bin.readBit() << (7 - i));
                                    }
                                    bin.skipBits((dataLength & 0xFF) * 8);
                                    continue;
                                case "12" :
                                	byte mdLength = 0;
                                    for (int i = 0; i < 8; i++) {
                                        mdLength |= (bin.readBit() << (7 - i));
                                    }
                                    bin.skipBits((mdLength & 0xFF) * 8);
                                    continue;                                    
        
                                // Tag 18 is the last field read: one byte is skipped, then the
                                // tampering bit is read only for tamper configurations, and the
                                // loop ends whatever the bit.
                                case "18" :
                                    bin.skipBits(8);
                                    tamperingRead = true;
                                    
                                    if (eventName.toLowerCase().contains("tamper")) {
                                    	if (bin.readBit() == 1) {
                    						forwardTrigger(triggerEvent);
                    						continue;
                                    	}
                                    }
                                    continue;
                                // Unknown tags carry no known length, so reading resumes at the
                                // next 8 bits.
                                default :
                                    continue;
                            }
                        }
        
                    } catch (EOFException eof) {
                        // Running out of data ends the tag scan for this configuration without
                        // error.
                        logger.debug("Exception while reading trigger data");
                    }
        
                } catch (Exception ee) {
                	// Failures in decoding or forwarding are logged here, and the next
                	// configuration is tried.
                	logger.error(ee, ee);
                    logger.error("Error extracting trigger info from video data for " + this);
                }
            } catch (ConfigurationException ex) {

                logger.warn("Could not trigger event for " + this);
                continue;
                
            } catch (Exception ex) {
                logger.warn("Exception while trying to extract trigger data for " + this);
            }
        }
    }
}
