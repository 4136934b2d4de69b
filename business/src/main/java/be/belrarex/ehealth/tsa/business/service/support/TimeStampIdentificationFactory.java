/*
 * Builds a protocol timestamp identification from a sequence number and date-time.
 */
package be.belrarex.ehealth.tsa.business.service.support;

import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;

public interface TimeStampIdentificationFactory {

	public TimeStampIdentification get(String sequenceNumber, long dateTime);
}
