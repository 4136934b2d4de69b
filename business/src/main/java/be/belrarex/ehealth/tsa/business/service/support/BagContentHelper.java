/*
 * Turns a batch of journals into the marshaled XML bag that gets timestamped. Each journal becomes
 * one entry pairing its id with its hash. The bag also carries the bag id, the configured client
 * id and the name of the hasher's digest algorithm. The XML parser renders the bag as a string,
 * which is returned as UTF-8 bytes. The constructor refuses a blank client id, a null parser and a
 * null hasher.
 */
package be.belrarex.ehealth.tsa.business.service.support;

import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.xml.BagEntry;
import be.belrarex.ehealth.tsa.xml.TSBag;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BagContentHelper {

    private String timestampClientId;
    private XmlParser xmlParser;
    private Hasher<Journal> hasher;

    public BagContentHelper(final String timestampClientId, final XmlParser xmlParser, final Hasher<Journal> hasher) {

	Assert.ifBlank(timestampClientId).raise(Error.BUS_1021);
	this.timestampClientId = timestampClientId;

	Assert.ifNull(xmlParser).raise(Error.BUS_1022);
	this.xmlParser = xmlParser;

	Assert.ifNull(hasher).raise(Error.BUS_1033);
	this.hasher = hasher;

    }

    public byte[] createMarshaledTSBag(final long bagId, final List<Journal> journalBufferList) {

	// An empty or missing batch is rejected with 1023 and the bag id, so a bag always has at least
	// one entry.
	Assert.ifEmpty(journalBufferList).raise(Error.BUS_1023, bagId);

	TSBag tsBag = getTSBag(bagId, journalBufferList);

	return xmlParser.objectToString(tsBag).getBytes(StandardCharsets.UTF_8);
    }

    private TSBag getTSBag(long bagId, List<Journal> journalBufferList) {

	return TSBag.builder()
		    .bagId(bagId)
		    .clientId(timestampClientId)
		    .digestAlgorithm(hasher.getDigest()
					   .getAlgorithm())
		    .bagEntries(getBagEntries(journalBufferList))
		    .build();
    }

    private List<BagEntry> getBagEntries(List<Journal> journalBufferList) {

	List<BagEntry> bagEntries = new ArrayList<>();
	// Entries keep the list order, and one is made per journal, duplicates included; for example,
	// three journals give three entries in the same order.
	for (Journal j : journalBufferList) {
	    bagEntries.add(BagEntry.builder()
				   .journalReference(j.getId())
				   .hash(hasher.hash(j))
				   .build());
	}
	return bagEntries;
    }

    public void setTimestampClientId(String timestampClientId) {
	this.timestampClientId = timestampClientId;
    }

    public void setXmlParser(XmlParser xmlParser) {
	this.xmlParser = xmlParser;
    }

    public void setHasher(Hasher<Journal> hasher) {
	this.hasher = hasher;
    }
}
