/*
 * Describes the bean class DialogHelper to introspection as having two properties, centerOnParent
 * and dialog, and no event sets or methods. Each property descriptor first looks up the exact
 * getter and setter signatures (boolean for centerOnParent, java.awt.Dialog for dialog). It then
 * falls back to findMethod by name and parameter count, and finally to the name-only
 * PropertyDescriptor constructor. handleException discards every error, so a descriptor that no
 * route can build comes back as null and leaves a null slot in getPropertyDescriptors. The bean
 * class and the Dialog class are looked up by name once and cached in static fields.
 */
package com.ibm.uvm.abt.edit;

import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class DialogHelperBeanInfo
       extends SimpleBeanInfo
{
   public PropertyDescriptor centerOnParentPropertyDescriptor()
   {
      PropertyDescriptor       aDescriptor = null;

      try
      {
            try
         {
            Method                   aGetMethod = null;

         try
            {
               Class[]             aGetMethodParameterTypes = new Class[0];
               aGetMethod = getBeanClass().getMethod("getCenterOnParent", aGetMethodParameterTypes);
            }
            catch(Throwable exception)
            {
               handleException(exception);
               // If getMethod fails, any public method with this name and no parameters is taken
               // instead, and the getter stays null if there is none.
               aGetMethod = findMethod(getBeanClass(), "getCenterOnParent", 0);
            }

            Method                   aSetMethod = null;

            try
            {
               Class[]             aSetMethodParameterTypes = {boolean.class};
               aSetMethod = getBeanClass().getMethod("setCenterOnParent", aSetMethodParameterTypes);
            }
            catch(Throwable exception)
            {
               handleException(exception);
               aSetMethod = findMethod(getBeanClass(), "setCenterOnParent", 1);
            }

            // If this constructor rejects the methods found, for example because their types do
            // not fit, the name-only descriptor below is tried.
            aDescriptor = new PropertyDescriptor("centerOnParent",aGetMethod,aSetMethod);
         }
         catch(Throwable exception)
         {
            handleException(exception);
            // This constructor derives the accessor names from the property name by the JavaBeans
            // naming rules.
            aDescriptor = new PropertyDescriptor("centerOnParent",getBeanClass());
         }
      }
      catch(Throwable exception)
      {
         handleException(exception);
      }

      return aDescriptor;
   }
   public PropertyDescriptor dialogPropertyDescriptor()
   {
      PropertyDescriptor       aDescriptor = null;

      try
      {
            try
         {
            Method                   aGetMethod = null;

         try
            {
               Class[]             aGetMethodParameterTypes = new Class[0];
               aGetMethod = getBeanClass().getMethod("getDialog", aGetMethodParameterTypes);
            }
            catch(Throwable exception)
            {
               handleException(exception);
               aGetMethod = findMethod(getBeanClass(), "getDialog", 0);
            }

            Method                   aSetMethod = null;

            try
            {
               Class[]             aSetMethodParameterTypes = new Class[1];
               // The Dialog class is fetched once and kept in dialogClass for later calls.
               Class cls = dialogClass;
               if(cls == null) {
                  try {
                     cls = dialogClass= Class.forName("java.awt.Dialog");
                  } catch(ClassNotFoundException e) {
                     throw new NoClassDefFoundError(e.getMessage());
                  }//catch
                }//if
                aSetMethodParameterTypes[0] = cls;
               aSetMethod = getBeanClass().getMethod("setDialog", aSetMethodParameterTypes);
            }
            catch(Throwable exception)
            {
               handleException(exception);
               aSetMethod = findMethod(getBeanClass(), "setDialog", 1);
            }

            aDescriptor = new PropertyDescriptor("dialog",aGetMethod,aSetMethod);
         }
         catch(Throwable exception)
         {
            handleException(exception);
            aDescriptor = new PropertyDescriptor("dialog",getBeanClass());
         }
      }
      catch(Throwable exception)
      {
         handleException(exception);
      }

      return aDescriptor;
   }
   //Returns the first public method of aClass with the given name and parameter count,
   //or null if there is none
   public static Method findMethod(Class aClass, String methodName, int parameterCount)
   {
      try
      {
         // getMethods includes inherited public methods and gives no fixed order, so when
         // overloads share the parameter count, any one of them may be returned.
         Method[] methods = aClass.getMethods();
         for (int index = 0; index < methods.length; index++)
         {
            Method method =  methods[index];
            if ((method.getParameterTypes().length == parameterCount) && (method.getName().equals(methodName)))
            {
               return method;
            }
         }
      }
      catch(Throwable e)
      {
         return null;
      }
      return null;
   }
   /**
    * Throws NoClassDefFoundError instead of the checked ClassNotFoundException when DialogHelper
    * cannot be loaded, so callers need no throws clause.
    */
   public static Class getBeanClass()
   {
      Class cls = dialogHelperClass;
      if(cls == null) {
         try {
            cls = dialogHelperClass= Class.forName("com.ibm.uvm.abt.edit.DialogHelper");
          } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }//catch
       }//if
       return cls;
   }
   public static String getBeanClassName()
   {
      return "com.ibm.uvm.abt.edit.DialogHelper";
   }
   /**
    * An empty array states that there are no event sets, whereas null would make the Introspector
    * fall back to reflection.
    */
   public EventSetDescriptor[] getEventSetDescriptors()
   {
      try
      {
         EventSetDescriptor[]     aDescriptorList = 
         {
         };

         return aDescriptorList;
      }
      catch(Throwable exception)
      {
         handleException(exception);
      }

      return null;
   }
   /**
    * An empty array states that no methods are exposed, whereas null would make the Introspector
    * fall back to reflection.
    */
   public MethodDescriptor[] getMethodDescriptors()
   {
      try
      {
         MethodDescriptor[]       aDescriptorList = 
         {
         };

         return aDescriptorList;
      }
      catch(Throwable exception)
      {
         handleException(exception);
      }

      return null;
   }
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // The array holds centerOnParent first, then dialog, and either entry is null if its
         // descriptor could not be built.
         PropertyDescriptor[]     aDescriptorList = 
         {
            centerOnParentPropertyDescriptor(), dialogPropertyDescriptor()
         };

         return aDescriptorList;
      }
      catch(Throwable exception)
      {
         handleException(exception);
      }

      return null;
   }
   /**
    * Every exception passed here is dropped without any report.
    */
   private void handleException(Throwable exception) {}

   static Class dialogHelperClass;
   static Class dialogClass;
}
