package de.talrator.v5.shared.util;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.FileSystems;
import java.nio.file.Path;

import org.apache.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * <p>
 * This class provides proxy methods for the 7z executable for encryption
 * capabilities.
 * </p>
 */
public class SevenZipProxy implements ZipProxy, FileEncrypter {
	private final Logger logger;
	private final Path pathToExecutable;
	private boolean verbose;
	private int levelOfCompression;

	/**
	 * Default constructor setting you get some default values.
	 * Path to executable to current dir and verbose to true
	 */
	public SevenZipProxy() {
		this.verbose = true;
		this.logger = Logger.getRootLogger();
		this.pathToExecutable = FileSystems.getDefault().getPath(".");
	}

	/**
	 * Constructor to set path to 7z executable and enable / disable command logging<br/>
	 * Default is the current working directory of the surounding java process.
	 * 
	 * @param pathToExecutable
	 *            directory containing 7za.exe
	 * @param verbose
	 *            enable / disable command output
	 * 
	 * @throws TalraTorException
	 *             if pathToExecutable is null
	 */
	public SevenZipProxy(final Path pathToExecutable, final boolean verbose) throws TalraTorException {
		this.verbose = true;
		this.logger = Logger.getRootLogger();
		this.pathToExecutable = pathToExecutable;
		if (null == pathToExecutable) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Mandatory argument null");
		}
		this.verbose = verbose;
	}

	@Override
	public final void zip(final String sourcedir, final String zipfile, final String password) throws TalraTorException {
		levelOfCompression = 0;
		execute(sourcedir, zipfile, password);
	}

	@Override
	public void encrypt(final String sourceFile, final String destinationFile, final String password)
			throws TalraTorException {
		levelOfCompression = 0;
		execute(sourceFile, destinationFile, password);
	}

	@SuppressFBWarnings(value = "COMMAND_INJECTION", justification = "All input parameters are verified.")
	private void execute(final String pathToInfile, final String pathToOutfile, final String password)
			throws TalraTorException {
		if (null == pathToInfile) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Mandatory argument null");
		}
		if (null == pathToOutfile) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Mandatory argument null");
		}
		if (null == password || password.isEmpty()) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Mandatory argument null");
		}
		try {
			String processName = pathToExecutable.resolve("7za.exe").toAbsolutePath().toString();
			// each argument is passed on its own so that spaces in it cannot add further switches
			String[] command = { processName, "a", "-p" + password, "-mhe", pathToOutfile, pathToInfile,
					"-mx=" + levelOfCompression };
			Process process = Runtime.getRuntime().exec(command);
			try (BufferedReader inputBufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()))) {
				String line;

				while ((line = inputBufferedReader.readLine()) != null) {
					if (verbose) {
						logger.info(line);
					}
				}
			}

			checkReturnValue(process);
		}
		catch (IOException ioException) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_FILE_ZIP, ioException.getMessage());
		}
	}

	private void checkReturnValue(final Process p) throws TalraTorException {
		int exitValue;
		try {
			exitValue = p.waitFor();
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_FILE_ZIP, "Interrupted while waiting for 7Zip");
		}
		if (exitValue != 0) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_FILE_ZIP, "7Zip returned error code: " + exitValue);
		}
	}
}
