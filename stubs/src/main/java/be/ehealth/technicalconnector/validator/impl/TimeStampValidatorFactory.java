package be.ehealth.technicalconnector.validator.impl;

import be.ehealth.technicalconnector.exception.TechnicalConnectorException;
import be.ehealth.technicalconnector.service.AuthorityService;
import be.ehealth.technicalconnector.validator.TimeStampValidator;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;

import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenInfo;

/**
 * Stand-in for the eHealth technical connector's validator factory. The validator checks the
 * token's message imprint against the content and its signature against the certificates in the
 * key store named by timestamp.signature.keystore.path.
 */
public final class TimeStampValidatorFactory {

   private TimeStampValidatorFactory() {
   }

   public static TimeStampValidator getInstance() {
      return TimeStampValidatorFactory::validate;
   }

   private static void validate(byte[] content, TimeStampToken token) throws TechnicalConnectorException {
      try {
         TimeStampTokenInfo info = token.getTimeStampInfo();
         byte[] digest = MessageDigest.getInstance(info.getMessageImprintAlgOID().getId()).digest(content);
         if (!Arrays.equals(digest, info.getMessageImprintDigest())) {
            throw new TechnicalConnectorException("The token does not stamp this content");
         }
         KeyStore store = AuthorityService.signatureKeyStore();
         for (String alias : Collections.list(store.aliases())) {
            X509Certificate certificate = (X509Certificate) store.getCertificate(alias);
            if (certificate != null && token.getSID().match(new JcaX509CertificateHolder(certificate))) {
               token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(certificate));
               return;
            }
         }
         throw new TechnicalConnectorException("The token is not signed by a trusted authority");
      } catch (TechnicalConnectorException e) {
         throw e;
      } catch (Exception e) {
         throw new TechnicalConnectorException(e);
      }
   }
}
