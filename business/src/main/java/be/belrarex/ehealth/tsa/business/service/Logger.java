/*
 * Contract for reporting action successes and incidents, with a switch limiting mails.
 */
package be.belrarex.ehealth.tsa.business.service;

import be.belrarex.ehealth.tsa.ui.runner.support.action.Action;

public interface Logger {

   void logSuccess(Action action, String details);

   void logIncident(Action action, Exception e);

   void mustLimitMail(boolean mustLimitMail);
}
