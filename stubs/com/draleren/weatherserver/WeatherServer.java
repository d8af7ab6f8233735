/*
 * Stand-in for the retired weather web service that the app's client (com.draleren.weather.WeatherFetcher)
 * called. A small HTTP server (JDK com.sun.net.httpserver) answering
 *   GET /weather?q=<place name>            the place of that name (English or Persian, any case)
 *   GET /weather?lat=<deg>&lon=<deg>       the place nearest to those coordinates
 * from a data file of places with their weather (places.csv beside this file): JSON with the current
 * conditions and ten forecast days counted from today in the place's time zone; 404 for an unknown name.
 * Start: java stubs/com/draleren/weatherserver/WeatherServer.java [port=8089] [places file]
 */
package com.draleren.weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
    static final String PLACES = "stubs/com/draleren/weatherserver/places.csv";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy hh:mm a z", Locale.US);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE", Locale.US);
    // English texts of the condition codes 0..47.
    static final String[] TEXTS = ("tornado,tropical storm,hurricane,severe thunderstorms,thunderstorms,"
            + "mixed rain and snow,mixed rain and sleet,mixed snow and sleet,freezing drizzle,drizzle,freezing rain,"
            + "showers,showers,snow flurries,light snow showers,blowing snow,snow,hail,sleet,dust,foggy,haze,smoky,"
            + "blustery,windy,cold,cloudy,mostly cloudy (night),mostly cloudy (day),partly cloudy (night),"
            + "partly cloudy (day),clear (night),sunny,fair (night),fair (day),mixed rain and hail,hot,"
            + "isolated thunderstorms,scattered thunderstorms,scattered thunderstorms,scattered showers,heavy snow,"
            + "scattered snow showers,heavy snow,partly cloudy,thundershowers,snow showers,isolated thundershowers").split(",");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = start(port, args.length > 1 ? args[1] : PLACES);
        System.out.println("weather server at http://localhost:" + server.getAddress().getPort() + "/weather");
    }

    /** Serves the places file on the port (0 = any free port); stop() the returned server when done. */
    public static HttpServer start(int port, String placesFile) throws IOException {
        final List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(placesFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) places.add(line.split(";", -1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/weather", exchange -> answer(exchange, places));
        server.start();
        return server;
    }

    // Columns of places.csv, ';'-separated.
    static final int CITY = 0, NAME_FA = 1, REGION = 2, COUNTRY = 3, LAT = 4, LON = 5, ZONE = 6, TEMP = 7,
            CODE = 8, HUMIDITY = 9, CHILL = 10, PRESSURE = 11, VISIBILITY = 12, WIND_SPEED = 13, WIND_DIR = 14,
            SUNRISE = 15, SUNSET = 16, FORECAST = 17;

    static void answer(HttpExchange exchange, List<String[]> places) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String[] place = null;
        int status = 200;
        try {
            if (params.containsKey("q")) place = byName(places, params.get("q"));
            else place = nearest(places, Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lon")));
            if (place == null) status = 404;
        } catch (RuntimeException e) {
            status = 400;
        }
        byte[] body = (status == 200 ? toJson(place) : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The place whose English or Persian name is the text before any comma, ignoring case. */
    static String[] byName(List<String[]> places, String q) {
        String name = q.split("[,،]")[0].trim();
        for (String[] p : places) {
            if (p[CITY].equalsIgnoreCase(name) || p[NAME_FA].equals(name)) return p;
        }
        return null;
    }

    /** The place with the least great-circle distance. */
    static String[] nearest(List<String[]> places, double lat, double lon) {
        String[] best = null;
        double bestAngle = Double.MAX_VALUE;
        for (String[] p : places) {
            double pLat = Math.toRadians(Double.parseDouble(p[LAT])), pLon = Math.toRadians(Double.parseDouble(p[LON]));
            double cos = Math.sin(pLat) * Math.sin(Math.toRadians(lat))
                    + Math.cos(pLat) * Math.cos(Math.toRadians(lat)) * Math.cos(pLon - Math.toRadians(lon));
            double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
            if (angle < bestAngle) {
                bestAngle = angle;
                best = p;
            }
        }
        return best;
    }

    static String toJson(String[] p) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(p[ZONE]));
        StringBuilder json = new StringBuilder("{");
        field(json, "city", p[CITY]).append(',');
        field(json, "region", p[REGION]).append(',');
        field(json, "country", p[COUNTRY]).append(',');
        field(json, "latitude", p[LAT]).append(',');
        field(json, "longitude", p[LON]).append(',');
        // Observations are hourly; the server's own stamp is the time of the answer.
        field(json, "updateTime", STAMP.format(now.truncatedTo(ChronoUnit.HOURS))).append(',');
        field(json, "serverUpdateTime", STAMP.format(now)).append(',');
        json.append("\"temperature\":").append(Integer.parseInt(p[TEMP])).append(',');
        json.append("\"code\":").append(Integer.parseInt(p[CODE])).append(',');
        json.append("\"humidity\":").append(Integer.parseInt(p[HUMIDITY])).append(',');
        json.append("\"windChill\":").append(Integer.parseInt(p[CHILL])).append(',');
        field(json, "pressure", p[PRESSURE]).append(',');
        field(json, "visibility", p[VISIBILITY]).append(',');
        field(json, "windSpeed", p[WIND_SPEED]).append(',');
        field(json, "windDirection", p[WIND_DIR]).append(',');
        field(json, "sunrise", p[SUNRISE]).append(',');
        field(json, "sunset", p[SUNSET]).append(",\"forecast\":[");
        // Each forecast entry is code/low/high; entry i is today + i days.
        String[] days = p[FORECAST].trim().split("\\s+");
        LocalDate today = now.toLocalDate();
        for (int i = 0; i < days.length; i++) {
            String[] d = days[i].split("/");
            int code = Integer.parseInt(d[0]);
            LocalDate date = today.plusDays(i);
            json.append(i == 0 ? "{" : ",{");
            field(json, "date", DATE.format(date)).append(',');
            field(json, "day", DAY.format(date)).append(',');
            json.append("\"low\":").append(Integer.parseInt(d[1])).append(',');
            json.append("\"high\":").append(Integer.parseInt(d[2])).append(',');
            json.append("\"code\":").append(code).append(',');
            field(json, "text", code < TEXTS.length ? TEXTS[code] : "not available").append('}');
        }
        return json.append("]}").toString();
    }

    static StringBuilder field(StringBuilder json, String name, String value) {
        return json.append('"').append(name).append("\":\"")
                .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
    }
}
