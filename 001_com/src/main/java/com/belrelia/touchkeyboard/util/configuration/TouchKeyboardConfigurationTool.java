package com.belrelia.touchkeyboard.util.configuration;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Classe inicializadora.
 * Esta classe é responsável por exibir uma ferramenta que tem como objetivo disponibilizar
 * uma tela que permita a configuração de um layout de teclado para o TouchKeyboard.
 * O teclado configurado contém:
 * - Teclas exibidas;
 * - Posição de cada tecla;
 * - Dimensões definidas;
 * - Configurações de estilo.
 * 
 */
public class TouchKeyboardConfigurationTool extends Application {

	private static final String FX_FILE = "KeyboardConfigurationTool.fxml";
	private static final String APP_TITLE = "Touch Keyboard - Ferramenta de configuração";
	
	/**
	 * Loads the layout editor FXML, found next to this class, and shows it in a decorated window.
	 */
	public void start(final Stage stage) throws Exception {
		
		stage.initStyle(StageStyle.DECORATED);
		
		Parent root = (Parent)FXMLLoader.load(this.getClass().getResource(FX_FILE));
		Scene scene = new Scene(root);
		
		stage.setScene(scene);
		stage.setTitle(APP_TITLE);
		stage.show();
	}
	
	/**
	 * Metodo inicializador da JVM
	 * @param args Cinfiguracoes de inicializacao da JVM
	 */
	public static void main(String[] args) {
		// Starts the JavaFX runtime, which creates this class and calls start on the application
		// thread.
		Application.launch(args);
	}
}
