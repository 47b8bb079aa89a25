/*
 * Carries the list of alarm scenarios as ID and name pairs and converts it to and from a GObject
 * list. It has no result code: each top-level child is itself a two-element list with the ID first
 * and the name second. createGObject builds these lists and parseGObject reads them back in the
 * same order. Every constructor stores the scenarios as AlarmScenarioInfo objects.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.re.shared.AlarmScenarioInfo;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RspGetAlarmScenarios extends ResponseWrapper {
    static final String MethodName = "GetAlarmScenarios";
    
    private final List<AlarmScenarioInfo> scenarios;
    
    protected RspGetAlarmScenarios() {
        super();
        // The no-argument form uses an immutable empty list, so nothing can be added to it
        // afterwards.
        scenarios = Collections.emptyList();
    }
    
    /**
     * Pairs IDs and names by index. The names array must be at least as long as the IDs array, and
     * no ID entry may be null, since longValue is called on it.
     */
    public RspGetAlarmScenarios(Long[] nAlarmScenarioIDs, String[] nAlarmScenarioNames) {
        scenarios = new ArrayList<AlarmScenarioInfo>();
        for (int i = 0; i < nAlarmScenarioIDs.length; i++) {
            scenarios.add(new AlarmScenarioInfo(nAlarmScenarioIDs[i].longValue(), nAlarmScenarioNames[i]));
        }
    }

    public RspGetAlarmScenarios(List<AlarmScenarioInfo> theScenarioInfos) {
        super();
        
        scenarios = theScenarioInfos;
    }

    public List<AlarmScenarioInfo> getAlarmScenarioInfos() {
        return scenarios;
    }

    public static RspGetAlarmScenarios parseGObject(GObject goResponse) {
        List lParameter = goResponse.getChildren();
        List<AlarmScenarioInfo> almScenInfos = new ArrayList<AlarmScenarioInfo>(lParameter.size());
        for (int i = 0; i < lParameter.size(); i++) {
            // Each child must be a list whose element 0 holds the ID as a long and whose element 1
            // holds the name as a string.
            List lAlarmScenario = ((GObject)lParameter.get(i)).getChildren();
            almScenInfos.add(new AlarmScenarioInfo(((GObject)lAlarmScenario.get(0)).getAsLong(),
                    ((GObject)lAlarmScenario.get(1)).getAsString()));
        }
        
        return new RspGetAlarmScenarios(almScenInfos);
    }

    public GObject createGObject() {
        GObject goResponse = GObject.createList();

        Iterator<AlarmScenarioInfo> itr = scenarios.iterator();
        while (itr.hasNext()) {
            AlarmScenarioInfo info = itr.next();
            GObject goAlmScen = GObject.createList();
            goAlmScen.addChild(Long.valueOf(info.getID()));
            goAlmScen.addChild(info.getName());
            goResponse.addChild(goAlmScen);
        }

        return goResponse;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("[" + MethodName);
        sb.append(", AlarmScenarios=");
        for (int i = 0; i < scenarios.size(); i++) {
            sb.append("[" + Basic.longToFormattedString(scenarios.get(i).getID()));
            sb.append("/" + scenarios.get(i).getName() + "]");
        }

        return sb.toString();
    }
}
