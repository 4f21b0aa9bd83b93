/*
 * Describes the IDate component to JavaBeans introspection. getPropertyDescriptors and
 * getEventSetDescriptors build their arrays from per-property and per-event helper methods, and
 * getIcon supplies toolbox images. Each helper first asks the bean class for an exact public
 * method signature, then falls back to findMethod, which matches only the name and parameter
 * count. If building the descriptor from those methods fails, it falls back again to the
 * name-based constructors that rely on get/is/set naming. Every failure goes to handleException,
 * which does nothing, and the static Class fields are a shared cache that loadClass fills lazily.
 */
package com.ibm.mask.idate;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class IDateBeanInfo extends SimpleBeanInfo {
    /**
     * Lazily filled Class cache shared by all instances. Each field starts null, and the pattern
     * "field != null ? field : (field = loadClass(name))" loads the class on first use and reuses
     * it afterwards. A class that cannot be found surfaces as NoClassDefFoundError from loadClass.
     */
    static Class colorClass, localeClass, localeEditorClass, stringClass, maskCharacterEditorClass, fontClass, invalidInputListenerClass, invalidInputEventClass, separatorEditorClass, idateClass, actionListenerClass, dateListenerClass, propertyChangeListenerClass, nonEditableEditorClass;
    
    /**
     * Holds no state of its own; all reflection happens when the introspector calls the descriptor
     * methods.
     */
    public IDateBeanInfo() {
        super();
    }

    /**
     * Builds the bound "background" property. getMethod needs the exact parameter list, so the
     * setter is looked up with java.awt.Color. If that throws because the method is missing or
     * Color cannot be loaded, findMethod picks any public one-argument setBackground instead.
     */
    public PropertyDescriptor backgroundPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    // Getters take no arguments, hence the empty parameter array here and the
                    // count of 0 passed to findMethod in the catch below.
                    readMethod = getBeanClass().getMethod("getBackground", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getBackground", 0);
                }
                Method writeMethod = null;
                try {
                    // The setter parameter type comes from the colorClass cache; loadClass fills
                    // it on the first call.
                    writeMethod = getBeanClass().getMethod("setBackground", new Class[] { colorClass != null ? colorClass : (colorClass = loadClass ("java.awt.Color"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setBackground", 1);
                }
                // PropertyDescriptor checks the read and write methods against each other and
                // throws IntrospectionException when they do not fit. The catch below then lets
                // the JavaBeans naming pattern find getBackground and setBackground on its own.
                propertyDescriptor = new PropertyDescriptor ("background", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                // If this also throws, propertyDescriptor stays null and setBound is skipped. The
                // outer catch then makes the method return null.
                propertyDescriptor = new PropertyDescriptor ("background", getBeanClass());
            }
            // A bound property tells builder tools to expect a PropertyChangeEvent from the bean
            // whenever the value changes.
            propertyDescriptor.setBound(true);
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Follows the same lookup chain as backgroundPropertyDescriptor, for the boolean "beepOnError"
     * property. The getter uses the is prefix, and the setter is matched against the primitive
     * boolean, so a setter taking Boolean would only match through the findMethod fallback.
     */
    public PropertyDescriptor beepPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("isBeepOnError", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "isBeepOnError", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setBeepOnError", new Class[] { boolean.class });
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setBeepOnError", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("beepOnError", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                // The name-based constructor capitalizes the name and looks for isBeepOnError (or
                // getBeepOnError) and setBeepOnError, so it targets the same pair as the explicit
                // lookup above.
                propertyDescriptor = new PropertyDescriptor ("beepOnError", getBeanClass());
            }
            propertyDescriptor.setBound(true);
            // Sets the label shown in property sheets, which here is the same text as the property
            // name.
            propertyDescriptor.setDisplayName("beepOnError");
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Builds the bound "dateLocale" property, whose setter takes java.util.Locale. It uses the
     * same exact-then-by-arity lookup and name-based fallback as the other property helpers.
     */
    public PropertyDescriptor dateLocalePropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("getDateLocale", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getDateLocale", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setDateLocale", new Class[] { localeClass != null ? localeClass : (localeClass = loadClass ("java.util.Locale"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setDateLocale", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("dateLocale", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("dateLocale", getBeanClass());
            }
            propertyDescriptor.setBound(true);
            // Attaches LocaleEditor as the editor tools use for this property. This runs after
            // setBound, so if LocaleEditor cannot be loaded, the NoClassDefFoundError lands in the
            // outer catch. The method then returns a descriptor that is bound but has no custom
            // editor.
            propertyDescriptor.setPropertyEditorClass(localeEditorClass != null ? localeEditorClass : (localeEditorClass = loadClass("com.ibm.mask.idate.LocaleEditor")));
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Builds the bound int "defaultCentury" property. The setter is matched against the primitive
     * int, so findMethod is only reached when no public setDefaultCentury(int) exists.
     */
    public PropertyDescriptor defaultCenturyPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("getDefaultCentury", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getDefaultCentury", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setDefaultCentury", new Class[] { int.class });
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setDefaultCentury", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("defaultCentury", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("defaultCentury", getBeanClass());
            }
            propertyDescriptor.setBound(true);
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Builds the bound int "defaultYear" property with the same exact-then-by-arity lookup as
     * defaultCentury.
     */
    public PropertyDescriptor defaultYearPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("getDefaultYear", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getDefaultYear", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setDefaultYear", new Class[] { int.class });
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setDefaultYear", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("defaultYear", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("defaultYear", getBeanClass());
            }
            propertyDescriptor.setBound(true);
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Builds the bound "maskCharacter" property. The setter is looked up with a String parameter,
     * and the custom editor and display name are applied only after the descriptor exists.
     */
    public PropertyDescriptor maskCharacterPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("getMaskCharacter", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getMaskCharacter", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setMaskCharacter", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setMaskCharacter", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("maskCharacter", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("maskCharacter", getBeanClass());
            }
            propertyDescriptor.setBound(true);
            // Loading MaskCharacterEditor may throw NoClassDefFoundError. That skips the next
            // line, so a failure here also leaves the display name unset.
            propertyDescriptor.setPropertyEditorClass(maskCharacterEditorClass != null ? maskCharacterEditorClass : (maskCharacterEditorClass = loadClass("com.ibm.mask.idate.MaskCharacterEditor")));
            propertyDescriptor.setDisplayName("maskCharacter");
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Scans the public methods of cls, inherited ones included, and returns the first whose name
     * and parameter count both match, or null when none does. Parameter types are ignored:
     * findMethod(IDate class, "setMask", 1) accepts setMask with any single argument. When several
     * overloads share a name and arity, the one returned depends on getMethods order, which is
     * unspecified.
     */
    public static Method findMethod(Class cls, String methodName, int numParams) {
        try {
            Method methods[] = cls.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                Class[] params = method.getParameterTypes();
                if (params.length == numParams && method.getName().equals(methodName))
                    return method;
            }
        }
        catch (Throwable e) {
        }
        // Also reached when cls is null or reflection throws, because the empty catch above
        // swallows the exception.
        return null;
    }
    
    
    /**
     * Builds the bound "font" property with a java.awt.Font setter, through the same three-stage
     * lookup as the other properties.
     */
    public PropertyDescriptor fontPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("getFont", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getFont", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setFont", new Class[] { fontClass != null ? fontClass : (fontClass = loadClass ("java.awt.Font"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setFont", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("font", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("font", getBeanClass());
            }
            propertyDescriptor.setBound(true);
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Builds the bound "foreground" property. It shares the colorClass cache with background, so
     * whichever helper runs first loads java.awt.Color.
     */
    public PropertyDescriptor foregroundPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("getForeground", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getForeground", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setForeground", new Class[] { colorClass != null ? colorClass : (colorClass = loadClass ("java.awt.Color"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setForeground", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("foreground", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("foreground", getBeanClass());
            }
            propertyDescriptor.setBound(true);
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Has an empty body, so every failure passed here is dropped without a trace. The caller then
     * continues with its next fallback or returns what it has built so far.
     */
    private void handleException(Throwable e) {
        //do nothing
        
    }
    
    /**
     * Describes the "invalidInput" event set delivered through InvalidInputListener. The listener
     * method descriptor is built first because the explicit EventSetDescriptor constructor takes
     * it. The add and remove methods are then looked up exactly with the listener type and,
     * failing that, by name with one argument.
     */
    public EventSetDescriptor invalidCharacterEnteredSetDescriptor() {
        EventSetDescriptor eventSetDescriptor = null;
        try {
            try {
                MethodDescriptor methodDescriptor[] = new MethodDescriptor[1];
                methodDescriptor[0] = invalidInputinvalidCharacterEntered_comibmmaskidateInvalidInputEventMethodEventDescriptor();
                Method addListenerMethod = null;
                try {
                    addListenerMethod = getBeanClass().getMethod("addInvalidInputListener", new Class[] { invalidInputListenerClass != null ? invalidInputListenerClass : (invalidInputListenerClass = loadClass ("com.ibm.mask.idate.InvalidInputListener"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    addListenerMethod = findMethod (getBeanClass(), "addInvalidInputListener", 1);
                }
                Method removeListenerMethod = null;
                try {
                    removeListenerMethod = getBeanClass().getMethod("removeInvalidInputListener", new Class[] { invalidInputListenerClass != null ? invalidInputListenerClass : (invalidInputListenerClass = loadClass ("com.ibm.mask.idate.InvalidInputListener"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    removeListenerMethod = findMethod (getBeanClass(), "removeInvalidInputListener", 1);
                }
                // This constructor uses the supplied methods and method descriptor directly
                // instead of deriving them from names.
                eventSetDescriptor = new EventSetDescriptor("invalidInput", invalidInputListenerClass != null ? invalidInputListenerClass : (invalidInputListenerClass = loadClass ("com.ibm.mask.idate.InvalidInputListener")), methodDescriptor, addListenerMethod, removeListenerMethod);
            }
            catch (Throwable e) {
                handleException(e);
                // Fallback that passes only names. The descriptor constructor resolves
                // invalidCharacterEntered on the listener type, and addInvalidInputListener and
                // removeInvalidInputListener on the bean class. If this throws too, the outer
                // catch returns null.
                String[] listeners = new String[1];
                listeners[0] = "invalidCharacterEntered";
                eventSetDescriptor = new EventSetDescriptor(getBeanClass(), "invalidInput", invalidInputListenerClass != null ? invalidInputListenerClass : (invalidInputListenerClass = loadClass ("com.ibm.mask.idate.InvalidInputListener")), listeners, "addInvalidInputListener", "removeInvalidInputListener");
            }
        }
        catch (Throwable e) {
            handleException(e);
        }
        return eventSetDescriptor;
    }
    
    
    /**
     * Builds the descriptor for InvalidInputListener.invalidCharacterEntered. The method is looked
     * up exactly with an InvalidInputEvent parameter, or else by name with one argument.
     */
    public MethodDescriptor invalidInputinvalidCharacterEntered_comibmmaskidateInvalidInputEventMethodEventDescriptor() {
        MethodDescriptor methodDescriptor = null;
        try {
            Method invalidCharacterEnteredMethod = null;
            try {
                invalidCharacterEnteredMethod = (invalidInputListenerClass != null ? invalidInputListenerClass : (invalidInputListenerClass = loadClass ("com.ibm.mask.idate.InvalidInputListener"))).getMethod("invalidCharacterEntered", new Class[] { invalidInputEventClass != null ? invalidInputEventClass : (invalidInputEventClass = loadClass ("com.ibm.mask.idate.InvalidInputEvent"))});
            }
            catch (Throwable e) {
                handleException(e);
                invalidCharacterEnteredMethod = findMethod (invalidInputListenerClass != null ? invalidInputListenerClass : (invalidInputListenerClass = loadClass ("com.ibm.mask.idate.InvalidInputListener")), "invalidCharacterEntered", 1);
            }
            try {
                // Uses one ParameterDescriptor per parameter of invalidCharacterEntered, so the
                // array length is 1; tools show the argument as "newEvent".
                ParameterDescriptor parameterDescriptors[] = new ParameterDescriptor[1];
                ParameterDescriptor parameterDescriptor0 = new ParameterDescriptor();
                parameterDescriptor0.setName("arg1");
                parameterDescriptor0.setDisplayName("newEvent");
                parameterDescriptors[0] = parameterDescriptor0;
                methodDescriptor = new MethodDescriptor(invalidCharacterEnteredMethod, parameterDescriptors);
            }
            catch (Throwable e) {
                handleException(e);
                // Fallback without parameter metadata, used when the constructor taking parameter
                // descriptors throws.
                methodDescriptor = new MethodDescriptor(invalidCharacterEnteredMethod);
            }
            // Display name and short description get the same readable signature text. If
            // methodDescriptor is still null here, the resulting exception is swallowed below and
            // the method returns null.
            methodDescriptor.setDisplayName("invalidCharacterEntered(InvalidInputEvent)");
            methodDescriptor.setShortDescription("invalidCharacterEntered(InvalidInputEvent)");
        }
        catch (Throwable e) {
            handleException(e);
        }
        return methodDescriptor;
    }
    
    /**
     * Builds the bound "mask" property with a String setter, through the same lookup chain as the
     * other properties.
     */
    public PropertyDescriptor maskPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("getMask", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getMask", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setMask", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setMask", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("mask", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("mask", getBeanClass());
            }
            propertyDescriptor.setBound(true);
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Describes the bound boolean property "selectOnFocus" through isSelectOnFocus and
     * setSelectOnFocus(boolean), then sets an explicit display name.
     */
    public PropertyDescriptor selectedTextPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("isSelectOnFocus", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "isSelectOnFocus", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setSelectOnFocus", new Class[] { boolean.class });
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setSelectOnFocus", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("selectOnFocus", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("selectOnFocus", getBeanClass());
            }
            propertyDescriptor.setBound(true);
            propertyDescriptor.setDisplayName("selectOnFocus");
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Builds the bound "separator" property with a String setter and SeparatorEditor as its
     * property editor. If the editor class fails to load, the outer catch leaves the descriptor
     * without it.
     */
    public PropertyDescriptor separatorPropertyDescriptor() {
        PropertyDescriptor propertyDescriptor = null;
        try {
            try {
                Method readMethod = null;
                try {
                    readMethod = getBeanClass().getMethod("getSeparator", new Class[0]);
                }
                catch (Throwable e) {
                    handleException(e);
                    readMethod = findMethod (getBeanClass(), "getSeparator", 0);
                }
                Method writeMethod = null;
                try {
                    writeMethod = getBeanClass().getMethod("setSeparator", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass ("java.lang.String"))});
                }
                catch (Throwable e) {
                    handleException(e);
                    writeMethod = findMethod (getBeanClass(), "setSeparator", 1);
                }
                propertyDescriptor = new PropertyDescriptor ("separator", readMethod, writeMethod);
            }
            catch (Throwable e) {
                handleException(e);
                propertyDescriptor = new PropertyDescriptor ("separator", getBeanClass());
            }
            propertyDescriptor.setBound(true);
            propertyDescriptor.setPropertyEditorClass(separatorEditorClass != null ? separatorEditorClass : (separatorEditorClass = loadClass("com.ibm.mask.idate.SeparatorEditor")));
        }
        catch (Throwable e) {
            handleException(e);
        }
        return propertyDescriptor;
    }
    
    
    /**
     * Static, so the descriptor helpers and outside callers share one lazily loaded IDate class.
     * loadClass turns a missing class into NoClassDefFoundError, which reaches anyone calling this
     * outside a catch.
     */
    public static Class getBeanClass() {
        return idateClass != null ? idateClass : (idateClass = loadClass ("com.ibm.mask.idate.IDate"));
    }
    
    
    /**
     * Returns a fixed string; nothing in this class reads it.
     */
    public static String getBeanClassName() {
        return "DateEditor";
    }
    
    /**
     * Returns the four event sets in the order action, date, propertyChange, invalidInput. An
     * exception from any of the first three constructors leaves eventSets null, so the whole
     * method returns null rather than a partial array.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        EventSetDescriptor[] eventSets = null;
        try {
            // The single-method constructor follows the JavaBeans naming pattern, expecting
            // addActionListener and removeActionListener on IDate and actionPerformed on
            // ActionListener.
            EventSetDescriptor esd0 = new EventSetDescriptor(getBeanClass(), "action", actionListenerClass != null ? actionListenerClass : (actionListenerClass = loadClass ("java.awt.event.ActionListener")), "actionPerformed");
            // Follows the same pattern: the "date" set expects addDateListener and
            // removeDateListener on IDate, and updateDate on DateListener.
            EventSetDescriptor esd1 = new EventSetDescriptor(getBeanClass(), "date", dateListenerClass != null ? dateListenerClass : (dateListenerClass = loadClass ("com.ibm.mask.idate.DateListener")), "updateDate");
            EventSetDescriptor esd2 = new EventSetDescriptor(getBeanClass(), "propertyChange", propertyChangeListenerClass != null ? propertyChangeListenerClass : (propertyChangeListenerClass = loadClass ("java.beans.PropertyChangeListener")), "propertyChange");
            // Built by the helper, which catches its own errors, so a failure shows up as a null
            // fourth element rather than an exception.
            EventSetDescriptor esd3 = invalidCharacterEnteredSetDescriptor();
            eventSets = new EventSetDescriptor[] { 
                esd0,
                esd1,
                esd2,
                esd3 
            };
        }
        catch (Throwable e) {
            handleException(e);
        }
        return eventSets;
    }
    
    
    /**
     * Maps each of the four BeanInfo icon kinds to a GIF name. SimpleBeanInfo.loadImage reads the
     * file as a resource relative to this class and returns null if it is missing. Any other
     * iconType value returns null.
     */
    public java.awt.Image getIcon(int iconType) {
        if (iconType == BeanInfo.ICON_MONO_16x16)
            return loadImage ("IDateIconMono16.gif");
        else if (iconType == BeanInfo.ICON_MONO_32x32)
            return loadImage ("IDateIconMono32.gif");
        else if (iconType == BeanInfo.ICON_COLOR_16x16)
            return loadImage ("IDateIconColor16.gif");
        else if (iconType == BeanInfo.ICON_COLOR_32x32)
            return loadImage ("IDateIconColor32.gif");
        return null;
    }
    
    
    /**
     * Returns sixteen descriptors. pd0 to pd10 come from the helper methods, and pd11 to pd15 are
     * day, month, year, century and date, built inline from explicit getter and setter names.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor day = null;
        PropertyDescriptor month = null;
        PropertyDescriptor year = null;
        PropertyDescriptor century = null;
        PropertyDescriptor date = null;
        try {
            // Each inline descriptor names its accessors directly, so the constructor throws
            // IntrospectionException if IDate lacks them. The first such failure skips the rest,
            // and every descriptor not yet built stays null in the array.
            day = new PropertyDescriptor("day", idateClass != null ? idateClass : (idateClass = loadClass ("com.ibm.mask.idate.IDate")), "getDay", "setDay");
            day.setDisplayName("day");
            day.setBound(true);
            month = new PropertyDescriptor("month", idateClass != null ? idateClass : (idateClass = loadClass ("com.ibm.mask.idate.IDate")), "getMonth", "setMonth");
            month.setDisplayName("month");
            month.setBound(true);
            year = new PropertyDescriptor("year", idateClass != null ? idateClass : (idateClass = loadClass ("com.ibm.mask.idate.IDate")), "getYear", "setYear");
            year.setDisplayName("year");
            year.setBound(true);
            century = new PropertyDescriptor("century", idateClass != null ? idateClass : (idateClass = loadClass ("com.ibm.mask.idate.IDate")), "getCentury", "setCentury");
            century.setDisplayName("century");
            century.setBound(true);
            date = new PropertyDescriptor("date", idateClass != null ? idateClass : (idateClass = loadClass ("com.ibm.mask.idate.IDate")), "getDate", "setDate");
            date.setDisplayName("date");
            date.setBound(true);
            // Gives the date property NonEditableEditor as its editor.
            date.setPropertyEditorClass(nonEditableEditorClass != null ? nonEditableEditorClass : (nonEditableEditorClass = loadClass("com.ibm.mask.idate.NonEditableEditor")));
        }
        catch (IntrospectionException ixcptn) {
            // Only IntrospectionException is caught here; a NoClassDefFoundError from loadClass
            // leaves this method.
            handleException(ixcptn);
        }
        PropertyDescriptor descriptors[] = null;
        // Each helper catches its own failures, so this block normally completes, and a failed
        // helper contributes a null slot rather than losing the whole array.
        try {
            PropertyDescriptor pd0 = backgroundPropertyDescriptor();
            PropertyDescriptor pd1 = beepPropertyDescriptor();
            PropertyDescriptor pd2 = dateLocalePropertyDescriptor();
            PropertyDescriptor pd3 = defaultCenturyPropertyDescriptor();
            PropertyDescriptor pd4 = defaultYearPropertyDescriptor();
            PropertyDescriptor pd5 = maskCharacterPropertyDescriptor();
            PropertyDescriptor pd6 = fontPropertyDescriptor();
            PropertyDescriptor pd7 = foregroundPropertyDescriptor();
            PropertyDescriptor pd8 = maskPropertyDescriptor();
            PropertyDescriptor pd9 = selectedTextPropertyDescriptor();
            PropertyDescriptor pd10 = separatorPropertyDescriptor();
            PropertyDescriptor pd11 = day;
            PropertyDescriptor pd12 = month;
            PropertyDescriptor pd13 = year;
            PropertyDescriptor pd14 = century;
            PropertyDescriptor pd15 = date;
            descriptors = new PropertyDescriptor[] { 
                pd0,
                pd1,
                pd2,
                pd3,
                pd4,
                pd5,
                pd6,
                pd7,
                pd8,
                pd9,
                pd10,
                pd11,
                pd12,
                pd13,
                pd14,
                pd15 
            };
        }
        catch (Throwable t) {handleException(t);}
        // Null only if building the array itself threw.
        return descriptors;
    }

    /**
     * Wraps Class.forName and converts the checked ClassNotFoundException into
     * NoClassDefFoundError. Most callers catch it through their Throwable handlers; the
     * IntrospectionException-only block in getPropertyDescriptors does not.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError (e.getMessage());
        }
    }
}
