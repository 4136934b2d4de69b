package be.belrarex.ehealth.tsa.business.service.support;

import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.xml.TSBag;

import java.util.List;

/**
 * Verifies if a {@link Bag} (in TSBag XML-format or as binary content) 
 * is consistent with the {@link Journal}s it should contain.<br>
 * <p>I.e. it checks if each entry of the Bag refers to one of the {@link Journal}s and if that Journal hashes to the same value 
 * as captured in the TSBag (cf. {@link BagEntry#getHash()}).</p>
 */
public interface ConsistencyVerifier {

	/**
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1032} 
	 *         if the {@code bag} contains one or more entries with a {@link Journal#getId()} which is not in {@code journals}
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1034} 
	 *         if one or more entries in {@code bag} are associated with the wrong hash.
	 */
	void verify(Bag bag, List<Journal> journals);

	/**
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1032} 
	 *         if the {@code tsBag} contains one or more entries with a {@link Journal#getId()} which is not in {@code journals}
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1034} 
	 *         if one or more entries in {@code tsBag} are associated with the wrong hash.
	 */
	void verify(TSBag tsBag, List<Journal> journals);

}
