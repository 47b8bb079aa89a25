/*
 * Turns a getEvents reply into a list of EventDataObject. Each child is parsed by
 * ReqNotify.parseGObject, and its event ID, type, source ID, cause ID, duration and data are
 * copied into a new event. A null reply or a null child list gives an empty list rather than null.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getEvents
 */
public class RspGetEvents extends ResponseWrapper
{
	private static Logger logger = Logger.getLogger(RspGetEvents.class);
		
	private List<EventDataObject> vEvents = null;

	/**
	 * Instantiates a new rsp get events.
	 */
	public RspGetEvents()
	{
		super();
	}

	private RspGetEvents(List<EventDataObject> vEvents)
	{
		this.vEvents = vEvents;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		List<EventDataObject> vEvents = new ArrayList<EventDataObject>();

		if (null == goResponse) {
			return new RspGetEvents(vEvents);	
		}

		// Get the list of events
		List<GObject> lEvents = goResponse.getChildren();
		if (null == lEvents) {
			return new RspGetEvents(vEvents);
		}
		
		// for each entry
		for (int i = 0; i < lEvents.size(); i++)
		{
			try {
				GObject goEvent = lEvents.get(i);
				
				// Null entries are skipped with no log line.
				if (null != goEvent) {
					RequestWrapper reqNotify = ReqNotify.parseGObject(goEvent);
					
					// Each getter result is unboxed with longValue, so a null field throws
					// NullPointerException; the catch below logs it and skips the entry. With
					// three entries where the second fails, the result holds two events and the
					// log names index 1.
					EventDataObject event = new EventDataObject(((ReqNotify)reqNotify).getEventID().longValue(),
																((ReqNotify)reqNotify).getEventType().longValue(),
													 			((ReqNotify)reqNotify).getSourceID().longValue(),
													 			((ReqNotify)reqNotify).getCauseID().longValue(),
													 			((ReqNotify)reqNotify).getDuration().longValue(),
													 			((ReqNotify)reqNotify).getData());
					vEvents.add(event);
				}
			} 
			catch (NullPointerException npe) 
			{
				logger.error(String.format("NPE while creating EntityList: [%d]", i));
			} 
		}

		return new RspGetEvents(vEvents);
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
