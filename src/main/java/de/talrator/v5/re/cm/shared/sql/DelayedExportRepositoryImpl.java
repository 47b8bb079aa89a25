package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.shared.util.TalraTorException;

import java.sql.SQLException;
import java.util.List;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Each method delegates to DataObjectDelayedExport and passes it the connection from the shared
 * SQLDatabaseHandler.
 */
public class DelayedExportRepositoryImpl implements DelayedExportRepository {
    
    private final SQLDatabaseHandler sqlDatabaseHandler;
    
    /**
     * Default constructor for this class which only initializes the object and sets the database handler. 
     * 
     * @param sqlDatabaseHandler {@link SQLDatabaseHandler} to use to access data objects of SQL database.
     * @throws TalraTorException If the database handler is null.
     */
    public DelayedExportRepositoryImpl( SQLDatabaseHandler sqlDatabaseHandler ) throws TalraTorException {
        
        // The field is assigned before the check, but the throw still keeps a repository with a
        // null handler from being used.
        this.sqlDatabaseHandler = sqlDatabaseHandler;
        
        if ( sqlDatabaseHandler == null ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter for DelayedExportRepository must not be null!" );
        }
    }
    
    /* (non-Javadoc)
     * @see de.talrator.v5.re.cm.shared.sql.DelayedExportRepository#readAllEntries()
     */
    @Override
    public List<DataObjectDelayedExport> readAllEntries() throws TalraTorException {
        
        // Entries are ordered by content ID and range start. The list may be empty but is never
        // null.
        return DataObjectDelayedExport.readAllEntries( sqlDatabaseHandler.getConnection() );
    }
    
    /* (non-Javadoc)
     * @see de.talrator.v5.re.cm.shared.sql.DelayedExportRepository#updateNumberOfTrials(de.talrator.v5.re.cm.shared.sql.DataObjectDelayedExport)
     */
    @Override
    public void updateNumberOfTrials( DataObjectDelayedExport job ) throws TalraTorException, SQLException {
        // This also raises the job's in-memory count, and at MAX_RETRIES the job is deleted from
        // both tables.
        job.updateNumberOfTrials( sqlDatabaseHandler.getConnection() );
    }
    
    /* (non-Javadoc)
     * @see de.talrator.v5.re.cm.shared.sql.DelayedExportRepository#deleteJob(de.talrator.v5.re.cm.shared.sql.DataObjectDelayedExport)
     */
    @Override
    public void deleteJob( DataObjectDelayedExport job ) throws TalraTorException, SQLException {
        job.deleteRecord( sqlDatabaseHandler.getConnection() );
    }
}
