/*
 * Creates a new TimeStampIdentification for each call and stores the sequence number and date-time
 * in it unchanged, without checking them, so a null sequence number is kept as given.
 */
package be.belrarex.ehealth.tsa.business.service.support.impl;

import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;
import be.belrarex.ehealth.tsa.business.service.support.TimeStampIdentificationFactory;

public class TimeStampIdentificationFactoryImpl implements TimeStampIdentificationFactory {

	@Override
	public TimeStampIdentification get(String sequenceNumber, long dateTime) {
        TimeStampIdentification timestampId = new TimeStampIdentification();

        timestampId.setSequenceNumber(sequenceNumber);
        timestampId.setDateTime(dateTime);
        return timestampId;
	}

}
