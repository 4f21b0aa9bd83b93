/*
 * Demo window showing the four input beans, each with listeners that write what it rejected into
 * one shared status label. Built on the event dispatch thread, it lays out label and field pairs
 * in a two-column grid with the status line below.
 */
package com.ibm.mask.example;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import com.ibm.mask.idate.IDate;
import com.ibm.mask.imask.IMask;
import com.ibm.mask.inumeric.INumeric;
import com.ibm.mask.inumeric.NumericRangeEvent;
import com.ibm.mask.inumeric.NumericRangeListener;
import com.ibm.mask.itime.ITime;

/**
 * A window with the four input beans; the line at the bottom tells what each one rejected.
 */
public class MaskFieldsExample {

	public static void main(String[] args) {
		// Swing components are built on the event dispatch thread.
		SwingUtilities.invokeLater(MaskFieldsExample::show);
	}

	private static void show() {
		// A single space keeps the label's height before any message arrives.
		JLabel status = new JLabel(" ");
		IDate date = new IDate("dd/mm/yyyy");
		date.addInvalidInputListener(e -> status.setText("Date: invalid character '" + e.getInputChar() + "'"));
		ITime time = new ITime("HH:mm");
		time.addInvalidInputListener(e -> status.setText("Time: invalid character '" + e.getInputChar() + "'"));
		INumeric amount = new INumeric();
		// With the range 0 to 1000, the range listener reports values past either bound using the
		// limits carried in the event.
		amount.setMinValue(0);
		amount.setMaxValue(1000);
		amount.addInvalidInputListener(e -> status.setText("Amount: invalid character '" + e.getInputChar() + "'"));
		amount.addNumericRangeListener(new NumericRangeListener() {
			public void valueTooLarge(NumericRangeEvent e) {
				status.setText("Amount: above " + e.getMaxValue());
			}

			public void valueTooSmall(NumericRangeEvent e) {
				status.setText("Amount: below " + e.getMinValue());
			}
		});
		IMask phone = new IMask("(##) ####-####");
		phone.addInvalidInputListener(e -> status.setText("Phone: invalid character '" + e.getInputChar() + "'"));

		// Zero rows lets the grid grow as pairs are added; two columns pair each caption with its
		// field, with 6-pixel gaps.
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
		fields.add(new JLabel("Date (dd/mm/yyyy)"));
		fields.add(date);
		fields.add(new JLabel("Time (HH:mm)"));
		fields.add(time);
		fields.add(new JLabel("Amount (0 to 1000)"));
		fields.add(amount);
		fields.add(new JLabel("Phone (##) ####-####"));
		fields.add(phone);

		JFrame frame = new JFrame("IBM input beans");
		// Closing the window ends the program.
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.getContentPane().add(fields, BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		// Sized to the preferred sizes, then centred on screen by the null reference.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
