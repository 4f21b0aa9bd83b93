/*
 * Shows the parties of a registered bill on the operator display and asks the operator to confirm.
 * execute acts only when SaidaApiTefC sets the CIP-display flag; otherwise it returns UNECESSARY,
 * and for multi-terminal integrations it returns SUCCESS without showing anything. Each field is
 * taken from EntradaApiTefC first and from SaidaApiTefC when the input value is null, through
 * retornaUmDosCampos. Lines are grouped as institution, beneficiary, drawer and payer, with blank
 * lines between groups, and the screen ends with CONFIRMA?.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

public class MicExibeDadosTituloRegistradoCIP {

	public static final String SUCCESS = "SUCCESS";
	
	/**
	 * Returned when the output does not request the CIP display, including when SaidaApiTefC is
	 * null.
	 */
	public static final String UNECESSARY = "UNECESSARY";

	public static final String ABORT = "ABORT";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		boolean multiTerminal = (entradaIntegracao != null && entradaIntegracao.isMultiTerminal());

		// EntradaApiTefC is read without a null check below, so it must be present whenever this
		// flag is set.
		if (saida != null && saida.isExibeDadosTituloRegistradoCIP()) {
			if(multiTerminal){
				return SUCCESS;
			}
						
			ControladorPerifericos periferico = dados.getPerifericos();
			LayoutDisplay displayModel = new LayoutDisplay(2);
			
			String instituicaoFinanceira = retornaUmDosCampos(entrada.getInstituicaoEmissora(), saida.getInstituicaoEmissora()); 
			if(instituicaoFinanceira != null){
				displayModel.addLinha(new Linha("INST: "+instituicaoFinanceira));
				// The institution line is always followed by a blank line, even when no
				// beneficiary lines come after it.
				displayModel.addLinha(new Linha(""));
			}
			
			String beneficiarioNomeFantasia = retornaUmDosCampos(entrada.getBeneficiarioNomeFantasia(), saida.getBeneficiarioNomeFantasia()); 
			if(beneficiarioNomeFantasia != null){
				displayModel.addLinha(new Linha("BENEF/NOME: "+beneficiarioNomeFantasia));
			}
			String beneficiarioRazaoSocial = retornaUmDosCampos(entrada.getBeneficiarioRazaoSocial(), saida.getBeneficiarioRazaoSocial());
			if(beneficiarioRazaoSocial != null){
				displayModel.addLinha(new Linha("RAZAO: "+beneficiarioRazaoSocial));
			}
			String beneficiarioCnpjCpf = retornaUmDosCampos(entrada.getBeneficiarioCpfCnpj(), saida.getBeneficiarioCpfCnpj());
			if(beneficiarioCnpjCpf != null){
				displayModel.addLinha(new Linha("BEN CNPJ/CPF: "+beneficiarioCnpjCpf));
			}
			
			// The blank separator appears when at least one beneficiary field was found.
			if(beneficiarioNomeFantasia != null || beneficiarioRazaoSocial != null || beneficiarioCnpjCpf != null ){
				displayModel.addLinha(new Linha(""));
			}
			
			String sacadorRazaoSocial = retornaUmDosCampos(entrada.getSacadorRazaoSocial(), saida.getSacadorRazaoSocial());
			if(sacadorRazaoSocial != null){
				displayModel.addLinha(new Linha("SACADOR: "+sacadorRazaoSocial));
			}
			String sacadorCpfCnpj = retornaUmDosCampos(entrada.getSacadorCpfCnpj(), saida.getSacadorCpfCnpj());
			if(sacadorCpfCnpj != null){
				displayModel.addLinha(new Linha("SAC CNPJ/CPF: "+sacadorCpfCnpj));
			}

			if(sacadorRazaoSocial != null || sacadorCpfCnpj != null ){
				displayModel.addLinha(new Linha(""));
			}
			
			String pagadorRazaoSocial = retornaUmDosCampos(entrada.getPagadorRazaoSocial(), saida.getPagadorRazaoSocial());
			if(pagadorRazaoSocial != null){
				displayModel.addLinha(new Linha("PAGADOR: "+pagadorRazaoSocial));
			}
			String pagadorCpfCnpj = retornaUmDosCampos(entrada.getPagadorCpfCnpj(), saida.getPagadorCpfCnpj());
			// In the payer group the blank line follows only the CPF/CNPJ line, so a payer name
			// alone gets no separator.
			if(pagadorCpfCnpj != null){
				displayModel.addLinha(new Linha("PAG CNPJ/CPF: "+pagadorCpfCnpj));
				displayModel.addLinha(new Linha(""));
			}

			displayModel.addLinha(new Linha("CONFIRMA?"));

			EventoTeclado eventoTeclado = (EventoTeclado) periferico.confirmaDado(displayModel);
			// Only ENTRA confirms; VOLTA and every other finalizing key return ABORT.
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				return SUCCESS;
			}
			else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return ABORT;
			}
			else{
				return ABORT;
			}
		}

		return UNECESSARY;
	}

	/**
	 * Returns the first non-null of the two values; an empty string counts as present, so an empty
	 * input value hides a filled output value.
	 */
	private String retornaUmDosCampos(String campoPrioritario, String campo){
		if(campoPrioritario != null){
			return campoPrioritario;
		}
		else if(campo != null){
			return campo;
		}
		
		return null;
	}
}
