package de.talrator.v5.re.cm.shared.communication;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The ContentTransportQueueManager. This class serves as generic container object for all
 * {@linkplain ContentTransportQueue} instances.<br>
 */
public class ContentTransportQueueManager
{
   /**
    * The class/instance name.
    */
   private static final String CLASS_NAME = "ContentTransportQueueManager";
   /**
    * The list of {@linkplain ContentTransportQueue} instances.
    */
   private List<ContentTransportQueue> myCTQ = new Vector<ContentTransportQueue>();
   /**
    * A semaphore object.
    */
   private final Object CTQSemaphore = new Object();
   /**
    * The standard logger instance.
    */
   private final Logger logger = LogManager.getLogger(this.getClass().getName());

   /**
    * Shutdowns the ContentTransportQueueManager.
    * @return 0
    */
   public int shutdown()
   {
      // This runs under CTQSemaphore. If any queue's shutdown throws, the loop stops and the
      // exception is logged, and the remaining queues are neither shut down nor cleared.
      try
      {
         synchronized(this.CTQSemaphore)
         {
            for (ContentTransportQueue ctq : this.myCTQ)
            {
               ctq.shutdown();
            }
            this.myCTQ.clear();
         }
      }
      catch (Throwable ex)
      {
         this.logger.warn(ex, ex);
      }

      // Always returns 0, even when a shutdown failed.
      return 0;
   }

   /**
    * Returns all currently available {@linkplain ContentTransportQueue}
    * instances.
    * @return the array of current {@linkplain ContentTransportQueue} instances.
    */
   public ContentTransportQueue[] getQueues()
   {
      ContentTransportQueue [] myCopy;

      synchronized(this.CTQSemaphore)
      {
         // The copy is taken under the lock, so callers iterate a snapshot that is unaffected by
         // addContentTransportQueue swapping the list.
         myCopy = new ContentTransportQueue[this.myCTQ.size()];
         this.myCTQ.toArray(myCopy);
      }

      return myCopy;
   }

   /**
    * Adds an {@linkplain ContentTransportQueue} instance.
    * @param newQueue the {@linkplain ContentTransportQueue} instance to add.
    */
   public void addContentTransportQueue(final ContentTransportQueue newQueue)
   {
      /* Rebuild the list of queues, dropping queues that are shut down and
       * shutting down any queue with the same SessionID as the new one.
       */
      synchronized(this.CTQSemaphore)
      {
         // A new list is built and swapped in, rather than the old one being edited, so readers of
         // the previous list are not disturbed. Queues that are already shut down are dropped.
         List<ContentTransportQueue> newCTQ = new Vector<ContentTransportQueue>();
         for (ContentTransportQueue queue : this.myCTQ)
         {
            if (!queue.isShutdown())
            {
               // At most one live queue per session ID is kept: an older match is shut down and
               // not carried over.
               if (queue.getSessionID() == newQueue.getSessionID())
               {
                  // Mark the queue for cleanup
                  this.logger.warn(queue + " already exists and will be changed with " + newQueue);
                  queue.shutdown();
               }
               else
               {
                  newCTQ.add(queue);
               }
            }
         }

         // The new queue is always added last, without checking its own shutdown state.
         newCTQ.add(newQueue);
         this.myCTQ = newCTQ;
      }
   }

   /**
    * Returns and calculates some interesting Statistics for the complete
    * ContentTransportQueueManager, e.g. smallest transmitted time, biggest
    * transmitted time, average time.
    * @return The array with smallest transmitted time, biggest transmitted time, average time.
    */
   protected Long[] getContentTransportQueueStatistics()
   {
      try
      {
         List<Long> values = new LinkedList<Long>();

         long totalTime = 0;
         long shortestTime = Long.MAX_VALUE;
         long longestTime = 0;
         long averageTime = 0;
         long ts;

         for (ContentTransportQueue ctq : this.getQueues())
         {
            ts = ctq.getTimeBasedLength();
            // Only positive lengths count. Queues reporting 0 or less are left out of the minimum,
            // maximum and average.
            if (ts > 0)
            {
               values.add(ts);
            }
         }

         for (Long value : values)
         {
            totalTime = totalTime + value;

            if (value < shortestTime)
            {
               shortestTime = value;
            }

            if (value > longestTime)
            {
               longestTime = value;
            }
         }

         if (values.size() > 0)
         {
            // This is integer division, so 100 and 251 average to 175.
            averageTime = totalTime / values.size();
            return new Long[]{shortestTime, longestTime, averageTime};
         }
      }
      catch (Throwable t)
      {
         // After any failure, as with no positive values, the result is {0, 0, 0}.
         this.logger.warn("Trouble creating statistics for " + this);
      }

      return new Long[]{0l, 0l, 0l};
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString()
   {
      String sThis = CLASS_NAME + '@' + Integer.toHexString(hashCode());

      // Reads myCTQ without taking CTQSemaphore.
      return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) +
             ", CTQ[" + this.myCTQ.size() + "]=" + this.myCTQ + "]";
   }
}
