package com.belrelia.touchkeyboard.configuration;

import java.util.ArrayList;

/**
 * Classe que representa um layout do Teclado Touch: uma grade de linhas x colunas de
 * {@link Key}, com as dimensões e a posição da janela do teclado.
 */
public class Layout {

	private String id;
	private int rows;
	private int columns;
	/**
	 * Linhas e colunas exibidas por página; as demais colunas formam novas páginas.
	 */
	private int visibleRows;
	private int visibleColumns;
	private int width;
	private int height;
	private int posX;
	private int posY;
	/**
	 * Tamanho mínimo dos botões; null usa o tamanho calculado.
	 */
	private Double minWidthButtons;
	private Double minHeightButtons;
	private ArrayList<Key> keys = new ArrayList<Key>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getVisibleRows() {
		return visibleRows;
	}

	public void setVisibleRows(int visibleRows) {
		this.visibleRows = visibleRows;
	}

	public int getVisibleColumns() {
		return visibleColumns;
	}

	public void setVisibleColumns(int visibleColumns) {
		this.visibleColumns = visibleColumns;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public Double getMinWidthButtons() {
		return minWidthButtons;
	}

	public void setMinWidthButtons(Double minWidthButtons) {
		this.minWidthButtons = minWidthButtons;
	}

	public Double getMinHeightButtons() {
		return minHeightButtons;
	}

	public void setMinHeightButtons(Double minHeightButtons) {
		this.minHeightButtons = minHeightButtons;
	}

	public ArrayList<Key> getKeys() {
		return keys;
	}

	public void setKeys(ArrayList<Key> keys) {
		this.keys = keys;
	}

	/**
	 * Quantidade de teclas marcadas como inválidas neste layout.
	 */
	public int amountInvalidKeys() {
		int result = 0;
		if (keys != null) {
			for (Key key : keys) {
				if (!key.isValid()) {
					result++;
				}
			}
		}
		return result;
	}
}
