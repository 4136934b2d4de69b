/*
 * Stores the raw bytes of an incident; IncidentDaoImpl writes them to INCIDENT.
 */
package be.belrarex.ehealth.tsa.persistence.dao;

public interface IncidentDao {

   void create(byte[] content);
}
