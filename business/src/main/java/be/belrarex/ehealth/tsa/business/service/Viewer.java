package be.belrarex.ehealth.tsa.business.service;

import java.util.List;

/**
 * Read-only reporting on archived bags and journals. Ids arrive as strings selected by the user,
 * and the result is returned as text.
 */
public interface Viewer {

   /**
    * Function returning the information from ARCHIVED bags relevant for analysis purposes.
    *
    * @param bagIds list of bagIds selected by the user.
    * @return text with bag info
    */
   String getArchivedBagsInfo(List<String> bagIds);

   /**
    * Function returning the information from ARCHIVED journals relevant for analysis purposes.
    *
    * @param journalIds list of journalIds selected by the user.
    * @return text with journal info
    */
   String getArchivedJournalsInfo(List<String> journalIds);
}
