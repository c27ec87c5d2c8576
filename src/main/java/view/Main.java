package view;

import dao.ConnectionFactory;

import java.awt.EventQueue;

/**
 * Starts setup with the connection settings given on the command line.
 */
public class Main {

    public static void main(String[] args) {
        // Check arguments
        if (args.length < 5) {
            System.out.println("Usage: serverName portNumber userName password databaseName [examples]");
            return;
        }
        // Arguments are taken by position: server, port, user, password, database.
        ConnectionFactory.setConnection(args[0], args[1], args[2], args[3], args[4]);
        // Examples are added only when the sixth argument is exactly "examples"; further arguments
        // are ignored.
        final boolean bExamples = args.length > 5 && args[5].equals("examples");
        // Show the window
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new Install(bExamples).setVisible(true);
            }
        });
    }
}
