/*
 * Builds a KeyStoreCredential from four configuration properties: it loads a key store of the
 * configured type and location, unlocks it with the configured password, and pairs it with the
 * alias and the same password.
 */
package be.belrarex.ehealth.tsa.service.support;

import be.ehealth.technicalconnector.config.Configuration;
import be.ehealth.technicalconnector.service.sts.security.impl.KeyStoreCredential;
import be.ehealth.technicalconnector.utils.ConnectorIOUtils;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

import java.io.InputStream;
import java.security.KeyStore;

/**
 * <code>KeyStoreCredentialFactoryImpl</code> supports the {@link KeyStoreCredential} construction from the configuration
 */
public class KeyStoreCredentialFactoryImpl implements KeyStoreCredentialFactory {

    private Configuration configuration;

    public KeyStoreCredentialFactoryImpl(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public KeyStoreCredential get() {
        try {
            // Each call reads the properties and loads the store anew; no credential is cached.
            String type = configuration.getProperty("credentials.type");
            String location = configuration.getProperty("credentials.location");
            String password = configuration.getProperty("credentials.password");
            String alias = configuration.getProperty("credentials.alias");
            // Load the KeyStore
            KeyStore store = KeyStore.getInstance(type);
            // The stream is closed once loading finishes, even if load fails.
            try (InputStream is = ConnectorIOUtils.getResourceAsStream(location)) {
                store.load(is, password.toCharArray());
            }
            // Create the KeyStoreCredential
            return new KeyStoreCredential(store, alias, password);
        } catch (Exception e) {
            // Any failure, such as an unknown store type or a wrong password, surfaces as a
            // SER_607 TimeStampException with the cause attached.
            throw new TimeStampException(Error.SER_607, e);
        }
    }
}
