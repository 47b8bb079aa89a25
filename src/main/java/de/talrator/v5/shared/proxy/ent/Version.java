/*
 * Holds a version as three integers and a UUID string, set once in the constructor and read
 * through getters, with no comparison or formatting logic.
 */
package de.talrator.v5.shared.proxy.ent;

import org.apache.log4j.Logger;

/**
 * Entity-bean: Version.
 */
public class Version {

private static Logger logger = Logger.getLogger(Version.class);

private int major;
private int minor;
private int build;
private String sUUID;
//-----------------------------------------------------------------------
public Version(int aMajor, int aMinor, int aBuild, String aUUID)
{
	// Values are stored without checks, so negative numbers or a null UUID are accepted and
	// returned as given.
	major  = aMajor;
	minor  = aMinor;
	build  = aBuild;
	sUUID  = aUUID;
}
//-----------------------------------------------------------------------
public int getMajor() {
	return major;
}
//-----------------------------------------------------------------------
public int getMinor() {
	return minor;
}
//-----------------------------------------------------------------------
public int getBuild() {
	return build;
}
//-----------------------------------------------------------------------
public String getUUID() {
	return sUUID;
}
//-----------------------------------------------------------------------
}
//=======================================================================
