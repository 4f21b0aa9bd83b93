package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.PinInfo;

/**
 * <p><b>Title: </b>ICapturaMudancaSenha.class</p>
 * <p><b>Description: </b>Captura a alteração da senha.</p>
 */
public interface ICapturaMudancaSenha extends IProcessGoOnChip
{
	/**
	 * Atribui o valor do atributo pinInfoNovaSenha.
	 *
	 * @param pinInfoNovaSenha será o valor do novo pin.
	 */
	void setPinInfoNovaSenha(PinInfo pinInfoNovaSenha);

	/**
	 * Recupera o valor do atributo pinInfoNovaSenha.
	 * 
	 * @return o PinInfo contido pinInfoNovaSenha.
	 */
	PinInfo getPinInfoNovaSenha();

	/**
	 * Atribui o valor do atributo pinInfoNovaSenhaConfirmacao.
	 *
	 * @param pinInfoNovaSenhaConfirmacao será usada para conferir o valor do pin.
	 */
	void setPinInfoNovaSenhaConfirmacao(PinInfo pinInfoNovaSenhaConfirmacao);

	/**
	 * Recupera o valor do atributo pinInfoNovaSenhaConfirmacao.
	 *
	 * @return o PinInfo contido na variável pinInfoNovaSenhaConfirmacao.
	 */
	PinInfo getPinInfoNovaSenhaConfirmacao();

}
