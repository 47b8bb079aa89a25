/*
 * Base for the Panasonic input/output handlers, where discard always returns 0.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.io.IOHandler;

public abstract class PanasonicIOHandler extends IOHandler
{

    @Override
    protected int discard()
    {
        return 0;
    }

}
