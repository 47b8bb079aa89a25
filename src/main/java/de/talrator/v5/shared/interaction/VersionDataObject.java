package de.talrator.v5.shared.interaction;

/**
 * Version information data object.
 * 
 */
public class VersionDataObject extends DataObject
{

    private static final long serialVersionUID = 5923970169452619672L;

    /**
     * The major version number.
     */
    private int               major;

    /**
     * The minor version number.
     */
    private int               minor;

    /**
     * The build version number.
     */
    private int               build;

    /**
     * The UUID of the installation.
     */
    private String            UUID;

    /**
     * Constructor.
     */
    public VersionDataObject()
    {
        super();
        // Both short constructors set every number to Integer.MIN_VALUE and UUID to null. The
        // fields are private and have no setters, so only the four-argument constructor can set
        // other values.
        major = Integer.MIN_VALUE;
        minor = Integer.MIN_VALUE;
        build = Integer.MIN_VALUE;
        UUID = null;
    }

    /**
     * Constructor.
     * 
     * @param ID
     */
    public VersionDataObject(int ID)
    {
        super(ID);
        // Same placeholder values as the no-arg constructor. Only the DataObject ID differs.
        major = Integer.MIN_VALUE;
        minor = Integer.MIN_VALUE;
        build = Integer.MIN_VALUE;
        UUID = null;
    }

    /**
     * Constructor.
     * 
     * @param major
     * @param minor
     * @param build
     * @param UUID
     */
    public VersionDataObject(final int major, final int minor, final int build, final String UUID)
    {
        // Calls super() and so takes no ID. The getters are final, so subclasses cannot change the
        // reported version.
        super();
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.UUID = UUID;
    }

    /**
     * @return the major version number
     */
    public final int getMajor()
    {
        return major;
    }

    /**
     * @return the minor version number
     */
    public final int getMinor()
    {
        return minor;
    }

    /**
     * @return the build version number
     */
    public final int getBuild()
    {
        return build;
    }
    
    /**
     * @return the installation UUID
     */
    public final String getUUID()
    {
        return UUID;
    }
    
}
