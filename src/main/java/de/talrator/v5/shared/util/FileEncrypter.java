package de.talrator.v5.shared.util;

/**
 * Interface for an file archive manager which supports encryption capabilities.
 */
public interface FileEncrypter {

	/**
	 * <p>
	 * This method encrypts a source file to a destination destinationfile using the given password.
	 * </p>
	 * 
	 * @param sourceFile
	 *            Path to input file
	 * @param destinationFile
	 *            Path to desired compressed file
	 * @param password
	 *            Password
	 * @throws TalraTorException
	 *             if operation fails
	 */
	void encrypt(String sourceFile, String destinationFile, String password) throws TalraTorException;
}
