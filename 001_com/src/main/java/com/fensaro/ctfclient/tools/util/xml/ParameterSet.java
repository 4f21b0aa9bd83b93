package com.fensaro.ctfclient.tools.util.xml;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;
import org.jdom.IllegalAddException;
import org.jdom.filter.ElementFilter;
import org.jdom.filter.Filter;

/**
 * Wraps one JDOM element and reads and edits its Parameter and ParameterSet children in place.
 * Nothing is copied, so every change lands in the wrapped tree.
 */
public class ParameterSet implements InterfaceParameter {

	/**
	 * Every method reads and locks this element. A subclass that reassigns it also changes which
	 * object the attach, detach and name methods lock on.
	 */
	protected Element jdomElement;

	/*
	 * Inicializações programáticas
	 */
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
			.getLogger(ParameterSet.class);

	/**
	 * Create a new ParameterSet with the name <code>name</code>.
	 * 
	 * @param name
	 *            name of new ParameterSet
	 */
	public ParameterSet(String name) {
		// The element name is always "ParameterSet", which is what ParameterSetFilter matches when
		// this set is nested. The caller's name goes only into the "name" attribute.
		jdomElement = new Element("ParameterSet");
		jdomElement.setAttribute("name", name);
	}

	/**
	 * Create a new ParameterSet wrapping a JDOM <code>Element</code>. This
	 * is protected so it can't be used by accident. It's used to return
	 * <code>ParameterSet</code>s in <code>getParameterSets()</code> and
	 * <code>getParameterSet()</code>.
	 * 
	 * @param jdomElement
	 *            the element around which this object should be wrapped
	 */
	protected ParameterSet(Element jdomElement) {
		// No copy is made, so changes through this wrapper change the caller's tree.
		this.jdomElement = jdomElement;
	}

	// SETS THE CONTENT OF THIS PARAMETERSET. PARAMETERSETS DON'T HAVE CONTENT,
	// SO THIS IS A NO-OP.
	@Override
	public void setContent(String newContent) {
	}

	/**
	 * Get a <code>Parameter</code> based on its name. If multiple Parameters in
	 * this ParameterSet have this name, <code>MultipleNamesFoundException</code>
	 * is thrown. For obtaining a list of Parameters use the
	 * <code>getParameters(String)</code> method.
	 * 
	 * @param name
	 *            the name of the <code>Parameter</code> to retrieve
	 * @return a reference to the named <code>Parameter</code>
	 * @throws MultipleNamesFoundException
	 *             if there is more than one <code>Parameter</code> with this
	 *             name
	 * @throws NoSuchParameterException
	 *             if there isn't a <code>Parameter</code> with this name in
	 *             this <code>ParameterSet</code>
	 */
	public synchronized Parameter getParameter(String name)
			throws MultipleNamesFoundException, NoSuchParameterException {
		// GET THE CHILD PARAMETERS OF THIS PARAMETERSET WITH NAME 'NAME'
		@SuppressWarnings("unchecked")
		List<Filter> childParams = getFilter(new ParameterFilter(name));

		// SHOULDN'T BE MORE THAN ONE!
		if (childParams.size() > 1) {
			// Duplicate names are an error here rather than resolved by taking the first. Use
			// getParameters(name) to get all of them.
			throw new MultipleNamesFoundException(name, getIdentity());
		}

		// THE ELEMENT ISN'T PRESENT, THROW NoSuchParameterException
		if (childParams.size() == 0) {
			// Unlike getParameters(null), a single lookup always throws when nothing matches.
			throw new NoSuchParameterException(name, getIdentity());
		}

		// GET THE ELEMENT, WRAP IT IN A PARAMETER, RETURN THAT PARAMETER
		return new Parameter((Element) childParams.get(0));
	}

	/**
	 * Get a <code>List</code> of <code>Parameter</code>s based on their name.
	 * To get all of them, give <code>(String)null</code>. To get a single
	 * Parameter, the <code>getParameter(String)</code> method can be used.<br>
	 * 
	 * @param name
	 *            the name of the <code>Parameter</code>s to retrieve
	 * @return a reference to a <code>List</code> of <code>Parameter</code>s with
	 *         the given name
	 * @throws NoSuchParameterException
	 *             if there isn't a Parameter with this name in this
	 *             ParameterSet
	 */
	public synchronized List<Parameter> getParameters(String name)
			throws NoSuchParameterException {
		synchronized (jdomElement) {
			// GET THE CHILD PARAMETERS OF THIS PARAMETERSET WITH NAME 'NAME'
			@SuppressWarnings("unchecked")
			List<Filter> childParams = getFilter(new ParameterFilter(name));

			// THE ELEMENT ISN'T PRESENT, THROW NoSuchParameterException
			if ((childParams.size() == 0) && (name != null)) {
				// A null name means "all children". An empty result is then returned as an empty list
				// instead of throwing, which getAllParameters relies on.
				throw new NoSuchParameterException(name, getIdentity());
			}

			// CONSTRUCT A LIST OF PARAMETERS
			LinkedList<Parameter> returnList = new LinkedList<>();
			// The result is a new LinkedList, so adding to or removing from it does not touch the
			// tree. The wrappers inside still point at the live elements.
			Iterator<Filter> iterator = childParams.iterator();

			while (iterator.hasNext()) {
				// The cast holds because an ElementFilter only admits Element instances.
				Element e = (Element) iterator.next();
				returnList.add(new Parameter(e));
			}

			return returnList;
		}
	}

	/**
	 * Get a <code>ParameterSet</code> based on its name. If multiple
	 * ParameterSets in this ParameterSet have this name,
	 * <code>MultipleNamesFoundException</code> is thrown. For obtaining a list
	 * of ParameterSets use the <code>getParameterSets(String)</code> method.
	 * 
	 * @param name
	 *            the name of the <code>ParameterSet</code> to retrieve
	 * @return a reference to the named <code>ParameterSet</code>
	 * @throws MultipleNamesFoundException
	 *             if there is more than one <code>ParameterSet</code> with this
	 *             name
	 * @throws NoSuchParameterException
	 *             if there isn't a <code>ParameterSet</code> with this name in
	 *             this <code>ParameterSet</code>
	 */
	public synchronized ParameterSet getParameterSet(String name)
			throws MultipleNamesFoundException, NoSuchParameterException {
		// GET THE CHILD PARAMETERSETS OF THIS PARAMETERSET WITH NAME 'NAME'
		@SuppressWarnings("unchecked")
		List<Filter> childParamSets = getFilter(new ParameterSetFilter(name));

		// SHOULDN'T BE MORE THAN ONE!
		if (childParamSets.size() > 1) {
			// With a null name every ParameterSet child matches. getParameterSet(null) therefore
			// succeeds only when there is exactly one child set.
			throw new MultipleNamesFoundException(name, getIdentity());
		}

		// THE ELEMENT ISN'T PRESENT, THROW NoSuchParameterException
		if (childParamSets.size() == 0) {
			throw new NoSuchParameterException(name, getIdentity());
		}

		// GET THE ELEMENT, WRAP IT IN A PARAMETERSET, RETURN THAT PARAMETERSET
		return new ParameterSet((Element) childParamSets.get(0));
	}

	/**
	 * Get a List of <code>ParameterSet</code>s based on their name. To get all
	 * of them, give <code>(String)null</code>. To get a single ParameterSet,
	 * the <code>getParameterSet(String)</code> method can be used.<br>
	 * 
	 * @param name
	 *            the name of the <code>ParameterSet</code>s to retrieve
	 * @return a <code>List</code> of <code>ParameterSets</code> with the given
	 *         name
	 * @throws NoSuchParameterException
	 *             if there are no ParameterSets with this name in this
	 *             ParameterSet
	 */
	public synchronized List<ParameterSet> getParameterSets(String name)
			throws NoSuchParameterException {
		// GET THE CHILD PARAMETERSETS OF THIS PARAMETERSET WITH NAME 'NAME'
		@SuppressWarnings("unchecked")
		List<Filter> childParamSets = getFilter(new ParameterSetFilter(name));

		// THE ELEMENT ISN'T PRESENT, THROW NoSuchParameterException
		if ((childParamSets.size() == 0) && (name != null)) {
			// As in getParameters, a null name returns an empty list instead of throwing.
			throw new NoSuchParameterException(name, getIdentity());
		}

		// CONSTRUCT LIST OF PARAMETERSETS
		LinkedList<ParameterSet> returnList = new LinkedList<>();
		Iterator<Filter> iterator = childParamSets.iterator();

		while (iterator.hasNext()) {
			Element e = (Element) iterator.next();
			// Each entry wraps the live child element, so edits through it change this set's tree.
			returnList.add(new ParameterSet(e));
		}

		return returnList;
	}

	/**
	 * Get a List of all <code>Parameter</code>s in this ParameterSet. If no
	 * Parameters exist in this ParameterSet, an empty list will be returned.
	 * 
	 * @return a <code>List</code> of all <code>Parameter</code>s in this
	 *         <code>ParameterSet</code>
	 * @deprecated LIST IS NOW RETURNED BY <code>getParameters(name)</code>
	 */
	@Deprecated
	public List<Parameter> getAllParameters() {
		List<Parameter> returnList;
		try {
			// getParameters(null) never throws NoSuchParameterException, because its check
			// requires a non-null name. The catch only satisfies the checked exception.
			returnList = getParameters(null);
		} catch (NoSuchParameterException e) {
			returnList = new LinkedList<>();
		}

		return returnList;
	}

	/**
	 * Get a List of all <code>ParameterSet</code>s in this ParameterSet. If no
	 * ParameterSets exist in this ParameterSet, an empty list will be returned.
	 * 
	 * @return a <code>List</code> of all <code>ParameterSet</code>s in this
	 *         <code>ParameterSet</code>
	 */
	public List<ParameterSet> getAllParameterSets() {
		List<ParameterSet> returnList;
		try {
			// Same as getAllParameters: with a null name the exception cannot occur.
			returnList = getParameterSets(null);
		} catch (NoSuchParameterException e) {
			returnList = new LinkedList<>();
		}

		return returnList;
	}

	/**
	 * Attaches an <code>InterfaceParameter</code> as a child of this
	 * ParameterSet. <code>InterfaceParameter</code> is implemented by
	 * <code>ParameterSet</code> so ParameterSets can be nested. Uses the
	 * synchronized keyword on underlying JDOM object.
	 * 
	 * @param newParameter
	 *            the new <code>InterfaceParameter</code> which should become a
	 *            member of this ParameterSet
	 */
	@Override
	public void attachParameter(InterfaceParameter newParameter) {
		// This locks the parent's element. The child's own attach may then lock the child's
		// element, giving a parent-then-child lock order.
		synchronized (jdomElement) {
			newParameter.attach(jdomElement);
		}
	}

	/**
	 * Attaches a <code>Parameter</code> to this ParameterSet as a child. Uses
	 * the synchronized keyword on underlying JDOM object.
	 * 
	 * @param newParameter
	 *            the new <code>Parameter</code> which should become a member of
	 *            this ParameterSet
	 */
	public void attachParameter(Parameter newParameter) {
		synchronized (jdomElement) {
			newParameter.attach(jdomElement);
		}
	}

	/**
	 * Attaches a <code>ParameterSet</code> to this ParameterSet as a child. Uses
	 * the synchronized keyword on underlying JDOM object.
	 * 
	 * @param newParameterSet
	 *            the new <code>ParameterSet</code> which should become a member
	 *            of this ParameterSet
	 */
	public void attachParameterSet(ParameterSet newParameterSet) {
		synchronized (jdomElement) {
			// Passing this set itself fails inside attach with UnsupportedOperationException,
			// since an element cannot be its own child.
			newParameterSet.attach(jdomElement);
		}
	}

	/**
	 * Detach the underlying JDOM element on which this object is based from the
	 * element in which it is embedded. This operation is performed by
	 * <code>Element.detach()</code>.
	 */
	@Override
	public void detach() {
		synchronized (jdomElement) {
			// After this the element has no parent but keeps all its children, and this wrapper
			// stays usable.
			jdomElement.detach();
		}
	}

	/**
	 * Attach the underlying JDOM element of this <code>ParameterSet</code> to
	 * another JDOM element as a child. If the element already has a parent, it
	 * is detached first and the attach is retried.
	 * 
	 * @param newParent
	 *            the new JDOM element of which this object should become a
	 *            member
	 */
	@Override
	public void attach(Element newParent) {
		synchronized (jdomElement) {
			try {
				// JDOM refuses an element that already has a parent. The first try succeeds only
				// for a parentless element; otherwise the element is moved, not copied.
				newParent.addContent(jdomElement);
			} catch (IllegalAddException e1) {
				try {
					jdomElement.detach();
					newParent.addContent(jdomElement);
				} catch (IllegalAddException e2) {
					// The retry also fails for an element that cannot be added at all, for example
					// one added under itself or its own descendant. It is rethrown unchecked.
					throw new UnsupportedOperationException(
							"Could not detach() jdom element: "
									+ e2.getMessage());
				}
			}
		}
	}

	/**
	 * Return the name of this ParameterSet. Uses the synchronized keyword on
	 * underlying JDOM object.
	 * 
	 * @return a <code>java.lang.String</code> containing the name of this
	 *         ParameterSet
	 */
	public String getName() {
		String returnString;

		synchronized (jdomElement) {
			// Null when the element has no "name" attribute.
			returnString = jdomElement.getAttributeValue("name");
		}

		return returnString;
	}

	/**
	 * Set the name of this ParameterSet. Uses the synchronized keyword on
	 * underlying JDOM object.
	 * 
	 * @param newName
	 *            the new name for this ParameterSet
	 */
	public void setName(String newName) {
		synchronized (jdomElement) {
			jdomElement.setAttribute("name", newName);
		}
	}

	/**
	 * Clone the underlying JDOM element and wrap the copy in a new
	 * ParameterSet.
	 */
	@Override
	public Object clone() {
		// JDOM clones deeply and the copy has no parent, so it can be attached anywhere without
		// detaching the original.
		Element newElement = (Element) jdomElement.clone();
		return new ParameterSet(newElement);
	}

	/**
	 * Return the identity of this ParameterSet so that exceptions can fire
	 * reasons why this object is having a problem.
	 */
	protected String getIdentity() {
		// Used only in exception messages; null when the set has no name.
		return jdomElement.getAttributeValue("name");
	}

	/**
	 * Retorna o filtro do elemento jdom elemento deste objeto.
	 * 
	 * @param filter
	 *            caracteristica do filtro do elemento a ser pesquisado;
	 * @return filtro do elemento jdom.
	 */
	private List<Filter> getFilter(ElementFilter filter) {
		try {
			@SuppressWarnings("unchecked")
			List<Filter> getFilter = jdomElement.getContent(filter);
			return getFilter;
		} catch (ClassCastException e) {
			logger.error("N\u00e3o foi poss\u00edvel realizar o cast do objeto para um Filter: "
					+ e.getMessage());
			throw new ClassCastException(e.getCause().getMessage());
		}

	}
}
