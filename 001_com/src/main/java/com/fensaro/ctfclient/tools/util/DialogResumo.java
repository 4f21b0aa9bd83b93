/*
 * Builds a fixed-size modal dialog that shows read-only summary text in a scrollable tab, with
 * three buttons: Imprimir, Confirmar and Desfazer. Each button stores its OPT_ constant in option
 * and disposes the dialog. A caller fills getTxtResumo, shows the dialog (which blocks while
 * modal) and then reads getOption. Each getter creates its component once, on first call.
 */
package com.fensaro.ctfclient.tools.util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class DialogResumo extends JDialog {
	
	public static final int OPT_IMPRIME = 1;
	public static final int OPT_CONFIRMAR = 2;
	public static final int OPT_DESFAZER = 3;

	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private JButton btnImprimir = null;
	private JButton btnDesfazer = null;
	private JButton btnConfirmar = null;
	private JTabbedPane jTabbedPane = null;
	private JPanel jPanel1 = null;
	private JTextArea txtResumo = null;
	private JTextArea txtObs = null;

	/**
	 * 0 means no button was pressed.
	 */
	private int option = 0;
	
	public DialogResumo() throws HeadlessException {
		super();
		// The window's close control does nothing, so the buttons are the user's only way to
		// dismiss the dialog.
		setDefaultCloseOperation (JDialog.DO_NOTHING_ON_CLOSE);
		initialize();
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// Null layout: every child is placed by its own setBounds inside the 349 by 501
			// window.
			jPanel.setLayout(null);
			jPanel.add(getBtnImprimir(), null);
			jPanel.add(getBtnDesfazer(), null);
			jPanel.add(getJTabbedPane(), null);
			// Left to right on screen the buttons sit at x 23, 126 and 228, as Imprimir,
			// Confirmar, Desfazer, whatever the add order.
			jPanel.add(getBtnConfirmar(), null);
		}
		return jPanel;
	}

	public JButton getBtnImprimir() {
		if (btnImprimir == null) {
			btnImprimir = new JButton();
			btnImprimir.setBounds(23, 423, 94, 38);
			btnImprimir.setName("");
			btnImprimir.setText("Imprimir");
			btnImprimir.addActionListener(e -> {
				option = OPT_IMPRIME;
				// dispose ends the blocking modal show, which returns control to the code that
				// displayed the dialog.
				dispose();
			});
		}
		return btnImprimir;
	}

	public JButton getBtnDesfazer() {
		if (btnDesfazer == null) {
			btnDesfazer = new JButton();
			btnDesfazer.setBounds(228, 423, 94, 38);
			btnDesfazer.setText("Desfazer");
			btnDesfazer.addActionListener(e -> {
				option = OPT_DESFAZER;
				dispose();
			});
		}
		return btnDesfazer;
	}
	
	public JButton getBtnConfirmar() {
		if (btnConfirmar == null) {
			btnConfirmar = new JButton();
			btnConfirmar.setText("Confirmar");
			btnConfirmar.setBounds(126, 423, 94, 39);
			btnConfirmar.addActionListener(e -> {
				option = OPT_CONFIRMAR;
				dispose();
			});
		}
		return btnConfirmar;
	}

	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.setBounds(9, 9, 320, 405);
			jTabbedPane.addTab("Comprovantes", null, getJPanel1(), null);
		}
		return jTabbedPane;
	}

	public JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			// The scroll pane lets long summaries scroll, and its layout sizes the text area
			// instead of the area's own bounds.
			jPanel1.add(new JScrollPane(getTxtResumo()), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	public JTextArea getTxtResumo() {
		if (txtResumo == null) {
			txtResumo = new JTextArea();
			txtResumo.setEditable(false);
			txtResumo.setBounds(12, 6, 289, 362);
			txtResumo.setFont(new Font("Courier New", Font.PLAIN, 12));
		}
		return txtResumo;
	}

	public JTextArea getTxtObs() {
		if (txtObs == null) {
			txtObs = new JTextArea();
			txtObs.setEditable(false);
			txtObs.setBounds(12, 6, 289, 362);
		}
		return txtObs;
	}

	/**
	 * Configura o diálogo modal com o painel principal.
	 */
	private void initialize() {
		this.setResizable(false);
		this.setContentPane(getJPanel());
		this.setSize(349, 501);
		this.setTitle("");
		// Modal is set before the dialog is first shown, so setVisible(true) blocks the caller
		// until a button disposes it.
		this.setModal(true);
	}

	public int getOption() {
		return option;
	}

	public void setOption(int option) {
		this.option = option;
	}
}
