package com.fensaro.ctfclient.tools.util;

import java.awt.event.ActionListener;

/**
 * Classe para exibir e tratar DialogResumo.
 */
public class ExibeDialog {
	/*
	 * Atributos
	 */
	DialogResumo dialog = new DialogResumo();

	/*
	 * Métodos de Set
	 */
	public void setTitle(String titulo) {
		dialog.setTitle(titulo);
	}

	/*
	 * Metodos de Get
	 */
	public String getTextResumo() {
		return dialog.getTxtResumo().getText();
	}

	public void setTextResumo(String texto) {
		dialog.getTxtResumo().setText(texto);
	}

	public String getTextObs() {
		return dialog.getTxtObs().getText();
	}

	public void setTextObs(String texto) {
		dialog.getTxtObs().setText(texto);
	}

	/*
	 * Metodos Publicos
	 */

	/**
	 * Adiciona o Listener no Botao [Imprimir]
	 * 
	 * @param action
	 *            Action a ser adicionado no Listener
	 */
	public void addActionImprimir(ActionListener action) {
		dialog.getBtnImprimir().addActionListener(action);
	}

	/**
	 * Adiciona o Listener no Botao [Confirmar]
	 * 
	 * @param action
	 *            Action a ser adicionado no Listener
	 */
	public void addActionConfirmar(ActionListener action) {
		dialog.getBtnConfirmar().addActionListener(action);
	}

	/**
	 * Adiciona o Listener no Botao [Desfazer]
	 * 
	 * @param action
	 *            Action a ser adicionado no Listener
	 */
	public void addActionDesfazer(ActionListener action) {
		dialog.getBtnDesfazer().addActionListener(action);
	}

	/**
	 * Retorna a opcao escolhida pelo usuario
	 */
	public int getOption() {
		// Delegates to the dialog; ExibeDialog keeps no choice of its own.
		return dialog.getOption();
	}

	/**
	 * Exibe o Dialog na tela
	 */
	public void show() {
		// Visibility and any blocking are those of DialogResumo; this class adds no waiting of its
		// own.
		dialog.setVisible(true);
	}

}
