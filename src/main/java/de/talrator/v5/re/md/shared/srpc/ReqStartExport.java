/*
 * Carries a request to start an export: content, tracks, password, time range, split size, target
 * and additional path, an optional async server-side value and optional extra bytes. It also
 * converts the request to and from a GObject list. The constructor sets split sizes below 1 MB to
 * zero, and parseGObject goes through it, so decoded requests get the same rule. parseGObject
 * reads eight fixed positions and then finds the optional trailing fields by child count and type.
 * It also accepts a form with two extra entries after the path. createGObject writes the fixed
 * fields and the additional path, then only the optionals that are not null.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.annotation.ToDo;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.SrpcDataType;

import java.util.Date;
import java.util.List;

/**
 * Fordert den Media Daemon auf, einen Export zu beginnen.
 */
public class ReqStartExport
  extends RequestWrapper
{
  /**
   * Passed to the RequestWrapper constructor as the method name, and printed first by toString.
   */
  static final String MethodName = "StartExport";

  static final String TAG_CONTENTID = "contentid";
  static final String TAG_STANDARDTRACK = "standardtrack";
  static final String TAG_ALARMTRACK = "alarmtrack";
  static final String TAG_PASSWORD = "password";
  static final String TAG_FROM = "from";
  static final String TAG_TO = "to";
  static final String TAG_SPLITSIZE = "splitsize";
  static final String TAG_PATH = "path";
  static final String TAG_ADDITIONALPATH = "additionalpath";
  static final String TAG_ASYNCSERVERSIDEEXPORT = "asyncserversideexport";
  static final String TAG_ADDITIONALDATA = "additionaldata";

  /**
   * asyncServersideExport and additionalData stay null when the incoming list does not contain
   * them.
   */
  Long nContentID = null;
  Boolean bStandardTrack = null;
  Boolean bAlarmTrack = null;
  String sPassword = null;
  Long tsFrom = null;
  Long tsTo = null;
  Long splitSize = null;
  String sPath = null;
  String sAdditionalPath = null;
  Long asyncServersideExport = null;
  byte[] additionalData = null;

  public ReqStartExport(
    Long contentID,
    Boolean standardTrack,
    Boolean alarmTrack,
    String sPassword,
    Long tsFrom,
    Long tsTo,
    Long splitSize,
    String sPath,
    String sAdditionalPath,
    Long asyncServersideExport,
    byte[] additionalData)
  {
    super(MethodName);
    this.nContentID = contentID;
    this.bStandardTrack = standardTrack;
    this.bAlarmTrack = alarmTrack;
    this.sPassword = sPassword;
    this.tsFrom = tsFrom;
    this.tsTo = tsTo;
    this.splitSize = splitSize;
    // The threshold is 1024 * 1024 = 1048576 bytes. For example, 500000 becomes 0L, while 1048576
    // or larger is kept unchanged.
    if (this.splitSize < (1024 * 1024))
    {
      // Ignoriere kleine splitSize (unter 1 MB)
      this.splitSize = 0L;
    }
    this.sPath = sPath;
    this.sAdditionalPath = sAdditionalPath;
    this.asyncServersideExport = asyncServersideExport;
    this.additionalData = additionalData;
  }

  /**
   * Erzeugt eine ReqStartExport-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqStartExport-Instanz erzeugt werden soll.
   * @return ReqStartExport-Instanz aus dem GObject.
   */
  @ToDo(value = "Bitte TAG slpitSize migrieren.")
  public static ReqStartExport parseGObject(GObject goRequest)
  {
    // As in the other requests, nIndex is incremented before each read, so the fixed fields come
    // from positions 0 to 7, with the path at 7.
    int nIndex = -1;
    Long nContentID = null;
    Boolean bStandardTrack = null;
    Boolean bAlarmTrack = null;
    String sPassword = null;
    Long tsFrom = null;
    Long tsTo = null;
    Long splitSize = null;
    String sPath = null;
    String sAdditionalPath = null;
    Long asyncServersideExport = null;
    byte[] additionalData = null;

    List<GObject> lChildren = goRequest.getChildren();

    nIndex++;
    nContentID = lChildren.get(nIndex).getAsLong();
    nIndex++;
    bStandardTrack = lChildren.get(nIndex).getAsBoolean();
    nIndex++;
    bAlarmTrack = lChildren.get(nIndex).getAsBoolean();
    nIndex++;
    sPassword = lChildren.get(nIndex).getAsString();
    nIndex++;
    tsFrom = lChildren.get(nIndex).getAsLong();
    nIndex++;
    tsTo = lChildren.get(nIndex).getAsLong();
    nIndex++;
    splitSize = lChildren.get(nIndex).getAsLong();
    nIndex++;
    sPath = lChildren.get(nIndex).getAsString();
    // The DM forwards a client's export in the inter-server form, which puts a uuid (STRING) and
    // the privacy-mask flag (BOOLEAN) after the path; neither is used here.
    if (lChildren.size() > nIndex + 2 && lChildren.get(nIndex + 1).isType(SrpcDataType.STRING.getType())
        && lChildren.get(nIndex + 2).isType(SrpcDataType.BOOLEAN.getType()))
    {
      // Skips the uuid and the flag so that the additional path is read after them. Example: path
      // at 7, uuid at 8, flag at 9 gives nIndex 9, and the additional path is read from 10.
      nIndex += 2;
    }
    if (lChildren.size() > nIndex + 1)
    {
      nIndex++;
      sAdditionalPath = lChildren.get(nIndex).getAsString();
    }
    else
    {
      // A missing additional path becomes an empty string rather than null, so a re-encoded
      // request carries "" at that position.
      sAdditionalPath = "";
    }

    // Optionales Feld: wird nur übernommen, wenn das nächste Element vom Typ 2 ist
    if (lChildren.size() > nIndex + 1 && lChildren.get(nIndex + 1).isType((byte) 2))
    {
      // This child is taken only when its type byte is 2. Otherwise asyncServersideExport stays
      // null, and the same child is read as additional data in the next step.
      nIndex++;
      asyncServersideExport = lChildren.get(nIndex).getAsLong();
    }

    if (lChildren.size() > nIndex + 1)
    {
      nIndex++;
      // Any one child left after the optional async value is read as the byte array; children
      // after it are ignored.
      additionalData = lChildren.get(nIndex).getAsArrayOfByte();
    }

    // Parsed values go through the constructor, so a decoded split size under 1 MB also becomes 0.
    return new ReqStartExport(nContentID,
                              bStandardTrack,
                              bAlarmTrack,
                              sPassword,
                              tsFrom,
                              tsTo,
                              splitSize,
                              sPath,
                              sAdditionalPath,
                              asyncServersideExport,
                              additionalData);
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // The order must match the positions parseGObject reads. The async flag (INT8) and the
    // additional data are appended only when non-null, and the parser treats both as optional.
    GObject goResponse = GObject.createList();
    goResponse.addChild(nContentID);
    goResponse.addChild(bStandardTrack);
    goResponse.addChild(bAlarmTrack);
    goResponse.addChild(sPassword);
    goResponse.addChild(tsFrom);
    goResponse.addChild(tsTo);
    goResponse.addChild(splitSize);
    goResponse.addChild(sPath);
    // Written without a null check, so this method always produces at least nine children and the
    // parser's additional-path branch applies.
    goResponse.addChild(sAdditionalPath);

    if (asyncServersideExport != null)
    {
      goResponse.addChild(asyncServersideExport);
    }

    if (additionalData != null)
    {
      goResponse.addChild(additionalData);
    }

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

  public Long getSplitSize()
  {
    return splitSize;
  }

  public String getPath()
  {
    return sPath;
  }

  public String getAdditionalPath()
  {
    return sAdditionalPath;
  }

  public Long getAsyncServersideExport()
  {
    return asyncServersideExport;
  }

  public byte[] getAdditionalData()
  {
    return additionalData;
  }

  public String toString()
  {
    // Null or non-positive timestamps print as "__undefined__" instead of a date in the default
    // time zone.
    String sFrom = "__undefined__";
    String sTo = sFrom;
    String sAdditionalData = "__undefined__";
    if (tsFrom != null && tsFrom > 0)
    {
      sFrom = new Date(tsFrom).toString();
    }
    if (tsTo != null && tsTo > 0)
    {
      sTo = new Date(tsTo).toString();
    }
    if (additionalData != null)
    {
      // Only the length is shown, never the contents; for example, 2048 bytes prints as the
      // formatted 2048 followed by " B".
      sAdditionalData = Basic.longToFormattedString(additionalData.length) + " B";
    }

    // The password is left out entirely. The split size is shifted right by 20 bits to whole
    // megabytes, so 5242880 prints as 5 MB and 1572864 as 1 MB (the remainder is cut off).
    return "["
      + MethodName
      + ", ContentID=["
      + nContentID
      + "]"
      + ", StandardTrack=["
      + bStandardTrack
      + "]"
      + ", AlarmTrack=["
      + bAlarmTrack
      + "]"
      + ", From=["
      + sFrom
      + "]"
      + ", To=["
      + sTo
      + "]"
      + ", SplitSize=["
      + Basic.longToFormattedString(
        (splitSize.longValue() >> 20))
      + " MB]"
      + ", Path=["
      + sPath
      + "]"
      + ", AdditionalPath=["
      + sAdditionalPath
      + "]"
      + ", AsyncServersideExport=["
      + getAsyncServersideExport()
      + "]"
      + ", AdditionalData=["
      + sAdditionalData
      + "]"
      + "]";
  }

}
