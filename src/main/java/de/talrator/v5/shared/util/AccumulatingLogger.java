package de.talrator.v5.shared.util;

import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.SystemTimeProvider;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class AccumulatingLogger {
    
    private static final int MAX_SESSIONS = 250;
    private final SystemTimeProvider systemTimeProvider;
    private final Logger logger;
    private final Map<String, AccumulatingLoggerContainer> logMessages;

    public AccumulatingLogger(Logger logger) {
        this(logger, new DefaultSystemTimeProvider());
    }
    
    /**
     * Create an instance of the collector
     * 
     * @param logger
     *            The logger the messages are written to.
     * @param maxEntries
     *            The maximum number of log messages that should be kept.
     */
    public AccumulatingLogger(Logger logger, int maxEntries) {
        this(logger, new DefaultSystemTimeProvider(), maxEntries);
    }

    protected AccumulatingLogger(Logger logger, SystemTimeProvider systemTimeProvider) {
        this(logger, systemTimeProvider, MAX_SESSIONS);
    }

    private AccumulatingLogger(Logger logger, SystemTimeProvider systemTimeProvider, final int maxEntries) {
        if (logger == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }
        this.logger = logger;
        this.systemTimeProvider = systemTimeProvider;
        // Insertion-ordered map capped at maxEntries (250 by default). One more session drops the oldest
        // started one, and logging to that one then throws "Session not started". Restarting an
        // existing key does not move it.
        this.logMessages = new LinkedHashMap<String, AccumulatingLoggerContainer>(){

            private static final long serialVersionUID = 8300976593414373625L;

            protected boolean removeEldestEntry(Map.Entry<String, AccumulatingLoggerContainer> eldest) {
                return this.size() > maxEntries;
            }
        };
    }

    public void startSession(Level logLevel, long deadtimeInMs, String accumulationSpecifier) {
        if (logLevel == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }
        if (accumulationSpecifier == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }
        // Replaces any existing container for this key, so the count and time start over.
        logMessages.put(accumulationSpecifier, new AccumulatingLoggerContainer(systemTimeProvider, logLevel, deadtimeInMs));
    }

    /**
     * Log a message. The message is its own session: the first time it is seen, a session with
     * the given level and deadtime is started for it.
     * 
     * @param logLevel Level of the message to be logged
     * @param deadtimeInMs Time a message will be printed only every x millisecond
     * @param uniqueMessage
     *            A unique message.
     */
    public void log(Level logLevel, long deadtimeInMs, String uniqueMessage) {
        if (logLevel == null || uniqueMessage == null) {
            throw new IllegalArgumentException("Arguments cannot be null");
        }
        if (!logMessages.containsKey(uniqueMessage)) {
            startSession(logLevel, deadtimeInMs, uniqueMessage);
        }
        try {
            log(uniqueMessage, uniqueMessage);
        } catch (TalraTorException e) {
            // The session was started above, so it cannot be missing here.
            logger.error(e, e);
        }
    }

    /**
     * In addition to {@link #log(String, String, Exception)} this method will also
     * be used when there is no Exception to print
     */
    public void log(String accumulationSpecifier, String uniqueMessage) throws TalraTorException {
        log(accumulationSpecifier, uniqueMessage, null);
    }

    /**
     * Needs one string which can be used as unique identifier for the message.
     * Identifier must be {@link String#equals(Object)}.
     */
    public void log(String accumulationSpecifier, String uniqueMessage, Exception exception) throws TalraTorException {
        if (accumulationSpecifier == null || uniqueMessage == null) {
            throw new IllegalArgumentException("Arguments cannot be null");
        }
        // Suppression is per accumulationSpecifier, not per message text: different messages under
        // one session share the deadtime. Example with deadtime 1000: logged at t=0, calls at 200
        // and 500 are dropped, and the call at 1500 logs "[2 similar occurencies since <t=0>]".
        if (!alreadyLogged(accumulationSpecifier)) {
            AccumulatingLoggerContainer accumulatingLoggerContainer = logMessages.get(accumulationSpecifier);
            if (exception != null) {
                logger.log(accumulatingLoggerContainer.getLogLevel(), buildLogMessage(new StringBuilder(uniqueMessage), accumulatingLoggerContainer), exception);
            } else {
                logger.log(accumulatingLoggerContainer.getLogLevel(), buildLogMessage(new StringBuilder(uniqueMessage), accumulatingLoggerContainer));
            }
            // Must come after the message is built, because the message reads the count and time
            // that this clears.
            accumulatingLoggerContainer.resetTimeAndOccurence();
        }
    }

    /**
     * Takes the session key. The first call only stamps the time and returns false, so the first
     * message always shows 0 occurrences since now.
     */
    private boolean alreadyLogged(String uniqueMessage) throws TalraTorException {
        AccumulatingLoggerContainer accumulatingLoggerContainer = logMessages.get(uniqueMessage);
        if (accumulatingLoggerContainer == null) {
            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Session not started");
        }
        boolean alreadyLogged = false;
        if (accumulatingLoggerContainer.getTime() == Long.MIN_VALUE) {
            accumulatingLoggerContainer.resetTimeAndOccurence();
        } else {
            if (accumulatingLoggerContainer.isDeadtimeOver()) {
                alreadyLogged = false;
            } else {
                accumulatingLoggerContainer.addOccurence();
                alreadyLogged = true;
            }
        }
        return alreadyLogged;
    }

    private String buildLogMessage(StringBuilder builder, AccumulatingLoggerContainer accumulatingLoggerContainer) {
        builder.append(" [");
        builder.append(accumulatingLoggerContainer.getOccurence());
        builder.append(" similar occurencies since ");
        builder.append(new Date(accumulatingLoggerContainer.getTime()));
        builder.append("]");
        return builder.toString();
    }
    
}
