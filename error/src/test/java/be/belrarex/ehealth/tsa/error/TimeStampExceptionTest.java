/*
 * Pins two behaviours of error raising. TimeStampException fills an Error pattern with the given
 * values. Assert.ifException turns a throwing block into a raised error whose cause is the
 * exception the block threw.
 */
package be.belrarex.ehealth.tsa.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

import java.io.IOException;

import org.junit.Test;

public class TimeStampExceptionTest {

   @Test
   public void theMessageIsTheErrorTextWithTheValuesFilledIn() {
      TimeStampException e = new TimeStampException(Error.BUS_1048, "[12,15]", 2, 1234);

      assertEquals(Error.BUS_1048, e.getCode());
      // 1234 stays ungrouped because each value is turned into a String before formatting.
      assertEquals("Timestamps missing from the archive: [12,15], 2 incorrect and 1234 correct", e.getMessage());
   }

   @Test
   public void anExceptionCheckRaisesWithWhatTheBlockThrewAsCause() {
      IOException thrown = new IOException("unreadable");
      // A block that returns normally makes raise do nothing.
      Assert.ifException(() -> { }).raise(Error.MAIL_302, "to");

      TimeStampException e = assertThrows(TimeStampException.class, () -> Assert.ifException(() -> {
         throw thrown;
      }).raise(Error.MAIL_302, "a@@b"));

      // The exception thrown by the block is kept as the cause, not wrapped again.
      assertSame(thrown, e.getCause());
      assertEquals("Invalid mail address: a@@b", e.getMessage());
   }
}
