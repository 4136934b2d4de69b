/*
 * Inserts each incident's bytes as a new INCIDENT row, setting only the CONTENT column.
 */
package be.belrarex.ehealth.tsa.persistence.dao.impl;

import be.belrarex.ehealth.tsa.persistence.dao.IncidentDao;

import org.springframework.jdbc.core.JdbcTemplate;

public class IncidentDaoImpl implements IncidentDao {

   private JdbcTemplate jdbcTemplate;

   public IncidentDaoImpl(JdbcTemplate jdbcTemplate) {
      this.jdbcTemplate = jdbcTemplate;
   }

   @Override
   public void create(byte[] content) {
      // The (Object) cast passes the whole array as the single CONTENT bind value.
      jdbcTemplate.update("insert into INCIDENT (CONTENT) values (?)", (Object) content);
   }
}
