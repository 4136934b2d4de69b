package be.belrarex.ehealth.tsa.business.service;

import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.model.Journal;

import java.util.List;
import java.util.Map;

public interface Bagger {

   /**
    * Upper bound on the journals assigned to one bag per call. Any journals beyond it wait for a
    * later call.
    */
   int MAX_NUMBER_OF_JOURNALS_IN_BAG = 5000;

   /**
    * This method reads journal records from staging where the bagId is NULL
    * and assigns a new bagId to them.
    *
    * @return the bagId that was assigned, or 0 if no journal was found
    */
   long assignBagIdToJournalsInStaging();

   /**
    * This method reads all journal records from staging where the bagId is NOT NULL
    *
    * @return a Map with key=bagId and value=list of journals
    */
   Map<Long, List<Journal>> getBagsInProgress();

   /**
    * @param bags of bagId and list of journals that have to be signed and persisted
    * @return list of bags
    */
   List<Bag> buildBags(Map<Long, List<Journal>> bags);
}
