package com.fensaro.ctfclient.integracao;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.fensaro.ctfclient.integracao.parser.ParserInput;
import com.fensaro.ctfclient.integracao.parser.ParserInputCSI;
import com.fensaro.ctfclient.integracao.parser.ParserOutput;
import com.fensaro.ctfclient.integracao.parser.ParserOutputCSI;

/**
* Esta classe pode ser instanciada da seguinte forma:
* <br>
* arquivo xml:
* ===========================
*
*<?xml version="1.0" encoding="UTF-8"?>
*
*<configuracaoIntegrador>
*
*	<handler class="com.fensaro.ctfclient.integracao.SocketHandler">
*		<property name="porta" value="6000"/>
*		<property name="hostname" value="127.0.0.1"/>
*  </handler>
*
*  </configuracaoIntegrador>
*
*<br>
* ===========================
* A propriedade "class" do Handler deve, obrigatoriamente,
* ser uma implementacao de Handler.
* Suas propriedades deverao ser colocadas como property.
* No exemplo acima o Handler selecionado eh a
* implementacao SocketHandler tendo como parametros
* de inicializacao o porto 6000 e o host 127.0.0.1.
*/
public class ConfiguracaoIntegradorXML extends ConfiguracaoIntegrador
{

	private String path = "./confIntegrador.xml";
	private Handler handler;
	private ParserInput parserInput;
	private ParserOutput parserOutput;


	public ConfiguracaoIntegradorXML() throws ConfiguracaoException
	{
		this( null );
	}


	public ConfiguracaoIntegradorXML( String path ) throws ConfiguracaoException
	{
		super();
		if( path != null ) this.path = path;
		buildData();
	}

	private void buildData() throws ConfiguracaoException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			/* Nao resolver entidades externas */
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			factory.setExpandEntityReferences( false );
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse( new File( path) );
			/* Pegar o root(configuracaoIntegrador) para inspeção*/
			Element root = doc.getDocumentElement();

			if( !"configuracaoIntegrador".equals( root.getTagName() ) )
				throw new IOException();

			/* Buscar o Handler */
			NodeList handlerlist = root.getElementsByTagName( "handler" );
			Element handlerElemnt = ( Element ) handlerlist.item( 0 );
			handler = (Handler)getbuildObject( handlerElemnt );
			parserInput = new ParserInputCSI();
			parserOutput = new ParserOutputCSI();

		}
		catch( Exception e )
		{
			throw new ConfiguracaoException( e.getMessage() );
		}
	}

	private Object getbuildObject( Element element ) throws ConfiguracaoException
	{
		try
		{
			String handlerClass = element.getAttribute( "class" );
			NodeList properties = element.getElementsByTagName( "property" );
			Map map = new HashMap();
			map.put( "class", handlerClass );
			for( int i = 0; i < properties.getLength(); i++ )
			{
				Element property = ( Element ) properties.item( i );
				map.put( property.getAttribute( "name" ), property.getAttribute( "value" ) );
			}
			return newInstanceObject( map );
		}
		catch( Exception e )
		{
			throw new ConfiguracaoException( e.getMessage() );
		}
	}

	private Object newInstanceObject( Map map ) throws ConfiguracaoException
	{

		try
		{
			Class objectClass = Class.forName( ( String ) map.get( "class" ) );
			Constructor constructor = objectClass.getConstructor( new Class[] { Map.class } );
			return constructor.newInstance( new Object[] { map } );
		}
		catch( Exception e )
		{
			throw new ConfiguracaoException( e.getMessage() );
		}

	}


    public ParserInput createParserInput()
    {
        return parserInput;
    }


    public ParserOutput createParserOut()
    {
        return parserOutput;
    }


    public Handler getHandlerStream()
    {
        return handler;
    }


}
