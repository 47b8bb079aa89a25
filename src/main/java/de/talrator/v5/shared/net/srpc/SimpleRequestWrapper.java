/*
 * A request wrapper with no content: parsing ignores its input, and createGObject returns null.
 */
package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class SimpleRequestWrapper extends RequestWrapper {

	public static RequestWrapper parseGObject(GObject goRequest) {
		return new SimpleRequestWrapper();
	}

	@Override
	public GObject createGObject() {
		return null;
	}

}
