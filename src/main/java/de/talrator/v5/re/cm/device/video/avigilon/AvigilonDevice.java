/*
 * Provides an Avigilon video server's single ONVIF connection and what is built on top of it.
 * getOnvifCore creates the OnvifCore lazily from the device's network parameters under a lock and
 * caches it. The event handler and the event-type map are built from that core on first request
 * and are cached only once they succeed. shutdown releases the event handler first, then the core,
 * then the base server, and I/O is handled by AvigilonIoHandler.
 */
package de.talrator.v5.re.cm.device.video.avigilon;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessageDescription;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Map;

/**
 * Represents one ONVIF video server.
 * 
 */
public final class AvigilonDevice extends VideoServer
{
	/**
	 * Volatile so that the unlocked check in getOnvifCore sees a core fully built by another
	 * thread.
	 */
	private volatile OnvifCore 					onvifCore 				= null;
	private AvigilonEventHandler				avigilonEventHandler 	= null;
	/**
	 * Lock that guards the creation and release of onvifCore.
	 */
	private final Object						SEMAPHORE				= new Object();
	private Map<String, EventMessageDescription> eventTypesMap			= null;

	/**
	 * Creates a new instance of AvigilonDevice
	 */	
	public AvigilonDevice()
	{
	}

	/**
	 * @see de.talrator.v5.re.cm.device.shared.VideoServer#createIOHandler()
	 */
	protected final IOHandler createIOHandler()
	{
		return new AvigilonIoHandler();
	}	
	
	/**
	 * @see de.talrator.v5.re.cm.device.shared.VideoServer#isSupportingIO()
	 */
	protected final boolean isSupportingIO()
	{
		return true;
	}

	/**
	 * Initialize connection with ONVIF core
	 * @throws TalraTorException
	 */
	public final OnvifCore getOnvifCore() throws TalraTorException
	{
		if (onvifCore != null)
			return onvifCore;

		synchronized (SEMAPHORE)
		{
			try
			{
				// already initialized by another thread
				if (onvifCore != null)
					return onvifCore;

				NetworkParameter networkParameters = getDeviceCnf().getNetworkParameter();
				// Without network parameters, null is returned and nothing is cached, so a later
				// call tries again.
				if (networkParameters == null)
					return onvifCore;

				OnvifCore core = new OnvifCore();

				// Index 0 of the user/password array is the user name and index 1 is the password.
				// Authentication is used only when both are present.
				String username = null;
				if (networkParameters.getUserPWD() != null)
				{
					if (networkParameters.getUserPWD()[0] != null)
						username = networkParameters.getUserPWD()[0];
				}
				String password = null;
				if (networkParameters.getUserPWD() != null)
				{
					if (networkParameters.getUserPWD()[1] != null)
						password = networkParameters.getUserPWD()[1];
				}

				boolean useAuth = false;
				if (username != null && password != null)
					useAuth = true;

				String authType = "PasswordDigest";
				OnvifDevice onvifDevice = new OnvifDevice(getDeviceEntity().getEntityName(), networkParameters, username, password, authType, useAuth);
				try
				{
					core.init(onvifDevice, logger.isDebugEnabled());
				}
				catch (OnvifException oe)
				{
					// On a failed init, the half-built core is shut down and not stored, so the
					// next call starts over. The thrown exception carries the ONVIF error code and
					// the cause's message.
					core.shutdown();
					throw new TalraTorException(oe.getErrorCode(), oe.getCause().getMessage());
				}
				onvifCore = core;
			}
			catch (ConfigurationException e)
			{
				// Only log the error, do not throw any exception
				logger.error("Problems while initializing ONVIF Core", e);
				// Configuration problems give null instead of an exception, so callers must handle
				// a null core.
				return null;
			}
			return onvifCore;
		}
	}

	/**
	 * Returns the ONVIF event handler
	 */
	public final AvigilonEventHandler getGenericOnvifEventHandler()
	{
		// The handler is stored only after its init has returned, so a failed setup is retried on
		// the next call.
		if (avigilonEventHandler == null)
		{
			try
			{
				AvigilonEventHandler handler = new AvigilonEventHandler();
				handler.init(getOnvifCore());
				avigilonEventHandler = handler;
			}
			catch (TalraTorException se)
			{
				logger.warn("GenericOnvifEventHandler could not be initialized", se);
				// Don't throw the exception
			}

		}
		return avigilonEventHandler;
	}

	@Override
	public final int shutdown()
	{
		// The event handler is released before the core it was initialized with.
		if (avigilonEventHandler != null)
		{
			avigilonEventHandler.shutdown();
			avigilonEventHandler = null;
		}
		synchronized (SEMAPHORE)
		{
			if (onvifCore != null)
			{
				onvifCore.shutdown();
				onvifCore = null;
			}
		}
		return super.shutdown();
	}

	
	/**
	 * Returns the event types from this Device
	 */
	public final Map<String, EventMessageDescription> getEventTypesMap()
	{
		// The map is cached only after a successful read. Any failure, including a null core, is
		// logged and leaves the map null, so the next call retries.
		if (eventTypesMap == null) 
		{
			try 
			{
				eventTypesMap = getOnvifCore().getEventService().getEventProperties();
			} 			
			catch(Throwable t) 
			{
				logger.warn("Could not receive event list from " + this,t);				
			}
		}
		
		return eventTypesMap;
	}
	
	
	@Override
	protected final DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments)	throws TalraTorException
	{
		return null;
	}

	@Override
	protected final VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
	{
		return null;
	}
}
