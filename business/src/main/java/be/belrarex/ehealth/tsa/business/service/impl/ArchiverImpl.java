/*
 * Copies timestamped bags into the archive tables and removes their journals from staging, all
 * inside one programmatic transaction. For each bag, the timestamp token is parsed from the stored
 * authority response. Its serial number and generation time are archived with the bag. Then each
 * journal is written to the journal archive and deleted from staging.
 */
package be.belrarex.ehealth.tsa.business.service.impl;

import be.belrarex.ehealth.tsa.business.service.Archiver;
import be.belrarex.ehealth.tsa.business.service.support.TimeStampTokenExtractor;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.persistence.dao.BagArchiveDao;
import be.belrarex.ehealth.tsa.persistence.dao.JournalArchiveDao;
import be.belrarex.ehealth.tsa.persistence.dao.JournalStagingDao;

import java.util.List;

import org.bouncycastle.tsp.TimeStampTokenInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class ArchiverImpl implements Archiver {

   private final static Logger log = LoggerFactory.getLogger(ArchiverImpl.class);
   private PlatformTransactionManager transactionManager;
   private TimeStampTokenExtractor tokenExtractor;
   private JournalStagingDao journalStagingDao;
   private JournalArchiveDao journalArchiveDao;
   private BagArchiveDao bagArchiveDao;

   /**
    * Each collaborator is null-checked with its own error code, so a wiring mistake fails at
    * construction rather than midway through archiving.
    */
   public ArchiverImpl(PlatformTransactionManager transactionManager, TimeStampTokenExtractor tokenExtractor, JournalStagingDao journalStagingDao, JournalArchiveDao journalArchiveDao, BagArchiveDao bagArchiveDao) {
      Assert.ifNull(tokenExtractor).raise(Error.BUS_1049);
      this.tokenExtractor = tokenExtractor;
      Assert.ifNull(journalStagingDao).raise(Error.BUS_1026);
      this.journalStagingDao = journalStagingDao;
      Assert.ifNull(journalArchiveDao).raise(Error.BUS_1050);
      this.journalArchiveDao = journalArchiveDao;
      Assert.ifNull(bagArchiveDao).raise(Error.BUS_1051);
      this.bagArchiveDao = bagArchiveDao;
      Assert.ifNull(transactionManager).raise(Error.BUS_1067);
      this.transactionManager = transactionManager;
   }

   @Override
   public void archive(List<Bag> bags) {

      // TransactionTemplate rolls back on a runtime exception. A failure on any bag, such as an
      // unreadable response, therefore undoes every insert and staging delete of the batch, as far
      // as the DAOs take part in this transaction manager.
      TransactionTemplate tpl = new TransactionTemplate(this.transactionManager);
      tpl.execute(new TransactionCallbackWithoutResult() {
         @Override
         protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
            // Null is rejected inside the transaction; an empty list commits without writing
            // anything.
            Assert.ifNull(bags).raise(Error.BUS_1058);

            for (Bag bag : bags) {
               log.info("\t Archiving bagId {}", bag.getId());
               // getGenTime().getTime() gives the token generation time in epoch milliseconds,
               // stored with the serial number on the bag copy.
               TimeStampTokenInfo tokenInfo = tokenExtractor.extract(bag.getResponse()).getTimeStampInfo();

               //store a copy of the bag in the archive
               bagArchiveDao.create(bag, tokenInfo.getSerialNumber().longValue(), tokenInfo.getGenTime().getTime());

               //store the journals of the bag in the archive
               List<Journal> journalsToArchive = bag.getJournals();
               for (Journal journal : journalsToArchive) {
                  log.info("\t Archiving journal {} from bagId {}", journal.getId(), journal.getBagId());
                  journalArchiveDao.create(journal);
                  //delete archived journals from staging
                  log.info("\t Remove {} from journalBuffer", journal.getId());
                  // The delete follows the archive insert for the same journal, so a journal
                  // leaves staging only after its copy is written.
                  journalStagingDao.delete(journal.getId());
               }
            }
         }
      });
   }
}
