package be.ehealth.technicalconnector.idgenerator;

import java.util.UUID;

/**
 * Stand-in for the eHealth technical connector's id generators: every id is a new UUID.
 */
public final class IdGeneratorFactory {

   private IdGeneratorFactory() {
   }

   public static IdGenerator getIdGenerator() {
      return () -> UUID.randomUUID().toString();
   }

   public interface IdGenerator {
      String generateId();
   }
}
