/*
 * Supplies a KeyStoreCredential on demand; implementations choose where the key store comes from.
 */
package be.belrarex.ehealth.tsa.service.support;

import be.ehealth.technicalconnector.service.sts.security.impl.KeyStoreCredential;

/**
 * <code>KeyStoreCredentialFactory</code> constructs the {@link KeyStoreCredential}
 */
public interface KeyStoreCredentialFactory {

    KeyStoreCredential get();
}
