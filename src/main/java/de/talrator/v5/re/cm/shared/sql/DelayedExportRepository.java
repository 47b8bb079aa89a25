/*
 * Lets callers load every stored delayed export job, count one more failed attempt on a job, or
 * delete it, without handling database connections.
 */
package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.shared.util.TalraTorException;

import java.sql.SQLException;
import java.util.List;

public interface DelayedExportRepository {
    List<DataObjectDelayedExport> readAllEntries() throws TalraTorException;
    
    /**
     * The shown implementation deletes the job's rows once its trial count reaches 25.
     */
    void updateNumberOfTrials( DataObjectDelayedExport job ) throws TalraTorException, SQLException;
    
    void deleteJob( DataObjectDelayedExport job ) throws TalraTorException, SQLException;
}
