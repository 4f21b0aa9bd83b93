/*
 * Plain text document that applies inserts and removals only while the IDate given at construction
 * has insertStringValid set; other edits are dropped silently.
 */
package com.ibm.mask.idate;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class InternalDocument extends PlainDocument
{
	IDate tempIDate = null;

	InternalDocument (IDate idate)
	{
		tempIDate = idate;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (tempIDate.insertStringValid)
		{
			super.insertString(offs, str, a);
		}
	}

	public void remove(int offs, int len) throws BadLocationException
	{
		// Removal is gated by the same flag as insertion.
		if (tempIDate.insertStringValid)
		{
			super.remove(offs, len);
		}
	}
}
