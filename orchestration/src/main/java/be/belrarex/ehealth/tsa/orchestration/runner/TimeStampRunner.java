/*
 * Entry point that runs a collection of requested actions and reports the outcome as a Status.
 */
package be.belrarex.ehealth.tsa.orchestration.runner;

import be.belrarex.ehealth.tsa.orchestration.runner.support.Status;
import be.belrarex.ehealth.tsa.ui.runner.support.action.ActionCollection;

public interface TimeStampRunner {

    Status run(ActionCollection actions);
}
