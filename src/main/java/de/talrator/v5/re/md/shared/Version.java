package de.talrator.v5.re.md.shared;

import de.talrator.v5.shared.TalraTorApp;

import java.util.Date;

class Version extends TalraTorApp implements MDConstantsIntf
{
    public static void main(String argv[])
    {
        printCopyrightToStandardOut(MD_APP_NAME,MD_APP_VERSION,MD_APP_DATE,MD_APP_COPYRIGHT, new String[0], new String[0]);
        
        // Test
        
        System.out.println(new java.util.Date(1206606970183L) + " vs " + new java.util.Date(1206606916668L));
        System.out.println("---------------------------------------------");
        System.out.println(System.currentTimeMillis() + " vs " + new java.util.Date(1315074500000L));
        System.out.println("---------------------------------------------");
    }
}
