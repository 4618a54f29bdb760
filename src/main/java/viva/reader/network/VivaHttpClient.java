/*
 * Sends HTTP and HTTPS requests through HttpURLConnection. It returns the status code, the
 * response headers and, for a status below 400, either the whole body as bytes or the open input
 * stream, all wrapped in a VivaHttpResponse. Each sending method follows the same path: turn the
 * request's URL string into a URL, open a connection, apply the timeouts, the method, the POST
 * body length, the client's default Accept headers and the request's own headers, log the request,
 * write the body, read the status and body, log the response, and close whatever the caller does
 * not own. The timeouts, buffer size and Accept defaults set on an instance are read by every
 * call, and the constructor switches off HTTP keep-alive for the whole process. The upload and
 * download variants pause 50 ms per chunk and report progress to a callback, while parseURL, toUrl
 * and formatSize build URLs and log text.
 */
package viva.reader.network;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import viva.reader.util.UploadCallback;
import viva.reader.util.VivaLog;

/**
 * Holds per-client defaults in plain fields that the setters change and every send call reads
 * while it configures a connection, so changing a default affects only requests configured
 * afterwards.
 */
public class VivaHttpClient {
    
    /**
     * Used as the connect timeout in milliseconds (10 s) whenever a request reports 0 for its own
     * connect timeout and no setter has replaced the instance value.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    /**
     * Read timeout in milliseconds (60 s), applied the same way as the connect default: only when
     * the request's own read timeout is 0.
     */
    public static final int DEFAULT_READ_TIMEOUT = 60000;
    /**
     * Length of the array used to copy a response body, and the most bytes asked for in one read;
     * a 20000-byte body needs at least three reads (8192, 8192, 3616).
     */
    public static final int DEFAULT_BUFFER_SIZE = 8192;
    
    /**
     * Tag passed to every VivaLog call in this class.
     */
    private final String logTag = "VivaHttpClient";
    
    /**
     * Proxy used only by openConnection, and only for plain http URLs when the caller passes
     * useProxy as true; it is built once and shared by all instances.
     */
    private static final Proxy defaultProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172",80)); 
    
    /**
     * When non-empty, sent as Accept-Language on every request; null or "" means no such header is
     * added.
     */
    private String defaultAcceptLanguage;
    /**
     * When non-empty, sent as Accept-Charset and also used to decode a POST body for the request
     * log, so a charset name Java does not know makes new String throw
     * UnsupportedEncodingException before any body is written.
     */
    private String defaultAcceptCharset;
    
    /* In milliseconds */
    private int connectTimeout;
    /**
     * Given to each connection whose request reports 0; HttpURLConnection treats 0 as no timeout,
     * so setting this to 0 lets such reads wait indefinitely.
     */
    private int readTimeout;
    /**
     * Must be positive: a negative value makes new byte[] throw, and with 0 each read asks for 0
     * bytes, gets 0 back and the copy loop never sees -1.
     */
    private int bufferSize;
    
    /**
     * Read once from the system properties and placed between header lines in the request and
     * response logs.
     */
    private final String lineSeparator;
    /**
     * Captured from the HttpsURLConnection default at construction and set on each https
     * connection, so a default installed later does not reach connections made by this instance.
     */
    private final HostnameVerifier hostnameVerifier;
    
    /**
     * Starts with the 8192-byte buffer, the 10 s connect and 60 s read timeouts, and no Accept
     * defaults.
     */
    public VivaHttpClient() {
        this.lineSeparator = System.getProperties().getProperty("line.separator");
        
        this.bufferSize = DEFAULT_BUFFER_SIZE;
        this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        this.readTimeout = DEFAULT_READ_TIMEOUT;
        this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // This is a system property, so it turns off connection reuse for every HttpURLConnection
        // in the process, not only for this client, from the first construction on.
        System.setProperty("http.keepAlive", "false");
    }
    
    /**
     * A null or empty value stops the header from being sent.
     */
    public void setDefaultAcceptLanguage(String aAcceptLanguage) {
        this.defaultAcceptLanguage = aAcceptLanguage;
    }
    
    public void setDefaultAcceptCharset(String aAcceptCharset) {
        this.defaultAcceptCharset = aAcceptCharset;
    }
    
    /**
     * A negative value makes setConnectTimeout throw IllegalArgumentException on the next request
     * that falls back to the default.
     */
    public void setDefaultConnectTimeout(int aConnectTimeout) {
        this.connectTimeout = aConnectTimeout;
    }
    
    /**
     * Used by requests whose own read timeout is 0; a negative value makes setReadTimeout throw
     * IllegalArgumentException.
     */
    public void setDefaultReadTimeout(int aReadTimeout) {
        this.readTimeout = aReadTimeout;
    }
    
    /**
     * Read at each response copy; see the field for the values it must avoid.
     */
    public void setDefaultBufferSize(int aBufferSize) {
        this.bufferSize = aBufferSize;
    }
    
    /**
     * Proxy-aware send. toUrl builds the URL, so a string without "://", or one the URL
     * constructor rejects, yields null and the method returns null without opening a connection; a
     * port that is not a number throws NumberFormatException instead. openConnection routes plain
     * http through the shared proxy when useProxy is true. Ownership of the stream passes to the
     * caller only when the request asks for a stream and a stream was actually obtained; the
     * finally block uses streamHandedOut to tell.
     */
    public VivaHttpResponse send(VivaHttpRequest aRequest, boolean useProxy) throws IOException {
        // Becomes true only in the last step of the try, so an exception anywhere earlier leaves
        // it false and lets the finally block close everything.
        boolean streamHandedOut = false;
        HttpURLConnection httpURLConnection = null;
        VivaHttpResponse vivaHttpResponse = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream outputStream = null;
        
        try {
            URL url = toUrl(aRequest.getUrl());
                        
            if(null != url) {
                httpURLConnection = openConnection(url, useProxy);
                // A request value of 0 means "use the client default": with getConnectTimeout()
                // returning 0 and the defaults untouched the connection gets 10000 ms, and with
                // 3000 it gets 3000.
                httpURLConnection.setConnectTimeout(0 == aRequest.getConnectTimeout() ? this.connectTimeout : aRequest.getConnectTimeout());
                httpURLConnection.setReadTimeout(0 == aRequest.getReadTimeout() ? this.readTimeout : aRequest.getReadTimeout());
                // setRequestMethod throws ProtocolException, an IOException, for a method name
                // HttpURLConnection does not support, before anything is sent.
                httpURLConnection.setRequestMethod(aRequest.getRequestMethod());
                httpURLConnection.setDoInput(true);
                byte[] bytes = null;
                                
                // The check reads the method the connection now holds, so only POST ever sends a
                // body; other methods keep bytes null and skip both the body log and the write.
                if(VivaHttpRequest.POST.equals(httpURLConnection.getRequestMethod())) {
                    httpURLConnection.setDoOutput(true);
                    
                    bytes = aRequest.getBody();
                    
                    // Content-Length is set only for a non-empty body; a zero-length array still
                    // leads to the output stream being opened below, with nothing written.
                    if(null != bytes && 0 < bytes.length) {
                        httpURLConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                    }//end-if
                }//end-if
                
                if(!TextUtils.isEmpty(defaultAcceptCharset)) {
                    httpURLConnection.setRequestProperty("Accept-Charset", this.defaultAcceptCharset);
                }//end-if
                
                if(!TextUtils.isEmpty(defaultAcceptLanguage)) {
                    httpURLConnection.setRequestProperty("Accept-Language", this.defaultAcceptLanguage);
                }//end-if
                
                // Request headers are applied after the Accept defaults, and setRequestProperty
                // replaces an existing value, so a request header named Accept-Charset or
                // Accept-Language overrides the client default.
                Map<String, String> headerFields = aRequest.getHeaders();
                
                if(null != headerFields && !headerFields.isEmpty()) {
                    for(Iterator<Entry<String, String>> iterator = headerFields.entrySet().iterator(); iterator.hasNext(); ) {
                        Entry<String, String> entry = iterator.next();
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }//end-for
                }//end-if
                
                // Builds the request log. It reads the connection's request properties, which
                // HttpURLConnection allows only before connecting, so this block has to stay ahead
                // of getOutputStream and getResponseCode.
                StringBuffer debugStringBuffer = new StringBuffer();
                
                debugStringBuffer.append("send.url = ").append(httpURLConnection.getURL().toString())
                                    .append(", requestMethod = ").append(httpURLConnection.getRequestMethod())
                                    .append(", connectTimeout = ").append(httpURLConnection.getConnectTimeout())
                                    .append(", readTimeout = ").append(httpURLConnection.getReadTimeout());
                
                Map<String, List<String>> map = httpURLConnection.getRequestProperties();
                
                if(!map.isEmpty()) {
                    debugStringBuffer.append(lineSeparator);
                }//end-if
                
                for(Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, List<String>> entry = iterator.next();
                    
                    debugStringBuffer.append("    ");
                    
                    if(null != entry.getKey()) {
                        debugStringBuffer.append(entry.getKey()).append(": ");
                    }//end-if
                    
                    // Several values of one header are appended back to back with no separator.
                    for(Iterator<String> valueIterator = entry.getValue().iterator(); valueIterator.hasNext(); ) {
                        debugStringBuffer.append(valueIterator.next());
                    }//end-for
                    
                    debugStringBuffer.append(lineSeparator);
                }//end-for
                
                // The POST body is logged in full, decoded with the default Accept-Charset when
                // one is set and with the platform charset otherwise.
                if(null != bytes) {
                    debugStringBuffer.append(lineSeparator);
                    
                    debugStringBuffer.append(new StringBuilder().append("bytes.length = ").append(formatSize(bytes.length))
                                                                .append(", bytes = ")
                                                                .append(TextUtils.isEmpty(defaultAcceptCharset)? new String(bytes) : new String(bytes, defaultAcceptCharset))
                                                                .toString());
                }//end-if
                
                VivaLog.d(logTag, debugStringBuffer.toString());
                // Emptied so the same buffer can collect the response log.
                debugStringBuffer.setLength(0);
                //end-debug
                
                if(null != bytes) {
                    // getOutputStream connects, which fixes the request headers; writing the body
                    // here sends it before the status is read.
                    outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(bytes);
                    outputStream.flush();
                }//end-if
                
                vivaHttpResponse =  new VivaHttpResponse();
                // Sends the request if it has not gone yet and blocks until the status line
                // arrives or the read timeout expires; a timeout or network error surfaces as an
                // IOException.
                int responseCode = httpURLConnection.getResponseCode();
                
                vivaHttpResponse.setResponseCode(responseCode);

                // Cleared so the response log below prints the response body rather than the POST
                // body, and prints no body when the status is 400 or above.
                bytes = null;
                
                // Only statuses below 400 have their body read: for 200 or 304 the body is
                // fetched, and for 404 or 500 the response carries the code and headers with no
                // bytes and no stream.
                if(HttpURLConnection.HTTP_BAD_REQUEST > responseCode) {
                    // getContentLength gives -1 when the server sends no usable Content-Length,
                    // for example with chunked transfer.
                    vivaHttpResponse.setContentLength(httpURLConnection.getContentLength());
                    inputStream = httpURLConnection.getInputStream();
                    
                    // Buffers the whole body in memory, so the response size is bounded only by
                    // the available heap.
                    if(!aRequest.isNeedStream()) {
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        byte buffer[] = new byte[bufferSize];
                        int size = 0;
                        
                        // Copies until read returns -1 at the end of the stream; each pass writes
                        // exactly the number of bytes that read reported.
                        while(-1 != (size = inputStream.read(buffer, 0, bufferSize))) {
                            byteArrayOutputStream.write(buffer, 0, size);
                        }//end-while
                        
                        byteArrayOutputStream.flush();
                        bytes = byteArrayOutputStream.toByteArray();
                        
                        vivaHttpResponse.setBytes(bytes);
                    } else {
                        vivaHttpResponse.setInputStream(inputStream);
                    }//end-if
                }//end-if
                
                // Read after the body, when the headers are already known; the entry with a null
                // key holds the status line, which is why the loop below checks for null keys.
                map = httpURLConnection.getHeaderFields();
                                
                debugStringBuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(httpURLConnection.getURL().toString());
                
                if(!map.isEmpty()) {
                    debugStringBuffer.append(lineSeparator);
                }//end-if
                
                for(Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, List<String>> entry = iterator.next();
                    
                    debugStringBuffer.append("    ");
                    if(null != entry.getKey()) {
                        debugStringBuffer.append(entry.getKey()).append(": ");
                    }//end-if
                    
                    for(Iterator<String> valueIterator = entry.getValue().iterator(); valueIterator.hasNext(); ) {
                        debugStringBuffer.append(valueIterator.next());
                    }//end-for
                    debugStringBuffer.append(lineSeparator);
                }//end-for
                
                if(null != bytes) {
                    debugStringBuffer.append(lineSeparator);
                    
                    // The response body is logged in full and decoded with the platform default
                    // charset, whatever charset the server declared.
                    debugStringBuffer.append("result.length = " + formatSize(bytes.length) + ", result = " + new String(bytes));
                }//end-if

                VivaLog.d(logTag, debugStringBuffer.toString());
                debugStringBuffer.setLength(0);
                
                vivaHttpResponse.setHeaderFields(map);
                // True whenever a stream was obtained, even for a buffered body; the finally
                // condition pairs it with isNeedStream so that only the stream-requesting case
                // keeps anything open.
                streamHandedOut = null != inputStream;
            }//end-if
        } finally {
            // Nothing is closed when the request asks for a stream and the response hands one out.
            // The caller then owns the input stream stored in the response and the connection
            // behind it. On an error status or an exception, everything is closed here.
            if(!aRequest.isNeedStream() || !streamHandedOut) {
                // Resources are closed in the order output, buffer, input, then disconnect, and
                // each reference is cleared after it is closed.
                if(null != outputStream) {
                    outputStream.close();
                    outputStream = null;
                }//end-if
                
                if(null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                    byteArrayOutputStream = null;
                }//end-if
                
                if(null != inputStream) {
                    inputStream.close();
                    inputStream = null;
                }//end-if
                
                if(null != httpURLConnection) {
                    httpURLConnection.disconnect();
                    httpURLConnection = null;
                }//end-if
            }//end-if
        }//end-try
        
        // Null when toUrl produced no URL; otherwise a response with at least the code and the
        // headers.
        return vivaHttpResponse;
    }//end-send()
    
    
    /**
     * Direct-connection send: parseURL builds the URL and throws MalformedURLException in cases
     * where toUrl would return null, and no proxy is used. Cleanup differs from the proxy-aware
     * send. The finally block tests isNeedStream alone, so when the request asks for a stream
     * nothing is closed or disconnected here, whatever the status or outcome.
     */
    public VivaHttpResponse send(VivaHttpRequest aRequest) throws IOException {
        HttpURLConnection httpURLConnection = null;
        VivaHttpResponse vivaHttpResponse = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream outputStream = null;
        
        try {
        	// parseURL trims the string and rebuilds the host, port and path before the protocol
        	// decides between https and plain http.
        	URL url = parseURL(aRequest.getUrl());
            
            // Only an https scheme gets the stored hostname verifier; every other scheme is cast
            // straight to HttpURLConnection, so a non-HTTP scheme such as ftp fails with
            // ClassCastException.
            if("https".equals(url.getProtocol().toLowerCase())) {
                HttpsURLConnection https = (HttpsURLConnection)url.openConnection();
                https.setHostnameVerifier(hostnameVerifier);
                
                httpURLConnection = https;
            } else {
                httpURLConnection = (HttpURLConnection)url.openConnection();
            }//end-if
            
            // Same rule as the proxy-aware send: 0 on the request falls back to the client
            // default.
            httpURLConnection.setConnectTimeout(0 == aRequest.getConnectTimeout() ? this.connectTimeout : aRequest.getConnectTimeout());
            httpURLConnection.setReadTimeout(0 == aRequest.getReadTimeout() ? this.readTimeout : aRequest.getReadTimeout());
            
            httpURLConnection.setRequestMethod(aRequest.getRequestMethod());
            httpURLConnection.setDoInput(true);
            
            byte[] bytes = null;
            
            if(VivaHttpRequest.POST.equals(httpURLConnection.getRequestMethod())) {
                httpURLConnection.setDoOutput(true);
                
                bytes = aRequest.getBody();
                
                if(null != bytes && 0 < bytes.length) {
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                }//end-if
            }//end-if
            
            if(!TextUtils.isEmpty(defaultAcceptCharset)) {
                httpURLConnection.setRequestProperty("Accept-Charset", this.defaultAcceptCharset);
            }//end-if
            
            if(!TextUtils.isEmpty(defaultAcceptLanguage)) {
                httpURLConnection.setRequestProperty("Accept-Language", this.defaultAcceptLanguage);
            }//end-if
            
            Map<String, String> headerFields = aRequest.getHeaders();
            
            if(null != headerFields && !headerFields.isEmpty()) {
                for(Iterator<Entry<String, String>> iterator = headerFields.entrySet().iterator(); iterator.hasNext(); ) {
                    Entry<String, String> entry = iterator.next();
                    
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }//end-for
            }//end-if
            
            // Request log, built before connecting because request properties cannot be read once
            // the connection is open.
            StringBuffer debugStringBuffer = new StringBuffer();
            
            debugStringBuffer.append("send.url = ").append(httpURLConnection.getURL().toString())
                                .append(", requestMethod = ").append(httpURLConnection.getRequestMethod())
                                .append(", connectTimeout = ").append(httpURLConnection.getConnectTimeout())
                                .append(", readTimeout = ").append(httpURLConnection.getReadTimeout());
            
            Map<String, List<String>> map = httpURLConnection.getRequestProperties();
            
            if(!map.isEmpty()) {
                debugStringBuffer.append(lineSeparator);
            }//end-if
            
            for(Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<String>> entry = iterator.next();
                
                debugStringBuffer.append("    ");
                
                if(null != entry.getKey()) {
                    debugStringBuffer.append(entry.getKey()).append(": ");
                }//end-if
                
                for(Iterator<String> valueIterator = entry.getValue().iterator(); valueIterator.hasNext(); ) {
                    debugStringBuffer.append(valueIterator.next());
                }//end-for
                
                debugStringBuffer.append(lineSeparator);
            }//end-for
            
            if(null != bytes) {
                debugStringBuffer.append(lineSeparator);
                
                debugStringBuffer.append(new StringBuilder().append("bytes.length = ").append(formatSize(bytes.length))
                                                            .append(", bytes = ")
                                                            .append(TextUtils.isEmpty(defaultAcceptCharset)? new String(bytes) : new String(bytes, defaultAcceptCharset))
                                                            .toString());
            }//end-if
            
            VivaLog.d(logTag, debugStringBuffer.toString());
            debugStringBuffer.setLength(0);
            //end-debug
            
            if(null != bytes) {
                // Writing the body opens the connection; the request properties logged above can
                // no longer change after this point.
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes);
                outputStream.flush();
            }//end-if
            
            vivaHttpResponse =  new VivaHttpResponse();
            int responseCode = httpURLConnection.getResponseCode();
            
            vivaHttpResponse.setResponseCode(responseCode);

            // Cleared so the body log below reflects the response and stays empty for error
            // statuses.
            bytes = null;
            
            // Statuses of 400 and above skip the body entirely, leaving both bytes and stream null
            // in the response.
            if(HttpURLConnection.HTTP_BAD_REQUEST > responseCode) {
                inputStream = httpURLConnection.getInputStream();
                
                // Full buffering; with the default 8192-byte buffer, a 100000-byte body needs at
                // least 13 reads.
                if(!aRequest.isNeedStream()) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte buffer[] = new byte[bufferSize];
                    int size = 0;
                    
                    while(-1 != (size = inputStream.read(buffer, 0, bufferSize))) {
                        byteArrayOutputStream.write(buffer, 0, size);
                    }//end-while
                    
                    byteArrayOutputStream.flush();
                    bytes = byteArrayOutputStream.toByteArray();
                    
                    vivaHttpResponse.setBytes(bytes);
                } else {
                    // The stream goes to the caller, and the finally block below leaves it open
                    // because isNeedStream is true.
                    vivaHttpResponse.setInputStream(inputStream);
                }//end-if
            }//end-if
            
            // Response headers; a null key marks the status line entry.
            map = httpURLConnection.getHeaderFields();
                            
            debugStringBuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(httpURLConnection.getURL().toString());
            
            if(!map.isEmpty()) {
                debugStringBuffer.append(lineSeparator);
            }//end-if
            
            for(Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<String>> entry = iterator.next();
                
                debugStringBuffer.append("    ");
                if(null != entry.getKey()) {
                    debugStringBuffer.append(entry.getKey()).append(": ");
                }//end-if
                
                for(Iterator<String> valueIterator = entry.getValue().iterator(); valueIterator.hasNext(); ) {
                    debugStringBuffer.append(valueIterator.next());
                }//end-for
                debugStringBuffer.append(lineSeparator);
            }//end-for
            
            if(null != bytes) {
                debugStringBuffer.append(lineSeparator);
                String resp = new String(bytes);
                
                // The body is shown only when every Content-Type value starts with "text/":
                // "text/html; charset=utf-8" keeps it, while "application/json", an empty value or
                // a null value replaces it with the placeholder. The key lookup is exact, so a
                // header stored under another capitalisation is not checked and the body is shown.
                if(null != map && map.containsKey("Content-Type")) {
                    for(String s : map.get("Content-Type")) {
                        boolean sign = false;
                        int size = 0;
                        
                        if(null != s) {
                            sign = !s.startsWith("text/") ;
                            size = s.length();
                        }//end-if
                        
                        if(sign || null == s || 0 == size) {
                            resp = "[..................]";
                            
                            break;
                        }//end-if
                    }//end-for
                }//end-if
                
                debugStringBuffer.append("result.length = " + formatSize(bytes.length) + ", result = " + resp);
            }//end-if

            VivaLog.d(logTag, debugStringBuffer.toString());
            debugStringBuffer.setLength(0);
            
            // The same header map is kept in the response that the log was built from.
            vivaHttpResponse.setHeaderFields(map);
        } finally {
            // Depends only on the request's stream flag, so streamed requests leave the output,
            // the input and the connection open here on every path.
            if(!aRequest.isNeedStream()) {
                if(null != outputStream) {
                    outputStream.close();
                    outputStream = null;
                }//end-if
                
                if(null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                    byteArrayOutputStream = null;
                }//end-if
                
                if(null != inputStream) {
                    inputStream.close();
                    inputStream = null;
                }//end-if
                
                if(null != httpURLConnection) {
                    httpURLConnection.disconnect();
                    httpURLConnection = null;
                }//end-if
            }//end-if
        }//end-try
        
        return vivaHttpResponse;
    }//end-send()

    
    /**
     * download with callback that can update real-time progress
     * @param request the http request 
     * @param callback you can get the progress through the callback interface
     * @return return the http response.
     * @throws IOException
     * @see VivaHttpRequest
     * @see DownloadCallback
     */
    public VivaHttpResponse downloadImagesUpdate(final VivaHttpRequest request, final DownloadCallback callback) throws IOException {
        
        VivaHttpResponse response = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        
        try {
            // parseURL is used here too, so connections behave as in the direct send: no proxy,
            // and https gets the stored verifier.
            URL url = parseURL(request.getUrl());
            
            if("https".equals(url.getProtocol().toLowerCase())) {
                HttpsURLConnection https = (HttpsURLConnection)url.openConnection();
                https.setHostnameVerifier(hostnameVerifier);
                
                httpURLConnection = https;
            } else {
                httpURLConnection = (HttpURLConnection)url.openConnection();
            }//end-if
            
            // 0 on the request falls back to the client defaults.
            httpURLConnection.setConnectTimeout(0 == request.getConnectTimeout() ? this.connectTimeout : request.getConnectTimeout());
            httpURLConnection.setReadTimeout(0 == request.getReadTimeout() ? this.readTimeout : request.getReadTimeout());
            
            httpURLConnection.setRequestMethod(request.getRequestMethod());
            httpURLConnection.setDoInput(true);
            
            byte[] bytes = null;
            
            if(VivaHttpRequest.POST.equals(httpURLConnection.getRequestMethod())) {
                httpURLConnection.setDoOutput(true);
                
                bytes = request.getBody();
                
                if(null != bytes && 0 < bytes.length) {
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                }//end-if
            }//end-if
            
            if(!TextUtils.isEmpty(defaultAcceptCharset)) {
                httpURLConnection.setRequestProperty("Accept-Charset", this.defaultAcceptCharset);
            }//end-if
            
            if(!TextUtils.isEmpty(defaultAcceptLanguage)) {
                httpURLConnection.setRequestProperty("Accept-Language", this.defaultAcceptLanguage);
            }//end-if
            
            Map<String, String> headerFields = request.getHeaders();
            
            if(null != headerFields && !headerFields.isEmpty()) {
                for(Iterator<Entry<String, String>> iterator = headerFields.entrySet().iterator(); iterator.hasNext(); ) {
                    Entry<String, String> entry = iterator.next();
                    
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }//end-for
            }//end-if
            
            StringBuffer debugStringBuffer = new StringBuffer();
            
            debugStringBuffer.append("send.url = ").append(httpURLConnection.getURL().toString())
                                .append(", requestMethod = ").append(httpURLConnection.getRequestMethod())
                                .append(", connectTimeout = ").append(httpURLConnection.getConnectTimeout())
                                .append(", readTimeout = ").append(httpURLConnection.getReadTimeout());
            
            Map<String, List<String>> map = httpURLConnection.getRequestProperties();
            
            if(!map.isEmpty()) {
                debugStringBuffer.append(lineSeparator);
            }//end-if
            
            for(Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<String>> entry = iterator.next();
                
                debugStringBuffer.append("    ");
                
                if(null != entry.getKey()) {
                    debugStringBuffer.append(entry.getKey()).append(": ");
                }//end-if
                
                for(Iterator<String> valueIterator = entry.getValue().iterator(); valueIterator.hasNext(); ) {
                    debugStringBuffer.append(valueIterator.next());
                }//end-for
                
                debugStringBuffer.append(lineSeparator);
            }//end-for
            
            if(null != bytes) {
                debugStringBuffer.append(lineSeparator);
                
                debugStringBuffer.append(new StringBuilder().append("bytes.length = ").append(formatSize(bytes.length))
                                                            .append(", bytes = ")
                                                            .append(TextUtils.isEmpty(defaultAcceptCharset)? new String(bytes) : new String(bytes, defaultAcceptCharset))
                                                            .toString());
            }//end-if
            
            VivaLog.d(logTag, debugStringBuffer.toString());
            debugStringBuffer.setLength(0);
            //end-debug
            
            if(null != bytes) {
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes);
                outputStream.flush();
            }//end-if
            
            response =  new VivaHttpResponse();
            int responseCode = httpURLConnection.getResponseCode();
            
            response.setResponseCode(responseCode);
            // Statuses below 400 only; an error status leaves the response with the code and
            // headers and triggers no progress calls.
            if(HttpURLConnection.HTTP_BAD_REQUEST > responseCode) {
                inputStream = httpURLConnection.getInputStream();
                
                // In the non-stream case the body is read and counted but not stored, so the
                // returned response has no bytes; the caller learns the progress only through
                // onProgressUpdate.
                if(!request.isNeedStream()) {
                    byte buffer[] = new byte[bufferSize];
                    int size = 0;
                    // Running count of bytes read: chunks of 8192, 8192 and 100 report 8192, 16384
                    // and 16484. callback must be non-null, because the first chunk calls it.
                    long totalSize = 0;
                    while(-1 != (size = inputStream.read(buffer, 0, bufferSize))) {
                        try {
                            // A 50 ms pause per chunk. With the default 8192-byte buffer, 1 MB
                            // takes 128 reads, which is at least 6.4 s of sleeping. An interrupt
                            // keeps its flag and ends the download with InterruptedIOException.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                        
                        totalSize += size;
                        // The second argument is always -1 here, so the callback never gets the
                        // full size from this method; the call runs on the thread doing the
                        // download.
                        callback.onProgressUpdate(totalSize, -1);
                    }//end-while
                } else {
                    // Stream case: no progress is reported, and the caller reads the stream
                    // itself.
                    response.setInputStream(inputStream);
                }//end-if
            }//end-if
            
            // Response headers are logged without any body.
            map = httpURLConnection.getHeaderFields();
                            
            debugStringBuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(httpURLConnection.getURL().toString());
            
            if(!map.isEmpty()) {
                debugStringBuffer.append(lineSeparator);
            }//end-if
            
            for(Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<String>> entry = iterator.next();
                
                debugStringBuffer.append("    ");
                if(null != entry.getKey()) {
                    debugStringBuffer.append(entry.getKey()).append(": ");
                }//end-if
                
                for(Iterator<String> valueIterator = entry.getValue().iterator(); valueIterator.hasNext(); ) {
                    debugStringBuffer.append(valueIterator.next());
                }//end-for
                debugStringBuffer.append(lineSeparator);
            }//end-for

            VivaLog.d(logTag, debugStringBuffer.toString());
            debugStringBuffer.setLength(0);
            
            response.setHeaderFields(map);
        } finally {
            // Same stream-flag rule as the direct send; there is no buffer to close because the
            // body is never kept.
            if(!request.isNeedStream()) {
                if(null != outputStream) {
                    outputStream.close();
                    outputStream = null;
                }//end-if
                
                if(null != inputStream) {
                    inputStream.close();
                    inputStream = null;
                }//end-if
                
                if(null != httpURLConnection) {
                    httpURLConnection.disconnect();
                    httpURLConnection = null;
                }//end-if
            }//end-if
        }//end-try
        
        return response;
    }//end-downloadImagesUpdate()
    
    /**
     * Uploads the POST body in chunks of at most 12 KB and reports progress from the request's
     * "Range" header. Every exception inside the try, including a cancel and I/O failures, is
     * logged and passed to the caller as an IOException. A failing close in the finally block can
     * also throw.
     */
    public VivaHttpResponse sendImagesUpdate(VivaHttpRequest aRequest, final UploadCallback callback) throws IOException {
        HttpURLConnection httpURLConnection = null;
        VivaHttpResponse vivaHttpResponse = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream outputStream = null;
        
        try {
            // parseURL again, with the same https and plain-http choice as the other direct
            // methods.
            URL url = parseURL(aRequest.getUrl());
            
            if("https".equals(url.getProtocol().toLowerCase())) {
                HttpsURLConnection https = (HttpsURLConnection)url.openConnection();
                https.setHostnameVerifier(hostnameVerifier);
                
                httpURLConnection = https;
            } else {
                httpURLConnection = (HttpURLConnection)url.openConnection();
            }//end-if
            
            // 0 on the request falls back to the client defaults.
            httpURLConnection.setConnectTimeout(0 == aRequest.getConnectTimeout() ? this.connectTimeout : aRequest.getConnectTimeout());
            httpURLConnection.setReadTimeout(0 == aRequest.getReadTimeout() ? this.readTimeout : aRequest.getReadTimeout());
            
            httpURLConnection.setRequestMethod(aRequest.getRequestMethod());
            httpURLConnection.setDoInput(true);
            
            byte[] bytes = null;
            
            // Only POST gets a body, so for other methods the chunked write and the progress
            // reporting are skipped entirely.
            if(VivaHttpRequest.POST.equals(httpURLConnection.getRequestMethod())) {
                httpURLConnection.setDoOutput(true);
                
                bytes = aRequest.getBody();
                
                if(null != bytes && 0 < bytes.length) {
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                }//end-if
            }//end-if
            
            if(!TextUtils.isEmpty(defaultAcceptCharset)) {
                httpURLConnection.setRequestProperty("Accept-Charset", this.defaultAcceptCharset);
            }//end-if
            
            if(!TextUtils.isEmpty(defaultAcceptLanguage)) {
                httpURLConnection.setRequestProperty("Accept-Language", this.defaultAcceptLanguage);
            }//end-if
            
            Map<String, String> headerFields = aRequest.getHeaders();
            
            if(null != headerFields && !headerFields.isEmpty()) {
                for(Iterator<Entry<String, String>> iterator = headerFields.entrySet().iterator(); iterator.hasNext(); ) {
                    Entry<String, String> entry = iterator.next();
                    
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }//end-for
            }//end-if
            
            StringBuffer debugStringBuffer = new StringBuffer();
            
            debugStringBuffer.append("send.url = ").append(httpURLConnection.getURL().toString())
                                .append(", requestMethod = ").append(httpURLConnection.getRequestMethod())
                                .append(", connectTimeout = ").append(httpURLConnection.getConnectTimeout())
                                .append(", readTimeout = ").append(httpURLConnection.getReadTimeout());
            
            Map<String, List<String>> map = httpURLConnection.getRequestProperties();
            
            if(!map.isEmpty()) {
                debugStringBuffer.append(lineSeparator);
            }//end-if
            
            for(Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<String>> entry = iterator.next();
                
                debugStringBuffer.append("    ");
                
                if(null != entry.getKey()) {
                    debugStringBuffer.append(entry.getKey()).append(": ");
                }//end-if
                
                for(Iterator<String> valueIterator = entry.getValue().iterator(); valueIterator.hasNext(); ) {
                    debugStringBuffer.append(valueIterator.next());
                }//end-for
                
                debugStringBuffer.append(lineSeparator);
            }//end-for
            
            if(null != bytes) {
                debugStringBuffer.append(lineSeparator);
                
                debugStringBuffer.append(new StringBuilder().append("bytes.length = ").append(formatSize(bytes.length))
                                                            .append(", bytes = ")
                                                            .append(TextUtils.isEmpty(defaultAcceptCharset)? new String(bytes) : new String(bytes, defaultAcceptCharset))
                                                            .toString());
            }//end-if
            
            VivaLog.d(logTag, debugStringBuffer.toString());
            debugStringBuffer.setLength(0);
            //end-debug
            
            if(null != bytes) {
                // Opening the output stream connects; the headers are fixed from here on.
                outputStream = httpURLConnection.getOutputStream();
                
                // Wraps the body so it can be consumed in slices; available() is the count of
                // bytes not yet read.
                ByteArrayInputStream inSt = new ByteArrayInputStream(bytes);
                
                // First chunk size: a 30000-byte body is written as 12288, 12288 and 5424 bytes,
                // after which read returns -1 and the loop ends; with an empty body the loop never
                // runs and nothing is written.
                int avaiableSize = Math.min(inSt.available(), 12 * 1024);
                // Sized by the first chunk, which is the largest one, so every later read fits.
                byte[] tmp = new byte[avaiableSize];
                int nowSize = inSt.read(tmp, 0, avaiableSize);
                String range = null;
                long nowPos = 0, totalSize = 0;
                
                // "Range" header gives the start position and end of this upload part
                if(null != headerFields && !headerFields.isEmpty()){
                    // Looked up in the request's own headers under the exact key "Range"; other
                    // capitalisations are not found, and progress is then never reported.
                    range = headerFields.get("Range");
                    if(!TextUtils.isEmpty(range)){
                        // "bytes=1000-50000" gives strs[1] = "1000-50000", so nowPos starts at
                        // 1000 and totalSize is 50000. A value without "-" or with non-numeric
                        // parts throws, and the catch at the end turns that into an IOException
                        // before any data is written.
                        String[] strs = range.split("=");
                        if(strs.length > 1){
                            nowPos = Long.parseLong(strs[1].split("-")[0]);
                            totalSize = Long.parseLong(strs[1].split("-")[1]);
                        }
                    }
                }
                VivaLog.d(logTag, "upload. start to write data");
                while(nowSize > 0){
                    // Checked before each chunk, so a cancel set after the last chunk has been
                    // written does not stop the request.
                    if(callback.getCancel()) {
                        VivaLog.d(logTag, "upload is canceled!!! ");
                        // The cancel is an exception caught by the catch at the end, which
                        // passes it to the caller as an IOException.
                        throw new Exception();
                    }
                    // While data remains, a ByteArrayInputStream read returns exactly the length
                    // asked, so avaiableSize equals nowSize here.
                    outputStream.write(tmp, 0, avaiableSize);
                    // Counts from the Range start, not from zero, so the reported progress is a
                    // position within the whole file.
                    nowPos += avaiableSize;
                    
                    try {
                        // A 50 ms pause per 12288-byte chunk limits the upload to about 240 KB per
                        // second from the pauses alone. An interrupt keeps its flag and ends the
                        // upload with InterruptedIOException.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                    
                    // Reports only when a Range header was present and the position has not passed
                    // its end. With "bytes=0-30000" and a 30000-byte body the callback sees 12288,
                    // 24576 and 30000; with "bytes=1000-5000" the first position, 13288, is
                    // already past 5000 and nothing is reported.
                    if(null != range && nowPos <= totalSize){
                        callback.onProgressUpdate(nowPos, -1);
                    }
                    
                    // Next chunk size, taken from what remains.
                    avaiableSize = Math.min(inSt.available(), 12 * 1024);
                    nowSize = inSt.read(tmp, 0, avaiableSize);
                }
                // Flushed once after the last chunk; getResponseCode below then completes the
                // exchange.
                outputStream.flush();
            }//end-if
            VivaLog.d(logTag, "upload. end to write data");
            
            vivaHttpResponse =  new VivaHttpResponse();
            int responseCode = httpURLConnection.getResponseCode();
            
            vivaHttpResponse.setResponseCode(responseCode);

            bytes = null;
            
            // Same below-400 body rule as the send methods.
            if(HttpURLConnection.HTTP_BAD_REQUEST > responseCode) {
                inputStream = httpURLConnection.getInputStream();
                
                if(!aRequest.isNeedStream()) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte buffer[] = new byte[bufferSize];
                    int size = 0;
                    
                    while(-1 != (size = inputStream.read(buffer, 0, bufferSize))) {
                        byteArrayOutputStream.write(buffer, 0, size);
                    }//end-while
                    
                    byteArrayOutputStream.flush();
                    bytes = byteArrayOutputStream.toByteArray();
                    
                    vivaHttpResponse.setBytes(bytes);
                } else {
                    vivaHttpResponse.setInputStream(inputStream);
                }//end-if
            }//end-if
            
            map = httpURLConnection.getHeaderFields();
                            
            debugStringBuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(httpURLConnection.getURL().toString());
            
            // The header map is checked for null before it is logged.
            if(map != null){
                if(!map.isEmpty()) {
                    debugStringBuffer.append(lineSeparator);
                }//end-if
                
                for(Iterator<Map.Entry<String, List<String>>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, List<String>> entry = iterator.next();
                    
                    debugStringBuffer.append("    ");
                    if(null != entry.getKey()) {
                        debugStringBuffer.append(entry.getKey()).append(": ");
                    }//end-if
                    
                    for(Iterator<String> valueIterator = entry.getValue().iterator(); valueIterator.hasNext(); ) {
                        debugStringBuffer.append(valueIterator.next());
                    }//end-for
                    debugStringBuffer.append(lineSeparator);
                }//end-for
            }
            
            if(null != bytes) {
                debugStringBuffer.append(lineSeparator);
                String resp = new String(bytes);
                
                // Same Content-Type masking as in the direct send: only a body whose Content-Type
                // values all start with "text/" is printed.
                if(null != map && map.containsKey("Content-Type")) {
                    for(String s : map.get("Content-Type")) {
                        boolean sign = false;
                        int size = 0;
                        
                        if(null != s) {
                            sign = !s.startsWith("text/") ;
                            size = s.length();
                        }//end-if
                        
                        if(sign || null == s || 0 == size) {
                            resp = "[..................]";
                            
                            break;
                        }//end-if
                    }//end-for
                }//end-if
                
                debugStringBuffer.append("result.length = " + formatSize(bytes.length) + ", result = " + resp);
            }//end-if

            VivaLog.d(logTag, debugStringBuffer.toString());
            debugStringBuffer.setLength(0);
            
            vivaHttpResponse.setHeaderFields(map);
        }catch(Exception e){
            VivaLog.d(logTag, e.toString());
            // IOException subtypes such as SocketTimeoutException reach the caller unchanged;
            // anything else, such as the cancel or a Range parse failure, is wrapped with the
            // original as its cause.
            if(e instanceof IOException) {
                throw (IOException)e;
            }//end-if
            IOException ioException = new IOException(e.toString());
            ioException.initCause(e);
            throw ioException;
        } finally {
            // Same stream-flag rule as the other methods; the catch has already logged before this
            // cleanup runs.
            if(!aRequest.isNeedStream()) {
                if(null != outputStream) {
                    outputStream.close();
                    outputStream = null;
                }//end-if
                
                if(null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                    byteArrayOutputStream = null;
                }//end-if
                
                if(null != inputStream) {
                    inputStream.close();
                    inputStream = null;
                }//end-if
                
                if(null != httpURLConnection) {
                    httpURLConnection.disconnect();
                    httpURLConnection = null;
                }//end-if
            }//end-if
        }//end-try
        
        return vivaHttpResponse;
    }//end-sendImagesUpdate()

    public static URL parseURL(final String urlString) throws MalformedURLException {
    	URL url = null;
    	String trimmed = urlString;
        if (null != urlString) {
        	trimmed = urlString.trim();

			int protocolEnd = trimmed.indexOf("://");
			// Searches from just past "://"; when protocolEnd is -1 the search starts at index 2,
			// which has no effect because the protocolEnd > 0 test below then fails.
			int pathBegin = trimmed.indexOf("/", protocolEnd + 3);
			if (pathBegin < 0)
				pathBegin = trimmed.length();

			// pathBegin is positive whenever protocolEnd is, so in practice this tests for a
			// scheme before "://".
			if (protocolEnd > 0 && pathBegin > 0) {
			    String protocol = trimmed.substring(0, protocolEnd);
			    String hostPort = trimmed.substring(protocolEnd + 3, pathBegin);
			    String host = hostPort;
			    String file = trimmed.substring(pathBegin);
			    int port = -1;
			    if (hostPort.contains(":")) {
			        try {
			        	// Because lastIndexOf is used, everything before the final ':' stays in
			        	// the host: "a:b:81" gives host "a:b" and port 81.
			        	port = Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(':') + 1));
			        	host = hostPort.substring(0, hostPort.lastIndexOf(':'));
			        } catch (final NumberFormatException e) {
			        	// not a port number, keep the host part as it is
			        }
			    }
			    // A port of -1 makes URL use the scheme's default port.
			    url = new URL(protocol, host, port, file);
			}
        }
        // A URL built from the parts is returned as is; otherwise the trimmed string goes to the
        // standard parser, which throws MalformedURLException for strings it rejects.
        return null != url ? url : new URL(trimmed);
    }//end-parseURL()
    
    private URL toUrl(final String url) {
        URL urlObj = null;
        String trimmed = url.trim();
        int protocolEnd = trimmed.indexOf("://");

        if (protocolEnd != -1) {
            String protocol = trimmed.substring(0, protocolEnd);
            String resourceLocation = trimmed.substring(protocolEnd + 3);

            String file = "";

            // The path starts at the first "/" after the scheme; any query stays in file, since
            // only "/" is searched for.
            int fileBegin = resourceLocation.indexOf("/");
            if (fileBegin == -1) {
                file = "/";
                fileBegin = resourceLocation.length();
            } else {
                file = resourceLocation.substring(fileBegin);
            }

            String hostPort = resourceLocation.substring(0, fileBegin);

            String host = "";
            int portNumber = -1;
            int portFound = hostPort.indexOf(":");
            if (portFound == -1) {
                host = hostPort;
                portNumber = -1;
            } else {
                host = hostPort.substring(0, portFound);
                portNumber = Integer.parseInt(hostPort
                        .substring(portFound + 1));
            }

            try {
                urlObj = new URL(protocol, host, portNumber, file);
            } catch (MalformedURLException e) {
                VivaLog.e(logTag, e.toString());
            }

        }

        return urlObj;
    }

    /**
     * Get HttpURLConnection object for the given url address.
     * @param aURL   URL address to connect to
     * @param aUsingProxy accesing network,whether using proxy ip, some region using wap bearer, 
     * maybe will need proxy ip, 10.0.0.172 etc.
     * @return the HttpURLConnection object
     * @throws IOException
     */
    private HttpURLConnection openConnection(final URL aURL, final boolean aUsingProxy) throws IOException {
        HttpURLConnection httpURLConnection = null;
        
        // The proxy is used only for plain http with the flag set; https always connects directly
        // and gets the stored verifier, and any other scheme gets a plain connection cast to
        // HttpURLConnection.
        if("http".equals(aURL.getProtocol().toLowerCase()) && aUsingProxy) {
            httpURLConnection = (HttpURLConnection)aURL.openConnection(defaultProxy);
            
            // Set before the caller's headers are applied, so a request header named Accept
            // replaces this value.
            httpURLConnection.setRequestProperty("Accept", "*/*");
        } else if("https".equals(aURL.getProtocol().toLowerCase())) {
            final HttpsURLConnection https = (HttpsURLConnection)aURL.openConnection();
            https.setHostnameVerifier(hostnameVerifier);
            httpURLConnection = https;
        } else {
            httpURLConnection = (HttpURLConnection)aURL.openConnection();
        }//end-if
        
        return httpURLConnection;
    }//end-openConnection()
    
    /**
     * format the file size: B\KB\MB\GB
     * specify file size, and return the specified capability unit
     * @param sizeLong size in bytes
     * @return the formatted size with its unit
     */
    public static String formatSize(final long sizeLong) {
        // mb is 1048576 and gb is 1073741824, both exact as floats.
        final float mb = 1024 * 1024;
        final float gb = 1024 * mb;
        // "0.00" always gives two decimals, and DecimalFormat uses the default locale's symbols,
        // so the decimal separator may be a comma.
        final DecimalFormat df = new DecimalFormat("0.00");
        
        // Byte values up to 1023 stay in bytes, up to 1048575 in KB, up to 1073741823 in MB, and
        // anything larger in GB; 1536 gives "1.50 KB" and 5242880 gives "5.00 MB".
        if(sizeLong >= 1024f && sizeLong < mb) {
            return df.format(sizeLong / 1024f) + " KB";
        } else if(sizeLong >= mb && sizeLong < gb) {
            return df.format(sizeLong / mb) + " MB";
        } else if(sizeLong >= gb) {
            return df.format(sizeLong / gb) + " GB";
        } else {
            // This branch also takes negative values; 512 gives "512.00 B".
            return df.format(sizeLong) + " B";
        }//end-if
    }//end-formatSize
    
    /**
     * Download callback; in this class only onProgressUpdate is invoked, by downloadImagesUpdate,
     * on the downloading thread, with a cumulative byte count and -1 as the size.
     */
    public interface DownloadCallback {
        
        void onExpired();
        
        void onFailed();
        
        void onSucceed(final String aURL, final String aFilePath);
        
        void onStart(long totalSize);
        
        /**
         * progress is the number of bytes read so far; fileSize is -1 when the sender does not
         * know the total, as in downloadImagesUpdate.
         */
        void onProgressUpdate(long progress, long fileSize);
        
        VivaHttpResponse getHttpResult(final VivaHttpRequest request);
    }//end-DownloadCallback
}// end-VivaHttpClient
