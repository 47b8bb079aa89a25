/*
 * Holds one LPR event record as nullable fields and converts it between a JDBC ResultSet, INSERT
 * parameters and a GObject list. fromResultSet maps each named column to its field and keeps SQL
 * NULL as null. toGObject and fromGObject share a fixed 18-slot positional order. fillStatement
 * binds every field in the column order of INSERT_STATEMENT_TEMPLATE. getNotNullCols and
 * getNotNullQuestionMarks build a column list and a placeholder list covering only the non-null
 * fields, in the same order as each other.
 */
package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SyncLprEventDataObject {
  private static Logger logger = Logger.getLogger(SyncLprEventDataObject.class);
  /**
   * The eighteen placeholders match the eighteen set calls in fillStatement, one per field, in the
   * same order.
   */
  public static final String INSERT_STATEMENT_TEMPLATE = "INSERT INTO LPR_EVENT_DATA_00 (MASTER_DATA_ID,CAM_ID,LANE_ID,GROUP_ID,TRIGGER_ID,A_TIME,FIRST_TIME,SYNCID,COUNTRY_CODE,CONFIDENCE,LP_TEXT,LANE_NAME,GROUP_NAME,COUNTRY,CAM_NAME,MODULE_NAME, FCOLOR, BCOLOR) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

  //DB FILLED VALUES
  private Long MASTER_DATA_ID;
  /**
   * Like every field here, this is boxed so it can hold null, which fromResultSet uses to mirror
   * SQL NULL and the getNotNull methods use to skip columns.
   */
  private Long CAM_ID;
  private Long LANE_ID;
  private Long GROUP_ID;
  private Long TRIGGER_ID;
  private Long A_TIME;
  private Long FIRST_TIME;
  private Long SYNCID;
  private Integer COUNTRY_CODE;
  private Integer CONFIDENCE;
  private Integer FCOLOR;
  private Integer BCOLOR;
  private String LP_TEXT;
  private String LANE_NAME;
  private String GROUP_NAME;
  private String COUNTRY;
  private String CAM_NAME;
  private String MODULE_NAME;

  public SyncLprEventDataObject() {
  }

   /**
    * The two times arrive as atime and ftime for A_TIME and FIRST_TIME, and the colours as aFCOLOR
    * and aBCOLOR. SYNCID has no parameter and stays null until setSYNCID is called, which
    * fillStatement needs before it binds.
    */
   public static SyncLprEventDataObject createInstance(Long MASTER_DATA_ID,
                                                      Long CAM_ID,
                                                      Long LANE_ID,
                                                      Long GROUP_ID,
                                                      Long TRIGGER_ID,
                                                      Long atime,
                                                      Long ftime,
                                                      Integer COUNTRY_CODE,
                                                      Integer CONFIDENCE,
                                                      String LP_TEXT,
                                                      String LANE_NAME,
                                                      String GROUP_NAME,
                                                      String COUNTRY,
                                                      String CAM_NAME,
                                                      String MODULE_NAME,
                                                      Integer aFCOLOR,
                                                      Integer aBCOLOR) {

     SyncLprEventDataObject inst = new SyncLprEventDataObject();
     inst.setA_TIME(atime);
     inst.setCAM_ID(CAM_ID);
     inst.setCAM_NAME(CAM_NAME);
     inst.setCONFIDENCE(CONFIDENCE);
     inst.setCOUNTRY(COUNTRY);
     inst.setCOUNTRY_CODE(COUNTRY_CODE);
     inst.setFIRST_TIME(ftime);
     inst.setGROUP_ID(GROUP_ID);
     inst.setGROUP_NAME(GROUP_NAME);
     inst.setLANE_ID(LANE_ID);
     inst.setLANE_NAME(LANE_NAME);
     inst.setLP_TEXT(LP_TEXT);
     inst.setMASTER_DATA_ID(MASTER_DATA_ID);
     inst.setMODULE_NAME(MODULE_NAME);
     inst.setTRIGGER_ID(TRIGGER_ID);
     inst.setFCOLOR(aFCOLOR);
     inst.setBCOLOR(aBCOLOR);
     return inst;
   }

  public Long getMASTER_DATA_ID() {
    return MASTER_DATA_ID;
  }

  public void setMASTER_DATA_ID(Long MASTER_DATA_ID) {
    this.MASTER_DATA_ID = MASTER_DATA_ID;
  }

  public Long getCAM_ID() {
    return CAM_ID;
  }

  public void setCAM_ID(Long CAM_ID) {
    this.CAM_ID = CAM_ID;
  }

  public Long getLANE_ID() {
    return LANE_ID;
  }

  public void setLANE_ID(Long LANE_ID) {
    this.LANE_ID = LANE_ID;
  }

  public Long getGROUP_ID() {
    return GROUP_ID;
  }

  public void setGROUP_ID(Long GROUP_ID) {
    this.GROUP_ID = GROUP_ID;
  }

  public Long getTRIGGER_ID() {
    return TRIGGER_ID;
  }

  public void setTRIGGER_ID(Long TRIGGER_ID) {
    this.TRIGGER_ID = TRIGGER_ID;
  }

  public Long getA_TIME() {
    return A_TIME;
  }

  public void setA_TIME(Long A_TIME) {
    this.A_TIME = A_TIME;
  }

  public Long getFIRST_TIME() {
    return FIRST_TIME;
  }

  public void setFIRST_TIME(Long FIRST_TIME) {
    this.FIRST_TIME = FIRST_TIME;
  }

  public Integer getCOUNTRY_CODE() {
    return COUNTRY_CODE;
  }

  public void setCOUNTRY_CODE(Integer COUNTRY_CODE) {
    this.COUNTRY_CODE = COUNTRY_CODE;
  }

  public Integer getCONFIDENCE() {
    return CONFIDENCE;
  }

  public void setCONFIDENCE(Integer CONFIDENCE) {
    this.CONFIDENCE = CONFIDENCE;
  }

  public String getLP_TEXT() {
    return LP_TEXT;
  }

  public void setLP_TEXT(String LP_TEXT) {
    this.LP_TEXT = LP_TEXT;
  }

  public String getLANE_NAME() {
    return LANE_NAME;
  }

  public void setLANE_NAME(String LANE_NAME) {
    this.LANE_NAME = LANE_NAME;
  }

  public String getGROUP_NAME() {
    return GROUP_NAME;
  }

  public void setGROUP_NAME(String GROUP_NAME) {
    this.GROUP_NAME = GROUP_NAME;
  }

  public String getCOUNTRY() {
    return COUNTRY;
  }

  public void setCOUNTRY(String COUNTRY) {
    this.COUNTRY = COUNTRY;
  }

  public String getCAM_NAME() {
    return CAM_NAME;
  }

  public void setCAM_NAME(String CAM_NAME) {
    this.CAM_NAME = CAM_NAME;
  }

  public String getMODULE_NAME() {
    return MODULE_NAME;
  }

  public void setMODULE_NAME(String MODULE_NAME) {
    this.MODULE_NAME = MODULE_NAME;
  }

  public Integer getFCOLOR() {
    return FCOLOR;
  }

  public void setFCOLOR(Integer FCOLOR) {
    this.FCOLOR = FCOLOR;
  }

  public Integer getBCOLOR() {
    return BCOLOR;
  }

  public void setBCOLOR(Integer BCOLOR) {
    this.BCOLOR = BCOLOR;
  }

  /**
   * Lists the names of the non-null fields, comma separated, in a fixed order that
   * getNotNullQuestionMarks repeats, so the two strings form a column list and a VALUES list of
   * equal length. Example: with only A_TIME and LP_TEXT set, the loop builds "A_TIME,LP_TEXT," and
   * the last character is cut to give "A_TIME,LP_TEXT". With every field null the builder is empty
   * and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
   */
  public String getNotNullCols(){
    StringBuilder result = new StringBuilder();

    if(A_TIME != null) result.append("A_TIME").append(",");
    if(CAM_ID != null) result.append("CAM_ID").append(",");
    if(CAM_NAME != null) result.append("CAM_NAME").append(",");
    if(CONFIDENCE != null) result.append("CONFIDENCE").append(",");
    if(COUNTRY != null) result.append("COUNTRY").append(",");
    if(COUNTRY_CODE != null) result.append("COUNTRY_CODE").append(",");
    if(FIRST_TIME != null) result.append("FIRST_TIME").append(",");
    if(GROUP_ID != null) result.append("GROUP_ID").append(",");
    if(GROUP_NAME != null) result.append("GROUP_NAME").append(",");
    if(LANE_ID != null) result.append("LANE_ID").append(",");
    if(LANE_NAME != null) result.append("LANE_NAME").append(",");
    if(LP_TEXT != null) result.append("LP_TEXT").append(",");
    if(MASTER_DATA_ID != null) result.append("MASTER_DATA_ID").append(",");
    if(MODULE_NAME != null) result.append("MODULE_NAME").append(",");
    if(SYNCID != null) result.append("SYNCID").append(",");
    if(TRIGGER_ID != null) result.append("TRIGGER_ID").append(",");
    if(FCOLOR != null) result.append("FCOLOR").append(",");
    if(BCOLOR != null) result.append("BCOLOR").append(",");

    result.deleteCharAt(result.length() - 1);
    return result.toString();
  }

  /**
   * Appends one "?" per non-null field, using the same checks in the same order as getNotNullCols,
   * so two set fields give "?,?". Values bound to such a statement must follow this order, which
   * differs from fillStatement's.
   */
  public String getNotNullQuestionMarks(){
    StringBuilder result = new StringBuilder();

    if(A_TIME != null) result.append("?").append(",");
    if(CAM_ID != null) result.append("?").append(",");
    if(CAM_NAME != null) result.append("?").append(",");
    if(CONFIDENCE != null) result.append("?").append(",");
    if(COUNTRY != null) result.append("?").append(",");
    if(COUNTRY_CODE != null) result.append("?").append(",");
    if(FIRST_TIME != null) result.append("?").append(",");
    if(GROUP_ID != null) result.append("?").append(",");
    if(GROUP_NAME != null) result.append("?").append(",");
    if(LANE_ID != null) result.append("?").append(",");
    if(LANE_NAME != null) result.append("?").append(",");
    if(LP_TEXT != null) result.append("?").append(",");
    if(MASTER_DATA_ID != null) result.append("?").append(",");
    if(MODULE_NAME != null) result.append("?").append(",");
    if(SYNCID != null) result.append("?").append(",");
    if(TRIGGER_ID != null) result.append("?").append(",");
    if(FCOLOR != null) result.append("?").append(",");
    if(BCOLOR != null) result.append("?").append(",");

    result.deleteCharAt(result.length() - 1);
    return result.toString();
  }

  public Long getSYNCID() {
    return SYNCID;
  }

  public void setSYNCID(Long SYNCID) {
    this.SYNCID = SYNCID;
  }

  /**
   * Binds all eighteen fields in template order, with cnt counting parameters from 1. setLong and
   * setInt take primitives, so each boxed getter is unboxed, and every Long and Integer field must
   * be non-null or a NullPointerException is thrown.
   */
  public void fillStatement(PreparedStatement stmt) throws SQLException{
    int cnt = 1;

    stmt.setLong(cnt++, this.getMASTER_DATA_ID());
    stmt.setLong(cnt++, this.getCAM_ID());
    stmt.setLong(cnt++, this.getLANE_ID());
    stmt.setLong(cnt++, this.getGROUP_ID());
    stmt.setLong(cnt++, this.getTRIGGER_ID());
    stmt.setLong(cnt++, this.getA_TIME());
    stmt.setLong(cnt++, this.getFIRST_TIME());
    stmt.setLong(cnt++, this.getSYNCID());

    // COUNTRY_CODE and CONFIDENCE come right after SYNCID, as in the template's column list.
    stmt.setInt(cnt++, this.getCOUNTRY_CODE());
    stmt.setInt(cnt++, this.getCONFIDENCE());

    stmt.setString(cnt++, this.getLP_TEXT());
    stmt.setString(cnt++, this.getLANE_NAME());
    stmt.setString(cnt++, this.getGROUP_NAME());
    stmt.setString(cnt++, this.getCOUNTRY());
    stmt.setString(cnt++, this.getCAM_NAME());
    stmt.setString(cnt++, this.getMODULE_NAME());

    // The two colour columns close the template, so they take parameters 17 and 18.
    stmt.setInt(cnt++, this.getFCOLOR());
    stmt.setInt(cnt++, this.getBCOLOR());
  }



  /**
   * Reads columns by name, so the query's column order does not matter, but each column must be
   * present or JDBC throws SQLException. getLong and getInt return 0 for SQL NULL, so wasNull is
   * checked right after every read to tell a stored 0 from NULL.
   */
  public static SyncLprEventDataObject fromResultSet(ResultSet rs) throws SQLException {
    SyncLprEventDataObject obj = new SyncLprEventDataObject();

    Long lTemp = rs.getLong("MASTER_DATA_ID");
    if (rs.wasNull())
      obj.setMASTER_DATA_ID(null);
    else
      obj.setMASTER_DATA_ID(lTemp);

    lTemp = rs.getLong("CAM_ID");
    if (rs.wasNull())
      obj.setCAM_ID(null);
    else
      obj.setCAM_ID(lTemp);

    lTemp = rs.getLong("LANE_ID");
    if (rs.wasNull())
      obj.setLANE_ID(null);
    else
      obj.setLANE_ID(lTemp);

    lTemp = rs.getLong("GROUP_ID");
    if (rs.wasNull())
      obj.setGROUP_ID(null);
    else
      obj.setGROUP_ID(lTemp);

    lTemp = rs.getLong("TRIGGER_ID");
    if (rs.wasNull())
      obj.setTRIGGER_ID(null);
    else
      obj.setTRIGGER_ID(lTemp);

    lTemp = rs.getLong("A_TIME");
    if (rs.wasNull())
      obj.setA_TIME(null);
    else
      obj.setA_TIME(lTemp);

    lTemp = rs.getLong("FIRST_TIME");
    if (rs.wasNull())
      obj.setFIRST_TIME(null);
    else
      obj.setFIRST_TIME(lTemp);

    lTemp = rs.getLong("SYNCID");
    if (rs.wasNull())
      obj.setSYNCID(null);
    else
      obj.setSYNCID(lTemp);

    lTemp = null;
    Integer iTemp = rs.getInt("COUNTRY_CODE");
    if (rs.wasNull())
      obj.setCOUNTRY_CODE(null);
    else
      obj.setCOUNTRY_CODE(iTemp);

    iTemp = rs.getInt("CONFIDENCE");
    if (rs.wasNull())
      obj.setCONFIDENCE(null);
    else
      obj.setCONFIDENCE(iTemp);

    iTemp = rs.getInt("FCOLOR");
    if (rs.wasNull())
      obj.setFCOLOR(null);
    else
      obj.setFCOLOR(iTemp);

    iTemp = rs.getInt("BCOLOR");
    if (rs.wasNull())
      obj.setBCOLOR(null);
    else
      obj.setBCOLOR(iTemp);

    iTemp = null;
    // getString already returns null for SQL NULL, so both branches of the wasNull checks on
    // string columns store the same value.
    String sTemp = rs.getString("LP_TEXT");
    if (rs.wasNull())
      obj.setLP_TEXT(null);
    else
      obj.setLP_TEXT(sTemp);

    sTemp = rs.getString("LANE_NAME");
    if (rs.wasNull())
      obj.setLANE_NAME(null);
    else
      obj.setLANE_NAME(sTemp);

    sTemp = rs.getString("GROUP_NAME");
    if (rs.wasNull())
      obj.setGROUP_NAME(null);
    else
      obj.setGROUP_NAME(sTemp);

    sTemp = rs.getString("COUNTRY");
    if (rs.wasNull())
      obj.setCOUNTRY(null);
    else
      obj.setCOUNTRY(sTemp);

    sTemp = rs.getString("CAM_NAME");
    if (rs.wasNull())
      obj.setCAM_NAME(null);
    else
      obj.setCAM_NAME(sTemp);

    sTemp = rs.getString("MODULE_NAME");
    if (rs.wasNull())
      obj.setMODULE_NAME(null);
    else
      obj.setMODULE_NAME(sTemp);

    sTemp = null;

    return obj;
  }

  /**
   * Writes the fields as 18 positional children, from A_TIME at index 0 to BCOLOR at index 17.
   * This order differs from the SQL template and must stay identical to the indexes fromGObject
   * reads.
   */
  public GObject toGObject() {
    GObject result = GObject.createList();

    result.addChild(A_TIME);
    result.addChild(FIRST_TIME);
    result.addChild(CAM_ID);
    result.addChild(GROUP_ID);
    result.addChild(LANE_ID);
    result.addChild(MASTER_DATA_ID);
    result.addChild(SYNCID);
    result.addChild(TRIGGER_ID);
    result.addChild(CONFIDENCE);
    result.addChild(COUNTRY_CODE);
    result.addChild(CAM_NAME);
    result.addChild(COUNTRY);
    result.addChild(GROUP_NAME);
    result.addChild(LANE_NAME);
    result.addChild(LP_TEXT);
    result.addChild(MODULE_NAME);
    result.addChild(FCOLOR);
    result.addChild(BCOLOR);

    return result;

  }

  /**
   * Reads children 0 to 17 in the order toGObject writes them and assigns fields directly, without
   * the setters. Nothing is caught here, so any failure while reading a child reaches the caller.
   */
  public static SyncLprEventDataObject fromGObject(GObject goEvt) {
    SyncLprEventDataObject sledo = new SyncLprEventDataObject();

    sledo.A_TIME = goEvt.getChildAt(0).tryGetAsLong();
    sledo.FIRST_TIME = goEvt.getChildAt(1).tryGetAsLong();
    sledo.CAM_ID = goEvt.getChildAt(2).tryGetAsLong();
    sledo.GROUP_ID = goEvt.getChildAt(3).tryGetAsLong();
    sledo.LANE_ID = goEvt.getChildAt(4).tryGetAsLong();
    sledo.MASTER_DATA_ID = goEvt.getChildAt(5).tryGetAsLong();
    // On the wire SYNCID sits at index 6, between MASTER_DATA_ID and TRIGGER_ID, unlike its place
    // in the SQL template.
    sledo.SYNCID = goEvt.getChildAt(6).tryGetAsLong();

    sledo.TRIGGER_ID = goEvt.getChildAt(7).tryGetAsLong();
    sledo.CONFIDENCE = goEvt.getChildAt(8).tryGetAsInt();
    sledo.COUNTRY_CODE = goEvt.getChildAt(9).tryGetAsInt();
    sledo.CAM_NAME = goEvt.getChildAt(10).tryGetAsString();
    sledo.COUNTRY = goEvt.getChildAt(11).tryGetAsString();
    sledo.GROUP_NAME = goEvt.getChildAt(12).tryGetAsString();
    sledo.LANE_NAME = goEvt.getChildAt(13).tryGetAsString();
    sledo.LP_TEXT = goEvt.getChildAt(14).tryGetAsString();
    sledo.MODULE_NAME = goEvt.getChildAt(15).tryGetAsString();

    // The colours take the last two slots, 16 and 17, as toGObject writes them.
    sledo.FCOLOR = goEvt.getChildAt(16).tryGetAsInt();
    sledo.BCOLOR = goEvt.getChildAt(17).tryGetAsInt();
    
    return sledo;
  }
}
