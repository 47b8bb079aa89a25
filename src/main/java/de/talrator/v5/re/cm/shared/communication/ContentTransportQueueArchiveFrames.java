package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.shared.ContentFrame;

import java.util.Arrays;
import java.util.Date;

/**
 * This class represents an entry for the content transport queue/buffer.
 */
public class ContentTransportQueueArchiveFrames
{
   /**
    * The class name.
    */
   private static final String CLASS_NAME = "ArchiveFrames";
   /**
    * The unique transaction ID.
    */
   private short transactionID = 0;
   /**
    * The content frames.
    */
   private ContentFrame [] contentFrames = null;
   /**
    * The requested time range from.
    */
   private long requestedTimerangeFrom = -1;
   /**
    * The requested time range to.
    */
   private long requestedTimerangeTo = -1;
   /**
    * <code>true</code> to contain the last frame, <code>false</code> otherwise.
    */
   private final boolean containsLastFrame;

   /**
    * C'tor.
    *
    * @param transactionID transactionID.
    * @param contentFrames contentFrames.
    * @param reqFrom requestedTimerangeFrom.
    * @param reqTo requestedTimerangeTo.
    * @param containsLastFrame containsLastFrame.
    */
   public ContentTransportQueueArchiveFrames(final short transactionID,
         final ContentFrame [] contentFrames,
         final long reqFrom,
         final long reqTo,
         final boolean containsLastFrame)
   {
      this.transactionID = transactionID;
      // The array reference is stored as passed in, and getContentFrames returns that same array,
      // so changes made by any holder are visible to all.
      this.contentFrames = contentFrames;
      this.requestedTimerangeFrom = reqFrom;
      this.requestedTimerangeTo = reqTo;
      // Fixed at construction, unlike the other fields, which have defaults but are always
      // overwritten by this constructor.
      this.containsLastFrame = containsLastFrame;
   }

   /**
    * Returns the content frames.
    *
    * @return The content frames.
    */
   public ContentFrame [] getContentFrames()
   {
      return this.contentFrames;
   }

   /**
    * Returns the unique transaction ID.
    *
    * @return the transaction ID.
    */
   public short getTransactionID()
   {
      return this.transactionID;
   }

   /**
    * @return the requested restrictive timerange from.
    */
   public long getRequestedTimerangeFrom()
   {
      return this.requestedTimerangeFrom;
   }

   /**
    * @return the requested restrictive timerange to.
    */
   public long getRequestedTimerangeTo()
   {
      return this.requestedTimerangeTo;
   }
   
   /**
    * @return <code>true</code> if {@linkplain ContentFrame} contains the last {@linkplain ContentFrame}, <code>false</code> otherwise.
    */
   public boolean getContainsLastFrame()
   {
      return this.containsLastFrame;
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public String toString()
   {
      // CLASS_NAME contains no '.', so lastIndexOf returns -1 and the substring below keeps the
      // whole "ArchiveFrames@hash" text.
      String sThis = CLASS_NAME + '@' + Integer.toHexString(hashCode());
      // The range bounds are printed as Date values, i.e. read as milliseconds since the epoch.
      return "[" + 
             sThis.substring(sThis.lastIndexOf('.') + 1) +
             ", TransactionID=[" + this.transactionID + "]" +
             ", ContentFrame=[" + Arrays.toString(this.contentFrames) + "]" +
             ", Requested Timerange=[" + new Date(this.requestedTimerangeFrom) + "]-[" + new Date(this.requestedTimerangeTo) + "]]";
   }
}
