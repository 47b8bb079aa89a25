package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.HttpVersion;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;

import org.apache.hc.core5.http.ContentType;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpHandlerImpl extends Basic implements HttpHandler {

    private static final String CLASS_NAME = "de.talrator.v5.shared.net.HttpHandlerImpl";
    private String boundary = "";
    private boolean readServerPushHeaderOnly = false;
    private final CloseableHttpClient httpclient;
    private final HttpClientContext context;
    private final RequestConfig config;
    private final NetworkParameter networkParameter;
    private HttpHandlerIntf listener;

    /** HTTP version of the server push request line; null for the client's default (HTTP/1.1) */
    private HttpVersion serverPushHttpVersion = null;
    private String url;
    private volatile boolean shutdown;
    private final ReentrantLock lock = new ReentrantLock();
    
    /**
     * This function is used to set the boundary for serverPush listening. If
     * nothing is set the boundary is automatically set.
     *
     * @param boundary
     */
    public void setBoundary(final String boundary) {
        this.boundary = boundary;
    }

    /**
     * This function sets the readServerPushHeaderOnly field. If the value is
     * set to true only the serverPush header is returned. If this value is set
     * to false the content and the header will be processed.
     *
     * @param readServerPushHeaderOnly
     */
    public void setServerPushHeaderOnly(boolean readServerPushHeaderOnly) {
        this.readServerPushHeaderOnly = readServerPushHeaderOnly;
    }

    /**
     * Get the boundary from the header. The first line of the header is set as
     * the boundary. The class distinguish devices where a double dash was
     * included or not.
     *
     * @param header The header from which the boundary should extracted.
     * @return the boundary or an empty String if no boundary was found in the
     * header.
     */
    public static String getBoundary(StringBuilder header) {
        final String[] headerLines = header.toString().split("\r\n");
        if (headerLines.length > 0) {
            String boundary = headerLines[0].trim();
            if (!boundary.contains("--")) {
                boundary = "--" + boundary;
            }
            return boundary;
        } else {
            return "";
        }
    }

    /**
     * This function tries to exract out of a given byteArrayOutputStream a
     * header of the HTTP serverPush segment. The content of the header is
     * stored in the given StringBuilder object. If a header was found, the
     * header is removed from the ByteArrayOutputStream and the content of the
     * ByteArrayOutputStream is adjusted. If no header was found, the
     * ByteArrayOutputStream is not modified.
     *
     * @param byteArrayOutputStream
     * @param header
     * @return true, when a header was found. False otherwise.
     */
    private static boolean getHeader(ByteArrayOutputStream byteArrayOutputStream, StringBuilder header) {
        final byte[] input = byteArrayOutputStream.toByteArray();
        final int index = indexOfByteArray(input, DOUBLE_CRLF_BYTE, 0);
        if (index > 0) {
            final byte[] headerBytes = new byte[index];
            System.arraycopy(input, 0, headerBytes, 0, index);
            header.append(new String(headerBytes));
            byteArrayOutputStream.reset();
            byteArrayOutputStream.write(input, index, input.length - index);
            return true;
        } else {
            return false;
        }
    }

    /**
     * This function returns the content length value provided in the header. If
     * a wrong header is passed non is found.
     *
     * @param header
     * @return the content length value if a content length field is found.
     * Otherwise it returns -1.
     */
    private static int getContentLength(StringBuilder header) {
        String headerString = header.toString();
        if (!headerString.toLowerCase().contains("content-length")) {
            return -1;
        }
        String[] headerLines = headerString.split("\r\n");
        for (String headerLine : headerLines) {
            if (headerLine.toLowerCase().contains("content-length")) {
                String length = headerLine.toLowerCase().replace("content-length:", "");
                try {
                    return Integer.parseInt(length.trim());
                } catch (NumberFormatException nfe) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * This function returns a serverPush segment provided by the
     * byteArrayOutputStream. The length of the serverPush segment is either
     * provided as parameter or is detected by finding a boundary in the
     * byteArrayOutputStream. After a serverPush segment was found, the
     * returned serverPush segment is removed from the byteArrayOutputStream.
     * The remaining content is automatically updated.
     *
     * @param byteArrayOutputStream
     * @param length - If the length of the serverPush segment is known (for
     * example provided by a content length field in the header) then it can be
     * provided here. Otherwise -1 should be set and the length is detected
     * based on the boundary in the byteArrayOutputStream.
     * @return A serverPush segment or null if not a whole serverPush segment is
     * availabe in the byteArrayOutputStream.
     */
    public static byte[] getServerPushSegment(ByteArrayOutputStream byteArrayOutputStream, String boundary, int length) {
        if (byteArrayOutputStream == null || boundary == null || byteArrayOutputStream.size() == 0) {
            return null;
        }
        final byte[] input = byteArrayOutputStream.toByteArray();

        final int index;
        if (length == -1) {
            index = indexOfByteArray(input, boundary.getBytes(), 0);
        } else {
            index = length;
        }

        if (index > 0 && byteArrayOutputStream.size() >= index) {
            final byte[] content = new byte[index];
            System.arraycopy(input, 0, content, 0, index);
            byteArrayOutputStream.reset();
            byteArrayOutputStream.write(input, index, input.length - index);
            return content;
        } else {
            return null;
        }
    }
    
    public HttpHandlerImpl(NetworkParameter networkParameter) 
            throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        this(networkParameter, false);
    }

    public HttpHandlerImpl(NetworkParameter networkParameter, boolean disableRedirection) 
            throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        this.networkParameter = networkParameter;

        /*
         Provide password and user name for HTTP authentification
         */
        final UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(networkParameter.getUserPWD()[0], networkParameter.getUserPWD()[1]);
        final CredentialsProvider provider = new BasicCredentialsProvider();
        provider.setCredentials(AuthScope.ANY, credentials);

        final BasicAuthCache cache = new BasicAuthCache();
        final BasicScheme basicAuth = new BasicScheme();

        /*
         Allow all certificates and enable TLSv1.2
         */
        final SSLContext sslContext = SSLContext.getInstance(SSLProtocol.TLS12.getProtocolString());
        sslContext.init(null, NetworkHelper.trustAllCerts, new SecureRandom());
        final Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new SSLConnectionSocketFactory(sslContext, new NoopHostnameVerifier()))
                .build();
        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
        connectionManager.setMaxTotal(200);
        connectionManager.setDefaultMaxPerRoute(200);

        final HttpHost httpHost = new HttpHost(networkParameter.getHost(),
                networkParameter.useHTTPS() ? networkParameter.getSSLport() : networkParameter.getHTTPport(),
                networkParameter.useHTTPS() ? "https" : "http");
        cache.put(httpHost, basicAuth);
        context = HttpClientContext.create();
        context.setCredentialsProvider(provider);

        if (!this.networkParameter.isStartWithoutAuthentication())
            context.setAuthCache(cache);
        /*
         Set the connection timeouts for the HTTP connection
         */
        config = RequestConfig.custom()
                .setSocketTimeout(networkParameter.getSoTimeout())
                .setConnectTimeout(networkParameter.getSoTimeout())
                .setConnectionRequestTimeout(networkParameter.getSoTimeout()).build();

        if (disableRedirection) {
            final NoRedirectStrategy noRedirectStrategy = new NoRedirectStrategy();
            httpclient = HttpClients.custom().setConnectionManager(connectionManager).setSSLHostnameVerifier(new NoopHostnameVerifier()).setSSLContext(sslContext).setRedirectStrategy(noRedirectStrategy).build();
        } else {
            httpclient = HttpClients.custom().setConnectionManager(connectionManager).setSSLHostnameVerifier(new NoopHostnameVerifier()).setSSLContext(sslContext).build();
        }
    }

    @Override
    public String readPutRequest(String url, String body) throws TalraTorException {
        return readPutRequest(url, body, false);
    }

    @Override
    public String readPutRequest(String url, String body, boolean closeConnection) throws TalraTorException {
    	try {
    		final HttpPut httpPut = new HttpPut(getCompleteUri(url));
            if (closeConnection) {
                httpPut.addHeader("Connection", "close");
            }
                    if (body == null) {
                        body = "";
                    }
    		final HttpEntity entity = new StringEntity(body, "UTF-8");
    		httpPut.setEntity(entity);
    		return readHttpRequest(httpclient, httpPut, context);
    	} catch (URISyntaxException|InterruptedException ex) {
    		throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, ex.getMessage());
    	}
    }
    
    @Override
    public String readPostRequest(String url, String body) throws TalraTorException {
        return readPostRequest(url, body, false);
    }

    @Override
    public String readPostRequest(String url, String body, boolean closeConnection) throws TalraTorException {
        try {
            final HttpPost httpPost = new HttpPost(getCompleteUri(url));
            if (closeConnection) {
                httpPost.addHeader("Connection", "close");
            }
            if (body == null) {
                body = "";
            }
            final HttpEntity entity = new StringEntity(body, "UTF-8");
            httpPost.setEntity(entity);
            return readHttpRequest(httpclient, httpPost, context);
        } catch (URISyntaxException|InterruptedException ex) {
            throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, ex.getMessage());
        }
    }

    @Override
    public String readPostRequest(String url, String body, boolean closeConnection, String contentType) throws TalraTorException {
        try {
            final HttpPost httpPost = new HttpPost(getCompleteUri(url));
            if (closeConnection) {
                httpPost.addHeader("Connection", "close");
            }
            if (body == null) {
                body = "";
            }
            final StringEntity entity = new StringEntity(body, "UTF-8");
            entity.setContentType(contentType);
            httpPost.setEntity(entity);
            return readHttpRequest(httpclient, httpPost, context);
        } catch (URISyntaxException|InterruptedException ex) {
            throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, ex.getMessage());
        }
    }

    @Override
    public String readPostRequestMultipart(String url, String partName, byte[] data, ContentType contentType, String fileName) throws TalraTorException {
        try {
            // One form-data part holding the file, framed by a random boundary (RFC 7578).
            final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + partName + "\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(data);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

            final HttpPost httpPost = new HttpPost(getCompleteUri(url));
            httpPost.setEntity(new ByteArrayEntity(body.toByteArray(),
                    org.apache.http.entity.ContentType.create("multipart/form-data", new BasicNameValuePair("boundary", boundary))));
            return readHttpRequest(httpclient, httpPost, context);
        } catch (URISyntaxException|InterruptedException|IOException ex) {
            throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, ex.getMessage());
        }
    }

    @Override
    public String readDeleteRequest(String url) throws TalraTorException {
    	try {
    		final HttpDelete httpDelete = new HttpDelete(getCompleteUri(url));
    		return readHttpRequest(httpclient, httpDelete, context);
    	} catch (URISyntaxException|InterruptedException ex) {
    		throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, ex.getMessage());
    	}
    }
    
    @Override
    public String readGetRequest(String url) throws TalraTorException {
        return readGetRequest(url, false);
    }

    @Override
    public String readGetRequest(String url, boolean closeConnection) throws TalraTorException {
        try {
            final HttpGet httpGet = new HttpGet(getCompleteUri(url));
            if (closeConnection) {
                httpGet.addHeader("Connection", "close");
            }
            return readHttpRequest(httpclient, httpGet, context);
        } catch (TalraTorException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, ex.getMessage());
        }
    }

    public void enableRedirection(boolean enable) {
    	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] readGetRequestAsByteArray(String url) throws TalraTorException {
        return readGetRequestAsByteArray(url, false);
    }
    
    @Override
    public byte[] readGetRequestAsByteArray(String url, boolean closeConnection) throws TalraTorException {
        try {
            final HttpGet httpGet = new HttpGet(getCompleteUri(url));
            if (closeConnection) {
                httpGet.addHeader("Connection", "close");
            }
            return readHttpRequestAsByteArray(httpclient, httpGet, context);
        } catch (TalraTorException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, ex.getMessage());
        }
    }

    private String readHttpRequest(CloseableHttpClient httpClient, HttpRequestBase httpRequestBase, final HttpClientContext httpClientContext) throws TalraTorException, InterruptedException {
    	if (lock.tryLock(this.networkParameter.getSoTimeout() * 3, TimeUnit.MILLISECONDS)) {
    		CloseableHttpResponse response = null;
    		try {
                httpRequestBase.setConfig(config);
                response = httpClient.execute(httpRequestBase, httpClientContext);
                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode >= 400) {
                    if (statusCode == HTTPStatusCode.HTTP_UNAUTHORIZED.getStatusCode()) {
                        throw new TalraTorException(-21657, "Unauthorized Access", null, (HTTPStatusCode.HTTP_UNAUTHORIZED));
                    } else {
                        throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, "HTTP Error. URL: " + httpRequestBase.getMethod() + " " + httpRequestBase.getURI().toString(), null, HTTPStatusCode.valueOf(statusCode));
                    }
                }
                if (statusCode == HTTPStatusCode.HTTP_NO_CONTENT.getStatusCode()) {
                    return "";
                }
                final HttpEntity responseEntity = response.getEntity();
                return EntityUtils.toString(responseEntity);
            } catch (TalraTorException ex) {
                throw ex;
            } catch (Throwable ex) {
                throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, "Device not reachable. URL: " + httpRequestBase.getURI().toString() + "Error: " + ex.getMessage());
            } finally {
            	try {
            		if (response != null && response.getEntity() != null) {
            			response.close();
            		}		
            	} catch (Throwable ex) {
            		
                }
            	lock.unlock();
            }
    	} else {
    		throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, "Device not reachable. URL: " + httpRequestBase.getURI().toString() + "Error: Cannot aquire lock for HTTP handler");    		
    	}    	
    }
    
    private byte[] readHttpRequestAsByteArray(CloseableHttpClient httpClient, HttpRequestBase httpRequestBase, final HttpClientContext httpClientContext) throws TalraTorException {
    	CloseableHttpResponse response = null;
    	try {
    	    if (!lock.tryLock(this.networkParameter.getSoTimeout() * 3, TimeUnit.MILLISECONDS)) {
    	        throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, "Device not reachable. URL: " + httpRequestBase.getURI().toString() + "Error: Cannot aquire lock for HTTP handler");
                }
            httpRequestBase.setConfig(config);
            response = httpClient.execute(httpRequestBase, httpClientContext);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= 400) {
                if (statusCode == HTTPStatusCode.HTTP_UNAUTHORIZED.getStatusCode()) {
                    throw new TalraTorException(-21657, "Unauthorized Access", null, (HTTPStatusCode.HTTP_UNAUTHORIZED));
                } else {
                    throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, "HTTP Error. URL: " + httpRequestBase.getMethod() + " " + httpRequestBase.getURI().toString(), null, HTTPStatusCode.valueOf(statusCode));
                }
            }
            if (statusCode == HTTPStatusCode.HTTP_NO_CONTENT.getStatusCode()) {
                return new byte[0];
            }
            final HttpEntity responseEntity = response.getEntity();
            return EntityUtils.toByteArray(responseEntity);
        } catch (TalraTorException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, "Device not reachable. URL: " + httpRequestBase.getURI().toString() + "Error: " + ex.getMessage());
        } finally {
            try {
                if (response != null && response.getEntity() != null) {
                    response.close();
                }
            } catch (Throwable ex) {
            }
        // the lock is not held when tryLock timed out
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
        }
    }   
    
    /**
     * Opens a serverPush connection as readServerPushRequest(url, listener) does, with the given
     * HTTP version in the request line.
     *
     * @param url
     * @param listener
     * @param httpVersion
     * @throws TalraTorException
     */
    public void readServerPushRequest(String url, HttpHandlerIntf listener, HttpVersion httpVersion) throws TalraTorException {
        this.serverPushHttpVersion = httpVersion;
        readServerPushRequest(url, listener);
    }

    /**
     * Opens a serverPush connection to the given URL and delivers each
     * received segment (or only its header) to the listener until the handler
     * is shut down or the stream ends.
     *
     * @param url
     * @param listener
     * @throws TalraTorException
     */
    @Override
    public void readServerPushRequest(String url, HttpHandlerIntf listener) throws TalraTorException {
        this.listener = listener;
        this.url = url;
        this.shutdown = false;

        CloseableHttpResponse response = null;
        try {
            final HttpGet httpGet = new HttpGet(getCompleteUri(this.url));
            httpGet.setConfig(config);
            if (serverPushHttpVersion == HttpVersion.HTTP_1_0) {
                httpGet.setProtocolVersion(org.apache.http.HttpVersion.HTTP_1_0);
            }
            response = httpclient.execute(httpGet, context);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= 400) {
                if (statusCode == HTTPStatusCode.HTTP_UNAUTHORIZED.getStatusCode()) {
                    this.listener.sendStatusService(-21657);
                } else {
                    this.listener.sendStatusService(ERR_SSL_TCP_NOT_REACHABLE);
                }
                return;
            }

            this.listener.sendStatusService(0);

            final byte[] b = new byte[4096];
            final HttpEntity responseEntity = response.getEntity();
            final InputStream is = responseEntity.getContent();
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int length = -1;
            int currentIndex = -1;
            StringBuilder header = new StringBuilder();
            while (!this.shutdown) {
                currentIndex = is.read(b);
                if (currentIndex == -1) {
                    break;
                }
                bos.write(b, 0, currentIndex);
                while (true) {
                    if (header.length() == 0 && getHeader(bos, header)) {
                        int currentLength = getContentLength(header);
                        if (currentLength != -1) {
                            length = currentLength;
                        }
                    }
                    if (header.length() > 0) {
                        if (boundary.isEmpty()) {
                            boundary = getBoundary(header);
                        }
                        final byte[] serverPushSegment;
                        if (readServerPushHeaderOnly) {
                            listener.deliverContent(header.toString().getBytes());
                            header = new StringBuilder();
                            continue;
                        } else {
                            serverPushSegment = getServerPushSegment(bos, boundary, length);
                        }
                        if (serverPushSegment != null) {
                            listener.deliverContent(serverPushSegment);
                            header = new StringBuilder();
                            length = -1;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            this.listener.sendStatusService(ERR_SSL_TCP_NOT_REACHABLE);
        } finally {
            try {
                if (response != null && response.getEntity() != null) {
                    response.close();
                }
            } catch (Exception ex) {
            }
            shutdown();
        }
    }

    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown() {
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        shutdown = true;
        try {
            if (httpclient != null) {
                httpclient.close();
            }
        } catch (Exception ex) {
        }
        return 0; //NO ERROR
    }

    /**
     * This method takes as parameter the path. Also parameters are allowed.
     * They are separted by the '?' from the path. Scheme, host and port are
     * taken from the network parameters.
     *
     * @param url
     * @return
     */
    private URI getCompleteUri(String url) throws URISyntaxException {
    	final String[] urlLines = getURLAndQuery(url);
    	final URI uri = new URIBuilder()
    			.setScheme(networkParameter.useHTTPS() ? "https" : "http")
    			.setHost(this.networkParameter.getHost())
    			.setPath(urlLines[0])
    			.setCustomQuery(urlLines.length > 1 && urlLines[1] != null ? urlLines[1] : null)
    			.setPort(networkParameter.useHTTPS() ? networkParameter.getSSLport() : networkParameter.getHTTPport())
    			.build();
    	return uri;
    }

    /**
     * Takes the String that was passed to the function and separates the part
     * until the '?' and after.
     *
     * @param url
     * @return An String array with size one if no '?' was included. If a '?'
     * was found it returns a String array with size tow. In the first element
     * is the part before the '?' and at the second position String element the
     * part after the '?".
     */
    public static String[] getURLAndQuery(String url) {
        int index = url.indexOf("?");
        final String[] result;
        if (index == -1) {
            result = new String[1];
            result[0] = url;
        } else {
            result = new String[2];
            result[0] = url.substring(0, index);
            result[1] = url.substring(index + 1);
        }
        return result;
    }
}
