package be.belrarex.ehealth.tsa.ui.runner.support.action;

/**
 * The command-line options. START, END and LIMIT_MAIL qualify the actions beside them.
 */
public enum Action {

   SIGN,
   VERIFY,
   DISPLAY_JOURNAL,
   DISPLAY_BAG,
   START,
   END,
   LIMIT_MAIL;

   /**
    * The option's word as typed after its dash, e.g. "display_bag".
    */
   public String value() {
      return name().toLowerCase();
   }
}
