/*
 * Fails with KeyStoreException when the alias lacks either a key or a certificate.
 */
package be.ehealth.technicalconnector.service.sts.security.impl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Stand-in for the eHealth technical connector's credential: the key and certificate of one alias
 * of a loaded key store.
 */
public class KeyStoreCredential {

   private final PrivateKey privateKey;
   private final X509Certificate certificate;

   public KeyStoreCredential(KeyStore store, String alias, String password) throws GeneralSecurityException {
      this.privateKey = (PrivateKey) store.getKey(alias, password.toCharArray());
      this.certificate = (X509Certificate) store.getCertificate(alias);
      if (privateKey == null || certificate == null) {
         throw new KeyStoreException("No key and certificate for alias " + alias);
      }
   }

   public PrivateKey getPrivateKey() {
      return privateKey;
   }

   public X509Certificate getCertificate() {
      return certificate;
   }
}
