package de.talrator.v5.re.shared;

/**
 * The status of an RE: 0 when initialized, otherwise the error code it is held in.
 */
public interface RuntimeEnvironmentStatus
{
	public int getStatus();

	public void setStatus(int nStatus);
}
