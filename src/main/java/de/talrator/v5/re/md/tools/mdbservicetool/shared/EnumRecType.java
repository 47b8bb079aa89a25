/*
 * Defines the two constants ALARM and STANDARD, serializable as every Java enum is.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.shared;

import java.io.Serializable;

public enum EnumRecType implements Serializable
{

    ALARM, STANDARD

}
