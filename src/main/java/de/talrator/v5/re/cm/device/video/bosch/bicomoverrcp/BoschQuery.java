/*
 * Declares an empty public class with no fields or methods.
 */
package de.talrator.v5.re.cm.device.video.bosch.bicomoverrcp;

public class BoschQuery
{
}
