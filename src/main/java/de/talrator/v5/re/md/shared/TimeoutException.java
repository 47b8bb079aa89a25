/*
 * Checked exception that carries only a message text, which is passed to the Exception
 * constructor.
 */
package de.talrator.v5.re.md.shared;

public class TimeoutException extends java.lang.Exception
{
  private static final long serialVersionUID = -9050700261088083861L;

  private final String ClassName = "de.talrator.v5.re.md.shared.TimeoutException";

    public TimeoutException(String aMessage)
    {
      super(aMessage);
    }

}
