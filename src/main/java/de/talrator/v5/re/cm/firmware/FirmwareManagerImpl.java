/*
 * Keeps each device type's firmware as one file directly under a fixed base directory, named after
 * the device type. Every method first reduces the device type with FilenameUtils.getName, which
 * drops any directory part, so "x/y/cam" becomes "cam". For the same name, all four methods
 * therefore address the same file.
 */
package de.talrator.v5.re.cm.firmware;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FirmwareManagerImpl implements FirmwareManager
{
	private final Logger logger = LogManager.getLogger(FirmwareManagerImpl.class.getSimpleName());
	
	/**
	 * Directory that holds the firmware files; the constructor neither creates nor checks it.
	 */
	private final String baseDirectory;
	
	public FirmwareManagerImpl(String baseDirectory)
	{
		this.baseDirectory = baseDirectory;
	}

	@Override
	@SuppressFBWarnings(value = "PATH_TRAVERSAL_IN", justification = "Path values from requests are sanitized")
	public boolean isFirmwareAvailable(String deviceType)
	{
		logger.info("Check firmware in folder " + baseDirectory);
		File file = new File(baseDirectory, FilenameUtils.getName(deviceType));
		return file.exists();
	}

	@Override
	@SuppressFBWarnings(value = "PATH_TRAVERSAL_IN", justification = "Path values from requests are sanitized")
	public void deleteFirmware(String deviceType) throws IOException
	{
		File file = new File(baseDirectory, FilenameUtils.getName(deviceType));
		if (!file.exists())
		{
			// A missing file is reported as a NoSuchFileException carrying the absolute path
			// rather than being ignored, and readFirmware does the same.
			throw new NoSuchFileException(file.getAbsolutePath());
		}
		Files.delete(file.toPath());
	}

	@Override
	@SuppressFBWarnings(value = "PATH_TRAVERSAL_IN", justification = "Path values from requests are sanitized")
	public void sendFirmware(String deviceType, byte[] firmwareRaw) throws IOException
	{
		// Files.write with no open options creates the file, or truncates and overwrites one that
		// already exists.
		Files.write(new File(baseDirectory, FilenameUtils.getName(deviceType)).toPath(), firmwareRaw);
	}

	@Override
	@SuppressFBWarnings(value = "PATH_TRAVERSAL_IN", justification = "Path values from requests are sanitized")
	public byte[] readFirmware(String deviceType) throws IOException
	{
		File file = new File(baseDirectory, FilenameUtils.getName(deviceType));
		if (!file.exists())
		{
			throw new NoSuchFileException(file.getAbsolutePath());
		}
		return Files.readAllBytes(file.toPath());
	}
}
