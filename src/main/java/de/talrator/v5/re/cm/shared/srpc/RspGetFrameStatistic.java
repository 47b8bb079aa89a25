/*
 * Holds a frame statistic result and serializes it as one flat list. The values are stored and
 * dropped frame counts for standard, alarm and pre-alarm recording, two received-data amounts, a
 * packet loss value and three time ranges. The first constructor sets only the result code and
 * leaves every other value at zero; the second sets all thirteen values. createGObject writes them
 * in a fixed order that a receiver reads by position, and each getter returns its value unchanged.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetFrameStatistic
{

   /**
    * This label appears only in toString output, never in the serialized list.
    */
   private static final String METHOD_NAME = "GetContentFrameStatistic";
   private int resultCode = 0;
   private int videoFramesStandardStored = 0;
   private int videoFramesStandardDroppped = 0;
   private int videoFramesAlarmStored = 0;
   private int videoFramesAlarmDroppped = 0;
   private int videoFramesPreAlarmStored = 0;
   private int videoFramesPreAlarmDroppped = 0;

   private long dataStandardReceived = 0;
   private long dataAlarmReceived = 0;
   private long dataPacketLossRatio = 0;

   private long standardTimerange = 0;
   private long alarmTimerange = 0;
   private long preAlarmTimerange = 0;

   /**
    * Builds a result-only response, for example an error code, with every count, data amount and
    * range sent as zero; the argument is unboxed, so it must not be null.
    */
   public RspGetFrameStatistic(Integer resultCode)
   {
      this.resultCode = resultCode.intValue();
   }

   /**
    * Parameters follow the order createGObject writes, so the packet loss value comes before the
    * two received-data amounts, unlike in the field declarations.
    */
   public RspGetFrameStatistic(int resultCode, int videoFramesStandardStored,
         int videoFramesStandardDroppped, int videoFramesAlarmStored,
         int videoFramesAlarmDroppped, int videoFramesPreAlarmStored,
         int videoFramesPreAlarmDropped, long dataPacketLossRatio,
         long dataStandardReceived, long dataAlarmReceived,
         long standardTimerange, long alarmTimerange, long preAlarmTimeRange)
   {
      this.resultCode = resultCode;
      this.videoFramesStandardStored = videoFramesStandardStored;
      this.videoFramesStandardDroppped = videoFramesStandardDroppped;
      this.videoFramesAlarmStored = videoFramesAlarmStored;
      this.videoFramesAlarmDroppped = videoFramesAlarmDroppped;
      this.videoFramesPreAlarmStored = videoFramesPreAlarmStored;
      videoFramesPreAlarmDroppped = videoFramesPreAlarmDropped;
      this.dataStandardReceived = dataStandardReceived;
      this.dataAlarmReceived = dataAlarmReceived;
      this.dataPacketLossRatio = dataPacketLossRatio;
      this.standardTimerange = standardTimerange;
      this.alarmTimerange = alarmTimerange;
      this.preAlarmTimerange = preAlarmTimeRange;
   }

   public GObject createGObject()
   {
      GObject goResponse = GObject.createList();
      goResponse.addChild(resultCode);
      goResponse.addChild(videoFramesStandardStored);
      goResponse.addChild(videoFramesStandardDroppped);
      goResponse.addChild(videoFramesAlarmStored);
      goResponse.addChild(videoFramesAlarmDroppped);
      goResponse.addChild(videoFramesPreAlarmStored);
      goResponse.addChild(videoFramesPreAlarmDroppped);
      // Position matters here: index 0 is the result code, 1 to 6 are the frame counts, 7 is the
      // packet loss value, 8 and 9 are the received data, and 10 to 12 are the time ranges.
      // Reordering these lines changes what a receiver reads.
      goResponse.addChild(dataPacketLossRatio);
      goResponse.addChild(dataStandardReceived);
      goResponse.addChild(dataAlarmReceived);
      goResponse.addChild(standardTimerange);
      goResponse.addChild(alarmTimerange);
      goResponse.addChild(preAlarmTimerange);
      return goResponse;
   }

   public int getResultCode()
   {
      return resultCode;
   }

   public int getVideoFramesStandardStored()
   {
      return videoFramesStandardStored;
   }

   public int getVideoFramesStandardDroppped()
   {
      return videoFramesStandardDroppped;
   }

   public int getVideoFramesAlarmStored()
   {
      return videoFramesAlarmStored;
   }

   public int getVideoFramesAlarmDroppped()
   {
      return videoFramesAlarmDroppped;
   }

   public int getVideoFramesPreAlarmStored()
   {
      return videoFramesPreAlarmStored;
   }

   public int getVideoFramesPreAlarmDroppped()
   {
      return videoFramesPreAlarmDroppped;
   }

   public long getDataPacketLossRatio()
   {
      return dataPacketLossRatio;
   }

   public long getDataStandardReceived()
   {
      return dataStandardReceived;
   }

   public long getDataAlarmReceived()
   {
      return dataAlarmReceived;
   }

   public long getStandardTimerange()
   {
      return standardTimerange;
   }

   public long getAlarmTimerange()
   {
      return alarmTimerange;
   }

   public long getPreAlarmTimerange()
   {
      return preAlarmTimerange;
   }

   public String toString()
   {
      // The packet loss value is labelled DataMissed in this string.
      return "[" + METHOD_NAME + ", ResultCode=[" + resultCode
            + "], VideoFramesStandardStored=[" + videoFramesStandardStored
            + "], VideoFramesStandardDroppped=[" + videoFramesStandardDroppped
            + "], VideoFramesAlarmStored=[" + videoFramesAlarmStored
            + "], VideoFramesAlarmDroppped=[" + videoFramesAlarmDroppped
            + "], VideoFramesPreAlarmStored=[" + videoFramesPreAlarmStored
            + "], VideoFramesPreAlarmDroppped=["+videoFramesPreAlarmDroppped
            + "], DataMissed=[" + dataPacketLossRatio + "]"
            + ", DataStandardReceived=[" + dataStandardReceived + "]"
            + ", DataAlarmReceived=[" + dataAlarmReceived + "]"
            + ", StandardTimerange=[" + standardTimerange + "]"
            + ", AlarmTimerange=[" + alarmTimerange + "]"
            + ", PreAlarmTimerange=[" + preAlarmTimerange + "]"
            + "]";
   }

}
