/*
 * Single-method callback that checks a whole SOAP message and returns nothing.
 */
package be.belrarex.ehealth.technicalconnector.test.tests.soap;

import jakarta.xml.soap.SOAPMessage;

public interface SOAPMessageAsserter {

	void assertSOAPMessage(SOAPMessage message);

}
