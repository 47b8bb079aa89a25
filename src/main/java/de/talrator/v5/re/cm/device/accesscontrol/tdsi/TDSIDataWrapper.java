/*
 * Holds one parsed TDSI event. The file handler builds it from a 16-field export line and passes
 * it to each service's checkIncomingMessage. Every field is final and set once in the constructor,
 * so instances are only read through getters.
 */
package de.talrator.v5.re.cm.device.accesscontrol.tdsi;

public class TDSIDataWrapper {
	/**
	 * Integer.MIN_VALUE, widened to long, when the handler could not parse the type field.
	 */
	private final long eventType;	
	/**
	 * Null when the field was empty; the other text fields follow the same rule.
	 */
	private final String eventTypeDescription;
	/**
	 * Long.MIN_VALUE marks an ID whose field was empty, could not be parsed, or came after one
	 * that could not be parsed.
	 */
	private final long genericID1;
	private final long genericID2;
	private final long genericID3;
	private final long genericID4;
	private final String genericText;
	private final String source;
	private final String detail1;
	private final String detail2;
	private final String detail3;
	
	/**
	 * Parameter order differs from the field order, with text fields before the IDs; the values
	 * share types, so a swapped argument compiles unnoticed.
	 */
	public TDSIDataWrapper(long eventType, 
						   String eventTypeDescription,
						   String source,
						   String detail1,
						   String detail2,
						   String detail3,
						   long genericID1, 
						   long genericID2,
						   long genericID3, 
						   long genericID4, 
						   String genericText) {
		this.eventType = eventType;
		this.eventTypeDescription = eventTypeDescription;		
		this.source = source;
		this.detail1 = detail1;
		this.detail2 = detail2;
		this.detail3 = detail3;
		this.genericID1 = genericID1;
		this.genericID2 = genericID2;
		this.genericID3 = genericID3;
		this.genericID4 = genericID4;
		this.genericText = genericText;
	}

	/**
	 * @return Returns the eventType.
	 */
	public long getEventType() {
		return eventType;
	}

	/**
	 * @return Returns the eventTypeDescription.
	 */
	public String getEventTypeDescription() {
		return eventTypeDescription;
	}
	
	/**
	 * @return Returns the genericID1.
	 */
	public long getGenericID1() {
		return genericID1;
	}

	/**
	 * @return Returns the genericID2.
	 */
	public long getGenericID2() {
		return genericID2;
	}

	/**
	 * @return Returns the genericID3.
	 */
	public long getGenericID3() {
		return genericID3;
	}

	/**
	 * @return Returns the genericID4.
	 */
	public long getGenericID4() {
		return genericID4;
	}

	/**
	 * @return Returns the genericText.
	 */
	public String getGenericText() {
		return genericText;
	}

	/**
	 * @return Returns the source.
	 */
	public String getSource() {
		return source;
	}
	
	/**
	 * @return Returns the detail1.
	 */
	public String getDetail1() {
		return detail1;
	}

	/**
	 * @return Returns the detail2.
	 */
	public String getDetail2() {
		return detail2;
	}

	/**
	 * @return Returns the detail3.
	 */
	public String getDetail3() {
		return detail3;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("WrapperObject. Type: ").append(eventType);
		// A null description or generic text prints as empty quotes, while a null source or detail
		// prints as "null"; for example, type 5 with no description gives "Type: 5 ('')".
		str.append(" ('");if (eventTypeDescription != null) {str.append(eventTypeDescription);}
		str.append("'). Source: ").append(source);
		str.append(", Detail1: ").append(detail1);
		str.append(", Detail2: ").append(detail2);
		str.append(", Detail3: ").append(detail3);
		str.append(", Generic fields: ").append(genericID1).append(",").append(genericID2).append(",").append(genericID3).append(",").append(genericID4);
		str.append(", generic text: '"); if (genericText != null){str.append(genericText);}str.append("'");
		return str.toString();
	}
}
