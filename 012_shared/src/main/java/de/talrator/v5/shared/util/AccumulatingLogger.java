package de.talrator.v5.shared.util;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * <p>
 * This class is used to avoid flooding the logs with redundant messages.
 * </p>
 * <p>
 * It permits to collect them. Only one message per waiting time will be actually logged.
 * </p>
 * <p>
 * The number of suppressed messages is tracked and logged with the message, enabling to determine if we missed some logs.
 * </p>
 */
public class AccumulatingLogger {

	private final Map<String, TimeAndOccurence> logMessages;
	private final Logger logger;
	private final int maxEntries;

	/**
	 * Create an instance of the collector
	 * 
	 * @param rootLogger
	 *            The logger the messages are written to.
	 * @param maxEntries
	 *            The maximum number of log messages that should be kept.
	 */
	public AccumulatingLogger(final Logger rootLogger, final int maxEntries) {
		if (null == rootLogger) {
			throw new IllegalArgumentException("Argument cannot be null");
		}
		this.logger = rootLogger;
		this.maxEntries = maxEntries;
		logMessages = new LinkedHashMap<String, TimeAndOccurence>() {
			private static final long serialVersionUID = 8300976593414373625L;

			@Override
			protected boolean removeEldestEntry(final Map.Entry<String, TimeAndOccurence> eldest) {
				return size() > maxEntries;
			}
		};
	}

	/**
	 * Log a message.
	 * 
	 * @param logLevel Level of the message to be logged
	 * @param deadtimeInMs Time a message will be printed only every x millisecond
	 * @param uniqueMessage
	 *            A unique message.
	 */
	public void log(final Priority logLevel, final long deadtimeInMs, final String uniqueMessage) {
		if (null == logLevel || null == uniqueMessage) {
			throw new IllegalArgumentException("Arguments cannot be null");
		}
		if (!alreadyLogged(uniqueMessage, deadtimeInMs)) {
			TimeAndOccurence timeAndOccurence = logMessages.get(uniqueMessage);
			String logMessage = buildLogString(uniqueMessage, timeAndOccurence);
			logger.log(logLevel, logMessage);
			timeAndOccurence.resetTimeAndOccurence();
		}
	}
	
	private boolean alreadyLogged(final String sMsg, final long deadtimeInMs) {
		boolean alreadyLogged;
		if (logMessages.containsKey(sMsg)) {
			TimeAndOccurence timeAndOccurence = logMessages.get(sMsg);
			if (System.currentTimeMillis() - timeAndOccurence.getTime()>deadtimeInMs) {
				alreadyLogged = false;
			} else {
				timeAndOccurence.addOccurence();
				alreadyLogged = true;
			}
		} else {
			logMessages.put(sMsg, new TimeAndOccurence());
			alreadyLogged = false;
		}
		return alreadyLogged;
	}

	private String buildLogString(final String uniqueMessage, final TimeAndOccurence timeAndOccurence) {
		StringBuilder logMessage = new StringBuilder(uniqueMessage);
		logMessage.append(" [");
		logMessage.append(timeAndOccurence.getOccurence());
		logMessage.append(" time(s) since ");
		logMessage.append(new Date(timeAndOccurence.getTime()));
		logMessage.append("]");
		return logMessage.toString();
	}
}
