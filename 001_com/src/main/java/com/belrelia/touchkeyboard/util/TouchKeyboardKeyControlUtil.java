/*
 * Keeps a process-wide, case-insensitive table from key id to the layout id and label of the key
 * that owns it, and marks each Key valid or invalid while filling it. loadHashControl walks every
 * layout and key of a KeyboardConfiguration and adds entries through putKeyHashControl, which,
 * like every lookup here, upper-cases the id first. The table is a static shared by all callers,
 * and loadHashControl only adds to it. reLoadHashControl swaps in an empty table before loading,
 * so it is the call that starts from a clean state.
 */
package com.belrelia.touchkeyboard.util;

import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyboardConfiguration;
import com.belrelia.touchkeyboard.configuration.Layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe responsável por gerenciar um hastable dos identificadores das teclas dos layouts com um
 * campo que armazena ao qual layout esta tecla está associada.
 */
public class TouchKeyboardKeyControlUtil 
{
	
	private static Logger logger = LoggerFactory.getLogger(TouchKeyboardKeyControlUtil.class);
	
    /**
     * Keys are stored upper-cased. Hashtable rejects null keys and values, so passing a null
     * KeyInformation to putKeyHashControl throws NullPointerException.
     */
    private static Hashtable<String, KeyInformation> hashControlKeysId=new Hashtable<String, KeyInformation>();
    
    public TouchKeyboardKeyControlUtil()
    {
        
    }
	
    /**
     * Classe responsável por armazenar qual o layoutId e nome da tecla carregada de acordo com 
     * o arquivo de configuração carregado.
     */
    public class KeyInformation
    {
    	
        private String layoutId;
    	
        private String keyName;

        public String getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(String layoutId) {
            this.layoutId = layoutId;
        }

        public String getKeyName() {
            return keyName;
        }

        public void setKeyName(String keyName) {
            this.keyName = keyName;
        }
        
    }
    
    /**
     * Without a prior reset, a second call finds every enabled id already present and marks all
     * those keys invalid.
     */
    public static void loadHashControl(KeyboardConfiguration configuration)
    {
        if(configuration!=null)
        {
            final String SUFIXO = "_ADD";
            
            Map<String, Layout> mapLayouts = configuration.getLayouts();

            Collection<Layout> layouts = mapLayouts.values();
            
            if(layouts!=null)
            {
                Iterator<Layout> itLayouts = layouts.iterator();
                
                while(itLayouts.hasNext())
                {
                    Layout layout = itLayouts.next();
                    if(layout!=null)
                    {
                        ArrayList<Key> keys = layout.getKeys();
                        
                        if(keys!=null)
                        {
                            Iterator<Key> itKeys = keys.iterator();
                            
                            while(itKeys.hasNext())
                            {
                                Key key = itKeys.next();
                                
                                // This outer instance exists only to satisfy the inner-class
                                // constructor on the next line.
                                TouchKeyboardKeyControlUtil touchKeyboardUtil = new TouchKeyboardKeyControlUtil();
                                TouchKeyboardKeyControlUtil.KeyInformation keyInfo = touchKeyboardUtil.new KeyInformation();
                                keyInfo.setKeyName(key.getLabel());
                                keyInfo.setLayoutId(layout.getId());
                                
                                // Disabled keys are marked valid and never enter the table, so
                                // their ids may be blank or repeated.
                                if(!key.isDisable())
                                {
                                    if(key.getId()!=null && !key.getId().trim().equalsIgnoreCase(""))
                                    {
                                        // The check ignores case. With ids "k1" then "K1", the
                                        // second is stored under "K1_ADD" and marked invalid. A
                                        // third "K1" finds "K1_ADD" taken, so putKeyHashControl
                                        // adds nothing, yet the key is still marked invalid.
                                        if(existKeyHashControl(key.getId()))
                                        {
                                            putKeyHashControl(key.getId()+SUFIXO, keyInfo);
                                            key.setValid(false);
                                        }
                                        else
                                        {
                                            putKeyHashControl(key.getId(), keyInfo);
                                            key.setValid(true);
                                        }
                                    }
                                    else
                                    {
                                        // Enabled keys with a null or blank id are marked invalid
                                        // and left out of the table.
                                        key.setValid(false);
                                    }
                                }
                                else
                                {
                                    key.setValid(true);
                                }
                            }
                        }
                    }
                }
            }
            
        	logger.debug("Configuração de Layouts validada com sucesso!");
        }
    }
    
    public static void reLoadHashControl(KeyboardConfiguration configuration)
    {
    	hashControlKeysId = new Hashtable<String, KeyInformation>();
        loadHashControl(configuration);
    }
	
    /**
     * A null id is ignored; removal matches regardless of case.
     */
    public static void removeKeyHashControl(String keyId)
    {
        if(keyId!=null)
        {
            keyId = keyId.toUpperCase();
            
            if(existKeyHashControl(keyId))
            {
                hashControlKeysId.remove(keyId);
            }
        }
    }
	
    /**
     * Never overwrites: if the upper-cased id is already present, the call does nothing.
     */
    public static void putKeyHashControl(String keyId, KeyInformation keyInformation)
    {
        if(keyId!=null)
        {
            keyId = keyId.toUpperCase();
        
            if(!existKeyHashControl(keyId))
            {
                hashControlKeysId.put(keyId.toUpperCase(), keyInformation);
            }
        }
    }
	
    public static boolean existKeyHashControl(String keyId)
    {
        boolean result = false;
        
        if(keyId!=null && hashControlKeysId!=null)
        {
            keyId = keyId.toUpperCase();
            result = hashControlKeysId.containsKey(keyId);
        }
        
        return result;
    }
	
    /**
     * Returns null for a null id or for an id not in the table.
     */
    public static KeyInformation getValuehashControl(String keyId)
    {
        KeyInformation keyInformation = null;
        
        if(keyId!=null)
        {
            keyId = keyId.toUpperCase();

            if(existKeyHashControl(keyId))
            {
                keyInformation = hashControlKeysId.get(keyId);
            }
        }
        
        return keyInformation;
    }
    
}
