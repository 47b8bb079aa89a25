package de.talrator.v5.shared;

/**
 * This interface provides methods to get a component version number.
 * 
 */
public interface ComponentVersionNumberProvider {
	
	/**
	 * Gets the component version.
	 * Schema: Major.Build.Revision_ReleasePatch
	 * 
	 * @return the component version or null in error case
	 */
	String getRawVersion();

	/**
	 * Gets the component release version.
	 * Schema: RBuild, Patch Patch#
	 * 
	 * @return the component release version or n/a in error case
	 */
	String getReleaseVersion();
}
