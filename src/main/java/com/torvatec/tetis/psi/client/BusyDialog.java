/*
 * Shows a small modal dialog with a text label and a Cancel button, and serves as the busy
 * controller passed to ClientPsi. start clears the cancel flag and shows the dialog, and stop
 * hides it. Pressing Cancel only sets the flag, which callers read through isCanceled.
 */
package com.torvatec.tetis.psi.client;

import com.torvatec.tetis.psi.common.IPsiBusyController;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class BusyDialog implements IPsiBusyController {
	private JLabel label = new JLabel();
	private JButton cancelButton = new JButton("Cancel");

	private JDialog busyDialog;
	private boolean isCanceled = false;

	public BusyDialog(Frame frame, String title) {
		label.setPreferredSize(new Dimension(150, 20));
		cancelButton.setPreferredSize(new Dimension(150, 30));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button does not close the dialog; whoever polls isCanceled must call stop.
				isCanceled = true;
			}
		});

		busyDialog = new JDialog(frame, true);
		busyDialog.getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER));
		busyDialog.getContentPane().add(label);
		busyDialog.getContentPane().add(cancelButton);

		label.setText(title);
		busyDialog.setBounds(400, 400, 200, 100);
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void start() {
		isCanceled = false;
		busyDialog.setVisible(true);

	}

	public void stop() {
		busyDialog.setVisible(false);
	}
}
