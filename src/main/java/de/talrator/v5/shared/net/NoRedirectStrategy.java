/*
 * Makes Apache HttpClient follow no redirect, so a 3xx response comes back to the caller as it is.
 */
package de.talrator.v5.shared.net;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class NoRedirectStrategy implements RedirectStrategy {

    @Override
    public boolean isRedirected(final HttpRequest hr, final HttpResponse hr1, final HttpContext hc) throws ProtocolException {
        return false;
    }

    @Override
    public HttpUriRequest getRedirect(final HttpRequest hr, final HttpResponse hr1, final HttpContext hc) throws ProtocolException {
        // HttpClient asks for this request only after isRedirected returns true, which never
        // happens here.
        return null;
    }

}
