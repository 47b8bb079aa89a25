/*
 * Immutable holder for an event type and a detector group, with a text form for logging.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

/**
 * Wrapping the data received from the SPC.
 */
public final class SpcDataWrapper {

	private final long eventType;
	private final String detectorGroup;

	public SpcDataWrapper(final long eventType, final String detectorGroup) {
		this.eventType = eventType;
		this.detectorGroup = detectorGroup;
	}

	public long getEventType() {
		return eventType;
	}

	public String getDetectorGroup() {
		return detectorGroup;
	}

	@Override
	public String toString() {
		// For eventType 5 and detectorGroup "7" this builds: WrapperObject. Type: 5 ('').
		// DetectorGroup: 7'
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("WrapperObject. Type: ");

		stringBuilder.append(eventType);
		stringBuilder.append(" ('");
		
		stringBuilder.append("'). DetectorGroup: ");
		stringBuilder.append(detectorGroup);
		stringBuilder.append("'");
		return stringBuilder.toString();
	}
}
