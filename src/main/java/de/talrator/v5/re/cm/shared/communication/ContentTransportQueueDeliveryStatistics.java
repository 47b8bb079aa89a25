package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.DeviceManagerStatistic;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;

/**
 * Statistics object for the status of the delivered client frames.
 */
public class ContentTransportQueueDeliveryStatistics
{
   /**
    * The class/instance name.
    */
   private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.ContentTransportQueue.DeliveryStatistics";
   /**
    * The size of the queue in frames.
    */
   private int queueSize = -1;
   /**
    * <code>true</code> - frame has been sent, <code>false</code> - frame was purged/discarded before sending.
    */
   private boolean[] flag = null;
   /**
    * The timestamp of frame sending
    */
   private long[] ts = null;
   /**
    * The volume size in bytes of the frame
    */
   private int[] volume = null;
   /**
    * The {@linkplain ContentFrame#getMediatype()} value of the frame.
    */
   private int[] mediatype = null;
   /**
    * The position of the last added frame.
    */
   private int pointer = -1;
   /**
    * Counter for the number of sent client frames.
    */
   private long allFramesSent = 0;
   /**
    * Counter for the number of bytes sent to the client.
    */
   private long allDataSent = 0;
   /**
    * Counter for the number of discarded/purged client frames.
    */
   private long allFramesDiscarded = 0;
   /**
    * Counter for the number of discarded/purged client bytes.
    */
   private long allDataDiscarded = 0;
   /**
    * The current datarate ratio for a client.
    */
   private long datarateRatio = 100000;
   /**
    * The {@linkplain DeviceManagerStatistic}.
    */
   private DeviceManagerStatistic deviceManagerStatistic;

   /**
    * C'tor
    * @param queueSize the size of the queue in frames(!)
    * @param deviceManagerStatistic the {@linkplain DeviceManagerStatistic}.
    */
   public ContentTransportQueueDeliveryStatistics(final int queueSize, final DeviceManagerStatistic deviceManagerStatistic)
   {
      // queueSize must be positive: a negative value throws when the arrays are allocated, and
      // zero makes every later "% queueSize" throw ArithmeticException.
      this.queueSize = queueSize;
      this.flag = new boolean[this.queueSize];
      this.ts = new long[this.queueSize];
      this.volume = new int[this.queueSize];
      this.mediatype = new int[this.queueSize];

      this.deviceManagerStatistic = deviceManagerStatistic;
   }

   /**
    * @return the datarate ratio.
    */
   public long getDatarateRatio()
   {
      return this.datarateRatio;
   }

   /**
    * Sets the new datarate ratio
    * @param datarateRatio the data rate ratio.
    */
   public void setDatarateRatio(final long datarateRatio)
   {
      // Negative ratios are rejected outright; zero is accepted.
      if (datarateRatio < 0) throw new RuntimeException("Invalid argument [DatarateRatio]==[" + datarateRatio + "] for " + this);
      // History is only pruned when the new ratio leaves a ±10% band around the current one and
      // more than six frames have been recorded. For example, from 100000, values 90000 to 110000
      // keep the history.
      if ((datarateRatio > this.datarateRatio*11L/10L || datarateRatio < this.datarateRatio*9L/10L) && this.pointer>5)
      {
         // we need to reset old statistic !
         // invalidate entries older than 5 seconds beyond the most recent 50 video frames
         int fullVideoFrames = 0;
         // walk backwards through the history
         for (int i=(this.ts.length + this.pointer-1); i>this.pointer; --i)
         {
            // The loop visits every slot except the newest one, going from newest to oldest, with
            // indices wrapping modulo the ring size.
            int actualPointer = i % this.ts.length;
            // A ts of -1 marks an entry invalidated by an earlier pass, so older entries are not
            // examined again.
            if (this.ts[actualPointer] < 0) break;

            // MediaTypeUtil.TYPE_VIDEO_KEY
            // MediaTypeUtil.TYPE_VIDEO_DELTA
            if (this.mediatype[actualPointer] == 0x21 || this.mediatype[actualPointer] == 0x00) ++fullVideoFrames;

            // The 50 most recent video frames (types 0x21 and 0x00) are kept. Older entries more
            // than 5 s from now get ts -1, which drops them from getTimebasedRatio because it only
            // counts ts > 0.
            if (fullVideoFrames > 50 && (Math.abs(this.ts[actualPointer] - System.currentTimeMillis()) > 5*1000)) this.ts[actualPointer] = -1;
         }
      }
      // This is assigned after the pruning check so that the ±10% band is measured against the
      // previous ratio.
      this.datarateRatio = datarateRatio;
   }

   /**
    * Call if a frame has been sent to a client.
    * @param ts the timestamp the frame was sent
    * @param data the amount of data byte
    * @param mediatype the {@linkplain ContentFrame#getMediatype()}.
    */
   public void notifyFrameSent(final long ts, final int data, final int mediatype)
   {
      ++this.allFramesSent;
      this.allDataSent += data;
      // pointer counts every notification. Its slot is pointer % queueSize, so once the ring is
      // full each new frame overwrites the oldest.
      ++this.pointer;
      this.flag[this.pointer % this.queueSize] = true;
      this.ts [this.pointer % this.queueSize] = ts;
      this.volume [this.pointer % this.queueSize] = data;
      this.mediatype [this.pointer % this.queueSize] = mediatype;
      
      // media types 65 and 66 are not counted as client frames
      if (mediatype != 65 && mediatype != 66)
      {
         this.deviceManagerStatistic.incrementClientFrames();
      }
   }

   /**
    * Call if a frame has been discarded/purged from a queue.
    * @param ts the timestamp the frame was purged
    * @param data the amount of bytes
    * @param mediatype the {@linkplain ContentFrame#getMediatype()}.
    */
   public void notifyFrameDiscarded(final long ts, final int data, final int mediatype)
   {
      // Every discard is reported to the device manager, whatever its media type.
      this.deviceManagerStatistic.incrementDiscardedClientFrames();
      
      ++this.allFramesDiscarded;
      this.allDataDiscarded += data;
      ++this.pointer;
      // A false flag makes getTimebasedRatio count this volume as discarded rather than sent.
      this.flag[this.pointer % this.queueSize] = false;
      this.ts [this.pointer % this.queueSize] = ts;
      this.volume [this.pointer % this.queueSize] = data;
      this.mediatype [this.pointer % this.queueSize] = mediatype;
   }

   /**
    * Return the full datarate within the given timelimit in bytes per second.<br>
    * This data is derived from frames sent and within time and from frames discarded and within time
    * @param timerange the timely value.
    * @return the full datarate within the given timelimit in bytes per second.
    */
   public long getFullDatarate(final long timerange)
   {
      // This counts sent and discarded frames alike. timerange must be non-zero, or the division
      // below throws. For example, 500000 bytes within 2000 ms gives 250000 bytes/s.
      long nVolume = 0;
      for (int i=0; i<this.ts.length; ++i)
      {
         // check for value greater than 0
         // check for within time range
         if (this.ts[i] > (System.currentTimeMillis()-timerange)) nVolume += this.volume[i];
      }

      return (nVolume * 1000) / timerange;
   }

   /**
    * Return the datarate within the given timelimit and the amount of frames sent to client within that timelimit
    * @return the datarate within the given timelimit.
    */
   public long getSendDatarate()
   {
      // At least two notifications are needed before a rate is computed.
      if (this.pointer < 1) return 0;

      // The oldest timestamp starts at now, so only entries with ts > 0 can lower it.
      long tsOldestEntry = System.currentTimeMillis();
      long tsNewestEntry = 0;
      long dataVolumeSent = 0;

      // check all within queue
      for (int i=0; i<this.ts.length; ++i)
      {
         // check for value greater than 0
         if (this.ts[i] > 0 && this.ts[i] < tsOldestEntry)
         {
            tsOldestEntry = this.ts[i];
         }
         if (this.ts[i] > tsNewestEntry)
         {
            tsNewestEntry = this.ts[i];
         }
         // Only sent frames with a valid timestamp add volume, but the time span covers every valid
         // entry. For example, 300000 bytes sent over a 1500 ms span gives 200000 bytes/s.
         if (this.flag[i] && this.ts[i] > 0)
         {
            dataVolumeSent += this.volume[i];
         }
      }

      // check for timerange
      if ((tsNewestEntry - tsOldestEntry) <= 0) return 0;

      // calculate datarate within timerange
      return (dataVolumeSent * 1000) / (tsNewestEntry - tsOldestEntry);
   }

   /**
    * Return the datarate <code>videoFrames</code> VIDEO frames within the given timelimit and the amount of frames sent to client.<br>
    * The retured value is related to the initial value {@linkplain ContentTransportQueueDeliveryStatistics#datarateRatio}.<br>
    * In other words - if the value is lesser than {@linkplain ContentTransportQueueDeliveryStatistics#datarateRatio} a purge may occur for lower
    * sequences, because the data stream may have collided within that {@linkplain ContentTransportQueueDeliveryStatistics#getTimebasedRatio(int, long, ContentFrame)} interval.<br>
    * @param videoFrames the amount of video frames within the time range
    * @param timerange the timerange
    * @param actualContentFrame  the actual {@linkplain ContentFrame}
    * @return the datarate <code>videoFrames</code> VIDEO frames within the given timelimit, scaled so that 100000 means all data was sent.
    */
   private long getTimebasedRatio(final int videoFrames, final long timerange, final ContentFrame actualContentFrame)
   {
      // With an empty history the ratio is 0, the same value as "not enough history".
      if (this.pointer < 0) return 0;

      int videoFrameCounter = 0, actualPointer;
      long dataVolumeSent = 0;
      long dataVolumeDiscarded = 0;
      
      // check the actual frame first !
      if (actualContentFrame.getMediatype() == 0x21 || actualContentFrame.getMediatype() == 0x00)
      {
         // The frame about to be sent counts toward the required number of video frames.
         ++videoFrameCounter;
      }

      // check all VIDEO frame occurances within the queue
      for (int i=this.ts.length+this.pointer; i>this.pointer; --i)
      {
         // This walks from the newest slot back to the oldest, wrapping around the ring.
         actualPointer = i % this.ts.length;

         // check for value greater than 0
         if (this.ts[actualPointer] > 0)
         {
            // check for within time limit artefacts
            if (this.flag[actualPointer])
            {
               dataVolumeSent += this.volume[actualPointer];
            }
            else
            {
               dataVolumeDiscarded += this.volume[actualPointer];
            }
            // check the mediatype
            // MediaTypeUtil.TYPE_VIDEO_KEY
            // MediaTypeUtil.TYPE_VIDEO_DELTA
            if (this.mediatype[actualPointer] == 0x21 || this.mediatype[actualPointer] == 0x00)
            {
               // section the actual times are equivalent to times within queue and
               // the intervall actual time queue within range and
               // the value greater than 0 is assured by previous condition !
               // Therefore, we have consecutive video frames...
               ++videoFrameCounter;
               // check for a consecutive VIDEO interval above the needed threshold
               if (videoFrameCounter >= videoFrames)
               {
                  // The video frame that reaches the count must lie at least timerange away from
                  // now, and the sent volume must exceed the current frame's size. With timerange
                  // 0 only the size condition applies.
                  if ( (Math.abs(this.ts[actualPointer] - System.currentTimeMillis()) >= timerange)  &&
                        (dataVolumeSent > (actualContentFrame.getData().length))
                  )
                  {
                     // The current frame counts as sent. Scaled so 100000 means nothing discarded:
                     // 900000 sent and 100000 discarded give 90000.
                     dataVolumeSent += actualContentFrame.getData().length;
                     // as queue and actual frame is assured, return the value
                     return (dataVolumeSent * 100000) / (dataVolumeSent + dataVolumeDiscarded);
                  }
               }
            }
         }
      }
      // not enough history in the queue
      return 0;
   }

   /**
    * Return the datarate for 2 VIDEO frames, within no given timelimit and the amount of frames sent to client.<br>
    * @param actualContentFrame  the actual {@linkplain ContentFrame}
    * @return the datarate for 2 VIDEO frames, within no given timelimit.
    */
   public long getShortRangeRatio(final ContentFrame actualContentFrame)
   {
      // Timerange 0 means two video frames, the current one included, are enough.
      return getTimebasedRatio(2, 0, actualContentFrame);
   }

   /**
    * Return the datarate for 20 VIDEO frames within the given timelimit in milliseconds and the amount of frames sent to client.<br>
    * @param actualContentFrame  the actual {@linkplain ContentFrame}
    * @return the datarate for 20 VIDEO frames within the given timelimit.
    */
   public long getLongRangeRatio(final ContentFrame actualContentFrame)
   {
      // This needs 20 video frames, the last one counted lying at least 10 s from now.
      return getTimebasedRatio(20, 10*1000, actualContentFrame);
   }

   /**
    * Reset all statistical data
    * To be called when stream to client stops
    */
   public void resetRatioStatistics()
   {
      // With pointer at -1 the ratio methods return 0 until new frames arrive. The cumulative
      // counters and datarateRatio are not reset.
      this.pointer = -1;
      this.flag = new boolean[this.queueSize];
      this.ts = new long[this.queueSize];
      this.volume = new int[this.queueSize];
      this.mediatype = new int[this.queueSize];
   }

   /**
    * To be called when stream to client stops
    */
   public void notifyForStoppedStreaming()
   {
      resetRatioStatistics();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString()
   {
      // CLASS_NAME contains dots, so only "DeliveryStatistics@hash" is printed. The ">> 10" turns
      // bytes into truncated KB (1023 bytes show as 0).
      String sThis = CLASS_NAME + '@' + Integer.toHexString(hashCode());
      return "[" + 
             sThis.substring(sThis.lastIndexOf('.') + 1) +
             ", SentFrames=[" + Basic.longToFormattedString(allFramesSent) + "]" +
             ", SentData=[" + Basic.longToFormattedString(allDataSent >> 10) + " KB]" +
             ", DiscardedFrames=[" + Basic.longToFormattedString(allFramesDiscarded) + "]" +
             ", DiscardedData=[" + Basic.longToFormattedString(allDataDiscarded >> 10) + " KB]]";
   }
}
