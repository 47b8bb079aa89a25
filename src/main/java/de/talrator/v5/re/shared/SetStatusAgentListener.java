package de.talrator.v5.re.shared;

/** Callback interface of the SetStatusAgent */
public interface SetStatusAgentListener
{
	/**
	 * The entity manager has taken the status of the entity.
	 */
	public void setStatusSuccessfull(long entityId, int status);

	/**
	 * The entity manager does not know the entity, its status is dropped.
	 */
	public void setStatusIdUnknown(long entityId);
}
