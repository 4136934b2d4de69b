package be.belrarex.ehealth.tsa.error.xcp;

import be.belrarex.ehealth.tsa.error.support.Error;

/**
 * Wraps any exception that is not a TimeStampException, with the code UNKNOWN.
 */
public class TimeStampUnexpectedException extends TimeStampException {

   public TimeStampUnexpectedException(Exception cause) {
      super(Error.UNKNOWN, cause, cause);
   }
}
