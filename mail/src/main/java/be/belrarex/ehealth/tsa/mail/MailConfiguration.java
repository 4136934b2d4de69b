/*
 * Spring configuration that reads the mail host, port, protocol, subject prefix, sender and
 * recipient from properties and exposes one Sender bean. Each value is checked with ifBlank or
 * ifNull before use. The JavaMail sender is built inside sender() rather than registered as its
 * own bean.
 */
package be.belrarex.ehealth.tsa.mail;

import static be.belrarex.ehealth.tsa.error.assertion.Assert.ifBlank;
import static be.belrarex.ehealth.tsa.error.assertion.Assert.ifNull;
import static be.belrarex.ehealth.tsa.error.support.Error.CONF_803;
import static be.belrarex.ehealth.tsa.error.support.Error.CONF_804;
import static be.belrarex.ehealth.tsa.error.support.Error.CONF_805;
import static be.belrarex.ehealth.tsa.error.support.Error.CONF_806;
import static be.belrarex.ehealth.tsa.error.support.Error.CONF_807;
import static be.belrarex.ehealth.tsa.error.support.Error.CONF_808;

import be.belrarex.ehealth.tsa.mail.sender.Sender;
import be.belrarex.ehealth.tsa.mail.sender.SenderImpl;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mail.MailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;

@Configuration
public class MailConfiguration {

  @Value("${java.mail.host}")
  private String host;

  @Value("${java.mail.port}")
  private Integer port;

  @Value("${java.mail.transport.protocol}")
  private String transportProtocol;

  @Value("${mail.subject}")
  private String subject;

  @Value("${mail.from}")
  private String from;

  @Value("${mail.to}")
  private String to;

  @Bean
  public Sender sender() {
    ifBlank(from).raise(CONF_803);
    ifBlank(to).raise(CONF_804);
    // The subject prefix gets only the null check, not the blank check used for from and to.
    ifNull(subject).raise(CONF_808);
    return new SenderImpl(javaMailSender(), subject, from, to);
  }

  /**
   * Plain helper, not a bean: each call builds and configures a new JavaMailSenderImpl.
   */
  private MailSender javaMailSender() {
    ifBlank(host).raise(CONF_805);
    // Checked before setPort, which takes an int, so a null Integer would otherwise fail on
    // unboxing.
    ifNull(port).raise(CONF_806);
    ifBlank(transportProtocol).raise(CONF_807);
    JavaMailSenderImpl mailSender = new JavaMailSenderImpl();
    mailSender.setProtocol(transportProtocol);
    mailSender.setHost(host);
    mailSender.setPort(port);
    return mailSender;
  }

}
