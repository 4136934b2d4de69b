/*
 * Treats JOURNAL_STAGING as a queue. Rows with a NULL BAGID wait, and readJournalIdsWithoutBagId
 * takes the lowest ids, at most max. getBagId draws a number from BAG_SEQ, update stamps the
 * chosen rows with it and a date, and readJournalWithBagId and delete then serve the bagged rows.
 * JOURNAL_MAPPER reads BAGID with getObject, so a NULL stays null rather than 0.
 */
package be.belrarex.ehealth.tsa.persistence.dao.impl;

import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.persistence.dao.JournalStagingDao;

import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class JournalStagingDaoImpl implements JournalStagingDao {

   /**
    * Staging and archive share the journal columns.
    */
   static final RowMapper<Journal> JOURNAL_MAPPER = (rs, i) -> Journal.builder()
         .id(rs.getLong("ID"))
         .bagId(rs.getObject("BAGID", Long.class))
         .content(rs.getBytes("CONTENT"))
         .type(rs.getString("TYPE"))
         .dateBagged(rs.getTimestamp("DATEBAGGED"))
         .build();

   private JdbcTemplate jdbcTemplate;

   public JournalStagingDaoImpl(JdbcTemplate jdbcTemplate) {
      this.jdbcTemplate = jdbcTemplate;
   }

   @Override
   public long countJournalWithoutBagId() {
      return jdbcTemplate.queryForObject("select count(*) from JOURNAL_STAGING where BAGID is null", Long.class);
   }

   @Override
   public List<Long> readJournalIdsWithoutBagId(int max) {
      return jdbcTemplate.queryForList("select ID from JOURNAL_STAGING where BAGID is null order by ID limit ?", Long.class, max);
   }

   @Override
   public long getBagId() {
      // Each call uses up a sequence value, even if no rows are ever updated with it.
      return jdbcTemplate.queryForObject("select next value for BAG_SEQ", Long.class);
   }

   @Override
   public void update(long bagId, Timestamp dateBagged, List<Long> journalIds) {
      // Sends one batched statement per id, all with the same bag id and date. An empty list sends
      // nothing, and an id with no row updates nothing without error.
      jdbcTemplate.batchUpdate("update JOURNAL_STAGING set BAGID = ?, DATEBAGGED = ? where ID = ?",
            journalIds.stream().map(id -> new Object[] {bagId, dateBagged, id}).collect(Collectors.toList()));
   }

   @Override
   public List<Journal> readJournalWithBagId() {
      return jdbcTemplate.query("select * from JOURNAL_STAGING where BAGID is not null order by ID", JOURNAL_MAPPER);
   }

   @Override
   public void delete(long journalId) {
      jdbcTemplate.update("delete from JOURNAL_STAGING where ID = ?", journalId);
   }
}
