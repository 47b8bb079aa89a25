/*
 * Wraps a delete-blob response whose GObject is read directly as one int code.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspDeleteBlob extends ResponseWrapper {
	private Integer nCode = null;

	public RspDeleteBlob() {
		super();
	}

	private RspDeleteBlob(Integer nCode) {
		super();
		this.nCode = nCode;
	}

	/**
	 * The whole response object is read as an int, not one of its children. The public constructor
	 * leaves the code null.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse) {
		Integer nCode = goResponse.getAsInt();

		return new RspDeleteBlob(nCode);
	}

	public Integer getCode() {
		return nCode;
	}

}
