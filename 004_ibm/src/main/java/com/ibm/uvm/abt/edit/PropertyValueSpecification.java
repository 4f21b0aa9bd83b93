package com.ibm.uvm.abt.edit;

/*
 * Implemented by classes that supply their own value
 * for use as a property value.
 *
*/
public interface PropertyValueSpecification {
/**
 * @return The value to be used when the property is set in source
 */
public Object getAsPropertyValue();
}
