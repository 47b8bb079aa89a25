/*
 * Holds one track's number, first and last timestamp, entry count and size as boxed values with
 * getters only; ReqStatusContent writes and reads them in this order.
 */
package de.talrator.v5.shared.net.srpc.re;

public class Track
{
	private Integer trackNumber = null;
    private Long firstTimestamp = null;
    private Long lastTimestamp = null;
    private Long entries = null;
    private Long size = null;

    /**
     * Arguments are stored as given, so any of them may be null.
     */
    public Track(Integer trackNumber, Long firstTimestamp, Long lastTimestamp, Long entries, Long size)
    {
    	this.trackNumber = trackNumber;
    	this.firstTimestamp = firstTimestamp;
    	this.lastTimestamp = lastTimestamp;
    	this.entries = entries;
    	this.size = size;
    }

    public Integer getTrackNumber()
    {
    	return trackNumber;
    }
    
    public Long getFirstTimestamp()
    {
    	return firstTimestamp;
    }
    
    public Long getLastTimestamp()
    {
    	return lastTimestamp;
    }
    
    public Long getEntries()
    {
    	return entries;
    }
    
    public Long getSize()
    {
    	return size;
    }

}
