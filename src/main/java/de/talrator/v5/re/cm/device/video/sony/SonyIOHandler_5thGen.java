package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Polls the sensor inquiry every 500 ms and drives alarm outputs through CGI commands, with the
 * URLs chosen by the Sony generation.
 */
public class SonyIOHandler_5thGen extends SonyIOHandler
{
	// CONSTANTS

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyIOHandler_5thGen";

	// ATTRIBUTES


	/** Some 5th generation Sony cameras do not return content-length */
	private boolean useContentLength = true;

	/** Device cast to SonyDevice, set on the first output write */
	private SonyDevice sonyDevice = null;

	// CONSTRUCTORS & FINALIZER

	public SonyIOHandler_5thGen()
	{
	}

	// IMPLEMENTATIONS & OVERWRITES

	public void run()
	{
		// set parent running..
		super.setRunFinished( CLASS_NAME, false );

		try
		{
			// The loop stops once this handler, the parent handler or the device is shut down. An
			// interrupt only cuts the sleep short, and the conditions are checked again.
			while( !isShutdown( CLASS_NAME ) && !super.isShutdown() && !super.device.isShutdown() )
			{
				try
				{
					Thread.sleep( 500 );
				}
				catch( InterruptedException e )
				{
					//do nothing here, the main "while" tells us
					// if work has to be done or not..
				}

				checkDigitalInputs();
			}
		}
		catch( Throwable ex )
		{
			logger.error( ex, ex );
		}

		logger.info( "Thread of this " + this + " finished :-)" );
		super.setRunFinished( CLASS_NAME, true );

		shutdown();
	}


	// PRIVATE FUNCTIONS

	private void checkDigitalInputs()
	{
		int errorCode = 0;
		int inputValues[] = new int[ super.getHighestInputNumber() ];
		if( (errorCode = readDigitalInputs( inputValues )) != 0 )
		{
			logger.warn( "Reading inputs failed with error [" + errorCode + "]" );
			return;
		}

		DigitalInputSrv iServices[] = super.getDigitalInputSrv();
		for( int i=0; i<iServices.length; i++ )
		{
			iServices[i].checkInput( inputValues );
		}
	}

	private int readDigitalInputs( int[] inputs )
	{
		int errorCode = 0;

		try
		{
			String url = "/command/inquiry.cgi?inq=sensor";

			String sResult;
			{
				byte [] result;
				// Reads request an unbounded length and rely on the content-length header. After a
				// response without that header, every later read asks for a fixed 275 bytes
				// instead.
				if (useContentLength)
				{
					final int WANTED_LENGTH = Integer.MAX_VALUE;
					result = NetworkHelper.readGetRequest( super.networkParameter, url, WANTED_LENGTH, true );
				}
				else
				{
					final int WANTED_LENGTH = 275;
					result = NetworkHelper.readGetRequest( super.networkParameter, url, WANTED_LENGTH );
				}
				sResult = new String( result );
			}

			/* once a response comes without content-length, following reads
			 * use the fixed length instead
			 */
			if(!sResult.toLowerCase().contains("content-length"))
			{
				// Nothing sets the flag back to true, so the switch to fixed-length reads lasts
				// for the life of this handler.
				useContentLength = false;
			}


			for( int i=1; i<=inputs.length; i++ )
			{
				// Input i is read from "sensor<i>=1" in array slot i-1, ignoring case. Any other
				// value, or a missing entry, gives 0.
				inputs[i - 1] = sResult.toLowerCase().contains( "sensor" + i + "=1" ) ? 1 : 0;
			}
		}
		catch( TalraTorException ex )
		{
			logger.error( ex, ex );
			errorCode = ex.getErrorCode();
		}
		catch( Throwable ex )
		{
			logger.error( ex, ex );
			// Failures that are not TalraTorExceptions all map to the fixed code -21600, as in
			// writeDigitalOutput.
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return errorCode;
	}

	public int writeDigitalOutput( int number, int value, long holdTime )
	{
		int returnCode = 0;

		try
		{
			// The device is cast on the first write. If it is not a SonyDevice, the cast fails and
			// the write returns -21600.
			if( sonyDevice == null ) sonyDevice = (SonyDevice)this.device;

			//0. enable the alarm output
			String enableAlarms = "/command/alarmout.cgi?AlarmOut"+number+"Func=on&Ao"+number+"ManualFunc=on";
			// Generations above 5 need the extra AlarmOutFuncAo parameter and a trigger.cgi URL.
			// For output 2 with value 1 that gives "/command/trigger.cgi?Alarmout2=on"; otherwise
			// it is "/command/main.cgi?Trigger=alarmout2on".
			if( sonyDevice.getSonyGeneration() > 5 )
			{
				enableAlarms += "&AlarmOutFuncAo"+number+"=on";
			}
			// A null reply is only logged, and the trigger request is still sent.
			if( NetworkHelper.readGetRequest( super.networkParameter, enableAlarms , Integer.MIN_VALUE) == null )
			{
				logger.error("Could not set alarm output to on.");
			}

			//1. write
			String url  = "/command/main.cgi?Trigger=alarmout"+number + (value == 0?"off":"on");
			if( sonyDevice.getSonyGeneration() > 5 )
			{
				url  = "/command/trigger.cgi?Alarmout"+number + (value == 0?"=off":"=on");
			}

			final int WANTED_LENGTH = 32;
			NetworkHelper.readGetRequest( super.networkParameter, url, WANTED_LENGTH );

			//2. announce hold time to hold timer
			if( holdTime > 0 )
			{
				IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
				int errorCode;
				// After holdTime, the timer is set up with the opposite value: 0 for any positive
				// value, otherwise 1. If setup fails, this is logged and its error code is
				// returned.
				if( (errorCode = holdTimer.init( number, value > 0 ? 0 : 1, holdTime )) != 0 )
				{
					holdTimer.shutdown();
					logger.warn( "Creating " + holdTimer + " failed with error [" + errorCode + "] :-(" );
					returnCode = errorCode;
				}
			}
		}
		catch( TalraTorException sex )
		{
			returnCode = sex.getErrorCode();
			logger.error( sex, sex );
		}
		catch( Throwable ex )
		{
			returnCode = DMConstantsIntf.ERR_CM_UNKNOWN;
			logger.error( ex, ex );
		}
		return returnCode;
	}
}
