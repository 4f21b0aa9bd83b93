package com.belrelia.touchkeyboard.exception;

/** 
 * Classe que centraliza as mensagem de erros do framework
 * 
 *
 */
public interface TouchKeyboardExceptionMessages {
	
	/**Exceção que sera lançada caso exista uma tentativa de alterar a configuracao ja realizada de um touchkeyboard = configuração para instacia de um {@link com.belrelia.touchkeyboard.TouchKeyboard} só pode ser realizada uma vez.**/
	public static final String ERROR_MSG_CONFIG_ALREADY_PERFORMED				= "Não é permitido alterar configuração para a atual instância do Touchkeyboard.";
	
	//config keyboard -----------------------------------------------------------------------
	public static final String ERROR_MSG_CONFIG_KEY_ID_INVALID					= "ID informado está associado a Tecla";
	
	// Keyboard Configuration Loader/File -------------------------------------------------------
	public static final String ERROR_MSG_CONFIG_FILE_NOT_FOUND					= "Arquivo com layouts do Teclado Touch não encontrado!";
	/**
	 * The loader messages below are shown to the user as they stand. Changing the wording changes
	 * what is displayed.
	 */
	public static final String ERROR_MSG_CONFIG_FILE_NOT_VALIDATE				= "Arquivo de layouts inválido.";
	public static final String ERROR_MSG_PARSING_CONFIG_FILE					= "Erro durante parse do arquivo de layout do Teclado Touch!";
	public static final String ERROR_MSG_TARGER_FILE_NOT_FOUND					= "Arquivo não encontrado para gravação das configurações!";
	
	public static final String ERROR_MSG_FRAME_NOT_DEFINED						= "Frame destino não informado!";
		
	
	// Exceções para configuração das teclas
	public static final String ERROR_MSG_CONFIG_KEY_ID_NOT_INFORMED				= "Identidicador da tecla não informado.";
	public static final String ERROR_MSG_CONFIG_KEY_ASC_CODE_NOT_INFORMED		= "Código ASC não informado.";
	public static final String ERROR_MSG_CONFIG_KEY_CHAR_CODE_NOT_INFORMED		= "Char Code não informado.";
	public static final String ERROR_MSG_CONFIG_KEY_TYPE_NOT_INFORMED			= "Tipo de Tecla não selecionado.";

	/**
	 * The caller must replace the "{}" marker before showing this text. String.format leaves it
	 * unchanged.
	 */
	public static final String ERROR_MSG_CONFIG_KEY_ASC_CODE_INVALID			= "Código ASC ' {} ' inválido. Por favor, informe somente caracteres numéricos";
	public static final String ERROR_MSG_CONFIG_RENDER_KEYBOARDKEY				= "Não foi possível exibir informações da Tecla Selecionada";
	
	/**
	 * Only 0 and 1 are valid modes. Keep this text in step with the check that raises it.
	 */
	public static final String ERROR_MSG_INVALID_OPERATION_MODE					= "Modo de configuração do framewrok inválido. Valores válidos: 0 - Modo Gráfico, 1 - Modo Componente";
	/**
	 * Both width and height must be numeric and strictly greater than 0, so 0 is rejected.
	 */
	public static final String ERROR_MSG_INVALID_WIDTH_HEIGTH					= "A altura e largura devem possuir valores numericos, maiores do que 0";
	
	
	
}
