package com.belrelia.touchkeyboard.configuration;

/**
 * Classe que representa uma tecla de um {@link Layout} do Teclado Touch.<br>
 * A tecla ocupa a posição (linha, coluna) da grade do layout; duas teclas na mesma
 * posição são iguais.
 */
public class Key implements Cloneable {

	private String id;
	private int row;
	private int column;
	/**
	 * Código repassado aos ouvintes do teclado.
	 */
	private int keyCode;
	private char keyChar;
	private String label;
	private String styleId;
	private KeyType type;
	private boolean visible = true;
	private boolean disable;
	/**
	 * Largura e altura próprias da tecla; null usa as dimensões do layout.
	 */
	private Double width;
	private Double height;
	/**
	 * Não é gravado no XML; definido pelo controle de identificadores das teclas.
	 */
	private boolean valid = true;

	/**
	 * Tecla vazia na posição informada.
	 */
	public Key(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public Key(String id, int row, int column, int keyCode, char keyChar, String label, String styleId, KeyType type) {
		this(row, column);
		this.id = id;
		this.keyCode = keyCode;
		this.keyChar = keyChar;
		this.label = label;
		this.styleId = styleId;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	public char getKeyChar() {
		return keyChar;
	}

	public void setKeyChar(char keyChar) {
		this.keyChar = keyChar;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public KeyType getType() {
		return type;
	}

	public void setType(KeyType type) {
		this.type = type;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public Double getWidth() {
		return width;
	}

	public void setWidth(Double width) {
		this.width = width;
	}

	public Double getHeight() {
		return height;
	}

	public void setHeight(Double height) {
		this.height = height;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	@Override
	public Key clone() {
		try {
			return (Key) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Key)) {
			return false;
		}
		Key other = (Key) obj;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		return 31 * row + column;
	}
}
