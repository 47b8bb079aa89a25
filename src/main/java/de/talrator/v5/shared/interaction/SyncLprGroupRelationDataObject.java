/*
 * Maps one relation row between an LPR master data record and a group, with a deleted flag and a
 * sync id, between three forms: a positional GObject list, a JDBC result row, and prepared
 * INSERT/UPDATE statements on LPR_GROUP_RELATION. fromGObject and toGObject must agree on child
 * order for a round trip to work. fromResultSet rejects NULL columns. A sentinel instance from
 * createMagic is recognised by isMagic.
 */
package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.util.TalraTorException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SyncLprGroupRelationDataObject extends SyncLprDataObject
{
    private static final long serialVersionUID = 4816072211172089832L;

    /**
     * The pair lprMasterDataId and groupId forms the WHERE key in fillUpdateStatement, while
     * deleted and syncId are the values written there.
     */
    private long              lprMasterDataId;
    private long              groupId;
    private boolean           deleted;
    private long              syncId;

    /**
     * Used only by fromResultSet, which assigns the fields one by one after each column is read.
     */
    private SyncLprGroupRelationDataObject()
    {
    }

    public SyncLprGroupRelationDataObject(long lprMasterDataId, long groupId, boolean deleted, long syncId)
    {
        this.lprMasterDataId = lprMasterDataId;
        this.groupId = groupId;
        this.deleted = deleted;
        this.syncId = syncId;
    }

    /**
     * Sentinel values are -1 for all three longs and false for deleted; isMagic compares against
     * exactly these, so any instance built with the same four values also reports true.
     */
    public static SyncLprGroupRelationDataObject createMagic()
    {
        return new SyncLprGroupRelationDataObject(-1, -1, false, -1);
    }

    public static SyncLprGroupRelationDataObject fromGObject(GObject src)
    {
        // Java evaluates constructor arguments left to right, so index++ reads children 0 to 3 in
        // the order toGObject writes them: master data id, group id, deleted, sync id.
        int index = 0;
        return new SyncLprGroupRelationDataObject(src.getChildAt(index++).getAsLong(),
                                                       src.getChildAt(index++).getAsLong(), src.getChildAt(index++).getAsBoolean(),
                                                       src.getChildAt(index++).getAsLong());
    }

    public GObject toGObject()
    {
        // The child order here is the positional contract fromGObject relies on, so reordering one
        // without the other breaks deserialisation.
        GObject wrapper = GObject.createList();
        wrapper.addChild(Long.valueOf(lprMasterDataId));
        wrapper.addChild(Long.valueOf(groupId));
        wrapper.addChild(Boolean.valueOf(deleted));
        wrapper.addChild(Long.valueOf(syncId));
        return wrapper;
    }

    /**
     * All four columns are mandatory. A NULL raises TalraTorException -20003 rather than leaving the
     * primitive default of 0 or false in place.
     */
    public static SyncLprGroupRelationDataObject fromResultSet(final ResultSet resultSet) throws SQLException, TalraTorException
    {
        SyncLprGroupRelationDataObject result = new SyncLprGroupRelationDataObject();

        // wasNull reports only on the most recent getter, so it has to be checked right after each
        // read, before the next column is fetched.
        result.lprMasterDataId = resultSet.getLong("LPR_MASTER_DATA_ID");
        if (resultSet.wasNull())
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG, "Mandatory database value was null");
        }

        result.groupId = resultSet.getLong("GROUP_ID");
        if (resultSet.wasNull())
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG, "Mandatory database value was null");
        }

        result.deleted = resultSet.getBoolean("DELETED");
        if (resultSet.wasNull())
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG, "Mandatory database value was null");
        }

        result.syncId = resultSet.getLong("SYNCID");
        if (resultSet.wasNull())
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG, "Mandatory database value was null");
        }

        return result;
    }

    public long getSyncId()
    {
        return this.syncId;
    }

    @Override
    public boolean isMagic()
    {
        // True only if all four fields equal the createMagic values; for example, an instance with
        // groupId 5 and the other fields at sentinel values returns false.
        return lprMasterDataId == -1 && groupId == -1 && deleted == false && syncId == -1;
    }

    @Override
    public PreparedStatement fillInsertStatement(final Connection connection) throws SQLException
    {
        final String insertStatementString = "INSERT INTO LPR_GROUP_RELATION(LPR_MASTER_DATA_ID,GROUP_ID,DELETED,SYNCID) VALUES(?,?,?,?)";
        // The statement is returned unexecuted, so the caller executes it and owns closing it.
        final PreparedStatement insertStatement = connection.prepareStatement(insertStatementString);
        insertStatement.setLong(1, this.lprMasterDataId);
        insertStatement.setLong(2, this.groupId);
        insertStatement.setBoolean(3, this.deleted);
        insertStatement.setLong(4, this.syncId);
        return insertStatement;
    }

    @Override
    public PreparedStatement fillUpdateStatement(final Connection connection) throws SQLException
    {
        final String updateStatementString = "UPDATE LPR_GROUP_RELATION(DELETED,SYNCID) VALUES(?,?) WHERE LPR_MASTER_DATA_ID=? AND GROUP_ID=?";
        final PreparedStatement updateStatement = connection.prepareStatement(updateStatementString);
        // Parameters are bound in placeholder order: deleted and syncId come first, then the two
        // key columns for the WHERE clause.
        updateStatement.setBoolean(1, this.deleted);
        updateStatement.setLong(2, this.syncId);
        updateStatement.setLong(3, this.lprMasterDataId);
        updateStatement.setLong(4, this.groupId);
        return updateStatement;
    }



}
