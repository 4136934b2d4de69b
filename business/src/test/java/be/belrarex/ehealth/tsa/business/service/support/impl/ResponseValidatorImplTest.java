/*
 * Obtains a real sign response from TimestampAuthorityServiceImpl using the stub keystores. It
 * then runs ResponseValidatorImpl over that response three times: with the bytes the token was
 * made over, with other bytes, and with the signature object removed.
 */
package be.belrarex.ehealth.tsa.business.service.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import be.ehealth.technicalconnector.config.Configuration;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.service.authority.TimestampAuthorityServiceImpl;
import be.belrarex.ehealth.tsa.service.support.KeyStoreCredentialFactoryImpl;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import java.nio.charset.StandardCharsets;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResponseValidatorImplTest {

    @Rule
    public TemporaryFolder tsaFolder = new TemporaryFolder();

    private final ResponseValidatorImpl validator = new ResponseValidatorImpl(new TimeStampTokenExtractorImpl(new XmlParser()));

    @Test
    public void aTokenOverOtherBytesFails() throws Exception {
        // The authority endpoint is the temporary folder, the local authority also used by the job
        // tests. One stub keystore signs the timestamp, and the other supplies the client
        // credentials.
        System.setProperty("endpoint.ts.authority", tsaFolder.getRoot().getPath());
        System.setProperty("timestamp.signature.keystore.path", "../stubs/keystores/tsa.p12");
        System.setProperty("timestamp.signature.keystore.pwd", "tsa-secret");
        System.setProperty("credentials.type", "PKCS12");
        System.setProperty("credentials.location", "../stubs/keystores/client.p12");
        System.setProperty("credentials.password", "client-secret");
        System.setProperty("credentials.alias", "client");
        byte[] content = "bag content".getBytes(StandardCharsets.UTF_8);
        // The token is made over exactly these bytes, which validate is later given as the signed
        // content.
        SignResponse response = new TimestampAuthorityServiceImpl(new KeyStoreCredentialFactoryImpl(new Configuration())).sendRequest(content);

        // A matching response and content pass without throwing.
        validator.validate(response, content);
        // Other bytes checked against the same token give BUS_801.
        assertEquals(Error.BUS_801, assertThrows(TimeStampException.class, () -> validator.validate(response, "other content".getBytes(StandardCharsets.UTF_8))).getCode());
        // Clearing the signature object makes validation fail with BUS_1010, even with the right
        // content.
        response.setSignatureObject(null);
        assertEquals(Error.BUS_1010, assertThrows(TimeStampException.class, () -> validator.validate(response, content)).getCode());
    }
}
