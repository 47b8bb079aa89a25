/*
 * Reads a zoom-area request (a rectangle plus entity, priority and timeout) from a GObject with
 * seven children into fields that have getters and a log string. The private constructor leaves
 * parseGObject as the only way to build an instance. It follows the positional signature given in
 * the block comment.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetZoomArea
{
	/*
	 * SetZoomArea(Int32 xPosition, Int32 yPosition, Int32 width, Int32 height, Int64 entityID, Int64 priority, Int64 timeout)	
	 */
	
	static final String METHODNAME = "SetZoomArea";
	private final Long entityID;
	private final Long priority;
	private final Long timeout;
	
	private Integer xPosition;
	private final Integer yPosition;
	private final Integer width;
	private final Integer height;
	
	private ReqSetZoomArea(Long entityID, Long priority, Long timeout, Integer xPosition, Integer yPosition, Integer width, Integer height)
	{		this.entityID = entityID;
			this.priority = priority;
			this.timeout = timeout;
			this.xPosition = xPosition;
			this.yPosition = yPosition;
			this.width = width;
			this.height = height;
	}
	

	/**
	 * The rectangle sits at children 0 to 3 (x, y, width, height) and the three Long values at 4
	 * to 6. The constructor takes the Long values first, so the return line reorders the
	 * arguments. A missing child surfaces as the declared IndexOutOfBoundsException.
	 */
	public static ReqSetZoomArea parseGObject(GObject goRequest) throws IndexOutOfBoundsException
	{
		Integer xPosition = goRequest.getChildAt(0).getAsInt();
		Integer yPosition = goRequest.getChildAt(1).getAsInt();
		Integer width = goRequest.getChildAt(2).getAsInt();
		Integer height = goRequest.getChildAt(3).getAsInt();
		Long entityID = goRequest.getChildAt(4).getAsLong();
		Long priority = goRequest.getChildAt(5).getAsLong();
		Long timeout = goRequest.getChildAt(6).getAsLong();
		return new ReqSetZoomArea(entityID, priority, timeout, xPosition, yPosition, width, height);
	}

	public Long getEntityID()
	{
		return this.entityID;
	}
	
	public Long getPriority()
	{
		return this.priority;
	}
	
	public Long getTimeout()
	{
		return this.timeout;
	}

	public Integer getXPosition()
	{
		return this.xPosition;
	}
	
	public Integer getYPosition()
	{
		return this.yPosition;
	}
	
	public Integer getWidth()
	{
		return this.width;
	}

	/**
	 * Returns height. Callers depend on this spelling of the method name.
	 */
	public Integer getHeigth()
	{
		return this.height;
	}
	
	/**
	 * The output lists entity, priority and timeout before the rectangle, which is the reverse of
	 * the wire order.
	 */
	@Override
	public String toString()
	{
		return 
			"["+ 
					METHODNAME +
					", EntityID=[" +
					this.entityID +
					"], " +
					"Priority=[" +
					this.priority +
					"], " +
					"Timeout=[" +
					this.timeout +
					"], " +
					"XPosition=[" +
					this.xPosition +
					"], " +
					"YPosition=[" +
					this.yPosition +
					"], " +
					"Width=[" +
					this.width +
					"], " +
					"Heigth=[" +
					this.height +
					"]" +
			"]";
	}
}
