package com.fensaro.ctfclient.tools.util;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Classe utilitária que encapsula um BigDecimal e oferece operações aritméticas e de comparação sobre ele.
 * Essa classe não herda de BigDecimal; apenas implementa Serializable, guardando o valor como String e
 * recriando o BigDecimal interno quando necessário.
 * <p>
 * Permite utilizar o arredondamento NAO_ARREDONDA nas divisões e no módulo, caso em que é utilizado
 * o arredondamento ARREDONDA com DECIMAIS_DIVISAO_NAO_ARREDONDA casas decimais.
 */
 
public class CSIBigDecimal implements Serializable {
    
    // Arredondamentos válidos. Já vêm prontos tais quais os arredondamentos permitidos em BigDecimal.
    public static final int	ARREDONDA = BigDecimal.ROUND_HALF_UP;
	public static final int TRUNCA = BigDecimal.ROUND_DOWN;
	
	// Indica que a divisão deve ser feita com DECIMAIS_DIVISAO_NAO_ARREDONDA casas decimais.
	public static final int NAO_ARREDONDA = BigDecimal.ROUND_UNNECESSARY;
    
    // Podem ser usadas para referência ou constantes.
	public static final int MONETARIO = 2;
	public static final int PERCENTUAL_SIMPLES = 2;
	public static final int PERCENTUAL_DUPLO = 4;
    public static final int QUANTIDADE = 3;
	public static final int PESO = QUANTIDADE;
	public static final int COMPRIMENTO = QUANTIDADE;
    
    public static final CSIBigDecimal ZERO = new CSIBigDecimal( "0" );
    public static final CSIBigDecimal UM   = new CSIBigDecimal( "1" );
    public static final CSIBigDecimal DEZ  = new CSIBigDecimal( "10" );
    public static final CSIBigDecimal CEM  = new CSIBigDecimal( "100" );
    
    /**
     * Número de casas decimais do resultado de uma divisão quando o arredondamento informado é NAO_ARREDONDA.
     */
    public static final int DECIMAIS_DIVISAO_NAO_ARREDONDA = 15;
    
    private static final long serialVersionUID = 1L;

    /**
     * String que representa o número, utilizada para recriar o BigDecimal interno.
     */
    private String    representacaoInterna;

    /**
     * Referência para o método getNumero
     */    
    private transient BigDecimal numero = null;
    
    /*
     * Construtor privado, utilizar um dos construtores publicos 
     */
    private CSIBigDecimal() {}
    
    /**
     * Cria um CSIBigDecimal com o valor desejado.
     * 
     * @param val BigDecimal valor
     */    
    private CSIBigDecimal( BigDecimal val ){
        Novo_CSIBigDecimal( val );
    }

    /**
     * Cria um CSIBigDecimal com o valor desejado, como um long, deslocando a vírgula scale casas para a esquerda.
     * 
     * @param val long
     * @param scale int, não pode ser negativo
     */
    public CSIBigDecimal( long val, int scale )
    throws ArithmeticException {
        if ( scale < 0 )
            throw new ArithmeticException();
        
        try {
            BigDecimal bd = new BigDecimal( "" + val );
            bd = bd.movePointLeft( scale );
            Novo_CSIBigDecimal( bd );
        }
        catch ( NumberFormatException exc ){}
    }
    
    /**
     * Cria um CSIBigDecimal com o valor desejado, como uma String de um decimal válido segundo o método
     * construtor de BigDecimal.
     * 
     * @param val String
     */    
    public CSIBigDecimal( String val )
    throws NumberFormatException {
        Novo_CSIBigDecimal( new BigDecimal( val ) );
    }
    
    /**
     * Cria o CSIBigDecimal e automaticamente modifica o scale dele. Sempre utiliza o arredondamento
     * BigDecimal.ROUND_HALF_UP definido em CSIBigDecimal.ARREDONDA.
     * 
     * @param val String
     * @param scale int
     */
    public CSIBigDecimal( String val, int scale )
    throws NumberFormatException, ArithmeticException {
        BigDecimal bd = new BigDecimal( val );
        if ( bd.scale() != scale )
            bd = bd.setScale( scale, BigDecimal.ROUND_HALF_UP );
        Novo_CSIBigDecimal( bd );
    }
    
    /**
     * Cria um CSIBigDecimal com o valor de 100.
     */
    public static final CSIBigDecimal getCem() {
        return new CSIBigDecimal( "100" );
    }
    
    /**
     * Cria um CSIBigDecimal com o valor de 10.
     */
    public static final CSIBigDecimal getDez() {
        return new CSIBigDecimal( "10" );
    }
    
    /**
     * Obtém uma instância de CSIBigDecimal, com o valor informado.
     * 
     * @param val long
     * @param scale int
     */
    public static CSIBigDecimal getInstance( long val, int scale )
    throws ArithmeticException {
        return new CSIBigDecimal( val, scale );
    }
    
    /**
     * Obtém uma instância de CSIBigDecimal, com o valor informado.
     * 
     * @param val String
     */
    public static CSIBigDecimal getInstance( String val )
    throws ArithmeticException {
        return new CSIBigDecimal( val );
    }
    
    /**
     * Obtém uma instância de CSIBigDecimal, com o valor informado, mudando o scale para o informado.
     * 
     * @param val String
     * @param scale int
     */
    public static CSIBigDecimal getInstance ( String val, int scale )
    throws NumberFormatException, ArithmeticException {
        return new CSIBigDecimal( val, scale );
    }
    
    /**
     * Cria um CSIBigDecimal com o valor de 1.
     */
    public static final CSIBigDecimal getUm() {
        return new CSIBigDecimal( "1" );
    }
    
    /**
     * Cria um CSIBigDecimal com o valor de 0.
     */
    public static final CSIBigDecimal getZero() {
        return new CSIBigDecimal( "0" );
    }

    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @return a absolute value of the big decimal.
     */
    public CSIBigDecimal abs() {
        return new CSIBigDecimal( getNumero().abs() );
    }    

    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @param val CSIBigDecimal inserido na adição.
     * @return the BigDecimal whose value is (this + val), and whose scale is max(this.scale(), val.scale()).
     */
    public CSIBigDecimal add ( CSIBigDecimal val ) {
        return new CSIBigDecimal( getNumero().add( val.getNumero() ) );
    }
    
    /**
     * Analogamente à classe BigDecimal.
     * 
     * @param val CSIBigDecimal divisor
     * @param roundingMode int, utiliza um dos arredondamentos of BigDecimal. Utilize somente CSIBigDecimal.ARREDONDA ou
     *                          CSIBigDecimal.TRUNCA, se não souber.
     * @return a CSIBigDecimal whose value is (this / val), and whose scale is scale of this
     *         (ou DECIMAIS_DIVISAO_NAO_ARREDONDA, se o arredondamento for NAO_ARREDONDA).
     */
    public CSIBigDecimal divide ( CSIBigDecimal val, int roundingMode )
    throws ArithmeticException, IllegalArgumentException {
        int dp = getNumero().scale();
        
        if ( roundingMode == NAO_ARREDONDA ){
            roundingMode = CSIBigDecimal.ARREDONDA;
            dp = DECIMAIS_DIVISAO_NAO_ARREDONDA;
        }

        return new CSIBigDecimal( getNumero().divide( val.getNumero(), dp, roundingMode ) );
    }
    
    /**
     * Analogamente à classe BigDecimal.
     * 
     * @param val CSIBigDecimal divisor
     * @param scale int, scale do resultado
     * @param roundingMode int, utiliza um dos arredondamentos of BigDecimal. Utilize somente CSIBigDecimal.ARREDONDA ou
     *                          CSIBigDecimal.TRUNCA, se não souber.
     * @return a CSIBigDecimal whose value is (this / val), and whose scale is scale.
     */
    public CSIBigDecimal divide ( CSIBigDecimal val, int scale, int roundingMode )
    throws ArithmeticException, IllegalArgumentException {
        if ( roundingMode == NAO_ARREDONDA )
            roundingMode = CSIBigDecimal.ARREDONDA;

        return new CSIBigDecimal( getNumero().divide( val.getNumero(), scale, roundingMode ) );        
    }

    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @return a primitive double holding the value.
     */
    public double doubleValue() {
        return getNumero().doubleValue();
    }

    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @param val CSIBigDecimal para verificar se é igual
     * @return a boolean value.
     */
    public boolean equals( CSIBigDecimal val ){
        return ( getNumero().compareTo( val.getNumero() ) == 0 );
    }
    
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @return a primitive float holding the value.
     */
    public float floatValue() {
        return getNumero().floatValue();
    }

    /**
     * Método privado que retorna o BigDecimal de trabalho. Como o campo é transient, ele fica nulo após a
     * desserialização e é recriado a partir de representacaoInterna.
     * 
     * Este método não deve ser visível para o cliente.
     * 
     * @return BigDecimal que pode ser referência para numero, ou foi criado a partir da variável representacaoInterna.
     */
    private BigDecimal getNumero() {
        if ( numero == null )
            numero = new BigDecimal( representacaoInterna );
        
        return numero;
    }

    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @param val CSIBigDecimal para verificar se é maior
     * @return a boolean value.
     */
    public boolean greater( CSIBigDecimal val ){
        return ( getNumero().compareTo( val.getNumero() ) > 0 );
    }
    
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @param val CSIBigDecimal para verificar se é maior ou igual
     * @return a boolean value.
     */
    public boolean greaterOrEquals( CSIBigDecimal val ){
        return ( getNumero().compareTo( val.getNumero() ) >= 0 );
    }    
    
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @return a hash code for the value.
     */
    public int hashCode(){
        return getNumero().hashCode();
    }
    
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @return an integer holding the value.
     */
    public int intValue() {
        return getNumero().intValue();
    }
    
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @param val CSIBigDecimal para verificar se é menor
     * @return a boolean value.
     */
    public boolean lesser( CSIBigDecimal val ){
        return ( getNumero().compareTo( val.getNumero() ) < 0 );
    }
    
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @param val CSIBigDecimal para verificar se é menor ou igual
     * @return a boolean value.
     */
    public boolean lesserOrEquals( CSIBigDecimal val ){
        return ( getNumero().compareTo( val.getNumero() ) <= 0 );
    }
    
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @return a primitive long holding the value.
     */
    public long longValue() {
        return getNumero().longValue();
    }
    
    /**
     * Analogamente à classe de BigDecimal, mas sem arredondamento.
     * 
     * @param val CSIBigDecimal concorrente
     * @return max(this, val).
     */
    public CSIBigDecimal max( CSIBigDecimal val ){
        return new CSIBigDecimal( getNumero().max( val.getNumero() ) );
    }

    /**
     * Analogamente à classe de BigDecimal, mas sem arredondamento.
     * 
     * @param val CSIBigDecimal concorrente
     * @return min(this, val).
     */
    public CSIBigDecimal min( CSIBigDecimal val ){
        return new CSIBigDecimal( getNumero().min( val.getNumero() ) );
    }
    
    /**
     * Calcula o módulo do número em relação ao valor informado.<br>
     * Qualquer número pode ser expresso como<br>
     * <pre>
     *      x = det * y + mod</pre>
     * onde det é o quociente inteiro da divisão,
     * modulo é o valor que sobra na subtração, e x e y são os números originais.
     * 
     * @param val CSIBigDecimal do módulo y (divisor)
     * @param roundingMode int, utiliza um dos arredondamentos of BigDecimal. Utilize somente CSIBigDecimal.ARREDONDA ou
     *                          CSIBigDecimal.TRUNCA, se não souber.
     * @return a CSIBigDecimal whose value is the the modulo of this value by val.
     */
    public CSIBigDecimal mod( CSIBigDecimal val, int roundingMode )
    throws ArithmeticException, IllegalArgumentException {
        int dp = Math.max( getNumero().scale(), val.getNumero().scale() );
        
        if ( roundingMode == NAO_ARREDONDA ){
            roundingMode = CSIBigDecimal.ARREDONDA;
            dp = DECIMAIS_DIVISAO_NAO_ARREDONDA;
        }
        
        return mod( val, dp, roundingMode );
    }

    /**
     * Calcula o módulo do número em relação ao valor informado.<br>
     * Qualquer número pode ser expresso como<br>
     * <pre>
     *      x = det * y + mod</pre>
     * onde det é o quociente inteiro da divisão,
     * modulo é o valor que sobra na subtração, e x e y são os números originais.
     * 
     * @param val CSIBigDecimal do módulo y (divisor)
     * @param scale int, scale do resultado
     * @param roundingMode int, utiliza um dos arredondamentos of BigDecimal. Utilize somente CSIBigDecimal.ARREDONDA ou
     *                          CSIBigDecimal.TRUNCA, se não souber.
     * @return a CSIBigDecimal whose value is the the modulo of this value by val.
     */
    public CSIBigDecimal mod( CSIBigDecimal val, int scale, int roundingMode )
    throws ArithmeticException, IllegalArgumentException {
        
        if ( roundingMode == NAO_ARREDONDA )
            roundingMode = CSIBigDecimal.ARREDONDA;
        
        BigDecimal n = getNumero().divide( val.getNumero(), BigDecimal.ROUND_DOWN ).setScale( 0, BigDecimal.ROUND_DOWN );
        BigDecimal r = getNumero().subtract( n.multiply( val.getNumero() ) );
        
        return new CSIBigDecimal( r.setScale( scale, roundingMode ) );            
    }

    /**
     * Analogamente à classe de BigDecimal, mas sem arredondamento.
     * 
     * @param n int, número de shifts to "left"
     * @return movedPointLeft.
     */
    public CSIBigDecimal movePointLeft( int n ){
        return new CSIBigDecimal( getNumero().movePointLeft( n ) );
    }
    

    /**
     * Analogamente à classe de BigDecimal, mas sem arredondamento.
     * 
     * @param n int, número de shifts to "right"
     * @return movedPointRight.
     */
    public CSIBigDecimal movePointRight( int n ){
        return new CSIBigDecimal( getNumero().movePointRight( n ) );
    }
    
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @param val CSIBigDecimal que multiplica this
     * @return a CSIBigDecimal whose value is (this * val), e whose scale is (this.scale() + val.scale()).
     */
    public CSIBigDecimal multiply( CSIBigDecimal val ){
        return new CSIBigDecimal( getNumero().multiply( val.getNumero() ) );
    }

    /**
     * Analogamente à classe BigDecimal, mas ajusta o scale do resultado com o arredondamento informado.
     * 
     * @param val CSIBigDecimal que multiplica a corrente
     * @param scale int
     * @param roundingMode int, para onde será arredondado
     * @return a CSIBigDecimal whose value is (this * val), e whose scale is scale.
    */
    public CSIBigDecimal multiply( CSIBigDecimal val, int scale, int roundingMode )
    throws ArithmeticException, IllegalArgumentException {
        BigDecimal bd = getNumero().multiply( val.getNumero() );
        bd = bd.setScale( scale, roundingMode );
        return new CSIBigDecimal( bd );
    }
        
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @return the same value as (-this)
     */
    public CSIBigDecimal negative() {
        return new CSIBigDecimal( getNumero().negate() );
    }    
    
    /**
     * Método privado que guarda o BigDecimal e cria sua representação interna em String.
     * 
     * @param novoNumero BigDecimal, gerador da String representação interna
     */
    private void Novo_CSIBigDecimal( BigDecimal novoNumero ){
        numero = novoNumero;
        representacaoInterna = numero.toString();
    }
    
    /**
     * ENGANOSO, POSSIVELMENTE NÃO UTILIZAR<br>
     * Este método não usa BigDecimal para o cálculo, apenas o double, e por isso o resultado pode ter
     * problemas de precisão.
     * 
     * @param val CSIBigDecimal expoente
     * @return a CSIBigDecimal whose value is the (this ^ val), e whose scale is (this.scale()).
     */
    public CSIBigDecimal pow( CSIBigDecimal val, int roundingMode )
    throws ArithmeticException, IllegalArgumentException {
        return pow( val, getNumero().scale(), roundingMode );
    }
    
    /**
     * ENGANOSO, POSSIVELMENTE NÃO UTILIZAR<br>
     * Este método não usa BigDecimal para o cálculo, apenas o double, e por isso o resultado pode ter
     * problemas de precisão.
     * 
     * @param val CSIBigDecimal expoente
     * @return a CSIBigDecimal whose value is the (this ^ val), e whose scale is scale.
     */
    public CSIBigDecimal pow( CSIBigDecimal val, int scale, int roundingMode )
    throws ArithmeticException, IllegalArgumentException {
        double x = 0;
        try {
            x = Math.pow( Double.parseDouble( this.toString() ), Double.parseDouble( val.toString() ) );
        }
        catch( NumberFormatException e ) {}
        
        BigDecimal bd = new BigDecimal( x );
        return new CSIBigDecimal( bd.setScale( scale, roundingMode ) );
    }
            
    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     *  
     * @return the decimal places.
     */
    public int scale() {
        return getNumero().scale();
    }
    
    /**
     * Analogamente à classe BigDecimal. Retorna o próprio objeto se o scale já for o informado.
     *  
     * @return a CSIBigDecimal whose new scale is the specified decimal places.
     */
    public CSIBigDecimal setScale( int scale, int roundingMode ) 
    throws IllegalArgumentException, ArithmeticException {
        if ( scale() == scale )
        	return this;
        else
            return new CSIBigDecimal( getNumero().setScale( scale, roundingMode ) );
    }

    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     *  
     * @return an integer representing the signum.
     */
    public int signum() {
        return getNumero().signum();
    }              

    /**
     * Analogamente à classe BigDecimal, mas sem arredondamento. Na maioria das vezes é usada somente
     * com valores que já estão arredondados.
     * 
     * @param val CSIBigDecimal a ser subtraído de this
     * @return a CSIBigDecimal whose value is (this - val), and whose scale is max(this.scale(), val.scale()).
     */
    public CSIBigDecimal subtract( CSIBigDecimal val ){
        return new CSIBigDecimal( getNumero().subtract( val.getNumero() ) );
    }
    
    /**
     * Analogamente ao método que retorna uma string, de BigDecimal, mas sem arredondamento.
     * Na maioria das vezes é usada somente com valores que já estão arredondados.
     *  
     * @return a string representation of the value.
     */
    public String toString() {
        return getNumero().toString();
    }
    
    /**
     * Acessa a representação interna, sem alterar o objeto.
     */
    public void touch() {
        representacaoInterna.toString();
    }
}
