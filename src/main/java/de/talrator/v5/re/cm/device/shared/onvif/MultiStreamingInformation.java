package de.talrator.v5.re.cm.device.shared.onvif;

/**
 * Guaranteed number of video encoder instances of an ONVIF video source, in total and per codec.
 */
public class MultiStreamingInformation
{
	/**
	 * A count the device left out stays null; callers fall back to the total then.
	 */
	private final Integer totalNumber;
	private final Integer numberOfJpegStreams;
	private final Integer numberOfH264Streams;
	private final Integer numberOfMpeg4Streams;

	public MultiStreamingInformation(Integer totalNumber, Integer numberOfJpegStreams, Integer numberOfH264Streams,
		Integer numberOfMpeg4Streams)
	{
		this.totalNumber = totalNumber;
		this.numberOfJpegStreams = numberOfJpegStreams;
		this.numberOfH264Streams = numberOfH264Streams;
		this.numberOfMpeg4Streams = numberOfMpeg4Streams;
	}

	public Integer getTotalNumber()
	{
		return totalNumber;
	}

	public Integer getNumberOfJpegStreams()
	{
		return numberOfJpegStreams;
	}

	public Integer getNumberOfH264Streams()
	{
		return numberOfH264Streams;
	}

	public Integer getNumberOfMpeg4Streams()
	{
		return numberOfMpeg4Streams;
	}

	@Override
	public String toString()
	{
		return "MultiStreamingInformation[total=" + totalNumber + ", jpeg=" + numberOfJpegStreams + ", h264="
			+ numberOfH264Streams + ", mpeg4=" + numberOfMpeg4Streams + "]";
	}
}
