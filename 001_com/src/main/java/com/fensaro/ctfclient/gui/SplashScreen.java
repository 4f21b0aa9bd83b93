/*
 * Undecorated splash window with an image on top and, below it, a two-row text area plus an OK
 * button. Callers register SplashListeners and then call fireSplash. This runs every listener in
 * turn with one shared EventSplash, so each listener can write progress lines into the text area
 * and clear the success flag. If any listener cleared the flag, the OK button is enabled and
 * fireSplash blocks until the window is closed. The method then returns the final flag.
 */
package com.fensaro.ctfclient.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.event.EventListenerList;

/**
 *
 * Classe SplashScreen.java.
 *
 * Nome SplashScreen.
 */
public class SplashScreen extends JWindow {

    private static final long serialVersionUID = 1L;
    private static final String PATH_IMAGEN = "/imagens/splash.png";

    protected EventListenerList listenerList = new EventListenerList();

    private JLabel labelImage;
    private JTextArea textArea;
    private JButton button;

    /**
     * SplashScreen
     */
    public SplashScreen() {
        super();
        buildLayout();
        // pack must run before centralize, because the window's width and height are zero until it
        // is packed.
        this.pack();
        this.centralize();
    }

    /**
     * main
     *
     * @param args
     */
    public static void main(String[] args) {
        SplashScreen splashScreen = new SplashScreen();

        splashScreen.centralize();
        splashScreen.setVisible(true);
    }

    /**
     * fireSplash
     *
     * @return boolean
     */
    public synchronized boolean fireSplash() {
        // EventListenerList returns a flat array of (class, listener) pairs. The loop below steps
        // by two and reads the listener at i + 1.
        Object[] listListener = listenerList.getListenerList();
        // Starts out successful. Only a listener calling setProcessSucess(false) turns it into a
        // failure.
        EventSplash eventSplash = new EventSplash(this, true, getTextArea());

        for (int i = 0; i < listListener.length; i += 2) {
            if (SplashListener.class.equals(listListener[i])) {
                try {
                    ((SplashListener) listListener[i + 1]).processar(eventSplash);
                } catch (Exception e) {
                    // A listener's exception is shown to the user but does not change the success
                    // flag, and the remaining listeners still run.
                    JOptionPane.showMessageDialog(this, e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        // On success the button is disabled and the loop below is skipped, so the method returns
        // at once. On failure the button is enabled so the user can read the messages.
        getButton().setEnabled(!eventSplash.isProcessSucess());

        // Polls once per second. Pressing OK calls dispose, which hides the window, so isVisible
        // turns false and the wait ends.
        while (getButton().isEnabled() && isVisible()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Tudo bem dormir e acordar antes do tempo
            }
        }

        return eventSplash.isProcessSucess();
    }

    /**
     * addSplashScreen
     *
     * @param listener
     */
    public void addSplashScreen(SplashListener listener) {
        listenerList.add(SplashListener.class, listener);
    }

    /**
     * removeSplashScreen
     *
     * @param listener
     */
    public void removeSplashScreen(SplashListener listener) {
        listenerList.remove(SplashListener.class, listener);
    }

    /**
     * centralize
     */
    public void centralize() {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Top-left corner that centres the window. For a 1920x1080 screen and a 400x300 window
        // this gives 960 - 200 = 760 and 540 - 150 = 390.
        int x = dim.width / 2 - this.getWidth() / 2;
        int y = dim.height / 2 - this.getHeight() / 2;
        setLocation(x, y);
    }

    /**
     * buildLayout
     */
    public void buildLayout() {
        Container container = getContentPane();
        container.setLayout(new BorderLayout());

        container.add(getLabelImage(), BorderLayout.CENTER);

        JPanel panel = new JPanel(new BorderLayout());
        // The scroll pane keeps the text area at two visible rows when many messages are appended.
        JScrollPane scrollPane = new JScrollPane(getTextArea());
        scrollPane.setOpaque(false);
        panel.add(scrollPane);
        panel.add(getButton(), BorderLayout.EAST);
        panel.setOpaque(false);

        container.add(panel, BorderLayout.SOUTH);
        container.setBackground(Color.WHITE);
    }

    /**
     * getButton
     *
     * @return JButton
     */
    private JButton getButton() {
        if (button == null) {
            button = new JButton("OK");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Closing the window is also the signal that lets fireSplash stop waiting.
                    dispose();
                }
            });
        }

        return button;
    }

    /**
     * getTextArea
     *
     * @return JTextArea
     */
    private JTextArea getTextArea() {
        if (textArea == null) {
            textArea = new JTextArea();
            textArea.setBorder(BorderFactory.createEmptyBorder(0, 5, 2, 5));
            textArea.setOpaque(false);
            textArea.setRows(2);
        }

        return textArea;
    }

    /**
     * getLabelImage
     *
     * @return JLabel
     */
    private JLabel getLabelImage() {
        if (labelImage == null) {
            // The image is loaded from the classpath relative to the root, so it must be packaged
            // with the classes.
            Icon icon = new ImageIcon(SplashScreen.class.getResource(PATH_IMAGEN));
            labelImage = new JLabel(icon);
            labelImage.setBorder(BorderFactory.createEtchedBorder());
            labelImage.setOpaque(false);
        }

        return labelImage;
    }

}
