/*
 * Runs a verification pass by calling a Verifier's four checks in a fixed order, passing the time
 * window to every check except the orphan-bag check.
 */
package be.belrarex.ehealth.tsa.orchestration.verifier;

import be.belrarex.ehealth.tsa.business.service.Verifier;
import be.belrarex.ehealth.tsa.error.assertion.Assert;

import java.time.LocalDateTime;

import static be.belrarex.ehealth.tsa.error.support.Error.ORCH_200;

public class VerifierOrchestratorImpl implements VerifierOrchestrator {

    private Verifier verifier;

    public VerifierOrchestratorImpl(Verifier verifier) {
        // Rejects a null verifier at construction by raising ORCH_200, so verify never calls
        // through a null field.
        Assert.ifNull(verifier).raise(ORCH_200);
        this.verifier = verifier;
    }

    @Override
    public void verify(LocalDateTime from, LocalDateTime until) {
        this.verifier.checkOrphanBags();
        this.verifier.checkLocalBagsAndJournals(from, until);
        this.verifier.verifyBagsOrderingInPeriodWithRemoteAuhority(from, until);
        this.verifier.verifyBagsContentWithRemoteAuthority(from, until);
    }

}
