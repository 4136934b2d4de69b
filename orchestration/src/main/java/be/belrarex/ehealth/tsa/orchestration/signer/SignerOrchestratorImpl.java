/*
 * Runs the signing pipeline in a fixed order. The bagger assigns bag ids to staged journals,
 * gathers the bags still in progress and builds their content to sign. The signer then signs those
 * bags and the archiver stores them. The method returns the ids of the bags that went through
 * signing and archiving in this call.
 */
package be.belrarex.ehealth.tsa.orchestration.signer;

import be.belrarex.ehealth.tsa.business.service.Archiver;
import be.belrarex.ehealth.tsa.business.service.Bagger;
import be.belrarex.ehealth.tsa.business.service.Signer;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignerOrchestratorImpl implements SignerOrchestrator {

    private static final Logger log = LoggerFactory.getLogger(SignerOrchestratorImpl.class);

    private Bagger bagger;

    private Signer signer;

    private Archiver archiver;

    /**
     * All three services are required, and each null one raises its own ORCH error before any
     * field is set.
     */
    public SignerOrchestratorImpl(Bagger bagger, Signer signer, Archiver archiver) {
        Assert.ifNull(bagger).raise(Error.ORCH_201);
        Assert.ifNull(signer).raise(Error.ORCH_202);
        Assert.ifNull(archiver).raise(Error.ORCH_203);
        this.bagger = bagger;
        this.signer = signer;
        this.archiver = archiver;
    }

    @Override
    public List<Long> sign() {

        log.info("*** Orchestrator: beginning signing process ***");

        log.info("*** -> Step 1: Scan for journals, and assign them a bagId");
        bagger.assignBagIdToJournalsInStaging();

        log.info("*** -> Step 2: Get all bags to be processed");
        // The map is keyed by bag id, with each bag's journals as its value; buildBags turns it
        // into Bag objects carrying the content to sign.
        Map<Long, List<Journal>> bagsInProgress = bagger.getBagsInProgress();

        log.info("*** -> Step 3: Build bags content to sign");
        List<Bag> bags = bagger.buildBags(bagsInProgress);
        // When nothing is built, signing and archiving are skipped and an empty list goes back,
        // which the runner logs as a run with no processed bags.
        if (bags.isEmpty()) {
            return Collections.emptyList(); // nothing to sign
        }

        log.info("*** -> Step 4: Sign the bags");
        // The signer's returned list replaces the built one, so archiving and the returned ids
        // both use whatever the signer hands back.
        bags = signer.sign(bags);

        log.info("*** -> Step 5: Archive bags and journals ");
        archiver.archive(bags);

        // Ids are taken from the signed bags, in the list's order.
        return bags.stream().map(Bag::getId).collect(Collectors.toList());
    }
}
