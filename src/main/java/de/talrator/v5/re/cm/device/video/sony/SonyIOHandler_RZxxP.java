package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Polls the sensor inquiry once per second, always requesting a fixed length.
 */
public class SonyIOHandler_RZxxP extends SonyIOHandler
{
	// CONSTANTS

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyIOHandler_RZxxP";

	// CONSTRUCTORS & FINALIZER

	public SonyIOHandler_RZxxP()
	{
	}

	// IMPLEMENTATIONS & OVERWRITES

	public void run()
	{
		// set parent running..
		super.setRunFinished( CLASS_NAME, false );

		try
		{
			while( !isShutdown( CLASS_NAME ) && !super.isShutdown() && !super.device.isShutdown() )
			{
				try
				{
					Thread.sleep( 1000 );
				}
				catch( InterruptedException e )
				{
					//do nothing here, the main "while" tells us
					// if work has to be done or not..
				}

	    		// check digital inputs
				checkDigitalInputs();
			}
		}
		catch( Throwable ex )
		{
			logger.error( ex, ex );
		}

		logger.info( "Thread of this " + this + " finished" );
		super.setRunFinished( CLASS_NAME, true );

		shutdown();
	}


	// PRIVATE FUNCTIONS

	private void checkDigitalInputs()
	{
		int [] inputValues = new int[ super.getHighestInputNumber() ];
		int    errorCode;
		if( ( errorCode = readDigitalInputs( inputValues ) ) != 0 )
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

			byte [] result;
			// This is the same fixed length of 275 that the 5th-generation handler falls back to.
			final int WANTED_LENGTH = 275;
			result = NetworkHelper.readGetRequest( super.networkParameter, url, WANTED_LENGTH );
			String sResult = new String( result );

			for( int i = 1; i <= inputs.length; i++ )
			{
				// Input i is read from "sensor<i>=1" in array slot i-1, ignoring case. Any other
				// value or a missing entry gives 0.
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
			// Failures that are not TalraTorExceptions all map to the fixed code -21600.
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return errorCode;
	}

	public int writeDigitalOutput( int number, int value, long holdTime )
	{
		int returnCode = 0;

		try
		{
			// Output 3 with value 0 gives "/command/main.cgi?Trigger=alarmout3off".
			String url = "/command/main.cgi?Trigger=alarmout"+number + (value == 0?"off":"on");

			final int WANTED_LENGTH = 32;
			NetworkHelper.readGetRequest( super.networkParameter, url, WANTED_LENGTH );

			//announce hold time to hold timer
			if( holdTime > 0 )
			{
				IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
				int errorCode;
				// After holdTime, the timer gets the opposite value: 0 for any positive value,
				// otherwise 1. If setup fails, this is logged and its error code is returned.
				if( ( errorCode = holdTimer.init( number, value > 0 ? 0 : 1, holdTime ) ) != 0 )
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
