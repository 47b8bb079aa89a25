package de.talrator.v5.shared.util;

/**
 * Interface for an file archive manager which supports composition capabilities.
 */
public interface ZipProxy {

	/**
	 * <p>
	 * This method archives a file or directory using the given password.
	 * </p>
	 * 
	 * @param sourceFile
	 *            Path to file/directory with data to pack
	 * @param destinationFile
	 *            Path to desired compressed file
	 * @param password
	 *            Password
	 * @throws TalraTorException
	 *             if operation fails
	 */
	void zip(String sourceFile, String destinationFile, String password) throws TalraTorException;
}
