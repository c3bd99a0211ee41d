// Stand-in for the Places web service, which can't be reached here: an HTTP server on 127.0.0.1
// that answers nearbysearch/json and details/json from a data file of places, one a line:
// reference, name, vicinity, address, phone, lat, lng, types (comma-separated), tab-separated.
package placesstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesServer {
    private final List<String[]> places = new ArrayList<>();
    private final HttpServer server;

    public PlacesServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            if (!line.isEmpty()) {
                places.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to set as "places_url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            // Answers come from the data file alone and the key and sensor parameters are ignored,
            // whereas the Places service refuses a request without a valid key.
            body = (path.endsWith("nearbysearch/json") ? nearby(query) : details(query))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException | JSONException e) {
            body = "{\"status\":\"INVALID_REQUEST\",\"results\":[]}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject nearby(Map<String, String> query) throws JSONException {
        String[] origin = query.get("location").split(",");
        double lat = Double.parseDouble(origin[0]);
        double lng = Double.parseDouble(origin[1]);
        double radius = Double.parseDouble(query.get("radius"));
        JSONArray results = new JSONArray();
        // Every match within the radius is returned, in file order and on one page, whereas the
        // Places service ranks its results and pages them.
        for (String[] p : places) {
            double pLat = Double.parseDouble(p[5]);
            double pLng = Double.parseDouble(p[6]);
            if (Arrays.asList(p[7].split(",")).contains(query.get("types"))
                    && metres(lat, lng, pLat, pLng) <= radius) {
                results.put(new JSONObject().put("name", p[1]).put("vicinity", p[2]).put("reference", p[0])
                        .put("geometry", new JSONObject().put("location",
                                new JSONObject().put("lat", pLat).put("lng", pLng))));
            }
        }
        return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS")
                .put("results", results);
    }

    private JSONObject details(Map<String, String> query) throws JSONException {
        for (String[] p : places) {
            if (p[0].equals(query.get("reference"))) {
                return new JSONObject().put("status", "OK").put("result", new JSONObject()
                        .put("name", p[1]).put("formatted_address", p[3]).put("formatted_phone_number", p[4]));
            }
        }
        return new JSONObject().put("status", "NOT_FOUND");
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
