/*
 * Proves that KeyStoreCredentialFactoryImpl closes the key store file on each get: after twenty
 * calls, no descriptor of this process may still point at client.p12.
 */
package be.belrarex.ehealth.tsa.service.support;

import static org.junit.Assert.assertEquals;

import be.ehealth.technicalconnector.config.Configuration;

import java.io.File;
import java.util.Map;

import org.junit.Test;

public class KeyStoreCredentialFactoryImplTest {

    private static final Map<String, String> SETTINGS = Map.of("credentials.type", "PKCS12",
            "credentials.location", "../stubs/keystores/client.p12", "credentials.password", "client-secret",
            "credentials.alias", "client");

    @Test
    public void eachCallClosesTheKeyStoreFile() throws Exception {
        // Overriding getProperty serves the map instead of the system properties that
        // Configuration reads.
        KeyStoreCredentialFactoryImpl factory = new KeyStoreCredentialFactoryImpl(new Configuration() {
            @Override
            public String getProperty(String key) {
                return SETTINGS.get(key);
            }
        });
        for (int i = 0; i < 20; i++) {
            factory.get();
        }
        int open = 0;
        // Needs Linux's /proc/self/fd; elsewhere listFiles returns null and the loop throws
        // NullPointerException. Canonical paths resolve each descriptor link to the file it names.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            open += descriptor.getCanonicalPath().endsWith("client.p12") ? 1 : 0;
        }
        assertEquals(0, open);
    }
}
