package de.talrator.v5.re.shared;

import de.talrator.v5.shared.TalraTorApp;

import java.util.Date;

class Version extends TalraTorApp
{
	public static void main (String argv[])
    {
        String appName = "RuntimeEnvironment";
        String version = "6.7.1_27";

        // get compile date
        String compileDate = REConstantsIntf.RE_APP_DATE;

        String copyright = "(c) 2003-2016 by Example Vendor";
        printCopyrightToStandardOut(appName, version, compileDate, copyright, new String[0], new String[0]);
        // currentTimeMillis is read three times, so the decimal, hex and date forms may differ by
        // a few milliseconds.
        System.out.println("Now is ["+System.currentTimeMillis()+"]/["+Long.toHexString(System.currentTimeMillis())+"] / ["+new Date(System.currentTimeMillis())+"]");
        System.out.println("RE_MIN_ACCEPTABLE_TIMESTAMP is ["+1343197544448L+"] / ["+new Date(1343197544448L)+"]");
    }
}
