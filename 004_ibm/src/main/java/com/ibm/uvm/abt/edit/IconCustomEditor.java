package com.ibm.uvm.abt.edit;

import java.awt.CardLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Custom editor for Icon property editors.
 */
public class IconCustomEditor extends javax.swing.JPanel {
    private static ResourceBundle resabtedit = ResourceBundle
	    .getBundle("com/ibm/uvm/abt/edit/abtedit");

    // Filename and directory saved for dialog
    private java.lang.String savedFilename = null;
    private java.lang.String savedURL = null;
    /**
     * Shared by all instances and seeded with user.dir on the first browse.
     */
    private static java.lang.String savedDirectory = null;

    private IconEditor propertyEditor = null;

    // property listener for Icon editor property changes
    private java.beans.PropertyChangeListener valueListener = null;

    // listener for any change in the selected option
    private java.awt.event.ItemListener choiceListener = null;

    // listener for changes to the field in which the source is specified
    private DocumentListener documentListener = null;

    // listener for changes in focus to interior components
    private FocusListener focusListener = null;

    // listener for any actions in IconCustomEditor
    private java.awt.event.ActionListener genericActionListener = null;

    // set of radio buttons from which users can choose
    private javax.swing.ButtonGroup ivjChoiceGroup = null;

    // button to invoke file dialog when user want to browse files
    // for specifying an image source
    private javax.swing.JButton ivjFileBrowseButton = null;

    // radio button to select file option
    private javax.swing.JRadioButton ivjFileChoice = null;

    // file dialog for selecting image file
    private java.awt.FileDialog ivjFileDialog = null;

    // panel containing radio buttons to choose file, URL, or none
    private javax.swing.JPanel ivjJPanel1 = null;

    private java.awt.FlowLayout ivjJPanel1FlowLayout = null;

    // card layout manager for preview panel
    // (shows warning message or preview depending on icon validity)
    private java.awt.CardLayout ivjPreviewPanelCardLayout = null;

    // radio button to select no image option
    private javax.swing.JRadioButton ivjNoneChoice = null;

    // preview of selected icon image
    private javax.swing.JLabel ivjPreviewLabel = null;

    // panel component for displaying both warning and preview label
    // depending on the current icon
    private javax.swing.JPanel ivjPreviewPanel = null;

    // text field component for specifying the image source name
    private javax.swing.JTextField ivjSourceNameField = null;

    // text area component for displaying a warning message
    // when the icon in invalid
    private javax.swing.JTextArea ivjWarningMessageArea = null;

    // radio button used to select an URL option
    private javax.swing.JRadioButton ivjURLChoice = null;

    // determines whether URL option should be enabled
    private boolean URLChoiceEnabled;

    // private state variable used to determine
    // if the source name field has been changed
    private boolean sourceNameFieldChanged = false;

    // private state variable used to determine
    // whether or not to print messages indicating
    // the listener being notified
    private static final boolean DEBUG_LISTENERS = false;

    /**
     * IconCustomEditor constructor
     * 
     * @param valueSource
     *            the IconEditor property editor providing this custom editor
     */
    public IconCustomEditor(IconEditor valueSource) {
	super();
	propertyEditor = valueSource;
	if (propertyEditor != null) {
	    // The URL button is created on demand by its getter here, before initialize runs.
	    setURLChoiceEnabled(propertyEditor.getCustomEditorURLChoiceEnabled());
	    Icon edValue = (Icon) propertyEditor.getValue();

	    // Register as a listener for changes to the property editor's value
	    propertyEditor.addPropertyChangeListener(getValueListener());

	    // Set initial choices based on the value of the property editor

	    // initialize the preview label
	    getPreviewLabel().setIcon(edValue);

	    if (edValue == null) {
		// no image
		getNoneChoice().setSelected(true);
	    } else if (edValue instanceof NamedImageIcon) {
		NamedImageIcon nImageIcon = (NamedImageIcon) edValue;

		// if the source is a file, prepare the file choice
		if (nImageIcon.getSource() == 1) {
		    savedFilename = nImageIcon.getSourceName();
		    // savedFilename must be set before selecting. Selecting fires the choice listener, and
		    // its setUserState copies savedFilename into the field and commits it.
		    getFileChoice().setSelected(true);
		}

		// if the source is an URL, prepare the URL choice
		else if (nImageIcon.getSource() == 2) {
		    // As for the file choice, savedURL must be set before the URL button is selected.
		    savedURL = nImageIcon.getSourceName();
		    getURLChoice().setSelected(true);
		}
	    } else {
		// the icon is neither null nor a NamedImageIcon
		getFileChoice().setSelected(false);
		getURLChoice().setSelected(false);
		getNoneChoice().setSelected(false);

		// no source is specified
		getSourceNameField().setEnabled(false);
		getFileBrowseButton().setEnabled(false);
	    }
	}
	// Components already created by the getters above are reused; initialize only lays them out.
	initialize();
    }

    /**
     * getChoiceGroup method for property ivjChoiceGroup.
     * 
     * @return the button group containing the user choices
     */
    private javax.swing.ButtonGroup getChoiceGroup() {
	if (ivjChoiceGroup == null) {
	    try {
		ivjChoiceGroup = new javax.swing.ButtonGroup();
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjChoiceGroup;
    }

    /**
     * getChoiceListener method
     * 
     * @return the ItemListener used to respond to changes in choice selections.
     */
    private ItemListener getChoiceListener() {
	if (choiceListener == null) {
	    choiceListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
		    // Only SELECTED events are handled. Switching choices also deselects the old button,
		    // and ignoring that event keeps setUserState to one run per switch.
		    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			setUserState();
		    }
		}
	    };
	}
	return choiceListener;
    }

    /**
     * getDocumentListener method
     * 
     * @return the DocumentListener used to respond to changes in the source name field.
     */
    private DocumentListener getDocumentListener() {
	if (documentListener == null) {
	    documentListener = new DocumentListener() {
		// Any edit marks the field as changed, including the setText calls in setUserState.
		public void changedUpdate(DocumentEvent e) {
		    sourceNameFieldChanged = true;
		}
		public void removeUpdate(DocumentEvent e) {
		    sourceNameFieldChanged = true;
		}
		public void insertUpdate(DocumentEvent e) {
		    sourceNameFieldChanged = true;
		}
	    };
	}
	return documentListener;
    }

    /**
     * getFileBrowseButton method for property ivjFileBrowseButton.
     * 
     * @return the javax.swing.JButton control used to specify a file
     */
    private javax.swing.JButton getFileBrowseButton() {
	if (ivjFileBrowseButton == null) {
	    try {
		ivjFileBrowseButton = new javax.swing.JButton();
		ivjFileBrowseButton.setName("FileBrowseButton");
		ivjFileBrowseButton
			.setText(resabtedit.getString("FileBrowseButton_text"));
		ivjFileBrowseButton.setBackground(java.awt.SystemColor.control);
		ivjFileBrowseButton.setEnabled(true);
		ivjFileBrowseButton.addActionListener(getGenericActionListener());
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjFileBrowseButton;
    }

    /**
     * getFileChoice method for property ivjFileChoice.
     * 
     * @return the radio button for selecting to specify an image file
     */
    private javax.swing.JRadioButton getFileChoice() {
	if (ivjFileChoice == null) {
	    try {
		ivjFileChoice = new javax.swing.JRadioButton();
		ivjFileChoice.setName("FileChoice");
		ivjFileChoice.setText(resabtedit.getString("FileChoice_text"));
		ivjFileChoice.setEnabled(true);
		ivjFileChoice.addItemListener(getChoiceListener());
		getChoiceGroup().add(ivjFileChoice);
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjFileChoice;
    }

    /**
     * getFileDialog method for property ivjFileDialog.
     * 
     * @return the browse file dialog
     */
    private java.awt.FileDialog getFileDialog() {
	if (ivjFileDialog == null) {
	    try {
		ivjFileDialog = new java.awt.FileDialog(new Frame());
		ivjFileDialog.setName("FileDialog");
		addNotify();
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjFileDialog;
    }

    /**
     * getFilenameFromDialog method
     * 
     * @return the path and filename of the selected file.
     */
    private String getFilenameFromDialog() {

	// pop up a file chooser dialog and get the file the user chose
	FileDialog dialog = getFileDialog();
	String filename = null;
        // Get file separator a create default value for in JProject comparisons
        String sep = File.separator;
        String prDir = sep + "project_resources" + sep;
	// Get user directory
	String userDir = System.getProperty("user.dir", ".");

	// First time through use user.dir as the default value for user's saved directory
	if (savedDirectory == null)
	    savedDirectory = userDir;

	// First time through or on error, use the saved directory
	// Otherwise, use the one from the previously selected file
	String defaultDir = savedDirectory;
	// Without a remembered file name, the dialog opens in savedDirectory.
	if ((savedFilename != null) && (savedFilename.length() > 0)) {
	    defaultDir = savedFilename;
	    // Check user.dir for "project_resources" and use that path as
	    // the default directory unless "project_resources" is found previously
	    // in the defaultDir path.  Reuse the saved default directory
	    // on any error.
	    int prInUser = userDir.indexOf(prDir);
	    // Only a relative path of the form "../..." is rebuilt, and only when user.dir contains
	    // the project_resources segment past index 0. Example with "/" as separator: user.dir
	    // "/ws/project_resources/app" and saved name "../img/a.gif" give
	    // "/ws/project_resources/img/a.gif".
	    if (defaultDir.startsWith( ".." + sep) && (prInUser > 0)) {
		int prInDefault = defaultDir.indexOf(prDir);
		// When the saved path itself names project_resources, the part after that segment is
		// joined to the project_resources prefix of user.dir, so
		// "../old/project_resources/img/a.gif" becomes "/ws/project_resources/img/a.gif".
		// Otherwise only the leading three characters "../" are dropped before joining.
		if (prInDefault > 0) {
		    // If the saved default directory location includes JProject
		    // default path, use saved default directory path after
		    // JProject default path that is from the current user dir
		    defaultDir = userDir.substring(0,prInUser + prDir.length()) +
			    defaultDir.substring(prInDefault + prDir.length());
		} else {
		    // Fix up corrupt wrong path by removing ../
		    defaultDir = userDir.substring(0,prInUser + prDir.length()) +
			    defaultDir.substring(3);
		}
	    }
	    // Get parent directory if file is found in saved path
	    if (defaultDir.lastIndexOf(sep) > 0) {
		// Strips the file name and keeps its directory: "/ws/project_resources/img/a.gif" becomes
		// "/ws/project_resources/img". A path with no separator, or with one only at index 0, is
		// kept whole.
		defaultDir = defaultDir.substring(0,defaultDir.lastIndexOf(sep));
	    }
	}
        // Check for default user.dir path lacking a JProject relative
        // location path
        if (defaultDir.indexOf(prDir) > 0) {
            // Check old corrupted path for valid directory
            try {
                // The candidate directory is kept only if it contains project_resources past index
                // 0 and exists as a directory. In every other case, including any path without
                // that segment, the dialog opens in savedDirectory.
                File testDir = new File(defaultDir);
                if (!testDir.isDirectory()) {
                    defaultDir = savedDirectory;
                }
            } catch (Exception e) {
                defaultDir = savedDirectory;
            }
        } else {
            // Not a JProject path, reset to saved default execution path
            defaultDir = savedDirectory;
        }
	dialog.setDirectory(defaultDir);

	// The parent stays disabled while the modal dialog blocks in setVisible and is re-enabled once
	// it closes. The editor must already sit inside a container, since getParent() is
	// dereferenced.
	getParent().setEnabled(false);
	// pop up the dialog
	dialog.setVisible(true);
	getParent().setEnabled(true);

        // Remember the chosen directory if it lies within project_resources
	String specifiedDir = dialog.getDirectory();
        // The chosen directory is remembered for every editor only when it contains
        // project_resources past index 0.
        if ((specifiedDir != null ) && (specifiedDir.indexOf(prDir) > 0)) {
            savedDirectory = specifiedDir;
        }

	// get the selected file
	String dialogFile = dialog.getFile();

	// if the user identified a file
	if ((dialogFile != null) && (dialogFile.length() > 0)) {
	    // then construct the full file specification
	    filename = dialog.getDirectory() + dialogFile;

	    // Check if file path needs to be relative to the design time project location
	    if (propertyEditor != null && propertyEditor.getMakeFilePathRelative()) {
		// The absolute path is reduced to the "../" form only when the property editor asks for
		// it.
		filename = validateFilename(filename);
	    }
	}

	// clear out the dialog and its hidden owner frame before any further use
	dialog.dispose();
	if (dialog.getOwner() != null)
	    dialog.getOwner().dispose();

	return filename;
    }

    /**
     * getFocusListener method
     * 
     * @return the FocusListener used to required updates on focus loss.
     */
    private FocusListener getFocusListener() {
	if (focusListener == null) {
	    focusListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
		    // no updates required on focus gained
		}

		public void focusLost(FocusEvent e) {
		    // peform update if text has been modified
		    if (e.getSource().equals(getSourceNameField())
			    && (sourceNameFieldChanged == true)) {
			// Losing focus after an edit commits the text as if Enter had been pressed.
			getSourceNameField().postActionEvent();
		    }
		}
	    };
	}
	return focusListener;
    }

    /**
     * getGenericActionListener method
     * 
     * @return the ActionListener used to respond to any action performed on the IconCustomEditor. This
     *         ActionListener responds most often to an updated source name.
     */
    private ActionListener getGenericActionListener() {
	if (genericActionListener == null) {
	    genericActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Handle browse button pressed
		    if (e.getSource() == getFileBrowseButton()) {
			String newFilename = getFilenameFromDialog();
			// null means the dialog was cancelled or gave no file. Otherwise the field is filled
			// and committed through the action path.
			if (newFilename != null) {
			    // The filename was changed
			    getSourceNameField().setText(newFilename);
			    getSourceNameField().postActionEvent();
			}
		    }

		    // Handle source name field action while the file choice is selected
		    else if ((e.getSource() == getSourceNameField())
			    && getFileChoice().isSelected()) {
			// Set filename in the custom editor property model, and
			// propagate changes to the property editor's value and the preview label
			savedFilename = getSourceNameField().getText();
			setValue(savedFilename);
			// Cleared so a later focus loss does not commit the same text again; only the file
			// branch resets it.
			sourceNameFieldChanged = false;
		    }

		    // Handle source name field action while the URL choice is selected
		    else if ((e.getSource() == getSourceNameField())
			    && getURLChoice().isSelected()) {
			try {
			    // save the source name as the URL text
			    savedURL = getSourceNameField().getText();

			    // convert it to a URL and propagate changes to the
			    // property editor's value and the preview label
			    setValue(new URL(savedURL));
			} catch (java.lang.Throwable ivjExc) {
			    // A malformed URL is reported by handleException, and the property value stays as
			    // it was.
			    handleException(ivjExc);
			}
		    }
		}
	    };
	}
	return genericActionListener;
    }

    /**
     * getJPanel1 method for property ivjJPanel1.
     * 
     * @return javax.swing.JPanel the “JPanel1”
     */
    private javax.swing.JPanel getJPanel1() {
	if (ivjJPanel1 == null) {
	    try {
		ivjJPanel1 = new javax.swing.JPanel();
		ivjJPanel1.setName("JPanel1");
		ivjJPanel1.setLayout(getJPanel1FlowLayout());
		ivjJPanel1.setBackground(java.awt.SystemColor.control);
		// The field is assigned before these calls, so getJPanel1() returns the panel being built
		// instead of creating another.
		getJPanel1().add(getFileChoice(), getFileChoice().getName());
		getJPanel1().add(getURLChoice(), getURLChoice().getName());
		getJPanel1().add(getNoneChoice(), getNoneChoice().getName());
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjJPanel1;
    }

    /**
     * getJPanel1FlowLayout method for property ivjJPanel1FlowLayout.
     * 
     * @return java.awt.FlowLayout the “JPanel1FlowLayout”
     */
    private java.awt.FlowLayout getJPanel1FlowLayout() {
	// A new layout is built on every call, and the field of the same name is not assigned.
	java.awt.FlowLayout ivjJPanel1FlowLayout = null;
	try {
	    ivjJPanel1FlowLayout = new java.awt.FlowLayout();
	    ivjJPanel1FlowLayout.setAlignment(java.awt.FlowLayout.LEFT);
	    ivjJPanel1FlowLayout.setVgap(0);
	    ivjJPanel1FlowLayout.setHgap(10);
	} catch (java.lang.Throwable ivjExc) {
	    handleException(ivjExc);
	}
	return ivjJPanel1FlowLayout;
    }

    /**
     * getNoneChoice method for property ivjNoneChoice.
     * 
     * @return javax.swing.JRadioButton the “NoneChoice”
     */
    private javax.swing.JRadioButton getNoneChoice() {
	if (ivjNoneChoice == null) {
	    try {
		ivjNoneChoice = new javax.swing.JRadioButton();
		ivjNoneChoice.setName("NoneChoice");
		ivjNoneChoice.setText(resabtedit.getString("NoneChoice_text"));
		ivjNoneChoice.setEnabled(true);
		ivjNoneChoice.addItemListener(getChoiceListener());
		getChoiceGroup().add(ivjNoneChoice);
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjNoneChoice;
    }

    /**
     * getPreviewLabel method for property ivjPreviewLabel.
     * 
     * @return the label used for previewing the selected image
     */
    private javax.swing.JLabel getPreviewLabel() {
	if (ivjPreviewLabel == null) {
	    try {
		ivjPreviewLabel = new javax.swing.JLabel();
		ivjPreviewLabel.setName("PreviewLabel");
		ivjPreviewLabel.setText("");
		ivjPreviewLabel
			.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		ivjPreviewLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		ivjPreviewLabel.setVerticalTextPosition(javax.swing.SwingConstants.CENTER);
		ivjPreviewLabel.setOpaque(true);
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjPreviewLabel;
    }

    /**
     * getPreviewPanel method for property ivjPreviewPanel.
     * 
     * @return the panel component for displaying either the warning text component or the preview label
     */
    private javax.swing.JPanel getPreviewPanel() {
	if (ivjPreviewPanel == null) {
	    try {
		ivjPreviewPanel = new javax.swing.JPanel();
		ivjPreviewPanel.setName("PreviewPanel");
		ivjPreviewPanel.setLayout(getPreviewPanelCardLayout());
		ivjPreviewPanel.setBackground(java.awt.SystemColor.control);
		ivjPreviewPanel.add(getWarningMessageArea(),
			getWarningMessageArea().getName());
		ivjPreviewPanel.add(getPreviewLabel(), getPreviewLabel().getName());
		ivjPreviewPanel.setBorder(new javax.swing.border.EtchedBorder(
			javax.swing.border.EtchedBorder.RAISED, java.awt.SystemColor.controlShadow,
			java.awt.SystemColor.controlLtHighlight));
		// showPreviewPanel calls getPreviewPanel() again. This works only because ivjPreviewPanel
		// is already assigned above; otherwise the lazy getter would recurse.
		showPreviewPanel();
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjPreviewPanel;
    }

    /**
     * getPreviewPanelCardLayout method for property ivjPreviewPanelCardLayout.
     * 
     * @return the card layout used to determine which card is currently visible in the preview panel
     */
    private java.awt.CardLayout getPreviewPanelCardLayout() {
	if (ivjPreviewPanelCardLayout == null) {
	    try {
		ivjPreviewPanelCardLayout = new java.awt.CardLayout();
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjPreviewPanelCardLayout;
    }

    /**
     * getPropertyEditor method
     * 
     * @return the IconEditor property editor providing this custom editor
     */
    private IconEditor getPropertyEditor() {
	return propertyEditor;
    }

    /**
     * getSourceNameField method for property ivjSourceNameField.
     * 
     * @return the text field used to specify the image source
     */
    private javax.swing.JTextField getSourceNameField() {
	if (ivjSourceNameField == null) {
	    try {
		ivjSourceNameField = new javax.swing.JTextField();
		ivjSourceNameField.setName("SourceNameField");
		ivjSourceNameField
			.setBackground(java.awt.SystemColor.textHighlightText);
		ivjSourceNameField.setEnabled(true);
		ivjSourceNameField.setColumns(30);
		ivjSourceNameField.addActionListener(getGenericActionListener());
		ivjSourceNameField.getDocument().addDocumentListener(
			getDocumentListener());
		ivjSourceNameField.addFocusListener(getFocusListener());
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjSourceNameField;
    }

    /**
     * getURLChoice method for property ivjURLChoice.
     * 
     * @return the radio button for selecting to specify a URL
     */
    private javax.swing.JRadioButton getURLChoice() {
	if (ivjURLChoice == null) {
	    try {
		ivjURLChoice = new javax.swing.JRadioButton();
		ivjURLChoice.setName("URLChoice");
		ivjURLChoice.setText(resabtedit.getString("URLChoice_text"));
		ivjURLChoice.setEnabled(true);
		ivjURLChoice.addItemListener(getChoiceListener());
		getChoiceGroup().add(ivjURLChoice);
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjURLChoice;
    }

    /**
     * getURLChoiceEnabled method
     * 
     * @return a boolean indicating whether the option to choose a URL should be made enabled.
     */
    public boolean getURLChoiceEnabled() {
	return URLChoiceEnabled;
    }

    /**
     * getValue method
     * 
     * @return the Icon currently managed by the property editor
     */
    private Object getValue() {
	Object result = null;

	// With no property editor, the value is always null.
	if (propertyEditor != null)
	    result = propertyEditor.getValue();

	return result;
    }

    /**
     * getValueListener method
     * 
     * @return the PropertyChangeListener used to listen to changes in the Icon value from the property
     *         editor.
     */
    private PropertyChangeListener getValueListener() {
	if (valueListener == null) {
	    valueListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {

		    // Reacts only to "value" changes coming from its own property editor.
		    if ((e.getSource() == getPropertyEditor())
			    && (e.getPropertyName() == "value")) {

			Icon icon = (Icon) getPropertyEditor().getValue();

			getPreviewLabel().setIcon(icon);
			showPreviewPanel();
		    }
		}
	    };
	}
	return valueListener;
    }

    /**
     * getWarningMessageArea method for property ivjWarningMessageArea.
     * 
     * @return the text area component for displaying the warning message when the icon is invalid
     */
    private javax.swing.JTextArea getWarningMessageArea() {
	if (ivjWarningMessageArea == null) {
	    try {
		ivjWarningMessageArea = new javax.swing.JTextArea();
		ivjWarningMessageArea.setName("WarningMessageArea");
		ivjWarningMessageArea.setText(resabtedit
			.getString("IconEditorWarningMessage"));
		ivjWarningMessageArea.setBackground(java.awt.SystemColor.info);
		ivjWarningMessageArea.setVisible(false);
		// Style 1 is Font.BOLD.
		ivjWarningMessageArea.setFont(new java.awt.Font("dialog", 1, 12));
		ivjWarningMessageArea.setMargin(new java.awt.Insets(10, 10, 10, 10));
		ivjWarningMessageArea.setEditable(false);
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjWarningMessageArea;
    }

    /**
     * handleException method
     * 
     * Prints the uncaught exception message and the stack trace to standard output.
     * 
     * @param exception
     *            Throwable
     */
    private void handleException(Throwable exception) {

	// Exceptions are printed to standard output and swallowed. A getter that fails returns its
	// field as left, possibly null or partly configured.
	System.out.println(resabtedit.getString("UNCAUGHTEXC"));

	exception.printStackTrace(System.out);

	return;
    }

    /**
     * initialize method for IconCustomEditor.
     */
    private void initialize() {
	java.awt.GridBagConstraints constraintsJPanel1 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsSourceNameField = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsFileBrowseButton = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsPreviewPanel = new java.awt.GridBagConstraints();

	setName("IconCustomEditor");
	// Row 0 holds the choice panel across both columns. Row 1 holds the source field, which takes
	// all extra width, beside the browse button. Row 2 holds the preview, which takes all extra
	// height.
	setLayout(new java.awt.GridBagLayout());
	setBackground(java.awt.SystemColor.control);
	setSize(400, 250);
	constraintsJPanel1.gridx = 0;
	constraintsJPanel1.gridy = 0;
	constraintsJPanel1.gridwidth = 2;
	constraintsJPanel1.gridheight = 1;
	constraintsJPanel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
	constraintsJPanel1.anchor = java.awt.GridBagConstraints.WEST;
	constraintsJPanel1.weightx = 0.0;
	constraintsJPanel1.weighty = 0.0;
	constraintsJPanel1.insets = new java.awt.Insets(10, 0, 0, 10);
	add(getJPanel1(), constraintsJPanel1);
	constraintsSourceNameField.gridx = 0;
	constraintsSourceNameField.gridy = 1;
	constraintsSourceNameField.gridwidth = 1;
	constraintsSourceNameField.gridheight = 1;
	constraintsSourceNameField.fill = java.awt.GridBagConstraints.BOTH;
	constraintsSourceNameField.anchor = java.awt.GridBagConstraints.CENTER;
	constraintsSourceNameField.weightx = 1.0;
	constraintsSourceNameField.weighty = 0.0;
	constraintsSourceNameField.insets = new java.awt.Insets(0, 10, 0, 0);
	add(getSourceNameField(), constraintsSourceNameField);
	constraintsFileBrowseButton.gridx = 1;
	constraintsFileBrowseButton.gridy = 1;
	constraintsFileBrowseButton.gridwidth = 1;
	constraintsFileBrowseButton.gridheight = 1;
	constraintsFileBrowseButton.anchor = java.awt.GridBagConstraints.WEST;
	constraintsFileBrowseButton.weightx = 0.0;
	constraintsFileBrowseButton.weighty = 0.0;
	constraintsFileBrowseButton.insets = new java.awt.Insets(0, 10, 0, 10);
	add(getFileBrowseButton(), constraintsFileBrowseButton);
	constraintsPreviewPanel.gridx = 0;
	constraintsPreviewPanel.gridy = 2;
	constraintsPreviewPanel.gridwidth = 2;
	constraintsPreviewPanel.gridheight = 1;
	constraintsPreviewPanel.fill = java.awt.GridBagConstraints.BOTH;
	constraintsPreviewPanel.anchor = java.awt.GridBagConstraints.CENTER;
	constraintsPreviewPanel.weightx = 1.0;
	constraintsPreviewPanel.weighty = 1.0;
	constraintsPreviewPanel.insets = new java.awt.Insets(10, 10, 10, 10);
	add(getPreviewPanel(), constraintsPreviewPanel);
    }

    /**
     * isIconInvalid method
     * 
     * @return a boolean based on whether the current Icon is valid.
     */
    private boolean isIconInvalid() {
	// A null value, or an Icon that is not a NamedImageIcon, is never reported invalid.
	boolean result = false;
	Object iconValue = getValue();

	// Determine if the icon is invalid
	if (iconValue instanceof NamedImageIcon) {
	    NamedImageIcon namedIcon = (NamedImageIcon) iconValue;

	    // Source 1 is treated as a file, as in the constructor. Such an icon is invalid when its
	    // resource name cannot be found relative to this class; other icons are invalid only for a
	    // negative width or height.
	    if ((namedIcon.getSource() == 1)
		    && (getClass().getResource(namedIcon.getResourceName()) == null)) {

		// A file icon that cannot be found as a resource is invalid
		result = true;
	    } else {
		// The icon is invalid when its width or height is negative
		if ((namedIcon.getIconWidth() < 0) || (namedIcon.getIconHeight() < 0))
		    result = true;
	    }
	}

	return result;
    }

    /**
     * setURLChoiceEnabled method
     * 
     */
    public void setURLChoiceEnabled(boolean newValue) {
	URLChoiceEnabled = newValue;
	// Turning the URL choice off hides the button rather than greying it out.
	getURLChoice().setVisible(URLChoiceEnabled);
    }

    /**
     * setUserState method
     */
    private void setUserState() {

	boolean isFileState = getFileChoice().isSelected();
	boolean isURLState = getURLChoice().isSelected();
	boolean isNoneState = getNoneChoice().isSelected();
	JButton fileBrowse = getFileBrowseButton();
	JTextField sourceName = getSourceNameField();

	if (isFileState) {
	    fileBrowse.setEnabled(true);
	    sourceName.setEnabled(true);
	    sourceName.setText(savedFilename);

	    // Non-empty text is committed through the same action path as pressing Enter; empty or
	    // null text clears the value instead.
	    if ((sourceName.getText() != null) && !sourceName.getText().equals(""))
		sourceName.postActionEvent();
	    else
		setValue(null);

	} else if (isURLState) {
	    fileBrowse.setEnabled(false);
	    sourceName.setEnabled(true);
	    sourceName.setText(savedURL);

	    // Same rule as the file branch, using the remembered URL text.
	    if ((sourceName.getText() != null) && !sourceName.getText().equals(""))
		sourceName.postActionEvent();
	    else
		setValue(null);

	} else if (isNoneState) {
	    fileBrowse.setEnabled(false);
	    sourceName.setEnabled(false);

	    // Selecting None always clears the value.
	    setValue(null);

	} else {
	    // no source is specified
	    fileBrowse.setEnabled(false);
	    // Reached only when no button is selected, as set up in the constructor for an Icon that
	    // is neither null nor a NamedImageIcon. The value is left untouched.
	    sourceName.setEnabled(false);
	}
    }

    /**
     * setValue method
     * 
     * @param value
     *            the value to set in the property editor's value
     */
    private void setValue(Object value) {

	if (propertyEditor != null)
	    propertyEditor.setValue(value);
    }

    /**
     * showPreviewPanel method
     * 
     * Shows either the warning message or the preview label based on whether the current icon can be previewed.
     */
    private void showPreviewPanel() {
	// The two cards are toggled by visibility rather than CardLayout.show. invalidate and validate
	// then re-lay out the panel.
	getWarningMessageArea().setVisible(isIconInvalid());
	getPreviewLabel().setVisible(!isIconInvalid());

	// revalidate the container
	getPreviewPanel().invalidate();
	getPreviewPanel().validate();
    }

    /**
     * validateFilename method
     * 
     * Replaces the part of the path preceding and including the "project_resources"
     * directory with "..", so the file path is relative to the project_resources directory.
     */
    public String validateFilename(String inFileName) {

        String filename = inFileName;
            // Get file separator and create default value for in JProject comparisons
            String sep = File.separator;
            String prDir = sep + "project_resources" + sep;

	// A null or empty name, or one without the segment, is returned unchanged.
	if ((filename != null) && (!filename.equals(""))) {
	    int prLoc = filename.indexOf(prDir);
	    // Unlike the checks in getFilenameFromDialog, a match at index 0 also counts here.
	    if (prLoc >= 0) {
		// Example with "/" as separator: in "/ws/project_resources/img/a.gif" the 19-character
		// segment starts at index 3. The substring therefore starts at 21, keeping the separator,
		// and the result is "../img/a.gif".
		filename = ".." + filename.substring(prLoc + prDir.length() - 1);
	    }
	}

	return filename;
    }
    
} // IconCustomEditor class
