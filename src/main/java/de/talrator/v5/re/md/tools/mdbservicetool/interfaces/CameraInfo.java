/*
 * Concrete camera record, built only through the AbstractCameraInfo factories because both
 * constructors are package-private.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.interfaces;

import java.io.Serializable;

public class CameraInfo extends AbstractCameraInfo implements Serializable
{	
	CameraInfo(	long etyid, 
					String name, 
					long sequences,
					CamStatistics standard, 
					CamStatistics alarm ){
		// Defaults the zombie flag to false.
		super(etyid, name, sequences, standard, alarm, false);
	}
	
	CameraInfo(	long etyid, 
						String name, 
						long sequences,
						CamStatistics standard, 
						CamStatistics alarm,
						boolean zombieFlag){
		super(etyid, name, sequences, standard, alarm, zombieFlag);
	}
	
	/**
	 * Returns a short description with name, id and instance hash.
	 */
	@Override
	public String toString(){
		// The hex hashCode, from Object since neither class overrides it, tells apart instances
		// that share a name and id.
		return String.format(
			"CameraInfo [n:%s id:%s] ;Instance=%s", 
			this.getName(),
			this.getEntityId(),
			Integer.toHexString(this.hashCode()));
	}
}
