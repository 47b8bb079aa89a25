package de.talrator.v5.re.cm.shared.communication.transcoding.srpc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.transcoding.CMsToUse;
import de.talrator.v5.re.cm.configuration.transcoding.RuntimeTranscondingGateway;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.TranscodingStreamParameter;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public final class TranscodingProxyManager {

	private Logger logger = null;

	// Core instance for config manager and entity manager proxy
	private Core core = null;
	
	/**
	 * Stays Long.MIN_VALUE until init reads the entity id.
	 */
	private long myDmId = Long.MIN_VALUE;
	
	// List of locations of all transcoding engines for one data manager
	private List<Location> transcodingEngineLocations = new ArrayList<Location>();
	
	// Transcoding proxy used during transcoding
	private TranscodingProxy transcodingProxy = null;
	
	// Transcoding stream parameter to set at the transcoding engine
	private TranscodingStreamParameter transcodingStreamParameter = null;
	
	private Long lastSentRequestToTE = 0L;
	/**
	 * Starts true so the first transcoding request sends the stream parameters.
	 */
	private boolean setStreamParameter = true;
	
	// timeout after which the transcoding engine and channel are requested anew
	private static final long TIMEOUT_TRANSCODINGENGINE = 25 * 1000;
	
	public TranscodingProxyManager(){
		super();
		
		logger = LogManager.getLogger(this.getClass().getName());
	}	
	
	/**
	 * Returns -20002 for a null core and -21002 when the entity id cannot be read from the
	 * configuration.
	 */
	public final int init(Core c) {
		
		if(c == null){
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		core = c;

		try {
			myDmId = core.getRECnfMgr().getEntityID();
		} catch (ConfigurationException e) {
			return REConstantsIntf.ERR_RE_CNF_INVALID;
		}
		
		return 0;
	}
	
	public final int shutdown() {
		
		if (transcodingProxy != null) {
			
			transcodingProxy.shutdown();
			transcodingProxy = null;
		}
		
		if(transcodingEngineLocations != null){
			transcodingEngineLocations.clear();
			transcodingEngineLocations = null;
		}
		
		return 0;
	}
	
	private TranscodingProxy getTranscodingProxy() throws TalraTorException{
		
		// A new engine and channel are needed when there is no proxy or its channel was reset to
		// -1. The timestamp is set here so the idle timeout starts from this request.
		if(transcodingProxy == null || transcodingProxy.getTranscodingChannelID() == -1){
			
			lastSentRequestToTE = System.currentTimeMillis();
			// a new channel needs the stream parameters again
			setStreamParameter = true;
			
			return provideTranscodingProxy(true,true);
		}else{
			// we have already a proxy with valid transcoding channel
			// check transcoding engine timeout (if no request was sent for the timeout period we reset the engine)
			if(checkTranscodingEngineTimeout()){
            	// get a new engine & channel after the timeout
				shutdownTranscodingProxy();
				return provideTranscodingProxy(true,true);
            }
			
			return transcodingProxy;
		}
	}
	
	
	/**
	 * Returns a proxy with an allocated channel, or drops the current proxy and throws -39101.
	 */
	private TranscodingProxy provideTranscodingProxy(boolean getNewEngine, boolean requestNewChannel) throws TalraTorException{
		// reuse a ready proxy if neither a new engine nor a new channel is requested
		if (!getNewEngine && !requestNewChannel && transcodingProxy != null && transcodingProxy.isReady()) {
			logger.info("Using initialized transcoding proxy [" + transcodingProxy + "]");
			return transcodingProxy;
		}
		
		// The engine list is fetched again when asked for or when it is empty.
		if (getNewEngine || transcodingEngineLocations == null || transcodingEngineLocations.isEmpty()) {

			getTranscodingEngines();
			
		} 
	
		if(requestNewChannel){
			getTranscodingChannel();
		}
		
		// we should now have a valid transcoding proxy
		if ((transcodingProxy != null) && (transcodingProxy.getTranscodingChannelID() != -1)) {

			logger.info("Using initialized transcoding proxy [" + transcodingProxy + "]");
			return transcodingProxy;
			
		} else {
			
			shutdownTranscodingProxy();
			throw new TalraTorException(-39101, "Could not aquire a new transcoding engine or channel");
			
		}
	}
	
	
	private void getTranscodingEngines() throws TalraTorException {
		
		transcodingEngineLocations.clear();

		List<Long> entityTypes = new ArrayList<Long>();
		entityTypes.add(Long.valueOf(109L));
		
		// Waits up to 30 seconds for the entity list.
		Entity[] transcodingEngineEntities = core.getEntMgrProxy().getEntitiesAsList(entityTypes, true, (long) 30 * 1000);
	    // if we have a list of transcodingengines
		if (transcodingEngineEntities != null && transcodingEngineEntities.length > 0) {
			// find the right engine assigned to this dm via the gateway config
			String localHost = Basic.getLocalHostAddress();
			String localHostName = Basic.getLocalHostName();

			for (Entity transcodingEngine : transcodingEngineEntities) {
				
				// An engine whose configuration cannot be parsed is logged and skipped, and the
				// other engines are still checked.
				try {
					RuntimeTranscondingGateway transcodingGateway = Basic.unmarshalXML(RuntimeTranscondingGateway.class, new String(transcodingEngine.getConfiguration()).trim(), false);
					CMsToUse cmToUse = transcodingGateway.getCMsToUse();
					List<Long> myDMsEntityIDs = cmToUse.getLong();
					
					// Only engines whose gateway configuration lists this data manager id are
					// kept. Engines on the local host are inserted at index 0 so they are tried
					// first. With several local engines, the last one found ends up first.
					if (myDMsEntityIDs.contains(myDmId)) {
						
						// get locations for each transcoding engine
						Location engineLocation = core.getEntMgrProxy().locateEntityByID(transcodingEngine.getEntityID(), (long)30*1000);
						// check the host address for localhost -> add to the top of the list
						if((localHost != null && localHost.equals(engineLocation.getHost())) || (localHostName != null && localHostName.equals(engineLocation.getHost()))){
							logger.info("Localhost match [DM:"+localHost+"/"+localHostName+" TS:"+engineLocation.getHost()+"] ... adding engine to the top of the list");
							transcodingEngineLocations.add(0, engineLocation);
						}else{
							logger.info("No match TS:"+engineLocation.getHost()+"]");
							transcodingEngineLocations.add(engineLocation);
						}
						
					}
					
				} catch (SAXException e) {
					logger.error(e.getMessage() + " for " + this);
				} catch (JAXBException e) {
					logger.error(e.getMessage() + " for " + this);
				} catch (TalraTorException e) {
					logger.error(e.getMessage() + " for " + this);
				}

			}
		}
	}
	
	
	/**
	 * Engines are tried in list order, and the first one that allocates a channel stays as
	 * transcodingProxy. A proxy whose allocation fails is shut down. With an empty list or no
	 * success, -39101 is thrown, so this never returns false.
	 */
	private boolean getTranscodingChannel() throws TalraTorException {
		
		// for every engine in the list, try to get a transcoding channel
		for(Location l : transcodingEngineLocations){
			// get host
			String host = l.getHost();
			// get port
			int port = l.getPort();
			// get entity ID from Location to use it for the TE proxy, too
			long teEntityID = l.getID();
			
			logger.info("Found Transcoding Engine ID :[" + teEntityID + "] Host :[" + host + "] Port :[" + port + "]");
			
			TranscodingProxy newTranscodingProxy = new TranscodingProxy();
			int retVal = newTranscodingProxy.init(host, port, teEntityID, (long)30*1000);
			
			if(retVal == 0){
				// allocate transcoding channel at new transcoding proxy
				try{
					// set transcoding proxy
					transcodingProxy = newTranscodingProxy;
					// get transcoding channel
					transcodingProxy.allocateTranscodingChannel(myDmId);
					return true;
				}catch(TalraTorException ste){
					// we could not open a transcoding channel with this engine
					shutdownTranscodingProxy();
					continue;
				}				
			}
		}
		
		// we could not open a transcoding channel with any engine in the list
		shutdownTranscodingProxy();
		throw new TalraTorException(-39101, "No transcoding channel available");

	}
	
	/**
	 * On any failure the proxy is dropped, so the next request starts with a new engine lookup.
	 * The flag is cleared only after the parameters were accepted.
	 */
	private void requestSetTranscodingStreamParameter(TranscodingStreamParameter transcodingStreamParameter) throws TalraTorException {
		
		try{
			transcodingProxy = getTranscodingProxy();
			if(setStreamParameter){
				transcodingProxy.setTranscodingStreamParameter(transcodingStreamParameter);
				setStreamParameter = false;
			}
		}catch(TalraTorException ste){
			shutdownTranscodingProxy();
			throw new TalraTorException(ste.getErrorCode(), ste.getMessage());
		}		
	}
	
	/**
	 * A new value, including null, is only stored when it differs from the current one. The flag
	 * makes the next transcoding request send it.
	 */
	public void setTranscodingStreamParameter(TranscodingStreamParameter transcodingStreamParameter){
		// check if the transcoding stream parameter changed
		if(this.transcodingStreamParameter == null || !this.transcodingStreamParameter.equals(transcodingStreamParameter)){
			this.transcodingStreamParameter = transcodingStreamParameter;
			// set stream parameter during next transcoding request
			setStreamParameter = true;
		} 
	}
			
	/**
	 * The parameters are sent before the frame. The second getTranscodingProxy call normally
	 * returns the same proxy, because the first call has just updated the timestamp.
	 */
	public final ContentFrame transcodeFrame(ContentFrame inputContentFrame) throws TalraTorException {
		// request to set the stream parameter at transcoding engine if we have to
		requestSetTranscodingStreamParameter(transcodingStreamParameter);
		
		try{
			return getTranscodingProxy().transcodeFrame(inputContentFrame);
		}catch(TalraTorException ste){
			logger.error("Transcoding error ["+ste.getMessage()+"] for "+this.transcodingProxy);
			shutdownTranscodingProxy();
			throw new TalraTorException(ste.getErrorCode(), ste.getMessage());
		}
	}

	public ContentFrame[] transcodeFrames(ContentFrame[] inputContentFrames) throws TalraTorException{
		// request to set the stream parameter at transcoding engine if we have to
		requestSetTranscodingStreamParameter(transcodingStreamParameter);
		
		try{
			return getTranscodingProxy().transcodeFrames(inputContentFrames);
		}catch(TalraTorException ste){
			logger.error("Transcoding error ["+ste.getMessage()+"] for "+this.transcodingProxy);
			shutdownTranscodingProxy();
			throw new TalraTorException(ste.getErrorCode(), ste.getMessage());
		}
	}
	
	/**
	 * Returns the proxy's shutdown code, which TranscodingProxy.shutdown always sets to 0.
	 */
	private int shutdownTranscodingProxy() {
		int result = 0;
		
		if (transcodingProxy != null){
			logger.info("Shutting down "+transcodingProxy);
			result = transcodingProxy.shutdown();
			transcodingProxy = null;
		}
		return result;
	}

	
	/**
	 * Check transcoding engine timeout.
	 * If no request was sent to the transcoding engine for the timeout period,
	 * the engine is to be reset.
	 * 
	 * @return true if the transcoding engine timed out = the engine is reset flag was raised
	 *         false if the the transcoding engine is ready
	 */
	private synchronized boolean checkTranscodingEngineTimeout(){
		// init the transcoding engine timeout indicator
		boolean transcodingEngineTimeout = false;
		
		// compare the current timestamp with the last request
		if(System.currentTimeMillis()-lastSentRequestToTE >= TIMEOUT_TRANSCODINGENGINE){
			// last request to TE was at least 25 seconds ago
			logger.info("Resetting transcoding engine " + this);
			// set the reset indicator to true
			transcodingEngineTimeout = true;
		    // we have to set the stream parameter at transcoding engine during next transcoding request
			setStreamParameter = true;
		}
		
		// set last sent request to engine
		lastSentRequestToTE = System.currentTimeMillis();
		
		return transcodingEngineTimeout;
	}
	
	@Override
	public final String toString() {

		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		if(transcodingProxy != null){
			result.append(" [TranscodingProxy: ").append(transcodingProxy).append("]");
		}else{
			result.append(" [TranscodingProxy is null]");
		}

		return result.toString();
	}
	
}
