/*
 * Carries a GetWriteProtections response: a result code plus a list of time ranges, each a
 * two-element Long array {start, end}. createGObject writes the code as child 0 and a nested list
 * of two-child lists as child 1. parseGObject reads that same shape back and leaves the range list
 * empty when child 1 is absent.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RspGetWriteProtections {
	private static final String METHOD_NAME = "GetWriteProtections";

	private Integer resultCode = null;
	private List<Long[]> writeProtections = null;

	/**
	 * Construct response.
	 *
	 * @param resultCode Result-code to report
	 * @param writeProtections time ranges as {start, end} pairs, an empty list if null
	 */
	public RspGetWriteProtections(Integer resultCode, List<Long[]> writeProtections) {
		this.resultCode = resultCode;
		// A null list is replaced here, so getWriteProtections never returns null for an object
		// built through this constructor.
		this.writeProtections = (writeProtections != null) ? writeProtections : new LinkedList<Long[]>();
	}

	public static RspGetWriteProtections parseGObject(GObject goResponse) {
		LinkedList<Long[]> writeProtections = new LinkedList<Long[]>();

		List<GObject> lChildren = goResponse.getChildren();
		Integer resultCode = goResponse.getChildAt(0).getAsInt();

		// A message holding only the result code yields an empty range list rather than an error.
		if (lChildren.size() > 1) {
			Iterator<GObject> itrTimeranges = lChildren.get(1).getChildren().iterator();
			while (itrTimeranges.hasNext()) {
				List<GObject> lTimerange = itrTimeranges.next().getChildren();
				// Only the first two children of each range are read; any extra children are
				// ignored.
				Long start = lTimerange.get(0).getAsLong();
				Long end = lTimerange.get(1).getAsLong();

				writeProtections.add(new Long[]{start, end});
			}

		}

		return new RspGetWriteProtections(resultCode, writeProtections);
	}

	public GObject createGObject() {
		GObject goResponse = GObject.createList();

		// ResultCode
		goResponse.addChild(resultCode);

		GObject goTimeranges = GObject.createList();
		if (writeProtections != null) {
			// Timeranges
			Iterator<Long[]> itrTimeranges = writeProtections.iterator();

			while (itrTimeranges.hasNext()) {
				GObject goTimerange = GObject.createList();
				Long[] timerange = itrTimeranges.next();

				goTimerange.addChild(timerange[0]);
				goTimerange.addChild(timerange[1]);
				goTimeranges.addChild(goTimerange);
			}
		}
		// The range list is appended even when it is empty, so the message always has a child 1
		// for parseGObject to read.
		goResponse.addChild(goTimeranges);

		return goResponse;
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public List<Long[]> getWriteProtections() {
		return writeProtections;
	}

	@Override
	public String toString() {
		return "[" + METHOD_NAME +
				", ResultCode=[" + resultCode +
				"], WriteProtections=[" + writeProtections + "]]";
	}
}
