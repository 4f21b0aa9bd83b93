/*
 * Loads, caches and writes XML configuration files through JDOM, giving the parsed root element to
 * the inherited ParameterSet code. getConfig keeps one Config per filename in a shared static
 * table and builds a new one only on a miss. getBlankConfig writes a file holding just an empty
 * root, then loads it through getConfig. setFilename rekeys a cached instance, and save writes the
 * whole document back to the current filename.
 */
package com.fensaro.ctfclient.tools.util.xml;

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
 * Represents a config file. Config files, like
 * JDOM Documents, can be loaded and saved, and can
 * contain Parameters and ParameterSets.
 */

public class Config extends ParameterSet {
	/**
	 * Holds loaded configs keyed by the filename string exactly as passed, so two spellings of one
	 * path give two instances. It is created lazily by initConfigStore.
	 */
	private static Hashtable<String, Config> configStore;

	private Document jdom;
	private String filename;

	/**
	 * Uninitialized instance. Not for external use.
	 */
	private Config() {
		super(ROOT_ELEMENT);
	}

	private Config(String filename)
	throws FileNotFoundException, SecurityException,
	ParseConfigException, StructureConfigException {
		super(ROOT_ELEMENT);
		this.filename = filename;

		// Inicializa o jdom
		try {
			SAXBuilder builder = new SAXBuilder();
			jdom = builder.build(getInputStream(filename));
		}  catch (JDOMException e) {
			throw new ParseConfigException(e);
		} catch (IOException e) {
			// The IOException is replaced here, so its own message and cause do not reach the
			// caller.
			throw new FileNotFoundException("IOException gerado pelo JDOM");
		}

		// Checa para ver se a raiz do DOM tem o nome apropriado
		try {
			jdomElement = jdom.getRootElement();
			if (!jdomElement.getName().equals(ROOT_ELEMENT))
				throw new StructureConfigException
				("'" + filename + "' has invalid root element: '" +
						jdom.getRootElement().getName() + "'. " +
						"Should be: '" + ROOT_ELEMENT + "'.");
		} catch (java.lang.IllegalStateException e) {
			throw new StructureConfigException(
					"'" + filename + "' DOM has no root element.");
		}
	}

	public synchronized static Config getConfig(String filename)
	throws FileNotFoundException, SecurityException,
	ParseConfigException, StructureConfigException {
		initConfigStore();

		// A hit returns the shared instance. A failed load throws before the put, so nothing is
		// cached and the next call tries again.
		if (configStore.containsKey(filename)) {
			return configStore.get(filename);
		}

		Config newconf = new Config(filename);
		configStore.put(filename, newconf);

		return newconf;
	}

	public synchronized static Config getBlankConfig(String filename)
	throws ConfigWithThisFilenameExistsException, SecurityException,
	java.io.IOException, ParseConfigException, StructureConfigException {
		initConfigStore();

		if (configStore.containsKey(filename)) {
			throw new ConfigWithThisFilenameExistsException(
					filename);
		}

		// Only the cache is checked above, so an existing file at this path that was never loaded
		// is truncated and replaced by an empty root.
		FileOutputStream outf = new FileOutputStream(filename);
		Document newjdom = new Document(new Element(ROOT_ELEMENT));
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
		try {
			out.output(newjdom, outf);
		} finally {
			outf.close();
		}

		return getConfig(filename);
	}

	private static synchronized void initConfigStore() {
		if (configStore == null) {
			configStore = new Hashtable<String, Config>();
		}
	}
	
	/**
	 * Tries each source in turn and returns the first non-null stream, or null when every source
	 * fails; all exceptions are swallowed. For cfg.xml the order is: a resource lookup on
	 * java.io.File's class, the plain file path, and the system loader. After those comes the
	 * context loader, with cfg.xml, /cfg.xml, and the META-INF/ and WEB-INF/classes/ forms with
	 * and without a leading slash.
	 */
	public static InputStream getInputStream(String fileName) {
		InputStream is = null;
		
		try {
			File file = new File(fileName);
			is = file.getClass().getResourceAsStream(fileName);
		} catch (Exception e) {
			
		}
		    
		if (is == null) {
			try {
				is = new FileInputStream(fileName);
			} catch (Exception e) {
				
			}
		}

		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		
		if (is == null) {			
			try {
				is = ClassLoader.getSystemResourceAsStream(fileName);
			} catch (Exception e) {
				
			}
		}
		
		if (is == null) {
			try {
				is = classLoader.getResourceAsStream(fileName);
			} catch (Exception e) {
				
			}
		}
		
		if (is == null) {
			try {
				is = classLoader.getResourceAsStream("/" + fileName);
			} catch (Exception e) {
				
			}
		}
		
		if (is == null) {
			try {
				is = classLoader.getResourceAsStream("META-INF/" + fileName);
			} catch (Exception e) {
				
			}
		}
		
		if (is == null) {
			try {
				is = classLoader.getResourceAsStream("/META-INF/" + fileName);
			} catch (Exception e) {
				
			}
		}
		
		if (is == null) {
			try {
				is = classLoader.getResourceAsStream("WEB-INF/classes/" + fileName);
			} catch (Exception e) {
				
			}
		}
		
		if (is == null) {
			try {
				is = classLoader.getResourceAsStream("/WEB-INF/classes/" + fileName);
			} catch (Exception e) {
				
			}
		}

		return is;
	}

	public void setFilename(String newFilename)
	throws ConfigWithThisFilenameExistsException {

		if (configStore.containsKey(newFilename)) {
			throw new ConfigWithThisFilenameExistsException(
					newFilename);
		}

		// Only the cache entry moves. The file on disk is neither renamed nor copied, and the next
		// save writes to the new name.
		configStore.remove(filename);
		filename = newFilename;
		configStore.put(newFilename, this);
	}

	public synchronized void save()
	throws SecurityException, java.io.IOException {
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
		FileOutputStream outf = new FileOutputStream(filename);
		try {
			out.output(jdom, outf);
		} finally {
			outf.close();
		}
	}

	/**
	 * Identifies this object. Config objects
	 * identify themselves with the formatstring 'file::<filename>'.
	 */
	@Override
	protected String getIdentity() {
		return "file::" + filename;
	}
}
