/*
 * Copies journals into JOURNAL_ARCHIVE with the id, bag id, type and bagging date they had in
 * staging. It reads them back with the staging row mapper, so both tables must keep the same
 * column names.
 */
package be.belrarex.ehealth.tsa.persistence.dao.impl;

import static be.belrarex.ehealth.tsa.persistence.dao.impl.JournalStagingDaoImpl.JOURNAL_MAPPER;

import be.belrarex.ehealth.tsa.model.Journal;
import be.belrarex.ehealth.tsa.persistence.dao.JournalArchiveDao;

import java.util.List;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;

public class JournalArchiveDaoImpl implements JournalArchiveDao {

   private JdbcTemplate jdbcTemplate;

   public JournalArchiveDaoImpl(JdbcTemplate jdbcTemplate) {
      this.jdbcTemplate = jdbcTemplate;
   }

   @Override
   public void create(Journal journal) {
      // A null bag id or bagging date is written as NULL.
      jdbcTemplate.update("insert into JOURNAL_ARCHIVE (ID, BAGID, CONTENT, TYPE, DATEBAGGED) values (?, ?, ?, ?, ?)",
            journal.getId(), journal.getBagId(), journal.getContent(), journal.getType(), journal.getDateBagged());
   }

   @Override
   public Journal read(long id) {
      return DataAccessUtils.singleResult(jdbcTemplate.query("select * from JOURNAL_ARCHIVE where ID = ?", JOURNAL_MAPPER, id));
   }

   @Override
   public List<Journal> readFromBagId(long bagId) {
      // An unknown bag id gives an empty list, and rows are ordered by ID.
      return jdbcTemplate.query("select * from JOURNAL_ARCHIVE where BAGID = ? order by ID", JOURNAL_MAPPER, bagId);
   }
}
