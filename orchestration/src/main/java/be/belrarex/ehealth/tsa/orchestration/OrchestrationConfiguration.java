/*
 * Spring configuration that imports the business-layer beans and wires them into the three
 * orchestration beans. Spring fills each factory method's parameters from the context. The runner
 * therefore depends on the signer and verifier orchestrator beans defined here, plus the Viewer
 * and Logger services from the business configuration.
 */
package be.belrarex.ehealth.tsa.orchestration;

import be.belrarex.ehealth.tsa.business.BusinessConfiguration;
import be.belrarex.ehealth.tsa.business.service.Archiver;
import be.belrarex.ehealth.tsa.business.service.Bagger;
import be.belrarex.ehealth.tsa.business.service.Logger;
import be.belrarex.ehealth.tsa.business.service.Signer;
import be.belrarex.ehealth.tsa.business.service.Verifier;
import be.belrarex.ehealth.tsa.business.service.Viewer;
import be.belrarex.ehealth.tsa.orchestration.runner.TimeStampRunner;
import be.belrarex.ehealth.tsa.orchestration.runner.TimeStampRunnerImpl;
import be.belrarex.ehealth.tsa.orchestration.signer.SignerOrchestrator;
import be.belrarex.ehealth.tsa.orchestration.signer.SignerOrchestratorImpl;
import be.belrarex.ehealth.tsa.orchestration.verifier.VerifierOrchestrator;
import be.belrarex.ehealth.tsa.orchestration.verifier.VerifierOrchestratorImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(value = BusinessConfiguration.class)
public class OrchestrationConfiguration {

    /**
     * Each constructor checks its arguments for null, so a missing bean of any of these types
     * fails when Spring creates this bean rather than later during a run.
     */
    @Bean
    public TimeStampRunner timeStampRunner(SignerOrchestrator signer, VerifierOrchestrator verifier, Viewer viewer, Logger logger) {
        return new TimeStampRunnerImpl(signer, verifier, viewer, logger);
    }

    @Bean
    public SignerOrchestrator signerOrchestrator(Bagger bagger, Signer signer, Archiver archiver) {
        return new SignerOrchestratorImpl(bagger, signer, archiver);
    }

    @Bean
    public VerifierOrchestrator verifierOrchestrator(Verifier verifier) {
        return new VerifierOrchestratorImpl(verifier);
    }
}
