/*
 * Carries a result code and a list of write-protected time ranges, each a two-element Long array
 * of start then end. createGObject writes the code at child 0 and always writes a sub-list at
 * child 1, holding one [start, end] list per range. parseGObject reads that sub-list back in
 * order. The public constructor and parseGObject both supply a list, which is empty when there are
 * no ranges.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RspGetWriteProtections extends ResponseWrapper {
    static final String MethodName = "GetWriteProtections";
    
    Integer resultCode = null;
    LinkedList<Long[]> writeProtections = null; // List of [Long]Start, [Long]EndTS

    protected RspGetWriteProtections() {
        super();
    }

    public RspGetWriteProtections(Integer resultCode, LinkedList<Long[]> writeProtections) {
        super();

        this.resultCode = resultCode;
        this.writeProtections = writeProtections != null ? writeProtections : new LinkedList<Long[]>();
    }

    public static RspGetWriteProtections parseGObject(GObject goResponse) {
        LinkedList<Long[]> writeProtections = new LinkedList<Long[]>();
        
        List lChildren = goResponse.getChildren();

        Integer resultCode = goResponse.getChildAt(0).getAsInt();
        // A response with only the result code, such as [3], is accepted and yields an empty range
        // list.
        if (lChildren.size() > 1) {
            List lTimeranges = ((GObject)lChildren.get(1)).getChildren();
            Iterator itrTimeranges = lTimeranges.iterator();
            while (itrTimeranges.hasNext()) {
                // Each range must be a list of at least two longs, with the start at index 0 and
                // the end at index 1.
                List lTimerange = ((GObject)itrTimeranges.next()).getChildren();
                Long start = ((GObject)lTimerange.get(0)).getAsLong();
                Long end = ((GObject)lTimerange.get(1)).getAsLong();
                writeProtections.add(new Long[] {start, end});
            }
        }

        return new RspGetWriteProtections(resultCode, writeProtections);
    }

    public GObject createGObject() {
        GObject goResponse = GObject.createList();
        goResponse.addChild(resultCode);

        GObject goTimeranges = GObject.createList();
        // The protected no-argument constructor leaves the list null. In that case an empty
        // sub-list is still written, so child 1 is always present.
        if (writeProtections != null) {
            Iterator<Long[]> itrTimeranges = writeProtections.iterator();
            while (itrTimeranges.hasNext()) {
                GObject goTimerange = GObject.createList();
                Long[] timerange = itrTimeranges.next();
                goTimerange.addChild(timerange[0]);
                goTimerange.addChild(timerange[1]);
                goTimeranges.addChild(goTimerange);
            }
        }
        goResponse.addChild(goTimeranges);

        return goResponse;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public LinkedList<Long[]> getWriteProtections() {
        return writeProtections;
    }

    public String toString() {
        // The Long arrays inside the list print as object references, so this shows array
        // identities rather than the timestamps.
        return "[" + MethodName 
                + ", ResultCode=["
                + resultCode + "]"
                + ", WriteProtections=["  
                + writeProtections + "]"
                + "]";
    }
}
