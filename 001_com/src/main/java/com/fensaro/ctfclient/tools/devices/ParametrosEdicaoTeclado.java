/*
 * Describes one keyboard input field on a display and formats what is typed into it. A mask string
 * drives everything: 'Z', '9', '@' and '&' are input positions for monetary digits, digits,
 * uppercased alphanumerics and any character, '/' makes the next character literal, '#' sets the
 * fill character for the next empty position, and ',' and '.' are replaced by the configured
 * separators. setParametros stores the settings, parses the mask into per-position arrays and
 * checks the default value; apliqueMascara, removaDefaults and monteValorDefault then read those
 * arrays. setParametros blocks while setEmEdicao(true) is in force and resumes after
 * setEmEdicao(false).
 */
package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.excecoes.ExcecaoMascaraInvalida;
import com.fensaro.ctfclient.excecoes.ExcecaoMascaraNaoAplicavel;

public class ParametrosEdicaoTeclado {
	/**
	 * Markers stored in a keyboard buffer for a position still empty: this one for '9' and 'Z'
	 * positions, the next for '@', then '&'; getNumCaracteresDigitados counts everything else as
	 * typed.
	 */
	public static final char DIGITO_DEFAULT = 0xAD;
	public static final char ALPHA_DEFAULT = 0xAC;//¬
	public static final char CARAC_DEFAULT = 0xAB;//«
	/**
	 * Value of caractereSenha meaning no password character is set, so typed characters are shown
	 * as they are.
	 */
	public static final char CARAC_SENHA_DEFAULT = 0xAA;//ª
	private static final int maxFinalizadoras = 200;
	/**
	 * Count of valid entries at the start of teclasFinalizadoras, capped at maxFinalizadoras by
	 * setParametros.
	 */
	public int numFinalizadoras;
	
	private boolean aceitaZerosEsquerda;
	private boolean separadorDecimalObrigatorio;
	private String mascara;
	private int linhaEdicao;
	private int colunaEdicao;
	private String separadorDecimal;
	private String separadorMilhares;
	private boolean autoSkip;
	private String mensagemPrompt; 
	private int linhaMensagem;
	private int colunaMensagem;
	private String valorDefaultString;
	private char[] valorDefault;
	/**
	 * Fixed size; slots past numFinalizadoras may still hold keys from an earlier configuration,
	 * so readers must stop at that count.
	 */
	private final String[] teclasFinalizadoras = new String[maxFinalizadoras];
	private boolean limparDisplayAoDefinir;
	private char caractereSenha;
	/**
	 * Type character of each input position in order, with literals, separators and escaped
	 * characters left out; its length equals getTamanhoEntrada.
	 */
	private char[] mascarasBuffer;
	/**
	 * Offset of each input position in the rendered string, counting the separators at their
	 * configured lengths.
	 */
	private int[] mascarasPosicoes;
	private boolean modoEdicaoTeclado;
	/**
	 * The mask as a char array, indexed like mascara itself.
	 */
	private char[] bufferMascara;
	
	/**
	 * True while an edit is in progress; setParametros waits for it to become false.
	 */
	private boolean emEdicao = false;

	private static final char MASK_CASE_SENSITIVE = '&';
	private static final char MASK_ALFA_NUMERIC = '@';
	private static final char MASK_MONETARY = 'Z';
	private static final char MASK_NUMERIC = '9';

	
	public ParametrosEdicaoTeclado(boolean aceitaZerosEsquerda, boolean separadorDecimalObrigatorio, boolean modoEdicaoTeclado,
			String mascara, int linhaEdicao, int colunaEdicao, String separadorDecimal, String separadorMilhares,
			boolean autoSkip, String mensagemPrompt, int linhaMensagem, int colunaMensagem, String valorDefault,
			String[] teclasFinalizadoras, boolean limparDisplayAoDefinir) throws ExcecaoMascaraInvalida {
		super();
		setParametros(aceitaZerosEsquerda, separadorDecimalObrigatorio, modoEdicaoTeclado, mascara, linhaEdicao, colunaEdicao, separadorDecimal,
				 separadorMilhares, autoSkip, mensagemPrompt, linhaMensagem, colunaMensagem, valorDefault,
				 teclasFinalizadoras, limparDisplayAoDefinir);
	}

	/**
	 * Renders a keyboard buffer through the mask. Returns the mask text unchanged when it has no
	 * input positions, null when the buffer is null or its length differs from getTamanhoEntrada,
	 * and throws ExcecaoMascaraNaoAplicavel when a 'Z', '9' or '@' position holds a character of
	 * the wrong kind. Example with mask "ZZ.ZZ9,99", separators "." and ",", and buffer
	 * [E,E,E,'1','2','3','4'] where E is DIGITO_DEFAULT: the three leading empty 'Z' and the '.'
	 * between them become blanks, giving "    12,34".
	 */
	public String apliqueMascara(char[] bufferTeclado) throws ExcecaoMascaraNaoAplicavel {
		StringBuilder ret = null;
		char buf_c;
		int buf_cont = 0;
		boolean flag_in_escape = false;
		boolean flag_in_cerquilha = false;
		// True until a digit is written in a run of 'Z' positions; while true, empty 'Z' positions
		// take the fill and separators between empty 'Z' positions render as blanks.
		boolean flag_skip_separadores = true;
		// Fill character for the next empty position; set by '#'+char and put back to a space once
		// used or after '/'.
		char caracterSubstituicao = 0x20;
	
		if (!getPossuiCampoEditavel()) {
			ret = new StringBuilder(mascara);
		} else {
			if ((bufferTeclado != null) && (getTamanhoEntrada() == bufferTeclado.length)) {
				ret = new StringBuilder();
				for (int cont = 0; cont < mascara.length(); cont++) {
					char c = bufferMascara[cont];
					// The character after '/' is copied literally, even when it is a mask symbol,
					// and consumes no buffer character.
					if (flag_in_escape) {
						flag_in_escape = false;
						ret.append(c);
						flag_skip_separadores = true;
					} else {
						if (c == '/') {
							flag_in_escape = true;
							caracterSubstituicao = 0x20;
							flag_skip_separadores = true;
						} else if (c == '#') {
							flag_in_cerquilha = true;
						} else if (flag_in_cerquilha) {
							caracterSubstituicao = bufferMascara[cont];
							flag_in_cerquilha = false;
						} else {
							// Only the input-position branches below advance buf_cont; separators
							// and literals leave it where it is.
							buf_c = bufferTeclado[buf_cont];
							if (c == MASK_MONETARY) {
								if (!isDigit(buf_c) && (buf_c != DIGITO_DEFAULT)) {
									throw new ExcecaoMascaraNaoAplicavel();
								}
								// An empty 'Z' takes the fill only while no digit has appeared in
								// the current 'Z' run; writing a digit clears
								// flag_skip_separadores.
								if (flag_skip_separadores && (buf_c == DIGITO_DEFAULT)) {
									ret.append(getCaractereSubstituicao(MASK_MONETARY, false, caracterSubstituicao));
									caracterSubstituicao = 0x20;
								} else {
									if (caractereSenha != CARAC_SENHA_DEFAULT) {
										ret.append(caractereSenha);
									} else {
										ret.append(buf_c);
									}
									flag_skip_separadores = false;
								}
								buf_cont++;
							} else if (c == MASK_NUMERIC) {
								if (!isDigit(buf_c) && (buf_c != DIGITO_DEFAULT)) {
									throw new ExcecaoMascaraNaoAplicavel();
								}
								if (buf_c == DIGITO_DEFAULT) {
									ret.append(getCaractereSubstituicao(MASK_NUMERIC, false, caracterSubstituicao));
									caracterSubstituicao = 0x20;
								} else if (caractereSenha != CARAC_SENHA_DEFAULT) {
									ret.append(caractereSenha);
								} else {
									ret.append(buf_c);
								}
								buf_cont++;
								flag_skip_separadores = true;
							} else if (c == MASK_ALFA_NUMERIC) {
								if (!isAlphaNumeric(buf_c) && (buf_c != ALPHA_DEFAULT)) {
									throw new ExcecaoMascaraNaoAplicavel();
								}
								// '@' positions are output in uppercase unless a password
								// character masks them.
								buf_c = Character.toUpperCase(buf_c);
								if (buf_c == ALPHA_DEFAULT) {
									ret.append(getCaractereSubstituicao(MASK_ALFA_NUMERIC, false, caracterSubstituicao));
									caracterSubstituicao = 0x20;
								} else if (caractereSenha != CARAC_SENHA_DEFAULT) {
									ret.append(caractereSenha);
								} else {
									ret.append(buf_c);
								}
								buf_cont++;
								flag_skip_separadores = true;
							} else if (c == MASK_CASE_SENSITIVE) {
								// '&' positions are not validated; only the empty marker is
								// checked.
								if (buf_c == CARAC_DEFAULT) {
									ret.append(getCaractereSubstituicao(MASK_CASE_SENSITIVE, false, caracterSubstituicao));
									caracterSubstituicao = 0x20;
								} else if (caractereSenha != CARAC_SENHA_DEFAULT) {
									ret.append(caractereSenha);
								} else {
									ret.append(buf_c);
								}
								buf_cont++;
								flag_skip_separadores = true;
							} else if (c == ',')
							{
								// A decimal separator between a 'Z' and a following 'Z' or '9'
								// prints as a blank while the buffer character before it is still
								// empty, so no separator shows in the unused leading part of an
								// amount.
								if (flag_skip_separadores && (cont > 0) && (cont < (mascara.length() - 1))) {
									if ((bufferMascara[cont - 1] == MASK_MONETARY)
											&& ((bufferMascara[cont + 1] == MASK_MONETARY)
											|| (bufferMascara[cont + 1] == MASK_NUMERIC))) {
										if (buf_cont > 0) {
											if (bufferTeclado[buf_cont - 1] == DIGITO_DEFAULT)
												ret.append(" ");
											else
												ret.append(separadorDecimal);
										} else {
											ret.append(separadorDecimal);
										}
									} else {
										ret.append(separadorDecimal);
									}
								} else {
									ret.append(separadorDecimal);
								}
							} else if (c == '.') {
								// Same rule as for ',' but with the thousands separator.
								if (flag_skip_separadores && (cont > 0) && (cont < (mascara.length() - 1))) {
									if ((bufferMascara[cont - 1] == MASK_MONETARY)
											&& ((bufferMascara[cont + 1] == MASK_MONETARY)
											|| (bufferMascara[cont + 1] == MASK_NUMERIC)))
									{
										if (buf_cont > 0) {
											if (bufferTeclado[buf_cont - 1] == DIGITO_DEFAULT)
												ret.append(" ");
											else
												ret.append(separadorMilhares);
										} else {
											ret.append(separadorMilhares);
										}
									} else {
										ret.append(separadorMilhares);
									}
								} else {
									ret.append(separadorMilhares);
								}
							} else {
								ret.append(c);
								flag_skip_separadores = true;
							}
						}
					}
				}
			}
		}
		return ((ret != null) ? ret.toString() : null);
	}

	public String apliqueMascara(String bufferTeclado) throws ExcecaoMascaraNaoAplicavel {
		return apliqueMascara(bufferTeclado.toCharArray());
	}

	/**
	 * Must be called after setParametros, which resets caractereSenha to CARAC_SENHA_DEFAULT; any
	 * other value replaces every typed character in apliqueMascara and turns empty positions into
	 * blanks.
	 */
	public void ativeSenha(char carac) {
		caractereSenha = carac;
	}

	public boolean getAceitaZerosEsquerda() {
		return aceitaZerosEsquerda;
	}

	public boolean getAutoSkip() {
		return autoSkip;
	}

	public char getCaractereSenha() {
		return caractereSenha;
	}

	/**
	 * Chooses the character for an empty position. For display (paraRetorno false) an active
	 * password gives a space; otherwise a '#' fill wins, else '9' gives '0' and the other types a
	 * space. For the returned value the password is ignored and 'Z' also gives '0' in keyboard
	 * mode, so a 'Z' buffer [E,'5'] returns "05" with modoEdicaoTeclado set and " 5" without it.
	 */
	private char getCaractereSubstituicao(char carac_ctrl, boolean paraRetorno, char caracterSubstituicaoAvulso) {
		char ret = 0x20;
	
		if (!paraRetorno) {
			if (caractereSenha != CARAC_SENHA_DEFAULT) {
				ret = 0x20;
			} else {
				if (caracterSubstituicaoAvulso == 0x20) {
					if (carac_ctrl == MASK_MONETARY) {
						ret = 0x20;
					} else if (carac_ctrl == MASK_NUMERIC) {
						ret = 0x30;
					} else if (carac_ctrl == MASK_ALFA_NUMERIC) {
						ret = 0x20;
					} else if (carac_ctrl == MASK_CASE_SENSITIVE) {
						ret = 0x20;
					}
				} else {
					ret = caracterSubstituicaoAvulso;
				}
			}
		} else {
			if (caracterSubstituicaoAvulso == 0x20) {
				if (carac_ctrl == MASK_MONETARY) {
					ret = 0x20;
					if (modoEdicaoTeclado) {
						ret = 0x30;
					}
				} else if (carac_ctrl == MASK_NUMERIC) {
					ret = 0x30;
				} else if (carac_ctrl == MASK_ALFA_NUMERIC) {
					ret = 0x20;
				} else if (carac_ctrl == MASK_CASE_SENSITIVE) {
					ret = 0x20;
				}
			} else {
				ret = caracterSubstituicaoAvulso;
			}
		}
		return ret;
	}

	public int getColunaEdicao() {
		return colunaEdicao;
	}

	public int getColunaMensagem() {
		return colunaMensagem;
	}

	public boolean getLimparDisplayAoDefinir() {
		return limparDisplayAoDefinir;
	}

	public int getLinhaEdicao() {
		return linhaEdicao;
	}

	public int getLinhaMensagem() {
		return linhaMensagem;
	}

	public String getMascara() {
		return mascara;
	}

	/**
	 * True when every input position is 'Z' or '9', including when there are none.
	 */
	public boolean getMascaraTipoNumerica() {
		boolean ret = true;
		for (int cont = 0; cont < mascarasBuffer.length; cont++) {
			if ((mascarasBuffer[cont] != MASK_MONETARY) && (mascarasBuffer[cont] != MASK_NUMERIC)) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	public String getMensagemPrompt() {
		return mensagemPrompt;
	}

	public boolean getModoNumerico() {
		return modoEdicaoTeclado;
	}

	/**
	 * Counts buffer characters that are not one of the three empty markers.
	 */
	public int getNumCaracteresDigitados(char[] buffer) {
		int ret = 0;
		for (int cont = 0; cont < buffer.length; cont++) {
			if ((buffer[cont] != DIGITO_DEFAULT) && (buffer[cont] != ALPHA_DEFAULT) && (buffer[cont] != CARAC_DEFAULT))
				ret++;
		}
		return ret;
	}

	/**
	 * Counts the 'Z' or '9' positions directly after the first unescaped ','; e.g. "ZZ9,99" gives
	 * 2, and a mask without ',' gives 0 because the first loop runs to the end.
	 */
	public int getNumCasasDecimais() {
		int ret = 0;
		int cont;
		boolean flag_escape = false;
		for (cont = 0; cont < bufferMascara.length; cont++) {
			if (flag_escape) {
				flag_escape = false;
				continue;
			}
			if (bufferMascara[cont] == '/') {
				flag_escape = true;
			} else if (bufferMascara[cont] == ',') {
				// Step past the ',' before the counting loop starts.
				cont++;
				break;
			}
		}
		for (; cont < bufferMascara.length; cont++) {
			if ((bufferMascara[cont] == MASK_MONETARY) || (bufferMascara[cont] == MASK_NUMERIC))
				ret++;
			else
				break;
		}
	
		return ret;
	}

	public int getNumFinalizadoras() {
		return numFinalizadoras;
	}

	/**
	 * Empty marker for input position posicao, chosen by its type; an index outside the positions
	 * is treated as '&'.
	 */
	public char getPosicaoValorInicial(int posicao) {
		char c;
		if ((posicao >= 0) && (posicao < mascarasBuffer.length)) {
			c = mascarasBuffer[posicao];
		} else {
			c = MASK_CASE_SENSITIVE;
		}
		if (c == MASK_MONETARY) {
			c = 0xAD;
		} else if (c == MASK_NUMERIC) {
			c = DIGITO_DEFAULT;
		} else if (c == MASK_CASE_SENSITIVE) {
			c = 0xAB;
		} else if (c == MASK_ALFA_NUMERIC) {
			c = 0xAC;
		}
		return c;
	}

	/**
	 * A mask with only literals and separators has no input, and apliqueMascara then returns it as
	 * it is.
	 */
	public boolean getPossuiCampoEditavel() {
		return (getTamanhoEntrada() != 0);
	}

	public String getSeparadorDecimal() {
		return separadorDecimal;
	}

	public boolean getSeparadorDecimalObrigatorio() {
		return separadorDecimalObrigatorio;
	}

	public String getSeparadorMilhares() {
		return separadorMilhares;
	}

	/**
	 * Counts unescaped 'Z', '9', '@' and '&' characters in the mask, rescanning it on each call.
	 */
	public int getTamanhoEntrada() {
		int ret = 0;
		for (int cont = 0; cont < mascara.length(); cont++)
			if (testePosicaoMascara(cont))
				ret++;
		return ret;
	}

	/**
	 * Returns the internal array itself, with maxFinalizadoras slots; only the first
	 * getNumFinalizadoras entries belong to the current configuration.
	 */
	public String[] getTeclasFinalizadoras() {
		return teclasFinalizadoras;
	}

	public char[] getValorDefault() {
		return valorDefault;
	}

	public String getValorDefaultString() {
		return valorDefaultString;
	}

	/**
	 * Fills bufferMascara, mascarasBuffer and mascarasPosicoes from mascara. Must run after
	 * mascara and both separators are stored, since the offsets add separator lengths: mask
	 * "99,99" with decimal separator "," gives offsets 0, 1, 3, 4.
	 */
	private void inicializeMascaras() {
		int idx_Buffer = 0;
		int pos = 0;
		int idx_Pos = 0;
		boolean flag_escape = false;
	
		bufferMascara = mascara.toCharArray();
	
		// getTamanhoEntrada reads bufferMascara, so that array has to be assigned first.
		int tam = getTamanhoEntrada();
		mascarasBuffer = new char[tam];
		mascarasPosicoes = new int[tam];
		for (int cont = 0; cont < bufferMascara.length; cont++) {
			// A '/'-escaped character is a literal one column wide.
			if (flag_escape) {
				pos++;
				flag_escape = false;
			} else if (bufferMascara[cont] == '/') {
				flag_escape = true;
			} else if (bufferMascara[cont] == ',') {
				pos += separadorDecimal.length();
			} else if (bufferMascara[cont] == '.') {
				pos += separadorMilhares.length();
			} else {
				if (testePosicaoMascara(cont)) {
					mascarasBuffer[idx_Buffer++] = bufferMascara[cont];
					mascarasPosicoes[idx_Pos++] = pos;
				}
				pos++;
			}
		}
	}

	/**
	 * Letters, space characters and digits.
	 */
	private boolean isAlphaNumeric(char character) {
		return Character.isLetter(character) || Character.isSpaceChar(character) || isDigit(character);
	}

	/**
	 * Accepts every character: a letter passes isAlphaNumeric and a non-letter passes the first
	 * test.
	 */
	private boolean isCaseSensitive(char character) {
		return !Character.isLetter(character) || isAlphaNumeric(character);
	}

	private boolean isDigit(char character) {
		return Character.isDigit(character);
	}

	/**
	 * Builds the starting buffer: all empty markers, overlaid with the default value. Non-numeric
	 * masks, or any mask outside keyboard mode, take the default left-aligned; numeric masks in
	 * keyboard mode take it right-aligned, so with four positions the default "12" gives [E, E,
	 * '1', '2']. The default must not be longer than the number of positions.
	 */
	public char[] monteValorDefault() {
		char[] ret = monteValorVazio();
		
		if (valorDefault != null) {
			if (!getMascaraTipoNumerica() | !modoEdicaoTeclado ) {
				for (int cont = 0; cont < valorDefault.length; cont++) {
					ret[cont] = valorDefault[cont];
				}
			} else {
				if (separadorDecimalObrigatorio) {
					
					for (int cont = 0; cont < valorDefault.length; cont++) {
						ret[ret.length - 1 - cont] = valorDefault[valorDefault.length - 1 - cont];
					}
				} else {
					for (int cont = 0; cont < valorDefault.length; cont++) {
						ret[ret.length - 1 - cont] = valorDefault[valorDefault.length - 1 - cont];
					}
				}
			}
		}
		return ret;
	}

	/**
	 * One empty marker per input position, chosen by its type.
	 */
	public char[] monteValorVazio() {
		char[] ret = new char[mascarasBuffer.length];
		for (int cont = 0; cont < ret.length; cont++) {
			ret[cont] = getPosicaoValorInicial(cont);
		}
		return ret;
	}

	/**
	 * Turns a keyboard buffer into the value handed on: typed characters are kept and each empty
	 * marker is replaced through getCaractereSubstituicao, or by '*' when the marker does not fit
	 * the position's type. A null buffer, or one whose length differs from the number of input
	 * positions, is returned as the same reference.
	 */
	protected char[] removaDefaults(char[] buffer, boolean paraRetorno) {
		char[] ret = buffer;
		char caracterSubstituicao;
		// Walks the mask alongside the buffer, skipping separators, literals and '/'+char, and
		// taking the fill character from '#'+char.
		int iBufferMascara = 0; //useful in escape mode
		
		if ((buffer != null) && (buffer.length == mascarasBuffer.length)) {
			ret = new char[buffer.length];
			for (int cont = 0; cont < buffer.length; cont++) {
				// The fill resets for each position, so a '#' affects only the position right
				// after it.
				caracterSubstituicao = 0x20;
				while (!testePosicaoMascara(iBufferMascara)) {
					//escaping functionality
					if (bufferMascara[iBufferMascara] == '/') {
						iBufferMascara++; //jump "/"
					}
					//replacing chars functionality
					else if (bufferMascara[iBufferMascara] == '#') {
						iBufferMascara++;
						//retrieving caracterSubstituicao
						caracterSubstituicao = bufferMascara[iBufferMascara];
					}
					iBufferMascara++; //jump the symbol
				}
				// Step past the input position just matched so the next search starts after it.
				iBufferMascara++;

				if (buffer[cont] == DIGITO_DEFAULT) {
					if (mascarasBuffer[cont] == MASK_MONETARY) {
						ret[cont] = getCaractereSubstituicao(MASK_MONETARY, paraRetorno, caracterSubstituicao);
					} else if (mascarasBuffer[cont] == MASK_NUMERIC) {
						ret[cont] = getCaractereSubstituicao(MASK_NUMERIC, paraRetorno, caracterSubstituicao);
					} else {
						ret[cont] = 0x2A;
					}
				} else if (buffer[cont] == ALPHA_DEFAULT) {
					if (mascarasBuffer[cont] == MASK_ALFA_NUMERIC) {
						ret[cont] = getCaractereSubstituicao(MASK_ALFA_NUMERIC, paraRetorno, caracterSubstituicao);
					} else {
						ret[cont] = 0x2A;
					}
				} else if (buffer[cont] == CARAC_DEFAULT) {
					if (mascarasBuffer[cont] == MASK_CASE_SENSITIVE) {
						ret[cont] = getCaractereSubstituicao(MASK_CASE_SENSITIVE, paraRetorno, caracterSubstituicao);
					} else {
						ret[cont] = 0x2A;
					}
				} else {
					ret[cont] = buffer[cont];
				}
			}
		}
		return ret;
	}

	/**
	 * Replaces mask, prompt and terminating keys while keeping the other settings; the stored
	 * default text is parsed and checked again against the new mask.
	 */
	public synchronized void setParametros(String mascara, String mensagemPrompt, String[] teclasFinalizadoras)
			throws ExcecaoMascaraInvalida {
		setParametros(aceitaZerosEsquerda, separadorDecimalObrigatorio, modoEdicaoTeclado, mascara, linhaEdicao, colunaEdicao, separadorDecimal,
				 separadorMilhares, autoSkip, mensagemPrompt, linhaMensagem, colunaMensagem, valorDefaultString,
				 teclasFinalizadoras, teclasFinalizadoras == null ? 0 : teclasFinalizadoras.length,
				 limparDisplayAoDefinir);
	}

	/**
	 * Stores all settings and rebuilds the mask arrays. It first waits on this object until no
	 * edit is in progress; an interrupt is swallowed and the wait resumes. Null strings become
	 * empty, and the password character is reset at the end, so ativeSenha has to be called again
	 * after each call.
	 */
	public synchronized void setParametros(boolean aceitaZerosEsquerda, boolean separadorDecimalObrigatorio, boolean modoEdicaoTeclado, 
			String mascara, int linhaEdicao, int colunaEdicao, String separadorDecimal, String separadorMilhares, boolean autoSkip, String mensagemPrompt,
			int linhaMensagem, int colunaMensagem, String valorDefault, String[] teclasFinalizadoras,
			int numFinalizadoras, boolean limparDisplayAoDefinir) throws ExcecaoMascaraInvalida {
		
		while (isEmEdicao()) {
			try {
				wait();
			} catch (InterruptedException e) {
				//ignora e
			} 
		}

		this.aceitaZerosEsquerda = aceitaZerosEsquerda;
		this.separadorDecimalObrigatorio = separadorDecimalObrigatorio;
		this.modoEdicaoTeclado = modoEdicaoTeclado;
		if (mascara == null) {
			mascara = "";
		}
		if (mensagemPrompt == null) {
			mensagemPrompt = "";
		}

		this.mascara = mascara;
		this.linhaEdicao = linhaEdicao;
		this.colunaEdicao = colunaEdicao;
		if (separadorDecimal == null) {
			separadorDecimal = "";
		}
		this.separadorDecimal = separadorDecimal;
		if (separadorMilhares == null) {
			separadorMilhares = "";
		}
		this.separadorMilhares = separadorMilhares;
		this.autoSkip = autoSkip;
		this.mensagemPrompt = mensagemPrompt;
		this.linhaMensagem = linhaMensagem;
		this.colunaMensagem = colunaMensagem;
		// Cleared first so a null default does not leave the previous one in place.
		this.valorDefault = null;
		valorDefaultString = valorDefault;
		if (valorDefault != null) {
			this.valorDefault = valorDefault.toCharArray();
		}
		this.numFinalizadoras = 0;
		if (teclasFinalizadoras != null) {
			// Keys beyond maxFinalizadoras are dropped.
			if (numFinalizadoras > maxFinalizadoras) {
				this.numFinalizadoras = maxFinalizadoras;
			} else {
				this.numFinalizadoras = numFinalizadoras;
			}
			// System.arraycopy throws if numFinalizadoras exceeds the length of the array passed
			// in.
			System.arraycopy(teclasFinalizadoras, 0, this.teclasFinalizadoras, 0, this.numFinalizadoras);
		}
	
		// Must follow the assignments of mascara and both separators and precede the default
		// check, which reads the arrays built here.
		inicializeMascaras();
	
		if (valorDefault != null) {
			try {
				// The result is discarded; this call only checks that each character suits its
				// position, and the ExcecaoMascaraNaoAplicavel it may throw is reported as
				// ExcecaoMascaraInvalida.
				apliqueMascara(valorDefault);
			} catch (ExcecaoMascaraNaoAplicavel e) {
				throw new ExcecaoMascaraInvalida();
			}
		}
	
		caractereSenha = CARAC_SENHA_DEFAULT;
		this.limparDisplayAoDefinir = limparDisplayAoDefinir;
	}

	/**
	 * Takes the key count from the array length, or 0 when it is null.
	 */
	public synchronized void setParametros(boolean aceitaZerosEsquerda, boolean separadorDecimalObrigatorio, boolean modoEdicaoTeclado, 
			String mascara, int linhaEdicao, int colunaEdicao, String separadorDecimal, String separadorMilhares, boolean autoSkip, String mensagemPrompt,
			int linhaMensagem, int colunaMensagem, String valorDefault, String[] teclasFinalizadoras,
			boolean limparDisplayAoDefinir) throws ExcecaoMascaraInvalida {

		setParametros(aceitaZerosEsquerda, separadorDecimalObrigatorio, modoEdicaoTeclado, mascara, linhaEdicao, colunaEdicao, separadorDecimal, separadorMilhares,
				autoSkip, mensagemPrompt, linhaMensagem, colunaMensagem, valorDefault, teclasFinalizadoras,
				teclasFinalizadoras == null ? 0 : teclasFinalizadoras.length, limparDisplayAoDefinir);
		
		
	}

	/**
	 * True when the mask character at posicao is an input symbol that is not escaped: an odd
	 * number of '/' right before it makes it literal, so in "/9" the '9' is literal and in "//9"
	 * it is an input position.
	 */
	private boolean testePosicaoMascara(int posicao) {
		boolean ret = false;
		if ((posicao >= 0) && (posicao < mascara.length())) {
			char c = bufferMascara[posicao];
			ret = (c == MASK_MONETARY) || (c == MASK_NUMERIC) || (c == MASK_CASE_SENSITIVE) || (c == MASK_ALFA_NUMERIC);
			if (ret && (posicao > 0)) {
				for (int cont = posicao - 1; cont >= 0; cont--) {
					if (bufferMascara[cont] == '/') {
						ret = !ret;
					} else {
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Checks a typed character against the type of input position posicao, an index into
	 * mascarasBuffer rather than the mask; false outside that range.
	 */
	public boolean testePosicaoMascara(int posicao, char car) {
		boolean ret = false;
	
		if ((posicao >= 0) && (posicao < mascarasBuffer.length)) {
			char c = mascarasBuffer[posicao];
			if (c == MASK_MONETARY)
				ret = isDigit(car);
			else if (c == MASK_NUMERIC)
				ret = isDigit(car);
			else if (c == MASK_ALFA_NUMERIC)
				ret = isAlphaNumeric(car);
			else if (c == MASK_CASE_SENSITIVE)
				ret = isCaseSensitive(car);
		}
		return ret;
	}

	/**
	 * Replaces only the terminating keys; the mask arrays are still rebuilt and the default
	 * rechecked, as in every setParametros call.
	 */
	public synchronized void setParametros(String[] teclasFinalizadoras) throws ExcecaoMascaraInvalida {
		setParametros(aceitaZerosEsquerda, separadorDecimalObrigatorio, modoEdicaoTeclado, mascara, linhaEdicao, colunaEdicao, separadorDecimal,
				 separadorMilhares, autoSkip, mensagemPrompt, linhaMensagem, colunaMensagem, valorDefaultString,
				teclasFinalizadoras, teclasFinalizadoras == null ? 0 : teclasFinalizadoras.length, limparDisplayAoDefinir);
	}

	/**
	 * @return the emEdicao
	 */
	public boolean isEmEdicao() {
		return emEdicao;
	}

	/**
	 * @param newEmEdicao the emEdicao to set
	 */
	public synchronized void setEmEdicao(boolean newEmEdicao) {
		// Setting true makes later setParametros calls block; setting false lets them proceed.
		emEdicao = newEmEdicao;
		// Wakes a setParametros waiting for the edit to end.
		notifyAll();
	}
}
