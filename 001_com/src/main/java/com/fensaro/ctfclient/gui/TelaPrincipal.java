/*
 * Main application frame, kept as a single lazily created instance. A background image panel fills
 * the frame, and setDisplay swaps a JPanelDisplay into it on the Swing event thread. On Java 1.5
 * or later the constructor sets the window always on top by reflection. It also registers a window
 * listener that simulates a mouse click inside the frame whenever the window is opened or
 * activated.
 */
package com.fensaro.ctfclient.gui;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.tools.devices.generic.JPanelDisplay;
import com.fensaro.ctfclient.tools.util.JavaUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang3.JavaVersion;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TelaPrincipal extends JFrame{

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(TelaPrincipal.class);
	
	/**
	 * Created only by getInstancia, which is synchronized on the class so that concurrent first
	 * calls build one frame.
	 */
	private static TelaPrincipal instancia;
	/**
	 * Serializes calls to setDisplay while each one builds its update and hands it off.
	 */
	static final Object lockDisplay = new Object();
	
	/**
	 * @return um TelaPrincipal
	 */
	public synchronized static TelaPrincipal getInstancia() {
		if (instancia == null) {
			instancia = new TelaPrincipal();
		}
		return instancia;
	}

	private JPanelDisplay display;
	private JPanelImage imagepanel;
	private String PATH_IMG_BACKGROUND = "imagens/background4.png";
	private RecuperaFocoListener recuperaFocoListener = null;
	
	private TelaPrincipal(){
		  try { 
	        	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
	      	} catch (Exception e) {} 
	        Container container = this.getContentPane();
	        // Null layout, so the image panel is shown only because getImagePanel sets its bounds
	        // explicitly.
	        container.setLayout(null);

	        container.add(getImagePanel());
	        
	        // Five pixels wider and 25 taller than the 300x385 image panel.
	        this.setSize(300 + 5, 385 + 25);
	        this.setTitle("Minonia - CTF Client - " + ControladorConfCTFClient.VERSAO_CLIENT);
	        // The window's close button does nothing, so the frame can only be closed or hidden
	        // from code.
	        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	        this.setResizable(false);
	        this.setFocusable(true);
	        
	        final Class<?>[] mytypes = { boolean.class };
	        
	        try{
		        // Em VMs 1.5 ou superiores, mantem a janela sempre no topo e registra
		        // um listener para recuperar o foco quando ele for perdido.
		        if (JavaUtil.compareJavaVersionTo(JavaVersion.JAVA_1_5) >= 0) {
		        	logger.info("Máquina virtual 1.5 ou superior detectada, solicitando foco...");
		        	// Looked up by name with a single boolean parameter. If the lookup or the call
		        	// throws, the catch below logs a warning and the focus listener is never
		        	// registered.
		        	final Method metodo = this.getClass().getMethod("setAlwaysOnTop", mytypes);

		        	final Object[] meusObjetos = { Boolean.TRUE };
		        	metodo.invoke(this, meusObjetos);		        	
		        	
		        	// Registered only when setAlwaysOnTop succeeded. removeRecuperaFocoListener
		        	// relies on this field staying null otherwise.
		        	this.recuperaFocoListener = new RecuperaFocoListener();
		        	this.addWindowListener(this.recuperaFocoListener);
		        }else{
		        	logger.warn("Máquina virtual menor que versão 1.5. Não foi possivel criar listener de recuperação de foco");
		        }
	        }catch(final Exception e){
	        	logger.warn("Exception ao tentar invocar o AlwaysOnTop da máquina virtual superior a 1.4. Error: "+ e.getMessage());
	        }
	}
	
	  private JPanelImage getImagePanel() {
	        if (imagepanel == null) {
	            imagepanel = new JPanelImage();
	            // ImageIcon with a String treats the path as a file name, so it resolves against
	            // the working directory rather than the classpath.
	            ImageIcon icon = new ImageIcon(PATH_IMG_BACKGROUND);
	            imagepanel.setIcon(icon);
	            imagepanel.setLayout(null);
	            imagepanel.setStretch(true);
	            // Fixed 300x385 bounds. setDisplay derives the display size from this width and
	            // height.
	            imagepanel.setBounds(0, 0, 300, 385);
	        }
	        return imagepanel;
	    }

	  /**
	   * Troca o display exibido na tela principal sem chamar setVisible na janela.
	   * A atualizacao e feita na thread de eventos do Swing.
	   *
	   * @param aDisplay
	   */
	  public void setDisplay(final JPanelDisplay aDisplay){
		  TelaPrincipal.logger.trace("SetDisplay Display Panel");
		  
		  // The lock covers only building and dispatching the Runnable. If invokeLater is used,
		  // the swap itself runs later on the event thread, outside the lock.
		  synchronized (TelaPrincipal.lockDisplay) {
			  
			  final Runnable update = () -> {
					  TelaPrincipal.logger.trace("Runnable: SetDisplay Display Panel");
					  // The previous display, if any, is removed first so that only one display is
					  // ever a child of the image panel.
					  if (display != null)
					  TelaPrincipal.this.getImagePanel().remove(display);
					  
					  display = aDisplay;

					  display.setLocation(30, 45);
					  TelaPrincipal.logger.trace("Antes do: setLocation");

					  // Leaves 30-pixel side and bottom margins and a 45-pixel top margin. With
					  // the 300x385 panel the display is 240 wide and 310 tall, at (30, 45).
					  display.setSize(TelaPrincipal.this.getImagePanel().getWidth() - 2 * 30,
							  TelaPrincipal.this.getImagePanel().getHeight() - 45 - 30);
					  display.setBackground(new java.awt.Color(193, 193, 193));
					  display.setFocusable(true);
					  TelaPrincipal.logger.trace("Antes do: getImagePanel().add");

					  TelaPrincipal.this.getImagePanel().add(display);
			  };

			  // Runs at once on the event thread. From any other thread the update is queued, so
			  // the new display may not be in place yet when setDisplay returns.
			  if(SwingUtilities.isEventDispatchThread()){
				  update.run();
			  }else{
				  SwingUtilities.invokeLater(update);	  
			  }
		  
		  }
	  
	  }
	  
	@Override
	public void addMouseListener(final MouseListener aListener){
	    super.addMouseListener(aListener);
	    this.getImagePanel().addMouseListener(aListener);
	}
	
	public void removeRecuperaFocoListener(){
		// The field is null when the listener was never registered, and then nothing is removed.
		if (this.recuperaFocoListener != null)
			this.removeWindowListener(this.recuperaFocoListener);
	}

	/**
	 * Brings the frame to the front by simulating a real mouse click, triggered when the window is
	 * opened or activated.
	 */
	class RecuperaFocoListener implements WindowListener{
		private void windowSelect() {
			try {
				TelaPrincipal.logger.info("iniciando processo de recuperação de foco");
				
				// The current pointer position is saved so that it can be restored after the
				// synthetic click.
				final PointerInfo pointerInfo = MouseInfo.getPointerInfo();
				final Point point = pointerInfo.getLocation();
				final int x = (int)point.getX();
				final int y = (int)point.getY();
				final Robot rb = new Robot();
				// Moves to a point 100 pixels right of and 50 pixels below the frame's top-left
				// corner, then presses and releases the left button there.
				rb.mouseMove(TelaPrincipal.this.getX() + 100, TelaPrincipal.this.getY() + 50);
			    rb.mousePress(InputEvent.BUTTON1_MASK);
			    rb.mouseRelease(InputEvent.BUTTON1_MASK);
			    // Returns the pointer to where the user left it. A failure at any step, such as
			    // being unable to create the Robot, is only logged.
			    rb.mouseMove(x, y);
			    
			    TelaPrincipal.logger.info("foco obtido com sucesso");
			} catch (final Exception e) {
				TelaPrincipal.logger.error("ERRO RecuperaFocoListener",e);
			}
	    }

		public void windowActivated(WindowEvent evento) {
			windowSelect();		
		}

		public void windowClosed(WindowEvent evento) {
		}

		public void windowClosing(WindowEvent evento) {
		}

		public void windowDeactivated(WindowEvent evento) {
			TelaPrincipal.logger.info("foco perdido");
		}

		public void windowDeiconified(WindowEvent evento) {
		}

		public void windowIconified(WindowEvent evento) {
		}

		public void windowOpened(WindowEvent evento) {
			windowSelect();		
		}
		
	}
}
