/*
 * Opens a metadata-only RTSP stream to the device that carries event messages filtered by topics
 * built from the enabled generic event trigger configurations, and hands each received payload to
 * the registered alarm handlers. The constructor resolves the host, builds network parameters with
 * a 10 s socket timeout and starts the RTSP handler. A failed start goes through onNetworkError,
 * which notifies every handler and, if no retry is already running, starts a background thread
 * that rebuilds the handler until it starts or shutdown is called. For SRTP over UDP unicast,
 * packets are authenticated and decrypted before delivery. Handlers are added and removed under a
 * write lock, while delivery runs under the read lock.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.videosource.RtpPacket;
import de.talrator.v5.re.cm.device.shared.videosource.SrtpTools;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AxisEventReader implements RTSPHandlerIntf {

	private RTSPHandlerSuper rtspHandler = null;
	/**
	 * A single permit limits reinitialization to one thread. onNetworkError starts a retry thread
	 * only when it gets the permit, and that thread releases it in finally, so further errors
	 * during a retry start no extra threads.
	 */
	private final Semaphore semaphore = new Semaphore( 1 );
	private NetworkParameter networkParameter = null;
	private final AxisDevice device;
	/**
	 * The read lock is held while handlers are called (processData, onNetworkError) and the write
	 * lock while the list changes. As a result, register and deregister wait for any delivery in
	 * progress to finish.
	 */
	private final ReentrantReadWriteLock callbackLock = new ReentrantReadWriteLock();
	private final ArrayList<AxisAlarmHandlerIntf> callbacks = new ArrayList<>();
	private final List<GenericEventTriggerCnf> genericEventTriggerCnfs;
	private final Logger logger = LogManager.getLogger( getClass().getName() );
	private boolean isShutdown = false;
	/**
	 * Created only when the chosen transmission type is SRTP over UDP unicast.
	 */
	private SrtpTools srtpTools;
	/**
	 * Counts failed authentications; its value modulo 10000 decides which failures are logged, and
	 * a good packet after a logged failure resets it to 0.
	 */
	private int srtpUnauthenticatedPacketCounter = 0;
	private boolean srtpAuthenticationErrorStatusSet;
	/**
	 * Rebuilt on every start attempt; processData reads its transmission type to choose between
	 * the SRTP path and the plain path.
	 */
	private RTSPStreamSettings rtspStreamSettings;

	public AxisEventReader( final AxisDevice device, final List<GenericEventTriggerCnf> genericEventTriggerCnfs ) throws TalraTorException {
		super();
		this.device = device;
		if ( device == null ) {
			throw new TalraTorException( -20002, "Parameter null" );
		}
		this.genericEventTriggerCnfs = genericEventTriggerCnfs;
		if ( genericEventTriggerCnfs == null ) {
			throw new TalraTorException( -20002, "Parameter null" );
		}

		try {
			// Resolves the configured host through the LTE support configuration before the
			// network parameters are derived from it.
			device.getAxisNetworkParameter().setHost( new LteHostResolver( this.device.getCore().getLTESupportConfiguration()).resolve( device.getAxisNetworkParameter().getHost() ) );
			networkParameter = NetworkParameterFactory.createNetworkParameter( device.getAxisNetworkParameter() );
			// A 10000 ms timeout; reinitialize also uses it as the wait between failed start
			// attempts, and it is passed on to the stream settings.
			networkParameter.setSoTimeout( 10000 );

			int errorCode;
			// Any non-zero code from start() counts as a failure. No handler can be registered
			// before the constructor returns, so here onNetworkError serves mainly to launch the
			// retry thread.
			if ( (errorCode = initAndStartRTSPHandler()) != 0 ) {
				logger.error( "Starting RTSP Handler failed [" + errorCode + "] for " + this );
				onNetworkError( errorCode );
			}
		}
		catch ( ConfigurationException | TalraTorException ex ) {
			logger.error( ex.getMessage() + " for " + this );
			// Configuration or resolution errors are reported with the fixed code -21600 and also
			// start the retry loop.
			onNetworkError( -21600 );
		}
	}

	/**
	 * Synchronized with the rebuild block in reinitialize. A retry either sees the flag and stops,
	 * or finishes its start before the handler is shut down here.
	 */
	public synchronized void shutdown() {
		if ( isShutdown() ) {
			return;
		}

		isShutdown = true;
		if ( rtspHandler != null ) {
			rtspHandler.shutdown();
			rtspHandler = null;
		}
	}

	@Override
	public void processData( final byte data[] ) {
		callbackLock.readLock().lock();
		try {
			// SRTP handling applies only when the stream is SRTP over UDP unicast and the bytes
			// parse as RTP. Anything else, including non-RTP data on an SRTP stream, is passed on
			// unchanged.
			if ( rtspStreamSettings.getTransmissionID() == TransmissionType.SRTP_OVER_UDP_UNICAST && RtpPacket.isRtpPacket( data ) ) {
				RtpPacket rtpPacket = new RtpPacket( data );
				// The packet index is tracked for every parsed packet, including packets that then
				// fail authentication.
				srtpTools.updateIndex( rtpPacket );
				if ( srtpTools.isAuthenticated( rtpPacket ) ) {
					// Reset error counter and status if authentication was OK
					if ( srtpAuthenticationErrorStatusSet ) {
						srtpUnauthenticatedPacketCounter = 0;
						srtpAuthenticationErrorStatusSet = false;
					}
					// Decrypt packet and pass it to each callback
					final byte[] decryptedPacket = srtpTools.decrypt( rtpPacket );
					callbacks.stream().forEach( callback -> callback.receiveAlarm( decryptedPacket ) );
				}
				else {
					// On authentication errors, count the packets and log only the first and every 10000th failure
					if ( srtpUnauthenticatedPacketCounter++ % 10000 == 0 ) {
						logger.error( "SRTP authentication failed for " + this );
						srtpAuthenticationErrorStatusSet = true;
					}
				}
			}
			else {
				callbacks.stream().forEach( callback -> callback.receiveAlarm( data ) );
			}
		}
		catch ( final Exception ex ) {
			// An exception from parsing, authentication, decryption or a handler drops only this
			// packet; the read lock is still released in finally.
			logger.warn( "Exception while authenticating or decrypting event data for " + this + ex.getMessage() );
		}
		finally {
			callbackLock.readLock().unlock();
		}
	}

	@Override
	public void setMikey( final Mikey mikey ) throws Exception {
		srtpTools.setMikey( mikey );
	}

	@Override
	public void sendStatusService( final int statusCode ) {
		// no implementation needed.
	}

	@Override
	public void setSsrcfromRtsp( final String ssrc ) {
		// no implementation needed.
	}

	@Override
	public void onNetworkError( final int errorCode ) {
		callbackLock.readLock().lock();
		try {
			// Every registered handler hears the error, even while a retry is already running.
			callbacks.stream().forEach( callback -> callback.onNetworkError( errorCode ) );

			// tryAcquire does not block; while a retry thread holds the permit, further errors
			// only notify the handlers.
			if ( semaphore.tryAcquire() ) {
				reinitialize();
			}
		}
		finally {
			callbackLock.readLock().unlock();
		}
	}

	@Override
	public void sendDescribeResponse( final RTSPResponse rtspResponse ) {
		// no implementation needed.

	}

	private boolean isShutdown() {
		return isShutdown;
	}

	/**
	 * Builds the event URL and stream settings, stores a new RTSP handler and returns its start
	 * code, which callers treat as success only when it is 0.
	 */
	private int initAndStartRTSPHandler() throws TalraTorException {
		try {
			final Set<String> eventCnfSet = generateEventTopicFilter( genericEventTriggerCnfs );
			// Video and audio are off, so only event metadata is requested. For example, topics
			// onvif:Device/axis:IO/Port and axis:Storage/Alert join, in set order, as
			// eventtopic=onvif:Device/axis:IO/Port|axis:Storage/Alert.
			final String rtspUrl = "rtsp://" + networkParameter.getHost() + "/axis-media/media.amp?video=0&audio=0&event=on&eventtopic=" + Tools.collectionJoin( eventCnfSet, "|" );

			final Entity[] entities = device.getSrvEntities();

			// search for rtsp params in service entities
			int rtspPort = 554;
			rtspStreamSettings = new RTSPStreamSettings();
			TransmissionType transmissionType = TransmissionType.RTP_OVER_RTSP_OVER_TCP;
			for ( Entity entity : entities ) {
				if ( entity.getEntityType().longValue() == 212313L ) {
					final VideoSourceParameter videoSourceParameter = new VideoSourceParameter();
					videoSourceParameter.init( entity, null, "test" );
					if ( videoSourceParameter.getServerEntryNo() == 1 ) {
						rtspPort = videoSourceParameter.getRtspPort();
						transmissionType = videoSourceParameter.getTransmissionID();
						break;
					}
				}
			}
			rtspStreamSettings.init( this, networkParameter, rtspPort, rtspUrl, false, transmissionType, networkParameter.getSoTimeout() );

			// Only SRTP creates fresh SRTP state, and in that mode the client supplies the master
			// key.
			if ( transmissionType == TransmissionType.SRTP_OVER_UDP_UNICAST ) {
				srtpTools = new SrtpTools();
				rtspStreamSettings.setIsClientProvidingSrtpMasterKey( true );
			}

			rtspStreamSettings.setIsVideoEnabled( false );
			rtspStreamSettings.enableMetadata( this );
			rtspStreamSettings.setMetadataTimeout( 0 );
			rtspStreamSettings.setKeepAliveForTimeouts( device.keepAliveResponse );
			rtspStreamSettings.disableBasicAuthentication();
			// The handler is stored before start(), so shutdown or the next retry can stop it even
			// when starting fails.
			rtspHandler = rtspStreamSettings.getRTSPHandler();

			return rtspHandler.start();
		}
		catch ( final TalraTorException ex ) {
			throw ex;
		}
		catch ( final Exception ex ) {
			// Any other exception is wrapped with code -20000, so callers handle only
			// TalraTorException.
			throw new TalraTorException( -20000, ex.getMessage() );
		}
	}

	/**
	 * Runs the retry loop on a new named thread, so the caller of onNetworkError returns at once.
	 * The caller must already hold the semaphore permit. The thread releases it when the loop
	 * ends, on success or on shutdown.
	 */
	private void reinitialize() {
		new Thread( new Runnable() {
			@Override
			public void run() {
				try {
					while ( !isShutdown() ) {
						try {
							int errorCode;
							// Stopping the old handler and starting a new one under the object
							// lock keeps shutdown() from running in between. The wait below runs
							// outside the lock, so shutdown is not delayed by it.
							synchronized ( AxisEventReader.this ) {
								if ( isShutdown() ) {
									break;
								}
								// Stop an existing instance of RTSPHandler if one exists
								if ( rtspHandler != null ) {
									rtspHandler.shutdown();
								}
								errorCode = initAndStartRTSPHandler();
							}
							if ( errorCode != 0 ) {
								logger.error( "Reinitializing event stream for " + device + " failed [" + errorCode + "] Waiting " + (networkParameter.getSoTimeout() / 1000) + " seconds" );
								// With the 10000 ms timeout set in the constructor, this waits 10
								// s, the same as after an exception.
								Thread.sleep( networkParameter.getSoTimeout() );
							}
							else {
								break;
							}
						}
						catch ( final Exception ex ) {
							logger.warn( "Reinitializing event stream for " + device + " failed [" + ex.getMessage() + "]" );
							try {
								Thread.sleep( TimeUnit.SECONDS.toMillis( 10 ) );
							}
							catch ( final Exception ex2 ) {
								logger.debug( "Error while sleeping." );
							}
						}
					}
				}
				finally {
					semaphore.release();
				}
			}
		}, "AxisReInitializeTrigger " + device ).start();
	}

	/**
	 * Only the text before the first '|' of an enabled configuration is used; entries of three
	 * characters or fewer are skipped, and duplicates collapse in the set. Part 0 gets the prefix
	 * onvif:, or axis: if it is Storage, RadarSource or CameraApplicationPlatform. Part 1 gets
	 * axis: except under RadarSource, and later parts get no prefix. Example: Device/IO/Port
	 * becomes onvif:Device/axis:IO/Port; RadarSource/Detection becomes axis:RadarSource/Detection.
	 */
	protected Set<String> generateEventTopicFilter( final List<GenericEventTriggerCnf> genericEventTriggerCnfs ) {
		// Identifiers and delimiter used to build the event topics
		int MIN_TAG_LENGTH = 3;
		String radarIdentifier = "RadarSource";
		String cameraApplicationPlatform = "CameraApplicationPlatform";
		String storageIdentifier = "Storage";
		String axisIdentifier = "axis:";
		String onvifIdentifier = "onvif:";
		String delimiter = "/";

		final Set<String> eventCnfSet = new HashSet<>();
		if ( genericEventTriggerCnfs != null ) {
			// Iterate over individual generic event triggerCnf items
			for ( final GenericEventTriggerCnf eventItem : genericEventTriggerCnfs ) {
				try {
					if ( eventItem.isEnabled() ) {
						// Get string containing event type
						String eventType = eventItem.getGenericEventTriggerType().split( "\\|" )[ 0 ];
						// Skip event types with three characters or fewer
						if ( eventType.length() > MIN_TAG_LENGTH ) {
							// Split the string by delimiter
							String[] eventTypeParts = eventType.split( delimiter );
							StringBuilder sb = new StringBuilder();
							for ( int index = 0; index < eventTypeParts.length; index++ ) {
								// Insert the namespace prefixes, which are determined by the first part of the event type
								switch ( index ) {
									case 0:
										sb.append( ((!( eventTypeParts[ 0 ].equals( storageIdentifier ) || eventTypeParts[ 0 ].equals( radarIdentifier ) || eventTypeParts[ 0 ].equals( cameraApplicationPlatform )))
												? onvifIdentifier
												: axisIdentifier) );
										break;
									case 1:
										sb.append( delimiter );
										if ( !eventTypeParts[ 0 ].equals( radarIdentifier ) ) {
											sb.append( axisIdentifier );
										}
										break;
									default:
										sb.append( delimiter );
										break;
								}
								sb.append( eventTypeParts[ index ] );
							}
							// Add generated string to the hash set
							eventCnfSet.add( sb.toString() );
						}
					}
				}
				catch ( ConfigurationException e ) {
					// A configuration error on one entry is logged, and the remaining entries are
					// still processed.
					logger.error( e.getMessage() + " for " + this + " | " + device );
				}
			}
		}
		return eventCnfSet;
	}

	/**
	 * The write lock waits for any delivery holding the read lock, so once this returns the
	 * handler gets no further calls from this reader. remove drops only one occurrence if the
	 * handler was registered twice.
	 */
	protected void deregister( final AxisAlarmHandlerIntf callback ) {
		callbackLock.writeLock().lock();
		try {
			callbacks.remove( callback );
		}
		finally {
			callbackLock.writeLock().unlock();
		}
	}

	/**
	 * Duplicates are not checked; a handler registered twice receives each payload twice.
	 */
	protected void register( final AxisAlarmHandlerIntf axisAlarmHandlerIntf ) {
		callbackLock.writeLock().lock();
		try {
			callbacks.add( axisAlarmHandlerIntf );
		}
		finally {
			callbackLock.writeLock().unlock();
		}
	}
}
