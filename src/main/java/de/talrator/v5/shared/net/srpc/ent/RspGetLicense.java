/*
 * Decodes a getLicense reply of three slots (licence bytes, remaining trial period and a reboot
 * flag) and turns them into a LicenseDataObject on demand.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.LicenseDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getLicense
 *	
 */
public class RspGetLicense extends ResponseWrapper
{
	private byte[] licence = null;
	private Long trialPeriodRest = null;
	private Boolean rebootable = null;

	/**
	 * Instantiates a new rsp get license.
	 */
	public RspGetLicense()
	{
		super();
	}

	private RspGetLicense(byte[] baLicence, Long nTrialPeriodRest, Boolean bRebootable)
	{
		this.licence = baLicence;
		this.trialPeriodRest = nTrialPeriodRest;
		this.rebootable = bRebootable;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		byte[] baLicence = goResponse.getChildAt(0).tryGetAsArrayOfByte();
		Long nTrialPeriodRest = goResponse.getChildAt(1).getAsLong();
		Boolean bRebootable = goResponse.getChildAt(2).getAsBoolean();
		
		return new RspGetLicense(baLicence, nTrialPeriodRest, bRebootable);
	}

	/**
	 * Return installation's license.
	 * 
	 *
	 * @return the license
	 */
	public LicenseDataObject getLicense()
	{
		// Unboxes trialPeriodRest and rebootable, so this needs an instance built by
		// createResponseWrapper; on one from the public constructor both are null and the call
		// throws NullPointerException.
		return new LicenseDataObject(licence, trialPeriodRest.longValue(), rebootable.booleanValue());
	}

}
