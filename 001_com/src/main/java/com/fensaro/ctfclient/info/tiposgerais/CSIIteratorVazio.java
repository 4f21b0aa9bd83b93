/*
 * A stateless iterator and enumeration with no elements: both has-methods return false, both
 * next-methods throw NoSuchElementException, and remove throws IllegalStateException; CSIHashMap
 * shares one instance for unallocated tables.
 */
package com.fensaro.ctfclient.info.tiposgerais;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CSIIteratorVazio implements Enumeration, Iterator {

    public boolean  hasMoreElements ()
    {
        return false;
    }

    public boolean  hasNext ()
    {
        return false;
    }

    public Object  next ()
    {
        throw new NoSuchElementException("EmptyIterator");
    }

    public Object  nextElement ()
    {
        throw new NoSuchElementException("EmptyIterator");
    }

    public void
             remove   ()
    {
        throw new IllegalStateException ("EmptyIterator");
    }
}
