/*
 * Stand-in for the company's services, as a JUnit rule: starts the stand-in on a free loopback
 * port and points the JVM at it (http.proxyHost/https.proxyHost, and the stand-in's certificate
 * trusted through javax.net.ssl.trustStore and the default SSLContext), so every URL the app
 * calls reaches it unchanged. After the test the previous settings come back. Under Robolectric
 * the TLS provider keeps the trust store set when the JVM starts, so the test run gives it too
 * (pom.xml, surefire argLine: -Djavax.net.ssl.trustStore=stubs/server/data/services-trust.p12).
 *
 *     @Rule public final ServicesRule services = new ServicesRule();
 *     ... services.server().outbox(), services.server().requests()
 *
 * start() and stop() may also be called by hand (e.g. from @BeforeClass/@AfterClass).
 */
package example.company.services;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.rules.ExternalResource;

public class ServicesRule extends ExternalResource {
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
        "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    private ServicesServer server;
    private final Map<String, String> previous = new HashMap<String, String>();
    private SSLContext previousContext;
    private SSLSocketFactory previousFactory;

    public ServicesServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public ServicesServer start() throws Exception {
        server = new ServicesServer().start(0);
        for (String key : PROPERTIES) {
            previous.put(key, System.getProperty(key));
        }
        String port = String.valueOf(server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", ServicesServer.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ServicesServer.KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        previousContext = SSLContext.getDefault();
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext trusting = ServicesServer.clientTls();
        SSLContext.setDefault(trusting);
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting.getSocketFactory());
        return server;
    }

    public void stop() {
        if (server == null) {
            return;
        }
        server.stop();
        server = null;
        for (Map.Entry<String, String> e : previous.entrySet()) {
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        SSLContext.setDefault(previousContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
    }
}
