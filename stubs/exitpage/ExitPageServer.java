package exitpage;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the exit page, a server that can't be had here. It answers the exit screen's POST
 * (the form field packagename) with the entries of apps.json beside it, over HTTPS on this
 * machine's loopback address. The build makes its certificate with keytool
 * (target/exit-page.p12); the test JVM reaches it through a hosts file and a trust store.
 *
 * Start it from the project's folder, after a build: java -cp target/classes exitpage.ExitPageServer
 * (tests start it in a JVM of its own and stop it when they are done).
 */
public class ExitPageServer {

    public static final String PATH = "/SampleStudio/SampleStudioExit/samplestudioexit.php";

    public static void main(String[] args) throws Exception {
        File keyStore = new File("target/exit-page.p12");
        File data = new File("stubs/exitpage/apps.json");
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PATH, exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = new byte[0];
            int status;
            if (!exchange.getRequestMethod().equals("POST")) {
                status = 405;
            } else if (!hasPackageName(form)) {
                status = 400;
            } else {
                status = 200;
                body = Files.readAllBytes(data.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Exit page stand-in: https://www.samplestudio.in" + PATH + " on 127.0.0.1:443");
    }

    private static boolean hasPackageName(String form) {
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("packagename")
                    && !URLDecoder.decode(pair[1], StandardCharsets.UTF_8).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
