/*
 * Runs TimeStampRunner end to end for each command-line job. A test stages rows in JOURNAL_STAGING
 * and runs the runner through ActionCollection. It then checks the archive tables, the Status data
 * and the subjects of the mails GreenMail received. Setup writes the system properties before
 * building the Spring context and closes both context and mail server after each test, so every
 * test sees its own database and mailbox.
 */
package be.belrarex.ehealth.tsa.orchestration.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.orchestration.OrchestrationConfiguration;
import be.belrarex.ehealth.tsa.orchestration.runner.support.Status;
import be.belrarex.ehealth.tsa.ui.runner.support.action.Action;
import be.belrarex.ehealth.tsa.ui.runner.support.action.ActionCollection;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Each job as an operator runs it: the context from OrchestrationConfiguration, a fresh H2 database,
 * the local authority in a temporary folder and GreenMail as the SMTP server.
 */
public class TimeStampRunnerJobsTest {

    /**
     * Bumped per test so each one gets a new in-memory H2 database name. DB_CLOSE_DELAY=-1 keeps
     * that database alive for the JVM's lifetime, not only while a connection is open.
     */
    private static int databases;

    @Rule
    public TemporaryFolder tsaFolder = new TemporaryFolder();

    private GreenMail greenMail;
    private AnnotationConfigApplicationContext context;
    private JdbcTemplate jdbcTemplate;

    @Before
    public void start() throws Exception {
        Properties settings = new Properties();
        settings.load(getClass().getResourceAsStream("/tsa-test.properties"));
        // The context is created only after every property is in place, so the test settings are
        // already set when the beans are built.
        System.getProperties().putAll(settings);
        System.setProperty("jdbc.url", "jdbc:h2:mem:jobs" + (++databases) + ";DB_CLOSE_DELAY=-1");
        System.setProperty("endpoint.ts.authority", tsaFolder.getRoot().getPath());
        System.setProperty("endpoint.ts.consult", tsaFolder.getRoot().getPath());
        int port;
        // Binding port 0 lets the OS pick a free port. The socket is then closed so GreenMail can
        // bind that port, and java.mail.port is set to the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("java.mail.port", String.valueOf(port));
        greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        context = new AnnotationConfigApplicationContext(OrchestrationConfiguration.class);
        jdbcTemplate = context.getBean("jdbcTemplateArchive", JdbcTemplate.class);
    }

    @After
    public void stop() {
        // Closing the context before the mail server stops it from sending to a server that is
        // already gone.
        context.close();
        greenMail.stop();
    }

    @Test
    public void signArchivesTheStagedJournalsInABag() {
        stage("first journal", "second journal");

        // The Status data maps the SIGN action to the list of new bag ids.
        List<?> bagIds = (List<?>) run("-sign").getData().get(Action.SIGN);

        assertEquals(1, bagIds.size());
        assertEquals(0, count("select count(*) from JOURNAL_STAGING"));
        // One bag is expected, with its authority response stored and both staged journals moved
        // to it.
        assertEquals(1, count("select count(*) from BAG_ARCHIVE where ID = " + bagIds.get(0) + " and RESPONSE is not null"));
        assertEquals(2, count("select count(*) from JOURNAL_ARCHIVE where BAGID = " + bagIds.get(0)));
        // Success mails carry the subject "TSA client - <ACTION> SUCCESSFUL".
        assertEquals(List.of("TSA client - SIGN SUCCESSFUL"), subjects());
    }

    @Test
    public void verifyPassesUntilAnArchivedJournalIsChanged() {
        stage("first journal");
        run("-sign");
        // Bare -start and -end each hold one null value, which PeriodExtractor reads as today
        // (PeriodTest shows this for START), so the verify covers the bag just signed.
        run("-verify", "-start", "-end");

        // Changes the content of every archived journal, so its hash no longer matches the bag
        // entry.
        jdbcTemplate.update("update JOURNAL_ARCHIVE set CONTENT = ?", (Object) "changed".getBytes(StandardCharsets.UTF_8));
        TimeStampException e = assertThrows(TimeStampException.class, () -> run("-verify", "-start", "-end"));

        assertEquals(Error.BUS_1034, e.getCode());
        // A failed run still mails, with FAILURE in place of SUCCESSFUL.
        assertEquals(List.of("TSA client - SIGN SUCCESSFUL", "TSA client - VERIFY SUCCESSFUL", "TSA client - VERIFY FAILURE"), subjects());
    }

    @Test
    public void displayPrintsArchivedBagsAndJournals() {
        stage("first journal");
        Object bagId = ((List<?>) run("-sign").getData().get(Action.SIGN)).get(0);
        // count reads the single ID value here; this works only because exactly one journal was
        // signed.
        long journalId = count("select ID from JOURNAL_ARCHIVE");

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture the display output and restored in finally even if the
        // run throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // Each option takes one existing id and one unknown id, so both found and not-found
            // output appear.
            run("-display_bag", String.valueOf(bagId), "99", "-display_journal", String.valueOf(journalId), "98");
        } finally {
            System.setOut(out);
        }
        // Lines starting with a space or '<' are dropped, leaving the first line of each printed
        // record and the not-found messages.
        List<String> lines = printed.toString().lines().filter(l -> !l.startsWith(" ") && !l.startsWith("<")).collect(Collectors.toList());

        assertTrue(lines.get(0).startsWith("Bag{id=" + bagId + ", content=<?xml"));
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("journals=[]}")));
        assertTrue(lines.contains("There is no bag found in TS Client archive for id=99"));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("Journal{id=" + journalId + ", bagId=" + bagId + ", content=first journal")));
        assertEquals("There is no journal found in TS Client archive for id=98", lines.get(lines.size() - 1));
        // A non-numeric journal id fails with BUS_1018.
        assertEquals(Error.BUS_1018, assertThrows(TimeStampException.class, () -> run("-display_journal", "1x")).getCode());
    }

    @Test
    public void limitMailSuppressesOnlySuccessMails() {
        // Nothing is staged, yet the sign job succeeds. With -limit_mail its success mail is not
        // sent, while the failing display still mails.
        run("-sign", "-limit_mail");
        assertThrows(TimeStampException.class, () -> run("-display_journal", "x", "-limit_mail"));

        assertEquals(List.of("TSA client - DISPLAY_JOURNAL FAILURE"), subjects());
    }

    @Test
    public void aFailingSignIsStoredAndMailedAsAnIncident() {
        stage("first journal");
        // A wrong client keystore password makes the sign fail while the credential keystore is
        // loaded, giving SER_607.
        System.setProperty("credentials.password", "wrong");

        assertEquals(Error.SER_607, assertThrows(TimeStampException.class, () -> run("-sign")).getCode());

        // The failure is stored in INCIDENT as XML whose Code element holds the error name, and
        // the mail body carries the same text.
        byte[] incident = jdbcTemplate.queryForObject("select CONTENT from INCIDENT", byte[].class);
        assertTrue(new String(incident, StandardCharsets.UTF_8).contains(">SER_607</Code>"));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals(List.of("TSA client - SIGN FAILURE"), subjects());
        assertTrue(GreenMailUtil.getBody(mail).contains(">SER_607</Code>"));
    }

    /**
     * Fetches the runner bean on each call and feeds it the words exactly as a command line would.
     */
    private Status run(String... words) {
        return context.getBean(TimeStampRunner.class).run(new ActionCollection(words));
    }

    private void stage(String... contents) {
        for (String content : contents) {
            jdbcTemplate.update("insert into JOURNAL_STAGING (CONTENT, TYPE) values (?, 'TXT')", (Object) content.getBytes(StandardCharsets.UTF_8));
        }
    }

    private long count(String sql) {
        return jdbcTemplate.queryForObject(sql, Long.class);
    }

    /**
     * getSubject throws a checked exception, so it is rewrapped to be usable inside the stream.
     */
    private List<String> subjects() {
        return Arrays.stream(greenMail.getReceivedMessages()).map(m -> {
            try {
                return m.getSubject();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList());
    }
}
