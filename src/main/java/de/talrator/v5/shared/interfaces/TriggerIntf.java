/*
 * Declares TriggerAction, whose name string equals ENTConnectorIntf.ENT_FUNCTION_TRIGGER_ACTION;
 * its boxed session ID comes first.
 */
package de.talrator.v5.shared.interfaces;

public interface TriggerIntf {
	public final static String TRIGGER_FUNCTION_TRIGGER_ACTION = "TriggerAction";
	
	public int TriggerAction(Long sessionID, Long scenarioID, Long actionID, Long triggerID, Long sourceID, byte[] data, Long ruleID, Long triggerOverrideID);
}
