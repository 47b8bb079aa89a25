/*
 * Declares an empty public class with no fields or methods.
 */
package de.talrator.v5.re.shared;

public class RuntimeEnvironment {
}
