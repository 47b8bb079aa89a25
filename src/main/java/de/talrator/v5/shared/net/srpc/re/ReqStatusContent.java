/*
 * Carries one TrackContentInfo for a StatusContent request and maps it to and from a nested
 * GObject list. createGObject writes ID, alias and recording state at positions 0 to 2 and a list
 * of tracks at position 3, each track a five-element list; parseGObject reads the same layout
 * back, so the two must stay in step.
 */
package de.talrator.v5.shared.net.srpc.re;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Request for the StatusContent call
 * 
 */
public class ReqStatusContent extends RequestWrapper
{

    /*
     * Local names
     */
    static final String MethodName = "StatusContent";

    /*
     * Internal members
     */
    private TrackContentInfo trackContentInfo = null;
    
    
    public ReqStatusContent(TrackContentInfo trackContentInfo)
    {
        this.trackContentInfo = trackContentInfo;
    }

    /**
     * Builds a content with recording state -1 and an empty, mutable track list, so createGObject
     * writes an empty list at position 3.
     */
    public ReqStatusContent(long contentID, String contentName)
    {
    	trackContentInfo = new TrackContentInfo(contentID, contentName, -1, new ArrayList<Track>());
    }
    
    public static RequestWrapper parseGObject(GObject goContent)
    {
        List<Track> vTrackList = new ArrayList<Track>();
        // Each track entry holds number, first timestamp, last timestamp, entry count and size at
        // positions 0 to 4.
        List<GObject> lTrackList = goContent.getChildAt(3).getChildren();
        for (GObject goTrack : lTrackList)
        {
            Track track = new Track(goTrack.getChildAt(0).getAsInt(),
            						goTrack.getChildAt(1).getAsLong(),
            						goTrack.getChildAt(2).getAsLong(),
            						goTrack.getChildAt(3).getAsLong(),
            						goTrack.getChildAt(4).getAsLong());
            vTrackList.add(track);
        }

        TrackContentInfo trackContentInfo = new TrackContentInfo(goContent.getChildAt(0).getAsLong(),
        														 goContent.getChildAt(1).getAsString(),
        														 goContent.getChildAt(2).getAsInt(),
        														 vTrackList);
        return new ReqStatusContent(trackContentInfo);
    }
    
    /**
     * For one track numbered 1 the result is [ID, alias, state, [[1, first, last, entries,
     * size]]].
     */
    public GObject createGObject() 
    {
        GObject goContent = GObject.createList();
        goContent.addChild(trackContentInfo.getID());
        goContent.addChild(trackContentInfo.getAlias());
        goContent.addChild(trackContentInfo.getRecordingState());
        
        GObject goTrackList = GObject.createList();
    	for (Track track : trackContentInfo.getTrackList())
    	{
            GObject goTrack = GObject.createList();
            goTrack.addChild(track.getTrackNumber());
            goTrack.addChild(track.getFirstTimestamp());
            goTrack.addChild(track.getLastTimestamp());
            goTrack.addChild(track.getEntries());
            goTrack.addChild(track.getSize());
            goTrackList.addChild(goTrack);
    	}
    	goContent.addChild(goTrackList);
        
        return goContent;
    }
    
    /**
     * The content part uses TrackContentInfo.toString.
     */
    public String toString() 
    {
        return "[" + MethodName + 
                ", ContentInfo=[" + trackContentInfo + "]" + 
                "]";
    } 

}
