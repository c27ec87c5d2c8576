package dao;

import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Keeps the setup settings and writes them to config.properties in the working directory.
 */
public class Configs {
    /* Member Variable */
    private static Properties pConfigs = new Properties();

    /**
     * Values set here are kept in memory only until saveConfiguration writes them.
     */
    public static void setProperty(String sKey, String sValue) {
        pConfigs.setProperty(sKey, sValue);
    }

    // Save to file
    public static void saveConfiguration() {
        try {
            FileOutputStream fos = new FileOutputStream("config.properties");
            // Writes every key set so far; a null comment leaves only the date line as header.
            pConfigs.store(fos, null);
            fos.close();
        }
        // Handles exception
        catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Cannot save configs");
            // Ends the whole program once the dialog is dismissed.
            System.exit(0);
        }
    }
}
