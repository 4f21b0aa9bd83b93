package com.minonia.atualizador.util.xml.config;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;
import org.jdom.IllegalAddException;

/**
 * Wraps one <ParameterSet name="..."> element. Lookups use getContent with a filter, so they see
 * only direct children, never deeper levels.
 */
public class ParameterSet implements ConfigConstants {
	
	// ---------------------------- InstanceVariables -------------------------- //
	protected Element jdomElement;
	
	// ------------------------------ Constructors ------------------------------//
	/**
	 * <p>
	 * Creates a new, unattached ParameterSet with the given name.
	 * </p>
	 * 
	 * @param name the name of the new ParameterSet.
	 */
	public ParameterSet(String name) {
		jdomElement = new Element(ConfigConstants.PARAMETERSET_ELEMENT);
		jdomElement.setAttribute("name", name);
	}
	
	protected ParameterSet(Element jdomElement) {
		this.jdomElement = jdomElement;
	}
	
	// --------------------------------- Public ---------------------------------//
	public synchronized Parameter getParameter(String name) throws MultipleNamesFoundException, NoSuchParameterException {
		// Exactly one match is required: two or more throw MultipleNamesFoundException, none
		// throws NoSuchParameterException. A null name matches every child Parameter.
		List childParams = jdomElement.getContent(new ParameterFilter(name));

		if (childParams.size() > 1) {
			throw new MultipleNamesFoundException(name, this.getIdentity());
		}

		if (childParams.size() == 0) throw new NoSuchParameterException(name, this.getIdentity());

		// The returned Parameter shares the element, so changes go straight into this tree.
		return new Parameter((Element) childParams.get(0));
	}

	public synchronized List getParameters(String name) throws NoSuchParameterException {
		List childParams = jdomElement.getContent(new ParameterFilter(name));

		// A null name matches every Parameter. An empty result is then returned as an empty list
		// rather than an error.
		if (childParams.size() == 0 && name != null) throw new NoSuchParameterException(name, this.getIdentity());

		LinkedList returnList = new LinkedList();
		Iterator iterator = childParams.iterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			returnList.add(new Parameter(e));
		}

		return returnList;
	}
    
	public synchronized ParameterSet getParameterSet(String name) throws MultipleNamesFoundException, NoSuchParameterException {
		// Same single-match rule as getParameter, applied to ParameterSet children.
		List childParamSets = jdomElement.getContent(new ParameterSetFilter(name));

		if (childParamSets.size() > 1)
			throw new MultipleNamesFoundException(name, this.getIdentity());

		if (childParamSets.size() == 0)
			throw new NoSuchParameterException(name, this.getIdentity());

		return new ParameterSet((Element) childParamSets.get(0));
	}
	
	public synchronized List getParameterSets(String name) throws NoSuchParameterException {
		List childParamSets = jdomElement.getContent(new ParameterSetFilter(name));

		// As in getParameters, only a named search with no match throws.
		if (childParamSets.size() == 0 && name != null)
			throw new NoSuchParameterException(name, this.getIdentity());

		LinkedList returnList = new LinkedList();
		Iterator iterator = childParamSets.iterator();
		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			returnList.add(new ParameterSet(e));
		}

		return returnList;
	}
	
	public List getAllParameters() {
		List returnList;
		try {
			// With a null name getParameters cannot throw, so the result is every direct Parameter
			// child, possibly none.
			returnList = this.getParameters(null);
		} catch (NoSuchParameterException e) {
			// It is no error if there are no Parameters, so just add an empty list
			returnList = new LinkedList();
		}
		return returnList;
	}
	
	public List getAllParameterSets() {
		List returnList;
		try {
			// With a null name getParameterSets cannot throw, so the result is every direct
			// ParameterSet child, possibly none.
			returnList = this.getParameterSets(null);
		} catch (NoSuchParameterException e) {
			// It is no error if there are no ParameterSets, so just add an empty list
			returnList = new LinkedList();
		}
		return returnList;
	}


	// ------------------------------- Management -------------------------------//
	public void attachParameter(Parameter newParameter) {
		// Locks the parent, then Parameter.attach locks the child, so the lock order is parent
		// before child.
		synchronized (jdomElement) {
			newParameter.attach(jdomElement);
		}
	}
	
	public void attachParameterSet(ParameterSet newParameterSet) {
		synchronized (jdomElement) {
			newParameterSet.attach(jdomElement);
		}
	}
	
	/**
	 * Removes this ParameterSet from its parent container.
	 * The backing xml-element is also removed by this - it
	 * will no longer appear in the Config.
	 * This means that the ParameterSet can no longer be found
	 * by iterating the parent container or searching by name.
	 * 
	 * @return the <code>{@link ParameterSet}</code> that has just been detached.
	 */
	public ParameterSet detach() {
		synchronized (jdomElement) {
			jdomElement.detach();
		}

		return this;
	}

	/**
	 * Same move-on-attach rule as Parameter.attach: a set that already has a parent is detached
	 * and re-added under the new parent.
	 */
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
	
	// ------------------------------ Name Management ------------------------------- //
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
	
	/**
	 * The resulting <code>Object</code> is a ParameterSet that is not attached to a
	 * ParameterSet. You must call
	 * <code>{@link #attachParameterSet attachParameterSet}</code> to make use of
	 * this new object.
	 */
	public Object clone() {
		// Deep copy of the whole subtree, unattached. Edits to the copy never reach the original.
		Element newElement = (Element) jdomElement.clone();
		return new ParameterSet(newElement);
	}
	
	protected String getIdentity() {
		// Used in exception messages. Config overrides it to show the backing file instead.
		return jdomElement.getAttributeValue("name");
	}

}
