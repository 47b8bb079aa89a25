/*
 * Connects a WAGO controller to the shared Device lifecycle, passing digital IO work to a
 * WagoIOHandler. init runs the base initialisation first, then sets a 5000 ms socket timeout on
 * the configured network parameters. createIOHandler builds the handler and keeps it in a field,
 * and handleAction uses that field to decide whether an action can be forwarded. stopDevice and
 * shutdown both go through startShutdown, which is keyed on the class name. initializeDevice does
 * nothing, because no hardware configuration is sent.
 */
package de.talrator.v5.re.cm.device.sps.wago;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * A Device of VideoManager for a SPS of Type WAGO.
 * 
 */
public final class WagoDevice extends Device
{
	/**
	 * Name of this class.
	 */
	private static final String													CLASS_NAME	= "de.talrator.v5.re.cm.device.sps.wago.WagoDevice";


	/**
	 * Set only by createIOHandler. While it is still null, handleAction logs an error and returns
	 * ERR_CM_UNKNOWN.
	 */
	private WagoIOHandler ioHandler=null;

	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#init(de.talrator.v5.re.cm.Core, long)
	 */
	@Override
	public final int init(final Core core, final long deviceID)
	{
		int errorCode;
		// A nonzero code from the base init is returned unchanged, so the timeout step is skipped.
		if ( (errorCode = super.init(core, deviceID)) != 0)
		{
			logger.error("Initializing " + this + " failed with error [" + errorCode + "]");
			return errorCode;
		}

		logger.info(this + " initialized");

		try
		{
			// This is the same 5 s that WagoIOHandler uses as SO_TIMEOUT on its own sockets. If it
			// cannot be set, only a warning is logged and init still returns 0.
			getDeviceCnf().getNetworkParameter().setSoTimeout(5000);
		}
		catch (ConfigurationException ex)
		{
			logger.warn("Timeout could not be set for " + this);
		}

		return 0;
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#isShutdown()
	 */
	@Override
	public final boolean isShutdown()
	{
		// Shutdown state is kept per class name by the base class.
		return isShutdown(CLASS_NAME);
	}


	/**
	 * Initiates the shutdown.
	 * @return returns 0 if shutdown worked.
	 */
	@Override
	public final int shutdown()
	{
		// When startShutdown returns true, 0 is returned and super.shutdown() is not called.
		// Otherwise the base shutdown's code is returned.
		if (startShutdown(CLASS_NAME))
		{
			return 0;
		}

		return super.shutdown();
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#stopDevice()
	 */
	@Override
	public final int stopDevice()
	{
		logger.info("Stopping " + this + " ...");
		return shutdown();
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#handleAction(java.lang.Long, java.lang.Long, java.lang.Long, java.lang.Long, byte[])
	 */
	@Override
	public final int handleAction(final Long actionID, final Long alarmScriptID, final Long alarmInstanceID, final Long alarmDuration, final byte[] genericData)
	{
		// The duration is printed as seconds with three decimals, for example 2500 becomes "2,500
		// s".
		logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" + alarmDuration / 1000 + "," + String.format("%03d", alarmDuration % 1000) + " s] is triggered on " + this + " ...");

		if (ioHandler != null)
		{
			// The handler's triggerAction result code is passed straight back to the caller.
			return super.getIOHandler().triggerAction(actionID,alarmScriptID,alarmInstanceID,alarmDuration,genericData);
		}

		logger.error("Cannot get [IOHandler] for " + this);
		return DMConstantsIntf.ERR_CM_UNKNOWN;
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#initializeDevice(long)
	 */
	@Override
	public final int initializeDevice(final long srvType)
	{
		// noop, no hardware-relevant configuration available
		return 0;
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#createIOHandler()
	 */
	@Override
	protected final IOHandler createIOHandler()
	{
		// The handler is kept in a field so that handleAction can tell whether it has been
		// created.
		ioHandler= new WagoIOHandler();
		return ioHandler;
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#isSupportingIO()
	 */
	@Override
	protected final boolean isSupportingIO()
	{
		return true;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature,String manufacturer, String name, String comments) throws TalraTorException {

		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice()	throws TalraTorException {
		return null;
	}

	@Override
	protected SupportedGenericEventsType getGenericEventTrigger()	throws TalraTorException, ConfigurationException {
		throw new UnsupportedOperationException(
				"Not yet implemented for " + this);
	}
}
