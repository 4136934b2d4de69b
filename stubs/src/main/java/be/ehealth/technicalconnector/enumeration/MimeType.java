package be.ehealth.technicalconnector.enumeration;

/**
 * Stand-in for the eHealth technical connector's mime types.
 */
public enum MimeType {

   plaintext("text/plain");

   private final String value;

   MimeType(String value) {
      this.value = value;
   }

   public String getValue() {
      return value;
   }
}
