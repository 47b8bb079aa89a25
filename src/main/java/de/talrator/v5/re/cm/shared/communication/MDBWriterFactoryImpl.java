/*
 * Produces MDBWriter instances that share one core, accessor, writer type and alarm-recording flag
 * and differ only in the index passed to getInstance. The constructor validates the shared objects
 * once, so getInstance passes them on unchecked.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class MDBWriterFactoryImpl implements MDBWriterFactory {
    private boolean additionalAlarmRecordingEnabled;
    private Core                   core;
    private MDBAccessorIntf        mdbAccessor;
    private DatabaseWriterType     mdbWriterType;

    /**
     * Being private, it keeps callers from creating a factory whose shared fields are null.
     */
    @SuppressWarnings("unused")
    private MDBWriterFactoryImpl() {
    }
    
    /**
     * The constructor assigns the parameters.
     * 
     * @throws TalraTorException if core, mdbAccessor or mdbWriterType is null
     */
    public MDBWriterFactoryImpl(boolean additionalAlarmRecordingEnabled, Core core, MDBAccessorIntf mdbAccessor, DatabaseWriterType mdbWriterType) throws TalraTorException {
        // Runs before any field is set, so on failure the constructor throws and no factory
        // exists; the boolean flag needs no check.
        assureInputParametersNotNull (core, mdbAccessor, mdbWriterType);
        this.additionalAlarmRecordingEnabled = additionalAlarmRecordingEnabled;
        this.core                 = core;
        this.mdbAccessor          = mdbAccessor;
        this.mdbWriterType        = mdbWriterType;
    }
    
    @Override
    public MDBWriter getInstance (int index) throws TalraTorException {
        // Each call builds a new writer, so the same index asked for twice yields two separate
        // writers.
        return new MDBWriter(additionalAlarmRecordingEnabled, core, mdbAccessor, mdbWriterType, index);
    }

    /**
     * Checks core, then accessor, then writer type; only the first null is reported, with
     * ERR_SSL_ARG_INVALID and a message naming it.
     */
    private void assureInputParametersNotNull (Core core, MDBAccessorIntf mdbAccessor, DatabaseWriterType mdbWriterType) throws TalraTorException {
        if (core == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Core null");
        }
        if (mdbAccessor == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "MDBAccessorIntf null");
        }
        if (mdbWriterType == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "DatabaseWriterType null");
        }
    }

}
