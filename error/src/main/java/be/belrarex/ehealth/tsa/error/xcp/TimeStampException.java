package be.belrarex.ehealth.tsa.error.xcp;

import be.belrarex.ehealth.tsa.error.support.Error;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.Arrays;

/**
 * Carries an Error code; the message is the code's text with the given values filled in.
 */
public class TimeStampException extends RuntimeException {

   private final Error code;
   private final LocalDateTime date = LocalDateTime.now();

   public TimeStampException(Error code, Object... values) {
      this(code, null, values);
   }

   public TimeStampException(Error code, Throwable cause, Object... values) {
      // Values are turned into text first, so numbers are not grouped (1234, not 1,234).
      super(MessageFormat.format(code.getMessage(), Arrays.stream(values).map(String::valueOf).toArray()), cause);
      this.code = code;
   }

   public Error getCode() {
      return code;
   }

   public LocalDateTime getDate() {
      return date;
   }
}
