package de.talrator.v5.re.cm.device.sps.wago;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds a Modbus TCP read-coils (FC1) request of 12 bytes. These are a 6-byte header
 * (transaction, protocol, length), the unit id, the function code, then the start address and the
 * coil count in 2 bytes each.
 */
public class WagoReadRequest {

	/**
	 * Often Network protocol writers divide the overall data amount to be transferred into packets.
	 * The transaction identifier allows Clients to match responses against queries.
	 */
	private final byte[] transactionIdentifier = new byte[] { (byte) 0x00, (byte) 0x00 };
	/**
	 * Its value is always 0
	 */
	private final byte[] protocolIdentifier	= new byte[] {0x00,0x00};
	/**
	 * Byte count of following messages (always 6)
	 */
	private final byte[] length = new byte[] {0x00,0x06};
	
	/**
	 * Remote slave address (unit identifier)
	 */
	private final byte[] modbusUnit = new byte[] {0x01};
	
	/**
	 * Function code: read coils
	 */
	private final byte[] modbusFctRead=new byte[] {0x01};
	
	private final int offSet;
	
	private final int numberOfInputs;
	
		
	public WagoReadRequest(int offSet, int numberOfInputs)
	{
		this.offSet=offSet;
		this.numberOfInputs=numberOfInputs;
	}
	
	
	
			public  int getOffSet() {
		
				return this.offSet;
			}



			public  int getNumberOfInputs() {
			
				return this.numberOfInputs;
			}



			/**
			 * A fresh array is built on each call. A response to it carries 9 +
			 * ceil(numberOfInputs / 8) bytes.
			 */
			public byte[] getRequest() throws IOException{
		
			ByteArrayOutputStream request = new ByteArrayOutputStream();
					
			request.write(this.transactionIdentifier);			
			request.write(this.protocolIdentifier);		
			request.write(this.length);			
			request.write(this.modbusUnit);
			request.write(this.modbusFctRead);
			request.write(Basic.int4ToByteArray(this.offSet, 2));
			request.write(Basic.int4ToByteArray(this.numberOfInputs, 2));			
			return request.toByteArray();
		}
	
	@Override
	public String toString() {	
		StringBuilder sSummary = new StringBuilder(1);
		
		sSummary.append("Modbus request:");
		sSummary.append("\r\n"+"\t"+"Function: read coils (FC1)");
		sSummary.append("\r\n"+"\t"+"First Input to read: "+this.offSet);
		sSummary.append("\r\n"+"\t"+"Number of Inputs to read: "+this.numberOfInputs);
		
		return sSummary.toString();
	}

}
