/*
 * Each createSocket overload asks the delegate for a socket, then runs it through tlsOnly before
 * returning it, so callers never get the delegate's own protocol set. The cipher suite queries go
 * straight to the delegate. The delegate is the only state kept.
 */
package network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory so that every socket it makes has only the TLS protocols enabled
 * (no SSLv3).
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Makes every socket and answers the cipher suite queries; this class only narrows protocols
     * afterwards.
     */
    private final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Keeps the supported protocols whose names start with "TLS", so {SSLv3, TLSv1.2, TLSv1.3}
     * becomes {TLSv1.2, TLSv1.3}; a socket that is not an SSLSocket comes back unchanged.
     */
    private Socket tlsOnly(Socket socket) {
        if (socket instanceof SSLSocket) {
            ArrayList<String> protocols = new ArrayList<>();
            for (String protocol : ((SSLSocket) socket).getSupportedProtocols()) {
                if (protocol.startsWith("TLS")) {
                    protocols.add(protocol);
                }
            }
            ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket has its protocols narrowed before the caller connects it.
        return tlsOnly(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers over the given socket s; autoClose goes to the delegate unchanged.
        return tlsOnly(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return tlsOnly(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return tlsOnly(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return tlsOnly(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return tlsOnly(delegate.createSocket(address, port, localAddress, localPort));
    }
}
