/*
 * Checks how numeric error numbers map to CodigoErroIntegracaoEnum constants, their four-character
 * text form, and which refusal code a partial payment gets for each operation.
 */
package com.fensaro.ctfclient.operacoes.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import br.com.minonia.model.constants.MensagensPagamentoParcial;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;

import org.junit.jupiter.api.Test;

class CodigoErroIntegracaoTest {

	@Test
	void numeroDoErroViraOCodigoDevolvidoAAutomacao() {
		assertSame(CodigoErroIntegracaoEnum.PAGAMENTO_COM_SALDO_NAO_AUTORIZADO,
				new CodigoErroIntegracao(5377, "PAGAMENTO COM SALDO DO VOUCHER NAO AUTORIZADO").getCodigo());
		assertSame(CodigoErroIntegracaoEnum.PAGAMENTO_PARCIAL_NAO_AUTORIZADO, new CodigoErroIntegracao(5404, "").getCodigo());
		assertSame(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, new CodigoErroIntegracao(5393, "").getCodigo());
		// 5401 is shared by two constants: the first declared wins.
		assertSame(CodigoErroIntegracaoEnum.ERRO_5401, new CodigoErroIntegracao(5401, "").getCodigo());
		// A number with no matching constant, such as 1234, falls back to ERRO_DE_SISTEMA instead
		// of failing.
		assertSame(CodigoErroIntegracaoEnum.ERRO_DE_SISTEMA, new CodigoErroIntegracao(1234, "").getCodigo());
		assertEquals(5306, CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA.getCode());
	}

	@Test
	void codigoEmTextoComparaComOErroDaBibliotecaDePagamento() {
		// The text form pads the code to four digits, so TEF_OK, code 0, gives "0000".
		assertEquals("0000", CodigoErroIntegracaoEnum.TEF_OK.getCodeAsTexto());
		assertEquals("5409", CodigoErroIntegracaoEnum.ERRO_PINPAD.getCodeAsTexto());
	}

	@Test
	void recusaDoPagamentoParcialDependeDaOperacao() {
		// Fuel control refuses with 5404 and voucher with 5377, the same numbers the first test
		// maps to the partial-payment and voucher-balance constants.
		assertEquals(5404, MensagensPagamentoParcial.getEnumByKey(OperationEnum.OP_FUEL_CONTROL)
				.getCodigoErroIntegracao().getCodigo().getCode());
		assertEquals(5377, MensagensPagamentoParcial.getEnumByKey(OperationEnum.OP_VOUCHER)
				.getCodigoErroIntegracao().getCodigo().getCode());
	}
}
