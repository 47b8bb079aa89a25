/*
 * Carries a result code and a list of raw byte arrays, one per alarm scenario occurrence, without
 * reading their contents. createGObject nests the arrays as children of a sub-list at child 1.
 * parseGObject walks that sub-list in order to rebuild the list, so the order survives the round
 * trip.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.LinkedList;
import java.util.List;

public class RspGetAlarmScenarioOccurrencies extends ResponseWrapper {
    static final String MethodName = "GetAlarmScenarioOccurrencies";

    Integer resultCode = null;
    List<byte[]> alarmScenarioOccurrencies = null;

    protected RspGetAlarmScenarioOccurrencies() {
        super();
    }

    public RspGetAlarmScenarioOccurrencies(Integer resultCode, List<byte[]> alarmScenarioOccurrencies) {
        super();

        this.resultCode = resultCode;
        // The list is kept as given, including null. The getter returns this same reference, and
        // createGObject and toString need it to be non-null because they call size on it.
        this.alarmScenarioOccurrencies = alarmScenarioOccurrencies;
    }

    public static RspGetAlarmScenarioOccurrencies parseGObject(GObject goResponse) {
        Integer resultCode = goResponse.getChildAt(0).getAsInt();

        GObject goAlarmScenarioOccurrencies = goResponse.getChildAt(1);
        List lAlarmScenarioOccurrencies = goAlarmScenarioOccurrencies.getChildren();

        LinkedList<byte[]> alarmScenarioOccurrencies = new LinkedList();

        for (int i = 0; i < lAlarmScenarioOccurrencies.size(); i++) {
            // Each child of the sub-list must hold a byte array, and child 0 of the response must
            // hold an int.
            alarmScenarioOccurrencies.add(((GObject)lAlarmScenarioOccurrencies.get(i)).getAsArrayOfByte());
        }

        return new RspGetAlarmScenarioOccurrencies(resultCode, alarmScenarioOccurrencies);
    }

    public GObject createGObject() {
        GObject goResponse = GObject.createList();
        goResponse.addChild(resultCode);

        GObject goOccurrencies = GObject.createList();
        for (int i = 0; i < alarmScenarioOccurrencies.size(); i++) {
            GObject goOccurrency = GObject.create(alarmScenarioOccurrencies.get(i));
            goOccurrencies.addChild(goOccurrency);
        }
        goResponse.addChild(goOccurrencies);

        return goResponse;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public List<byte[]> getAlarmScenarioOccurencies() {
        return alarmScenarioOccurrencies;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("[" + MethodName);
        sb.append(", ResultCode=[" + resultCode + "]");
        sb.append(", #AlarmScenarioOccurencies=[" + alarmScenarioOccurrencies.size() + "]");

        return sb.toString();
    }

}
