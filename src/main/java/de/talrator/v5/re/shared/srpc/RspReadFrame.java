/*
 * Carries the result of reading one content frame: a result code, optional first and last
 * timestamps, and an optional ContentFrame with media type, attributes, start and end timestamps
 * and data. The GObject list is positional and grows with the data present: the code alone, then
 * the two timestamps, then a nested five-element frame list. createGObject writes the timestamps
 * only when the first one is set, and writes the frame only after them. parseGObject reads each
 * optional part by checking the child count. The constructors and the parser are protected, so
 * they can be reached only from subclasses or this package.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Date;
import java.util.List;

public class RspReadFrame extends ResponseWrapper {
    ContentFrame contentFrame = null;

    Integer nResultCode = null;
    Long nFirstTimestamp = null;
    Long nLastTimestamp = null;

    protected RspReadFrame() {
        super();
    }

    /**
     * Builds a result holding only the code. createGObject then writes a one-child list, and
     * toString prints only the code.
     */
    protected RspReadFrame(Integer nResultCode) {
        super();

        this.nResultCode = nResultCode;
        nFirstTimestamp = null;
        nLastTimestamp = null;
        contentFrame = null;
    }

    protected RspReadFrame(Integer nResultCode, Long nFirstTimestamp, Long nLastTimestamp, ContentFrame contentFrame) {
        super();

        this.nResultCode = nResultCode;
        this.nFirstTimestamp = nFirstTimestamp;
        this.nLastTimestamp = nLastTimestamp;
        this.contentFrame = contentFrame;
    }

    protected static RspReadFrame parseGObject(GObject goResponse) {
        Long nFirstTimestamp = null;
        Long nLastTimestamp = null;
        ContentFrame contentFrame = null;

        List lParameter = goResponse.getChildren();

        Integer nResultCode = ((GObject)lParameter.get(0)).getAsInt();
        // The child count decides what is present: 1 gives only the code, 3 adds both timestamps,
        // and 4 or more adds the frame.
        if (lParameter.size() > 1)
            nFirstTimestamp = ((GObject)lParameter.get(1)).getAsLong();
        if (lParameter.size() > 2)
            nLastTimestamp = ((GObject)lParameter.get(2)).getAsLong();
        if (lParameter.size() > 3) {
            // The nested list must hold media type, attributes, start, end and data at indices 0
            // to 4, the order createGObject writes them in.
            List lContentFrame = ((GObject)lParameter.get(3)).getChildren();

            Integer nMediatype = ((GObject)lContentFrame.get(0)).getAsInt();
            Integer nAttributes = ((GObject)lContentFrame.get(1)).getAsInt();
            Long nStartTimestamp = ((GObject)lContentFrame.get(2)).getAsLong();
            Long nEndTimestamp = ((GObject)lContentFrame.get(3)).getAsLong();
            byte[] data = ((GObject)lContentFrame.get(4)).getAsArrayOfByte();

            contentFrame = new ContentFrame(nMediatype, nAttributes, nStartTimestamp, nEndTimestamp, data);
        }

        return new RspReadFrame(nResultCode, nFirstTimestamp, nLastTimestamp, contentFrame);
    }

    public GObject createGObject() {
        GObject goResponse = GObject.createList();
        goResponse.addChild(nResultCode);
        // The last timestamp and the frame are written only inside this branch. A frame set
        // without a first timestamp is therefore not sent, and parsing then yields no frame.
        if (getFirstTimestamp() != null) {
            goResponse.addChild(getFirstTimestamp());
            goResponse.addChild(getLastTimestamp());
            if (contentFrame != null) {
                GObject goContentFrame = GObject.createList();
                goContentFrame.addChild(Integer.valueOf(contentFrame.getMediatype()));
                goContentFrame.addChild(Integer.valueOf(contentFrame.getAttributes()));
                goContentFrame.addChild(Long.valueOf(contentFrame.getStartTimestamp()));
                goContentFrame.addChild(Long.valueOf(contentFrame.getEndTimestamp()));
                goContentFrame.addChild(contentFrame.getData());
                goResponse.addChild(goContentFrame);
            }
        }

        return goResponse;
    }

    public Integer getResultCode() {
        return nResultCode;
    }

    public Long getFirstTimestamp() {
        return nFirstTimestamp;
    }

    public Long getLastTimestamp() {
        return nLastTimestamp;
    }

    public ContentFrame getContentFrame() {
        return contentFrame;
    }

    public String toString() {
        // Both timestamps are shown as Date values, read as milliseconds since the epoch, and only
        // when both are set.
        if ((nFirstTimestamp != null) && (nLastTimestamp != null)) {
            return "["
                    + ", ResultCode=[" + nResultCode + "]"
                    + ", FirstTimestamp=[" + new Date(nFirstTimestamp.longValue()) + "]"
                    + ", LastTimestamp=[" + new Date(nLastTimestamp.longValue()) + "]"
                    + ", " + contentFrame + "]";
        }
        else {
            return "["
                    + ", ResultCode=[" + nResultCode + "]"
                    + "]";
        }
    }
}
