package de.talrator.v5.re.cm.shared.recording;

import de.talrator.v5.re.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.timerange.TimeRangeList;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ArrayList that also counts failover and non-failover entries. The counts stay correct only when
 * entries change through add, addAll, remove(int) and clear, the methods overridden here.
 */
public final class RecordingInfoList extends ArrayList<RecordingInfo> implements Serializable {

  public static final long serialVersionUID = 4120249368594340785L;

  private final transient Logger logger;
  private int countFailoverData, countDefaultData;

  private Long absoluteStartTimestamp = 0L;

  public RecordingInfoList() {
    super();
    this.countDefaultData  = 0;
    this.countFailoverData = 0;
    logger = LogManager.getLogger(getClass().getName());
  }

  /**
   * super copies the elements without calling add, so the counts are computed here.
   */
  public RecordingInfoList(final LinkedList<RecordingInfo> recordingInfoList) {
    super(recordingInfoList);
    this.countDefaultData  = 0;
    this.countFailoverData = 0;
    for (RecordingInfo recordingInfo : recordingInfoList) {
      if(recordingInfo.isFailover()){
        this.countFailoverData++;
      }else {
        this.countDefaultData++;
      }
    }
    logger = LogManager.getLogger(getClass().getName());
  }

  /**
   * Goes through add so the counts are rebuilt. Entries are shared with the source, and
   * absoluteStartTimestamp is not copied, so it stays 0.
   */
  public RecordingInfoList(final RecordingInfoList recordingInfoList) {
    super();
    for (RecordingInfo recordingInfo : recordingInfoList) {
      this.add(recordingInfo);
    }
    logger = LogManager.getLogger(getClass().getName());
  }

  @Override
  public boolean add(RecordingInfo t) {
    if (t.isFailover()) {
      this.countFailoverData++;
    }else{
      this.countDefaultData++;
    }
    return super.add(t);
  }

  @Override
  public void add(int index, RecordingInfo t) {
    if (t.isFailover()) {
      this.countFailoverData++;
    }else{
      this.countDefaultData++;
    }
    super.add(index, t);
  }

  @Override
  public boolean addAll(Collection<? extends RecordingInfo> list) {
    for (RecordingInfo t : list) {
      if (t.isFailover()) {
        this.countFailoverData++;
      }else{
        this.countDefaultData++;
      }
    }
    return super.addAll(list);
  }

  @Override
  public boolean addAll(int index, Collection<? extends RecordingInfo> list) {
    for (RecordingInfo t : list) {
      if (t.isFailover()) {
        this.countFailoverData++;
      }else{
        this.countDefaultData++;
      }
    }
    return super.addAll(index, list);
  }

  @Override
  public RecordingInfo remove(int index) {
    // The element is read first, so an invalid index throws before any count changes.
    if (this.get(index).isFailover()) {
      this.countFailoverData--;
    }else{
      this.countDefaultData--;
    }

    return super.remove(index);
  }

  public void setAbsoluteStartTimestamp(final Long absoluteStartTimestamp) {
    this.absoluteStartTimestamp = absoluteStartTimestamp;
  }

  public Long getAbsoluteStartTimestamp() {
    return absoluteStartTimestamp;
  }

  public boolean containsFailoverData() {
    return this.countFailoverData > 0;
  }

  public boolean containsDefaultData() {
    return this.countDefaultData > 0;
  }

  public int getNumberOfDefaultElements() {
    return this.countDefaultData;
  }

  public int getNumberOfFailoverElements() {
    return this.countFailoverData;
  }

  /**
   * Merges the failover recording information list into this list and sorts the result.
   *
   * @param failoverList The recording information list of the failover cm.
   */
  public void mergeRecordingInfo(final RecordingInfoList failoverList) throws TalraTorException{
    List<RecordingInfo> mergedList;

    if(failoverList == null || failoverList.isEmpty()){
      return;
    }

    // An empty list takes the failover entries as they are, without merging or sorting.
    if(this.isEmpty()){
      this.addAll(failoverList);
      return;
    }

    if(this.containsFailoverData() && this.containsDefaultData()){
      logger.info("The list contains both default and failover data");
    }

    // The handlers change start and end of the shared entries in place, so entries of failoverList
    // may be altered too. The result is a separate list, so clearing this afterwards does not lose
    // it.
    mergedList = this.getMergedDefaultAndFailoverRecordingInfo(this, failoverList);

    // clear() also zeroes the counts and absoluteStartTimestamp; addAll then recounts the merged
    // entries and the saved absolute start is restored.
    Long savedAbsoluteStartTimestamp = this.absoluteStartTimestamp;
    this.clear();
    this.absoluteStartTimestamp = savedAbsoluteStartTimestamp;

    this.addAll(mergedList);

    Collections.sort(this);
  }

  /**
   * @param cumulationDistance Maximum gap between recordings of the same track that are still merged; values &lt;= 0 use 5000.
   */
  public void cleanAndMerge(long cumulationDistance) throws TalraTorException{
    int         pointer;
    long        newLength;
    long        cumulationDistanceAdjusted;
    RecordingInfo currentRecordingInfo;
    RecordingInfo nextRecordingInfo;

    cumulationDistanceAdjusted = cumulationDistance <= 0 ? 5000 : cumulationDistance;

    // Joins each entry with its neighbour when both share a track and the gap is at most the
    // distance. Example with 5000: [0, length 1000] and [5500, length 500] become [0, length
    // 6000]. A join whose length would exceed Integer.MAX_VALUE is skipped. Only neighbours are
    // compared, so an entry of another track in between prevents a join.
    Collections.sort(this);

    pointer = 0;
    while(pointer < this.size() - 1){
      currentRecordingInfo = this.get(pointer);
      nextRecordingInfo    = this.get(pointer+1);

      // only recordings of the same track that are close enough get merged
      if(currentRecordingInfo.getTrack() == nextRecordingInfo.getTrack()
          && currentRecordingInfo.getStartTimestamp() + currentRecordingInfo.getLength() + cumulationDistanceAdjusted >= nextRecordingInfo.getStartTimestamp()){
        newLength = Math.max(nextRecordingInfo.getStartTimestamp() + nextRecordingInfo.getLength(),
            currentRecordingInfo.getStartTimestamp() + currentRecordingInfo.getLength()) - currentRecordingInfo.getStartTimestamp();

        if(RecordingInfo.isValidLength(newLength)){
          //Extend currentRecordingInfo - because it has been sorted before
          currentRecordingInfo.setLength((int) newLength);
          // remove(int) keeps the counts in step; the kept entry retains its own failover flag.
          this.remove(pointer+1);
          // The index stays the same so the extended entry is compared with its new neighbour.
          continue;
        }
      }

      pointer++;
    }
  }

  /**
   *
   * @return TimeRangeInfoContainer with the time ranges of this list
   */
  public TimeRangeInfoContainer convertToTimeRangeInfoContainer(){
    TimeRangeList tempTimeRangeList = new TimeRangeList();

    for (RecordingInfo recordingInfo : this){
      tempTimeRangeList.add(new TimeRangeInfo(recordingInfo.getStartTimestamp(), recordingInfo.getLength(), recordingInfo.getTrack(), recordingInfo.isFailover()));
    }

    tempTimeRangeList.setStartTimestamp(this.absoluteStartTimestamp);

    return new TimeRangeInfoContainer(tempTimeRangeList);
  }

  @Override
  public void clear() {
    this.countDefaultData  = 0;
    this.countFailoverData = 0;
    this.absoluteStartTimestamp = 0L;

    super.clear();
  }

  /**
   * Gives both lists the earlier of the two absolute starts and moves every entry of the other
   * list later by the difference. Example: absolute starts 1000 and 1500 move the failover entries
   * 500 later, and the failover absolute start becomes 1000.
   */
  public static void adjustAbsoluteStartTimeStamp(final RecordingInfoList recordingInfoList, final RecordingInfoList recordingInfoListFailover) throws TalraTorException{
    long timeDifference;

    long startTimestamp 	       = recordingInfoList.getAbsoluteStartTimestamp();
    long startTimestampFailover  = recordingInfoListFailover.getAbsoluteStartTimestamp();

    timeDifference = startTimestamp - startTimestampFailover;

    if(timeDifference < 0){
      //RecordingInfo from the failover list needs to be adjusted
      for (RecordingInfo recordingInfo : recordingInfoListFailover) {
        // Each setter recomputes the length through the unchecked overload, so the intermediate
        // length may be negative without an exception. After both calls the length is unchanged.
        recordingInfo.setStartTimestamp(recordingInfo.getStartTimestamp() - timeDifference);
        recordingInfo.setEndTimestamp(recordingInfo.getEndTimestamp() - timeDifference);
      }

      recordingInfoListFailover.setAbsoluteStartTimestamp(startTimestamp);
    }else if(timeDifference > 0){
      for (RecordingInfo recordingInfo : recordingInfoList) {
        recordingInfo.setStartTimestamp(recordingInfo.getStartTimestamp() + timeDifference);
        recordingInfo.setEndTimestamp(recordingInfo.getEndTimestamp() + timeDifference);
      }

      recordingInfoList.setAbsoluteStartTimestamp(startTimestampFailover);
    }
  }

  /**
   * This method merges a RecordingList from the CM and the FailoverCM according to these rules:
   * <ul>
   *   <li>same time range, different track: alarm wins</li>
   *   <li>same time range, same track: CM wins over failover</li>
   *   <li>overlapping intervals: alarm wins, otherwise CM wins over failover, otherwise the later start time wins</li>
   *   <li>included interval: alarm wins, same track: CM wins over failover</li>
   * </ul>
   *
   * @param primaryRecordingInfoList Recording infos received from the CM
   * @param failoverRecordingInfoList Recording infos received from the Failover CM
   * @return Merged recordings
   */
  private List<RecordingInfo> getMergedDefaultAndFailoverRecordingInfo(final RecordingInfoList primaryRecordingInfoList, final RecordingInfoList failoverRecordingInfoList){
    RecordingInfo current;
    RecordingInfo next;
    int							mergeIndex;
    int							currentIndex;
    int 						nextIndex;
    boolean 				nextIsLast;
    boolean 				keepCurrent;
    List<RecordingInfo> resultRecordingInfoList = new ArrayList<>();
    List<RecordingInfo> mergedData 							= new ArrayList<>();

    mergedData.addAll(primaryRecordingInfoList);
    mergedData.addAll(failoverRecordingInfoList);

    // distinct() keeps the first of equal entries on this ordered stream, which is the primary
    // one. The stable sort keeps primary before failover among entries with the same start.
    mergedData = mergedData.parallelStream().distinct().sorted().collect(Collectors.toList());

    if(mergedData.size() == 1){
      resultRecordingInfoList.addAll(mergedData);
      return resultRecordingInfoList;
    }

    // keepCurrent true means the handler already added current and dropped next. current then
    // stays the base for the following entry, so the absorbed entry never reaches the result.
    keepCurrent = false;
    current = mergedData.get(0);

    for (mergeIndex = 0; mergeIndex < mergedData.size()-1; mergeIndex++){
      currentIndex = mergeIndex;
      nextIndex =  mergeIndex + 1;
      // Each step adds at most current, so the last entry has to be added explicitly when it is
      // next and survives.
      nextIsLast = nextIndex + 1 == mergedData.size();

      if (!keepCurrent){
        current = mergedData.get(currentIndex);
      }

      next = mergedData.get(nextIndex);
      keepCurrent = false;

      if (current.isSameTimeRange(next)) {
        keepCurrent = handleSameTimeRange(current, next, nextIsLast, resultRecordingInfoList);
      } else if (current.isInside(next)){
        keepCurrent = handleInside(current, next, nextIsLast, resultRecordingInfoList);
      }
      else if (current.isEndOverlapping(next)){
        handleOverlapping(next, current, nextIsLast, resultRecordingInfoList);
      }
      else{
        resultRecordingInfoList.add(current);
        if (nextIsLast){
          resultRecordingInfoList.add(next);
        }
      }
    }

   // A kept current can be added in several steps; distinct() removes these repeats.
   return resultRecordingInfoList.stream().distinct().collect(Collectors.toList());
  }

  /**
   * Precedence: an alarm next trims current, an alarm current pushes next's start, then the
   * failover side gives way, and between two primary entries current is trimmed. Example: standard
   * [0,100] before alarm [50,150] becomes [0,50]. A moved next carries its new start into the
   * following step.
   */
  private void handleOverlapping(final RecordingInfo next, final RecordingInfo current, final boolean nextIsLast, final List<RecordingInfo> resultRecordingInfoList) {
    // RecInfo End overlaps with next recInfo start
        // in this case: adjust end or start timestamp (depends on alarm or standard track)
        if (next.getTrack() == RecordingInfo.TRACK.ALARM)
        {
          // overlap: next recInfo is alarm -> adjust end time of current recInfo
          current.setEndTimestamp(next.getStartTimestamp());
        }
        else if (current.getTrack() == RecordingInfo.TRACK.ALARM)
        {
          // overlap: current recInfo is alarm -> adjust start time of next recInfo
          next.setStartTimestamp(current.getEndTimestamp());
        }
        else if (current.isFailover())
        {
          // overlap: both tracks are the same. adjust end time of current recInfo
          current.setEndTimestamp(next.getStartTimestamp());
        }
        else if (next.isFailover())
        {
          // overlap: next is failover -> adjust start time of next
          next.setStartTimestamp(current.getEndTimestamp());
        }
        else
        {
          // neither is failover -> adjust end time of current recInfo
          current.setEndTimestamp(next.getStartTimestamp());
        }

        // if there is no overlap anymore -> recInfo with 0 length will be removed
        if(current.getLength() > 0)
        {
          resultRecordingInfoList.add(current);
        }
        if (nextIsLast){
          resultRecordingInfoList.add(next);
        }
  }

  /**
   * Returns true only when current is kept whole and the inner next is dropped.
   */
  private boolean handleInside(final RecordingInfo current, final RecordingInfo next, final boolean nextIsLast, final List<RecordingInfo> resultRecordingInfoList) {
    RecordingInfo temp;
    boolean currentAdded = false;
    if (current.getTrack() == next.getTrack())
        {
          if (current.isFailover())
          {
            if (next.isFailover())
            {
              //both are failover (same track) AND (inside) -> drop the inner one
              resultRecordingInfoList.add(current);
              currentAdded = true;
            }
            else
            {
              //current is failover and next is inside -> split the current into the parts before and after next
              temp = new RecordingInfo(next.getEndTimestamp(), current.getEndTimestamp(), current.getTrack(), current.isFailover());
              current.setEndTimestamp(next.getStartTimestamp());
              // The after-part is added before the trimmed current, out of start order;
              // mergeRecordingInfo sorts the result afterwards.
              resultRecordingInfoList.add(temp);
              if (current != temp) {
                resultRecordingInfoList.add(current);
              }
              if (nextIsLast){
                  resultRecordingInfoList.add(next);
              }
            }
          }
          else
          {
            // Same track and current is primary: the inner entry is dropped whatever its failover
            // flag.
            resultRecordingInfoList.add(current);
            currentAdded = true;
          }
        }
        else if (current.getTrack() == 0) //alarm
        {
          // An alarm current absorbs the standard entry inside it.
          resultRecordingInfoList.add(current);
          currentAdded = true;
        }
        else
        {
          // next is inside current && track of current is std and track of next is alarm -> split current
         temp = new RecordingInfo(next.getEndTimestamp(), current.getEndTimestamp(), current.getTrack(), current.isFailover());
         current.setEndTimestamp(next.getStartTimestamp());
          //add both parts
          resultRecordingInfoList.add(temp);
          if (current != temp) {
            resultRecordingInfoList.add(current);
          }
          if (nextIsLast){
            resultRecordingInfoList.add(next);
          }
        }
        return currentAdded;
  }

  /**
   * Returns true when current wins and next is dropped. When current loses, next survives either
   * by being added here as the last entry or by becoming current in the following step.
   */
  private boolean handleSameTimeRange(final RecordingInfo current, final RecordingInfo next, final boolean nextIsLast, final List<RecordingInfo> resultRecordingInfoList){
    boolean currentAdded = false;
    if (current.getTrack() == next.getTrack())
    {
      if (current.isFailover())
      {
        //current is failover (same track) AND (same start and end time) -> drop current
        if (nextIsLast){
          resultRecordingInfoList.add(next);
        }
      }
      else // recInfo is not failover
      {
        // keep current
        resultRecordingInfoList.add(current);
        currentAdded = true;
      }
    }
    else
    {
      // different tracks -> alarm wins
      if (current.getTrack() == RecordingInfo.TRACK.ALARM){
        resultRecordingInfoList.add(current);
        currentAdded = true;
      }
      else{
        // next is alarm -> add it if it is the last one
        if (nextIsLast){
          resultRecordingInfoList.add(next);
        }
      }
    }
    return currentAdded;
  }
}
