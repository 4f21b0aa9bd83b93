package com.minonia.atualizador.util.xml.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * <p><code>{@link Config}</code> is a <code>{@link ParameterSet}</code> that
 * is backed by an <code>XML file</code>. Unlike other
 * <code><i>ParameterSets</i></code>, <code>Config</code>s can
 * only be instantiated by the static methods <code>
 * {@link #getConfig getConfig(String)}</code> and <code>
 * {@link #getBlankConfig getBlankConfig(String)}</code>. These methods ensure that
 * there can not be two <code>Configs</code> that are backed by
 * the same file.</p>
 *
 * <p>The <code>{@link #save()}</code> method can be used to save any changes made
 * to the <code>Config</code> to the backing file.</p>
 *
 * <p>The backing XML file will use as a root element
 * <code>configuration_file</code>, defined statically in
 * <code>{@link ConfigConstants}</code>.</p>
 */
public class Config extends ParameterSet {
	
	// ---------------------------- InstanceVariables ---------------------------//
	private static Hashtable configStore;
	private Document      jdom;
	private String        filename;
	
	// ------------------------------ Constructors ------------------------------//
	private Config() {
		super("configuration_file");
	}

	/**
	 * Construct a Config object.
	 * 
	 * @param filename
	 *          the XML file that should back this ParameterSet
	 * 
	 * @throws FileNotFoundException
	 *           if there is a a problem with the file.
	 * @throws SecurityException
	 *           if the current JVM's security model does not allow reading the
	 *           file.
	 * @throws ParseConfigException
	 *           if the XML parsed from the file is malformed.
	 * @throws StructureConfigException
	 *           if the document has no root element or an unexpected one.
	 */
	private Config(String filename) throws FileNotFoundException, SecurityException, ParseConfigException, StructureConfigException {
		super("configuration_file");

		this.filename = filename;
		
		try {
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities or external DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputStream in = getInputStream(filename);
			try {
				jdom = builder.build(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} catch (JDOMException e) {
			throw new ParseConfigException(e);
		} catch (IOException e) {
			// Any read failure surfaces as FileNotFoundException, matching the declared throws.
			throw new FileNotFoundException("IOException gerado pelo JDOM");
		}

		try {
			// jdomElement is inherited from ParameterSet. Pointing it at the document root makes
			// lookups on this Config search the file's top level.
			jdomElement = jdom.getRootElement();
			// The root must be exactly <configuration_file>. Any other root name is rejected even
			// if its children are valid.
			if (!jdomElement.getName().equals(ROOT_ELEMENT)) {
				throw new StructureConfigException("'" + filename
						+ "' has invalid root element: '"
						+ jdom.getRootElement().getName() + "'. Should be: '"
						+ ROOT_ELEMENT + "'.");
			}
		} catch (IllegalStateException e) {
			// JDOM's getRootElement throws IllegalStateException when the document has no root.
			throw new StructureConfigException("'" + filename
					+ "' DOM has no root element.");
		}
	}
	
	// --------------------------------- Public ---------------------------------//
	public static synchronized Config getConfig(String filename) throws FileNotFoundException, SecurityException, ParseConfigException, StructureConfigException {
		// Checking and filling the store happen under one static lock, so concurrent callers for
		// the same filename get one instance. Keys are plain strings, so "a.xml" and "./a.xml"
		// give two Configs.
		initConfigStore();

		if (configStore.containsKey(filename)) {
			// There is already a Config with that filename! Just return it.
			return (Config) configStore.get(filename);
		} else {
			// There is no Config object with the given filename in the
			// configStore.
			Config newconf = new Config(filename);
			// The Config is cached only after the constructor succeeds. A failed parse leaves the
			// store unchanged, so a later call retries.
			configStore.put(filename, newconf);
			return newconf;
		}
	}
	
	public static synchronized Config getBlankConfig(String filename) throws ConfigWithThisFilenameExistsException, SecurityException, IOException, ParseConfigException, StructureConfigException {
		initConfigStore();

		// Only Configs already loaded in this JVM are checked. An existing file on disk is
		// overwritten with an empty root.
		if (configStore.containsKey(filename)) {
			throw new ConfigWithThisFilenameExistsException(filename);
		}
		FileOutputStream outf = new FileOutputStream(filename);
		try {
			// create empty Config Document
			Document newjdom = new Document(new Element(ROOT_ELEMENT));
			// write the info to file
			XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
			out.output(newjdom, outf);
		} finally {
			outf.close();
		}
		// now getConfig should return the new Config
		return getConfig(filename);
	}
	
	/**
	 * Lazy creation. It is called only from synchronized static methods.
	 */
	private static synchronized void initConfigStore() {
		if (configStore == null) {
			configStore = new Hashtable();
		}
	}
	
	/**
	 * You may change the filename of this <code>Config</code>. Note that you
	 * must explicitly call <code>{@link #save()}</code> for the change to be
	 * written to file.
	 * 
	 * @param newFilename
	 *          the new filename
	 * 
	 * @throws ConfigWithThisFilenameExistsException
	 *           if a Config already exists with the given filename.
	 */
	public void setFilename(String newFilename) throws ConfigWithThisFilenameExistsException {
		if (configStore.containsKey(newFilename))
			throw new ConfigWithThisFilenameExistsException(newFilename);
		else {
			// The store entry moves to the new key, so the old filename is free for another
			// Config.
			configStore.remove(this.filename);
			this.filename = newFilename;
			configStore.put(newFilename, this);
		}
	}
	
	/**
	 * This flushes any changes made to this <code>Config</code> object to the
	 * backing XML file. Once changes to a <code>Parameter</code> or
	 * <code>ParameterSet</code> are made, they are reflected in the
	 * in-memory XML tree immediately; however, those changes are only made
	 * permanent by calling <code>save()</code>.
	 * 
	 * @throws SecurityException
	 *           if the file cannot be written.
	 * @throws IOException
	 *           if there is some kind of problem rewriting the file.
	 */
	public synchronized void save() throws SecurityException, IOException {
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
		// Opening the stream truncates the file before the tree is written.
		FileOutputStream outf = new FileOutputStream(filename);
		try {
			out.output(jdom, outf);
		} finally {
			outf.close();
		}
	}
	
	protected String getIdentity() {
		// Used in exception messages, e.g. "file::config.xml".
		return "file::" + filename;
	}
	
	/**
	 * The first source that yields a stream wins. All exceptions are swallowed, and null is
	 * returned if nothing is found. Order: a resource of java.io.File's class (relative names
	 * resolve under java/io), a plain file path, the system class loader, then the context class
	 * loader with the prefixes "", "/", "META-INF/", "/META-INF/", "WEB-INF/classes/",
	 * "/WEB-INF/classes/".
	 */
	public static InputStream getInputStream(String fileName) {
		InputStream is = null;
		try {
			File file = new File(fileName);
			is = file.getClass().getResourceAsStream(fileName);
		} catch(Exception e) {}

		if(is == null) {
			try {
				is = new FileInputStream(fileName);
			} catch(Exception e) {}
		}
		// The context loader can be null on some threads. The later calls then throw
		// NullPointerException, which is caught, leaving null.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		
		if(is == null) {
			try {
				is = ClassLoader.getSystemResourceAsStream(fileName);
			} catch(Exception e) {}
		}

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream(fileName);
			} catch(Exception e) {}
		}

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream("/" + fileName);
			} catch(Exception e) {}
		}

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream("META-INF/" + fileName);
			} catch(Exception e) {}
		}

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream("/META-INF/" + fileName);
			} catch(Exception e) {}
		}

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream("WEB-INF/classes/" + fileName);
			} catch(Exception e) {}
		}

		if(is == null) {
			try {
				is = classLoader.getResourceAsStream("/WEB-INF/classes/" + fileName);
			} catch(Exception e) {}
		}
		
		return is;
	}

}
