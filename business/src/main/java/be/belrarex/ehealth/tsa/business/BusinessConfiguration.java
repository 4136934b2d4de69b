/*
 * Wires the business services of the timestamping batch as Spring beans, on top of the mail,
 * remote service and persistence configurations it imports. Spring fills each bean method's
 * parameters by type, so DAOs, the Sender, the authority and consultation services and the
 * transaction manager come from the imported configurations. The parser, extractor, validator and
 * hasher defined here are shared singletons. The same token extractor feeds the signer, the
 * archiver and the response validator. One SHA-256 journal hasher is handed both to the bag
 * content helper and to the consistency check inside the verifier.
 */
package be.belrarex.ehealth.tsa.business;

import be.belrarex.ehealth.tsa.business.service.Archiver;
import be.belrarex.ehealth.tsa.business.service.Bagger;
import be.belrarex.ehealth.tsa.business.service.Logger;
import be.belrarex.ehealth.tsa.business.service.Signer;
import be.belrarex.ehealth.tsa.business.service.Verifier;
import be.belrarex.ehealth.tsa.business.service.Viewer;
import be.belrarex.ehealth.tsa.business.service.impl.ArchiverImpl;
import be.belrarex.ehealth.tsa.business.service.impl.BaggerImpl;
import be.belrarex.ehealth.tsa.business.service.impl.LoggerImpl;
import be.belrarex.ehealth.tsa.business.service.impl.SignerImpl;
import be.belrarex.ehealth.tsa.business.service.impl.VerifierImpl;
import be.belrarex.ehealth.tsa.business.service.impl.ViewerImpl;
import be.belrarex.ehealth.tsa.business.service.support.BagContentHelper;
import be.belrarex.ehealth.tsa.business.service.support.ConsistencyVerifier;
import be.belrarex.ehealth.tsa.business.service.support.Hasher;
import be.belrarex.ehealth.tsa.business.service.support.ResponseValidator;
import be.belrarex.ehealth.tsa.business.service.support.TimeStampTokenExtractor;
import be.belrarex.ehealth.tsa.business.service.support.delegate.TimestampConsultationDelegate;
import be.belrarex.ehealth.tsa.business.service.support.impl.ConsistencyVerifierImpl;
import be.belrarex.ehealth.tsa.business.service.support.impl.JournalHasher;
import be.belrarex.ehealth.tsa.business.service.support.impl.ResponseValidatorImpl;
import be.belrarex.ehealth.tsa.business.service.support.impl.TimeStampIdentificationFactoryImpl;
import be.belrarex.ehealth.tsa.business.service.support.impl.TimeStampTokenExtractorImpl;
import be.belrarex.ehealth.tsa.mail.MailConfiguration;
import be.belrarex.ehealth.tsa.mail.sender.Sender;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.persistence.PersistenceConfiguration;
import be.belrarex.ehealth.tsa.persistence.dao.BagArchiveDao;
import be.belrarex.ehealth.tsa.persistence.dao.IncidentDao;
import be.belrarex.ehealth.tsa.persistence.dao.JournalArchiveDao;
import be.belrarex.ehealth.tsa.persistence.dao.JournalStagingDao;
import be.belrarex.ehealth.tsa.service.ServiceConfiguration;
import be.belrarex.ehealth.tsa.service.authority.TimestampAuthorityService;
import be.belrarex.ehealth.tsa.service.consultation.TimestampConsultationService;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * The methods below take DAOs, a Sender, remote service clients and a PlatformTransactionManager
 * as parameters without defining them, so those beans must come from these imported configurations
 * or the context cannot start.
 */
@Configuration
@Import({MailConfiguration.class, ServiceConfiguration.class, PersistenceConfiguration.class})
public class BusinessConfiguration {

   // One parser instance is injected into the signer, extractor, logger, verifier and bag content
   // helper.
   @Bean
   public XmlParser xmlParser() {
      return new XmlParser();
   }

   @Bean
   public Bagger bagger(JournalStagingDao journalStagingDao, BagContentHelper contentHelper) {
      return new BaggerImpl(journalStagingDao, contentHelper);
   }

   // The validator passed here wraps the same extractor bean that the signer also receives
   // directly.
   @Bean
   public Signer signer(TimestampAuthorityService timestampService, ResponseValidator validator, TimeStampTokenExtractor extractor, XmlParser xmlParser) {
      return new SignerImpl(timestampService, validator, extractor, xmlParser);
   }

   @Bean
   public Archiver archiver(PlatformTransactionManager transactionManager, TimeStampTokenExtractor tokenExtractor, JournalStagingDao journalStagingDao, JournalArchiveDao journalArchiveDao, BagArchiveDao bagArchiveDao) {
      return new ArchiverImpl(transactionManager, tokenExtractor, journalStagingDao, journalArchiveDao, bagArchiveDao);
   }

   // The qualifier makes the verifier query through the JdbcTemplate bean named
   // jdbcTemplateArchive rather than through any other JdbcTemplate bean.
   @Bean
   public Verifier verifier(@Qualifier("jdbcTemplateArchive") JdbcTemplate jdbcTemplate, JournalArchiveDao journalArchiveDao, BagArchiveDao bagArchiveDao, TimestampConsultationDelegate delegate, XmlParser xmlParser, ResponseValidator responseValidator, Hasher<Journal> journalHasher) {
      // The identification factory and the consistency verifier are created with new rather than
      // registered as beans. Each therefore belongs only to this verifier and is invisible to the
      // rest of the context.
      return new VerifierImpl(jdbcTemplate, journalArchiveDao, bagArchiveDao, delegate, new TimeStampIdentificationFactoryImpl(), consistencyVerifier(xmlParser, journalHasher), responseValidator, xmlParser);
   }

   @Bean
   public Viewer viewer(BagArchiveDao bagArchiveDao, JournalArchiveDao journalArchiveDao) {
      return new ViewerImpl(bagArchiveDao, journalArchiveDao);
   }

   @Bean
   public Logger logger(IncidentDao incidentDao, Sender sender, XmlParser xmlParser) {
      return new LoggerImpl(incidentDao, sender, xmlParser);
   }

   @Bean
   public TimeStampTokenExtractor tokenExtractor(XmlParser xmlParser) {
      return new TimeStampTokenExtractorImpl(xmlParser);
   }

   // The bag content helper and the verifier's consistency check both receive this one instance,
   // so changing the digest changes bag building and later verification together.
   @Bean
   public Hasher<Journal> journalHasher() {
      return new JournalHasher(Hasher.Digest.SHA_256);
   }

   @Bean
   public ResponseValidator responseValidator(TimeStampTokenExtractor tokenExtractor) {
      return new ResponseValidatorImpl(tokenExtractor);
   }

   @Bean
   public TimestampConsultationDelegate timestampConsultationDelegate(TimestampConsultationService timestampConsultationService) {
      return new TimestampConsultationDelegate(timestampConsultationService);
   }

   // The client id is read from the technical connector property timestamping.tsclientid once, at
   // bean creation, and kept as a fixed value by the helper. A later change to the property has no
   // effect until the context is rebuilt.
   @Bean
   public BagContentHelper bagContentHelper(be.ehealth.technicalconnector.config.Configuration configuration, XmlParser xmlParser, Hasher<Journal> journalHasher) {
      String tsClientId = configuration.getProperty("timestamping.tsclientid");
      return new BagContentHelper(tsClientId, xmlParser, journalHasher);
   }

   // A plain private helper, not a bean method, so each call builds a new instance.
   private ConsistencyVerifier consistencyVerifier(XmlParser xmlParser, Hasher<Journal> journalHasher) {
      return new ConsistencyVerifierImpl(xmlParser, journalHasher);
   }
}
