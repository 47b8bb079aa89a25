/*
 * Decodes a getVersion reply into a VersionDataObject built once in createResponseWrapper. The
 * reply holds major, minor and build numbers plus an identifier string.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.VersionDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getVersion
 */
public class RspGetVersion extends ResponseWrapper
{
	private VersionDataObject theVersion;
	
	/**
	 * This is the only constructor and it is private, so instances come only from
	 * createResponseWrapper, which passes a newly built VersionDataObject.
	 */
	private RspGetVersion(VersionDataObject aVersion)
	{
		theVersion = aVersion;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		int maj   = goResponse.getChildAt(0).tryGetAsInt();
		int min   = goResponse.getChildAt(1).tryGetAsInt();
		int build = goResponse.getChildAt(2).tryGetAsInt();
		String id = goResponse.getChildAt(3).tryGetAsString();
		
		return new RspGetVersion( new VersionDataObject(maj, min, build, id) );
	}

	/**
	 * Return version of entity.
	 * 
	 *
	 * @return the entity-version
	 */
	public VersionDataObject getVersion()
	{
		return theVersion;
	}

}
