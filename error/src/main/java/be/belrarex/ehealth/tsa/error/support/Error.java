/*
 * Lists the client's error codes, each tied to a Type and a MessageFormat pattern.
 * TimeStampException fills the pattern with the values given where the error is raised, after
 * turning each value into a String. AssertHandler.raise throws with these codes when its check
 * held. Each constant's name prefix matches its Type: BUS for BUSINESS, CONF for CONFIGURATION,
 * MAIL, ORCH for ORCHESTRATION, PARAM for PARAMETER, SER for SERVICE.
 */
package be.belrarex.ehealth.tsa.error.support;

/**
 * Every error the client can report. The message holds numbered placeholders ({0}, {1}, ...) for
 * the values passed where the error is raised.
 */
public enum Error {

   /**
    * ResponseValidatorImplTest expects this code when a token is checked against bytes other than
    * those it was made over.
    */
   BUS_801(Type.BUSINESS, "The timestamp token does not match the signed content or its signature is not valid"),
   BUS_1000(Type.BUSINESS, "Invalid parameter: {0}"),
   BUS_1003(Type.BUSINESS, "Unable to create the XML parser"),
   BUS_1004(Type.BUSINESS, "Unable to get the timestamps from the consultation service"),
   BUS_1005(Type.BUSINESS, "The timestamp token is null or empty"),
   BUS_1006(Type.BUSINESS, "The sign response holds no RFC 3161 timestamp token"),
   BUS_1007(Type.BUSINESS, "Unable to decode the timestamp token"),
   BUS_1009(Type.BUSINESS, "The sign response holds no timestamp"),
   BUS_1010(Type.BUSINESS, "The sign response holds no signature object"),
   BUS_1011(Type.BUSINESS, "The sign response is null"),
   BUS_1012(Type.BUSINESS, "The signed content is null"),
   BUS_1013(Type.BUSINESS, "The signed content is empty"),
   BUS_1014(Type.BUSINESS, "The list of bag ids is null"),
   BUS_1015(Type.BUSINESS, "The list of bag ids is empty"),
   BUS_1016(Type.BUSINESS, "The list of journal ids is null"),
   BUS_1017(Type.BUSINESS, "The list of journal ids is empty"),
   BUS_1018(Type.BUSINESS, "A journal id must be numeric"),
   BUS_1019(Type.BUSINESS, "A bag must hold at least one journal"),
   BUS_1021(Type.BUSINESS, "The timestamp client id is blank"),
   BUS_1022(Type.BUSINESS, "The XML parser is null"),
   BUS_1023(Type.BUSINESS, "No journals to build bag {0}"),
   BUS_1024(Type.BUSINESS, "Unable to hash journal {0}"),
   BUS_1025(Type.BUSINESS, "Unable to write the object as XML"),
   BUS_1026(Type.BUSINESS, "The journal staging DAO is null"),
   BUS_1027(Type.BUSINESS, "The bag content helper is null"),
   BUS_1028(Type.BUSINESS, "Unable to read the XML: {0}"),
   BUS_1029(Type.BUSINESS, "The bag is null"),
   BUS_1030(Type.BUSINESS, "The bag holds no entries"),
   /**
    * Placeholders follow the argument order at the raise site, so the bag value must be passed
    * before the hash. ConsistencyVerifierImplTest expects this code when an entry's journal is
    * absent from the list given.
    */
   BUS_1032(Type.BUSINESS, "Bag {0} holds an entry with hash {1} whose journal is not archived"),
   BUS_1033(Type.BUSINESS, "The hasher is null"),
   BUS_1034(Type.BUSINESS, "Bag {0} holds an entry with hash {1} that matches no archived journal"),
   BUS_1035(Type.BUSINESS, "Unable to check the completeness with the consultation service"),
   BUS_1036(Type.BUSINESS, "The consultation service reported an error: {0} {1}"),
   BUS_1037(Type.BUSINESS, "The consultation service reported an unknown error number: {0}"),
   BUS_1038(Type.BUSINESS, "The consultation service is null"),
   BUS_1039(Type.BUSINESS, "Unable to have bag {0} timestamped"),
   BUS_1041(Type.BUSINESS, "The start date is null"),
   BUS_1042(Type.BUSINESS, "The end date is null"),
   /**
    * The doubled apostrophe is MessageFormat quoting and prints as one. A single apostrophe would
    * open a quoted section, and {0} would then print literally instead of the bag.
    */
   BUS_1043(Type.BUSINESS, "The timestamp token of bag {0} differs from the authority''s"),
   BUS_1044(Type.BUSINESS, "Bag {0} is not known to the authority"),
   BUS_1045(Type.BUSINESS, "Orphan bags found:{0}"),
   BUS_1046(Type.BUSINESS, "Bag {0} has no archived journals"),
   BUS_1047(Type.BUSINESS, "{0} bags are archived but the authority returned {1}"),
   /**
    * TimeStampExceptionTest fills this with "[12,15]", 2 and 1234, giving "Timestamps missing from
    * the archive: [12,15], 2 incorrect and 1234 correct".
    */
   BUS_1048(Type.BUSINESS, "Timestamps missing from the archive: {0}, {1} incorrect and {2} correct"),
   BUS_1049(Type.BUSINESS, "The timestamp token extractor is null"),
   BUS_1050(Type.BUSINESS, "The journal archive DAO is null"),
   BUS_1051(Type.BUSINESS, "The bag archive DAO is null"),
   BUS_1052(Type.BUSINESS, "The incident DAO is null"),
   BUS_1053(Type.BUSINESS, "The mail sender is null"),
   BUS_1054(Type.BUSINESS, "The timestamp authority service is null"),
   BUS_1055(Type.BUSINESS, "The response validator is null"),
   BUS_1056(Type.BUSINESS, "The consistency verifier is null"),
   BUS_1057(Type.BUSINESS, "The digest is null"),
   BUS_1058(Type.BUSINESS, "The list of bags is null"),
   BUS_1059(Type.BUSINESS, "The bags to build are null"),
   BUS_1060(Type.BUSINESS, "The action is null"),
   BUS_1061(Type.BUSINESS, "The success details are blank"),
   BUS_1062(Type.BUSINESS, "The exception to log is null"),
   BUS_1063(Type.BUSINESS, "The timestamp response XML is blank"),
   BUS_1064(Type.BUSINESS, "The timestamp identification factory is null"),
   BUS_1065(Type.BUSINESS, "The JDBC template is null"),
   /**
    * TimestampConsultationDelegateTest expects this code when the consultation service reports
    * error number 6.
    */
   BUS_1066(Type.BUSINESS, "Not authorized to use the {0} service"),
   BUS_1067(Type.BUSINESS, "The transaction manager is null"),

   CONF_802(Type.CONFIGURATION, "The technical connector configuration is not valid"),
   CONF_803(Type.CONFIGURATION, "The mail sender address (mail.from) is blank"),
   CONF_804(Type.CONFIGURATION, "The mail recipient address (mail.to) is blank"),
   CONF_805(Type.CONFIGURATION, "The mail host (java.mail.host) is blank"),
   CONF_806(Type.CONFIGURATION, "The mail port (java.mail.port) is not set"),
   CONF_807(Type.CONFIGURATION, "The mail protocol (java.mail.transport.protocol) is blank"),
   CONF_808(Type.CONFIGURATION, "The mail subject (mail.subject) is not set"),

   MAIL_300(Type.MAIL, "The mail subject is blank"),
   MAIL_301(Type.MAIL, "The mail message is blank"),
   MAIL_302(Type.MAIL, "Invalid mail address: {0}"),

   ORCH_200(Type.ORCHESTRATION, "The verifier is null"),
   ORCH_201(Type.ORCHESTRATION, "The bagger is null"),
   ORCH_202(Type.ORCHESTRATION, "The signer is null"),
   ORCH_203(Type.ORCHESTRATION, "The archiver is null"),
   ORCH_204(Type.ORCHESTRATION, "The viewer is null"),
   ORCH_205(Type.ORCHESTRATION, "The verifier orchestrator is null"),
   ORCH_206(Type.ORCHESTRATION, "The logger is null"),

   /**
    * ActionCollection passes the whole word, dash included, so "-bogus" reads "Unknown option:
    * -bogus". A value placed before any option is refused with this code too, and the message
    * names the value.
    */
   PARAM_1001(Type.PARAMETER, "Unknown option: {0}"),
   PARAM_1006(Type.PARAMETER, "The end date cannot be after today"),
   PARAM_1007(Type.PARAMETER, "The start date cannot be after today"),
   PARAM_1008(Type.PARAMETER, "The start date cannot be after the end date"),
   /**
    * PeriodTest: a start two days before today with the end at today spans 48 hours and fails
    * here, while exactly 24 hours passes.
    */
   PARAM_1009(Type.PARAMETER, "The period cannot be longer than 24 hours"),
   /**
    * PeriodTest expects this code when a date is given with SIGN; START and END accept one.
    */
   PARAM_1010(Type.PARAMETER, "Option {0} takes no date, only {1} and {2} do"),

   /**
    * As with every pattern here, a placeholder with no matching value stays in the text as
    * written, for example {0}.
    */
   SER_401(Type.SERVICE, "The {0} refused the security token"),
   SER_403(Type.SERVICE, "Access denied by the {0}"),
   SER_404(Type.SERVICE, "The host of the {0} is unknown"),
   SER_602(Type.SERVICE, "The period is null"),
   SER_603(Type.SERVICE, "The timestamp identifications are null"),
   SER_604(Type.SERVICE, "The timestamp identifications are empty"),
   SER_605(Type.SERVICE, "The content to timestamp is null"),
   SER_606(Type.SERVICE, "The content to timestamp is empty"),
   SER_607(Type.SERVICE, "Unable to load the credential keystore"),
   SER_609(Type.SERVICE, "The Timestamp Authority answered with an error: {0}"),

   /**
    * TimeStampUnexpectedException passes the wrapped exception as {0}, so the text ends with that
    * exception's toString().
    */
   UNKNOWN(Type.UNKNOWN, "Unexpected error: {0}");

   private final Type type;
   private final String message;

   Error(Type type, String message) {
      this.type = type;
      this.message = message;
   }

   public Type getType() {
      return type;
   }

   /**
    * Returns the raw pattern with its placeholders unfilled; the filled text is the exception's
    * message.
    */
   public String getMessage() {
      return message;
   }

   /**
    * Groups the codes by the layer that raises them.
    */
   public enum Type {
      BUSINESS,
      CONFIGURATION,
      MAIL,
      ORCHESTRATION,
      PARAMETER,
      SERVICE,
      UNKNOWN
   }
}
