/*
 * Checks archived bags against their journals and against the remote timestamp authority.
 * checkOrphanBags finds bags with no journal by running SQL directly. Through getErrors it then
 * describes which bag entries point to journals that do not exist. The other three checks take a
 * date range, reject a null bound or an end before the start, and load bags through bagArchiveDao.
 * One matches each bag to its local journals, one asks the authority which timestamps are missing
 * over the period, and one fetches the authority's copy of each bag to compare timestamp tokens
 * and signatures.
 */
package be.belrarex.ehealth.tsa.business.service.impl;

import static be.belrarex.ehealth.tsa.error.support.Error.*;

import be.belrarex.ehealth.timestamping.protocol.v2.PeriodType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSBagType;
import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;
import be.belrarex.ehealth.tsa.business.service.Verifier;
import be.belrarex.ehealth.tsa.business.service.support.ConsistencyVerifier;
import be.belrarex.ehealth.tsa.business.service.support.ResponseValidator;
import be.belrarex.ehealth.tsa.business.service.support.TimeStampIdentificationFactory;
import be.belrarex.ehealth.tsa.business.service.support.delegate.TimestampConsultationDelegate;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.assertion.AssertHandler;
import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.persistence.dao.BagArchiveDao;
import be.belrarex.ehealth.tsa.persistence.dao.JournalArchiveDao;
import be.belrarex.ehealth.tsa.xml.BagEntry;
import be.belrarex.ehealth.tsa.xml.TSBag;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public class VerifierImpl implements Verifier{
	
	private static final Logger log = LoggerFactory.getLogger(VerifierImpl.class);
	
	private TimeStampIdentificationFactory timeStampIdentificationFactory;
	private JdbcTemplate jdbcTemplate;
	private JournalArchiveDao journalArchiveDao;
	private BagArchiveDao bagArchiveDao;
	private TimestampConsultationDelegate consultationService;
	private ConsistencyVerifier consistencyVerifier;
	private ResponseValidator responseValidator;
	private XmlParser xmlParser;


	public VerifierImpl(JdbcTemplate jdbcTemplate, JournalArchiveDao journalArchiveDao, 
			BagArchiveDao bagArchiveDao, TimestampConsultationDelegate consultationService, 
			TimeStampIdentificationFactory factory, ConsistencyVerifier consistencyVerifier, 
			ResponseValidator responseValidator, XmlParser xmlParser) {
		Assert.ifNull(jdbcTemplate).raise(BUS_1065);
		this.jdbcTemplate = jdbcTemplate;
		Assert.ifNull(journalArchiveDao).raise(BUS_1050);
		this.journalArchiveDao = journalArchiveDao;
		Assert.ifNull(bagArchiveDao).raise(BUS_1051);
		this.bagArchiveDao = bagArchiveDao;
		Assert.ifNull(consultationService).raise(BUS_1038);
		this.consultationService = consultationService;
		Assert.ifNull(consistencyVerifier).raise(BUS_1056);
		this.consistencyVerifier = consistencyVerifier;
		Assert.ifNull(xmlParser).raise(BUS_1022);
		this.xmlParser = xmlParser;
		Assert.ifNull(factory).raise(BUS_1064);
		this.timeStampIdentificationFactory = factory;
		Assert.ifNull(responseValidator).raise(BUS_1055);
		this.responseValidator = responseValidator;
	}
	
	/* (non-Javadoc)
	 * @see be.belrarex.ehealth.tsa.business.service.Verifier#checkOrphanBags()
	 */
	@Override
	public void checkOrphanBags() {
		log.info("Checking orphan bags (bags without linked journals)");
		// The subquery selects only journals that reference the current bag, so a bag is listed
		// only when no journal row carries its id in bagid.
		List<Integer> ids = jdbcTemplate.queryForList("select id from BAG_ARCHIVE b where b.id not in (select j.bagid from JOURNAL_ARCHIVE j where j.bagid = b.id)", Integer.class);
		// ifNotEmpty flags an error when at least one orphan id was found. The detail text is
		// built only in that case, because getErrors runs further queries for each id.
		AssertHandler result = Assert.ifNotEmpty(ids);
		if(result.hasError()) {
			log.error("Orphan bags: {} ", ids);
			result.raise(BUS_1045, getErrors(ids));
		}
		log.info("Nothing found, all's good");
	}

	/* (non-Javadoc)
	 * @see be.belrarex.ehealth.tsa.business.service.Verifier#checkLocalBagsAndJournals(java.time.LocalDateTime, java.time.LocalDateTime)
	 */
	@Override
	public void checkLocalBagsAndJournals(LocalDateTime startDate, LocalDateTime endDate) {
		

		Assert.ifNull(startDate).raise(BUS_1041);
		Assert.ifNull(endDate).raise(BUS_1042);
		Assert.ifTrue(endDate.isBefore(startDate)).raise(BUS_1000, "the end date cannot be before the start date");
		
		List<Bag> bagsArchived = bagArchiveDao.readBagsFrom(startDate, endDate);
		for(Bag bagArchived: bagsArchived) {
			// Every bag in the range needs at least one journal, after which ConsistencyVerifier
			// compares the bag with the journals that reference its id.
			List<Journal> journalsArchived = this.journalArchiveDao.readFromBagId(bagArchived.getId());
			Assert.ifEmpty(journalsArchived).raise(BUS_1046, bagArchived.getId());
			this.consistencyVerifier.verify(bagArchived, journalsArchived);
		}
	}

	/* (non-Javadoc)
	 * @see be.belrarex.ehealth.tsa.business.service.Verifier#verifyBagsOrderingInPeriodWithRemoteAuhority(java.time.LocalDateTime, java.time.LocalDateTime)
	 */
	@Override
	public List<TimeStampIdentification> verifyBagsOrderingInPeriodWithRemoteAuhority(LocalDateTime startDate, LocalDateTime endDate) {
		Assert.ifNull(startDate).raise(BUS_1041);
		Assert.ifNull(endDate).raise(BUS_1042);
		Assert.ifTrue(endDate.isBefore(startDate)).raise(BUS_1000, "the end date cannot be before the start date");

		log.info("Checking bags between {} and {}", startDate, endDate);
		List<Bag> bagsArchived = bagArchiveDao.readBagsFrom(startDate, endDate);
		log.info("Reading the bag archive, {} bags found ", bagsArchived.size());
		
		// With no bags there is nothing to ask the authority, and null is returned here instead of
		// an empty list, so callers must handle both.
		if(bagsArchived.isEmpty()) {
			log.info("Nothing found in database to be archived, all's good");
			return null;
		}
		
		// Each bag is identified to the authority by the serial number and generation time stored
		// when it was signed.
		TimeStampIdentification[] timeStampIdentifications =
				bagsArchived.stream().map(b -> timeStampIdentificationFactory.get(b.getTimestampId(), b.getTimestampDate())).toArray(TimeStampIdentification[]::new);
		// The period bounds are converted to epoch milliseconds in the Europe/Paris zone. The
		// returned list is treated as the missing timestamps, so any entry counts as an error.
		List<TimeStampIdentification> tsLists = consultationService.checkCompleteness(getPeriod(startDate, endDate), timeStampIdentifications);
		AssertHandler result = Assert.ifNotEmpty(tsLists);
		if(result.hasError()) {
			log.error("There are {} missing timestamps:", tsLists.size());
			tsLists.forEach(t -> log.error("\t\t [serial_num: " + t.getSequenceNumber() + ", generated_time_num: " + t.getDateTime() + ")"));
			// Example: if 10 identifications are sent and 3 come back missing, nIncorrect is 3 and
			// nCorrect is 7, and missingBags reads like [12,15,19] from their sequence numbers.
			int nIncorrect = tsLists.size();
			int nCorrect = timeStampIdentifications.length - nIncorrect;
			String missingBags = tsLists.stream().map(TimeStampIdentification::getSequenceNumber).collect(Collectors.joining(",", "[", "]"));
			result.raise(BUS_1048, missingBags, nIncorrect, nCorrect);
		}
		
		log.info("Nothing to declare in verifyBagsOrderingInPeriodWithRemoteAuhority, everything is in order");
		return tsLists;
	}

	/* (non-Javadoc)
	 * @see be.belrarex.ehealth.tsa.business.service.Verifier#verifyBagsContentWithRemoteAuthority(java.time.LocalDateTime, java.time.LocalDateTime)
	 */
	@Override
	public void verifyBagsContentWithRemoteAuthority(LocalDateTime startDate, LocalDateTime endDate) {
		Assert.ifNull(startDate).raise(BUS_1041);
		Assert.ifNull(endDate).raise(BUS_1042);
		Assert.ifTrue(endDate.isBefore(startDate)).raise(BUS_1000, "the end date cannot be before the start date");

		List<Bag> localBags = bagArchiveDao.readBagsFrom(startDate, endDate);
		log.info("Reading the bag archive, {} bags found ", localBags.size());
		
		if(localBags.isEmpty()) {
			log.info("Nothing found in database to be archived, all's good");
			return;
		}
		
		TimeStampIdentification[] timeStampIdentifications =
				localBags.stream().map(b -> timeStampIdentificationFactory.get(b.getTimestampId(), b.getTimestampDate())).toArray(TimeStampIdentification[]::new);
		List<TSBagType> remoteBags = consultationService.getTimestamp(timeStampIdentifications);
		
		// The counts must match before entries are paired, and a mismatch is raised with both
		// sizes.
		Assert.ifFalse(localBags.size() == remoteBags.size()).raise(BUS_1047, localBags.size(), remoteBags.size());

		// For each bag, find the remote entry by local bag content and compare the timestamp tokens
		for(Bag localBag : localBags) {
			// Remote entries are paired by byte-equal content, not by id. When two local bags
			// share content, both pair with the first matching remote entry.
			TSBagType remoteBag = remoteBags.stream().filter(t -> Arrays.equals(t.getTSBagValue(), localBag.getContent())).findFirst().orElse(null);
			Assert.ifNull(remoteBag).raise(BUS_1044, localBag.getId());
			byte[] content = localBag.getContent();
			// The stored response is the XML written by SignerImpl.sign, parsed back into a
			// SignResponse.
			SignResponse localBagSignResponse = xmlParser.stringToObject(localBag.getResponse());
			// The RFC 3161 token bytes must be identical on both sides, otherwise BUS_1043 is
			// raised with the bag id.
			Assert.ifFalse(Arrays.equals(
					localBagSignResponse.getSignatureObject().getTimestamp().getRFC3161TimeStampToken(),
					remoteBag.getSignResponse().getSignatureObject().getTimestamp().getRFC3161TimeStampToken())).raise(BUS_1043, localBag.getId());
			// Check signature as well
			responseValidator.validate(localBagSignResponse, content);
		}		
		
		log.info("Nothing to declare in verifyBagsOrderingInPeriodWithRemoteAuhority, everything is in order");
	}
	
	
	/**
	 * Builds the period sent to the authority from both bounds as epoch milliseconds.
	 */
	private PeriodType getPeriod(LocalDateTime startDate, LocalDateTime endDate) {
		PeriodType period = new PeriodType();
		period.setStart(getEpochMilliZoned(startDate));
		period.setEnd(getEpochMilliZoned(endDate));
		return period;
	}

	/**
	 * The local date-time is read as Paris wall-clock time. A winter 10:00 has offset +01:00 and
	 * gives 09:00 UTC, while a summer 10:00 has +02:00 and gives 08:00 UTC. For a time inside a
	 * transition gap or overlap, ZoneRules returns the offset in force before the transition.
	 */
	private long getEpochMilliZoned(LocalDateTime date) {
		ZoneOffset zoneOffset = ZoneId.of("Europe/Paris").getRules().getOffset(date);
		return date.toInstant(zoneOffset).toEpochMilli();
	}

	/**
	 * Explains each orphan bag by parsing its stored content as a TSBag XML document in UTF-8. For
	 * every non-null entry it counts the JOURNAL_ARCHIVE rows whose id equals the entry's journal
	 * reference. Each entry with a zero count adds one line naming the bag id and the entry hash.
	 * Bags with null content add nothing, and the result is empty when every referenced journal
	 * exists.
	 */
	private String getErrors(List<Integer> orphanBags) {
		StringBuilder sb = new StringBuilder();
		for(int id: orphanBags) {
			byte[] bytes = jdbcTemplate.queryForObject("select content from BAG_ARCHIVE where id = ?", new Object[]{id}, byte[].class);
			if(bytes != null) {
				TSBag bag = xmlParser.stringToObject(new String(bytes, StandardCharsets.UTF_8));
				for(BagEntry entry : bag.getBagEntries()) {
					if(entry != null) {
						long jId = entry.getJournalReference();
						Integer count = jdbcTemplate.queryForObject("select count(*) from JOURNAL_ARCHIVE where id = ?", new Object[]{jId}, Integer.class);
						// count is a boxed Integer, so it is checked for null before being
						// compared with zero.
						if(count != null && count==0) {
							sb.append("\n\t- Journal error with bag ").append(id).append(": there is no corresponding journal with hash ").append(entry.getHash());
						}
					}
				}
			}
		}
		return sb.toString();
	}

}
