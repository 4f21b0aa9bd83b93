package com.ibm.mask.itime;

import java.beans.PropertyEditorSupport;

public class SeparatorEditor extends PropertyEditorSupport {
  public String getJavaInitializationString() {
    // A backslash separator must be escaped in the generated Java literal
    if (this.getValue().equals("\\")) {
      // For a value of "\\", the generated literal escapes the backslash. Other values are only
      // wrapped in quotes, so ":" yields ":" in quotes.
      return "\"\\\\\"";
    }
    else {
      return "\"" + (String)this.getValue() + "\"";
    }
  }
}
