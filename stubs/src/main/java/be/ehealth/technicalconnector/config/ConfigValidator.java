package be.ehealth.technicalconnector.config;

import be.ehealth.technicalconnector.exception.TechnicalConnectorException;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the eHealth technical connector's configuration validator: the configuration is
 * handed out only when every listed key is set.
 */
public class ConfigValidator {

   private final String[] keys;

   ConfigValidator(String[] keys) {
      this.keys = keys;
   }

   public Configuration getConfig() throws TechnicalConnectorException {
      Configuration configuration = new Configuration();
      List<String> missing = Arrays.stream(keys).filter(k -> configuration.getProperty(k) == null).collect(Collectors.toList());
      if (!missing.isEmpty()) {
         throw new TechnicalConnectorException("Missing configuration keys: " + missing);
      }
      return configuration;
   }
}
