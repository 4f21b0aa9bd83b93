package com.belrelia.touchkeyboard.util.configuration;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Undecorated window-modal dialog that shows one message and a confirm button; the scene is built
 * only when showAndWait is called, from the nodes collected at construction.
 */
public class AlertDialog extends Stage {
	
	/**
	 * Points to this stage so the anonymous handlers below can close and move it.
	 */
	final Stage self;
	List<Node> childrenNodes;
	
	private final String LABEL_DEFAULT_CONFIRMATION_BUTTON = "Ok";
	private final String LABEL_DEFAULT_WARNING_MESSAGE     = "Por favor, adicione uma mensagem de aviso.";

	/******************************************************************
	 *                          CONSTRUTORES
	 ******************************************************************/
	
	/**
	 * Construtor para configuração do Alert Dialog apartir de APENAS UM aviso e
	 * utilizando a label padrão de texto do botão de confirmação da exibição da mensagem.
	 * 
	 * @param parentStage - Stage que o Alert será exibido.
	 * @param message - Aviso a ser exibido pela modal.
	 */
	public AlertDialog(Stage parentStage, String message) {
		super(StageStyle.TRANSPARENT);
		self = this;
		childrenNodes = new ArrayList<>();
		initialize(parentStage, message, LABEL_DEFAULT_CONFIRMATION_BUTTON);
	}

	/**
	 * Construtor para configuração do Alert Dialog apartir de APENAS UM aviso e
	 * utilizando a label de texto do botão de confirmação da exibição da mensagem
	 * informada por parâmetro.
	 * 
	 * @param parentStage - Stage que o Alert será exibido.
	 * @param message - Aviso a ser exibido pela modal.
	 * @param confirmButtonLabel - Texto exibido no botão de confirmação para fechar a modal.
	 */
	public AlertDialog(Stage parentStage, String message, String confirmButtonLabel) {
		super(StageStyle.TRANSPARENT);
		self = this;
		childrenNodes = new ArrayList<>();
		initialize(parentStage, message, confirmButtonLabel);
	}

	/**
	 * Construtor para configuração do Alert Dialog para exibir na modal
	 * N avisos apartir de uma lista de mensagem e com a label personalizada do
	 * botão de confirmação da exibição da mensagem.
	 * 
	 * @param parentStage - Stage que o Alert será exibido.
	 * @param messages - Avisos a serem exibidos pela modal.
	 * @param confirmButtonLabel - Texto exibido no botão de confirmação para fechar a modal.
	 */
	public AlertDialog(Stage parentStage, ArrayList<String> messages, String confirmButtonLabel) {
		super(StageStyle.TRANSPARENT);
		self = this;
		childrenNodes = new ArrayList<>();
		// Each message is followed by a blank line, e.g. ["A", "B"] becomes "A\n\nB\n\n"; an empty
		// list gives "", which is shown as is rather than replaced by the default warning.
		String message = "";
		for (String str : messages)
			message += str + "\n\n";
		initialize(parentStage, message, confirmButtonLabel);
	}

	/**
	 * Modo de operação que exibe o aviso em uma área de texto, para mensagens longas.
	 */
	public static final int OPERATION_MODE_TEXT_AREA = 1;

	/**
	 * Construtor para configuração do Alert Dialog com o modo de exibição do aviso.
	 * 
	 * @param parentStage - Stage que o Alert será exibido.
	 * @param message - Aviso a ser exibido pela modal.
	 * @param operationMode - {@link #OPERATION_MODE_TEXT_AREA} exibe o aviso em uma área de texto.
	 */
	public AlertDialog(Stage parentStage, String message, int operationMode) {
		this(parentStage, message);
		if (operationMode == OPERATION_MODE_TEXT_AREA) {
			TextArea textArea = new TextArea(message);
			textArea.setEditable(false);
			childrenNodes.set(0, textArea);
		}
	}

	/******************************************************************
	 *                           MÉTODOS
	 ******************************************************************/
	
	/**
	 * Inicializador da modal com os nodos do layout da mensagem de aviso.
	 * 
	 * @param parentStage - Stage que o Alert será exibido.
	 * @param message - Aviso a ser exibido pela modal.
	 * @param confirmButtonLabel - Texto exibido no botão de confirmação para fechar a modal.
	 */
	private void initialize(Stage parentStage, String message, String confirmButtonLabel) {
		// Modality and owner must be set before the stage is first shown, so this runs from the
		// constructors.
		initModality(Modality.WINDOW_MODAL);
		initOwner(parentStage);

		// parentStage must already have a scene, or this throws; any effect on the owner's root is
		// cleared when the dialog opens.
		parentStage.getScene().getRoot().setEffect(null);
		childrenNodes.add(configureWarningMessaging(message));
		childrenNodes.add(configureConfirmButton(confirmButtonLabel));
	}

	/**
	 * Recupera o nodo do layout contendo a mensagem de aviso a ser exibida pela 
	 * modal de aviso.
	 * 
	 * @param message - Aviso a ser exibido pela modal.
	 * @return nodo com o texto a ser exibido na modal de aviso.
	 */
	private Label configureWarningMessaging(String message) {
		// Only null is replaced; an empty or blank message is shown unchanged.
		if (message == null)
			message = LABEL_DEFAULT_WARNING_MESSAGE;

		return new Label(message);
	}

	/**
	 * Recupera o nodo do layout contendo o botão de confirmação para fechar 
	 * a modal de aviso.
	 * 
	 * @param buttonLabel - Texto exibido no botão de confirmação para fechar a modal.
	 * @return nodo com o botão de confirmação da modal de aviso.
	 */
	private Button configureConfirmButton(String buttonLabel) {
		// Null or whitespace-only labels fall back to "Ok".
		if (buttonLabel == null || buttonLabel.trim().equalsIgnoreCase(""))
			buttonLabel = LABEL_DEFAULT_CONFIRMATION_BUTTON;

		Button button = new Button(buttonLabel);
		button.setDefaultButton(true);
		button.setOnAction(new EventHandler<ActionEvent>() {
					public void handle(ActionEvent event) {
						// Clears the owner's root effect again before closing, as on opening.
						getOwner().getScene().getRoot().setEffect(null);
						self.close();
					}
				});
		return button;
	}
	
	/**
	 * Configuração de todos os elementos do alert dialog.
	 */
	private void configureAlertDialog(){
		VBox box = new VBox(childrenNodes.toArray(new Node[0]));
		box.getStyleClass().add("modal-dialog");
		setScene(new Scene(box, Color.TRANSPARENT));
		// The stylesheet must be on the classpath; getResource returns null otherwise and
		// toExternalForm fails.
		getScene().getStylesheets().add(getClass().getClassLoader().getResource("resource/alertdialog.css")	.toExternalForm());
		
		final Node root = getScene().getRoot();
		
		final PositionControl dragDelta = new PositionControl();
		
		root.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                // registra a coordenada de origem do evento 
                // e determina atual posição em relação a tela.
            	dragDelta.x = self.getX() - mouseEvent.getScreenX();
                dragDelta.y = self.getY() - mouseEvent.getScreenY();
            }
        });
        root.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                // move a janela e mantém o seu posição em relação ao mouse.
            	self.setX(mouseEvent.getScreenX() + dragDelta.x);
            	self.setY(mouseEvent.getScreenY() + dragDelta.y);
            }
        });
	}
	
	/**
	 * The scene is created here, so the dialog should be opened through this method and not
	 * through show().
	 */
	@Override
	public void showAndWait(){
		configureAlertDialog();
		super.showAndWait();
	}
	
	/**
	 * Mutable holder, since the anonymous handlers can only capture final locals.
	 */
	class PositionControl {
		double x;
		double y;
	}
}
