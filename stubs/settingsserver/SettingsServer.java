// Stand-in for the app's remote settings server, which can't be had here. It answers a POST of the
// form field PName to the splash's path with the fields of that package's settings file
// (<folder>/<PName>.txt, one name:value field a line) joined with '%'; anything else gets 404.
// Run on its own: java settingsserver.SettingsServer PORT KEYSTORE.p12 PASSWORD FOLDER
package settingsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SettingsServer {
    public static final String PATH = "/Alex/Photo_Pari_Keyboard/Rose_Wallpaper.php";

    public static HttpsServer start(int port, String keystore, String password, final File folder) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password.toCharArray());
        // "TLS" with the default providers: pinning one breaks TLS for the whole JVM under Robolectric.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            byte[] answer = answer(exchange, folder);
            int status = answer == null ? 404 : 200;
            exchange.sendResponseHeaders(status, answer == null ? -1 : answer.length);
            if (answer != null)
                exchange.getResponseBody().write(answer);
            exchange.close();
            System.out.println("settings server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " answered " + status);
        });
        server.start();
        return server;
    }

    static byte[] answer(HttpExchange exchange, File folder) throws IOException {
        if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().equals(PATH))
            return null;
        String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String field : form.split("&")) {
            String[] nameValue = field.split("=", 2);
            if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], UTF_8).equals("PName")) {
                File settings = new File(folder, URLDecoder.decode(nameValue[1], UTF_8) + ".txt");
                if (settings.isFile())
                    return String.join("%", Files.readAllLines(settings.toPath(), UTF_8)).getBytes(UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
        System.out.println("settings server on https://localhost:" + args[0] + PATH);
    }
}
