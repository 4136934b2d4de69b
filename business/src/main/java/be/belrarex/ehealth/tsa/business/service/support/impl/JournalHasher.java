/*
 * Hashes a journal's raw content with the configured digest and returns the result as Base64 text.
 * A new MessageDigest is created on every call, so no digest state is shared between calls. Any
 * failure becomes 1024 with the journal id. For example, SHA-256 gives 32 bytes, which encode as
 * 44 characters.
 */
package be.belrarex.ehealth.tsa.business.service.support.impl;

import be.belrarex.ehealth.tsa.business.service.support.Hasher;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.model.Journal;

import java.security.MessageDigest;
import java.util.Base64;

public class JournalHasher implements Hasher<Journal> {

    private Digest digest;

    public JournalHasher(Digest digest) {
	Assert.ifNull(digest)
	      .raise(Error.BUS_1057);

	this.digest = digest;
    }
    
    @Override
    public Digest getDigest(){
        return digest;
    }

    @Override
    public String hash(Journal journal) {
	try {
	    MessageDigest messageDigest = MessageDigest.getInstance(digest.getAlgorithm());

	    messageDigest.update(journal.getContent());

	    return Base64.getEncoder()
			 .encodeToString(messageDigest.digest());
	} catch (Exception e) {
	    throw new TimeStampException(Error.BUS_1024, e, journal.getId());
	}
    }
}
