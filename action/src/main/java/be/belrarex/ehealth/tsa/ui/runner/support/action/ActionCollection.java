package be.belrarex.ehealth.tsa.ui.runner.support.action;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The options of a command line, in the order given, each with the values that follow it up to the
 * next option. An option given with no value holds one null value.
 */
public class ActionCollection {

   private final Map<Action, List<String>> actions = new LinkedHashMap<>();

   public ActionCollection(String... words) {
      List<String> values = null;
      for (String word : words) {
         if (word.startsWith("-")) {
            Action action = Arrays.stream(Action.values()).filter(a -> a.value().equals(word.substring(1))).findFirst()
                  .orElseThrow(() -> new TimeStampException(Error.PARAM_1001, word));
            values = actions.computeIfAbsent(action, a -> new ArrayList<>());
         } else if (values == null) {
            // A value before any option belongs to none.
            throw new TimeStampException(Error.PARAM_1001, word);
         } else {
            values.add(word);
         }
      }
      actions.values().stream().filter(List::isEmpty).forEach(v -> v.add(null));
   }

   public boolean has(Action action) {
      return actions.containsKey(action);
   }

   public List<String> getValues(Action action) {
      return actions.get(action);
   }

   public void remove(Action action) {
      actions.remove(action);
   }

   public Set<Action> getKeys() {
      return Collections.unmodifiableSet(actions.keySet());
   }
}
