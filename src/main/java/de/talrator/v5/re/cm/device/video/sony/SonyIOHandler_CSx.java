package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Polls the sensor inquiry once per second. Output URLs depend on the device type.
 */
public class SonyIOHandler_CSx extends SonyIOHandler
{
	// CONSTANTS

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyIOHandler_CSx";

	// CONSTRUCTORS & FINALIZER

	public SonyIOHandler_CSx()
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

		logger.info( "Thread of this " + this + " finished :-)" );
		super.setRunFinished( CLASS_NAME, true );

		shutdown();
	}


	// PRIVATE FUNCTIONS

	private void checkDigitalInputs()
	{
		int inputValues[] = new int[ super.getHighestInputNumber() ];
		int errorCode ;
		if( ( errorCode = readDigitalInputs( inputValues )) != 0 )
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
		try
		{
			String url = "/command/inquiry.cgi?inq=sensor";
			final int WANTED_LENGTH = Integer.MAX_VALUE;
			String result = new String( NetworkHelper.readGetRequest(
					super.networkParameter, url, WANTED_LENGTH, false, "Sensor" ) );

			for( int i=0; i<inputs.length; i++ )
			{
				// An unnumbered "sensor=1" turns every input on. Otherwise input i+1 is on only if
				// "sensor<i+1>=1" appears. The check ignores case.
				inputs[i] = result.toLowerCase().contains( "sensor" + (i + 1) + "=1" ) ||
				result.toLowerCase().contains( "sensor=1" )
					? 1 //true
					: 0;//false
			}
		}
		catch( Exception ex )
		{
			logger.error( "Cannot read inputs from [" + host + ":" + port + "]", ex );
			// A failure returns a non-zero error code, so checkDigitalInputs skips this round
			// and the polling loop in run() keeps going.
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}

	public int writeDigitalOutput( int number, int value, long holdTime )
	{
		int returnCode = 0;

		try
		{
			String url;
			// Device type 200623 gets no on/off part, so value only affects the hold timer. Types
			// 200615 and 200616 leave out the output number, e.g. "Trigger=alarmoutoff".
			if( device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704 )
			{
				url  = "/command/trigger.cgi?alarmout"+number;
			}
			else if( device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CS10 ||
					 device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CS11 )
			{
				url  = "/command/main.cgi?Trigger=alarmout" + (value == 0 ? "off" : "on");
			}
			else
			{
				// Output 1 with value 1 gives "/command/main.cgi?Trigger=alarmout1on".
				url  = "/command/main.cgi?Trigger=alarmout" + number + (value == 0 ? "off" : "on");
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
				if(( errorCode = holdTimer.init( number, value > 0 ? 0 : 1, holdTime )) != 0 )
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
