package com.minonia.atualizador.util.xml.config;

import org.jdom.Element;
import org.jdom.IllegalAddException;

/**
 * Wraps one <Parameter name="..."> JDOM element. Several instances can wrap the same element, and
 * edits through any of them show in the shared tree.
 */
public class Parameter implements ConfigConstants {

	// ---------------------------- InstanceVariables -------------------------- //
	protected Element jdomElement;
	
	// ------------------------------ Constructors ------------------------------//
	/**
	 * <p>
	 * You can create a <code>Parameter</code> from outside this package, as
	 * long as you attach it to a <code>ParameterSet</code> with
	 * <code>{@link ParameterSet#attachParameter}</code>.
	 * </p>
	 * 
	 * @param name
	 *          name of the <code>Parameter</code>.
	 * 
	 * @throws IllegalArgumentException
	 *           if the name is empty.
	 */
	public Parameter(String name) throws IllegalArgumentException {
		// A null name throws NullPointerException from checkName; an empty one throws
		// IllegalArgumentException.
		checkName(name);

		jdomElement = new Element(ConfigConstants.PARAMETER_ELEMENT);
		jdomElement.setAttribute("name", name);
	}
	
	public Parameter(String name, String value) throws IllegalArgumentException {
		checkName(name);

		jdomElement = new Element(ConfigConstants.PARAMETER_ELEMENT);
		jdomElement.setAttribute("name", name);
		jdomElement.setText(value);
	}
	
	/**
	 * Wraps the given element without copying, so edits reach the enclosing document.
	 */
	protected Parameter(Element jdomElement) {
		this.jdomElement = jdomElement;
	}
	
	// --------------------------------- Public ---------------------------------//
	public String getContent() {
		String returnString;
		// Locks the element rather than this object, so every wrapper of the same element shares
		// one lock.
		synchronized (jdomElement) {
			returnString = jdomElement.getText();
		}
		return returnString;
	}
	
	public void setContent(String newContent) {
		synchronized (jdomElement) {
			jdomElement.setText(newContent);
		}
	}
	
	public String getName() {
		String returnString;
		synchronized (jdomElement) {
			returnString = jdomElement.getAttributeValue("name");
		}
		return returnString;
	}
	
	public void setName(String newName) {
		synchronized (jdomElement) {
			jdomElement.setAttribute("name", newName);
		}
	}

	public Parameter detach() {
		synchronized (jdomElement) {
			jdomElement.detach();
		}

		return this;
	}
	
	// ------------------------------- Management -------------------------------//
	protected void attach(Element newParent) {
		synchronized (jdomElement) {
			try {
				newParent.addContent(jdomElement);
			} catch (IllegalAddException e1) {
				// already has a parent: detach it first, then retry
				try {
					jdomElement.detach();
					newParent.addContent(jdomElement);
				} catch (IllegalAddException e2) {
					throw new UnsupportedOperationException("Could not detach() jdom element: " + e2.getMessage());
				}
			}
		}
	}
	
	/**
	 * The resulting <code>Object</code> is a Parameter that is not attached to a
	 * ParameterSet. You must call
	 * <code>{@link ParameterSet#attachParameter attachParameter}</code> to make use of this
	 * new object.
	 */
	public Object clone() {
		// Deep copy with no parent. Edits to the copy never reach the original tree.
		Element newElement = (Element) jdomElement.clone();
		Parameter newParameter = new Parameter(newElement);

		return newParameter;
	}
	
	// ------------------------------------ Private ------------------------------------//
	private void checkName(String name) throws IllegalArgumentException {
		// A null name makes length() throw NullPointerException.
		if (name.length() == 0) {
			throw new IllegalArgumentException("Parameter name may not be empty");
		}
	}

	public String getAttribute(String attributeName) {
		String returnString;
		synchronized (jdomElement) {
			returnString = jdomElement.getAttributeValue(attributeName);
		}
		return returnString;
	}

}
