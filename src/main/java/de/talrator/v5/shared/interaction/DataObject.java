package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.SSLConstantsIntf;

import java.io.Serializable;

/**
 * Basic DataObject.
 */
public class DataObject implements SSLConstantsIntf, Serializable {

   private static final long serialVersionUID = 4196819051626819855L;

   /**
    * 0 is the error code when none was given.
    */
   private int errorCode = 0;
   private String errorDescription = null;

   public DataObject() {
   }

   public DataObject(int code) {
      errorCode = code;
   }

   /**
    * Extended Constructor.
    * @param code
    * @param errorDescription
    */
   public DataObject(int code, String errorDescription) {
      // Sets the code through the one-argument constructor, then adds the description. All other
      // constructors leave the description null.
      this(code);
      this.errorDescription = errorDescription;
   }

   /** Sets the error code.
    * @param e: the error code to set
    */
   public void setErrorCode(int e) {
      errorCode = e;
   }

   /** Returns the error code.
    * @return the errorCode
    */
   public int getErrorCode() {
      return errorCode;
   }

   /**
    * @return the errorDescription
    */
   public String getErrorDescription() {
      return errorDescription;
   }
}
