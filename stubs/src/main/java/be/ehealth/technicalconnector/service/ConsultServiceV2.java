/*
 * Answers from the authority's files instead of a remote service. checkCompleteness parses every
 * .tst token and keeps those whose generation time in epoch ms falls within the period, bounds
 * included, and whose serial the request omits. getTimestamp skips sequence numbers with no token
 * file and never fills in an error.
 */
package be.ehealth.technicalconnector.service;

import be.belrarex.ehealth.timestamping.protocol.v2.PeriodType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSBagType;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultRequest;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultTSBagRequest;
import be.belrarex.ehealth.timestamping.protocol.v2.TSConsultTSBagResponse;
import be.belrarex.ehealth.timestamping.protocol.v2.TimeStampIdentification;
import be.ehealth.technicalconnector.config.Configuration;
import be.ehealth.technicalconnector.exception.TechnicalConnectorException;
import be.ehealth.technicalconnector.service.timestamp.TimestampUtil;

import java.io.File;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.stream.Collectors;

import org.bouncycastle.tsp.TimeStampTokenInfo;

/**
 * Stand-in for the eHealth timestamp consultation service (v2): answers from the tokens that the
 * local authority keeps in the folder named by endpoint.ts.consult.
 */
public class ConsultServiceV2 {

   /**
    * OK, or INCOMPLETE with the timestamps issued in the period that the request did not list.
    */
   public TSConsultResponse checkCompleteness(X509Certificate certificate, PrivateKey privateKey, TSConsultRequest request) throws TechnicalConnectorException {
      Set<String> listed = request.getTSLists().stream().map(TimeStampIdentification::getSequenceNumber).collect(Collectors.toSet());
      PeriodType period = request.getPeriod();
      TSConsultResponse response = new TSConsultResponse();
      try {
         for (File file : issued(folder())) {
            TimeStampTokenInfo info = TimestampUtil.getTimeStampToken(Files.readAllBytes(file.toPath())).getTimeStampInfo();
            long time = info.getGenTime().getTime();
            String serial = info.getSerialNumber().toString();
            if (time >= period.getStart() && time <= period.getEnd() && !listed.contains(serial)) {
               TimeStampIdentification missing = new TimeStampIdentification();
               missing.setSequenceNumber(serial);
               missing.setDateTime(time);
               response.getTSLists().add(missing);
            }
         }
      } catch (Exception e) {
         throw new TechnicalConnectorException(e);
      }
      response.setStatus(response.getTSLists().isEmpty() ? "OK" : "INCOMPLETE");
      return response;
   }

   /**
    * For each identification known here, the stamped bytes and a SignResponse with the same token.
    */
   public TSConsultTSBagResponse getTimestamp(X509Certificate certificate, PrivateKey privateKey, TSConsultTSBagRequest request) throws TechnicalConnectorException {
      TSConsultTSBagResponse response = new TSConsultTSBagResponse();
      File folder = folder();
      try {
         for (TimeStampIdentification id : request.getTSLists()) {
            File token = new File(folder, id.getSequenceNumber() + ".tst");
            if (token.isFile()) {
               TSBagType bag = new TSBagType();
               bag.setTSBagValue(Files.readAllBytes(new File(folder, id.getSequenceNumber() + ".bag").toPath()));
               bag.setSignResponse(AuthorityService.response(Files.readAllBytes(token.toPath())));
               response.getTSBags().add(bag);
            }
         }
      } catch (Exception e) {
         throw new TechnicalConnectorException(e);
      }
      return response;
   }

   static File[] issued(File folder) {
      File[] tokens = folder.listFiles((dir, name) -> name.endsWith(".tst"));
      return tokens == null ? new File[0] : tokens;
   }

   private static File folder() {
      return new File(new Configuration().getProperty("endpoint.ts.consult"));
   }
}
