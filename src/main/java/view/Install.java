/*
 * A setup window shows a status label, a progress bar and a Cancel button, and its constructor
 * starts a background thread that does the installation. The controls are built before that thread
 * starts, so the thread's progress reports always find the label and bar in place. setStatus is
 * the one channel from the thread back to the window: it moves each update onto the event thread.
 * Cancel asks for confirmation and then ends the whole process.
 */
package view;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;

public class Install extends JFrame {
    /* Controls */
    private JButton btnCancel;
    private JLabel lblStatus;
    private JProgressBar pgrInstall;

    /**
     * initComponents must run before the thread starts, because setStatus writes to lblStatus and
     * pgrInstall. The flag is passed through unchanged and decides whether the examples script
     * also runs.
     */
    public Install(boolean bExamples) {
        this.initComponents();
        InstallOperation io = new InstallOperation(this, bExamples);
        io.start();
    }

    /* Private Functions */
    private void initComponents() {//GEN-BEGIN:initComponents
        lblStatus = new JLabel();
        pgrInstall = new JProgressBar();
        btnCancel = new JButton();

        // Closing the window ends the process at once, install thread included, and skips the
        // confirmation that Cancel shows.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setTitle("Setup");
        this.setResizable(false);

        lblStatus.setText("Installing...");

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the bar, label and button share one column: the bar starts at 390 wide and
        // may stretch, and the button sits at the trailing edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pgrInstall, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                .addComponent(lblStatus)
                .addComponent(btnCancel, GroupLayout.Alignment.TRAILING))
                .addContainerGap()));
        // Vertically the order is label, bar, button, with the bar held at its preferred height
        // and the last gap taking any spare height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblStatus)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pgrInstall, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        this.pack();
    }//GEN-END:initComponents

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Show confirmation dialog
        int iChoose = JOptionPane.showConfirmDialog(this, "Do you want to exit setup?", "Exit Setup", JOptionPane.YES_NO_OPTION);
        // Confirmed
        if (iChoose == JOptionPane.YES_OPTION) {
            // Exiting here also stops the install thread wherever it is in its script.
            System.exit(0);
        }
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Called from the install thread, and handed to the event thread. percent is expected in the
     * bar's default 0 to 100 range; values outside it are clamped by the bar.
     */
    public void setStatus(final String sStatus, final int percent) {
        // Swing components should be changed only on the event thread, so the update is queued
        // there. The install thread returns at once, and updates are applied in the order they
        // were queued.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                lblStatus.setText(sStatus);
                pgrInstall.setValue(percent);
            }
        });
    }
}
