package de.talrator.v5.re.md.tools.mdbservicetoolclient;

public class GuiMessages {
    // title of popups
    
    public static final String TITLE_DELETION = "Delete";
    public static final String TITLE_CHECKIN = "Checkin";
    public static final String TITLE_CHECKOUT = "Checkout";
            
    // popup messages

    public static final String MSG_INFO_DELETION_SUCCESS = "Deletion successful.";
    public static final String MSG_INFO_CHECKIN_SUCCESS  = "Checkin successful.";
    /**
     * The %s receives the pick-up paths as one preformatted string.
     */
    public static final String MSG_INFO_CHECKOUT_SUCCESS = "Checkout successful.\nPick up at following paths:%s";
    
    public static final String MSG_INFO_DELETION_FAILED = "Deletion failed:%s";
    public static final String MSG_INFO_CHECKIN_FAILED  = "Checkin failed:%s";
    public static final String MSG_INFO_CHECKOUT_FAILED = "Checkout failed:%s";
    
    public static final Object[] CHECKOUT_SUCCESS_OPTIONS = {"OK", "Open in Explorer"};

    private static final String [] units = {"Bytes", "kB", "MB", "GB", "TB", "PB"};

    /**
     * Retrieve a volume string (number+unit) based on the passed volume in bytes. Based on this
     * volume, a string with a form of number+unit will be returned (within the scope of byte,
     * kilobyte, megabyte, gigabyte, terabyte and petabyte).
     * @param template Template that will be filled with number & unit.
     * @param sizeInBytes Size to convert to string with number & unit.
     * @return Readable volume string in number+unit.
     */
    public static String getReadableVolume(String template, long sizeInBytes) {
        int magnitude = 0;
        String unit = units[magnitude];
        Double nVal = new Double(sizeInBytes);
        String value = String.format("%,d", sizeInBytes);

        while ((nVal > 1000) && (magnitude < units.length-1)) {
            magnitude++;
            unit = units[magnitude];
            nVal = nVal / 1000;
            value = String.format("%,.1f", nVal);
        }

        // Example: template "%s %s" with 1500 gives "1.5 kB"; with 1000 it gives "1,000 Bytes",
        // because the loop only divides above 1000. Division stops at PB, so larger values stay in
        // PB. Negative sizes always stay in Bytes. Grouping and decimal marks follow the default
        // locale.
        return String.format(template, value, unit);
    }
}
