/*
 * Sets the payment type in the shared Contexto, using 1 for cash and 4 for debit. With no card in
 * context the operator chooses from a menu, and once a card exists cash is taken without asking.
 * Choosing debit outside integration also picks the operation from the account type: 2 gives
 * bill-agreement payment, 1 gives compensation-slip payment, and any other value throws.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoPagamento {
	
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		int opcao;
		if(Contexto.getContexto().getCartao() == null){
			ControladorPerifericos perifericos = dados.getPerifericos();

			LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPPAG_TITLE), true);
			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPPAG_PAGAMENTO_DINHEIRO), "1"));
			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPPAG_PAGAMENTO_DEBITO), "2"));
			// -1 from the menu means cancel, and nothing is stored.
			opcao = perifericos.imprimeMenu(layoutMenu);
			if (opcao == -1)
				return USER_CANCEL;
		}else{
			//Ja houve cartao e a opcao é pagamento em dinheiro
			opcao = 1;
		}
		
		switch (opcao)
		{
			case 1:
				Contexto.getContexto().setTipoPagamento (1);
				break;
			case 2:
				EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
				// With integration input present, the operation is left as it is and only the
				// payment type changes.
				if(entradaIntegracao == null){
				 	if(Contexto.getContexto().getTipoConta() == 2){
						Contexto.getContexto().setOperacao(OperationEnum.OP_PGTO_CONVENIO.getKey());
					}else if(Contexto.getContexto().getTipoConta() == 1){
						Contexto.getContexto().setOperacao(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey());
					}else{
						throw new IllegalArgumentException("Tipo da conta necessário não preenchido em uma transação genérica.");
					}
				}
				// Debit is stored as 4, the same id the dynamic payment-type step gives debit.
				Contexto.getContexto().setTipoPagamento (4);
				break;
		}
		return SUCESS;
	}
}
