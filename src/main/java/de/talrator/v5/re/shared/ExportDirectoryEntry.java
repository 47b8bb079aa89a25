package de.talrator.v5.re.shared;

/**
 * One file of an exported sequence: its path below the export folder, the hash that names it in the
 * export stream and its length in bytes.
 */
public class ExportDirectoryEntry
{
	private final String relativeFilePath;
	private final String fileHash;
	private final Long fileLength;

	public ExportDirectoryEntry(String relativeFilePath, String fileHash, Long fileLength)
	{
		this.relativeFilePath = relativeFilePath;
		this.fileHash = fileHash;
		this.fileLength = fileLength;
	}

	public String getRelativeFilePath()
	{
		return relativeFilePath;
	}

	public String getFileHash()
	{
		return fileHash;
	}

	public Long getFileLength()
	{
		return fileLength;
	}

	@Override
	public String toString()
	{
		return "[ExportDirectoryEntry, RelativeFilePath=[" + relativeFilePath + "], FileHash=[" + fileHash
				+ "], FileLength=[" + fileLength + "]]";
	}
}
