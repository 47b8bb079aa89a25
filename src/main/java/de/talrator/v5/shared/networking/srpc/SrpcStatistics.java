/*
 * Collects per-connection and overall message counts and byte volumes for SRPC traffic, and
 * renders them into a text report with average bandwidth since the previous report. All work on
 * the statistic maps runs on one single-threaded executor. The add methods queue updates without
 * waiting, while reset and createReport submit a task and block on its result, so a report sees
 * every update queued before it. Each report saves its summed volumes and timestamp, so the next
 * report's bandwidth covers only the bytes added since then.
 */
package de.talrator.v5.shared.networking.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.NamedThreadFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SrpcStatistics
{
	protected final static String SRPCTCP_STATISTIC_HEADER = "SRPCTCP statistic:\r\n";
	protected final static String AVG_BANDWIDTH_KBITS_MB_SINCE_START = "Avg bandwidth=[%7s KBit/s]. [%s MB] since connection start.";

	/**
	 * Written by reset and read by the add methods on the callers' threads; while false, add calls
	 * return without queuing anything.
	 */
	private static boolean bActivated = false;
	/**
	 * Maps a message name to {count, byte volume} across all connections; the long[] pairs are
	 * changed in place by the executor thread.
	 */
	private static Map<String, long[]> htOverallIncomingStatistic = new ConcurrentHashMap<>();
	private static Map<String, long[]> htOverallOutgoingStatistic = new ConcurrentHashMap<>();
	/**
	 * Maps a connection identifier to a per-message map of {count, byte volume} pairs.
	 */
	private static Map<String, ConcurrentHashMap<String, long[]>> htIncomingStatistic = new ConcurrentHashMap<>();
	private static Map<String, ConcurrentHashMap<String, long[]>> htOutgoingStatistic = new ConcurrentHashMap<>();
	/**
	 * Per-connection byte totals as of the previous report, subtracted to get the volume for the
	 * interval since then.
	 */
	private static Map<String, Long> lastConnectionIncomingSummation = new ConcurrentHashMap<>();
	private static Map<String, Long> lastConnectionOutgoingSummation = new ConcurrentHashMap<>();

	/**
	 * A single thread runs every update, reset and report in submission order, so the non-atomic
	 * long[] increments never race with each other.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SrpcStatistics"));
	private static long lastTotalIncomingSummation = 0;
	private static long lastTotalOutgoingSummation = 0;
	/**
	 * Time of the previous report, or of class loading before the first one; reset does not change
	 * it.
	 */
	private static long lastSrpcStatistics = System.currentTimeMillis();

	/**
	 * REQUEST_STAT prints connection lines, bandwidth and per-message lines; CONNECTION_STAT omits
	 * the per-message lines; TOTAL_STAT prints only the two total bandwidth lines.
	 */
	public enum VERBOSITY_LEVEL
	{
		TOTAL_STAT, CONNECTION_STAT, REQUEST_STAT
	}

	/**
	 * Reset the SrpcStatistics object. This method clears all internal data structures and activates/deactivates the
	 * recording mode.
	 * 
	 * @param bActivated
	 *        flag to determine whether the SrpcStatistics object collects or discards data.
	 */
	public static void reset(final boolean bActivated)
	{
		// The flag changes at once on the calling thread, while the clearing runs on the executor
		// after any updates already queued.
		SrpcStatistics.bActivated = bActivated;
		try
		{
			executor.submit(new Runnable()
			{
				@Override
				public void run()
				{
					// Fresh maps are assigned rather than cleared, so a map reference obtained
					// before the reset keeps the old data.
					htIncomingStatistic = new ConcurrentHashMap<>();
					htOutgoingStatistic = new ConcurrentHashMap<>();
					htOverallIncomingStatistic = new ConcurrentHashMap<>();
					htOverallOutgoingStatistic = new ConcurrentHashMap<>();
					lastConnectionIncomingSummation = new ConcurrentHashMap<>();
					lastConnectionOutgoingSummation = new ConcurrentHashMap<>();
					lastTotalIncomingSummation = 0;
					lastTotalOutgoingSummation = 0;
				}
			}).get();
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt status; reset then returns without waiting, and the clearing
			// may still run later.
			Thread.currentThread().interrupt();
		}
		catch (ExecutionException e)
		{
			// the clearing task throws no checked exceptions
		}
	}

	/**
	 * Check whether the SrpcStatistics object is activated. If the object is activated, it collects data. On de-activation,
	 * it discards all data.
	 * 
	 * @return true on activation, false otherwise.
	 */
	public static boolean isActivated()
	{
		return bActivated;
	}

	static void addOutgoingMessage(final String sConnectionIdentifier, final String sOutgoingMessage, final long nVolume)
	{
		if (!bActivated) return;
		if (isArgumentNull(sConnectionIdentifier, sOutgoingMessage)) return;

		// Queued without waiting, so the caller never blocks on statistics.
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Renames the shared executor thread on every task, so its name shows the last
				// kind of task run.
				Thread.currentThread().setName("STATISTIC_WRITER_OUT");
				ConcurrentHashMap<String, long[]> htConnectionStatistic = htOutgoingStatistic.get(sConnectionIdentifier);
				// Lazily creates the per-connection map; the check and the put are not atomic,
				// which is fine only because a single thread runs them.
				if (htConnectionStatistic == null)
				{
					htConnectionStatistic = new ConcurrentHashMap<>();
					htOutgoingStatistic.put(sConnectionIdentifier, htConnectionStatistic);
				}
				// fill outgoing data
				long[] nValues = htConnectionStatistic.get(sOutgoingMessage);
				// A first occurrence stores {1, nVolume}; for example, messages of 100 and then
				// 300 bytes end as {2, 400}.
				if (nValues == null)
					htConnectionStatistic.put(sOutgoingMessage, new long[] { 1L, nVolume });
				else
				{
					nValues[0]++;
					nValues[1] += nVolume;
				}

				// The same update is applied to the overall map, which is keyed by message name
				// only, so equal names from different connections add up.
				nValues = htOverallOutgoingStatistic.get(sOutgoingMessage);
				if (nValues == null)
					htOverallOutgoingStatistic.put(sOutgoingMessage, new long[] { 1L, nVolume });
				else
				{
					nValues[0]++;
					nValues[1] += nVolume;
				}
			}
		});
	}

	private static boolean isArgumentNull(final String sConnectionIdentifier, final String message)
	{
		return sConnectionIdentifier == null || message == null;
	}

	/**
	 * Returns the live map that the executor thread writes to, not a copy.
	 */
	protected static Map<String, ConcurrentHashMap<String, long[]>> getOutgoingStatistic()
	{
		return htOutgoingStatistic;
	}

	protected static Map<String, long[]> getOverallOutgoingStatistic()
	{
		return htOverallOutgoingStatistic;
	}

	static void addIncomingMessage(final String sConnectionIdentifier, final String sIncomingMessage, final long nVolume)
	{
		if (!bActivated) return;
		if (isArgumentNull(sConnectionIdentifier, sIncomingMessage)) return;

		// Mirrors addOutgoingMessage, but writes to the incoming maps.
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Thread.currentThread().setName("STATISTIC_WRITER_IN");
				ConcurrentHashMap<String, long[]> htConnectionStatistic = htIncomingStatistic.get(sConnectionIdentifier);
				if (htConnectionStatistic == null)
				{
					htConnectionStatistic = new ConcurrentHashMap<>();
					htIncomingStatistic.put(sConnectionIdentifier, htConnectionStatistic);
				}
				// fill incoming data
				long[] nValues = htConnectionStatistic.get(sIncomingMessage);
				if (nValues == null)
					htConnectionStatistic.put(sIncomingMessage, new long[] { 1L, nVolume });
				else
				{
					nValues[0]++;
					nValues[1] += nVolume;
				}

				nValues = htOverallIncomingStatistic.get(sIncomingMessage);
				if (nValues == null)
					htOverallIncomingStatistic.put(sIncomingMessage, new long[] { 1L, nVolume });
				else
				{
					nValues[0]++;
					nValues[1] += nVolume;
				}
			}
		});
	}

	protected static Map<String, ConcurrentHashMap<String, long[]>> getIncomingStatistic()
	{
		return htIncomingStatistic;
	}

	protected static Map<String, long[]> getOverallIncomingStatistic()
	{
		return htOverallIncomingStatistic;
	}

	/**
	 * This Method creates a verbose report.
	 * Its detail level depends on the VERBOSITY_LEVEL.
	 * 
	 * @return A String representation of the verbose output.
	 * @throws InterruptedException
	 *         on Error
	 * @throws ExecutionException
	 *         on Error
	 */
	public static String createReport(final VERBOSITY_LEVEL verbose, final String indent) throws InterruptedException,
			ExecutionException
	{
		// The whole report is built on the executor thread, after every update queued before it;
		// the caller blocks in get().
		return executor.submit(new Callable<String>()
		{
			@Override
			public String call()
			{
				Thread.currentThread().setName("STATISTIC_WRITER_REPORT");
				try
				{
					// A null indent falls back to three spaces.
					String adaptedIndent = indent == null ? "   " : indent;
					StringBuilder sb = new StringBuilder(SRPCTCP_STATISTIC_HEADER);
					long totalIncomingSummation = 0;
					long totalOutgoingSummation = 0;
					// find all known connections.
					Map<String, String> connectionList = new HashMap<>();
					// Keys are the connection identifier plus ":Incoming" or ":Outgoing", so one
					// map holds both directions.
					Map<String, ConcurrentHashMap<String, long[]>> allMessages = new ConcurrentHashMap<>();
					// get all in
					fillMaps(getIncomingStatistic(), connectionList, allMessages, ":Incoming");
					// get all out
					fillMaps(getOutgoingStatistic(), connectionList, allMessages, ":Outgoing");

					// Milliseconds since the previous report, plus one, so the divisions below
					// never divide by zero.
					long duration = System.currentTimeMillis() - lastSrpcStatistics + 1;
					for (String sConnection : connectionList.keySet())
					{
						long incomingSummation = 0;
						long outgoingSummation = 0;

						if (verbose == VERBOSITY_LEVEL.REQUEST_STAT || verbose == VERBOSITY_LEVEL.CONNECTION_STAT)
						{
							sb.append(adaptedIndent);
							sb.append("Connection=[");
							sb.append(sConnection);
							sb.append("\r\n");
							sb.append(adaptedIndent);
							sb.append(adaptedIndent);

							sb.append("Incoming: ");
						}
						// incoming Messages of this connection.
						ConcurrentHashMap<String, long[]> htIncomingMessages = allMessages.get(sConnection + ":Incoming");
						// A connection with no incoming map prints no incoming figures, and its
						// incoming summation stays 0.
						if (htIncomingMessages != null)
						{
							StringBuilder verboseOutput = new StringBuilder();
							for (Map.Entry<String, long[]> entry : htIncomingMessages.entrySet())
							{
								long[] nValues = entry.getValue();
								verboseOutput.append(adaptedIndent);
								verboseOutput.append(adaptedIndent);
								verboseOutput.append(adaptedIndent);
								// Volume is shifted right by 10 to give truncated KB; for example,
								// 1536 bytes shows as 1.
								verboseOutput.append(String.format("[%-25s], Counter=[%7s], Volume=[%7s KB]%n", entry.getKey(),
										Basic.longToFormattedString(nValues[0]), Basic.longToFormattedString(nValues[1] >> 10)));
								incomingSummation += nValues[1];
								totalIncomingSummation += nValues[1];
							}
							Long lastTemp = lastConnectionIncomingSummation.get(sConnection);
							// Converts bytes added since the last report into bits per second. For
							// example, 5000 new bytes over a duration of 2001 ms gives 40,000,000
							// / 2001 = 19990 bit/s, which prints as 19 KBit/s after the shift by
							// 10.
							long incomingBandwidth = ((incomingSummation - (lastTemp == null ? 0 : lastTemp)) * 8 * 1000) / duration;
							if (verbose == VERBOSITY_LEVEL.REQUEST_STAT || verbose == VERBOSITY_LEVEL.CONNECTION_STAT)
							{
								// The MB figure is the cumulative volume shifted right by 20, not
								// the interval delta.
								sb.append(String.format(AVG_BANDWIDTH_KBITS_MB_SINCE_START, Basic.longToFormattedString(incomingBandwidth >> 10),
										Basic.longToFormattedString(incomingSummation >> 20)));
							}
							if (verbose == VERBOSITY_LEVEL.REQUEST_STAT)
							{
								sb.append("\r\n");
								sb.append(verboseOutput);
							}
						}

						if (verbose == VERBOSITY_LEVEL.REQUEST_STAT || verbose == VERBOSITY_LEVEL.CONNECTION_STAT)
						{
							sb.append("\r\n");
							sb.append(adaptedIndent);
							sb.append(adaptedIndent);

							sb.append("Outgoing: ");
						}
						// Outgoing Messages of this connection.
						ConcurrentHashMap<String, long[]> htOutgoingMessages = allMessages.get(sConnection + ":Outgoing");
						if (htOutgoingMessages != null)
						{
							StringBuilder verboseOutput = new StringBuilder();
							for (Map.Entry<String, long[]> entry : htOutgoingMessages.entrySet())
							{
								long[] nValues = entry.getValue();
								verboseOutput.append(adaptedIndent);
								verboseOutput.append(adaptedIndent);
								verboseOutput.append(adaptedIndent);
								verboseOutput.append(String.format("[%-25s], Counter=[%7s], Volume=[%7s KB]%n", entry.getKey(),
										Basic.longToFormattedString(nValues[0]), Basic.longToFormattedString(nValues[1] >> 10)));
								outgoingSummation += nValues[1];
								totalOutgoingSummation += nValues[1];
							}
							Long lastTemp = lastConnectionOutgoingSummation.get(sConnection);
							// Same interval bandwidth calculation as for incoming.
							long outgoingBandwidth = ((outgoingSummation - (lastTemp == null ? 0 : lastTemp)) * 8 * 1000) / duration;
							if (verbose == VERBOSITY_LEVEL.REQUEST_STAT || verbose == VERBOSITY_LEVEL.CONNECTION_STAT)
							{
								sb.append(String.format(AVG_BANDWIDTH_KBITS_MB_SINCE_START, Basic.longToFormattedString(outgoingBandwidth >> 10),
										Basic.longToFormattedString(outgoingSummation >> 20)));
							}
							if (verbose == VERBOSITY_LEVEL.REQUEST_STAT)
							{
								sb.append("\r\n");
								sb.append(verboseOutput);
							}
						}
						if (verbose == VERBOSITY_LEVEL.REQUEST_STAT || verbose == VERBOSITY_LEVEL.CONNECTION_STAT)
						{
							sb.append("\r\n");
						}

						// Stored for every connection, including a 0 for a missing direction, so
						// the next report measures only new bytes.
						lastConnectionIncomingSummation.put(sConnection, incomingSummation);
						lastConnectionOutgoingSummation.put(sConnection, outgoingSummation);
					}
					// Totals across all connections use the same bits-per-second formula and are
					// printed at every verbosity level.
					long totalIncomingBandwidth = ((totalIncomingSummation - lastTotalIncomingSummation) * 8 * 1000) / duration;
					long totalOutgoingBandwidth = ((totalOutgoingSummation - lastTotalOutgoingSummation) * 8 * 1000) / duration;

					sb.append(adaptedIndent);
					sb.append(String.format("Avg total incoming bandwidth=[%7s KBit/s]%n", Basic.longToFormattedString(totalIncomingBandwidth >> 10)));
					sb.append(adaptedIndent);
					sb.append(String.format("Avg total outgoing bandwidth=[%7s KBit/s]", Basic.longToFormattedString(totalOutgoingBandwidth >> 10)));

					// Saving these values is what limits the next report's bandwidth to the
					// interval after this one.
					lastTotalIncomingSummation = totalIncomingSummation;
					lastTotalOutgoingSummation = totalOutgoingSummation;
					lastSrpcStatistics = System.currentTimeMillis();

					return sb.toString();
				}
				catch (Throwable ex)
				{
					// Any failure becomes the report text, which may be null if the exception
					// carries no message.
					return ex.getMessage();
				}
			}

			// Records each connection once in connectionList, which serves as a set, and stores
			// the live per-message map, not a copy, under the key plus postfix.
			private void fillMaps(final Map<String, ConcurrentHashMap<String, long[]>> oneDirectionMap, final Map<String, String> connectionList,
					final Map<String, ConcurrentHashMap<String, long[]>> allMessages, final String postfix)
			{
				for (Map.Entry<String, ConcurrentHashMap<String, long[]>> entry : oneDirectionMap.entrySet())
				{
					connectionList.put(entry.getKey(), entry.getKey());
					allMessages.put(entry.getKey() + postfix, entry.getValue());
				}
			}
		}).get();
	}

	/**
	 * This Method creates a verbose report.
	 * Its detail level is VERBOSITY_LEVEL.REQUEST_STAT by default
	 * 
	 * @return A String representation of the verbose output.
	 * @throws InterruptedException
	 *         on Error
	 * @throws ExecutionException
	 *         on Error
	 */
	public static String createReport() throws InterruptedException, ExecutionException
	{
		// Uses REQUEST_STAT, the most detailed level, with the default three-space indent.
		return createReport(VERBOSITY_LEVEL.REQUEST_STAT, null);
	}

}
