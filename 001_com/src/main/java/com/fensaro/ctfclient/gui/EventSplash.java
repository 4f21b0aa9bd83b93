/*
 * Event handed to each SplashListener during one splash run. It carries the source window, a
 * success flag that listeners may clear through setProcessSucess, and the splash's text area, to
 * which addMessageln appends lines.
 */
package com.fensaro.ctfclient.gui;

import java.util.EventObject;

import javax.swing.JTextArea;

public class EventSplash extends EventObject {

	private static final long serialVersionUID = 1L;
	public final static int MSG_ERRO = 0;
	public final static int MSG_SUCESS = 1;
	public final static int MSG_WARNING = 2;

	private boolean processSucess = true;

      private JTextArea area = null;
	/**
	 * Creates a new instance of EventSplash
	 * @param processSucess 
	 */
	public EventSplash(Object object, boolean processSucess,JTextArea area) {
		super(object);
		this.processSucess = processSucess;
		this.area = area;
	}

    /**
     * The type is only checked, not used for formatting. Each of the three known constants appends
     * the text plus a newline, and any other int throws IllegalArgumentException before anything
     * is written.
     */
    public void addMessageln(String msg, int type) throws IllegalArgumentException {            
        switch (type) {
		case MSG_ERRO: 
        case MSG_SUCESS: 
        case MSG_WARNING:
		area.append(msg + "\n");
		break;
		
		default:  
        	throw new IllegalArgumentException("type not same MSG_ERRO or MSG_SUCESS or MSG_WARNING");
		}

    }

	/**
	 * @return Returns the processSucess.
	 */
	public boolean isProcessSucess() {
		return processSucess;
	}

	/**
	 * @param processSucess The processSucess to set.
	 */
	public void setProcessSucess(boolean processSucess) {
		this.processSucess = processSucess;
	}
}
