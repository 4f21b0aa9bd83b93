package com.belrelia.touchkeyboard.util.configuration;

/**
 * Inicia a ferramenta de configuração {@link TouchKeyboardConfigurationTool} com o JavaFX no
 * classpath: o launcher do java recusa como classe principal uma subclasse de Application
 * quando o JavaFX não está no module path.
 */
public class TouchKeyboardConfigurationToolLauncher {

	public static void main(String[] args) {
		TouchKeyboardConfigurationTool.main(args);
	}
}
