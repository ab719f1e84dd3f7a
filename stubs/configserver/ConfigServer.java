package configserver;

import com.base.adbaseproject.bean.EventBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Stands in for the app's config server (the four POST paths HttpManager uses), on 127.0.0.1 with
 * a free port. It serves the settings file (app-config.json beside this class) and answers the
 * rest from the events it has recorded in memory; every answer is the {code, msg, data} envelope,
 * code 0 for success.
 */
public class ConfigServer {

    /** One uploaded event, with the address it came from and when it arrived. */
    private static class Record {
        EventBean event;
        String ip;
        long time;
    }

    private final Gson gson = new Gson();
    private final JsonObject settings;
    private final List<Record> records = new ArrayList<>();
    private HttpServer server;

    public ConfigServer() throws IOException {
        this("stubs/configserver/app-config.json");
    }

    public ConfigServer(String settingsPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(settingsPath)), StandardCharsets.UTF_8);
        settings = JsonParser.parseString(text).getAsJsonObject();
    }

    public ConfigServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The most shows a device gets in one day before /checkAdLoadMethod answers 601. */
    public void setDailyLimit(int limit) {
        settings.addProperty("dailyShowLimit", limit);
    }

    // Handlers run one at a time on the server's own thread, so the records need no lock.
    private void handle(HttpExchange exchange) throws IOException {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        EventBean request = gson.fromJson(body, EventBean.class);
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/getAppConfig":
                answer = envelope(0, "success", appConfig(request, ip));
                break;
            case "/updateEventMethod":
                Record record = new Record();
                record.event = request;
                record.ip = ip;
                record.time = System.currentTimeMillis();
                records.add(record);
                answer = envelope(0, "success", new JsonObject());
                break;
            case "/getIncomeByDevice":
                answer = envelope(0, "success", income(request));
                break;
            case "/checkAdLoadMethod":
                int limit = settings.get("dailyShowLimit").getAsInt();
                if (showsToday(request.getAndroidId()) < limit) {
                    JsonObject data = new JsonObject();
                    data.addProperty("needLoad", true);
                    answer = envelope(0, "success", data);
                } else {
                    answer = envelope(601, "今日广告次数已达上限", null);
                }
                break;
            default:
                answer = envelope(404, "接口不存在", null);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The settings plus the caller's counts. The request names only the app, so the caller is the
     * device that last uploaded from the same address (or the androidId, when one is sent).
     */
    private JsonObject appConfig(EventBean request, String ip) {
        String device = request.getAndroidId();
        String lastFromIp = null;
        Set<String> ipDevices = new HashSet<>();
        for (Record r : records) {
            if (r.ip.equals(ip)) {
                ipDevices.add(r.event.getAndroidId());
                lastFromIp = r.event.getAndroidId();
            }
        }
        if (device == null || device.isEmpty()) {
            device = lastFromIp;
        }
        Set<String> deviceIps = new HashSet<>();
        int todayEvents = 0;
        long first = 0;
        long now = System.currentTimeMillis();
        for (Record r : records) {
            if (r.event.getAndroidId() != null && r.event.getAndroidId().equals(device)) {
                deviceIps.add(r.ip);
                if (day(r.time).equals(day(now))) {
                    todayEvents++;
                }
                if (first == 0) {
                    first = r.time;
                }
            }
        }
        JsonObject data = settings.deepCopy();
        data.addProperty("ipDeviceCount", ipDevices.size());      // devices seen from the caller's address
        data.addProperty("deviceIpCount", deviceIps.size());      // addresses the caller's device came from
        data.addProperty("deviceAdCount", todayEvents);           // the device's ad events today
        data.addProperty("deviceDayCount", first == 0 ? 0 : ChronoUnit.DAYS.between(day(first), day(now)) + 1); // day number since its first event
        data.addProperty("deviceTimeCount", first == 0 ? 0 : (now - first) / 1000); // seconds since its first event
        return data;
    }

    /** Shows (adLoadState 1) of the device on the request's dayTime and in all, at eCPM / 100000 each. */
    private JsonObject income(EventBean request) {
        int todayCount = 0;
        int allCount = 0;
        double todayIncome = 0;
        double allIncome = 0;
        for (Record r : records) {
            EventBean e = r.event;
            if (e.getAdLoadState() != 1 || e.getAndroidId() == null || !e.getAndroidId().equals(request.getAndroidId())) {
                continue;
            }
            allCount++;
            allIncome += e.geteCpm() / 100000.0;
            if (e.getDayTime() != null && e.getDayTime().equals(request.getDayTime())) {
                todayCount++;
                todayIncome += e.geteCpm() / 100000.0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("todayCount", todayCount);
        data.addProperty("allCount", allCount);
        data.addProperty("todayIncome", todayIncome);
        data.addProperty("allIncome", allIncome);
        return data;
    }

    /** Shows of the device that arrived on this server's today. */
    private int showsToday(String androidId) {
        LocalDate today = day(System.currentTimeMillis());
        int count = 0;
        for (Record r : records) {
            if (r.event.getAdLoadState() == 1 && androidId != null && androidId.equals(r.event.getAndroidId())
                    && day(r.time).equals(today)) {
                count++;
            }
        }
        return count;
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }
}
