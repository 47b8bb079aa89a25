/*
 * Builds parameters for the disks/list.cgi request through chained calls that each append one
 * parameter and return the same builder.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

public class AxisStorageQuery extends AxisQuery {

    protected static final String STORAGE_INFO = "/axis-cgi/disks/list.cgi";


    protected static final String DISK_ID = "diskid";

    protected static final String DISK_ID_ALL_VAL = "all";


    public AxisStorageQuery() {
        super(STORAGE_INFO);
    }



    public AxisStorageQuery diskId(String queryValue){
        return newParam(DISK_ID, queryValue);
    }

    public AxisStorageQuery diskIdAll(){
        // Asks for every disk by sending the fixed value all.
        return newParam(DISK_ID, DISK_ID_ALL_VAL);
    }



    private AxisStorageQuery newParam(String name, Object value){
        addParam(new Parameter(name,String.valueOf(value)));
        return this;
    }
}
