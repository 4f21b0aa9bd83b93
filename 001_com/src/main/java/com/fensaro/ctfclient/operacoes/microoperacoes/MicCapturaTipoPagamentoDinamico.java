/*
 * Picks how a bill is paid and stores its numeric id as the Contexto payment type: 1 cash, 2
 * cheque, 3 bank cheque, 4 debit, 5 credit and 6 own card. A positive payment type already set
 * returns FILLED. Integration input that controls the payment form is checked and used without a
 * prompt. Otherwise a menu lists only the forms the banking correspondent data enables, or all six
 * when there is no such data. Rejected integration values and an empty list set an integration
 * error before returning.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Opção de captura do tipo de pagamento.
 * Débito, crédito, cartão proprio, cheque, cheque bancario, dinheiro
 * 
 *
 */
public class MicCapturaTipoPagamentoDinamico {
	
	/**
	 * ERROR covers the case where no form is enabled at all, and ERROR_AC covers an integration
	 * value that is rejected.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	public static final String ERROR_AC = "ERROR_AC";
	
	private static final String TIPO_PAGAMENTO_NAO_HABILITADO = "NENHUMA MODALIDADE DE PAGAMENTO HABILITADA";		
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
			CTFClientCore.class);
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		if(Contexto.getContexto().getTipoPagamento()>0)
			return FILLED;
		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		CorrespondenteBancario corban = Contexto.getContexto().getCorrespondenteBancario();
		// With no correspondent data, any integration value from 1 to 6 is accepted. With
		// correspondent data, the value must also be one the correspondent enables, so 4 is taken
		// only when debit is enabled.
		if(entradaIntegracao != null && entradaIntegracao.isFormaPagamentoContasCtrl()){
			int formaPagamentoContas = entradaIntegracao.getFormaPagamentoContas();
			
			if(corban == null){
				if(formaPagamentoContas >= 1 && formaPagamentoContas <= 6){
					Contexto.getContexto().setTipoPagamento(entradaIntegracao.getFormaPagamentoContas());
					
					return SUCESS;
				}
				
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.FORMA_PAGAMENTO_INVALIDA,"FORMA DE PAGAMENTO INVALIDA"));

				return ERROR_AC;
			}
			
			// Each enabled flag is paired with its id. For example, a correspondent with only cash
			// and debit enabled accepts 1 or 4 and rejects 5.
			if((corban.isPagamentoDinheiro() && formaPagamentoContas == 1)
					|| (corban.isPagamentoCheque() && formaPagamentoContas == 2)
					|| (corban.isPagamentoChequeBanco() && formaPagamentoContas == 3)
					|| (corban.isPagamentoDebito() && formaPagamentoContas == 4)
					|| (corban.isPagamentoCredito() && formaPagamentoContas == 5)
					|| (corban.isPagamentoCartaoProprio() && formaPagamentoContas == 6)){
				Contexto.getContexto().setTipoPagamento(entradaIntegracao.getFormaPagamentoContas());
				
				return SUCESS;
			}							
			
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.FORMA_PAGAMENTO_INVALIDA,"FORMA DE PAGAMENTO INVALIDA"));
			
			return ERROR_AC;
		}
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		// Items are added in id order, so the list order fixes both the menu keys and the index
		// used to read the choice back.
		List<TipoPagamento> list = new ArrayList<TipoPagamento>();

		//Adiciona os tipos de pagamentos de acordo com o retorno do concentrador. A operação de pagamento de contas no 
		//concentrador deve indicar quais formas de pagamento estão habilitadas.
		if(corban == null || (corban != null && corban.isPagamentoDinheiro())) list.add(new TipoPagamento(1,inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_DINHEIRO)));
		if(corban == null || (corban != null && corban.isPagamentoCheque())) list.add(new TipoPagamento(2,inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CHEQUE)));
		if(corban == null || (corban != null && corban.isPagamentoChequeBanco())) list.add(new TipoPagamento(3,inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CHEQUE_BANCO)));
		if(corban == null || (corban != null && corban.isPagamentoDebito())) list.add(new TipoPagamento(4,inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_DEBITO)));
		if(corban == null || (corban != null && corban.isPagamentoCredito())) list.add(new TipoPagamento(5,inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CREDITO)));		
		if(corban == null || (corban != null && corban.isPagamentoCartaoProprio())) list.add(new TipoPagamento(6,inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CARTAO_PROPRIO)));
		
		if(list.isEmpty()){
			logger.error("Nenhuma forma de pagamento foi habilitada no concentrador para o pagamento da conta.");
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_PAGAMENTO_NAO_HABILITADO,TIPO_PAGAMENTO_NAO_HABILITADO));
			
			return ERROR;
		}
		
		Object[] arrayPagamentos = list.toArray();

		ControladorPerifericos perifericos = dados.getPerifericos();

		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPPAG_TITLE), true);
		// Menu keys run from 1 in list order, not by payment id. With only cheque and credit
		// enabled, cheque gets key 1 and credit gets key 2.
		int iTecla = 1;
		for (int i=0; i<arrayPagamentos.length;i++) {
			layoutMenu.addItem(new ItemMenu(((TipoPagamento)(arrayPagamentos[i])).getDescricao(), String.valueOf(iTecla++)));
		}
		int opcao = perifericos.imprimeMenu(layoutMenu);
		
		if (opcao == -1)
			return USER_CANCEL;
		
		// The chosen key minus one indexes the same array. In that example, key 2 reads index 1
		// and stores credit's id 5.
		Contexto.getContexto().setTipoPagamento (((TipoPagamento)(arrayPagamentos[opcao-1])).getId());
		
		return SUCESS;
	}

	/**
	 * Pairs a payment id with the text shown for it in the menu.
	 */
	private class TipoPagamento {
		private int id;
		private String descricao;
		
		public TipoPagamento(int id, String descricao){
			this.id = id;
			this.descricao = descricao;
		}
		
		public String getDescricao(){
			return this.descricao;
		}
		
		public int getId(){
			return this.id;
		}
	}
}
