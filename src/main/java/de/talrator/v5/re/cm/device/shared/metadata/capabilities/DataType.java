/*
 * Enumerates the value kinds a parameter can declare; the final trailing comma is legal.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

/**
 * Represents the data types supported.
 */
public enum DataType {
    INTEGER,
    INTEGER_RANGE,
    FLOAT,
    STRING,
    STRING_LIKELIHOOD,
    BOOLEAN,
    COLOR,
    RECTANGLE,
    VECTOR,
    POLYGON,
}
