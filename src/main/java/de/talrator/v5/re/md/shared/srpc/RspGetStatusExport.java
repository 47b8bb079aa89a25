/*
 * Holds the reply to the "GetStatusExport" call: a result code, a running flag, a current
 * timestamp and an exported volume. parseGObject reads them from positions 0 to 3 of the response
 * list, and createGObject writes them back in that same order, so the two stay symmetric.
 * setResultCode lets a caller overwrite the code after the reply has been built or parsed.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetStatusExport
  extends ResponseWrapper
{
  static final String MethodName = "GetStatusExport";
  final static String TAG_RESULTCODE = "resultcode";
  final static String TAG_RUNNING = "running";
  final static String TAG_ACTUALTIMESTAMP = "actualtimestamp";
  final static String TAG_EXPORTEDVOLUME = "exportedvolume";
  
  Integer nResultCode = null;
  Boolean bRunning = null;
  Long nActualTimestamp = null;
  Long nExportedVolume= null;
  
  private RspGetStatusExport()
  {
  }
  
  public RspGetStatusExport(Integer nResultCode, Boolean bRunning,
                            Long nActualTimestamp, Long nExportedVolume)
  {
    this.nResultCode = nResultCode;
    this.bRunning = bRunning;
    this.nActualTimestamp = nActualTimestamp;
    this.nExportedVolume = nExportedVolume;
  }
  
  public static RspGetStatusExport parseGObject(GObject goResponse)
  {
    // Fields are read by fixed position, matching the order createGObject adds them: code, flag,
    // timestamp, volume.
    Integer nResultCode = goResponse.getChildAt(0).getAsInt();
    Boolean bRunning = goResponse.getChildAt(1).getAsBoolean();
    Long nActualTimestamp = goResponse.getChildAt(2).getAsLong();
    Long nExportedVolume = goResponse.getChildAt(3).getAsLong();
    
    return new RspGetStatusExport(nResultCode, bRunning,
                                  nActualTimestamp, nExportedVolume);
  }
  
  public GObject createGObject()
  {
    GObject goResponse = GObject.createList();
    goResponse.addChild(nResultCode);
    goResponse.addChild(bRunning);
    goResponse.addChild(nActualTimestamp);
    goResponse.addChild(nExportedVolume);
    
    return goResponse;
  }
  
  public Integer getResultCode() {
    return nResultCode;
  }
  /**
   * Returns a Boolean object rather than a primitive, so it is null when the constructor was given
   * null.
   */
  public Boolean isRunning() {
    return bRunning;
  }
  public Long getActualTimestamp() {
    return nActualTimestamp;
  }
  public Long getExportedVolume() {
    return nExportedVolume;
  }

  /**
   * Replaces the result code, e.g. when the failover database could not be asked.
   */
  public void setResultCode(Integer nResultCode) {
    this.nResultCode = nResultCode;
  }
}
