/*
 * Turns event messages from the device's event stream into generic event triggers, and keeps
 * re-forwarding triggers whose state is still active. init starts a scheduler that calls run every
 * 500 ms and registers with the device's event reader, which then passes each RTP payload to
 * receiveAlarm. XML payloads are parsed into a Message and matched against the configured trigger
 * types. A match is forwarded at once and, when a counterpart configuration is found, recorded in
 * activeTrigger. run then forwards it each tick until the counterpart matches, a network error
 * arrives or shutdown clears the map.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videosource.RtpPacket;
import de.talrator.v5.re.cm.device.video.axis.eventDom.Message;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisSEIUserDataReader;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AxisEventTriggerHandler extends GenericEventTriggerHandler implements AxisAlarmHandlerIntf {

	/**
	 * Maps a matched configuration to its counterpart; run re-forwards the keys. Guarded by
	 * activeTriggerLock because run executes on the scheduler thread, while receiveAlarm and
	 * onNetworkError arrive from the event reader.
	 */
	private final Map<GenericEventTriggerCnf, GenericEventTriggerCnf> activeTrigger = new HashMap<>();
	private final ReentrantReadWriteLock activeTriggerLock = new ReentrantReadWriteLock();
	private ScheduledExecutorService scheduler = null;

	public AxisEventTriggerHandler( final MotionRecording motionRecording ) {
		super( motionRecording );
	}

	@Override
	public int shutdown() {
		if ( isShutdown() ) {
			return 0;
		}

		// Stop the scheduler instance
		if ( scheduler != null ) {
			// Stopping the scheduler first ends periodic re-forwarding before the reader is left
			// and the map is cleared.
			scheduler.shutdownNow();
			scheduler = null;
		}

		// Deregister from the event reader
		if ( ((AxisDevice) device).getEventReader() != null ) {
			((AxisDevice) device).getEventReader().deregister( this );
		}

		// Cleanup active generic event trigger
		activeTriggerLock.writeLock().lock();
		try {
			activeTrigger.clear();
		}
		finally {
			activeTriggerLock.writeLock().unlock();
		}

		super.shutdown();

		return 0;
	}

	@Override
	public int init( final Device device, final List<GenericEventTriggerCnf> genericEventTriggerCnfs ) {
		this.device = device;
		core = device.getCore();
		this.genericEventTriggerCnfs = genericEventTriggerCnfs;

		// With a fixed delay, run starts 500 ms after init and then 500 ms after each previous run
		// ends, so a slow forward never stacks runs.
		scheduler = Executors.newSingleThreadScheduledExecutor( new NamedThreadFactory( "AxisSimulateTrigger " + device ) );
		scheduler.scheduleWithFixedDelay( this, 500, 500, TimeUnit.MILLISECONDS );

		AxisEventReader axisEventReader;
		// If the device returns no reader, no events arrive, though the scheduler still ticks.
		if ( (axisEventReader = ((AxisDevice) this.device).createEventReader( genericEventTriggerCnfs )) != null ) {
			axisEventReader.register( this );
		}

		return 0;
	}

	@Override
	public void receiveAlarm( final byte[] data ) {
		// parse the xml into a message
		final Message message = generateMessage( data );

		// Non-XML or unparsable payloads give null and are ignored. The first pass looks only at
		// enabled entries and records and forwards the match. The second pass also looks at
		// disabled entries and removes the counterpart of its match from the active map.
		if ( message != null ) {
			// compare with trigger
			matchEventTrigger( message );
			matchOtherTrigger( message );
		}
	}

	@Override
	public void onNetworkError( final int errorCode ) {
		// Clearing the map stops re-forwarding; triggers become active again only when new
		// messages match.
		logger.info( "Stopping re-triggering of generic event triggers because of network error [" + errorCode + "] for " + this );
		activeTriggerLock.writeLock().lock();
		try {
			activeTrigger.clear();
		}
		finally {
			activeTriggerLock.writeLock().unlock();
		}
	}

	@Override
	public void run() {
		activeTriggerLock.readLock().lock();
		// Any other exception is swallowed, so the scheduled task is not cancelled and the next
		// tick still runs; a ConfigurationException skips only that key.
		try {
			for ( final GenericEventTriggerCnf element : activeTrigger.keySet() ) {
				try {
					forwardTrigger( element );
				}
				catch ( final ConfigurationException ex ) {
					logger.error( ex.getMessage() + " for " + this );
				}
			}
		}
		catch ( final Exception ex ) {
		}
		finally {
			activeTriggerLock.readLock().unlock();
		}
	}

	/**
	 * Activates all Generic Event Triggers which are set in the user data.
	 *
	 * @param userData SEI user data to check the triggers against.
	 */
	protected void forwardTrigger( final AxisSEIUserDataReader userData ) {
		try {
			for ( final GenericEventTriggerCnf genericEventTriggerCnf : getGenericEventTriggerCnfs() ) {
				if ( genericEventTriggerCnf != null && genericEventTriggerCnf.isEnabled() ) {
					// A type containing "V" fires when the user data reports the trigger not set;
					// every other type fires when the user data reports it set.
					if ( (genericEventTriggerCnf.getGenericEventTriggerType().contains( "V" ) && userData.eventTriggerNotSet( genericEventTriggerCnf.getGenericEventTriggerType() )) ) {
						forwardTrigger( genericEventTriggerCnf );
					}
					else if ( (!genericEventTriggerCnf.getGenericEventTriggerType().contains( "V" ) && userData.eventTriggerSet( genericEventTriggerCnf.getGenericEventTriggerType() )) ) {
						forwardTrigger( genericEventTriggerCnf );
					}
				}
			}
		}
		catch ( final ConfigurationException e ) {
			logger.error( e.getMessage() + " for " + this );
		}
	}

	/**
	 * The configured type is lowercased but triggerName is not, so callers must pass lowercase
	 * text. Returns true on the first enabled entry whose type contains it.
	 */
	protected boolean isTriggerContainingEnabled( final String triggerName ) throws ConfigurationException {
		for ( final GenericEventTriggerCnf genericEventTriggerCnf : getGenericEventTriggerCnfs() ) {
			if ( genericEventTriggerCnf.getGenericEventTriggerType().toLowerCase().contains( triggerName ) && genericEventTriggerCnf.isEnabled() ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Swaps part:1 for part:0, or part:0 for part:1 when part:1 is absent, and returns the first
	 * configuration, enabled or not, whose type contains the result. Example: part x, type
	 * Evt|k:v|x:1 searches for Evt|k:v|x:0. If neither form occurs, the type itself is searched,
	 * and null is returned when nothing matches.
	 */
	protected GenericEventTriggerCnf getOtherTrigger( final GenericEventTriggerCnf genericEventTriggerCnf, final String part ) throws ConfigurationException {
		final String otherString;
		if ( genericEventTriggerCnf.getGenericEventTriggerType().contains( part + ":1" ) ) {
			otherString = genericEventTriggerCnf.getGenericEventTriggerType().replace( part + ":1", part + ":0" );
		}
		else {
			otherString = genericEventTriggerCnf.getGenericEventTriggerType().replace( part + ":0", part + ":1" );
		}
		for ( final GenericEventTriggerCnf otherGenericEventTriggerCnf : getGenericEventTriggerCnfs() ) {
			if ( otherGenericEventTriggerCnf.getGenericEventTriggerType().contains( otherString ) ) {
				return otherGenericEventTriggerCnf;
			}
		}
		return null;
	}

	private Message generateMessage( final byte[] data ) {
		Message message = null;
		try {
			final RtpPacket rtpPacket = new RtpPacket( data );
			// Payload bytes are decoded with the platform default charset; only text starting with
			// <?xml is parsed, and anything else yields null.
			final String content = new String( rtpPacket.getContent(), Charset.defaultCharset() );
			if ( content.startsWith( "<?xml" ) ) {
				message = Message.getMessageFromXML( content );
			}
		}
		catch ( final TalraTorException ex ) {
			// Parse errors are logged at debug level only, and the payload is dropped.
			logger.debug( ex.getMessage() + " for " + this );
		}
		return message;
	}

	/**
	 * Returns the first configuration whose type starts with the message name and whose middle '|'
	 * fields all occur in the message as name:value pairs, followed by its counterpart; returns
	 * null when nothing matches. In event mode, only enabled entries are considered.
	 */
	private List<GenericEventTriggerCnf> findGenericEventTriggerCnfs( final List<GenericEventTriggerCnf> inputList, final Message message, final boolean matchEventTrigger ) throws ConfigurationException {
		for ( final GenericEventTriggerCnf genericEventTriggerCnf : inputList ) {
			if ( genericEventTriggerCnf != null ) {
				if ( !matchEventTrigger || genericEventTriggerCnf.isEnabled() ) {
					if ( genericEventTriggerCnf.getGenericEventTriggerType().startsWith( message.getName() ) ) {
						final String[] parameters = genericEventTriggerCnf.getGenericEventTriggerType().split( "\\|" );
						boolean missMatch = false;
						String[] nameValuePair;
						// Only indexes 1 to length-2 are checked. The first field is the name; the
						// value after ':' in the last field becomes the part passed to
						// getOtherTrigger, and that field is not compared with the message.
						for ( int i = 1; i < (parameters.length - 1); i++ ) {
							nameValuePair = parameters[ i ].split( ":" );
							if ( !message.hasNameValuePair( nameValuePair[ 0 ], nameValuePair[ 1 ] ) ) {
								missMatch = true;
								break;
							}
						}
						if ( !missMatch ) {
							final String part = parameters[ parameters.length - 1 ].split( ":" )[ 1 ];

							final List<GenericEventTriggerCnf> resultList = new ArrayList<>();
							resultList.add( genericEventTriggerCnf );

							if ( !matchEventTrigger ) {
								// The counterpart is null when no configuration contains the
								// swapped text.
								resultList.add( getOtherTrigger( genericEventTriggerCnf, part ) );
							}
							else {
								// In event mode, a last value of "false" yields a one-element
								// list, so matchEventTrigger forwards the match without making it
								// active.
								if ( !part.equals( "false" ) ) {
									resultList.add( getOtherTrigger( genericEventTriggerCnf, part ) );
								}
							}

							return resultList;
						}
					}
				}
			}
		}
		return null;
	}

	private void matchEventTrigger( final Message message ) {
		try {
			final List<GenericEventTriggerCnf> result = findGenericEventTriggerCnfs( getGenericEventTriggerCnfs(), message, true );
			if ( result != null && !result.isEmpty() ) {
				if ( result.size() > 1 ) {
					activeTriggerLock.writeLock().lock();
					try {
						// A null counterpart is stored as the value too; run forwards only the
						// key.
						activeTrigger.put( result.get( 0 ), result.get( 1 ) );
					}
					finally {
						activeTriggerLock.writeLock().unlock();
					}
				}
				forwardTrigger( result.get( 0 ) );
			}
		}
		catch ( final ConfigurationException ex ) {
			logger.error( ex.getMessage() + " for " + this );
		}
	}

	private void matchOtherTrigger( final Message message ) {
		try {
			final List<GenericEventTriggerCnf> result = findGenericEventTriggerCnfs( getGenericEventTriggerCnfs(), message, false );
			if ( result != null ) {
				if ( result.size() > 1 ) {
					activeTriggerLock.writeLock().lock();
					try {
						// Removes the counterpart as a key. If X→Y is active and a message
						// matching Y arrives, this pass finds Y with counterpart X, and X stops
						// being re-forwarded.
						activeTrigger.remove( result.get( 1 ) );
					}
					finally {
						activeTriggerLock.writeLock().unlock();
					}
				}
			}
		}
		catch ( final ConfigurationException ex ) {
			logger.error( ex.getMessage() + " for " + this );
		}
	}
}
