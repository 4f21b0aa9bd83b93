/*
 * Modal dialog offering six process choices as buttons in a three-by-two grid, below an empty
 * header panel and a separator. It uses absolute positioning. Each button is built lazily by its
 * getter, labelled, given a distinct action command, and wired to the single shared ActionManager.
 * The getters run once, from initialize through getContentPanel and getButtonPanel, when the
 * dialog is constructed.
 */
package com.fensaro.ctfclient.gui;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class SelectionProcess extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel contentPanel = null;

	private JPanel labelPanel = null;
	private JPanel buttonPanel = null;
	private JButton btnProcessVisa = null;
	private JButton btnProcessCredito = null;
	private JButton btnProcessDebito = null;
	private JButton btnProcessVoucher = null;
	private JButton btnProcessBaixaTecnica = null;
	private JButton btnProcessCancelamento = null;
	private JSeparator separator = null;

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initialize calls the button getters that register it.
	 */
	private ActionManager action = new ActionManager();
	public SelectionProcess() {
		// Being modal, setVisible(true) blocks the caller until the dialog is closed.
		this.setModal(true);
		initialize();
	}

	

	private void initialize() {
		// 312 by 414 is the outer window size. The children below are laid out inside roughly 304
		// pixels of content width.
		this.setSize(312, 414);
		this.setContentPane(getContentPanel());
	}

	private JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new JPanel();
			// With a null layout the children appear only where their setBounds place them. Each
			// child getter therefore sets explicit bounds.
			contentPanel.setLayout(null);
			contentPanel.add(getLabelPanel(), null);
			contentPanel.add(getButtonPanel(), null);
			contentPanel.add(getSeparator(), null);
		}
		return contentPanel;
	}

	private JPanel getLabelPanel() {
		if (labelPanel == null) {
			labelPanel = new JPanel();
			// Header band across the top 71 pixels. The separator sits at y 74 and the buttons
			// start at y 80.
			labelPanel.setBounds(new Rectangle(0, 0, 304, 71));
		}
		return labelPanel;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			GridLayout gridLayout = new GridLayout();
			// With rows set to a non-zero value, GridLayout derives the column count from the
			// component count. Six buttons over 3 rows gives 2 columns, which matches
			// setColumns(2).
			gridLayout.setRows(3);
			gridLayout.setColumns(2);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			buttonPanel = new JPanel();
			// Adds a 5-pixel inner margin on each side, on top of the 5-pixel gaps between cells.
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			buttonPanel.setLayout(gridLayout);
			// Spans y 80 to 379 and leaves some space before the 414-pixel window height.
			buttonPanel.setBounds(new Rectangle(1, 80, 302, 299));
			// Explicit indexes 0 to 5 fill the grid row by row: Visa and Credito, Debito and
			// Voucher, then Baixa Técnica and Cancelamento.
			buttonPanel.add(getBtnProcessVisa(), 0);
			buttonPanel.add(getBtnProcessCredito(), 1);
			buttonPanel.add(getBtnProcessDebito(), 2);
			buttonPanel.add(getBtnProcessVoucher(), 3);
			buttonPanel.add(getBtnProcessBaixaTecnica(), 4);
			buttonPanel.add(getBtnProcessCancelamento(), 5);
		}
		return buttonPanel;
	}

	private JButton getBtnProcessVisa() {
		if (btnProcessVisa == null) {
			btnProcessVisa = new JButton();
			btnProcessVisa.setText("Visa");
			// ActionManager tells the buttons apart by this command string, not by the button
			// text, so the two must be changed together.
			btnProcessVisa.setActionCommand("actionVisa");
			btnProcessVisa.addActionListener(action);
		}
		return btnProcessVisa;
	}

	/**
	 * This method initializes btnProcessCredito.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnProcessCredito() {
		if (btnProcessCredito == null) {
			btnProcessCredito = new JButton();
			btnProcessCredito.setText("Credito");
			btnProcessCredito.setActionCommand("actionCredito");
			btnProcessCredito.addActionListener(action);
		}
		return btnProcessCredito;
	}

	private JButton getBtnProcessDebito() {
		if (btnProcessDebito == null) {
			btnProcessDebito = new JButton();
			btnProcessDebito.setText("Debito");
			btnProcessDebito.setActionCommand("actionDebito");
			btnProcessDebito.addActionListener(action);
		}
		return btnProcessDebito;
	}

	/**
	 * This method initializes btnProcessVoucher.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnProcessVoucher() {
		if (btnProcessVoucher == null) {
			btnProcessVoucher = new JButton();
			btnProcessVoucher.setText("Voucher");
			btnProcessVoucher.setActionCommand("actionVoucher");
			btnProcessVoucher.addActionListener(action);
		}
		return btnProcessVoucher;
	}

	private JButton getBtnProcessBaixaTecnica() {
		if (btnProcessBaixaTecnica == null) {
			btnProcessBaixaTecnica = new JButton();
			// The Unicode escape produces an accented e in the label. The command string stays
			// plain ASCII.
			btnProcessBaixaTecnica.setText("Baixa T\u00e9cnica");
			btnProcessBaixaTecnica.setActionCommand("actionBaixaTecnica");
			btnProcessBaixaTecnica.addActionListener(action);
		}
		return btnProcessBaixaTecnica;
	}

	private JButton getBtnProcessCancelamento() {
		if (btnProcessCancelamento == null) {
			btnProcessCancelamento = new JButton();
			btnProcessCancelamento.setText("Cancelamento");
			btnProcessCancelamento.setActionCommand("actionCancelamento");
			btnProcessCancelamento.addActionListener(action);
		}
		return btnProcessCancelamento;
	}

	/**
	 * This method initializes separator.
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getSeparator() {
		if (separator == null) {
			separator = new JSeparator();
			// An 8-pixel-high strip between the header band and the button panel.
			separator.setBounds(new Rectangle(7, 74, 288, 8));
		}
		return separator;
	}

	/**
	 * One instance serves all six buttons. actionPerformed compares the event's action command
	 * against each command string set in the getters.
	 */
	class ActionManager extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public ActionManager() {
			super();
		}

		public void actionPerformed(ActionEvent event) {

			if (event.getActionCommand().equals("actionVisa")) {

			}

			if (event.getActionCommand().equals("actionCredito")) {

			}

			if (event.getActionCommand().equals("actionDebito")) {

			}

			if (event.getActionCommand().equals("actionVoucher")) {

			}

			if (event.getActionCommand().equals("actionBaixaTecnica")) {

			}

			if (event.getActionCommand().equals("actionCancelamento")) {

			}
		}

	}

}
