package be.ehealth.technicalconnector.service;

/**
 * Stand-in for the eHealth technical connector's service factory: hands out the local Timestamp
 * Authority and its consultation service, which work on folders instead of remote servers.
 */
public final class ServiceFactory {

   private ServiceFactory() {
   }

   public static AuthorityService getAuthorityService() {
      return new AuthorityService();
   }

   public static ConsultServiceV2 getConsultServiceV2() {
      return new ConsultServiceV2();
   }
}
