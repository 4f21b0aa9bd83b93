package com.fensaro.ctfclient.gui;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Painel que desenha uma imagem de fundo sob os componentes que contém. Com stretch a imagem
 * ocupa todo o painel; sem stretch é desenhada no tamanho original, no canto superior esquerdo.
 */
public class JPanelImage extends JPanel {

	private static final long serialVersionUID = 1L;

	private ImageIcon icon;

	private boolean stretch;

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
		repaint();
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (icon != null && icon.getImage() != null) {
			if (stretch) {
				g.drawImage(icon.getImage(), 0, 0, getWidth(), getHeight(), this);
			} else {
				g.drawImage(icon.getImage(), 0, 0, this);
			}
		}
	}

}
