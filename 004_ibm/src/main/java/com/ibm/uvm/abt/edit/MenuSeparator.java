/*
 * AWT menu item subclass that adds no members of its own.
 */
package com.ibm.uvm.abt.edit;

public class MenuSeparator extends java.awt.MenuItem {
}
