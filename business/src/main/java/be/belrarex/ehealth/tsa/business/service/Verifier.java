package be.belrarex.ehealth.tsa.business.service;

import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Consistency checks on the archive, both locally and against the remote timestamp authority. The
 * range methods take a start and an end time. The ordering check returns the identifications it
 * verified.
 */
public interface Verifier {

   /**
    * Checks the archive for orphan bags.
    */
   void checkOrphanBags();

   /**
    * This method verifies the consistency between the journals that were timestamped and the journals that are archived
    *
    * @param in from this date
    * @param to until this date
    */
   void checkLocalBagsAndJournals(final LocalDateTime in, final LocalDateTime to);

   /**
    * Verifies the ordering of the bags archived in a given period with the remote authority.
    *
    * @param in from this date
    * @param to until this date
    * @return the time stamp identifications of the verified bags
    */
   List<TimeStampIdentification> verifyBagsOrderingInPeriodWithRemoteAuhority(LocalDateTime in, LocalDateTime to);

   /**
    * Invokes the remote Timestamp Consultation service for verification and checks integrity of bag content.
    *
    * @param in from this date
    * @param to until this date
    */
   void verifyBagsContentWithRemoteAuthority(LocalDateTime in, LocalDateTime to);

}
