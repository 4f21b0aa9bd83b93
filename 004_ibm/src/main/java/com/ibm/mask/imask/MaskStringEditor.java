package com.ibm.mask.imask;

import java.beans.PropertyEditorSupport;

public class MaskStringEditor extends PropertyEditorSupport {

	// Java string literal for the mask, with backslashes doubled
	
	public String getJavaInitializationString() {
		// Doubles each backslash so the generated literal gives back the same mask: \# becomes
		// "\\#".
		String localString = (String) getValue();
		StringBuffer localStringBuffer = new StringBuffer();

		char backSlash = '\\';
		for (int j = 0; j < localString.length(); j++) {
			if (localString.charAt(j) == backSlash || localString.charAt(j) == '"') {
				localStringBuffer.append(backSlash);
			}
			localStringBuffer.append(localString.charAt(j));
		}

		localString = localStringBuffer.toString();

		return "\"" + localString + "\"";
	}
		public void setAsText(String s) {
		// Text is stored as given; escaping happens only when source is generated.
		setValue(s);
	}
}
