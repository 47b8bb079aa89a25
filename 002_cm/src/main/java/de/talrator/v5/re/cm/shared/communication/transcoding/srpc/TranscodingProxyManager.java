/*
 * Keeps one TranscodingProxy with an allocated channel for this DM and rebuilds it on demand. When
 * no usable proxy exists, it reads the transcoding-engine entities from the entity manager and
 * keeps those whose configuration lists this DM's entity ID, with local-host engines first. It
 * then tries them in turn until one allocates a channel. Stream parameters are cached and sent
 * only when they changed or the proxy was replaced. Each transcoding call first refreshes the
 * proxy, replacing it after 25 seconds or more without a request, and any failure shuts the proxy
 * down so the next call starts over.
 */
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

/**
 * Manages the connection to a transcoding engine and its transcoding channel.
 */
public final class TranscodingProxyManager {

//CHECKSTYLE:JAVADOC-OFF

    private Logger logger = null;
    private Core core = null;
    /**
     * Entity ID read from the RE configuration in init. Engines are matched against it, and it is
     * sent when a channel is allocated.
     */
    private long myDmId = Long.MIN_VALUE;
    private List<Location> transcodingEngineLocations = new ArrayList<>();
    private TranscodingProxy transcodingProxy = null;
    private TranscodingStreamParameter transcodingStreamParameter = null;
    /**
     * Time in milliseconds of the latest request, compared against TIMEOUT_TRANSCODINGENGINE.
     */
    private Long lastSentRequestToTE = 0L;
    /**
     * True while the engine behind transcodingProxy has not yet received the current stream
     * parameters. It is set on a parameter change, a new proxy or a timeout, and cleared only
     * after a successful send.
     */
    private boolean setStreamParameter = true;

    /**
     * Idle time in milliseconds after which the transcoding engine is reset.
     */
    private static final long TIMEOUT_TRANSCODINGENGINE = 25000L;

    public TranscodingProxyManager() {
        logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * Initializes the manager.
     *
     * @param core The core.
     *
     * @return Error code (0 is success)
     */
    public int init(final Core core) {
        // A null core is rejected with -20002 before anything is stored. A configuration error
        // while reading the entity ID returns -21002, with core already set.
        if (core == null) {
            return -20002;
        }
        this.core = core;
        try {
            myDmId = this.core.getRECnfMgr().getEntityID();
            return 0;
        } catch (ConfigurationException e) {
            return -21002;
        }
    }

    /**
     * Shuts down the transcoding proxy and clears the known engines.
     *
     * @return Error code
     */
    public int shutdown() {
        if (transcodingProxy != null) {
            transcodingProxy.shutdown();
            transcodingProxy = null;
        }
        if (transcodingEngineLocations != null) {
            transcodingEngineLocations.clear();
            transcodingEngineLocations = null;
        }
        return 0;
    }

    private TranscodingProxy getTranscodingProxy() throws TalraTorException {
        // An existing proxy is reused only while it holds a channel and has not been idle too
        // long. Example: last request at t=0 ms and a call at t=26000 ms gives 26000 >= 25000, so
        // the proxy is shut down and rebuilt. A call at t=24000 ms reuses it and moves the request
        // time to 24000.
        if (transcodingProxy != null && transcodingProxy.getTranscodingChannelID() != -1L) {
            if (checkTranscodingEngineTimeout()) {
                shutdownTranscodingProxy();
                return provideTranscodingProxy(true, true);
            }
            return transcodingProxy;
        }
        // Without a usable proxy the idle clock restarts now, so the next call's timeout check
        // measures from this rebuild.
        lastSentRequestToTE = System.currentTimeMillis();
        // A new proxy gets a new channel, so the stream parameters must be sent again.
        setStreamParameter = true;
        return provideTranscodingProxy(true, true);
    }

    private TranscodingProxy provideTranscodingProxy(
            final boolean searchForEngines,
            final boolean searchForChannel) throws TalraTorException {

        // The early reuse path applies only when neither search is requested. getTranscodingProxy
        // passes true for both, so from there a new search always runs.
        if (!searchForEngines && !searchForChannel && transcodingProxy != null && transcodingProxy.isReady()) {
            logger.info("Using initialized transcoding proxy [" + transcodingProxy + "]");
            return transcodingProxy;
        }
        // The engine list is reloaded when a search is requested, or when the list is null or
        // empty.
        if (searchForEngines || transcodingEngineLocations == null || transcodingEngineLocations.isEmpty()) {
            getTranscodingEngines();
        }
        if (searchForChannel) {
            getTranscodingChannel();
        }
        // getTranscodingChannel either leaves a proxy with a channel or throws, so this check
        // matters only when no channel search was requested.
        if (transcodingProxy != null && transcodingProxy.getTranscodingChannelID() != -1L) {
            logger.info("Using initialized transcoding proxy [" + transcodingProxy + "]");
            return transcodingProxy;
        }
        shutdownTranscodingProxy();
        throw new TalraTorException(-39101, "Could not aquire a new transcoding engine or channel");
    }

    /**
     * Collects the locations of all transcoding engines configured for this DM.
     * Engines running on the local host are put at the top of the list.
     */
    private void getTranscodingEngines() throws TalraTorException {
        // The list is rebuilt from scratch on each search, so engines that disappeared or no
        // longer list this DM drop out.
        transcodingEngineLocations.clear();
        List<Long> transcodingEngineID = new ArrayList<>();
        transcodingEngineID.add(Long.valueOf(109L));
        Entity[] transcodingEngineEntities =
                core.getEntMgrProxy().getEntitiesAsList(transcodingEngineID, true, 30000L);
        if (transcodingEngineEntities != null && transcodingEngineEntities.length > 0) {
            String localHostAddress = Basic.getLocalHostAddress();
            String localHostName = Basic.getLocalHostName();
            for (Entity entity : transcodingEngineEntities) {
                try {
                    // Each entity's configuration bytes are trimmed and parsed as XML. An entity
                    // that fails to parse is logged and skipped, and the remaining entities are
                    // still processed.
                    RuntimeTranscondingGateway transcodingGateway =
                            Basic.unmarshalXML(
                                    RuntimeTranscondingGateway.class,
                                    new String(entity.getConfiguration()).trim(),
                                    false);
                    CMsToUse cMsToUse = transcodingGateway.getCMsToUse();
                    List<Long> transcodingGatewayID = cMsToUse.getLong();
                    // Only engines whose CMsToUse list contains this DM's entity ID are kept.
                    if (transcodingGatewayID.contains(myDmId)) {
                        Location location = core.getEntityLocationCache().get(entity.getEntityID());
                        // An engine whose host matches the local address or the local name goes to
                        // index 0, and all others go to the end. Example: remote A, local B and
                        // remote C yield B, A, C. A later local engine D would then yield D, B, A,
                        // C.
                        if (localHostAddress != null && localHostAddress.equals(location.getHost())
                                || localHostName != null && localHostName.equals(location.getHost())) {
                            logger.info("Localhost match [DM:" + localHostAddress + "/" + localHostName
                                    + " TS:" + location.getHost() + "] ... adding engine to the top of the list");
                            transcodingEngineLocations.add(0, location);
                        } else {
                            logger.info("No match TS:" + location.getHost() + "]");
                            transcodingEngineLocations.add(location);
                        }
                    }
                } catch (SAXException e) {
                    logger.error(e.getMessage() + " for " + this);
                } catch (JAXBException | TalraTorException e) {
                    logger.error(e.getMessage() + " for " + this);
                }
            }
        }
    }

    /**
     * Tries the known engines in order until one allocates a channel.
     */
    private boolean getTranscodingChannel() throws TalraTorException {
        for (Location transcodingEngineLocation : transcodingEngineLocations) {
            String host = transcodingEngineLocation.getHost();
            int port = transcodingEngineLocation.getPort();
            long transcodingEngineID = transcodingEngineLocation.getID();
            logger.info("Found Transcoding Engine ID :[" + transcodingEngineID + "] Host :[" + host
                    + "] Port :[" + port + "]");
            // A fresh proxy is built for each engine, with the location's ID passed as the id
            // argument and 30000 as the timeout argument.
            TranscodingProxy newTranscodingProxy = new TranscodingProxy();
            int errorCode = newTranscodingProxy.init(host, port, transcodingEngineID, 30000L);
            // An engine whose proxy init fails is skipped without trying to allocate a channel.
            if (errorCode == 0) {
                try {
                    // The proxy is stored before allocation so that shutdownTranscodingProxy in
                    // the catch below shuts down this failed proxy before the next engine is
                    // tried.
                    transcodingProxy = newTranscodingProxy;
                    transcodingProxy.allocateTranscodingChannel(myDmId);
                    return true;
                } catch (TalraTorException e) {
                    // try the next engine
                    shutdownTranscodingProxy();
                }
            }
        }
        // Reached when no engine allocated a channel, including when the list is empty.
        shutdownTranscodingProxy();
        throw new TalraTorException(-39101, "No transcoding channel available");
    }

    private void requestSetTranscodingStreamParameter(
            final TranscodingStreamParameter transcodingStreamParameter) throws TalraTorException {
        try {
            transcodingProxy = getTranscodingProxy();
            // Parameters are sent only when flagged, and the flag is cleared only after the engine
            // accepts them.
            if (setStreamParameter) {
                transcodingProxy.setTranscodingStreamParameter(transcodingStreamParameter);
                setStreamParameter = false;
            }
        } catch (TalraTorException e) {
            // Any failure, whether from getting the proxy or sending the parameters, discards the
            // proxy. The next call then searches for an engine and a channel again.
            shutdownTranscodingProxy();
            throw new TalraTorException(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * Stores the stream parameters; they are sent with the next transcoding request if they changed.
     *
     * @param transcodingStreamParameter Parameters for the Transcoder
     */
    public void setTranscodingStreamParameter(final TranscodingStreamParameter transcodingStreamParameter) {
        // Equal parameters leave the flag untouched, so repeating an identical call causes no
        // extra RPC. The first call always marks the parameters for sending.
        if (this.transcodingStreamParameter == null
                || !this.transcodingStreamParameter.equals(transcodingStreamParameter)) {
            this.transcodingStreamParameter = transcodingStreamParameter;
            setStreamParameter = true;
        }
    }

    public ContentFrame transcodeFrame(final ContentFrame contentFrame) throws TalraTorException {
        // The parameters are ensured before the frame is sent. The second getTranscodingProxy call
        // normally returns the same proxy, because the request time was just updated.
        requestSetTranscodingStreamParameter(transcodingStreamParameter);
        try {
            return getTranscodingProxy().transcodeFrame(contentFrame);
        } catch (TalraTorException e) {
            logger.error("Transcoding error [" + e.getMessage() + "] for " + transcodingProxy);
            shutdownTranscodingProxy();
            throw new TalraTorException(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * Follows the same sequence as transcodeFrame, but sends the whole frame array in one RPC.
     */
    public ContentFrame[] transcodeFrames(final ContentFrame[] contentFrames) throws TalraTorException {
        requestSetTranscodingStreamParameter(transcodingStreamParameter);
        try {
            return getTranscodingProxy().transcodeFrames(contentFrames);
        } catch (TalraTorException e) {
            logger.error("Transcoding error [" + e.getMessage() + "] for " + transcodingProxy);
            shutdownTranscodingProxy();
            throw new TalraTorException(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * Returns what the proxy's shutdown returns, or 0 when there is no proxy. The field is cleared
     * in either case.
     */
    private int shutdownTranscodingProxy() {
        int errorCode = 0;
        if (transcodingProxy != null) {
            logger.info("Shutting down " + transcodingProxy);
            errorCode = transcodingProxy.shutdown();
            transcodingProxy = null;
        }
        return errorCode;
    }

    /**
     * Checks whether the last request to the transcoding engine is too long ago
     * and updates the request time.
     *
     * @return True if the engine has to be reset
     */
    private synchronized boolean checkTranscodingEngineTimeout() {
        // The request time is updated on every call, timed out or not, so idle time is measured
        // from the latest request. A timeout also marks the parameters for resending, because the
        // proxy is about to be replaced.
        boolean timeoutResult = false;
        if (System.currentTimeMillis() - lastSentRequestToTE >= TIMEOUT_TRANSCODINGENGINE) {
            logger.info("Resetting transcoding engine " + this);
            timeoutResult = true;
            setStreamParameter = true;
        }
        lastSentRequestToTE = System.currentTimeMillis();
        return timeoutResult;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // The class does not extend Basic, so this is Object's toString, giving the class name and
        // hash code.
        result.append(super.toString());
        if (transcodingProxy != null) {
            result.append(" [TranscodingProxy: ").append(transcodingProxy).append("]");
        } else {
            result.append(" [TranscodingProxy is null]");
        }
        return result.toString();
    }
}
