/*
 * Builds a real marshalled bag from two journals using BagContentHelper and the same SHA-256
 * JournalHasher the verifier uses. It then checks which error the verifier raises for each kind of
 * mismatch between the bag entries and the journals passed in.
 */
package be.belrarex.ehealth.tsa.business.service.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import be.belrarex.ehealth.tsa.business.service.support.BagContentHelper;
import be.belrarex.ehealth.tsa.business.service.support.Hasher;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class ConsistencyVerifierImplTest {

    private final XmlParser xmlParser = new XmlParser();
    private final Hasher<Journal> hasher = new JournalHasher(Hasher.Digest.SHA_256);
    private final ConsistencyVerifierImpl verifier = new ConsistencyVerifierImpl(xmlParser, hasher);

    @Test
    public void aMissingJournalIsReportedBeforeAWrongHash() {
        Journal first = journal(1, "first");
        Journal second = journal(2, "second");
        // The bag content comes from the same parser and hasher as the verifier, so any mismatch
        // can only come from the journal list given to verify.
        Bag bag = Bag.builder().id(7).content(new BagContentHelper("client", xmlParser, hasher).createMarshaledTSBag(7, List.of(first, second))).build();

        // The order of the journal list does not matter: the reversed list passes.
        verifier.verify(bag, List.of(second, first));
        // Only an altered journal 1 is passed, so journal 2's entry has no journal at all.
        // BUS_1032 is expected rather than BUS_1034, so the missing journal is reported first.
        assertEquals(Error.BUS_1032, assertThrows(TimeStampException.class, () -> verifier.verify(bag, List.of(journal(1, "changed")))).getCode());
        // With both journals present but the second altered, the hash mismatch gives BUS_1034.
        assertEquals(Error.BUS_1034, assertThrows(TimeStampException.class, () -> verifier.verify(bag, List.of(first, journal(2, "changed")))).getCode());
    }

    private Journal journal(long id, String content) {
        return Journal.builder().id(id).content(content.getBytes(StandardCharsets.UTF_8)).build();
    }
}
