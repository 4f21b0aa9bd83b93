/*
 * Holds an APDU command as an immutable pair of header constants and a data field kept as text.
 */
package br.com.minonia.model;

import br.com.minonia.model.constants.apdu.CommandHeader;

public class Apdu {

  private final CommandHeader commandHeader;
  /**
   * Stored as given, with no format or length checks here.
   */
  private final String commandDataField;

  public Apdu(CommandHeader commandHeader, String commandDataField) {
    this.commandHeader = commandHeader;
    this.commandDataField = commandDataField;
  }

  public String getCommandDataField() {
    return commandDataField;
  }

  public CommandHeader getCommandHeader() {
    return commandHeader;
  }
}
