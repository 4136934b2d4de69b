package be.ehealth.technicalconnector.exception;

/**
 * Stand-in for the eHealth technical connector's checked exception.
 */
public class TechnicalConnectorException extends Exception {

   public TechnicalConnectorException(String message) {
      super(message);
   }

   public TechnicalConnectorException(Throwable cause) {
      super(cause);
   }
}
