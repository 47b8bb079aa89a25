package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

/**
 * VideoLossCnf implements the configuration of a video-loss entity service.
 */
public class VideoLossCnf extends EntityCnf {
   /**
    * Gets the configured DeadTime (in milliseconds). After a trigger has been sent, all other
    * triggers will have no impact for the DeadTime.
    * 
    * @return the DeadTime (in milliseconds)
    * @throws ConfigurationException from the Configuration library.
    */
	public long getDeadTime() throws ConfigurationException {
		return getRoot().getChild("DeadTime").getAsInt8();
	}
}
