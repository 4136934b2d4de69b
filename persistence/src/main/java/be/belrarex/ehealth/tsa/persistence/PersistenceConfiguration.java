/*
 * Builds the persistence layer around a single DataSource. The schema script runs against it
 * before the bean is handed out. One JdbcTemplate over it goes to all four DAOs. A
 * DataSourceTransactionManager over the same DataSource lets Spring transactions span DAO calls,
 * because JdbcTemplate joins the connection that a transaction has bound to that DataSource.
 */
package be.belrarex.ehealth.tsa.persistence;

import be.belrarex.ehealth.tsa.persistence.dao.BagArchiveDao;
import be.belrarex.ehealth.tsa.persistence.dao.IncidentDao;
import be.belrarex.ehealth.tsa.persistence.dao.JournalArchiveDao;
import be.belrarex.ehealth.tsa.persistence.dao.JournalStagingDao;
import be.belrarex.ehealth.tsa.persistence.dao.impl.BagArchiveDaoImpl;
import be.belrarex.ehealth.tsa.persistence.dao.impl.IncidentDaoImpl;
import be.belrarex.ehealth.tsa.persistence.dao.impl.JournalArchiveDaoImpl;
import be.belrarex.ehealth.tsa.persistence.dao.impl.JournalStagingDaoImpl;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * One H2 data source, read from the settings jdbc.url, jdbc.user and jdbc.password, with the schema
 * applied when it is created. The DAOs and the transaction manager share it.
 */
@Configuration
public class PersistenceConfiguration {

   @Bean
   public DataSource dataSource(@Value("${jdbc.url}") String url, @Value("${jdbc.user}") String user, @Value("${jdbc.password}") String password) {
      // DriverManagerDataSource opens a new JDBC connection on every getConnection call and keeps
      // no pool.
      DataSource dataSource = new DriverManagerDataSource(url, user, password);
      // Runs schema.sql from the classpath on every start. A failing statement throws and stops
      // the context, since the populator does not continue on errors by default.
      new ResourceDatabasePopulator(new ClassPathResource("schema.sql")).execute(dataSource);
      return dataSource;
   }

   @Bean
   public JdbcTemplate jdbcTemplateArchive(DataSource dataSource) {
      return new JdbcTemplate(dataSource);
   }

   @Bean
   public PlatformTransactionManager transactionManager(DataSource dataSource) {
      return new DataSourceTransactionManager(dataSource);
   }

   /**
    * The DAOs receive the JdbcTemplate bean through the parameter named after its method,
    * jdbcTemplateArchive. With only one JdbcTemplate bean, the type alone would resolve it as
    * well.
    */
   @Bean
   public JournalStagingDao journalStagingDao(JdbcTemplate jdbcTemplateArchive) {
      return new JournalStagingDaoImpl(jdbcTemplateArchive);
   }

   @Bean
   public JournalArchiveDao journalArchiveDao(JdbcTemplate jdbcTemplateArchive) {
      return new JournalArchiveDaoImpl(jdbcTemplateArchive);
   }

   @Bean
   public BagArchiveDao bagArchiveDao(JdbcTemplate jdbcTemplateArchive) {
      return new BagArchiveDaoImpl(jdbcTemplateArchive);
   }

   @Bean
   public IncidentDao incidentDao(JdbcTemplate jdbcTemplateArchive) {
      return new IncidentDaoImpl(jdbcTemplateArchive);
   }
}
