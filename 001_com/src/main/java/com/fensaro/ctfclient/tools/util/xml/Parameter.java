/*
 * Wraps one JDOM Parameter element: its name attribute holds the parameter name, and its text
 * holds the value. Every accessor locks on the wrapped element. attachParameter hands this element
 * to the other parameter's attach, which moves that parameter under it. attach adds the element to
 * a new parent, detaching it from an old one when JDOM refuses the first add.
 */
package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.Element;
import org.jdom.IllegalAddException;

public class Parameter implements InterfaceParameter {

	protected Element jdomElement;

	/**
	 * Creates a new Parameter with the given name
	 */
	public Parameter(String name)
	throws IllegalArgumentException {
		checkName(name);
		jdomElement = new Element(PARAMETER_ELEMENT);
		jdomElement.setAttribute("name", name);
	}

	/**
	 * @deprecated use Parameter(String) instead
	 */
	@Deprecated
	public Parameter(String name, String value)
	throws IllegalArgumentException {
		checkName(name);
		jdomElement = new Element(PARAMETER_ELEMENT);
		jdomElement.setAttribute("name", name);
		jdomElement.setText(value);
	}

	/**
	 * Creates a new Parameter based on the
	 * given jdom element.
	 */
	protected Parameter(Element jdomElement) {
		// Wraps the given element as it is, without the name check that the public constructors
		// apply.
		this.jdomElement = jdomElement;
	}

	/**
	 * Returns this Parameter's content
	 */
	public String getContent() {
		synchronized(jdomElement) {
			return jdomElement.getText();
		}
	}

	@Override
	public void setContent(String newContent) {
		synchronized(jdomElement) {
			jdomElement.setText(newContent);
		}
	}

	@Override
	public void attachParameter(InterfaceParameter parameter) {
		synchronized(jdomElement) {
			parameter.attach(jdomElement);
		}
	}

	public String getName() {
		synchronized(jdomElement) {
			return jdomElement.getAttributeValue("name");
		}
	}

	public void setName(String newName) {
		synchronized(jdomElement) {
			jdomElement.setAttribute("name", newName);
		}
	}

	@Override
	public void detach() {
		synchronized(jdomElement) {
			jdomElement.detach();
		}
	}

	@Override
	public void attach(Element newParent) {
		synchronized(jdomElement) {
			try {
				// JDOM rejects adding an element that still has a parent, so the retry detaches it
				// first. A second rejection becomes an UnsupportedOperationException.
				newParent.addContent(jdomElement);
			} catch (IllegalAddException e1) {
				try {
					jdomElement.detach();
					newParent.addContent(jdomElement);
				} catch (IllegalAddException e2) {
					throw new UnsupportedOperationException(
							"Could not detach() jdom element: " + e2.getMessage());
				}
			}
		}
	}

	@Override
	public Object clone() {
		// Element.clone makes a deep copy, so the returned Parameter has no parent and shares no
		// nodes with this one.
		Element newElement = (Element)jdomElement.clone();
		return new Parameter(newElement);
	}

	private void checkName(String name)
	throws IllegalArgumentException {
		// Only the empty string is rejected here. A null name fails earlier, with a
		// NullPointerException from length().
		if (name.length() == 0) {
			throw new IllegalArgumentException(
					"Parameter name may not be empty");
		}
	}

	/**
	 * @deprecated use getName() or getContent() instead
	 */
	@Deprecated
	public String getAttribute(String attributeName) {
		synchronized(jdomElement) {
			return jdomElement.getAttributeValue(attributeName);
		}
	}
}
