package de.talrator.v5.re.cm.shared.timerange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TimeRangeList extends ArrayList<TimeRangeInfo> {
    private static final long serialVersionUID = -7552482326892649877L;
    /**
     * These flags are only ever set to true by the add paths or by setContainsFailoverData.
     * Removing entries never clears them.
     */
    private boolean containsFailoverData = false;
    private boolean containsDefaultData = false;
    private Long startTimestamp = 0L;

    public TimeRangeList() {
    }

    /**
     * The ArrayList copy constructor does not go through add, so the flags are set here.
     */
    public TimeRangeList(ArrayList<TimeRangeInfo> list) {
        super(list);
        for (TimeRangeInfo t : list) {
            if (t.isFailover()) {
                containsFailoverData = true;
            } else {
                containsDefaultData = true;
            }
        }
    }

    /**
     * startTimestamp is not carried over, so the copy starts at 0. Each entry is rebuilt as a new
     * TimeRangeInfo, and the overridden add sets both flags.
     */
    public TimeRangeList(TimeRangeList timeRangeInfoList) {
        for (TimeRangeInfo timeRangeInfo : timeRangeInfoList) {
            if (timeRangeInfo.isFailover()) {
                this.containsFailoverData = true;
            }
            TimeRangeInfo ri = new TimeRangeInfo(timeRangeInfo.getTimestamp(), timeRangeInfo.getLength(), timeRangeInfo.getTrack(), timeRangeInfo.isFailover());
            this.add(ri);
        }
    }

    @Override
    public boolean add(TimeRangeInfo t) {
        if (t.isFailover()) {
            containsFailoverData = true;
        } else {
            containsDefaultData = true;
        }
        return super.add(t);
    }

    @Override
    public void add(int index, TimeRangeInfo t) {
        if (t.isFailover()) {
            containsFailoverData = true;
        } else {
            containsDefaultData = true;
        }
        super.add(index, t);
    }

    /**
     * ArrayList.addAll does not call add, so the flags are set before delegating.
     */
    @Override
    public boolean addAll(Collection<? extends TimeRangeInfo> list) {
        for (TimeRangeInfo t : list) {
            if (t.isFailover()) {
                containsFailoverData = true;
            } else {
                containsDefaultData = true;
            }
        }
        return super.addAll(list);
    }

    @Override
    public boolean addAll(int index, Collection<? extends TimeRangeInfo> list) {
        for (TimeRangeInfo t : list) {
            if (t.isFailover()) {
                containsFailoverData = true;
            } else {
                containsDefaultData = true;
            }
        }
        return super.addAll(index, list);
    }

    /**
     * The timestamp is compared against the stored relative values unchanged. The first match in
     * list order wins, and the result is null when nothing contains it.
     */
    public TimeRangeInfo getTimeRangeInfoAtTimestamp(long timestamp) {
        for (TimeRangeInfo timeRangeInfo : this) {
            if (timeRangeInfo.containsTimestamp(timestamp)) {
            	return timeRangeInfo;
            }
        }
        return null;
    }

    public TimeRangeInfo getNextTimeRangeInfo(long timestamp) {

    	// Callers pass an absolute timestamp, which is converted to the relative base of the
    	// entries.
    	timestamp -= startTimestamp;

        TimeRangeInfo timeRangeInfo = null;
        // CHECK IF timestamp IS IN THIS CONTINUOUS PACKAGE, RETURN NULL MEANS NOT FOUND
        // FURTHERMORE: THE TimeRangeInfo OF THE NEXT CONTINUOUS PACKAGE IS RETURNED
        if ((timeRangeInfo = getTimeRangeInfoAtTimestamp(timestamp)) != null) {
            return timeRangeInfo;
        }
        // no entry at all, so there is no next timeRangeInfo
        if(isEmpty()) {
            return null;
        }
        // exactly one entry which is bigger than the timestamp
        if ((size() == 1) && (timestamp < get(0).getTimestamp())) {
            return get(0);
        }
        // timestamp is bigger than the last entry, so there is no next timeRangeInfo
        if (timestamp > (get(size() - 1).getTimestamp()+get(size() - 1).getLength())) {
            return null;
        }
        // Returns the first entry in list order that starts after the timestamp.
        for (int i = 0 ; i < size() ; i++) {
            TimeRangeInfo tri = get(i);
            long startOfTimeRangeInfo = tri.getTimestamp();
            if (startOfTimeRangeInfo > timestamp) {
                return tri;
            }
        }
        return null;
    }

    public TimeRangeInfo getPreviousTimeRangeInfo(long timestamp) {

    	timestamp -= startTimestamp;

        // CHECK IF timestamp IS IN A TimeRangeInfo, RETURN NULL MEANS NOT FOUND
        // FURTHERMORE: THE REQUESTED TimeRangeInfo OF THE PREVIOUS CONTINUOUS PACKAGE IS RETURNED
        if (isEmpty()) {
            return null;
        }
        // exactly one entry which is bigger than the timestamp
        if ((size() == 1) && (timestamp < get(0).getTimestamp())) {
            return null;
        }
        // search
        // first look for entry with containsTimestamp returns true, the current timeRangeInfo is the previous
        // second look before the given timestamp to find an entry, this returned entry is the previous
        TimeRangeInfo resultTimeRangeInfo = getTimeRangeInfoAtTimestamp(timestamp);
        if (resultTimeRangeInfo == null) {
            resultTimeRangeInfo = getTimeRangeInfoBeforeTimestamp(timestamp);
        }
        return resultTimeRangeInfo;
    }

    /**
     * Among the entries ending strictly before the timestamp, the one with the smallest distance
     * wins. On a tie, the entry with the higher index is kept, because it is scanned first.
     */
    private TimeRangeInfo getTimeRangeInfoBeforeTimestamp(long timestamp) {
        TimeRangeInfo resultTimeRangeInfo = null;
        long msToTargetTimestamp = Long.MAX_VALUE;
        for (int i = size() - 1 ; i >= 0 ; i--) {
            TimeRangeInfo timeRangeInfo = get(i);
            // look from bottom to up in the timeline
            // but is this object before the timestamp
            long endOfTimeRangeInfo = timeRangeInfo.getTimestamp() + timeRangeInfo.getLength();
            if (endOfTimeRangeInfo < timestamp) {
                // do we have a better match!
                if ((timestamp - endOfTimeRangeInfo) < msToTargetTimestamp) {
                    // yes, we have a better!
                    msToTargetTimestamp = timestamp - endOfTimeRangeInfo;
                    resultTimeRangeInfo = timeRangeInfo;
                }
            }
        }
        return (resultTimeRangeInfo);
    }

    protected boolean isInMiddleOfPackage(long timestamp) {
        TimeRangeInfo t = getTimeRangeInfoAtTimestamp(timestamp);
        if (t != null) {
            // The boundaries are excluded, so a timestamp exactly at the start or end of an entry
            // does not count.
            if ((t.getTimestamp() < timestamp) && (t.getTimestamp() + t.getLength())> timestamp) {
                return true;
            }
        }
        return false;
    }

    /**
     * This function inserts an Object TimeRangeInfo denoted by the timeRangeInfo into a copy of this list.
     * The TimeRangeInfo will be inserted before the first entry whose timestamp is smaller than the end of the new one.
     * There is no physical overlay, but the function allows the insertion of an timeRangeInfo completely before a timeRangeInfo in the list.
     * @param timeRangeInfo: The new timeRangeInfo to be insert
     * @return the recalculated list with the new object included
     */
    protected TimeRangeList insertTimeRangeInfo(TimeRangeInfo timeRangeInfo){

        TimeRangeList timeRangeInfoList = new TimeRangeList(this);

        // dont include a null object:
        if(timeRangeInfo == null){
            return timeRangeInfoList;
        }
        long endTimeStamp = timeRangeInfo.getTimestamp() + timeRangeInfo.getLength();

        if (timeRangeInfoList.isEmpty()) {
            timeRangeInfoList.add(timeRangeInfo);
            if(timeRangeInfo.isFailover()){
                timeRangeInfoList.setContainsFailoverData(true);
            }
            return timeRangeInfoList;
        }
        for (int i = 0 ; i < timeRangeInfoList.size() ; i++) {
            TimeRangeInfo timeRangeInfoFromList = timeRangeInfoList.get(i);
            // Example: entries at 100 and 500, new range 200 with length 100 (end 300). Index 0
            // starts before 300, so the new range goes in at index 0.
            if (timeRangeInfoFromList.getTimestamp() < endTimeStamp) {
                timeRangeInfoList.add(i, timeRangeInfo);
                if(timeRangeInfo.isFailover()){
                    timeRangeInfoList.setContainsFailoverData(true);
                }
                return timeRangeInfoList;
            }
        }
        return timeRangeInfoList;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public Long calculateRelativeTimestamp(Long absoluteTimestamp) {
    		// A null argument fails with a NullPointerException when it is unboxed.
    		return absoluteTimestamp - getStartTimestamp();
    }

    public boolean containsFailoverData() {
        return containsFailoverData;
    }

    public void setContainsFailoverData(boolean containsFailoverData) {
        this.containsFailoverData = containsFailoverData;
    }

    public boolean containsDefaultData() {
        return containsDefaultData;
    }

    /*
     * yields in a new linked list containing start and end of every TimeRangeInfo element from our object
     */
    public LinkedList<Long[]> getLinkedListWithoutFailover() {
        LinkedList<Long[]> listForClient = new LinkedList<>();
        for (TimeRangeInfo tri : this) {
            listForClient.add(new Long[]{tri.getTimestamp(), tri.getTimestamp() + tri.getLength()});
        }
        return listForClient;
    }

    public TimeRangeList getTimeRangeInfoForTimerange(Long from, Long till, Integer track) {
        TimeRangeList timeRangeInfoList = new TimeRangeList();
        for (TimeRangeInfo ri : this) {
            TimeRangeInfo timeRangeInfo = new TimeRangeInfo(ri);
            // From and till are absolute while entries are relative, so startTimestamp is added.
            // An entry ending exactly at from, or starting exactly at till, is kept.
            if ((timeRangeInfo.getTimestamp() + timeRangeInfo.getLength() + this.startTimestamp < from) || (timeRangeInfo.getTimestamp() + this.startTimestamp > till)) {
                continue;
            }
            //-1 heißt: Sowohl Offset-Play-Zeitraum, als auch alle alarm Zeiträume bekommen
            if(track.byteValue() == -1 || track.byteValue() == timeRangeInfo.getTrack()){
                // Example: startTimestamp 1000, entry at 0 with length 500, from 1200, till 1400.
                // The start moves to 200 and the length to 300, then the next step cuts the length
                // to 200, giving 1200..1400 in absolute time.
                if (timeRangeInfo.getTimestamp() + this.startTimestamp < from) {
                    //From wird genauso angelegt, wie es gewünscht wurde
                    long oldTimestamp = timeRangeInfo.getTimestamp();
                    timeRangeInfo.setTimestamp(from - this.startTimestamp);
                    timeRangeInfo.setLength((int) (timeRangeInfo.getLength() - (timeRangeInfo.getTimestamp() - oldTimestamp)));
                }
                if (till < timeRangeInfo.getTimestamp() + timeRangeInfo.getLength() + this.startTimestamp) {
                    timeRangeInfo.setLength((int) ((till) - (timeRangeInfo.getTimestamp()) - this.startTimestamp));
                }
                timeRangeInfoList.add(timeRangeInfo);
            }
        }
        return timeRangeInfoList;
    }

    private TimeRangeList splitTimeRangeInfoAt(TimeRangeInfo givenTimeRangeInfo) {

        long startTimeStamp = givenTimeRangeInfo.getTimestamp();
        long endTimeStamp = givenTimeRangeInfo.getTimestamp() + givenTimeRangeInfo.getLength();

        TimeRangeList timeRangeInfoList = new TimeRangeList(this);
        TimeRangeInfo startFoundTimeRangeInfo = timeRangeInfoList.getTimeRangeInfoAtTimestamp(startTimeStamp);
        TimeRangeInfo endFoundTimeRangeInfo = timeRangeInfoList.getTimeRangeInfoAtTimestamp(endTimeStamp);

        // If the given range lies strictly inside a single entry, that entry is replaced by three
        // pieces: before, the range itself, and after. Otherwise the entries around the start and
        // around the end are each split in two.
        if ((startFoundTimeRangeInfo != null) && (endFoundTimeRangeInfo != null) && (startFoundTimeRangeInfo.equals(endFoundTimeRangeInfo))
        												&& ((timeRangeInfoList.isInMiddleOfPackage(startTimeStamp)) && (timeRangeInfoList.isInMiddleOfPackage(endTimeStamp)))) {

            // Example: entry 0 with length 1000, given 200..500. The pieces are 200 with length
            // 300, 0 with length 200, and 500 with length 500.
            TimeRangeInfo timeRangeInfo1 = new TimeRangeInfo(startTimeStamp, (int) (endTimeStamp - startTimeStamp), startFoundTimeRangeInfo.getTrack(), startFoundTimeRangeInfo.isFailover());
            timeRangeInfoList = timeRangeInfoList.insertTimeRangeInfo(timeRangeInfo1);
            TimeRangeInfo timeRangeInfo2 = new TimeRangeInfo(startFoundTimeRangeInfo.getTimestamp(), (int) (startTimeStamp - startFoundTimeRangeInfo.getTimestamp()), startFoundTimeRangeInfo.getTrack(), startFoundTimeRangeInfo.isFailover());
            timeRangeInfoList = timeRangeInfoList.insertTimeRangeInfo(timeRangeInfo2);
            TimeRangeInfo timeRangeInfo3 = new TimeRangeInfo(endTimeStamp, (int)((startFoundTimeRangeInfo.getTimestamp() + startFoundTimeRangeInfo.getLength()) - endTimeStamp), startFoundTimeRangeInfo.getTrack(), startFoundTimeRangeInfo.isFailover());
            timeRangeInfoList = timeRangeInfoList.insertTimeRangeInfo(timeRangeInfo3);
            timeRangeInfoList.remove(startFoundTimeRangeInfo);

        } else {
            if (timeRangeInfoList.isInMiddleOfPackage(startTimeStamp)) {
                TimeRangeInfo foundTimeRangeInfo = timeRangeInfoList.getTimeRangeInfoAtTimestamp(startTimeStamp);
                TimeRangeInfo[] timeRangeInfos = splitTimeRangeInfoByTimeStamp(foundTimeRangeInfo, startTimeStamp);
                // These pieces are appended at the end of the list, so they do not keep timestamp
                // order.
                timeRangeInfoList.add(timeRangeInfos[0]);
                timeRangeInfoList.add(timeRangeInfos[1]);
                timeRangeInfoList.remove(foundTimeRangeInfo);
            }
            if (timeRangeInfoList.isInMiddleOfPackage(endTimeStamp)) {
                TimeRangeInfo foundTimeRangeInfo = timeRangeInfoList.getTimeRangeInfoAtTimestamp(endTimeStamp);
                TimeRangeInfo[] timeRangeInfos = splitTimeRangeInfoByTimeStamp(foundTimeRangeInfo, endTimeStamp);
                timeRangeInfoList.add(timeRangeInfos[0]);
                timeRangeInfoList.add(timeRangeInfos[1]);
                timeRangeInfoList.remove(foundTimeRangeInfo);
            }
        }
        return timeRangeInfoList;
    }

    private TimeRangeInfo[] splitTimeRangeInfoByTimeStamp(TimeRangeInfo timeRangeInfo, long timeStampToSplit) {
        // The left piece is [start, split) and the right piece is [split, end). Example: 0 with
        // length 1000 split at 400 gives 0 with length 400 and 400 with length 600.
        TimeRangeInfo leftTimeRangeInfo = new TimeRangeInfo(timeRangeInfo.getTimestamp(), (int) (timeStampToSplit - timeRangeInfo.getTimestamp()), timeRangeInfo.getTrack(), timeRangeInfo.isFailover());
        TimeRangeInfo rightTimeRangeInfo = new TimeRangeInfo(timeStampToSplit, (int) ((timeRangeInfo.getTimestamp() + timeRangeInfo.getLength()) - timeStampToSplit), timeRangeInfo.getTrack(), timeRangeInfo.isFailover());
        return new TimeRangeInfo[] {leftTimeRangeInfo, rightTimeRangeInfo};
    }

    public TimeRangeList dissect(TimeRangeList timeRangeInfoList) {
        TimeRangeList timeRangeInfoListLocal = new TimeRangeList(this);
        // Each range is applied to the result of the previous step. This list itself is not
        // modified.
        for (TimeRangeInfo timeRangeInfo : timeRangeInfoList) {
            timeRangeInfoListLocal = timeRangeInfoListLocal.splitTimeRangeInfoAt(timeRangeInfo);
        }
        return timeRangeInfoListLocal;
    }

    /**
     *
     * @param timeRangeInfoList is a TimeRangeList with elements with tracks, which should be removed
     * @return a copy of this list without the entries matching those of the given list
     *
     */
    public TimeRangeList purge(TimeRangeList timeRangeInfoList) {

        TimeRangeList timeRangeInfoListLocal = new TimeRangeList(this);

        for (TimeRangeInfo externalTimeRangeInfo : timeRangeInfoList) {

            long timestampExternalTimeRangeInfo = externalTimeRangeInfo.getTimestamp();
            TimeRangeInfo internalTimeRangeInfo = timeRangeInfoListLocal.getTimeRangeInfoAtTimestamp(timestampExternalTimeRangeInfo);

            if (internalTimeRangeInfo != null) {
                // Only the first entry containing the given start is checked, and it must match
                // exactly in both start and length. Partly overlapping entries are never removed.
                if (internalTimeRangeInfo.getTimestamp() == externalTimeRangeInfo.getTimestamp() && internalTimeRangeInfo.getLength() == externalTimeRangeInfo.getLength()) {
                    // track 1 is the offset-play track, every other track is an alarm track
                    boolean externalTrackIsAlarm = externalTimeRangeInfo.getTrack() != 1;
                    boolean internalTrackIsAlarm = internalTimeRangeInfo.getTrack() != 1;
                    // An entry is removed in three cases: the given entry is a non-failover alarm
                    // track, this entry is a failover offset-play track, or the given entry is an
                    // alarm track while this one is offset-play. Otherwise the matching entry
                    // stays.
                    if ((externalTrackIsAlarm && !externalTimeRangeInfo.isFailover()) || (!internalTrackIsAlarm && internalTimeRangeInfo.isFailover()) || externalTrackIsAlarm && !internalTrackIsAlarm) {

                        timeRangeInfoListLocal.remove(internalTimeRangeInfo);
                    }
                }
            }
        }
        return timeRangeInfoListLocal;
    }

    /**
     *
     * @param cumulationDistance: Defines the maximal spacing of TimeRangeInfos, to be okay for cumulation (5000 ms if not positive)
     * @return a new list of TimeRangeInfos, which are cumulated
     *
     * This function works only for tracks, which are equals. Simple TimeRangeInfos with different tracks are not touched.
     * It is important to say, that the input list should be ordered.
     *
     */
    public TimeRangeList cleanAndMerge(long cumulationDistance) {

    	// Zero or a negative distance falls back to 5000 ms.
    	cumulationDistance = cumulationDistance <= 0L ? 5000L : cumulationDistance;

        TimeRangeList timeRangeInfoList = new TimeRangeList(this);

        // Idea is to do a cleaning. There were a lot of small fragments in the list, which
        // can be combined to a longer one.

        int pointer = 0;
        boolean remove = false;
        while (pointer < timeRangeInfoList.size()-1) {

            TimeRangeInfo currentTimeRangeInfo = timeRangeInfoList.get(pointer);
            TimeRangeInfo nextTimeRangeInfo = timeRangeInfoList.get(pointer+1);

            // The two entries are of same track.
            if (((currentTimeRangeInfo.getTrack()) == (nextTimeRangeInfo.getTrack()))) {

                // The next entries time gap is inbetween cumulation Distance
                // timestamp + length + cumulationDistance is greater than the
                // target timestamp (next timeRangeInfo)
                if ((currentTimeRangeInfo.getTimestamp() + currentTimeRangeInfo.getLength() + cumulationDistance) >= nextTimeRangeInfo.getTimestamp()) {

                    // okay, very good - this is to be cumulated.

                	long newLength = Math.max(nextTimeRangeInfo.getTimestamp() + nextTimeRangeInfo.getLength(),
                			currentTimeRangeInfo.getTimestamp() + currentTimeRangeInfo.getLength()) - currentTimeRangeInfo.getTimestamp();

                	// Example: current at 0 with length 1000, next at 3000 with length 500,
                	// distance 5000. Since 6000 >= 3000, the new length is 3500. If isValidLength
                	// rejects the value, both entries are kept. A next entry that ends inside the current one
                	// leaves its length as it is.
                	if (TimeRangeInfo.isValidLength(newLength)) {

                		// This changes an entry of the copy. The copy constructor built new
                		// TimeRangeInfo objects, so the entries of this list are not altered.
                		currentTimeRangeInfo.setLength((int) newLength);
                        timeRangeInfoList.remove(pointer + 1);

                        remove = true;
                	}
                }
            }

            // After a merge the pointer stays where it is, so the grown entry is compared again
            // with its new neighbour and a chain of close fragments collapses into one entry.
            if (!remove) {
                pointer++;
            } else {
                remove = false;
            }
        }

        return timeRangeInfoList;
    }

    /**
     * this little function moves the whole time-range list to match the new offset given
     * @param aNewOffset the new start timestamp the ranges become relative to
     */
    public void rebase(long aNewOffset){

        // Timestamps shift by old minus new offset, so absolute positions stay the same. Example:
        // start 1000, new offset 400, so diff is 600. An entry at 50 moves to 650, and the
        // absolute position stays 1050.
        long diff = this.getStartTimestamp() - aNewOffset;
        if(diff != 0) {
            /* recenter the existing ranges */
            Iterator<TimeRangeInfo> itr = this.iterator();
            while(itr.hasNext()){
                TimeRangeInfo ref = itr.next();
                ref.setTimestamp(ref.getTimestamp() + diff);
            }
            /* set the new global offset */
            startTimestamp = aNewOffset;
        }
    }

    public void removeDuplicates(){

        if(this.size() > 1) {

            // Only neighbours are compared, so duplicates must be adjacent to be found. Scanning
            // backwards keeps the lower indices valid after a removal. The failover flag is not
            // part of the comparison.
            for (int i= this.size() -1; i>0;i--) {
                TimeRangeInfo first = get(i);
                TimeRangeInfo second = get(i-1);

                if(first.getTimestamp() == second.getTimestamp()
                && first.getLength() == second.getLength()
                && first.getTrack() == second.getTrack()){
                    this.remove(first);
                }
            }
        }
    }

    public final List<TimeRange> getGaps() {

    	// wir unterstellen, dass kleine Lücken zwischen 3 Sekunden kein Problem darstellen, bzw. nicht vorhanden sind
    	long cumulationDistance = TimeUnit.SECONDS.toMillis(3L);
    	List<TimeRange> timeRanges = new ArrayList<>();

    	// This sorts the list itself in place, using TimeRangeInfo's own ordering.
    	Collections.sort(this);

    	for (int i = 0; i < size() - 1; ++i) {

    		TimeRangeInfo timeRangeInfo = get(i);
    		TimeRangeInfo nextTimeRangeInfo = get(i + 1);

    		// Example: startTimestamp 10000, entry 0 with length 1000, next entry at 5000. The end
    		// is 11000 and the next start is 15000. The gap of 4000 exceeds 3000, so 11000..15000
    		// is reported. Overlaps give a negative difference and are skipped.
    		long endTimestamp = startTimestamp + timeRangeInfo.getTimestamp() + timeRangeInfo.getLength();
    		long nextStartTimestamp = startTimestamp + nextTimeRangeInfo.getTimestamp();

    		// wie in cleanAndMerge, wir unterstellen hier auch, dass die Pakete absolut verbunden sind
    		if ((nextStartTimestamp - endTimestamp) > cumulationDistance) {
    			timeRanges.add(new TimeRange(endTimestamp, nextStartTimestamp));
    		}
    	}

    	return timeRanges;
    }

    /**
     * The gaps of the productive recording: as getGaps, but over the entries that are no failover
     * data, and relative to the start of this list.
     */
    public final List<TimeRange> getGapsInProductive() {
    	long cumulationDistance = TimeUnit.SECONDS.toMillis(3L);
    	List<TimeRange> timeRanges = new ArrayList<>();
    	List<TimeRangeInfo> productive = new ArrayList<>();
    	for (TimeRangeInfo timeRangeInfo : this) {
    		if (!timeRangeInfo.isFailover()) {
    			productive.add(timeRangeInfo);
    		}
    	}
    	Collections.sort(productive);
    	for (int i = 0; i < productive.size() - 1; ++i) {
    		long endTimestamp = productive.get(i).getTimestamp() + productive.get(i).getLength();
    		long nextStartTimestamp = productive.get(i + 1).getTimestamp();
    		if ((nextStartTimestamp - endTimestamp) > cumulationDistance) {
    			timeRanges.add(new TimeRange(endTimestamp, nextStartTimestamp));
    		}
    	}
    	return timeRanges;
    }
}
