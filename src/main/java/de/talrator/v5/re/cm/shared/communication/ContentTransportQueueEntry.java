package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.ContentFrame;

/**
 * Holds one frame together with its send time, privilege flag, transaction ID and volume limit.
 * None of these can be changed after construction.
 */
public class ContentTransportQueueEntry
{
  private static final String CLASS_NAME = "ContentTransportQueueEntry";

  private boolean privileged = false;

  private long tsWishToSend = -1;

  private ContentFrame contentFrame = null;

  /**
   * Taken once from getFrameSize in the constructor and not updated afterwards.
   */
  private int contentFrameSize = 0;

  private boolean isSingleFrame = true;

  private short transactionID = 0;
  
  private boolean isLastFrame = false;

   /**
    * @return <code>true</code> in case of the last frame, <code>false</code> otherwise.
    */  public boolean isLastFrame()
   {
      return this.isLastFrame;
   }
   
   /**
    * Maximum size of volume to use for requests from the storage.
    */
  private long maxVolume = DMConstantsIntf.DM_DEFAULT_MAX_VOLUME;
      
  /**
   * C'tor (for contentFrame).
   * @param bPrivileged
   * @param tsWishToSend
   * @param contentFrame
   * @param isSingleFrame
   * @param transactionID
   * @param maxVolume
   */
  public ContentTransportQueueEntry(final boolean bPrivileged,
      final long tsWishToSend,
      final ContentFrame contentFrame,
      final boolean isSingleFrame,
      final short transactionID,
      final long maxVolume)
  {

    // maxVolume's 12 MB default is always replaced by the constructor argument.
    this.privileged = bPrivileged;
    this.tsWishToSend = tsWishToSend;
    this.isSingleFrame = isSingleFrame;
    this.transactionID = transactionID;

    // Assign the FrameContainer element
    this.contentFrame = contentFrame;

    // ...a valid FrameContainer element must be assigned !
    if (this.contentFrame == null)
    {
      // This must fail before getFrameSize is called below, since a null frame would otherwise
      // fail there with a less descriptive exception.
      throw new RuntimeException("Implementation error: Paramter [ContentFrame] is [null]!");
    }

    // use the content frame size
    this.contentFrameSize = contentFrame.getFrameSize();

    // set the maximum volume we're able to handle
    this.maxVolume = maxVolume;
  }

  /**
   * @return The "privileged" variable
   */
  public boolean isPrivileged()
  {
    return this.privileged;
  }

  /**
   * Returns the actual time the
   * {@linkplain de.talrator.v5.re.cm.shared.communication.ContentTransportQueueEntry}
   * wish to be sent.
   * @return the wishToSend time.
   */
  public long getWishToSend()
  {
    return this.tsWishToSend;
  }

  /**
   * Returns the available {@linkplain ContentFrame}.
   * @return The content frame.
   */
  public ContentFrame getContentFrame()
  {
    return this.contentFrame;
  }

  /**
   * Indicates whether we have a single frame in place or not.
   * @return <code>true</code> if we have a single frame,
   *         <code>false</code> otherwise.
   */
  public boolean isIsSingleFrame()
  {
    return this.isSingleFrame;
  }

  /**
   * Returns the transaction ID associated with this requested frame(s).
   * @return the transaction ID.
   */
  public short getTransactionID()
  {
    return this.transactionID;
  }

  /**
   * @return the maximum allowed volume of this {@linkplain ContentTransportQueueEntry}.
   */
  public long getMaxVolume()
  {
    return this.maxVolume;
  }
  
  /**
   * @return the length of the current {@linkplain ContentFrame}.
   */
  public int getContentFrameSize()
  {
    return this.contentFrameSize;
  }

  @Override
  public String toString()
  {
    // CLASS_NAME has no '.', so the whole "ContentTransportQueueEntry@hash" text is kept.
    String sThis = CLASS_NAME + '@' + Integer.toHexString(hashCode());
    return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) +
        ", Privileged=[" + this.privileged + "]" +
        ", ContentFrame=[" + this.contentFrame + "]]";
  }
}
