package de.talrator.v5.re.cm.device.shared.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Enumeration;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Receives multicast data and passes it to a {@link MulticastCallback}.
 */
public class MulticastReader implements Runnable {


    /** The {@link MulticastCallback}
     */
    private MulticastCallback listener;

    /** The {@link MulticastSocket} 
     */
    private MulticastSocket multicastSocket;

    /** The {@link InetAddress} of the socket
     */
    private InetAddress inetAddress;
    
    /** Indicator for shutdown session
     */
    private volatile boolean isShutdown;
    
    /** The address of the local network interface. May be null.
     */
    private final InetAddress addressOfLocalNetworkInterface;
    

    /** Constructor.
     * 
     * @param multicastCallback listener
     * @param addressOfLocalNetworkInterface The address of the local network interface. May be null.
     */
    public MulticastReader(final MulticastCallback multicastCallback, final InetAddress addressOfLocalNetworkInterface) {
        this.listener = multicastCallback;
        this.addressOfLocalNetworkInterface = addressOfLocalNetworkInterface;
    }

    /**
     * Initializes the communication.
     * @param multicastParameters parameters
     * @param networkTimeout network timeout in milliseconds
     * @return 0 for success or an error code <0
     */
    public int init(final String[] multicastParameters, final int networkTimeout) {
        int returnValue = 0;
        if (!isParameterValid(multicastParameters)) {
            // Invalid parameters are rejected before any socket is created. Index 0 is the group
            // address, 1 the port and 2 the TTL.
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        try {
            inetAddress = InetAddress.getByName(multicastParameters[0]);
            // Both parses are safe here because isParameterValid already checked that indexes 1
            // and 2 are integers.
            multicastSocket = new MulticastSocket(Integer.parseInt(multicastParameters[1]));
            multicastSocket.setTimeToLive(Integer.parseInt(multicastParameters[2]));
            // With a timeout above 0, receive throws SocketTimeoutException after that many
            // milliseconds without a packet. That ends run() and is reported as -20100.
            multicastSocket.setSoTimeout(networkTimeout);
            
        } catch (IOException ex) {
            returnValue = SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
        }
        // A socket created before a later failure, such as setTimeToLive, still starts the thread.
        // The return value then stays -20100.
        if (multicastSocket != null) {
            Thread myThread = new Thread(this, toString());
            myThread.start();
        } else {
            returnValue = SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
        }
        return returnValue;
    }

    @Override
    public void run() {
        try {
            // Find the right network interface
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface interfaceForMulticast = null;
            // The labeled break leaves both loops at the first match. A null local address never
            // equals an interface address, so the default interface is used.
            searchInterfaces:
            while(interfaces.hasMoreElements()){
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> inetAdresses = networkInterface.getInetAddresses();
                while(inetAdresses.hasMoreElements()){
                  InetAddress address =  inetAdresses.nextElement();
                  if (address.equals(addressOfLocalNetworkInterface)){
                      interfaceForMulticast = networkInterface;
                      break searchInterfaces;
                  }
                }
            }
            if (interfaceForMulticast != null) {
                // Found interface for the address
                multicastSocket.setNetworkInterface(interfaceForMulticast);
                multicastSocket.joinGroup(inetAddress);
            } else {
                // No interface found - use the default one
                multicastSocket.joinGroup(inetAddress);
            }
            // Longer datagrams are cut to this size and the excess is lost.
            final int bufferSize = 10000;
            byte[] buf = new byte[bufferSize];
            DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
            // Shutdown is seen after receive returns a packet, times out or the socket is closed.
            while (!isShutdown()) {
                multicastSocket.receive(datagramPacket);
                // Only the received length is copied, because buf is reused by the next receive.
                byte[] data = new byte[datagramPacket.getLength()];
                System.arraycopy(datagramPacket.getData(), 0, data, 0, datagramPacket.getLength());
                // The callback runs on the reader thread, so a slow callback delays the next
                // receive.
                listener.processData(data);
            }
        } catch (IOException ex) {
            if (!isShutdown()) {
                listener.onNetworkError(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE);
            }
        } finally {
            multicastSocket.close();
        }
    }

    /**
     * Checks the incoming multicast parameter.
     * 
     * @param multicastParameters incoming parameter
     * @return <code>true</code> in case the parameter is valid, otherwise <code>false</code>
     */
    protected boolean isParameterValid(final String[] multicastParameters) {
        boolean result = true;
        // Exactly three entries are needed. An empty or null entry makes the whole array invalid.
        if (multicastParameters == null || multicastParameters.length != 3) {
            result = false;
        } else { 
            for (int i = 0; i < multicastParameters.length; i++) {
                String parameter = multicastParameters[i];
                if (parameter == null || parameter.isEmpty()) {
                    result = false;
                    break;
                }
                // Index 0 is the host and is not parsed as a number.
                if (i > 0) {
                    try {
                        Integer.parseInt(parameter);
                    } catch (NumberFormatException ex) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Indicates if this reader is shutdown or not.
     * 
     * @return true in case the reader was shutdown with {@link MulticastReader#shutdown()} otherwise false
     */
    private boolean isShutdown() {
        return this.isShutdown;
    }

    /**
     * Closes the connection.
     * @return 0 for success or an error code <0
     */
    public int shutdown() {
        try {
            // If leaving the group fails, -20001 is returned and the shutdown flag stays false, so
            // the reader keeps running.
            this.multicastSocket.leaveGroup(this.inetAddress);
        } catch (IOException ex) {
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
        this.isShutdown = true;
        this.multicastSocket.close();
        return 0;
    }
}
