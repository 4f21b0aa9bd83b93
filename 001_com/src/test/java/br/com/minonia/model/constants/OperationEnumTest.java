/*
 * Checks how OperationEnum finds its constants: by the numeric key the automation sends, by the
 * description a context carries, and through the rule that keys are unique. The lookups are static
 * finders, and their results are compared with assertSame because each constant is a single
 * instance.
 */
package br.com.minonia.model.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class OperationEnumTest {

	@Test
	void codigoDaAutomacaoEscolheAOperacao() {
		assertSame(OperationEnum.OP_CREDITO, OperationEnum.getEnumByKey(112));
		assertSame(OperationEnum.OP_PIX_PAYMENT, OperationEnum.getEnumByKey(422));
		assertSame(OperationEnum.OP_GENERICA, OperationEnum.getEnumByKey(0));
		// A key with no operation, such as 3, comes back as OP_INEXISTENTE rather than null, but
		// isRequiresPinpad(3) throws IllegalArgumentException instead.
		assertSame(OperationEnum.OP_INEXISTENTE, OperationEnum.getEnumByKey(3));
		assertThrows(IllegalArgumentException.class, () -> OperationEnum.isRequiresPinpad(3));
		assertFalse(OperationEnum.isRequiresPinpad(120));
		assertEquals("H8", OperationEnum.OP_PIX_PAYMENT.getKeyCTF());
	}

	@Test
	void tipoDeOperacaoDoContextoVoltaAOperacao() {
		assertSame(OperationEnum.OP_CREDITO, OperationEnum.getEnumByDescription("CREDITO GENERICO"));
		// Each description round-trips through getDescription and getEnumByDescription to the same
		// constant.
		assertSame(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO,
				OperationEnum.getEnumByDescription(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription()));
		assertSame(OperationEnum.OP_PIX_RETURN,
				OperationEnum.getEnumByDescription(OperationEnum.OP_PIX_RETURN.getDescription()));
	}

	@Test
	void operacoesInternasNaoColidemComCodigosDaAutomacao() {
		Set<Integer> keys = new HashSet<>();
		// OP_INEXISTENTE is skipped. For every other constant, HashSet.add returns false on a
		// repeated key, so the assertion fails and names the constant.
		for (OperationEnum e : OperationEnum.values()) {
			if (e != OperationEnum.OP_INEXISTENTE) {
				assertTrue(keys.add(e.getKey()), "chave repetida: " + e);
			}
		}
	}
}
