/*
 * Runs SenderImpl over an in-memory MailSender that keeps each message or, with serverDown set,
 * throws MailSendException. It checks how the recipient string is parsed into addresses, how the
 * subject is prefixed, and that a send failure does not reach the caller.
 */
package be.belrarex.ehealth.tsa.mail.sender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mail.MailSendException;
import org.springframework.mail.MailSender;
import org.springframework.mail.SimpleMailMessage;

public class SenderImplTest {

  private final List<SimpleMailMessage> sent = new ArrayList<>();
  /**
   * Flipped in the failure test to make the stub throw instead of recording.
   */
  private boolean serverDown;

  private final MailSender mailSender = new MailSender() {
    @Override
    public void send(SimpleMailMessage message) {
      if (serverDown) {
        throw new MailSendException("server down");
      }
      sent.add(message);
    }

    @Override
    public void send(SimpleMailMessage... messages) {
      throw new UnsupportedOperationException();
    }
  };

  @Test
  public void recipientsAreBareAddressesAndABadOneIsRefused() {
    // The recipient string mixes a display-name form and a bare address separated by a comma; only
    // the bare addresses are expected in the sent message.
    new SenderImpl(mailSender, "Ops", "tsa@localhost", "Operations <ops@localhost>, admin@localhost").send("Disk full", "details");

    assertArrayEquals(new String[] {"ops@localhost", "admin@localhost"}, sent.get(0).getTo());
    // The subject is the configured prefix, a dash, then the subject given to send.
    assertEquals("Ops - Disk full", sent.get(0).getSubject());
    TimeStampException e = assertThrows(TimeStampException.class, () -> new SenderImpl(mailSender, "Ops", "tsa@localhost", "ops@localhost, <broken").send("Disk full", "details"));
    assertEquals(Error.MAIL_302, e.getCode());
    // The message quotes the whole recipient string, not only the broken part.
    assertEquals("Invalid mail address: ops@localhost, <broken", e.getMessage());
  }

  @Test
  public void aSendFailureIsOnlyLogged() {
    serverDown = true;
    // The MailSendException is swallowed: the call returns normally and nothing is kept.
    new SenderImpl(mailSender, "Ops", "tsa@localhost", "ops@localhost").send("Disk full", "details");
    assertEquals(0, sent.size());
  }
}
