/*
 * Carries one LPR_ASSOCIATEDCAMS row between the database, the GObject wire form and back: a
 * change time, an ETYID, a sync id, up to three cam ids and up to three layer ids. fromGObject and
 * fromResultSet read their source and both hand the values to the private createInstance factory.
 * toGObject and fillInsertStatement write the same values back out. The cam and layer lists keep
 * only non-null ids, so their sizes (0 to 3) decide which statement parameters become SQL NULL.
 */
package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SyncLprAssociatedCamsDataObject {
	private static final Logger logger = Logger.getLogger(SyncLprAssociatedCamsDataObject.class);

	// sentinel instance with all ids set to -1, recognised by isMagic()
	public static final SyncLprAssociatedCamsDataObject MAGIC = createInstance(-1, -1,-1,null,null,null,null,null,null);
	/**
	 * The parameter order is the order fillInsertStatement binds: 1 changeTime, 2 ETYID, 3 to 5
	 * cams, 6 to 8 layers, 9 SYNCID.
	 */
	public static final String INSERT_STMT = "INSERT INTO LPR_ASSOCIATEDCAMS (changeTime, ETYID, cam1, cam2, cam3, layer1, layer2, layer3, SYNCID) VALUES(?,?,?,?,?,?,?,?,?)";

	private long changetime;
	private long etyid;
	private long syncid;
	private List<Long> cams = new ArrayList<Long>(3);
	private List<Long> layers = new ArrayList<Long>(3);

	/**
	 * Null ids are dropped rather than stored, so the lists are compacted. With c1=5, c2=null and
	 * c3=7, cams becomes [5,7], and fillInsertStatement later writes 7 into cam2 and NULL into
	 * cam3.
	 */
	private static SyncLprAssociatedCamsDataObject createInstance(long changeTime, long ETY,long syncID,Long c1,Long c2,Long c3, Long l1,Long l2,Long l3) {
		SyncLprAssociatedCamsDataObject result = new SyncLprAssociatedCamsDataObject();
		result.changetime = changeTime;
		result.etyid = ETY;
		result.syncid = syncID;
		result.cams = new ArrayList<Long>(3);
		if (c1 != null) result.cams.add(c1);
		if (c2 != null) result.cams.add(c2);
		if (c3 != null) result.cams.add(c3);

		result.layers = new ArrayList<Long>(3);
		if (l1 != null) result.layers.add(l1);
		if (l2 != null) result.layers.add(l2);
		if (l3 != null) result.layers.add(l3);
		return result;
	}

	/**
	 * Expects three children in the order toGObject writes them: [time, ety, sync], then cams,
	 * then layers. Any exception, such as one from a first array shorter than three, is logged and
	 * the method returns null.
	 */
	public static SyncLprAssociatedCamsDataObject fromGObject(GObject go) {
		SyncLprAssociatedCamsDataObject result = null;
		try {
			Long c1 = null, c2 = null, c3 = null;
			Long l1 = null, l2 = null, l3 = null;
			long[] values = go.getChildAt(0).tryGetAsArrayOfLong();
			long time = values[0];
			long ety = values[1];
			long sync = values[2];

			values = go.getChildAt(1).tryGetAsArrayOfLong();
			// Entries past the third are ignored, and an empty array leaves all three ids null.
			if (values.length > 0)  c1 = values[0];
			if (values.length > 1)  c2 = values[1];
			if (values.length > 2)  c3 = values[2];

			values = go.getChildAt(2).tryGetAsArrayOfLong();
			if (values.length > 0)  l1 = values[0];
			if (values.length > 1)  l2 = values[1];
			if (values.length > 2)  l3 = values[2];

			result = createInstance(time, ety, sync, c1, c2, c3, l1, l2, l3);
		}
		catch (Exception ex) {
			logger.error(ex, ex);
		}
		return result;
	}

	/**
	 * Any exception raised while reading, SQLException included, is caught and logged, so callers
	 * get null rather than the declared throw.
	 */
	public static SyncLprAssociatedCamsDataObject fromResultSet(ResultSet rs) throws SQLException {
		SyncLprAssociatedCamsDataObject result = null;
		try {
			long time = rs.getLong("changetime");
			long ety = rs.getLong("etyid");
			long sync = rs.getLong("syncid");
			if (rs.wasNull())
				sync = 0;

			Long c1 = rs.getLong("cam1");
			// getLong returns 0 for SQL NULL, so wasNull is checked right after each read to
			// restore null.
			if (rs.wasNull()) c1 = null;
			Long c2 = rs.getLong("cam2");
			if (rs.wasNull()) c2 = null;
			Long c3 = rs.getLong("cam3");
			if (rs.wasNull()) c3 = null;

			Long l1 = rs.getLong("layer1");
			if (rs.wasNull()) l1 = null;
			Long l2 = rs.getLong("layer2");
			if (rs.wasNull()) l2 = null;
			Long l3 = rs.getLong("layer3");
			if (rs.wasNull()) l3 = null;

			result = createInstance(time, ety, sync, c1, c2, c3, l1, l2, l3);
		}
		catch (Exception ex) {
			logger.error(ex, ex);
		}
		return result;
	}

	/**
	 * Compares values, not identity, so any instance whose three ids are all -1 counts as magic.
	 */
	public boolean isMagic() {
		return changetime == -1 && etyid == -1 && syncid == -1;
	}

	public long getSyncID() {
		return syncid;
	}

	public void fillInsertStatement(PreparedStatement stmt) throws SQLException {
		stmt.setLong(1, changetime);
		stmt.setLong(2, etyid);

		if (cams.size() > 0)
			stmt.setLong(3, cams.get(0));
		else
			stmt.setNull(3, Types.BIGINT);
		if (cams.size() > 1)
			stmt.setLong(4, cams.get(1));
		else
			stmt.setNull(4, Types.BIGINT);
		if (cams.size() > 2)
			stmt.setLong(5, cams.get(2));
		else
			stmt.setNull(5, Types.BIGINT);

		if (layers.size() > 0)
			stmt.setLong(6, layers.get(0));
		else
			stmt.setNull(6, Types.BIGINT);
		if (layers.size() > 1)
			stmt.setLong(7, layers.get(1));
		else
			stmt.setNull(7, Types.BIGINT);
		if (layers.size() > 2)
			stmt.setLong(8, layers.get(2));
		else
			stmt.setNull(8, Types.BIGINT);

		stmt.setLong(9, syncid);
	}

	/**
	 * The arrays are sized from the lists, so an object with no cams sends an empty array, which
	 * fromGObject reads back as three null cams.
	 */
	public GObject toGObject() {
		GObject result = GObject.createList();
		long[] values = {changetime, etyid, syncid};
		result.addChild(GObject.create(values));

		long[] aCams = new long[cams.size()];
		for (int i = 0; i < cams.size(); ++i) {
			aCams[i] = cams.get(i);
		}
		result.addChild(GObject.create(aCams));

		long[] aLayers = new long[layers.size()];
		for (int i = 0; i < layers.size(); ++i) {
			aLayers[i] = layers.get(i);
		}
		result.addChild(GObject.create(aLayers));
		return result;
	}
}
