/*
 * libapiwebctf - STAND-IN for the maker's payment library "apiwebctf", the only way the
 * program reaches the CTF payment server (billing host). It is not the real library and speaks
 * to no server: it plays the server itself, for tests and local runs on a machine that cannot
 * have the real one. com.fensaro.ctfclient.apitef.ApitefJNA loads it unchanged through JNA
 * (Native.loadLibrary("apiwebctf")) when jna.library.path points at the directory holding
 * libapiwebctf.so (see README).
 *
 * Exported like the real one (interface LibApitefC):
 *   solicitacaoTEF / confirmacaoTEF / desfazimentoTEF / getCupomTEF
 *       (diretorio[256], idTEF, rc[3], erro[5], entrada, saida[40000])
 *   int getTransactionNumberTEF(diretorio[256], idTEF, erro[5], entrada)
 *
 * idTEF (oper8): operation(2) establishment(5) store(4) pdv(3) timeout(4) transaction number(2)
 * sites(2) 42 blanks, copies(1), then NULs and the encryption flag. Establishment, store and pdv
 * in digits, or a multi-EC terminal's (see GG).
 * entrada: subfields "CCCC"+"LLLL"+value, NUL-terminated; LLLL counts characters (UTF-8).
 * saida: subfields in the same form, ended by four NUL bytes. rc: 2 digits, erro: 4 digits.
 *
 * Served (each approval takes the terminal's next NSU and authorization code and stays pending
 * until confirmed):
 *   sales: credit 12 21 22 24 25 1E 48 54, debit 10 20 23 28 5A 5B (with a PIN block, 0007,
 *       enciphered under the working key handed out at 1F), pre-authorization 5F, card bill
 *       payment FB (its payment forms, one 0550 each, must add up to the amount); a split
 *       payment's sale (seller 0503, order 0504) answers its ids in 0505/0506
 *   1F query: 0029 with installment limits; 0080 with the PIN flag (debit asks for the PIN, under
 *       a new working key 0087, triple DES 0060 = 2); for 9F it asks for the pre-authorization
 *       code; for 31 it gives the amount of the sale to cancel
 *   1G: what the cancellation of a confirmed sale (NSU 0012, date 0161) needs: read the card
 *   31: cancellation of that sale, with the same card and amount
 *   9F: capture (confirmation) of a confirmed pre-authorization, named by day, month and
 *       authorization code in 0029, for up to its amount with the same card
 *   80 confirmation and C1 undo of the pending approval of a transaction number (undoing a
 *       cancellation or capture makes its sale or pre-authorization live again); 9Y confirmation
 *       and 9Z undo of a pending approval named by NSU (0012) and date (0161), as a POS-Movel
 *       sale is closed
 *   F7 reprint (and its query 1F) of a confirmed approval named by NSU (0012) and date (0161)
 *   2N start of day (0053 1: load the tables when there are any), 2M table load: the EMV tables
 *       (AID records, 0050, eight a reply from the index 0049) of the data file tabelas-emv.txt beside
 *       this library or named by $APIWEBCTF_TABELAS; 2S echo, 2O statistics (0077 kept)
 *   2Y manual technical write-off (220): the service order's record 0075 (order, technician,
 *       establishment's name, address and phone, the service's date and time, load code, occurrence,
 *       EPS) shown in 0085, an approval of its own with no card or amount; rc 04 erro 0075 for a
 *       record short, without order or technician, or with a phone, date or time that is none or
 *       a date ahead of the server's
 *   multi-EC (329, and the start of day of a program set up for a multi-EC group): the idTEF may
 *       name the group's shared terminal (_MULT I_EC) and a pdv in base 36 (the group code plus
 *       12960, as the program makes it); GG the group's (0392) establishments, read from the data
 *       file grupos-multiec.txt beside this library or named by $APIWEBCTF_MULTIEC, from the index
 *       0049 in 0393 (establishment, store, description, identifier), up to 99 characters a reply,
 *       0049 the next index, 0053 1 while more remain
 *   chip: the 1F of a sale names the EMV tags (0057); a chip sale's EMV data (0071) must hold the
 *       cryptogram 9F26 and the sale's amount in 9F02; its approval adds the issuer's answer for the
 *       second GENERATE AC (0155 0, 0514 00, 0119 with 91 = ARPC from the ARQC, and 8A)
 *   DUKPT key injection (259): 1F of GA puts the PIN under DUKPT (0275); GA answers the KSN 0278 of the
 *       terminal and the IPEK (ANSI X9.24, the stand-in's BDK) enciphered in 0276 under the transport key
 *       agreed with the pinpad's certificate 0279 (small Diffie-Hellman), its check value in 0277
 *   5N communication test; Drogao customer query by card 3R or CPF 3S (1F answers 3R 3S 3T H8 H9
 *       without PIN); Pix charge H7 (transaction id 0516, receiver PSP 0517 and the BR Code 0513
 *       made from the terminal, time and amount) and Pix payment H8 of a charge of this terminal,
 *       approved like a sale
 *   QR Code payment (420), which the start of day 2N enables (0510 1): 1F of H1-H4 without card or
 *       PIN; H0 the QR of the payment 0086 and amount 0005
 *       (hash 0511 from the terminal, time and transaction, code 0512 to type, BR Code 0513); H1 credit,
 *       H2/H3 in installments 0008, H4 debit, of a QR of this terminal, approved like a sale
 *   voucher sale 6A of a product its 1F offered (0136 products, 0135 the one chosen); debit cash
 *       withdrawal 15 (with the PIN); bill payment E6/E7 of the amount asked (1F echoes the amount),
 *       0029 with the bill's beneficiary, due date, amount and authentication read from its bar code;
 *       cheque query 16 (bank, agency and account given, a CPF's check digits right, else rc 04 0016);
 *       card unlock 5V (1F asks for the unlock code 0434 and the CPF 0025; the code is the card's last
 *       four digits reversed, else rc 04 0434; a CPF's check digits wrong, rc 04 0025); IATA credit
 *       in cash 4A/4B (1F asks for the service and boarding fees; each in 0034/0047, not above the
 *       fare 0005, else rc 04 0034/0047; approved as a credit sale of the fare, fees and total shown)
 *   deposit with a card GN (its 1F as a credit sale's; approved like one, no PIN); deposit in an
 *       account G8 of the amount to a beneficiary's document 0283 (a CPF whose check digits hold, or
 *       a CNPJ), else rc 04 0283
 *   fuel control 6G and its reservation 6Z as credit; fuel agreement: 1F of 6N/6O/6P with the
 *       agreement's products 0333; pre-validation 6N answers the release (0331 type 1 value /
 *       2 litres, 0334 the litre limit, 0332 a pre-authorization code); authorization 6O of the
 *       controller's fill, its amount checked against litres 0336 x price 0338, and 6P in
 *       contingency, of the amount sent and a product of the agreement (0330), approved like a sale
 *   prepaid and loyalty: operator list 4S (0196 type 3 vale-gas, 4 phone; one 0197 per operator),
 *       phone credit 4J/4K/4L (and its 1F), vale-gas 4U of an operator's product at its price (1F
 *       lists the products in 0199), gift card GC/E8 as card sales, Dotz earn 6S and balance 2B by
 *       CPF 0025 (1 Dotz per real, balance kept in DOTZ.<cpf>); the phone credit's 1F (of 4J, which
 *       every phone credit sends) has the credit 1F's installment limits (2..12): 4K (store) and 4L
 *       (issuer) are approved in the installments 0008 (rc 04 erro 0008 out of 2..12)
 *   loan: 1F of GO/GP (installments with interest 2..24; the loan asks for the PIN under a new
 *       working key); simulation GO: amount 0005 and installments 0008 give each installment by
 *       the Price table at the stand-in's rate (2,99% a month), the rate and the total to pay,
 *       shown in 0085, nothing approved; loan GP of those terms with the PIN, approved like a sale
 *       with the same terms shown
 *   digital credit: F4 the top-up values (0268, with a bonus) of the phone operator and phone in 0102,
 *       F5 the purchase, approved like a phone credit; SPC query 1M of the CPF/CNPJ in 0006 (NADA
 *       CONSTA, rc 04 0006 for a wrong document); prepaid card recharge 3R with an amount 0005 (3R
 *       without one stays the Drogao query) and credit withdrawals 3J 3K, approved like credit sales;
 *       1F of 3L 3M 30 FA F9 (no PIN); withdrawal simulations 3L 3M (fee 3,99%, total; nothing
 *       approved), debit withdrawal balance 30 of the card read; loyalty redemption 3T with a
 *       card, approved like a credit sale; 3T without a card: the Drogao payment by the CPF 0025
 *   card bill query FA of the card read, surprise change F9 of the amount (an approval of its own)
 *   prize redemption: G4 the prizes the card's points (100 a digit of its number) can take (0258),
 *       G5 the redemption of a quantity of one (0259, 0260), an approval of its own
 *   operations 300-349: SAA Y1 Y2 9B 96 7C 9C EE F1 6B B1 E8 EA EC and associate GE (1F of each
 *       without PIN; 6B and 7C only without a card read or typed) on a balance per SAA card, the card read or the one in 0006 (785 exchange
 *       voucher, 781/782 warranty, 8888+registration associate, 777 gift card, 774+CPF couponing;
 *       a zero registration rc 04 0006, a CPF with wrong check digits rc 04 0025): loads add the
 *       amount, spendings take it off (rc 04 0005 over the balance), queries show it, the warranty
 *       quote 7C shows a tenth of the amount in the installments 0008; digital account payments
 *       GR GS GT as credit sales; loyalty by CPF 0025 on its Dotz points: Resgate Facil 6T (the
 *       amount, or the whole balance when none), 6U and 6Y show the balance, 6W prices the amount
 *       in points (0405), 6X spends 0405; 4all 4W 4X 4Y 4Z by mobile 0237 or CPF (rc 04 0025);
 *       digital prepaid operators of type A (4S), query GK and purchase GL of the amount on the card
 *       code 0450 (13 digits, else rc 04 0450); a loan GP with no installments is one installment;
 *       additional pre-authorization GX (1F asks as 9F's): the amount added to a confirmed 5F of the
 *       same card named by date 0161 and authorizer NSU 0081, or the card's last of that date;
 *       VC+ payment AM (1F without PIN) of the amount by the CPF 0025, approved like 4all's;
 *       detailed card bill 7J (1F without PIN): the card's confirmed credit sales and their total
 *       credit account query GO without an amount 0005 (the loan simulation's GO has one): the
 *       account of the CPF 0025 (rc 04 0025 when its check digits are wrong), nothing approved
 *   operations 350-908: promotion by CPF 0025: 7W participant update (mobile 0237), 7Y
 *       query, 5Z benefit (a point a real of 0005) and 7Z prize redemption (100 points); 1F and
 *       requests of pre-authorization change GI (the card's pre-authorization of the date 0161 takes
 *       the new amount),
 *       insurance adhesion AK (CPF), prepaid card recharge FR / redemption FN (balance per card);
 *       pending approvals 5Q (NSUs in 0029), Pix query H9 by NSU 0012; BR Premmia: 1F of GW/GY, prizes
 *       GZ (0455), cash payment GW (points to the CPF) and redemption GY with the PIN; Cartao
 *       Qualidade credit H6 (card 0006) and its 1F (in cash, the PIN under a new working key; H6's PIN
 *       block has no PAN); Envio Facil query G0 (depositor 0282: fee and total);
 *       Solucao Certa activation GH (0401). Files PROMOCAO.<cpf>, PREMMIA.<cpf>, POSA.<card>.
 *       Refused: rc 05 erro 0025 CPF not in the promotion, 0484 / 0135 points short, 0005 prepaid
 *       balance short, 9004 no such pre-authorization or Pix; rc 04 erro 0237 / 0282 / 0401 invalid.
 *   codes 100-169: the debit 1F (10, and 5C) enables installments 2..12 with and without
 *       interest, pre-dated sales 30 days ahead (0131) and a first installment 60 days ahead (0169),
 *       for the sales 20 23 28 5A 5B; voucher 6B as a sale; IATA credit in installments 4C/4E
 *       (store) 4D/5E (issuer) and IATA authorization B9/BA/BB/BC (boarding fee 0047 alone), their
 *       1F the IATA credit's, now with installments; cheque guarantee 17 as the query 16, whose
 *       amount comes in 0005 or 0112; typed pre-authorization 7D, its capture typed A0 and in
 *       installments 1H/1J 1I/1K as 9F; 3G (and its 1F) cancels a pre-authorization named by NSU and
 *       date as 31; private label credit D9/DA and cash DD approved as sales, in cash or installments;
 *       the installment queries DB/DC/DE, 4F/7C (and 5C/5D) answer the Price-table terms at the
 *       loan's rate, nothing approved; AVS D6 (its 1F asks the validity 0171 only for a typed card)
 *       checks CEP, address and CPF of 0099 and answers in 0029 ('S'/'N', lines split by '#');
 *       credit balance 3H: LIMITE_CREDITO less the card's confirmed credit approvals; bill query
 *       E4/E5 answers the bill (0029) and its amount; a utility bill's typed line (format 1) is read
 *       without its check digits
 *   codes 260-299: prepaid cards by bar code 0294, activation FG, pre-authorization FM,
 *       deactivation E9, FastPin sale FJ and return FL (1F: no PIN, the card's value 0297 the amount
 *       asked, none asked: 0529/0525 the range the POS picks from), approved for the amount; card
 *       account GM of a CPF 0025 (0264 the account, else rc 04 0025); store credit on debit GB (PIN)
 *       and credit 1S in 2..12 installments (1F: first installment within 60 days, 0169) approved
 *       like a sale, its simulation (1F 4F/3X with the plan 0499, 3X the Price-table product in
 *       0500); Dotz redemption 2C (1F: balance 0353 and vouchers 0351; the voucher 0352 approved for
 *       its value, its Dotz taken, rc 04 0352 unknown / 04 0353 short) and statement 6R by CPF;
 *       gift card balance 6B (the card's confirmed GC and E8); auto card 5U purchase (1F with the
 *       agreement's products) and balance 7I (limit R$ 1.000,00 less the card's confirmed 5U);
 *       promotional products load AF (0322 timestamp, 0323 the EANs for an older load) and the
 *       discount on them AG (1F without PIN): of the purchase's products 0324 (EAN, quantity, unit
 *       price), for the CPF 0025, those of AF's list, each with its quantity and 10% of quantity x
 *       price in a 0324 of its own, the total in 0085 (rc 04 0025 / 0324); phone
 *       query FH (0102, rc 04 0102 for a phone under 8 digits); credit capture GD on the card of
 *       the confirmed approval of NSU 0012 (rc 05 9004 none), approved for 0005
 *   chip card operations: PIN change 3V (credit application) / 3W (debit) and chip update
 *       5T (1F: the EMV tags 0057; 3V/3W a new working key for the PIN), approved for no amount with
 *       the issuer's answer (3V/3W: current PIN 0007, new PIN 0326 and its confirmation 0317 under
 *       that key, rc 04 0007 / 0326 / 0317); auto card 5U: its 1F asks the chip for its PAN and
 *       holder (0056 network 04, 0347 tags 5A 5F20) until they come in 0347; 5U of a chip whose 5A
 *       is not the card's, rc 04 0347; the holder shown; auto card balance 7I: its 1F names the EMV
 *       tags (0057) and a chip's balance carries the issuer's answer as a chip sale's approval
 *   other transactions 2R (222): its 1F offers the products credit (flow 01) and debit (03) in
 *       0136; Envio Facil withdrawal G9 (903 SAQUE): a confirmed deposit G8 named by its code 0284
 *       (its NSU in 8 digits and its authorization's last 2) paid once to a beneficiary's document
 *       0283 for the deposit's amount, an approval of its own (rc 05 0284 no such deposit, rc 04
 *       0005 another amount); every 1F answers the authorizer's date and time in 0080 (112)
 *   getCupomTEF (coupon files again) and the number of the last approved transaction.
 * Repeating a confirmation or undo already done answers rc 13. Anything else is refused:
 *   rc 04 erro 9002  idTEF malformed          rc 04 erro 9003  subfields malformed
 *   rc 04 erro 0005  amount missing, zero or not the sale's / over the pre-authorization's
 *   rc 04 erro 0007  PIN block missing or not a PIN of this card under the working key
 *   rc 04 erro 0008  installments out of 2..12 (a loan's out of 2..24)
 *   rc 04 erro 0009  no card data, or not the card of the sale
 *   rc 04 erro 0077  no statistics             rc 05 erro 9004  no pending approval / no such sale
 *   rc 05 erro 9006  sale already cancelled, pre-authorization already captured
 *   rc 04 erro 0550  payment forms (0550) not adding up to the amount
 *   rc 12 erro 9001  operation not served     rc 12 erro 9005  terminal directory not writable
 *   rc 04 erro 0330  agreement product unknown  rc 04 erro 0335  no pump for the pre-validation
 *   rc 04 erro 0283  deposit beneficiary's document missing or invalid
 *   rc 04 erro 0047  IATA boarding fee above the fare   rc 04 erro 0099  AVS data short
 *   rc 04 erro 0006  bill query without a bar code      rc 05 erro 9004  3G of no pre-authorization
 *   rc 04 erro 0336  6O without litres/price   rc 04 erro 0005  6O amount differs from litres x price
 *   rc 12 erro 9007  a line of the EMV table or multi-EC file that is not a record
 *   rc 04 erro 0071  chip data without a cryptogram   rc 04 erro 0005  chip amount (9F02) not the sale's
 *   rc 05 erro 0392  GG of a group without establishments, or not from the group's shared terminal
 *
 * Files, in the terminal directory <base><establishment without its first digit><store>.<pdv>/
 * (whole establishment when subfield 6030 is 1). <base> is diretorio when given, else
 * $CTFCLIENT_HOME/bin/, else the working directory - the program's own work directory rule:
 *   DOTZ.<cpf>          Dotz balance of a CPF
 *   SAA.<card>          balance of an SAA card, in cents
 *   APIWEBCTF.DAT       counters (nsu, autorizacao), last approved transaction, start of day,
 *                       the PIN working key of the last debit 1F
 *   APIWEBCTF.Tnn       approval of transaction number nn: situacao P pending, C confirmed,
 *                       D undone; operation, amount, masked card, NSU, authorization, date, NSU
 *                       of the sale or pre-authorization it cancels or captures
 *   APIWEBCTF.Nnnnnnn   the same, by NSU; there a sale may also be X cancelled and a
 *                       pre-authorization F captured
 *   APIWEBCTF.EST       the last statistics record received
 *   APIWEBCTF.Rnn       the approval transaction number nn reprints (F7), until nn's next approval
 *   CUPOMCTF.1nn/.2nn   customer / merchant coupon (merchant only with 2 or more copies)
 *   CUPOMCTF.3nn/.4nn   their reprint copies; approving number nn removes those above nn
 *   REDUZIDO.1nn        reduced coupon
 */
#define _GNU_SOURCE
#include <ctype.h>
#include <dirent.h>
#include <dlfcn.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <time.h>

#include "des.h"

#define TAM_SAIDA 40000
#define MAX_SUBCAMPOS 1024
#define TAM_CAMINHO 1024

enum Chamada { SOLICITACAO, CONFIRMACAO, DESFAZIMENTO };

typedef struct {
	char operacao[3];
	char estabelecimento[6];
	char loja[5];
	char pdv[4];
	int timeout;
	int numeroTransacao;
	int vias;
} Cabecalho;

typedef struct {
	char codigo[5];
	const char *valor;
	size_t bytes;
} SubCampo;

typedef struct {
	SubCampo itens[MAX_SUBCAMPOS];
	int total;
} Entrada;

typedef struct {
	char *buffer;
	size_t posicao;
} Saida;

typedef struct {
	char situacao;
	char operacao[3];
	char valor[13];
	char cartao[20];
	char parcelas[3];
	long nsu;
	long autorizacao;
	char dataHora[15];
	long nsuOriginal;
} Registro;

typedef struct {
	long nsu;
	long autorizacao;
	int ultimaTransacao;
	char inicioDia[9];
	char chaveSenha[33];
} Estado;

typedef struct {
	const char *codigo;
	const char *nome;
	int debito;
	int parcelado;
} OperacaoVenda;

static const OperacaoVenda VENDAS[] = {
	{"12", "CREDITO A VISTA", 0, 0},
	{"24", "CREDITO DIGITADO A VISTA", 0, 0},
	{"21", "CREDITO PARC. LOJA", 0, 1},
	{"1E", "CREDITO DIGITADO PARC. LOJA", 0, 1},
	{"22", "CREDITO PARC. ADM", 0, 1},
	{"25", "CREDITO DIGITADO PARC. ADM", 0, 1},
	{"48", "CREDITO PRIMEIRA COMPRA", 0, 0},
	{"54", "CREDITO PRIM. COMPRA PARC.", 0, 1},
	{"5F", "PRE-AUTORIZACAO", 0, 0},
	{"7D", "PRE-AUTORIZACAO DIGITADA", 0, 0},
	{"10", "DEBITO A VISTA", 1, 0},
	{"20", "DEBITO PRE-DATADO", 1, 0},
	{"23", "DEBITO PARCELADO", 1, 1},
	{"28", "DEBITO PARCELADO", 1, 1},
	{"5A", "DEBITO CDC", 1, 1},
	{"5B", "DEBITO CDC", 1, 1},
	{"FB", "PAGAMENTO FATURA CARTAO", 0, 0},
	{"6A", "VOUCHER", 0, 0},
	{"6B", "VOUCHER", 0, 0},
	{"15", "SAQUE DEBITO", 1, 0},
	{"6G", "FUEL CONTROL", 0, 0},
	{"6Z", "RESERVA FUEL CONTROL", 0, 0},
	{"GC", "ATIVACAO CARTAO PRESENTE", 0, 0},
	{"E8", "RECARGA CARTAO PRESENTE", 0, 0},
	{"GN", "DEPOSITO COM CARTAO", 0, 0},
	{"3J", "SAQUE CREDITO", 0, 0},
	{"3K", "SAQUE TRANSFERENCIA CREDITO", 0, 0},
	{"GR", "CONTA DIGITAL PAGTO FATURA", 0, 0},
	{"GS", "CONTA DIGITAL PAGTO CONCESSIONARIA", 0, 0},
	{"GT", "CONTA DIGITAL PAGTO TITULO", 0, 0},
	{"4W", "CREDITO 4ALL", 0, 0},
	{"4Y", "CREDITO 4ALL PARC. LOJA", 0, 1},
	{"4Z", "CREDITO 4ALL PARC. ADM", 0, 1},
	{"4X", "DEBITO 4ALL", 1, 0},
	{NULL, NULL, 0, 0}
};

/* ---------------------------------------------------------------- reading the request */

static int digitos(const char *p, size_t n) {
	for (size_t i = 0; i < n; i++) {
		if (!isdigit((unsigned char) p[i])) {
			return 0;
		}
	}
	return 1;
}

/* An amount in cents: digits only, above zero. */
static int valorPositivo(const char *valor) {
	return valor[0] != 0 && digitos(valor, strlen(valor)) && strtoull(valor, NULL, 10) != 0;
}

/* installments 0008 of a sale in installments: 2..12 */
static int parcelasValidas(const char *parcelas) {
	return parcelas[0] != 0 && digitos(parcelas, strlen(parcelas)) && atoi(parcelas) >= 2 && atoi(parcelas) <= 12;
}

static int numero(const char *p, size_t n) {
	int v = 0;
	for (size_t i = 0; i < n; i++) {
		v = v * 10 + (p[i] - '0');
	}
	return v;
}

/* The terminal of the idTEF: establishment(5) and store(4) in digits, or those of a multi-EC
 * group's shared terminal (TERMINAL_MULTIEC); the pdv(3) in digits or, as a multi-EC terminal's
 * (the group code in base 36 from A00), in digits and capital letters. */
#define TERMINAL_MULTIEC "_MULTI_EC"

static int terminalValido(const char *id) {
	if (!digitos(id, 9) && strncmp(id, TERMINAL_MULTIEC, 9) != 0) {
		return 0;
	}
	for (int i = 9; i < 12; i++) {
		if (!isdigit((unsigned char) id[i]) && !isupper((unsigned char) id[i])) {
			return 0;
		}
	}
	return 1;
}

static int lerCabecalho(const char *id, Cabecalho *c) {
	if (id == NULL || memchr(id, 0, 65) != NULL) {
		return 0;
	}
	if (!isalnum((unsigned char) id[0]) || !isalnum((unsigned char) id[1])
			|| !terminalValido(id + 2) || !digitos(id + 14, 6) || !isdigit((unsigned char) id[64])) {
		return 0;
	}
	for (int i = 22; i < 64; i++) {
		if (id[i] != ' ') {
			return 0;
		}
	}
	memcpy(c->operacao, id, 2);
	c->operacao[2] = 0;
	memcpy(c->estabelecimento, id + 2, 5);
	c->estabelecimento[5] = 0;
	memcpy(c->loja, id + 7, 4);
	c->loja[4] = 0;
	memcpy(c->pdv, id + 11, 3);
	c->pdv[3] = 0;
	c->timeout = numero(id + 14, 4);
	c->numeroTransacao = numero(id + 18, 2);
	c->vias = id[64] - '0';
	return 1;
}

/* The length counts characters, as Java wrote them; a UTF-8 character may take several bytes. */
static int lerEntrada(const char *p, Entrada *e) {
	e->total = 0;
	if (p == NULL) {
		return 1;
	}
	while (*p != 0) {
		if (strnlen(p, 8) < 8 || !digitos(p, 8) || e->total == MAX_SUBCAMPOS) {
			return 0;
		}
		SubCampo *s = &e->itens[e->total++];
		memcpy(s->codigo, p, 4);
		s->codigo[4] = 0;
		int caracteres = numero(p + 4, 4);
		p += 8;
		s->valor = p;
		for (int i = 0; i < caracteres; i++) {
			if (*p == 0) {
				return 0;
			}
			p++;
			while ((*p & 0xC0) == 0x80) {
				p++;
			}
		}
		s->bytes = (size_t) (p - s->valor);
	}
	return 1;
}

static const SubCampo *busca(const Entrada *e, const char *codigo) {
	for (int i = 0; i < e->total; i++) {
		if (strcmp(e->itens[i].codigo, codigo) == 0) {
			return &e->itens[i];
		}
	}
	return NULL;
}

static void copia(const SubCampo *s, char *destino, size_t tamanho) {
	size_t n = 0;
	if (s != NULL) {
		n = s->bytes < tamanho - 1 ? s->bytes : tamanho - 1;
		memcpy(destino, s->valor, n);
	}
	destino[n] = 0;
}

/* ---------------------------------------------------------------- writing the reply */

static void adiciona(Saida *s, const char *codigo, const char *valor) {
	size_t n = strlen(valor);
	if (s->buffer == NULL || s->posicao + 8 + n + 4 > TAM_SAIDA) {
		return;
	}
	s->posicao += (size_t) sprintf(s->buffer + s->posicao, "%s%04zu", codigo, n);
	memcpy(s->buffer + s->posicao, valor, n);
	s->posicao += n;
}

/* Ends the reply with four NUL bytes; getCupomTEF and getTransactionNumberTEF have none (NULL). */
static void fecha(Saida *s, char *rc, char *erro, const char *codigoRetorno, const char *codigoErro) {
	if (s->buffer != NULL) {
		memset(s->buffer + s->posicao, 0, 4);
	}
	if (rc != NULL) {
		memcpy(rc, codigoRetorno, 3);
	}
	memcpy(erro, codigoErro, 5);
}

static void recusa(Saida *s, char *rc, char *erro, const char *codigoRetorno, const char *codigoErro,
		const char *mensagem) {
	adiciona(s, "0085", mensagem);
	fecha(s, rc, erro, codigoRetorno, codigoErro);
}

/* ---------------------------------------------------------------- terminal directory */

static void diretorioTerminal(const char *diretorio, const Cabecalho *c, const Entrada *e, char *caminho) {
	char base[TAM_CAMINHO] = "";
	const char *home = getenv("CTFCLIENT_HOME");
	if (diretorio != NULL && strnlen(diretorio, 256) > 0 && strnlen(diretorio, 256) < 256) {
		snprintf(base, sizeof base, "%s", diretorio);
		if (base[strlen(base) - 1] != '/') {
			strcat(base, "/");
		}
	} else if (home != NULL) {
		while (isspace((unsigned char) *home)) {
			home++;
		}
		size_t n = strlen(home);
		while (n > 0 && isspace((unsigned char) home[n - 1])) {
			n--;
		}
		snprintf(base, sizeof base, "%.*s/bin/", (int) n, home);
	}
	char versao[8];
	copia(busca(e, "6030"), versao, sizeof versao);
	const char *estabelecimento = atoi(versao) == 1 ? c->estabelecimento : c->estabelecimento + 1;
	snprintf(caminho, TAM_CAMINHO, "%s%s%s.%s", base, estabelecimento, c->loja, c->pdv);
}

static void arquivo(char *destino, const char *diretorio, const char *nome) {
	snprintf(destino, TAM_CAMINHO, "%s/%s", diretorio, nome);
}

static void lerEstado(const char *diretorio, Estado *st) {
	char caminho[TAM_CAMINHO];
	char linha[128];
	memset(st, 0, sizeof *st);
	arquivo(caminho, diretorio, "APIWEBCTF.DAT");
	FILE *f = fopen(caminho, "r");
	if (f == NULL) {
		return;
	}
	while (fgets(linha, sizeof linha, f) != NULL) {
		linha[strcspn(linha, "\r\n")] = 0;
		if (strncmp(linha, "nsu=", 4) == 0) {
			st->nsu = atol(linha + 4);
		} else if (strncmp(linha, "autorizacao=", 12) == 0) {
			st->autorizacao = atol(linha + 12);
		} else if (strncmp(linha, "ultimaTransacao=", 16) == 0) {
			st->ultimaTransacao = atoi(linha + 16);
		} else if (strncmp(linha, "inicioDia=", 10) == 0) {
			snprintf(st->inicioDia, sizeof st->inicioDia, "%.8s", linha + 10);
		} else if (strncmp(linha, "chaveSenha=", 11) == 0) {
			snprintf(st->chaveSenha, sizeof st->chaveSenha, "%.32s", linha + 11);
		}
	}
	fclose(f);
}

static int gravarEstado(const char *diretorio, const Estado *st) {
	char caminho[TAM_CAMINHO];
	arquivo(caminho, diretorio, "APIWEBCTF.DAT");
	FILE *f = fopen(caminho, "w");
	if (f == NULL) {
		return 0;
	}
	fprintf(f, "nsu=%06ld\nautorizacao=%06ld\nultimaTransacao=%02d\ninicioDia=%s\nchaveSenha=%s\n",
			st->nsu, st->autorizacao, st->ultimaTransacao, st->inicioDia, st->chaveSenha);
	return fclose(f) == 0;
}

/* An approval is kept twice: under its transaction number (APIWEBCTF.Tnn, what confirmation and
 * undo act on) and under its NSU (APIWEBCTF.Nnnnnnn, what a cancellation looks up). */
static void nomeRegistro(char *caminho, const char *diretorio, int numeroTransacao) {
	char nome[32];
	snprintf(nome, sizeof nome, "APIWEBCTF.T%02d", numeroTransacao);
	arquivo(caminho, diretorio, nome);
}

static void nomeRegistroNsu(char *caminho, const char *diretorio, long nsu) {
	char nome[32];
	snprintf(nome, sizeof nome, "APIWEBCTF.N%06ld", nsu);
	arquivo(caminho, diretorio, nome);
}

static int lerArquivoRegistro(const char *caminho, Registro *r) {
	char linha[128];
	memset(r, 0, sizeof *r);
	FILE *f = fopen(caminho, "r");
	if (f == NULL) {
		return 0;
	}
	while (fgets(linha, sizeof linha, f) != NULL) {
		linha[strcspn(linha, "\r\n")] = 0;
		char *v = strchr(linha, '=');
		if (v == NULL) {
			continue;
		}
		*v++ = 0;
		if (strcmp(linha, "situacao") == 0) {
			r->situacao = v[0];
		} else if (strcmp(linha, "operacao") == 0) {
			snprintf(r->operacao, sizeof r->operacao, "%s", v);
		} else if (strcmp(linha, "valor") == 0) {
			snprintf(r->valor, sizeof r->valor, "%s", v);
		} else if (strcmp(linha, "cartao") == 0) {
			snprintf(r->cartao, sizeof r->cartao, "%s", v);
		} else if (strcmp(linha, "parcelas") == 0) {
			snprintf(r->parcelas, sizeof r->parcelas, "%s", v);
		} else if (strcmp(linha, "nsu") == 0) {
			r->nsu = atol(v);
		} else if (strcmp(linha, "autorizacao") == 0) {
			r->autorizacao = atol(v);
		} else if (strcmp(linha, "datahora") == 0) {
			snprintf(r->dataHora, sizeof r->dataHora, "%s", v);
		} else if (strcmp(linha, "original") == 0) {
			r->nsuOriginal = atol(v);
		}
	}
	fclose(f);
	return r->situacao != 0;
}

static int gravarArquivoRegistro(const char *caminho, const Registro *r) {
	FILE *f = fopen(caminho, "w");
	if (f == NULL) {
		return 0;
	}
	fprintf(f, "situacao=%c\noperacao=%s\nvalor=%s\ncartao=%s\nparcelas=%s\nnsu=%06ld\nautorizacao=%06ld\n"
			"datahora=%s\noriginal=%06ld\n", r->situacao, r->operacao, r->valor, r->cartao, r->parcelas, r->nsu,
			r->autorizacao, r->dataHora, r->nsuOriginal);
	return fclose(f) == 0;
}

static int lerRegistro(const char *diretorio, int numeroTransacao, Registro *r) {
	char caminho[TAM_CAMINHO];
	nomeRegistro(caminho, diretorio, numeroTransacao);
	return lerArquivoRegistro(caminho, r);
}

static int lerRegistroNsu(const char *diretorio, long nsu, Registro *r) {
	char caminho[TAM_CAMINHO];
	nomeRegistroNsu(caminho, diretorio, nsu);
	return lerArquivoRegistro(caminho, r);
}

static int gravarRegistroNsu(const char *diretorio, const Registro *r) {
	char caminho[TAM_CAMINHO];
	nomeRegistroNsu(caminho, diretorio, r->nsu);
	return gravarArquivoRegistro(caminho, r);
}

static int gravarRegistro(const char *diretorio, int numeroTransacao, const Registro *r) {
	char caminho[TAM_CAMINHO];
	nomeRegistro(caminho, diretorio, numeroTransacao);
	return gravarArquivoRegistro(caminho, r) && gravarRegistroNsu(diretorio, r);
}

/* ---------------------------------------------------------------- formatting */

static const OperacaoVenda *venda(const char *codigo) {
	for (const OperacaoVenda *v = VENDAS; v->codigo != NULL; v++) {
		if (strcmp(v->codigo, codigo) == 0) {
			return v;
		}
	}
	return NULL;
}

/* Operations other than sales that end in an approval of their own. */
static const char *const OUTRAS_OPERACOES[][2] = {
	{"31", "CANCELAMENTO"},
	{"9F", "CONF. PRE-AUTORIZACAO"},
	{"H8", "PAGAMENTO PIX"},
	{"E6", "PAGAMENTO DE TITULO"},
	{"E7", "PAGAMENTO DE CONVENIO"},
	{"6O", "CONVENIO COMBUSTIVEL"},
	{"6P", "CONVENIO COMBUSTIVEL"},
	{"4J", "RECARGA CELULAR A VISTA"},
	{"4K", "RECARGA CELULAR PARC. LOJA"},
	{"4L", "RECARGA CELULAR PARC. ADM"},
	{"4U", "COMPRA VALE GAS"},
	{"6S", "ACUMULO DOTZ"},
	{"5Z", "GERACAO DE BENEFICIO"}, {"7Z", "RESGATE DE PREMIO"}, {"B9", "AUTORIZACAO IATA"},
	{"GI", "ALTERACAO PRE-AUTORIZACAO"}, {"AK", "ADESAO SEGURO"}, {"FR", "RECARGA CARTAO PRE-PAGO"},
	{"FN", "RESGATE CARTAO PRE-PAGO"}, {"GW", "PAGAMENTO DINHEIRO BR PREMMIA"}, {"GY", "RESGATE BR PREMMIA"},
	{"H6", "CREDITO CARTAO QUALIDADE"}, {"GH", "ATIVACAO SOLUCAO CERTA"},
	{"H1", "QR CODE CREDITO A VISTA"}, {"H2", "QR CODE CREDITO PARC. LOJA"}, {"H3", "QR CODE CREDITO PARC. ADM"}, {"H4", "QR CODE DEBITO"},
	{"16", "CONSULTA CHEQUE"},
	{"17", "GARANTIA CHEQUE"},
	{"5V", "DESBLOQUEIO CARTAO"},
	{"4A", "CREDITO IATA"},
	{"4B", "CREDITO IATA DIGITADO"},
	{"4C", "CREDITO IATA PARC. LOJA"}, {"4E", "CREDITO IATA PARC. LOJA"}, {"4D", "CREDITO IATA PARC. ADM"},
	{"5E", "CREDITO IATA PARC. ADM"}, {"B9", "AUTORIZACAO IATA"}, {"BA", "AUTORIZACAO IATA"},
	{"BB", "AUTORIZACAO IATA PARC."}, {"BC", "AUTORIZACAO IATA PARC."},
	{"A0", "CONF. PRE-AUTORIZACAO"}, {"1H", "CONF. PRE-AUT. PARC. LOJA"}, {"1J", "CONF. PRE-AUT. PARC. LOJA"},
	{"1I", "CONF. PRE-AUT. PARC. ADM"}, {"1K", "CONF. PRE-AUT. PARC. ADM"},
	{"3G", "CANCELAMENTO PRE-AUTORIZACAO"}, {"D9", "CREDITO PRIVATE LABEL"}, {"DA", "CREDITO PRIVATE LABEL"},
	{"DD", "CASH PRIVATE LABEL"},
	{"G8", "DEPOSITO EM CONTA"},
	{"G9", "SAQUE ENVIO FACIL"},
	{"GP", "EMPRESTIMO"},
	{"FG", "ATIVACAO CARTAO PRE-PAGO"},
	{"FM", "PRE-AUTORIZACAO PRE-PAGO"},
	{"E9", "DESATIVACAO CARTAO PRE-PAGO"},
	{"FJ", "VENDA FASTPIN"},
	{"FL", "RETORNO FASTPIN"},
	{"GB", "CREDIARIO DEBITO"},
	{"1S", "CREDIARIO CREDITO"},
	{"2C", "RESGATE DOTZ"},
	{"5U", "AUTO"},
	{"GD", "CAPTURA CREDITO"},
	{"GL", "PRE-PAGO DIGITAL"},
	{"6T", "RESGATE FACIL"},
	{"6X", "RESGATE MILHAS"},
	{"GX", "PRE-AUTORIZACAO ADICIONAL"},
	{"AM", "PAGAMENTO VC+"},
	{"F5", "COMPRA CREDITO DIGITAL"},
	{"3R", "RECARGA CARTAO PRE-PAGO"},
	{"3T", "RESGATE FIDELIDADE"},
	{"F9", "TROCO SURPRESA"},
	{"G5", "RESGATE PREMIO"},
	{"2Y", "BAIXA TECNICA"},
	{NULL, NULL}
};

static const char *nomeOperacao(const char *codigo) {
	const OperacaoVenda *v = venda(codigo);
	if (v != NULL) {
		return v->nome;
	}
	for (int i = 0; OUTRAS_OPERACOES[i][0] != NULL; i++) {
		if (strcmp(OUTRAS_OPERACOES[i][0], codigo) == 0) {
			return OUTRAS_OPERACOES[i][1];
		}
	}
	return codigo;
}

/* "000000123456" -> "1.234,56" */
static void formataValor(const char *centavos, char *destino, size_t tamanho) {
	unsigned long long v = strtoull(centavos, NULL, 10);
	char inteiro[32];
	char agrupado[32];
	snprintf(inteiro, sizeof inteiro, "%llu", v / 100);
	size_t n = strlen(inteiro);
	size_t j = 0;
	for (size_t i = 0; i < n; i++) {
		if (i > 0 && (n - i) % 3 == 0) {
			agrupado[j++] = '.';
		}
		agrupado[j++] = inteiro[i];
	}
	agrupado[j] = 0;
	snprintf(destino, tamanho, "%.26s,%02llu", agrupado, v % 100);
}

/* Keeps the first six and the last four digits: "4111111111111111" -> "411111******1111". */
static void mascaraCartao(const char *pan, char *destino) {
	size_t n = strlen(pan);
	for (size_t i = 0; i < n; i++) {
		int aberto = (n > 10 && i < 6) || i + 4 >= n;
		destino[i] = aberto ? pan[i] : '*';
	}
	destino[n] = 0;
}

/* The card as it came in: 0009, else the secure-card PAN 0371, else the PAN of track 2 0372. */
static int cartaoDaEntrada(const Entrada *e, char *pan) {
	const char *codigos[] = {"0009", "0371", "0372"};
	for (int i = 0; i < 3; i++) {
		char valor[128];
		copia(busca(e, codigos[i]), valor, sizeof valor);
		size_t n = strcspn(valor, "=D^");
		size_t j = 0;
		for (size_t k = 0; k < n && j < 19; k++) {
			if (isdigit((unsigned char) valor[k]) || valor[k] == '*') {
				pan[j++] = valor[k];
			}
		}
		pan[j] = 0;
		if (j >= 4) {
			return 1;
		}
	}
	return 0;
}

static void agora(char *dataHora) {
	time_t t = time(NULL);
	struct tm tm;
	localtime_r(&t, &tm);
	strftime(dataHora, 15, "%Y%m%d%H%M%S", &tm);
}

/* Subfield 0080 is positional (233 characters); only the authorizer date at 112 is filled. */
static void adicionaDataAutorizadora(Saida *s, const char *dataHora) {
	char sc80[234];
	memset(sc80, ' ', 233);
	sc80[233] = 0;
	memcpy(sc80 + 112, dataHora + 6, 2);
	memcpy(sc80 + 114, dataHora + 4, 2);
	memcpy(sc80 + 116, dataHora, 4);
	memcpy(sc80 + 120, dataHora + 8, 6);
	adiciona(s, "0080", sc80);
}

/* Subfield 0080 of the 1F reply: card check (85) '0' = none, and PIN handling (86), the master
 * key index of the PIN, '0' = no PIN. Debit asks for the PIN under master key 1. The authorizer's
 * date and time at 112 (ddMMyyyyHHmmss), which a card query's identifier is made of. */
static void adicionaTrataSenha(Saida *s, int pedeSenha) {
	char sc80[234];
	char dataHora[15];
	memset(sc80, ' ', 233);
	sc80[233] = 0;
	sc80[85] = '0';
	sc80[86] = pedeSenha ? '1' : '0';
	agora(dataHora);
	memcpy(sc80 + 112, dataHora + 6, 2);
	memcpy(sc80 + 114, dataHora + 4, 2);
	memcpy(sc80 + 116, dataHora, 4);
	memcpy(sc80 + 120, dataHora + 8, 6);
	adiciona(s, "0080", sc80);
}

/* ---------------------------------------------------------------- PIN */

static int deHex(const char *texto, unsigned char *bytes, size_t n) {
	for (size_t i = 0; i < n; i++) {
		unsigned v;
		if (!isxdigit((unsigned char) texto[2 * i]) || !isxdigit((unsigned char) texto[2 * i + 1])
				|| sscanf(texto + 2 * i, "%2x", &v) != 1) {
			return 0;
		}
		bytes[i] = (unsigned char) v;
	}
	return 1;
}

/* A new working key for the PIN (two-key triple DES), kept in the terminal state until the sale. */
static int novaChaveSenha(char chave[33]) {
	unsigned char k[16];
	FILE *f = fopen("/dev/urandom", "rb");
	if (f == NULL || fread(k, 1, sizeof k, f) != sizeof k) {
		if (f != NULL) {
			fclose(f);
		}
		return 0;
	}
	fclose(f);
	for (int i = 0; i < 16; i++) {
		sprintf(chave + 2 * i, "%02X", k[i]);
	}
	return 1;
}

/* The 1F of an operation with a PIN: a new working key (0087, triple DES 0060 = 2) kept for the PIN
 * block of the request that follows. Answers 0 with the reply already refused when it cannot be kept. */
static int entregaChaveSenha(const char *diretorio, Saida *s, char *rc, char *erro) {
	Estado st;
	lerEstado(diretorio, &st);
	if (!novaChaveSenha(st.chaveSenha) || !gravarEstado(diretorio, &st)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return 0;
	}
	adiciona(s, "0131", "000");
	adiciona(s, "0060", "2");
	adiciona(s, "0087", st.chaveSenha);
	return 1;
}

/* Deciphers the PIN block (0007) with the working key handed out at 1F and checks it is an ISO
 * 9564 format 0 block of 4 to 12 digits for this card. The server keeps no PINs: any PIN that
 * came enciphered right is taken. */
static int senhaValida(const Entrada *e, const char *chave, const char *pan) {
	char texto[40];
	unsigned char k[16], bloco[8], t1[8], t2[8], claro[8];
	copia(busca(e, "0007"), texto, sizeof texto);
	size_t n = strlen(pan);
	if (strlen(texto) != 16 || strlen(chave) != 32 || n < 13 || !deHex(texto, bloco, 8) || !deHex(chave, k, 16)) {
		return 0;
	}
	des_bloco(k, bloco, t1, 1);
	des_bloco(k + 8, t1, t2, 0);
	des_bloco(k, t2, claro, 1);
	char campoPan[17] = "0000";
	memcpy(campoPan + 4, pan + n - 13, 12);
	unsigned char p[8];
	if (!deHex(campoPan, p, 8)) {
		return 0;
	}
	char digitos[17];
	for (int i = 0; i < 8; i++) {
		sprintf(digitos + 2 * i, "%02X", claro[i] ^ p[i]);
	}
	int tamanho = digitos[1] >= 'A' ? digitos[1] - 'A' + 10 : digitos[1] - '0';
	if (digitos[0] != '0' || tamanho < 4 || tamanho > 12) {
		return 0;
	}
	for (int i = 2; i < 16; i++) {
		if (i < 2 + tamanho ? !isdigit((unsigned char) digitos[i]) : digitos[i] != 'F') {
			return 0;
		}
	}
	return 1;
}

/* ---------------------------------------------------------------- coupons */

static void removeArquivo(const char *diretorio, const char *prefixo, int numeroTransacao) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	snprintf(nome, sizeof nome, "%s%02d", prefixo, numeroTransacao);
	arquivo(caminho, diretorio, nome);
	remove(caminho);
}

static int gravaCupom(const char *diretorio, const char *prefixo, int numeroTransacao, const char *texto) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	snprintf(nome, sizeof nome, "%s%02d", prefixo, numeroTransacao);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, "w");
	if (f == NULL) {
		return 0;
	}
	fputs(texto, f);
	return fclose(f) == 0;
}

static int gravaCupons(const char *diretorio, const Cabecalho *c, const Registro *r) {
	const OperacaoVenda *v = venda(r->operacao);
	const char *nome = nomeOperacao(r->operacao);
	char valor[32];
	char corpo[1024];
	char texto[1536];
	const char *final = r->cartao + (strlen(r->cartao) > 4 ? strlen(r->cartao) - 4 : 0);
	const char *d = r->dataHora;
	formataValor(r->valor, valor, sizeof valor);

	int n = snprintf(corpo, sizeof corpo,
			"ESTAB %s LOJA %s PDV %s\n"
			"%s\n"
			"CARTAO %s\n"
			"%.2s/%.2s/%.4s %.2s:%.2s:%.2s\n"
			"NSU CTF %06ld  AUT %06ld\n"
			"VALOR R$ %s\n",
			c->estabelecimento, c->loja, c->pdv, nome, r->cartao,
			d + 6, d + 4, d, d + 8, d + 10, d + 12, r->nsu, r->autorizacao, valor);
	if (r->parcelas[0] != 0 && v != NULL && v->parcelado) {
		snprintf(corpo + n, sizeof corpo - (size_t) n, "PARCELAS %s\n", r->parcelas);
	}

	snprintf(texto, sizeof texto, "         VIA CLIENTE\n%s      TRANSACAO APROVADA\n", corpo);
	int ok = gravaCupom(diretorio, "CUPOMCTF.1", c->numeroTransacao, texto);
	snprintf(texto, sizeof texto, "          REIMPRESSAO\n         VIA CLIENTE\n%s      TRANSACAO APROVADA\n", corpo);
	ok = ok && gravaCupom(diretorio, "CUPOMCTF.3", c->numeroTransacao, texto);
	if (c->vias >= 2) {
		snprintf(texto, sizeof texto, "      VIA ESTABELECIMENTO\n%s      TRANSACAO APROVADA\n\n"
				"______________________________\n          ASSINATURA\n", corpo);
		ok = ok && gravaCupom(diretorio, "CUPOMCTF.2", c->numeroTransacao, texto);
		snprintf(texto, sizeof texto, "          REIMPRESSAO\n      VIA ESTABELECIMENTO\n%s      TRANSACAO APROVADA\n",
				corpo);
		ok = ok && gravaCupom(diretorio, "CUPOMCTF.4", c->numeroTransacao, texto);
	} else {
		removeArquivo(diretorio, "CUPOMCTF.2", c->numeroTransacao);
		removeArquivo(diretorio, "CUPOMCTF.4", c->numeroTransacao);
	}
	/* the reprint copies are those of the current sequence of transaction numbers */
	for (int n = c->numeroTransacao + 1; n < 100; n++) {
		removeArquivo(diretorio, "CUPOMCTF.3", n);
		removeArquivo(diretorio, "CUPOMCTF.4", n);
	}
	snprintf(texto, sizeof texto, "%s R$ %s\nCARTAO ****%s NSU %06ld AUT %06ld\n",
			nome, valor, final, r->nsu, r->autorizacao);
	return ok && gravaCupom(diretorio, "REDUZIDO.1", c->numeroTransacao, texto);
}

/* EMV tables and chip sales (defined before prepara) */
#define MAX_TABELAS 32
#define TAM_REGISTRO_AID 300
#define TABELAS_POR_RESPOSTA 8
static int lerTabelas(char registros[][TAM_REGISTRO_AID], int max);
static int chipValido(const Entrada *e, Saida *s, char *rc, char *erro);
static void adicionaRespostaChip(const Entrada *e, Saida *s, char *rc, char *erro);
static void adicionaTagsChip(Saida *s);

/* ---------------------------------------------------------------- operations */

/* Approves r (situacao, amount, card already set) as the header's operation: it takes the
 * terminal's next NSU and authorization code, keeps the approval pending under the transaction
 * number, writes the coupons and the reply. */
static void aprovar(const Cabecalho *c, const Entrada *e, const char *diretorio, Estado *st, Registro *r,
		Saida *s, char *rc, char *erro) {
	snprintf(r->operacao, sizeof r->operacao, "%s", c->operacao);
	r->nsu = st->nsu % 999999 + 1;
	r->autorizacao = st->autorizacao % 999999 + 1;
	agora(r->dataHora);
	st->nsu = r->nsu;
	st->autorizacao = r->autorizacao;
	st->ultimaTransacao = c->numeroTransacao;
	removeArquivo(diretorio, "APIWEBCTF.R", c->numeroTransacao);
	if (!gravarRegistro(diretorio, c->numeroTransacao, r) || !gravarEstado(diretorio, st)
			|| !gravaCupons(diretorio, c, r)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}

	char texto[64];
	char valorFormatado[32];
	formataValor(r->valor, valorFormatado, sizeof valorFormatado);
	adiciona(s, "0005", r->valor);
	if (r->cartao[0] != 0) {
		adiciona(s, "0009", r->cartao);
	}
	adiciona(s, "0015", "000");
	snprintf(texto, sizeof texto, "%06ld", r->nsu);
	adiciona(s, "0031", texto);
	const SubCampo *timeout = busca(e, "0078");
	if (timeout != NULL) {
		copia(timeout, texto, 4);
		adiciona(s, "0078", texto);
	}
	adicionaDataAutorizadora(s, r->dataHora);
	snprintf(texto, sizeof texto, "%s%06ld", c->pdv, r->nsu);
	adiciona(s, "0081", texto);
	snprintf(texto, sizeof texto, "APROVADA AUT %06ld", r->autorizacao);
	adiciona(s, "0085", texto);
	adiciona(s, "0085", nomeOperacao(r->operacao));
	snprintf(texto, sizeof texto, "VALOR R$ %s", valorFormatado);
	adiciona(s, "0085", texto);
	snprintf(texto, sizeof texto, "%06ld", r->autorizacao);
	adiciona(s, "0095", texto);
	adiciona(s, "0168", "0");
	/* split payment (seller 0503): payment id = seller + NSU, marketplace transaction id = order 0504 + NSU */
	char split[48];
	copia(busca(e, "0503"), split, 32);
	if (split[0] != 0) {
		snprintf(texto, sizeof texto, "%s%06ld", split, r->nsu);
		adiciona(s, "0505", texto);
		copia(busca(e, "0504"), split, 32);
		snprintf(texto, sizeof texto, "%s%06ld", split, r->nsu);
		adiciona(s, "0506", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

static void vender(const OperacaoVenda *v, const Cabecalho *c, const Entrada *e, const char *diretorio,
		Saida *s, char *rc, char *erro) {
	char valor[13];
	char pan[20];
	char parcelas[8];
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	if (v->parcelado && !parcelasValidas(parcelas)) {
		recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
		return;
	}
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	/* payment forms, one 0550 each (type 2, amount 12): together they pay the amount */
	unsigned long long formas = 0;
	int qtdFormas = 0;
	for (int i = 0; i < e->total; i++) {
		char forma[16];
		copia(&e->itens[i], forma, sizeof forma);
		if (strcmp(e->itens[i].codigo, "0550") == 0 && strlen(forma) == 14 && digitos(forma, 14)) {
			formas += strtoull(forma + 2, NULL, 10);
			qtdFormas++;
		}
	}
	if (qtdFormas > 0 && formas != strtoull(valor, NULL, 10)) {
		recusa(s, rc, erro, "04", "0550", "FORMAS DE PAGAMENTO DIFEREM DO VALOR");
		return;
	}

	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	lerEstado(diretorio, &st);
	if (v->debito && !senhaValida(e, st.chaveSenha, pan)) {
		recusa(s, rc, erro, "04", "0007", "SENHA INVALIDA");
		return;
	}
	if (!chipValido(e, s, rc, erro)) {
		return;
	}
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	mascaraCartao(pan, r.cartao);
	if (v->parcelado) {
		snprintf(r.parcelas, sizeof r.parcelas, "%02d", atoi(parcelas));
	}
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
	adicionaRespostaChip(e, s, rc, erro);
}

/* 0029 of an E6/E7 approval, the bill paid (116 characters): beneficiary(40), due date yyMMdd(6),
 * ways of payment accepted (8: cash, cheque, bank cheque, debit, credit, own card...), agreement(17),
 * amount due(12), original amount(12), filler(5), authentication(16). It is read from the bar code
 * in 0006 (or 0107): format(1) code(48, zeros on the left) payment type(2). A bank slip (E6) as typed
 * line (format 1) or read code (3) gives its bank, due factor (days from 1997-10-07) and amount; a
 * utility bill (E7) its segment and company and amount (4..15 of the code). Answers 0 when the bar
 * code is not there. */
static int dadosConta(const Cabecalho *c, const Entrada *e, long nsu, char *sc29, size_t tamanho) {
	char campo[64];
	char cedente[41];
	char vencimento[8] = "000000";
	char convenio[18];
	char valorTitulo[16];
	copia(busca(e, "0006") != NULL ? busca(e, "0006") : busca(e, "0107"), campo, sizeof campo);
	if (strlen(campo) != 51 || !digitos(campo, 51)) {
		return 0;
	}
	const char *codigo = campo + 1;
	int fator = 0;
	if (strcmp(c->operacao, "E6") == 0) {
		const char *linha = campo[0] == '1' ? codigo + 1 : codigo + 4;
		snprintf(cedente, sizeof cedente, "BANCO %.3s", linha);
		fator = campo[0] == '1' ? numero(linha + 33, 4) : numero(linha + 5, 4);
		snprintf(valorTitulo, sizeof valorTitulo, "%.10s", campo[0] == '1' ? linha + 37 : linha + 9);
		snprintf(convenio, sizeof convenio, "%.17s", linha + 19);
	} else {
		/* a typed line (format 1) is the code in four blocks of 11 digits, each with its check digit */
		char barras[45];
		for (int i = 0; i < 44; i++) {
			barras[i] = codigo[i + i / 11];
		}
		barras[44] = 0;
		const char *linha = campo[0] == '1' ? barras : codigo + 4;
		snprintf(cedente, sizeof cedente, "CONVENIO SEGMENTO %.1s EMPRESA %.4s", linha + 1, linha + 15);
		snprintf(valorTitulo, sizeof valorTitulo, "%.11s", linha + 4);
		snprintf(convenio, sizeof convenio, "%.4s", linha + 15);
	}
	if (fator > 0) {
		struct tm tm = {0};
		tm.tm_year = 97;
		tm.tm_mon = 9;
		tm.tm_mday = 7 + fator;
		tm.tm_hour = 12;
		mktime(&tm);
		strftime(vencimento, sizeof vencimento, "%y%m%d", &tm);
	}
	snprintf(sc29, tamanho, "%-40s%s11000000%-17s%012llu%012llu     %s%06ld%07llu", cedente, vencimento, convenio,
			strtoull(valorTitulo, NULL, 10), strtoull(valorTitulo, NULL, 10), c->pdv, nsu,
			strtoull(valorTitulo, NULL, 10) % 10000000ULL);
	return 1;
}

/* E6/E7: pays a bill of the amount asked (0005); an approval of its own, with no card, and the
 * bill's data (0029) read from its bar code. */
static void pagarConta(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char valor[16];
	char sc29[160];
	Estado st;
	Registro r;
	copia(busca(e, "0005"), valor, sizeof valor);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	lerEstado(diretorio, &st);
	if (dadosConta(c, e, st.nsu % 999999 + 1, sc29, sizeof sc29)) {
		adiciona(s, "0029", sc29);
	}
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* Whether the 11 digits of a CPF carry its two check digits (modulo 11). */
static int cpfValido(const char *cpf) {
	for (int d = 9; d <= 10; d++) {
		int soma = 0;
		for (int i = 0; i < d; i++) {
			soma += (cpf[i] - '0') * (d + 1 - i);
		}
		int dv = soma * 10 % 11 % 10;
		if (dv != cpf[d] - '0') {
			return 0;
		}
	}
	return 1;
}

/* 16: cheque query. 0006: cheque(12) bank(4) agency(4) document type(1: CNPJ, 2: CPF) document(17)
 * account(10) clearing place(3) and phone; 0029: the cheque's date yyyyMMdd; 0005 its amount, if any. The
 * cheque is accepted (an approval of its own) when bank, agency and account are given and a CPF's
 * check digits hold; refused rc 04 erro 0016 otherwise. */
static void consultarCheque(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char cheque[128];
	char valor[16];
	char data[16];
	Estado st;
	Registro r;
	copia(busca(e, "0006"), cheque, sizeof cheque);
	copia(busca(e, "0029"), data, sizeof data);
	/* the program sends the cheque's amount as the document's (0112) */
	copia(busca(e, busca(e, "0005") != NULL ? "0005" : "0112"), valor, sizeof valor);
	if (!digitos(valor, strlen(valor))) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	if (strlen(cheque) < 51 || !digitos(cheque, 51) || strlen(data) != 8 || !digitos(data, 8)
			|| numero(cheque + 12, 4) == 0 || numero(cheque + 16, 4) == 0 || atoll(cheque + 38) / 1000 == 0
			|| (cheque[20] == '2' && !cpfValido(cheque + 27))) {
		recusa(s, rc, erro, "04", "0016", "CHEQUE NAO ACEITO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* G8: deposit in an account, no card: the amount (0005) and the beneficiary's document (0283, a CPF
 * of 11 digits whose check digits hold, or a CNPJ of 14 digits); an approval of its own, refused rc 04
 * erro 0005 (amount) or 0283 (document) otherwise. */
static void depositarConta(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char valor[16];
	char documento[32];
	char texto[64];
	Estado st;
	Registro r;
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0283"), documento, sizeof documento);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	size_t n = strlen(documento);
	if (!digitos(documento, n) || (n != 14 && (n != 11 || !cpfValido(documento)))) {
		recusa(s, rc, erro, "04", "0283", "DOCUMENTO DO BENEFICIARIO INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	snprintf(texto, sizeof texto, "BENEFICIARIO %s", documento);
	adiciona(s, "0085", texto);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 1F of a card unlock (5V): the unlock code (0472) and the holder's CPF (0198) are to be asked, no PIN. */
static void consultarDesbloqueio(Saida *s, char *rc, char *erro) {
	adiciona(s, "0029", "5V000000000000000000");
	adiciona(s, "0472", "1");
	adiciona(s, "0198", "1");
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

/* 5V: card unlock. The card (0009/0371/0372), the unlock code 0434 - the issuer's code is the card's
 * last four digits in reverse order - and a CPF 0025 whose check digits hold; approved with no
 * amount, refused rc 04 erro 0434 (code) or 0025 (CPF) otherwise. */
static void desbloquearCartao(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char pan[20];
	char codigo[16];
	char cpf[16];
	char esperado[5];
	Estado st;
	Registro r;
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	size_t n = strlen(pan);
	for (int i = 0; i < 4; i++) {
		esperado[i] = pan[n - 1 - (size_t) i];
	}
	esperado[4] = 0;
	copia(busca(e, "0434"), codigo, sizeof codigo);
	copia(busca(e, "0025"), cpf, sizeof cpf);
	if (strcmp(codigo, esperado) != 0) {
		recusa(s, rc, erro, "04", "0434", "CODIGO DE DESBLOQUEIO INVALIDO");
		return;
	}
	if (strlen(cpf) != 11 || !digitos(cpf, 11) || !cpfValido(cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012d", 0);
	mascaraCartao(pan, r.cartao);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 1F of an IATA credit sale (4A card read, 4B typed; the authorization's B9/BA too): 0029 with
 * installments 2..12 with and without interest and the service fee (10-11, its limit: 10% of the fare)
 * and boarding fee (15-16) set, so both are asked; the amount echoed. */
static void consultarIata(const Entrada *e, const char *consultada, Saida *s, char *rc, char *erro) {
	char sc29[32];
	char valor[16];
	snprintf(sc29, sizeof sc29, "%.2s0212021210000010000", consultada);
	adiciona(s, "0029", sc29);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] != 0) {
		adiciona(s, "0005", valor);
	}
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

/* 4A/4B: IATA credit sale in cash. The fare 0005, the service fee 0034 and the boarding fee 0047
 * (asked by 1F, so both must come, in cents; neither above the fare, else rc 04 erro 0034 / 0047);
 * approved as a credit sale of the fare, the fees and the total shown. */
static void venderIata(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	static const OperacaoVenda IATA = {"4A", "CREDITO IATA", 0, 0};
	const char *codigos[] = {"0034", "0047"};
	const char *nomes[] = {"TAXA SERVICO", "TAXA EMBARQUE"};
	char valor[16];
	char taxa[16];
	char formatado[32];
	char texto[64];
	unsigned long long total;
	copia(busca(e, "0005"), valor, sizeof valor);
	total = digitos(valor, strlen(valor)) ? strtoull(valor, NULL, 10) : 0;
	for (int i = 0; i < 2; i++) {
		copia(busca(e, codigos[i]), taxa, sizeof taxa);
		if (taxa[0] == 0 || !digitos(taxa, strlen(taxa)) || strtoull(taxa, NULL, 10) > strtoull(valor, NULL, 10)) {
			recusa(s, rc, erro, "04", codigos[i], "TAXA INVALIDA");
			return;
		}
		formataValor(taxa, formatado, sizeof formatado);
		snprintf(texto, sizeof texto, "%s R$ %s", nomes[i], formatado);
		adiciona(s, "0085", texto);
		total += strtoull(taxa, NULL, 10);
	}
	snprintf(taxa, sizeof taxa, "%llu", total);
	formataValor(taxa, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "TOTAL R$ %s", formatado);
	adiciona(s, "0085", texto);
	vender(&IATA, c, e, diretorio, s, rc, erro);
}

/* The approval named by NSU 0012 and date 0161 (yyyyMMdd), read from its NSU record. */
static int nomeadaPorNsu(const Entrada *e, const char *diretorio, Registro *o) {
	char nsu[8];
	char data[16];
	copia(busca(e, "0012"), nsu, sizeof nsu);
	copia(busca(e, "0161"), data, sizeof data);
	return nsu[0] != 0 && digitos(nsu, strlen(nsu)) && lerRegistroNsu(diretorio, atol(nsu), o)
			&& strlen(data) == 8 && strncmp(o->dataHora, data, 8) == 0;
}

/* The approval a cancellation names: NSU 0012 and date 0161 (yyyyMMdd) of a confirmed sale.
 * Answers 0 with the reply already refused when there is none to cancel. */
static int original(const Entrada *e, const char *diretorio, Registro *o, Saida *s, char *rc, char *erro) {
	if (!nomeadaPorNsu(e, diretorio, o) || venda(o->operacao) == NULL || o->situacao == 'P' || o->situacao == 'D') {
		recusa(s, rc, erro, "05", "9004", "TRANSACAO NAO ENCONTRADA");
		return 0;
	}
	if (o->situacao == 'X') {
		recusa(s, rc, erro, "05", "9006", "TRANSACAO JA CANCELADA");
		return 0;
	}
	return 1;
}

/* Operations other than sales that 1F answers with no PIN: Drogao card and CPF queries and payment
 * (3R 3S 3T), Pix payment and query (H8 H9). */
static int semCartaoNaConsulta(const char *codigo) {
	const char *codigos[] = {"3R", "3S", "3T", "H8", "H9", NULL};
	for (int i = 0; codigos[i] != NULL; i++) {
		if (strcmp(codigos[i], codigo) == 0) {
			return 1;
		}
	}
	return 0;
}

static const char *const PRODUTOS_VOUCHER[] = {"VOUCHER REFEICAO", "VOUCHER ALIMENTACAO", "VOUCHER CULTURA"};

static int totalProdutosVoucher(const Entrada *e) {
	char pan[20];
	return cartaoDaEntrada(e, pan) && (pan[0] - '0') % 2 == 1 ? 3 : 2;
}

/* 0136 of 1F for a voucher (6A): the products the card's issuer offers, code(4) description(40)
 * flow key(2) (18 voucher). An issuer is told by the card's first digit: even, meal and food
 * vouchers; odd, meal, food and culture vouchers. */
static void adicionaProdutosVoucher(const Entrada *e, Saida *s) {
	char lista[3 * 46 + 1];
	int total = totalProdutosVoucher(e);
	for (int i = 0; i < total; i++) {
		snprintf(lista + 46 * i, sizeof lista - 46 * (size_t) i, "%04d%-40s18", i + 1, PRODUTOS_VOUCHER[i]);
	}
	adiciona(s, "0136", lista);
}

/* 6A: a voucher sale of one of the products 1F offered for the card (0135, the product code). */
static void venderVoucher(const OperacaoVenda *v, const Cabecalho *c, const Entrada *e, const char *diretorio,
		Saida *s, char *rc, char *erro) {
	char produto[8];
	copia(busca(e, "0135"), produto, sizeof produto);
	int total = totalProdutosVoucher(e);
	int codigo = digitos(produto, strlen(produto)) ? atoi(produto) : 0;
	if (codigo < 1 || codigo > total) {
		recusa(s, rc, erro, "04", "0135", "PRODUTO INVALIDO");
		return;
	}
	adiciona(s, "0085", PRODUTOS_VOUCHER[codigo - 1]);
	vender(v, c, e, diretorio, s, rc, erro);
}

/* 1F of a bill payment (E6 bank slip, E7 utility bill): nothing to ask, the amount echoed. */
static void consultarPagamentoConta(const Entrada *e, Saida *s, char *rc, char *erro) {
	char consultada[8];
	char sc29[32];
	char valor[16];
	copia(busca(e, "0029"), consultada, sizeof consultada);
	snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
	adiciona(s, "0029", sc29);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] != 0) {
		adiciona(s, "0005", valor);
	}
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

static int consultaDe(const Entrada *e, const char *operacao) {
	char consultada[8];
	copia(busca(e, "0029"), consultada, sizeof consultada);
	return strcmp(consultada, operacao) == 0;
}
static void consultarCreditoCelular(const Entrada *e, Saida *s, char *rc, char *erro);
static void consultarValeGas(const Entrada *e, Saida *s, char *rc, char *erro);
static void consultarDotz(const char *consultada, Saida *s, char *rc, char *erro);

/* 0029 of 1F: queried operation(2), installments min/max without interest, min/max with interest
 * (2 each), service fee(2), purchase with withdrawal(1), scheduling months(2), boarding fee(2),
 * financing query, cycles, typed and swiped authorization-code flags (1 each). */
static void consultar(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char consultada[8];
	char sc29[32];
	copia(busca(e, "0029"), consultada, sizeof consultada);
	const OperacaoVenda *v = venda(consultada);
	if (strcmp(consultada, "9F") == 0 || strcmp(consultada, "A0") == 0) {
		/* the pre-authorization's code is asked, typed or swiped card alike */
		snprintf(sc29, sizeof sc29, "%s0212021200000000011", consultada);
		adiciona(s, "0029", sc29);
		adicionaTrataSenha(s, 0);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	if (strcmp(consultada, "4J") == 0) {
		consultarCreditoCelular(e, s, rc, erro);
		return;
	}
	if (strcmp(consultada, "4U") == 0) {
		consultarValeGas(e, s, rc, erro);
		return;
	}
	if (strcmp(consultada, "6S") == 0 || strcmp(consultada, "2B") == 0) {
		consultarDotz(consultada, s, rc, erro);
		return;
	}
	if (strcmp(consultada, "31") == 0) {
		Registro o;
		if (!original(e, diretorio, &o, s, rc, erro)) {
			return;
		}
		snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
		adiciona(s, "0029", sc29);
		adiciona(s, "0005", o.valor);
		adicionaTrataSenha(s, 0);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	if (v == NULL && semCartaoNaConsulta(consultada)) {
		snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
		adiciona(s, "0029", sc29);
		adicionaTrataSenha(s, 0);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	if (v == NULL) {
		recusa(s, rc, erro, "12", "9001", "OPERACAO NAO DISPONIVEL");
		return;
	}
	if (v->debito) {
		if (!entregaChaveSenha(diretorio, s, rc, erro)) {
			return;
		}
		snprintf(sc29, sizeof sc29, "%s000000000000000000", v->codigo);
	} else {
		snprintf(sc29, sizeof sc29, "%s0212021200000000000", v->codigo);
	}
	adiciona(s, "0029", sc29);
	if (strcmp(v->codigo, "6A") == 0) {
		adicionaProdutosVoucher(e, s);
	}
	adicionaTrataSenha(s, v->debito);
	adicionaTagsChip(s);
	const SubCampo *valor = busca(e, "0005");
	if (valor != NULL) {
		char texto[16];
		copia(valor, texto, sizeof texto);
		adiciona(s, "0005", texto);
	}
	const SubCampo *timeout = busca(e, "0078");
	if (timeout != NULL) {
		char texto[8];
		copia(timeout, texto, 4);
		adiciona(s, "0078", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* 1G: what the cancellation of an approval needs. 0158 0 = read the card; 0086 the original
 * operation; the original amount, NSU and date. */
static void consultarCancelamento(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	Registro o;
	char texto[16];
	if (!original(e, diretorio, &o, s, rc, erro)) {
		return;
	}
	adiciona(s, "0158", "0");
	adiciona(s, "0086", o.operacao);
	adiciona(s, "0005", o.valor);
	snprintf(texto, sizeof texto, "%06ld", o.nsu);
	adiciona(s, "0012", texto);
	snprintf(texto, sizeof texto, "%.8s", o.dataHora);
	adiciona(s, "0161", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* 31: cancels a confirmed sale, read again with the same card and the whole amount. The
 * cancellation is an approval of its own, pending until confirmed; undoing it restores the sale. */
static void cancelar(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	Registro o;
	Registro r;
	Estado st;
	char valor[16];
	char pan[20];
	char mascarado[20];
	if (!original(e, diretorio, &o, s, rc, erro)) {
		return;
	}
	copia(busca(e, "0005"), valor, sizeof valor);
	if (!digitos(valor, strlen(valor)) || strtoull(valor, NULL, 10) != strtoull(o.valor, NULL, 10)) {
		recusa(s, rc, erro, "04", "0005", "VALOR DIFERE DA TRANSACAO");
		return;
	}
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	mascaraCartao(pan, mascarado);
	if (strcmp(mascarado, o.cartao) != 0) {
		recusa(s, rc, erro, "04", "0009", "CARTAO DIFERE DA TRANSACAO");
		return;
	}
	o.situacao = 'X';
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%s", o.valor);
	snprintf(r.cartao, sizeof r.cartao, "%s", o.cartao);
	r.nsuOriginal = o.nsu;
	lerEstado(diretorio, &st);
	if (!gravarRegistroNsu(diretorio, &o)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* The confirmed pre-authorization (5F) of this authorization code approved on this day and month. */
static int preAutorizacao(const char *diretorio, const char *codigo, const char *diaMes, Registro *o) {
	DIR *d = opendir(diretorio);
	struct dirent *f;
	int achou = 0;
	if (d == NULL) {
		return 0;
	}
	while (!achou && (f = readdir(d)) != NULL) {
		char caminho[TAM_CAMINHO];
		if (strncmp(f->d_name, "APIWEBCTF.N", 11) != 0) {
			continue;
		}
		arquivo(caminho, diretorio, f->d_name);
		achou = lerArquivoRegistro(caminho, o) && (strcmp(o->operacao, "5F") == 0 || strcmp(o->operacao, "7D") == 0)
				&& o->autorizacao == atol(codigo)
				&& strncmp(o->dataHora + 6, diaMes, 2) == 0 && strncmp(o->dataHora + 4, diaMes + 2, 2) == 0
				&& (o->situacao == 'C' || o->situacao == 'F');
	}
	closedir(d);
	return achou;
}

/* 9F: captures (confirms) a pre-authorization for up to its amount, with the same card. 0029 is
 * the day and month of the pre-authorization (ddMM) and its authorization code (6). The capture is
 * an approval of its own; undoing it makes the pre-authorization capturable again. */
static void confirmarPreAutorizacao(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char sc29[16];
	char valor[16];
	char pan[20];
	Registro o;
	Registro r;
	Estado st;
	copia(busca(e, "0029"), sc29, sizeof sc29);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (strlen(sc29) != 10 || !digitos(sc29, 10) || !preAutorizacao(diretorio, sc29 + 4, sc29, &o)) {
		recusa(s, rc, erro, "05", "9004", "PRE-AUTORIZACAO NAO ENCONTRADA");
		return;
	}
	if (o.situacao == 'F') {
		recusa(s, rc, erro, "05", "9006", "PRE-AUTORIZACAO JA CONFIRMADA");
		return;
	}
	if (!valorPositivo(valor)
			|| strtoull(valor, NULL, 10) > strtoull(o.valor, NULL, 10)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	mascaraCartao(pan, r.cartao);
	if (strcmp(r.cartao, o.cartao) != 0) {
		recusa(s, rc, erro, "04", "0009", "CARTAO DIFERE DA TRANSACAO");
		return;
	}
	o.situacao = 'F';
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	r.nsuOriginal = o.nsu;
	lerEstado(diretorio, &st);
	if (!gravarRegistroNsu(diretorio, &o)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* ---------------------------------------------------------------- prepaid: operators, phone credit */

/* The server's operators by type (subfield 0196): 3 vale-gas, 4 mobile phone. */
typedef struct {
	char tipo;
	const char *autorizadora;
	const char *nome;
} Operadora;

static const Operadora OPERADORAS[] = {
	{'4', "51", "VIVO"},
	{'4', "52", "CLARO"},
	{'4', "53", "TIM"},
	{'3', "61", "ULTRAGAZ"},
	{'3', "62", "LIQUIGAS"},
	{'A', "71", "GAMES ONLINE"},
	{'A', "72", "STREAMING"},
	{0, NULL, NULL}
};

static const Operadora *operadora(char tipo, const char *autorizadora) {
	for (const Operadora *o = OPERADORAS; o->nome != NULL; o++) {
		if (o->tipo == tipo && strncmp(o->autorizadora, autorizadora, 2) == 0) {
			return o;
		}
	}
	return NULL;
}

/* 4S: the operators of the type asked for, one 0197 each: authorizer(2) name(20). */
static void consultarOperadoras(const Entrada *e, Saida *s, char *rc, char *erro) {
	char tipo[4];
	char dataHora[15];
	int total = 0;
	copia(busca(e, "0196"), tipo, sizeof tipo);
	for (const Operadora *o = OPERADORAS; o->nome != NULL; o++) {
		if (o->tipo == tipo[0]) {
			char item[32];
			snprintf(item, sizeof item, "%s%-20s", o->autorizadora, o->nome);
			adiciona(s, "0197", item);
			total++;
		}
	}
	if (total == 0) {
		recusa(s, rc, erro, "12", "9001", "TIPO DE OPERADORA INVALIDO");
		return;
	}
	agora(dataHora);
	adicionaDataAutorizadora(s, dataHora);
	fecha(s, rc, erro, "00", "0000");
}

/* 1F of 4J, which every phone credit sends (in cash, store or issuer installments): the installment
 * limits as the credit 1F's (2..12 without and with interest); the holder's phone, not a CPF (0198 0). */
static void consultarCreditoCelular(const Entrada *e, Saida *s, char *rc, char *erro) {
	char valor[16];
	adiciona(s, "0029", "4J0212021200000000000");
	adiciona(s, "0198", "0");
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] != 0) {
		adiciona(s, "0005", valor);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* The installments 0008 of a phone credit in installments (4K/4L): 2..12, kept in r and shown. */
static int parcelasCelular(const Entrada *e, Registro *r, Saida *s, char *rc, char *erro) {
	char parcelas[8];
	char texto[32];
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	if (!parcelasValidas(parcelas)) {
		recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
		return 0;
	}
	snprintf(r->parcelas, sizeof r->parcelas, "%02d", atoi(parcelas));
	snprintf(texto, sizeof texto, "PARCELAS %s", r->parcelas);
	adiciona(s, "0085", texto);
	return 1;
}

/* 4J 4K 4L: phone credit. 0102 (fixed layout): authorizer(2) DDD(3) phone(8) check digit(2)
 * PDV user(10) credit type(2); the authorizer must be a phone operator and the phone 8 digits
 * at least. The credit is an approval of its own, shown with operator and phone; 4K (store) and
 * 4L (issuer) in the installments 0008, 2..12 (else rc 04 erro 0008), shown and kept. */
static void creditoCelular(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char valor[16];
	char dados[128];
	char texto[64];
	Estado st;
	Registro r;
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0102"), dados, sizeof dados);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	const Operadora *o = strlen(dados) >= 13 ? operadora('4', dados) : NULL;
	if (o == NULL) {
		recusa(s, rc, erro, "04", "0102", "OPERADORA INVALIDA");
		return;
	}
	if (!digitos(dados + 2, 11) || numero(dados + 5, 8) < 10000000) {
		recusa(s, rc, erro, "04", "0102", "TELEFONE INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	if ((strcmp(c->operacao, "4K") == 0 || strcmp(c->operacao, "4L") == 0) && !parcelasCelular(e, &r, s, rc, erro)) {
		return;
	}
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	lerEstado(diretorio, &st);
	snprintf(texto, sizeof texto, "%s (%.2s) %.4s-%.4s", o->nome, dados + 3, dados + 5, dados + 9);
	adiciona(s, "0085", texto);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* The vale-gas products of each operator: code(7), price in cents, description. */
typedef struct {
	const char *autorizadora;
	long codigo;
	long centavos;
	const char *descricao;
} ProdutoGas;

static const ProdutoGas PRODUTOS_GAS[] = {
	{"61", 1300001, 11000, "BOTIJAO P13"},
	{"61", 4500001, 42000, "CILINDRO P45"},
	{"62", 1300002, 10500, "BOTIJAO P13"},
	{NULL, 0, 0, NULL}
};

/* 1F of 4U: the products of the operator in 0011, in one 0199: per product a 3-digit length,
 * code(7) price(12) description; a length 000 ends the list. */
static void consultarValeGas(const Entrada *e, Saida *s, char *rc, char *erro) {
	char autorizadora[4];
	char lista[512] = "";
	size_t n = 0;
	copia(busca(e, "0011"), autorizadora, sizeof autorizadora);
	if (operadora('3', autorizadora) == NULL) {
		recusa(s, rc, erro, "04", "0011", "OPERADORA INVALIDA");
		return;
	}
	for (const ProdutoGas *p = PRODUTOS_GAS; p->autorizadora != NULL; p++) {
		if (strcmp(p->autorizadora, autorizadora) == 0) {
			n += (size_t) snprintf(lista + n, sizeof lista - n, "%03zu%07ld%012ld%s", 19 + strlen(p->descricao),
					p->codigo, p->centavos, p->descricao);
		}
	}
	snprintf(lista + n, sizeof lista - n, "000");
	adiciona(s, "0029", "4U000000000000000000");
	adiciona(s, "0199", lista);
	fecha(s, rc, erro, "00", "0000");
}

/* 4U: buys the product 0202 of the operator 0011 for its price (0005). */
static void comprarValeGas(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char autorizadora[4];
	char produto[16];
	char valor[16];
	char texto[64];
	Estado st;
	Registro r;
	copia(busca(e, "0011"), autorizadora, sizeof autorizadora);
	copia(busca(e, "0202"), produto, sizeof produto);
	copia(busca(e, "0005"), valor, sizeof valor);
	const Operadora *o = operadora('3', autorizadora);
	const ProdutoGas *p = PRODUTOS_GAS;
	while (p->autorizadora != NULL && (o == NULL || strcmp(p->autorizadora, autorizadora) != 0 || p->codigo != atol(produto))) {
		p++;
	}
	if (p->autorizadora == NULL) {
		recusa(s, rc, erro, "04", "0202", "PRODUTO INVALIDO");
		return;
	}
	if (!digitos(valor, strlen(valor)) || atol(valor) != p->centavos) {
		recusa(s, rc, erro, "04", "0005", "VALOR DIFERE DO PRODUTO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012ld", p->centavos);
	lerEstado(diretorio, &st);
	snprintf(texto, sizeof texto, "%s %s", o->nome, p->descricao);
	adiciona(s, "0085", texto);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* ---------------------------------------------------------------- loyalty: Dotz */

/* The Dotz balance of a CPF, kept by the server in DOTZ.<cpf> of the terminal directory. */
static long saldoDotz(const char *diretorio, const char *cpf) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	long saldo = 0;
	snprintf(nome, sizeof nome, "DOTZ.%s", cpf);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, "r");
	if (f != NULL) {
		if (fscanf(f, "%ld", &saldo) != 1) {
			saldo = 0;
		}
		fclose(f);
	}
	return saldo;
}

static int gravaSaldoDotz(const char *diretorio, const char *cpf, long saldo) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	snprintf(nome, sizeof nome, "DOTZ.%s", cpf);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, "w");
	if (f == NULL) {
		return 0;
	}
	fprintf(f, "%ld\n", saldo);
	return fclose(f) == 0;
}

/* The client's CPF (0025): 11 digits with both check digits right. */
static int cpfDotz(const Entrada *e, char *cpf) {
	copia(busca(e, "0025"), cpf, 12);
	if (strlen(cpf) != 11 || !digitos(cpf, 11)) {
		return 0;
	}
	for (int n = 9; n <= 10; n++) {
		int soma = 0;
		for (int i = 0; i < n; i++) {
			soma += (cpf[i] - '0') * (n + 1 - i);
		}
		int dv = soma * 10 % 11 % 10;
		if (dv != cpf[n] - '0') {
			return 0;
		}
	}
	return 1;
}

/* 1F of the Dotz operations (6S earn, 2B balance): no PIN. */
static void consultarDotz(const char *consultada, Saida *s, char *rc, char *erro) {
	char sc29[32];
	snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

/* 6S: the client earns one Dotz per whole real of the purchase (0005); 2B: the balance. */
static void dotz(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char cpf[12];
	char valor[16];
	char texto[64];
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	long saldo = saldoDotz(diretorio, cpf);
	if (strcmp(c->operacao, "2B") == 0) {
		snprintf(texto, sizeof texto, "SALDO DOTZ %ld", saldo);
		adiciona(s, "0085", texto);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] == 0 || !digitos(valor, strlen(valor)) || strtoull(valor, NULL, 10) < 100) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	long pontos = (long) (strtoull(valor, NULL, 10) / 100);
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	if (!gravaSaldoDotz(diretorio, cpf, saldo + pontos)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	snprintf(texto, sizeof texto, "DOTZ ACUMULADOS %ld SALDO %ld", pontos, saldo + pontos);
	adiciona(s, "0085", texto);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

static void iniciarDia(const char *diretorio, Saida *s, char *rc, char *erro) {
	Estado st;
	char dataHora[15];
	lerEstado(diretorio, &st);
	agora(dataHora);
	snprintf(st.inicioDia, sizeof st.inicioDia, "%.8s", dataHora);
	if (!gravarEstado(diretorio, &st)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	adicionaDataAutorizadora(s, dataHora);
	char tabelas[MAX_TABELAS][TAM_REGISTRO_AID];
	adiciona(s, "0053", lerTabelas(tabelas, MAX_TABELAS) > 0 ? "1" : "0");
	adiciona(s, "0510", "1");
	adiciona(s, "0085", "INICIALIZACAO EFETUADA");
	fecha(s, rc, erro, "00", "0000");
}

/* 2S, echo: the server answers with its date and time. */
static void eco(Saida *s, char *rc, char *erro) {
	char dataHora[15];
	agora(dataHora);
	adicionaDataAutorizadora(s, dataHora);
	adiciona(s, "0085", "COMUNICACAO OK");
	fecha(s, rc, erro, "00", "0000");
}

/* 2O, statistics: the terminal's record (0077) is kept, the last one in APIWEBCTF.EST. */
static void receberEstatistica(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	const SubCampo *estatistica = busca(e, "0077");
	char caminho[TAM_CAMINHO];
	if (estatistica == NULL || estatistica->bytes == 0) {
		recusa(s, rc, erro, "04", "0077", "ESTATISTICA NAO INFORMADA");
		return;
	}
	arquivo(caminho, diretorio, "APIWEBCTF.EST");
	FILE *f = fopen(caminho, "w");
	if (f == NULL || fwrite(estatistica->valor, 1, estatistica->bytes, f) != estatistica->bytes || fclose(f) != 0) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	adiciona(s, "0085", "ESTATISTICA RECEBIDA");
	fecha(s, rc, erro, "00", "0000");
}

/* The length of the n characters at p without the blanks that fill them on the right. */
static int semBrancos(const char *p, int n) {
	while (n > 0 && p[n - 1] == ' ') {
		n--;
	}
	return n;
}

/* 2Y, manual technical write-off of a service order: 0075 (131 characters) the order(8),
 * technician(5), establishment's name(20), address(20) and phone(20, its 10 digits first), the
 * service's date ddMMyy(6) and time HHmm(4), load code(20), occurrence(8) and EPS(20). A record short
 * of that, without order or technician, or with a phone, date or time that is none (or a date
 * ahead of the server's), rc 04 erro 0075. An approval of its own with no card or amount, the
 * order's data shown. */
static void baixaTecnica(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char b[160];
	char texto[96];
	char agoraTexto[15];
	char quando[15] = "";
	Estado st;
	Registro r;
	copia(busca(e, "0075"), b, sizeof b);
	if (strlen(b) >= 131) {
		/* the service's date and time as yyyyMMddHHmm, to compare with the server's */
		snprintf(quando, sizeof quando, "20%.2s%.2s%.2s%.4s", b + 77, b + 75, b + 73, b + 79);
	}
	agora(agoraTexto);
	if (strlen(b) < 131 || b[0] == ' ' || b[8] == ' ' || !digitos(b + 53, 10) || !digitos(b + 73, 10)
			|| numero(b + 73, 2) < 1 || numero(b + 73, 2) > 31 || numero(b + 75, 2) < 1 || numero(b + 75, 2) > 12
			|| numero(b + 79, 2) > 23 || numero(b + 81, 2) > 59 || strncmp(quando, agoraTexto, 12) > 0) {
		recusa(s, rc, erro, "04", "0075", "DADOS DA BAIXA TECNICA INVALIDOS");
		return;
	}
	snprintf(texto, sizeof texto, "OS %.*s TECNICO %.*s", semBrancos(b, 8), b, semBrancos(b + 8, 5), b + 8);
	adiciona(s, "0085", texto);
	snprintf(texto, sizeof texto, "%.*s", semBrancos(b + 13, 20), b + 13);
	adiciona(s, "0085", texto);
	snprintf(texto, sizeof texto, "%.*s TEL (%.2s) %.4s-%.4s", semBrancos(b + 33, 20), b + 33, b + 53, b + 55, b + 59);
	adiciona(s, "0085", texto);
	snprintf(texto, sizeof texto, "SERVICO %.2s/%.2s/%.2s %.2s:%.2s OCORRENCIA %.*s", b + 73, b + 75, b + 77, b + 79, b + 81,
			semBrancos(b + 103, 8), b + 103);
	adiciona(s, "0085", texto);
	snprintf(texto, sizeof texto, "CARGA %.*s EPS %.*s", semBrancos(b + 83, 20), b + 83, semBrancos(b + 111, 20), b + 111);
	adiciona(s, "0085", texto);
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012d", 0);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 2M, table load: the records of the EMV table file, TABELAS_POR_RESPOSTA at a time from the index
 * the terminal asks for (0049), one 0050 each; 0049 answers the next index and 0053 is 1 while
 * records are left, 0 at the end (no file: no tables). A line of the file that is not a record is
 * refused with its number. */
static void carregarTabelas(const Entrada *e, Saida *s, char *rc, char *erro) {
	char registros[MAX_TABELAS][TAM_REGISTRO_AID];
	char texto[48];
	int total = lerTabelas(registros, MAX_TABELAS);
	if (total < 0) {
		snprintf(texto, sizeof texto, "TABELA EMV INVALIDA LINHA %d", -total - 1);
		recusa(s, rc, erro, "12", "9007", texto);
		return;
	}
	copia(busca(e, "0049"), texto, sizeof texto);
	int indice = texto[0] != 0 && digitos(texto, strlen(texto)) ? atoi(texto) : 0;
	int fim = indice + TABELAS_POR_RESPOSTA < total ? indice + TABELAS_POR_RESPOSTA : total;
	for (int i = indice; i < fim; i++) {
		adiciona(s, "0050", registros[i]);
	}
	snprintf(texto, sizeof texto, "%04d", fim > indice ? fim : indice);
	adiciona(s, "0049", texto);
	adiciona(s, "0053", fim < total ? "1" : "0");
	adiciona(s, "0085", "TABELAS ATUALIZADAS");
	fecha(s, rc, erro, "00", "0000");
}

/* ---------------------------------------------------------------- fuel agreement (6N 6O 6P) */

/* The agreement's products (list version 1): code(3), the limit of litres a pre-validation
 * releases, and the description. The pump controller knows them by the last two digits. */
typedef struct {
	const char *codigo;
	const char *descricao;
	long litrosMaximos;
} ProdutoConvenio;

static const ProdutoConvenio PRODUTOS_CONVENIO[] = {
	{"001", "GASOLINA COMUM", 50},
	{"002", "ETANOL", 50},
	{"003", "DIESEL S10", 100},
	{NULL, NULL, 0}
};

static int operacaoConvenio(const char *codigo) {
	return strcmp(codigo, "6N") == 0 || strcmp(codigo, "6O") == 0 || strcmp(codigo, "6P") == 0;
}

/* The product of 0330 (the codes the operator chose; the last one counts), NULL if unknown. */
static const ProdutoConvenio *produtoConvenio(const Entrada *e) {
	char codigos[128];
	copia(busca(e, "0330"), codigos, sizeof codigos);
	size_t n = strlen(codigos);
	for (const ProdutoConvenio *p = PRODUTOS_CONVENIO; n >= 3 && p->codigo != NULL; p++) {
		if (strncmp(codigos + n - 3, p->codigo, 3) == 0) {
			return p;
		}
	}
	return NULL;
}

/* 0333 every product: code, description length and text, type P (product, not service S),
 * repetitions 1, not a finisher, no dependents; 0350 the list version. */
static void adicionaProdutosConvenio(Saida *s) {
	char item[64];
	for (const ProdutoConvenio *p = PRODUTOS_CONVENIO; p->codigo != NULL; p++) {
		snprintf(item, sizeof item, "%s%02zu%sP1000", p->codigo, strlen(p->descricao), p->descricao);
		adiciona(s, "0333", item);
	}
	adiciona(s, "0350", "01");
}

/* What a pre-validation releases for the chosen product: by value (0331 1) when the request
 * carries an amount (0005), else by litres (0331 2) up to the product's limit (0334, 2 decimals). */
static void adicionaLiberacao(const Entrada *e, const ProdutoConvenio *p, Saida *s) {
	char valor[16];
	char texto[16];
	copia(busca(e, "0005"), valor, sizeof valor);
	if (digitos(valor, strlen(valor)) && strtoull(valor, NULL, 10) > 0) {
		adiciona(s, "0331", "1");
		snprintf(texto, sizeof texto, "%012llu", strtoull(valor, NULL, 10));
		adiciona(s, "0005", texto);
	} else {
		adiciona(s, "0331", "2");
		snprintf(texto, sizeof texto, "%08ld", p->litrosMaximos * 100);
		adiciona(s, "0334", texto);
	}
}

/* 1F of an agreement operation: the product list, no PIN; with a product chosen (0330) what its
 * pre-validation would release. */
static void consultarConvenio(const Entrada *e, const char *consultada, Saida *s, char *rc, char *erro) {
	char sc29[32];
	snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, 0);
	adicionaProdutosConvenio(s);
	const ProdutoConvenio *p = produtoConvenio(e);
	if (p != NULL && strcmp(consultada, "6N") == 0) {
		adicionaLiberacao(e, p, s);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* 6N pre-validation: card, a known product and the pump (0335). Nothing is charged: it answers
 * what the pump may be released for and a pre-authorization code (0332) from the terminal's
 * authorization counter. */
static void preValidarConvenio(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char pan[20];
	char bomba[8];
	char texto[64];
	const ProdutoConvenio *p = produtoConvenio(e);
	copia(busca(e, "0335"), bomba, sizeof bomba);
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	if (p == NULL) {
		recusa(s, rc, erro, "04", "0330", "PRODUTO NAO PERMITIDO");
		return;
	}
	if (bomba[0] == 0 || !digitos(bomba, strlen(bomba)) || atoi(bomba) == 0) {
		recusa(s, rc, erro, "04", "0335", "BOMBA NAO INFORMADA");
		return;
	}
	Estado st;
	lerEstado(diretorio, &st);
	st.autorizacao = st.autorizacao % 999999 + 1;
	if (!gravarEstado(diretorio, &st)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	adicionaLiberacao(e, p, s);
	snprintf(texto, sizeof texto, "PV%06ld", st.autorizacao);
	adiciona(s, "0332", texto);
	adiciona(s, "0085", "PRE-VALIDACAO APROVADA");
	snprintf(texto, sizeof texto, "BOMBA %d - %s", atoi(bomba), p->descricao);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* 6O authorization of a fill the pump controller reports (6P in contingency, without it): the
 * amount (0005) and the card; with 6O the litres (0336, 3 decimals) and the price per litre (0338,
 * 3 decimals) must give the amount to the cent; 6P names a product of the agreement (0330), shown
 * in the reply. Approved like a sale, pending confirmation. */
static void autorizarConvenio(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s,
		char *rc, char *erro) {
	char valor[16];
	char litros[16];
	char preco[16];
	char pan[20];
	char texto[64];
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0336"), litros, sizeof litros);
	copia(busca(e, "0338"), preco, sizeof preco);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	if (strcmp(c->operacao, "6O") == 0) {
		if (litros[0] == 0 || preco[0] == 0 || !digitos(litros, strlen(litros)) || !digitos(preco, strlen(preco))) {
			recusa(s, rc, erro, "04", "0336", "ABASTECIMENTO NAO INFORMADO");
			return;
		}
		unsigned long long calculado = (strtoull(litros, NULL, 10) * strtoull(preco, NULL, 10) + 5000) / 10000;
		if (calculado != strtoull(valor, NULL, 10)) {
			recusa(s, rc, erro, "04", "0005", "VALOR DIFERE DO ABASTECIMENTO");
			return;
		}
		unsigned long long ml = strtoull(litros, NULL, 10);
		snprintf(texto, sizeof texto, "ABASTECIMENTO %llu,%03llu L", ml / 1000, ml % 1000);
		adiciona(s, "0085", texto);
	} else if (produtoConvenio(e) == NULL) {
		recusa(s, rc, erro, "04", "0330", "PRODUTO NAO PERMITIDO");
		return;
	} else {
		adiciona(s, "0085", produtoConvenio(e)->descricao);
	}
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	lerEstado(diretorio, &st);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	mascaraCartao(pan, r.cartao);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* Confirmation and undo act on the approval of the header's transaction number. Repeating the
 * same act answers 13; acting on an unknown number or on the opposite outcome is refused. */
static void concluir(char novaSituacao, const Cabecalho *c, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	Registro r;
	char texto[16];
	const char *feito = novaSituacao == 'C' ? "TRANSACAO CONFIRMADA" : "TRANSACAO DESFEITA";
	if (!lerRegistro(diretorio, c->numeroTransacao, &r)
			|| (r.situacao != 'P' && r.situacao != novaSituacao)) {
		recusa(s, rc, erro, "05", "9004", "TRANSACAO NAO ENCONTRADA");
		return;
	}
	snprintf(texto, sizeof texto, "%06ld", r.nsu);
	adiciona(s, "0031", texto);
	if (r.situacao == novaSituacao) {
		recusa(s, rc, erro, "13", "0000", feito);
		return;
	}
	r.situacao = novaSituacao;
	Registro o;
	if (novaSituacao == 'D' && r.nsuOriginal != 0 && lerRegistroNsu(diretorio, r.nsuOriginal, &o)) {
		o.situacao = 'C';
		gravarRegistroNsu(diretorio, &o);
	}
	if (!gravarRegistro(diretorio, c->numeroTransacao, &r)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	adiciona(s, "0085", feito);
	fecha(s, rc, erro, "00", "0000");
}

/* 9Y / 9Z: confirmation and undo by NSU of an approval made at another point of sale (a
 * POS-Movel sale the PDV closes): the approval named by NSU 0012 and date 0161 (yyyyMMdd), found
 * through its NSU record and acted on like concluir, its transaction-number record too. */
static void concluirPorNsu(char novaSituacao, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	Registro r;
	Registro t;
	char nsu[8];
	const char *feito = novaSituacao == 'C' ? "TRANSACAO CONFIRMADA" : "TRANSACAO DESFEITA";
	copia(busca(e, "0012"), nsu, sizeof nsu);
	if (!nomeadaPorNsu(e, diretorio, &r) || (r.situacao != 'P' && r.situacao != novaSituacao)) {
		recusa(s, rc, erro, "05", "9004", "TRANSACAO NAO ENCONTRADA");
		return;
	}
	adiciona(s, "0031", nsu);
	if (r.situacao == novaSituacao) {
		recusa(s, rc, erro, "13", "0000", feito);
		return;
	}
	r.situacao = novaSituacao;
	if (!gravarRegistroNsu(diretorio, &r)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	for (int n = 0; n < 100; n++) {
		if (lerRegistro(diretorio, n, &t) && t.nsu == r.nsu && t.situacao == 'P') {
			t.situacao = novaSituacao;
			gravarRegistro(diretorio, n, &t);
		}
	}
	adiciona(s, "0085", feito);
	fecha(s, rc, erro, "00", "0000");
}

/* F7 (reprint) names an approval by NSU 0012 and date 0161 (yyyyMMdd): a sale or cancellation
 * already confirmed (or cancelled since). Answers 0 with the reply already refused when there is
 * none. */
static int reimpressa(const Entrada *e, const char *diretorio, Registro *o, Saida *s, char *rc, char *erro) {
	if (!nomeadaPorNsu(e, diretorio, o) || o->situacao == 'P' || o->situacao == 'D') {
		recusa(s, rc, erro, "05", "9004", "TRANSACAO NAO ENCONTRADA");
		return 0;
	}
	return 1;
}

static void nomeReimpressao(char *caminho, const char *diretorio, int numeroTransacao) {
	char nome[32];
	snprintf(nome, sizeof nome, "APIWEBCTF.R%02d", numeroTransacao);
	arquivo(caminho, diretorio, nome);
}

/* 1F of F7: whether the approval named can be reprinted. */
static void consultarReimpressao(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	Registro o;
	if (!reimpressa(e, diretorio, &o, s, rc, erro)) {
		return;
	}
	adiciona(s, "0029", "F7000000000000000000");
	fecha(s, rc, erro, "00", "0000");
}

/* F7: the coupons of the approval named are written again under the header's transaction number,
 * and APIWEBCTF.Rnn keeps which approval that number reprints, for getCupomTEF. Nothing to
 * confirm. */
static void reimprimir(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	Registro o;
	char caminho[TAM_CAMINHO];
	char texto[16];
	if (!reimpressa(e, diretorio, &o, s, rc, erro)) {
		return;
	}
	nomeReimpressao(caminho, diretorio, c->numeroTransacao);
	if (!gravarArquivoRegistro(caminho, &o) || !gravaCupons(diretorio, c, &o)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	adiciona(s, "0005", o.valor);
	snprintf(texto, sizeof texto, "%06ld", o.nsu);
	adiciona(s, "0012", texto);
	adiciona(s, "0085", "REIMPRESSAO");
	fecha(s, rc, erro, "00", "0000");
}

/* 5N: communication test; the server answers with its date and time. */
static void testarComunicacao(Saida *s, char *rc, char *erro) {
	char dataHora[15];
	char texto[64];
	agora(dataHora);
	adicionaDataAutorizadora(s, dataHora);
	adiciona(s, "0085", "TESTE DE COMUNICACAO OK");
	snprintf(texto, sizeof texto, "SERVIDOR CTF %.2s/%.2s/%.4s %.2s:%.2s:%.2s", dataHora + 6, dataHora + 4, dataHora,
			dataHora + 8, dataHora + 10, dataHora + 12);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* 3R (card) and 3S (CPF 0025): Drogao customer query. The server keeps no
 * registry of customers: any card or CPF of valid form is taken, and the reply names it. */
static void consultarDrogao(const Cabecalho *c, const Entrada *e, Saida *s, char *rc, char *erro) {
	char pan[20];
	char texto[64];
	if (strcmp(c->operacao, "3R") == 0) {
		if (!cartaoDaEntrada(e, pan)) {
			recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
			return;
		}
		snprintf(texto, sizeof texto, "CLIENTE DROGAO CARTAO ****%s", pan + strlen(pan) - 4);
	} else {
		char cpf[16];
		copia(busca(e, "0025"), cpf, sizeof cpf);
		if (strlen(cpf) != 11 || !digitos(cpf, 11)) {
			recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
			return;
		}
		snprintf(texto, sizeof texto, "CLIENTE DROGAO CPF ***%.6s**", cpf + 3);
	}
	adiciona(s, "0085", "CONSULTA DROGAO");
	adiciona(s, "0085", texto);
	const SubCampo *valor = busca(e, "0005");
	if (valor != NULL) {
		char centavos[16];
		char formatado[32];
		copia(valor, centavos, sizeof centavos);
		formataValor(centavos, formatado, sizeof formatado);
		snprintf(texto, sizeof texto, "VALOR R$ %s", formatado);
		adiciona(s, "0085", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* CRC16-CCITT (polynomial 1021, initial FFFF), as the Pix BR Code ends with. */
static unsigned crc16(const char *texto) {
	unsigned crc = 0xFFFF;
	for (const char *p = texto; *p; p++) {
		crc ^= (unsigned) (unsigned char) *p << 8;
		for (int i = 0; i < 8; i++) {
			crc = (crc & 0x8000) ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
		}
	}
	return crc;
}

#define PIX_PSP "STANDIN PSP"

/* The Pix BR Code (EMV merchant-presented QR) of a charge: key, amount, receiver, txid, CRC. */
static void brCodePix(const Cabecalho *c, const char *centavos, const char *txid, char *qr, size_t tamanho) {
	char valor[24];
	char conta[96];
	char adicional[40];
	unsigned long long v = strtoull(centavos, NULL, 10);
	snprintf(valor, sizeof valor, "%llu.%02llu", v / 100, v % 100);
	snprintf(conta, sizeof conta, "0014BR.GOV.BCB.PIX01%02zuctf-%s%s@pix.standin", strlen(c->estabelecimento)
			+ strlen(c->loja) + 18, c->estabelecimento, c->loja);
	snprintf(adicional, sizeof adicional, "05%02zu%s", strlen(txid), txid);
	int n = snprintf(qr, tamanho, "000201010212" "26%02zu%s" "52040000" "5303986" "54%02zu%s" "5802BR"
			"5911ESTAB %s" "6009SAO PAULO" "62%02zu%s" "6304", strlen(conta), conta, strlen(valor), valor,
			c->estabelecimento, strlen(adicional), adicional);
	snprintf(qr + n, tamanho - (size_t) n, "%04X", crc16(qr));
}

/* An id of this terminal's (a Pix charge's TX..., a QR Code's QR...): the prefix, the terminal, the
 * time (hhmmss) and the transaction number. */
static void idTerminal(const Cabecalho *c, const char *prefixo, char *id, size_t tamanho) {
	char dataHora[15];
	agora(dataHora);
	snprintf(id, tamanho, "%s%s%s%s%.6s%02d", prefixo, c->estabelecimento, c->loja, c->pdv, dataHora + 8,
			c->numeroTransacao);
}

/* Whether id is one idTerminal made for this terminal with that prefix. */
static int doTerminal(const Cabecalho *c, const char *prefixo, const char *id) {
	char inicio[32];
	snprintf(inicio, sizeof inicio, "%s%s%s%s", prefixo, c->estabelecimento, c->loja, c->pdv);
	return strncmp(id, inicio, strlen(inicio)) == 0 && strlen(id) == strlen(inicio) + 8;
}

/* H7: the Pix charge of the amount 0005. The transaction id is made of the terminal and the
 * moment of the request; the reply carries it, the receiver PSP and the BR Code to show. */
static void solicitarPix(const Cabecalho *c, const Entrada *e, Saida *s, char *rc, char *erro) {
	char valor[16];
	char txid[32];
	char qr[512];
	copia(busca(e, "0005"), valor, sizeof valor);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	idTerminal(c, "TX", txid, sizeof txid);
	brCodePix(c, valor, txid, qr, sizeof qr);
	adiciona(s, "0005", valor);
	adiciona(s, "0516", txid);
	adiciona(s, "0517", PIX_PSP);
	adiciona(s, "0513", qr);
	adiciona(s, "0085", "PAGUE COM O PIX");
	fecha(s, rc, erro, "00", "0000");
}

/* H8: the payment of the charge 0516 of this terminal (made by H7) to the PSP 0517. The stand-in
 * has no payer: the charge counts as paid when asked, and is approved like a sale, pending
 * until confirmed. */
static void pagarPix(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char valor[16];
	char txid[32];
	char psp[32];
	char qr[512];
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0516"), txid, sizeof txid);
	copia(busca(e, "0517"), psp, sizeof psp);
	if (!doTerminal(c, "TX", txid) || strcmp(psp, PIX_PSP) != 0) {
		recusa(s, rc, erro, "05", "9004", "PIX NAO ENCONTRADO");
		return;
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	lerEstado(diretorio, &st);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
	if (strcmp(rc, "00") == 0) {
		brCodePix(c, valor, txid, qr, sizeof qr);
		adiciona(s, "0516", txid);
		adiciona(s, "0517", psp);
		adiciona(s, "0513", qr);
		fecha(s, rc, erro, "00", "0000");
	}
}

/* ---------------------------------------------------------------- loan: simulation GO, loan GP */

/* The loan's monthly interest rate, in hundredths of a percent, and its installments. */
#define JUROS_EMPRESTIMO 299
#define MIN_PARCELAS_EMPRESTIMO 2
#define MAX_PARCELAS_EMPRESTIMO 24

/* 1F of a loan (GO simulation, GP loan): installments with interest 2..24 (the administrator's
 * plan), the amount echoed; the loan asks for the PIN under a new working key, the simulation not. */
static void consultarEmprestimo(const Entrada *e, const char *consultada, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char sc29[32];
	char valor[16];
	int pedeSenha = strcmp(consultada, "GP") == 0;
	if (pedeSenha && !entregaChaveSenha(diretorio, s, rc, erro)) {
		return;
	}
	snprintf(sc29, sizeof sc29, "%.2s0000%02d%02d00000000000", consultada, MIN_PARCELAS_EMPRESTIMO,
			MAX_PARCELAS_EMPRESTIMO);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, pedeSenha);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] != 0) {
		adiciona(s, "0005", valor);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* The terms of a loan: the amount 0005, the installments 0008 (2..24) and the card; each
 * installment by the Price table, amount x i / (1 - (1 + i)^-n), rounded to the cent. Answers 0
 * with the reply already refused when a term is wrong. */
static int termosEmprestimo(const Entrada *e, unsigned long long *valor, int *parcelas, unsigned long long *parcela,
		char *pan, Saida *s, char *rc, char *erro) {
	char texto[16];
	copia(busca(e, "0005"), texto, sizeof texto);
	if (!valorPositivo(texto)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return 0;
	}
	*valor = strtoull(texto, NULL, 10);
	copia(busca(e, "0008"), texto, sizeof texto);
	*parcelas = texto[0] != 0 && digitos(texto, strlen(texto)) ? atoi(texto) : 1;
	if ((*parcelas < MIN_PARCELAS_EMPRESTIMO && *parcelas != 1) || *parcelas > MAX_PARCELAS_EMPRESTIMO) {
		recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
		return 0;
	}
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return 0;
	}
	double i = JUROS_EMPRESTIMO / 10000.0;
	double fator = 1;
	for (int n = 0; n < *parcelas; n++) {
		fator *= 1 + i;
	}
	*parcela = (unsigned long long) ((double) *valor * i / (1 - 1 / fator) + 0.5);
	return 1;
}

/* The terms shown: installments and their value, the rate and the total to pay. */
static void adicionaTermosEmprestimo(Saida *s, int parcelas, unsigned long long parcela) {
	char centavos[24];
	char formatado[32];
	char texto[64];
	snprintf(centavos, sizeof centavos, "%llu", parcela);
	formataValor(centavos, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "%d PARCELAS DE R$ %s", parcelas, formatado);
	adiciona(s, "0085", texto);
	snprintf(texto, sizeof texto, "JUROS %d,%02d%% AO MES", JUROS_EMPRESTIMO / 100, JUROS_EMPRESTIMO % 100);
	adiciona(s, "0085", texto);
	snprintf(centavos, sizeof centavos, "%llu", parcela * (unsigned long long) parcelas);
	formataValor(centavos, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "TOTAL A PAGAR R$ %s", formatado);
	adiciona(s, "0085", texto);
}

/* GO: loan simulation; the terms computed, nothing approved, nothing to confirm. */
static void simularEmprestimo(const Entrada *e, Saida *s, char *rc, char *erro) {
	unsigned long long valor;
	unsigned long long parcela;
	int parcelas;
	char pan[20];
	char texto[16];
	if (!termosEmprestimo(e, &valor, &parcelas, &parcela, pan, s, rc, erro)) {
		return;
	}
	snprintf(texto, sizeof texto, "%012llu", valor);
	adiciona(s, "0005", texto);
	adiciona(s, "0085", "SIMULACAO DE EMPRESTIMO");
	adicionaTermosEmprestimo(s, parcelas, parcela);
	fecha(s, rc, erro, "00", "0000");
}

/* GP: the loan of the amount in the installments asked, with the card's PIN (0007, under the
 * working key of its 1F); approved like a sale, pending until confirmed, the terms shown. */
static void contratarEmprestimo(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	unsigned long long valor;
	unsigned long long parcela;
	int parcelas;
	char pan[20];
	Estado st;
	Registro r;
	if (!termosEmprestimo(e, &valor, &parcelas, &parcela, pan, s, rc, erro)) {
		return;
	}
	lerEstado(diretorio, &st);
	if (!senhaValida(e, st.chaveSenha, pan)) {
		recusa(s, rc, erro, "04", "0007", "SENHA INVALIDA");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", valor);
	snprintf(r.parcelas, sizeof r.parcelas, "%02d", parcelas);
	mascaraCartao(pan, r.cartao);
	adicionaTermosEmprestimo(s, parcelas, parcela);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* ---------------------------------------------------------------- EMV tables (2N 2M) and chip sales */

/* The stand-in's data files: $<variavel> when set, else <arquivo> beside this library (the build
 * copies stubs/apiwebctf/<arquivo> there). The EMV tables are tabelas-emv.txt ($APIWEBCTF_TABELAS). */
static void arquivoDados(const char *variavel, const char *arquivo, char *caminho) {
	const char *nome = getenv(variavel);
	Dl_info info;
	if (nome != NULL && nome[0] != 0) {
		snprintf(caminho, TAM_CAMINHO, "%s", nome);
	} else if (dladdr((void *) arquivoDados, &info) != 0 && info.dli_fname != NULL && strrchr(info.dli_fname, '/') != NULL) {
		snprintf(caminho, TAM_CAMINHO, "%.*s%s", (int) (strrchr(info.dli_fname, '/') - info.dli_fname + 1),
				info.dli_fname, arquivo);
	} else {
		snprintf(caminho, TAM_CAMINHO, "%s", arquivo);
	}
}

/* The record of one "aid=" line: size(3) table '1' network(2) index(2) AID size in bytes(2) AID(32)
 * application type(2) label(16), then the stand-in's defaults: contact chip(2), application
 * versions(12), country(3), currency(3) and its exponent(1), merchant(15), MCC(4), terminal(8),
 * capabilities(6), additional capabilities(10), terminal type(2), TACs default/denial/online(30),
 * floor limit(8), TCC(1), contactless zero amount(1), contactless off(1) and its limits(24),
 * contactless version(4), reserved(1), TDOL(40), DDOL(40), offline answer codes(8). */
static int registroAid(const char *linha, char *registro) {
	char rede[3], indice[3], aid[40], tipo[3], rotulo[17];
	if (sscanf(linha, "aid=%2[0-9];%2[0-9];%39[0-9A-Fa-f];%2[0-9];%16[^;\r\n]", rede, indice, aid, tipo, rotulo) != 5
			|| strlen(rede) != 2 || strlen(indice) != 2 || strlen(tipo) != 2 || strlen(aid) < 10 || strlen(aid) > 32
			|| strlen(aid) % 2 != 0) {
		return 0;
	}
	int n = sprintf(registro, "0001%s%s%02zu%-32s%s%-16s", rede, indice, strlen(aid) / 2, aid, tipo, rotulo);
	n += sprintf(registro + n, "03%s0769862%015d5541%08dE0F8C86000F0A00122%030d%08dR00%024d%04d0%-40s%-40sY1Z1Y3Z3",
			"008C00000000", 0, 1, 0, 0, 0, 0, "", "9F3704");
	for (int i = 196; i < 276; i++) {
		registro[i] = registro[i] == ' ' ? '0' : registro[i];
	}
	char tamanho[4];
	snprintf(tamanho, sizeof tamanho, "%03d", n);
	memcpy(registro, tamanho, 3);
	return n;
}

/* The records of the data file, at most max; -1 (the line number negated, less 1) on a line that
 * is neither a comment nor an AID record. No file: no tables. */
static int lerTabelas(char registros[][TAM_REGISTRO_AID], int max) {
	char caminho[TAM_CAMINHO];
	char linha[256];
	int total = 0;
	int numeroLinha = 0;
	arquivoDados("APIWEBCTF_TABELAS", "tabelas-emv.txt", caminho);
	FILE *f = fopen(caminho, "r");
	if (f == NULL) {
		return 0;
	}
	while (fgets(linha, sizeof linha, f) != NULL) {
		numeroLinha++;
		char *p = linha + strspn(linha, " \t");
		if (*p == '#' || *p == '\r' || *p == '\n' || *p == 0) {
			continue;
		}
		if (total == max || !registroAid(p, registros[total])) {
			fclose(f);
			return -numeroLinha - 1;
		}
		total++;
	}
	fclose(f);
	return total;
}

/* The value of an EMV tag in the hex TLV the program passes on (0071), in hex; 0 when absent. */
static int tagChip(const char *tlv, unsigned tag, char *valor, size_t tamanho) {
	size_t n = strlen(tlv);
	size_t i = 0;
	while (i + 4 <= n) {
		unsigned t, tam;
		if (sscanf(tlv + i, "%2x", &t) != 1) {
			return 0;
		}
		i += 2;
		if ((t & 0x1F) == 0x1F) {
			unsigned t2;
			if (i + 2 > n || sscanf(tlv + i, "%2x", &t2) != 1) {
				return 0;
			}
			t = (t << 8) | t2;
			i += 2;
		}
		if (i + 2 > n || sscanf(tlv + i, "%2x", &tam) != 1 || i + 2 + 2 * tam > n) {
			return 0;
		}
		i += 2;
		if (t == tag) {
			snprintf(valor, tamanho, "%.*s", (int) (2 * tam), tlv + i);
			return 1;
		}
		i += 2 * tam;
	}
	return 0;
}

/* A chip sale (0071, the EMV data of the card's first GENERATE AC) must carry the cryptogram
 * (9F26) and, when it names the amount (9F02), the sale's; else the reply is refused here. */
static int chipValido(const Entrada *e, Saida *s, char *rc, char *erro) {
	char tlv[1000];
	char valor[40];
	char centavos[16];
	copia(busca(e, "0071"), tlv, sizeof tlv);
	if (tlv[0] == 0) {
		return 1;
	}
	if (!tagChip(tlv, 0x9F26, valor, sizeof valor) || strlen(valor) != 16) {
		recusa(s, rc, erro, "04", "0071", "DADOS DO CHIP INVALIDOS");
		return 0;
	}
	copia(busca(e, "0005"), centavos, sizeof centavos);
	if (tagChip(tlv, 0x9F02, valor, sizeof valor) && strtoull(valor, NULL, 10) != strtoull(centavos, NULL, 10)) {
		recusa(s, rc, erro, "04", "0005", "VALOR DIFERE DO CHIP");
		return 0;
	}
	return 1;
}

/* The issuer's answer to an approved chip sale, for the card's second GENERATE AC: host reached
 * (0155 0), issuer answer code 00 (0514), and in 0119 the issuer authentication data (91: the ARPC,
 * the ARQC of 9F26 XOR the answer code, EMV's method 1 without the issuer key the stand-in lacks,
 * then the answer code) and the answer code (8A). */
static void adicionaRespostaChip(const Entrada *e, Saida *s, char *rc, char *erro) {
	char tlv[1000];
	char arqc[40];
	char dados[64];
	copia(busca(e, "0071"), tlv, sizeof tlv);
	if (tlv[0] == 0 || strncmp(rc, "00", 2) != 0 || !tagChip(tlv, 0x9F26, arqc, sizeof arqc)) {
		return;
	}
	unsigned char c[8];
	deHex(arqc, c, 8);
	c[0] ^= '0';
	c[1] ^= '0';
	int n = sprintf(dados, "910A");
	for (int i = 0; i < 8; i++) {
		n += sprintf(dados + n, "%02X", c[i]);
	}
	sprintf(dados + n, "30308A023030");
	adiciona(s, "0155", "0");
	adiciona(s, "0514", "00");
	adiciona(s, "0119", dados);
	fecha(s, rc, erro, "00", "0000");
}

/* The 1F of a sale also names the EMV tags the card's first GENERATE AC is to hand over (0057,
 * the tags in hex; the program puts their size before them for the pinpad). */
static void adicionaTagsChip(Saida *s) {
	adiciona(s, "0057", "9F269F279F369F37959A9C9F025F2A829F1A849F349F339F355F34");
}

/* ---------------------------------------------------------------- codes 260-299 */

/* GM: the card account of the holder's CPF (0025, its check digits right, else rc 04 0025):
 * 0029 the CPF queried, 0264 the account's line shown to the POS. */
static void consultarContaCartao(const Entrada *e, Saida *s, char *rc, char *erro) {
	char cpf[12];
	char texto[64];
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	adiciona(s, "0029", cpf);
	snprintf(texto, sizeof texto, "CONTA CARTAO CPF %s", cpf);
	adiciona(s, "0264", texto);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* Prepaid (gift) cards named by their bar code 0294: activation FG, pre-authorization FM,
 * deactivation E9, FastPin sale FJ and return FL. */
static int operacaoPrepago(const char *codigo) {
	const char *codigos[] = {"FG", "FM", "E9", "FJ", "FL", NULL};
	for (int i = 0; codigos[i] != NULL; i++) {
		if (strcmp(codigos[i], codigo) == 0) {
			return 1;
		}
	}
	return 0;
}

/* 1F of a prepaid card: no PIN; the card's value 0297 and the amount 0005 are the amount asked;
 * with none asked, the card takes a value the POS gives between 0529 (R$ 10,00) and 0525 (R$ 500,00). */
static void consultarPrepago(const Entrada *e, const char *consultada, Saida *s, char *rc, char *erro) {
	char sc29[32];
	char valor[16];
	copia(busca(e, "0005"), valor, sizeof valor);
	snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, 0);
	if (valorPositivo(valor)) {
		adiciona(s, "0005", valor);
		adiciona(s, "0297", valor);
	} else {
		adiciona(s, "0529", "000000001000");
		adiciona(s, "0525", "000000050000");
	}
	fecha(s, rc, erro, "00", "0000");
}

/* The prepaid operation itself: the amount (0005, else the card's value 0297) for the card whose
 * bar code is 0294 (or the card read), approved with the card's value in 0297. */
static void prepago(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char valor[16];
	char codigo[100];
	char pan[20];
	Estado st;
	Registro r;
	copia(busca(e, "0005"), valor, sizeof valor);
	if (!valorPositivo(valor)) {
		copia(busca(e, "0297"), valor, sizeof valor);
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	copia(busca(e, "0294"), codigo, sizeof codigo);
	memset(&r, 0, sizeof r);
	if (cartaoDaEntrada(e, pan)) {
		mascaraCartao(pan, r.cartao);
	} else if (strlen(codigo) >= 8) {
		mascaraCartao(codigo + (strlen(codigo) > 19 ? strlen(codigo) - 19 : 0), r.cartao);
	} else {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	adiciona(s, "0297", r.valor);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* Store credit (crediario) with the card: GB on debit (with the PIN), 1S on credit, in 2..12
 * installments, approved like a sale; 3X (and 4F, the code its 1F may carry) simulates the plan. */
static const OperacaoVenda CREDIARIO[] = {
	{"GB", "CREDIARIO DEBITO", 1, 1},
	{"1S", "CREDIARIO CREDITO", 0, 1},
	{NULL, NULL, 0, 0}
};

static const OperacaoVenda *crediario(const char *codigo) {
	for (const OperacaoVenda *v = CREDIARIO; v->codigo != NULL; v++) {
		if (strcmp(v->codigo, codigo) == 0) {
			return v;
		}
	}
	return NULL;
}

static int operacaoCrediario(const char *codigo) {
	return crediario(codigo) != NULL || strcmp(codigo, "3X") == 0 || strcmp(codigo, "4F") == 0;
}

/* 1F of the store credit: installments 2..12 (the simulation 2..24, as a loan's), the first
 * installment's date within 60 days (0169), the amount echoed; debit asks for the PIN under a new
 * working key. */
static void consultarCrediario(const Entrada *e, const char *consultada, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	const OperacaoVenda *v = crediario(consultada);
	char sc29[32];
	char valor[16];
	int debito = v != NULL && v->debito;
	if (debito && !entregaChaveSenha(diretorio, s, rc, erro)) {
		return;
	}
	snprintf(sc29, sizeof sc29, "%.2s000002%02d00000000000", consultada, v != NULL ? 12 : MAX_PARCELAS_EMPRESTIMO);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, debito);
	adiciona(s, "0169", "060"); /* the first installment within 60 days */
	if (v == NULL) {
		/* the simulation's plan: 0499 min(2) max(2) installments */
		snprintf(sc29, sizeof sc29, "%02d%02d", MIN_PARCELAS_EMPRESTIMO, MAX_PARCELAS_EMPRESTIMO);
		adiciona(s, "0499", sc29);
	}
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] != 0) {
		adiciona(s, "0005", valor);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* 3X: the store credit plan of the amount 0005 in the installments 0008, by the Price table at the
 * loan's rate; one product in 0500: installments(2) item length(2) item, coupon length(3) coupon
 * (its lines ended by '#', as the client splits them).
 * Nothing approved. */
static void simularCrediario(const Entrada *e, Saida *s, char *rc, char *erro) {
	unsigned long long valor;
	unsigned long long parcela;
	int parcelas;
	char pan[20];
	char centavos[24];
	char formatado[32];
	char item[64];
	char cupom[256];
	char produto[384];
	if (!termosEmprestimo(e, &valor, &parcelas, &parcela, pan, s, rc, erro)) {
		return;
	}
	snprintf(centavos, sizeof centavos, "%llu", parcela);
	formataValor(centavos, formatado, sizeof formatado);
	snprintf(item, sizeof item, "%dX R$ %s", parcelas, formatado);
	int n = snprintf(cupom, sizeof cupom, "SIMULACAO CREDIARIO#%d PARCELAS DE R$ %s#JUROS %d,%02d%% AO MES#", parcelas,
			formatado, JUROS_EMPRESTIMO / 100, JUROS_EMPRESTIMO % 100);
	snprintf(centavos, sizeof centavos, "%llu", parcela * (unsigned long long) parcelas);
	formataValor(centavos, formatado, sizeof formatado);
	snprintf(cupom + n, sizeof cupom - (size_t) n, "TOTAL A PAGAR R$ %s#", formatado);
	snprintf(produto, sizeof produto, "%02d%02zu%s%03zu%s", parcelas, strlen(item), item, strlen(cupom), cupom);
	adiciona(s, "0500", produto);
	snprintf(centavos, sizeof centavos, "%012llu", valor);
	adiciona(s, "0005", centavos);
	adicionaTermosEmprestimo(s, parcelas, parcela);
	fecha(s, rc, erro, "00", "0000");
}

/* Dotz vouchers the client may redeem: code (10), value in cents, Dotz. */
static const struct {
	const char *codigo;
	unsigned long long valor;
	long pontos;
} VALES_DOTZ[] = {
	{"VALE000005", 500, 500},
	{"VALE000010", 1000, 1000},
	{"VALE000020", 2000, 2000},
	{NULL, 0, 0}
};

/* 1F of the Dotz redemption 2C and statement 6R, by CPF 0025: no PIN, the balance in 0353 (two
 * decimals) and, for 2C, the vouchers in 0351 (code(10) value(12) Dotz(12) each). */
static void consultarDotzCpf(const Entrada *e, const char *consultada, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char cpf[12];
	char texto[48];
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	snprintf(texto, sizeof texto, "%s000000000000000000", consultada);
	adiciona(s, "0029", texto);
	adicionaTrataSenha(s, 0);
	snprintf(texto, sizeof texto, "%010ld", saldoDotz(diretorio, cpf) * 100);
	adiciona(s, "0353", texto);
	for (int i = 0; strcmp(consultada, "2C") == 0 && VALES_DOTZ[i].codigo != NULL; i++) {
		snprintf(texto, sizeof texto, "%s%012llu%012ld", VALES_DOTZ[i].codigo, VALES_DOTZ[i].valor, VALES_DOTZ[i].pontos);
		adiciona(s, "0351", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* 2C: the voucher 0352 redeemed with the CPF's Dotz (rc 04 0352 unknown, 04 0353 balance short),
 * approved for the voucher's value; 6R: the CPF's statement, its balance. */
static void dotzCpf(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char cpf[12];
	char codigo[16];
	char texto[64];
	int i = 0;
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	long saldo = saldoDotz(diretorio, cpf);
	if (strcmp(c->operacao, "6R") == 0) {
		adiciona(s, "0085", "EXTRATO DOTZ");
		snprintf(texto, sizeof texto, "SALDO DOTZ %ld", saldo);
		adiciona(s, "0085", texto);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	copia(busca(e, "0352"), codigo, sizeof codigo);
	while (VALES_DOTZ[i].codigo != NULL && strcmp(VALES_DOTZ[i].codigo, codigo) != 0) {
		i++;
	}
	if (VALES_DOTZ[i].codigo == NULL) {
		recusa(s, rc, erro, "04", "0352", "PRODUTO DOTZ INVALIDO");
		return;
	}
	if (VALES_DOTZ[i].pontos > saldo) {
		recusa(s, rc, erro, "04", "0353", "SALDO DOTZ INSUFICIENTE");
		return;
	}
	if (!gravaSaldoDotz(diretorio, cpf, saldo - VALES_DOTZ[i].pontos)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", VALES_DOTZ[i].valor);
	snprintf(texto, sizeof texto, "DOTZ RESGATADOS %ld SALDO %ld", VALES_DOTZ[i].pontos, saldo - VALES_DOTZ[i].pontos);
	adiciona(s, "0085", texto);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 6B: the balance of a gift card, the card read: what its confirmed activations (GC) and
 * recharges (E8) of this terminal put on it. Its 1F asks for no PIN. */
static void consultarCartaoPresente(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char pan[20];
	char cartao[20];
	char centavos[24];
	char formatado[32];
	char texto[64];
	unsigned long long saldo = 0;
	Registro o;
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	mascaraCartao(pan, cartao);
	DIR *d = opendir(diretorio);
	struct dirent *f;
	while (d != NULL && (f = readdir(d)) != NULL) {
		char caminho[TAM_CAMINHO];
		if (strncmp(f->d_name, "APIWEBCTF.N", 11) != 0) {
			continue;
		}
		arquivo(caminho, diretorio, f->d_name);
		if (lerArquivoRegistro(caminho, &o) && o.situacao == 'C' && strcmp(o.cartao, cartao) == 0
				&& (strcmp(o.operacao, "GC") == 0 || strcmp(o.operacao, "E8") == 0)) {
			saldo += strtoull(o.valor, NULL, 10);
		}
	}
	if (d != NULL) {
		closedir(d);
	}
	snprintf(centavos, sizeof centavos, "%llu", saldo);
	formataValor(centavos, formatado, sizeof formatado);
	adiciona(s, "0009", cartao);
	adiciona(s, "0085", "CONSULTA CARTAO PRESENTE");
	snprintf(texto, sizeof texto, "SALDO R$ %s", formatado);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* Auto (fleet) card: 5U the purchase of an agreement product (the products at its 1F, 0333),
 * approved like a credit sale; 7I the card's balance: its monthly limit, R$ 1.000,00, less what
 * its confirmed 5U purchases of this terminal took, and for a chip card (0071) the issuer's answer
 * for its second GENERATE AC, as a chip sale's. */
#define LIMITE_AUTO 100000ULL
static const OperacaoVenda VENDA_AUTO = {"5U", "AUTO", 0, 0};

static void saldoAuto(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char pan[20];
	char cartao[20];
	char centavos[24];
	char formatado[32];
	char texto[64];
	unsigned long long gasto = 0;
	Registro o;
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	mascaraCartao(pan, cartao);
	DIR *d = opendir(diretorio);
	struct dirent *f;
	while (d != NULL && (f = readdir(d)) != NULL) {
		char caminho[TAM_CAMINHO];
		arquivo(caminho, diretorio, f->d_name);
		if (strncmp(f->d_name, "APIWEBCTF.N", 11) == 0 && lerArquivoRegistro(caminho, &o) && o.situacao == 'C'
				&& strcmp(o.cartao, cartao) == 0 && strcmp(o.operacao, "5U") == 0) {
			gasto += strtoull(o.valor, NULL, 10);
		}
	}
	if (d != NULL) {
		closedir(d);
	}
	snprintf(centavos, sizeof centavos, "%llu", gasto < LIMITE_AUTO ? LIMITE_AUTO - gasto : 0);
	formataValor(centavos, formatado, sizeof formatado);
	adiciona(s, "0009", cartao);
	snprintf(texto, sizeof texto, "SALDO AUTO R$ %s", formatado);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
	adicionaRespostaChip(e, s, rc, erro);
}

/* AF: load of the promotional products. The stand-in's promotion list changed last at
 * TIMESTAMP_PROMOCAO; a POS whose load (0322) is older gets every product's EAN (0323, 20
 * characters each), one up to date none; 0322 answers the list's timestamp. */
#define TIMESTAMP_PROMOCAO "20261201080000"
static const char *const PRODUTOS_PROMOCAO[] = {"7891000100103", "7894900011517", "7896004000855", NULL};

static void cargaProdutosPromocionais(const Entrada *e, Saida *s, char *rc, char *erro) {
	char carga[16];
	char eans[128] = "";
	copia(busca(e, "0322"), carga, sizeof carga);
	if (strcmp(carga, TIMESTAMP_PROMOCAO) < 0) {
		for (int i = 0; PRODUTOS_PROMOCAO[i] != NULL; i++) {
			snprintf(eans + strlen(eans), sizeof eans - strlen(eans), "%-20s", PRODUTOS_PROMOCAO[i]);
		}
		adiciona(s, "0323", eans);
	}
	adiciona(s, "0322", TIMESTAMP_PROMOCAO);
	fecha(s, rc, erro, "00", "0000");
}

/* AG: the discount on the promotional products of a purchase (278), for the customer's CPF 0025
 * (check digits right, else rc 04 0025). 0324 holds the purchase's products, EAN(20) quantity(3)
 * unit price in cents(7) each (else rc 04 0324); each one PRODUTOS_PROMOCAO holds gets
 * DESCONTO_PROMOCAO percent off its quantity times its price, answered in a 0324 of its own:
 * EAN(20) quantity(3) discount in cents(7); 0085 the total discount. Nothing approved. */
#define DESCONTO_PROMOCAO 10

static void descontoProdutosPromocionais(const Entrada *e, Saida *s, char *rc, char *erro) {
	char cpf[12];
	char produtos[17001];
	char registro[48];
	char centavos[24];
	char formatado[32];
	char texto[64];
	unsigned long long total = 0;
	copia(busca(e, "0324"), produtos, sizeof produtos);
	size_t n = strlen(produtos);
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	for (size_t i = 0; i < n; i += 30) {
		if (n - i < 30 || !digitos(produtos + i + 20, 10)) {
			recusa(s, rc, erro, "04", "0324", "PRODUTOS INVALIDOS");
			return;
		}
	}
	for (size_t i = 0; i < n; i += 30) {
		char ean[21];
		snprintf(ean, sizeof ean, "%.20s", produtos + i);
		char *codigo = ean + strspn(ean, " ");
		codigo[strcspn(codigo, " ")] = 0;
		for (int k = 0; PRODUTOS_PROMOCAO[k] != NULL; k++) {
			if (strcmp(codigo, PRODUTOS_PROMOCAO[k]) == 0) {
				int quantidade = numero(produtos + i + 20, 3);
				unsigned long long desconto = (quantidade * (unsigned long long) numero(produtos + i + 23, 7)
						* DESCONTO_PROMOCAO + 50) / 100;
				snprintf(registro, sizeof registro, "%-20s%03d%07llu", codigo, quantidade, desconto);
				adiciona(s, "0324", registro);
				total += desconto;
			}
		}
	}
	snprintf(centavos, sizeof centavos, "%llu", total);
	formataValor(centavos, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "DESCONTO PROMOCIONAL R$ %s", formatado);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* FH: the query of the phone to receive a digital credit. 0102 as phone credit's: authorizer(2),
 * here blank, DDD(3) phone(8) ...; a phone of 8 digits at least is answered, else rc 04 0102. */
static void consultarTelefoneCreditoDigital(const Entrada *e, Saida *s, char *rc, char *erro) {
	char dados[128];
	char texto[64];
	copia(busca(e, "0102"), dados, sizeof dados);
	if (strlen(dados) < 13 || !digitos(dados + 2, 11) || numero(dados + 5, 8) < 10000000) {
		recusa(s, rc, erro, "04", "0102", "TELEFONE INVALIDO");
		return;
	}
	snprintf(texto, sizeof texto, "TELEFONE (%.2s) %.4s-%.4s", dados + 3, dados + 5, dados + 9);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* GD: credit capture on the card of an earlier confirmed approval of this terminal, named by its
 * NSU (0012; none: rc 05 9004): its 1F answers in cash (no installments, no PIN); GD approves the
 * amount 0005 on that card like a credit sale. */
static int capturaCreditoOriginal(const Entrada *e, const char *diretorio, Registro *o, Saida *s, char *rc, char *erro) {
	char nsu[8];
	copia(busca(e, "0012"), nsu, sizeof nsu);
	if (nsu[0] == 0 || !digitos(nsu, strlen(nsu)) || !lerRegistroNsu(diretorio, atol(nsu), o) || o->situacao != 'C'
			|| o->cartao[0] == 0) {
		recusa(s, rc, erro, "05", "9004", "TRANSACAO NAO ENCONTRADA");
		return 0;
	}
	return 1;
}

static void capturarCredito(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char valor[16];
	Registro o;
	Registro r;
	Estado st;
	if (!capturaCreditoOriginal(e, diretorio, &o, s, rc, erro)) {
		return;
	}
	if (strcmp(c->operacao, "1F") == 0) {
		consultarDotz("GD", s, rc, erro);
		return;
	}
	copia(busca(e, "0005"), valor, sizeof valor);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	snprintf(r.cartao, sizeof r.cartao, "%s", o.cartao);
	r.nsuOriginal = o.nsu;
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* ---------------------------------------------------------------- codes 100-169 */

/* 1F of a debit sale (10: the program queries 10 for every debit plan) and of the debit CDC query 5C:
 * the PIN's new working key, installments 2..12 without interest (parcelado 23/28) and with interest
 * (CDC 5A/5B), pre-dated sales (20) up to 30 days ahead (0131, after the one entregaChaveSenha sets),
 * the first installment up to 60 days ahead (0169); the amount echoed. */
static void consultarDebito(const Entrada *e, const char *consultada, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char texto[24];
	if (!entregaChaveSenha(diretorio, s, rc, erro)) {
		return;
	}
	adiciona(s, "0131", "030");
	adiciona(s, "0169", "060");
	snprintf(texto, sizeof texto, "%.2s0212021200000000000", consultada);
	adiciona(s, "0029", texto);
	adicionaTrataSenha(s, 1);
	adicionaTagsChip(s);
	copia(busca(e, "0005"), texto, sizeof texto);
	if (texto[0] != 0) {
		adiciona(s, "0005", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* Whether the 2-character operation code is one of those listed one after the other in lista. */
static int umDe(const char *codigo, const char *lista) {
	for (; strlen(codigo) == 2 && lista[0] != 0 && lista[1] != 0; lista += 2) {
		if (strncmp(codigo, lista, 2) == 0) {
			return 1;
		}
	}
	return 0;
}

/* IATA credit in installments (4C/4E store, 4D/5E card issuer; card read / typed) and IATA authorization
 * (B9/BA in cash, BB/BC in installments): as venderIata, the installments 0008 in 2..12 (else rc 04
 * erro 0008) shown in 0085; an authorization takes the boarding fee 0047 alone (none is 0; above
 * the fare, rc 04 erro 0047). Their 1F is the IATA credit's (consultarIata). */
static void venderIataPlano(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char parcelas[8];
	char texto[32];
	char taxa[16];
	char valor[16];
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	copia(busca(e, "0047"), taxa, sizeof taxa);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (umDe(c->operacao, "B9BABBBC")
			&& (!digitos(taxa, strlen(taxa)) || strtoull(taxa, NULL, 10) > strtoull(valor, NULL, 10))) {
		recusa(s, rc, erro, "04", "0047", "TAXA INVALIDA");
		return;
	}
	if (umDe(c->operacao, "4C4E4D5EBBBC")) {
		if (!parcelasValidas(parcelas)) {
			recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
			return;
		}
		snprintf(texto, sizeof texto, "PARCELAS %02d", atoi(parcelas));
		adiciona(s, "0085", texto);
	}
	if (umDe(c->operacao, "B9BABBBC")) {
		static const OperacaoVenda AUTORIZACAO = {"B9", "AUTORIZACAO IATA", 0, 0};
		formataValor(taxa, valor, sizeof valor);
		snprintf(texto, sizeof texto, "TAXA EMBARQUE R$ %s", valor);
		adiciona(s, "0085", texto);
		vender(&AUTORIZACAO, c, e, diretorio, s, rc, erro);
		return;
	}
	venderIata(c, e, diretorio, s, rc, erro);
}

/* Capture of a pre-authorization typed (A0) and in installments (1H/1J store, 1I/1K card issuer; card
 * read / typed): as 9F, the installments 0008 in 2..12 (else rc 04 erro 0008) shown in 0085. */
static void confirmarPreAutorizacaoPlano(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char parcelas[8];
	char texto[32];
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	if (umDe(c->operacao, "1H1J1I1K")) {
		if (!parcelasValidas(parcelas)) {
			recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
			return;
		}
		snprintf(texto, sizeof texto, "PARCELAS %02d", atoi(parcelas));
		adiciona(s, "0085", texto);
	}
	confirmarPreAutorizacao(c, e, diretorio, s, rc, erro);
}

/* The confirmed pre-authorization (5F/7D) named by NSU 0012 and date 0161, as 31 names a sale. */
static int preAutorizacaoNomeada(const Entrada *e, const char *diretorio, Registro *o, Saida *s, char *rc, char *erro) {
	if (!original(e, diretorio, o, s, rc, erro)) {
		return 0;
	}
	if (strcmp(o->operacao, "5F") != 0 && strcmp(o->operacao, "7D") != 0) {
		recusa(s, rc, erro, "05", "9004", "PRE-AUTORIZACAO NAO ENCONTRADA");
		return 0;
	}
	return 1;
}

/* 1F of 3G, the cancellation of a pre-authorization: as 31's, its amount. */
static void consultarCancelamentoPreAutorizacao(const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	Registro o;
	if (!preAutorizacaoNomeada(e, diretorio, &o, s, rc, erro)) {
		return;
	}
	adiciona(s, "0029", "3G000000000000000000");
	adiciona(s, "0005", o.valor);
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

/* 3G: cancellation of that pre-authorization, as 31 (same card and amount). */
static void cancelarPreAutorizacao(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	Registro o;
	if (preAutorizacaoNomeada(e, diretorio, &o, s, rc, erro)) {
		cancelar(c, e, diretorio, s, rc, erro);
	}
}

/* 1F of private label credit (D9 card read, DA typed), its query (DB, DC), cash (DD) and its query
 * (DE), and of the financing query 7C (4F's is the store credit's): in cash or in 2..12 installments with interest
 * (0029), no PIN; the amount echoed. */
static void consultarPrivateLabel(const Entrada *e, const char *consultada, Saida *s, char *rc, char *erro) {
	char sc29[32];
	char valor[16];
	snprintf(sc29, sizeof sc29, "%.2s0000021200000000000", consultada);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, 0);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] != 0) {
		adiciona(s, "0005", valor);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* D9/DA private label credit and DD its cash: approved like a credit sale, in cash or in the
 * installments 0008 (2..12, else rc 04 erro 0008). */
static void venderPrivateLabel(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char parcelas[8];
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	OperacaoVenda v = {c->operacao, nomeOperacao(c->operacao), 0, atoi(parcelas) > 1};
	vender(&v, c, e, diretorio, s, rc, erro);
}

/* The queries of installments (private label DB/DC/DE, credit financing 4F/7C, debit CDC 5C/5D; the
 * program sends the CDC query of 110/111 as 4F): the amount 0005 in the installments 0008 at the
 * stand-in's rate (as a loan's simulation), shown in 0085; a PIN block that came (0007) must be the
 * card's under the working key of the 1F (else rc 04 erro 0007); nothing approved, nothing to confirm. */
static void consultarParcelas(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	unsigned long long valor;
	unsigned long long parcela;
	int parcelas;
	char pan[20];
	char texto[16];
	Estado st;
	if (!termosEmprestimo(e, &valor, &parcelas, &parcela, pan, s, rc, erro)) {
		return;
	}
	lerEstado(diretorio, &st);
	if (busca(e, "0007") != NULL && !senhaValida(e, st.chaveSenha, pan)) {
		recusa(s, rc, erro, "04", "0007", "SENHA INVALIDA");
		return;
	}
	snprintf(texto, sizeof texto, "%012llu", valor);
	adiciona(s, "0005", texto);
	adiciona(s, "0085", c->operacao[0] == 'D' ? "CONSULTA PRIVATE LABEL" : "CONSULTA FINANCIAMENTO");
	adicionaTermosEmprestimo(s, parcelas, parcela);
	fecha(s, rc, erro, "00", "0000");
}

/* 1F of the AVS query (D6): the card's validity asked (0171) only when it was typed (no track 0041).
 * D6: the address data typed (0099: CEP 9, address 40, number 6, complement 5, block 2, district 20,
 * CPF 11) checked as the issuer would: 0029 is the answer, S when all hold, else N, then one line a
 * check separated by '#'. */
static void consultarAvs(const Cabecalho *c, const Entrada *e, Saida *s, char *rc, char *erro) {
	char dados[128];
	char resposta[128];
	char cpf[12];
	if (strcmp(c->operacao, "1F") == 0) {
		adiciona(s, "0029", "D6000000000000000000");
		adiciona(s, "0171", busca(e, "0041") == NULL ? "1" : "0");
		adicionaTrataSenha(s, 0);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	copia(busca(e, "0099"), dados, sizeof dados);
	if (strlen(dados) < 93) {
		recusa(s, rc, erro, "04", "0099", "DADOS AVS INVALIDOS");
		return;
	}
	int cep = digitos(dados, 8) && numero(dados, 8) != 0;
	int endereco = dados[9] != ' ' && numero(dados + 49, 6) != 0;
	snprintf(cpf, sizeof cpf, "%.11s", dados + 82);
	int documento = cpfValido(cpf);
	snprintf(resposta, sizeof resposta, "%cCEP %sCONFERE#ENDERECO %sCONFERE#CPF %sCONFERE",
			cep && endereco && documento ? 'S' : 'N', cep ? "" : "NAO ", endereco ? "" : "NAO ", documento ? "" : "NAO ");
	adiciona(s, "0029", resposta);
	fecha(s, rc, erro, "00", "0000");
}

/* 3H: balance query of a credit card (its 1F as private label's, no PIN): the stand-in's credit limit
 * (LIMITE_CREDITO, in cents) less the card's confirmed credit sales, pre-authorizations and captures
 * kept in this terminal's NSU records; shown in 0085, nothing approved. */
#define LIMITE_CREDITO 500000ULL
static void consultarSaldoCredito(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char pan[20];
	char cartao[20];
	char texto[48];
	char formatado[32];
	unsigned long long usado = 0;
	Registro o;
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	mascaraCartao(pan, cartao);
	DIR *d = opendir(diretorio);
	struct dirent *f;
	while (d != NULL && (f = readdir(d)) != NULL) {
		char caminho[TAM_CAMINHO];
		arquivo(caminho, diretorio, f->d_name);
		const OperacaoVenda *v;
		if (strncmp(f->d_name, "APIWEBCTF.N", 11) == 0 && lerArquivoRegistro(caminho, &o) && o.situacao == 'C'
				&& strcmp(o.cartao, cartao) == 0 && (((v = venda(o.operacao)) != NULL && !v->debito)
						|| strcmp(o.operacao, "9F") == 0 || umDe(o.operacao, "D9DADD4A4C4D"))) {
			usado += strtoull(o.valor, NULL, 10);
		}
	}
	if (d != NULL) {
		closedir(d);
	}
	snprintf(texto, sizeof texto, "%llu", usado > LIMITE_CREDITO ? 0 : LIMITE_CREDITO - usado);
	formataValor(texto, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "SALDO DISPONIVEL R$ %s", formatado);
	adiciona(s, "0085", "CONSULTA SALDO CREDITO");
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* E4/E5: query of a bank slip / utility bill before its payment: the bill read from its bar code as
 * E6/E7 do (0029), its amount due in 0005 (the one the program read from the code, or the code's; no
 * bar code, rc 04 erro 0006); nothing approved. */
static void consultarConta(const Cabecalho *c, const Entrada *e, Saida *s, char *rc, char *erro) {
	char sc29[160];
	char valor[16];
	if (!dadosConta(c, e, 0, sc29, sizeof sc29) || strlen(sc29) < 83) {
		recusa(s, rc, erro, "04", "0006", "CODIGO DE BARRAS INVALIDO");
		return;
	}
	copia(busca(e, "0005"), valor, sizeof valor);
	if (!valorPositivo(valor)) {
		snprintf(valor, sizeof valor, "%.12s", sc29 + 71);
	}
	adiciona(s, "0005", valor);
	adiciona(s, "0029", sc29);
	adiciona(s, "0085", "CONSULTA DE CONTA");
	fecha(s, rc, erro, "00", "0000");
}

/* ---------------------------------------------------------------- promotion: 7W 7Y 5Z 7Z */

/* Points a prize of the promotion costs (7Z). */
#define PONTOS_PREMIO 100

/* A promotion participant, kept by the server in PROMOCAO.<cpf> of the terminal directory: points,
 * opt-in and mobile phone. Answers 0 when the CPF is not registered. */
static int participante(const char *diretorio, const char *cpf, long *pontos, int *optIn, char *telefone) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	snprintf(nome, sizeof nome, "PROMOCAO.%s", cpf);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, "r");
	int ok = f != NULL && fscanf(f, "%ld %d %10s", pontos, optIn, telefone) == 3;
	if (f != NULL) {
		fclose(f);
	}
	return ok;
}

static int gravaParticipante(const char *diretorio, const char *cpf, long pontos, int optIn, const char *telefone) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	snprintf(nome, sizeof nome, "PROMOCAO.%s", cpf);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, "w");
	if (f == NULL) {
		return 0;
	}
	fprintf(f, "%ld %d %s\n", pontos, optIn, telefone);
	return fclose(f) == 0;
}

/* 7W participant update (CPF 0025, mobile 0237, opt-in 0475), 7Y query of a CPF, 5Z benefit: one
 * point per whole real of the purchase 0005 to the CPF, approved like a sale; 7Z prize
 * redemption of PONTOS_PREMIO points, approved with no amount. 0473: 1 participant, 0 not. */
static void promocao(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char cpf[12];
	char telefone[16] = "";
	char texto[64];
	char valor[16];
	long pontos = 0;
	int optIn = 0;
	Estado st;
	Registro r;
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	int inscrito = participante(diretorio, cpf, &pontos, &optIn, telefone);
	if (strcmp(c->operacao, "7W") == 0) {
		copia(busca(e, "0237"), telefone, sizeof telefone);
		copia(busca(e, "0475"), texto, sizeof texto);
		if (strlen(telefone) < 10 || !digitos(telefone, strlen(telefone))) {
			recusa(s, rc, erro, "04", "0237", "CELULAR INVALIDO");
			return;
		}
		if (!gravaParticipante(diretorio, cpf, pontos, texto[0] == '1', telefone)) {
			recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
			return;
		}
		adiciona(s, "0473", "1");
		adiciona(s, "0085", "PARTICIPANTE ATUALIZADO");
		snprintf(texto, sizeof texto, "CELULAR %s", telefone);
		adiciona(s, "0085", texto);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	if (strcmp(c->operacao, "7Y") == 0) {
		adiciona(s, "0473", inscrito ? "1" : "0");
		snprintf(texto, sizeof texto, inscrito ? "PARTICIPANTE SALDO %ld PONTOS" : "CPF NAO PARTICIPA DA PROMOCAO", pontos);
		adiciona(s, "0085", texto);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	if (!inscrito) {
		recusa(s, rc, erro, "05", "0025", "CPF NAO PARTICIPA DA PROMOCAO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	copia(busca(e, "0005"), valor, sizeof valor);
	long novos = 0;
	if (strcmp(c->operacao, "5Z") == 0) {
		if (!valorPositivo(valor)) {
			recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
			return;
		}
		novos = (long) (strtoull(valor, NULL, 10) / 100);
		snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
		snprintf(texto, sizeof texto, "BENEFICIO %ld PONTOS SALDO %ld", novos, pontos + novos);
	} else {
		if (pontos < PONTOS_PREMIO) {
			snprintf(texto, sizeof texto, "SALDO INSUFICIENTE %ld PONTOS", pontos);
			recusa(s, rc, erro, "05", "0484", texto);
			return;
		}
		novos = -PONTOS_PREMIO;
		snprintf(r.valor, sizeof r.valor, "%012d", 0);
		snprintf(texto, sizeof texto, "PREMIO RESGATADO SALDO %ld PONTOS", pontos + novos);
	}
	if (!gravaParticipante(diretorio, cpf, pontos + novos, optIn, telefone)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	adiciona(s, "0473", "1");
	adiciona(s, "0085", texto);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* ---------------------------------------------------------------- GI AK FR FN 5Q H9 */

/* Card operations whose 1F and request this block answers: pre-authorization change GI, insurance
 * adhesion AK, prepaid card recharge FR and redemption FN (IATA authorization B9 and the CDC query,
 * 1F 5C then 4F, are answered above with the IATA credit and the installment queries). */
static const OperacaoVenda OUTRAS_CARTAO[] = {
	{"GI", "ALTERACAO PRE-AUTORIZACAO", 0, 0},
	{"AK", "ADESAO SEGURO", 0, 0},
	{"FR", "RECARGA CARTAO PRE-PAGO", 0, 0},
	{"FN", "RESGATE CARTAO PRE-PAGO", 0, 0},
	{NULL, NULL, 0, 0}
};

static const OperacaoVenda *outraCartao(const char *codigo) {
	for (const OperacaoVenda *v = OUTRAS_CARTAO; v->codigo != NULL; v++) {
		if (strcmp(v->codigo, codigo) == 0) {
			return v;
		}
	}
	return NULL;
}

/* 1F of those: installments 2..12, interest-free; amount echoed. */
static void consultarOutraCartao(const OperacaoVenda *v, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char sc29[32];
	char texto[16];
	snprintf(sc29, sizeof sc29, "%s0212021200000000000", v->codigo);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, 0);
	copia(busca(e, "0005"), texto, sizeof texto);
	if (texto[0] != 0) {
		adiciona(s, "0005", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* The balance of a prepaid card, kept by the server in POSA.<card> of the terminal directory. */
static long long saldoPrePago(const char *diretorio, const char *pan) {
	char nome[40];
	char caminho[TAM_CAMINHO];
	long long saldo = 0;
	snprintf(nome, sizeof nome, "POSA.%s", pan);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, "r");
	if (f != NULL) {
		if (fscanf(f, "%lld", &saldo) != 1) {
			saldo = 0;
		}
		fclose(f);
	}
	return saldo;
}

/* The confirmed pre-authorization (5F) of this card on the date 0161 (yyyyMMdd), the latest. */
static int preAutorizacaoDoCartao(const Entrada *e, const char *diretorio, const char *cartao, Registro *o) {
	char data[16];
	Registro r;
	int achou = 0;
	DIR *d = opendir(diretorio);
	struct dirent *f;
	copia(busca(e, "0161"), data, sizeof data);
	while (d != NULL && strlen(data) == 8 && (f = readdir(d)) != NULL) {
		char caminho[TAM_CAMINHO];
		arquivo(caminho, diretorio, f->d_name);
		if (strncmp(f->d_name, "APIWEBCTF.N", 11) == 0 && lerArquivoRegistro(caminho, &r) && strcmp(r.operacao, "5F") == 0
				&& r.situacao == 'C' && strcmp(r.cartao, cartao) == 0 && strncmp(r.dataHora, data, 8) == 0
				&& (!achou || r.nsu > o->nsu)) {
			*o = r;
			achou = 1;
		}
	}
	if (d != NULL) {
		closedir(d);
	}
	return achou;
}

/* GI: the amount of the card's confirmed pre-authorization of the date 0161
 * changed to 0005; AK: insurance adhesion of the card's holder (CPF 0025), no amount; FR / FN: the
 * amount loaded on / taken from the prepaid card's balance (rc 05 erro 0005 above the balance). */
static void outraOperacaoCartao(const OperacaoVenda *v, const Cabecalho *c, const Entrada *e, const char *diretorio,
		Saida *s, char *rc, char *erro) {
	char pan[20];
	char valor[16];
	char texto[64];
	char formatado[32];
	Estado st;
	Registro r;
	Registro o;
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0008"), texto, sizeof texto);
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	mascaraCartao(pan, r.cartao);
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	if (strcmp(v->codigo, "AK") == 0) {
		char cpf[12];
		if (!cpfDotz(e, cpf)) {
			recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
			return;
		}
		snprintf(texto, sizeof texto, "SEGURADO CPF ***%.6s**", cpf + 3);
		adiciona(s, "0085", texto);
	} else if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	} else if (strcmp(v->codigo, "GI") == 0) {
		if (!preAutorizacaoDoCartao(e, diretorio, r.cartao, &o)) {
			recusa(s, rc, erro, "05", "9004", "PRE-AUTORIZACAO NAO ENCONTRADA");
			return;
		}
		formataValor(o.valor, formatado, sizeof formatado);
		snprintf(texto, sizeof texto, "VALOR ANTERIOR R$ %s", formatado);
		adiciona(s, "0085", texto);
		r.nsuOriginal = o.nsu;
		snprintf(o.valor, sizeof o.valor, "%s", r.valor);
		if (!gravarRegistroNsu(diretorio, &o)) {
			recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
			return;
		}
	} else {
		long long saldo = saldoPrePago(diretorio, pan);
		long long novo = saldo + (strcmp(v->codigo, "FR") == 0 ? 1 : -1) * (long long) strtoull(valor, NULL, 10);
		char nome[40];
		char caminho[TAM_CAMINHO];
		if (novo < 0) {
			recusa(s, rc, erro, "05", "0005", "SALDO INSUFICIENTE");
			return;
		}
		snprintf(nome, sizeof nome, "POSA.%s", pan);
		arquivo(caminho, diretorio, nome);
		FILE *f = fopen(caminho, "w");
		if (f == NULL || fprintf(f, "%lld\n", novo) < 0 || fclose(f) != 0) {
			recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
			return;
		}
		snprintf(texto, sizeof texto, "%lld", novo);
		formataValor(texto, formatado, sizeof formatado);
		snprintf(texto, sizeof texto, "SALDO DO CARTAO R$ %s", formatado);
		adiciona(s, "0085", texto);
	}
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 5Q: the terminal's approvals still pending (not confirmed nor undone), of the date 0161 when given:
 * their NSUs, 6 digits each, in 0029, and one line each shown. */
static void consultarPendencias(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char data[16];
	char lista[1024] = "";
	char texto[64];
	char formatado[32];
	int total = 0;
	Registro r;
	DIR *d = opendir(diretorio);
	struct dirent *f;
	copia(busca(e, "0161"), data, sizeof data);
	while (d != NULL && (f = readdir(d)) != NULL) {
		char caminho[TAM_CAMINHO];
		arquivo(caminho, diretorio, f->d_name);
		if (strncmp(f->d_name, "APIWEBCTF.N", 11) == 0 && lerArquivoRegistro(caminho, &r) && r.situacao == 'P'
				&& (strlen(data) != 8 || strncmp(r.dataHora, data, 8) == 0) && strlen(lista) + 6 < sizeof lista) {
			snprintf(lista + strlen(lista), sizeof lista - strlen(lista), "%06ld", r.nsu);
			formataValor(r.valor, formatado, sizeof formatado);
			snprintf(texto, sizeof texto, "NSU %06ld %s R$ %s", r.nsu, nomeOperacao(r.operacao), formatado);
			adiciona(s, "0085", texto);
			total++;
		}
	}
	if (d != NULL) {
		closedir(d);
	}
	if (total > 0) {
		adiciona(s, "0029", lista);
	}
	snprintf(texto, sizeof texto, "%d TRANSACOES PENDENTES", total);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* H9: the Pix payment (H8) named by its NSU 0012: its amount and whether it is pending, confirmed
 * or undone; rc 05 erro 9004 when the NSU is no Pix payment of this terminal. */
static void consultarPix(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char nsu[16];
	char texto[64];
	char formatado[32];
	Registro r;
	copia(busca(e, "0012"), nsu, sizeof nsu);
	if (nsu[0] == 0 || !digitos(nsu, strlen(nsu)) || !lerRegistroNsu(diretorio, atol(nsu), &r)
			|| strcmp(r.operacao, "H8") != 0) {
		recusa(s, rc, erro, "05", "9004", "PIX NAO ENCONTRADO");
		return;
	}
	adiciona(s, "0085", "CONSULTA PIX");
	adiciona(s, "0085", r.situacao == 'P' ? "PIX PAGO, PENDENTE" : r.situacao == 'D' ? "PIX DESFEITO" : "PIX PAGO");
	formataValor(r.valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "NSU %06ld VALOR R$ %s", r.nsu, formatado);
	adiciona(s, "0085", texto);
	adiciona(s, "0005", r.valor);
	fecha(s, rc, erro, "00", "0000");
}

/* ---------------------------------------------------------------- BR Premmia: GW GZ GY */

/* The prizes GZ lists: code, points (type P) or 0 for a fuel voucher of the amount typed (type V). */
typedef struct {
	int codigo;
	long pontos;
	const char *descricao;
} PremioPremmia;

static const PremioPremmia PREMIOS_PREMMIA[] = {
	{1, 150, "CAFE EXPRESSO"},
	{2, 400, "LAVAGEM SIMPLES"},
	{3, 0, "VALE COMBUSTIVEL"},
	{0, 0, NULL}
};

/* Points a real of fuel voucher costs (GY of type V). */
#define PONTOS_REAL_PREMMIA 10

/* The BR Premmia points of a CPF, kept by the server in PREMMIA.<cpf> of the terminal directory. */
static long pontosPremmia(const char *diretorio, const char *cpf, int gravar, long pontos) {
	char nome[32];
	char caminho[TAM_CAMINHO];
	snprintf(nome, sizeof nome, "PREMMIA.%s", cpf);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, gravar ? "w" : "r");
	if (f == NULL) {
		return gravar ? -1 : 0;
	}
	if (gravar ? fprintf(f, "%ld\n", pontos) < 0 : fscanf(f, "%ld", &pontos) != 1) {
		pontos = gravar ? -1 : 0;
	}
	return fclose(f) == 0 ? pontos : -1;
}

/* 1F of GW (cash payment), GH (Solucao Certa) and GY (redemption, with the PIN under a new working key):
 * nothing else asked. */
static void consultarSemCartao(const char *consultada, const char *diretorio, Saida *s, char *rc, char *erro) {
	char sc29[32];
	int pedeSenha = strcmp(consultada, "GY") == 0;
	if (pedeSenha && !entregaChaveSenha(diretorio, s, rc, erro)) {
		return;
	}
	snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, pedeSenha);
	fecha(s, rc, erro, "00", "0000");
}

/* GZ: the prizes, one 0455 each: 5|code||value|description|||||index|type. GW: a cash payment 0005
 * earns the CPF 0025 one point per whole real, approved like a sale. GY: the CPF redeems the prize
 * 0135 (its points; a fuel voucher PONTOS_REAL_PREMMIA points a real of 0005), with the PIN 0007;
 * rc 05 erro 0135 when the points are short, approved with the prize's amount. */
static void premmia(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char texto[128];
	char cpf[12];
	char valor[16];
	Estado st;
	Registro r;
	if (strcmp(c->operacao, "GZ") == 0) {
		for (const PremioPremmia *p = PREMIOS_PREMMIA; p->descricao != NULL; p++) {
			snprintf(texto, sizeof texto, "5|%d||%ld|%s|||||%d|%s", p->codigo, p->pontos, p->descricao, p->codigo,
					p->pontos > 0 ? "P" : "V");
			adiciona(s, "0455", texto);
		}
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	copia(busca(e, "0005"), valor, sizeof valor);
	long pontos = pontosPremmia(diretorio, cpf, 0, 0);
	long novos;
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	lerEstado(diretorio, &st);
	if (strcmp(c->operacao, "GW") == 0) {
		if (!valorPositivo(valor)) {
			recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
			return;
		}
		novos = pontos + (long) (strtoull(valor, NULL, 10) / 100);
	} else {
		char produto[8];
		const PremioPremmia *p = PREMIOS_PREMMIA;
		copia(busca(e, "0135"), produto, sizeof produto);
		while (p->descricao != NULL && p->codigo != atoi(produto)) {
			p++;
		}
		if (p->descricao == NULL || (p->pontos == 0 && !valorPositivo(valor))) {
			recusa(s, rc, erro, "04", "0135", "PREMIO INVALIDO");
			return;
		}
		if (!senhaValida(e, st.chaveSenha, "0000000000000")) {
			recusa(s, rc, erro, "04", "0007", "SENHA INVALIDA");
			return;
		}
		novos = pontos - (p->pontos > 0 ? p->pontos : (long) (strtoull(valor, NULL, 10) / 100) * PONTOS_REAL_PREMMIA);
		if (novos < 0) {
			snprintf(texto, sizeof texto, "PONTOS INSUFICIENTES SALDO %ld", pontos);
			recusa(s, rc, erro, "05", "0135", texto);
			return;
		}
		adiciona(s, "0085", p->descricao);
	}
	if (pontosPremmia(diretorio, cpf, 1, novos) < 0) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	snprintf(texto, sizeof texto, "BR PREMMIA SALDO %ld PONTOS", novos);
	adiciona(s, "0085", texto);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 1F of H6 (Cartao Qualidade credit): in cash, no installments; the PIN asked under a new working key
 * (as a debit's), the amount echoed. */
static void consultarQualidade(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char texto[16];
	if (!entregaChaveSenha(diretorio, s, rc, erro)) {
		return;
	}
	adiciona(s, "0029", "H60000000000000000000");
	adicionaTrataSenha(s, 1);
	copia(busca(e, "0005"), texto, sizeof texto);
	if (texto[0] != 0) {
		adiciona(s, "0005", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* H6: Cartao Qualidade credit, in cash (0008 01). The card's identifier 0006 (the chip's card
 * number), the amount 0005 and the PIN block 0007 under the working key of H6's 1F, made with no PAN
 * (the program has none for this card: the PAN field is zeros, as for GY); approved like a sale. */
static void creditoQualidade(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char cartao[40];
	char valor[16];
	char parcelas[8];
	Estado st;
	Registro r;
	copia(busca(e, "0006"), cartao, sizeof cartao);
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	if (strlen(cartao) < 13 || strlen(cartao) > 19 || !digitos(cartao, strlen(cartao))) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	if (strcmp(parcelas, "01") != 0) {
		recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
		return;
	}
	lerEstado(diretorio, &st);
	if (!senhaValida(e, st.chaveSenha, "0000000000000")) {
		recusa(s, rc, erro, "04", "0007", "SENHA INVALIDA");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	mascaraCartao(cartao, r.cartao);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* G0: Envio Facil query of a domestic transfer: the depositor's document 0282 (a CPF whose check
 * digits hold, or a CNPJ) and the amount 0005; the fee (R$ 2,00 plus 1% of the amount) and the
 * total shown, nothing approved. */
static void consultarEnvioFacil(const Entrada *e, Saida *s, char *rc, char *erro) {
	char documento[24];
	char valor[16];
	char centavos[24];
	char formatado[32];
	char texto[64];
	copia(busca(e, "0282"), documento, sizeof documento);
	copia(busca(e, "0005"), valor, sizeof valor);
	size_t n = strlen(documento);
	if (!digitos(documento, n) || (n != 14 && (n != 11 || !cpfValido(documento)))) {
		recusa(s, rc, erro, "04", "0282", "DOCUMENTO DO DEPOSITANTE INVALIDO");
		return;
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	unsigned long long v = strtoull(valor, NULL, 10);
	unsigned long long tarifa = 200 + (v + 50) / 100;
	adiciona(s, "0085", "ENVIO FACIL");
	snprintf(centavos, sizeof centavos, "%llu", tarifa);
	formataValor(centavos, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "TARIFA R$ %s", formatado);
	adiciona(s, "0085", texto);
	snprintf(centavos, sizeof centavos, "%llu", v + tarifa);
	formataValor(centavos, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "TOTAL R$ %s", formatado);
	adiciona(s, "0085", texto);
	adiciona(s, "0005", valor);
	fecha(s, rc, erro, "00", "0000");
}

/* GH: activation of the Solucao Certa service named by its identification 0401 (16 digits), for
 * the amount 0005; approved with no card. */
static void ativarSolucaoCerta(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char id[24];
	char valor[16];
	char texto[64];
	Estado st;
	Registro r;
	copia(busca(e, "0401"), id, sizeof id);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (strlen(id) != 16 || !digitos(id, 16)) {
		recusa(s, rc, erro, "04", "0401", "IDENTIFICACAO SOLUCAO CERTA INVALIDA");
		return;
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	snprintf(texto, sizeof texto, "SERVICO %s ATIVADO", id);
	adiciona(s, "0085", texto);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* ---------------------------------------------------------------- SAA and other operations 300-349 */

/* SAA operations (the store's own cards): sign of the card's balance ('+' loads, '-' spends, '?'
 * shows it, 'G' quotes a warranty, '=' approves the amount alone) and the name shown. */
static const char *const OPERACOES_SAA[][3] = {
	{"Y1", "+", "EMISSAO VALE TROCA"}, {"Y2", "-", "RESGATE VALE TROCA"}, {"9B", "?", "CONSULTA VALE TROCA"},
	{"96", "?", "REIMPRESSAO VALE TROCA"}, {"7C", "G", "CONSULTA GARANTIA"}, {"9C", "+", "PAGAMENTO GARANTIA"},
	{"EE", "?", "CONSULTA RESGATE GARANTIA"}, {"F1", "-", "RESGATE GARANTIA"}, {"6B", "?", "CONSULTA ASSOCIADO"},
	{"B1", "=", "COMPRA ASSOCIADO"}, {"E8", "+", "CARGA CARTAO"}, {"EA", "-", "RESGATE CARTAO"},
	{"EC", "?", "CONSULTA CARTAO"}, {"GE", "?", "IDENTIFICACAO ASSOCIADO"}, {NULL, NULL, NULL}
};

static int operacaoSaa(const char *codigo) {
	for (int i = 0; OPERACOES_SAA[i][0] != NULL; i++) {
		if (strcmp(OPERACOES_SAA[i][0], codigo) == 0) {
			return i;
		}
	}
	return -1;
}

/* The SAA operation a request names: 6B and 7C are also the voucher and gift card balance and the
 * financing query of a card read or typed, so they are SAA's only without one (with the program's SAA
 * card in 0006). */
static int saaDe(const Entrada *e, const char *codigo) {
	char pan[20];
	int i = operacaoSaa(codigo);
	return i >= 0 && umDe(codigo, "6B7C") && cartaoDaEntrada(e, pan) ? -1 : i;
}

/* The SAA card: the card read, else the one the program makes in 0006 (785 exchange voucher,
 * 781/782 warranty, 8888 + registration(15) associate, 777 gift card, 774 + CPF(14) couponing).
 * Answers 0 with the reply refused when there is none, or the registration or CPF is not valid. */
static int cartaoSaa(const Entrada *e, char *pan, Saida *s, char *rc, char *erro) {
	char valor[32];
	copia(busca(e, "0006"), valor, sizeof valor);
	size_t n = strlen(valor);
	if (cartaoDaEntrada(e, pan)) {
		return 1;
	}
	if (n < 3 || n > 19 || !digitos(valor, n)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return 0;
	}
	if (strncmp(valor, "774", 3) == 0 && (n != 17 || !cpfValido(valor + 6))) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return 0;
	}
	if (strncmp(valor, "8888", 4) == 0 && strtoull(valor + 4, NULL, 10) == 0) {
		recusa(s, rc, erro, "04", "0006", "MATRICULA INVALIDA");
		return 0;
	}
	strcpy(pan, valor);
	return 1;
}

/* The balance of an SAA card in cents, kept in SAA.<card>; changed by delta when ok is set. */
static long long saldoSaa(const char *diretorio, const char *pan, long long delta, int *ok) {
	char nome[40];
	char caminho[TAM_CAMINHO];
	long long saldo = 0;
	snprintf(nome, sizeof nome, "SAA.%s", pan);
	arquivo(caminho, diretorio, nome);
	FILE *f = fopen(caminho, "r");
	if (f != NULL) {
		if (fscanf(f, "%lld", &saldo) != 1) {
			saldo = 0;
		}
		fclose(f);
	}
	if (ok != NULL && delta != 0) {
		f = fopen(caminho, "w");
		*ok = f != NULL && fprintf(f, "%lld\n", saldo + delta) > 0;
		*ok = f != NULL && fclose(f) == 0 && *ok;
		saldo += delta;
	}
	return saldo;
}

/* 1F of an SAA operation, of a 4all credit or debit (4W/4X) and of a digital account payment
 * (GR/GS/GT): nothing to ask, no PIN; the amount echoed. */
static void consultarSemSenha(const Entrada *e, const char *consultada, Saida *s, char *rc, char *erro) {
	char sc29[32];
	char valor[16];
	snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
	adiciona(s, "0029", sc29);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] != 0) {
		adiciona(s, "0005", valor);
	}
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

/* An SAA operation on its card's balance: a load adds the amount 0005, a spending takes it off
 * (refused rc 04 0005 over the balance), a query shows the balance; a warranty quote (7C) shows
 * the warranty's price, a tenth of the product's amount, in the installments 0008 (1..12). Loads,
 * spendings and purchases are approvals of their own; queries and quotes approve nothing. */
static void saa(int i, const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char pan[40];
	char valor[16];
	char parcelas[8];
	char texto[80];
	char formatado[32];
	char sinal = OPERACOES_SAA[i][1][0];
	if (!cartaoSaa(e, pan, s, rc, erro)) {
		return;
	}
	copia(busca(e, "0005"), valor, sizeof valor);
	unsigned long long centavos = strtoull(valor, NULL, 10);
	long long saldo = saldoSaa(diretorio, pan, 0, NULL);
	adiciona(s, "0085", OPERACOES_SAA[i][2]);
	if (sinal == '?' || sinal == 'G') {
		if (sinal == 'G') {
			copia(busca(e, "0008"), parcelas, sizeof parcelas);
			int n = digitos(parcelas, strlen(parcelas)) && atoi(parcelas) > 0 ? atoi(parcelas) : 1;
			if (n > 12 || !valorPositivo(valor)) {
				recusa(s, rc, erro, "04", n > 12 ? "0008" : "0005", "GARANTIA NAO DISPONIVEL");
				return;
			}
			snprintf(valor, sizeof valor, "%012llu", (centavos / 10 + n - 1) / n);
			formataValor(valor, formatado, sizeof formatado);
			snprintf(texto, sizeof texto, "GARANTIA EM %d X R$ %s", n, formatado);
		} else {
			snprintf(valor, sizeof valor, "%012lld", saldo);
			formataValor(valor, formatado, sizeof formatado);
			snprintf(texto, sizeof texto, "SALDO R$ %s", formatado);
		}
		adiciona(s, "0085", texto);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	if (!valorPositivo(valor) || (sinal == '-' && (long long) centavos > saldo)) {
		recusa(s, rc, erro, "04", "0005", valorPositivo(valor) ? "SALDO INSUFICIENTE" : "VALOR INVALIDO");
		return;
	}
	int ok = 1;
	if (sinal != '=') {
		saldo = saldoSaa(diretorio, pan, sinal == '+' ? (long long) centavos : -(long long) centavos, &ok);
	}
	if (!ok) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	snprintf(valor, sizeof valor, "%012lld", saldo);
	formataValor(valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "SALDO R$ %s", formatado);
	if (sinal != '=') {
		adiciona(s, "0085", texto);
	}
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", centavos);
	mascaraCartao(pan, r.cartao);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* Loyalty by CPF (0025) on the CPF's Dotz balance (points, one a real, earned by 6S): Resgate Facil
 * 6T spends the points for the amount 0005 (one a whole real, rounded up), refused rc 04 0005 over
 * the balance, and its statement 6U shows the balance; miles: the query 6Y shows the balance, the
 * pricing 6W answers the points for the amount in 0405 (and no PIN for the redemption that follows)
 * and the redemption 6X spends the points 0405 given. Spendings are approvals of their own; a Resgate Facil with no amount (the program asks
 * none) spends the whole balance. */
static void fidelidade(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char cpf[12];
	char valor[16];
	char texto[64];
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	long saldo = saldoDotz(diretorio, cpf);
	copia(busca(e, strcmp(c->operacao, "6X") == 0 ? "0405" : "0005"), valor, sizeof valor);
	long long pontos = digitos(valor, strlen(valor)) ? (long long) strtoull(valor, NULL, 10) : 0;
	if (strcmp(c->operacao, "6X") != 0) {
		pontos = (pontos + 99) / 100;
	}
	if (strcmp(c->operacao, "6T") == 0 && pontos == 0) {
		pontos = saldo;
	}
	if (strcmp(c->operacao, "6U") == 0 || strcmp(c->operacao, "6Y") == 0 || strcmp(c->operacao, "6W") == 0) {
		if (strcmp(c->operacao, "6W") == 0) {
			snprintf(texto, sizeof texto, "%010lld", pontos);
			adiciona(s, "0405", texto);
			snprintf(texto, sizeof texto, "RESGATE DE %lld PONTOS", pontos);
			adiciona(s, "0085", texto);
		}
		snprintf(texto, sizeof texto, "SALDO %ld PONTOS", saldo);
		adiciona(s, "0085", texto);
		adicionaTrataSenha(s, 0);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	if (pontos <= 0 || pontos > saldo) {
		recusa(s, rc, erro, "04", "0005", pontos <= 0 ? "VALOR INVALIDO" : "SALDO INSUFICIENTE");
		return;
	}
	if (!gravaSaldoDotz(diretorio, cpf, saldo - (long) pontos)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	snprintf(texto, sizeof texto, "PONTOS RESGATADOS %lld SALDO %lld", pontos, saldo - pontos);
	adiciona(s, "0085", texto);
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	copia(busca(e, "0005"), valor, sizeof valor);
	snprintf(r.valor, sizeof r.valor, "%012llu", valorPositivo(valor) ? strtoull(valor, NULL, 10) : (unsigned long long) pontos * 100);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

static int operacaoFidelidade(const char *codigo) {
	const char *codigos[] = {"6T", "6U", "6Y", "6W", "6X", NULL};
	for (int i = 0; codigos[i] != NULL; i++) {
		if (strcmp(codigos[i], codigo) == 0) {
			return 1;
		}
	}
	return 0;
}

/* 4all wallet sale (credit 4W, 4Y/4Z in installments 0008, debit 4X): the buyer is named by the
 * mobile phone 0237 (10 or 11 digits) or the CPF 0025 instead of a card, refused rc 04 0025 when
 * neither holds; approved like a sale of the amount. */
static void venda4All(const OperacaoVenda *v, const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s,
		char *rc, char *erro) {
	char id[16];
	char valor[16];
	char parcelas[8];
	copia(busca(e, "0237"), id, sizeof id);
	if (strlen(id) < 10 || !digitos(id, strlen(id))) {
		copia(busca(e, "0025"), id, sizeof id);
		if (strlen(id) != 11 || !digitos(id, 11) || !cpfValido(id)) {
			recusa(s, rc, erro, "04", "0025", "IDENTIFICACAO INVALIDA");
			return;
		}
	}
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	if (v->parcelado && !parcelasValidas(parcelas)) {
		recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
		return;
	}
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	mascaraCartao(id, r.cartao);
	if (v->parcelado) {
		snprintf(r.parcelas, sizeof r.parcelas, "%02d", atoi(parcelas));
	}
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* VC+ payment AM: the buyer named by the CPF 0025 (order 0504 when the POS gives it), as 4all's. */
static const OperacaoVenda VC_MAIS = {"AM", "PAGAMENTO VC+", 0, 0};

/* Digital prepaid card of an operator of type A (0011): the query GK shows the operator; the
 * purchase GL loads the amount 0005 on the card code typed 0450 (13 digits, else rc 04 0450),
 * approved like a sale with the card code masked. An operator not of type A, rc 04 0011. */
static void prepagoDigital(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char autorizadora[4];
	char cartao[32];
	char valor[16];
	char texto[64];
	copia(busca(e, "0011"), autorizadora, sizeof autorizadora);
	const Operadora *o = operadora('A', autorizadora);
	if (o == NULL) {
		recusa(s, rc, erro, "04", "0011", "OPERADORA INVALIDA");
		return;
	}
	snprintf(texto, sizeof texto, "PRE-PAGO DIGITAL %s", o->nome);
	adiciona(s, "0085", texto);
	if (strcmp(c->operacao, "GK") == 0) {
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	copia(busca(e, "0450"), cartao, sizeof cartao);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (strlen(cartao) != 13 || !digitos(cartao, 13)) {
		recusa(s, rc, erro, "04", "0450", "CARTAO PRE-PAGO INVALIDO");
		return;
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	mascaraCartao(cartao, r.cartao);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 1F of an additional pre-authorization GX: like a capture's, the pre-authorization's code is
 * asked, typed or swiped card alike; no PIN. */
static void consultarPreAutorizacaoAdicional(Saida *s, char *rc, char *erro) {
	adiciona(s, "0029", "GX0212021200000000011");
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

/* GX: an additional amount 0005 on a confirmed pre-authorization not yet captured, named by its
 * date 0161 (yyyyMMdd) and its authorizer NSU 0081 (pdv + NSU, as its approval gave it) or, without
 * 0081, the card's last one of that date; with the same card: the pre-authorization's amount grows by it, so its capture may take up to the sum. The
 * addition is an approval of its own. */
static void preAutorizacaoAdicional(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char data[16];
	char nsu[20];
	char valor[16];
	char pan[20];
	char texto[64];
	Registro o;
	Registro r;
	Estado st;
	copia(busca(e, "0161"), data, sizeof data);
	copia(busca(e, "0081"), nsu, sizeof nsu);
	copia(busca(e, "0005"), valor, sizeof valor);
	memset(&r, 0, sizeof r);
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	mascaraCartao(pan, r.cartao);
	/* the NSU given, else this card's last pre-authorization of that date */
	size_t n = strlen(nsu);
	long achado = n >= 6 && digitos(nsu, n) ? atol(nsu + n - 6) : 0;
	DIR *d = n == 0 ? opendir(diretorio) : NULL;
	for (struct dirent *f; d != NULL && (f = readdir(d)) != NULL;) {
		char caminho[TAM_CAMINHO];
		arquivo(caminho, diretorio, f->d_name);
		if (strncmp(f->d_name, "APIWEBCTF.N", 11) == 0 && lerArquivoRegistro(caminho, &o) && strcmp(o.operacao, "5F") == 0 && strcmp(o.cartao, r.cartao) == 0 && o.nsu > achado
				&& strncmp(o.dataHora, data, 8) == 0) {
			achado = o.nsu;
		}
	}
	if (d != NULL) {
		closedir(d);
	}
	if (achado == 0 || !lerRegistroNsu(diretorio, achado, &o) || strcmp(o.operacao, "5F") != 0 || o.situacao != 'C'
			|| strlen(data) != 8 || strncmp(o.dataHora, data, 8) != 0) {
		recusa(s, rc, erro, "05", "9004", "PRE-AUTORIZACAO NAO ENCONTRADA");
		return;
	}
	if (strcmp(r.cartao, o.cartao) != 0) {
		recusa(s, rc, erro, "04", "0009", "CARTAO DIFERE DA TRANSACAO");
		return;
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	snprintf(o.valor, sizeof o.valor, "%012llu", strtoull(o.valor, NULL, 10) + strtoull(valor, NULL, 10));
	if (!gravarRegistroNsu(diretorio, &o)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	char formatado[32];
	formataValor(o.valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "PRE-AUTORIZADO R$ %s", formatado);
	adiciona(s, "0085", texto);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	r.nsuOriginal = o.nsu;
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 7J: the detailed bill of the card read: its confirmed credit sales at this terminal (the first
 * eight, one 0085 line each: date, operation, amount) and their total. A query: nothing approved. */
static void faturaDetalhada(const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char pan[20];
	char cartao[20];
	char linha[80];
	char formatado[32];
	unsigned long long total = 0;
	int itens = 0;
	Registro o;
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	mascaraCartao(pan, cartao);
	snprintf(linha, sizeof linha, "FATURA CARTAO %s", cartao);
	adiciona(s, "0085", linha);
	DIR *d = opendir(diretorio);
	for (struct dirent *f; d != NULL && (f = readdir(d)) != NULL;) {
		char caminho[TAM_CAMINHO];
		arquivo(caminho, diretorio, f->d_name);
		const OperacaoVenda *v;
		if (strncmp(f->d_name, "APIWEBCTF.N", 11) == 0 && lerArquivoRegistro(caminho, &o) && o.situacao == 'C'
				&& strcmp(o.cartao, cartao) == 0 && (v = venda(o.operacao)) != NULL && !v->debito) {
			total += strtoull(o.valor, NULL, 10);
			formataValor(o.valor, formatado, sizeof formatado);
			snprintf(linha, sizeof linha, "%.2s/%.2s %s R$ %s", o.dataHora + 6, o.dataHora + 4, v->nome, formatado);
			if (++itens <= 8) {
				adiciona(s, "0085", linha);
			}
		}
	}
	if (d != NULL) {
		closedir(d);
	}
	snprintf(linha, sizeof linha, "%012llu", total);
	formataValor(linha, formatado, sizeof formatado);
	snprintf(linha, sizeof linha, "TOTAL R$ %s", formatado);
	adiciona(s, "0085", linha);
	fecha(s, rc, erro, "00", "0000");
}

/* ---------------------------------------------------------------- digital credit, SPC (codes 170-259) */

/* F4: the top-up values of the phone operator named in 0102 (the phone credit's layout: authorizer(2)
 * DDD(3) phone(8)...): 0268 holds, for each value, length(4) value(10) bonus(10) in cents, the bonus
 * being 10% from R$ 20,00 on; 0085 names the operator and phone. The purchase F5 is a phone credit. */
static void consultarCreditoDigital(const Entrada *e, Saida *s, char *rc, char *erro) {
	static const long VALORES[] = {1000, 1500, 2000, 3000, 5000};
	char dados[128];
	char lista[160];
	char texto[64];
	size_t n = 0;
	copia(busca(e, "0102"), dados, sizeof dados);
	const Operadora *o = strlen(dados) >= 13 ? operadora('4', dados) : NULL;
	if (o == NULL || !digitos(dados + 2, 11) || numero(dados + 5, 8) < 10000000) {
		recusa(s, rc, erro, "04", "0102", "OPERADORA OU TELEFONE INVALIDO");
		return;
	}
	for (size_t i = 0; i < sizeof VALORES / sizeof VALORES[0]; i++) {
		n += (size_t) snprintf(lista + n, sizeof lista - n, "0020%010ld%010ld", VALORES[i], VALORES[i] >= 2000 ? VALORES[i] / 10 : 0);
	}
	adiciona(s, "0268", lista);
	snprintf(texto, sizeof texto, "%s (%.2s) %.4s-%.4s", o->nome, dados + 3, dados + 5, dados + 9);
	adiciona(s, "0085", texto);
	adiciona(s, "0085", "VALORES R$ 10,00 15,00 20,00 30,00 50,00");
	fecha(s, rc, erro, "00", "0000");
}

/* 3R with an amount (0005) is a prepaid card's recharge, approved like a credit sale of the card
 * read; without one, 3R is the Drogao customer query. */
static const OperacaoVenda RECARGA_PRE_PAGO = {"3R", "RECARGA CARTAO PRE-PAGO", 0, 0};

/* 1F of the credit withdrawal simulations 3L 3M, the balance query 30, the card bill query FA and
 * the surprise change F9: the operation is taken, no PIN asked. */
static int consultaSemSenha170(const char *consultada) {
	const char *codigos[] = {"3L", "3M", "30", "FA", "F9", "G4", NULL};
	for (int i = 0; codigos[i] != NULL; i++) {
		if (strcmp(codigos[i], consultada) == 0) {
			return 1;
		}
	}
	return 0;
}

static void consultarSemSenha170(const Entrada *e, const char *consultada, Saida *s, char *rc, char *erro) {
	char sc29[32];
	char valor[16];
	snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, 0);
	copia(busca(e, "0005"), valor, sizeof valor);
	if (valor[0] != 0) {
		adiciona(s, "0005", valor);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* 3L 3M: simulation of a credit withdrawal (3J) or transfer (3K) of the amount 0005 with the card
 * read: the stand-in's fee of 3,99% of the amount and the total to pay, shown in 0085; nothing approved. */
static void simularSaque(const Cabecalho *c, const Entrada *e, Saida *s, char *rc, char *erro) {
	char valor[16];
	char pan[20];
	char texto[64];
	char formatado[32];
	copia(busca(e, "0005"), valor, sizeof valor);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	unsigned long long centavos = strtoull(valor, NULL, 10);
	unsigned long long tarifa = (centavos * 399 + 5000) / 10000;
	adiciona(s, "0085", strcmp(c->operacao, "3L") == 0 ? "SIMULACAO SAQUE CREDITO" : "SIMULACAO SAQUE TRANSFERENCIA");
	formataValor(valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "VALOR R$ %s", formatado);
	adiciona(s, "0085", texto);
	snprintf(valor, sizeof valor, "%012llu", tarifa);
	formataValor(valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "TARIFA R$ %s", formatado);
	adiciona(s, "0085", texto);
	snprintf(valor, sizeof valor, "%012llu", centavos + tarifa);
	formataValor(valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "TOTAL R$ %s", formatado);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* 30: the debit withdrawal balance of the card read (3H, the credit one, is answered above). The stand-in keeps no accounts:
 * the balance is R$ 100,00 for each of the card's last four digits' sum (a card ending in 0010 has
 * R$ 100,00), shown in 0085 with the masked card. */
static void consultarSaldoSaque(const Entrada *e, Saida *s, char *rc, char *erro) {
	char pan[20];
	char texto[64];
	char valor[16];
	char formatado[32];
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	unsigned long long saldo = 0;
	for (const char *p = pan + strlen(pan) - 4; *p; p++) {
		saldo += (unsigned long long) (*p - '0') * 10000;
	}
	adiciona(s, "0085", "SALDO SAQUE DEBITO");
	snprintf(texto, sizeof texto, "CARTAO ****%s", pan + strlen(pan) - 4);
	adiciona(s, "0085", texto);
	snprintf(valor, sizeof valor, "%012llu", saldo);
	formataValor(valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "SALDO R$ %s", formatado);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* 3T with the card read: loyalty points redemption of the amount, approved like a credit sale. */
static const OperacaoVenda RESGATE_FIDELIDADE = {"3T", "RESGATE FIDELIDADE", 0, 0};

/* 3T without a card: the Drogao payment of the amount 0005 by the customer's CPF 0025 (check digits
 * right, else rc 04 0025), approved with the CPF shown. */
static void pagarDrogao(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char valor[16];
	char cpf[16];
	char texto[64];
	Estado st;
	Registro r;
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0025"), cpf, sizeof cpf);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	if (strlen(cpf) != 11 || !digitos(cpf, 11) || !cpfValido(cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	snprintf(texto, sizeof texto, "PAGAMENTO DROGAO CPF ***%.6s**", cpf + 3);
	adiciona(s, "0085", texto);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* F9: surprise change, the customer's change of the amount 0005 taken as an approval of its own (no card). */
static void trocoSurpresa(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char valor[16];
	Estado st;
	Registro r;
	copia(busca(e, "0005"), valor, sizeof valor);
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* FA: the bill of the card read. The stand-in keeps no bills: the amount is R$ 50,00 for each of the
 * card's last four digits' sum, the minimum payment 15% of it, shown in 0085 with the masked card. */
static void consultarFatura(const Entrada *e, Saida *s, char *rc, char *erro) {
	char pan[20];
	char texto[64];
	char valor[16];
	char formatado[32];
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	unsigned long long fatura = 0;
	for (const char *p = pan + strlen(pan) - 4; *p; p++) {
		fatura += (unsigned long long) (*p - '0') * 5000;
	}
	snprintf(texto, sizeof texto, "FATURA CARTAO ****%s", pan + strlen(pan) - 4);
	adiciona(s, "0085", texto);
	snprintf(valor, sizeof valor, "%012llu", fatura);
	formataValor(valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "TOTAL R$ %s", formatado);
	adiciona(s, "0085", texto);
	snprintf(valor, sizeof valor, "%012llu", fatura * 15 / 100);
	formataValor(valor, formatado, sizeof formatado);
	snprintf(texto, sizeof texto, "MINIMO R$ %s", formatado);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* Prize redemption: the prizes and their cost in points; a card's points are 100 for each digit's
 * value (the digits of the card number added up). */
typedef struct {
	const char *codigo;
	const char *descricao;
	long pontos;
} Premio170;

static const Premio170 PREMIOS[] = {
	{"01", "CAFE", 500},
	{"02", "INGRESSO CINEMA", 2000},
	{NULL, NULL, 0}
};

static long pontosDoCartao(const char *pan) {
	long pontos = 0;
	for (const char *p = pan; *p; p++) {
		pontos += (*p - '0') * 100;
	}
	return pontos;
}

/* G4: the prizes the card read can take, 0258: count(2), then per prize code length(2) code,
 * description length(2) description, quantity(4) = the card's points / the prize's cost (at most
 * 99); 0085 the points. G5: redemption of quantity 0260 of the prize 0259, within that quantity,
 * an approval of its own (amount zero), else rc 04 0259/0260. */
static void resgatarPremio(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char pan[20];
	char lista[256];
	char texto[64];
	char codigo[8];
	char quantidade[8];
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	long pontos = pontosDoCartao(pan);
	if (strcmp(c->operacao, "G4") == 0) {
		size_t n = (size_t) snprintf(lista, sizeof lista, "%02d", (int) (sizeof PREMIOS / sizeof PREMIOS[0] - 1));
		for (const Premio170 *p = PREMIOS; p->codigo != NULL; p++) {
			long qtd = pontos / p->pontos > 99 ? 99 : pontos / p->pontos;
			n += (size_t) snprintf(lista + n, sizeof lista - n, "%02zu%s%02zu%s%04ld", strlen(p->codigo), p->codigo,
					strlen(p->descricao), p->descricao, qtd);
		}
		adiciona(s, "0258", lista);
		snprintf(texto, sizeof texto, "PONTOS %ld", pontos);
		adiciona(s, "0085", texto);
		fecha(s, rc, erro, "00", "0000");
		return;
	}
	copia(busca(e, "0259"), codigo, sizeof codigo);
	copia(busca(e, "0260"), quantidade, sizeof quantidade);
	const Premio170 *p = PREMIOS;
	while (p->codigo != NULL && strcmp(p->codigo, codigo) != 0) {
		p++;
	}
	if (p->codigo == NULL) {
		recusa(s, rc, erro, "04", "0259", "PREMIO INVALIDO");
		return;
	}
	if (!digitos(quantidade, strlen(quantidade)) || atol(quantidade) < 1 || atol(quantidade) * p->pontos > pontos) {
		recusa(s, rc, erro, "04", "0260", "PONTOS INSUFICIENTES");
		return;
	}
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012d", 0);
	mascaraCartao(pan, r.cartao);
	snprintf(texto, sizeof texto, "%ld %s", atol(quantidade), p->descricao);
	adiciona(s, "0085", texto);
	snprintf(texto, sizeof texto, "SALDO %ld PONTOS", pontos - atol(quantidade) * p->pontos);
	adiciona(s, "0085", texto);
	lerEstado(diretorio, &st);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* 1M: SPC credit analysis. 0006: client code(15) document type(1 CNPJ, 2 CPF) document(17, zeros on
 * the left) query type(1) PDV user(10). The stand-in keeps no debtors: a CPF whose check digits hold,
 * or a CNPJ, is answered NADA CONSTA with the amount asked (0005); any other document rc 04 0006. */
static void consultarSpc(const Entrada *e, Saida *s, char *rc, char *erro) {
	char info[64];
	char valor[16];
	char texto[64];
	copia(busca(e, "0006"), info, sizeof info);
	copia(busca(e, "0005"), valor, sizeof valor);
	int cpf = strlen(info) >= 33 && info[15] == '2' && digitos(info + 16, 17) && cpfValido(info + 22);
	int cnpj = strlen(info) >= 33 && info[15] == '1' && digitos(info + 16, 17);
	if (!cpf && !cnpj) {
		recusa(s, rc, erro, "04", "0006", "DOCUMENTO INVALIDO");
		return;
	}
	adiciona(s, "0085", "CONSULTA SPC");
	snprintf(texto, sizeof texto, "%s %.*s NADA CONSTA", cpf ? "CPF" : "CNPJ", cpf ? 11 : 14, info + (cpf ? 22 : 19));
	adiciona(s, "0085", texto);
	if (valorPositivo(valor)) {
		char formatado[32];
		formataValor(valor, formatado, sizeof formatado);
		snprintf(texto, sizeof texto, "CREDITO R$ %s APROVADO", formatado);
		adiciona(s, "0085", texto);
	}
	fecha(s, rc, erro, "00", "0000");
}

/* ---------------------------------------------------------------- chip card operations */

/* 1F of the chip card operations: PIN change 3V (credit application) / 3W (debit), which asks for
 * the card's PIN under a new working key, and chip update 5T, without PIN; both name the EMV tags
 * of the card's first GENERATE AC (0057). */
static void consultarOperacaoChip(const Entrada *e, const char *consultada, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char sc29[32];
	int trocaSenha = strcmp(consultada, "5T") != 0;
	if (!cartaoDaEntrada(e, sc29)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	if (trocaSenha && !entregaChaveSenha(diretorio, s, rc, erro)) {
		return;
	}
	snprintf(sc29, sizeof sc29, "%s000000000000000000", consultada);
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, trocaSenha);
	adicionaTagsChip(s);
	fecha(s, rc, erro, "00", "0000");
}

/* A new PIN of 0326/0317: the DUKPT serial (16 or more; zeros or blanks without DUKPT), then the
 * PIN block (16), checked as the PIN of 0007 is. */
static int novaSenhaValida(const Entrada *e, const char *codigo, const char *chave, const char *pan) {
	Entrada bloco;
	const SubCampo *sc = busca(e, codigo);
	if (sc == NULL || sc->bytes < 32) {
		return 0;
	}
	bloco.total = 1;
	snprintf(bloco.itens[0].codigo, sizeof bloco.itens[0].codigo, "0007");
	bloco.itens[0].valor = sc->valor + sc->bytes - 16;
	bloco.itens[0].bytes = 16;
	return senhaValida(&bloco, chave, pan);
}

/* 3V/3W PIN change and 5T chip update of the chip card read: the card (0009), its EMV data (0071,
 * as a chip sale's); a PIN change also the current PIN (0007, rc 04 0007) and the new one typed
 * twice (0326 and its confirmation 0317, each a PIN of this card under the working key of the
 * 1F, rc 04 0326, and the same, rc 04 0317). Approved for no amount, with the issuer's answer for
 * the card's second GENERATE AC. */
static void operacaoChip(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char pan[20];
	char nova[48];
	char confirmacao[48];
	Estado st;
	Registro r;
	int trocaSenha = strcmp(c->operacao, "5T") != 0;
	if (!cartaoDaEntrada(e, pan)) {
		recusa(s, rc, erro, "04", "0009", "CARTAO NAO INFORMADO");
		return;
	}
	lerEstado(diretorio, &st);
	copia(busca(e, "0326"), nova, sizeof nova);
	copia(busca(e, "0317"), confirmacao, sizeof confirmacao);
	if (trocaSenha && !senhaValida(e, st.chaveSenha, pan)) {
		recusa(s, rc, erro, "04", "0007", "SENHA INVALIDA");
		return;
	}
	if (trocaSenha && !novaSenhaValida(e, "0326", st.chaveSenha, pan)) {
		recusa(s, rc, erro, "04", "0326", "NOVA SENHA INVALIDA");
		return;
	}
	if (trocaSenha && strcmp(nova, confirmacao) != 0) {
		recusa(s, rc, erro, "04", "0317", "CONFIRMACAO DIFERE DA NOVA SENHA");
		return;
	}
	if (!chipValido(e, s, rc, erro)) {
		return;
	}
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012d", 0);
	mascaraCartao(pan, r.cartao);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
	if (strncmp(rc, "00", 2) != 0) {
		return;
	}
	adiciona(s, "0085", trocaSenha ? "TROCA DE SENHA" : "ATUALIZACAO CHIP");
	fecha(s, rc, erro, "00", "0000");
	adicionaRespostaChip(e, s, rc, erro);
}

/* 1F of the auto card purchase 5U: as before (the agreement's products), and until the chip's data
 * came (0347) it asks the chip (network 04, 0056) for the tags of its PAN and holder (0347 5A 5F20). */
static void consultarAutoChip(const Entrada *e, Saida *s, char *rc, char *erro) {
	consultarConvenio(e, "5U", s, rc, erro);
	if (busca(e, "0347") == NULL) {
		adiciona(s, "0056", "04");
		adiciona(s, "0347", "5A5F20");
	}
	adicionaTagsChip(s);
	fecha(s, rc, erro, "00", "0000");
}

/* 5U auto card purchase: the chip's data read at its 1F (0347, TLV in hex) must name the card sold
 * to (5A, else rc 04 0347); sold like a credit sale, the holder the chip names shown. */
static void comprarAuto(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char tlv[512];
	char pan[20];
	char valor[64];
	char texto[64] = "PORTADOR ";
	copia(busca(e, "0347"), tlv, sizeof tlv);
	if (!cartaoDaEntrada(e, pan) || !tagChip(tlv, 0x5A, valor, sizeof valor) || strncmp(valor, pan, strlen(pan)) != 0) {
		recusa(s, rc, erro, "04", "0347", "DADOS DO CHIP NAO SAO DO CARTAO");
		return;
	}
	vender(&VENDA_AUTO, c, e, diretorio, s, rc, erro);
	if (strncmp(rc, "00", 2) == 0 && tagChip(tlv, 0x5F20, valor, sizeof valor)) {
		size_t n = strlen(texto);
		for (size_t i = 0; valor[2 * i] != 0 && n + 1 < sizeof texto; i++) {
			unsigned ch;
			sscanf(valor + 2 * i, "%2x", &ch);
			texto[n++] = (char) ch;
		}
		texto[n] = 0;
		adiciona(s, "0085", texto);
		fecha(s, rc, erro, "00", "0000");
	}
}

/* 1F of other transactions (2R, 222): the products the card offers in 0136, code(4) description(40)
 * flow key(2) - credit (01) and debit (03) - whose flow the program then runs with the product
 * picked; no PIN at this step. */
static void consultarOutrasTransacoes(Saida *s, char *rc, char *erro) {
	char lista[2 * 46 + 1];
	snprintf(lista, sizeof lista, "%04d%-40s01%04d%-40s03", 1, "CREDITO", 2, "DEBITO");
	adiciona(s, "0029", "2R000000000000000000");
	adiciona(s, "0136", lista);
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

/* G9: Envio Facil withdrawal of a domestic transfer: the beneficiary's document 0283 (a CPF whose
 * check digits hold, or a CNPJ), the transfer's code 0284 (the confirmed deposit G8's NSU in 8 digits
 * and its authorization code's last 2; a '-' between them is left out) and the amount 0005, which
 * must be the deposit's. The deposit is then taken (undoing the withdrawal makes it live again);
 * an approval of its own, refused rc 04 erro 0283 / 0005, rc 05 erro 0284 for no such deposit. */
static void sacarEnvioFacil(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc,
		char *erro) {
	char documento[32];
	char codigo[32];
	char digitado[32];
	char valor[16];
	char texto[64];
	Estado st;
	Registro o;
	Registro r;
	copia(busca(e, "0283"), documento, sizeof documento);
	copia(busca(e, "0284"), digitado, sizeof digitado);
	copia(busca(e, "0005"), valor, sizeof valor);
	size_t n = strlen(documento);
	if (!digitos(documento, n) || (n != 14 && (n != 11 || !cpfValido(documento)))) {
		recusa(s, rc, erro, "04", "0283", "DOCUMENTO DO BENEFICIARIO INVALIDO");
		return;
	}
	size_t k = 0;
	for (size_t i = 0; digitado[i] != 0 && k + 1 < sizeof codigo; i++) {
		if (digitado[i] != '-') {
			codigo[k++] = digitado[i];
		}
	}
	codigo[k] = 0;
	if (k != 10 || !digitos(codigo, k) || !lerRegistroNsu(diretorio, atol(codigo) / 100, &o)
			|| strcmp(o.operacao, "G8") != 0 || o.situacao != 'C' || o.autorizacao % 100 != atol(codigo + 8)) {
		recusa(s, rc, erro, "05", "0284", "CODIGO DA TRANSFERENCIA INVALIDO");
		return;
	}
	if (!valorPositivo(valor) || strtoull(valor, NULL, 10) != strtoull(o.valor, NULL, 10)) {
		recusa(s, rc, erro, "04", "0005", "VALOR DIFERE DA TRANSFERENCIA");
		return;
	}
	o.situacao = 'X';
	memset(&r, 0, sizeof r);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%s", o.valor);
	r.nsuOriginal = o.nsu;
	lerEstado(diretorio, &st);
	if (!gravarRegistroNsu(diretorio, &o)) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return;
	}
	snprintf(texto, sizeof texto, "DEPOSITO NSU %06ld", o.nsu);
	adiciona(s, "0085", texto);
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* ---------------------------------------------------------------- credit account query */

/* GO without an amount (0005) is the credit account query (349), which names the holder by the
 * CPF 0025 alone (its check digits right, else rc 04 0025); the loan simulation's GO carries the
 * amount and the card. 0029 the CPF queried, 0085 the account's line; nothing approved. */
static void consultarContaCredito(const Entrada *e, Saida *s, char *rc, char *erro) {
	char cpf[12];
	char texto[64];
	if (!cpfDotz(e, cpf)) {
		recusa(s, rc, erro, "04", "0025", "CPF INVALIDO");
		return;
	}
	adiciona(s, "0029", cpf);
	snprintf(texto, sizeof texto, "CONTA CREDITO CPF %s", cpf);
	adiciona(s, "0085", texto);
	fecha(s, rc, erro, "00", "0000");
}

/* 259 DUKPT key injection. 1F of GA: the encryption table 0275 with the PIN under DUKPT (algorithm 3)
 * at master key index 01, DUKPT slot 01: the program asks the pinpad for its DUKPT key and, without
 * one, has it make its certificate. GA: the certificate 0279 carries the pinpad's public value X (its
 * first 16 hex digits) of the small Diffie-Hellman group the pinpad stand-in uses (p = 2^64 - 59,
 * g = 5); with the server's private key y the transport key is X^y (8 bytes, then their complement).
 * The KSN 0278 is the terminal's (FF, establishment, store, pdv, counter 0), the IPEK is derived from
 * it and the server's BDK (ANSI X9.24) and answered in 0276 enciphered under the transport key, its
 * check value (a zero block enciphered with it, 4 bytes) in 0277. A certificate that is not one, rc 04
 * 0279. */
#define DUKPT_P 0xFFFFFFFFFFFFFFC5ULL
#define DUKPT_PRIVADA 0x3C6EF372FE94F82BULL

static unsigned long long potenciaDukpt(unsigned long long b, unsigned long long e) {
	unsigned __int128 r = 1, x = b % DUKPT_P;
	for (; e != 0; e >>= 1, x = x * x % DUKPT_P) {
		if (e & 1) {
			r = r * x % DUKPT_P;
		}
	}
	return (unsigned long long) r;
}

static void emHex(const unsigned char *b, size_t n, char *texto) {
	for (size_t i = 0; i < n; i++) {
		sprintf(texto + 2 * i, "%02X", b[i]);
	}
}

static void consultarInjecaoDukpt(Saida *s, char *rc, char *erro) {
	char registro[68];
	/* index 01, PIN key (1), algorithm 3, key size 32, no working key, check value, use 0 (principal),
	 * slot 01, network 00, working key index 00, to the record's 67 */
	snprintf(registro, sizeof registro, "%s%032d%s", "011332", 0, "00000000" "0" "01" "00" "00" "00000000000000");
	adiciona(s, "0275", registro);
	fecha(s, rc, erro, "00", "0000");
}

static void injetarChaveDukpt(const Cabecalho *c, const Entrada *e, Saida *s, char *rc, char *erro) {
	static const unsigned char bdk[16] = {0x01, 0x23, 0x45, 0x67, 0x89, 0xAB, 0xCD, 0xEF, 0xFE, 0xDC, 0xBA, 0x98,
			0x76, 0x54, 0x32, 0x10};
	char certificado[300], ksn[21], texto[33];
	unsigned char b[10], kt[16], bdk2[16], ipek[16], cifrada[16], zero[8] = {0}, cv[8];
	unsigned long long x = 0;
	copia(busca(e, "0279"), certificado, sizeof certificado);
	if (strlen(certificado) == 256 && deHex(certificado, b, 8)) {
		for (int i = 0; i < 8; i++) {
			x = x << 8 | b[i];
		}
	}
	snprintf(ksn, sizeof ksn, "FF%.5s%.4s%.3s000000", c->estabelecimento, c->loja, c->pdv);
	if (x < 2 || x >= DUKPT_P - 1 || strlen(ksn) != 20 || !deHex(ksn, b, 10)) {
		recusa(s, rc, erro, "04", "0279", "CERTIFICADO INVALIDO");
		return;
	}
	unsigned long long k = potenciaDukpt(x, DUKPT_PRIVADA);
	for (int i = 0; i < 8; i++) {
		kt[i] = (unsigned char) (k >> (56 - 8 * i));
		kt[8 + i] = (unsigned char) ~kt[i];
	}
	b[7] &= 0xE0;
	for (int i = 0; i < 16; i++) {
		bdk2[i] = bdk[i] ^ (i % 8 < 4 ? 0xC0 : 0);
	}
	tdes_bloco(bdk, b, ipek);
	tdes_bloco(bdk2, b, ipek + 8);
	tdes_bloco(kt, ipek, cifrada);
	tdes_bloco(kt, ipek + 8, cifrada + 8);
	tdes_bloco(ipek, zero, cv);
	adiciona(s, "0278", ksn);
	emHex(cifrada, 16, texto);
	adiciona(s, "0276", texto);
	emHex(cv, 4, texto);
	adiciona(s, "0277", texto);
	adiciona(s, "0085", "INJECAO CHAVES#CHAVE DUKPT INJETADA");
	fecha(s, rc, erro, "00", "0000");
}

/* ---------------------------------------------------------------- QR Code payment (420) */

/* The QR Code payments: H1 credit in cash, H2 credit in the store's installments, H3 in the
 * administrator's, H4 debit. */
static int operacaoQrCode(const char *codigo) {
	return strlen(codigo) == 2 && codigo[0] == 'H' && codigo[1] >= '1' && codigo[1] <= '4';
}

/* 1F of a QR Code payment: no card, no PIN; credit offers installments 2..12 as a credit sale. */
static void consultarQrCode(const char *consultada, Saida *s, char *rc, char *erro) {
	char sc29[32];
	snprintf(sc29, sizeof sc29, "%s%s", consultada, consultada[1] == '4' ? "000000000000000000" : "0212021200000000000");
	adiciona(s, "0029", sc29);
	adicionaTrataSenha(s, 0);
	fecha(s, rc, erro, "00", "0000");
}

/* H0: the QR Code of the payment 0086 (H1-H4) of the amount 0005. Its hash 0511 is made of the
 * terminal, the moment of the request and the transaction number; the reply carries it, the code
 * 0512 to type on the phone (from the hash's CRC) and the QR 0513, a BR Code of the amount. */
static void gerarQrCode(const Cabecalho *c, const Entrada *e, Saida *s, char *rc, char *erro) {
	char valor[16];
	char pagamento[8];
	char hash[32];
	char codigo[8];
	char qr[512];
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0086"), pagamento, sizeof pagamento);
	if (!operacaoQrCode(pagamento)) {
		recusa(s, rc, erro, "04", "0086", "OPERACAO QR CODE INVALIDA");
		return;
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	idTerminal(c, "QR", hash, sizeof hash);
	snprintf(codigo, sizeof codigo, "%06u", crc16(hash) * 15u % 1000000u);
	brCodePix(c, valor, hash, qr, sizeof qr);
	adiciona(s, "0005", valor);
	adiciona(s, "0511", hash);
	adiciona(s, "0512", codigo);
	adiciona(s, "0513", qr);
	adiciona(s, "0085", "LEIA O QR CODE");
	fecha(s, rc, erro, "00", "0000");
}

/* H1-H4: the payment of the QR Code 0511 of this terminal (made by H0) of the amount 0005 (H2/H3:
 * installments 0008, 2..12). The stand-in has no payer's phone: the QR counts as paid when asked,
 * approved like a sale, pending until confirmed; rc 05 erro 0511 for a QR of another terminal. */
static void pagarQrCode(const Cabecalho *c, const Entrada *e, const char *diretorio, Saida *s, char *rc, char *erro) {
	char valor[16];
	char hash[32];
	char parcelas[8];
	copia(busca(e, "0005"), valor, sizeof valor);
	copia(busca(e, "0511"), hash, sizeof hash);
	copia(busca(e, "0008"), parcelas, sizeof parcelas);
	if (!doTerminal(c, "QR", hash)) {
		recusa(s, rc, erro, "05", "0511", "QR CODE NAO ENCONTRADO");
		return;
	}
	if (!valorPositivo(valor)) {
		recusa(s, rc, erro, "04", "0005", "VALOR INVALIDO");
		return;
	}
	int parcelado = c->operacao[1] == '2' || c->operacao[1] == '3';
	if (parcelado && !parcelasValidas(parcelas)) {
		recusa(s, rc, erro, "04", "0008", "NUMERO DE PARCELAS INVALIDO");
		return;
	}
	Estado st;
	Registro r;
	memset(&r, 0, sizeof r);
	lerEstado(diretorio, &st);
	r.situacao = 'P';
	snprintf(r.valor, sizeof r.valor, "%012llu", strtoull(valor, NULL, 10));
	if (parcelado) {
		snprintf(r.parcelas, sizeof r.parcelas, "%02d", atoi(parcelas));
	}
	aprovar(c, e, diretorio, &st, &r, s, rc, erro);
}

/* ---------------------------------------------------------------- multi-EC (329) */

/* A multi-EC group's establishments come from the data file grupos-multiec.txt beside this library
 * ($APIWEBCTF_MULTIEC names another), a line each:
 *   ec=<group>;<establishment, 5 digits>;<store, 4 digits>;<identifier, 14>;<description, up to 40>
 * GG, from the group's shared terminal (TERMINAL_MULTIEC, pdv the group code 0392 plus 12960 in
 * base 36), answers the group's establishments from the index 0049 in 0393, establishment(5)
 * store(4) description's length(2) description identifier(14) each, up to TAM_LISTA_MULTIEC
 * characters a reply; 0049 the next index, 0053 1 while more remain. A group the file has no
 * establishment of, or GG from another terminal, rc 05 erro 0392; an "ec=" line that is not one,
 * rc 12 erro 9007. */
#define TAM_LISTA_MULTIEC 99

static void estabelecimentosMultiEC(const Cabecalho *c, const Entrada *e, Saida *s, char *rc, char *erro) {
	static const char base36[] = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	char caminho[TAM_CAMINHO], linha[256], texto[16], pdv[4], lista[TAM_LISTA_MULTIEC + 1] = "";
	char estabelecimento[6], loja[5], identificador[15], descricao[41], registro[80];
	int total = 0, proximo = -1;
	copia(busca(e, "0392"), texto, sizeof texto);
	int grupo = texto[0] != 0 && strlen(texto) <= 4 && digitos(texto, strlen(texto)) ? atoi(texto) : -1;
	int terminal = grupo + 12960;
	snprintf(pdv, sizeof pdv, "%c%c%c", base36[terminal / 1296 % 36], base36[terminal / 36 % 36], base36[terminal % 36]);
	copia(busca(e, "0049"), texto, sizeof texto);
	int indice = atoi(texto);
	arquivoDados("APIWEBCTF_MULTIEC", "grupos-multiec.txt", caminho);
	FILE *f = fopen(caminho, "r");
	while (f != NULL && fgets(linha, sizeof linha, f) != NULL) {
		int g;
		if (strncmp(linha, "ec=", 3) != 0) {
			continue;
		}
		if (sscanf(linha, "ec=%d;%5[0-9];%4[0-9];%14[0-9A-Za-z];%40[^\r\n]", &g, estabelecimento, loja, identificador,
				descricao) != 5 || strlen(estabelecimento) != 5 || strlen(loja) != 4 || strlen(identificador) != 14) {
			fclose(f);
			recusa(s, rc, erro, "12", "9007", "ARQUIVO MULTI-EC INVALIDO");
			return;
		}
		if (g != grupo || total++ < indice) {
			continue;
		}
		snprintf(registro, sizeof registro, "%s%s%02zu%s%s", estabelecimento, loja, strlen(descricao), descricao,
				identificador);
		if (proximo < 0 && strlen(lista) + strlen(registro) <= TAM_LISTA_MULTIEC) {
			strcat(lista, registro);
		} else if (proximo < 0) {
			proximo = total - 1;
		}
	}
	if (f != NULL) {
		fclose(f);
	}
	if (grupo < 0 || total == 0 || strncmp(c->estabelecimento, TERMINAL_MULTIEC, 5) != 0 || strcmp(c->loja, TERMINAL_MULTIEC + 5) != 0
			|| strcmp(c->pdv, pdv) != 0) {
		recusa(s, rc, erro, "05", "0392", "GRUPO MULTI-EC INVALIDO");
		return;
	}
	adiciona(s, "0393", lista);
	snprintf(texto, sizeof texto, "%d", proximo < 0 ? total : proximo);
	adiciona(s, "0049", texto);
	adiciona(s, "0053", proximo < 0 ? "0" : "1");
	fecha(s, rc, erro, "00", "0000");
}

static int prepara(const char *diretorio, const char *idTEF, const char *entrada, Cabecalho *c, Entrada *e,
		char *caminho, Saida *s, char *rc, char *erro) {
	if (!lerCabecalho(idTEF, c)) {
		recusa(s, rc, erro, "04", "9002", "DADOS DA TRANSACAO INVALIDOS");
		return 0;
	}
	if (!lerEntrada(entrada, e)) {
		recusa(s, rc, erro, "04", "9003", "DADOS DA TRANSACAO INVALIDOS");
		return 0;
	}
	diretorioTerminal(diretorio, c, e, caminho);
	if (mkdir(caminho, 0777) != 0 && errno != EEXIST) {
		recusa(s, rc, erro, "12", "9005", "FALHA NO ARQUIVO DO TERMINAL");
		return 0;
	}
	return 1;
}

static void atende(enum Chamada chamada, const char *diretorio, const char *idTEF, char *rc, char *erro,
		const char *entrada, char *saida) {
	Entrada e;
	Cabecalho c;
	char caminho[TAM_CAMINHO];
	Saida s = {saida, 0};
	if (!prepara(diretorio, idTEF, entrada, &c, &e, caminho, &s, rc, erro)) {
		return;
	}
	const OperacaoVenda *v = venda(c.operacao);
	char consultada[8];
	copia(busca(&e, "0029"), consultada, sizeof consultada);
	char valor[16];
	copia(busca(&e, "0005"), valor, sizeof valor);
	if (chamada == CONFIRMACAO || (chamada == SOLICITACAO && strcmp(c.operacao, "80") == 0)) {
		concluir('C', &c, caminho, &s, rc, erro);
	} else if (chamada == DESFAZIMENTO || (chamada == SOLICITACAO && strcmp(c.operacao, "C1") == 0)) {
		concluir('D', &c, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "9Y") == 0 || strcmp(c.operacao, "9Z") == 0) {
		concluirPorNsu(c.operacao[1] == 'Y' ? 'C' : 'D', &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && busca(&e, "0029") != NULL && strncmp(busca(&e, "0029")->valor, "F7", 2) == 0) {
		consultarReimpressao(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "F7") == 0) {
		reimprimir(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "GA")) {
		consultarInjecaoDukpt(&s, rc, erro);
	} else if (strcmp(c.operacao, "GA") == 0) {
		injetarChaveDukpt(&c, &e, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (consultaDe(&e, "E6") || consultaDe(&e, "E7"))) {
		consultarPagamentoConta(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "5V")) {
		consultarDesbloqueio(&s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (consultaDe(&e, "4A") || consultaDe(&e, "4B") || consultaDe(&e, "B9")
			|| consultaDe(&e, "BA"))) {
		consultarIata(&e, consultada, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && operacaoConvenio(consultada)) {
		consultarConvenio(&e, consultada, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (consultaDe(&e, "GO") || consultaDe(&e, "GP"))) {
		consultarEmprestimo(&e, consultada, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaSemSenha170(consultada)) {
		consultarSemSenha170(&e, consultada, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "GX")) {
		consultarPreAutorizacaoAdicional(&s, rc, erro);
	} else if (strcmp(c.operacao, "GX") == 0) {
		preAutorizacaoAdicional(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (saaDe(&e, consultada) >= 0 || operacaoFidelidade(consultada)
			|| (consultada[0] == '4' && strchr("WXYZ", consultada[1]) != NULL) || consultaDe(&e, "GK") || consultaDe(&e, "GL")
			|| consultaDe(&e, "AM") || consultaDe(&e, "7J"))) {
		consultarSemSenha(&e, consultada, &s, rc, erro);
	} else if (saaDe(&e, c.operacao) >= 0) {
		saa(saaDe(&e, c.operacao), &c, &e, caminho, &s, rc, erro);
	} else if (operacaoFidelidade(c.operacao)) {
		fidelidade(&c, &e, caminho, &s, rc, erro);
	} else if (c.operacao[0] == '4' && strchr("WXYZ", c.operacao[1]) != NULL && v != NULL) {
		venda4All(v, &c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "7J") == 0) {
		faturaDetalhada(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "AM") == 0) {
		venda4All(&VC_MAIS, &c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "GK") == 0 || strcmp(c.operacao, "GL") == 0) {
		prepagoDigital(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (consultaDe(&e, "GW") || consultaDe(&e, "GY") || consultaDe(&e, "GH"))) {
		consultarSemCartao(consultada, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "H6")) {
		consultarQualidade(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && outraCartao(consultada) != NULL) {
		consultarOutraCartao(outraCartao(consultada), &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (consultaDe(&e, "10") || consultaDe(&e, "5C"))) {
		consultarDebito(&e, consultada, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "3G")) {
		consultarCancelamentoPreAutorizacao(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && umDe(consultada, "D9DADBDCDDDE7C3H")) {
		consultarPrivateLabel(&e, consultada, &s, rc, erro);
	} else if ((strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "D6")) || strcmp(c.operacao, "D6") == 0) {
		consultarAvs(&c, &e, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && operacaoPrepago(consultada)) {
		consultarPrepago(&e, consultada, &s, rc, erro);
	} else if (operacaoPrepago(c.operacao)) {
		prepago(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "GM") == 0) {
		consultarContaCartao(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && operacaoCrediario(consultada)) {
		consultarCrediario(&e, consultada, caminho, &s, rc, erro);
	} else if (crediario(c.operacao) != NULL) {
		vender(crediario(c.operacao), &c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "3X") == 0) {
		simularCrediario(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (consultaDe(&e, "2C") || consultaDe(&e, "6R"))) {
		consultarDotzCpf(&e, consultada, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "2C") == 0 || strcmp(c.operacao, "6R") == 0) {
		dotzCpf(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "6B") && !valorPositivo(valor)) {
		consultarDotz(consultada, &s, rc, erro);
	} else if (strcmp(c.operacao, "6B") == 0 && !valorPositivo(valor)) {
		/* 6B with an amount is the voucher operation (107), a sale below */
		consultarCartaoPresente(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (consultaDe(&e, "3V") || consultaDe(&e, "3W") || consultaDe(&e, "5T"))) {
		consultarOperacaoChip(&e, consultada, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "3V") == 0 || strcmp(c.operacao, "3W") == 0 || strcmp(c.operacao, "5T") == 0) {
		operacaoChip(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "5U")) {
		consultarAutoChip(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "5U") == 0) {
		comprarAuto(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && (consultaDe(&e, "5U") || consultaDe(&e, "7I"))) {
		consultarConvenio(&e, consultada, &s, rc, erro);
		adicionaTagsChip(&s);
		fecha(&s, rc, erro, "00", "0000");
	} else if (strcmp(c.operacao, "5U") == 0) {
		vender(&VENDA_AUTO, &c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "7I") == 0) {
		saldoAuto(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "AF") == 0) {
		cargaProdutosPromocionais(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "AG")) {
		consultarDotz(consultada, &s, rc, erro);
	} else if (strcmp(c.operacao, "AG") == 0) {
		descontoProdutosPromocionais(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "FH")) {
		consultarDotz(consultada, &s, rc, erro);
	} else if (strcmp(c.operacao, "FH") == 0) {
		consultarTelefoneCreditoDigital(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "GD") == 0 || (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "GD"))) {
		capturarCredito(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && operacaoQrCode(consultada)) {
		consultarQrCode(consultada, &s, rc, erro);
	} else if (strcmp(c.operacao, "H0") == 0) {
		gerarQrCode(&c, &e, &s, rc, erro);
	} else if (operacaoQrCode(c.operacao)) {
		pagarQrCode(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0 && consultaDe(&e, "2R")) {
		consultarOutrasTransacoes(&s, rc, erro);
	} else if (strcmp(c.operacao, "1F") == 0) {
		consultar(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "6N") == 0) {
		preValidarConvenio(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "6O") == 0 || strcmp(c.operacao, "6P") == 0) {
		autorizarConvenio(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "2N") == 0) {
		iniciarDia(caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "2M") == 0) {
		carregarTabelas(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "GG") == 0) {
		estabelecimentosMultiEC(&c, &e, &s, rc, erro);
	} else if (strcmp(c.operacao, "2S") == 0) {
		eco(&s, rc, erro);
	} else if (strcmp(c.operacao, "2O") == 0) {
		receberEstatistica(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "2Y") == 0) {
		baixaTecnica(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1G") == 0) {
		consultarCancelamento(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "31") == 0) {
		cancelar(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "9F") == 0) {
		confirmarPreAutorizacao(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "5N") == 0) {
		testarComunicacao(&s, rc, erro);
	} else if (strcmp(c.operacao, "3R") == 0 && busca(&e, "0005") != NULL) {
		vender(&RECARGA_PRE_PAGO, &c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "3R") == 0 || strcmp(c.operacao, "3S") == 0) {
		consultarDrogao(&c, &e, &s, rc, erro);
	} else if (strcmp(c.operacao, "H7") == 0) {
		solicitarPix(&c, &e, &s, rc, erro);
	} else if (strcmp(c.operacao, "H8") == 0) {
		pagarPix(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "E6") == 0 || strcmp(c.operacao, "E7") == 0) {
		pagarConta(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "16") == 0 || strcmp(c.operacao, "17") == 0) {
		consultarCheque(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "E4") == 0 || strcmp(c.operacao, "E5") == 0) {
		consultarConta(&c, &e, &s, rc, erro);
	} else if (strcmp(c.operacao, "3H") == 0) {
		consultarSaldoCredito(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "3G") == 0) {
		cancelarPreAutorizacao(&c, &e, caminho, &s, rc, erro);
	} else if (umDe(c.operacao, "D9DADD")) {
		venderPrivateLabel(&c, &e, caminho, &s, rc, erro);
	} else if (umDe(c.operacao, "DBDCDE4F7C5C5D")) {
		consultarParcelas(&c, &e, caminho, &s, rc, erro);
	} else if (umDe(c.operacao, "A01H1J1I1K")) {
		confirmarPreAutorizacaoPlano(&c, &e, caminho, &s, rc, erro);
	} else if (umDe(c.operacao, "4C4E4D5EB9BABBBC")) {
		venderIataPlano(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "4A") == 0 || strcmp(c.operacao, "4B") == 0) {
		venderIata(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "G8") == 0) {
		depositarConta(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "G9") == 0) {
		sacarEnvioFacil(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "5V") == 0) {
		desbloquearCartao(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "6A") == 0) {
		venderVoucher(v, &c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "4S") == 0) {
		consultarOperadoras(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "4J") == 0 || strcmp(c.operacao, "4K") == 0 || strcmp(c.operacao, "4L") == 0) {
		creditoCelular(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "4U") == 0) {
		comprarValeGas(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "6S") == 0 || strcmp(c.operacao, "2B") == 0) {
		dotz(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "GO") == 0 && busca(&e, "0005") == NULL && busca(&e, "0025") != NULL) {
		consultarContaCredito(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "GO") == 0) {
		simularEmprestimo(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "GP") == 0) {
		contratarEmprestimo(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "F4") == 0) {
		consultarCreditoDigital(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "F5") == 0) {
		creditoCelular(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "1M") == 0) {
		consultarSpc(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "3L") == 0 || strcmp(c.operacao, "3M") == 0) {
		simularSaque(&c, &e, &s, rc, erro);
	} else if (strcmp(c.operacao, "30") == 0) {
		consultarSaldoSaque(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "3T") == 0 && busca(&e, "0009") != NULL) {
		vender(&RESGATE_FIDELIDADE, &c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "3T") == 0) {
		pagarDrogao(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "F9") == 0) {
		trocoSurpresa(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "FA") == 0) {
		consultarFatura(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "G4") == 0 || strcmp(c.operacao, "G5") == 0) {
		resgatarPremio(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "7W") == 0 || strcmp(c.operacao, "7Y") == 0 || strcmp(c.operacao, "5Z") == 0
			|| strcmp(c.operacao, "7Z") == 0) {
		promocao(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "GW") == 0 || strcmp(c.operacao, "GZ") == 0 || strcmp(c.operacao, "GY") == 0) {
		premmia(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "GH") == 0) {
		ativarSolucaoCerta(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "G0") == 0) {
		consultarEnvioFacil(&e, &s, rc, erro);
	} else if (strcmp(c.operacao, "H6") == 0) {
		creditoQualidade(&c, &e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "5Q") == 0) {
		consultarPendencias(&e, caminho, &s, rc, erro);
	} else if (strcmp(c.operacao, "H9") == 0) {
		consultarPix(&e, caminho, &s, rc, erro);
	} else if (outraCartao(c.operacao) != NULL) {
		outraOperacaoCartao(outraCartao(c.operacao), &c, &e, caminho, &s, rc, erro);
	} else if (v != NULL) {
		vender(v, &c, &e, caminho, &s, rc, erro);
	} else {
		recusa(&s, rc, erro, "12", "9001", "OPERACAO NAO DISPONIVEL");
	}
}

/* ---------------------------------------------------------------- exported entry points */

void solicitacaoTEF(const char *diretorio, const char *idTEF, char *rc, char *erro, const char *entrada,
		char *saida) {
	atende(SOLICITACAO, diretorio, idTEF, rc, erro, entrada, saida);
}

void confirmacaoTEF(const char *diretorio, const char *idTEF, char *rc, char *erro, const char *entrada,
		char *saida) {
	atende(CONFIRMACAO, diretorio, idTEF, rc, erro, entrada, saida);
}

void desfazimentoTEF(const char *diretorio, const char *idTEF, char *rc, char *erro, const char *entrada,
		char *saida) {
	atende(DESFAZIMENTO, diretorio, idTEF, rc, erro, entrada, saida);
}

/* Writes the coupon files again from the approval of the header's transaction number (the one it
 * reprints, after an F7); the reply
 * buffer of the previous call, passed in as saida, is left as it is. */
void getCupomTEF(const char *diretorio, const char *idTEF, char *rc, char *erro, const char *entrada,
		char *saida) {
	Entrada e;
	Cabecalho c;
	Registro r;
	char caminho[TAM_CAMINHO];
	Saida s = {NULL, 0};
	(void) saida;
	if (!prepara(diretorio, idTEF, entrada, &c, &e, caminho, &s, rc, erro)) {
		return;
	}
	char reimpressao[TAM_CAMINHO];
	nomeReimpressao(reimpressao, caminho, c.numeroTransacao);
	if (!lerArquivoRegistro(reimpressao, &r) && (!lerRegistro(caminho, c.numeroTransacao, &r) || r.situacao == 'D')) {
		fecha(&s, rc, erro, "05", "9004");
	} else if (!gravaCupons(caminho, &c, &r)) {
		fecha(&s, rc, erro, "12", "9005");
	} else {
		fecha(&s, rc, erro, "00", "0000");
	}
}

/* The number of the terminal's last approved transaction; erro 9004 when there is none. */
int getTransactionNumberTEF(const char *diretorio, const char *idTEF, char *erro, const char *entrada) {
	Entrada e;
	Cabecalho c;
	Estado st;
	char caminho[TAM_CAMINHO];
	Saida s = {NULL, 0};
	if (!prepara(diretorio, idTEF, entrada, &c, &e, caminho, &s, NULL, erro)) {
		return 0;
	}
	lerEstado(caminho, &st);
	memcpy(erro, st.ultimaTransacao > 0 ? "0000" : "9004", 5);
	return st.ultimaTransacao;
}
