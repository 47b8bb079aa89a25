/*
 * Names three SSL/TLS protocol choices, each carrying the string getProtocolString returns, for
 * example "TLSv1.2" for TLS12.
 */
package de.talrator.v5.shared.net;

public enum SSLProtocol {

    SSL("SSL"),
    TLS1("TLSv1"),
    TLS12("TLSv1.2");

    private final String specString;

    private SSLProtocol(final String specString) {
        this.specString = specString;
    }

    public String getProtocolString() {
        return specString;
    }
}
