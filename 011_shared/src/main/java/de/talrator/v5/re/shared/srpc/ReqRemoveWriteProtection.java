/*
 * Carries a RemoveWriteProtection request, a time range with an optional content ID, to and from
 * the list form of GObject. createGObject writes the content ID only when it is set, and
 * parseGObject tells the two layouts apart by child count. Both methods must therefore keep the
 * same order: content ID, start, end.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;

public class ReqRemoveWriteProtection extends RequestWrapper {
	static final String MethodName = "RemoveWriteProtection";

	Long contentID = null;
	Long tsStart = null;
	Long tsEnd = null;

	/**
	 * Construct request.
	 *
	 * @param contentID content ID, omitted from the request if null
	 * @param tsStart from-timestamp
	 * @param tsEnd to-timestamp
	 */
	public ReqRemoveWriteProtection(Long contentID, Long tsStart, Long tsEnd) {
		this.contentID = contentID;
		this.tsStart = tsStart;
		this.tsEnd = tsEnd;
	}

	public static RequestWrapper parseGObject(GObject goRequest) {
		List<GObject> lChildren = goRequest.getChildren();

		// the content ID is optional and only present if there are three children
		Long contentID = null;
		Long tsStart;
		Long tsEnd;
		// Three or more children mean the first one is the content ID. For example, children [42,
		// t1, t2] give contentID 42, while [t1, t2] leave it null. Any children after the third
		// are ignored.
		if (lChildren.size() > 2) {
			contentID = goRequest.getChildAt(0).getAsLong();
			tsStart = goRequest.getChildAt(1).getAsLong();
			tsEnd = goRequest.getChildAt(2).getAsLong();
		} else {
			tsStart = goRequest.getChildAt(0).getAsLong();
			tsEnd = goRequest.getChildAt(1).getAsLong();
		}

		return new ReqRemoveWriteProtection(contentID, tsStart, tsEnd);
	}

	public GObject createGObject() {
		GObject goResponse = GObject.createList();

		// contentID
		if (contentID != null) {
			// Leaving a null ID out, rather than writing a placeholder, is what lets parseGObject
			// read a two-child list as start and end.
			goResponse.addChild(contentID);
		}
		// tsStart
		goResponse.addChild(tsStart);
		// tsEnd
		goResponse.addChild(tsEnd);

		return goResponse;
	}

	public void setContentID(Long contentID) {
		this.contentID = contentID;
	}

	public Long getContentID() {
		return contentID;
	}

	public Long getStart() {
		return tsStart;
	}

	public Long getEnd() {
		return tsEnd;
	}

	@Override
	public String toString() {
		return "[" + MethodName +
				", ContentID=[" + contentID +
				"], Timerange=[" + new Date(tsStart) + "]-[" + new Date(tsEnd) + "]]";
	}
}
