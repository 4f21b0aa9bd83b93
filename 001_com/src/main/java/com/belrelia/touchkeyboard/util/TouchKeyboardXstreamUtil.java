/*
 * Reads and writes a KeyboardConfiguration as UTF-8 XML with XStream. initizalizeConfiguration
 * sets type permissions, element aliases, omitted fields and a converter on an XStream instance.
 * Each load or save builds its own instance and runs that setup first, so reading and writing
 * share one mapping. loadKeyboardConfigurationWithValidation adds a pass that rejects enabled keys
 * with duplicate or blank ids.
 */
package com.belrelia.touchkeyboard.util;

import com.belrelia.touchkeyboard.TouchKeyboard;
import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyboardConfiguration;
import com.belrelia.touchkeyboard.configuration.Layout;
import com.belrelia.touchkeyboard.exception.KeyboardConfigException;
import com.belrelia.touchkeyboard.exception.TouchKeyboardExceptionMessages;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TouchKeyboardXstreamUtil implements TouchKeyboardExceptionMessages
{
	/**
	 * Messages are logged under the TouchKeyboard class's logger name, not this class's.
	 */
	private static Logger logger = LoggerFactory.getLogger(TouchKeyboard.class);
	
    public static void initizalizeConfiguration(XStream instance) {
    	
        // Adding NoTypePermission.NONE discards any earlier permissions, so it must come first.
        // The lines after it then allow only nulls, primitives, arrays, String, collections, maps
        // and types under the com.belrelia.touchkeyboard package tree.
        instance.addPermission(NoTypePermission.NONE);
        instance.addPermission(NullPermission.NULL);
        instance.addPermission(PrimitiveTypePermission.PRIMITIVES);
        instance.addPermission(ArrayTypePermission.ARRAYS);
        instance.allowTypes(new Class[] { String.class });
        instance.allowTypeHierarchy(Collection.class);
        instance.allowTypeHierarchy(Map.class);
        instance.allowTypesByWildcard(new String[] { "com.belrelia.touchkeyboard.**" });
        
        instance.alias("keyboardconfiguration", KeyboardConfiguration.class);
        
        // Omitted fields are neither read from nor written to the XML. Key.valid is instead set at
        // runtime, for example by TouchKeyboardKeyControlUtil.loadHashControl.
        instance.omitField(KeyboardConfiguration.class,"styleId");
        instance.alias("layout", Layout.class);
        instance.alias("key",Key.class);
        instance.omitField(Key.class,"valid");
        instance.omitField(Layout.class,"valid");
        instance.registerConverter(new TouchKeyboardXstreamConverter());
    }
    
    public static KeyboardConfiguration loadKeyboardConfiguration(File layoutFile) throws KeyboardConfigException
    {
		try
		{
		    // A new XStream for each call keeps no state between loads.
		    XStream parseXML=new XStream(new DomDriver("UTF-8"));
		    TouchKeyboardXstreamUtil.initizalizeConfiguration(parseXML);
	        try (InputStream input=new FileInputStream(layoutFile);
	             Reader reader=new InputStreamReader(input,Charset.forName("UTF-8")))
	        {
	            // Try-with-resources closes the reader and the stream even when parsing fails. A
	            // root element that maps to another type fails this cast and is reported through
	            // the generic catch below.
	            return (KeyboardConfiguration)parseXML.fromXML(reader);
	        }
		}
		catch (IOException ioe)
		{
			// Any IOException, including FileNotFoundException when the file cannot be opened,
			// gets the not-found message. Permission rejections and malformed XML fall through to
			// the generic catch.
			logger.error("Arquivo com layouts do Teclado Touch não encontrado!",ioe);
			throw new KeyboardConfigException("Arquivo com layouts do Teclado Touch não encontrado!",ioe);
		}
		catch(Exception e)
		{
			logger.error("Erro durante parse do arquivo de layout do Teclado Touch!",e);
			throw new KeyboardConfigException("Erro durante parse do arquivo de layout do Teclado Touch!",e);
		}
    }
    
    public static KeyboardConfiguration loadKeyboardConfigurationWithValidation(File layoutFile) throws KeyboardConfigException
    {
    	try
    	{
	    	KeyboardConfiguration configuration=loadKeyboardConfiguration(layoutFile);
	    	validateKeyboardConfiguration(configuration);
	    	return configuration;
    	}
    	catch (KeyboardConfigException kce)
    	{
    		// Rethrown unchanged so a load or validation error keeps its own message instead of
    		// being wrapped in a second KeyboardConfigException.
    		throw kce;
    	}
    	catch (Exception e)
		{
			logger.error("Erro durante parse do arquivo de layout do Teclado Touch!",e);
			throw new KeyboardConfigException("Erro durante parse do arquivo de layout do Teclado Touch!",e);
		}
    }
    
    /**
     * Overwrites the file. Only IOException is converted; other XStream errors propagate
     * unchecked. Fields omitted in initizalizeConfiguration are not written.
     */
    public static void saveKeyboardConfiguration(KeyboardConfiguration configuration,File layoutFile) throws KeyboardConfigException
    {
		try
		{
			XStream xstream = new XStream(new DomDriver("UTF-8"));
			initizalizeConfiguration(xstream);
	        // Opening the FileOutputStream truncates an existing file before any XML is written.
	        try (FileOutputStream outputStream=new FileOutputStream(layoutFile);
	             OutputStreamWriter writer=new OutputStreamWriter(outputStream,Charset.forName("UTF-8")))
	        {
	            xstream.toXML(configuration, writer);
	        }
		}
		catch (FileNotFoundException e) 
		{
			// FileNotFoundException is a subclass of IOException, so this catch must stay ahead of
			// the IOException one.
			logger.error("Arquivo não encontrado para gravação das configurações!",e);
			throw new KeyboardConfigException("Arquivo não encontrado para gravação das configurações!",e);
		}
		catch (IOException e)
		{
			logger.error("Erro durante gravação das configurações!",e);
			throw new KeyboardConfigException("Erro durante gravação das configurações!",e);
		}
    }
    
    /**
     * Ids must be unique across all layouts, because one table covers every layout. The comparison
     * is case-sensitive: "k1" and "K1" both pass here, while loadHashControl would treat the
     * second as a duplicate. Disabled keys are skipped, a null configuration returns without any
     * check, and the first offending key ends the check with an exception.
     */
    private static void validateKeyboardConfiguration(KeyboardConfiguration configuration) throws KeyboardConfigException
    {
    	if(configuration!=null)
    	{
    		Hashtable<String,String> hashControle=new Hashtable<String,String>();
    		Map<String, Layout> mapLayouts = configuration.getLayouts();
    		
    		Collection<Layout> layouts = mapLayouts.values();
    		
    		if(layouts!=null)
    		{
    			Iterator<Layout> itLayouts=layouts.iterator();
    			
    			while(itLayouts.hasNext())
    			{
    				Layout layout=itLayouts.next();
    				
    				if(layout!=null)
    				{
    					ArrayList<Key> keys=layout.getKeys();
    					
    					if(keys!=null)
    					{
    						Iterator<Key> itKeys=keys.iterator();
    						
    						while(itKeys.hasNext())
    						{
    							Key key=itKeys.next();
    							
    							if(!key.isDisable())
    							{
    								// An id made only of spaces counts as blank. Ids are stored
    								// untrimmed, so "a" and "a " count as different ids.
    								if(key.getId()!=null && !key.getId().trim().equalsIgnoreCase(""))
    								{
    									if(hashControle.containsKey(key.getId()))
    									{
    										logger.error("Arquivo de layouts inválido.Tecla "+key.getLabel()+" possui ID associado a outra tecla. ID: "+key.getId());
    										throw new KeyboardConfigException("Arquivo de layouts inválido.Tecla "+key.getLabel()+" possui ID associado a outra tecla. ID: "+key.getId());
    									}
    									hashControle.put(key.getId(), key.getId());
    								}
    								else
    								{
										logger.error("Arquivo de layouts inválido.Tecla "+key.getLabel()+" com ID nulo ou em branco.");
										throw new KeyboardConfigException("Arquivo de layouts inválido.Tecla "+key.getLabel()+" com ID nulo ou em branco.");
    								}
    							}
    						}
    					}
    				}
    			}
    		}
        	logger.debug("Configuração de Layouts validada com sucesso!");
    	}
    }
}
