/*
 * Calls the timestamp consultation web service. It validates the input, loads keystore credentials
 * from the factory on each call, and builds a request that carries the stored client id as the
 * hospital id and the given identifications. It then sends that request through the connector's
 * consult service with the certificate and private key. SOAP faults and connector exceptions are
 * turned into service errors by the inherited helpers, which return an exception that is rethrown
 * here. The client id is the only mutable state, and it is read whenever a request is built.
 */
package be.belrarex.ehealth.tsa.service.consultation;

import be.ehealth.technicalconnector.exception.TechnicalConnectorException;
import be.ehealth.technicalconnector.service.ServiceFactory;
import be.ehealth.technicalconnector.service.sts.security.impl.KeyStoreCredential;
import be.belrarex.ehealth.timestamping.protocol.v2.PeriodType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultRequest;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultTSBagRequest;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultTSBagResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.service.support.AbstractTimestampService;
import be.belrarex.ehealth.tsa.service.support.KeyStoreCredentialFactory;

import java.util.Arrays;
import java.util.Date;

import javax.xml.ws.soap.SOAPFaultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimestampConsultationServiceImpl extends AbstractTimestampService implements TimestampConsultationService  {

    private static final Logger log = LoggerFactory.getLogger(TimestampConsultationServiceImpl.class);

    private KeyStoreCredentialFactory   credentialFactory;
    /**
     * Set from the constructor and replaceable through the setter; whatever value is current is
     * copied into each new request.
     */
    private String timestampClientId;

    /**
     * Constructor to instantiate a new TimestampConsultation service that will communicate with a
     * TSA.
     *
     * @param timestampClientId  The id of the client known by the Timestamping Authority.
     * @param credentialFactory  A factory class that instantiate the KeyStoreCredential class,
     *                           used for communication with the TSA
     */
    public TimestampConsultationServiceImpl(KeyStoreCredentialFactory credentialFactory, String timestampClientId) {
        this.timestampClientId = timestampClientId;
        this.credentialFactory = credentialFactory;
    }

    /**
     * Plain unsynchronised write; requests built after this call carry the new id.
     */
    public void setTimestampClientId(String timestampClientId) {
        this.timestampClientId = timestampClientId;
    }

    /**
     * Check the completeness of a list of timestamps in a given period.
     *
     * @param period                    The period for the check completeness
     * @param timeStampIdentifications  one or more timestamps for which the completeness should be
     *                                  checked
     * @return  the response of the consultation service
     */
    @Override
    public TSConsultResponse checkCompleteness(PeriodType period, TimeStampIdentification... timeStampIdentifications)
            throws Exception {

        // The null check must come before the log lines below, which dereference period.
        Assert.ifNull(period)
              .raise(Error.SER_602);

        // Start and end are passed to Date as epoch milliseconds; for example, a start of 0 logs
        // as 1 January 1970 UTC.
        log.info("Check completeness in period [{},{}], for timestamps:", new Date(period.getStart()),
                                                                          new Date(period.getEnd()));
        // Logs the same bounds again as raw numbers.
        log.info("Check completeness in period [{},{}], for timestamps:", period.getStart(),
                                                                          period.getEnd());
        // Unlike getTimestamp, the identifications are not checked for null or emptiness here; an
        // empty array logs no lines and sends an empty list.
        Arrays.asList(timeStampIdentifications).forEach(t -> log.info("\t sequence:" + t.getSequenceNumber() + " / time: " + t.getDateTime() + " (" + new Date(t.getDateTime()) + ")"));

        // Credentials are fetched from the factory on each call rather than kept in a field.
        KeyStoreCredential credentials = credentialFactory.get();

        try {
            // The request is signed with the credential's certificate and private key and returned
            // unchanged, with no check of its result.
            return ServiceFactory.getConsultServiceV2()
                                                .checkCompleteness(credentials.getCertificate(),
                                                                   credentials.getPrivateKey(),
                                                                   createCheckCompletenessRequest(period, timeStampIdentifications));
        } catch (SOAPFaultException sfe) {
            // The helper builds the exception labelled with the service name; the throw here keeps
            // the original fault from escaping.
            throw handleSoapFault(sfe, SERVICE_NAME);
        } catch (TechnicalConnectorException tce) {
            throw handleConnectorException(tce, SERVICE_NAME);
        }
    }

    @Override
    public TSConsultTSBagResponse getTimestamp(TimeStampIdentification... timeStampIdentifications) throws Exception {
        // A null array raises SER_603 and an empty one raises SER_604, both before any credentials
        // are loaded.
        Assert.ifNull(timeStampIdentifications)
              .raise(Error.SER_603);
        Assert.ifEmpty(timeStampIdentifications)
              .raise(Error.SER_604);

        KeyStoreCredential credentials = credentialFactory.get();

        try {
            return ServiceFactory.getConsultServiceV2()
                                                .getTimestamp(credentials.getCertificate(),
                                                              credentials.getPrivateKey(),
                                                              createGetTimestampRequest(timeStampIdentifications));
        } catch (SOAPFaultException sfe) {
            throw handleSoapFault(sfe, SERVICE_NAME);
        } catch (TechnicalConnectorException tce) {
            throw handleConnectorException(tce, SERVICE_NAME);
        }

    }

    /**
     * Copies the identifications in their given order into the request's list, next to the period
     * and the current client id.
     */
    private TSConsultRequest createCheckCompletenessRequest(PeriodType periodType, TimeStampIdentification... timeStampIdentifications) {
        TSConsultRequest request = new TSConsultRequest();
        request.setIDHospital(this.timestampClientId);
        request.setPeriod(periodType);
        request.getTSLists().addAll(Arrays.asList(timeStampIdentifications));
        return request;
    }

    /**
     * Same as the completeness request, but without a period.
     */
    private TSConsultTSBagRequest createGetTimestampRequest(TimeStampIdentification... timeStampIdentifications) {
        TSConsultTSBagRequest request = new TSConsultTSBagRequest();
        request.setIDHospital(this.timestampClientId);
        request.getTSLists().addAll(Arrays.asList(timeStampIdentifications));
        return request;
    }
}
