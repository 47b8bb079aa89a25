/*
 * Holds one row of LPR master data as thirty nullable fields and moves it between three forms: a
 * positional GObject list for the networking layer, a JDBC ResultSet row read by column name, and
 * the bound parameters of the insert and update statements. fromGObject and toGObject share one
 * fixed child order, which differs from the SQL column order that fillInsertStatement and
 * fillUpdateStatement follow for INSERT_STMT and UPDATE_STMT. Nulls stay nulls on each path: reads
 * check wasNull, and writes go through the typed setNull helpers. A shared MAGIC instance carries
 * a few fixed sentinel values.
 */
package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class SyncLprMasterDataObject {
   private static Logger logger = Logger.getLogger(SyncLprMasterDataObject.class);
   /**
    * Built once during class initialisation by createMagic and shared by every reader; the setters
    * are public, so a change made through MAGIC is seen everywhere it is used.
    */
   public static final SyncLprMasterDataObject MAGIC = SyncLprMasterDataObject.createMagic();

   /**
    * Only LP_TEXT, SYNCID and CREATED_BY_NAME are set; the other twenty-seven fields stay null, so
    * toGObject on MAGIC passes null for every other child.
    */
   private static SyncLprMasterDataObject createMagic() {
      SyncLprMasterDataObject result = new SyncLprMasterDataObject();
      result.setLP_TEXT("MAGIC");
      result.setSYNCID(-1L);
      result.setCREATED_BY_NAME("MAGICIAN");
      return result;
   }

   /**
    * Every field is a boxed type and may hold null; fromResultSet and the OrNull helpers keep that
    * null distinct from 0 or false.
    */
   private Long                    GROUP_ID;
   private Long                    VALID_FROM;
   private Long                    VALID_TO;
   private Long                    CREATED;
   private Long                    CREATED_BY;
   private Long                    LAST_MODIFIED;
   private Long                    LAST_MODIFIED_BY;
   private Long                    HISTORY;
   private Long                    SYNCID;
   private Long                    TPID;
   private Integer                 COUNTRY_CODE;
   private Integer                 FCOLOR;              // Forecolor
   private Integer                 BCOLOR;              // Backcolor
   private Boolean                 ALWAYS_VALID;
   private Boolean                 ENABLED;
   private String                  LP_TEXT;
   private String                  FIELD_0;
   private String                  FIELD_1;
   private String                  FIELD_2;
   private String                  FIELD_3;
   private String                  FIELD_4;
   private String                  FIELD_5;
   private String                  FIELD_6;
   private String                  FIELD_7;
   private String                  FIELD_8;
   private String                  FIELD_9;
   private String                  CREATED_BY_NAME;
   private String                  LAST_MODIFIED_BY_NAME;
   private String                  EMAIL_ACTION;
   private String                  EMAIL_TEXT;


   /**
    * Reads thirty children strictly by position, so this order must match toGObject exactly.
    * Positions 0–9 are the Long fields, 10–12 the Integers, 13–14 the Booleans and 15–29 the
    * Strings; for example, child 10 is COUNTRY_CODE and child 29 is LP_TEXT.
    */
   public static SyncLprMasterDataObject fromGObject(GObject src) {
      SyncLprMasterDataObject result = new SyncLprMasterDataObject();

      // index moves on after each read, so adding a field means adding one line here and the
      // matching addChild at the same position in toGObject.
      int index = 0;
      result.CREATED = src.getChildAt(index++).tryGetAsLong();
      result.CREATED_BY = src.getChildAt(index++).tryGetAsLong();
      result.GROUP_ID = src.getChildAt(index++).tryGetAsLong();
      result.HISTORY = src.getChildAt(index++).tryGetAsLong();
      result.LAST_MODIFIED = src.getChildAt(index++).tryGetAsLong();
      result.LAST_MODIFIED_BY = src.getChildAt(index++).tryGetAsLong();
      result.SYNCID = src.getChildAt(index++).tryGetAsLong();
      result.VALID_FROM = src.getChildAt(index++).tryGetAsLong();
      result.VALID_TO = src.getChildAt(index++).tryGetAsLong();
      result.TPID = src.getChildAt(index++).tryGetAsLong();

      result.COUNTRY_CODE = src.getChildAt(index++).tryGetAsInt();
      result.FCOLOR = src.getChildAt(index++).tryGetAsInt();
      result.BCOLOR = src.getChildAt(index++).tryGetAsInt();

      result.ALWAYS_VALID = src.getChildAt(index++).tryGetAsBoolean();
      result.ENABLED = src.getChildAt(index++).tryGetAsBoolean();

      result.CREATED_BY_NAME = src.getChildAt(index++).tryGetAsString();
      result.EMAIL_ACTION = src.getChildAt(index++).tryGetAsString();
      result.EMAIL_TEXT = src.getChildAt(index++).tryGetAsString();
      result.FIELD_0 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_1 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_2 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_3 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_4 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_5 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_6 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_7 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_8 = src.getChildAt(index++).tryGetAsString();
      result.FIELD_9 = src.getChildAt(index++).tryGetAsString();
      result.LAST_MODIFIED_BY_NAME = src.getChildAt(index++).tryGetAsString();
      result.LP_TEXT = src.getChildAt(index++).tryGetAsString();

      return result;
   }
   /**
    * Writes the fields in the order fromGObject reads them, which is neither declaration order nor
    * SQL column order; GROUP_ID, for instance, is child 2 here but parameter 1 in the insert
    * statement.
    */
   public GObject toGObject() {
      // The order of the addChild calls below defines the child positions that fromGObject reads
      // back.
      GObject wrapper = GObject.createList();
      wrapper.addChild(CREATED);
      wrapper.addChild(CREATED_BY);
      wrapper.addChild(GROUP_ID);
      wrapper.addChild(HISTORY);
      wrapper.addChild(LAST_MODIFIED);
      wrapper.addChild(LAST_MODIFIED_BY);
      wrapper.addChild(SYNCID);
      wrapper.addChild(VALID_FROM);
      wrapper.addChild(VALID_TO);
      wrapper.addChild(TPID);

      wrapper.addChild(COUNTRY_CODE);
      wrapper.addChild(FCOLOR);
      wrapper.addChild(BCOLOR);

      wrapper.addChild(ALWAYS_VALID);
      wrapper.addChild(ENABLED);

      wrapper.addChild(CREATED_BY_NAME);
      wrapper.addChild(EMAIL_ACTION);
      wrapper.addChild(EMAIL_TEXT);
      wrapper.addChild(FIELD_0);
      wrapper.addChild(FIELD_1);
      wrapper.addChild(FIELD_2);
      wrapper.addChild(FIELD_3);
      wrapper.addChild(FIELD_4);
      wrapper.addChild(FIELD_5);
      wrapper.addChild(FIELD_6);
      wrapper.addChild(FIELD_7);
      wrapper.addChild(FIELD_8);
      wrapper.addChild(FIELD_9);
      wrapper.addChild(LAST_MODIFIED_BY_NAME);
      wrapper.addChild(LP_TEXT);

      return wrapper;
   }

   /**
    * Each column is read by its name, so the order of columns in the query does not matter; every
    * named column must be present, or JDBC throws SQLException.
    */
   public static SyncLprMasterDataObject fromResultSet(ResultSet src) throws SQLException {
      SyncLprMasterDataObject result = new SyncLprMasterDataObject();

      // For SQL NULL, JDBC getBoolean returns false and getInt and getLong return 0, so each read
      // is followed by wasNull, which reports on the column just read. For example, a NULL FCOLOR
      // comes back from getInt as 0, wasNull is true, and FCOLOR becomes null rather than a stored
      // 0. Each check must stay directly after its own read.
      result.ALWAYS_VALID = src.getBoolean("ALWAYS_VALID") ;
      if(src.wasNull()) result.ALWAYS_VALID = null;
      result.COUNTRY_CODE = src.getInt("COUNTRY_CODE") ;
      if(src.wasNull()) result.COUNTRY_CODE = null;
      result.FCOLOR = src.getInt("FCOLOR") ;
      if(src.wasNull()) result.FCOLOR = null;
      result.BCOLOR = src.getInt("BCOLOR") ;
      if(src.wasNull()) result.BCOLOR = null;
      result.CREATED = src.getLong("CREATED") ;
      if(src.wasNull()) result.CREATED = null;
      result.CREATED_BY = src.getLong("CREATED_BY") ;
      if(src.wasNull()) result.CREATED_BY = null;
      result.CREATED_BY_NAME = src.getString("CREATED_BY_NAME") ;
      if(src.wasNull()) result.CREATED_BY_NAME = null;
      result.EMAIL_ACTION = src.getString("EMAIL_ACTION") ;
      if(src.wasNull()) result.EMAIL_ACTION = null;
      result.EMAIL_TEXT = src.getString("EMAIL_TEXT") ;
      if(src.wasNull()) result.EMAIL_TEXT = null;
      result.ENABLED = src.getBoolean("ENABLED") ;
      if(src.wasNull()) result.ENABLED = null;
      result.FIELD_0 = src.getString("FIELD_0") ;
      if(src.wasNull()) result.FIELD_0 = null;
      result.FIELD_1 = src.getString("FIELD_1") ;
      if(src.wasNull()) result.FIELD_1 = null;
      result.FIELD_2 = src.getString("FIELD_2") ;
      if(src.wasNull()) result.FIELD_2 = null;
      result.FIELD_3 = src.getString("FIELD_3") ;
      if(src.wasNull()) result.FIELD_3 = null;
      result.FIELD_4 = src.getString("FIELD_4") ;
      if(src.wasNull()) result.FIELD_4 = null;
      result.FIELD_5 = src.getString("FIELD_5") ;
      if(src.wasNull()) result.FIELD_5 = null;
      result.FIELD_6 = src.getString("FIELD_6") ;
      if(src.wasNull()) result.FIELD_6 = null;
      result.FIELD_7 = src.getString("FIELD_7") ;
      if(src.wasNull()) result.FIELD_7 = null;
      result.FIELD_8 = src.getString("FIELD_8") ;
      if(src.wasNull()) result.FIELD_8 = null;
      result.FIELD_9 = src.getString("FIELD_9") ;
      if(src.wasNull()) result.FIELD_9 = null;
      result.GROUP_ID = src.getLong("GROUP_ID") ;
      if(src.wasNull()) result.GROUP_ID = null;
      result.HISTORY = src.getLong("HISTORY") ;
      if(src.wasNull()) result.HISTORY = null;
      result.LAST_MODIFIED = src.getLong("LAST_MODIFIED") ;
      if(src.wasNull()) result.LAST_MODIFIED = null;
      result.LAST_MODIFIED_BY = src.getLong("LAST_MODIFIED_BY") ;
      if(src.wasNull()) result.LAST_MODIFIED_BY = null;
      result.LAST_MODIFIED_BY_NAME = src.getString("LAST_MODIFIED_BY_NAME") ;
      if(src.wasNull()) result.LAST_MODIFIED_BY_NAME = null;
      result.LP_TEXT = src.getString("LP_TEXT") ;
      if(src.wasNull()) result.LP_TEXT = null;
      result.SYNCID = src.getLong("SYNCID") ;
      if(src.wasNull()) result.SYNCID = null;
      result.VALID_FROM = src.getLong("VALID_FROM") ;
      if(src.wasNull()) result.VALID_FROM = null;
      result.VALID_TO = src.getLong("VALID_TO") ;
      if(src.wasNull()) result.VALID_TO = null;
      result.TPID = src.getLong("TPID") ;
      if(src.wasNull()) result.TPID = null;

      return result;
   }

   /**
    * Each accessor below returns or replaces the field as it is, null included, with no checks;
    * MAGIC can be changed through them as well.
    */
   public Long getGROUP_ID() {
      return GROUP_ID;
   }

   public void setGROUP_ID(Long gROUP_ID) {
      GROUP_ID = gROUP_ID;
   }

   public Long getVALID_FROM() {
      return VALID_FROM;
   }

   public void setVALID_FROM(Long vALID_FROM) {
      VALID_FROM = vALID_FROM;
   }

   public Long getVALID_TO() {
      return VALID_TO;
   }

   public void setVALID_TO(Long vALID_TO) {
      VALID_TO = vALID_TO;
   }

   public Long getCREATED() {
      return CREATED;
   }

   public void setCREATED(Long cREATED) {
      CREATED = cREATED;
   }

   public Long getCREATED_BY() {
      return CREATED_BY;
   }

   public void setCREATED_BY(Long cREATED_BY) {
      CREATED_BY = cREATED_BY;
   }

   public Long getLAST_MODIFIED() {
      return LAST_MODIFIED;
   }

   public void setLAST_MODIFIED(Long lAST_MODIFIED) {
      LAST_MODIFIED = lAST_MODIFIED;
   }

   public Long getLAST_MODIFIED_BY() {
      return LAST_MODIFIED_BY;
   }

   public void setLAST_MODIFIED_BY(Long lAST_MODIFIED_BY) {
      LAST_MODIFIED_BY = lAST_MODIFIED_BY;
   }

   public Long getHISTORY() {
      return HISTORY;
   }

   public void setHISTORY(Long hISTORY) {
      HISTORY = hISTORY;
   }

   public Long getSYNCID() {
      return SYNCID;
   }

   public void setSYNCID(Long sYNCID) {
      SYNCID = sYNCID;
   }

   public Integer getCOUNTRY_CODE() {
      return COUNTRY_CODE;
   }

   public void setCOUNTRY_CODE(Integer cOUNTRY_CODE) {
      COUNTRY_CODE = cOUNTRY_CODE;
   }

   public Integer getFCOLOR() {
      return FCOLOR;
   }

   public void setFCOLOR(Integer fCOLOR) {
      FCOLOR = fCOLOR;
   }

   public Integer getBCOLOR() {
      return BCOLOR;
   }

   public void setBCOLOR(Integer bCOLOR) {
      BCOLOR = bCOLOR;
   }

   public Boolean getALWAYS_VALID() {
      return ALWAYS_VALID;
   }

   public void setALWAYS_VALID(Boolean aLWAYS_VALID) {
      ALWAYS_VALID = aLWAYS_VALID;
   }

   public Boolean getEnabled() {
      return ENABLED;
   }

   public void setEnabled(Boolean enabled) {
      ENABLED = enabled;
   }

   public String getLP_TEXT() {
      return LP_TEXT;
   }

   public void setLP_TEXT(String lP_TEXT) {
      LP_TEXT = lP_TEXT;
   }

   public String getFIELD_0() {
      return FIELD_0;
   }

   public void setFIELD_0(String fIELD_0) {
      FIELD_0 = fIELD_0;
   }

   public String getFIELD_1() {
      return FIELD_1;
   }

   public void setFIELD_1(String fIELD_1) {
      FIELD_1 = fIELD_1;
   }

   public String getFIELD_2() {
      return FIELD_2;
   }

   public void setFIELD_2(String fIELD_2) {
      FIELD_2 = fIELD_2;
   }

   public String getFIELD_3() {
      return FIELD_3;
   }

   public void setFIELD_3(String fIELD_3) {
      FIELD_3 = fIELD_3;
   }

   public String getFIELD_4() {
      return FIELD_4;
   }

   public void setFIELD_4(String fIELD_4) {
      FIELD_4 = fIELD_4;
   }

   public String getFIELD_5() {
      return FIELD_5;
   }

   public void setFIELD_5(String fIELD_5) {
      FIELD_5 = fIELD_5;
   }

   public String getFIELD_6() {
      return FIELD_6;
   }

   public void setFIELD_6(String fIELD_6) {
      FIELD_6 = fIELD_6;
   }

   public String getFIELD_7() {
      return FIELD_7;
   }

   public void setFIELD_7(String fIELD_7) {
      FIELD_7 = fIELD_7;
   }

   public String getFIELD_8() {
      return FIELD_8;
   }

   public void setFIELD_8(String fIELD_8) {
      FIELD_8 = fIELD_8;
   }

   public String getFIELD_9() {
      return FIELD_9;
   }

   public void setFIELD_9(String fIELD_9) {
      FIELD_9 = fIELD_9;
   }

   public String getCREATED_BY_NAME() {
      return CREATED_BY_NAME;
   }

   public void setCREATED_BY_NAME(String cREATED_BY_NAME) {
      CREATED_BY_NAME = cREATED_BY_NAME;
   }

   public String getLAST_MODIFIED_BY_NAME() {
      return LAST_MODIFIED_BY_NAME;
   }

   public void setLAST_MODIFIED_BY_NAME(String lAST_MODIFIED_BY_NAME) {
      LAST_MODIFIED_BY_NAME = lAST_MODIFIED_BY_NAME;
   }

   public String getEMAIL_ACTION() {
      return EMAIL_ACTION;
   }

   public void setEMAIL_ACTION(String ACTION) {
      EMAIL_ACTION = ACTION;
   }

   public String getEMAIL_TEXT() {
      return EMAIL_TEXT;
   }

   public void setEMAIL_TEXT(String TEXT) {
      EMAIL_TEXT = TEXT;
   }

   public Long getTPID() {
      return TPID;
   }

   public void setTPID(Long tPID) {
      TPID = tPID;
   }

   /**
    * Binds thirty parameters, starting at index 1, in the column order of INSERT_STMT. That is
    * nine Longs, then COUNTRY_CODE, the two Booleans, LP_TEXT and FIELD_0–FIELD_9, and the four
    * name and email Strings. TPID, FCOLOR and BCOLOR follow at 28, 29 and 30. A column added to
    * INSERT_STMT needs a bind at the same position here.
    */
   public void fillInsertStatement(PreparedStatement ps) throws SQLException {
      int cnt = 1;
      // Clears any value bound by an earlier use of the same statement before this row's values
      // are set.
      ps.clearParameters();

      setLongOrNull(ps,cnt++,GROUP_ID);
      setLongOrNull(ps,cnt++,VALID_FROM);
      setLongOrNull(ps,cnt++,VALID_TO);
      setLongOrNull(ps,cnt++,CREATED);
      setLongOrNull(ps,cnt++,CREATED_BY);
      setLongOrNull(ps,cnt++,LAST_MODIFIED);
      setLongOrNull(ps,cnt++,LAST_MODIFIED_BY);
      setLongOrNull(ps,cnt++,HISTORY);
      setLongOrNull(ps,cnt++,SYNCID);

      setIntOrNull(ps,cnt++,COUNTRY_CODE);

      setBooleanOrNull(ps,cnt++,ALWAYS_VALID);

      setBooleanOrNull(ps,cnt++,ENABLED);

      setStringOrNull(ps,cnt++,LP_TEXT);
      setStringOrNull(ps,cnt++,FIELD_0);
      setStringOrNull(ps,cnt++,FIELD_1);
      setStringOrNull(ps,cnt++,FIELD_2);
      setStringOrNull(ps,cnt++,FIELD_3);
      setStringOrNull(ps,cnt++,FIELD_4);
      setStringOrNull(ps,cnt++,FIELD_5);
      setStringOrNull(ps,cnt++,FIELD_6);
      setStringOrNull(ps,cnt++,FIELD_7);
      setStringOrNull(ps,cnt++,FIELD_8);
      setStringOrNull(ps,cnt++,FIELD_9);

      setStringOrNull(ps,cnt++,CREATED_BY_NAME);
      setStringOrNull(ps,cnt++,LAST_MODIFIED_BY_NAME);
      setStringOrNull(ps,cnt++,EMAIL_ACTION);
      setStringOrNull(ps,cnt++,EMAIL_TEXT);

      setLongOrNull(ps,cnt++,TPID);
      setIntOrNull(ps, cnt++, FCOLOR);
      setIntOrNull(ps, cnt++, BCOLOR);
   }

   /**
    * The column list matches fillInsertStatement's bind order one to one; FCOLOR and BCOLOR come
    * last here, though the fields declare them next to COUNTRY_CODE.
    */
   public static final String INSERT_STMT = 
         "INSERT INTO LPR_MASTER_DATA_00(" +
         "GROUP_ID," +
         "VALID_FROM," +
         "VALID_TO," +
         "CREATED," +
         "CREATED_BY," +
         "LAST_MODIFIED," +
         "LAST_MODIFIED_BY," +
         "HISTORY," +
         "SYNCID," +
         "COUNTRY_CODE," +
         "ALWAYS_VALID," +
         "ENABLED," +
         "LP_TEXT," +
         "FIELD_0," +
         "FIELD_1," +
         "FIELD_2," +
         "FIELD_3," +
         "FIELD_4," +
         "FIELD_5," +
         "FIELD_6," +
         "FIELD_7," +
         "FIELD_8," +
         "FIELD_9," +
         "CREATED_BY_NAME," +
         "LAST_MODIFIED_BY_NAME," + 
         "EMAIL_ACTION," + 
         "EMAIL_TEXT," + 
         "TPID," +
         "FCOLOR," + 
         "BCOLOR" +
         ") " +
               "VALUES(" +
               "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

   /**
    * The thirty columns follow INSERT_STMT's order and are followed by three WHERE placeholders
    * for LP_TEXT, COUNTRY_CODE and LAST_MODIFIED. fillUpdateStatement binds those three as
    * parameters 31 to 33.
    */
   public static final String UPDATE_STMT = 
         "UPDATE LPR_MASTER_DATA_00(" +
         "GROUP_ID," +
         "VALID_FROM," +
         "VALID_TO," +
         "CREATED," +
         "CREATED_BY," +
         "LAST_MODIFIED," +
         "LAST_MODIFIED_BY," +
         "HISTORY," +
         "SYNCID," +
         "COUNTRY_CODE," +
         "ALWAYS_VALID," +
         "ENABLED," +
         "LP_TEXT," +
         "FIELD_0," +
         "FIELD_1," +
         "FIELD_2," +
         "FIELD_3," +
         "FIELD_4," +
         "FIELD_5," +
         "FIELD_6," +
         "FIELD_7," +
         "FIELD_8," +
         "FIELD_9," +
         "CREATED_BY_NAME," +
         "LAST_MODIFIED_BY_NAME," + 
         "EMAIL_ACTION," + 
         "EMAIL_TEXT," + 
         "TPID," +
         "FCOLOR," + 
         "BCOLOR" +
         ") " +
         "VALUES(" +
         "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
         ") WHERE " +
         "LP_TEXT=? AND " +
         "COUNTRY_CODE=? AND "+
         "LAST_MODIFIED=?";
   
   /**
    * Binds the same thirty values as fillInsertStatement, in the same order, then three more for
    * the WHERE clause.
    */
   public void fillUpdateStatement(PreparedStatement ps) throws SQLException{
      int cnt = 1;
      ps.clearParameters();

      setLongOrNull(ps,cnt++,GROUP_ID);
      setLongOrNull(ps,cnt++,VALID_FROM);
      setLongOrNull(ps,cnt++,VALID_TO);
      setLongOrNull(ps,cnt++,CREATED);
      setLongOrNull(ps,cnt++,CREATED_BY);
      setLongOrNull(ps,cnt++,LAST_MODIFIED);
      setLongOrNull(ps,cnt++,LAST_MODIFIED_BY);
      setLongOrNull(ps,cnt++,HISTORY);
      setLongOrNull(ps,cnt++,SYNCID);

      setIntOrNull(ps,cnt++,COUNTRY_CODE);

      setBooleanOrNull(ps,cnt++,ALWAYS_VALID);

      setBooleanOrNull(ps,cnt++,ENABLED);

      setStringOrNull(ps,cnt++,LP_TEXT);
      setStringOrNull(ps,cnt++,FIELD_0);
      setStringOrNull(ps,cnt++,FIELD_1);
      setStringOrNull(ps,cnt++,FIELD_2);
      setStringOrNull(ps,cnt++,FIELD_3);
      setStringOrNull(ps,cnt++,FIELD_4);
      setStringOrNull(ps,cnt++,FIELD_5);
      setStringOrNull(ps,cnt++,FIELD_6);
      setStringOrNull(ps,cnt++,FIELD_7);
      setStringOrNull(ps,cnt++,FIELD_8);
      setStringOrNull(ps,cnt++,FIELD_9);

      setStringOrNull(ps,cnt++,CREATED_BY_NAME);
      setStringOrNull(ps,cnt++,LAST_MODIFIED_BY_NAME);
      setStringOrNull(ps,cnt++,EMAIL_ACTION);
      setStringOrNull(ps,cnt++,EMAIL_TEXT);

      setLongOrNull(ps,cnt++,TPID);
      setIntOrNull(ps, cnt++, FCOLOR);
      setIntOrNull(ps, cnt++, BCOLOR);
      
      // Parameters 31–33 take the object's current LP_TEXT, COUNTRY_CODE and LAST_MODIFIED, the
      // same values written in the column list; LAST_MODIFIED, for instance, is bound at both 6
      // and 33. If any of the three is null, it binds SQL NULL, and in SQL an equality test
      // against NULL matches no row.
      setStringOrNull(ps, cnt++, LP_TEXT);
      setIntOrNull(ps, cnt++, COUNTRY_CODE);
      setLongOrNull(ps, cnt++, LAST_MODIFIED);

   }

   /**
    * Binds SQL NULL typed as BIGINT when the value is null; otherwise it unboxes the value and
    * binds the long. The null branch is needed because unboxing a null Long for setLong would
    * throw NullPointerException.
    */
   private void setLongOrNull(PreparedStatement stmt, int index, Long value) throws SQLException {
      if (null == value) {
         stmt.setNull(index, Types.BIGINT);
      } else {
         stmt.setLong(index, value);
      }   
   }

   /**
    * Integer counterpart, used for COUNTRY_CODE, FCOLOR and BCOLOR; a null is bound as a typed
    * INTEGER NULL.
    */
   private void setIntOrNull(PreparedStatement stmt, int index, Integer value) throws SQLException {
      if (null == value) {
         stmt.setNull(index, Types.INTEGER);
      } else {
         stmt.setInt(index, value);
      }
   }
   
   /**
    * Used only for ALWAYS_VALID and ENABLED; a null is bound as a typed BOOLEAN NULL.
    */
   private void setBooleanOrNull(PreparedStatement stmt, int index, Boolean value) throws SQLException {
      if (null == value) {
         stmt.setNull(index, Types.BOOLEAN);
      } else {
         stmt.setBoolean(index, value);
      }   
   }

   /**
    * Used for LP_TEXT, FIELD_0–FIELD_9 and the four name and email fields; a null string is bound
    * as VARCHAR NULL instead of being passed to setString.
    */
   private void setStringOrNull(PreparedStatement stmt, int index, String value) throws SQLException {
      if (null == value) {
         stmt.setNull(index, Types.VARCHAR);
      } else {
         stmt.setString(index, value);
      }      
   }
   
}
