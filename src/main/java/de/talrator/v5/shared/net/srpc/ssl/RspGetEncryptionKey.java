/*
 * Turns a GObject response into key data: createResponseWrapper reads its children by position
 * (method string, key bytes, optional token) into a new instance, and getKeyData bundles those
 * three values into a KeyDataObject.
 */
package de.talrator.v5.shared.net.srpc.ssl;

import de.talrator.v5.shared.interaction.KeyDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetEncryptionKey extends ResponseWrapper {

	private String method = null;
	private byte[] key = null;
	private String token = null;
	
	/**
	 * Leaves all three fields null, so getKeyData on an instance built here passes three nulls to
	 * KeyDataObject.
	 */
	public RspGetEncryptionKey() {
		super();
	}
	
	private RspGetEncryptionKey(String method, byte[] key, String token) {
		super();
		this.method = method;
		this.key = key;
		this.token = token;
	}
	
	/**
	 * Expects at least two children; with exactly two, the token stays null.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse) {
		String method = goResponse.getChildAt(0).getAsString();
		byte[] key = goResponse.getChildAt(1).getAsArrayOfByte();
		// The access token follows the key where the key server sends one.
		String token = goResponse.getChildren().size() > 2 ? goResponse.getChildAt(2).getAsString() : null;
		
		return new RspGetEncryptionKey(method, key, token);
	}
	
	public KeyDataObject getKeyData() {
		return new KeyDataObject(this.method, this.key, this.token);
	}
	
}
