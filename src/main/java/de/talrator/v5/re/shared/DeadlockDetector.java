package de.talrator.v5.re.shared;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.List;

public class DeadlockDetector
{
  public static StackTraceElement[] getThreadStackTrace(ThreadInfo threadInfo)
  {
    StackTraceElement[] stackTraceElements = threadInfo.getStackTrace();
    
    // If there is no stacktrace, the ThreadMXBean couldn't get a stacktrace for this thread.
    // As a fallback, check all available threads for their stacktrace.
    if (stackTraceElements == null || stackTraceElements.length <= 0)
    {
      // If the ThreadMXBean did not return stacktrace info for a thread,
      // we have to check all available threads until we find this one
      // and then return its stacktrace.
      Thread[] threads = getThreadList();
      for (Thread thread : threads)
      {
        if (thread != null && thread.getId() == threadInfo.getThreadId())
        {
          return thread.getStackTrace();
        }
      }
      
      // With no matching thread the result is an empty array, never null.
      stackTraceElements = new StackTraceElement[0];
    }
    
    return stackTraceElements;
  }
  
  /**
   * Only the caller's thread group is scanned, so threads in other groups are not found.
   */
  public static Thread[] getThreadList()
  {
    Thread currentThread = Thread.currentThread();
    ThreadGroup group = currentThread.getThreadGroup();
    // activeCount is an estimate; threads beyond the array length are dropped by enumerate.
    Thread[] serverThreads = new Thread[group.activeCount()];
    group.enumerate(serverThreads);
    return serverThreads;
  }
  
  /**
   * Returns an empty string when no thread is deadlocked.
   */
  public static String getDescriptionOfDeadlockedThreads()
  {
    StringBuffer sb = new StringBuffer();
    
    List<ThreadInfo> deadlockedThreads = DeadlockDetector.findDeadlockedThreads();
    for (ThreadInfo threadInfo : deadlockedThreads)
    {
      sb.append("\n   "+threadInfo.toString().trim());
      sb.append("\n      LockName : "+threadInfo.getLockName());
      sb.append("\n      LockOwnerName : "+threadInfo.getLockOwnerName());
      sb.append("\n      BlockedTime : "+threadInfo.getBlockedTime());
      sb.append("\n      LockInfo : "+threadInfo.getLockInfo());
      sb.append("\n      ThreadState : "+threadInfo.getThreadState());
      StackTraceElement[] stackTraceElements = DeadlockDetector.getThreadStackTrace(threadInfo);
      for (StackTraceElement stackTraceElement : stackTraceElements)
      {
        sb.append("\n      "+stackTraceElement);
      }
      sb.append("\n");
    }
    
    return sb.toString();
  }
  
  /**
   * Returns the thread infos of all currently deadlocked threads.
   */
  public static ArrayList<ThreadInfo> findDeadlockedThreads()
  {
    ThreadMXBean bean = ManagementFactory.getThreadMXBean();
    // Returns null when no deadlock exists, hence the null check.
    long[] threadIds = bean.findDeadlockedThreads();
    ArrayList<ThreadInfo> result = new ArrayList<ThreadInfo>();

    if ((threadIds != null) && (threadIds.length > 0))
    {
      // getThreadInfo(long[]) returns infos without stack traces, so getThreadStackTrace falls
      // back to the live threads.
      ThreadInfo[] infos = bean.getThreadInfo(threadIds);

      for (ThreadInfo info : infos)
      {
        // Entries are null for threads that ended after detection.
        if (info != null)
        {
          result.add(info);
        }
      }
    }
    return result;
  }
}
