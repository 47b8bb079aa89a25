/*
 * Declares the contract of a Samsung server-push reader: init binds the listener, network
 * parameters and URL, startServerPush then opens the stream, and isShutdown reports termination.
 */
package de.talrator.v5.re.cm.device.video.samsung.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;

public abstract class SamsungHttpServerPushHandler extends Basic {


    public abstract int init(HttpServerPushListenerIntf listener,NetworkParameter networkParameter,String url);

    public abstract int startServerPush(boolean asynchronous);

    public abstract boolean isShutdown( );

}// public abstract class SamsungHttpServerPushHandler extends Basic {
