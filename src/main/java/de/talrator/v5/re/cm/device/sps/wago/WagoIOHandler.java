package de.talrator.v5.re.cm.device.sps.wago;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Support for digital inputs.
 */
public class WagoIOHandler extends IOHandler
{

	private static final String CLASS_NAME		=	"de.talrator.v5.re.cm.device.sps.wago.WagoIOHandler";

	private static final int					SO_TIMEOUT			= 5 * 1000;

	private Socket readSocket = null;

	private long deviceID = Long.MIN_VALUE;


	private Map<Integer,String> virtualInputs = null;

	private static final String SEPARATOR = "%%";

	/**
	 * Initialize.
	 * {@inheritDoc}
	 * @see de.talrator.v5.re.cm.device.shared.io.IOHandler#init(de.talrator.v5.re.cm.Core, de.talrator.v5.re.cm.device.shared.Device, de.talrator.v5.shared.proxy.ent.Entity[])
	 */
	@Override
	public final int init(final Core core, final Device deviceToSet, final Entity[] srvEntities)
	{
		int errorCode;
		if ( (errorCode = super.init(core, deviceToSet, srvEntities)) != 0)
		{
			return errorCode;
		}
		// the idea is to search for virtual input and get their name
		this.virtualInputs = new HashMap<Integer,String> ();
		for (DigitalInputSrv digitalInputSrv : super.getDigitalInputSrv())
		{
			Entity entity = digitalInputSrv.getEntity();
			// Only entities of type 9804 whose name contains the separator count as virtual
			// inputs.
			if( (entity.getEntityType()).longValue()==9804L)
			{			
				if(entity.getEntityName().contains(SEPARATOR))
				{
					// The key is the zero-based input index (input number minus 1). The value is
					// the name text after the first "%%". For example, "Door%%100,1" stores
					// "100,1", which is later read as address,count.
					this.virtualInputs.put(digitalInputSrv.getInputNumber()-1,entity.getEntityName().substring(entity.getEntityName().indexOf(SEPARATOR) + SEPARATOR.length()));
				}
			}

		}


		this.deviceID = deviceToSet.getDeviceID();

		return 0;
	}


	/**
	 * Thread checking the inputs.
	 * {@inheritDoc}
	 * @see de.talrator.v5.re.cm.device.shared.io.IOHandler#run()
	 */
	@Override
	@SuppressFBWarnings(
			value="UNENCRYPTED_SOCKET",
			justification="User has the choice to configure the use of TLS if supported by hardware."
	)
	public final void run()
	{
		super.setRunFinished(CLASS_NAME, false);

		try
		{

			// Continuously test, until shutdown is initiated
			while (true)
			{
				try
				{
					Thread.sleep(250);
				}
				catch (InterruptedException ex)
				{
					// do nothing
				}

				// Checked before each connection attempt, so a shutdown stops the thread within
				// about 250 ms plus any pending read.
				if ( (isShutdown(CLASS_NAME)) || super.isShutdown() || (device == null) || (device.isShutdown()))
				{
					break;
				}

				while (readSocket == null)
				{
					try
					{
						readSocket = new Socket(host, port); // throws UnknownHostException
						readSocket.setSoTimeout(SO_TIMEOUT);
						device.sendResolvedConnectionEvent(deviceID);

						try
						{
							this.getCore().setEntityStatus(this.deviceID, 0);

						}
						catch (Throwable ex)
						{
							logger.warn(ex,ex);
						}

						break; // from while - on successful connection to host, no need for waiting
					}
					catch (Throwable ex)
					{
						// onNetworkError waits 10 s and returns false once a shutdown has started,
						// which ends the connect loop.
						if (onNetworkError(ex))
							continue; // while
						
						break; // while
					}
				}

				try
				{
					// read data as long as no shutdown is initiated or in case of network error
					if ( (isShutdown(CLASS_NAME)==false) && super.isShutdown()==false && (device != null) && (device.isShutdown() == false))
					{
						checkDigitalInputs();
						continue;
					}
				}
				catch (Throwable ex)
				{
					// Read failures go through onNetworkError only while neither this handler nor
					// its superclass is shut down.
					if ( (isShutdown(CLASS_NAME)==false) && super.isShutdown()==false && onNetworkError(ex))
					{
						continue;
					}

					logger.info("Shutdown detected, so leaving thread of " + this);
					break; // in case of shutdown
				}

				// Reached only when a shutdown was detected before reading.
				break;
			}
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);
		}

		logger.info("Thread of this " + this + " finished");

		super.setRunFinished(CLASS_NAME, true);

		// this WagoIOHandler is not longer valid and needed, so cleanup everything
		this.shutdown();
	}


	/**
	 * Logs the given exception unless it is a network related one.
	 * @param ex the corresponding exception
	 */
	private void logException(final Throwable ex)
	{
		// UnknownHostException, NoRouteToHostException and ConnectException are all IOExceptions.
		// Such errors are expected while reconnecting and are left to the warning in
		// onNetworkError.
		if (!(ex instanceof IOException) && !(ex instanceof UnknownHostException) && !(ex instanceof NoRouteToHostException) && !(ex instanceof ConnectException))
		{
			logger.error(ex, ex);
		}
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.io.IOHandler#isShutdown()
	 */
	@Override
	public final boolean isShutdown()
	{
		return super.isShutdown();
	}


	/**
	 * On network error start reconnecting.
	 * @param ex the corresponding exception
	 * @return returns true if reconnecting, else false (for example in case of an shutdown)
	 */
	private boolean onNetworkError(final Throwable ex)
	{
		logException(ex);

		try
		{
			// The failure status is reported on every error, before the shutdown check, so the
			// last state is still published during shutdown.
			super .getCore() .setEntityStatus(deviceID, DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
			device.sendCannotEstablishConnectionLoggingEvent(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
		}
		catch (ConfigurationException ex1)
		{
			logger.warn(ex1,ex1);
		}

		logger.warn("Trouble connecting Wago at [" + host + ":" + port + "]: " + ex.getMessage());

		if ( (isShutdown(CLASS_NAME)) || super.isShutdown() || (device == null) || (device.isShutdown()))
        {
            return false;
        }

		try
		{
			Thread.sleep(10 * 1000); // 10 sec
		}
		catch (InterruptedException ex1)
		{
			// do nothing
		}

        return true;
    }



	/**
	 * Check how many input services are existing (2(request+response) entities per input). In case when VirtualDevice is used, a different Set
	 * value is created for virtual inputs then for hardware inputs.
	 */
	private void checkDigitalInputs()
    {
		//get highest input number  from super class instead of 
		//size devide by two, because an such an loop can contain virtual inputs (what could be 3 inputs)
		// because of code logic the table has empty cells (non initialized, using default value) for virtual pins
		int[] inputValues = new int[super.getHighestInputNumber()];

		// check how many inputs are enabled
		int enabledInputs = 0;
		// Services come in request/response pairs, so only every second entry is checked for being
		// enabled.
		for (int i = 0; i < this.getDigitalInputSrv().length; i=i+2)
		{
			try
			{
				if (getDigitalInputSrv()[i].getDigitalInputSrvCnf().isEnabled())
                {
                    enabledInputs++;
                }
			}
			catch (ConfigurationException ex)
			{
				logger.warn("");
			}
		}
		int errorCode;
		// The hardware is read only when more inputs are enabled than virtual ones. Otherwise
		// readDigitalInputs is skipped, and non-virtual slots keep their default 0.
		if ((this.virtualInputs.size() < enabledInputs) && ( (errorCode = readDigitalInputs(inputValues)) != 0) )
		{
			logger.warn("Reading inputs failed with error [" + errorCode + "]");
			return;
		}

		//overwrite inputstate with value of virtual input(s) if in use
		if(this.virtualInputs.size()>0){
			for(Map.Entry<Integer, String> entry : this.virtualInputs.entrySet() ){
				// Virtual values overwrite whatever the hardware read returned for the same index.
				// An index at or above getHighestInputNumber() would throw here.
				inputValues[entry.getKey().intValue()]=readVirtualInput(entry.getValue());
			}
		}

		for (DigitalInputSrv service : super.getDigitalInputSrv())
        {
            service.checkInput(inputValues);
        }
    }


	/**
	 * Read Digital inputs.
	 * @param wagoReadRequest the Modbus read request to send
	 * @return returns the bytes from wago hardware
	 */
	@SuppressFBWarnings(
			value="UNENCRYPTED_SOCKET",
			justification="User has the choice to configure the use of TLS if supported by hardware."
	)
	protected byte[] readInputs(final WagoReadRequest wagoReadRequest)
	{
		// A read-coils response has 9 bytes of header, function code and byte count, plus one bit
		// per input rounded up to whole bytes. For example, 12 inputs need 9 + 1 + 1 = 11 bytes.
		int bufferLength=9+wagoReadRequest.getNumberOfInputs()/8+(wagoReadRequest.getNumberOfInputs()%8==0?0:1);

		final byte[] buffer = new byte[bufferLength];
		try
		{
			// check if readSocket has already been created
			if (readSocket == null)
			{
				// create socket for hardware communication
				readSocket = new Socket(host, port);
				readSocket.setSoTimeout(SO_TIMEOUT);
				logger.info(readSocket + " created for " + this);
			}
			
			OutputStream os=readSocket.getOutputStream();

			os.write(wagoReadRequest.getRequest());
			os.flush();

			int offset = 0;

			InputStream is = readSocket.getInputStream();

			do
			{
				int len = is.read(buffer, offset, buffer.length - offset);

				if (len > 0)
				{
					offset += len;
				}
				else
				{
					// At end of stream the read fails, so the socket is dropped and reopened.
					throw new IOException("Connection closed by [" + host + ":" + port + "]");
				}
			}
			while ( (offset != buffer.length));

			return buffer;

		}
		catch (Throwable t)
		{
			try
			{
				// Dropping the socket makes the next cycle of run() reconnect. The
				// RuntimeException reaches run(), which hands it to onNetworkError.
				readSocket .close();
				readSocket = null;
			}
			catch (Throwable ignore)
			{
				// ignore
			}

			logger.error(t, t);
			throw new RuntimeException("Cannot read inputs from [" + host + ":" + port + "]");
		}

	}

	
	/**
	 * Reads the digital input bit values from the hardware and stores them in the given array.
	 * 
	 * @param inputs the bit stats for each pins. Corresponding pos with state
	 * 
	 * @return success return code
	 */
	protected int readDigitalInputs(int[] inputs)
	{
		// create list of MODBUS read requests based on device type
		List<WagoReadRequest> readRequests = new ArrayList<WagoReadRequest>();

		// Device type 2205 reads exactly inputs.length coils. Other types always read 512, and the
		// bits beyond inputs.length are dropped below.
		if(this.getDevice().getDeviceType().longValue()==2205L)
		{
			// read exactly as many inputs as needed
			WagoReadRequest wagoReadRequest = new WagoReadRequest(0x0000, inputs.length);
			readRequests.add(wagoReadRequest);
		}
		else
		{
			// fixed number of 512 inputs for other types
			WagoReadRequest wagoReadRequest = new WagoReadRequest(0x0000, 512);
			readRequests.add(wagoReadRequest);
		}

		ByteArrayOutputStream readResults = new ByteArrayOutputStream();

		for (WagoReadRequest readRequest : readRequests)
		{
			//read digital inputs
			byte[] result = readInputs(readRequest);
			// Skips the 9 header bytes so that data holds only the packed coil bits.
			readResults.write(result, 9, result.length - 9);
		}

		byte[] data = readResults.toByteArray();

		//put data in input array
		for (int i = 0; i < data.length; i++)
		{
			// bit j of byte i holds input i * 8 + j
			for (int j = 0; j < 8; j++)
			{
				if (i * 8 + j < inputs.length)
                {
                    // Coils are packed lowest bit first. For example, data[0] = 0x05 sets inputs 0
                    // and 2.
                    inputs[i * 8 + j] = (data[i] >> (j)) & 1;
                }
			}
		}

		return 0;
	}

	/**
	 * Reads a single virtual input.
	 * @param adressAndBit [address],[bit]
	 * @return the lowest bit of the first data byte of the response
	 */
	@SuppressFBWarnings(
			value="UNENCRYPTED_SOCKET",
			justification="User has the choice to configure the use of TLS if supported by hardware."
	)
	private int readVirtualInput(final String adressAndBit)
	{
		String[] values = adressAndBit.split(",");

		try
		{
			// check if readSocket has already been created
			if (this.readSocket == null)
			{
				// create socket for hardware communication
				this.readSocket = new Socket(this.host, this.port);
				this.readSocket.setSoTimeout(SO_TIMEOUT);
				logger.info(this.readSocket + " created for " + this + " :-)");
			}

			// The second field is sent as the coil count, but only the lowest bit of the first
			// data byte is returned.
			WagoReadRequest wagoReadRequest = new WagoReadRequest(Integer .parseInt(values[0]), Integer .parseInt(values[1]));

			OutputStream os=this.readSocket.getOutputStream();

			os.write(wagoReadRequest.getRequest());
			os.flush();

			int offset = 0;

			byte[] buffer = new byte[10];

			InputStream is = this.readSocket.getInputStream();

			do
			{
				int len = is.read(buffer, offset, buffer.length - offset);
				if (len > 0)
                {
                    offset += len;
                }
				else{
					throw new IOException("Connection closed by [" + host + ":" + port + "]");
				}
			}
			while ( (offset != buffer.length));

			// Byte 9 is the first data byte after the 9 header bytes of the response.
			final byte data = buffer[9];

			final int value=(data) & 1;

			return value;
		}
		catch (Throwable t)
		{
			try
			{
				this.readSocket .close();
				this.readSocket = null;
			}
			catch (Throwable ignore)
			{
				// ignore
			}

			logger.error(t, t);
			throw new RuntimeException("Cannot read virtual inputs from [" + host + ":" + port + "]");
		}
	}

	 /**
	  * Writes the given value to the digital output via a Modbus write single coil request (FC5).
	  * 
	  * {@inheritDoc}
	  * @see de.talrator.v5.re.cm.device.shared.io.IOHandler#writeDigitalOutput(int, int, long)
	  */
	 @SuppressFBWarnings(
	    value="UNENCRYPTED_SOCKET",
	    justification="User has the choice to configure the use of TLS if supported by hardware."
    )
	 @Override
	 public final int writeDigitalOutput(final int outputNumber, final int value, final long holdTime)
	 {
	     final DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
	     if (service == null)
	     {
	         logger.error(this + " has no digital output service configured for [" + outputNumber + "]");
	         return DMConstantsIntf.ERR_CM_ARG_INVALID;
	     }

	     if (value < 0)
	     {
	        logger.error("Value [" + value + "] is not valid for " + this);
	        return DMConstantsIntf.ERR_CM_ARG_INVALID;
	     }

	     if (logger.isDebugEnabled())
	     {
	    	 logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
	     }

	    try
	    {
	    	// Outputs are numbered from 1 and coil addresses from 0, so output 3 is written to
	    	// address 2.
	    	byte[] modbusOffsetWrite= Basic.int4ToByteArray((outputNumber-1),2);
	        // Write single coil expects 0xFF00 for on and 0x0000 for off. b is the high byte and p
	        // the low byte.
	        byte b = (byte) (value != 0 ? 255 : 0);
	        byte p = (byte) 0;
	        byte[] modbusRegQuantityWrite = { b, p }; 
	       
	      
	  		// If the entity name has a "%%" suffix, its first comma-separated field replaces the
	  		// computed address.
	  		if(service.getEntity().getEntityName().contains(SEPARATOR))
	  		{
	  			String[] values = service.getEntity().getEntityName().substring(service.getEntity().getEntityName().indexOf(SEPARATOR) + SEPARATOR.length()).split(",");
	  			byte[] register=Basic.int4ToByteArray(Integer.parseInt(values[0]),2);
	  			modbusOffsetWrite = register;
	  		} 
	    	
	        // The length field 6 counts the unit id, the function code, two address bytes and two
	        // value bytes.
	        final byte[] modbusHeader={0x00, 0x00, 0x00, 0x00, 0x00, 0x06};
	        
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();

			baos.write(modbusHeader);
			baos.write(0x01);
			baos.write((byte)5);
			baos.write(modbusOffsetWrite);
			baos.write(modbusRegQuantityWrite);
			
			
	        Socket oSocket = null;

	        try
	        {
	            // Only ConnectException is retried, with no delay, for 6 attempts in all (counter
	            // 0 to 5).
	            for (int getConnectionCounter = 0;; getConnectionCounter++)
	            {
	                try
	                {
	                    oSocket = new Socket( host,  port);
	                    oSocket.setSoTimeout(SO_TIMEOUT);
	                   
	                    break;
	                }
	                catch (ConnectException ex)
	                {
	                    if (getConnectionCounter >= 5)
	                    {
	                        logger.error(ex, ex);
	                        logger.error("Too much problems to create a tcp connection to [" + host + ":" + port + "] for " + this);
	                        return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
	                    }

	                    logger.warn(ex, ex);
	                    logger.warn("Trouble creating tcp connection to [" + host + ":" + port + "] for " + this + ", so trying again ...");

	                    continue;
	                }
	            }

	            try (OutputStream os = oSocket.getOutputStream())
	            {
	                os.write(baos.toByteArray());
	                os.flush();
	                
	    			int offset = 0;
	    			byte[] buffer = new byte[12]; //header 6 + unit 1 + fct 1 + offset 2 + value 2 = 12
	    			
	    			InputStream is = oSocket.getInputStream();

	    			do
	    			{
	    				int len = is.read(buffer, offset, buffer.length - offset);
	    				if (len > 0)
                        {
                            offset += len;
                        }
	    				else if (buffer[7] == ((byte)0x85))
                        {
                            break;
                        }
	    				else
                        {
                            throw new IOException("Connection closed by [" + host + ":" + port + "]");
                        }
	    			}while ((offset != buffer.length));
	    			is.close();
	                oSocket.close();

	                
	    			// check the response
	    			if (buffer[7] == ((byte)0x85))
	    			{
	    				logger.fatal("Error while setting ouput "+this);
	    				return DMConstantsIntf.ERR_CM_UNKNOWN;
	    			}

	    			// A successful reply echoes the request, and byte 10 is the high byte of the
	    			// written value.
	    			if(buffer[10] != b)
	    			{
	    				logger.fatal("Value '"+ b +"' has not been set for " + this);
	    				return DMConstantsIntf.ERR_CM_ARG_INVALID;
	    			}


	            }
	        }
	        catch (IOException ex)
	        {
	            try
	            {
	                oSocket.close();
	            }
	            catch (Throwable ignore)
	            {
	                // ignore
	            }

	            logger.error("Could not write to socket [" + host + ":" + port + "]", ex);
	            return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
	        }

	        if (holdTime > 0)
	        {
	            final HoldTimer holdTimer = new HoldTimer();

	            int errorCode;
	            // The timer gets the opposite value. If its init fails, this is only logged and 0
	            // is still returned, since the output has already been written.
	            if ( (errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0)
	            {
	                holdTimer.shutdown();
	                logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");

	                return 0;
	            }
	        }
	    }
	    catch (Throwable ex)
	    {
	        logger.warn(ex, ex);
	        return DMConstantsIntf.ERR_CM_UNKNOWN;
	    }

	    return 0;
	}


	/**
	 * Clean up.
	 * {@inheritDoc}
	 * @see de.talrator.v5.re.cm.device.shared.io.IOHandler#discard()
	 */
	@Override
	protected final int discard()
	{
		try
		{
			// If readSocket is already null, the close throws and is ignored, and the field stays
			// null.
			readSocket .close();
			readSocket = null;
		}
		catch (Throwable ignore)
		{
			// ignore
		}

		return 0;
	}


	private Device getDevice(){
		return super.device;
	}



}
