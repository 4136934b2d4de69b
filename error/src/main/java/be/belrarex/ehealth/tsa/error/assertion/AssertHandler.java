package be.belrarex.ehealth.tsa.error.assertion;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

/**
 * The outcome of one Assert check: raise throws only when the checked condition held.
 */
public class AssertHandler {

   private final boolean error;
   private final Throwable cause;

   AssertHandler(boolean error, Throwable cause) {
      this.error = error;
      this.cause = cause;
   }

   public boolean hasError() {
      return error;
   }

   public void raise(Error code, Object... values) {
      if (error) {
         throw new TimeStampException(code, cause, values);
      }
   }
}
