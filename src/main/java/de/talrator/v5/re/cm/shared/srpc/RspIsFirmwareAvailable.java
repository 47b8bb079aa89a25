/*
 * Wraps a single firmware-availability flag in a one-element list for the response, and defines no
 * toString of its own.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class RspIsFirmwareAvailable {

	private final boolean value;

	public RspIsFirmwareAvailable(boolean value) {
		this.value = value;
	}

	public GObject createGObject() {
		GObject goResponse = GObject.createList();
		goResponse.addChild(GObject.create(value));
		return goResponse;
	}
}
