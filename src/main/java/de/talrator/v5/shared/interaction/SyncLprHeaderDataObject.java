/*
 * Maps one key/value row of the LPR_HEADER_DATA_00 table, with its sync id, between JDBC result
 * rows, prepared statements and GObject lists. fromResultSet builds an instance from a query row.
 * fillUpdateStatement and fillInsertStatement bind its fields to UPDATE_STMT and INSERT_STMT.
 * toGObject and fromGObject carry it as a three-child list whose child order both methods must
 * keep the same. A null field stays null on every path and is written as SQL NULL.
 */
package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SyncLprHeaderDataObject {

    private static final Logger logger = Logger.getLogger(SyncLprHeaderDataObject.class);

    /**
     * Built by createInstance when the class loads, with key and value "MAGIC" and sync id -1.
     */
    public final static SyncLprHeaderDataObject MAGIC = SyncLprHeaderDataObject.createInstance("MAGIC", "MAGIC", -1L);
    /**
     * Placeholders run value, sync id, key, which is the order fillUpdateStatement binds them in.
     */
    public static final String UPDATE_STMT = "UPDATE LPR_HEADER_DATA_00 SET MY_VALUE=?, SYNCID=? WHERE MY_KEY=?";
    public static final String INSERT_STMT = "INSERT INTO LPR_HEADER_DATA_00 (MY_KEY, MY_VALUE, SYNCID) VALUES(?,?,?)";

    private String MY_KEY;
    private String MY_VALUE;
    private Long SYNCID;

    public static SyncLprHeaderDataObject createInstance(String key, String value, Long syncid) {
        final SyncLprHeaderDataObject instance = new SyncLprHeaderDataObject();
        instance.setMY_KEY(key);
        instance.setMY_VALUE(value);
        instance.setSYNCID(syncid);
        return instance;
    }

    /**
     * Reads children by position: 0 key, 1 value, 2 sync id. Any exception, such as a missing
     * child, is logged and yields null rather than being thrown.
     */
    public static SyncLprHeaderDataObject fromGObject(GObject go) {
        SyncLprHeaderDataObject result = null;
        try {
            String aKey = go.getChildAt(0).tryGetAsString();
            String aVal = go.getChildAt(1).tryGetAsString();
            Long lSyn = go.getChildAt(2).tryGetAsLong();
            result = SyncLprHeaderDataObject.createInstance(aKey, aVal, lSyn);
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        return result;
    }

    public static SyncLprHeaderDataObject fromResultSet(ResultSet rs) throws SQLException {
        String aKey = rs.getString("MY_KEY");
        if (rs.wasNull()) {
            aKey = null;
        }
        String aVal = rs.getString("MY_VALUE");
        if (rs.wasNull()) {
            aVal = null;
        }
        // getLong returns 0 for SQL NULL, so without the wasNull check a missing sync id would
        // come back as 0 instead of null.
        Long aSyn = rs.getLong("SYNCID");
        if (rs.wasNull()) {
            aSyn = null;
        }
        return SyncLprHeaderDataObject.createInstance(aKey, aVal, aSyn);
    }

    /**
     * The null check on SYNCID comes before setLong, whose unboxing would throw on null.
     */
    public void fillUpdateStatement(PreparedStatement stmt) throws SQLException {
        if (MY_VALUE == null) {
            stmt.setNull(1, java.sql.Types.VARCHAR);
        } else {
            stmt.setString(1, MY_VALUE);
        }
        if (SYNCID == null) {
            stmt.setNull(2, java.sql.Types.BIGINT);
        } else {
            stmt.setLong(2, SYNCID);
        }
        if (MY_KEY == null) {
            stmt.setNull(3, java.sql.Types.VARCHAR);
        } else {
            stmt.setString(3, MY_KEY);
        }
    }

    /**
     * Parameter indices follow INSERT_STMT's column list: key, value, sync id.
     */
    public void fillInsertStatement(PreparedStatement stmt) throws SQLException {
        if (MY_KEY == null) {
            stmt.setNull(1, java.sql.Types.VARCHAR);
        } else {
            stmt.setString(1, MY_KEY);
        }
        if (MY_VALUE == null) {
            stmt.setNull(2, java.sql.Types.VARCHAR);
        } else {
            stmt.setString(2, MY_VALUE);
        }
        if (SYNCID == null) {
            stmt.setNull(3, java.sql.Types.BIGINT);
        } else {
            stmt.setLong(3, SYNCID);
        }
    }

    public GObject toGObject() {
        final GObject result = GObject.createList();
        result.addChild(MY_KEY);
        result.addChild(MY_VALUE);
        result.addChild(SYNCID);
        return result;
    }

    public String getMY_KEY() {
        return MY_KEY;
    }

    public void setMY_KEY(String MY_KEY) {
        this.MY_KEY = MY_KEY;
    }

    public String getMY_VALUE() {
        return MY_VALUE;
    }

    public void setMY_VALUE(String MY_VALUE) {
        this.MY_VALUE = MY_VALUE;
    }

    public Long getSYNCID() {
        return SYNCID;
    }

    public void setSYNCID(Long SYNCID) {
        this.SYNCID = SYNCID;
    }

}
