package com.ibm.uvm.abt.edit;

import javax.swing.ImageIcon;


/*
 * An icon for objects that supports loading using different
 * descriptors.
 *
 * All property accesses are done via delegation to the
 * private ImageIcon whose access is provided as an Accessor.
 *
*/
public class NamedImageIcon implements javax.swing.Icon, java.io.Serializable {
	/**
	 * Fixes the serialized form. imageIcon is transient and is rebuilt from the source fields
	 * after reading.
	 */
	private static final long serialVersionUID = 6540177429020349730L;

	/*
	 * Possible sources of image data for the icon.
	 * This is mainly used in display of information to the developer
	 *
	*/
	public static final int UNKNOWN = 0;	// unknown or unset
	public static final int FILE = 1;		// local File system; relative to project
	public static final int URL = 2;		// URL

	// track which created image icons so avoid load time related decoding
	// activity starting prematurely
	static java.util.Hashtable imgHash = new java.util.Hashtable();

	// our generic separator recognized from resources
	static final String genSep = "/";

	/*
	 * Describes the source of the image for this icon. NamedImageIcon objects
	 * are typically constructed by supplying the description. Thus, NamedImageIcons
	 * supply both a rendering and a description. Since properties of Icons generally
	 * are read-only, this informaiton is used by tools and (de)serialization
	 * to support alternative descriptions better than ImageIcon.
	 *
	*/
	int fieldSource = UNKNOWN;

	/*
	 * Filename as supplied when a file system source is used
	 *
	*/
	String fieldSourceFilename = null;

	/*
	 * Resource name derived from the filename when a file system
	 * source is used (cached in this field)
	 *
	*/
	String fieldResourceName = null;

	/*
	 * Location if supplied by URL
	 *
	*/
	java.net.URL fieldSourceURL = null;

	/*
	 * Description provided when using this icon.
	 *
	*/
	String fieldDescription = null;

	/*
	 * Local instance of the ImageIcon class. All aspects of this icon
	 * are delegated to this object (although the construction process
	 * is customized). When this field is null, it indicates
	 * that it needs to be constructed in accessor methods
	 *
	*/
	transient ImageIcon imageIcon = null;

/**
 * Construct an icon from a filename.
 *
 * @param filename The filename of the image, given in the native
 * filesystem form appropriate for the execution context.
 */
public NamedImageIcon(String filename) {
	this(filename, filename);
}
/**
 * Construct an icon from a filename.
 *
 * @param filename The filename of the image, given in the native
 * filesystem form appropriate for the execution context.
 * @param description A string whose contents define the description
 * (often from a class that is generating source for this icon).
 *
 */
public NamedImageIcon(String filename, String description) {
	super();
	fieldSource = FILE;
	fieldSourceFilename = filename;
	fieldDescription = description;
}
/**
 * Construct an icon from a URL.
 *
 * @param location The location of the icon image.
 */
public NamedImageIcon(java.net.URL location) {
	this(location, "");
}
/**
 * Construct an icon from a URL.
 *
 * @param location The location of the icon image.
 * @param description A string whose contents define the description
 * (often from a class that is generating source for this icon).
 */
public NamedImageIcon(java.net.URL location, String description) {
	super();
	fieldSource = URL;
	fieldSourceURL = location;
	fieldDescription = description;
	// Unlike the file constructors, a URL icon is built at once rather than on first use.
	imageIcon = makeImageIcon(location, java.awt.Toolkit.getDefaultToolkit().createImage(location).getSource(), description);
}
/**
 * Converts the native filename to an absolute resource name, and a null or empty filename gives an
 * empty string. On Windows, "..\img\a.gif" becomes "../img/a.gif", and cutting the "..", the
 * separator and the next directory gives "/a.gif". With no further separator the cut is at index
 * 2, so "../a.gif" also gives "/a.gif".
 */
public String convertFilenameToResource() {
	String resourceName = "";
	if (fieldSourceFilename != null && fieldSourceFilename.length() > 0) {
		resourceName = fieldSourceFilename;
		// as good a place as any to convert to generic seperator
		resourceName = resourceName.replace(java.io.File.separator.charAt(0), genSep.charAt(0));
		if (resourceName.startsWith("..")) {
			int nextSep = resourceName.indexOf(genSep, 3);
			if (nextSep < 3)
				nextSep = 2;
			resourceName = resourceName.substring(nextSep);
		}
		// The leading separator makes Class.getResource resolve from the classpath root instead of
		// this class's package.
		if (!resourceName.startsWith(genSep))
			resourceName = new StringBuffer(genSep).append(resourceName).toString();
	}
	return resourceName;
}
public int getIconHeight() {
	return getImageIcon().getIconHeight();
}
public int getIconWidth() {
	return getImageIcon().getIconWidth();
}
protected ImageIcon getImageIcon() {
	// The icon is built lazily, and this also rebuilds the transient icon after deserialization.
	if (imageIcon == null) {
		if (fieldSource == FILE) {
			// FILE sources are read as class resources, not from the file system.
			java.net.URL url = getClass().getResource(getResourceName());
			if (url != null) {
				imageIcon = makeImageIcon(fieldSourceFilename, java.awt.Toolkit.getDefaultToolkit().createImage(url).getSource(), fieldDescription);
			} else {
				// A missing resource still yields an icon carrying the description rather than
				// failing.
				imageIcon = new ImageIcon("", fieldDescription);
			}
		} else if (fieldSource == URL) {
			imageIcon = makeImageIcon(fieldSourceURL, java.awt.Toolkit.getDefaultToolkit().createImage(fieldSourceURL).getSource(), fieldDescription);
		} else {
			imageIcon = new ImageIcon();
		}
	}
	return imageIcon;
}
public String getResourceName() {
	String result = null;
	// URL sources report their external form, and an UNKNOWN source gives null.
	if (fieldSource == URL)
		result = getSourceName();
	else if (fieldSource == FILE) {
		// The converted name is computed once and cached, so it is not recomputed if the filename
		// later changes.
		if (fieldResourceName == null)
			fieldResourceName = convertFilenameToResource();
		result = fieldResourceName;
	}
	return result;
}
public int getSource() {
	return fieldSource;
}
/**
 *
 * @return String
 */
public String getSourceName() {
	String result = null;
	if (fieldSource == FILE)
		result = fieldSourceFilename;
	else if (fieldSource == URL && fieldSourceURL != null)
		result = fieldSourceURL.toExternalForm();
	return result;
}
/**
 * Images are cached in the static imgHash by filename or URL, so icons with the same key share one
 * Image and it is decoded once. The key must not be null, because Hashtable rejects null keys.
 */
protected static ImageIcon makeImageIcon(Object key, java.awt.image.ImageProducer source, String description) {
	ImageIcon anImageIcon = null;
	// cache images by key so they are not decoded twice
	java.awt.Image img = (java.awt.Image) imgHash.get(key);
	if (img == null) {
		img = java.awt.Toolkit.getDefaultToolkit().createImage(source);
		imgHash.put(key, img);
	}
	// Each call wraps the shared image in a new ImageIcon, so each instance keeps its own
	// description.
	anImageIcon = new ImageIcon(img);
	anImageIcon.setDescription(description);
	return anImageIcon;
}
/*
 * Paint the icon. This is a direct delegate to the ImageIcon.
 *
*/
public synchronized void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
	// The method is synchronized on this icon, so concurrent paints of one instance run one at a
	// time.
	getImageIcon().paintIcon(c, g, x, y);
}
/*
 * This method exists to reabsorb the icon. While it probably does not
 * make complete sense that this specific icon instance is updated
 * since there may be other "identical" icons (e.g. if loaded from
 * same URL or file system), the cached image is replaced as well.
 *
*/
public void refreshFromSource() {
	// Recreates the image and replaces the cache entry, so icons created later with the same key
	// get the new image. Other instances that were already built keep the old one.
	java.awt.Image img = null;
	if (fieldSource == FILE) {
		img = java.awt.Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(getResourceName()));
		imgHash.put(fieldSourceFilename, img);
	}
	else if (fieldSource == URL) {
		img = java.awt.Toolkit.getDefaultToolkit().createImage(fieldSourceURL);
		imgHash.put(fieldSourceURL, img);
	}
	// Ensures an icon exists to receive the image even before first use.
	if (imageIcon == null)
		imageIcon = new ImageIcon();
	imageIcon.setImage(img);
	imageIcon.setDescription(fieldDescription);
}
/**
 * Return a String representation of this icon. This is either
 * the filename or URL external string representation. Otherwise
 * the string representation of the ImageIcon is used, if there is one.
 *
 * @return The String to display for this icon.
 */
public String toString() {
	// An UNKNOWN source with no icon built yet yields null.
	String result = null;
	if (fieldSource == FILE)
		result = fieldSourceFilename;
	else if (fieldSource == URL)
		result = fieldSourceURL.toExternalForm();
	else if (imageIcon != null)
		result = imageIcon.toString();
	return result;
}
}
