/*
 * Decodes a SetBandwidthLimitation request whose payload is a single integer and not a list of
 * children. It keeps that integer for getBandwidthLimitation and renders it readably in toString.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Setzt die Bandbreitenbeschränkung.
 */
public final class ReqSetBandwidthLimitation
{
  final static String METHOD_NAME = "SetBandwidthLimitation";

  private Integer bandwidthLimitation = null;

  private ReqSetBandwidthLimitation(final Integer bandwidthLimitation)
  {
    this.bandwidthLimitation = bandwidthLimitation;
  }

  public static ReqSetBandwidthLimitation parseGObject(final GObject goRequest)
  {
    // The whole request object is read as one int, so a list-shaped request does not fit here.
    final Integer bandwidthLimitation = goRequest.getAsInt();

    return new ReqSetBandwidthLimitation(bandwidthLimitation);
  }

  public Integer getBandwidthLimitation()
  {
    return bandwidthLimitation;
  }

  @Override
  public String toString()
  {
    final String bandwidthLimitation;

    // A null value, zero or any negative value is shown as unlimited.
    if (this.bandwidthLimitation != null && this.bandwidthLimitation > 0)
    {
      // Shifting right by 10 divides by 1024, so 2048000 is printed as 2000 followed by kbit/s.
      bandwidthLimitation = Basic.longToFormattedString(this.bandwidthLimitation >> 10) + " kbit/s";
    }
    else
    {
      bandwidthLimitation = "unlimited";
    }

    return "[SetBandwidthLimitation, "
            + "BandwidthLimitation=[" + bandwidthLimitation + "]"
            + "]";
  }
}
