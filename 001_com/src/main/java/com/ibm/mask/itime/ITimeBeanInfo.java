/*
 * Describes the ITime bean to bean builders: its display name, four icon sizes, eleven properties
 * with their editors and bound or constrained flags, and four event sets. Class objects are found
 * by name through loadClass and kept in static fields, which are reused after the first successful
 * lookup. Any introspection failure surfaces as an Error.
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
 * Describes the properties, events and icons of the ITime bean
 * for bean introspection.
 */

public class ITimeBeanInfo extends SimpleBeanInfo {

  /**
   * Runs during class initialization, when the later static field iTimeClass is still null, so it
   * loads ITime by name and stores it in that cache as well.
   */
  private static final Class beanClass = ITimeBeanInfo.iTimeClass != null ? ITimeBeanInfo.iTimeClass : (ITimeBeanInfo.iTimeClass = loadClass ("com.ibm.mask.itime.ITime"));

  /**
   * Return information about the bean class as a whole.
   */
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor d = new BeanDescriptor(iTimeClass != null ? iTimeClass : (iTimeClass = loadClass ("com.ibm.mask.itime.ITime")));
    d.setDisplayName("ITime");
    return d;
  }

  /**
   * Each of the four standard kinds maps to a GIF loaded through SimpleBeanInfo.loadImage relative
   * to this class; any other kind gives null.
   */
  public Image getIcon(int iconType) {
    if (iconType == BeanInfo.ICON_MONO_16x16) {
      return loadImage("ITimeIconMono16.gif");
    }
    else if (iconType == BeanInfo.ICON_MONO_32x32) {
      return loadImage("ITimeIconMono32.gif");
    }
    else if (iconType == BeanInfo.ICON_COLOR_16x16) {
      return loadImage("ITimeIconColor16.gif");
    }
    else if (iconType == BeanInfo.ICON_COLOR_32x32) {
      return loadImage("ITimeIconColor32.gif");
    }
    return null; // No icon
  }

  /**
   * Return information about the bean properties.
   */

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each descriptor needs matching getter and setter methods on ITime; a missing one raises
    // IntrospectionException, rethrown below as an Error. Background, foreground and font are not
    // marked bound here.
    try {
      PropertyDescriptor separator      = new PropertyDescriptor("separator", beanClass);
      separator.setPropertyEditorClass(separatorEditorClass != null ? separatorEditorClass : (separatorEditorClass = loadClass ("com.ibm.mask.itime.SeparatorEditor")));
      separator.setBound(true);

      PropertyDescriptor maskCharacter  = new PropertyDescriptor("maskCharacter", beanClass);
      maskCharacter.setPropertyEditorClass(editableCharacterEditorClass != null ? editableCharacterEditorClass : (editableCharacterEditorClass = loadClass ("com.ibm.mask.itime.EditableCharacterEditor")));
      maskCharacter.setBound(true);

      PropertyDescriptor forenoon       = new PropertyDescriptor("forenoon", beanClass);
      forenoon.setBound(true);

      PropertyDescriptor afternoon      = new PropertyDescriptor("afternoon", beanClass);
      afternoon.setBound(true);

      PropertyDescriptor mask           = new PropertyDescriptor("mask", beanClass);
      mask.setBound(true);

      PropertyDescriptor background     = new PropertyDescriptor("background", beanClass);

      PropertyDescriptor foreground     = new PropertyDescriptor("foreground", beanClass);

      PropertyDescriptor font           = new PropertyDescriptor("font", beanClass);

      PropertyDescriptor beepOnError    = new PropertyDescriptor("beepOnError", beanClass);
      beepOnError.setBound(true);

      PropertyDescriptor selectOnFocus  = new PropertyDescriptor("selectOnFocus", beanClass);
      selectOnFocus.setBound(true);

      // The accessor names are given explicitly, and NonEditableEditor makes the time show as
      // fixed "Not Editable" text instead of an editable value.
      PropertyDescriptor time           = new PropertyDescriptor("time", beanClass, "getTime", "setTime");
      time.setDisplayName("time");
      time.setBound(true);
      time.setPropertyEditorClass(nonEditableEditorClass != null ? nonEditableEditorClass : (nonEditableEditorClass = loadClass ("com.ibm.mask.itime.NonEditableEditor")));

      // Constrained means listeners may veto changes to these two properties through vetoable
      // change events.
      forenoon.setConstrained(true);
      afternoon.setConstrained(true);

      return new PropertyDescriptor[]{separator, maskCharacter, forenoon, afternoon, mask, background, foreground, font, beepOnError, selectOnFocus, time};
    }
    catch (IntrospectionException e) {
      throw new Error(e.toString());
    }
  }

  /**
   * Return information about the events fired by this bean.
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    // The four-argument constructor derives registration method names from the event set name, so
    // ITime must offer add and remove methods such as addTimeListener for the "time" set.
    try {
      EventSetDescriptor propertyChange = new EventSetDescriptor(beanClass, "propertyChange", propertyChangeListenerClass != null ? propertyChangeListenerClass : (propertyChangeListenerClass = loadClass ("java.beans.PropertyChangeListener")), "propertyChange");
      EventSetDescriptor action         = new EventSetDescriptor(beanClass, "action", actionListenerClass != null ? actionListenerClass : (actionListenerClass = loadClass ("java.awt.event.ActionListener")), "actionPerformed");
      EventSetDescriptor time           = new EventSetDescriptor(beanClass, "time", timeListenerClass != null ? timeListenerClass : (timeListenerClass = loadClass ("com.ibm.mask.itime.TimeListener")), "updateTime");
      EventSetDescriptor invalidInput   = new EventSetDescriptor(beanClass, "invalidInput", invalidInputListenerClass != null ? invalidInputListenerClass : (invalidInputListenerClass = loadClass ("com.ibm.mask.itime.InvalidInputListener")), "invalidCharacterEntered");
      time.setDisplayName("updateTime");

      return new EventSetDescriptor[]{propertyChange, action, time, invalidInput};
    }
    catch (IntrospectionException e) {
      throw new Error(e.toString());
    }
  }


  /**
   * Loads a class by name, turning a missing class into a NoClassDefFoundError.
   * @param name The name of the class
   * @return The Class whose name is the parameter
   */
  static Class loadClass(String name) {
    // A missing class becomes NoClassDefFoundError carrying the lookup's message, an unchecked
    // error, so the lazy lookups need no checked-exception handling.
    try {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Lazily filled caches for the Class objects used above; each stays null until its first lookup.
   */
  static Class iTimeClass;
  static Class separatorEditorClass;
  static Class editableCharacterEditorClass;
  static Class nonEditableEditorClass;

  // Listener variables
  static Class propertyChangeListenerClass;
  static Class actionListenerClass;
  static Class timeListenerClass;
  static Class invalidInputListenerClass;
}
