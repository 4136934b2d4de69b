package be.belrarex.ehealth.tsa.error.assertion;

import java.util.Collection;
import java.util.Objects;

/**
 * Checks a condition and returns a handler that raises an Error when the condition held. A null
 * collection or array counts as empty.
 */
public final class Assert {

   private Assert() {
   }

   public static AssertHandler ifNull(Object value) {
      return ifTrue(value == null);
   }

   public static AssertHandler ifBlank(String value) {
      return ifTrue(value == null || value.isBlank());
   }

   public static AssertHandler ifEmpty(Collection<?> values) {
      return ifTrue(values == null || values.isEmpty());
   }

   public static AssertHandler ifEmpty(Object[] values) {
      return ifTrue(values == null || values.length == 0);
   }

   public static AssertHandler ifEmpty(byte[] values) {
      return ifTrue(values == null || values.length == 0);
   }

   public static AssertHandler ifNotEmpty(Collection<?> values) {
      return ifFalse(values == null || values.isEmpty());
   }

   public static AssertHandler ifTrue(boolean condition) {
      return new AssertHandler(condition, null);
   }

   public static AssertHandler ifFalse(boolean condition) {
      return ifTrue(!condition);
   }

   public static AssertHandler ifEquals(Object expected, Object actual) {
      return ifTrue(Objects.equals(expected, actual));
   }

   public static AssertHandler ifNotNumeric(String value) {
      return ifTrue(value == null || !value.matches("\\d+"));
   }

   /**
    * Runs the block; what it throws becomes the cause of the raised error.
    */
   public static AssertHandler ifException(Block block) {
      try {
         block.run();
         return ifTrue(false);
      } catch (Exception e) {
         return new AssertHandler(true, e);
      }
   }

   @FunctionalInterface
   public interface Block {
      void run() throws Exception;
   }
}
