/*
 * Wraps a delete-entity response whose GObject is read directly as one int code.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspDeleteEntity extends ResponseWrapper {
	private Integer nCode = null;

	public RspDeleteEntity() {
		super();
	}

	private RspDeleteEntity( Integer nCode ) {
		super();
		this.nCode = nCode;
	}

	/**
	 * The code comes from the response object itself. An instance from the public no-arg
	 * constructor returns null from getCode.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse) {
		Integer nCode = goResponse.getAsInt();

		return( new RspDeleteEntity(nCode) );
	}

	public Integer getCode() {
		return nCode;
	}

}
