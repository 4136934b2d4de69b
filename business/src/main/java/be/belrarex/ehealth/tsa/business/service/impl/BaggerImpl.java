/*
 * Handles the staging side of bagging. It stamps up to 5000 unbagged journals with a fresh bag id,
 * regroups every journal that already carries a bag id, and turns each group into a Bag with
 * marshaled content. The usual order is assignBagIdToJournalsInStaging, then getBagsInProgress,
 * then buildBags on that map. Bags from earlier runs whose journals are still in staging reappear
 * alongside the new one.
 */
package be.belrarex.ehealth.tsa.business.service.impl;

import be.belrarex.ehealth.tsa.business.service.Bagger;
import be.belrarex.ehealth.tsa.business.service.support.BagContentHelper;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.persistence.dao.JournalStagingDao;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaggerImpl implements Bagger {

   private final static Logger log = LoggerFactory.getLogger(BaggerImpl.class);
   private JournalStagingDao journalStagingDao;
   private BagContentHelper bagContentHelper;

   public BaggerImpl(JournalStagingDao journalStagingDao, BagContentHelper bagContentHelper) {
      Assert.ifNull(journalStagingDao).raise(Error.BUS_1026);
      this.journalStagingDao = journalStagingDao;
      Assert.ifNull(bagContentHelper).raise(Error.BUS_1027);
      this.bagContentHelper = bagContentHelper;
   }

   @Override
   public long assignBagIdToJournalsInStaging() {
      log.info("Assigning a new bag to unprocessed journal records");

      // Counting first means no bag id is allocated when nothing is unbagged, and 0 then signals
      // that no bag was made.
      long nJournalsInStaging = journalStagingDao.countJournalWithoutBagId();
      if (nJournalsInStaging == 0) {
         log.info("No entries found in journal staging");
         return 0;
      }

      log.info("Found {} entries in journal staging", nJournalsInStaging);

      // Example: with 12000 unbagged journals, 5000 ids are read and bagged now, and the other
      // 7000 wait for later calls.
      List<Long> journalIdsInStaging = journalStagingDao.readJournalIdsWithoutBagId(MAX_NUMBER_OF_JOURNALS_IN_BAG);
      log.info("Bagging only {} items", journalIdsInStaging.size());

      long bagId = journalStagingDao.getBagId();
      log.info("Created a new empty bag: {} ", bagId);

      // Every journal of the bag gets this same timestamp, which buildBags uses as the bag's
      // creation date.
      journalStagingDao.update(bagId, new Timestamp(System.currentTimeMillis()), journalIdsInStaging);
      log.info("Updated journal staging entries= {} with new bagId: {} ", journalIdsInStaging, bagId);

      return bagId;
   }

   @Override
   public Map<Long, List<Journal>> getBagsInProgress() {

      log.info("Reading bags that are in progress");
      List<Journal> journals = journalStagingDao.readJournalWithBagId();
      log.info("\t\tFound: {} ", journals.stream().map(Journal::getId).collect(Collectors.toList()));
      // The result has one entry per distinct bag id, so several unfinished bags can be returned
      // together.
      return journals.stream().collect(Collectors.groupingBy(Journal::getBagId));
   }

   @Override
   public List<Bag> buildBags(Map<Long, List<Journal>> bags) {

      Assert.ifNull(bags).raise(Error.BUS_1059);

      log.info("Update bag with content from journals");
      List<Bag> bagsFilled = new ArrayList<>();
      for (Long bagId : bags.keySet()) {
         List<Journal> journals = bags.get(bagId);
         // Each key needs a non-empty list because the creation date is taken from the first
         // journal.
         Assert.ifEmpty(journals).raise(Error.BUS_1019);

         byte[] bagContent = bagContentHelper.createMarshaledTSBag(bagId, journals);
         log.debug(new String(bagContent, StandardCharsets.UTF_8));

         bagsFilled.add(Bag.builder()
               .id(bagId)
               .content(bagContent)
               .dateCreated(journals.get(0).getDateBagged())
               .journals(journals)
               .build());
      }
      return bagsFilled;
   }
}
