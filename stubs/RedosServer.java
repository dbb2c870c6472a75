// Stand-in for the app's server, which can't be had here: bound to 127.0.0.1, it answers
// GET /redos.php with the text it was started with (a URL, or 0) and prints each request.
// No dependencies: java stubs/RedosServer.java PORT ANSWER
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RedosServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        byte[] answer = args[1].getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/redos.php", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            boolean get = exchange.getRequestMethod().equals("GET");
            exchange.sendResponseHeaders(get ? 200 : 405, get ? answer.length : -1);
            if (get) exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("Answering " + args[1] + " at http://127.0.0.1:" + port + "/redos.php");
    }
}
