/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.ibm.uvm.abt.edit;

public class Factory {
}
