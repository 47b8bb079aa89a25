package de.talrator.v5.re.shared;

import de.talrator.v5.re.md.shared.srpc.ReqCancelExportDownload;
import de.talrator.v5.re.md.shared.srpc.ReqCheckTemporaryDirectory;
import de.talrator.v5.re.md.shared.srpc.ReqDiscardFailedBackup;
import de.talrator.v5.re.md.shared.srpc.ReqRetryBackup;
import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.re.md.shared.srpc.RspCheckTemporaryDirectory;
import de.talrator.v5.re.md.shared.srpc.RspGetFailedBackups;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExportDownload;
import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Export of recordings by an RE out of its media databases: the export job, the download of the
 * exported files and the failed backups.
 */
public interface NativeExport
{
	public RspStartExport startExport(ReqStartExport request, String token) throws TalraTorException;

	public int cancelExport() throws TalraTorException;

	public RspGetStatusExport getStatusExport() throws TalraTorException;

	/**
	 * The status of the last export, without asking the media database
	 */
	public RspGetStatusExport getLastKnownStatus();

	public RspStartExportDownload startExportDownload(ReqStartExportDownload request) throws TalraTorException;

	public int cancelExportDownload(ReqCancelExportDownload request) throws TalraTorException;

	public RspCheckTemporaryDirectory checkTemporaryDirectory(ReqCheckTemporaryDirectory request) throws TalraTorException;

	public RspGetFailedBackups getFailedBackups() throws TalraTorException;

	public int retryBackup(ReqRetryBackup request) throws TalraTorException;

	public int discardFailedBackup(ReqDiscardFailedBackup request) throws TalraTorException;

	public boolean isShutdown();

	public void shutdown();
}
