/*
 * Stores bags in BAG_ARCHIVE and reads them back. The token's serial goes to TIMESTAMPID as text
 * and its generation time to TIMESTAMPDATE in epoch ms. readBagsFrom filters on TIMESTAMPDATE
 * after turning its local bounds into epoch ms, so both sides use the same scale.
 */
package be.belrarex.ehealth.tsa.persistence.dao.impl;

import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.persistence.dao.BagArchiveDao;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class BagArchiveDaoImpl implements BagArchiveDao {

   /**
    * getLong reads a NULL TIMESTAMPDATE as 0, while NULL dates stay null.
    */
   private static final RowMapper<Bag> BAG_MAPPER = (rs, i) -> Bag.builder()
         .id(rs.getLong("ID"))
         .content(rs.getBytes("CONTENT"))
         .dateCreated(rs.getTimestamp("DATECREATED"))
         .dateSent(rs.getTimestamp("DATESENT"))
         .response(rs.getString("RESPONSE"))
         .timestampId(rs.getString("TIMESTAMPID"))
         .timestampDate(rs.getLong("TIMESTAMPDATE"))
         .build();

   private JdbcTemplate jdbcTemplate;

   public BagArchiveDaoImpl(JdbcTemplate jdbcTemplate) {
      this.jdbcTemplate = jdbcTemplate;
   }

   @Override
   public void create(Bag bag, long serialNumber, long genTime) {
      // The serial is stored as its decimal text, so 42 becomes "42".
      jdbcTemplate.update("insert into BAG_ARCHIVE (ID, CONTENT, DATECREATED, DATESENT, RESPONSE, TIMESTAMPID, TIMESTAMPDATE) values (?, ?, ?, ?, ?, ?, ?)",
            bag.getId(), bag.getContent(), bag.getDateCreated(), bag.getDateSent(), bag.getResponse(), String.valueOf(serialNumber), genTime);
   }

   @Override
   public Bag read(long id) {
      // singleResult gives null for no row and throws IncorrectResultSizeDataAccessException for
      // more than one.
      return DataAccessUtils.singleResult(jdbcTemplate.query("select * from BAG_ARCHIVE where ID = ?", BAG_MAPPER, id));
   }

   @Override
   public List<Bag> readBagsFrom(LocalDateTime start, LocalDateTime end) {
      // BETWEEN includes both bounds, and rows come back in ID order, not time order.
      return jdbcTemplate.query("select * from BAG_ARCHIVE where TIMESTAMPDATE between ? and ? order by ID", BAG_MAPPER, toEpochMilli(start), toEpochMilli(end));
   }

   /**
    * As the verifier turns a period's bounds for the authority: the Paris offset in force then.
    */
   private long toEpochMilli(LocalDateTime date) {
      // In summer the offset is +02:00, so a local 00:00 becomes 22:00 UTC of the day before. In
      // the autumn overlap and the spring gap, getOffset takes the offset in force before the
      // transition.
      return date.toInstant(ZoneId.of("Europe/Paris").getRules().getOffset(date)).toEpochMilli();
   }
}
