package be.ehealth.technicalconnector.config;

/**
 * Stand-in for the eHealth technical connector's configuration factory.
 */
public final class ConfigFactory {

   private ConfigFactory() {
   }

   public static ConfigValidator getConfigValidatorFor(String[] keys) {
      return new ConfigValidator(keys);
   }
}
