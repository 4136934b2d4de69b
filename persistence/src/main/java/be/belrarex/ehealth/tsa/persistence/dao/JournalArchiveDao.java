package be.belrarex.ehealth.tsa.persistence.dao;

import be.belrarex.ehealth.tsa.model.Journal;

import java.util.List;

public interface JournalArchiveDao {

   void create(Journal journal);

   /**
    * @return the archived journal, or null for an unknown id
    */
   Journal read(long id);

   List<Journal> readFromBagId(long bagId);
}
