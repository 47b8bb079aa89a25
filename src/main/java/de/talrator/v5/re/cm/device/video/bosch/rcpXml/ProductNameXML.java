/*
 * Read-only query of the device's product name string. send refuses a write before building any
 * request. After a read it stores the result's str text, which is empty when the request left no
 * document, and toString appends it to the request details.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class ProductNameXML extends PacketXML
{

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ProductNameXML";


	private String productName = "";


	public String getProductName()
	{
		return productName;
	}


	public ProductNameXML()
	{
		command = Command.CMD_PRODUCT_NAME;

		type = Type.TYPE_P_STRING;
	}


	@Override
	public void send( final BoschDevice device, final Direction direction ) throws Exception
	{
		if ( direction == Direction.WRITE )
		{
			throw new Exception( "Writing Capabilities is not allowed" );
		}

		super.send( device, direction );

		productName = this.getResultAsString();
	}


	@Override
	public String toString()
	{
		return super.toString() + "\r\nProduct name: " + productName;
	}

}
