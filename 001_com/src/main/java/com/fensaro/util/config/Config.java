package com.fensaro.util.config;

import com.fensaro.ctfclient.tools.util.xml.ParameterSet;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <b>ARQUIVO DE CONFIGURAÇÃO XML.</b>
 * 
 * <BR><BR>Esta classe é uma implementação de um arquivo de configura&ccedil;&atilde;o.
 * Ela é uma subclasse de <code>ParameterSet</code> cujo elemento raiz é o "configuration_file".
 *
 * <BR><BR>O arquivo é lido no construtor e gravado no método <code>save()</code>.
 * Os objetos <code>Config</code> são mantidos em cache por nome de arquivo, então o pedido
 * de um arquivo de configura&ccedil;&atilde;o que já foi lido retorna o mesmo objeto
 * <code>Config</code> lido anteriormente.
 */

public class Config extends ParameterSet {

	/***********************************************
	 * PRIVATE DATA MEMBERS OF THIS JAVA CLASS.
	 ***********************************************/

	/**
	 * The file in which the JDOM resides. It is also used as a label in
	 * exception messages (see <code>getIdentity()</code>).
	 */
	private String filename;

	/**
	 * This holds the JDOM representing what is saved in the file.
	 */
	private Document jdom;

	/**
	 * A threadsafe <code>Hashtable</code> (aka <code>Map</code>) that maps
	 * <code>String</code> filenames (keys)
	 * to <code>Config</code> objects (values), so the same file is not
	 * loaded into more than one <code>Config</code> object.
	 */
	private static Hashtable configStore = null;

	/**************************************
	 * METHODS TO CREATE A CONFIGURATION.
	 **************************************/

	/**
	 * Creates an empty Configuration that is not backed by a file.
	 */
	private Config() {
		super("configuration_file");
	}

	/**
	 * Creates a new Configuration based on the filename string. This is
	 * private so it can't be called directly. The <code>getConfig()</code>
	 * method should be used, or <code>getBlankConfig()</code> to create a new
	 * file. This way Configurations are shared instead of being re-built every
	 * time, so data stays consistent.
	 * 
	 * @param filename
	 *            the name of the file that contains this configuration.
	 */
	private Config(String filename) throws SecurityException, ParseConfigException, StructureConfigException,
			IOException {
		// CALL THE CONSTRUCTOR OF ParameterSet
		super("configuration_file");

		// Set before parsing so the error messages below and getIdentity() can name the file.
		this.filename = filename;

		// OPEN THE FILE AND PARSE IT INTO A JDOM DOCUMENT
		try {
			SAXBuilder builder = new SAXBuilder();
			// DO NOT RESOLVE EXTERNAL ENTITIES OR LOAD EXTERNAL DTDS
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature name belongs to the Apache Xerces parser. If the parser in use does not
			// recognize it, build fails and surfaces as ParseConfigException.
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// A missing or unreadable file throws an IOException, which is not caught here and
			// reaches the caller.
			jdom = builder.build(new FileInputStream(filename));
		} catch (JDOMException e) {
			throw new ParseConfigException(e);
		}

		// FIND THE ROOT ELEMENT AND CHECK FOR VALIDITY--
		// DOES THE FILE CONTAIN STUFF?
		try {
			// This replaces the element made by super(). From here on the inherited methods edit
			// the document's root, so save() writes those edits.
			jdomElement = jdom.getRootElement();

			// DOES THE ROOT ELEMENT HAVE THE RIGHT NAME?
			if (!jdomElement.getName().equals("configuration_file")) {
				// Exact, case-sensitive check; any other root name rejects the whole file.
				throw new StructureConfigException(new StringBuffer("'").append(filename).append("'")
						.append(" has ").append("invalid root element: '").append(jdom.getRootElement().getName())
						.append("'.").append(" Should be: '").append("configuration_file").append("'.").toString());
			}
		} catch (IllegalStateException e) {
			// JDOM throws IllegalStateException when a document has no root element set.
			throw new StructureConfigException(new StringBuffer("'").append(filename).append("'")
					.append(" DOM has ").append("no root element.").toString());
		}
	}

	/**
	 * Return an existing <code>Config</code> matching the filename or
	 * create a new <code>Config</code> and cache it.
	 * 
	 * @param filename
	 *            the name of the file that contains this configuration
	 */
	public synchronized static Config getConfig(String filename) throws SecurityException, ParseConfigException,
			StructureConfigException, IOException {
		// CREATE CONFIGSTORE IF IT'S NULL
		initConfigStore();

		// IF THIS FILENAME IS ALREADY REPRESENTED IN A CACHED
		// Configuration OBJECT,
		// JUST RETURN THAT CACHED REFERENCE. OTHERWISE, RETURN
		// A BRAND NEW Configuration.
		if (configStore.containsKey(filename)) {
			// A cache hit returns the same object without rereading the file. Keys are the exact
			// strings, so "a.xml" and "./a.xml" load twice.
			return (Config) configStore.get(filename);
		} else {
			// If parsing throws, nothing is cached, and the next call tries the file again.
			Config newconf = new Config(filename);
			configStore.put(filename, newconf);
			return newconf;
		}
	}

	/**
	 * Return a brand new, empty <code>Config</code>, writing a new XML file
	 * with only the root element (an existing file is overwritten). Fails if a
	 * <code>Config</code> with this filename is already cached.
	 * 
	 * @param filename
	 *            the name of the file that contains this configuration.
	 */
	public synchronized static Config getBlankConfig(String filename)
			throws ConfigWithThisFilenameExistsException, SecurityException, IOException, ParseConfigException,
			StructureConfigException {
		// CREATE CONFIGSTORE IF IT'S NULL
		initConfigStore();

		Document newjdom;
		XMLOutputter out;

		// Checked before writing, so the file behind a cached Config is never overwritten here.
		if (configStore.containsKey(filename)) {
			throw new ConfigWithThisFilenameExistsException(filename);
		}

		// CREATE A NEW FILE AT THE CORRECT FILENAME, INITIALIZED
		// WITH CORRECT ROOT ELEMENT
		FileOutputStream outf = new FileOutputStream(filename);
		try {
			newjdom = new Document(new Element("configuration_file"));
			out = new XMLOutputter();
			out.output(newjdom, outf);
		} finally {
			outf.close();
		}

		// NULL FILE CREATED AND INITIALIZED; CREATE A NEW
		// Configuration OBJECT.
		return getConfig(filename);
	}

	/**
	 * Helper method to make sure <code>configStore</code> hashtable is
	 * initialized.
	 */
	private synchronized static void initConfigStore() {
		// IF THE HASHTABLE WAS NEVER INSTANTIATED, DO IT
		if (configStore == null) {
			// Created on first use. Every public factory calls this before touching the store.
			configStore = new Hashtable();
		}
	}

	/***************************************
	 * METHODS TO OPERATE ON A CONFIGURATION.
	 ***************************************/

	/**
	 * Set the name of this Configuration. This method updates the configStore
	 * so that only one Java Configuration object can exist with a particular
	 * configuration filename.
	 * 
	 * @param newFilename
	 *            the new filename
	 */
	public void setFilename(String newFilename) throws ConfigWithThisFilenameExistsException {
		synchronized (Config.class) {
			// Passing the current filename also throws, since this object's own entry is already in
			// the store.
			if (configStore.containsKey(newFilename)) {
				throw new ConfigWithThisFilenameExistsException(newFilename);
			}

			// UPDATE STORE SO CORRECT REFERENCES TO THIS
			// OBJECT CAN BE KEPT TRACK OF BY static getConfig()
			configStore.remove(filename);

			filename = newFilename;
			configStore.put(newFilename, this);
		}
	}

	/**
	 * Save the configuration back out to a file. This method is synchronized
	 * so threads are safe.
	 */
	public synchronized void save() throws SecurityException, IOException {
		// Overwrites the whole file with the current document, including edits made through the
		// inherited ParameterSet methods.
		XMLOutputter out = new XMLOutputter();
		FileOutputStream outf = new FileOutputStream(filename);
		try {
			out.output(jdom, outf);
		} finally {
			outf.close();
		}
	}

	/**
	 * Return the identity of this Config so that exceptions can fire reasons
	 * why this object is having a problem.
	 */
	protected String getIdentity() {
		// Example: filename "conf.xml" gives "file::conf.xml".
		return new StringBuffer("file::").append(filename).toString();
	}
}
