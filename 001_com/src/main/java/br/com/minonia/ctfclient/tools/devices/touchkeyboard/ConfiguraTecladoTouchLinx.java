/*
 * Keeps the single touch keyboard used by TecladoTouchLinx and resizes the client frame between
 * its own size and a fixed 648x410 size that uncovers the keyboard panel. configurar runs the
 * setup once: it loads mapatecladoTouch.xml with the current css and layout, places the keyboard
 * in a JavaFX panel on the frame and registers a double-click toggle. The device then calls
 * habilitaFrameTeclado on enable and desabilitaFrameTeclado on release. setCss only matters before
 * the first configurar, while setLayout also reaches a keyboard already built.
 */
package br.com.minonia.ctfclient.tools.devices.touchkeyboard;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.gui.TelaPrincipal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.belrelia.touchkeyboard.TouchKeyboard;
import com.belrelia.touchkeyboard.exception.KeyboardConfigException;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

public class ConfiguraTecladoTouchLinx {
	/**
	 * Created lazily in getInstancia and shared by every TecladoTouchLinx device.
	 */
	private static ConfiguraTecladoTouchLinx configuraTecladoTouch = null;
	private TouchKeyboard touchKeyboard = null;
	private final MinoniaLogger logger
			= CTFClientCore.getMinoniaLoggerFactory().getLogger(ConfiguraTecladoTouchLinx.class);
	/**
	 * Turned on only after configure succeeds; after a KeyboardConfigException it stays off, and a
	 * later configurar tries again with a fresh keyboard.
	 */
	private boolean configurado = false;
	private TelaPrincipal frameCTFClient = null;
	/**
	 * Captured before configurar first resizes the frame, so restoring it brings back the frame's
	 * original size.
	 */
	private Dimension dimensionCTFClient = null;
	private final Dimension dimensionTecladoTouch = new Dimension(648,410); 
	/**
	 * Decides whether habilitaFrameTeclado opens the keyboard size (true) or keeps the frame size
	 * (false).
	 */
	private boolean estadoInicialTeclado = true;
	/**
	 * Tells which size the frame currently has; alteraEstadoTeclado reads it to pick the other
	 * one.
	 */
	private boolean estadoTeclado = false;
	private String css = "teclado_touch_ctfclient.css";
	private String layout = "TECLADO_NUMERICO";
	
	private ConfiguraTecladoTouchLinx(){
		
	}
	
	public static ConfiguraTecladoTouchLinx getInstancia(){
		if (configuraTecladoTouch == null ){
			configuraTecladoTouch = new ConfiguraTecladoTouchLinx();
		}
		return configuraTecladoTouch;
	}
	
	public void configurar(TecladoTouchLinx tecladoTouchLinx){
		if (!isConfigurado()) {
			touchKeyboard = new TouchKeyboard();
			try {
				touchKeyboard.configure(new File("mapatecladoTouch.xml"), css, layout, 1);
				getInstancia().setConfigurado(true);
				touchKeyboard.setLayout(layout);
				frameCTFClient = (TelaPrincipal)tecladoTouchLinx.getFrame();
				touchKeyboard.setComponentFocus(frameCTFClient);
				dimensionCTFClient = frameCTFClient.getSize();
				// The keys take the area right of the image panel that the keyboard size opens.
				JFXPanel painelTeclado = new JFXPanel();
				painelTeclado.setBounds(310, 30, 320, 320);
				// The Scene must be created on the JavaFX thread, which the new JFXPanel has
				// started.
				Platform.runLater(() -> painelTeclado.setScene(new Scene(touchKeyboard.getKeyboardAsComponent())));
				frameCTFClient.getContentPane().add(painelTeclado);
				// With the flag still false, this first toggle grows the frame to the keyboard
				// size.
				alteraEstadoTeclado();
				setConfigurado(true);
				MouseClick mouseClick = new MouseClick();
				// From here, double-clicking the frame switches between the two sizes.
				frameCTFClient.addMouseListener(mouseClick);
				frameCTFClient.removeRecuperaFocoListener();
			} catch (KeyboardConfigException e) {
				logger.warn("Nao foi possivel configurar o teclado touch da linx no ctfclient: "+e.getMessage());
			} 
		}
	}

	protected TouchKeyboard getTouchKeyboard() {
		return touchKeyboard;
	}

	protected boolean isConfigurado() {
		return configurado;
	}

	protected void setConfigurado(boolean configurado) {
		this.configurado = configurado;
	}

	protected void habilitaFrameTeclado(){
		if (estadoInicialTeclado){
			frameCTFClient.setSize(dimensionTecladoTouch);
			estadoTeclado = true;
		}else{
			frameCTFClient.setSize(dimensionCTFClient);
			estadoTeclado = false;
		}
		
	}

	protected void desabilitaFrameTeclado(){
		frameCTFClient.setSize(dimensionCTFClient);
		estadoTeclado = false;
	}
	
	public void setTecladoVisivel (boolean tecladoVisivel){ //para alterar o estado inicial
		estadoInicialTeclado = tecladoVisivel;
	}
	
	public void setCss (String nome){ //recebe nome do arquivo (nome.css)
		css = nome;
	}
	
	protected String getLayout(){
		return layout;
	}
	
	/**
	 * Kept for later setup or enable, and sent straight to the keyboard when it already exists.
	 */
	public void setLayout (String layout){
		this.layout = layout; 
		if (touchKeyboard != null){
			touchKeyboard.setLayout(layout);
		}
	}
	
	/**
	 * Size and flag change together on each call. Example: with the flag true, the frame returns
	 * to dimensionCTFClient and the flag becomes false.
	 */
	private void alteraEstadoTeclado(){
		if (estadoTeclado){
			frameCTFClient.setSize(dimensionCTFClient);
			estadoTeclado = false;
		}else{
			frameCTFClient.setSize(dimensionTecladoTouch);
			estadoTeclado = true;
		}
		
	}
	
	class MouseClick implements MouseListener {

		@Override
		public void mouseReleased(MouseEvent e) {
			
		}

		@Override
		public void mousePressed(MouseEvent e) {
	
		}

		@Override
		public void mouseExited(MouseEvent e) {
			
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Only a click count of two or more toggles; single clicks pass without effect.
			if (e.getClickCount() >= 2) {
				alteraEstadoTeclado();
			}
		}
		
	}
}
