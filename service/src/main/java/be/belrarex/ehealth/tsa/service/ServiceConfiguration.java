/*
 * Builds the Spring beans for the timestamp services from one eHealth technical connector
 * configuration. configuration() has the connector check that each listed property key is present
 * and returns the resulting configuration, or fails with CONF_802. That configuration feeds the
 * shared credential factory. The authority and consultation services both take that factory, and
 * the consultation service also reads its client id from the same configuration. Because the class
 * is a full @Configuration, calling configuration() directly from another bean method returns the
 * singleton bean rather than a second validated copy.
 */
package be.belrarex.ehealth.tsa.service;

import be.ehealth.technicalconnector.config.ConfigFactory;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.service.authority.TimestampAuthorityService;
import be.belrarex.ehealth.tsa.service.authority.TimestampAuthorityServiceImpl;
import be.belrarex.ehealth.tsa.service.consultation.TimestampConsultationService;
import be.belrarex.ehealth.tsa.service.consultation.TimestampConsultationServiceImpl;
import be.belrarex.ehealth.tsa.service.support.KeyStoreCredentialFactory;
import be.belrarex.ehealth.tsa.service.support.KeyStoreCredentialFactoryImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ServiceConfiguration {

    // Expose the config property names
    public static final String PROPERTY_KEYSTORE_DIR             = "KEYSTORE_DIR"; // this is the path where the keystores can be found
    /**
     * Read once when the consultation service bean is created, then sent as the hospital id in
     * every consultation request.
     */
    public static final String PROPERTY_TS_CLIENT_ID             = "timestamping.tsclientid";

    /**
     * Both endpoint keys are in the required list in configuration(), so startup fails if either
     * is absent.
     */
    public static final String PROPERTY_TSA_AUTHORITY_ENDPOINT   = "endpoint.ts.authority";
    public static final String PROPERTY_TSA_CONSULT_ENDPOINT     = "endpoint.ts.consult";

    public static final String PROPERTY_CREDENTIALS_LOCATION     = "credentials.location";
    public static final String PROPERTY_CREDENTIALS_PASSWORD     = "credentials.password";
    public static final String PROPERTY_CREDENTIALS_ALIAS        = "credentials.alias";
    public static final String PROPERTY_CREDENTIALS_TYPE         = "credentials.type";

    public static final String PROPERTY_TS_SIGN_KEYSTORE_PATH    = "timestamp.signature.keystore.path";
    public static final String PROPERTY_TS_SIGN_KEYSTORE_PWD     = "timestamp.signature.keystore.pwd";

    public static final String PROPERTY_TSA_ENVIRONMENT          = "environment";

    /**
     * The credential factory argument is the same bean that the consultation service receives, so
     * both services sign with one keystore setup.
     */
    @Bean
    public TimestampAuthorityService timestampAuthorityService(KeyStoreCredentialFactory credentialFactory) {
        return new TimestampAuthorityServiceImpl(credentialFactory);
    }

    @Bean
    public TimestampConsultationService timestampConsultationService(KeyStoreCredentialFactory credentialFactory) {
        // get the timestampClientId from the configuration
        be.ehealth.technicalconnector.config.Configuration configuration = configuration();
        // A later change to this property does not reach the service unless setTimestampClientId
        // is called.
        String clientId = configuration.getProperty(PROPERTY_TS_CLIENT_ID);
        return new TimestampConsultationServiceImpl(credentialFactory, clientId);
    }

    @Bean
    public KeyStoreCredentialFactory keyStoreCredential(be.ehealth.technicalconnector.config.Configuration config) {
        return new KeyStoreCredentialFactoryImpl(config);
    }

    @Bean
    public be.ehealth.technicalconnector.config.Configuration configuration() {
        try {
            // The validator checks only the keys in this array; the signature keystore keys
            // declared above are not among them.
            return ConfigFactory.getConfigValidatorFor(new String[] {
                PROPERTY_TS_CLIENT_ID,
                PROPERTY_CREDENTIALS_LOCATION,
                PROPERTY_CREDENTIALS_ALIAS,
                PROPERTY_CREDENTIALS_TYPE,
                PROPERTY_CREDENTIALS_PASSWORD,
                PROPERTY_KEYSTORE_DIR,
                PROPERTY_TSA_ENVIRONMENT,
                PROPERTY_TSA_AUTHORITY_ENDPOINT,
                PROPERTY_TSA_CONSULT_ENDPOINT,
            }).getConfig();
        } catch (Exception e) {
            // Any failure, whether a missing key or a load error, is wrapped with the original
            // cause, so the Spring context fails to start.
            throw new TimeStampException(Error.CONF_802, e);
        }
    }
}
