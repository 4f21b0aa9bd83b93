/*
 * Holds one shared touch keyboard for the main client frame and switches the frame between its own
 * size and a fixed 648x410 size that shows the keyboard panel. configurar builds the keyboard once
 * from mapatecladoTouch.xml with the current css and layout, embeds it in a JavaFX panel in the
 * frame and adds a double-click toggle. TecladoTouch then calls habilitaFrameTeclado and
 * desabilitaFrameTeclado as input is enabled and released. The css is read only in configurar, so
 * it must be set before the first call; a layout change is also pushed to an existing keyboard.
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

public class ConfiguraTecladoTouch {
	/**
	 * Created lazily by getInstancia; every caller shares this one instance and its state.
	 */
	private static ConfiguraTecladoTouch configuraTecladoTouch = null;
	private final MinoniaLogger logger
			= CTFClientCore.getMinoniaLoggerFactory().getLogger(ConfiguraTecladoTouch.class);
	private TouchKeyboard touchKeyboard = null;
	/**
	 * Set to true only after configure succeeds, so a failed attempt leaves it false and the next
	 * configurar call builds a new keyboard and tries again.
	 */
	private boolean configurado = false;
	private TelaPrincipal frameCTFClient = null;
	/**
	 * Read in configurar before the first resize, so it holds the frame's own size and is what
	 * hiding the keyboard restores.
	 */
	private Dimension dimensionCTFClient = null;
	private final Dimension dimensionTecladoTouch = new Dimension(648,410); 
	/**
	 * Chooses what habilitaFrameTeclado does: true opens the keyboard size, false keeps the
	 * frame's own size.
	 */
	private boolean estadoInicialTeclado = true;
	/**
	 * Records which of the two sizes the frame has now, so alteraEstadoTeclado knows which way to
	 * switch.
	 */
	private boolean estadoTeclado = false;
	private String css = "teclado_touch_ctfclient.css";
	private String layout = "TECLADO_NUMERICO";

	private ConfiguraTecladoTouch(){

	}

	public static ConfiguraTecladoTouch getInstancia(){
		if (configuraTecladoTouch == null ){
			configuraTecladoTouch = new ConfiguraTecladoTouch();
		}
		return configuraTecladoTouch;
	}

	public void configurar(TecladoTouch tecladoTouch){
		if (!isConfigurado()) {
			touchKeyboard = new TouchKeyboard();
			try {
				touchKeyboard.configure(new File("mapatecladoTouch.xml"), css, layout, 1);
				getInstancia().setConfigurado(true);
				touchKeyboard.setLayout(layout);
				frameCTFClient = (TelaPrincipal)tecladoTouch.getFrame();
				touchKeyboard.setComponentFocus(frameCTFClient);
				dimensionCTFClient = frameCTFClient.getSize();
				// The keys take the area right of the image panel that the keyboard size opens.
				JFXPanel painelTeclado = new JFXPanel();
				painelTeclado.setBounds(310, 30, 320, 320);
				// The Scene is built on the JavaFX application thread, which is started by
				// creating the JFXPanel above.
				Platform.runLater(() -> painelTeclado.setScene(new Scene(touchKeyboard.getKeyboardAsComponent())));
				frameCTFClient.getContentPane().add(painelTeclado);
				// estadoTeclado is still false here, so this call opens the frame to the keyboard
				// size at once.
				alteraEstadoTeclado();
				setConfigurado(true);
				MouseClick mouseClick = new MouseClick();
				// After this, a double click anywhere on the frame flips between the two sizes.
				frameCTFClient.addMouseListener(mouseClick);
				frameCTFClient.removeRecuperaFocoListener();
			} catch (KeyboardConfigException e) {
				logger.warn("nao foi possivel configurar o teclado touch no ctfclient: "+e.getMessage());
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
	 * Stored for the next configurar or habilita, and applied at once if the keyboard already
	 * exists.
	 */
	public void setLayout (String layout){
		this.layout = layout; 
		if (touchKeyboard != null){
			touchKeyboard.setLayout(layout);
		}
	}
	
	/**
	 * Each call swaps the size and the flag together, so the two stay in step. Example: with the
	 * flag false, the frame becomes 648x410 and the flag turns true.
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
			// A click count of two or more toggles the size; single clicks are ignored.
			if (e.getClickCount() >= 2) {
				alteraEstadoTeclado();
			}
		}
		
	}

}
