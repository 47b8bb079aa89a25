/*
 * Carries a result code and a list of alarm instances, each a three-element Long array of ID,
 * start and end, and packs the list into one byte array. createGObject stores the smallest start
 * as an 8-byte base. Then, for each instance, it writes the ID in 8 bytes, the start minus the
 * base in 5 bytes and the duration (end minus start) in 4 bytes. parseGObject reverses this by
 * adding the offsets back. The GObject list holds the result code at child 0 and the packed bytes
 * at child 1.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class RspGetAlarmInstances extends ResponseWrapper {
    static final String MethodName = "GetAlarmInstances";

    Integer resultCode = null;
    List<Long[]> alarmInstances = null; // List of [Long]ID, [Long]StartTS,
                                         // [Long]EndTS

    protected RspGetAlarmInstances() {
        super();
    }

    public RspGetAlarmInstances(Integer resultCode, List<Long[]> alarmInstances) {
        super();

        this.resultCode = resultCode;
        // Null becomes an empty list, so createGObject and toString can always call size on it.
        this.alarmInstances = alarmInstances != null ? alarmInstances : new LinkedList();
    }

    public static RspGetAlarmInstances parseGObject(GObject goResponse) {
        LinkedList<Long[]> alarmInstances = new LinkedList();

        Integer resultCode;
        resultCode = goResponse.getChildAt(0).getAsInt();

        byte[] byteArray = goResponse.getChildAt(1).getAsArrayOfByte();
        int pos = 0;
        long tsAbsolute = Basic.byteArrayToInt8(byteArray, pos, 8);
        pos += 8;

        // Each record is 17 bytes after the 8-byte header, so a 42-byte array yields two
        // instances; the loop stops once pos reaches the array length.
        while (pos < byteArray.length) {
            long instanceID = Basic.byteArrayToInt8(byteArray, pos, 8);
            pos += 8;
            // Start is rebuilt as base plus offset, and end as start plus duration: base 1000,
            // offset 50 and duration 20 give start 1050 and end 1070.
            long alarmStart = tsAbsolute + Basic.byteArrayToInt8(byteArray, pos, 5);
            pos += 5;
            long alarmEnd = alarmStart + Basic.byteArrayToInt8(byteArray, pos, 4);
            pos += 4;
            alarmInstances.add(new Long[] {
                                           instanceID, alarmStart, alarmEnd
            });
        }

        return new RspGetAlarmInstances(resultCode, alarmInstances);
    }

    public GObject createGObject() throws IOException {
        GObject goResponse = GObject.createList();
        goResponse.addChild(resultCode);

        ByteArrayOutputStream result = new ByteArrayOutputStream(alarmInstances.size() * 9);
        // The base starts at this constant and drops to the smallest start found. With an empty
        // list the constant itself is written and no records follow.
        long tsAbsolute = 1152921504606846976L;
        for(int i = 0; i < alarmInstances.size(); i++) {
            Long[] alarmInstance = alarmInstances.get(i);
            long alarmStart = alarmInstance[1].longValue();
            if (alarmStart < tsAbsolute) tsAbsolute = alarmStart;
        }
        result.write(Basic.int8ToByteArray(tsAbsolute, 8));

        for(int i = 0; i < alarmInstances.size(); i++) {
            Long[] alarmInstance = alarmInstances.get(i);
            Long alarmInstanceID = alarmInstance[0].longValue();
            Long alarmStartRelative = alarmInstance[1].longValue() - tsAbsolute;
            Long alarmDuration = alarmInstance[2].longValue() - alarmInstance[1].longValue();
            
            result.write(Basic.int8ToByteArray(alarmInstanceID.longValue(), 8));
            result.write(Basic.int8ToByteArray(alarmStartRelative.longValue(), 5));
            result.write(Basic.int8ToByteArray(alarmDuration.longValue(), 4));
        }
        goResponse.addChild(result.toByteArray());

        return goResponse;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public List<Long[]> getAlarmInstances() {
        return alarmInstances;
    }

    public String toString() {
        return "["
                + MethodName
                + ", ResultCode=[" + resultCode + "]"
                + ", #AlarmInstances=["
                + Basic.longToFormattedString(alarmInstances.size()) + "]" + "]";
    }
}
