package de.talrator.v5.re.cm.shared;

/******************************************************************************
 * The ActionHandler interface.
 */
public interface ActionHandlerIntf 
{
	/**************************************************************************
	 * Do the Action.
	 */
	int triggerAction(Long actionID, Long actionType, Long cascadeID, Long contentID, byte[] configuration, long tsFirstTrigger, long tsLastReTrigger);
}
