/*
 * Parses DER-encoded CMS bytes into a BouncyCastle TimeStampToken.
 */
package be.ehealth.technicalconnector.service.timestamp;

import java.io.IOException;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampToken;

/**
 * Stand-in for the eHealth technical connector's timestamp helper.
 */
public final class TimestampUtil {

   private TimestampUtil() {
   }

   public static TimeStampToken getTimeStampToken(byte[] token) throws CMSException, TSPException, IOException {
      return new TimeStampToken(new CMSSignedData(token));
   }
}
