/*
 * Defines, as static constants, the field descriptors and key names that the rest of the client
 * refers to, so one shared object stands for each input field instead of scattered literals. Each
 * descriptor is a nested TipoCampo that pairs a four-digit code string in the 7000s with a
 * description and an edit-mask pattern string; most masks are named String constants, and several
 * descriptors share one. Descriptors are built once during static initialization and have final
 * fields. Their equality and hash depend only on the code, so two descriptors with the same code
 * but different masks are interchangeable as map or set keys.
 */
package com.fensaro.ctfclient.info.constantes;

/**
 * Holds only static members and has the implicit public no-argument constructor; it is not final,
 * which lets subclasses reach the protected mask constants without qualification.
 */
public class ConstantesApiAc {

    /**
     * The mask is an inline literal of 19 '&' characters rather than a named constant, the same
     * character that the case-sensitive mask constants further down repeat.
     */
    public static final TipoCampo CAP_CTF_HOST                          = new TipoCampo( "7904",    "CAP_CTF_HOST",                            "&&&&&&&&&&&&&&&&&&&"                       );
	/**
	 * Declared before CAP_CODIGO_PIN uses it; as a compile-time constant String its value is
	 * inlined, so declaration order only starts to matter if it becomes a non-constant expression,
	 * in which case any descriptor initialized above it would see null.
	 */
	public static final String    MASCARA_CODIGO_PIN_TRANSF_DOMEST 		= "@@@@@@@@-@@";
    public static final TipoCampo CAP_CODIGO_PIN                        = new TipoCampo( "7284",    "CAP_CODIGO_PIN",                          MASCARA_CODIGO_PIN_TRANSF_DOMEST            );

    /**
     * Key names are plain strings compared by value; the digit keys hold their own digits, while
     * TECLA_ESQUERDA and TECLA_DIREITA hold their full constant names, so a received key must
     * match these exact texts, case included.
     */
    public static final String TECLA_ENTRA      = "ENTRA";
    public static final String TECLA_S          = "S";
    public static final String TECLA_N          = "N";
    public static final String TECLA_VOLTA      = "VOLTA";
    public static final String TECLA_ESQUERDA   = "TECLA_ESQUERDA";
    public static final String TECLA_DIREITA    = "TECLA_DIREITA";
    public static final String TECLA_1          = "1";
    public static final String TECLA_2          = "2";
    public static final String TECLA_3          = "3";
    public static final String TECLA_4          = "4";
    public static final String TECLA_5          = "5";
    public static final String TECLA_6          = "6";
    public static final String TECLA_7          = "7";
    public static final String TECLA_8          = "8";
    public static final String TECLA_9          = "9";
    public static final String TECLA_0          = "0";
    /**
     * From ten upward the values are multi-character strings, so keys must be compared as whole
     * strings: "1" and "10" are distinct, and a prefix or first-character test would treat them as
     * the same key.
     */
    public static final String TECLA_10         = "10";
    public static final String TECLA_11         = "11";
    public static final String TECLA_12         = "12";
    public static final String TECLA_13         = "13";
    public static final String TECLA_14         = "14";
    public static final String TECLA_15         = "15";
    public static final String TECLA_ABORT		= "ABORT";
    public static final String TECLA_AUTOSKIP	= "AUTOSKIP";

    /**
     * Despite its name the array holds exactly two keys, ENTRA and VOLTA. The final modifier fixes
     * only the array reference, so any caller can still overwrite an element, and every other user
     * of the array sees that change.
     */
    public static final String[] TODAS_TECLAS   = { TECLA_ENTRA, TECLA_VOLTA };

    /**
     * Mask constants are protected, visible to this package and to subclasses, while the
     * descriptors that use them are public, so code elsewhere reads a mask through
     * getMascaraEdicao rather than through the constant.
     */
    protected static final String MASCARA_MONETARIA						= "Z.ZZZ.ZZZ.ZZ9,99";
    /**
     * Descriptions are not normalized: this one and NUMERO PARCELAS use a space where most use an
     * underscore, and some keep the CAP_ prefix, so any lookup by description has to match the
     * text exactly.
     */
    public static final TipoCampo CAP_VALOR_TRANSACAO                   = new TipoCampo( "7005",    "VALOR TRANSACAO",                         MASCARA_MONETARIA                           );
    public static final TipoCampo CAP_VALOR_ENTRADA 					= new TipoCampo( "7035",    "VALOR_ENTRADA",                           MASCARA_MONETARIA                           );
    public static final TipoCampo CAP_VALOR_SAQUE 						= new TipoCampo( "7038",    "VALOR_SAQUE",                             MASCARA_MONETARIA                           );
	public static final TipoCampo CAP_VALOR_DESCONTO                    = new TipoCampo( "7109",    "VALOR_DESCONTO",                          MASCARA_MONETARIA                           );
	public static final TipoCampo CAP_VALOR_ACRESCIMO                   = new TipoCampo( "7110",    "VALOR_ACRESCIMO",                         MASCARA_MONETARIA                           );
	public static final TipoCampo CAP_VALOR_DOCUMENTO                   = new TipoCampo( "7112",    "VALOR_DOCUMENTO",                         MASCARA_MONETARIA                           );
	public static final TipoCampo CAP_VALOR_PARCELA                     = new TipoCampo( "7150",    "VALOR_PARCELA",                           MASCARA_MONETARIA                           );
	public static final TipoCampo CAP_VALOR_CANCELAMENTO                = new TipoCampo( "7179",    "VALOR_CANCELAMENTO",                      MASCARA_MONETARIA                           );
    public static final TipoCampo CAP_CREDITO_DIGITAL                   = new TipoCampo( "7359",    "CAP_CREDITO_DIGITAL",                     MASCARA_MONETARIA                           );
    public static final TipoCampo CAP_VALOR_PAGAMENTO                   = new TipoCampo( "7934",    "VALOR_PAGAMENTO",                         MASCARA_MONETARIA                           );
    public static final TipoCampo CAP_VALOR_MULTA                       = new TipoCampo( "7936",    "CAP_VALOR_MULTA",                         MASCARA_MONETARIA                           );
    public static final TipoCampo CAP_VALOR_JUROS                       = new TipoCampo( "7937",    "CAP_VALOR_JUROS",                         MASCARA_MONETARIA                           );
    /**
     * The mask is chosen per descriptor; nothing in this class derives it from the constant's
     * name, so a descriptor's mask has to be read, not inferred.
     */
    public static final TipoCampo CAP_QTD_PROD_FROTA                    = new TipoCampo( "7940",    "CAP_QTD_PROD_FROTA",                      MASCARA_MONETARIA                           );
    public static final TipoCampo CAP_VALOR_UNIT_PROD_FROTA             = new TipoCampo( "7941",    "CAP_VALOR_UNIT_PROD_FROTA",               MASCARA_MONETARIA                           );


    /**
     * The number in a mask constant's name need not equal the string's length: this value is eight
     * characters long, and MASCARA_MONETARIA_8DIGITOS below is ten.
     */
    protected static final String MASCARA_MONETARIA_6DIGITOS            = "Z.ZZ9,99";
    public static final TipoCampo CAP_QUANTIDADE_AUTO                   = new TipoCampo( "7911",    "QUANTIDADE_AUTO",                         MASCARA_MONETARIA_6DIGITOS                  );

	protected static final String MASCARA_MONETARIA_8DIGITOS			= "ZZZ.ZZ9,99";
    public static final TipoCampo CAP_TAXA_SERVICO                      = new TipoCampo( "7034",    "TAXA_SERVICO",                            MASCARA_MONETARIA_8DIGITOS                  );
    public static final TipoCampo CAP_TAXA_EMBARQUE                     = new TipoCampo( "7047",    "TAXA_EMBARQUE",                           MASCARA_MONETARIA_8DIGITOS                  );
    public static final TipoCampo CAP_VALOR_1PARCELA                    = new TipoCampo( "7339",    "VALOR_1PARCELA",                          MASCARA_MONETARIA_8DIGITOS                  );

	/**
	 * This single-character mask is shared by seven descriptors, so editing it changes all seven
	 * at once; the same holds for each shared mask constant in this class.
	 */
	protected static final String MASCARA_1DIGITO						= "Z";
	public static final TipoCampo CAP_TIPO_GARANTIA						= new TipoCampo( "7037",	"TIPO_GARANTIA",                           MASCARA_1DIGITO                             );
	public static final TipoCampo CAP_QUESTIONAMENTO_SALDO 				= new TipoCampo( "7341",	"QUESTIONAMENTO_SALDO_VOUCHER",            MASCARA_1DIGITO                             );
	public static final TipoCampo CAP_DECISAO_COMPRA_SAQUE 				= new TipoCampo( "7342",	"DECISAO_COMPRA_SAQUE",                    MASCARA_1DIGITO                             );
	public static final TipoCampo CAP_CODIGO_BARRAS_TITULO_BL4			= new TipoCampo( "7349",	"CODIGO_BARRAS_TITULO_BL4",                MASCARA_1DIGITO                             );
	public static final TipoCampo CAP_QUESTIONAMENTO_TRANS_PENDENTE		= new TipoCampo( "7358",	"QUESTIONAMENTO_TRANS_PENDENTE",           MASCARA_1DIGITO                             );
	public static final TipoCampo CAP_QUESTIONA_PAGAMENTO_VALOR_PARCIAL	= new TipoCampo( "7425",	"CAP_QUESTIONA_PAGAMENTO_VALOR_PARCIAL",   MASCARA_1DIGITO                             );
	public static final TipoCampo CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION= new TipoCampo( "7909",	"CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION",  MASCARA_1DIGITO                             );

    protected static final String MASCARA_6DIGITOS						= "ZZZZZZ";
    public static final TipoCampo CAP_NSU_CTF_CANCELAMENTO              = new TipoCampo( "7012",    "NSU_CTF_CANCELAMENTO",                    MASCARA_6DIGITOS                            );

    protected static final String MASCARA_5DIGITOS                      = "ZZZZZ";
    public static final TipoCampo CAP_CVV2                              = new TipoCampo( "7039",    "CVV2",                                    MASCARA_5DIGITOS                            );
    public static final TipoCampo CAP_CTF_PORTA                         = new TipoCampo( "7905",    "CAP_CTF_PORTA",                           MASCARA_5DIGITOS                            );
    public static final TipoCampo CAP_QUANTIA_ITENS                     = new TipoCampo( "7913",    "QUANTIA_ITENS",                           MASCARA_5DIGITOS                            );

    protected static final String MASCARA_2DIGITOS						= "ZZ";
	public static final TipoCampo CAP_NUMERO_PARCELAS					= new TipoCampo( "7008",	"NUMERO PARCELAS",						   MASCARA_2DIGITOS 							);
	public static final TipoCampo CAP_NUMERO_CICLO 						= new TipoCampo( "7190",	"NUMERO_CICLO",							   MASCARA_2DIGITOS								);
	public static final TipoCampo CAP_NUMERO_PLANO 						= new TipoCampo( "7228",	"NUMERO_PLANO",							   MASCARA_2DIGITOS								);
	public static final TipoCampo CAP_NUMERO_ITEM_RAMO					= new TipoCampo( "7229",	"NUMERO_ITEM_RAMO",						   MASCARA_2DIGITOS								);
	public static final TipoCampo CAP_SERVICO_CONVENIO_COMBUSTIVEL		= new TipoCampo( "7243",	"SERVICO_CONVENIO_COMBUSTIVEL",			   MASCARA_2DIGITOS								);
	public static final TipoCampo CAP_NUMERO_PREMIOS 					= new TipoCampo( "7386",	"CAP_NUMERO_PREMIOS",					   MASCARA_2DIGITOS 							);
	/**
	 * CAP_DDD_TELEFONE_2_DIGITOS and CAP_DDD_TELEFONE share the description "DDD_TELEFONE" but
	 * have codes 7907 and 7336, so they are not equal; only the code decides identity.
	 */
	public static final TipoCampo CAP_DDD_TELEFONE_2_DIGITOS 			= new TipoCampo( "7907",	"DDD_TELEFONE",							   MASCARA_2DIGITOS 							);

	protected static final String MASCARA_3DIGITOS						= "ZZZ";
	public static final TipoCampo CAP_NUMERO_PRACA 						= new TipoCampo( "7028",	"NUMERO_PRACA",							   MASCARA_3DIGITOS   							);
	public static final TipoCampo CAP_DDD_TELEFONE 						= new TipoCampo( "7336",	"DDD_TELEFONE",							   MASCARA_3DIGITOS   							);

    protected static final String MASCARA_8DIGITOS                      = "ZZZZZZZZ";
    public static final TipoCampo CAP_CEP_ENDERENCO                     = new TipoCampo( "7321",    "CEP_ENDERECO",                            MASCARA_8DIGITOS                            );
    public static final TipoCampo CAP_NUMERO_CONTA_CORRENTE             = new TipoCampo( "7334",    "NUMERO_CONTA_CORRENTE",                   MASCARA_8DIGITOS                            );

	/**
	 * Four descriptors take this empty mask; this class gives it no special handling, and what an
	 * empty pattern means is left to the code that reads the mask.
	 */
	protected static final String MASCARA_VAZIA							= "";
	/**
	 * Shares code "7006" with CAP_CARTAO_DIGITADO further down, which has a 19-character mask;
	 * because equals and hashCode look only at the code, the two compare equal, and a HashMap
	 * lookup with one finds the entry stored under the other.
	 */
	public static final TipoCampo CAP_CARTAO                            = new TipoCampo( "7006",	"CARTAO",								   MASCARA_VAZIA 								);
	public static final TipoCampo CAP_INFORMACOES_ADICIONAIS_VAZIA      = new TipoCampo( "7338",	"INFORMACOES_ADICIONAIS",				   MASCARA_VAZIA 								);
	public static final TipoCampo CAP_LEITURA_PIN						= new TipoCampo( "7357",	"CAP_LEITURA_PIN",						   MASCARA_VAZIA 								);
	public static final TipoCampo CAP_GENERIC_COMMAND					= new TipoCampo( "7360",	"CAP_GENERIC_COMMAND",					   MASCARA_VAZIA 								);

    protected static final String MASCARA_4DIGITOS                      = "ZZZZ";
    public static final TipoCampo CAP_NUMERO_BANCO                      = new TipoCampo( "7023",    "NUMERO_BANCO",                            MASCARA_4DIGITOS                            );
    public static final TipoCampo CAP_NUMERO_AGENCIA                    = new TipoCampo( "7024",    "NUMERO_AGENCIA",                          MASCARA_4DIGITOS                            );
    public static final TipoCampo CAP_4ULTIMOS_DIGITOS                  = new TipoCampo( "7324",    "4ULTIMOS_DIGITOS",                        MASCARA_4DIGITOS                            );

    protected static final String MASCARA_12DIGITOS						= "ZZZZZZZZZZZZ";
	public static final TipoCampo CAP_NUMERO_CHEQUE 					= new TipoCampo( "7021",	"NUMERO_CHEQUE",						   MASCARA_12DIGITOS							);
	public static final TipoCampo CAP_CODIGO_BARRAS_CONVENIO_BL1 		= new TipoCampo( "7351",	"CODIGO_BARRAS_CONVENIO_BL1",			   MASCARA_12DIGITOS							);
	public static final TipoCampo CAP_CODIGO_BARRAS_CONVENIO_BL2 		= new TipoCampo( "7352",	"CODIGO_BARRAS_CONVENIO_BL2",			   MASCARA_12DIGITOS							);
	public static final TipoCampo CAP_CODIGO_BARRAS_CONVENIO_BL3 		= new TipoCampo( "7353",	"CODIGO_BARRAS_CONVENIO_BL3",			   MASCARA_12DIGITOS							);
	public static final TipoCampo CAP_CODIGO_BARRAS_CONVENIO_BL4 		= new TipoCampo( "7354",	"CODIGO_BARRAS_CONVENIO_BL4",			   MASCARA_12DIGITOS							);

    protected static final String MASCARA_32DIGITOS                     = "ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZ";
    public static final TipoCampo CAP_CODIGO_BARRAS_CARTAO_PREPAGO_BLACKHAWK = new TipoCampo( "7908", "CODIGO_BARRAS_CARTAO_PREPAGO_BLACKHAWK", MASCARA_32DIGITOS  );

    protected static final String MASCARA_48DIGITOS						= "ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZ";
	public static final TipoCampo CAP_CODIGO_BARRAS 					= new TipoCampo( "7344",	"CODIGO_BARRAS",						   MASCARA_48DIGITOS							);

    protected static final String MASCARA_14DIGITOS						= "ZZZZZZZZZZZZZZ";
	public static final TipoCampo CAP_CODIGO_BARRAS_TITULO_BL5			= new TipoCampo( "7350",	"CODIGO_BARRAS_TITULO_BL5", 			   MASCARA_14DIGITOS							);
	public static final TipoCampo CAP_CPF_CNPJ 							= new TipoCampo( "7931",	"CPF_CNPJ",								   MASCARA_14DIGITOS							);

    protected static final String MASCARA_9DIGITOS                      = "ZZZZZZZZZ";
	public static final TipoCampo CAP_TELEFONE                          = new TipoCampo( "7337",	"TELEFONE",								   MASCARA_9DIGITOS                            );
    public static final TipoCampo CAP_TELEFONE_9_DIGITOS                = new TipoCampo( "7404",    "TELEFONE",                                MASCARA_9DIGITOS                            );

    protected static final String MASCARA_19DIGITOS                     = "ZZZZZZZZZZZZZZZZZZZ";
    /**
     * Same code as CAP_CARTAO, so adding both to a HashSet keeps only the one added first, and the
     * set then holds a single mask for code "7006".
     */
    public static final TipoCampo CAP_CARTAO_DIGITADO                   = new TipoCampo( "7006",    "CARTAO_DIGITADO",                         MASCARA_19DIGITOS                           );
    public static final TipoCampo CAP_CODIGO_PROMOCAO                   = new TipoCampo( "7912",    "CODIGO_PROMOCAO",                         MASCARA_19DIGITOS                           );

	/**
	 * A '/' inside a Java string literal is an ordinary character, so the doubled slash is stored
	 * as two characters in this mask and in the date masks below; the class passes them on as they
	 * are.
	 */
	protected static final String MASCARA_CNPJ							= "ZZ.ZZZ.ZZZ//ZZZZ-ZZ";
	public static final TipoCampo CAP_CNPJ								= new TipoCampo( "7238",    "CNPJ",                                    MASCARA_CNPJ                                );
    public static final TipoCampo CAP_AUT_CNPJ                 		= new TipoCampo( "7919",    "CAP_AUT_CNPJ",                            MASCARA_CNPJ                     	    );


	/**
	 * Date masks are stored as opaque text built from '#'-prefixed pairs; nothing in this class
	 * checks, splits or expands them.
	 */
	protected static final String MASCARA_EMPTY_MMAA	 				= "#M9#M9//#A9#A9";
	public static final TipoCampo CAP_DATA_VENCIMENTO_CARTAO 			= new TipoCampo( "7010",	"DATA_VENCIMENTO_CARTAO", 				   MASCARA_EMPTY_MMAA							);

	protected static final String MASCARA_EMPTY_MMAAAA 					= "#M9#M9//#A9#A9#A9#A9";
	public static final TipoCampo CAP_DATA_EMISSAO_CARTAO 				= new TipoCampo( "7191",	"DATA_EMISSAO_CARTAO",					   MASCARA_EMPTY_MMAAAA							);

	protected static final String MASCARA_DDMMAA						= "#D9#D9//#M9#M9//#A9#A9";
	public static final TipoCampo CAP_DATA_CHEQUE 						= new TipoCampo( "7022",	"DATA_CHEQUE",							   MASCARA_DDMMAA								);
    /**
     * Uses an inline ten-character literal whose content matches MASCARA_10DIGITOS, declared
     * further down; the two are not linked, so editing that constant leaves this field unchanged.
     */
    public static final TipoCampo CAP_TELEFONE_FIXO                     = new TipoCampo( "7236",    "TELEFONE_FIXO",                           "ZZZZZZZZZZ"                                );
	public static final TipoCampo CAP_DATA_AGENDAMENTO 					= new TipoCampo( "7094",	"DATA_AGENDAMENTO",						   MASCARA_DDMMAA								);
	public static final TipoCampo CAP_DATA_1_PARCELA 					= new TipoCampo( "7097",	"DATA_1_PARCELA",						   MASCARA_DDMMAA								);
	public static final TipoCampo CAP_DATA_VENCIMENTO_DOCUMENTO 		= new TipoCampo( "7108",	"DATA_VENCIMENTO_DOCUMENTO",			   MASCARA_DDMMAA								);
	public static final TipoCampo CAP_DATA_TRANSACAO_ORIGINAL 			= new TipoCampo( "7161",	"DATA_TRANSACAO_ORIGINAL",				   MASCARA_DDMMAA								);
	public static final TipoCampo CAP_DATA_NASCIMENTO_CLIENTE 			= new TipoCampo( "7403",	"CAP_DATA_NASCIMENTO_CLIENTE",			   MASCARA_DDMMAA								);

	protected static final String MASCARA_DDMMAA_HHMM					= "#D9#D9//#M9#M9//#A9#A9 #H9#H9:#M9#M9";
	public static final TipoCampo CAP_DATA_BAIXA_TECNICA 				= new TipoCampo( "7327",	"DATA_BAIXA_TECNICA",					   MASCARA_DDMMAA_HHMM							);

    protected static final String MASCARA_10DIGITOS                     = "ZZZZZZZZZZ";
    /**
     * Inline eight-'@' literal with the same content as MASCARA_ALFA_8CARACTERES; it is tied
     * neither to that constant nor to MASCARA_10DIGITOS declared just above.
     */
    public static final TipoCampo CAP_NUM_TERMINAL_ORIGINAL             = new TipoCampo( "7927",    "CAP_NUM_TERMINAL_ORIGINAL",               "@@@@@@@@"                                  );

    protected static final String MASCARA_11DIGITOS						= "ZZZZZZZZZZZ";
	/**
	 * Shares code "7229" with CAP_NUMERO_ITEM_RAMO, whose mask is two characters; with equality by
	 * code only, the two are equal objects though their masks differ.
	 */
	public static final TipoCampo CAP_NUMERO_ITEM 						= new TipoCampo( "7229",	"NUMERO_ITEM",							   MASCARA_11DIGITOS							);
	public static final TipoCampo CAP_CPF 								= new TipoCampo( "7335",	"CPF",									   MASCARA_11DIGITOS							);
    public static final TipoCampo CAP_CODIGO_BARRAS_TITULO_BL1          = new TipoCampo( "7346",    "CODIGO_BARRAS_TITULO_BL1",                MASCARA_11DIGITOS                            );
    public static final TipoCampo CAP_CODIGO_BARRAS_TITULO_BL2          = new TipoCampo( "7347",    "CODIGO_BARRAS_TITULO_BL2",                MASCARA_11DIGITOS                            );
    public static final TipoCampo CAP_CODIGO_BARRAS_TITULO_BL3          = new TipoCampo( "7348",    "CODIGO_BARRAS_TITULO_BL3",                MASCARA_11DIGITOS                            );

    protected static final String MASCARA_13DIGITOS						= "ZZZZZZZZZZZZZ";
	public static final TipoCampo CAP_CARTAO_PREPAGO_DIGITAL			= new TipoCampo( "7938",	"CAP_CARTAO_PREPAGO_DIGITAL", 			   MASCARA_13DIGITOS 							);

	protected static final String MASCARA_ALFA_1CARACTER				= "@";
	/**
	 * Same code "7338" as CAP_INFORMACOES_ADICIONAIS_VAZIA, which carries the empty mask; the two
	 * compare equal and have the same hash, so one can replace the other in a hash-based
	 * collection.
	 */
	public static final TipoCampo CAP_INFORMACOES_ADICIONAIS			= new TipoCampo( "7338",	"INFORMACOES_ADICIONAIS", 				   MASCARA_ALFA_1CARACTER						);

	protected static final String MASCARA_ALFA_2CARACTERES				= "@@";
	public static final TipoCampo CAP_BLOCO_ENDERENCO 					= new TipoCampo( "7320",	"BLOCO_ENDERECO",						   MASCARA_ALFA_2CARACTERES						);

	protected static final String MASCARA_ALFA_3CARACTERES				= "@@@";
	public static final TipoCampo CAP_CODIGO_PDV 						= new TipoCampo( "7903",	"CAP_CODIGO_PDV",						   MASCARA_ALFA_3CARACTERES						);

    protected static final String MASCARA_ALFA_4CARACTERES				= "@@@@";
	public static final TipoCampo CAP_CODIGO_LOJA 						= new TipoCampo( "7902",	"CAP_CODIGO_LOJA",						   MASCARA_ALFA_4CARACTERES						);
	public static final TipoCampo CAP_CODIGO_PLANO                  	= new TipoCampo( "7482",	"CAP_CODIGO_PLANO",						   MASCARA_ALFA_4CARACTERES						);

	protected static final String MASCARA_ALFA_5CARACTERES				= "@@@@@";
	public static final TipoCampo CAP_COMPLEMENTO_ENDERECO 				= new TipoCampo( "7319",	"COMPLEMENTO_ENDERECO",					   MASCARA_ALFA_5CARACTERES						);
	public static final TipoCampo CAP_IDENTIFICACAO_TECNICO 			= new TipoCampo( "7330",	"IDENTIFICACAO_TECNICO",				   MASCARA_ALFA_5CARACTERES						);
	public static final TipoCampo CAP_CODIGO_EMPRESA 					= new TipoCampo( "7901",	"CAP_CODIGO_EMPRESA",					   MASCARA_ALFA_5CARACTERES						);

	protected static final String MASCARA_ALFA_6CARACTERES				= "@@@@@@";
	public static final TipoCampo CAP_CODIGO_APROVACAO 					= new TipoCampo( "7095",	"CODIGO_APROVACAO",						   MASCARA_ALFA_6CARACTERES						);
	public static final TipoCampo CAP_NUMERO_ENDERECO 					= new TipoCampo( "7318",	"NUMERO_ENDERECO",						   MASCARA_ALFA_6CARACTERES						);
	public static final TipoCampo CAP_CODIGO_PRE_AUTORIZACAO 			= new TipoCampo( "7343",	"CODIGO_PRE_AUTORIZACAO",				   MASCARA_ALFA_6CARACTERES						);

	protected static final String MASCARA_ALFA_8CARACTERES				= "@@@@@@@@";
	/**
	 * Code "7321" is also used by CAP_CEP_ENDERENCO with the eight-'Z' mask; the pair differs only
	 * in mask and description spelling of the constant, and therefore compares equal.
	 */
	public static final TipoCampo CAP_CEP_ENDERENCO_ALFA 			    = new TipoCampo( "7321",	"CEP_ENDERECO",							   MASCARA_ALFA_8CARACTERES						);
	public static final TipoCampo CAP_CODIGO_OCORRENCIA 			    = new TipoCampo( "7326",	"CODIGO_OCORRENCIA",					   MASCARA_ALFA_8CARACTERES						);
	public static final TipoCampo CAP_NUMERO_OS 						= new TipoCampo( "7332",	"NUMERO_OS",							   MASCARA_ALFA_8CARACTERES						);

	protected static final String MASCARA_ALFA_10CARACTERES				= "@@@@@@@@@@";
	public static final TipoCampo CAP_USUARIO_PDV 						= new TipoCampo( "7400",	"USUARIO_PDV",							   MASCARA_ALFA_10CARACTERES						);
	public static final TipoCampo CAP_AUT_ATIVACAO_MULTIEC 				= new TipoCampo( "7926",	"CAP_AUT_ATIVACAO_MULTIEC",				   MASCARA_ALFA_10CARACTERES						);

    protected static final String MASCARA_ALFA_11CARACTERES				= "@@@@@@@@@@@";
    public static final TipoCampo CAP_CODIGO_VOUCHER_CTAH               = new TipoCampo( "7247",    "CODIGO_VOUCHER_CTAH",                     MASCARA_ALFA_11CARACTERES                    );

    protected static final String MASCARA_ALFA_12CARACTERES				= "@@@@@@@@@@@@";
    public static final TipoCampo CAP_NSU_AUTORIZADORA                  = new TipoCampo( "7081",    "NSU_AUTORIZADORA",                        MASCARA_ALFA_12CARACTERES                   );
    public static final TipoCampo CAP_RG                                = new TipoCampo( "7235",    "RG",                                      MASCARA_ALFA_12CARACTERES                   );
    public static final TipoCampo CAP_CODIGO_DESBLOQUEIO                = new TipoCampo( "7434",    "CAP_CODIGO_DESBLOQUEIO",                  MASCARA_ALFA_12CARACTERES                   );

	protected static final String MASCARA_ALFA_30CARACTERES				= "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
	public static final TipoCampo CAP_PINPAD_PROMPT 					= new TipoCampo( "7493",	"MENSAGEM_DO_PINPAD",					   MASCARA_ALFA_30CARACTERES						);
	public static final TipoCampo CAP_PINPAD_PORTA 					    = new TipoCampo( "7906",    "CAP_PINPAD_PORTA",                           MASCARA_ALFA_30CARACTERES                       );
	public static final TipoCampo CAP_INSTITUICAO_FINANCEIRA 			= new TipoCampo( "7928",	"CAP_INSTITUICAO_FINANCEIRA",			   MASCARA_ALFA_30CARACTERES						);

	protected static final String MASCARA_ALFA_34CARACTERES				= "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
	public static final TipoCampo CAP_CMC7 								= new TipoCampo( "7323",	"CMC7",									    MASCARA_ALFA_34CARACTERES						);

	protected static final String MASCARA_ALFA_40CARACTERES				= "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
    /**
     * Private, unlike every other mask here, so subclasses cannot reach it; the 20-character
     * case-sensitive variant further down is protected.
     */
    private static final String MASCARA_CASE_SENSITIVE_40CARACTERES     = "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&";
    public static final TipoCampo CAP_ENDERECO                          = new TipoCampo( "7317",    "ENDERECO",                                MASCARA_ALFA_40CARACTERES                    );
	public static final TipoCampo CAP_NOME_CLIENTE 						= new TipoCampo( "7401",	"NOME_CLIENTE",							    MASCARA_ALFA_40CARACTERES						);
    public static final TipoCampo CAP_AUT_LOGIN                     	= new TipoCampo( "7917",    "CAP_AUT_LOGIN",                            MASCARA_CASE_SENSITIVE_40CARACTERES          );

	/**
	 * Declared ahead of the 80-character mask but used after it, by three descriptors; the
	 * 80-character mask serves only CAP_BENEFICIARIO_NOME_FANTASIA.
	 */
	protected static final String MASCARA_ALFA_50CARACTERES				= "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";

	protected static final String MASCARA_ALFA_80CARACTERES				= "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
	public static final TipoCampo CAP_BENEFICIARIO_RAZAO_SOCIAL 		= new TipoCampo( "7930",	"CAP_BENEFICIARIO_RAZAO_SOCIAL",		    MASCARA_ALFA_50CARACTERES			            );
	public static final TipoCampo CAP_SACADOR_RAZAO_SOCIAL 				= new TipoCampo( "7932",	"CAP_SACADOR_RAZAO_SOCIAL",     		    MASCARA_ALFA_50CARACTERES			            );
	public static final TipoCampo CAP_PAGADOR_RAZAO_SOCIAL              = new TipoCampo( "7933",    "CAP_PAGADOR_RAZAO_SOCIAL",                 MASCARA_ALFA_50CARACTERES                       );
	public static final TipoCampo CAP_BENEFICIARIO_NOME_FANTASIA 		= new TipoCampo( "7929",	"CAP_BENEFICIARIO_NOME_FANTASIA",		    MASCARA_ALFA_80CARACTERES			            );

	protected static final String MASCARA_ALFA_20CARACTERES				= "@@@@@@@@@@@@@@@@@@@@";
    protected static final String MASCARA_CASE_SENSITIVE_20CARACTERES   = "&&&&&&&&&&&&&&&&&&&&";
    public static final TipoCampo CAP_MATRICULA_OPERADOR                = new TipoCampo( "7217",    "MATRICULA_OPERADOR",                      MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_MATRICULA_SUPERVISOR              = new TipoCampo( "7225",    "MATRICULA_SUPERVISOR",                    MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_DOCUMENTO_DEPOSITANTE             = new TipoCampo( "7282",    "CAP_DOCUMENTO_DEPOSITANTE",               MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_DOCUMENTO_BENEFICIARIO            = new TipoCampo( "7283",    "CAP_DOCUMENTO_BENEFICIARIO",              MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_BAIRRO_ENDERENCO                  = new TipoCampo( "7322",    "BAIRRO_ENDERECO",                         MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_CODIGO_CARGA                      = new TipoCampo( "7325",    "CODIGO_CARGA",                            MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_ENDERECO_ESTABELECIMENTO          = new TipoCampo( "7328",    "ENDERECO_ESTABELECIMENTO",                MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_ESP_CREDENCIADA                   = new TipoCampo( "7329",    "ESP_CREDENCIADA",                         MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_NOME_ESTABELECIMENTO              = new TipoCampo( "7331",    "NOME_ESTABELECIMENTO",                    MASCARA_ALFA_20CARACTERES                   );
    public static final TipoCampo CAP_AUT_PASSWORD                      = new TipoCampo( "7918",    "CAP_AUT_PASSWORD",                        MASCARA_CASE_SENSITIVE_20CARACTERES         );

    protected static final String MASCARA_15DIGITOS                     = "ZZZZZZZZZZZZZZZ";
    public static final TipoCampo CAP_CODIGO_CLIENTE                    = new TipoCampo( "7402",    "CODIGO_CLIENTE",                          MASCARA_15DIGITOS                           );

    /**
     * The two telephone masks differ by one character: this one is 13 characters long and the one
     * below is 14.
     */
    protected static final String MASCARA_DDD_TELEFONE                  = "(ZZ)ZZZZ-ZZZZ";
    public static final TipoCampo CAP_TELEFONE_ESTABELECIMENTO          = new TipoCampo( "7333",    "TELEFONE_ESTABELECIMENTO",                MASCARA_DDD_TELEFONE                        );

    protected static final String MASCARA_DDD_TELEFONE_9DIGITOS         = "(ZZ)ZZZZZ-ZZZZ";
    public static final TipoCampo CAP_TELEFONE_MOVEL                    = new TipoCampo( "7237",    "TELEFONE_MOVEL",                          MASCARA_DDD_TELEFONE_9DIGITOS               );
    /**
     * Three descriptors carry the description "TELEFONE": codes 7337, 7404 and this 7405. A
     * description alone therefore does not pick out one field; select by code or by constant.
     */
    public static final TipoCampo CAP_DDD_TELEFONE_9_DIGITOS            = new TipoCampo( "7405",    "TELEFONE",                                MASCARA_DDD_TELEFONE_9DIGITOS               );

    /**
     * Static nested class, so instances need no enclosing ConstantesApiAc object, and outside code
     * names it ConstantesApiAc.TipoCampo; all three fields are final Strings, so a descriptor
     * cannot change after construction.
     */
    public static class TipoCampo {

        /**
         * The code is the whole identity of a descriptor, because equals and hashCode read only
         * this field.
         */
        private final String codigo;
        private final String descricao;
        /**
         * Stored and returned as given; this class never parses or validates the pattern.
         */
        private final String mascaraEdicao;


        /**
         * Stores the arguments with no checks, so any of them may be null; a null code is handled
         * in equals and hashCode rather than rejected here.
         */
        public TipoCampo( String codigo, String descricao, String mascaraEdicao ) {

            this.codigo         = codigo;
            this.descricao      = descricao;
            this.mascaraEdicao  = mascaraEdicao;
        }


        public String getCodigo() {

            return codigo;
        }


        public String getDescricao() {

            return descricao;
        }


        public String getMascaraEdicao() {

            return mascaraEdicao;
        }


        /**
         * Uses the usual 31-multiplier form over one field, so the result is 31 +
         * codigo.hashCode(), or just 31 for a null code. For "7005": 55*29791 + 48*961 + 48*31 +
         * 53 = 1,686,174, plus 31 gives 1,686,205. Descriptors that are equal by code always get
         * equal hashes, which keeps this consistent with equals.
         */
        @Override
        public int hashCode() {

            final int prime = 31;

            int result = 1;
            result = prime * result + ( ( codigo == null ) ? 0 : codigo.hashCode() );
            return result;
        }


        /**
         * Compares only the code; descricao and mascaraEdicao are ignored, which is why
         * descriptors that share a code count as one key.
         */
        @Override
        public boolean equals( Object obj ) {

            if ( this == obj ) {
                return true;
            }
            if ( obj == null ) {
                return false;
            }
            // Comparing getClass rather than using instanceof means an instance of a subclass of
            // TipoCampo never equals a plain TipoCampo, even with the same code, and this keeps
            // the relation symmetric.
            if ( getClass() != obj.getClass() ) {
                return false;
            }

            TipoCampo other = (TipoCampo) obj;
            // Two descriptors with null codes are equal, and a null code never equals a non-null
            // one; without this branch codigo.equals would throw NullPointerException.
            if ( codigo == null ) {
                return ( other.codigo == null );
            }
            else {
                return codigo.equals( other.codigo );
            }
        }


        /**
         * Prints all three fields, for example TipoCampo{codigo='7005', descricao='VALOR
         * TRANSACAO', mascaraEdicao='Z.ZZZ.ZZZ.ZZ9,99'}; a null field prints as null. Because
         * equality uses only the code, two equal descriptors can still print differently.
         */
        @Override
        public String toString() {

            return "TipoCampo{" + "codigo='" + codigo + '\'' + ", descricao='" + descricao + '\'' + ", mascaraEdicao='" + mascaraEdicao + '\'' + '}';
        }
    }
}
