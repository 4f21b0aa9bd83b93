package com.belrelia.touchkeyboard;

import static javafx.scene.input.KeyEvent.KEY_PRESSED;
import static javafx.scene.input.KeyEvent.KEY_RELEASED;
import static javafx.scene.input.KeyEvent.KEY_TYPED;

import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyboardConfiguration;
import com.belrelia.touchkeyboard.event.PopupKeyboardListener;
import com.belrelia.touchkeyboard.event.TouchKeyEvent;
import com.belrelia.touchkeyboard.event.TouchKeyboardListener;
import com.belrelia.touchkeyboard.exception.KeyboardConfigException;
import com.belrelia.touchkeyboard.exception.TouchKeyboardExceptionMessages;
import com.belrelia.touchkeyboard.renderer.TouchKeyboardKey;
import com.belrelia.touchkeyboard.renderer.TouchKeyboardRenderer;
import com.belrelia.touchkeyboard.util.KeyCodeASCIIUtil;
import com.belrelia.touchkeyboard.util.TouchKeyboardXstreamUtil;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Popup;
import javafx.stage.Screen;
import javafx.stage.WindowEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe que configura o touchkeyboard
 * @see TouchKeyboardExceptionMessages
 */
public class TouchKeyboard implements EventHandler<ActionEvent>, TouchKeyboardExceptionMessages{

	/**
	 * Constante que indica modo de operação ainda não configurado
	 */
	private static final int INITIAL_MODE = -1;
	/**
	 * Constante que indica modo de operação como gráfico
	 */
	public static final int GRAPHICAL_MODE = 0;
	/**
	 * Constante que indica modo de operação como componente
	 */
	public static final int COMPONENT_MODE = 1;
	/**
	 * Atributo que indica qual modo de operação está sendo usado
	 */
	private int operationMode = INITIAL_MODE; 
	/**
	 * Atributo que recebe o renderizador 
	 */
	private TouchKeyboardRenderer renderer;
	/**
	 * Atributo que recebe os ouvintes de eventos de tecla do teclado
	 */
	private List<TouchKeyboardListener> listeners = new ArrayList<TouchKeyboardListener>(); 
	/**
	 * Componente que recebe o foco após o toque em uma tecla
	 */
	private Component componentFocus;

	/**
	 * Atributo que é o logger padrão
	 */
	private Logger logger = LoggerFactory.getLogger(TouchKeyboard.class);

	private boolean mousePointerVisible;

	/**
	 * Define o componente que recebe o foco
	 */
	public void setComponentFocus(Component componentFocus){
		this.componentFocus = componentFocus;
	}
	/**
	 * Configura o teclado a partir do arquivo de layouts
	 * @param layouts Arquivo com layouts
	 * @param styleRelativePath Caminho relativo (ao lado do arquivo jar) do arquivo .css com o estilo do teclado
	 * @param layoutId ID do layout
	 * @param operationMode Modo de operação (GRAPHICAL_MODE ou COMPONENT_MODE)
	 * @throws KeyboardConfigException Caso já esteja configurado, não exista arquivo de configuração ou o modo seja inválido. 
	 */
	public void configure(File layouts,String styleRelativePath, String layoutId, int operationMode) throws KeyboardConfigException {

		//Ja esta configurado uma instancia
		if(this.renderer!=null){
			throw new KeyboardConfigException("Não é permitido alterar configuração para a atual instância do Touchkeyboard.");
		}

		//Valida arquivo
		if(layouts==null || (!layouts.exists())){//Arquivo não existe
			throw new KeyboardConfigException("Arquivo com layouts do Teclado Touch não encontrado!");
		}

		//Valida modo de operação
		if( (operationMode!=GRAPHICAL_MODE) && (operationMode!=COMPONENT_MODE)){
			throw new KeyboardConfigException("Modo de configuração do framewrok inválido. Valores válidos: 0 - Modo Gráfico, 1 - Modo Componente");
		}

		logger.debug("Carregando configurações do arquivo ("+layouts.getAbsolutePath()+") ...");
		//Carrega o xml de configuração
		KeyboardConfiguration configuration = TouchKeyboardXstreamUtil.loadKeyboardConfigurationWithValidation(layouts);
		logger.debug("Configurações carregadas.");
		
		//Se o arquivo css não existir, mantém o estilo padrão da biblioteca
		if(styleRelativePath!=null && (new File(styleRelativePath).exists())){
			logger.debug("Definindo estilo do teclado...");
			//Adiciona css
			configuration.setStyleFilePath(styleRelativePath);
			logger.debug("Estilo do teclado definido.");
		}
		
		
		//Valida configuração com popup
		boolean popupNewStageMode = false;
		// Only the exact value "newStage" turns on new-stage popups. An absent or other value
		// keeps the normal mode.
		String param = System.getProperty("TipoPopupTouchKeyboard","normal");
		logger.debug("Configuracao do tipo de popup = "+param);
		if("newStage".equals(param)){
			popupNewStageMode = true;
		}
		
		//Instancia o renderizador
		logger.debug("Instanciando renderizador do teclado...");
		renderer = new TouchKeyboardRenderer(configuration,this,popupNewStageMode);
		logger.debug("Renderizador do teclado inicado.");
		
		//Inicia renderização do layout
		if(operationMode==GRAPHICAL_MODE){
			// The mode is set only after the renderer is built. If loading throws, renderer stays
			// null and configure can be called again.
			this.operationMode = GRAPHICAL_MODE;
			logger.debug("TouchKeyboard configurado para modo gráfico.");
			// runLater queues the renderer on the FX thread, so setLayout below always takes
			// effect before the renderer runs.
			Platform.runLater(renderer);	
		}else{
			logger.debug("TouchKeyboard configurado para modo componente.");
			this.operationMode = COMPONENT_MODE;
		}
		logger.debug("Definindo layout "+layoutId+" como padrão...");
		renderer.setLayout(layoutId);
		logger.debug("Layout definido.");
	}

	/**
	 * INITIAL_MODE is not graphical, so show, hide and isVisible are no-ops before configure.
	 * Methods that call renderer directly require configure to have run.
	 */
	public boolean isGraphicsMode(){
		return (operationMode==GRAPHICAL_MODE);
	}

	/**
	 * Metodo que executa a renderizacao do teclado
	 */
	public void show(){
		if(isGraphicsMode()){
			if(renderer.getPrimaryStage()!=null && renderer.getLayout()!=null){
				renderer.getPrimaryStage().show();
			}else{
				logger.debug("Stage ou Layout não definidos para renderização. Layout atual: "+renderer.getLayout() +" Stage Atual: "+renderer.getPrimaryStage());
			}	
		}else{
			logger.debug("Touchkeyboard configurado como modo de operação. Operação não permitida.");
		}
	}

	/**
	 * Metodo que executa a renderizacao do teclado em determinada coordenada
	 */
	public void show(int x, int y){
		if(isGraphicsMode()){
			if(renderer.getPrimaryStage()!=null && renderer.getLayout()!=null){
				renderer.getPrimaryStage().show();
			}else if(x>0 || y>0){
				renderer.setCoordenadaX(x);
				renderer.setCoordenadaY(y);
				// getPrimaryStage(x, y) is called inside the log argument, so it runs whether or
				// not debug logging is enabled.
				logger.debug("Stage ou Layout não definidos para renderização. Layout atual: "+renderer.getLayout() +" Stage Atual: "+renderer.getPrimaryStage(x, y));			
			}else{	
				logger.debug("Stage ou Layout não definidos para renderização. Layout atual: "+renderer.getLayout() +" Stage Atual: "+renderer.getPrimaryStage());
			}
				
		}else{
			logger.debug("Touchkeyboard configurado como modo de operação. Operação não permitida.");
		}
	}
	
	/**
	 * Exibe teclado para determinado campo
	 * @param control
	 */
	public void showForInputControl(final TextInputControl control){
		showControl(control);
	}
	public void showForInputControl(){
		showControl(targetInputControl);
	}
	
	private static Popup popup;
	private ChangeListener<Boolean> focusLostListener;
	/**
	 * Public and static, so the target is shared across all instances and can be changed from
	 * outside this class.
	 */
	public static TextInputControl targetInputControl;
	private void showControl(final TextInputControl control){
		if(!renderer.isPopupNewStageMode()) targetInputControl = control;
		logger.debug("Exibindo teclado...");
		//Consequentemente só existe um controle visível por vez
		if(popup == null){
			popup = new Popup();
		} else {
			popup.getContent().clear();
		}
		Pane keyboardPane = renderer.getLayoutAsPane();
		keyboardPane.setStyle("-fx-background-color: #d5d8dd; -fx-padding: 7; -fx-border-width: 1px; -fx-border-style: solid; -fx-border-color: #0093ff;" );
		popup.getContent().add(keyboardPane);
		// In new-stage mode, line 214 leaves the target unchanged, so this block runs only when a
		// different control is requested. In normal mode the target was just set to control, so
		// the block always runs.
		if((targetInputControl != control) || !renderer.isPopupNewStageMode()){
			logger.debug("TargetInput foi alterado ou não existia...");
			//Recupera as coordenadas base
			Rectangle2D itemScreenBounds = new Rectangle2D(control.getScene().getWindow().getX()+control.getScene().getX()+control.getLocalToSceneTransform().getTx(), 
					control.getScene().getWindow().getY()+control.getScene().getY()+control.getLocalToSceneTransform().getTy(), 
					control.getWidth(), control.getHeight());
	
			// Get the main screen bounds
			Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
	
			//Fecha popup quando sair do foco do TextField
			if(focusLostListener != null) control.focusedProperty().removeListener(focusLostListener);
			focusLostListener = new ChangeListener<Boolean>(){
				@Override
				public void changed(ObservableValue<? extends Boolean> value,Boolean antigo, Boolean novo) {
					// Losing focus hides the popup and clears the target.
					if(!novo){//Perdeu o foco			
						value.removeListener(this);
						closePopupKeyboard();
					}
				}};
			control.focusedProperty().addListener(focusLostListener);
		
			// The popup is reused, so the shown and hidden handlers are installed only the first
			// time, when neither is set yet.
			if(popup.getOnShown() == null &&
					popup.getOnHidden() == null){
				popup.setOnShown(new EventHandler<WindowEvent>() {
					@Override
					public void handle(WindowEvent windowEvent) {
						
						Iterator<PopupKeyboardListener> popupKeyboardListenersIterator = popupKeyboardListeners.iterator();
						while(popupKeyboardListenersIterator.hasNext()){
							PopupKeyboardListener curPopupKeyboardListener = popupKeyboardListenersIterator.next();
							curPopupKeyboardListener.popupKeyboardActivated();
						}
					}
				});
				
				popup.setOnHidden(new EventHandler<WindowEvent>() {
					@Override
					public void handle(WindowEvent windowEvent) {
						
						Iterator<PopupKeyboardListener> popupKeyboardListenersIterator = popupKeyboardListeners.iterator();
						while(popupKeyboardListenersIterator.hasNext()){
							PopupKeyboardListener curPopupKeyboardListener = popupKeyboardListenersIterator.next();
							curPopupKeyboardListener.popupKeyboardDeactivated();
						}
					}
				});
			}
			//Exibe o teclado
			popup.show(control.getScene().getWindow());
	
			// If the popup would pass the screen's right edge, it is pulled left. Example: control
			// at minX 1800, popup width 400, screen maxX 1920 gives x = 1520.
			if(itemScreenBounds.getMinX() + popup.getWidth() > primaryScreenBounds.getMaxX()) {
				popup.setX(primaryScreenBounds.getMaxX()-popup.getWidth());
			} else {
				popup.setX(itemScreenBounds.getMinX());
			}
	
			// If there is no room below the control, the popup goes above it with a 20 px gap.
			// Example: control minY 900, maxY 930, popup height 250, screen maxY 1040: 1180 >
			// 1040, so y = 900 - 250 - 20 = 630.
			if(itemScreenBounds.getMaxY() + popup.getHeight() > primaryScreenBounds.getMaxY()) {
				popup.setY(itemScreenBounds.getMinY() - popup.getHeight() - 20);		
			} else {
				popup.setY(itemScreenBounds.getMaxY());
			}
		}
	

	}
	
	public static void closePopupKeyboard(){
		closePopupKeyboard(true);
	}
	
	/**
	 * Passing removeTarget false hides the popup but keeps the target for events still being
	 * delivered.
	 */
	public static void closePopupKeyboard(boolean removeTarget){
		if(popup != null){
			if(removeTarget) targetInputControl = null;
			popup.hide();
		}
	}
	
	public TextInputControl getTargetInputControl(){
		return targetInputControl;
	}

	/**
	 * Metodo que oculta a renderizacao do teclado
	 */
	public void hide(){
		if(isGraphicsMode()){
			if(renderer.getPrimaryStage()!=null){
				renderer.getPrimaryStage().hide();	
			}else{
				logger.debug("Stage não definido para renderização. Layout atual: "+renderer.getLayout());
			}
		}else{
			logger.debug("Touchkeyboard configurado como modo de operação. Operação não permitida.");
		}		
	}

	/**
	 * Verifica se o teclado está visível
	 */
	public boolean isVisible(){
		if(isGraphicsMode()){
			if(renderer.getPrimaryStage()!=null){
				return renderer.getPrimaryStage().isShowing();	
			}else{
				return false;
			}
		}else{
			return false;
		}		
	}

	/**
	 * Retorna o gridPane do layout com o ID passado
	 * @param layoutId ID do layout
	 */
	public Pane getKeyboardAsComponent(String layoutId){
		return renderer.getLayoutAsGridPane(layoutId);
	}

	/**
	 * Retorna o gridPane do layout
	 */
	public Pane getKeyboardAsComponent(){
		return renderer.getLayoutAsGridPane();
	}

	/**
	 * Retorna o botão do keyId do layoutId passado
	 * @param layoutId
	 * @param keyId
	 * @return botão da tecla
	 */
	public Button getKeyAsButton(String layoutId,String keyId){
		return renderer.getKeyAsButton(layoutId, keyId);
	}

	/**
	 * Seta um layout como layout atual para renderizacao
	 * @param layoutId ID do layout a ser renderizado 
	 */
	public void setLayout(String layoutId){
		renderer.setLayout(layoutId);
		if(isGraphicsMode()){
			renderer.drawLayout(0,0);//renderiza caso for modo grafico.
		}
	}

	/**
	 * Seta um layout como layout atual para renderizacao
	 * @param layoutId ID do layout a ser renderizado 
	 * @param X coordenadaX do teclado
	 * @param Y coordenadaY do teclado
	 */

	public void setLayout(String layoutId,int X, int Y){
		renderer.setLayout(layoutId);
		if(isGraphicsMode()){
			renderer.drawLayout(X,Y);//renderiza caso for modo grafico.
		}
	}

	/**
	 * Adiciona um listener a lista de ouvintes
	 * @param listener
	 */
	public void addListener(TouchKeyboardListener listener){
		listeners.add(listener);
	}

	/**
	 * Remove um listener da lista de ouvintes
	 * @param listener
	 */
	public void removeListener(TouchKeyboardListener listener){
		listeners.remove(listener);
	}

	/**
	 * Seta o foco no componente 
	 */
	public void setFocusTarget() {
		// Nothing happens while no focus component is set.
		if(componentFocus != null){
			componentFocus.requestFocus();
		}
	}
	
	private static List<PopupKeyboardListener> popupKeyboardListeners = new ArrayList<PopupKeyboardListener>();
	public static void addPopupKeyboardListener(PopupKeyboardListener popupKeyboardListener){
		// The popup listener list is static and shared by all instances. Null and duplicate
		// listeners are ignored.
		if(popupKeyboardListener != null && !popupKeyboardListeners.contains(popupKeyboardListener)){
			popupKeyboardListeners.add(popupKeyboardListener);	
		}
	}
	
	public static void removePopupKeyboardListener(PopupKeyboardListener popupKeyboardListener){
			popupKeyboardListeners.remove(popupKeyboardListener);	
	}

	/**
	 * Handle de evento disparado pelo teclado ao clicar em alguma tecla
	 */
	@Override
	public void handle(ActionEvent event) {
		boolean telaAlwaysOnTop = false;
		TouchKeyboardKey source = (TouchKeyboardKey)event.getSource();

		//Janelas Swing sempre no topo recebem a tecla diretamente
		Window[] osWindows = Window.getWindows();
		for(int i = 0; i < osWindows.length; i++){
			Window swWindow = osWindows[i];
			// Every visible always-on-top AWT window is focused and handed the key. If any of them
			// takes it, the TouchKeyboard listeners below are not notified.
			if(swWindow.isAlwaysOnTop() && swWindow.isVisible()){
				swWindow.requestFocus();
				try{
					// A window without key listeners throws inside this try and is skipped,
					// leaving telaAlwaysOnTop unchanged for it.
					java.awt.event.KeyEvent kv = new java.awt.event.KeyEvent(swWindow, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, source.getKey().getKeyCode(), source.getKey().getKeyChar());
					swWindow.getKeyListeners()[0].keyPressed(kv);
					telaAlwaysOnTop = true;
				}catch(Exception e){

				}
			}
		}
		if(!telaAlwaysOnTop){
			logger.debug("Evento recebido da tecla "+source.getText());
			//Cria o TouchKeyEvent
			TouchKeyEvent evt = new TouchKeyEvent();
			evt.setKeyCode(source.getKey().getKeyCode());
			evt.setCharCode(source.getKey().getKeyChar());
			evt.setModifiers(0);


			logger.debug("Key code: "+source.getKey().getKeyCode());
			logger.debug("Key char: "+source.getKey().getKeyChar());
			logger.debug("Key type: "+source.getKey().getType());

			//Chama os listeners
			Iterator<TouchKeyboardListener> iterator = listeners.iterator();
			while(iterator.hasNext()){
				//recupera objeto
				TouchKeyboardListener listener = iterator.next();
				logger.debug("Notificando ouvindo do evento: "+listener.getClass().getName());
				listener.keyTouched(evt);
			}

			logger.debug("Definindo foco no componente.");	
			//Seta o foco novamente no componente
			setFocusTarget();
		}
	}

	public void dispatchKeyEvent(Key key) {

		// Keys are dropped when no input control is targeted.
		if(targetInputControl == null){
			return;
		}

		String characters = String.valueOf(key.getKeyChar());
		// ENTER sends pressed and released but no typed event. Backspace, tab and the arrows send
		// only pressed. Other keys send all three. The key code is written back into the passed
		// Key.
		switch(key.getType()){
		case ENTER:
			key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.ENTER));
			fireOrdinalSequenceEvent(key,characters,KEY_PRESSED,KEY_RELEASED);
			break;
		case BACKSPACE:
			key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.BACK_SPACE));
			fireOrdinalSequenceEvent(key,characters,KEY_PRESSED);
			break;
		case TAB:
			key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.TAB));
			fireOrdinalSequenceEvent(key,characters,KEY_PRESSED);
			break;
		case ARROW_LEFT:
			key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.LEFT));
			fireOrdinalSequenceEvent(key,characters,KEY_PRESSED);
			break;
		case ARROW_RIGHT:
			key.setKeyCode(KeyCodeASCIIUtil.getASCII(KeyCode.RIGHT));
			fireOrdinalSequenceEvent(key,characters,KEY_PRESSED);
			break;
		default:
			fireOrdinalSequenceEvent(key,characters,KEY_PRESSED,KEY_RELEASED,KEY_TYPED);
		}

	}

	@SuppressWarnings("unchecked")
	private void fireOrdinalSequenceEvent(Key key,String characters,EventType<KeyEvent>... evtTypesSequencial){
		for (EventType<KeyEvent> keyEvent : evtTypesSequencial) {
			if(targetInputControl == null){
				break;
			}
			if(keyEvent==KEY_PRESSED){
				fireEvent(key,characters,KEY_PRESSED);
			}else if(keyEvent==KEY_RELEASED){
				fireEvent(key,characters,KEY_RELEASED);
			}else if(keyEvent==KEY_TYPED){
				fireEvent(key,characters,KEY_TYPED);
			}
		}
		//Limpa o componente, caso em análise, para não usar mais  
		if(key.getKeyCode()==KeyCodeASCIIUtil.getASCII(KeyCode.ENTER) && 
			!(targetInputControl instanceof TextArea)){
			targetInputControl = null;
		}
	}

	private void fireEvent(Key key,String characters,EventType<KeyEvent> keyType){
		KeyEvent keyEvent = new KeyEvent(null, targetInputControl, keyType, characters, 
				String.valueOf(key.getKeyChar()), KeyCodeASCIIUtil.getKeyCode(key.getKeyCode()), false, false, false, false);
		if(key.getKeyCode()==KeyCodeASCIIUtil.getASCII(KeyCode.ENTER) && 
				!(targetInputControl instanceof TextArea)){
			// The popup is hidden with removeTarget false so the target is still set for the
			// fireEvent call on the next line.
			closePopupKeyboard(false);
		}
		targetInputControl.fireEvent(keyEvent);
		keyEvent=null;
		
		// Focus goes back to componentFocus only if the target was cleared while this event was
		// being handled.
		if(targetInputControl == null) setFocusTarget();
	}

	/**
	 * Metodo publico que permite manipular a alteracao do evento de tela
	 * passado pelo campo selecionado
	 *
	 * @param event
	 */
	public void handleKeyEvent(javafx.scene.input.KeyEvent event) {
			//Cria o TouchKeyEvent
			TouchKeyEvent evt = new TouchKeyEvent();
			evt.setKeyCode(KeyCodeASCIIUtil.getASCII(event.getCode()));
			// An empty character string throws StringIndexOutOfBoundsException here.
			evt.setCharCode(event.getCharacter().charAt(0));
			evt.setModifiers(0);


			//Chama os listeners
			Iterator<TouchKeyboardListener> iterator = listeners.iterator();
			while(iterator.hasNext()){
				//recupera objeto
				TouchKeyboardListener listener = iterator.next();
				logger.debug("Notificando ouvinte do evento: "+listener.getClass().getName());
				listener.keyTouched(evt);
			}

			logger.debug("Definindo foco no componente.");	
			//Seta o foco novamente no componente
			setFocusTarget();		
	}

	public void setMousePointerVisible(boolean mousePointerVisible) {
		this.mousePointerVisible = mousePointerVisible;
	}

	public boolean isMousePointerVisible(){
		return mousePointerVisible;
	}
}
