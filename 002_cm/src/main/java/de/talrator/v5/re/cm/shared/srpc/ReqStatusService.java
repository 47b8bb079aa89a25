/*
 * Carries one server status code to a service. parseGObject and createGObject both treat the
 * payload as a single int, not a list, so one undoes the other.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Teilt einem Dienst den Server-Status mit.
 */
public class ReqStatusService extends RequestWrapper
{
  final static String MethodName = "StatusService";

  private Integer nStatusCode = null;

  public ReqStatusService(Integer nStatusCode)
  {
    this.nStatusCode = nStatusCode;
  }

  public static ReqStatusService parseGObject(final GObject goRequest)
  {
    final Integer nStatusCode = goRequest.getAsInt();

    return new ReqStatusService(nStatusCode);
  }

  @Override
  public GObject createGObject()
  {
    // The intValue call requires the status code to be non-null before the request is serialised.
    return GObject.create(nStatusCode.intValue());
  }

  public Integer getStatusCode()
  {
    return nStatusCode;
  }

  @Override
  public final String toString()
  {
    return "[StatusService, " + "StatusCode=[" + nStatusCode + "]]";
  }
}
