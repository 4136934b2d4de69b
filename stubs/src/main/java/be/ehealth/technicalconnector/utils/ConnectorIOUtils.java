package be.ehealth.technicalconnector.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the eHealth technical connector's IO helper: opens a file, relative paths from the
 * working directory.
 */
public final class ConnectorIOUtils {

   private ConnectorIOUtils() {
   }

   public static InputStream getResourceAsStream(String location) throws IOException {
      return new FileInputStream(location);
   }
}
