/*
 * Holds one recording type's figures for a camera: image count and size, maximum and used volume,
 * maximum and recorded time range, and the first and last timestamps. The package-private
 * constructor sets every value once and the getters only read them; getVolumeUsageInPercent
 * derives a percentage from the two volume fields.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.interfaces;

import de.talrator.v5.re.md.tools.mdbservicetool.shared.EnumRecType;

import java.io.Serializable;

/**
 * Domain objects.
 **/
public class CamStatistics implements Serializable
{
	static final long serialVersionUID = -5376222399283216224L;

	/**
	 * These defaults never show, since the only constructor assigns every field.
	 */
	private EnumRecType		_recType = EnumRecType.STANDARD;
	private long  _numImgs = 0;
	private long  _imgSize = 0;
	private long  _maxVol = 0;
	private long  _usedVol = 0;
	private long  _maxTimerange = 0;
	private long  _recTimerange = 0;
	private long  _firstTimestamp = 0;
	private long  _lastTimestamp = 0;
	
	/**
	 * Class constructor.
	 */
	CamStatistics( 	EnumRecType  type, 
						long  nImgs,
						long  imgSize,
						long  maxVol,
						long  usedVol,
						long  maxRange,
						long  recRange,
						long  first,
						long  last){
		_firstTimestamp = first;
		_imgSize = imgSize;
		_lastTimestamp = last;
		_maxTimerange = maxRange;
		_maxVol = maxVol;
		_numImgs = nImgs;
		_recTimerange = recRange;
		_recType = type;
		_usedVol = usedVol;
	}
	
	public EnumRecType getRecType(){
		return _recType;
	}

	public long  getNumImgs(){
		return _numImgs;
	}
	
	public long getImgSize(){
		return _imgSize;
	}
	
	public long getMaxVol(){
		return _maxVol;
	}
	
	public long getUsedVol(){
		return _usedVol;
	}
	
	public long getMaxTimerange(){
		return _maxTimerange;
	}
	
	public long getRecTimerange(){
		return _recTimerange;
	}
	
	public long getFirstTimestamp(){
		return _firstTimestamp;
	}

	public long getLastTimestamp(){
		return _lastTimestamp;
	}
	
	/**
	 * Calculates the volume usage in percent.
	 */
	public double getVolumeUsageInPercent(){
		double perc = 0.00d;
		
		// Returns 0.0 unless both volumes are positive, which also keeps the division away from
		// zero; used 250 of max 1000 gives 25.0, and used 1500 of 1000 gives 150.0, as the result
		// is not capped.
		if(( _maxVol > 0 ) && (_usedVol > 0)){
			// Casting to double before dividing keeps the fraction; long division would give 0 for
			// 250/1000.
			perc = ( (double)this._usedVol / this._maxVol  )*100;
		}
		
		return perc;
	}
}
