/*
 * Replaces the JVM's https handler with one that opens each connection through the built-in
 * handler and wraps only Graph-host connections in GraphConnection. install() must run before the
 * app opens a Graph connection, because a URL keeps the handler it was made with.
 */
package stub.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the device's HttpURLConnection on one point, for Facebook's Graph host only: the Facebook SDK asks
 * every Graph connection for chunked streaming, GET requests included. Android's platform connection then simply
 * sends the GET; the JVM's refuses it ("cannot write to a URLConnection if doOutput=false"). Connections to
 * graph.facebook.com therefore apply the chunked mode only when a body is written; every other host keeps the
 * JVM's own connection untouched.
 */
public final class HostHttpsConnections {

    private static final String GRAPH_HOST = "graph.facebook.com";
    private static boolean installed;

    private HostHttpsConnections() {
    }

    /** Installs the https handler once per JVM (the URL stream handler factory can be set only once). */
    public static synchronized void install() {
        if (installed) return;
        installed = true;
        try {
            // This URL is made before the factory is set, so it carries the JVM's built-in https
            // handler. Made afterwards, it would carry the handler below, and openConnection would
            // call itself.
            URL jvmDefault = new URL("https://" + GRAPH_HOST + "/");
            URLStreamHandler handler = new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // A URL made against jvmDefault inherits the JVM's own https handler.
                    URLConnection connection = new URL(jvmDefault, url.toExternalForm()).openConnection();
                    return GRAPH_HOST.equalsIgnoreCase(url.getHost()) ? new GraphConnection((HttpsURLConnection) connection) : connection;
                }
            };
            // The JDK accepts one factory per JVM and throws an Error on a second call, which is
            // caught below. Returning null for other protocols leaves their built-in handlers in
            // place.
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? handler : null);
        } catch (MalformedURLException | Error alreadySet) {
            // Set by an earlier sandbox of this JVM.
        }
    }

    /** The JVM's connection, with the chunked streaming mode kept back until a body is written. */
    private static final class GraphConnection extends HttpsURLConnection {
        private final HttpsURLConnection delegate;
        private Integer chunkLength;

        GraphConnection(HttpsURLConnection delegate) {
            super(delegate.getURL());
            this.delegate = delegate;
        }

        @Override
        public void setChunkedStreamingMode(int chunklen) {
            // This only records the length. HttpURLConnection applies it at once and throws
            // IllegalStateException when already connected or in fixed-length mode; here those
            // checks wait until a body is written.
            chunkLength = chunklen;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            if (chunkLength != null) delegate.setChunkedStreamingMode(chunkLength);
            return delegate.getOutputStream();
        }

        @Override public void connect() throws IOException { delegate.connect(); }
        @Override public void disconnect() { delegate.disconnect(); }
        @Override public boolean usingProxy() { return delegate.usingProxy(); }
        @Override public InputStream getInputStream() throws IOException { return delegate.getInputStream(); }
        @Override public InputStream getErrorStream() { return delegate.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return delegate.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return delegate.getResponseMessage(); }
        @Override public void setRequestMethod(String method) throws ProtocolException { delegate.setRequestMethod(method); }
        @Override public String getRequestMethod() { return delegate.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { delegate.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { delegate.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return delegate.getRequestProperty(key); }
        @Override public Map<String, List<String>> getRequestProperties() { return delegate.getRequestProperties(); }
        @Override public void setFixedLengthStreamingMode(int contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
        @Override public void setFixedLengthStreamingMode(long contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
        @Override public void setInstanceFollowRedirects(boolean follow) { delegate.setInstanceFollowRedirects(follow); }
        @Override public boolean getInstanceFollowRedirects() { return delegate.getInstanceFollowRedirects(); }
        @Override public void setConnectTimeout(int timeout) { delegate.setConnectTimeout(timeout); }
        @Override public int getConnectTimeout() { return delegate.getConnectTimeout(); }
        @Override public void setReadTimeout(int timeout) { delegate.setReadTimeout(timeout); }
        @Override public int getReadTimeout() { return delegate.getReadTimeout(); }
        @Override public URL getURL() { return delegate.getURL(); }
        @Override public void setDoInput(boolean doInput) { delegate.setDoInput(doInput); }
        @Override public boolean getDoInput() { return delegate.getDoInput(); }
        @Override public void setDoOutput(boolean doOutput) { delegate.setDoOutput(doOutput); }
        @Override public boolean getDoOutput() { return delegate.getDoOutput(); }
        @Override public void setUseCaches(boolean useCaches) { delegate.setUseCaches(useCaches); }
        @Override public boolean getUseCaches() { return delegate.getUseCaches(); }
        @Override public void setIfModifiedSince(long ifModifiedSince) { delegate.setIfModifiedSince(ifModifiedSince); }
        @Override public long getIfModifiedSince() { return delegate.getIfModifiedSince(); }
        @Override public void setAllowUserInteraction(boolean allow) { delegate.setAllowUserInteraction(allow); }
        @Override public boolean getAllowUserInteraction() { return delegate.getAllowUserInteraction(); }
        @Override public String getContentType() { return delegate.getContentType(); }
        @Override public String getContentEncoding() { return delegate.getContentEncoding(); }
        @Override public int getContentLength() { return delegate.getContentLength(); }
        @Override public long getContentLengthLong() { return delegate.getContentLengthLong(); }
        @Override public long getDate() { return delegate.getDate(); }
        @Override public long getExpiration() { return delegate.getExpiration(); }
        @Override public long getLastModified() { return delegate.getLastModified(); }
        @Override public String getHeaderField(String name) { return delegate.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return delegate.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return delegate.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return delegate.getHeaderFields(); }
        @Override public int getHeaderFieldInt(String name, int fallback) { return delegate.getHeaderFieldInt(name, fallback); }
        @Override public long getHeaderFieldLong(String name, long fallback) { return delegate.getHeaderFieldLong(name, fallback); }
        @Override public long getHeaderFieldDate(String name, long fallback) { return delegate.getHeaderFieldDate(name, fallback); }
        @Override public String getCipherSuite() { return delegate.getCipherSuite(); }
        @Override public Certificate[] getLocalCertificates() { return delegate.getLocalCertificates(); }
        @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return delegate.getServerCertificates(); }
        @Override public Principal getPeerPrincipal() throws SSLPeerUnverifiedException { return delegate.getPeerPrincipal(); }
        @Override public Principal getLocalPrincipal() { return delegate.getLocalPrincipal(); }
        @Override public void setHostnameVerifier(HostnameVerifier verifier) { delegate.setHostnameVerifier(verifier); }
        @Override public HostnameVerifier getHostnameVerifier() { return delegate.getHostnameVerifier(); }
        @Override public void setSSLSocketFactory(SSLSocketFactory factory) { delegate.setSSLSocketFactory(factory); }
        @Override public SSLSocketFactory getSSLSocketFactory() { return delegate.getSSLSocketFactory(); }
        @Override public String toString() { return delegate.toString(); }
    }
}
