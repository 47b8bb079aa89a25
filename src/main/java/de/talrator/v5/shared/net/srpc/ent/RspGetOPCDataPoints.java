/*
 * Turns a getOPCDataPoints reply into EventDataObject values, one per non-null child entry, each
 * tagged with the fixed type GENERAL_EVENTTYPE_OPC_TO. A null reply or a null child list yields an
 * empty list, never null.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getOPCDataPoints
 */
public class RspGetOPCDataPoints extends ResponseWrapper
{
	private static Logger logger = Logger.getLogger(RspGetOPCDataPoints.class);
		
	private List<EventDataObject> vEvents = null;

	/**
	 * Instantiates a new rsp get opc data points.
	 */
	public RspGetOPCDataPoints()
	{
		super();
	}

	private RspGetOPCDataPoints(List<EventDataObject> vEvents)
	{
		this.vEvents = vEvents;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		List<EventDataObject> vEvents = new ArrayList<EventDataObject>();

		if (null == goResponse) {
			return new RspGetOPCDataPoints(vEvents);	
		}

		// Get the list of events
		List<GObject> lEvents = goResponse.getChildren();
		if (null == lEvents) {
			return new RspGetOPCDataPoints(vEvents);
		}
		
		// for each entry
		for (int i = 0; i < lEvents.size(); i++)
		{
			try
			{
				GObject goEvent = lEvents.get(i);
				
				if (null != goEvent)
				{
					EventDataObject event = new EventDataObject();
					event.setEventType(EventType.GENERAL_EVENTTYPE_OPC_TO);
					// Entry layout: 0 SID, 1 CID, 2 time, 3 data bytes, all read with the plain
					// accessors rather than the try variants.
					event.setSID(goEvent.getChildAt(0).getAsLong());
					event.setCID(goEvent.getChildAt(1).getAsLong());
					event.setTime(goEvent.getChildAt(2).getAsLong());
					event.setData(goEvent.getChildAt(3).getAsArrayOfByte());	
					
					vEvents.add(event);
				}
			} 
			catch (NullPointerException npe) 
			{
				// An entry that throws NullPointerException is logged with its index and dropped,
				// and the loop continues, so the list can be shorter than the reply's child count.
				logger.error(String.format("NPE while creating EntityList: [%d]", i));
			}
		}

		return new RspGetOPCDataPoints(vEvents);
	}

	/**
	 * Return received events.
	 * 
	 *
	 * @return the events
	 */
	public List<EventDataObject> getEvents()
	{
		return vEvents;
	}
}
