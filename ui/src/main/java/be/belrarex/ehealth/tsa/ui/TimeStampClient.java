package be.belrarex.ehealth.tsa.ui;

import be.belrarex.ehealth.tsa.orchestration.OrchestrationConfiguration;
import be.belrarex.ehealth.tsa.orchestration.runner.TimeStampRunner;
import be.belrarex.ehealth.tsa.ui.runner.support.action.ActionCollection;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The start. Loads the settings file (the system property "settings", else tsa.properties in the
 * working directory) into the system properties, where a property given with -D stays, builds the
 * context and runs the command line's actions. Exits 0 on success and 1 when the run fails.
 */
public class TimeStampClient {

   private static final Logger log = LoggerFactory.getLogger(TimeStampClient.class);

   public static void main(String[] args) {
      try (InputStream settings = new FileInputStream(System.getProperty("settings", "tsa.properties"))) {
         Properties properties = new Properties();
         properties.load(settings);
         properties.forEach(System.getProperties()::putIfAbsent);
         ActionCollection actions = new ActionCollection(args);
         try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(OrchestrationConfiguration.class)) {
            log.info("Run finished: {}", context.getBean(TimeStampRunner.class).run(actions));
         }
      } catch (Exception e) {
         log.error("Run failed", e);
         System.exit(1);
      }
   }
}
