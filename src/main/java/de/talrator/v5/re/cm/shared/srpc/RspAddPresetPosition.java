/*
 * Wraps a preset-position configuration byte array as the response value, and logs only whether
 * that array is present, never its contents.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspAddPresetPosition
{
   static final String MethodName = "AddPresetPosition";
   private final byte[] configuration; 

   public RspAddPresetPosition(byte[] configuration)
   {
      this.configuration = configuration;
   }
   
   public GObject createGObject()
   {
      // The payload is the byte array itself, not a list around it.
      return GObject.create(configuration);
   }
   
   public String toString()
   {
      return "[AddPresetPosition, Configuration=[" + (configuration==null?"null":"not null") + "]]";
   }
}
