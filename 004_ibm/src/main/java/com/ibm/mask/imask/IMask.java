package com.ibm.mask.imask;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.Beans;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * IMask - a JavaBean providing Input Mask capabilities.
 */

public class IMask extends JTextField implements KeyListener, FocusListener,
		Serializable 
{

	public static final EditableCharacter BLANK = EditableCharacter.BLANK;
	public static final EditableCharacter UNDERSCORE = EditableCharacter.UNDERSCORE;
	private boolean beepStatus = true;
	private StringBuffer template;
	private MaskString maskString;
	private StringBuffer editablePortion;		
	private String mask;
	private char maskCharacter = '_';
	private EditableCharacter oType = UNDERSCORE;
	private Vector listeners = new Vector();
	private String actualMask;
	private boolean selectOn = true;
	private Color background;
	/**
	 * InternalDocument ignores every insert and remove unless this is true. With a mask set it is
	 * held true only while a handler edits the field and is reset to false afterwards, so each
	 * super.setText must run inside such a window.
	 */
	boolean insertStringValid = false;
	private Document defaultModel;
	/**
	 * This is true only while no mask is set. In that state insertStringValid stays true and the
	 * field edits like a plain JTextField.
	 */
	private boolean actingAsJTextField = true;
	private Vector textListeners = new Vector(5);
	private transient TextEventFirer firer;
	private boolean overrideMatching = false;
	private boolean reduceCaretPosition = false;
	private String oldData;
	private boolean shouldFireTextEvent = true;

	/**
	 * Constructs a new IMask component.
	 */

	public IMask() {
		this("", 10);
	}

	/**
	 * Constructs a new IMask component.
	 * @param columns in the input mask
	 */

	public IMask(int i) {
		this("", i);
	}

	/**
	 * Constructs a new IMask component.
	 * @param mask a String describing the input mask
	 */

	public IMask(String s) {
		this(s, 10);
	}

	/**
	 * Constructs a new IMask component.
	 * @param mask a String describing the input mask
	 * @param columns in the input mask
	 */

	public IMask(String s, int i) {
		this(null, s, i);
	}

	/**
	 * Constructs a new IMask component.
	 * @param doc a Document object
	 * @param mask a String describing the input mask
	 * @param columns in the input mask
	 */

	public IMask(Document doc, String s, int i) {
		super(i);
		// Any document given here must be an InternalDocument, because setDocument throws
		// IllegalArgumentException for every other type.
		if (doc != null) {		
			setDocument(doc);
		}
		if (s != null) {		
			setMask(s);
		}
		setBackground(Color.white);
		setMaskCharacter(UNDERSCORE);
		if (actingAsJTextField) {
			insertStringValid = true;
		}
		addKeyListener(this);
		addFocusListener(this);
		// 16 is the value of AWTEvent.MOUSE_EVENT_MASK, so mouse events reach processMouseEvent,
		// where popup triggers are consumed.
		enableEvents(16);
		this.firer = new TextEventFirer(this);
		// This is the baseline that firePropertyChangeEvents compares against, so the first "data"
		// event fires only once the data differs from the value at construction.
		this.oldData = this.getData();
	}

	/**
	 * Adds the specified InvalidInputListener to receive invalid input events from the
	 * IMask.
	 * @param invalidinputlistener the specified InvalidInputListener
	 */

	public synchronized void addInvalidInputListener(InvalidInputListener iilistener) {
		if (iilistener == null) {
			throw new IllegalArgumentException();
		}
		if (listeners == null) {
			listeners = new Vector();
		}
		if (listeners.contains(iilistener)) {
			return;
		} else {
			listeners.addElement(iilistener);
		}
	}

	/**
	 * Method to blank certain characters from the mask based on the (begin, end)
	 * positions of the selection.
	 * @param begin starting position in mask
	 * @param end ending position in mask
	 */
	
	private void blankCharacters(int begin, int end) {
		try {
			for (int i = begin; i < end; i++) {
				if (maskString.isEditable(i)) {
					template.setCharAt(i, maskCharacter);
				}
			}
		} catch (Exception e) {			
			return;
		}
	}
	
	/**
	 * Method to register an error.  Beeps if the Beep On Error property 
	 * is set.  Throws an invalid input event.
	 * @param character in error
	 * @exception none
	 */

	private void error(char c) {
		// Enter is neither beeped nor reported to InvalidInputListeners, but the template is still
		// redrawn.
		if (isBeepOnError() && c != '\r' && c != '\n') {
			Toolkit.getDefaultToolkit().beep();
		}
		if (maskString != null) {
			// suppress the text event caused by restoring the template
			InvalidInputEvent iie = new InvalidInputEvent(this, c);
			if (c != '\r' && c != '\n') {
				// This is a one-shot flag. TextEventFirer drops the next insert or change event
				// and sets the flag back to true, so exactly one text event is swallowed.
				this.shouldFireTextEvent = false;
				throwEvent(iie);
			}
			int cp = super.getCaretPosition();
			// super.setText moves the caret, so the caret is saved before and restored after.
			super.setText(template.toString());
			super.setCaretPosition(cp);			
		}
	}

	/**
	 * Listener method. Part of the FocusListener interface.  This method is invoked when
	 * the component gains focus.
	 */

	public void focusGained(FocusEvent focusevent) {

		if (selectOn) {
			// select everything, leaving the caret at the start
			super.setCaretPosition(this.getText().length());
			super.moveCaretPosition(0);
		} else {
			int p = super.getCaretPosition();
			super.select(p, p);
		}
	}

	/**
	 * Listener method. Part of the FocusListener interface.  This method is invoked when
	 * the component loses focus.
	 */

	public void focusLost(FocusEvent focusevent) {

		int p = super.getCaretPosition();
		super.select(p, p);
	}

	/**
	 * Returns the color used to render the background of this component.
	 */

	public Color getBackground() {
		return background;
	}

	public boolean isBeepOnError() {
		return beepStatus;
	}

	/**
	 * Returns the data entered in the editable positions of the mask,
	 * with unfilled positions as spaces.  Returns the plain text if no mask is set.
	 */
	
	public String getData() {
		// At design time a single space is returned.
		boolean isBeansDesignTime = Beans.isDesignTime();
		if (isBeansDesignTime == true) 
			return " ";
		if (maskString == null){
			return super.getText();
		}
		
		StringBuffer newData = new StringBuffer();
		String maskText = maskString.toString();
		
		for(int i = 0; i < maskText.length(); i++){
			if (maskString.isEditable(i)){
				// Unfilled positions are returned as spaces, so a typed space cannot be told apart
				// from an empty slot. For example, a template "(12_)" with positions 1 to 3
				// editable gives "12 ".
				if (template.charAt(i) == maskCharacter){
					newData.append(' ');
				} else {
					newData.append(template.charAt(i));
				} //end  if (template.charAt(i) == maskCharacter){
			} //end if (maskString.isEditable(i)){
		} // end for

 		return newData.toString();
	}

	/**
	 * Returns the input mask.  Returns an empty string if not set.
	 */
	
	public String getMask() {

		if (actualMask == null) {
			return new String("");
		} else {
			return actualMask;
		}
	}

	/**
	 * Returns the mask character used to represent unfilled editable positions in the
	 * input mask.
	 */
	
	public EditableCharacter getMaskCharacter() {
		return oType;
	}

	public boolean isSelectOnFocus() {
		return selectOn;
	}
	
	public void keyPressed(KeyEvent keyevent) {
		insertStringValid = true;
		if (!isEditable()) {
			insertStringValid = false;
			return;
		}
		if (maskString == null || maskString.toString().length() == 0) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}
		// key combinations with Alt, Ctrl or Meta are left alone
		if (keyevent.getModifiers() == 8 || 
				keyevent.getModifiers() == 2 || 
				keyevent.getModifiers() == 4) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		} else {
			int keyCode = keyevent.getKeyCode();
			char keyChar = keyevent.getKeyChar();
			boolean performBackSpace = false;
			int position;
			int begin;
			int end;
			if (keyChar == '\r' || keyChar == '\n') {
				// Enter makes no document change, so no text event is suppressed.
				return;
			}
			position = this.getCaretPosition();
			begin = this.getSelectionStart();
			end = this.getSelectionEnd();
			if (keyCode == KeyEvent.VK_DELETE) {
				boolean data = false;
				String text = getData();
				if (text != null) {
					int sp = 0;
					for (int i = 0; i < text.length(); i++) {
						if (text.charAt(i) == ' ') {
							sp++;
						}
					}
					// data is true only when every editable position is empty. The caret then
					// stays at the selection end instead of stepping one position forward.
					if (sp == text.length()) {
						data = true;
					}
				}
					
				blankCharacters(begin, end);
				this.firePropertyChangeEvents();
				try {
					if (begin == end) {
						// A caret at the mask length lies after the last position, so nothing is
						// deleted there.
						if (maskString.toString().length() != begin) {
							if (maskString.isEditable(begin)) {
								template.setCharAt(begin, maskCharacter);
								this.firePropertyChangeEvents();
							} else if (isBeepOnError()) {
								Toolkit.getDefaultToolkit().beep();
							}
						}
					}
					super.setText(template.toString());
					if (performBackSpace) {
						String newText = getData();
						StringBuffer newBufferData = new StringBuffer();
						for (int i = 0; i < newText.length(); i++) {
							if (newText.charAt(i) != ' ') {
								newBufferData.append(newText.charAt(i));
							}
						}
						this.setData(newBufferData.toString());
						this.setNextCaretPosition(begin);
					} else if (begin == end && data == false) {
						this.setNextCaretPosition(begin + 1);
					} else {
						this.setNextCaretPosition(end);
					}
				} catch (Exception e) {
					// ignored
				}
				// The event is consumed so the default delete action does not also edit the
				// document.
				keyevent.consume();
			} else if (keyCode == KeyEvent.VK_BACK_SPACE) {
				// backspace is handled in keyTyped
				keyevent.consume();
				return;
			}
			// For Delete, handleKeyPress returns at once. For other keys it writes the character
			// into the template.
			handleKeyPress(keyevent);
		}
	}

	public void keyReleased(KeyEvent keyevent) {
	}

	/**
	 * Listener method.  Part of the KeyListener interface.
	 * Handles backspace; other typed characters are entered in keyPressed.
	 */
	
	public void keyTyped(KeyEvent keyevent) {
		insertStringValid = true;
		if (!isEditable()) {
			insertStringValid = false;
			return;
		}
		if (maskString == null || maskString.toString().length() == 0) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}
		int keyCode = keyevent.getKeyCode();
		
		if (keyCode == KeyEvent.VK_LEFT || 
				keyCode == KeyEvent.VK_RIGHT || 
				keyCode == KeyEvent.VK_HOME || 
				keyCode == KeyEvent.VK_SHIFT || 
				keyCode == KeyEvent.VK_END) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}
		
		else if(keyCode == KeyEvent.VK_DELETE) {
			keyevent.consume();
			return;
		}
		else if (keyevent.getModifiers() == 2 || 
				keyevent.getModifiers() == 4) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}

		char c = keyevent.getKeyChar();
	
		int oldPosition = this.getCaretPosition();
		int position=oldPosition;
		int lengthTemp=template.length();

		// Away from the end, a typed character only blanks the selection here, because it was
		// already entered in keyPressed. At the end, keyPressed has already reported anything but
		// backspace as an error (or has just filled the last position), so it is only consumed.
		if ((lengthTemp != position)||(c==KeyEvent.VK_BACK_SPACE)) {
			int begin = this.getSelectionStart();
			int end = this.getSelectionEnd();
			keyevent.consume();
			this.setNextCaretPosition(oldPosition);
			position=this.getCaretPosition();
			blankCharacters(begin, end);
			if( c==KeyEvent.VK_BACK_SPACE) {
				try {
					// step back to the previous editable position
					int previous = end;
					while( !maskString.isEditable(--previous) );
					template.setCharAt(previous, maskCharacter);
					super.setText(template.toString());
					String dataValue=getMask();
					char firstCharacter=dataValue.charAt(0);
					boolean oneCharacter=true;
					for(int i=1;i<dataValue.length();i++) {
						if(dataValue.charAt(i)!=firstCharacter) {
							oneCharacter=false;
							break;
						}
					}
					// When the mask repeats a single character, the remaining data is re-entered
					// without blanks to close the gap. For example, data "12 45" becomes "1245",
					// followed by one empty position.
					if(oneCharacter==true) {
						String oldDataValue=getData();
						StringBuffer str=new StringBuffer();
						for(int i=0;i<oldDataValue.length();i++) {
							if(oldDataValue.charAt(i)!=' ') {
								str.append(oldDataValue.charAt(i));
							}
						}
						this.setData(str.toString());
					}
				if( begin == end )
					this.setNextCaretPosition(previous);
				else
					this.setNextCaretPosition(begin);
				} catch (Exception ie) {
					this.error(c);
					super.setText(template.toString());
					this.setNextCaretPosition(position);
				}
				keyevent.consume();
			}
			this.firePropertyChangeEvents();
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		} else {
			keyevent.consume();
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}


	}

	private void handleKeyPress(KeyEvent keyevent) {
		insertStringValid = true;
		int keyCode = keyevent.getKeyCode();
		if (!isEditable()) {
			insertStringValid = false;
			return;
		}
		if (maskString == null || maskString.toString().length() == 0) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}
		
		if (keyCode == KeyEvent.VK_LEFT || 
				keyCode == KeyEvent.VK_RIGHT || 
				keyCode == KeyEvent.VK_HOME || 
				keyCode == KeyEvent.VK_SHIFT || 
				keyCode == KeyEvent.VK_END) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		} else if(keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE) {
			keyevent.consume();
			return;
		} else if (keyevent.getModifiers() == 2 || 
				keyevent.getModifiers() == 4) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}
		
		char c = keyevent.getKeyChar();

		int oldPosition = this.getSelectionStart();
		int position = oldPosition;
		int lengthTemp = template.length();

		// With the caret after the last position there is no slot to fill, so the key is rejected.
		if (lengthTemp == position && c != '\b') {
			error(c);
			keyevent.consume();
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		} else {			
			int begin = this.getSelectionStart();
			int end = this.getSelectionEnd();
			keyevent.consume();
			this.setNextCaretPosition(oldPosition);
			oldPosition = this.getCaretPosition();
			blankCharacters(begin, end);
			try {
				if ((begin != end) && (end != this.getData().length() && begin != 0)) {
					reduceCaretPosition = true;
				}
				// validateInput writes at the caret after the selection has been blanked. On a
				// mismatch, error redraws the template, which keeps the blanked selection but not
				// the character.
				if (!this.validateInput(c)) {
					this.error(c);
				}
				reduceCaretPosition = false;
			} catch (Exception ie) {
				this.error(c);
			}		
			String dataValue = getMask();
			boolean oneCharacter = true;
			char firstCharacter = dataValue.charAt(0);
			for(int i = 1; i < dataValue.length(); i++) {
				if(dataValue.charAt(i) != firstCharacter) {
					oneCharacter = false;
					break;
				}
			}
			// After an interior selection is replaced in a single-character mask, the data is
			// compacted left as in keyTyped, and the caret returns to the selection start.
			if(	oneCharacter == true &&
				begin != end && 
				end != this.getData().length() && 
				begin != 0) {
				String oldDataValue = this.getData();
				StringBuffer str =new StringBuffer();
				for(int i = 0; i <oldDataValue.length(); i++) {
					if(oldDataValue.charAt(i) != ' ') {
						str.append(oldDataValue.charAt(i));
					}
				}
				try {
					this.setData(str.toString());
					this.setCaretPosition(begin);
				} catch (IMaskInvalidInputException iie) {
				}
			}
			this.firePropertyChangeEvents();
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}
	}

	/**
	 * Consumes popup-trigger mouse events so that no popup menu is shown;
	 * all other mouse events are processed normally.
	 */

	public void processMouseEvent(MouseEvent e) 
	{
		if (e.isPopupTrigger()) {
			e.consume();
		}
		else {
			super.processMouseEvent(e);		
		}
	}

	/**
	 * Removes the specified InvalidInputListener so that it no longer 
	 * receives invalid input events from this IMask. 
	 * @param invalidinputlistener the specified InvalidInputListener
	 */

	public synchronized void removeInvalidInputListener(InvalidInputListener iilistener) {

		if (iilistener == null) {
			throw new IllegalArgumentException();
		}
		if (listeners == null) {
			return;
		}
		if (listeners.contains(iilistener)) {
			listeners.removeElement(iilistener);
		}
		
	}

	/**
	 * Sets the Background color of the IMask component.
	 * @param color chosen background color
	 * @exception IllegalArgumentException if null Color object passed in
	 */
	
	public void setBackground(Color value) {
		if (value == null) {
			throw new IllegalArgumentException("Null color passed!");
		} else {
			Color oldValue = background;
			background = value;
			super.setBackground(background);
			firePropertyChange("Background", oldValue, background);
		}
	}

	public void setBeepOnError(boolean beepError) {

		boolean oldBeep = beepStatus;
		beepStatus = beepError;
		firePropertyChange("beepOnError", new Boolean(oldBeep), new Boolean(beepStatus));
	}

	public void setData(String data) throws IMaskInvalidInputException {

		boolean isBeansDesignTime = Beans.isDesignTime();
		int i;

		if (isBeansDesignTime == true) 
			return;

		// null is rejected here, so only the empty string reaches the empty-data branch below.
		if (data == null) {
			throw new IllegalArgumentException("Null Positive Prefix!");
		}
		insertStringValid = true;
		// On a non-editable field the data is left unchanged and no exception is thrown.
		if (!isEditable()) {
			insertStringValid = false;
			return;
		}
		int oldPosition = this.getCaretPosition();
		// if there is no mask then just do super.setText(data)
		if (maskString == null || maskString.toString().length() == 0) {
			super.setText(data);
			super.setCaretPosition(this.getCaretPosition());
			super.selectAll();
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}
		// go back to the very first caret position and clean up the mask!
		this.blankCharacters(0, this.getText().length());
		this.setNextCaretPosition(0);
		if (data == null || data.length() == 0) {
			super.setText(template.toString());
			this.firePropertyChangeEvents();
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		} else if (data.length() > maskString.toString().length()) {
			throw new IMaskInvalidInputException("Data length is greater than the mask length!");
		}
		// start processing
		for (i = 0; i < data.length(); i++) {
			// Characters are written one at a time. On a mismatch the ones before it stay in the
			// template when the exception is thrown.
			if (!validateInput(data.charAt(i))){
			
				throw new IMaskInvalidInputException("Character doesnot match Input");
			}
		}
		this.firePropertyChangeEvents();
		if (!actingAsJTextField) {
			insertStringValid = false;
		}
	}

	/**
	 * Sets the Mask for this IMask component.  This method can be used 
	 * from a program to set the Mask dynamically.
	 * i.e., myIMask.setMask("(###) ###-####");
     * @exception IllegalArgumentException if null passed in 
     * @param mask a String describing the input mask
	 */

	public void setMask(String s) {
		if (s == null) {
			throw new IllegalArgumentException("Null Mask!");
		}
		insertStringValid = true;
		// On a non-editable field the mask is silently left unchanged.
		if (!isEditable()) {
			insertStringValid = false;
			return;
		}
		String oldValue = actualMask;
		actualMask = s;
		if (actualMask == null || actualMask.equals("")) {
			template = new StringBuffer();
			editablePortion = new StringBuffer();
			maskString = null;
			super.setText("");
			insertStringValid = true;
			actingAsJTextField = true;
		} else {
			actingAsJTextField = false;
			maskString = new MaskString(actualMask, maskCharacter);
			String templateString = new String(maskString.toString());
			template = new StringBuffer(templateString);
			// This write works only because insertStringValid was set true above.
			super.setText(templateString);
			editablePortion = new StringBuffer();
			// editablePortion gets one mask character per editable position.
			for (int i = 0; i < templateString.length(); i++) {
				if (maskString.isEditable(i)) {
					editablePortion.append(maskCharacter);
				}
			}
			firePropertyChange("mask", oldValue, actualMask);
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
		}
	}

	/**
	 * Set the Mask Character for this IMask component.
	 * @param type the mask character to use when refreshing the data
     * @exception IllegalArgumentException if null passed in
	 */
	
	public void setMaskCharacter(EditableCharacter editablecharacter) {
		if (editablecharacter == null) {
			throw new IllegalArgumentException("Null MaskCharacter passed!");
		}
		insertStringValid = true;
		EditableCharacter oldValue = oType;
		// Setting the current character again does nothing and fires no event.
		if(oType != editablecharacter) {
		 oType = editablecharacter;
		if (oType == BLANK) {
			maskCharacter = ' ';
		} else {
			maskCharacter = '_';
		}
		if (template == null) {
			if (!actingAsJTextField) {
				insertStringValid = false;
			}
			return;
		}
		for (int i = 0; i < template.toString().length(); i++) {
			if (maskString.isEditable(i)) {
				// Any editable position holding a space or underscore is converted, including one
				// that was typed by the user.
				if (template.charAt(i) == ' ' || 
					template.charAt(i) == '_') {
					template.setCharAt(i, maskCharacter);
				}
			}
		}
		if (maskString != null) {
			super.setText(template.toString());
		}
		firePropertyChange("MaskCharacter", oldValue, oType);
		}
		if (!actingAsJTextField) {
			insertStringValid = false;
		}
	}

	/**
	 *  Moves the caret to the first editable position at or after the given position.
	 */

	 private void setNextCaretPosition(int position) {
		int nextPosition=position;
		try {
			// This skips literal positions. If isEditable throws, the caret is placed at the
			// position reached.
			while (!maskString.isEditable(nextPosition)) {
				nextPosition++;
			}
		} catch (Exception e) {
		}
		super.setCaretPosition(nextPosition);
	 }

	/**
	 *  Enables or disables selection of all data on gaining of Focus
	 */

	public void setSelectOnFocus(boolean flag) {

		boolean oldValue = selectOn;
		selectOn = flag;
		firePropertyChange("selectOnFocus", new Boolean(oldValue), new Boolean(selectOn));
	}

	/**
	 * Replacement for setText.  Does nothing.
	 */
	
	public void setText(String s) {
	}

	private void throwEvent(InvalidInputEvent iie) {
		Vector iilocal;
		synchronized(this) {			
			// A copy is taken under the lock so listeners can add or remove listeners while being
			// notified.
			iilocal = (Vector)listeners.clone();
		}
		for(int i = 0; i < iilocal.size(); i++) {
			((InvalidInputListener)iilocal.elementAt(i)).invalidCharacterEntered(iie);
		}
	}

    private boolean validateInput(char input) {
    	
		int position = getCaretPosition();

		// get the upperCase or lowerCase values
		if (maskString.matchType('U', position) ) {
			input = Character.toUpperCase(input);
		}
		if (maskString.matchType('L', position)) {
			input = Character.toLowerCase(input);
		}

		if (maskString.matches(input, position)) {
			// put character in the template
			template.setCharAt(position, input);
			super.setText(template.toString());
			// After a match the caret jumps past any literals to the next editable position.
			setNextCaretPosition(position + 1);
			return true;
		}
		if (overrideMatching) {
			template.setCharAt(position, getMaskCharacter().charValue());
			super.setText(template.toString());
			setNextCaretPosition(position + 1);
			return true;
		}
		// On a mismatch the template and caret are left untouched.
		return false;
	}

	/**
	 * Sets the foreground color of this component.
	 * @param value the desired foreground color
	 */	
	 
	public void setForeground(Color value) {
			super.setForeground(value);
	}

	/**
			* Sets the selected text color for the text of the component.
			* @param value the desired selected text color
			*/
			
	public void setSelectedTextColor(Color value) {
			super.setSelectedTextColor(value);
	}

	public void setSelectionStart(int value) {

		super.setSelectionStart(value);
	}

	boolean getShouldFireTextEvent() {
		return this.shouldFireTextEvent == true ? true : false;
	}
		
	void setShouldFireTextEvent(boolean value) {
		this.shouldFireTextEvent = value;
	}
	
	public void setSelectionEnd (int value) {

		super.setSelectionEnd(value);
	}
		
	protected Document createDefaultModel() {
		// The default model is the gated InternalDocument, which satisfies setDocument's type
		// check.
		return new InternalDocument(this);
	}

	public Document getDocument() {
		Document doc = super.getDocument();
		if (doc != null) {
			return doc;
		}
		if (defaultModel == null) {
			defaultModel = createDefaultModel();
		}
		return defaultModel;
	}

	public void setDocument(Document d) {
		if (d != null && d instanceof InternalDocument) {
			super.setDocument(d);
		} else {
			throw new IllegalArgumentException("Only InternalDocument can be set!");
		}
	}

	public synchronized void addTextListener(TextListener textlistener) {
		if (textListeners == null) {
		   textListeners = new Vector(5);
		}
		if (textListeners.contains(textlistener)) {
			return;
		} else {
			textListeners.addElement(textlistener);
		}		
	}

	public synchronized void removeTextListener(TextListener textlistener) {
		if (textListeners == null) {
			return;
		}
		if (!textListeners.contains(textlistener)) {
			return;
		} else {
			textListeners.removeElement(textlistener);
		}
	}

	Vector getTextListeners() {
		return (Vector) textListeners.clone();
	}
	
	private void firePropertyChangeEvents() {
		if (this.oldData == null) {
			this.oldData = new String(" ");
		}
		String newData = this.getData();
		// A "data" property change fires only when the visible data actually differs.
		if (!this.oldData.equals(newData)) {
			this.firePropertyChange("data", this.oldData, newData);
			this.oldData = new String(newData);
		}
	}
	
	static class InternalDocument extends PlainDocument {
	
		private IMask owner;
		public void insertString(int off, String str, AttributeSet a) throws BadLocationException {
			// Typing and pasting reach the document only through this gate, which keeps a masked
			// field from being edited outside the key handlers.
			if (owner.insertStringValid == true) {
				super.insertString(off, str, a);
			}
		}
		public void remove(int off, int len) throws BadLocationException {
			if (owner.insertStringValid == true) {
				super.remove(off, len);
			}
		}
		InternalDocument(IMask owner) {
			this.owner = owner;
		}
	}
	
	class TextEventFirer implements DocumentListener {
	
		IMask source;
		
		TextEventFirer(IMask component) {
			source = component;
			// The firer listens only to the document present at construction.
			source.getDocument().addDocumentListener(this);
		}

		public void changedUpdate(DocumentEvent documentevent) {
			if (source.getShouldFireTextEvent()) {
				// 900 is the value of TextEvent.TEXT_VALUE_CHANGED.
				TextEvent textevent = new TextEvent(source, 900);
				Vector ITextListeners = source.getTextListeners();
				synchronized (this) {
					for (Enumeration e = ITextListeners.elements(); e.hasMoreElements();) {
						TextListener ITextListener = (TextListener) e.nextElement();
						ITextListener.textValueChanged(textevent);
					}
				}
			} else {
				source.setShouldFireTextEvent(true);
			}
		}

		public void insertUpdate(DocumentEvent documentevent) {
			if (source.getShouldFireTextEvent()) {
				TextEvent textevent = new TextEvent(source, 900);
				Vector ITextListeners = source.getTextListeners();
				synchronized (this) {
					for (Enumeration e = ITextListeners.elements(); e.hasMoreElements();) {
						TextListener ITextListener = (TextListener) e.nextElement();
						ITextListener.textValueChanged(textevent);
					}
				}
			} else {
				source.setShouldFireTextEvent(true);
			}
		}

		/**
		 * Removals never notify text listeners and never consume the suppression flag.
		 */
		public void removeUpdate(DocumentEvent documentevent) {
		}

		
	}
}
