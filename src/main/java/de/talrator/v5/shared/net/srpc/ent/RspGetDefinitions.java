/*
 * Wraps a get-definitions response. The definitions bytes come from the first child of the
 * response object.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetDefinitions extends ResponseWrapper {
	private byte[] definitions = null;

	public RspGetDefinitions() {
		super();
	}

	private RspGetDefinitions(byte[] definitions) {
		super();
		this.definitions = definitions;
	}

	/**
	 * This reads child index 0, not the response object itself. An instance from the public
	 * constructor returns null from getDefinitions.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse) {
		byte[] definitions = goResponse.getChildAt(0).getAsArrayOfByte();

		return (new RspGetDefinitions(definitions));
	}

	public byte[] getDefinitions() {
		return definitions;
	}

}
