/*
 * Runs a system-tray control panel that launches and stops a separate Java service through
 * ServiceCommand. The constructor calls init, which reads config.properties, builds the
 * ServiceCommand, puts an icon with a popup menu in the tray and, after two pauses, starts the
 * service by passing a Start event to actionPerformed. Menu choices reach actionPerformed through
 * their action commands. mouseClicked reports status on a left click, and on other buttons it sets
 * which menu items are enabled from isAlive. main keeps the process running while the tray is in
 * use.
 */
package br.com.minonia.systray;

import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.SwingUtilities;

public class CTFClientSysTray implements ActionListener, MouseListener {

	/**
	 * Action commands set on the menu items and matched in actionPerformed; an item and its branch
	 * must use the same field for the choice to do anything.
	 */
	private String START_SERVICE = "START_SERVICE";
	private String STOP_SERVICE = "STOP_SERVICE";
	private String RESTART_SERVICE = "RESTART_SERVICE";
	private String EXIT = "EXIT";
	private String LOGS = "LOGS";
	
	private PopupMenu popupMenu = null;
	
	private MenuItem startMenuItem = null;
	private MenuItem stopMenuItem = null;
	private MenuItem restartMenuItem = null;
	private MenuItem exitMenuItem = null;
	private MenuItem logsMenuItem = null;
	
	private TrayIcon icon = null;
	
	private ServiceCommand serviceCommand = null;
	
	/**
	 * Taken from the wrkdir key; the LOGS branch opens its logs subfolder.
	 */
	private String wrkDir = null;

	public CTFClientSysTray() {
		init();
	}
	
	/**
	 * Any exception here is caught and printed, such as a missing file, a missing params key
	 * (split on null throws) or a platform without a tray, and the icon is then never added.
	 */
	public void init() {
		try {
			Properties properties = new Properties();
			File file = new File("config.properties");
			// The relative name is resolved against the JVM's current directory, not against
			// wrkdir.
			FileInputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			
			this.wrkDir = properties.getProperty("wrkdir");
			String jreDir = properties.getProperty("jredir");
			// Each piece becomes one classpath entry in ServiceCommand; "a.jar;lib" gives
			// ["a.jar", "lib"].
			String[] params = properties.getProperty("params").split(";");
			String app = properties.getProperty("app");
			
			serviceCommand = ServiceCommand.createInstance(wrkDir, jreDir, params, app);
			
			// getPopupMenu builds every menu item here, so the items and their listeners exist
			// before any event arrives.
			icon = new TrayIcon(getImage(), "Painel de controle CTFClient", getPopupMenu());
			icon.addMouseListener(this);
			icon.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					icon.displayMessage("CTFClient", "Painel de controle", TrayIcon.MessageType.INFO);
				}
			});
			icon.setImageAutoSize(true);
			
			SystemTray.getSystemTray().add(icon);
			
			// Both pauses run on the constructor's thread, so construction takes at least five
			// seconds before main goes on.
			Thread.sleep(3000);
			icon.displayMessage("CTFClient", "Painel de controle", TrayIcon.MessageType.INFO);
			
			Thread.sleep(2000);
			// Simulates choosing Start so the service launches with no user action; the menu's
			// enabled states are left as they are and change only in mouseClicked.
			actionPerformed(new ActionEvent(getStartMenuItem(), 0, getStartMenuItem().getActionCommand()));
		} catch(Exception e1) {
			e1.printStackTrace();
		}
	}
	
	private Image getImage() throws HeadlessException {
		return Toolkit.getDefaultToolkit().getImage("minonia.jpg");
	}
	
	/**
	 * Each getter creates its item once and then reuses it; Start begins enabled and Stop and
	 * Restart disabled, matching a service not yet running.
	 */
	private MenuItem getStartMenuItem() {
		if(startMenuItem == null) {
			startMenuItem = new MenuItem("Iniciar");
			startMenuItem.setActionCommand(START_SERVICE);
			startMenuItem.addActionListener(this);
			startMenuItem.setEnabled(true);
		}
		return startMenuItem;
	}

	private MenuItem getStopMenuItem() {
		if(stopMenuItem == null) {
			stopMenuItem = new MenuItem("Parar");
			stopMenuItem.setActionCommand(STOP_SERVICE);
			stopMenuItem.addActionListener(this);
			stopMenuItem.setEnabled(false);
		}
		return stopMenuItem;
	}

	private MenuItem getRestartMenuItem() {
		if(restartMenuItem == null) {
			restartMenuItem = new MenuItem("Reiniciar");
			restartMenuItem.setActionCommand(RESTART_SERVICE);
			restartMenuItem.addActionListener(this);
			restartMenuItem.setEnabled(false);
		}
		return restartMenuItem;
	}

	private MenuItem getExitMenuItem() {
		if(exitMenuItem == null) {
			exitMenuItem = new MenuItem("Exit");
			exitMenuItem.setActionCommand(EXIT);
			exitMenuItem.addActionListener(this);
		}
		return exitMenuItem;
	}

	private MenuItem getLogsMenuItem() {
		if(logsMenuItem == null) {
			logsMenuItem = new MenuItem("Logs");
			logsMenuItem.setActionCommand(LOGS);
			logsMenuItem.addActionListener(this);
		}
		return logsMenuItem;
	}
	
	/**
	 * Built once, in the order Start, Stop, Restart, Logs, Exit, with a separator before Logs and
	 * another before Exit.
	 */
	private PopupMenu getPopupMenu() throws HeadlessException {
		if(popupMenu == null) {
			popupMenu = new PopupMenu();
			popupMenu.add(getStartMenuItem());
			popupMenu.add(getStopMenuItem());
			popupMenu.add(getRestartMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(getLogsMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(getExitMenuItem());
			popupMenu.addActionListener(this);
		}
		return popupMenu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A Start whose launch throws returns false and shows no balloon; Stop and Restart show
		// theirs once their call returns.
		if(e.getActionCommand().equals(START_SERVICE)) {
			if(serviceCommand.start())
				icon.displayMessage("CTFClient", "Inicializado", TrayIcon.MessageType.INFO);
		} else if(e.getActionCommand().equals(STOP_SERVICE)) {
			serviceCommand.stop();
			icon.displayMessage("CTFClient", "Finalizado", TrayIcon.MessageType.INFO);
		} else if(e.getActionCommand().equals(RESTART_SERVICE)) {
			serviceCommand.restart();
			icon.displayMessage("CTFClient", "Restart Finalizado", TrayIcon.MessageType.INFO);
		} else if(e.getActionCommand().equals(LOGS)) {
			System.out.println(System.getProperty("os.name"));
			Runtime rt = Runtime.getRuntime();
			try{
				// With wrkdir C:\app this runs the command explorer C:\app\logs.
				String cmdLine = new StringBuilder("explorer ").append(this.wrkDir).append(File.separator).append("logs").toString();
				rt.exec(cmdLine);
			} catch(IOException e1) {
				e1.printStackTrace();
			}
		} else if(e.getActionCommand().equals(EXIT)) {
			// The child process is destroyed before the JVM exits; when nothing is running, the
			// panel exits at once.
			if(serviceCommand.isAlive())
				serviceCommand.stop();
			System.exit(0);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A left click only reports a running service. Any other button recomputes the enabled
		// items from isAlive, so after such a click Start is enabled exactly when no process is
		// running.
		if(SwingUtilities.isLeftMouseButton(e)) {
			if(serviceCommand.isAlive())
				icon.displayMessage("CTFClient", "Inicializado", TrayIcon.MessageType.INFO);
		} else {
			if(serviceCommand.isAlive()) {
				getStartMenuItem().setEnabled(false);
				getStopMenuItem().setEnabled(true);
				getRestartMenuItem().setEnabled(true);
			} else {
				getStopMenuItem().setEnabled(false);
				getStartMenuItem().setEnabled(true);
				getRestartMenuItem().setEnabled(false);
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}
	
	public static void main(String[] args) throws Exception {
		// This loop runs until interrupted. Normal shutdown is System.exit in the EXIT handler, so
		// a start that put no icon in the tray (no config.properties, a key absent, no system
		// tray) ends here with status 1.
		new CTFClientSysTray();
		if(!SystemTray.isSupported() || SystemTray.getSystemTray().getTrayIcons().length == 0)
			System.exit(1);
		try {
			while(true) {
				Thread.sleep(100L);
			}
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
}
