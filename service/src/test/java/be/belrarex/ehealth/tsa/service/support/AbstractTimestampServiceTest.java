/*
 * Checks the two error handlers of AbstractTimestampService. Each maps one recognised failure to a
 * TimeStampException carrying an Error code. Any other exception is returned as the very same
 * instance, so a caller can throw whatever comes back.
 */
package be.belrarex.ehealth.tsa.service.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import be.ehealth.technicalconnector.exception.TechnicalConnectorException;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

import java.lang.reflect.Proxy;
import java.net.UnknownHostException;

import javax.xml.soap.SOAPFault;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.Test;

public class AbstractTimestampServiceTest {

    private final AbstractTimestampService service = new AbstractTimestampService();

    @Test
    public void anUnknownHostIsMappedAndOtherConnectorFailuresAreReturned() {
        // Only a connector exception caused by UnknownHostException maps to SER_404. The one built
        // from a plain message must be passed through unchanged.
        TechnicalConnectorException unknownHost = new TechnicalConnectorException(new UnknownHostException("tsa"));
        TechnicalConnectorException other = new TechnicalConnectorException("refused");

        TimeStampException mapped = (TimeStampException) service.handleConnectorException(unknownHost, "Timestamp Authority");
        assertEquals(Error.SER_404, mapped.getCode());
        // The mapped exception keeps the connector exception as its cause.
        assertSame(unknownHost, mapped.getCause());
        assertSame(other, service.handleConnectorException(other, "Timestamp Authority"));
    }

    @Test
    public void anInvalidTokenFaultIsMappedAndOtherFaultsAreReturned() {
        SOAPFaultException invalidToken = fault("SOA-01001: invalid security token");
        SOAPFaultException other = fault("SOA-02001");

        assertEquals(Error.SER_401, ((TimeStampException) service.handleSoapFault(invalidToken, "Timestamp Authority")).getCode());
        assertSame(other, service.handleSoapFault(other, "Timestamp Authority"));
        // A fault with no text must be returned as it is, not fail while its message is checked.
        SOAPFaultException noMessage = fault(null);
        assertSame(noMessage, service.handleSoapFault(noMessage, "Timestamp Authority"));
    }

    private SOAPFaultException fault(String message) {
        // Every method of the proxied SOAPFault returns message. So getFaultString, which
        // SOAPFaultException also uses for its own message, yields the given text or null.
        return new SOAPFaultException((SOAPFault) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SOAPFault.class}, (p, m, a) -> message));
    }
}
