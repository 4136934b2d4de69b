/*
 * Checks a bag against the journals it should cover, accepting the bag either as stored binary XML
 * or as an already parsed TSBag. The binary form is parsed and then goes through the same checks.
 * After the null and empty checks, two passes run over the bag entries, each comparing against the
 * whole journal list. The first pass requires a journal with the entry's id. The second pass
 * requires that journal's recomputed hash to equal the stored hash.
 */
package be.belrarex.ehealth.tsa.business.service.support.impl;

import be.belrarex.ehealth.tsa.business.service.support.ConsistencyVerifier;
import be.belrarex.ehealth.tsa.business.service.support.Hasher;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.xml.BagEntry;
import be.belrarex.ehealth.tsa.xml.TSBag;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import java.util.List;

public class ConsistencyVerifierImpl implements ConsistencyVerifier {

    private XmlParser xmlParser;
    private Hasher<Journal> hasher;

    public ConsistencyVerifierImpl(XmlParser xmlParser, Hasher<Journal> hasher) {

	Assert.ifNull(xmlParser).raise(Error.BUS_1022);
	this.xmlParser = xmlParser;

	Assert.ifNull(hasher).raise(Error.BUS_1033);
	this.hasher = hasher;
    }

    @Override
    public void verify(Bag bag, List<Journal> journals) {
	// The stored bytes are decoded with the platform default charset before parsing.
	TSBag tsBag = xmlParser.stringToObject(new String(bag.getContent()));
	verify(tsBag, journals);
    }

    @Override
    public void verify(TSBag tsBag, List<Journal> journals) {

	Assert.ifNull(tsBag).raise(Error.BUS_1029);
	// Either an empty journal list or a bag with no entries fails here, before any entry is
	// compared.
	Assert.ifEmpty(journals).raise(Error.BUS_1019);
	Assert.ifEmpty(tsBag.getBagEntries()).raise(Error.BUS_1030);

	// The id pass runs first so that an entry whose journal is absent reports 1032; the hash pass
	// alone would report it as 1034.
	verifyBagContainsJournals(tsBag, journals);
	verifyBagHashes(tsBag, journals);

    }

    private void verifyBagHashes(TSBag tsBag, List<Journal> journals) {
	// The hash pass succeeds if any journal with the matching id hashes to the stored value. The
	// cost is entries times journals, so 10 entries and 10 journals mean up to 100 comparisons.
	for (BagEntry bagEntry : tsBag.getBagEntries()) {
	    journals.stream()
		    .filter(j -> j.getId() == bagEntry.getJournalReference())
		    .filter(j -> hasher.hash(j)
				       .equals(bagEntry.getHash()))
		    .findAny()
		    .orElseThrow(() -> new TimeStampException(Error.BUS_1034, tsBag.getBagId(), bagEntry.getHash()));
	}
    }

    private void verifyBagContainsJournals(TSBag tsBag, List<Journal> journals) {
	for (BagEntry bagEntry : tsBag.getBagEntries()) {
	    journals.stream()
		    .filter(j -> j.getId() == bagEntry.getJournalReference())
		    .findAny()
		    .orElseThrow(() -> new TimeStampException(Error.BUS_1032, tsBag.getBagId(), bagEntry.getHash()));
	}
    }
}
