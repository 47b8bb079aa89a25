package de.talrator.v5.re.md.tools.mdbservicetool.interfaces;

/**
 * Domain objects.
 **/
public interface CameraInfoIntf
{
	/**
	 * Returns the EntityId of the camera.
	 */
	public long getEntityId();
	
	/**
	 * Returns the name of the camera.
	 */
	public String getName();
	
	/**
	 * Returns the number of sequences listed for the camera.
	 */
	public long getNumSequences();
	
	/**
	 * Returns the recording statistics for standard recordings.
	 */
	public CamStatistics getStandardStats();
	
	/**
	 * Returns the recording statistics for alarm recordings.
	 */
	public CamStatistics getAlarmStats();
	
	/**
	 * Returns whether the camera is flagged as zombie.
	 */
	public boolean isZombie();
}
