package be.ehealth.technicalconnector.validator;

import be.ehealth.technicalconnector.exception.TechnicalConnectorException;

import org.bouncycastle.tsp.TimeStampToken;

/**
 * Stand-in for the eHealth technical connector's timestamp token validator.
 */
public interface TimeStampValidator {

   /**
    * Throws unless the token stamps exactly this content and is signed by a trusted authority.
    */
   void validateTimeStampToken(byte[] content, TimeStampToken token) throws TechnicalConnectorException;
}
