/*
 * Contract for running one verification pass over a from-until time window.
 */
package be.belrarex.ehealth.tsa.orchestration.verifier;

import java.time.LocalDateTime;

public interface VerifierOrchestrator {
    void verify(LocalDateTime from, LocalDateTime until);
}
