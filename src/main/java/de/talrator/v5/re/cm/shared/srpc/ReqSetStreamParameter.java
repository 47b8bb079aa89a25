/*
 * Holds one decoded SetStreamParameter request with a JPEG speed, an MPEG speed string, an audio
 * flag and a classification. parseGObject takes the child list once and reads the first two
 * entries unconditionally. It fills the last two only when the list is long enough and uses
 * defaults otherwise.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

public class ReqSetStreamParameter
{
	private static final String MethodName = "SetStreamParameter";

	private final Integer nJpegSpeed;
	private final String sMpegSpeed;
	private final Boolean bAudioTransmission;
	private final Integer nClassification;

	private ReqSetStreamParameter(
		Integer nJpegSpeed,
		String sMpegSpeed,
		Boolean bAudioTransmission,
		Integer nClassification)
	{
		this.nJpegSpeed = nJpegSpeed;
		this.sMpegSpeed = sMpegSpeed;
		this.bAudioTransmission = bAudioTransmission;
		this.nClassification = nClassification;
	}

	public static ReqSetStreamParameter parseGObject(
		GObject goRequest)
	{
		// Taken once so the size checks below can see how many entries arrived.
		List<GObject> lParameter = goRequest.getChildren();

		Integer nJpegSpeed =
			lParameter.get(0).getAsInt();
		String sMpegSpeed =
			lParameter.get(1).getAsString();

		// audio flag and classification are optional trailing parameters
		Boolean bAudioTransmission =
			(lParameter.size() > 2) ? lParameter.get(2).getAsBoolean() : false;

		// E.g. a list of two children gives audio false and classification null. Three children
		// read the audio flag but leave classification null, and four or more read both; extra
		// children are ignored.
		Integer nClassification =
			(lParameter.size() > 3) ? lParameter.get(3).getAsInt() : null;

		return new ReqSetStreamParameter(
			nJpegSpeed, sMpegSpeed, bAudioTransmission, nClassification);
	}

	public Integer getJpegSpeed() {
		return this.nJpegSpeed;
	}

	public String getMpegSpeed() {
		return this.sMpegSpeed;
	}

	public Boolean hasAudioTransmission() {
		return this.bAudioTransmission;
	}

	public Integer getClassification() {
		return this.nClassification;
	}

	@Override
	public String toString() {

		return
			"[" +
			MethodName +
			", JpegSpeed=[" +
			Basic.longToFormattedString(this.nJpegSpeed) +
			"]" +
			", MpegSpeed=[" +
			this.sMpegSpeed +
			"]" +
			", AudioTransmission=[" +
			this.bAudioTransmission +
			"]" +
			", Classification=[" +
			this.nClassification +
			"]" +
			"]";
	}
}
