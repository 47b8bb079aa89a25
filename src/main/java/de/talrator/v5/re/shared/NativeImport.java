/*
 * Two calls for importing exported recordings, each turning a request object into its response or
 * failing with TalraTorException.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.re.md.shared.srpc.ReqGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportPaths;
import de.talrator.v5.re.md.shared.srpc.RspGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.RspGetImportPaths;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Import of exported recordings into the media database of an RE.
 */
public interface NativeImport
{
	public RspGetImportInfo getImportInfo(ReqGetImportInfo request) throws TalraTorException;

	public RspGetImportPaths getImportPaths(ReqGetImportPaths request) throws TalraTorException;
}
