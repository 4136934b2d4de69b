/*
 * Reports the outcome of batch actions through the log, mail and, for signing failures, an
 * incident table. Successes are logged and mailed unless mail limiting is on. Incidents are always
 * logged and mailed, as an XML Incident holding the error code and type, the message, the full
 * stack trace and the time of the error.
 */
package be.belrarex.ehealth.tsa.business.service.impl;

import be.belrarex.ehealth.tsa.business.service.Logger;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.incident.Incident;
import be.belrarex.ehealth.tsa.incident.SupportType;
import be.belrarex.ehealth.tsa.mail.sender.Sender;
import be.belrarex.ehealth.tsa.persistence.dao.IncidentDao;
import be.belrarex.ehealth.tsa.ui.runner.support.action.Action;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.slf4j.LoggerFactory;

public class LoggerImpl implements Logger {

   private static final org.slf4j.Logger log = LoggerFactory.getLogger(LoggerImpl.class);
   private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
   private XmlParser xmlParser;
   private IncidentDao incidentDao;
   private Sender sender;
   /**
    * Starts false. Only logSuccess reads it, so failures are mailed even when it is true.
    */
   private boolean mustLimitMail;

   public LoggerImpl(IncidentDao incidentDao, Sender sender, XmlParser xmlParser) {
      Assert.ifNull(incidentDao).raise(Error.BUS_1052);
      this.incidentDao = incidentDao;
      Assert.ifNull(sender).raise(Error.BUS_1053);
      this.sender = sender;
      Assert.ifNull(xmlParser).raise(Error.BUS_1022);
      this.xmlParser = xmlParser;
      mustLimitMail = false;
   }

   @Override
   public void logSuccess(Action action, String details) {
      Assert.ifNull(action).raise(Error.BUS_1060);
      Assert.ifBlank(details).raise(Error.BUS_1061);

      // The subject is the action name plus a title, for example SIGN SUCCESSFUL.
      String success = getMailSubject(action, "SUCCESSFUL");
      log.info(success);
      if (!mustLimitMail) {
         sender.send(success, details);
      }
   }

   @Override
   public void logIncident(Action action, Exception e) {
      Assert.ifNull(e).raise(Error.BUS_1062);

      log.error("Logging incident: ", e);
      String xml = toXml(e);
      // Only SIGN failures are persisted, as the XML bytes in the platform default charset; other
      // actions are only logged and mailed.
      if (Action.SIGN.equals(action)) {
         incidentDao.create(xml.getBytes());
      }
      sender.send(getMailSubject(action, "FAILURE"), xml);
   }

   @Override
   public void mustLimitMail(boolean mustLimitMail) {
      this.mustLimitMail = mustLimitMail;
   }

   private String getMailSubject(Action action, String title) {
      // A null action gives an empty name, so logIncident, which does not reject null, sends the
      // subject " FAILURE" with a leading space.
      return (action == null ? "" : action.name()) + " " + title;
   }

   private String toXml(Exception e) {
      // Exceptions other than TimeStampException get Error.UNKNOWN and the current time instead of
      // their own code and date.
      Error code = getErrorCode(e);

      Incident incident = new Incident();
      SupportType support = new SupportType();
      support.setCode(code.name());
      support.setType(code.getType());
      support.setMessage(e.getMessage());
      incident.setSupport(support);
      incident.setDescription(getDescription(e));
      incident.setOccuredOn(getErrorDate(e).format(DATE_FORMATTER));
      return xmlParser.objectToString(incident);
   }

   private String getDescription(Exception e) {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      // The description is the complete stack trace, causes included, printed into a string.
      e.printStackTrace(printWriter);
      String description = stringWriter.toString();

      printWriter.close();
      return description;
   }

   private LocalDateTime getErrorDate(Exception e) {
      return e instanceof TimeStampException ? ((TimeStampException) e).getDate() : LocalDateTime.now();
   }

   private Error getErrorCode(Exception e) {
      return e instanceof TimeStampException ? ((TimeStampException) e).getCode() : Error.UNKNOWN;
   }
}
