package be.ehealth.technicalconnector.config;

/**
 * Stand-in for the eHealth technical connector's configuration: reads the system properties, into
 * which the start loads the settings file.
 */
public class Configuration {

   public String getProperty(String key) {
      return System.getProperty(key);
   }
}
