/*
 * Carries the parameters of an export request (content ID, which tracks to include, password, time
 * range and target path) and converts them to and from a GObject list for the SRPC layer.
 * parseGObject reads seven children by fixed position, and createGObject writes them in the same
 * order, so the two must change together. toString hides the password and turns timestamps into
 * dates only when they are positive.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;

/**
 * Fordert den Media Daemon auf, einen Export durchzuführen.
 */
public class ReqExport
  extends RequestWrapper
{
  /**
   * Passed to the RequestWrapper constructor as the request's method name, and printed first by
   * toString.
   */
  static final String MethodName = "Export";

  static final String TAG_CONTENTID = "contentid";
  static final String TAG_STANDARDTRACK = "standardtrack";
  static final String TAG_ALARMTRACK = "alarmtrack";
  static final String TAG_PASSWORD = "password";
  static final String TAG_FROM = "from";
  static final String TAG_TO = "to";
  static final String TAG_PATH = "path";

  /**
   * Every field may be null; the constructor stores its arguments without any checks.
   */
  Long nContentID = null;
  Boolean bStandardTrack = null;
  Boolean bAlarmTrack = null;
  String sPassword = null;
  Long tsFrom = null;
  Long tsTo = null;
  String sPath = null;

  public ReqExport(
    Long contentID,
    Boolean standardTrack,
    Boolean alarmTrack,
    String sPassword,
    Long tsFrom,
    Long tsTo,
    String sPath)
  {
    super(MethodName);
    this.nContentID = contentID;
    this.bStandardTrack = standardTrack;
    this.bAlarmTrack = alarmTrack;
    this.sPassword = sPassword;
    this.tsFrom = tsFrom;
    this.tsTo = tsTo;
    this.sPath = sPath;
  }

  /**
   * Erzeugt eine ReqExport-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqExport-Instanz erzeugt werden soll.
   * @return ReqExport-Instanz aus dem GObject.
   */
  public static ReqExport parseGObject(GObject goRequest)
  {
    // nIndex starts at -1 and is incremented before each read, so the reads hit positions 0 to 6
    // in order: content ID, standard track, alarm track, password, from, to and path.
    int nIndex = -1;
    Long nContentID = null;
    Boolean bStandardTrack = null;
    Boolean bAlarmTrack = null;
    String sPassword = null;
    Long tsFrom = null;
    Long tsTo = null;
    String sPath = null;

    nIndex++;
    nContentID = goRequest.getChildAt(nIndex).getAsLong();
    nIndex++;
    bStandardTrack = goRequest.getChildAt(nIndex).getAsBoolean();
    nIndex++;
    bAlarmTrack = goRequest.getChildAt(nIndex).getAsBoolean();
    nIndex++;
    sPassword = goRequest.getChildAt(nIndex).getAsString();
    nIndex++;
    tsFrom = goRequest.getChildAt(nIndex).getAsLong();
    nIndex++;
    tsTo = goRequest.getChildAt(nIndex).getAsLong();
    nIndex++;
    sPath = goRequest.getChildAt(nIndex).getAsString();

    return new ReqExport(nContentID,
      bStandardTrack,
      bAlarmTrack,
      sPassword,
      tsFrom,
      tsTo,
      sPath);
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // Children are added in exactly the order parseGObject reads them; swapping two lines here or
    // there breaks decoding on the other side.
    GObject goResponse = GObject.createList();
    goResponse.addChild(nContentID);
    goResponse.addChild(bStandardTrack);
    goResponse.addChild(bAlarmTrack);
    goResponse.addChild(sPassword);
    goResponse.addChild(tsFrom);
    goResponse.addChild(tsTo);
    goResponse.addChild(sPath);
    return goResponse;
  }

  public Long getContentID()
  {
    return nContentID;
  }

  public Boolean getStandardTrack()
  {
    return bStandardTrack;
  }

  public Boolean getAlarmTrack()
  {
    return bAlarmTrack;
  }

  public String getPassword()
  {
    return sPassword;
  }

  public Long getFrom()
  {
    return tsFrom;
  }

  public Long getTo()
  {
    return tsTo;
  }

  public String getPath()
  {
    return sPath;
  }

  public String toString()
  {
    // Null or non-positive timestamps print as "__undefined__"; for example, tsFrom = 0 gives
    // "__undefined__" rather than the epoch date. Date.toString uses the JVM's default time zone.
    String sFrom = "__undefined__";
    String sTo = sFrom;
    if (tsFrom != null && tsFrom > 0)
      sFrom = new Date(tsFrom).toString();
    if (tsTo != null && tsTo > 0)
      sTo = new Date(tsTo).toString();

    // A set password is printed as "***", so its value never appears in the string; a null
    // password prints as "null".
    return "["
      + MethodName
      + ", ContentID=["
      + Basic.longToFormattedString(nContentID)
      + "]"
      + ", StandardTrack=["
      + bStandardTrack
      + "]"
      + ", AlarmTrack=["
      + bAlarmTrack
      + "]"
      + ", Password=["
      + (sPassword == null ? null : "***")
      + "]"
      + ", tsFrom=["
      + sFrom
      + "]"
      + ", tsTo=["
      + sTo
      + "]"
      + ", sPath=["
      + sPath
      + "]"
      + "]";
  }

}
