package com.belrelia.touchkeyboard.configuration;

import java.util.ArrayList;

/**
 * <p>
 * Enum com os possíveis tipos de teclas utilizadas no Teclado Touch
 * 
 *
 */
public enum KeyType {

	/**
	 * Identifica um tipo de tecla que irá possuir texto no mesmo; 
	 */
	CHAR("CHAR"),
	/**
	 * Identifica um tipo de tecla que realizará alguma função referente, podendo 
	 * esta estar associada ou não alguma label. 
	 */
	FUNCTION("FUNCTION"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'FORWARD'. 
	 */
	FORWARD("FORWARD"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'BACKWARD'.
	 */
	BACKWARD("BACKWARD"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'ENTER'. 
	 */
	ENTER("ENTER"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'BACKSPACE'. 
	 */
	BACKSPACE("BACKSPACE"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'DEL'. 
	 */
	DEL("DEL"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'CAPSLOCK'. 
	 */
	CAPSLOCK("CAPSLOCK"),
	/**
	 * Identifica um tipo de tecla que realiza a função que modifica entre modos de visualização. 
	 */
	SWITCH("SWITCH"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'TAB'. 
	 */
	TAB("TAB"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'SPACE'. 
	 */
	SPACE("SPACE"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'NUMBER'
	 */
	NUMBER("NUMBER"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'CLOSE'. 
	 */
	CLOSE("CLOSE"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'ARROW RIGHT'. 
	 */
	ARROW_RIGHT("ARROW RIGHT"),
	/**
	 * Identifica um tipo de tecla que realiza a função 'ARROW LEFT'. 
	 */
	ARROW_LEFT("ARROW LEFT");



	/**
	 * Text form of the constant, used for lookup. For ARROW_RIGHT and ARROW_LEFT it contains a
	 * space and differs from name(), so valueOf(label) fails for those two; use getKeyType
	 * instead.
	 */
	private String label;

	/**
	 * Construtor da enum.
	 * @param label <b>String</b> 
	 */
	KeyType(String label){
		this.setLabel(label);
	}

	/**
	 * Seta o atributo 'label'
	 * @param label <b>String</b>
	 */
	private void setLabel(String label) {
		this.label = label;
	}	
	
	/**
	 * Retorna o atributo 'label'
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Retorna os labels de todos os valores da enum em um ArrayList
	 * 
	 * @return <b>ArrayList</b>
	 */
	public static ArrayList<String> valuesAsArrayListString(){
		ArrayList<String> list = new ArrayList<String>();

		// values() returns the constants in declaration order, so the list order always matches
		// the order above.
		for(KeyType keyType : KeyType.values()){
			list.add(keyType.getLabel());

		}

		return list;
	}

	/**
	 * Método responsável por retornar um tipo de Enum que possua o mesmo label da String passada por parametro.
	 * 
	 * @param label <b>String</b> label atribuido a Enum.
	 * @return <b>KeyType</b> {@link KeyType}, ou null caso nenhum corresponda
	 */
	public static KeyType getKeyType(String label){
		KeyType keyType = null;

		KeyType[] arrKeyType = KeyType.values(); 
		for (int i=0; i<arrKeyType.length; i++ ){    
			// Matching ignores case. A null argument never matches, so null is returned rather
			// than thrown.
			if (arrKeyType[i].getLabel().equalsIgnoreCase(label))     
			{             
				keyType = arrKeyType[i]; 
				// Labels are distinct, so the first match is the only one.
				break;
			} 
		}

		return keyType;

	}

}
