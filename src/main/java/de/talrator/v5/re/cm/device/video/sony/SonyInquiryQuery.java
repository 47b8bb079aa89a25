/*
 * Builds a request for the /command/inquiry.cgi path. inqjs adds one inqjs parameter through the
 * inherited addParam and returns the same object, so calls chain, and ptzf() and system() are
 * shortcuts for its two fixed values.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.video.axis.utils.Query;

public class SonyInquiryQuery extends SonyQuery
{
    // CONSTANTS

    protected static final String URL = "/command/inquiry.cgi";
    public static final String PTZF_INQUIRY_VALUE = "ptzf";
    public static final String SYSTEM_INQUIRY_VALUE = "system";
    public static final String JS_INQUIRY = "inqjs";

    public SonyInquiryQuery()
    {
        super(URL);
    }

    public SonyInquiryQuery ptzf()
    {
        return inqjs(PTZF_INQUIRY_VALUE);
    }

    public SonyInquiryQuery system()
    {
        return inqjs(SYSTEM_INQUIRY_VALUE);
    }

    public SonyInquiryQuery inqjs(final String value)
    {
        return newParam(JS_INQUIRY, value);
    }

    private SonyInquiryQuery newParam(final String name, final Object value)
    {
        // A null value throws NullPointerException here, before any parameter is added.
        addParam(new Query.Parameter(name, value.toString()));
        return this;
    }
}
