/*
 * Carries a ReadMultipleFrames request and converts it to and from a GObject list in which
 * position fixes each value's meaning. The order is a nested list of media types, then track,
 * start and end timestamps, maximum volume, transaction id, milliFps and playback speed.
 * createGObject writes this order and parseGObject reads it back by index, so the two must change
 * together. An incoming list may lack the last two entries, and parsing then fills in defaults.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;

public class ReqReadMultipleFrames extends RequestWrapper {
	static final String MethodName = "ReadMultipleFrames";

	/**
	 * Never null after construction, because the constructor swaps a null argument for an empty
	 * array, so createGObject can loop over it without a check.
	 */
	Integer[] nMediatypes = null;
	Integer nTrack = null;
	Long tsFrom = null;
	Long tsTill = null;
	Long nMaxVolume = null;
	private Integer transactionId = null;
	private Long milliFps = null;
	private Long playbackSpeed = null;
	
	public ReqReadMultipleFrames(Integer[] nMediatypes,
			Integer nTrack,
			Long tsFrom,
			Long tsTill,
			Long nMaxVolume,
			Integer transactionId,
			Long milliFps,
			Long playbackSpeed
			) {
		super(MethodName);

		this.nMediatypes = (null != nMediatypes) ? nMediatypes : new Integer[0];
		this.nTrack = nTrack;
		this.tsFrom = tsFrom;
		this.tsTill = tsTill;
		this.nMaxVolume = nMaxVolume;
		this.transactionId = transactionId;
		this.milliFps = milliFps;
		this.playbackSpeed = playbackSpeed;
	}
	 
	public GObject createGObject() {
		GObject goRequest = GObject.createList();
		
		// Media types go into their own child list so that the remaining values keep fixed indexes
		// 1 to 7 however many types are sent.
		GObject goMediatypes = GObject.createList();
		for (int i = 0; i < nMediatypes.length; i++)
			goMediatypes.addChild(nMediatypes[i]);
		goRequest.addChild(goMediatypes);
		
		goRequest.addChild(nTrack);
		goRequest.addChild(tsFrom);
		goRequest.addChild(tsTill);
		goRequest.addChild(nMaxVolume);
		goRequest.addChild(transactionId);
		goRequest.addChild(milliFps);
		goRequest.addChild(playbackSpeed);
		
		return goRequest;
	}

	/**
	 * Reads values by position, casting each child to GObject, so indexes 0 to 5 must exist or the
	 * list lookup throws. Entries 6 and 7 are read only when the list is long enough; for example,
	 * a six-entry list yields milliFps -1 and playbackSpeed Long.MAX_VALUE.
	 */
	public static ReqReadMultipleFrames parseGObject(GObject goRequest) {
		List lParameters = goRequest.getChildren();
		
		List lMediatypes = ((GObject)lParameters.get(0)).getChildren();
		Integer nTrack = ((GObject)lParameters.get(1)).getAsInt();
		Long tsFrom = ((GObject)lParameters.get(2)).getAsLong();
		Long tsTill = ((GObject)lParameters.get(3)).getAsLong();
		Long nMaxVolume = ((GObject)lParameters.get(4)).getAsLong();
		Integer nTransactionID = ((GObject)lParameters.get(5)).tryGetAsInt();
		Long milliFps = -1L;
		if (7 <= lParameters.size())
			milliFps = ((GObject)lParameters.get(6)).tryGetAsLong();
		Long playbackSpeed = Long.MAX_VALUE;
		if (8 <= lParameters.size())
			playbackSpeed = ((GObject)lParameters.get(7)).tryGetAsLong();

		// Media type children are unpacked after the scalar values, and each one must be readable
		// as an int.
		Integer[] nMediatypes = new Integer[lMediatypes.size()];
		for (int i = 0; i < nMediatypes.length; i++)
			nMediatypes[i] = ((GObject)lMediatypes.get(i)).getAsInt();
		
		return new ReqReadMultipleFrames(nMediatypes, nTrack, tsFrom, tsTill, nMaxVolume, nTransactionID, milliFps, playbackSpeed);
	}

	public Integer[] getMediatypes() {
		return nMediatypes;
	}
	
	public Integer getTrack() {
		return nTrack;
	}
	
	public Long getFrom() {
		return tsFrom;
	}
	
	public Long getTill() {
		return tsTill;
	}
	
	public Long getMaxVolume() {
		return nMaxVolume;
	}
	
	public Integer getTransactionId() {
		return transactionId;
	}

	public Long getMilliFps() {
		return milliFps;
	}
	
	/**
	 * This is the only value that can change after construction, and createGObject reads the field
	 * when called, so set it before serializing.
	 */
	public void setMilliFps(long fps) {
		milliFps = fps;
	}
	
	public Long getPlaybackSpeed() {
		return playbackSpeed;
	}
	
	public String toString() {
		String sMediatypes = "";
		if (null != nMediatypes  &&  0 != nMediatypes.length) {
			sMediatypes = Basic.longToFormattedString(nMediatypes[0]);
			for (int i = 1; i < nMediatypes.length; i++)
				sMediatypes += ", " + Basic.longToFormattedString(nMediatypes[i]);
		}

		String sTrack = "undefined";
		if (null != nTrack)
			sTrack = Basic.longToFormattedString(nTrack);

		String sFrom = "undefined";
		if (null != tsFrom)
			sFrom = Basic.longToFormattedString(tsFrom) + "]/[" + new Date(tsFrom) ;

		String sTill = "undefined";
		if (null != tsTill)
			sTill = Basic.longToFormattedString(tsTill) + "]/[" + new Date(tsTill) ;

		String sTransactionId = "undefined";
		if (null != transactionId)
			sTransactionId = Basic.longToFormattedString(transactionId);

		String sMilliFps = "undefined";
		if (null != milliFps)
			sMilliFps = Basic.longToFormattedString(milliFps);
		
		String sPlaybackSpeed = "undefined";
		if (null != playbackSpeed)
			sPlaybackSpeed = Basic.longToFormattedString(playbackSpeed);

		return
			"["
			+ MethodName
			+ ", Mediatypes=["
			+ sMediatypes
			+ "]"

			+ ", Track=["
			+ sTrack
			+ "]"

			+ ", From=["
			+ sFrom
			+ "]"

			+ ", Till=["
			+ sTill
			+ "]"

			+ ", MaxVolume=["
			+ Basic.longToFormattedString(nMaxVolume)
			+ "]"

			+ ", TransactionId=["
			+ sTransactionId
			+ "]"

			+ ", MilliFps=["
			+ sMilliFps
			+ "]"

			+ ", PlaybackSpeed=["
			+ sPlaybackSpeed
			+ "]"

			+ "]";
	}
}
