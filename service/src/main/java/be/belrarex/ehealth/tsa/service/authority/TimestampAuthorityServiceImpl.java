package be.belrarex.ehealth.tsa.service.authority;

import be.ehealth.technicalconnector.enumeration.MimeType;
import be.ehealth.technicalconnector.exception.TechnicalConnectorException;
import be.ehealth.technicalconnector.idgenerator.IdGeneratorFactory;
import be.ehealth.technicalconnector.service.ServiceFactory;
import be.ehealth.technicalconnector.service.sts.security.impl.KeyStoreCredential;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.assertion.AssertHandler;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.service.support.AbstractTimestampService;
import be.belrarex.ehealth.tsa.service.support.KeyStoreCredentialFactory;

import javax.xml.ws.soap.SOAPFaultException;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;
import oasis.names.tc.dss._1_0.core.schema.DocumentType;
import oasis.names.tc.dss._1_0.core.schema.InputDocuments;
import oasis.names.tc.dss._1_0.core.schema.InternationalStringType;
import oasis.names.tc.dss._1_0.core.schema.SignRequest;
import oasis.names.tc.dss._1_0.core.schema.SignResponse;

/**
 * <p>Service for communication with the eHealth Timestamping Authority.</p>
 * 
 * <p>Verifies that the content (not null, not empty) received is properly te be timestamped,
 * creates the requests and sends it to TSA. After reception of the TS, it checks it for a correct
 * content.</p>
 */
public class TimestampAuthorityServiceImpl extends AbstractTimestampService implements TimestampAuthorityService {

    /** eHealth Timestamping profile */
    private static final String TIMESTAMP_PROFILE_1_1 = "urn:ehealth:profiles:timestamping:1.1";

    /**
     * A response is treated as failed only when ResultMajor equals this value. Any other value
     * passes checkForErrors.
     */
    private static final String RESULT_ERROR  = "urn:oasis:names:tc:dss:1.0:resultmajor:ResponderError";
    /**
     * Compared with the lower-cased result message, so it must stay lower case.
     */
    private static final String ACCESS_DENIED = "access denied";

    private KeyStoreCredentialFactory credentialFactory;

    /**
     * Constructor to instantiate a new TimestampAuthority service that will communicate with a
     * TSA.
     *
     * @param credentialFactory A factory class that instantiate the KeyStoreCredential class,
     *                          used for communication with the TSA
     */
    public TimestampAuthorityServiceImpl(KeyStoreCredentialFactory credentialFactory) {
        this.credentialFactory = credentialFactory;
    }

    /**
     * Send a timestamp request to the TSA and return the response.
     *
     * @param content   byte[] for which a timestamp is needed
     */
    @Override
    public SignResponse sendRequest(byte[] content) throws Exception {
        // Verify the content to be set for a timestamp
        Assert.ifNull(content)
                .raise(Error.SER_605);
        // Null is checked first, so null content raises SER_605 and zero-length content raises
        // SER_606.
        Assert.ifEmpty(content)
                .raise(Error.SER_606);

        // Credentials are fetched outside the try block, so failures from the factory are not
        // translated by the handlers below.
        KeyStoreCredential credentials = credentialFactory.get();

        try {
            SignResponse response =
                    ServiceFactory.getAuthorityService().signRequest(credentials.getCertificate(),
                                                                     credentials.getPrivateKey(),
                                                                     createRequest(content));
            // The response is returned only after its ResultMajor is checked. An error result
            // raises instead of returning.
            checkForErrors(response);
            return response;
        } catch (SOAPFaultException sfe) {
            // Only SOAP faults and connector exceptions are translated. Other exceptions propagate
            // unchanged.
            throw handleSoapFault(sfe, SERVICE_NAME);
        } catch (TechnicalConnectorException tce) {
            throw handleConnectorException(tce, SERVICE_NAME);
        }
    }

    /**
     * Create a signRequest that can be send to the eHealth Timestamping Authority
     *
     * @return SignRequest
     * @throws TechnicalConnectorException when there is an exception with the IdGeneration
     */
    private SignRequest createRequest(byte[] content) throws TechnicalConnectorException {
        final SignRequest request = new SignRequest();
        // Each request gets a fresh ID. A failure of the generator propagates as a
        // TechnicalConnectorException.
        request.setRequestID(IdGeneratorFactory.getIdGenerator().generateId());
        request.setProfile(TIMESTAMP_PROFILE_1_1);
        request.setInputDocuments(getInputDocuments(content));
        return request;
    }

    /**
     * Get the inputdocuments for the request, containing the content for which a timestamp
     * is requested
     *
     * @return InputDocuments
     */
    private InputDocuments getInputDocuments(byte[] content) {
        final InputDocuments inputDocuments = new InputDocuments();
        final DocumentType documentType = new DocumentType();
        final Base64Data inputDocument = new Base64Data();
        // The content is always sent as a single plaintext Base64 document, whatever the bytes
        // hold.
        inputDocument.setMimeType(MimeType.plaintext.getValue());
        inputDocument.setValue(content);
        documentType.setBase64Data(inputDocument);
        inputDocuments.getDocument().add(documentType);
        return inputDocuments;
    }

    /**
     * Check the response for any errors
     * 
     * @param response  SignResponse as generated by the eHealth Timestamping Authority
     */
    private void checkForErrors(SignResponse response) {
        // Check the response
        AssertHandler result = Assert.ifEquals(RESULT_ERROR, response.getResult().getResultMajor());
        if (result.hasError()) {
            InternationalStringType resultMessage = response.getResult().getResultMessage();
            // Check for details about the error
            String message = (resultMessage == null) ? "" : resultMessage.getValue();
            // A missing result message becomes "", which falls through to SER_609 with an empty
            // message. The comparison ignores case, so "Access Denied" also maps to SER_403.
            if (ACCESS_DENIED.equals(message.toLowerCase())) {
                result.raise(Error.SER_403, SERVICE_NAME);
            } else {
                result.raise(Error.SER_609, message);
            }
        }

        // no errors in this response
    }
}
