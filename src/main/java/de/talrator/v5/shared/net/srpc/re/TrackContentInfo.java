/*
 * Holds a content's ID, alias, recording state and track list for ReqStatusContent, which
 * serializes the first three and then the tracks.
 */
package de.talrator.v5.shared.net.srpc.re;

import java.util.ArrayList;
import java.util.List;

public class TrackContentInfo
{

	private Long ID = null;
	private String alias = null;
	private Integer recordingState = null;
	/**
	 * The constructor always overwrites this default, so a null list argument leaves the field
	 * null.
	 */
	private List<Track> trackList = new ArrayList<Track>();
	
    public TrackContentInfo(Long ID, String alias, Integer recordingState, List<Track> trackList)
    {
    	this.ID = ID;
    	this.alias = alias;
    	this.recordingState = recordingState;
    	this.trackList = trackList;
    }
    
    public Long getID()
    {
    	return ID;
    }
    
    public String getAlias()
    {
    	return alias;
    }
    
    public Integer getRecordingState()
    {
    	return recordingState;
    }
    
    /**
     * Returns the stored list itself, so changes by the caller show in later serialization.
     */
    public List<Track> getTrackList()
    {
    	return trackList;
    }
    
    public void setTrackList(List<Track> trackList)
    {
    	this.trackList = trackList;
    }
    
    public String toString() 
    {
        return "[" + 
                "ID=[" + ID + "]," +
                "Alias=[" + alias + "]," + 
                "RecordingState=[" + recordingState + "]," + 
                "TrackList=[" + trackList + "]," + 
                "]";
    }
	
}
