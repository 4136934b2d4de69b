/*
 * Issues tokens on local disk. signRequest stamps a SHA-256 imprint of the first input document
 * with the first key entry of the configured store. It numbers the token one above the count of
 * .tst files in the folder and writes both files before answering Success. ConsultServiceV2 reads
 * endpoint.ts.consult instead, so both settings must name the same folder.
 */
package be.ehealth.technicalconnector.service;

import be.ehealth.technicalconnector.config.Configuration;
import be.ehealth.technicalconnector.exception.TechnicalConnectorException;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import oasis.names.tc.dss._1_0.core.schema.Result;
import oasis.names.tc.dss._1_0.core.schema.SignRequest;
import oasis.names.tc.dss._1_0.core.schema.SignResponse;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss._1_0.core.schema.Timestamp;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * Stand-in for the eHealth Timestamp Authority: a local TSA. It answers a SignRequest with an RFC
 * 3161 token over the document's bytes, signed with the key in timestamp.signature.keystore.path,
 * and keeps each token (serial.tst) with the bytes it stamped (serial.bag) in the folder named by
 * endpoint.ts.authority. Serial numbers count the tokens issued.
 */
public class AuthorityService {

   static final String SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
   private static final String POLICY = "2.5.29.32.0";

   public SignResponse signRequest(X509Certificate certificate, PrivateKey privateKey, SignRequest request) throws TechnicalConnectorException {
      try {
         byte[] document = request.getInputDocuments().getDocument().get(0).getBase64Data().getValue();
         KeyStore store = signatureKeyStore();
         String alias = Collections.list(store.aliases()).stream().filter(a -> isKey(store, a)).findFirst().orElseThrow();
         X509Certificate tsaCertificate = (X509Certificate) store.getCertificate(alias);
         PrivateKey tsaKey = (PrivateKey) store.getKey(alias, password());
         TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
               new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", tsaKey, tsaCertificate),
               new JcaDigestCalculatorProviderBuilder().build().get(new DefaultDigestAlgorithmIdentifierFinder().find("SHA-256")),
               new ASN1ObjectIdentifier(POLICY));
         generator.addCertificates(new JcaCertStore(List.of(tsaCertificate)));

         File folder = new File(new Configuration().getProperty("endpoint.ts.authority"));
         folder.mkdirs();
         BigInteger serial = BigInteger.valueOf(ConsultServiceV2.issued(folder).length + 1);
         byte[] digest = MessageDigest.getInstance("SHA-256").digest(document);
         byte[] token = generator.generate(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, digest), serial, new Date()).getEncoded();
         Files.write(new File(folder, serial + ".bag").toPath(), document);
         Files.write(new File(folder, serial + ".tst").toPath(), token);
         return response(token);
      } catch (Exception e) {
         throw new TechnicalConnectorException(e);
      }
   }

   /**
    * The key store of the authority's key and certificate: timestamp.signature.keystore.path, opened
    * with timestamp.signature.keystore.pwd.
    */
   public static KeyStore signatureKeyStore() throws Exception {
      return KeyStore.getInstance(new File(new Configuration().getProperty("timestamp.signature.keystore.path")), password());
   }

   static SignResponse response(byte[] token) {
      Timestamp timestamp = new Timestamp();
      timestamp.setRFC3161TimeStampToken(token);
      SignatureObject signatureObject = new SignatureObject();
      signatureObject.setTimestamp(timestamp);
      Result result = new Result();
      result.setResultMajor(SUCCESS);
      SignResponse response = new SignResponse();
      response.setResult(result);
      response.setSignatureObject(signatureObject);
      return response;
   }

   private static char[] password() {
      return new Configuration().getProperty("timestamp.signature.keystore.pwd").toCharArray();
   }

   private static boolean isKey(KeyStore store, String alias) {
      try {
         return store.isKeyEntry(alias);
      } catch (Exception e) {
         return false;
      }
   }
}
