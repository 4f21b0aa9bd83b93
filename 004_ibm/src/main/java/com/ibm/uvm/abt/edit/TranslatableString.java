/*
 * Holds a string property value that is either literal text or a key looked up in a resource
 * bundle; the resource type chooses among NONTRANSLATED, LISTBUNDLE and PROPERTYBUNDLE.
 * getAsPropertyValue resolves the value at run time, while getJavaInitializationString emits a
 * Java expression that yields the same value. Both switch on the same type, so a new type needs a
 * case in each. For PROPERTYBUNDLE, the stored bundle name is passed through
 * ResourceBundleManager.propertyBundleNameFromFilename before use. The neverTranslate flag is only
 * stored and returned.
 */
package com.ibm.uvm.abt.edit;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TranslatableString implements PropertyValueSpecification, Serializable, Cloneable {
	private String fieldResourceBundleName;
	private String fieldResourceKey;
	/**
	 * Starts empty, so the default constructor gives the literal value "".
	 */
	private String fieldResourceString = "";
	public static final int NONTRANSLATED = 0;
	public static final int LISTBUNDLE = 1;
	public static final int PROPERTYBUNDLE = 2;
	private int fieldResourceType = NONTRANSLATED;
	private boolean fieldNeverTranslate = false;
	private final static long serialVersionUID = 1L;

	public TranslatableString()
	// Default constructor - Default Nontranslated from an empty string.
	{
		super();
	}

	public TranslatableString(String unTranslatedString)
	// Constructor - Create a Nontranslated from a raw string.
	{
		super();
		this.setResourceString(unTranslatedString);
		this.setResourceType(TranslatableString.NONTRANSLATED);
	}

	public TranslatableString(String bundle, String key, int type)
	// Constructor - Create a Translated.
	{
		super();
		this.setResourceBundleName(bundle);
		this.setResourceKey(key);
		this.setResourceType(type);
	}

	public Object clone() {
		try {
			// The copy is shallow; it shares the same String references, and all the other fields
			// are primitives.
			return super.clone();
		} catch (CloneNotSupportedException c) {
			return null;
		}
	}

	public Object getAsPropertyValue() {
		// A type value other than the three constants falls through and returns null.
		switch (this.getResourceType()) {
			case NONTRANSLATED:
				return this.getResourceString();
			case LISTBUNDLE:
				String ls = "";
				try {
					// A missing bundle or key yields "" instead of propagating
					// MissingResourceException.
					ls = ResourceBundle.getBundle(this.getResourceBundleName()).getString(this.getResourceKey());
				} catch (MissingResourceException x) {
				}
				return ls;
			case PROPERTYBUNDLE:
				String ps = "";
				try {
					// Unlike LISTBUNDLE, the stored name is converted before the lookup.
					ps = ResourceBundle.getBundle(ResourceBundleManager.propertyBundleNameFromFilename(this.getResourceBundleName())).getString(this.getResourceKey());
				} catch (MissingResourceException x) {
				}
				return ps;
		}
		return null;
	}

	public String getJavaInitializationString() {
		String s = "";
		switch (this.getResourceType()) {
			case NONTRANSLATED:
				// The literal is wrapped in double quotes after ResourceBundleManager turns the
				// display text into its code form.
				s = new StringBuffer("\"").append(ResourceBundleManager.translateDisplayStringToCodeString(this.getResourceString())).append("\"").toString();
				break;
			case LISTBUNDLE:
				// The names are inserted verbatim; bundle "a.B" with key "k" gives
				// java.util.ResourceBundle.getBundle("a.B").getString("k").
				s = new StringBuffer("java.util.ResourceBundle.getBundle(\"").append(this.getResourceBundleName()).append("\"").append(").getString(").append("\"").append(
						this.getResourceKey()).append("\"").append(")").toString();
				break;
			case PROPERTYBUNDLE:
				s = new StringBuffer("java.util.ResourceBundle.getBundle(\"").append(ResourceBundleManager.propertyBundleNameFromFilename(this.getResourceBundleName())).append("\"")
						.append(").getString(").append("\"").append(this.getResourceKey()).append("\"").append(")").toString();
				break;
		}
		// An unknown type leaves the result as "".
		return s;
	}

	public Enumeration getKeys() {
		Enumeration enumeration = null;

		try {
			// Uses the stored bundle name without conversion, even for PROPERTYBUNDLE. A failed
			// lookup prints a message and returns null, so callers must check for null.
			enumeration = ResourceBundle.getBundle(this.getResourceBundleName()).getKeys();
		} catch (MissingResourceException m) {
			System.out.println("VI: Resource Bundle lookup failed");
		}
		return enumeration;
	}

	public String getResourceBundleName()
	// Getter getResourceBundleName
	{
		return fieldResourceBundleName;
	}

	public String getResourceKey()
	// Getter getResourceKey
	{
		return fieldResourceKey;
	}

	public String getResourceString()
	// Getter getResourceString
	{
		return fieldResourceString;
	}

	public int getResourceType()
	// Getter getResourceType
	{
		return fieldResourceType;
	}

	public boolean isNeverTranslate()
	// Getter isNeverTranslate
	{
		return fieldNeverTranslate;
	}

	public boolean isTranslated() {
		// Any nonzero type counts as translated, including values outside the three constants.
		if (this.getResourceType() != NONTRANSLATED) {
			return true;
		} else
			return false;
	}

	public void setNeverTranslate(boolean neverTranslate)
	// Setter setNeverTranslate
	{
		fieldNeverTranslate = neverTranslate;
		return;
	}

	public void setResourceBundleName(String resourceBundleName)
	// Mutator setResourceBundleName
	{
		fieldResourceBundleName = resourceBundleName;
		return;
	}

	public void setResourceKey(String resourceKey)
	// Mutator setResourceKey
	{
		fieldResourceKey = resourceKey;
		return;
	}

	public void setResourceString(String resourceString)
	// Mutator setResourceString
	{
		fieldResourceString = resourceString;
		return;
	}

	public void setResourceType(int resourceType)
	// Mutator setResourceType
	{
		fieldResourceType = resourceType;
		return;
	}
}
