package de.talrator.v5.shared.net.srpc.ssl;

import de.talrator.v5.shared.interaction.KeyDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetEncryptionKey extends ResponseWrapper {

	private String method = null;
	private byte[] key = null;
	
	/**
	 * Leaves method and key null.
	 */
	public RspGetEncryptionKey() {
		super();
	}
	
	private RspGetEncryptionKey(String method, byte[] key) {
		super();
		this.method = method;
		this.key = key;
	}
	
	/**
	 * Reads the method from child 0 and the key bytes from child 1; any further children are
	 * ignored.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse) {
		String method = ((GObject)goResponse.getChildAt(0)).getAsString();
		byte[] key = ((GObject)goResponse.getChildAt(1)).getAsArrayOfByte();
		
		return new RspGetEncryptionKey(method, key);
	}
	
	public KeyDataObject getKeyData() {
		return new KeyDataObject(this.method, this.key);
	}
	
}
