/*
 * Turns a delete-triggered-scenario response into a list of ReTriggerDataObject. Each child of the
 * response object is one scenario, read as a triple of longs.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.ReTriggerDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

public class RspDeliverTriggeredScenario extends ResponseWrapper {
	private List<ReTriggerDataObject> scenarios = null;

	public RspDeliverTriggeredScenario(List<ReTriggerDataObject> scenarios) {
		super();
		this.scenarios = scenarios;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse) {
		List<ReTriggerDataObject> results = getScenarioList(goResponse.getChildren());

		return new RspDeliverTriggeredScenario(results);
	}

	/**
	 * Keeps the response order, one result per child; no children gives an empty list.
	 */
	private static List<ReTriggerDataObject> getScenarioList(List<GObject> goScenarios) {
		List<ReTriggerDataObject> scenarioList = new ArrayList<ReTriggerDataObject>();

		for (GObject goScenario : goScenarios) {
			scenarioList.add(getScenario(goScenario));
		}

		return scenarioList;
	}

	/**
	 * Reads child index 0 as ID, 1 as EID and 2 as time. For example, children (7, 42, 1000)
	 * become a ReTriggerDataObject with ID 7, EID 42 and time 1000.
	 */
	private static ReTriggerDataObject getScenario(GObject goScenario) {
		long ID = goScenario.getChildAt(0).getAsLong();
		long EID = goScenario.getChildAt(1).getAsLong();
		long time = goScenario.getChildAt(2).getAsLong();

		return new ReTriggerDataObject(ID, EID, time);
	}

	public List<ReTriggerDataObject> getScenarios() {
		return scenarios;
	}

}
