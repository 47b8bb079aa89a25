/*
 * Wraps a database-estimation response whose GObject is read directly as one int, the days-to-last
 * value.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetDBEstimation extends ResponseWrapper {
	private Integer daysToLast = null;

	public RspGetDBEstimation() {
		super();
	}

	private RspGetDBEstimation( Integer daysToLast ) {
		super();
		this.daysToLast = daysToLast;
	}

	/**
	 * Only this factory sets the value; the public constructor leaves getDBEstimation returning
	 * null.
	 */
	public static ResponseWrapper createResponseWrapper(GObject goResponse) {
		Integer daysToLast = goResponse.getAsInt();

		return( new RspGetDBEstimation( daysToLast ) );
	}

	public Integer getDBEstimation() {
		return daysToLast;
	}

}
