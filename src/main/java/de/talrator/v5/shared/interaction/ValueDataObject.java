/*
 * Generic DataObject holding one value of type T, set through a constructor or setValue and
 * returned by getValue as stored; the value may be null.
 */
package de.talrator.v5.shared.interaction;

/**
 * Data object that carries a value of type T.
 * 
 */
public class ValueDataObject<T> extends DataObject
{

    private static final long serialVersionUID = -3718255162009180706L;
    private T                 value            = null;

    public ValueDataObject()
    {
        super();
    }

    /**
	 * @param ID
	 */
    public ValueDataObject(int ID)
    {
        super(ID);
    }

    public ValueDataObject(final T value)
    {
        // The superclass no-argument constructor runs implicitly here, so no ID is passed.
        this.value = value;
    }

    public ValueDataObject(final int ID, final T value)
    {
        this(ID);
        this.value = value;
    }

    public void setValue(T value)
    {
        this.value = value;
    }

    public T getValue()
    {
        return this.value;
    }
}
