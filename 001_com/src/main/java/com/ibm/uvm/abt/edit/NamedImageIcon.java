/*
 * Icon that records where its image comes from, either a classpath resource given as a
 * filename-style path or a URL, and creates the Swing ImageIcon that does the painting and
 * measuring. fieldSource selects the branch that each method takes. The ImageIcon field is
 * transient; when it is null, getImageIcon rebuilds it from the stored name or URL on the next
 * paint or size query. Images are shared between instances through the static imgHash, keyed by
 * the filename string or the URL object. refreshFromSource reloads the image and replaces that
 * cache entry.
 */
package com.ibm.uvm.abt.edit;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * A delayed realization, serializable, ImageIcon with an embedded filename.
 */
public class NamedImageIcon implements javax.swing.Icon, java.io.Serializable {

  public static final int UNKNOWN = 0;
  public static final int FILE = 1;
  public static final int URL = 2;

  /**
   * Shared by all instances; a key is a filename String or a URL, and the methods here only add or
   * replace entries.
   */
  static Hashtable imgHash = new Hashtable();
  final static String genSep = "/";

  private final static long serialVersionUID = 6540177429020349730L;

  /**
   * Both constructor paths set FILE or URL, so UNKNOWN remains only when neither has run.
   */
  int fieldSource = UNKNOWN; // FILE|URL
  String fieldSourceFilename = null; // filename passed in constructor and cached
  String fieldResourceName = null; // resource name built from filename
  URL fieldSourceURL = null;
  String fieldDescription = null;
  /**
   * Not serialized; getImageIcon recreates it on demand.
   */
  transient ImageIcon imageIcon = null;

  /** Construct a NamedImageIcon for the filename.
   * @param filename   a filename-styled name denoting a resource
   */
  public NamedImageIcon (String filename) {
    this(filename, filename);
  }

  /** Construct a NamedImageIcon for the filename and description.
   * @param filename   a filename-styled name denoting a resource
   * @param description   a textual description of the resource
   */
  public NamedImageIcon (String filename, String description) {
    fieldSource = FILE;
    fieldSourceFilename = filename;
    fieldDescription = description;
  }

  /** Construct a NamedImageIcon for the URL.
   * @param location   a URL denoting a resource
   */
  public NamedImageIcon (URL location) {
    this(location, "");
  }

  /** Construct a NamedImageIcon for the URL and description.
   * @param location   a URL denoting a resource
   * @param description   a textual description of the resource
   */
  public NamedImageIcon (URL location, String description) {
    fieldSource = URL;
    fieldSourceURL = location;
    fieldDescription = description;
    // The URL constructors build the icon at once, unlike the filename constructors, which wait
    // for the first getImageIcon call.
    imageIcon = makeImageIcon(location, new sun.awt.image.URLImageSource(location), description);
  }

  public String convertFilenameToResource () {
    String resourceName = "";
    if (fieldSourceFilename != null && fieldSourceFilename.length() > 0) {
      resourceName = fieldSourceFilename;
      // Turns the platform separator into '/', so on Windows "..\images\a.gif" becomes
      // "../images/a.gif".
      resourceName = resourceName.replace(java.io.File.separator.charAt(0), genSep.charAt(0));
      // trim off a leading relative part of the name
      if (resourceName.startsWith("..")) {
        // The search starts after "../", so "../images/a.gif" finds the slash at 9 and becomes
        // "/a.gif"; "../a.gif" has no later slash, so the index falls back to 2 and the result is
        // "/a.gif".
        int nextSep = resourceName.indexOf(genSep, 3);
        if (nextSep < 3) {
          nextSep = 2;
        }
        resourceName = resourceName.substring(nextSep);
      }
      // A leading slash makes Class.getResource resolve from the classpath root, not relative to
      // this class's package.
      if (!resourceName.startsWith(genSep)) {
        resourceName = new StringBuffer(genSep).append(resourceName).toString();
      }
    }
    return resourceName;
  }

  public int getIconHeight () {
    return getImageIcon().getIconHeight();
  }

  public int getIconWidth () {
    return getImageIcon().getIconWidth();
  }

  protected ImageIcon getImageIcon () {
    if (imageIcon == null) {
      if (fieldSource == FILE) {
        // getResource returns null when the resource is not on the classpath.
        URL url = getClass().getResource(getResourceName());
        if (url != null) {
          // The cache key is the original filename, not the converted resource name.
          imageIcon = makeImageIcon(fieldSourceFilename, new sun.awt.image.URLImageSource(url), fieldDescription);
        } else {
          // This fallback icon is not put into imgHash, so a later call that finds the icon null
          // looks the resource up again.
          imageIcon = new ImageIcon("", fieldDescription);
        }
      } else if (fieldSource == URL) {
        imageIcon = makeImageIcon(fieldSourceURL, new sun.awt.image.URLImageSource(fieldSourceURL), fieldDescription);
      } else {
        imageIcon = new ImageIcon();
      }
    }
    return imageIcon;
  }

  public String getResourceName () {
    String result = null;
    if (fieldSource == URL) {
      result = getSourceName();
    } else if (fieldSource == FILE) {
      if (fieldResourceName == null) {
        // Converted once and kept for later calls.
        fieldResourceName = convertFilenameToResource();
      }
      result = fieldResourceName;
    }
    return result;
  }

  public int getSource () {
    return fieldSource;
  }

  public String getSourceName () {
    String result = null;
    if (fieldSource == FILE) {
      result = fieldSourceFilename;
    } else if (fieldSource == URL && fieldSourceURL != null) {
      result = fieldSourceURL.toExternalForm();
    }
    return result;
  }

  protected static ImageIcon makeImageIcon (Object key, ImageProducer source, String description) {
    ImageIcon anImageIcon = null;
    // Instances sharing a key share one Image, but each gets its own ImageIcon carrying its own
    // description.
    java.awt.Image img = (java.awt.Image) imgHash.get(key);
    if (img == null) {
      img = java.awt.Toolkit.getDefaultToolkit().createImage(source);
      imgHash.put(key, img);
    }
    anImageIcon = new ImageIcon(img);
    anImageIcon.setDescription(description);
    return anImageIcon;
  }

  public synchronized void paintIcon (Component c, Graphics g, int x, int y) {
    getImageIcon().paintIcon(c, g, x, y);
  }

  public void refreshFromSource () {
    java.awt.Image img = null;
    if (fieldSource == FILE) {
      // Replaces the cache entry, so icons created later with the same key use the reloaded image.
      img = java.awt.Toolkit.getDefaultToolkit().createImage(new sun.awt.image.URLImageSource(getClass().getResource(getResourceName())));
      imgHash.put(fieldSourceFilename, img);
    } else if (fieldSource == URL) {
      img = java.awt.Toolkit.getDefaultToolkit().createImage(new sun.awt.image.URLImageSource(fieldSourceURL));
      imgHash.put(fieldSourceURL, img);
    }
    if (imageIcon == null) {
      imageIcon = new ImageIcon();
    }
    // The image is updated in place on the existing ImageIcon.
    imageIcon.setImage(img);
    imageIcon.setDescription(fieldDescription);
  }

  public String toString () {
    String result = null;
    if (fieldSource == FILE) {
      result = fieldSourceFilename;
    } else if (fieldSource == URL) {
      result = fieldSourceURL.toExternalForm();
    } else {
      // With no known source, the result is null until an icon exists.
      if (imageIcon != null) {
        result = imageIcon.toString();
      }
    }
    return result;
  }
}
