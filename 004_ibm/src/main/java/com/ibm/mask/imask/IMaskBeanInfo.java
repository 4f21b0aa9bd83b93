package com.ibm.mask.imask;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.MissingResourceException;

/**
 * IMaskBeanInfo.java
 * BeanInfo class for the IMask object
 *
 * This class is providing:
 *	Iconic Representation of IMask
 *  PropertyDescriptor for the  IMask Object
 *  EventSetDescriptor to add various types of listeners
 *  BeanDescriptor of the IMask Object
 */
public class IMaskBeanInfo extends SimpleBeanInfo {

	// Create a Class object for IMask
	private static final Class beanClass = ( IMaskBeanInfo.iMaskClass == null ) ?
		(IMaskBeanInfo.iMaskClass = classForName("com.ibm.mask.imask.IMask")) : IMaskBeanInfo.iMaskClass;
	/**
	 * Lazily filled caches of Class objects. iMaskClass has no initializer, so the value stored by
	 * beanClass's initializer above is kept.
	 */
	static Class iMaskClass;
   static Class maskStringEditorClass;
   static Class nonEditableEditorClass;
	static Class textListenerClass;
	static Class actionListenerClass;
	static Class invalidInputListenerClass;
	static Class propertyChangeListenerClass;

	/**
	* This method Retuns a graphic representation for the Bean
	* @param iconType any of the following:
	ICON_COLOR_16x16 = 1
	ICON_COLOR_32x32 = 2
	ICON_MONO_16x16  = 3
	ICON_MONO_32x32  = 4
	* @return Image, or null for any other icon type
	*/
   public Image getIcon(int iconType) {

		// loadImage looks the GIF up relative to this class and gives null if it cannot be loaded.
		if ( iconType == java.beans.BeanInfo.ICON_MONO_16x16 )
			return loadImage("IMaskIconMono16.gif");

		if ( iconType == java.beans.BeanInfo.ICON_MONO_32x32 )
			return loadImage("IMaskIconMono32.gif");

		if ( iconType == java.beans.BeanInfo.ICON_COLOR_16x16 )
			return loadImage("IMaskIconColor16.gif");

		if ( iconType == java.beans.BeanInfo.ICON_COLOR_32x32 )
			return loadImage("IMaskIconColor32.gif");

		return null;
	}

	/**
	* Describe the Properties for Bean
	* This is for  the   IMask Bean with following Properties:
	* data, foreground, background, font, maskCharacter,
	* mask, beepOnError, selectOnFocus
	* maskCharacter, mask, beepOnError, selectOnFocus and data are set to be
	* BOUND, and property editors are set for mask and data
	*/
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each name needs matching accessor methods on IMask, otherwise the constructor throws
			// IntrospectionException.
			PropertyDescriptor _data =
				new PropertyDescriptor("data", ( iMaskClass == null ) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);

			PropertyDescriptor _foreground =
				new PropertyDescriptor("foreground", ( iMaskClass == null ) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);

			PropertyDescriptor _background =
				new PropertyDescriptor("background", ( iMaskClass == null ) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);

			PropertyDescriptor _font =
				new PropertyDescriptor("font", ( iMaskClass == null ) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);

			PropertyDescriptor _maskCharacter =
				new PropertyDescriptor("maskCharacter", ( iMaskClass == null ) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);

			PropertyDescriptor _mask =
				new PropertyDescriptor("mask", ( iMaskClass == null ) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);

			PropertyDescriptor _beepOnError =
				new PropertyDescriptor("beepOnError", ( iMaskClass == null ) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);

			PropertyDescriptor _selectOnFocus =
				new PropertyDescriptor("selectOnFocus", ( iMaskClass == null ) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);

			// mask is edited as raw text; data gets an editor that only shows "Not Editable" and
			// reports no value.
			_mask.setPropertyEditorClass( ( maskStringEditorClass != null ) ? maskStringEditorClass :
				(maskStringEditorClass = classForName("com.ibm.mask.imask.MaskStringEditor")));
			_data.setPropertyEditorClass( ( nonEditableEditorClass != null ) ? nonEditableEditorClass :
			(nonEditableEditorClass = classForName("com.ibm.mask.imask.NonEditableEditor")));

			// Only these five are declared bound, so IMask has to fire a PropertyChangeEvent when
			// each of them changes; foreground, background and font are not.
			_maskCharacter.setBound(true);
			_mask.setBound(true);
			_beepOnError.setBound(true);
			_selectOnFocus.setBound(true);
			_data.setBound(true);
			PropertyDescriptor rv[] =
				{_data, _foreground, _background, _font, _maskCharacter, _mask, _beepOnError,  _selectOnFocus};

			return rv;
		} catch (IntrospectionException ex) {
			// The checked exception becomes an Error, keeping only its message text.
			throw new Error(ex.toString());
		}
	}

	/**
	* Describes the Events for Bean
	* This is for  the   IMask Bean to add following listeners
	* TextListener, ActionListener, InvalidInputListener, PropertyChangeListener
	*/
	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			// The event set name fixes the registration methods looked for on IMask; for example
			// "invalidInput" means addInvalidInputListener and removeInvalidInputListener.
			EventSetDescriptor _text =
				new EventSetDescriptor(
				beanClass,
				"text",
				( textListenerClass != null ) ? textListenerClass :
				(textListenerClass = classForName("java.awt.event.TextListener")),
				"textValueChanged");

			EventSetDescriptor _action =
				new EventSetDescriptor(
				beanClass,
				"action",
				( actionListenerClass != null ) ? actionListenerClass :
				(actionListenerClass = classForName("java.awt.event.ActionListener")),
				"actionPerformed");

			// The last argument names the listener method fired for this set and must exist on the
			// listener type.
			EventSetDescriptor _invalidInput =
				new EventSetDescriptor(
				beanClass,
				"invalidInput",
				( invalidInputListenerClass != null ) ? invalidInputListenerClass :
				(invalidInputListenerClass = classForName("com.ibm.mask.imask.InvalidInputListener")),
				"invalidCharacterEntered");

			EventSetDescriptor _propertyChange =
				new EventSetDescriptor(
				beanClass,
				"propertyChange",
				( propertyChangeListenerClass != null ) ? propertyChangeListenerClass :
				(propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")),
				"propertyChange");

			EventSetDescriptor rv[] =
				{_text, _action, _invalidInput, _propertyChange};

			return rv;
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}

	/**
	* Describes the Bean
	* This is for  the   IMask Bean
	* @return BeanDescriptor object for IMask Bean
	*/
	public BeanDescriptor getBeanDescriptor() {
			try {
			 // Same Class object as beanClass; it is loaded here only if still unset.
			 return new BeanDescriptor( (iMaskClass == null) ?
				(iMaskClass = classForName("com.ibm.mask.imask.IMask")) : iMaskClass);
		} catch (MissingResourceException e) {
			System.out.println("Failed in getBeanDescriptor");
			System.exit(0);
		}
		return null;
	}

	/**
	* Loads the class for a particular name
	* @param className java.lang.String, name of the class for which we want to get Class object
	* @return Class,  Class  object for the requested class
	*/
	static Class classForName(String className) {
		try {
			// Wraps the checked ClassNotFoundException in an unchecked error so this can be called
			// from field initializers and inline expressions.
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
