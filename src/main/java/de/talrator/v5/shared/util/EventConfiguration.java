/*
 * Parses an XML event configuration into an Eventing object through init, then reads and edits
 * that object's list of per-event-type notification details in place. init must succeed first,
 * because getEventNotificationDetail, updateProperty and removeEMailList all dereference eventing.
 * Each change is made on the same Eventing instance that getEventing returns.
 */
package de.talrator.v5.shared.util;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.eventing.EventNotificationDetail;
import de.talrator.v5.shared.configuration.eventing.Eventing;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * access to the event configuration
 *
 */
public class EventConfiguration
{
    private Logger logger = null;

    private Eventing eventing = null;

    public EventConfiguration()
    {
        logger = Logger.getLogger ( getClass().getName());

    }

    /**
     * init
     * @return 0 on success, -20000 on error
     */
    public int init( byte[] configuration)
    {
        // init
        if ( configuration != null)
        {
            // Any exception during unmarshalling is logged with its message only and reported as
            // FATAL_ERROR. In that case the assignment never happens, so eventing keeps its
            // earlier value.
            try
            {
                eventing = Basic.unmarshalXML( Eventing.class, configuration, true );
            }
            catch ( Exception e)
            {
                logger.error( "Error while reading configuration: " + e.getMessage());
                return SSLConstantsIntf.FATAL_ERROR;
            }
        }
        else
        {
            // A null configuration also yields FATAL_ERROR, unlike updateProperty, which reports
            // null input as ERR_SSL_ARG_INVALID.
            return SSLConstantsIntf.FATAL_ERROR;
        }
        return 0;
    }

    /**
     * @return the event configuration
     */
    public Eventing getEventing()
    {
        return eventing;
    }

    /**
     * @return EventNotificationDetail
     */
    public EventNotificationDetail getEventNotificationDetail( long eventType)
    {
        // The search is linear and returns the first detail whose event type matches. The result
        // is the live list element, so changes made to it alter the configuration directly.
        List<EventNotificationDetail> eventNotificationDetailList = eventing.getEventNotification().getEventNotifications().getEventNotificationDetail();

        // get existing entry
        for (EventNotificationDetail eventNotificationDetail : eventNotificationDetailList)
        {
            if (eventNotificationDetail.getEventType() == eventType)
            {
                // return for modification
                return eventNotificationDetail;
            }
        }
        // null means no detail exists for this event type.
        return null;
    }

    /**
     * update event error notification configuration
     *
     * @param value
     */
    public int updateProperty( EventNotificationDetail value)
    {
        // A null value leaves the list untouched and returns ERR_SSL_ARG_INVALID.
        int retVal = SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        if ( value != null)
        {
            // has any settings for this eventtype?
            List<EventNotificationDetail> eventNotificationDetailList = eventing.getEventNotification().getEventNotifications().getEventNotificationDetail();

            // remove existing entry
            Iterator<EventNotificationDetail> i = eventNotificationDetailList.iterator();
            // Every entry with the same event type is removed, not only the first, so duplicates
            // collapse into the single value added below. For example, types [1,2,1] with a value
            // of type 1 become [2], then [2, value].
            while (i.hasNext())
            {
                EventNotificationDetail eventNotificationDetail = i.next();
                if (eventNotificationDetail.getEventType() == value.getEventType())
                    i.remove();
            }
            // add changed settings
            eventing.getEventNotification().getEventNotifications().getEventNotificationDetail().add( value);
            // The new detail is appended at the end, so updating a type moves it to the tail of
            // the list.
            retVal = 0;
        }
        return retVal;
    }

    /**
     * removes the e-mail list id from all event notifications
     *
     * @param id
     * @return 0
     */
    public int removeEMailList( long id)
    {
        // Every notification detail is scanned and each occurrence of id is removed from its
        // e-mail list ids. The method returns 0 even when nothing matched.
        for (EventNotificationDetail eventNotificationDetail : eventing.getEventNotification().getEventNotifications().getEventNotificationDetail())
        {
            Iterator<Long> i = eventNotificationDetail.getEmailListIDs().getLong().iterator();
            while ( i.hasNext())
            {
                Long listID = i.next();
                // listID is unboxed to long, so the comparison is by numeric value. A null element
                // would throw NullPointerException here.
                if ( id == listID)
                {
                    i.remove();
                }
            }
        }
        return 0;
    }
}
