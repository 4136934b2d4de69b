/*
 * Runs the requested actions in one pass. It first consumes the START, END and LIMIT_MAIL options,
 * turning the period bounds into dates and validating them. It then sends each remaining action to
 * the signer orchestrator, the verifier orchestrator or the viewer. The Logger records each
 * success and any incident, and every failure is logged and rethrown, with unexpected exceptions
 * wrapped in TimeStampUnexpectedException.
 */
package be.belrarex.ehealth.tsa.orchestration.runner;

import be.belrarex.ehealth.tsa.business.service.Logger;
import be.belrarex.ehealth.tsa.business.service.Viewer;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampUnexpectedException;
import be.belrarex.ehealth.tsa.orchestration.runner.support.Status;
import be.belrarex.ehealth.tsa.orchestration.runner.support.period.PeriodExtractor;
import be.belrarex.ehealth.tsa.orchestration.runner.support.period.PeriodValidator;
import be.belrarex.ehealth.tsa.orchestration.signer.SignerOrchestrator;
import be.belrarex.ehealth.tsa.orchestration.verifier.VerifierOrchestrator;
import be.belrarex.ehealth.tsa.ui.runner.support.action.Action;
import be.belrarex.ehealth.tsa.ui.runner.support.action.ActionCollection;

import java.time.LocalDateTime;
import java.util.List;

public class TimeStampRunnerImpl implements TimeStampRunner {

    private VerifierOrchestrator verifier;

    private SignerOrchestrator signer;

    private Viewer viewer;

    private Logger logger;

    /**
     * Each dependency is checked as it is assigned, and a null argument raises its own ORCH error
     * code, so the code identifies which one was missing.
     */
    public TimeStampRunnerImpl(SignerOrchestrator signer, VerifierOrchestrator verifier, Viewer viewer, Logger logger) {
        Assert.ifNull(verifier).raise(Error.ORCH_205);
        this.verifier = verifier;

        Assert.ifNull(signer).raise(Error.ORCH_202);
        this.signer = signer;

        Assert.ifNull(viewer).raise(Error.ORCH_204);
        this.viewer = viewer;

        Assert.ifNull(logger).raise(Error.ORCH_206);
        this.logger = logger;
    }

    @Override
    public Status run(ActionCollection actions) {

        PeriodExtractor periodExtractor = new PeriodExtractor();
        PeriodValidator periodValidator = new PeriodValidator();

        Status status = new Status(Status.Code.OK);
        // Declared outside the try so both catch blocks can log the failing action; it stays null
        // when the failure happens while reading the period or mail options.
        Action currentAction = null;
        try {
            LocalDateTime startDate = null;
            // Period and mail options are removed from the collection once read, so the dispatch
            // loop below only sees actions that do work; an absent bound stays null.
            if (actions.has(Action.START)) {
                startDate = periodExtractor.extract(actions.getValues(Action.START), Action.START);
                actions.remove(Action.START);
            }
            LocalDateTime endDate = null;
            if (actions.has(Action.END)) {
                endDate = periodExtractor.extract(actions.getValues(Action.END), Action.END);
                actions.remove(Action.END);
            }
            // Runs even when neither bound was given; the validator then returns at once, and
            // VERIFY receives two null dates.
            periodValidator.validate(startDate, endDate);

            // Set before the loop so the setting is already in force for every success and
            // incident the logger records afterwards.
            if (actions.has(Action.LIMIT_MAIL)) {
                actions.remove(Action.LIMIT_MAIL);
                logger.mustLimitMail(true);
            }

            // Actions run in the order getKeys returns them, and any action the switch does not
            // list falls to the default branch and is skipped.
            for (Action action : actions.getKeys()) {
                currentAction = action;
                switch (currentAction) {
                    case SIGN:
                        List<Long> bagIdSigned = signer.sign();
                        logger.logSuccess(currentAction, "Signing finished, processed bags: " + bagIdSigned);
                        // Only SIGN stores a payload, the list of bag ids; the other actions put
                        // their key with a null value, which still marks them as run.
                        status.getData().put(currentAction, bagIdSigned);
                        break;
                    case VERIFY:
                        verifier.verify(startDate, endDate);
                        logger.logSuccess(currentAction, "Verify finished, everything is in order for period " + startDate + " to " + endDate);
                        status.getData().put(currentAction, null);
                        break;
                    case DISPLAY_JOURNAL:
                        // The action's values are the ids handed to the viewer, and the viewer's
                        // text result is printed to standard output.
                        displayJournalIds(actions.getValues(action));
                        status.getData().put(currentAction, null);
                        break;
                    case DISPLAY_BAG:
                        displayBagIds(actions.getValues(action));
                        status.getData().put(currentAction, null);
                        break;
                    default:
                        break;
                }
            }
        } catch (TimeStampException e) {
            // Known errors are logged against the failing action, which may be null, and rethrown
            // unchanged.
            logger.logIncident(currentAction, e);
            status.setCode(Status.Code.ERROR);
            throw e;
        } catch (Exception e) {
            // Any other exception is wrapped, and the wrapper is both what gets logged and what
            // the caller receives.
            TimeStampUnexpectedException e1 = new TimeStampUnexpectedException(e);
            logger.logIncident(currentAction, e1);
            status.setCode(Status.Code.ERROR);
            throw e1;
        }
        return status;
    }

    private void displayJournalIds(List<String> journalIds) {
        System.out.println(viewer.getArchivedJournalsInfo(journalIds));
    }

    private void displayBagIds(List<String> bagIds) {
        System.out.println(viewer.getArchivedBagsInfo(bagIds));
    }
}
