/*
 * Entry point that prints the shared library's banner without any argument sections.
 */
package de.talrator.v5.shared;

class Version extends TalraTorApp
{
  public static void main(String argv[])
  {
    printCopyrightToStandardOut(SSL_APP_NAME, SSL_APP_VERSION, SSL_APP_DATE, SSL_APP_COPYRIGHT, new String[0], new String[0]); 
  }
}
