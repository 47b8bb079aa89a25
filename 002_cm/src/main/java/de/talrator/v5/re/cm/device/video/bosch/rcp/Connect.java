package de.talrator.v5.re.cm.device.video.bosch.rcp;

import java.util.List;
import java.util.Vector;

/**
 * Packet for the CMD_CONNECT packet
 * <br><br>
 * The Packet needs actually one or more MediaDescriptors to transmit.
 * You need to for example an ImageDataDescriptor as the first Descriptor and
 * an AudioDataDescriptor as a second.
 * <br>
 * <br>
 * <br><b>Connect (C -> D)</b> Mandatory
 * 
 * <pre>
 * ########################################
 * # header              # body
 * ########################################
 * 10 b1 80 7f 00 c7 10 0c 01 01 01 00 00 02 40 00 [MediaDescriptor 1] [Media Descriptor 2]
 * 
 * ########################################
 * # header              # body
 * ########################################
 * 10 80 40 f6 00 c7 10 0c 01 01 01 00 00 02 00 00 [MediaDescriptor 1] [Media Desciptor 2]
 * </pre>
 * 
 * 
 * direction: 1->10 or 10->2
 * numdesc: varying
 * itemcount: MediaDescriptors
 * 
 */
public final class Connect extends Packet
{
	private static final String CLASS_DEBUG_NAME = "RCP Connect";
	
	{
		setCommand(CMD_CONNECT);
		setDataType((byte)0x0C);
		setAction((byte)0x00);
		// Connect is always sent as a write.
		setWrite();
	}
	
	/**
	 * Insertion order is the order in which descriptors are serialized.
	 */
	private List<MediaDescriptor> descriptors = new Vector<MediaDescriptor>();
	
	/**
	 * Add a MediaDescriptor to the Connect-Packet
	 * 
	 * @param desc The MediaDescriptor
	 */
	public void addDescriptor(final MediaDescriptor desc) {
		descriptors.add(desc);
	}

	protected void dumpDescriptors() {
		for (final MediaDescriptor mediaDescriptor : descriptors) {
			logger.info(mediaDescriptor.toStringReq());
		}
	}
	
	/**
	 * Remove a MediaDescriptor
	 * 
	 * @param desc MediaDescriptor
	 */
	public void removeDescripotr(final MediaDescriptor desc) {
		// Removes only the first element equal to desc, as List.remove(Object) does.
		descriptors.remove(desc);
	}
	
	/**
	 * Get the MediaDescriptors as List<MediaDescriptor>
	 * 
	 * @return List<MediaDescriptor> The MediaDescriptors
	 */
	public List<MediaDescriptor> getDescriptors() {
		// Returns the live list, so changes made through it change what serializeBody sends.
		return descriptors;
	}
	
	@Override
	public byte[] serializeBody() {
		//allokiere osatz groeße * anzahl
		final byte[] data = new byte[32 * descriptors.size()];
		// Index of the descriptor, used for its offset. The third descriptor, for example, starts
		// at byte 2*32 = 64.
		int i=0;
		for (final MediaDescriptor mediaDescriptor : descriptors) {
			// each descriptor occupies exactly 32 bytes
			System.arraycopy(mediaDescriptor.getData(), 0, data, (i*32), 32);
			i++;
		}
		
		return data;
	}
	
	@Override
	public void deserializeBody(byte[] data) {
		//erzeuge jeweils einen neuen mdescriptor und weise die daten zu
		byte[] mdData = new byte[32];
		// Bytes past the last full 32-byte block are ignored; a 70-byte body gives two
		// descriptors. New descriptors are appended to any already in the list.
		for (int i=0; i < (data.length/32); i++) {
			System.arraycopy(data, (i * 32), mdData, 0, 32);
			final MediaDescriptor md = new MediaDescriptor();
			md.setData(mdData);
			addDescriptor(md);
		}
	}
	
	@Override
	public String toString() {
		final StringBuilder str = new StringBuilder(CLASS_DEBUG_NAME);
		for (final MediaDescriptor mediaDescriptor : descriptors) {
			// Requests print the request view of each descriptor and responses print the response
			// view.
			if(isActionRequest()){
				str.append(", ").append(mediaDescriptor.toStringReq());
			}else{
				str.append(", ").append(mediaDescriptor.toStringRsp());
			}
		}
		
		return str.toString();
	}
	
	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME;
	}
	
	@Override
	protected String getClassDebugInfo() {
		return toString();
	}
}
