/*
 * Stand-in for the radar status server that RadarStatusManager polls, which can't be had here.
 * It answers GET /201303/<memberId>/<mapId>/radarinfo/status on loopback with a GeoJSON
 * FeatureCollection made from a CSV file, one radar a line: site,status,lat,lng,rangeKm,layerId.
 * The file is read on each request, so an edit shows on the next poll; any other path gets 404.
 *
 * Run alone: java stubs/radarstatus/RadarStatusServer.java <port> <radars.csv>
 * and start the library with -Dradar.status.url=http://127.0.0.1:<port>/201303/%s/%s/radarinfo/status
 */
package radarstatus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.regex.Pattern;

public class RadarStatusServer {

    private static final Pattern STATUS_PATH =
            Pattern.compile("/201303/[^/]+/[^/]+/radarinfo/status");

    /** Starts the server on loopback; port 0 takes a free one. */
    public static HttpServer start(int port, Path csv) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, csv));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path csv) throws IOException {
        try (exchange) {
            if (!"GET".equals(exchange.getRequestMethod())
                    || !STATUS_PATH.matcher(exchange.getRequestURI().getPath()).matches()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = feed(csv).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/geo+json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The FeatureCollection of the radars in the CSV file, stamped with the current time. */
    static String feed(Path csv) throws IOException {
        String now = Instant.now().toString();
        StringBuilder features = new StringBuilder();
        for (String line : Files.readAllLines(csv, StandardCharsets.UTF_8)) {
            if (line.isBlank()) {
                continue;
            }
            String[] f = line.split(",", -1);
            if (features.length() > 0) {
                features.append(',');
            }
            features.append("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[")
                    .append(Double.parseDouble(f[3].trim())).append(',')
                    .append(Double.parseDouble(f[2].trim())).append("]},\"properties\":{")
                    .append("\"site\":").append(quote(f[0]))
                    .append(",\"status\":").append(quote(f[1]))
                    .append(",\"lastUpdated\":").append(quote(now))
                    .append(",\"range\":").append(Integer.parseInt(f[4].trim()))
                    .append(",\"layerId\":").append(quote(f[5])).append("}}");
        }
        return "{\"type\":\"FeatureCollection\",\"features\":[" + features + "]}";
    }

    private static String quote(String value) {
        return '"' + value.trim().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Radar status stand-in on http://127.0.0.1:"
                + server.getAddress().getPort() + "/201303/<memberId>/<mapId>/radarinfo/status");
    }
}
