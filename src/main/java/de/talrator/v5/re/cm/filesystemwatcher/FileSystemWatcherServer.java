package de.talrator.v5.re.cm.filesystemwatcher;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The actual FileSystem watcher.
 */
public class FileSystemWatcherServer implements FileSystemWatcherServerIntf {
    /**
     * The logger.
     */
    private final Logger logger;
    /**
     * The listeners per watched directory, with their camera alias.
     */
    private final Map<Path, Map<FileSystemListener, String>> actionListener = new HashMap<>();

    /**
     * The watcher per watched directory.
     */
    private final Map<Path, JpegFileSystemWatcherBase> watcher = new HashMap<>();
    
    /**
     * Timeout in seconds for acquiring the lock.
     */
    private static final int LOCK_TIMEOUT = 20;
    
    /**
     * The read write lock to access {@link #actionListener}.
     */
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    
    /**
     * The number of registered listeners over all directories.
     */
    private final AtomicInteger numberOfRegisteredListener = new AtomicInteger();

    public FileSystemWatcherServer() {
        logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * 
     * @return error code, 0 for no error.
     */
    public int init() {
        return 0;
    }

    /**
     * 
     * @return error code, 0 for no error.
     */
    public int shutdown() {
        // A watcher already stopped by deregister is stopped again here. Its shutdown tolerates
        // being called repeatedly.
        for (Map.Entry<Path, JpegFileSystemWatcherBase> singleWatcher : watcher.entrySet()) {
            singleWatcher.getValue().shutdown();
        }
        return 0;
    }

    /**
     * Register a new {@link FileSystemListener} to file system watcher.
     *
     * @param listener the {@link FileSystemListener} to be informed about a newly created file (complete).
     * @param directory the directory to watch on.
     * @param cameraAlias the actual camera alias. The listener should only be informed about files starting with this cameraAlias.
     * @return error code, 0 for no error.
     * @throws InterruptedException 
     */
    public int register(final FileSystemListener listener, final Path directory, final String cameraAlias) throws InterruptedException {
        // Null arguments are rejected before the lock is taken.
        if (listener == null || directory == null || cameraAlias == null) {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        
        // The wait is bounded. After 20 seconds without the write lock the call gives up with
        // -20000 instead of blocking.
        if(!readWriteLock.writeLock().tryLock(LOCK_TIMEOUT, TimeUnit.SECONDS)) {
            this.logger.warn("Cannot aquire for register " + this);
            
            return SSLConstantsIntf.FATAL_ERROR;
        }
        
        try {
            // Get/create the directory listener.
            Map<FileSystemListener, String> directoryListener;
            int errorCode = 0;

            // A directory whose listener map exists but is empty gets a new map and a new watcher,
            // because deregister already stopped the old watcher.
            if ((directoryListener = actionListener.get(directory)) == null || directoryListener.isEmpty()) {
                // Don't have an listener for this directory.
                directoryListener = new HashMap<>();
                // The map is stored before the watcher starts. If init fails, an empty map stays
                // behind and the next register for this directory tries again.
                actionListener.put(directory, directoryListener);
    
                // Create the filesystem watcher for the directory and start the watching.
                JpegFileSystemWatcherBase fileSystemWatcher = new FileSystemWatcherLegacy();
                if ((errorCode = fileSystemWatcher.init(this, directory)) != 0) {
                    logger.error("Error while creating FileSystemWatcher for " + directory);
                    return errorCode;
                }
    
                watcher.put(directory, fileSystemWatcher);
            }
    
            // Add the new listener.
            if(directoryListener.put(listener, cameraAlias) == null) {
                this.numberOfRegisteredListener.getAndIncrement();
            }
            
            return errorCode;
        } finally {
            readWriteLock.writeLock().unlock();
        }
        
    }
    
    /**
     * @return the number of registered listeners over all directories.
     */
    public int getNumberOfRegisteredListener() {
        // Counts registrations per directory, so it can exceed getNumberOfDisctinctListener.
        return this.numberOfRegisteredListener.get();
    }
    
    /**
     * This method returns the number of distinct listener.
     * 
     * @return number of distinct {@link FileSystemListener};
     * @throws InterruptedException 
     */
    public int getNumberOfDisctinctListener() throws InterruptedException {
        // Returns -20008 on a lock timeout, which callers must not read as a count.
        if(!readWriteLock.readLock().tryLock(LOCK_TIMEOUT, TimeUnit.SECONDS)) {
            this.logger.warn("Cannot acquire [lock] for " + this);
            
            return SSLConstantsIntf.ERR_SSL_TIMEOUT;
        }
        
        try {
            // The map is used as a set, so a listener registered on several directories is counted
            // once.
            Map<FileSystemListener, Object> result = new HashMap<>();

            for(Map<FileSystemListener, String> directoryListener : actionListener.values()) {
                for(FileSystemListener listener : directoryListener.keySet()) {
                    result.put(listener, null);
                }
            }

            return result.size();
        } finally {
            readWriteLock.readLock().unlock();
        }
    }
    
    /**
     * Deregistered a listener.
     * 
     * @param listener the listener not to be notified anymore.
     * @param directory the directory not to be listened any more.
     * @return error code, 0 for no error.
     * @throws InterruptedException 
     */
    public int deregister(final FileSystemListener listener, final Path directory) throws InterruptedException {
        if(listener == null || directory == null) {
            // No param to get rid of.
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        
        if(!readWriteLock.writeLock().tryLock(LOCK_TIMEOUT, TimeUnit.SECONDS)) {
            this.logger.warn("Cannot aquire for deregister " + this);
            
            return SSLConstantsIntf.FATAL_ERROR;
        }
        
        try {
            // Get the directory listener.
            Map<FileSystemListener, String> directoryListener = null;

            // An unknown directory or listener still returns 0.
            if ((directoryListener = actionListener.get(directory)) != null) {
                if(directoryListener.remove(listener) != null) {
                    this.numberOfRegisteredListener.getAndDecrement();
                }
                
                // The emptied map and the stopped watcher stay in their maps. register detects the
                // empty map and starts a fresh watcher.
                if(directoryListener.isEmpty()) {
                    // No listener on this directory anymore. Stop watching.
                    JpegFileSystemWatcherBase fileSystemWatcher;
                    if ((fileSystemWatcher = watcher.get(directory)) != null) {
                        fileSystemWatcher.shutdown();
                    }
                }
            }
            
            return 0;
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * @see FileSystemWatcherServerIntf#fileCreated(java.nio.file.Path, java.nio.file.Path, byte[])
     */
    @Override
    public int fileCreated(final Path directory, final Path file, final byte[] content) throws InterruptedException {
        if (directory == null || file == null || content == null) {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        
        // The read lock lets notifications run alongside each other while register and deregister
        // wait.
        if(!readWriteLock.readLock().tryLock(LOCK_TIMEOUT, TimeUnit.SECONDS)) {
            this.logger.warn("Cannot acquire [lock] for " + this);
            
            return SSLConstantsIntf.ERR_SSL_TIMEOUT;
        }
        
        try {
            // Get the listener for the given directory and trigger all with the file creation.
            Map<FileSystemListener, String> directoryListener = actionListener.get(directory);
            
            for(Map.Entry<FileSystemListener, String> entry : directoryListener.entrySet()) {
                // The file name is matched against the alias as a prefix. For example, alias
                // "cam1" matches both "cam1_001.jpg" and "cam10_001.jpg". An empty alias matches
                // nothing here.
                if (entry.getValue() != null && !entry.getValue().isEmpty() && file.toString().startsWith(entry.getValue())) {
                    entry.getKey().nofify(file, content);
                }
            }
            
            return 0;
        } finally {
            readWriteLock.readLock().unlock();
        }
    }

    /**
     * @see FileSystemWatcherServerIntf#error(java.nio.file.Path, java.nio.file.Path, int, java.lang.String)
     */
    @Override
    public int error(final Path directory, final Path file, final int error, final String description) throws InterruptedException {
        if (directory == null || file == null || description == null) {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        
        if(!readWriteLock.readLock().tryLock(LOCK_TIMEOUT, TimeUnit.SECONDS)) {
            this.logger.warn("Cannot acquire [lock] for " + this);
            
            return SSLConstantsIntf.ERR_SSL_TIMEOUT;
        }
        
        try {
            
            // Get the listener for the given directory and trigger all with the error.
            Map<FileSystemListener, String> directoryListener = actionListener.get(directory);
            
            for(Map.Entry<FileSystemListener, String> entry : directoryListener.entrySet()) {
                // Unlike fileCreated, an empty alias is not excluded here, so it matches every
                // file.
                if (entry.getValue() != null && file.toString().startsWith(entry.getValue())) {
                    entry.getKey().error(directory, error, description);
                }
            }
            
            return 0;
        } finally {
            this.readWriteLock.readLock().unlock();
        }
    }
}
