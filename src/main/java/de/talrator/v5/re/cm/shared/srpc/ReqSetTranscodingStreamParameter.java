/*
 * Turns a transcoding-stream request, sent as a list of GObject children, into nine nullable
 * values that can be read through getters and printed for logs. The private constructor means
 * parseGObject is the only way to build an instance. parseGObject reads each value from a fixed
 * child position, so the order the sender uses is the contract. A java.util.List access past the
 * end throws IndexOutOfBoundsException.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.List;

public final class ReqSetTranscodingStreamParameter
{
	/**
	 * The method name comes from the shared Methods constant instead of a literal, so the log
	 * prefix follows that one definition.
	 */
	public static final String METHOD_NAME = Methods.CM_SRPC_REQ_SET_TRANSCODING_STREAM_PARAMETER.methodName();
	
	private Integer jpegSpeed = null;
	private String mpegSpeed = null;
	private Boolean audioTransmission = null;
	private Integer classification = null;
	private Long framerate = null;
	private Integer videoHeight = null;
	private Integer quality = null;
	private Integer mediaCodec = null;
	private Long maxBandwidth = null;
	
	private ReqSetTranscodingStreamParameter(Integer jpegSpeed, String mpegSpeed, Boolean audioTransmission, Integer classification, Long framerate, Integer videoHeight, Integer quality, Integer mediaCodec, Long maxBandwidth)
	{
		this.jpegSpeed = jpegSpeed;
		this.mpegSpeed = mpegSpeed;
		this.audioTransmission = audioTransmission;
		this.classification = classification;
		this.framerate = framerate;
		this.videoHeight = videoHeight;
		this.quality = quality;
		this.mediaCodec = mediaCodec;
		this.maxBandwidth = maxBandwidth;
	}
	
	/**
	 * Child layout: 0 jpegSpeed, 1 mpegSpeed (string), 2 audioTransmission, 3 classification, 4
	 * framerate, 5 videoHeight, 6 quality, 7 mediaCodec, 8 maxBandwidth.
	 */
	public static ReqSetTranscodingStreamParameter parseGObject(GObject goRequest)
	{
		List<GObject> list = goRequest.getChildren();
		
		Integer jpegSpeed = list.get(0).getAsInt();
		String mpegSpeed = list.get(1).getAsString();
		Boolean audioTransmission = (list.size() > 2) ? list.get(2).getAsBoolean() : false;
		// If position 3 is absent, classification stays null. audioTransmission on the line above
		// falls back to false instead, so only getClassification can return null when a child is
		// missing.
		Integer classification = (list.size() > 3) ? list.get(3).getAsInt() : null;
		Long framerate = list.get(4).getAsLong();
		Integer videoHeight = list.get(5).getAsInt();
		Integer quality = list.get(6).getAsInt();
		Integer mediaCodec = list.get(7).getAsInt();
		Long maxBandwidth = list.get(8).getAsLong();
		
		return new ReqSetTranscodingStreamParameter(jpegSpeed, mpegSpeed, audioTransmission, classification, framerate, videoHeight, quality, mediaCodec, maxBandwidth);
	}
	
	public Integer getJpegSpeed()
	{
		return this.jpegSpeed;
	}
	
	public String getMpegSpeed()
	{
		return this.mpegSpeed;
	}
	
	public Boolean hasAudioTransmission()
	{
		return this.audioTransmission;
	}
	
	public Integer getClassification()
	{
		// OPTIONALEN PARAMETER IMMER MIT NULL-CHECK ABFRAGEN! UND: bei Default-Werten diesen auch dann uebernehmen, 
		// wenn das zugehoerige Feld selber null ist! 
		return this.classification;
	}
	
	public Long getFramerate()
	{
		return this.framerate;
	}
	
	public Integer getVideoHeight()
	{
		return this.videoHeight;
	}
	
	public Integer getQuality()
	{
		return this.quality;
	}
	
	public Integer getMediaCodec()
	{
		return this.mediaCodec;
	}
	
	public Long getMaxBandwidth()
	{
		return this.maxBandwidth;
	}
	
	/**
	 * jpegSpeed is unboxed with intValue() before formatting, so this method throws
	 * NullPointerException if it is null. Every other field is concatenated directly and prints
	 * "null".
	 */
	@Override
	public String toString()
	{
		return "["+
				METHOD_NAME +
				", JpegSpeed=[" +
				Basic.longToFormattedString(this.jpegSpeed.intValue()) +
				"], MpegSpeed=[" +
				this.mpegSpeed +
				"], AudioTransmission=[" +
				this.audioTransmission + 
				"], Classification=[" +
				this.classification +
				"], Framerate=[" +
				this.framerate +
				"], VideoHeight=[" +
				this.videoHeight +
				"], Quality=[" +
				this.quality +
				"], MediaCodec=[" +
				this.mediaCodec +
				"], MaxBandwidth=[" +
				this.maxBandwidth +
				"]]";
	}
}
