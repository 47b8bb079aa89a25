package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Anforderung, die aktuelle Sequenz zu finalisieren.
 */
public class ReqFinalizeCurrentSequence
  extends RequestWrapper
{
  static final String MethodName = "FinalizeCurrentSequence";

  /**
   * Request without parameters: only the method name identifies it.
   */
  public ReqFinalizeCurrentSequence()
  {
    super(MethodName);
  }

  /**
   * Erzeugt eine ReqFinalizeCurrentSequence-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqFinalizeCurrentSequence-Instanz erzeugt werden soll.
   * @return ReqFinalizeCurrentSequence-Instanz aus dem GObject.
   */
  public static ReqFinalizeCurrentSequence parseGObject(GObject goRequest)
  {
    // goRequest is not read, so any payload is accepted.
    return (new ReqFinalizeCurrentSequence());
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // Returns null because there are no parameters to encode.
    return null;
  }

}
