/*
 * Opens the key editing dialog when a key on the configuration screen fires an action. It loads
 * the dialog's FXML and fills the controller's fields from the key's model. It then takes the
 * key's ID out of the shared control hash so that validation does not match the key against
 * itself. Last, it shows a window-modal transparent dialog owned by the key's window. The close
 * request is consumed and the content can be dragged, so closing is left to the controller's
 * buttons.
 */
package com.belrelia.touchkeyboard.util.configuration;

import com.belrelia.touchkeyboard.configuration.Layout;
import com.belrelia.touchkeyboard.renderer.TouchKeyboardKey;
import com.belrelia.touchkeyboard.util.TouchKeyboardKeyControlUtil;

import java.net.URL;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TouchKeyboardKeyEventHandler implements EventHandler<ActionEvent>{
	/**
	 * Classe de controle de posicao da tela de configuracao de tecla
	 */
	class PositionControl {double x; double y;}
	
	Logger logger = LoggerFactory.getLogger(TouchKeyboardKeyEventHandler.class);
	private static final String KEY_CONFIG_FXML = "KeyConfigurationDialog.fxml";
	
	/**
	 * Tecla que esta sendo configurada
	 */
	private TouchKeyboardKey keyboardKey;
	
	/**
	 * Layout da pagina
	 */
	private Layout layout;
	
	/**
	 * Contrutor padrao
	 * @param layout
	 * @param key
	 */
	public TouchKeyboardKeyEventHandler(Layout layout, TouchKeyboardKey key) {
		// The layout goes to the dialog for confirm to update, and the key supplies the starting
		// field values and the owner window.
		this.layout = layout;
		this.keyboardKey = key;
	}
	
	/**
	 * Evento de selecao da tecla a ser configurada
	 * As informacoes da tecla sao exibidas na caixa de dialogo para alteracao.
	 */
	@Override
	public void handle(ActionEvent event) {
		try {
			logger.debug("Iniciando tratamento pata tecla selecionada");
			URL location = this.getClass().getResource(KEY_CONFIG_FXML);
			
			FXMLLoader fxmlLoader = new FXMLLoader(location);
			Parent root = (Parent)fxmlLoader.load();
			
			logger.debug("Instanciando controller");
			// The controller exists only after load, so it is fetched here and filled before the
			// dialog shows.
			KeyConfigurationDialogController controller = (KeyConfigurationDialogController)fxmlLoader.getController();
			
			if(keyboardKey != null && keyboardKey.getKey()!=null){
				
				logger.debug("Incluindo informações da teclas nos componentes do controller");
				//Incluindo os dados da tecla nos campos
				controller.getTfId().setText(keyboardKey.getKey().getId());
				controller.getChkDisable().setSelected(keyboardKey.getKey().isDisable());
				controller.getChkVisible().setSelected(keyboardKey.getKey().isVisible());
				// Appending an empty string turns the code and char into text for the form.
				controller.getTfAscCode().setText(keyboardKey.getKey().getKeyCode()+"");
				controller.getTfCharCode().setText(keyboardKey.getKey().getKeyChar()+"");
				controller.getTfLabel().setText(keyboardKey.getKey().getLabel());
				controller.getTfStyleId().setText(keyboardKey.getKey().getStyleId());
				
				if(keyboardKey.getKey().getType()!=null){
					controller.getSelectType().getSelectionModel().select(keyboardKey.getKey().getType().getLabel());
				}
				logger.debug("Informações inclupidas no controller com sucesso.");
				/*#############
				 * Exclui ID da tecla seleiconada da Hash de controle para permitir edição
				##### */
				logger.debug("Exclui ID da tecla seleiconada da Hash de controle para permitir edição");
				// From here until confirm re-registers it, the ID is absent from the hash, which
				// lets validation accept the key's unchanged ID.
				if(keyboardKey!=null && keyboardKey.getKey()!=null){
					TouchKeyboardKeyControlUtil.removeKeyHashControl(keyboardKey.getKey().getId());
				}
			}
			
			logger.debug("Inicializando Tela de Edição de Teclas");
			Scene scene = new Scene(root);
			final KeyConfigurationDialog dialog = new KeyConfigurationDialog(StageStyle.TRANSPARENT);
	        dialog.initModality(Modality.WINDOW_MODAL);
	        dialog.initOwner(keyboardKey.getScene().getWindow());
	        dialog.setScene(scene);
	        // The edited key is the event's source, not the field that filled the form.
	        dialog.setTouchKeyboardKey((TouchKeyboardKey)event.getSource());
	        dialog.setLayout(layout);
	        dialog.centerOnScreen();
	        controller.setStageParent(dialog);
	        
	        /*** Bloqueia fechamento da janela por meio do botao "X" ***/
	        dialog.setOnCloseRequest(new EventHandler<WindowEvent>(){

				@Override
				public void handle(WindowEvent event) {
					// Consuming the close request keeps the dialog open.
					if (event.getEventType().equals(WindowEvent.WINDOW_CLOSE_REQUEST)){
						event.consume();
					}
				}
			});
	        
	        /***  Persite o drag da janela ***/
	        final PositionControl dragDelta = new PositionControl();
	        root.setOnMousePressed(new EventHandler<MouseEvent>() {
	            @Override public void handle(MouseEvent mouseEvent) {
	            	// This is the offset from the pointer to the window corner: a window at x=100
	            	// pressed at screen x=130 gives -30, and a drag to 200 puts it at 170.
	            	dragDelta.x = dialog.getX() - mouseEvent.getScreenX();
	            	dragDelta.y = dialog.getY() - mouseEvent.getScreenY();
	            }
	        });
	        root.setOnMouseDragged(new EventHandler<MouseEvent>() {
	            @Override public void handle(MouseEvent mouseEvent) {
	            	dialog.setX(mouseEvent.getScreenX() + dragDelta.x);
	            	dialog.setY(mouseEvent.getScreenY() + dragDelta.y);
	            }
	        });
	        
	        dialog.show();
	        logger.debug("Tela de Edição de Teclas configurada e liberada para exibição");
		} catch (Exception e) {
			// Any failure, including an FXML load error, shows an alert owned by the key's window
			// instead of the dialog.
			AlertDialog dialog = new AlertDialog((Stage)keyboardKey.getScene().getWindow(), "Não foi possível exibir informações da Tecla Selecionada");
			dialog.showAndWait();
			logger.error("Não foi possível exibir informações da Tecla Selecionada", e);
		}finally{
			logger.debug("Finalizandio tratamento pata tecla selecionada");
		}
	}
}
