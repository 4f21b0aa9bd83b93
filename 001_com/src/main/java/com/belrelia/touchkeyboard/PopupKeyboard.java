package com.belrelia.touchkeyboard;

import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyboardConfiguration;
import com.belrelia.touchkeyboard.configuration.Layout;
import com.belrelia.touchkeyboard.exception.KeyboardConfigException;
import com.belrelia.touchkeyboard.exception.TouchKeyboardExceptionMessages;
import com.belrelia.touchkeyboard.renderer.TouchKeyboardKey;
import com.belrelia.touchkeyboard.util.KeyCodeASCIIUtil;
import com.belrelia.touchkeyboard.util.TouchKeyboardXstreamUtil;

import java.io.File;

import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * PopupKeyboard - Classe utilizaria para uso principal. Esta Classe disponibiliza
 * cenarios de uso par exibir um Teclado Virtual do tipo Popup. Pode ser chamado para
 * qualquer componente JavaFX que derive a classe InputText ou TextInputCompenent.
 */
public class PopupKeyboard implements TouchKeyboardExceptionMessages {
	private static KeyboardConfiguration configuration;
	private static Logger LOGGER = LoggerFactory.getLogger(PopupKeyboard.class);
	private static Stage popup; // popup which is used for the drop-down
	/**
	 * This is shared by all callers: one popup and one target exist for the whole application.
	 */
	public static TextInputControl targetInputControl; // control for which the keyboard is shown
	private static String currentLayoutId = null;

	/**
	 * Configura a engine do teclado para utiliz-lo atravs do mtodo <i>showForInputControl()
	 * da classe {@link PopupKeyboard}. O arquivo deve ter validao via schema
	 * path do arquivo de estilo para o Teclado Popup. Esse arquivo Java FX 2.x CSS
	 * que define layout e apresentao do teclado
	 *
	 * @param layoutsFile
	 *            Arquivo de configuraes do Teclado Virtual
	 *
	 * @param styleRelativePath
	 *            Caminho relativo onde est o arquivo CSS (Java FX 2.x) de estilo
	 *            para o Teclado Popup
	 *
	 * @param layoutId
	 *            Identificador do layout de teclado que se deseja utilizar como
	 *            padro no arquivo de configuraes
	 *
	 * @throws KeyboardConfigException
	 *             em caso de falhas nas configuraes
	 */
	public static void configure(File layoutsFile, String styleRelativePath, String layoutId) throws KeyboardConfigException {
		// Only the first successful call has any effect. Later calls return without reloading the
		// file or changing the default layout.
		if (configuration == null) {
			if (layoutsFile != null && layoutsFile.exists()) {
				LOGGER.debug("Carregando configuraes do arquivo ("+layoutsFile.getAbsolutePath()+") ...");
				configuration = TouchKeyboardXstreamUtil.loadKeyboardConfigurationWithValidation(layoutsFile);
				LOGGER.debug("Configuraes carregadas.");

				// The style path is checked as a file relative to the working directory, and a
				// missing file is skipped without error.
				if (styleRelativePath != null && new File(styleRelativePath).exists()) {
					LOGGER.debug("Definindo estilo do teclado popup...");
					configuration.setStyleFilePath(styleRelativePath);
					LOGGER.debug("Estilo do teclado popup definido.");
				}

				LOGGER.debug("Definindo layout "+layoutId+" como padro...");
				currentLayoutId = layoutId;
				LOGGER.debug("Layout definido.");
			} else {
				throw new KeyboardConfigException("Arquivo com layouts do Teclado Touch n\u00e3o encontrado!");
			}
		}
	}

	/**
	 * Mtodo de uso do TeclaoVirtual com interface gfica do tipo Popup. Neste modelo, deve-se
	 * associar um componente instancia JavaFx e o respectivo layout a ser apresentao, caso
	 * esse layout seja nulo utilizar o layout de configurao padro.
	 *
	 * @param control -
	 *             Instancia JavaFx que servir de base para apresentao do teclado virtual. O layout
	 *             do teclado ser apresentado abaixo do componete.
	 *
	 * @param layoutId -
	 *             Identificador do layout do teclado que se pretender exibir
	 *
	 */
	public static void showForInputControl(TextInputControl control, String layoutId) {
		PopupKeyboard.showControl(control, layoutId);
	}

	public static void showForInputControl(TextInputControl control) {
		PopupKeyboard.showControl(control, currentLayoutId);
	}

	public static void showForInputControl() {
		PopupKeyboard.showControl(targetInputControl, currentLayoutId);
	}

	private static void showControl(TextInputControl control, String layoutId) {
		LOGGER.debug("Exibindo teclado...");
		// The stage is created lazily, and its style, modality and owner are set only here, before
		// it is first shown. The owner comes from the control's window, so the control must
		// already be in a scene. Closing discards the stage, so the next call binds to the new
		// control's window.
		if (popup == null) {
			popup = new Stage();
			popup.initStyle(StageStyle.UNDECORATED);
			popup.initModality(Modality.WINDOW_MODAL);
			popup.initOwner(control.getScene().getWindow());
		}

		// The scene is rebuilt only when the target changes, a different layout is requested, or
		// the popup is hidden. The layout comparison needs currentLayoutId to be non-null whenever
		// a layoutId is given.
		if (targetInputControl == null || targetInputControl != control || (layoutId != null && !currentLayoutId.equals(layoutId)) || !popup.isShowing()) {
			targetInputControl = control;
			if (layoutId != null)
				currentLayoutId = layoutId;

			// The layout id must exist in the configuration, since an unknown id gives a null pane
			// here.
			Pane keyboardPane = getLayoutAsPane(currentLayoutId);
			// definindo estilo fixo para teclado...
			keyboardPane.setStyle("-fx-background-color: #d5d8dd; -fx-padding: 7; -fx-border-width: 1px; -fx-border-style: solid; -fx-border-color: #0093ff;");
			popup.setScene(new Scene(keyboardPane));
			popup.sizeToScene();

			// Filter events on the scene and dispatch them to the text node instead:
			popup.getScene().addEventHandler(KeyEvent.ANY, new EventHandler<KeyEvent>() {
				@Override public void handle( KeyEvent event ) {
					if (targetInputControl!= null) {
						if (event.getEventType() == KeyEvent.KEY_RELEASED && (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.ESCAPE)) {
							closePopupKeyboard();
						} else targetInputControl.fireEvent(event);
					}
				}
			});

			// coordinates of the given text node
			final Rectangle2D textNodeBounds = new Rectangle2D(control.getScene().getWindow().getX() + control.getScene().getX() + control.getLocalToSceneTransform().getTx(), control.getScene().getWindow().getY() + control.getScene().getY() + control.getLocalToSceneTransform().getTy(), control.getWidth(), control.getHeight());
			final Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds(); // layout bounds of primary screen
			// The cursor is hidden while it is over the popup.
			popup.getScene().setCursor(Cursor.NONE);
			// The popup is shown before it is placed, so its width and height reflect the sized
			// scene.
			popup.show();
			// Example: screen maxX 1280, control from 1000 to 1200, popup 400 wide. 1000+400
			// exceeds 1280, and 1200-400=800 is on screen, so the popup is right-aligned at 800.
			// When minX plus the width equals maxX exactly, neither of the first two tests holds
			// and the centering branch runs.
			if (textNodeBounds.getMinX() + popup.getWidth() < screenBounds.getMaxX()) {
				// -- suggestions list does not collide with layout bounds to the right
				popup.setX(textNodeBounds.getMinX());
			} else if (textNodeBounds.getMinX() + popup.getWidth() > screenBounds.getMaxX() && !(textNodeBounds.getMaxX() - popup.getWidth() < screenBounds.getMinX())) {
				// -- suggestions list collides with layout bounds to the
				// right, but |layout edge - popup width| Is inside layout
				// bounds
				popup.setX(textNodeBounds.getMaxX() - popup.getWidth());
			} else {
				// -- suggestions list collides with layout bounds to the
				// right, but "around the center of given text node" positioning
				// is possible
				popup.setX(textNodeBounds.getMaxX() - textNodeBounds.getWidth() / 2 - popup.getWidth() / 2);
			}
			// Example: control bottom at 700, popup 300 tall, screen maxY 900. 700+300=1000
			// exceeds 900, so the popup opens above, its bottom at the control's top.
			if (textNodeBounds.getMaxY() + popup.getHeight() > screenBounds.getMaxY()) {
				// -- suggestions list collides with layout bounds downwards
				popup.setY(textNodeBounds.getMinY() - popup.getHeight());
			} else {
				// -- suggestions list does not collide with layout bounds downwards
				popup.setY(textNodeBounds.getMaxY());
			}
		}
	}

	public static void closePopupKeyboard() {
		if (popup != null) {
			popup.hide();
			// Dropping the stage makes showControl build a new one, with a fresh owner, on the
			// next call.
			popup = null;
		}
	}

	/**
	 * configure must have run first. This returns null for an unknown layoutId. The grid is rows
	 * by columns of placeholder buttons, which keys then fill by row and column.
	 */
	public static Pane getLayoutAsPane(String layoutId) {
		VBox keyboardArea = null;
		final Layout layout = configuration.getLayout(layoutId);
		if (layout != null) {

			keyboardArea = new VBox();
			keyboardArea.setPrefWidth(Region.USE_COMPUTED_SIZE);
			keyboardArea.setPrefHeight(Region.USE_COMPUTED_SIZE);
			keyboardArea.setFillWidth(true);
			keyboardArea.setAlignment(Pos.CENTER);
			keyboardArea.setSpacing(7);

			// Every key's row and column must lie inside these bounds, or the lookup below throws.
			TouchKeyboardKey[][] keyboardKeys = new TouchKeyboardKey[layout.getRows()][layout.getColumns()];
			HBox keyboardRow;
			TouchKeyboardKey keyboardKey;
			for (int i = 0; i < layout.getRows(); i++) {

				keyboardRow = new HBox();
				keyboardRow.setSpacing(7);
				keyboardRow.setPrefWidth(Region.USE_COMPUTED_SIZE);
				keyboardRow.setPrefHeight(Region.USE_COMPUTED_SIZE);
				keyboardRow.setFillHeight(true);
				keyboardRow.setAlignment(Pos.CENTER);

				for (int j = 0; j < layout.getColumns(); j++) {
					keyboardKey = new TouchKeyboardKey(null);
					keyboardKey.setTextAlignment(TextAlignment.CENTER);
					keyboardKey.setWrapText(true);
					keyboardKey.setTextOverrun(OverrunStyle.CLIP);

					// no foco...
					keyboardKey.setFocusTraversable(false);
					// centro alinhado...
					keyboardKey.setAlignment(Pos.CENTER);
					keyboardRow.getChildren().add(keyboardKey);
					keyboardKeys[i][j] = keyboardKey;
				}
				keyboardArea.getChildren().add(keyboardRow);
			}

			// Grid cells that no visible key claims stay as blank buttons. When two keys share a
			// cell, the later one wins.
			for (final Key key : layout.getKeys()) {
				keyboardKey = keyboardKeys[key.getRow()][key.getColumn()];
				if (key.isVisible()) {
					keyboardKey.setKey(key);
					keyboardKey.setId(key.getId());
					keyboardKey.setStyle("-fx-background-color: #FFFFFF; -fx-border-width: 1px; -fx-border-radius: 5; -fx-border-style: solid; -fx-border-color: #ffffff; -fx-font-family: Arial; -fx-font-size: 14px; -fx-text-fill: #000000; -fx-font-weight: normal; -fx-effect: null;");

					keyboardKey.setText(key.getLabel());
					keyboardKey.setVisible(key.isVisible());
					keyboardKey.setDisable(key.isDisable());

					// Sizes are taken first from the key's own width and height, then from the
					// layout's minimum button size, else computed. Each pair is used only when
					// both values are set.
					if (keyboardKey.getKey().getWidth()!= null && keyboardKey.getKey().getHeight()!= null) {
						keyboardKey.setMinSize(keyboardKey.getKey().getWidth(), keyboardKey.getKey().getHeight());
					} else if (layout.getMinHeightButtons()!= null && layout.getMinWidthButtons()!= null) {
						keyboardKey.setMinSize(layout.getMinWidthButtons(), layout.getMinHeightButtons());
					} else {
						keyboardKey.setPrefSize(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE);
					}

					switch (key.getType()) {
					case CAPSLOCK:
						keyboardKey.setOnMouseClicked(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								LOGGER.debug("Tecla caps acionada...");
								changeLayoutAlfaNumeric(currentLayoutId);
							}
						});
						break;
					case SWITCH:
						keyboardKey.setOnMouseClicked(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								LOGGER.debug("Tecla switch acionada...");
								switchLayoutAlfaNumeric(currentLayoutId);
							}
						});
						break;
					case CLOSE:
						keyboardKey.setOnMouseClicked(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								LOGGER.debug("Tecla close acionada...");
								closePopupKeyboard();
								// se houver component para a entrada de dados...
								// solicita o foco...
								if (targetInputControl != null)
									targetInputControl.requestFocus();
							}
						});
						break;

					case BACKSPACE:
						keyboardKey.setOnMouseClicked(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								TouchKeyboardKey key = (TouchKeyboardKey)event.getSource();
								dispatchKeyEvent(key.getKey());
							}
						});
						break;

					case ENTER:
						keyboardKey.setOnMouseClicked(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								TouchKeyboardKey key = (TouchKeyboardKey)event.getSource();
								dispatchKeyEvent(key.getKey());
							}
						});
						break;

					default:
						keyboardKey.setOnMouseClicked(new EventHandler<MouseEvent>() {
							@Override
							public void handle(MouseEvent event) {
								TouchKeyboardKey key = (TouchKeyboardKey)event.getSource();
								dispatchKeyEvent(key.getKey());
							}
						});
					}
				} else {
					// removendo botes que no devem ser visveis....
					if (keyboardKey.getKey() == null || keyboardKey.getKey().getLabel() == null || keyboardKey.getKey().getLabel().equals(""))
						((HBox)keyboardKey.getParent()).getChildren().remove(keyboardKey);
				}
			}
		} else {
			LOGGER.debug("Nenhum elemento ser recuperado. Layout atual: "+layout);
		}
		return keyboardArea;
	}

	/**
	 * The toggle reads currentLayoutId, not the argument, so layouts QWERTY_UPPERCASE and
	 * QWERTY_LOWERCASE must exist. Because the id differs, showControl rebuilds the popup while it
	 * is open.
	 */
	private static void changeLayoutAlfaNumeric(String currentLayout) {
		if (currentLayoutId.contains("UPPERCASE"))
			showForInputControl(targetInputControl, "QWERTY_LOWERCASE");
		else
			showForInputControl(targetInputControl, "QWERTY_UPPERCASE");
	}
	
	private static void switchLayoutAlfaNumeric(String currentLayout) {
		// Numeric layouts go back to QWERTY_LOWERCASE, and any other layout goes to
		// QWERTY_NUMERIC.
		if (currentLayoutId.contains("NUMERIC"))
			showForInputControl(targetInputControl, "QWERTY_LOWERCASE");
		else
			showForInputControl(targetInputControl, "QWERTY_NUMERIC");
	}

	@SuppressWarnings("unchecked")
	private static void dispatchKeyEvent(Key key) {
		if (targetInputControl == null) return;
		String characters = String.valueOf(key.getKeyChar());
		switch (key.getType()) {
			case BACKSPACE:
				key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.BACK_SPACE));
				fireOrdinalSequenceEvent(key, characters, KeyEvent.KEY_PRESSED);
				break;
			case ENTER:
				key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.ENTER));
				// quando o evento for do tipo ENTER no finalizar o foco dos
				// targetInputControl...
				fireOrdinalSequenceEvent(key, characters, KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED);
				break;
			case TAB:
				key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.TAB));
				fireOrdinalSequenceEvent(key, characters, KeyEvent.KEY_PRESSED);
				break;
			case ARROW_LEFT:
				key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.LEFT));
				fireOrdinalSequenceEvent(key, characters, KeyEvent.KEY_PRESSED);
				break;
			case ARROW_RIGHT:
				key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.RIGHT));
				fireOrdinalSequenceEvent(key, characters, KeyEvent.KEY_PRESSED);
				break;
			default:
				// Text controls insert characters on KEY_TYPED, so only ordinary keys get the full
				// pressed, released, typed sequence. Control keys send only the events their
				// action needs.
				fireOrdinalSequenceEvent(key, characters, KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED, KeyEvent.KEY_TYPED);
				break;
		}
	}

	private static void fireOrdinalSequenceEvent(Key key,String characters,
			EventType<KeyEvent>... evtTypesSequencial) {
		for (EventType<KeyEvent> keyEvent : evtTypesSequencial) {
			if (keyEvent == KeyEvent.KEY_PRESSED) {
				fireEvent(key, characters, KeyEvent.KEY_PRESSED);
			} else if (keyEvent == KeyEvent.KEY_RELEASED) {
				fireEvent(key, characters, KeyEvent.KEY_RELEASED);
			} else if (keyEvent == KeyEvent.KEY_TYPED) {
				fireEvent(key, characters, KeyEvent.KEY_TYPED);
			}
		}
	}

	private static void fireEvent(Key key ,String characters, EventType<KeyEvent>  evtType) {
		KeyEvent keyEvent = new KeyEvent(null, targetInputControl, evtType, characters,
				String.valueOf(key.getKeyChar()), KeyCodeASCIIUtil.getKeyCode(key.getKeyCode()), false, false, false, false);
		// Enter closes the popup before the event is fired, except for a TextArea, where Enter
		// adds a line. The event still reaches the target.
		if (key.getKeyCode() == KeyCodeASCIIUtil.getASCII(KeyCode.ENTER) && (!(targetInputControl instanceof TextArea))) {
			closePopupKeyboard();
		}
		targetInputControl.fireEvent(keyEvent);
		// If focus has left text input after the event, for example after Tab, the popup closes.
		// The target must still be in a scene.
		if (!(targetInputControl.getScene().getFocusOwner() instanceof TextInputControl)) {
			closePopupKeyboard();
		}
		keyEvent.consume();
	}
}
