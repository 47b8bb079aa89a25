/*
 * Builds a request asking for the PTZ permissions of one user. createGObject sends the user name
 * as the only child of a list.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Kann benutzt werden, um die PTZ-Berechtigungen fuer einen User
 * abzufragen.
 */
public class ReqStatusPTZUser extends RequestWrapper
{

  private final String userName;

  public ReqStatusPTZUser(String userName)
  {
    this.userName = userName;
  }

  @Override
  public GObject createGObject()
  {
    GObject goRequest = GObject.createList();
    goRequest.addChild(userName);
    return goRequest;
  }
}
