/*
 * Reads a login request from positional children: a user name at index 0 and a client ID at index
 * 1. A user ID at index 2 is read only when the list has at least three entries.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Used to parse Login.
 * 
 */
public final class ReqLogin {
   // Parameter
   private static final String MethodName = "Login";
   private String userName = null;
   private Long clientID = null;
   private Long userId = null;

   private ReqLogin(String userName, Long clientID, Long userId) {
      super();
      this.userName = userName;
      this.clientID = clientID;
      this.userId = userId;
   }

   public static ReqLogin parseGObject(GObject goRequest) {
      List<GObject> lParameter = goRequest.getChildren();
      String userName 	= lParameter.get(0).getAsString();
      Long clientID 	= lParameter.get(1).getAsLong();
      Long userId = null;
      // With only two children the user ID stays null, and toString prints it as null. Entries
      // after the third are ignored.
      if (lParameter.size() >= 3) {
         userId = lParameter.get(2).getAsLong();
      }
      return new ReqLogin(userName, clientID, userId);
   }

   public String getUserName() {
      return userName;
   }
   
   public Long getClientID() {
      return clientID;
   }
   
   public Long getUserID() {
      return userId;
   }

   @Override
   public String toString() {
      return "[" + MethodName +
         ", UserName=["		+ getUserName() +
         "], ClientID=["		+ getClientID() +
         "], UserID=["		+ getUserID() +
         "]]";
   }
}
