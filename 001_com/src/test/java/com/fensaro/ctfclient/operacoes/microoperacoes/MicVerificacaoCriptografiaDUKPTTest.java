/*
 * Checks the DUKPT verification micro-operation against an encryption table whose only entry is a
 * DUKPT 3DES data record with master key index 1, and a BibliotecaPinpad on "COM1" handed to the
 * process. Each test gets its process from soDadosSobDukpt, which resets the static Contexto and
 * installs the table in ControladorCriptografia; limpa clears both after every test so no table
 * leaks into the next one. With an empty operation type the verification returns the contingency
 * result. With the manual DUKPT key injection operation it returns the inject-key result, and the
 * same process then passes through MicHabilitaCertificadoDUKPT.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.action.ProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * DUKPT check of a table with only the data entry under DUKPT (no password entry), with the stand-in
 * pinpad (stubs/pinpad, on java.library.path), which holds no DUKPT key.
 */
class MicVerificacaoCriptografiaDUKPTTest {

	@AfterEach
	void limpa() {
		Contexto.limparContexto();
		ControladorCriptografia.limparTabelaCriptografia();
	}

	private ProcessCriptografiaDUKPT soDadosSobDukpt(String tipoOperacao) throws Exception {
		// The configuration class of another test is set as handler before getInstance is called,
		// so the configuration instance is built from that class.
		ControladorConfCTFClient.setHandler(MicSolicitacaoConsultaFinanciamentoCreditoTest.Configuracao.class.getName());
		ControladorConfCTFClient.getInstance();
		// The context is cleared here as well as in limpa, because @AfterEach only runs after a
		// test, not before the first one.
		Contexto.limparContexto();
		// The process reads the context, so it must hold an output object before the
		// micro-operation runs.
		Contexto.getContexto().setSaidaApiTefC(new SaidaApiTefC());
		RegistroCriptografia dados = new RegistroCriptografia();
		dados.setAlgoritmo(RegistroCriptografia.ALGORITMO_DUKPT_3DES);
		dados.setIndiceMasterKey(1);
		TabelaCriptografia tabela = new TabelaCriptografia();
		tabela.setCriptografiaDadosPrincipal(dados);
		ControladorCriptografia.setTabelaCriptografia(tabela);
		PinEMV pinpad = new BibliotecaPinpad("COM1", "");
		ProcessCriptografiaDUKPT processo = new ProcessCriptografiaDUKPT(new ProcessConstructorArguments(null, null),
				tipoOperacao, null, 1, OrigemTransacaoEnum.DEFAULT);
		// The anonymous controller returns the same pinpad object on every call, so the
		// micro-operation uses the pinpad built above.
		processo.setPerifericos(new ControladorPerifericos() {
			@Override
			public PinEMV getPinpad() {
				return pinpad;
			}
		});
		return processo;
	}

	@Test
	void semChaveVaiAContingencia() throws Exception {
		assertEquals(MicVerificacaoCriptografiaDUKPT.SUCCESS_CRIPTOGRAFIA_CONTINGENCIA,
				new MicVerificacaoCriptografiaDUKPT().execute(soDadosSobDukpt("")));
	}

	@Test
	void injecaoManualPedeOCertificadoComORegistroDeDados() throws Exception {
		ProcessCriptografiaDUKPT processo = soDadosSobDukpt(OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription());
		// Both micro-operations share one process object, and the verification runs first; the
		// certificate step then runs on that same process.
		assertEquals(MicVerificacaoCriptografiaDUKPT.SUCCESS_INJETAR_CHAVE_DUKPT, new MicVerificacaoCriptografiaDUKPT().execute(processo));
		assertEquals(MicHabilitaCertificadoDUKPT.SUCCESS, new MicHabilitaCertificadoDUKPT().execute(processo));
	}
}
