package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.operacoes.model.enumerator.EnumIdUtil;
import com.fensaro.ctfclient.operacoes.model.enumerator.UsoChave;

/**
 * Classe que armazena o registro de criptografia principal e de contingência, fornecendo além de dados, métodos para troca para a utilização da criptografia de contingência.
 */
public class RegistroCriptografiaContingenciado implements IRegistroCriptografia
{
	/**
	 * getRegistro returns contingencia once contingenciaAtivada is set, and principal otherwise.
	 * Nothing here clears the flag, so the switch is one-way.
	 */
	private RegistroCriptografia principal;
	private RegistroCriptografia contingencia;
	private boolean contingenciaAtivada;

	/**
	 * Construtor de {@link RegistroCriptografiaContingenciado}
	 * <P>
	 * <B>Importante:</B>
	 * <UL>
	 * <LI>Caso a principal com os valores especificados seja nula, então a contingência será definida automaticamente.</LI>
	 * </UL>
	 * 
	 * @param principal
	 *            A criptografia do tipo especificado a ser utilizada principal
	 * @param contingencia
	 *            A criptografia do tipo especificado para ser utilizada caso falhe a leitura na primária (se diferente da primária)
	 */
	public RegistroCriptografiaContingenciado(RegistroCriptografia principal, RegistroCriptografia contingencia)
	{
		this.principal = principal;
		this.contingencia = contingencia;
		this.contingenciaAtivada = false;

		// With no principal, the contingency is activated at once. isContingenciaDisponivel is
		// true because principal is null, so getRegistro never starts out null.
		if (this.principal == null)
		{
			if (this.contingencia == null)
			{
				throw new IllegalArgumentException("A criptografia principal e de contingencia não podem serem ambas nulas simultaniamente");
			}
			else
			{
				ativarContingencia();
			}
		}
	}

	public RegistroCriptografia getPrincipal()
	{
		return principal;
	}

	/**
	 * This setter and setContingencia skip the constructor's null checks and leave
	 * contingenciaAtivada unchanged.
	 */
	@Deprecated
	public void setPrincipal(RegistroCriptografia registro)
	{
		this.principal = registro;
	}

	public RegistroCriptografia getContingencia()
	{
		return contingencia;
	}

	@Deprecated
	public void setContingencia(RegistroCriptografia registro)
	{
		this.contingencia = registro;
	}

	public boolean isContingenciaDisponivel()
	{
		// A contingency counts only if it differs from principal in algorithm or master key index,
		// so passing the same record twice never allows a switch.
		return contingencia != null && !contingenciaAtivada && (principal == null || principal.getAlgoritmo() != contingencia.getAlgoritmo() ||
				principal.getIndiceMasterKey() != contingencia.getIndiceMasterKey());
	}

	public boolean ativarContingencia()
	{
		// Returns false when already active, so a second call reports no change.
		if (!isContingenciaDisponivel())
		{
			return false;
		}

		this.contingenciaAtivada = true;
		return true;
	}

	/**
	 * Recupera o registro de criptografia de contingência caso a mesma tenha sido ativada previamente, ou o registro principal caso contrário
	 * 
	 * @return O registro de criptografia atualmente em uso
	 */
	public RegistroCriptografia getRegistro()
	{
		return this.contingenciaAtivada ? this.contingencia : this.principal;
	}


	@Override
	public int getAlgoritmo()
	{
		return getRegistro().getAlgoritmo();
	}

	@Override
	public String getCheckValue()
	{
		return getRegistro().getCheckValue();
	}

	@Override
	public int getCodigoRede()
	{
		return getRegistro().getCodigoRede();
	}

	@Override
	public int getIndiceMasterKey()
	{
		return getRegistro().getIndiceMasterKey();
	}

	@Override
	public int getIndiceWorkingKey()
	{
		return getRegistro().getIndiceWorkingKey();
	}

	@Override
	public int getSlotDUKPT()
	{
		return getRegistro().getSlotDUKPT();
	}

	@Override
	public int getTamanhoChave()
	{
		return getRegistro().getTamanhoChave();
	}

	@Override
	public CryptoKeyType getTipoChave()
	{
		// The table's key types are 1 (PIN) and 2 (data); any other is none of them.
		int tipoChave = getRegistro().getTipoChave();
		return tipoChave == 1 ? CryptoKeyType.PIN : tipoChave == 2 ? CryptoKeyType.DATA : null;
	}

	@Override
	public UsoChave getUsoChave()
	{
		return EnumIdUtil.fromValue(UsoChave.class, String.valueOf(getRegistro().getUsoChave()));
	}

	@Override
	public String getWorkingKey()
	{
		return getRegistro().getWorkingKey();
	}

	@Override
	public boolean isIndiceMinonia()
	{
		return getRegistro().isIndiceMinonia();
	}
}
