package de.talrator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code on which work is still open; value says what is to be done.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ToDo
{
  String value();
}
