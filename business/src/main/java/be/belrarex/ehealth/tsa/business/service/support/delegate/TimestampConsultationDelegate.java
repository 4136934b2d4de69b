package be.belrarex.ehealth.tsa.business.service.support.delegate;

import be.belrarex.ehealth.timestamping.protocol.v2.ErrorType;
import be.belrarex.ehealth.timestamping.protocol.v2.PeriodType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSBagType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultTSBagResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.service.consultation.TimestampConsultationService;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps TimestampConsultationService. It maps the service's statuses and error numbers to
 * TimeStampException codes and splits bag lookups into batches of at most TSLIST_LIMIT
 * identifications.
 */
public class TimestampConsultationDelegate {

	private static final Logger log = LoggerFactory.getLogger(TimestampConsultationDelegate.class);
	
	/**
	 * the max number of time stamp identifications sent in one consultation request
	 */
	private static final int TSLIST_LIMIT = 10;

	private TimestampConsultationService consultationService;

	public TimestampConsultationDelegate(TimestampConsultationService consultationService) {
		Assert.ifNull(consultationService).raise(Error.BUS_1038);
		this.consultationService = consultationService;
	}

	/**
	 * 
	 * @param periodType the period to check for completeness
	 * @param timeStampIdentifications
	 * 
	 * @return empty list if complete, otherwise the list of {@link TimeStampIdentification} for a next call to 
	 *         {@link TimestampConsultationDelegate#getTimestamp(TimeStampIdentification...)}
	 * 
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1036} 
	 *         for an error reported by the consultation service
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1066} 
	 *         if there was an authentication & authorization problem
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1037} 
	 *         if the reported error number is unknown
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1035} 
	 *         if calling the consultation service fails
	 */
	public List<TimeStampIdentification> checkCompleteness(PeriodType periodType, 
		TimeStampIdentification... timeStampIdentifications) {

		TSConsultResponse response = getResponse(periodType, timeStampIdentifications);

		// valueOf throws IllegalArgumentException for any status text other than OK, INCOMPLETE or
		// ERROR. That exception is not converted to a TimeStampException here.
		Status status =	Status.valueOf(response.getStatus());

		switch (status) {
			case OK:
				// Complete period: callers get an empty list, never null.
				return Collections.emptyList();
			case INCOMPLETE:
				// These identifications are meant to be passed to getTimestamp to fetch the
				// missing bags.
				return response.getTSLists();
			case ERROR:
				ErrorType error = response.getError();
				BigInteger errorNumber = error.getNumber();
				ErrorCode errorCode = ErrorCode.parse(errorNumber);
				// An error number outside ErrorCode raises 1037 with the raw number.
				Assert.ifNull(errorCode).raise(Error.BUS_1037, errorNumber);
				// An authorization failure gets its own code, 1066, rather than the generic 1036.
				if (ErrorCode.NOT_AUTHORIZED.equals(errorCode)) {
					throw new TimeStampException(Error.BUS_1066, "Timestamp Consultation");
				}
				throw new TimeStampException(Error.BUS_1036, error.getType(), errorCode);
			default:
				// Not reachable while Status has three constants. It also lets the switch compile
				// without a trailing return.
				throw new TimeStampException(Error.BUS_1036, "Unsupported status:" + status);
		}
	}

	/**
	 * @param timeStampIdentifications
	 * 
	 * @return list of the {@link TSBagType}s corresponding to the given {@link TimeStampIdentification}s
	 * 
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1004} 
	 *         whenever something is wrong
	 */
	public List<TSBagType> getTimestamp(TimeStampIdentification... timeStampIdentifications) {

		try {

			List<TSBagType> tsBags = new ArrayList<>();
			int size = timeStampIdentifications.length;
			// Example: 23 identifications give calls for [0,10), [10,20) and [20,23). An empty
			// array makes no call and returns an empty list.
			for (int index = 0; index < size; index += TSLIST_LIMIT) {
				int lastIndex = Math.min(size, index + TSLIST_LIMIT);
				TimeStampIdentification[] tsIds = Arrays.copyOfRange(timeStampIdentifications, index, lastIndex);
				TSConsultTSBagResponse response = consultationService.getTimestamp(tsIds);
				tsBags.addAll(response.getTSBags());
			}
			return tsBags;
		} catch (Exception e) {
			throw new TimeStampException(Error.BUS_1004, e);
		}
	}

	private TSConsultResponse getResponse(PeriodType periodType, TimeStampIdentification ... timeStampIdentifications) {
		try {
			return consultationService.checkCompleteness(periodType, timeStampIdentifications);
		} catch (TimeStampException tse) {
			throw tse;
		} catch (Exception e) {
			throw new TimeStampException(Error.BUS_1035, e);
		}
	}

	private enum ErrorCode {
		TECHNICAL("1"),
		INVALID_PERIOD("2"),
		OUTSIDE_PERIOD("3"),
		PERIOD_TOO_LARGE("4"),
		NOT_FOUND("5"),
		NOT_AUTHORIZED("6"),
		EMPTY("7")
		;
		
	    private final String value;

	    private ErrorCode(String inValue) {
	        value = inValue;
	    }

	    /**
	     * Matches on the decimal text of the number, so 6 gives NOT_AUTHORIZED. Unknown numbers
	     * give null.
	     */
	    public static ErrorCode parse(BigInteger errorCode) {
			for (ErrorCode code : ErrorCode.values()) { 
				if (code.value.equals(errorCode.toString())) {
					return code;
				}
			}
			return null;
	    }

	}


	private enum Status {
		OK,
		INCOMPLETE,
		ERROR;
	}
}
