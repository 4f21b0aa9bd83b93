/*
 * Describes the ITime bean to JavaBeans introspection. It gives the bean's display name, maps the
 * four standard icon kinds to images, and lists eleven properties, three of them with custom
 * editors, and four listener event sets. Each Class it needs is looked up by name through
 * loadClass and cached in a static field the first time an expression finds that field null.
 * beanClass is resolved during class initialization and also fills iTimeClass, so a missing ITime
 * class fails right then.
 */
package com.ibm.mask.itime;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * ITimeBeanInfo
 */
public class ITimeBeanInfo extends SimpleBeanInfo
{
	/**
	 * @return java.beans.BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// iTimeClass is normally already set by beanClass's initializer, so this reuses the cached
		// class.
		BeanDescriptor beanDescriptor  = new BeanDescriptor(iTimeClass != null ? iTimeClass:(iTimeClass = ITimeBeanInfo.loadClass("com.ibm.mask.itime.ITime")));
		beanDescriptor.setDisplayName("ITime");
		return beanDescriptor;
	}

	/**
	 * @return java.awt.Image
	 * @param iconKind int
	 */
	public Image getIcon(int iconKind)
	{
		// Each standard kind maps to a GIF read by SimpleBeanInfo.loadImage relative to this
		// class; any other kind yields null.
		if (iconKind == BeanInfo.ICON_MONO_16x16)
			return loadImage("ITimeIconMono16.gif");
		if (iconKind == BeanInfo.ICON_MONO_32x32)
			return loadImage("ITimeIconMono32.gif");
		if (iconKind == BeanInfo.ICON_COLOR_16x16)
			return loadImage("ITimeIconColor16.gif");
		if (iconKind == BeanInfo.ICON_COLOR_32x32)
			return loadImage("ITimeIconColor32.gif");
		else
			return null;
	}
	
	/**
	 * getPropertyDescriptors method
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each PropertyDescriptor(name, beanClass) finds the accessors the JavaBeans naming rules
		// derive from the name, such as getMask and setMask, and throws IntrospectionException if
		// ITime lacks them.
		try
		{
			// Set up the beans propertyDescriptors.
			PropertyDescriptor separatorPD = new PropertyDescriptor("separator", beanClass);
			separatorPD.setPropertyEditorClass(separatorEditorClass != null ? separatorEditorClass:(separatorEditorClass = ITimeBeanInfo.loadClass("com.ibm.mask.itime.SeparatorEditor")));
			// Bound tells tools the bean fires a PropertyChangeEvent on change; background,
			// foreground and font stay unbound.
			separatorPD.setBound(true);
			PropertyDescriptor maskCharacterPD = new PropertyDescriptor("maskCharacter", beanClass);
			maskCharacterPD.setPropertyEditorClass(editableCharacterEditorClass != null ? editableCharacterEditorClass:(editableCharacterEditorClass = ITimeBeanInfo.loadClass("com.ibm.mask.itime.EditableCharacterEditor")));
			maskCharacterPD.setBound(true);
			PropertyDescriptor forenoonPD = new PropertyDescriptor("forenoon", beanClass);
			forenoonPD.setBound(true);
			PropertyDescriptor afternoonPD = new PropertyDescriptor("afternoon", beanClass);
			afternoonPD.setBound(true);
			PropertyDescriptor maskPD = new PropertyDescriptor("mask", beanClass);
			maskPD.setBound(true);
			PropertyDescriptor backgroundPD = new PropertyDescriptor("background", beanClass);
			PropertyDescriptor foregroundPD = new PropertyDescriptor("foreground", beanClass);
			PropertyDescriptor fontPD = new PropertyDescriptor("font", beanClass);
			PropertyDescriptor beepOnErrorPD = new PropertyDescriptor("beepOnError", beanClass);
			beepOnErrorPD.setBound(true);
			PropertyDescriptor selectOnFocusPD = new PropertyDescriptor("selectOnFocus", beanClass);
			selectOnFocusPD.setBound(true);
			// The time accessors are named explicitly, and NonEditableEditor gives it a
			// display-only editor.
			PropertyDescriptor timePD = new PropertyDescriptor("time", beanClass, "getTime", "setTime");
			timePD.setDisplayName("time");
			timePD.setBound(true); 
			timePD.setPropertyEditorClass(nonEditableEditorClass != null ? nonEditableEditorClass:(nonEditableEditorClass = ITimeBeanInfo.loadClass("com.ibm.mask.itime.NonEditableEditor")));
			PropertyDescriptor rv[] = {separatorPD, maskCharacterPD, forenoonPD, afternoonPD, maskPD, backgroundPD, foregroundPD, fontPD, beepOnErrorPD, selectOnFocusPD, timePD};
			// The array holds these same descriptor objects, so marking them constrained after
			// building it still shows in the result.
			forenoonPD.setConstrained(true);
			afternoonPD.setConstrained(true);
			return rv;
		}
		catch (IntrospectionException e)
		{
			// The checked IntrospectionException is rethrown as an unchecked Error carrying only
			// its message text.
			throw new Error(e.toString());
		}
	}
	
	/**
	 * getEventSetDescriptors method
	 */
	public EventSetDescriptor[] getEventSetDescriptors()
	{
		// Each EventSetDescriptor derives add and remove method names from the listener type, such
		// as addTimeListener, and requires the named listener method on that type.
		try
		{
			// Set up the beans eventSetDescriptors.
			EventSetDescriptor PropertyChangeListenerES = new EventSetDescriptor(beanClass, "propertyChange", propertyChangeListenerClass != null ? propertyChangeListenerClass:(propertyChangeListenerClass = ITimeBeanInfo.loadClass("java.beans.PropertyChangeListener")), "propertyChange");
			EventSetDescriptor ActionListenerES = new EventSetDescriptor(beanClass, "action", actionListenerClass != null ? actionListenerClass:(actionListenerClass = ITimeBeanInfo.loadClass("java.awt.event.ActionListener")), "actionPerformed");
			EventSetDescriptor TimeListenerES = new EventSetDescriptor(beanClass, "time", timeListenerClass != null ? timeListenerClass:(timeListenerClass = ITimeBeanInfo.loadClass("com.ibm.mask.itime.TimeListener")), "updateTime");
			EventSetDescriptor InvalidInputListenerES = new EventSetDescriptor(beanClass, "invalidInput", invalidInputListenerClass != null ? invalidInputListenerClass:(invalidInputListenerClass = ITimeBeanInfo.loadClass("com.ibm.mask.itime.InvalidInputListener")), "invalidCharacterEntered");
			// Do something about the time event method's name being different from the display name.
			TimeListenerES.setDisplayName("updateTime");
			EventSetDescriptor rv[] = {PropertyChangeListenerES, ActionListenerES, TimeListenerES, InvalidInputListenerES};
			return rv;
		}
		catch (IntrospectionException e)
		{
			throw new Error(e.toString());
		}
	}

	/**
	 * @return java.lang.Class
	 * @param stringVal java.lang.String
	 */
	static Class loadClass(String stringVal)
	{
		try
		{
			// A missing class becomes NoClassDefFoundError, which is unchecked, so static
			// initializers and descriptor methods call this without try blocks.
			return Class.forName(stringVal);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	// Cached class variables
	private static final Class beanClass = (ITimeBeanInfo.iTimeClass != null ? ITimeBeanInfo.iTimeClass:(ITimeBeanInfo.iTimeClass = ITimeBeanInfo.loadClass("com.ibm.mask.itime.ITime")));  
	/**
	 * This field has no initializer, so the value stored while beanClass is initialized is kept;
	 * an explicit = null would run afterwards in textual order and clear it.
	 */
	static Class iTimeClass;
	static Class separatorEditorClass;
	static Class editableCharacterEditorClass;
	static Class nonEditableEditorClass;
	static Class propertyChangeListenerClass;
	static Class actionListenerClass;
	static Class timeListenerClass;
	static Class invalidInputListenerClass;
}
