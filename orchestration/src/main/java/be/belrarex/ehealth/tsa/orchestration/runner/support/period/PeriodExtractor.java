/*
 * Turns the value of a START or END action into a LocalDateTime bound. It accepts either a full
 * date-time or a plain date and fills in the start or end of the day as needed.
 */
package be.belrarex.ehealth.tsa.orchestration.runner.support.period;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.ui.runner.support.action.Action;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class PeriodExtractor {

    public LocalDateTime extract(List<String> dateStrs, Action action) {

        // Only the first value is read; any further values are ignored.
        String dateStr = dateStrs.get(0);

        if (!Action.START.equals(action)
                && !Action.END.equals(action)) {
            throw new TimeStampException(Error.PARAM_1010, action.value(), Action.START.value(), Action.END.value());
        }

        // With no value the bound defaults to today: START becomes midnight, and END becomes
        // 23:59:59 with the current nanoseconds kept.
        if (dateStr == null) {
            if (Action.START.equals(action)) {
                return LocalDateTime.now().truncatedTo(ChronoUnit.DAYS);
            } else {
                return LocalDateTime.now().withHour(23).withMinute(59).withSecond(59);
            }
        }

        return parse(dateStr, Action.START.equals(action));
    }

    /**
     * A yyyy-MM-ddTHH:mm value parses directly. A yyyy-MM-dd value fails that parse and is read as
     * a date, giving 00:00 for a start or 23:59:59 for an end. A value in neither form throws
     * DateTimeParseException from the second parse.
     */
    private LocalDateTime parse(String dateStr, boolean startOfDay) {
        try {
            return LocalDateTime.parse(dateStr);
        } catch (DateTimeParseException e) {
            LocalDate localDate = LocalDate.parse(dateStr);
            return startOfDay ? localDate.atStartOfDay() : localDate.atStartOfDay().withHour(23).withMinute(59).withSecond(59);
        }
    }

}
