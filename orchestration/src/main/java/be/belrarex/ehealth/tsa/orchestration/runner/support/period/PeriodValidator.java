/*
 * Checks a requested period: neither bound may lie beyond the start of tomorrow, the start may not
 * follow the end, and the span may not exceed 24 whole hours.
 */
package be.belrarex.ehealth.tsa.orchestration.runner.support.period;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class PeriodValidator {

    public void validate(LocalDateTime startDate, LocalDateTime endDate) {

        if (startDate == null && endDate == null) {
            return; // nothing to validate
        }

        // The limit is midnight at the start of tomorrow, so an end at 23:59:59 today passes, as
        // does that midnight itself, while any later moment fails.
        if (endDate.isAfter(LocalDateTime.now().plusDays(1).truncatedTo(ChronoUnit.DAYS))) {
            throw new TimeStampException(Error.PARAM_1006);
        }

        if (startDate.isAfter(LocalDateTime.now().plusDays(1).truncatedTo(ChronoUnit.DAYS))) {
            throw new TimeStampException(Error.PARAM_1007);
        }

        if (startDate.isAfter(endDate)) {
            throw new TimeStampException(Error.PARAM_1008);
        }

        Duration duration = Duration.between(startDate, endDate);
        // toHours drops partial hours, so a span of 24 hours 59 minutes still passes and 25 hours
        // fails; midnight to 23:59:59 on the same day counts as 23 hours.
        if (duration.toHours() > 24) {
            throw new TimeStampException(Error.PARAM_1009);
        }
    }
}
