package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Entity;

// contains the Ping methods of the v5 and v5 proxy
public class PingMethodWrapper {

	/*
	 * BEGIN OF CLIENT CODE
	 */

	public static SrpcMessage createRequest() {
		// A ping carries no parameters.
		return SrpcMessage.createRequest(Methods.PING, null);
	}

	/*
	 * END OF CLIENT CODE
	 * BEGIN OF SERVER CODE
	 */

	public static Entity parseResponse(GObject params) {
		// The response is a list [id, name, type]. All other entity fields stay null.
		long nEntityID = params.getChildAt(0).getAsLong();
		String sEntityName = params.getChildAt(1).getAsString();
		long nEntityType = params.getChildAt(2).getAsLong();

		return new Entity(nEntityID, sEntityName, nEntityType, null, null, null, null);
	}

}
