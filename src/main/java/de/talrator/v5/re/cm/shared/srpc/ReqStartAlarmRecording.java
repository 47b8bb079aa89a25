/*
 * Holds the three Long values of an alarm-recording request, read from children 0 to 2. The public
 * constructor lets an instance also be built directly, not only through parseGObject.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStartAlarmRecording
{
	static final String MethodName = "StartAlarmRecording";
	private final Long externalID;
	private final Long preAlarmTimerange;
	private final Long postAlarmTimerange;
	
	public ReqStartAlarmRecording(Long externalID, Long preAlarmTimerange, Long postAlarmTimerange)
	{
		this.externalID = externalID;
		this.preAlarmTimerange = preAlarmTimerange;
		this.postAlarmTimerange = postAlarmTimerange;
	}
	
	public static ReqStartAlarmRecording parseGObject(GObject goRequest)
	{
		Long externalID = goRequest.getChildAt(0).getAsLong();
		Long preAlarmTimerange = goRequest.getChildAt(1).getAsLong();
		Long postAlarmTimerange = goRequest.getChildAt(2).getAsLong();
		return new ReqStartAlarmRecording(externalID, preAlarmTimerange, postAlarmTimerange);
	}
	
	public Long getExternalID()
	{
		return this.externalID;
	}
	
	public Long getPreAlarmTimerange()
	{
		return this.preAlarmTimerange;
	}
	
	public Long getPostAlarmTimerange()
	{
		return this.postAlarmTimerange;
	}

	@Override
	public String toString()
	{
		// -1 means no external ID and prints as "<undefined>". Any other value prints as unsigned
		// hex, for example 255 gives "ff" and -2 gives "fffffffffffffffe". A null externalID
		// throws NullPointerException at longValue().
		String sExternalID = (this.externalID.longValue() != -1L) ? Long.toHexString(this.externalID) : "<undefined>";
		return 
				"["+ 
						MethodName + ", " +
						"ExternalID=[" +
						sExternalID +
						"], " +
						"PreAlarmTimerange=[" +
						this.preAlarmTimerange +
						"], " +
						"PostAlarmTimerange=[" +
						this.postAlarmTimerange +
						"]" +
				"]";
	}
}
