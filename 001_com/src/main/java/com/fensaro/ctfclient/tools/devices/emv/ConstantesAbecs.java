package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Identificadores do protocolo ABECS (especificacao do pinpad, versao 2.x).
 * <p>
 * Cada parametro e cada dado de retorno e identificado por 2 bytes, o mais significativo
 * primeiro, e vai seguido de 2 bytes de tamanho e dos dados (ver ProtocoloAbecs.montaCmdBlk e
 * getByteTag). Os identificadores estao aqui como char[] de 2 caracteres de 00h a FFh, a forma
 * em que o bloco e montado e procurado (texto ISO-8859-1).
 * <ul>
 * <li>SPE_*: parametros enviados pela automacao (0001h a 0025h);</li>
 * <li>PP_*: dados devolvidos pelo pinpad (8001h em diante);</li>
 * <li>SPE_MSGIDX_*: valores de SPE_MSGIDX (X2), as mensagens de captura do comando GCD.</li>
 * </ul>
 */
public final class ConstantesAbecs {

	private ConstantesAbecs() {
	}

	/** Os 2 bytes do valor, o mais significativo primeiro: 8045h da {80h, 45h}. */
	private static char[] id(int valor) {
		return new char[] { (char) ((valor >> 8) & 0xff), (char) (valor & 0xff) };
	}

	/* ---------- Parametros de entrada (SPE_*) ---------- */

	/** B..128: lista de identificadores de dados a retornar (GIN/GIX). */
	public static final char[] SPE_IDLIST = id(0x0001);
	/** N1: metodo de criptografia do PIN. */
	public static final char[] SPE_MTHDPIN = id(0x0002);
	/** N2: metodo de criptografia de dados. */
	public static final char[] SPE_MTHDDAT = id(0x0003);
	/** B..128: lista de tags EMV pedidas pela automacao. */
	public static final char[] SPE_TAGLIST = id(0x0004);
	/** B..512: objetos EMV enviados ao pinpad, em TLV. */
	public static final char[] SPE_EMVDATA = id(0x0005);
	/** A6: opcoes do comando CEX. */
	public static final char[] SPE_CEXOPT = id(0x0006);
	/** N4: trilhas a retornar no comando GTK. */
	public static final char[] SPE_TRACKS = id(0x0007);
	/** N1: digitos iniciais mantidos abertos nas trilhas criptografadas. */
	public static final char[] SPE_OPNDIG = id(0x0008);
	/** N2: indice da chave MK ou DUKPT ("00" a "99"). */
	public static final char[] SPE_KEYIDX = id(0x0009);
	/** B16: working key criptografada pela MK. */
	public static final char[] SPE_WKENC = id(0x000A);
	/** X2: indice da mensagem a exibir. */
	public static final char[] SPE_MSGIDX = id(0x000B);
	/** X1: minimo de digitos a capturar. */
	public static final char[] SPE_MINDIG = id(0x000D);
	/** X1: maximo de digitos a capturar. */
	public static final char[] SPE_MAXDIG = id(0x000E);
	/** B..995: dados genericos enviados ao pinpad. */
	public static final char[] SPE_DATAIN = id(0x000F);
	/** N2: rede adquirente para a busca nas tabelas AID. */
	public static final char[] SPE_ACQREF = id(0x0010);
	/** N..20: tipos de aplicacao para a busca nas tabelas AID. */
	public static final char[] SPE_APPTYPE = id(0x0011);
	/** A..512: registros das tabelas AID a usar ("AARR"). */
	public static final char[] SPE_AIDLIST = id(0x0012);
	/** N12: valor da transacao, em centavos. */
	public static final char[] SPE_AMOUNT = id(0x0013);
	/** N12: valor de saque (cashback), em centavos. */
	public static final char[] SPE_CASHBACK = id(0x0014);
	/** N6: data da transacao ("AAMMDD"). */
	public static final char[] SPE_TRNDATE = id(0x0015);
	/** N6: hora da transacao ("HHMMSS"). */
	public static final char[] SPE_TRNTIME = id(0x0016);
	/** N5: opcoes do comando GCX. */
	public static final char[] SPE_GCXOPT = id(0x0017);
	/** N5: opcoes do comando GOX. */
	public static final char[] SPE_GOXOPT = id(0x0018);
	/** N4: opcoes do comando FCX. */
	public static final char[] SPE_FCXOPT = id(0x0019);
	/** B10: parametros de gerenciamento de risco do terminal para o GOX. */
	public static final char[] SPE_TRMPAR = id(0x001A);
	/** S..128: mensagem livre para o display. */
	public static final char[] SPE_DSPMSG = id(0x001B);
	/** A2: codigo de resposta da autorizadora. */
	public static final char[] SPE_ARC = id(0x001C);
	/** B8: vetor de inicializacao da criptografia CBC. */
	public static final char[] SPE_IVCBC = id(0x001D);
	/** B1: tipo da transacao (ISO 8583). */
	public static final char[] SPE_TRNTYPE = id(0x0021);
	/** B256: modulo da chave publica RSA. */
	public static final char[] SPE_PBKMOD = id(0x0024);
	/** B..3: expoente da chave publica RSA. */
	public static final char[] SPE_PBKEXP = id(0x0025);

	/* ---------- Valores de SPE_MSGIDX (mensagens do comando GCD) ---------- */

	public static final char[] SPE_MSGIDX_TYPE_DDD = id(1);
	public static final char[] SPE_MSGIDX_RETYPE_DDD = id(2);
	public static final char[] SPE_MSGIDX_TYPE_TELEPHONE = id(3);
	public static final char[] SPE_MSGIDX_RETYPE_TELEPHONE = id(4);
	public static final char[] SPE_MSGIDX_TYPE_DDD_TELEPHONE = id(5);
	public static final char[] SPE_MSGIDX_RETYPE_DDD_TELEPHONE = id(6);
	public static final char[] SPE_MSGIDX_TYPE_CPF = id(7);
	public static final char[] SPE_MSGIDX_RETYPE_CPF = id(8);
	public static final char[] SPE_MSGIDX_TYPE_RG = id(9);
	public static final char[] SPE_MSGIDX_RETYPE_RG = id(10);
	public static final char[] SPE_MSGIDX_TYPE_LAST_4_DIG = id(11);
	public static final char[] SPE_MSGIDX_TYPE_SEC_CODE = id(12);

	/* ---------- Dados de retorno (PP_*) ---------- */

	/** A..32: numero de serie do pinpad. */
	public static final char[] PP_SERNUM = id(0x8001);
	/** A..20: modelo e versao de hardware. */
	public static final char[] PP_MODEL = id(0x8003);
	/** A..20: nome do fabricante. */
	public static final char[] PP_MNNAME = id(0x8004);
	/** A10: capacidades do pinpad (o primeiro caractere indica contactless). */
	public static final char[] PP_CAPAB = id(0x8005);
	/** A..20: versao do software basico. */
	public static final char[] PP_SOVER = id(0x8006);
	/** A4: versao da especificacao ("V.VV"). */
	public static final char[] PP_SPECVER = id(0x8007);
	/** A16: versao da aplicacao gerenciadora ("VVV.VV AAMMDD"). */
	public static final char[] PP_MANVERS = id(0x8008);
	/** A..20: versao do kernel EMV de contato. */
	public static final char[] PP_KRNLVER = id(0x8010);
	/** A..20: versao do kernel EMV contactless. */
	public static final char[] PP_CTLSVER = id(0x8011);
	/** A..20: versao do kernel contactless MasterCard. */
	public static final char[] PP_MCTLSVER = id(0x8012);
	/** A..20: versao do kernel contactless Visa. */
	public static final char[] PP_VCTLSVER = id(0x8013);
	/** A..20: versao do kernel contactless American Express. */
	public static final char[] PP_AECTLSVER = id(0x8014);
	/** A..20: versao do kernel contactless Discover. */
	public static final char[] PP_DPCTLSVER = id(0x8015);
	/** A..20: versao do kernel contactless Pure. */
	public static final char[] PP_PUREVER = id(0x8016);
	/** N4: linhas e colunas do display em modo texto ("LLCC"). */
	public static final char[] PP_DSPTXTSZ = id(0x8020);
	/** N8: colunas e linhas do display grafico, em pixels. */
	public static final char[] PP_DSPGRSZ = id(0x8021);
	/** A..20: tipos de arquivo de midia suportados. */
	public static final char[] PP_MFSUP = id(0x8022);
	/** A100: mapa das chaves MK:DES:PIN. */
	public static final char[] PP_MKDESP = id(0x8030);
	/** A100: mapa das chaves MK:DES:DAT. */
	public static final char[] PP_MKDESD = id(0x8031);
	/** A100: mapa das chaves MK:TDES:PIN. */
	public static final char[] PP_MKTDESP = id(0x8032);
	/** A100: mapa das chaves MK:TDES:DAT. */
	public static final char[] PP_MKTDESD = id(0x8033);
	/** A100: mapa das chaves DUKPT:TDES:PIN. */
	public static final char[] PP_DKPTTDESP = id(0x8035);
	/** A100: mapa das chaves DUKPT:TDES:DAT. */
	public static final char[] PP_DKPTTDESD = id(0x8036);
	/** A2: evento detectado no comando CEX. */
	public static final char[] PP_EVENT = id(0x8040);
	/** A..60: trilha 1 incompleta. */
	public static final char[] PP_TRK1INC = id(0x8041);
	/** A..30: trilha 2 incompleta. */
	public static final char[] PP_TRK2INC = id(0x8042);
	/** A..30: trilha 3 incompleta. */
	public static final char[] PP_TRK3INC = id(0x8043);
	/** B..88: trilha 1 completa. */
	public static final char[] PP_TRACK1 = id(0x8044);
	/** B..28: trilha 2 completa, um nibble por simbolo. */
	public static final char[] PP_TRACK2 = id(0x8045);
	/** B..60: trilha 3 completa, um nibble por simbolo. */
	public static final char[] PP_TRACK3 = id(0x8046);
	/** B10: KSN da criptografia da trilha 1. */
	public static final char[] PP_TRK1KSN = id(0x8047);
	/** B10: KSN da criptografia da trilha 2. */
	public static final char[] PP_TRK2KSN = id(0x8048);
	/** B10: KSN da criptografia da trilha 3. */
	public static final char[] PP_TRK3KSN = id(0x8049);
	/** B..16: PAN, um nibble por digito, completado com Fh. */
	public static final char[] PP_ENCPAN = id(0x804A);
	/** B10: KSN da criptografia do PAN. */
	public static final char[] PP_ENCPANKSN = id(0x804B);
	/** B10: KSN da criptografia do PIN ou dos dados. */
	public static final char[] PP_KSN = id(0x804C);
	/** A..32: valor capturado no pinpad. */
	public static final char[] PP_VALUE = id(0x804D);
	/** B..256: dados genericos devolvidos pelo pinpad. */
	public static final char[] PP_DATAOUT = id(0x804E);
	/** N2: tipo do cartao lido no GCX. */
	public static final char[] PP_CARDTYPE = id(0x804F);
	/** N1: situacao do processamento anterior do chip. */
	public static final char[] PP_ICCSTAT = id(0x8050);
	/** A..120: registros da tabela AID selecionados. */
	public static final char[] PP_AIDTABINFO = id(0x8051);
	/** N..19: PAN do cartao. */
	public static final char[] PP_PAN = id(0x8052);
	/** N2: numero de sequencia do PAN. */
	public static final char[] PP_PANSEQNO = id(0x8053);
	/** B..512: objetos EMV devolvidos, em TLV. */
	public static final char[] PP_EMVDATA = id(0x8054);
	/** A..26: nome do portador. */
	public static final char[] PP_CHNAME = id(0x8055);
	/** N6: resultado do processamento EMV no GOX. */
	public static final char[] PP_GOXRES = id(0x8056);
	/** B8: PIN criptografado. */
	public static final char[] PP_PINBLK = id(0x8057);
	/** N3: resultado do processamento EMV no FCX. */
	public static final char[] PP_FCXRES = id(0x8058);
	/** B..50: resultados dos scripts do emissor. */
	public static final char[] PP_ISRESULTS = id(0x8059);
	/** S..16: rotulo da aplicacao. */
	public static final char[] PP_LABEL = id(0x805B);
	/** N3: codigo do pais do emissor. */
	public static final char[] PP_ISSCNTRY = id(0x805C);
	/** N6: data de validade da aplicacao ("AAMMDD"). */
	public static final char[] PP_CARDEXP = id(0x805D);
	/** N2: tipo do dispositivo usado na transacao (cartao, celular, ...). */
	public static final char[] PP_DEVTYPE = id(0x8060);
	/** A10: versao das tabelas EMV de todas as redes (indice 00). */
	public static final char[] PP_TABVER00 = id(0x9300);
}
