/*
 * Holds a READMULTIPLEFRAMES request and converts it to and from a GObject list. The media types
 * form a nested list at index 0. Track, from, till, max volume, transaction id, milli-fps and
 * playback speed then follow at indexes 1 to 7. parseGObject also accepts lists that stop after
 * the transaction id and fills defaults for the missing trailing fields.
 * OutdatedTransactionIdPolicy reads the transaction id from this class to discard older queued
 * requests of the same method.
 */
package de.talrator.v5.shared.net.srpc.re;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReqReadMultipleFrames extends RequestWrapper {
	
	Integer[] mediatypes = null;
	Integer track = null;
	Long tsFrom = null;
	Long tsTill = null;
	Long maxVolume = null;
	private Integer transactionId =null;
    private Long milliFps=null;
    private Long playbackSpeed=null;
	
	public ReqReadMultipleFrames(Integer[] mediatypes, Integer track, Long tsFrom, Long tsTill, Long maxVolume, Integer transactionId, Long milliFps, Long playbackSpeed) {
		// A null array becomes an empty one, so the loop in createGObject and the length check in
		// toString always have an array; it is then written as an empty nested list.
		this.mediatypes = (mediatypes != null) ? mediatypes : new Integer[0];
		this.track = track;
		this.tsFrom = tsFrom;
		this.tsTill = tsTill;
		this.maxVolume = maxVolume;
		this.transactionId = transactionId;
		this.milliFps = milliFps;
		this.playbackSpeed = playbackSpeed;
	}

	@Override
	public GObject createGObject() {
		GObject goRequest = GObject.createList();
		
		// Nesting the media types as one child keeps every later field at a fixed index, no matter
		// how many media types are sent.
		GObject goMediatypes = GObject.createList();
		for(Integer mediatype : mediatypes) {
			goMediatypes.addChild(mediatype);
		}
		goRequest.addChild(goMediatypes);
		
		goRequest.addChild(this.track);
		goRequest.addChild(this.tsFrom);
		goRequest.addChild(this.tsTill);
		goRequest.addChild(this.maxVolume);
		goRequest.addChild(this.transactionId);
		goRequest.addChild(this.milliFps);
		goRequest.addChild(this.playbackSpeed);
		
		return goRequest;
	}
	
	public static RequestWrapper parseGObject(GObject goRequest) {
		
        List<GObject> lParameters = goRequest.getChildren();
        List<GObject> mediatypesObjects = lParameters.get(0).getChildren();
        
		
		Integer track = lParameters.get(1).getAsInt();
		Long tsFrom = lParameters.get(2).getAsLong();
		Long tsTill = lParameters.get(3).getAsLong();
		Long maxVolume = lParameters.get(4).getAsLong();
        Integer transactionID = lParameters.get(5).tryGetAsInt();
        // Defaults cover shorter lists. With 6 children, milli-fps is -1 and playback speed is
        // Long.MAX_VALUE. With 7 children, only playback speed keeps its default.
        Long milliFps = -1L;
        if (lParameters.size()>6) {
        	milliFps = lParameters.get(6).tryGetAsLong();
        }
        
        Long playbackSpeed = Long.MAX_VALUE;
        if (lParameters.size()>7) {
        	playbackSpeed = lParameters.get(7).tryGetAsLong();
        }
		
		// The array is sized from the nested list, so an empty nested list gives an empty array.
		// Each element is read with getAsInt.
		Integer[] mediatypes = new Integer[mediatypesObjects.size()];
		for (int i=0;i<mediatypes.length;++i) {
			mediatypes[i] = mediatypesObjects.get(i).getAsInt();
		}
		
		return new ReqReadMultipleFrames(mediatypes, track, tsFrom, tsTill, maxVolume,transactionID, milliFps, playbackSpeed);
	}
	
	/**
	 * @return the mediatypes
	 */
	public Integer[] getMediatypes() {
		return this.mediatypes;
	}

	/**
	 * @return the track
	 */
	public Integer getTrack() {
		return this.track;
	}

	/**
	 * @return the from
	 */
	public Long getFrom() {
		return this.tsFrom;
	}

	/**
	 * @return the till
	 */
	public Long getTill() {
		return this.tsTill;
	}

	/**
	 * @return the maxVolume
	 */
	public Long getMaxVolume() {
		return this.maxVolume;
	}
	
	public Integer getTransactionId() {
		return this.transactionId;
	}
	
    /**
     * @return the milliFps.
     */
    public Long getMilliFps() {
        return this.milliFps;
    }

    /**
     * @param fps the milliFps to set.
     */
    public void setMilliFps(long fps) {
        this.milliFps = fps;
    }
    
    @Deprecated
    public Long getPlaybackSpeed() {
		return this.playbackSpeed;
	}
    

    @Override
	public String toString() {
		String sMediatypes = "";
		// An empty array prints as nothing, giving "Mediatypes=, ", while a non-empty one prints
		// as Arrays.toString shows it, e.g. "Mediatypes=[1, 2], ".
		if (mediatypes != null && mediatypes.length != 0) {
			sMediatypes = Arrays.toString(mediatypes);
		}

		String sTrack = "undefined";
		if (track != null) {
			sTrack = Basic.longToFormattedString(track);
		}

		String sFrom = "undefined";
		if (tsFrom != null) {
			sFrom = Basic.longToFormattedString(tsFrom) + "]/[" + new Date(tsFrom);
		}

		String sTill = "undefined";
		if (tsTill != null) {
			sTill = Basic.longToFormattedString(tsTill) + "]/[" + new Date(tsTill);
		}

		String sTransactionId = "undefined";
		if (transactionId != null) {
			sTransactionId = Basic.longToFormattedString(transactionId);
		}

		String sMilliFps = "undefined";
		if (milliFps != null) {
			sMilliFps = Basic.longToFormattedString(milliFps);
		}

		return "[" + Methods.RE_SRPC_REQ_READMULTIPLEFRAMES.methodName() + ", " + "Mediatypes=" + sMediatypes + ", " + "Track=[" + sTrack
				+ "], " + "From=[" + sFrom + "], " + "Till=[" + sTill + "], " + "MaxVolume=["
				+ Basic.longToFormattedString(maxVolume) + "], " + "TransactionId=[" + sTransactionId
				+ "], " + "MilliFps=[" + sMilliFps + "], " + "PlaybackSpeed=[" + playbackSpeed + "]]";
	}
}
