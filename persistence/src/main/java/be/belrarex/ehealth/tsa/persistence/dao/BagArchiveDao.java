package be.belrarex.ehealth.tsa.persistence.dao;

import be.belrarex.ehealth.tsa.model.Bag;

import java.time.LocalDateTime;
import java.util.List;

public interface BagArchiveDao {

   /**
    * Archives the bag with its token's serial number and generation time (epoch ms).
    */
   void create(Bag bag, long serialNumber, long genTime);

   /**
    * @return the archived bag, or null for an unknown id
    */
   Bag read(long id);

   /**
    * Bags whose token time lies in the period, the bounds read as Europe/Paris local times.
    */
   List<Bag> readBagsFrom(LocalDateTime start, LocalDateTime end);
}
