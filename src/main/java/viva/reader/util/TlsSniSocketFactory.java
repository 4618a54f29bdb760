/*
 * Builds TLS sockets for the legacy Apache HttpClient, sending the host name for SNI before the
 * handshake and checking the server certificate against that host after it. connectSocket opens a
 * new connection, and createSocket(Socket, ...) layers TLS over a plain socket that is already
 * connected; both finish in verifyHostname.
 */
package viva.reader.util;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * https socket factory for the legacy HttpClient that sends the host name with the TLS
 * handshake (SNI) and checks the server certificate against that host name.
 */
public class TlsSniSocketFactory implements LayeredSocketFactory {

	private final SSLCertificateSocketFactory sslSocketFactory =
			(SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);

	@Override
	public Socket createSocket() throws IOException {
		return null;
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		// The passed sock is not used; each connection gets a new socket from the shared factory.
		SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket();
		// Binds only when a local address or port is given; a port of 0 or below lets the system
		// pick one.
		if (localAddress != null || localPort > 0) {
			ssl.bind(new InetSocketAddress(localAddress, localPort > 0 ? localPort : 0));
		}
		// Set before connect and the handshake so that the host name is sent in the handshake.
		sslSocketFactory.setHostname(ssl, host);
		try {
			ssl.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
			// The read timeout is applied only after the connect, which uses its own connection
			// timeout.
			ssl.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			verifyHostname(ssl, host);
		} catch (IOException e) {
			// Any failure closes the socket before rethrowing, so a socket that failed the host
			// check is never returned.
			ssl.close();
			throw e;
		}
		return ssl;
	}

	@Override
	public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
		SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(plain, host, port, autoClose);
		sslSocketFactory.setHostname(ssl, host);
		verifyHostname(ssl, host);
		return ssl;
	}

	@Override
	public boolean isSecure(Socket sock) {
		return sock instanceof SSLSocket;
	}

	private static void verifyHostname(SSLSocket ssl, String host) throws IOException {
		// Runs the handshake now so that getSession holds the peer certificate for the host check.
		ssl.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ssl.getSession())) {
			ssl.close();
			throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
		}
	}
}
