/*
 * Loads a keyboard map from an XML file and turns it into a ConfiguracaoTeclado. The constructor
 * finds the file and parses it once. It looks at the system property or the default name, then
 * tries the file system and the class path. It keeps the resulting JDOM document. Each
 * getconfiguracaoTeclado call then walks that cached document: it checks that the root is
 * mapaTeclado and builds one Tecla per tecla child. Parse errors and bad content both surface as
 * ExcecaoLocal.
 */
package com.fensaro.ctfclient.tools.devices.config;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.info.tiposgerais.ChaveInteira;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class RepositorioMapaTecladoXML implements RepositorioMapaTeclado
{
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
			.getLogger(RepositorioMapaTecladoXML.class);

	/**
	 * Comes from the system property, or is the default file name when the property is unset.
	 * Class path lookups use only the last name part of this path.
	 */
	private String pathXml;

	/**
	 * Parsed once in the constructor and read again on every getconfiguracaoTeclado call, so this
	 * instance does not see later changes to the file.
	 */
	private Document documentRoot;

	public RepositorioMapaTecladoXML() throws ExcecaoLocal
	{
		pathXml = System.getProperty("com.fensaro.mapateclado.path");

		if (pathXml == null)
		{
			pathXml = "mapatecladoCTFClient.xml";
		}
		// External general and parameter entities are switched off before parsing, so entity
		// content is not fetched from outside the document.
		SAXBuilder parse = new SAXBuilder();
		// nao resolve entidades externas do XML
		parse.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parse.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// May be null when no source was found. The finally block closes the stream whether
		// parsing succeeds or fails.
		InputStream is = getInputStream(new File(pathXml));

		try
		{
			documentRoot = parse.build(is);
		}
		catch (JDOMException e)
		{
			// Both JDOM and I/O failures are wrapped, so an unreadable or malformed map makes
			// construction itself fail.
			throw new ExcecaoLocal("", e);
		}
		catch (IOException e)
		{
			throw new ExcecaoLocal("", e);
		}
		finally
		{
			IOUtils.closeQuietly(is);
		}
	}

	@SuppressWarnings("unchecked")
	private ConfiguracaoTeclado readConfiguracaoTeclado() throws JDOMException
	{
		Element elementRoot = documentRoot.getRootElement();

		ConjuntoTecla conjuntoTecla;

		// Throws JDOMException unless the root element is named mapaTeclado. Only its direct tecla
		// children become keys.
		conjuntoTecla = readConjuntoTeclas(getChildrenElementFromRoot(elementRoot,
				"mapaTeclado", "tecla"));

		// The root's tipo attribute goes to the constructor and its layout attribute becomes the
		// model code. A missing attribute yields null.
		ConfiguracaoTeclado configuracaoTeclado = new ConfiguracaoTeclado(elementRoot
				.getAttributeValue("tipo"), conjuntoTecla);

		configuracaoTeclado.setCodigoModelo(elementRoot.getAttributeValue("layout"));

		return configuracaoTeclado;
	}

	@SuppressWarnings("unchecked")
	private ConjuntoTecla readConjuntoTeclas(List<Element> list) throws JDOMException
	{
		ConjuntoTecla conjuntoTecla = new ConjuntoTecla();
		for (int i = 0; i < list.size(); i++)
		{
			Element elementTeclado = list.get(i);
			Tecla tecla = new Tecla();

			try
			{
				// One value feeds both the integer key and the code, e.g. codigo="13" gives
				// ChaveInteira(13) and code 13. A missing or non-numeric attribute throws
				// NumberFormatException. It is rethrown as JDOMException so that
				// getconfiguracaoTeclado reports it as ExcecaoLocal.
				int codigo = Integer.parseInt(elementTeclado.getAttributeValue("codigo"));
				tecla.setChave(new ChaveInteira(codigo));
				tecla.setCodigo(codigo);
			}
			catch (NumberFormatException e)
			{
				throw new JDOMException(e.getMessage());
			}
			tecla.setCodigoAlfanumerico(elementTeclado
					.getAttributeValue("codigoAlfaNumerico"));
			tecla.setCodigoNumerico(elementTeclado.getAttributeValue("codigoNumerico"));
			// A Boolean built from a String is true only for "true" in any letter case, so a
			// missing or other value means the key is not a finisher.
			tecla.setFinalizadoraAlfanumerico(new Boolean(elementTeclado
					.getAttributeValue("finalizadorAlfaNumerico")));
			tecla.setFinalizadoraNumerico(new Boolean(elementTeclado
					.getAttributeValue("finalizadorNumerico")));

			// Keys are added in document order.
			conjuntoTecla.inclui(tecla);

		}

		return conjuntoTecla;
	}

	public ConfiguracaoTeclado getconfiguracaoTeclado() throws ExcecaoLocal
	{
		ConfiguracaoTeclado configuracaoTeclado;
		try
		{
			// Builds a new ConfiguracaoTeclado from the cached document on every call.
			configuracaoTeclado = readConfiguracaoTeclado();
		}
		catch (JDOMException e)
		{
			throw new ExcecaoLocal("", e);
		}
		return configuracaoTeclado;
	}

	/**
	 * Tries the file system first, then the context class loader with the bare file name, with a
	 * leading slash, under META-INF/ and under /META-INF/. The first stream found wins, every
	 * exception is swallowed, and null is returned when all attempts fail. For example, path
	 * conf/mapa.xml falls back to the resource mapa.xml.
	 */
	private InputStream getInputStream(File file)
	{
		InputStream is = null;
		if (file != null)
		{
			try
			{
				is = new FileInputStream(file);
			}
			catch (Exception e)
			{
			}
		}
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (is == null)
		{
			try
			{
				is = classLoader.getResourceAsStream(file.getName());
			}
			catch (Exception e)
			{
			}
		}

		if (is == null)
		{
			try
			{
				is = classLoader.getResourceAsStream("/" + file.getName());
			}
			catch (Exception e)
			{
			}
		}

		if (is == null)
		{
			try
			{
				is = classLoader.getResourceAsStream("META-INF/" + file.getName());
			}
			catch (Exception e)
			{
			}
		}

		if (is == null)
		{
			try
			{
				is = classLoader.getResourceAsStream("/META-INF/" + file.getName());
			}
			catch (Exception e)
			{
			}
		}

		return is;
	}

	private List<Element> getChildrenElementFromRoot(Element elementRoot, String root,
			String children) throws JDOMException
	{
		try
		{
			if (!root.equals(elementRoot.getName()))
			{
				throw new JDOMException("Erro XML tag raiz diferente de ".concat(root));
			}
			else
			{
				return elementRoot.getChildren(children);
			}
		}
		catch (ClassCastException e)
		{
			logger
					.error("Nao foi possível realizar o cast do objeto para um List<Element>: "
							+ e.getMessage());
			throw new ClassCastException(e.getCause().getMessage());
		}
	}

}
