package de.talrator.v5.re.cm.device.video.flir;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Polls the digital inputs in roughly 200 ms cycles and drives the outputs through set.cgi.
 */
public class FlirIOHandler extends IOHandler
{
	private static final String		CLASS_NAME	= "de.talrator.v5.re.cm.device.video.flir.FlirIOHandler";
	
	private int						errorCode;
	
	public void run ()
	{
		// wir sind gestartet worden
		super.setRunFinished(CLASS_NAME, false);
		// Set by a failed cycle so that the next successful cycle republishes every enabled
		// input's status once.
		boolean previousLoopWithError = false;
		
		try
		{
			// solange wir nicht runtergefahren werden sollen...
			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown())
			try
			{
				// merke dir die aktuelle Zeit
				long ts = System.currentTimeMillis();
				
				readDigitalInputs();
				
				// Das nachfolgende ist notwendig, falls während des io
				// Einlesens eine Exception war. Dann werden die Entities, auf
				// denen die Exception war, nicht als OK publiziert. Da jedoch
				// die IO-Automatik nur ein "Change" rausgibt, bleiben die
				// Services fälschlicherweise im Fehlerstatus. Daher das Kommando
				// zum Wiederzurueckholen bei dem Wiederkommen einer
				// funktionierenden Abfrage
				if ( previousLoopWithError )
				{
					previousLoopWithError = false;
					DigitalInputSrv[] iServices = super.getDigitalInputSrv();
					
					for( DigitalInputSrv iService : iServices )
						if( iService.getEntity().isEnabled() )
							iService.publishServiceStatus( iService.getInputStatus() );					
				}
				
				// berechne die Dauer des Lesens
				long duration = System.currentTimeMillis() - ts;
				
				// wenn wir einigermaßen effektiv waren, dann gönnen wir uns
				// regenerationszeit
				if ( (duration >= 0) && (duration < 190) )
				{
					try
					{
						// Pads each cycle to about 200 ms, e.g. a 50 ms read sleeps 150 ms. Reads
						// of 190 ms or more, or a negative duration from a clock step, skip the
						// sleep. Interrupts are ignored; only the shutdown checks end the loop.
						Thread.sleep( (200 - duration) );
					}
					catch (InterruptedException ex)
					{
					}
				}
			}
			catch (Throwable ex)
			{
				// After an error, all enabled inputs get status -21603. Polling then pauses for 10
				// s, checked every 250 ms so a shutdown ends the pause early.
				previousLoopWithError = true;
				
				if ( (ex instanceof IOException) || (ex instanceof UnknownHostException) || (ex instanceof NoRouteToHostException) || (ex instanceof ConnectException) )
					logger.warn("Network trouble for " + this, ex);
				else if ( ex.getMessage() != null && ex.getMessage().contains("Address already in use") )
					logger.warn("TCP stack seems to be overloaded, so there are problems for " + this, ex);
				else
					logger.warn("Unknown trouble for " + this, ex);
				
				try
				{
					DigitalInputSrv[] iServices = super.getDigitalInputSrv();
					
					for( DigitalInputSrv iService : iServices )
						if( iService.getEntity().isEnabled() )
							iService.publishServiceStatus( DMConstantsIntf.ERR_CM_NETWORK );
				}
				catch (Throwable t)
				{
					logger.warn(t, t);
				}
				
				// die Pegelabfrage soll alle 200ms laufen
				// erzeuge 10s pause
				long tsTimeout = System.currentTimeMillis() + 10000;
					
				// dann warte maximal bis jetzt+maxtimeout
				while ( (tsTimeout > System.currentTimeMillis()) && !isShutdown(CLASS_NAME) && !device.isShutdown() )
				{
					try
					{
						Thread.sleep(250);
					}
					catch (InterruptedException ie)
					{
					}
				}
				
			}
		}
		catch (Throwable ex)
		{
			// Errors outside the loop are logged, and the handler still marks itself finished and
			// shuts down.
			logger.error(ex, ex);
		}
		
		// so, wir sind endgueltig fertig
		super.setRunFinished(CLASS_NAME, true);
		// fahre herunter
		shutdown();
	}
	
	public DigitalInputSrv[] getDigitalInputSrv() {
		return super.getDigitalInputSrv();
	}
	
	private int readDigitalInputs() throws Exception
	{
		DigitalInputSrv[] iServices = super.getDigitalInputSrv();
		
		StringBuilder sbURL = new StringBuilder(512);
		
		sbURL.append("/params/get.cgi?Cc-1.Input-*.CcDetectAlarm");
		
		// One wildcard request fetches every input. A null reply throws NullPointerException here,
		// which the loop handles like any other failure.
		String digitalInput = new String( NetworkHelper.readGetRequest( networkParameter, sbURL.toString(), Integer.MAX_VALUE ) );
		
		for( DigitalInputSrv iService : iServices )
		{
			// expected line format: "Cc-1.Input-1.CcDetectAlarm=On"
			int inputNumber = iService.getInputNumber();
			
			String[] alarmRecords = digitalInput.split("\r\n");
			
			for (String alarmRecord : alarmRecords)
				if( alarmRecord.toLowerCase().contains("input-" + inputNumber + ".") )
				{
					String[] alarmLine = alarmRecord.split("CcDetectAlarm=");
				
					if(alarmLine.length == 2)
					{
						// A value containing "on" counts as 1, anything else as 0. Lines that do
						// not split into exactly two parts are skipped.
						if(alarmLine[1].toLowerCase().contains("on"))
							iService.checkInput( 1 );
						else
							iService.checkInput( 0 );
					}
				}
		}
		
		return 0;
	}
	
	public int writeDigitalOutput(int outputNumber, int value, long holdTime)
	{		
		DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
		
		if (service == null)
		{
			logger.error(this + " has no digital output service configured for [" + outputNumber + "] :-(");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		
		// Negative values are rejected. Any value other than 1, e.g. 2, is sent as inactive.
		if (value < 0)
		{
			logger.error("Value [" + value + "] is not valid for " + this + " :-(");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		
		try
		{
			if (holdTime > 0)
			{
				// The timer gets the opposite level: value 1 gives 0, value 0 gives 1. If the
				// timer fails, this is only logged and the output is still written.
				IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
				
				// Holdtimer setzen
				if ((errorCode = holdTimer.init(outputNumber, (value > 0 ? 0 : 1), holdTime)) != 0)
				{
					// den Holdtimer wieder "wegwerfen"
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
				}
			}
			
			StringBuilder url = new StringBuilder(256);
			
			url.append("/params/set.cgi?Cc-1.Output-").append(outputNumber).append(".OperationalMode=");
			
			if (value == 1)
				url.append("Force%20active");
			else
				url.append("Force%20inactive");
			
			// the response content is ignored; a missing or empty reply fails the write with -21601
			byte[] reply = NetworkHelper.readGetRequest(this.networkParameter, url.toString(), Integer.MAX_VALUE);
			
			if (reply == null || reply.length == 0)
			{
				logger.error("Could not send Data to digital Output ");
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
			
			return 0;
		}
		catch (TalraTorException ex)
		{
			logger.error(ex);
			// Failures reach the caller as unchecked exceptions, never as an error code.
			throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputNumber + "] :-(" + ex.getMessage());
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputNumber + "] :-(");
		}
	}
}
