/*
 * Sends plain-text mails through a Spring MailSender, with the sender, recipients and subject
 * prefix fixed at construction. send() checks the caller's subject and text, prefixes the subject,
 * parses the recipients and hands the message off. Delivery failures are logged, not thrown.
 */
package be.belrarex.ehealth.tsa.mail.sender;

import static be.belrarex.ehealth.tsa.error.assertion.Assert.ifBlank;
import static be.belrarex.ehealth.tsa.error.assertion.Assert.ifException;
import static be.belrarex.ehealth.tsa.error.support.Error.MAIL_300;
import static be.belrarex.ehealth.tsa.error.support.Error.MAIL_301;
import static be.belrarex.ehealth.tsa.error.support.Error.MAIL_302;

import java.util.Arrays;

import javax.mail.internet.InternetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.MailException;
import org.springframework.mail.MailSender;
import org.springframework.mail.SimpleMailMessage;

@SuppressWarnings("Duplicates")
public class SenderImpl implements Sender {

  private static final Logger log = LoggerFactory.getLogger(SenderImpl.class);

  private MailSender mailSender;
  private String subject;
  private String from;
  private String to;

  public SenderImpl(MailSender mailSender, String subject, String from, String to) {
    this.mailSender = mailSender;
    this.subject = subject;
    this.from = from;
    this.to = to;
  }

  @Override
  public void send(String subject, String message) {
    ifBlank(subject).raise(MAIL_300);
    ifBlank(message).raise(MAIL_301);
    // Example: a prefix of "TSA" and a subject of "Alert" give "TSA - Alert".
    subject = this.subject + " - " + subject;
    log.info("Sending mail with subject {}, to {} with message {}", subject, to, message);
    SimpleMailMessage mail = new SimpleMailMessage();
    // The to string may hold several comma-separated addresses. Each becomes one recipient,
    // keeping only the bare address part. A parse failure raises MAIL_302 with the raw string.
    ifException(() ->
      mail.setTo(Arrays.stream(InternetAddress.parse(to)).map(InternetAddress::getAddress).toArray(String[]::new))
    ).raise(MAIL_302, to);
    mail.setFrom(from);
    mail.setSubject(subject);
    mail.setText(message);
    // MailException is swallowed after a warning, so callers get no signal that delivery failed.
    try {
      mailSender.send(mail);
    } catch (MailException me) {
      log.warn("Unable to send mail:", me);
    }
  }

  /**
   * These setters let the sender and addresses be replaced after construction.
   */
  public void setMailSender(MailSender mailSender) {
    this.mailSender = mailSender;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public void setTo(String to) {
    this.to = to;
  }
}
