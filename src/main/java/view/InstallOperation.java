/*
 * A worker thread copies the connection settings into the saved configuration, then runs one or
 * two SQL script files through ConnectionFactory and reports progress to the Install window. The
 * steps are: save the settings, run install.cc, run examples.cc if the flag is set, then show a
 * success dialog and exit. Each line of a script is sent to exec as one statement.
 */
package view;

import dao.Configs;
import dao.ConnectionFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JOptionPane;

class InstallOperation extends Thread {
    /* Member Variable */

    private Install frmParent;
    private boolean bExamples;

    public InstallOperation(Install frmParent, boolean bExamples) {
        this.frmParent = frmParent;
        this.bExamples = bExamples;
    }

    @Override
    public void run() {
        // Save config
        this.saveConfig();
        frmParent.setStatus("Saving Configs", 0);
        // Install Database
        this.install("install.cc", "Installing Database...");
        // Install Examples
        if (bExamples) {
            this.install("examples.cc", "Installing Examples...");
        }
        JOptionPane.showMessageDialog(null, "Installation is successful.");
        System.exit(0);
    }

    // Save Configs
    private void saveConfig() {
        // Five settings are copied under these keys, then written out with a single
        // saveConfiguration call.
        Configs.setProperty("serverName", ConnectionFactory.getServername());
        Configs.setProperty("portNumber", ConnectionFactory.getPort());
        Configs.setProperty("userName", ConnectionFactory.getUsername());
        Configs.setProperty("password", ConnectionFactory.getPassword());
        Configs.setProperty("databaseName", ConnectionFactory.getDatabase());
        Configs.saveConfiguration();
    }

    // Install
    private void install(String sFileName, String sStatus) {
        // Init variables
        FileReader fr = null;
        BufferedReader br = null;
        // Every line becomes one entry, blank lines included.
        ArrayList<String> sQueries = new ArrayList<String>();

        try {
            fr = new FileReader(sFileName);
            br = new BufferedReader(fr);
        }
        // Handles exception
        catch (Exception ex) {
            // A missing or unreadable file ends the process, so the reads below never run with br
            // still null.
            JOptionPane.showMessageDialog(null, "Cannot read setup data files");
            System.exit(0);
        }

        // Load sql queries from file
        try {
            // A read error stops the loading, and any lines read before it still run.
            String s = br.readLine();
            while (s != null) {
                sQueries.add(s);
                s = br.readLine();
            }
        }
        // End either way
        catch (Exception ex) {
        }

        // Execute queries
        double iDid = 0;
        // iDid is a double so the division keeps its fraction: after 3 of 8 lines, 3/8*100 = 37.5,
        // which the cast turns into 37. The last line always gives 100, and an empty file sends no
        // update.
        for (String s : sQueries) {
            ConnectionFactory.exec(s);
            iDid++;
            double dPercent = (iDid / sQueries.size()) * 100.0;
            frmParent.setStatus(sStatus, (int) dPercent);
        }

        // Close the file
        try {
            br.close();
            fr.close();
        }
        // End either way
        catch (Exception ex) {
        }

    }
}
