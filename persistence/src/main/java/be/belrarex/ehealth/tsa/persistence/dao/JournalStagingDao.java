package be.belrarex.ehealth.tsa.persistence.dao;

import be.belrarex.ehealth.tsa.model.Journal;

import java.sql.Timestamp;
import java.util.List;

/**
 * Journals written by other systems, waiting to be bagged, signed and archived.
 */
public interface JournalStagingDao {

   long countJournalWithoutBagId();

   /**
    * At most max ids of journals without a bag, oldest first.
    */
   List<Long> readJournalIdsWithoutBagId(int max);

   /**
    * The next bag id, from a sequence.
    */
   long getBagId();

   void update(long bagId, Timestamp dateBagged, List<Long> journalIds);

   List<Journal> readJournalWithBagId();

   void delete(long journalId);
}
