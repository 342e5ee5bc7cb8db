/*
 * Stand-in for the company's services (sign-in, accounts, message center, preferences, market
 * data and the public web pages the app reads). It is an HTTP proxy on a loopback port: the run
 * points the JVM's proxy settings at it (http.proxyHost/https.proxyHost), so every URL the app
 * builds, fixed or taken from configs.json, reaches it unchanged. Plain http requests arrive in
 * absolute form; https ones arrive as CONNECT, after which the stand-in speaks TLS with its own
 * certificate (stubs/server/data/services.p12, trusted by the run via trustStore() or
 * clientTls()). Requests are routed by path, whatever the host.
 *
 * Start it in-process with new ServicesServer().start(0) (see ServicesRule for tests), or
 * standalone: java -cp target/test-classes example.company.services.ServicesServer [port]
 */
package example.company.services;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class ServicesServer {
    static final String KEYSTORE_PASSWORD = "stand-in";
    static final String USER_SECURITY = "/public/ext3/ext-user-security-rs-v1";
    static final String USER_SECURITY_PRIVATE = "/private/ext3/ext-user-security-rs-v1";
    static final String PARTY_COMMUNICATION = "/private/ext2/ext-party-communication-rs-v1";
    static final String PARTICIPANT_PORTFOLIO = "/private/ext2/ext-participant-portfolio-rs-v1";

    private final Store store;
    private final SignIn signIn;
    private final Accounts accounts;
    private final PublicSites sites;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
    private final Map<String, Integer> outages = new HashMap<String, Integer>();
    private ServerSocket serverSocket;
    private ExecutorService pool;
    private SSLContext tls;
    private boolean verbose;

    /** Uses the project found from the working directory (or the services.root property). */
    public ServicesServer() {
        this(projectRoot());
    }

    public ServicesServer(File projectRoot) {
        store = new Store(projectRoot);
        signIn = new SignIn(store);
        accounts = new Accounts(store);
        sites = new PublicSites(store);
    }

    static File projectRoot() {
        String root = System.getProperty("services.root");
        File dir = new File(root != null ? root : ".").getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/server/data").isDirectory()) {
                return d;
            }
        }
        throw new IllegalStateException("no stubs/server/data above " + dir);
    }

    /** Binds 127.0.0.1 on the given port (0 picks a free one) and starts answering. */
    public synchronized ServicesServer start(int port) throws IOException {
        tls = serverTls(store.dataFile("services.p12"));
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "services-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        final ServerSocket listening = serverSocket;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket socket = listening.accept();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        });
        return this;
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        // Kept-alive connections are closed too, so that no client goes on talking to a stopped stand-in.
        synchronized (open) {
            for (Socket socket : open) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Each request answered so far, as "METHOD https://host/path?query STATUS". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** Texts, e-mails, calls and forms the services "sent" or received, newest last. */
    public List<String> outbox() {
        return store.outbox();
    }

    /** The participant answers the call placed to this phone number and keys in these digits. */
    public void keyInCall(String phoneNumber, String digits) {
        store.keyInCall(phoneNumber, digits);
    }

    /** The next call placed to this phone number fails for a technical problem on the line. */
    public void lineTrouble(String phoneNumber) {
        store.lineTrouble.add(phoneNumber.replaceAll("\\D", ""));
    }

    /** From now on the published configs.json asks for at least this app version ("x.y.z"). */
    public void requireAppVersion(String minVersion) {
        store.minAppVersion = minVersion;
    }

    /** The service behind paths ending in this suffix fails (HTTP 500) for its next requests. */
    public void outage(String pathSuffix, int requests) {
        synchronized (outages) {
            outages.put(pathSuffix, requests);
        }
    }

    private boolean down(String path) {
        synchronized (outages) {
            for (Map.Entry<String, Integer> e : outages.entrySet()) {
                if (path.endsWith(e.getKey()) && e.getValue() > 0) {
                    e.setValue(e.getValue() - 1);
                    return true;
                }
            }
        }
        return false;
    }

    // ---- TLS -------------------------------------------------------------------------------

    private static SSLContext serverTls(File keystoreFile) throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(keystoreFile);
            try {
                keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The trust store holding the stand-in's certificate (PKCS12, password "stand-in"). */
    public static File trustStore() {
        return new File(projectRoot(), "stubs/server/data/services-trust.p12");
    }

    /** A client TLS context that trusts the stand-in (for SSLContext.setDefault and the like). */
    public static SSLContext clientTls() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(trustStore());
        try {
            trust.load(in, KEYSTORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void serve(Socket socket) {
        open.add(socket);
        try {
            serve(socket, null);
        } catch (IOException e) {
            // the client went away
        } finally {
            open.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    /** Answers requests on one connection; tunnelHost is set inside a CONNECT tunnel. */
    private void serve(Socket socket, String tunnelHost) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        while (true) {
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            if (requestLine.isEmpty()) {
                continue;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new LinkedHashMap<String, String>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            if ("CONNECT".equals(parts[0])) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String authority = parts[1];
                String host = authority.contains(":") ? authority.substring(0, authority.lastIndexOf(':')) : authority;
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                secure.setUseClientMode(false);
                secure.startHandshake();
                serve(secure, host);
                return;
            }
            byte[] body = readBody(in, headers);
            String target = parts[1];
            String scheme = tunnelHost != null ? "https" : "http";
            String host = tunnelHost;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                URI uri = URI.create(target);
                host = uri.getHost();
                target = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
            } else if (host == null && headers.containsKey("host")) {
                host = headers.get("host").replaceFirst(":\\d+$", "");
            }
            Exchange exchange = new Exchange(parts[0], host, target, headers, body);
            answer(exchange);
            String entry = exchange.method + " " + scheme + "://" + host + exchange.target() + " " + exchange.status;
            requests.add(entry);
            if (verbose) {
                System.out.println(entry);
            }
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(exchange.status).append(exchange.status < 400 ? " OK" : " Error").append("\r\n");
            head.append("Content-Type: ").append(exchange.contentType).append("\r\n");
            head.append("Content-Length: ").append(exchange.answer.length).append("\r\n");
            for (String cookie : exchange.setCookies) {
                head.append("Set-Cookie: ").append(cookie).append("\r\n");
            }
            boolean close = "close".equalsIgnoreCase(headers.get("connection"));
            head.append(close ? "Connection: close\r\n" : "Connection: keep-alive\r\n");
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(exchange.answer);
            out.flush();
            if (close) {
                return;
            }
        }
    }

    private void answer(Exchange ex) {
        try {
            String path = ex.path;
            boolean done;
            if (down(path)) {
                ex.fail(500, "Service unavailable");
                return;
            }
            if (path.startsWith("/irest/") || path.startsWith("/wearable/irest/")) {
                done = accounts.irest(ex);
            } else if (path.startsWith(USER_SECURITY)) {
                done = signIn.handle(ex, path.substring(USER_SECURITY.length()), false);
            } else if (path.startsWith(USER_SECURITY_PRIVATE)) {
                done = signIn.handle(ex, path.substring(USER_SECURITY_PRIVATE.length()), true);
            } else if (path.startsWith(PARTY_COMMUNICATION)) {
                done = accounts.partyCommunication(ex, path.substring(PARTY_COMMUNICATION.length()));
            } else if (path.startsWith(PARTICIPANT_PORTFOLIO)) {
                done = accounts.portfolio(ex, path.substring(PARTICIPANT_PORTFOLIO.length()));
            } else if (path.startsWith("/private/securetools/")) {
                done = accounts.secureTools(ex, path.substring("/private/securetools".length()));
            } else {
                done = sites.handle(ex);
            }
            if (!done) {
                ex.fail(404, "No such resource: " + ex.method + " " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.fail(500, String.valueOf(e));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
                return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
            }
            line.write(c);
        }
        return line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String sizeLine = readLine(in);
                int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    while (readLine(in).length() > 0) {
                        // trailers
                    }
                    break;
                }
                copy(in, body, size);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int length) throws IOException {
        byte[] buffer = new byte[8192];
        while (length > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, length));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            out.write(buffer, 0, n);
            length -= n;
        }
    }

    /** Standalone: java ... ServicesServer [port]; prints each request and the proxy settings. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ServicesServer server = new ServicesServer();
        server.verbose = true;
        server.start(port);
        File trust = trustStore();
        System.out.println("Company services stand-in on 127.0.0.1:" + server.port());
        System.out.println("Run the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.port()
                + " -Djavax.net.ssl.trustStore=" + trust + " -Djavax.net.ssl.trustStorePassword=" + KEYSTORE_PASSWORD
                + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }
}
