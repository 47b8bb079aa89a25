package de.talrator.v5.shared.util;

import java.util.concurrent.ThreadFactory;

/*
 * Tags threads of a threadpool with a name
 *
 */
public class NamedThreadFactory implements ThreadFactory
{
    private String name = null;

    /**
     *
     * Creates a NamedThreadFactory
     *
     * @param name thread name of this factory
     */
    public NamedThreadFactory( String name )
    {
        this.name = name == null ? "unnamed" : name;
    }

    /**
     * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
     */
    @Override
    public Thread newThread( Runnable r )
    {
       Thread thread = new Thread( r);
       thread.setName( name + "@" + Integer.toHexString( thread.hashCode()));

       return thread;
    }
}
