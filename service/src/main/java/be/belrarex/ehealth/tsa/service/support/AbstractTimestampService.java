/*
 * Maps connector and SOAP failures to timestamp errors for subclasses; anything not recognised is
 * handed back unchanged.
 */
package be.belrarex.ehealth.tsa.service.support;

import be.ehealth.technicalconnector.exception.TechnicalConnectorException;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

import java.net.UnknownHostException;

import javax.xml.ws.soap.SOAPFaultException;

/**
 * <code>AbstractTimestampService</code> provides services shared by all related services
 */
public class AbstractTimestampService {

    /**
     * Only a direct UnknownHostException cause maps to SER_404; the exception is returned, not
     * thrown, so the caller throws it.
     */
    protected Exception handleConnectorException(TechnicalConnectorException tce, String service) {
        if (tce.getCause() instanceof UnknownHostException) {
            return new TimeStampException(Error.SER_404, tce, service);
        } else {
            return tce;
        }
    }

    protected Exception handleSoapFault(SOAPFaultException sfe, String service) {
        String message = sfe.getMessage();
        // A fault whose message contains SOA-01001 becomes SER_401; a null message or any other
        // fault returns the original.
        if (message != null && message.contains("SOA-01001")) {
            return new TimeStampException(Error.SER_401, sfe, service);
        } else {
            return sfe;
        }
    }
}
