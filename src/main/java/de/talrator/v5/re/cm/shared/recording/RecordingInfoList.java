/*
 * Holds an ordered list of recording time ranges and keeps running counts of failover and default
 * entries, which the add, addAll, remove(int) and clear overrides keep in step with the list.
 * mergeRecordingInfo overlays a failover list onto this default list in three steps that run in
 * order: dissect splits ranges on both lists at each other's boundaries, copy inserts failover
 * ranges into gaps of this list, and clean gives a default range the alarm track of a failover
 * range with the same start. cleanAndMerge instead joins neighbouring same-track ranges that lie
 * close together. convertToTimeRangeInfoContainer hands the ranges on as time ranges, and
 * adjustAbsoluteStartTimeStamp rebases two lists onto the earlier of their absolute start
 * timestamps. Ranges are ordered by start timestamp only, and each merge step sorts this list when
 * it finishes.
 */
package de.talrator.v5.re.cm.shared.recording;

import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ranges compare by start timestamp alone, so every Collections.sort call here orders by start,
 * and ranges with equal starts keep their relative order because that sort is stable.
 */
public final class RecordingInfoList extends ArrayList<RecordingInfo>
{
    public static final long serialVersionUID = -1;

    /**
     * Base timestamp that the entries are relative to; it starts at 0 and createRecordingInfo sets
     * it to the start of a non-empty range.
     */
    private Long               absoluteStartTimestamp;
    /**
     * Number of entries whose isFailover flag is true; the remaining entries are counted in
     * countDefaultData, so both together equal the list size as long as entries enter and leave
     * only through the overridden methods.
     */
    private int                countFailoverData;
    private int                countDefaultData;

    /**
     * Marked transient so the logger is left out when the list is serialized.
     */
    private final transient Logger logger;

    public RecordingInfoList()
    {
        this.absoluteStartTimestamp = 0L;
        this.countDefaultData = 0;
        this.countFailoverData = 0;
        this.logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * The elements are copied by the superclass constructor, which bypasses the add override, so
     * the counts are tallied separately by the loop below.
     */
    public RecordingInfoList(final LinkedList<RecordingInfo> recordingInfoList)
    {
        super(recordingInfoList);

        this.absoluteStartTimestamp = 0L;
        this.countDefaultData = 0;
        this.countFailoverData = 0;

        for (RecordingInfo recordingInfo : recordingInfoList)
            if (recordingInfo.isFailover())
                this.countFailoverData++;
            else
                this.countDefaultData++;

        this.logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * Elements are added one by one through the add override, which updates the counts; the
     * source's absolute start timestamp is not copied and stays 0.
     */
    public RecordingInfoList(final RecordingInfoList recordingInfoList)
    {
        this.absoluteStartTimestamp = 0L;
        this.countDefaultData = 0;
        this.countFailoverData = 0;

        for (RecordingInfo recordingInfo : recordingInfoList)
            // Calls the add() method of this RecordingInfoList class
            this.add(recordingInfo);

        this.logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * Each add override counts the entry by its flag before inserting it, so containsFailoverData
     * and containsDefaultData can answer without scanning the list.
     */
    @Override
    public boolean add(RecordingInfo t)
    {
        if (t.isFailover())
            this.countFailoverData++;
        else
            this.countDefaultData++;

        return super.add(t);
    }

    @Override
    public void add(int index, RecordingInfo t)
    {
        if (t.isFailover())
            this.countFailoverData++;
        else
            this.countDefaultData++;

        super.add(index, t);
    }

    /**
     * Counts every element of c before the bulk insert; dissect and copy insert the pieces
     * returned by createRecordingInfo through this method and its indexed form.
     */
    @Override
    public boolean addAll(Collection<? extends RecordingInfo> c)
    {
        for (RecordingInfo t : c)
            if (t.isFailover())
                this.countFailoverData++;
            else
                this.countDefaultData++;

        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends RecordingInfo> c)
    {
        for (RecordingInfo t : c)
            if (t.isFailover())
                this.countFailoverData++;
            else
                this.countDefaultData++;

        return super.addAll(index, c);
    }

    /**
     * The element is read before it is removed so its flag can be uncounted; an index out of range
     * throws from get before either count changes.
     */
    @Override
    public RecordingInfo remove(int index)
    {
        if (this.get(index).isFailover())
            this.countFailoverData--;
        else
            this.countDefaultData--;

        return super.remove(index);
    }

    public void setAbsoluteStartTimestamp(final Long absoluteStartTimestamp)
    {
        this.absoluteStartTimestamp = absoluteStartTimestamp;
    }

    public Long getAbsoluteStartTimestamp()
    {
        return this.absoluteStartTimestamp;
    }

    /**
     * True as soon as one failover entry is counted; mergeRecordingInfo uses this and
     * containsDefaultData to classify both input lists.
     */
    public boolean containsFailoverData()
    {
        return this.countFailoverData > 0;
    }

    public boolean containsDefaultData()
    {
        return this.countDefaultData > 0;
    }

    public int getNumberOfDefaultElements()
    {
        return this.countDefaultData;
    }

    public int getNumberOfFailoverElements()
    {
        return this.countFailoverData;
    }

    /**
     * Merges failover ranges into this list, which afterwards holds both kinds of range sorted by
     * start; failoverList is modified as well, since dissect splits its ranges.
     */
    public void mergeRecordingInfo(RecordingInfoList failoverList) throws TalraTorException
    {
        // The classification below only logs when the lists hold an unexpected mix; in every case
        // the three steps still run.
        RecordingInfoList defaultList = this;

        // Check input (invert lists if necessary; divide failover und default data)
        if (defaultList.containsFailoverData() && defaultList.containsDefaultData())
            this.logger.warn("The list conatains both default and failover data");
        else if (defaultList.containsFailoverData() && !defaultList.containsDefaultData() && !failoverList.containsFailoverData() && failoverList.containsDefaultData())
        {
            logger.warn("Invert lists");
            failoverList = this;
        }
        else if (!defaultList.containsFailoverData() && defaultList.containsDefaultData() && failoverList.containsFailoverData() && !failoverList.containsDefaultData())
        {
            // Do nothing
        }
        else
            this.logger.error("The list contains no default and no failover data");

        // Dissect
        this.dissect(failoverList);

        // Copy
        this.copy(failoverList);

        // Clean
        this.clean(failoverList);
    }

    /**
     * Cleanup and merge a RecordingInfoList
     * 
     * @param cumulationDistance Cumulation distance in milliseconds
     * @throws TalraTorException
     */
    public void cleanAndMerge(long cumulationDistance) throws TalraTorException
    {
        // We'll cumulate items that are not more than 5000ms apart
        if (cumulationDistance <= 0)
            cumulationDistance = 5000;

        // The merge loop only compares direct neighbours, so the list must be in start order
        // first.
        Collections.sort(this);

        int pointer = 0;

        // The pointer stays put after a merge, so the grown range is compared with its new
        // neighbour and can absorb several ranges in a row; an empty list gives a bound of -1 and
        // skips the loop.
        while (pointer < this.size() - 1)
        {
            final RecordingInfo currentRecordingInfo = this.get(pointer);
            final RecordingInfo nextRecordingInfo = this.get(pointer + 1);

            // Sorting means the next range never starts before the current one, so overlapping
            // ranges on the same track always meet this condition.
            if (currentRecordingInfo.getTrack() == nextRecordingInfo.getTrack() &&
                    (currentRecordingInfo.getStartTimestamp() + currentRecordingInfo.getLength() + cumulationDistance >= nextRecordingInfo.getStartTimestamp()))
            {
                // Example: current starts at 1,000 with length 2,000, next starts at 7,000 with
                // length 500. With distance 5,000, 3,000 + 5,000 reaches 7,000, giving newLength
                // 6,500. A next range that ends inside the current one leaves its length as it is.
                final long newLength = Math.max(nextRecordingInfo.getStartTimestamp() + nextRecordingInfo.getLength(),
                        currentRecordingInfo.getStartTimestamp() + currentRecordingInfo.getLength()) - currentRecordingInfo.getStartTimestamp();

                // If the current and the next recording combined would be too long for CM, read them individually for now.
                if (RecordingInfo.isValidLength(newLength))
                {
                    // setLength(int) also moves the end timestamp; the current range keeps its own
                    // failover flag and the flag of the absorbed range is dropped with it.
                    currentRecordingInfo.setLength((int)newLength);
                    // Removing through the remove(int) override lowers the matching count, and the
                    // following element slides into pointer + 1 for the next check.
                    this.remove(pointer + 1);
                }
                else
                    ++pointer;
            }
            else
                ++pointer;
        }
    }

    /**
     * Create TimeRangeInfoContainer with the same timestamps and the same failover flags.
     * 
     * @return TimeRangeInfoContainer with the same timestamps and the same failover flags.
     */
    public TimeRangeInfoContainer convertToTimeRangeInfoContainer()
    {
        // One time range per entry, in list order, carrying start, length, track and failover
        // flag.
        final TimeRangeList tempTimeRangeList = new TimeRangeList();

        for (RecordingInfo recordingInfo : this)
        {
            tempTimeRangeList.add(new TimeRangeInfo(recordingInfo.getStartTimestamp(), recordingInfo.getLength(), recordingInfo.getTrack(), recordingInfo.isFailover()));
        }

        // The absolute start is passed both to the list and to the container, so both refer to the
        // same base.
        tempTimeRangeList.setStartTimestamp(this.absoluteStartTimestamp);

        return new TimeRangeInfoContainer(tempTimeRangeList, this.absoluteStartTimestamp);
    }

    /**
     * Resets the counts and the absolute start together with the elements, so a cleared list looks
     * newly constructed.
     */
    @Override
    public void clear()
    {
        this.countDefaultData = 0;
        this.countFailoverData = 0;
        this.absoluteStartTimestamp = 0L;

        super.clear();
    }

    /**
     * Splits ranges so that every overlap between a default and a failover range becomes a pair of
     * pieces with identical start and end. Example (case 4.1): default 100-200 and failover
     * 150-300 become default 100-150 and 150-200, and failover 150-200 and 200-300. Pieces come
     * from createRecordingInfo, so an empty piece adds nothing and addAll returns false, which
     * leaves the index where it is.
     */
    protected void dissect(RecordingInfoList failoverList) throws TalraTorException
    {
        int defaultIndex, failoverIndex;

        RecordingInfoList defaultList = this;

        for (defaultIndex = 0; defaultIndex < defaultList.size(); defaultIndex++)
        {
            // failoverIndex restarts at 0 for each default range, so failover pieces skipped while
            // handling one default range are still compared with the later ones.
            failoverIndex = 0;
            while (failoverIndex < failoverList.size())
            {
                // Both entries are re-read on each pass, because the inserts below shift elements
                // and may move defaultIndex onto a newly inserted piece.
                final RecordingInfo defaultInfo = defaultList.get(defaultIndex);
                final RecordingInfo failoverInfo = failoverList.get(failoverIndex);

                // Case 1: failoverTS >= defaultTE.
                if (failoverInfo.getStartTimestamp() >= defaultInfo.getEndTimestamp())
                {
                    // Ranges that do not overlap the current default range are stepped over; every
                    // branch in this loop advances failoverIndex, which keeps the loop finite
                    // while the list grows.
                    failoverIndex++;
                    continue;
                }
                // Case 4: failoverTE <= defaultTS.
                if (failoverInfo.getEndTimestamp() <= defaultInfo.getStartTimestamp())
                {
                    failoverIndex++;
                    continue;
                }

                // Case 2: failoverTS < defaultTS.
                if (failoverInfo.getStartTimestamp() < defaultInfo.getStartTimestamp())
                {
                    // Case 2.1: failoverTS < defaultTS && failoverTE == defaultTE.
                    if (failoverInfo.getEndTimestamp() == defaultInfo.getEndTimestamp())
                    {
                        // Create new failover range: failoverTS = defaultTS, failoverTE = failoverTE
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(defaultInfo.getStartTimestamp(), failoverInfo.getEndTimestamp(),
                                                                                                    failoverInfo.getTrack(), true);
                        // The new piece goes right after the current failover range; the extra
                        // increment plus the one below steps past it, as it already matches the
                        // default range exactly.
                        if (failoverList.addAll(failoverIndex + 1, tempRecordingInfoList))
                            ++failoverIndex;

                        // Adjust failoverTE: failoverTE = defaultTS
                        failoverInfo.setEndTimestamp(defaultInfo.getStartTimestamp());
                        failoverIndex++;
                        continue;
                    }
                    // Case 2.2: failoverTS < defaultTS && failoverTE < defaultTE.
                    else if (failoverInfo.getEndTimestamp() < defaultInfo.getEndTimestamp())
                    {
                        // Create default range: defaultTS = failoverTE, defaultTE = defaultTE
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(failoverInfo.getEndTimestamp(), defaultInfo.getEndTimestamp(),
                                                                                                    defaultInfo.getTrack(), false);
                        // After a single-piece insert, defaultIndex now points to the new tail
                        // 'failoverTE..defaultTE', so the remaining failover ranges are compared
                        // with that tail instead of the shortened original.
                        if (defaultList.addAll(defaultIndex + 1, tempRecordingInfoList))
                            ++defaultIndex;

                        // Create new failover range: failoverTS = defaultTS, failoverTE = failoverTE
                        tempRecordingInfoList = RecordingInfo.createRecordingInfo(defaultInfo.getStartTimestamp(), failoverInfo.getEndTimestamp(), failoverInfo.getTrack(),
                                                                                  true);
                        if (failoverList.addAll(failoverIndex + 1, tempRecordingInfoList))
                            ++failoverIndex;

                        // Adjust defaultTE: defaultTE = failoverTE
                        defaultInfo.setEndTimestamp(failoverInfo.getEndTimestamp());
                        // Adjust failoverTE: failoverTE = defaultTS
                        failoverInfo.setEndTimestamp(defaultInfo.getStartTimestamp());
                        // The original failover range now ends at defaultTS, and its overlapping
                        // part lives in the piece inserted after it.
                        failoverIndex++;
                        continue;
                    }
                    // Case 2.3: failoverTS < defaultTS && failoverTE > defaultTE.
                    else if (failoverInfo.getEndTimestamp() > defaultInfo.getEndTimestamp())
                    {
                        // Create new failover range: failoverTS = defaultTS, failoverTE = defaultTE
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(defaultInfo.getStartTimestamp(), defaultInfo.getEndTimestamp(),
                                                                                                    failoverInfo.getTrack(), true);
                        // Example: failover 50-300 over default 100-200 leaves failover 50-100,
                        // 100-200 and 200-300, in that order, because the second insert goes after
                        // the first piece.
                        if (failoverList.addAll(failoverIndex + 1, tempRecordingInfoList))
                            ++failoverIndex;

                        // Create new failover range: failoverTS = defaultTE, failoverTE = failoverTE
                        tempRecordingInfoList = RecordingInfo.createRecordingInfo(defaultInfo.getEndTimestamp(), failoverInfo.getEndTimestamp(), failoverInfo.getTrack(), true);
                        // Inserted after the 100-200 piece because failoverIndex was moved onto it
                        // just before.
                        if (failoverList.addAll(failoverIndex + 1, tempRecordingInfoList))
                            ++failoverIndex;

                        // Adjust failoverTE: failoverTE = defaultTS
                        failoverInfo.setEndTimestamp(defaultInfo.getStartTimestamp());
                        failoverIndex++;
                        continue;
                    }
                }
                // Case 3: failoverTS == defaultTS.
                else if (failoverInfo.getStartTimestamp() == defaultInfo.getStartTimestamp())
                {
                    // Case 3.1: failoverTE > defaultTE.
                    if (failoverInfo.getEndTimestamp() > defaultInfo.getEndTimestamp())
                    {
                        // Create new failover range: failoverTS = defaultTE, failoverTE = failoverTE
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(defaultInfo.getEndTimestamp(), failoverInfo.getEndTimestamp(),
                                                                                                    failoverInfo.getTrack(), true);
                        // Example: default 100-200 and failover 100-300 give failover 100-200 and
                        // 200-300, so the first piece matches the default range exactly.
                        if (failoverList.addAll(failoverIndex + 1, tempRecordingInfoList))
                            ++failoverIndex;

                        // Adjust failoverTE: failoverTE = defaultTE
                        failoverInfo.setEndTimestamp(defaultInfo.getEndTimestamp());
                        failoverIndex++;
                        continue;
                    }
                    // Case 3.2: failoverTS == defaultTS && failoverTE == defaultTE.
                    else if (failoverInfo.getEndTimestamp() == defaultInfo.getEndTimestamp())
                    {
                        // No change. Mark failover range in defaultList (is done at the end)
                        failoverIndex++;
                        // Identical ranges need no split; clean later looks at this pair by their
                        // equal starts.
                        continue;
                    }
                    // Case 3.3: failoverTE < defaultTE.
                    else if (failoverInfo.getEndTimestamp() < defaultInfo.getEndTimestamp())
                    {
                        // Create default range: defaultTS = failoverTE, defaultTE defaultTE
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(failoverInfo.getEndTimestamp(), defaultInfo.getEndTimestamp(),
                                                                                                    defaultInfo.getTrack(), false);
                        // Example: default 100-300 and failover 100-200 give default 100-200 and
                        // 200-300, and the remaining failover ranges are then compared with the
                        // 200-300 tail.
                        if (defaultList.addAll(defaultIndex + 1, tempRecordingInfoList))
                            ++defaultIndex;

                        // Adjust current defaultTE: defaultTE = failoverTE
                        defaultInfo.setEndTimestamp(failoverInfo.getEndTimestamp());
                        failoverIndex++;
                        continue;
                    }
                }
                // Case 4: failoverTS > defaultTS.
                else if (failoverInfo.getStartTimestamp() > defaultInfo.getStartTimestamp())
                {
                    // Case 4.1: failoverTS > defaultTS && failoverTE > defaultTE.
                    if (failoverInfo.getEndTimestamp() > defaultInfo.getEndTimestamp())
                    {
                        // Create default range: defaultTS = failoverTS, defaultTE = defaultTE
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(failoverInfo.getStartTimestamp(), defaultInfo.getEndTimestamp(),
                                                                                                    defaultInfo.getTrack(), false);
                        // The failover end is shortened to the old default end before the default
                        // end is cut back to failoverTS, so the failover piece still reads the
                        // original defaultTE.
                        if (defaultList.addAll(defaultIndex + 1, tempRecordingInfoList))
                            ++defaultIndex;

                        // Create new failover range: failoverTS = defaultTE, failoverTE = failoverTE
                        tempRecordingInfoList = RecordingInfo.createRecordingInfo(defaultInfo.getEndTimestamp(), failoverInfo.getEndTimestamp(), failoverInfo.getTrack(), true);
                        if (failoverList.addAll(failoverIndex + 1, tempRecordingInfoList))
                            ++failoverIndex;

                        // Adjust failoverTE: failoverTE = defaultTE
                        failoverInfo.setEndTimestamp(defaultInfo.getEndTimestamp());
                        // Adjust current defaultTE: defaultTE = currentFailoverTS
                        defaultInfo.setEndTimestamp(failoverInfo.getStartTimestamp());
                        failoverIndex++;
                        continue;
                    }
                    // Case 4.2: failoverTS > defaultTS && failoverTE == defaultTE.
                    else if (failoverInfo.getEndTimestamp() == defaultInfo.getEndTimestamp())
                    {
                        // Create default range 1: defaultTS = failoverTS, defaultTE = defaultTE
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(failoverInfo.getStartTimestamp(), defaultInfo.getEndTimestamp(),
                                                                                                    defaultInfo.getTrack(), false);
                        // Example: default 100-300 and failover 200-300 give default 100-200 and
                        // 200-300, the second matching the failover range.
                        if (defaultList.addAll(defaultIndex + 1, tempRecordingInfoList))
                            ++defaultIndex;

                        // Adjust current defaultTE: defaultTE = currentFailoverTS
                        defaultInfo.setEndTimestamp(failoverInfo.getStartTimestamp());
                        failoverIndex++;
                        continue;
                    }
                    // Case 4.3: failoverTS > defaultTS && failoverTE < defaultTE.
                    else if (failoverInfo.getEndTimestamp() < defaultInfo.getEndTimestamp())
                    {
                        // Create default range 1: defaultTS = currentFailoverTS, defaultTE = currentFailoverTE
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(failoverInfo.getStartTimestamp(), failoverInfo.getEndTimestamp(),
                                                                                                    defaultInfo.getTrack(), false);
                        // Example: default 100-400 and failover 200-300 give default 100-200,
                        // 200-300 and 300-400, and defaultIndex ends on the 300-400 tail.
                        if (defaultList.addAll(defaultIndex + 1, tempRecordingInfoList))
                            ++defaultIndex;

                        // Create default range 2: defaultTS = currentFailoverTE, defaultTE = defaultTE
                        tempRecordingInfoList = RecordingInfo.createRecordingInfo(failoverInfo.getEndTimestamp(), defaultInfo.getEndTimestamp(), defaultInfo.getTrack(), false);
                        // Inserted after the first piece because defaultIndex was moved onto it
                        // just before.
                        if (defaultList.addAll(defaultIndex + 1, tempRecordingInfoList))
                            ++defaultIndex;

                        // Adjust current defaultTE: defaultTE = currentFailoverTS
                        defaultInfo.setEndTimestamp(failoverInfo.getStartTimestamp());
                        failoverIndex++;
                        continue;
                    }
                }
            }
        }

        // Pieces were inserted next to their source ranges, and this sort restores full start
        // order for copy and clean.
        Collections.sort(defaultList);
    }

    /**
     * Copy modified content from failoverDataList to defaultDataList.
     * 
     * @param failoverList Failover recording information list
     * @throws TalraTorException If a range cannot be created
     */
    protected void copy(RecordingInfoList failoverList) throws TalraTorException
    {
        // Initialize indexes
        int failoverIndex = 0;
        // failoverIndex lives outside the outer loop, so the failover list is walked once across
        // all default ranges; both lists are expected in start order.
        int defaultIndex = 0;

        RecordingInfoList defaultList = this;

        // With no default ranges, every failover entry is added as it is, sharing the same
        // objects.
        if (defaultList.isEmpty())
        {
            defaultList.addAll(failoverList);
        }
        else
        {
            // Iterate through all default data elements
            for (defaultIndex = 0; defaultIndex < defaultList.size(); defaultIndex++)
            {
                // A break leaves failoverIndex unchanged, because it skips the for update, so each
                // case below chooses whether the cursor moves.
                inner_break: for (; failoverIndex < failoverList.size(); failoverIndex++)
                {
                    final RecordingInfo failoverInfo = failoverList.get(failoverIndex);
                    final RecordingInfo defaultInfo = defaultList.get(defaultIndex);
                    RecordingInfo defaultInfoNext = null;
                    // defaultInfoNext stays null for the last default range, and case 2 then
                    // accepts any failover range that starts at or after its end.
                    if (defaultIndex < defaultList.size() - 1)
                        defaultInfoNext = defaultList.get(defaultIndex + 1);

                    // Case 1: failover is before first one
                    if (defaultIndex == 0 && failoverInfo.getEndTimestamp() <= defaultInfo.getStartTimestamp())
                    {
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(failoverInfo.getStartTimestamp(), failoverInfo.getEndTimestamp(),
                                                                                                    failoverInfo.getTrack(), true);
                        // Copies are created with the failover flag set, whatever flag the source
                        // entry has.
                        defaultList.addAll(0, tempRecordingInfoList);
                        // The outer increment brings defaultIndex back to 0, which after a
                        // single-piece insert holds the new copy, and the same failover range is
                        // tested again against it.
                        --defaultIndex;
                        break inner_break;
                    }
                    // Case 2: failover is after last one to the end or before next one, if exists
                    else if (failoverInfo.getStartTimestamp() >= defaultInfo.getEndTimestamp() &&
                            ((defaultInfoNext != null && failoverInfo.getEndTimestamp() <= defaultInfoNext.getStartTimestamp()) || defaultInfoNext == null))
                    {
                        RecordingInfoList tempRecordingInfoList = RecordingInfo.createRecordingInfo(failoverInfo.getStartTimestamp(), failoverInfo.getEndTimestamp(),
                                                                                                    failoverInfo.getTrack(), true);
                        defaultList.addAll(defaultIndex + 1, tempRecordingInfoList);
                        // Advanced by hand because break skips the for update; the outer loop then
                        // moves defaultIndex onto the inserted copy.
                        ++failoverIndex;
                        break inner_break;
                    }
                    // Case 3: data is between defaults; skip
                    else if ((defaultInfoNext != null && failoverInfo.getStartTimestamp() == defaultInfoNext.getStartTimestamp() && failoverInfo.getEndTimestamp() == defaultInfoNext.getEndTimestamp())
                            || (defaultInfoNext != null && failoverInfo.getEndTimestamp() > defaultInfoNext.getStartTimestamp()))
                    {
                        // The failover range equals or runs into the next default range, so the
                        // cursor stays and the range is tried again against that next default
                        // range in the next outer pass.
                        break inner_break;
                    }
                    // Case 4: Other cases; for now default data unchanged
                }
            }
        }

        // Copies placed at 0 or after a default range are already near their slot, and this sort
        // settles full start order for clean.
        Collections.sort(defaultList);
    }

    /**
     * Clean up modified default data (set track to alarm where the matching failover range is an alarm)
     * 
     * @param failoverList Failover recording information list
     * @throws TalraTorException
     */
    private void clean(RecordingInfoList failoverList) throws TalraTorException
    {
        RecordingInfoList defaultList = this;

        // Like in copy, the cursor is shared by all default ranges and never reset, which relies
        // on both lists being sorted by start.
        int failoverIndex = 0;

        for (int defaultIndex = 0; defaultIndex < defaultList.size(); defaultIndex++)
        {
            for (; failoverIndex < failoverList.size(); failoverIndex++)
            {
                final RecordingInfo defaultInfo = defaultList.get(defaultIndex);
                final RecordingInfo failoverInfo = failoverList.get(failoverIndex);

                // An earlier failover start is passed over for good; a later start ends the scan
                // for this default range and leaves the cursor on that failover range for the next
                // one.
                if (failoverInfo.getStartTimestamp() < defaultInfo.getStartTimestamp())
                    continue;
                else if (failoverInfo.getStartTimestamp() > defaultInfo.getStartTimestamp())
                    break;
                // failoverTS == defaultTS
                else if (defaultInfo.getTrack() != RecordingInfo.TRACK.ALARM && failoverInfo.getTrack() == RecordingInfo.TRACK.ALARM)
                {
                    // Example: default 100-200 on STANDARD and failover 100-200 on ALARM; the
                    // default range becomes ALARM and takes the failover range's flag. A match
                    // that is not an alarm leaves the default range unchanged.
                    defaultInfo.setTrack(failoverInfo.getTrack());
                    defaultInfo.setIsFailover(failoverInfo.isFailover());
                }
            }
        }

        // Only tracks and flags change here, so the sort leaves the start order as it was.
        Collections.sort(defaultList);
    }

    /**
     * Compute offset between default and failover timestamps and adjust the absolute start timestamps.
     * 
     * @param recordingInfoList Default recording information list
     * @param recordingInfoListFailover Failover recording information list
     * @throws TalraTorException
     */
    public static void adjustAbsoluteStartTimeStamp(RecordingInfoList recordingInfoList, RecordingInfoList recordingInfoListFailover) throws TalraTorException
    {
        // Compute offset
        final long startTimestamp = recordingInfoList.getAbsoluteStartTimestamp();
        // Both values are unboxed to long, and the list with the later absolute start is shifted
        // onto the earlier base.
        final long startTimestampFailover = recordingInfoListFailover.getAbsoluteStartTimestamp();

        final long timeDifference = startTimestamp - startTimestampFailover;

        // Example: default base 1,000 and failover base 1,500 give a difference of -500, so every
        // failover range moves 500 later and the failover base becomes 1,000; a difference of 0
        // changes nothing.
        if (timeDifference < 0)
        {
            // Adjust all failover timestamps
            for (RecordingInfo recordingInfo : recordingInfoListFailover)
            {
                // The start moves first, so setEndTimestamp checks the unchanged length against
                // the shifted start; setEndTimestamp throws TalraTorException when end minus start
                // falls outside 0 to Integer.MAX_VALUE.
                recordingInfo.setStartTimestamp(recordingInfo.getStartTimestamp() - timeDifference);
                recordingInfo.setEndTimestamp(recordingInfo.getEndTimestamp() - timeDifference);
            }

            // Adjust failover absoluteStartTimeStamp
            recordingInfoListFailover.setAbsoluteStartTimestamp(startTimestamp);
        }
        else if (timeDifference > 0)
        {
            // Adjust all default timestamps
            for (RecordingInfo recordingInfo : recordingInfoList)
            {
                // Same shift in the other direction: with default base 2,000 and failover base
                // 1,500, each default range moves 500 later and the default base becomes 1,500.
                recordingInfo.setStartTimestamp(recordingInfo.getStartTimestamp() + timeDifference);
                recordingInfo.setEndTimestamp(recordingInfo.getEndTimestamp() + timeDifference);
            }

            // Adjust default absoluteStartTimestamp
            recordingInfoList.setAbsoluteStartTimestamp(startTimestampFailover);
        }
    }
}
