package de.talrator.v5.shared.interaction;

/**
 * Possible write methods for the vehicle data.
 *
 */
public enum LprMasterDataOperation {
	
	/**
	 * Adds new records.
	 */
	INSERT,
	
	/**
	 * Updates records.
	 */
	UPDATE;

}//LprMasterDataOperation ENUMERATION - ENDE
