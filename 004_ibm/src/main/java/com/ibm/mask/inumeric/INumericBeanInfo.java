/*
 * Describes the INumeric bean to bean builders: its descriptor, eighteen properties, five event
 * sets and four icons. Descriptors go into arrays at the fixed indices given by the PROPERTY_ and
 * EVENT_ constants, so the returned order follows those constants rather than the order of
 * construction. Class objects are found by name through loadClass and kept in static fields, and
 * introspection failures are printed and rethrown as Error.
 */
package com.ibm.mask.inumeric;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.MissingResourceException;

public class INumericBeanInfo extends SimpleBeanInfo
{

  /**
   * Evaluated during class initialization while iNumericClass is still null, so it loads INumeric
   * by name and also stores it in that cache.
   */
  private static final Class beanClass = INumericBeanInfo.iNumericClass != null ? INumericBeanInfo.iNumericClass : (INumericBeanInfo.iNumericClass = loadClass ("com.ibm.mask.inumeric.INumeric"));

  /**
   * On MissingResourceException it prints a message and calls System.exit(0), ending the JVM;
   * otherwise the descriptor for INumeric is returned.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    try {
      return new BeanDescriptor ( iNumericClass != null ? iNumericClass : (iNumericClass = loadClass ("com.ibm.mask.inumeric.INumeric")));
    }
    catch (MissingResourceException e) {
      System.out.println("Failed in getBeanDescriptor");
      System.exit(0);
    }
    return null;
  }


  // Property identifiers, in the order the descriptors are returned
  private static final int PROPERTY_foreground = 0;
  private static final int PROPERTY_background = 1;
  private static final int PROPERTY_font = 2;
  private static final int PROPERTY_selectOnFocus = 3;
  private static final int PROPERTY_minValue = 4;
  private static final int PROPERTY_maxValue = 5;
  private static final int PROPERTY_beepOnError = 6;
  private static final int PROPERTY_digitsBeforeDP = 7;
  private static final int PROPERTY_digitsAfterDP = 8;
  private static final int PROPERTY_decimalDisplay = 9;
  private static final int PROPERTY_decimalInput = 10;
  private static final int PROPERTY_positivePrefix = 11;
  private static final int PROPERTY_positiveSuffix = 12;
  private static final int PROPERTY_negativePrefix = 13;
  private static final int PROPERTY_negativeSuffix = 14;
  private static final int PROPERTY_groupingSymbol = 15;
  private static final int PROPERTY_groupingSize = 16;
  /**
   * The indices run from 0 to 17 with no gaps, matching the array size of 18 below; a new property
   * needs the next index and a larger array.
   */
  private static final int PROPERTY_value = 17;

  static Class characterPropertyEditorClass;

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Every slot from 0 to 17 is assigned in the try block, so no null entries are returned; a
    // descriptor's position depends only on its constant, e.g. background is created first but
    // lands at index 1.
    PropertyDescriptor[] properties = new PropertyDescriptor[18];
    try {
      properties[PROPERTY_background] = new PropertyDescriptor ("background", beanClass);
      properties[PROPERTY_foreground] = new PropertyDescriptor ("foreground", beanClass);
      properties[PROPERTY_font] = new PropertyDescriptor ("font", beanClass);
      properties[PROPERTY_selectOnFocus] = new PropertyDescriptor ("selectOnFocus", beanClass);
      properties[PROPERTY_minValue] = new PropertyDescriptor ("minValue", beanClass);
      properties[PROPERTY_maxValue] = new PropertyDescriptor ("maxValue", beanClass);
      properties[PROPERTY_beepOnError] = new PropertyDescriptor ("beepOnError", beanClass);
      properties[PROPERTY_digitsBeforeDP] = new PropertyDescriptor ("digitsBeforeDP", beanClass);
      properties[PROPERTY_digitsAfterDP] = new PropertyDescriptor ("digitsAfterDP", beanClass);
      properties[PROPERTY_positivePrefix] = new PropertyDescriptor ("positivePrefix", beanClass);
      properties[PROPERTY_positiveSuffix] = new PropertyDescriptor ("positiveSuffix", beanClass);
      properties[PROPERTY_negativePrefix] = new PropertyDescriptor ("negativePrefix", beanClass);
      properties[PROPERTY_negativeSuffix] = new PropertyDescriptor ("negativeSuffix", beanClass);
      properties[PROPERTY_groupingSize] = new PropertyDescriptor ("groupingSize", beanClass);
      // groupingSymbol and decimalInput name their accessors explicitly and use
      // CharacterPropertyEditor, which turns typed text into a single Character value.
      properties[PROPERTY_groupingSymbol] = new PropertyDescriptor ("groupingSymbol", beanClass, "getGroupingSymbol", "setGroupingSymbol" );
      properties[PROPERTY_groupingSymbol].setPropertyEditorClass(characterPropertyEditorClass != null ? characterPropertyEditorClass : (characterPropertyEditorClass = loadClass("com.ibm.mask.inumeric.CharacterPropertyEditor")));
      properties[PROPERTY_decimalInput] = new PropertyDescriptor ("decimalInput", beanClass, "getDecimalInput", "setDecimalInput" );
      properties[PROPERTY_decimalInput].setPropertyEditorClass(characterPropertyEditorClass != null ? characterPropertyEditorClass : (characterPropertyEditorClass = loadClass("com.ibm.mask.inumeric.CharacterPropertyEditor")));
      properties[PROPERTY_decimalDisplay] = new PropertyDescriptor ("decimalDisplay", beanClass);
      properties[PROPERTY_value] = new PropertyDescriptor ("value", beanClass);
    }
    catch( IntrospectionException e) {
      // A missing accessor on INumeric lands here; the stack trace is printed before the Error is
      // thrown so the cause shows on the console.
      System.out.println("INTROSPECTION ERROR:");
      e.printStackTrace();
      throw new Error(e.toString());
    }

    // The flags are set after the try because every slot is filled by then; background, foreground
    // and font are left unbound.
    properties[PROPERTY_selectOnFocus].setBound(true);
    properties[PROPERTY_minValue].setBound(true);
    properties[PROPERTY_maxValue].setBound(true);
    properties[PROPERTY_beepOnError].setBound(true);
    properties[PROPERTY_digitsBeforeDP].setBound(true);
    properties[PROPERTY_digitsAfterDP].setBound(true);
    properties[PROPERTY_decimalInput].setBound(true);
    properties[PROPERTY_decimalDisplay].setBound(true);
    properties[PROPERTY_positivePrefix].setBound(true);
    properties[PROPERTY_positiveSuffix].setBound(true);
    properties[PROPERTY_negativePrefix].setBound(true);
    properties[PROPERTY_negativeSuffix].setBound(true);
    properties[PROPERTY_groupingSymbol].setBound(true);
    properties[PROPERTY_groupingSize].setBound(true);
    properties[PROPERTY_value].setBound(true);

    return properties;
  }


  // EventSet identifiers, in the order the descriptors are returned
  private static final int EVENT_text = 0;
  private static final int EVENT_propertyChange = 1;
  private static final int EVENT_action = 2;
  private static final int EVENT_invalidInput = 3;
  /**
   * Indices 0 to 4 fill the five-slot array in getEventSetDescriptors.
   */
  private static final int EVENT_numericRange = 4;

  // Listener variables
  static Class textListenerClass;
  static Class propertyChangeListenerClass;
  static Class actionListenerClass;
  static Class invalidInputListenerClass;
  static Class numericRangeListenerClass;

  /**
   * The first four sets use the constructor that derives add and remove method names from the set
   * name, such as addTextListener for "text".
   */
  public EventSetDescriptor[] getEventSetDescriptors()
  {
    EventSetDescriptor[] eventSets = new EventSetDescriptor[5];
    try {
      eventSets[EVENT_text] = new EventSetDescriptor(beanClass, "text", textListenerClass != null ? textListenerClass : (textListenerClass = loadClass ("java.awt.event.TextListener")), "textValueChanged");
      eventSets[EVENT_propertyChange] = new EventSetDescriptor(beanClass, "propertyChange", propertyChangeListenerClass != null ? propertyChangeListenerClass : (propertyChangeListenerClass = loadClass ("java.beans.PropertyChangeListener")), "propertyChange");
      eventSets[EVENT_action] = new EventSetDescriptor(beanClass, "action", actionListenerClass != null ? actionListenerClass : (actionListenerClass = loadClass ("java.awt.event.ActionListener")), "actionPerformed");
      eventSets[EVENT_invalidInput] = new EventSetDescriptor(beanClass, "invalidInput", invalidInputListenerClass != null ? invalidInputListenerClass : (invalidInputListenerClass = loadClass ("com.ibm.mask.inumeric.InvalidInputListener")), "invalidCharacterEntered");
      // NumericRangeListener has two listener methods, so this set uses the constructor that takes
      // the method name array and the add and remove method names explicitly.
      eventSets[EVENT_numericRange] = new EventSetDescriptor(beanClass, "numericRange", numericRangeListenerClass != null ? numericRangeListenerClass : (numericRangeListenerClass = loadClass ("com.ibm.mask.inumeric.NumericRangeListener")), new String[]{ "valueTooLarge", "valueTooSmall"}, "addNumericRangeListener", "removeNumericRangeListener" );
    }
    catch( IntrospectionException e) {
      e.printStackTrace();
      throw new Error(e.toString());
    }
    return eventSets;
  }


  /**
   * Returns the image associated with the bean.
   *
   * @param iconKind The flag for the icon you want, one of
   *   ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16, ICON_MONO_32x32.
   * @return Image The image for the bean that belongs to this BeanInfo,
   *   or null for an unknown kind.
   */
  public Image getIcon(int iconKind) {
    // Each of the four standard kinds maps to a GIF loaded relative to this class by
    // SimpleBeanInfo.loadImage; other kinds give null.
    if (iconKind == ICON_MONO_16x16)
    {
      return loadImage("INumericIconMono16.gif");
    }

    if (iconKind == ICON_MONO_32x32)
    {
      return loadImage("INumericIconMono32.gif");
    }

    if (iconKind == ICON_COLOR_16x16)
    {
      return loadImage("INumericIconColor16.gif");
    }

    if (iconKind == ICON_COLOR_32x32)
    {
      return loadImage("INumericIconColor32.gif");
    }

    return null; // No icon
  }

  /**
   * A ClassNotFoundException becomes NoClassDefFoundError with the same message, so the lazy
   * lookups above need no checked handling.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Cache for the INumeric Class, filled by the beanClass initializer or by getBeanDescriptor.
   */
  static Class iNumericClass;
}
