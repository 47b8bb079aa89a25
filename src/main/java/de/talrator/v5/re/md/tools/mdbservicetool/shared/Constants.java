/*
 * Holds the JMX endpoint defaults, and the operation names and signature arrays that
 * MdbJmxConnection passes to the remote service.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.shared;

public abstract class Constants
{

    static final String MDBTOOL_JMX_URL_TEMPLATE = "service:jmx:rmi:///jndi/rmi://%s:%s/%s";

    public static final int DEFAULT_MDB_PORT = 9995;
    public static final String DEFAULT_MDB_HOST = "127.0.0.1";
    public static final String MDB_JMX_PATH = "MdbToolServiceContract/MdbToolService";
    public static final String MDB_JMX_OBJECT_NAME = "de.talrator.v5.re.md.tools.mdbservicetool.service:type=MdbToolService";

    private Constants()
    {
    }

    public static final String MDB_CONTRACT_METHOD_LISTCAMERAS_NAME = "listCameras";
    /**
     * Each signature array lists the parameter type names of its JMX operation and must match the
     * arguments passed with it; an empty array means the operation takes no parameters.
     */
    public static final String[] MDB_CONTRACT_METHOD_LISTCAMERAS_SIGNATURE =
    {
    };
    public static final String MDB_CONTRACT_METHOD_DELETERECORDINGS_NAME = "deleteRecordings";
    public static final String[] MDB_CONTRACT_METHOD_DELETERECORDINGS_SIGNATURE1 =
    {
        "java.util.List"
    };
    public static final String MDB_CONTRACT_METHOD_CHECKOUTTO_NAME = "checkOut";
    public static final String[] MDB_CONTRACT_METHOD_CHECKOUTTO_SIGNATURE =
    {
        "java.util.List"
    };
    public static final String MDB_CONTRACT_METHOD_CHECKINFROM_NAME = "checkIn";
    public static final String[] MDB_CONTRACT_METHOD_CHECKINFROM_SIGNATURE =
    {
    };

}
