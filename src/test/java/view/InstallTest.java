/*
 * Tests drive setup end to end through Main and Install against a local MariaDB server, then check
 * the resulting database rows and config.properties. Each test first drops setup_test so that
 * setup builds it afresh. Dialogs are found by polling the open windows for an option pane whose
 * message contains given text. Dialogs stay open for the whole run, so the shared seen set stops a
 * later waitFor from matching one an earlier test already found. query runs a statement or reads
 * back one integer over its own connection.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import dao.ConnectionFactory;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs setup against the MariaDB server on this machine, as account setup/setup (see .ci/run).
 * Closing dialogs are left open, so the program's System.exit is never reached.
 */
public class InstallTest {
    /**
     * The order matches Main's arguments, so SETTINGS[i] pairs with the i-th config key checked
     * below.
     */
    private static final String[] SETTINGS = {"localhost", "3306", "setup", "setup", "setup_test"};
    /**
     * The URL names no database, so it still connects after setup_test is dropped, and queries
     * must qualify tables with setup_test.
     */
    private static final String URL = "jdbc:mariadb://localhost:3306/";
    private static final String SUCCESS = "Installation is successful.";
    /**
     * Static so that it spans all tests in the run, since no dialog is ever closed.
     */
    private static final Set<Window> seen = new HashSet<Window>();
    private static final Runnable NOTHING = new Runnable() {

        public void run() {
        }
    };

    @Before
    public void dropDatabase() throws Exception {
        query("DROP DATABASE IF EXISTS setup_test");
    }

    @Test
    public void installsSchemaExamplesAndConfig() throws Exception {
        Main.main(new String[] {"localhost", "3306", "setup", "setup", "setup_test", "examples"});
        assertNotNull(waitFor(SUCCESS));
        // The examples argument is expected to add exactly three contact rows, while
        // installsWithoutExamples expects none.
        assertEquals(3, query("SELECT COUNT(*) FROM setup_test.contacts"));
        Properties p = new Properties();
        FileInputStream fis = new FileInputStream("config.properties");
        p.load(fis);
        fis.close();
        String[] sKeys = {"serverName", "portNumber", "userName", "password", "databaseName"};
        for (int i = 0; i < sKeys.length; i++) {
            assertEquals(SETTINGS[i], p.getProperty(sKeys[i]));
        }
    }

    @Test
    public void installsWithoutExamples() throws Exception {
        Main.main(SETTINGS);
        assertNotNull(waitFor(SUCCESS));
        assertEquals(0, query("SELECT COUNT(*) FROM setup_test.contacts"));
    }

    @Test
    public void tooFewArgumentsOnlyPrintUsage() {
        // Reading a missing argument would throw
        Main.main(new String[] {"localhost", "3306"});
    }

    @Test
    public void cancelAnsweredNoGoesOn() throws Exception {
        // Holds setup at its first statement until Cancel is answered
        Connection lock = DriverManager.getConnection(URL, "setup", "setup");
        // The global read lock keeps setup's writes waiting on the server until lock is closed,
        // which leaves time to press Cancel.
        lock.createStatement().execute("FLUSH TABLES WITH READ LOCK");
        ConnectionFactory.setConnection("localhost", "3306", "setup", "setup", "setup_test");
        final Install frm = new Install(false);
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Clicks every button placed directly in the content pane, which the test expects
                // to raise the exit question.
                for (Component c : frm.getContentPane().getComponents()) {
                    if (c instanceof JButton) {
                        ((JButton) c).doClick();
                    }
                }
            }
        });
        final JOptionPane pane = waitFor("Do you want to exit setup?");
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Setting the value closes the modal question with a No answer, so setup carries
                // on.
                pane.setValue(JOptionPane.NO_OPTION);
            }
        });
        // Returns once the Cancel handler has run to its end
        EventQueue.invokeAndWait(NOTHING);
        // The lock is released only after the handler has finished, so the waiting statement then
        // completes and success can still be shown.
        lock.close();
        assertNotNull(waitFor(SUCCESS));
    }

    @Test
    public void errorsAreShown() throws Exception {
        // A failed statement
        ConnectionFactory.setConnection("localhost", "3306", "setup", "wrong", "setup_test");
        new Install(false);
        assertNotNull(waitFor("Access denied"));
        // A config file that cannot be written
        File f = new File("config.properties");
        // A directory named config.properties makes opening the file for writing fail, which
        // triggers the save error.
        f.delete();
        f.mkdir();
        try {
            new Install(false);
            assertNotNull(waitFor("Cannot save configs"));
        } finally {
            f.delete();
        }
    }

    // Waits for a newly shown option pane whose message holds sMessage, and leaves it open
    private static JOptionPane waitFor(String sMessage) throws Exception {
        // 200 tries at 100 ms each give roughly 20 seconds before null is returned.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !seen.contains(w)) {
                    // A dialog created by JOptionPane holds the pane as its first content
                    // component.
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    // String.valueOf also copes with a null or non-String message.
                    if (String.valueOf(pane.getMessage()).contains(sMessage)) {
                        seen.add(w);
                        return pane;
                    }
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static int query(String sQuery) throws Exception {
        Connection con = DriverManager.getConnection(URL, "setup", "setup");
        try {
            Statement st = con.createStatement();
            // True only when a result set comes back, as with COUNT(*), where the first column of
            // the first row is returned. Statements such as DROP return 0.
            if (st.execute(sQuery)) {
                ResultSet rs = st.getResultSet();
                rs.next();
                return rs.getInt(1);
            }
            return 0;
        } finally {
            con.close();
        }
    }
}
