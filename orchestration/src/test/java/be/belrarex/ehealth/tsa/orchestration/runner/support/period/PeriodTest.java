/*
 * Exercises PeriodExtractor and PeriodValidator. The extractor turns the values of a START or END
 * option into a LocalDateTime. The validator checks a start and end pair against today, against
 * each other and against a 24-hour limit.
 */
package be.belrarex.ehealth.tsa.orchestration.runner.support.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.ui.runner.support.action.Action;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PeriodTest {

    private final PeriodExtractor extractor = new PeriodExtractor();
    private final PeriodValidator validator = new PeriodValidator();

    @Test
    public void dateOnlyBoundsCoverTheWholeDayAndNoDateMeansToday() {
        // A date-only value maps to the first second of that day for START and to its last second
        // for END.
        assertEquals(LocalDateTime.of(2026, 12, 1, 0, 0), extractor.extract(List.of("2026-12-01"), Action.START));
        assertEquals(LocalDateTime.of(2026, 12, 1, 23, 59, 59), extractor.extract(List.of("2026-12-01"), Action.END));
        // A value with a time is kept as given, and only the first value is read.
        assertEquals(LocalDateTime.of(2026, 12, 1, 8, 30), extractor.extract(List.of("2026-12-01T08:30", "ignored"), Action.END));
        // A bare option, which holds one null, means the start of today.
        assertEquals(LocalDate.now().atStartOfDay(), extractor.extract(Collections.singletonList(null), Action.START));
        assertEquals(Error.PARAM_1010, assertThrows(TimeStampException.class, () -> extractor.extract(List.of("2026-12-01"), Action.SIGN)).getCode());
    }

    @Test
    public void aPeriodMustLieBeforeTomorrowInOrderAndWithinADay() {
        LocalDateTime today = LocalDate.now().atStartOfDay();
        // Exactly 24 hours passes, from midnight today to midnight tomorrow.
        validator.validate(today, today.plusHours(24));
        // Both bounds null are accepted.
        validator.validate(null, null);

        // An end two days ahead fails with PARAM_1006.
        assertEquals(Error.PARAM_1006, assertThrows(TimeStampException.class, () -> validator.validate(today, today.plusDays(2))).getCode());
        assertEquals(Error.PARAM_1008, assertThrows(TimeStampException.class, () -> validator.validate(today, today.minusHours(1))).getCode());
        // A start two days back with the end at today spans 48 hours and fails the length check.
        assertEquals(Error.PARAM_1009, assertThrows(TimeStampException.class, () -> validator.validate(today.minusDays(2), today)).getCode());
    }
}
