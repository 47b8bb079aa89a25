package de.talrator.v5.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

/**
 * The interface of a open problem persistence engine.
 */
public interface OpenProblemPersistenceEngine {

    /**
     * Gives back all saved open problems regarding to a resource.
     * @param sourceId A valid resource id (<sourceId> > 0)
     * @return A list of open problems to the given resource with <code>sourceId</code>.
     * @throws TalraTorException Thrown if an error occurred accessing the open problem table.
     */
    List<OpenProblemWrapper> getOpenProblem(long sourceId) throws TalraTorException;
    
    /**
     * Gives back the saved open problem regarding to a resource with the given SourceID and EventType.
     * @param sourceId A valid resource id (<sourceId> > 0)
     * @param eventType The SSL-V5 EventType
     * @return The open problem to the given resource and event type.
     * @throws TalraTorException Thrown if an error occurred accessing the open problem table.
     */
    OpenProblemWrapper getOpenProblem(long sourceId, EventType eventType) throws TalraTorException;
    
    /**
     * Saves a single open problem.
     * @param openProblem The open problem which shall be saved.
     * @throws TalraTorException Thrown if the open problem could not be saved.
     */
    void saveOpenProblem(OpenProblemWrapper openProblem) throws TalraTorException;
    
    /**
     * Deletes all entries to the given source ID from the open problem table.
     * @param sourceId A valid resource id (<sourceId> > 0)
     * @throws TalraTorException Thrown if the entries could not be deleted.
     */
    void deleteOpenProblem(long sourceId) throws TalraTorException;
    
    /**
     * Deletes all entries to the given source ID and event type from the open problem table.
     * @param sourceId A valid resource id (<sourceId> > 0)
     * @param eventType The corresponding eventType
     * @throws TalraTorException Thrown if the entries could not be deleted.
     */
    void deleteOpenProblem(long sourceId, EventType eventType) throws TalraTorException;
    
    /**
     * Deletes all entries from the open problem table.
     * @throws TalraTorException Thrown if the entries could not be deleted.
     */
    void clean() throws TalraTorException;
    
    /**
     * Gives back the number of entries in the open problem table.
     * @throws TalraTorException Thrown if an error occurred accessing the open problem table.
     */
    int getSize() throws TalraTorException;
}
