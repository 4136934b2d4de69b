package be.belrarex.ehealth.tsa.orchestration.signer;

import java.util.List;

/**
 * Runs the whole signing pipeline in a single call.
 */
public interface SignerOrchestrator {

    /**
     * Run the TimeStamp signing process and returns the signed bagIds
     *
     * @return a list of bagIds signed
     */
    List<Long> sign();
}
