/*
 * Drives TimestampConsultationDelegate against an in-line TimestampConsultationService stub.
 * checkCompleteness hands back the one shared answer object, which the test changes step by step.
 * getTimestamp records each call's id count and returns one empty bag per id. The tests pin how
 * the delegate turns a consultation status into a result or an error code, and how it splits a
 * large id array into several service calls.
 */
package be.belrarex.ehealth.tsa.business.service.support.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import be.belrarex.ehealth.timestamping.protocol.v2.ErrorType;
import be.belrarex.ehealth.timestamping.protocol.v2.PeriodType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSBagType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultTSBagResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.service.consultation.TimestampConsultationService;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;

public class TimestampConsultationDelegateTest {

	/**
	 * The stub returns this same instance on every call, so setting its status or error between
	 * calls changes what the delegate sees.
	 */
	private final TSConsultResponse answer = new TSConsultResponse();
	private final List<Integer> batches = new ArrayList<>();

	private final TimestampConsultationDelegate delegate = new TimestampConsultationDelegate(new TimestampConsultationService() {
		@Override
		public TSConsultResponse checkCompleteness(PeriodType period, TimeStampIdentification... ids) {
			return answer;
		}

		@Override
		public TSConsultTSBagResponse getTimestamp(TimeStampIdentification... ids) {
			// Records the length of each call so the batching can be checked afterwards.
			batches.add(ids.length);
			TSConsultTSBagResponse response = new TSConsultTSBagResponse();
			Stream.of(ids).forEach(id -> response.getTSBags().add(new TSBagType()));
			return response;
		}
	});

	@Test
	public void completenessMapsTheStatusAndErrorNumbers() {
		answer.setStatus("OK");
		assertTrue(delegate.checkCompleteness(new PeriodType()).isEmpty());

		// With INCOMPLETE the delegate is expected to return the response's own TS list, compared
		// by equality.
		answer.setStatus("INCOMPLETE");
		answer.getTSLists().add(new TimeStampIdentification());
		assertEquals(answer.getTSLists(), delegate.checkCompleteness(new PeriodType()));

		answer.setStatus("ERROR");
		answer.setError(new ErrorType());
		// Each ERROR case reuses the same ErrorType and changes only its number: 6 gives BUS_1066,
		// 2 gives BUS_1036, and 42 gives BUS_1037.
		assertEquals(Error.BUS_1066, errorFor(6));
		assertEquals(Error.BUS_1036, errorFor(2));
		assertEquals(Error.BUS_1037, errorFor(42));
	}

	@Test
	public void timestampsAreFetchedInBatchesOfTen() {
		TimeStampIdentification[] ids = Stream.generate(TimeStampIdentification::new).limit(23).toArray(TimeStampIdentification[]::new);

		assertEquals(23, delegate.getTimestamp(ids).size());
		// The 23 ids go out as 10 + 10 + 3, and the bags from all three calls are joined back into
		// 23 results.
		assertEquals(List.of(10, 10, 3), batches);
	}

	/**
	 * Sets the error number on the shared answer and returns the code of the exception that
	 * checkCompleteness must throw.
	 */
	private Error errorFor(int number) {
		answer.getError().setNumber(BigInteger.valueOf(number));
		return assertThrows(TimeStampException.class, () -> delegate.checkCompleteness(new PeriodType())).getCode();
	}
}
