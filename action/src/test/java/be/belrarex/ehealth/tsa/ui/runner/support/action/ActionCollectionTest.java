/*
 * Checks how ActionCollection splits command-line words. Options are keyed in order of first
 * appearance, each with the values up to the next option, and an unknown option or a value placed
 * before any option is refused with PARAM_1001.
 */
package be.belrarex.ehealth.tsa.ui.runner.support.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ActionCollectionTest {

   @Test
   public void optionsKeepTheirOrderAndTheValuesUpToTheNextOption() {
      // DISPLAY_BAG takes two values, VERIFY none, START one date, and LIMIT_MAIL comes last with
      // none.
      ActionCollection actions = new ActionCollection("-display_bag", "1", "2", "-verify", "-start", "2026-12-01", "-limit_mail");

      // List.copyOf snapshots the unmodifiable key view so the insertion order can be compared.
      assertEquals(List.of(Action.DISPLAY_BAG, Action.VERIFY, Action.START, Action.LIMIT_MAIL), List.copyOf(actions.getKeys()));
      assertEquals(List.of("1", "2"), actions.getValues(Action.DISPLAY_BAG));
      assertEquals(List.of("2026-12-01"), actions.getValues(Action.START));
      // An option given without values holds a single null rather than an empty list.
      assertEquals(Collections.singletonList(null), actions.getValues(Action.VERIFY));
      // Removing a key drops its values too; the remaining options keep their order.
      actions.remove(Action.START);
      assertEquals(List.of(Action.DISPLAY_BAG, Action.VERIFY, Action.LIMIT_MAIL), List.copyOf(actions.getKeys()));
   }

   @Test
   public void anUnknownOptionOrAValueWithoutOptionIsRefused() {
      for (List<String> words : Arrays.asList(List.of("-sign", "-bogus"), List.of("bogus", "-sign"))) {
         TimeStampException e = assertThrows(TimeStampException.class, () -> new ActionCollection(words.toArray(new String[0])));
         assertEquals(Error.PARAM_1001, e.getCode());
         // The message names the offending word as typed, dash included, so the check looks for
         // "-bogus" in the first case and "bogus" in the second.
         assertTrue(e.getMessage().contains(words.contains("-bogus") ? "-bogus" : "bogus"));
      }
   }
}
