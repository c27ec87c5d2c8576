/*
 * Stores the five connection settings in static fields shared across the program and runs single
 * SQL statements with them. setConnection has to be called before exec, because exec builds the
 * JDBC URL from those fields each time it runs. Each exec opens a fresh connection, runs one
 * statement and then closes the statement and the connection. A SQLException shows its message in
 * a dialog and then ends the program.
 */
package dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 * Holds the connection settings and runs statements on the MariaDB server.
 */
public class ConnectionFactory {
    /* Settings */
    private static String sServername;
    private static String sPort;
    private static String sUsername;
    private static String sPassword;
    private static String sDatabase;

    public static void setConnection(String sServername, String sPort, String sUsername, String sPassword, String sDatabase) {
        ConnectionFactory.sServername = sServername;
        ConnectionFactory.sPort = sPort;
        ConnectionFactory.sUsername = sUsername;
        ConnectionFactory.sPassword = sPassword;
        ConnectionFactory.sDatabase = sDatabase;
    }

    public static String getServername() {
        return sServername;
    }

    public static String getPort() {
        return sPort;
    }

    public static String getUsername() {
        return sUsername;
    }

    public static String getPassword() {
        return sPassword;
    }

    public static String getDatabase() {
        return sDatabase;
    }

    // Execute one statement
    public static void exec(String sQuery) {
        // These are declared outside the try so the finally block can close whatever was opened
        // before a failure, and null means that step was never reached.
        Connection con = null;
        Statement st = null;
        try {
            // The database is created on first use
            con = DriverManager.getConnection("jdbc:mariadb://" + sServername + ":" + sPort + "/" + sDatabase
                    + "?createDatabaseIfNotExist=true", sUsername, sPassword);
            st = con.createStatement();
            // execute accepts any kind of statement, and any result set it yields is never read.
            st.execute(sQuery);
        }
        // Show the error and end
        catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
            // The exit runs only after the user dismisses the dialog, because showMessageDialog
            // blocks until then.
            System.exit(0);
        }
        // Close either way
        finally {
            // The statement is closed before the connection that created it, and a failed close is
            // ignored.
            try {
                if (st != null) {
                    st.close();
                }
                if (con != null) {
                    con.close();
                }
            } catch (SQLException ex) {
            }
        }
    }
}
