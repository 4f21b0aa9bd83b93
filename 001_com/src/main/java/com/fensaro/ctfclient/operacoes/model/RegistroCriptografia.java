package com.fensaro.ctfclient.operacoes.model;

/**
 * Classe responsavel por representar os dados de um
 * Registro de Criptografia
 *
 */
public class RegistroCriptografia {

	/**
	 * parse reads the algorithm from a single digit, so parsed values fall in 0-9, and only 0-7
	 * are named here.
	 */
	public static final int ALGORITMO_DES = 0;
	public static final int ALGORITMO_3DES = 1;
	public static final int ALGORITMO_DUKPT_DES = 2;
	public static final int ALGORITMO_DUKPT_3DES = 3;
	public static final int ALGORITMO_3DES_CBC = 4;
	public static final int ALGORITMO_DUKPT_3DES_CBC = 5;
	public static final int ALGORITMO_ANY_3DES = 6;
	public static final int ALGORITMO_ANY_3DES_CBC = 7;
	
	public static final int CHAVE_PRINCIPAL = 0;
	public static final int CHAVE_CONTINGENCIA = 1;	
	
	/**
	 * Representa a chave de senha
	 */
	public static final int TIPO_CHAVE_SENHA = 1;
	
	/**
	 * Representa a chave de dados
	 */
	public static final int TIPO_CHAVE_DADOS = 2;
	/**
	 * Indice da Master Key que vai ser utilizada para 
	 * criptografar a working key
	 */
	private int indiceMasterKey;
	
	/**
	 * Indica o tipo de chave gravada no registro de criptografia. 
	 * 	1 - chave de senha
	 * 	2 - chave de dados
	 */
	private int tipoChave;
	
	/**
	 * Algoritmo de criptografia utilizado no registro
	 */
	private int algoritmo;
	
	/**
	 * Tamanho da chave que serah utilizada no registro
	 */
	private int tamanhoChave;
	
	/**
	 * Chave de sessao criptografada com a Master Key
	 */
	private String workingKey;
	
	/**
	 * Valor utilizado para conferencia de que o texto 
	 * cifrado corresponde ao esperado
	 */
	private String checkValue;
	
	/**
	 * Indica o uso da chave.
	 */
	private int usoChave;
	
	/**
	 * Slot do DUKPT
	 */
	private int slotDUKPT;
	
	/**
	 * Identifica a rede Autorizadora
	 */
	private int codigoRede;

	/**
	 * Indica se o indice de chave e' separado pela Minonia
	 */
	private boolean indiceMinonia;

	/**
	 * Indice de chave para ser usada 
	 */
	private int indiceWorkingKey;
	
	/**
	 * Realiza o parse do registro de criptografia
	 * @param  buffer String com o registro de criptografia no formato esperado, em sequencia.
	 * @return Registro de Criptografia formatado a partir do buffer.
	 * @throws IllegalArgumentException ao buffer e' nulo ou nao atende a um tamanho minimo
	 *         necessario.
	 */
	public static RegistroCriptografia parse(String buffer) {
		
		// Fixed fields end at position 51 (codigoRede in 49-51). Only the working key index after
		// them may be absent.
		if (buffer == null || buffer.length() < 51) {
			throw new IllegalArgumentException("Buffer do registro de criptografia nulo " +
					"ou menos que 51 bytes");
		}
		
		RegistroCriptografia ret = new RegistroCriptografia();
		
		try {
            // Layout: master key index 0-2, key type 2-3, algorithm 3-4, key length 4-6, working
            // key from 6, check value 38-46, key use 46-47, DUKPT slot 47-49, network 49-51,
            // working key index 51-53.
            ret.setIndiceMasterKey(Integer.parseInt(buffer.substring(0, 2)));
            ret.setTipoChave(Integer.parseInt(buffer.substring(2, 3)));
            ret.setAlgoritmo(Integer.parseInt(buffer.substring(3, 4)));
            ret.setTamanhoChave(Integer.parseInt(buffer.substring(4, 6)));
            // The key length field sets how many characters are taken from position 6. With length
            // 32 the key spans 6-38 and ends where the check value starts. The check value is
            // always read at 38, whatever the length.
            ret.setWorkingKey(buffer.substring(6, 6 + ret.getTamanhoChave()));
            ret.setCheckValue(buffer.substring(38, 46));
            ret.setUsoChave(Integer.parseInt(buffer.substring(46, 47)));
            ret.setslotDUKPT(Integer.parseInt(buffer.substring(47, 49)));
            ret.setCodigoRede(Integer.parseInt(buffer.substring(49, 51)));
            try {
            	// Optional field. With a 51-character buffer, or non-numeric digits here,
            	// indiceWorkingKey stays 0.
            	ret.setIndiceWorkingKey(Integer.parseInt(buffer.substring(51, 53)));
            } catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
            	// campo indice da working key e' opcional
			}
		} catch (Exception e) {
			// Any other failure becomes IllegalArgumentException carrying the whole buffer.
			// Examples are a non-numeric field or a key length reaching past the buffer.
			throw new IllegalArgumentException(
					"Buffer do registro de criptografia inválido: '" + buffer + "'");
		}
		
		return ret;
	}
	
	public int getIndiceMasterKey() {
		return indiceMasterKey;
	}
	public void setIndiceMasterKey(int indiceMasterKey) {
		this.indiceMasterKey = indiceMasterKey;
	}
	public int getTamanhoChave() {
		return tamanhoChave;
	}
	public void setTamanhoChave(int tamanhoChave) {
		this.tamanhoChave = tamanhoChave;
	}
	public String getWorkingKey() {
		return workingKey;
	}
	public void setWorkingKey(String workingKey) {
		this.workingKey = workingKey;
	}
	public String getCheckValue() {
		return checkValue;
	}
	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}
	public int getUsoChave() {
		return usoChave;
	}
	public void setUsoChave(int usoChave) {
		this.usoChave = usoChave;
	}
	public int getSlotDUKPT() {
		return slotDUKPT;
	}
	public void setslotDUKPT(int slotDUKPT) {
		this.slotDUKPT = slotDUKPT;
	}

	public int getCodigoRede() {
		return codigoRede;
	}

	public void setCodigoRede(int codigoRede) {
		this.codigoRede = codigoRede;
	}

	public int getTipoChave() {
		return tipoChave;
	}

	public void setTipoChave(int tipoChave) {
		this.tipoChave = tipoChave;
	}

	public int getAlgoritmo() {
		return algoritmo;
	}
	public void setAlgoritmo(int algoritmo) {
		this.algoritmo = algoritmo;
	}

	public boolean isIndiceMinonia() {
		return indiceMinonia;
	}

	public void setIndiceMinonia(boolean indiceMinonia) {
		this.indiceMinonia = indiceMinonia;
	}
	
	public int getIndiceWorkingKey() {
		return indiceWorkingKey;
	}
	
	public void setIndiceWorkingKey(int indiceWorkingKey) {
		this.indiceWorkingKey = indiceWorkingKey;
	}

	@Override
	public Object clone() {
		// Builds a new instance through the setters rather than super.clone. All fields are
		// copied. String fields are shared references.
		RegistroCriptografia registroClonado = new RegistroCriptografia();
		registroClonado.setIndiceMasterKey(this.getIndiceMasterKey());
		registroClonado.setTipoChave(this.getTipoChave());
		registroClonado.setAlgoritmo(this.getAlgoritmo());
		registroClonado.setTamanhoChave(this.getTamanhoChave());
		registroClonado.setWorkingKey(this.getWorkingKey());
		registroClonado.setCheckValue(this.getCheckValue());
		registroClonado.setUsoChave(this.getUsoChave());
		registroClonado.setslotDUKPT(this.getSlotDUKPT());
		registroClonado.setCodigoRede(this.getCodigoRede());
		registroClonado.setIndiceWorkingKey(this.getIndiceWorkingKey());
		registroClonado.setIndiceMinonia(this.isIndiceMinonia());
		return registroClonado;
	}
}
