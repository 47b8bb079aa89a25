package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Polls the sensor inquiry every 250 ms. Output URLs depend on the device type.
 */
public class SonyIOHandler_Dxx extends SonyIOHandler
{
	// CONSTANTS

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyIOHandler_Dxx";

	// CONSTRUCTORS & FINALIZER

	public SonyIOHandler_Dxx()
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
					Thread.sleep( 250 );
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

		logger.info( "Thread of this " + this + " finished :-)" );
		super.setRunFinished( CLASS_NAME, true );

		shutdown();
	}

	// PRIVATE FUNCTIONS

	private void checkDigitalInputs()
	{
		int inputValues[] = new int[ super.getHighestInputNumber() ];
		int errorCode;
		if( ( errorCode = readDigitalInputs( inputValues ) ) != 0 )
		{
			logger.warn( "Reading inputs failed with error [" + errorCode + "] :-(" );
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
		try
		{
			String url = "/command/inquiry.cgi?inq=sensor";
			final int WANTED_LENGTH = Integer.MAX_VALUE;
			String result = new String(
					NetworkHelper.readGetRequest( super.networkParameter, url, WANTED_LENGTH, false, "Sensor" ) );

			for( int i=0; i<inputs.length; i++ )
			{
				// Priority order is "sensor=0", then "sensor=1", then the numbered entries. An
				// unnumbered "=0" therefore wins over both, and an input with no entry stays 0.
				// All checks ignore case.
				String nameOfInput = Integer.toString( i+1 );
				// a single unnumbered sensor value applies to every input
				if( result.toLowerCase().contains( "sensor=0" ) )
				{
					inputs[i] = 0; //off
				}
				else if( result.toLowerCase().contains( "sensor=1" ) )
				{
					inputs[i] = 1; //on
				}
				else if( result.toLowerCase().contains( "sensor" + nameOfInput + "=0" ) )
				{
					inputs[i] = 0; //off
				}
				else if( result.toLowerCase().contains( "sensor" + nameOfInput + "=1" ) )
				{
					inputs[i] = 1; //on
				}
				else
				{
					inputs[i] = 0; //off
				}
			}
		}
		catch( Exception ex )
		{
			logger.error( "Cannot read inputs from [" + host + ":" + port + "]", ex );
			// A failure returns an error code, so checkDigitalInputs skips this cycle and the
			// polling loop in run() keeps going.
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}

	public int writeDigitalOutput( int number, int value, long holdTime )
	{
		int returnCode = 0;

		try
		{
			String url  = "/command/main.cgi?Trigger=alarmout" + number;
			// For type 200620 on and off send the same URL, e.g.
			// "/command/main.cgi?Trigger=alarmout1". Value then only matters for the hold timer.
			if( device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CS20 )
			{
				//no on or off suffix
			}
			else
			{
				url += value == 0 ? "off" : "on";
			}

			final int WANTED_LENGTH = 32;
			NetworkHelper.readGetRequest( super.networkParameter, url, WANTED_LENGTH );

			//announce hold time to hold timer
			if( holdTime > 0 )
			{
				IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
				int errorCode;
				// The hold timer gets the opposite value: 0 for any positive value, otherwise 1.
				// If setup fails, this is logged and its error code is returned.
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
