package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Fordert den Media Daemon auf einen Download zu beginnen.
 */
public class ReqStartExportDownload
  extends RequestWrapper
{
  static final String MethodName = "StartExportDownload";

  static final String TAG_SEQUENCEID = "sequenceid";
  static final String TAG_BANDWIDTHLIMITATION = "bandwidthlimitation";

  private Long nSequenceID = null;
  private Integer nBandwidthLimitation = null;
  private Integer nDownloadType = null;

  public ReqStartExportDownload(
    Long nSequenceID,
    Integer bandwidthLimitation)
  {
    super(MethodName);
    this.nSequenceID = nSequenceID;
    this.nBandwidthLimitation = bandwidthLimitation;
  }

  /**
   * @param downloadType what of the exported sequence is to be downloaded; null for all of it.
   */
  public ReqStartExportDownload(
    Long nSequenceID,
    Integer bandwidthLimitation,
    Integer downloadType)
  {
    this(nSequenceID, bandwidthLimitation);
    this.nDownloadType = downloadType;
  }

  /**
   * Erzeugt eine ReqStartExportDownload-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqStartExportDownload-Instanz erzeugt werden soll.
   * @return ReqStartExportDownload-Instanz aus dem GObject.
   */
  public static ReqStartExportDownload parseGObject(GObject goRequest)
  {
    int nIndex = -1;
    Long nSequenceID = null;
    Integer nBandwidthLimitation = null;

    @SuppressWarnings("unchecked")
    List<GObject> lChildren = goRequest.getChildren();

    // Position 0, the sequence ID, is required; an empty list makes lChildren.get throw.
    nIndex++;
    nSequenceID = lChildren.get(nIndex).getAsLong();
    // The bandwidth limitation is optional. With only one child it defaults to Integer.MAX_VALUE.
    // Any negative value is also mapped to Integer.MAX_VALUE, so requests built here never carry a
    // negative limit. Zero passes through unchanged.
    nBandwidthLimitation =
      lChildren.size() > 1 ? lChildren.get(++nIndex).getAsInt() : new Integer(Integer.MAX_VALUE);
      if (nBandwidthLimitation < 0) {
          nBandwidthLimitation = Integer.MAX_VALUE;
      }

    // The download type is optional at position 2.
    Integer nDownloadType = lChildren.size() > 2 ? lChildren.get(2).tryGetAsInt() : null;

    return new ReqStartExportDownload(nSequenceID, nBandwidthLimitation, nDownloadType);
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // Always writes both children, so the parser reads the limitation from position 1. The
    // constructor itself does not clamp; only parseGObject normalizes negatives.
    GObject goResponse = GObject.createList();
    goResponse.addChild(nSequenceID);
    goResponse.addChild(nBandwidthLimitation);
    if (nDownloadType != null) {
      goResponse.addChild(nDownloadType);
    }

    return goResponse;
  }

  public Long getSequenceID()
  {
    return nSequenceID;
  }

  public Integer getBandwidthLimitation()
  {
      return nBandwidthLimitation;
  }

  public Integer getDownloadType()
  {
      return nDownloadType;
  }

  public String toString()
  {
    return "["
      + MethodName
      + ", SequenceID=["
      + nSequenceID
      + "]"
      + ", BandwidthLimitation=["
      + nBandwidthLimitation
      + "]"
      + "]";
  }

}
