/**
 * A stand-in for the public weather service that the weather tab asks, for runs here, where that
 * service can't be reached. It answers GET /CITY?format=j1 for the cities in weather-cities.tsv
 * beside it with a JSON body of the service's j1 shape, holding only the fields the app reads
 * (current temperature and description, the day's minimum and maximum, all in Celsius), and 404
 * for any other city. It listens on 127.0.0.1 only.
 *
 * Start it from the repo root with `java stubs/WeatherServer.java PORT` and set the preference
 * WEATHER_SERVICE_KEY to http://127.0.0.1:PORT (the start takes -Dweather.service=, README).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the city table once at startup into a map keyed by lower-cased city name, which the
 * handler only reads. The table path is resolved against the working directory. A request is
 * answered only when its whole query is exactly format=j1, so any added parameter gets the 404
 * reply.
 */
public class WeatherServer {
    public static void main(String[] args) throws IOException {
        // city in lower case -> city, temp_C, description, mintempC, maxtempC
        final Map<String, String[]> cities = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "weather-cities.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                String[] fields = line.split("\t");
                cities.put(fields[0].toLowerCase(Locale.ROOT), fields);
            }
        }
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] city = "format=j1".equals(exchange.getRequestURI().getQuery())
                        ? cities.get(exchange.getRequestURI().getPath().substring(1).toLowerCase(Locale.ROOT)) : null;
                byte[] body = city == null ? "Unknown location".getBytes(StandardCharsets.UTF_8)
                        : ("{\"current_condition\":[{\"temp_C\":\"" + city[1] + "\",\"weatherDesc\":[{\"value\":\"" + city[2] + "\"}]}],"
                        + "\"weather\":[{\"mintempC\":\"" + city[3] + "\",\"maxtempC\":\"" + city[4] + "\"}]}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", city == null ? "text/plain" : "application/json");
                exchange.sendResponseHeaders(city == null ? 404 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.out.println("Weather stand-in for " + cities.size() + " cities on http://127.0.0.1:" + port);
    }
}
