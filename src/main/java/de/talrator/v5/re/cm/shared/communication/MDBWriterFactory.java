package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.shared.util.TalraTorException;

public interface MDBWriterFactory {
    /**
     * Creates a writer for the given index. Creation errors come as TalraTorException.
     */
    MDBWriter getInstance(int index) throws TalraTorException;
}
