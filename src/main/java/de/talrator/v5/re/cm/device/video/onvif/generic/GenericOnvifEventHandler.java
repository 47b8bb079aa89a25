/*
 * Runs a background thread that polls the device's ONVIF event service and turns the pulled
 * messages into motion-detection window evaluations and digital input alarms. Motion detections
 * and an IO handler are registered from other threads through the activate/deactivate methods, so
 * the detection list and the held-trigger map are synchronized and the handler field is volatile.
 * init must be called first: it sets the pull timeout, maps video source names and tokens to
 * 1-based source numbers, and starts the thread. Each loop pass re-evaluates windows held by
 * "state" events, sleeps, pulls messages, and shrinks the timeout and message limit when the
 * device reports a fault.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessage;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessageDescription;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse_Exception;
import org.onvif.ver10.schema.VideoSource;
import org.onvif.ver10.schema.VideoSourceConfiguration;

public class GenericOnvifEventHandler extends Basic implements Runnable
{
	//---------------------------------------------------------------------------
	//
	// CONSTANTS
	//
	//---------------------------------------------------------------------------
	private static final String CLASS_NAME = GenericOnvifEventHandler.class.getName();
	
	//---------------------------------------------------------------------------
	//
	// MEMBER VARIABLES
	//
	//---------------------------------------------------------------------------
	private Logger logger = null;
	private Thread thread = null;
	
	private OnvifCore onvifCore = null;
	private GenericOnvifDevice genericOnvifDevice = null;
	
	/**
	 * Registered detections; the loop iterates over copies while activate/deactivate change this
	 * list from other threads.
	 */
	private final Collection<HardwareMotionDetection<? extends MotionDetectionHandler>> hardwareMotionDetections = Collections.synchronizedList(new ArrayList<HardwareMotionDetection<? extends MotionDetectionHandler>>());
	/**
	 * Volatile so that activate/deactivate calls become visible to the polling thread without
	 * locking.
	 */
	private volatile GenericOnvifIoHandler genericOnvifIoHandler = null;

	/**
	 * Pull timeout and message limit sent with every pull; both can only be lowered, to the
	 * maximums a device reports in a fault.
	 */
	private int timeoutInSeconds = 5;
	private int messageLimit = 30;
	/**
	 * Duration form of timeoutInSeconds; it stays null if the conversion in init fails.
	 */
	private Duration timeoutDuration = null;
	
	/**
	 * Keys are video source configuration names and source tokens, and values are 1-based source
	 * numbers compared against a detection's server entry number.
	 */
	private HashMap<String, Integer> sources = new HashMap<String, Integer>();
	
	/**
	 * Windows of each detection that were raised by "state" events and are still active; each loop
	 * pass re-evaluates them until a false or "0" message removes them.
	 */
	private final Map<HardwareMotionDetection<? extends MotionDetectionHandler>, List<Integer>> activeTrigger = Collections.synchronizedMap(new HashMap<HardwareMotionDetection<? extends MotionDetectionHandler>, List<Integer>>());	
	
	//---------------------------------------------------------------------------
	//
	// CONSTRUCTION / DESTRUCTION / INITIALIZATION
	//
	//---------------------------------------------------------------------------
	public GenericOnvifEventHandler() {
		this.logger = LogManager.getLogger(CLASS_NAME);
	}
	
	//---------------------------------------------------------------------------
	//
	// METHODS
	//
	//---------------------------------------------------------------------------
	protected static boolean contains(final String[] array, final String key)
	{
		// A null or empty array, or a null or empty key, gives false; the array's elements must
		// not be null because equals is called on them.
		if(array != null && array.length > 0 && key != null && !key.isEmpty()) {
			for(String s : array){
			    if(s.equals(key))
			        return true;
			}
		}
	    return false;
	}
	public int init(final OnvifCore onvifCore, final GenericOnvifDevice genericOnvifDevice) 
	{
		this.onvifCore = onvifCore;
		this.genericOnvifDevice = genericOnvifDevice;
		try {
			// A DatatypeConfigurationException is only logged, and the thread still starts with an
			// empty source map. Other exceptions from the media queries propagate out of init
			// before any thread is started.
			this.timeoutDuration = OnvifHelper.intToDuration(this.timeoutInSeconds);
			List<VideoSource> videoSources = this.onvifCore.getMediaService().getOnvifMediaService().getVideoSources();
			List<VideoSourceConfiguration> vscs = this.onvifCore.getMediaService().getOnvifMediaService().getVideoSourceConfigurations();
			this.sources = this.matchVideoSourceNumbersToTokenAndName(videoSources, vscs);
		} catch (DatatypeConfigurationException e) {
			logger.error("Incorrect Input for intToDuration for " + genericOnvifDevice);
		}
		
		// Started only after all fields are assigned, so the new thread sees onvifCore, the device
		// and the source map.
		this.thread =  new Thread(this, CLASS_NAME);	
		this.thread.start();
		
		return 0;
	}
	@Override
	public void run() 
	{
		// Paired with the call at the end of run that marks the run as finished.
		super.setRunFinished(CLASS_NAME, false);
		int tryCounter  = 0;
		// The stop flags are checked only between passes, so stopping can wait for a full sleep
		// (up to 60 s) plus one pull timeout.
		while(!isShutdown(CLASS_NAME)  && !genericOnvifDevice.isShutdown())
		{
			try {
				
				//for each trigger call 
				//evaluate md
				if(hardwareMotionDetections != null) {
					// Iterating over a copy prevents a ConcurrentModificationException when
					// detections are added or removed during the pass.
					for(HardwareMotionDetection<? extends MotionDetectionHandler> hwmd: new ArrayList<>(this.hardwareMotionDetections)) {
						List<Integer> held = this.activeTrigger.get(hwmd);
						if(held != null) {
							for(Integer key: new ArrayList<>(held)){
								// Held windows are evaluated again on every pass, so a "state"
								// alarm keeps firing until its release message arrives.
								hwmd.evaluateWindow(key);
							}
						}
					}
				}
				
				//after repeated failures wait longer and reset the event service
				if(tryCounter > 2) {
					// tryCounter reaches 3 only after three failed pulls in a row. The loop then
					// waits a minute and resets the event service; otherwise passes are 250 ms
					// apart.
					Thread.sleep(60000);
					this.onvifCore.getEventService().resetEventService();
					tryCounter = 0;
				} else {
					Thread.sleep(250);
				}
				
				
				//pull messages
				List<EventMessage> messages = null;
				try {
					messages = this.onvifCore.getEventService().pullMessages(this.timeoutDuration, this.messageLimit);
					// Any successful pull clears the failure count.
					tryCounter  = 0;
				} catch (PullMessagesFaultResponse_Exception e) {
					tryCounter++;
					PullMessagesFaultResponse faultResponse = e.getFaultInfo();
					// Only shrinks the timeout. For example, a current 5 s with a device maximum
					// of 2 s becomes 2 s, while a maximum of 10 s leaves 5 s.
					if(this.timeoutInSeconds > OnvifHelper.durationToInt(faultResponse.getMaxTimeout())) {
						this.timeoutDuration = faultResponse.getMaxTimeout();
						this.timeoutInSeconds = OnvifHelper.durationToInt(this.timeoutDuration);
					}
					
					// Same rule for the limit: 30 with a device maximum of 10 becomes 10.
					if(this.messageLimit > faultResponse.getMaxMessageLimit()) {
						this.messageLimit = faultResponse.getMaxMessageLimit();
					}
					
					logger.warn("ONVIF FAULT : " +e.getMessage()+ " for " + this.genericOnvifDevice);
					logger.info("Using MaxTimeout = "+ this.timeoutInSeconds +" and MaxMessageLimit = " +this.messageLimit+ " " + this.genericOnvifDevice);
					// Skips message handling; held windows are still re-evaluated on the next
					// pass.
					continue;
				} catch (Exception e) {
					tryCounter++;
					logger.info("Error message : " + e.getMessage() + " for " + this.genericOnvifDevice);
					logger.warn("Error while evaluating Onvif event for " + this.genericOnvifDevice);
					continue;
				}
				
				//trigger md alarm if alarm is configured in recorder (if service exists) for that source
				Map<Integer, Boolean> inputStates = new HashMap<Integer, Boolean>();
				for(EventMessage mes  : messages ) 
				{
					/*Motion Detection Events*/
					
					if(this.hardwareMotionDetections != null) {
						for(HardwareMotionDetection<? extends MotionDetectionHandler> hwmd: new ArrayList<>(this.hardwareMotionDetections)) {

							int videoSerivceNumber = hwmd.getVideoSrv().getVideoSourceCnf().getServerEntryNo();
							
							// A message applies to a detection when its source maps to that
							// detection's entry number, or when the source is not in the map at
							// all, in which case it applies to every detection. Messages without a
							// source value never reach motion detection.
							if(mes.getSourceValue() != null && ((this.sources.get(mes.getSourceValue()) != null && this.sources.get(mes.getSourceValue()) == videoSerivceNumber) || this.sources.get(mes.getSourceValue()) == null)) {
	
								HardwareMotionDetectionCnf[] hmdCnf = hwmd.getHardwareMotionDetectionCnf();
								if(hmdCnf != null && hmdCnf.length >0) {
									for(HardwareMotionDetectionCnf hmdc : hmdCnf) {
										
										String camEventType = hmdc.getOnvifEventType();
										// Configured windows are 1-based; evaluateWindow and the
										// held-trigger map use the 0-based index.
										int window = hmdc.getWindow()-1;
										
										String eventtopic =  this.removeNamespace(mes.getTopic());
	
										// Substring match against the topic after namespace
										// prefixes have been stripped from each segment.
										if(eventtopic.contains(camEventType)) {
	
											EventMessageDescription emd = this.genericOnvifDevice.getEventTypesMap().get(camEventType);
											if(contains(emd.getDataName(), mes.getDataName()))
											{
	
												int value = 0;
												// Only all-digit values are parsed; a value too
												// large for int is caught and value stays 0.
												if (mes.getDataValue().matches("\\d+")) {
												      try {
												    	  value = Integer.parseInt(mes.getDataValue());
												      } catch (NumberFormatException e) {
												  		logger.warn("Could not parse "+ mes.getDataValue() +" for " + this);
												      }
												}
												// A message counts as an alarm when its number is
												// above 1, or when its value is "true" in any case,
												// "1", "Trigger" or "Notify", or contains
												// "IVA_Alarm". Every other value falls into this
												// branch.
												if ((value <= 1 && mes.getDataValue().toLowerCase().equals("true") == false && mes.getDataValue().equals("1") == false
														&& mes.getDataValue().equals("Trigger") == false && mes.getDataValue().equals("Notify") == false
														&& mes.getDataValue().contains("IVA_Alarm") == false))
												{
													// Only a "state" message with "false", or any value
													// "0", releases a held window. A non-alarm value
													// such as "idle" changes nothing.
													if ((mes.getDataName().equalsIgnoreCase("state") && mes.getDataValue().equalsIgnoreCase("false")) || mes.getDataValue().equals("0")) {
														this.removeRetriggerAlarm(hwmd, window);													
													}
												} 
												
												else 
												{
													//trigger alarm
													hwmd.evaluateWindow(window);
													// Only events named "state" are held for repeated
													// evaluation; other alarm events trigger their
													// window once.
													if (mes.getDataName().equalsIgnoreCase("state")) {
														this.setRetriggerAlarm(hwmd, window);													
													}
												}
	
											}
										}
	
									}
								}
							}
						}
					}
					
					/*Input Events*/					
					if(this.genericOnvifIoHandler != null) {
						//read out the arguments
						DigitalInputSrv[] dis = genericOnvifIoHandler.getDigitalInputSrv();
						if (dis!=null) {
							// Input services come in pairs and the second entry of each pair is
							// checked. With four entries, i=0 reads dis[1] as input 0 and i=2
							// reads dis[3] as input 1.
							for( int i =0;i<dis.length; i+=2) {
								/*
								 * Handle input alarm triggers
								 */
								if(dis[i+1].getDigitalInputSrvCnf().isEnabled())
								{
									String eventTypeName = dis[i+1].getDigitalInputSrvCnf().getOnvifEventType();
									String eventtopic =  this.removeNamespace(mes.getTopic());
									if(eventtopic.contains(eventTypeName)) {
										EventMessageDescription emd = this.genericOnvifDevice.getEventTypesMap().get(eventTypeName);
										int input = i/2;
										boolean isInputAlarm = false;
										//set the boolean
										if(contains(emd.getDataName(), mes.getDataName())) {
											// Only "true" in any case, or "1", counts as an active
											// input; any other value means inactive.
											if (mes.getDataValue().toLowerCase().equals("true") || mes.getDataValue().equals("1")) {
												isInputAlarm=true;
											}
										}
										// Once an input is true within this pull, later messages
										// cannot reset it. For example, true followed by false
										// still reports 1.
										if(inputStates.get(input) == null || inputStates.get(input) == false) {
											inputStates.put(input, isInputAlarm);
										}
									}
								}
							}
						}
					}
				}
				// The volatile field is read once so a concurrent deactivation cannot switch
				// handlers partway through dispatch.
				GenericOnvifIoHandler ioHandler = this.genericOnvifIoHandler;
				for(Map.Entry<Integer, Boolean> i: inputStates.entrySet()) {
					if(ioHandler != null) {
						ioHandler.receiveAlarm(i.getKey(), ((i.getValue()==true) ? 1:0));
					}
				}
				
			}	
			catch (final Exception exc) {
				// Any other failure in a pass is logged and the loop continues with the next pass.
				this.logger.warn("Error while evaluating Onvif event for "+this, exc);
			}
		}
		super.setRunFinished(CLASS_NAME, true);
	}
	/**
	 * Clearing held triggers stops their re-evaluation; startShutdown only signals the loop, and
	 * this method returns 0 without waiting for the thread to end.
	 */
	@Override
	public int shutdown() 
	{
		//remove alarms
		this.activeTrigger.clear();
		
		//shutdown thread
		startShutdown(CLASS_NAME);
		return 0;
	}
	
	public void activateMotionDetection(final HardwareMotionDetection<? extends MotionDetectionHandler> hwmd) 
	{
		// Null and already registered detections are ignored.
		if(!this.hardwareMotionDetections.contains(hwmd) && hwmd != null)
			this.hardwareMotionDetections.add(hwmd);
	}
	
	public void deactivateMotionDetection(final HardwareMotionDetection<? extends MotionDetectionHandler> hwmd) 
	{
		if(this.hardwareMotionDetections.contains(hwmd)) {
			// The detection's held windows stay in activeTrigger, but the loop no longer evaluates
			// them because it only visits registered detections.
			this.hardwareMotionDetections.remove(hwmd);
		}
	}

	public void activateInputAlarms(final GenericOnvifIoHandler ioHandler) 
	{
		// Replaces any earlier handler; passing null has the same effect as deactivateInputAlarms.
		this.genericOnvifIoHandler = ioHandler;
	}
	
	public void deactivateInputAlarms() 
	{
		this.genericOnvifIoHandler = null;
	}
	
	protected String removeNamespace(String eventtopic) 
	{
		if(eventtopic==null) return null;
		
		// For example, "tns1:RuleEngine/tt:CellMotionDetector/Motion" becomes
		// "RuleEngine/CellMotionDetector/Motion". A topic without a "/" is returned unchanged,
		// prefix included, and a segment with more than one ":" is kept as it is.
		String[] data = eventtopic.split("/");
		if(data.length< 2) return eventtopic;
		for(int i = 0 ;  i< data.length; i++) {
			String element = data[i];
			
			//strip a "prefix:" namespace from the topic segment
			if(element.contains(":") ) {
			
				String[] namespaceSplit = element.split(":");
				if (namespaceSplit.length == 2)
				{
					data[i]=namespaceSplit[1];
				}
			}
		}
		StringBuilder  sb = new StringBuilder();
		for(int i = 0; i< data.length; i++) 
		{
			sb.append(data[i]);
			if ( i < data.length - 1 ) 
			{
				sb.append("/");
			}
		}
		return sb.toString() ;
	}
	/**
	 * For example, token "VS1" whose configuration is named "Cam A" puts both "Cam A" and "VS1" on
	 * 1. Names are put before tokens, so a token equal to another source's name overwrites that
	 * name's number.
	 */
	protected HashMap<String, Integer> matchVideoSourceNumbersToTokenAndName(final List<VideoSource> videoSources, final List<VideoSourceConfiguration> videoSourceConfigurations)
	{
		HashMap<String, Integer> map = new HashMap<String, Integer>();//sourcename->num
		if(videoSources != null) 
		{
			for(int i = 0; i< videoSources.size() ; i++) {
				String videoSourceToken = videoSources.get(i).getToken();
				if(videoSourceConfigurations != null)
				{
					for (VideoSourceConfiguration vsc : videoSourceConfigurations ) 
					{
						//PASS ONE
						if(vsc.getSourceToken().equals(videoSourceToken) )
						{
				
							String sourceName = vsc.getName();
							//PASS ONE :SourceName
							if(sourceName != null && sourceName.isEmpty() != true)
							{
								// Numbers are 1-based list positions, to match server entry
								// numbers.
								map.put(sourceName, i+1);
							}
					
						}
					
					}
				}
				
				//PASS Two
				map.put(videoSourceToken, i+1);
			}
		}
		return map;
	}
	
	//SET TRIGGER
	private void setRetriggerAlarm(final HardwareMotionDetection<? extends MotionDetectionHandler> hwmd, int window) {
		// Creates the list the first time a window is held and adds each window at most once.
		List<Integer> held = activeTrigger.get(hwmd);
		if(held == null) {
			held = new ArrayList<Integer>();
			activeTrigger.put(hwmd, held);
		}
		if(!held.contains(window)) {
			held.add(window);
		}
	}
	//REMOVE TRIGGER
	private void removeRetriggerAlarm(final HardwareMotionDetection<? extends MotionDetectionHandler> hwmd, int window) {
		List<Integer> held = activeTrigger.get(hwmd);
		if(held != null) {
			// Integer.valueOf selects remove(Object), so the window value is removed rather than
			// the element at that index.
			held.remove(Integer.valueOf(window));
		}
	}
}
