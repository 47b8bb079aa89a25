/*
 * Base type for a camera record: it keeps the entity id, the name, a sequence count, a zombie flag
 * and two CamStatistics, one tagged STANDARD and one tagged ALARM, and returns them through final
 * getters. Its static factories are the public way to build objects, because the CamStatistics and
 * CameraInfo constructors are package-private. The long-argument factories first build both
 * statistics from flat values, then wrap them in a CameraInfo. Instances are Serializable, so
 * changing the fields changes the serialized form.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.interfaces;

import de.talrator.v5.re.md.tools.mdbservicetool.shared.EnumRecType;

import java.io.Serializable;

/**
 * Domain objects.
 **/
abstract class AbstractCameraInfo implements CameraInfoIntf, Serializable
{
	/**
	 * Fixed version id; Java serialization rejects a stream whose id differs from this value.
	 */
	static final long	serialVersionUID = 5934333164347377011L;
	
	/**
	 * Creator of {@link CameraInfo}.
	 */
	public static CameraInfo createCameraInfo(	
					long etyid, 
					String name,
					long sequences,
					long stdNumImg,
					long stdImgSize,
					long stdMaxVolume,
					long stdUsedVolume,
					long stdMaxTimerange,
					long stdRecTimerange,
					long stdFirst,
					long stdLast,
					long almNumImg,
					long almImgSize,
					long almMaxVolume,
					long almUsedVolume,
					long almMaxTimerange,
					long almRecTimerange,
					long almFirst,
					long almLast){
			// The std* arguments go in constructor order into a statistic tagged STANDARD, so
			// stdNumImg becomes its image count and stdLast its last timestamp.
			CamStatistics std = new CamStatistics(
					EnumRecType.STANDARD,
					stdNumImg,
					stdImgSize,
					stdMaxVolume,
					stdUsedVolume,
					stdMaxTimerange,
					stdRecTimerange,
					stdFirst,
					stdLast
					);
			// The alm* arguments fill a second, separate statistic tagged ALARM in the same order.
			CamStatistics alm = new CamStatistics(
					EnumRecType.ALARM,
					almNumImg,
					almImgSize,
					almMaxVolume,
					almUsedVolume,
					almMaxTimerange,
					almRecTimerange,
					almFirst,
					almLast
					);
			
		// The five-argument constructor passes false, so a camera made here is never flagged as
		// zombie.
		return new CameraInfo(etyid, name, sequences, std, alm);
	}
	
	/**
	 * Creator of {@link CameraInfo} flagged as zombie.
	 */
	public static CameraInfo createZombieCameraInfo(	
					long etyid, 
					String name,
					long sequences,
					long stdNumImg,
					long stdImgSize,
					long stdMaxVolume,
					long stdUsedVolume,
					long stdMaxTimerange,
					long stdRecTimerange,
					long stdFirst,
					long stdLast,
					long almNumImg,
					long almImgSize,
					long almMaxVolume,
					long almUsedVolume,
					long almMaxTimerange,
					long almRecTimerange,
					long almFirst,
					long almLast){
			CamStatistics std = new CamStatistics(
					EnumRecType.STANDARD,
					stdNumImg,
					stdImgSize,
					stdMaxVolume,
					stdUsedVolume,
					stdMaxTimerange,
					stdRecTimerange,
					stdFirst,
					stdLast
					);
			CamStatistics alm = new CamStatistics(
					EnumRecType.ALARM,
					almNumImg,
					almImgSize,
					almMaxVolume,
					almUsedVolume,
					almMaxTimerange,
					almRecTimerange,
					almFirst,
					almLast
					);
			
		// Same build as createCameraInfo above, except that the zombie flag is passed as true.
		return new CameraInfo(etyid, name, sequences, std, alm, true);
	}

	
	/**
	 * Creator of {@link CameraInfo}.
	 */
	public static CameraInfo createCameraInfo(	long etyid, 
										String name,
										long sequences,
										CamStatistics std,
										CamStatistics alm,
										boolean flagZombie){
		// Takes statistics that the caller built already and passes them on as given, together
		// with the zombie flag the caller chooses.
		return new CameraInfo(etyid, name, sequences, std, alm, flagZombie);
	}
	
	/**
	 * Creator of {@link CamStatistics}.
	 */
	public static CamStatistics createCamStatistics(		EnumRecType type, 
				long  nImgs,
				long  imgSize,
				long  maxVol,
				long  usedVol,
				long  maxRange,
				long  recRange,
				long  first,
				long  last
			){
		
		// Public route to a CamStatistics from outside the package, whose constructor is
		// package-private.
		return new CamStatistics(	type,
				nImgs,
				imgSize,
				maxVol,
				usedVol,
				maxRange,
				recRange,
				first,
				last
		);
	}

	private long 				_etyId;						// Pky EntityId
	private String 				_name;						// Name of the Entity/Camera
	/**
	 * Count of sequences listed for the camera, returned as is by getNumSequences.
	 */
	private long				_nSeq;
	
	/**
	 * The initializer never shows, since the only constructor always assigns isZombie.
	 */
	private boolean				_flagZombie = false;
	
	private CamStatistics 		_standard;
	private CamStatistics 		_alarm;

	
	/**
	 * Protected class constructor.
	 */
	protected AbstractCameraInfo( 	long entityID, 
							String camName, 
							long sequences,
							CamStatistics standard, 
							CamStatistics alarm,
							boolean isZombie){
		
		_etyId = entityID;
		_name = camName;
		_nSeq = sequences;
		_standard = standard;
		_alarm = alarm;
		_flagZombie = isZombie;
	}

	/** {@inheritDoc} */
	@Override
	public final long getEntityId(){
		return _etyId;
	}

	/** {@inheritDoc} */
	@Override
	public final String getName(){
		return _name;
	}
	
	/** {@inheritDoc} */
	@Override
	public final long getNumSequences(){
		return _nSeq;
	}
	
	/** {@inheritDoc} */
	@Override
	public final CamStatistics getStandardStats(){
		return _standard;
	}

	/** {@inheritDoc} */
	@Override
	public final CamStatistics getAlarmStats(){
		return _alarm;
	}
	
	/** {@inheritDoc} */	
	@Override
	public boolean isZombie() {
		// Not final, unlike the other getters, so a subclass may override the zombie answer.
		return _flagZombie;
	}
}
