/*
 * Shows a fixed-layout Swing window that collects establishment, store, terminal and host values
 * plus two serial ports, and turns them into two configuration files: a peripherals properties
 * file and an XML parameters file. When the window is built it tries to preselect the two port
 * combos from an existing peripherals file. The frame is its own listener: keyTyped restricts what
 * can be typed, and the Ok button checks that no text field is blank, writes both files and ends
 * the JVM. Cancel, or closing the window, ends it without writing anything.
 */
package com.fensaro.ctfclient.config;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class CTFClientConfigurator extends JFrame implements ActionListener, KeyListener{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Both paths are relative, so the files are read and written in the process's working
	 * directory.
	 */
	private final String PATH_FILE_PERIFERICOS = "./configPerifericos.properties";
	private final String PATH_FILE_PARAMETROS_CTF = "./confClientCTF.xml";

	/**
	 * Initialised here and again in initialize; both assignments request the same logger.
	 */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	private JPanel jContentPane = null;
	private JLabel labelEstabelecimento = null;
	private JLabel labelLoja = null;
	private JLabel labelTerminal = null;
	private JTextField fieldEstabelecimento = null;
	private JTextField fieldLoja = null;
	private JTextField fieldTerminal = null;
	private JLabel labelHost = null;
	private JLabel labelPorta = null;
	private JTextField fieldHost = null;
	private JSeparator separatorHost = null;
	private JSeparator separatorButton = null;
	private JButton buttonCancelar = null;
	private JButton buttonConfirmar = null;
	private JComboBox comboPortaSerial = null;
	private JLabel labelPostaScanner = null;
	private JComboBox comboScanner = null;

	public CTFClientConfigurator() {
		super();
		initialize();
	}
	
	/**
	 * Builds the window, then tries to preselect the combos from the peripherals file.
	 * createConfigPerifericos writes the port right after the driver class, so element 1 is the
	 * port. The length checks, 5 for DRIVE_PIN and 6 for DRIVE_SCANNER, match exactly the element
	 * counts that method writes. Example: a scanner value "class,COM3,9600,8,N,1" splits into 6
	 * parts and selects COM3. A missing file or key ends in an exception that is only logged, and
	 * the combos keep their first item, COM1.
	 */
	private void initialize() {
		logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
		setSize(262, 271);
		setResizable(false);
		setContentPane(getJContentPane());
		setTitle("Configuração CTFClient");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		/* Carga inicial dos campos, caso exista a configuracao para os perifericos. */
		try{
			Properties properties = new Properties();
			// The stream is closed in the finally block even when load fails.
			InputStream inputStream = new FileInputStream(PATH_FILE_PERIFERICOS);
			try{
				properties.load(inputStream);
			}finally{
				inputStream.close();
			}
			
			String parametros = properties.getProperty("DRIVE_PIN");
			String [] array = parametros.split(",");
			if(array.length == 5){
				getComboPortaSerial().setSelectedItem(array[1]);
			}
			
			
			String parametrosScanner = properties.getProperty("DRIVE_SCANNER");
			String [] arrayScanner = parametrosScanner.split(",");
			if(arrayScanner.length == 6){
				getComboScanner().setSelectedItem(arrayScanner[1]);
			}
			
		}catch (Exception e) {
			logger.error("Erro na leitura da configuracao de perifericos: " + e.getMessage());
		}
	}

	/**
	 * Uses a null layout, so every component is placed by absolute bounds; the fixed,
	 * non-resizable 262x271 frame is sized to fit the buttons ending at y 231.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			labelPostaScanner = new JLabel();
			labelPostaScanner.setBounds(new Rectangle(141, 152, 83, 15));
			labelPostaScanner.setText("Porta Scanner:");
			labelPorta = new JLabel();
			labelPorta.setBounds(new Rectangle(10, 152, 93, 16));
			labelPorta.setText("Porta Serial (Pin):");
			labelHost = new JLabel();
			labelHost.setBounds(new Rectangle(10, 111, 38, 16));
			labelHost.setText("Host:");
			labelTerminal = new JLabel();
			labelTerminal.setBounds(new Rectangle(10, 54, 87, 16));
			labelTerminal.setText("Terminal (PDV):");
			labelLoja = new JLabel();
			labelLoja.setBounds(new Rectangle(142, 9, 38, 16));
			labelLoja.setText("Loja:");
			labelEstabelecimento = new JLabel();
			labelEstabelecimento.setBounds(new Rectangle(10, 9, 87, 16));
			labelEstabelecimento.setText("Estabelecimento:");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(labelEstabelecimento, null);
			jContentPane.add(labelLoja, null);
			jContentPane.add(labelTerminal, null);
			jContentPane.add(getFieldEstabelecimento(), null);
			jContentPane.add(getFieldLoja(), null);
			jContentPane.add(getFieldTerminal(), null);
			jContentPane.add(labelHost, null);
			jContentPane.add(labelPorta, null);
			jContentPane.add(getFieldHost(), null);
			jContentPane.add(getSeparatorHost(), null);
			jContentPane.add(getSeparatorButton(), null);
			jContentPane.add(getButtonCancelar(), null);
			jContentPane.add(getButtonConfirmar(), null);
			jContentPane.add(getComboPortaSerial(), null);
			jContentPane.add(labelPostaScanner, null);
			jContentPane.add(getComboScanner(), null);
		}
		return jContentPane;
	}

	/**
	 * Each text field registers the frame as its key listener so that keyTyped can filter its
	 * input.
	 */
	private JTextField getFieldEstabelecimento() {
		if (fieldEstabelecimento == null) {
			fieldEstabelecimento = new JTextField();
			fieldEstabelecimento.setBounds(new Rectangle(10, 29, 103, 20));
			fieldEstabelecimento.addKeyListener(this);
		}
		return fieldEstabelecimento;
	}

	private JTextField getFieldLoja() {
		if (fieldLoja == null) {
			fieldLoja = new JTextField();
			fieldLoja.setLocation(new Point(141, 29));
			fieldLoja.setSize(new Dimension(103, 20));
			fieldLoja.addKeyListener(this);
		}
		return fieldLoja;
	}

	private JTextField getFieldTerminal() {
		if (fieldTerminal == null) {
			fieldTerminal = new JTextField();
			fieldTerminal.setLocation(new Point(10, 74));
			fieldTerminal.setSize(new Dimension(103, 20));
			fieldTerminal.addKeyListener(this);
		}
		return fieldTerminal;
	}

	/**
	 * The host field is registered too, but keyTyped skips the character filter and the length cap
	 * for it.
	 */
	private JTextField getFieldHost() {
		if (fieldHost == null) {
			fieldHost = new JTextField();
			fieldHost.setLocation(new Point(10, 128));
			fieldHost.setSize(new Dimension(235, 19));
			fieldHost.addKeyListener(this);
		}
		return fieldHost;
	}

	private JSeparator getSeparatorHost() {
		if (separatorHost == null) {
			separatorHost = new JSeparator();
			separatorHost.setBounds(new Rectangle(9, 100, 240, 10));
		}
		return separatorHost;
	}

	private JSeparator getSeparatorButton() {
		if (separatorButton == null) {
			separatorButton = new JSeparator();
			separatorButton.setLocation(new Point(11, 198));
			separatorButton.setSize(new Dimension(240, 10));
		}
		return separatorButton;
	}

	private JButton getButtonCancelar() {
		if (buttonCancelar == null) {
			buttonCancelar = new JButton();
			buttonCancelar.setSize(new Dimension(86, 22));
			buttonCancelar.setBounds(new Rectangle(163, 209, 86, 22));
			buttonCancelar.setText("Cancelar");
			// actionPerformed identifies the buttons by source reference, not by these command
			// strings.
			buttonCancelar.setActionCommand("cancelAction");
			buttonCancelar.addActionListener(this);
		}
		return buttonCancelar;
	}

	private JButton getButtonConfirmar() {
		if (buttonConfirmar == null) {
			buttonConfirmar = new JButton();
			buttonConfirmar.setText("Ok");
			buttonConfirmar.setActionCommand("okAction");
			buttonConfirmar.setSize(new Dimension(86, 22));
			buttonConfirmar.setLocation(new Point(69, 209));
			buttonConfirmar.addActionListener(this);
		}
		return buttonConfirmar;
	}

	/**
	 * Overwrites the peripherals file with fixed driver entries. The same chosen port goes to both
	 * the card-reader and PIN entries, and the scanner entry adds fixed 9600,8,N,1 serial
	 * settings. A space or a tab after the key are both valid separators for Properties. The
	 * comma-separated layouts must stay in step with the element counts that initialize checks.
	 * IOException is only logged.
	 */
	private void createConfigPerifericos(String portaSerial, String portaScanner){
	
		File file = new File(PATH_FILE_PERIFERICOS);
		try {
			FileWriter fileWrite = new FileWriter(file);
			
			fileWrite.write("# Classe que extend Teclado \n");
			fileWrite.write("DRIVE_TECLADO com.fensaro.apitef.devices.generic.TecladoPC\n");
			
			fileWrite.write("# Classe que extend Scanner \n");
			fileWrite.write("DRIVE_SCANNER com.fensaro.apitef.devices.generic.ScannerSerial,"+ portaScanner +",9600,8,N,1\n");		
			
			fileWrite.write("# Classe que implementa Display \n");
			fileWrite.write("DRIVE_DISPLAY_OPERADOR com.fensaro.apitef.devices.generic.JPanelDisplay,30,35\n");
			
			fileWrite.write("#Classe que implementa Display \n");
			fileWrite.write("DRIVE_DISPLAY_CLIENTE com.fensaro.apitef.devices.generic.JPanelDisplay,40,35\n");
			
			fileWrite.write("# Classe que extend LeitorCartao \n");
			fileWrite.write("DRIVE_LEITOR_CARTAO\tcom.csi.apitef.devices.emvfull.LeitorCartaoBibliotecaCompartilhada,"+portaSerial+",PASSE O CARTAO,SEJA BEM VINDO\n");

			fileWrite.write("# Classe que extend PIN \n");
			fileWrite.write("DRIVE_PIN\tcom.csi.apitef.devices.emvfull.PinBibliotecaCompartilhada,"+portaSerial+",SEJA BEM VINDO,DIGITE A SENHA,PROCESSANDO...\n");
			
			fileWrite.flush();
			fileWrite.close();
			
		} catch (IOException e) {
			logger.error("Erro na escrita do arquivo de configuracao de perifericos: " + e.getMessage());
		}
		
	}
	
	/**
	 * Pads the three identifiers with '0' to 5, 4 and 3 characters through
	 * StringUtil.completaString, the same widths keyTyped caps them at, then writes the XML with
	 * fixed site, PIN, copy-count and port values.
	 */
	private void createConfigClienteCTF(String estab, String loja, String terminal, String host){
		File file = new File(PATH_FILE_PARAMETROS_CTF);
		
		estab    = StringUtil.completaString(estab, 5, '0', true);
		loja     = StringUtil.completaString(loja, 4, '0', true);
		terminal = StringUtil.completaString(terminal, 3, '0', true);
		
		try{
			FileWriter fileWrite = new FileWriter(file);

			fileWrite.write("<?xml version='1.0' encoding='UTF-8'?> \n");
			fileWrite.write("<clientCTF> \n");
					
			fileWrite.write(" <property name='estabelecimento' value='"+estab+"' /> \n");
			fileWrite.write(" <property name='loja' value='"+loja+"' /> \n");
			fileWrite.write(" <property name='pdv' value='"+terminal+"' /> \n");
			fileWrite.write(" <property name='numeroSite' value='01' /> \n");
			fileWrite.write(" <property name='numeroPin' value='54987' /> \n");
			fileWrite.write(" <property name='quantidadeVias' value='2'/> \n");
			fileWrite.write("   <properties name='ips' beanType='com.fensaro.apitef.config.InetAddress'> \n");
			
			// On the host line, & is replaced first so that the &apos; and &lt; entities added
			// afterwards are not escaped again; > and double quotes are legal inside a
			// single-quoted attribute.
			fileWrite.write("     <bean> \n");
			// o host e digitado livremente; escapa os caracteres especiais do atributo XML
			fileWrite.write("      <property name='host' value='"+host.replace("&", "&amp;").replace("'", "&apos;").replace("<", "&lt;")+"' /> \n");
			fileWrite.write("      <property name='port' value='1996' /> \n");
			
			fileWrite.write("     </bean> \n");
			fileWrite.write("   </properties> \n");
			fileWrite.write("</clientCTF>");
			
			fileWrite.flush();
			fileWrite.close();
		} catch (IOException e) {
			logger.error("Erro na criacao do arquivo " + PATH_FILE_PARAMETROS_CTF + ": " + e.getMessage());
		}	
	}
	
	/**
	 * Both combos offer COM1 to COM9. setSelectedItem on a non-editable combo ignores values
	 * outside the list, so a stored port such as COM10 leaves the default selection.
	 */
	private JComboBox getComboPortaSerial() {
		if (comboPortaSerial == null) {
			Vector<String> opcoes = new Vector<String>();
			opcoes.add("COM1");
			opcoes.add("COM2");
			opcoes.add("COM3");
			opcoes.add("COM4");
			opcoes.add("COM5");
			opcoes.add("COM6");
			opcoes.add("COM7");
			opcoes.add("COM8");
			opcoes.add("COM9");
			comboPortaSerial = new JComboBox<String>(opcoes);
			comboPortaSerial.setBounds(new Rectangle(10, 170, 94, 22));
		}
		
		return comboPortaSerial;
	}
	
	private JComboBox getComboScanner() {
		if (comboScanner == null) {
			Vector<String> opcoes = new Vector<String>();
			opcoes.add("COM1");
			opcoes.add("COM2");
			opcoes.add("COM3");
			opcoes.add("COM4");
			opcoes.add("COM5");
			opcoes.add("COM6");
			opcoes.add("COM7");
			opcoes.add("COM8");
			opcoes.add("COM9");
			comboScanner = new JComboBox<String>(opcoes);
			comboScanner.setSize(new Dimension(94, 22));
			comboScanner.setLocation(new Point(141, 170));
		}
		return comboScanner;
	}
	
	/**
	 * Ok rejects the form when any text field is blank after trimming, showing a dialog and
	 * leaving the window open. Otherwise it passes the raw, untrimmed text on, writes both files
	 * and exits with status 0. Write errors are only logged inside the create methods, so the exit
	 * happens even when a file wasn't written.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if(event.getSource() == buttonConfirmar){
			
			if(getFieldEstabelecimento().getText().trim().length() == 0 || 
					getFieldLoja().getText().trim().length() == 0 ||
					getFieldTerminal().getText().trim().length() == 0 ||
					getFieldHost().getText().trim().length() == 0){			
				
				JOptionPane.showMessageDialog(this, "Todos os parametros são de preenchimento obrigatório.");
				
			}else{
				createConfigPerifericos((String)getComboPortaSerial().getSelectedItem(), (String)getComboScanner().getSelectedItem());
				createConfigClienteCTF(getFieldEstabelecimento().getText(), getFieldLoja().getText(), getFieldTerminal().getText(), getFieldHost().getText());
				
				System.exit(0);
			}
		}else if(event.getSource() == buttonCancelar)
			System.exit(0);
			
	}

	/**
	 * In every field except host, characters other than digits, '.' and backspace are consumed.
	 * The length cap compares the text before the keystroke, so typing '7' into a store field that
	 * already holds "1234" is dropped, while backspace always passes.
	 */
	@Override
	public void keyTyped(KeyEvent event) {
		/** o campo host aceita qualquer caractere; os demais apenas digitos, ponto e backspace **/
		
		if(event.getSource() == fieldHost){
			
		}else{
			if(!Character.isDigit(event.getKeyChar()) && event.getKeyChar() != '\b' && event.getKeyChar() != '.'){
				event.consume();
			}		
		}
		
		/* Limita a quantidade de caracteres que poderam ser digitados */
		if(event.getSource() == fieldEstabelecimento){
			JTextField campo = (JTextField) event.getSource();
			if(campo.getText().length() == 5 && event.getKeyChar() != '\b')
				event.consume();
					
		}else if(event.getSource() == fieldLoja){
			JTextField campo = (JTextField) event.getSource();
			if(campo.getText().length() == 4 && event.getKeyChar() != '\b')
				event.consume();
		
		}else if(event.getSource() == fieldTerminal){
			JTextField campo = (JTextField) event.getSource();
			if(campo.getText().length() == 3 && event.getKeyChar() != '\b')
				event.consume();
		}
		
	}

	/**
	 * keyPressed and keyReleased are empty because the KeyListener interface requires them and
	 * only keyTyped filters input.
	 */
	@Override
	public void keyPressed(KeyEvent key) {}
	
	@Override
	public void keyReleased(KeyEvent key) {}

}
