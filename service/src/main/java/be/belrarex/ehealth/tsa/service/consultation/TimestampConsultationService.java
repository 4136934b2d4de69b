/*
 * Queries the timestamp consultation service. One call checks that a set of timestamps is complete
 * for a period, and the other fetches the timestamp bag for given identifications.
 */
package be.belrarex.ehealth.tsa.service.consultation;

import be.belrarex.ehealth.timestamping.protocol.v2.PeriodType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultTSBagResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;

public interface TimestampConsultationService {

    String SERVICE_NAME = "Timestamp Consultation";

    TSConsultResponse checkCompleteness(PeriodType period, TimeStampIdentification... timeStampIdentifications) throws Exception;

    TSConsultTSBagResponse getTimestamp(TimeStampIdentification... timeStampIdentifications) throws Exception;
}
