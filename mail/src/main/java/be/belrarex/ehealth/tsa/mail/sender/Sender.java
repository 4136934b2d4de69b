/*
 * Contract for sending a text mail from a subject and body.
 */
package be.belrarex.ehealth.tsa.mail.sender;

public interface Sender {

  void send(String subject, String message);

}
