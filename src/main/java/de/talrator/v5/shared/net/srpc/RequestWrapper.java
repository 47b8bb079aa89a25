package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * <p>
 * Abstract class for all requests.
 * </p>
 * <p>
 * Subclasses provide a static parseGObject(GObject) method and implement
 * </p>
 * 
 * <pre>
 * public GObject createGObject()
 * </pre>
 * 
 */
public abstract class RequestWrapper
{
    public RequestWrapper() {}

    public RequestWrapper(String methodName)
    {
        this();
    }

	/**
	 * Creates a {@link GObject} from this {@link RequestWrapper}.
	 * 
	 * @return The filled {@link GObject}.
	 */
    public abstract GObject createGObject();


    @Override
    public String toString()
    {
        // The base form shows only the class name. Subclasses override it to include their fields.
        return "[" + this.getClass().getName() + "]";
    }

}
