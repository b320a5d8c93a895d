// Stand-in for the app's REST server (https://finder.example/RestService.svc), for tests and the
// README's start command: FinderServer [port] (default 8099) listens on 127.0.0.1. A JVM given
// proxyProperties() reaches it through its proxy setting: plain HTTP (image URLs) on port(), and
// HTTPS as a proxy's CONNECT on tunnelPort(), joined to a TLS server with a self-signed certificate
// for finder.example (made once by keytool in java.io.tmpdir) that the JVM is told to trust.
// Requests are routed on their path. Users, shops and images live in memory for the run;
// shop types come from stubs/server/shop-types.json (or -Dfinder.shopTypes=<file>).
package in.belralia.finder.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public class FinderServer {

    private static final String IMAGE_BASE = "http://finder.example/RestService.svc/Images/";
    private static final int PAGE_SIZE = 10;
    private static final String STORE_PASSWORD = "finder-stub";
    private static final Path KEY_STORE = Paths.get(System.getProperty("java.io.tmpdir"), "finder-stub.p12");

    private final Gson gson = new Gson();
    private final JsonArray types;
    private final Map<Integer, String> typeNames = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    private final List<byte[]> images = new ArrayList<>();
    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket tunnel;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private int lastShopId;

    private FinderServer(int port) throws IOException {
        String file = System.getProperty("finder.shopTypes", "stubs/server/shop-types.json");
        types = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement t : types) {
            typeNames.put(t.getAsJsonObject().get("Code").getAsInt(), t.getAsJsonObject().get("Name").getAsString());
        }
        typeNames.put(30, "Other");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/RestService.svc/", this::handle);
        server.setExecutor(executor);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.createContext("/RestService.svc/", this::handle);
        tls.setExecutor(executor);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::acceptTunnels);
    }

    public static FinderServer start(int port) throws IOException {
        return new FinderServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The system properties that point a JVM's HTTP and HTTPS calls at this server and trust it. */
    public Properties proxyProperties() {
        Properties p = new Properties();
        p.setProperty("http.proxyHost", "127.0.0.1");
        p.setProperty("http.proxyPort", String.valueOf(port()));
        p.setProperty("https.proxyHost", "127.0.0.1");
        p.setProperty("https.proxyPort", String.valueOf(tunnelPort()));
        p.setProperty("javax.net.ssl.trustStore", KEY_STORE.toString());
        p.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        return p;
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        FinderServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        StringBuilder flags = new StringBuilder();
        s.proxyProperties().forEach((k, v) -> flags.append(" -D").append(k).append('=').append(v));
        System.out.println("Finder stand-in server on 127.0.0.1:" + s.port() + "; start the app with" + flags);
    }

    private static SSLContext sslContext() throws IOException {
        char[] password = STORE_PASSWORD.toCharArray();
        try {
            if (!Files.exists(KEY_STORE)) {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "finder", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=finder.example", "-ext", "SAN=dns:finder.example", "-storetype", "PKCS12",
                        "-keystore", KEY_STORE.toString(), "-storepass", STORE_PASSWORD).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool could not make " + KEY_STORE);
                }
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(KEY_STORE)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            // Conscrypt, as the JDK's own TLS fails to start once Robolectric has put Conscrypt first
            SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                executor.execute(() -> joinTunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    // Answers the proxy request (CONNECT finder.example:443) and then relays bytes both ways
    // between the client and the TLS server, as a proxy does with the named host.
    private void joinTunnel(Socket client) {
        try (Socket c = client; Socket host = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int last = 0, b; last != 0x0d0a0d0a; last = (last << 8) | b) {
                if ((b = in.read()) < 0) {
                    return;
                }
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Future<?> back = executor.submit(() -> relay(host, c));
            relay(c, host);
            back.get();
        } catch (Exception e) {
            // the client or the server closed the tunnel
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.contains("/Images/") && ex.getRequestMethod().equals("GET")) {
                image(ex, name);
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out = new JsonObject();
            try {
                JsonObject in = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                out.addProperty("IsSuccess", "0");
                if (!route(name, in, out)) {
                    send(ex, 404, "text/plain", ("No such service: " + name).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } catch (RuntimeException e) {
                out = new JsonObject();
                out.addProperty("IsSuccess", "0");
                out.addProperty("Message", "The request is not valid: " + e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private boolean route(String name, JsonObject in, JsonObject out) {
        switch (name) {
            case "SignUp": signUp(in, out); break;
            case "SignIn": signIn(in, out); break;
            case "ResetPassword": resetPassword(in, out); break;
            case "UpdateUserStatus": updateUserStatus(in, out); break;
            case "GetShopTypes": ok(out, "Shop types found.").add("List", types.deepCopy()); break;
            case "AddOrUpdateShopRequest": addOrUpdateShop(in, out); break;
            case "UploadImage": uploadImage(in, out); break;
            case "GetServiceProviderShopList": providerShops(in, out); break;
            case "GetShopListBasedOnShopType": finderShops(in, out); break;
            default: return false;
        }
        return true;
    }

    private void signUp(JsonObject in, JsonObject out) {
        String mobile = str(in, "MobileNo"), type = str(in, "UserType");
        if (blank(mobile) || blank(type) || blank(str(in, "Password"))) {
            out.addProperty("Message", "Mobile number, password and user type are required.");
        } else if (users.containsKey(mobile + "|" + type)) {
            out.addProperty("Message", "This mobile number is already registered.");
        } else {
            JsonObject user = in.deepCopy();
            user.addProperty("UserStatus", false);
            users.put(mobile + "|" + type, user);
            ok(out, "Registered successfully.");
            out.addProperty("MobileNo", mobile);
            out.addProperty("UserName", str(in, "UserName"));
        }
    }

    private void signIn(JsonObject in, JsonObject out) {
        JsonObject user = users.get(str(in, "MobileNo") + "|" + str(in, "UserType"));
        if (user == null || !str(user, "Password").equals(str(in, "Password"))) {
            out.addProperty("Message", "Invalid mobile number or password.");
        } else {
            ok(out, "Signed in successfully.");
            out.addProperty("MobileNo", str(user, "MobileNo"));
            out.addProperty("UserName", str(user, "UserName"));
        }
    }

    private void resetPassword(JsonObject in, JsonObject out) {
        JsonObject user = users.get(str(in, "MobileNo") + "|" + str(in, "UserType"));
        if (user == null) {
            out.addProperty("Message", "No account is registered with this mobile number.");
        } else if (blank(str(in, "NewPassword"))) {
            out.addProperty("Message", "A new password is required.");
        } else {
            user.addProperty("Password", str(in, "NewPassword"));
            ok(out, "Password changed successfully.");
        }
    }

    private void updateUserStatus(JsonObject in, JsonObject out) {
        JsonObject user = users.get(str(in, "MobileNo") + "|" + str(in, "UserType"));
        if (user == null) {
            out.addProperty("Message", "No account is registered with this mobile number.");
        } else {
            user.addProperty("UserStatus", in.has("UserStatus") && in.get("UserStatus").getAsBoolean());
            ok(out, "Status updated.");
        }
    }

    private void addOrUpdateShop(JsonObject in, JsonObject out) {
        String mobile = str(in, "MobileNo");
        int id = num(in, "ShopId");
        JsonObject old = shops.get(id);
        if (blank(mobile)) {
            out.addProperty("Message", "Mobile number is required.");
        } else if (id != 0 && (old == null || !mobile.equals(str(old, "MobileNo")))) {
            out.addProperty("Message", "This shop was not found for this provider.");
        } else {
            JsonObject shop = in.deepCopy();
            if (id == 0) {
                id = ++lastShopId;
            }
            shop.addProperty("ShopId", id);
            shop.add("ShopImageList", old != null ? old.get("ShopImageList") : new JsonArray());
            shops.put(id, shop);
            ok(out, old != null ? "Shop updated successfully." : "Shop added successfully.").addProperty("ShopId", id);
        }
    }

    private void uploadImage(JsonObject in, JsonObject out) {
        JsonObject shop = shops.get(num(in, "ShopId"));
        byte[] bytes = null;
        try {
            bytes = Base64.getMimeDecoder().decode(blank(str(in, "Base64")) ? "" : str(in, "Base64"));
        } catch (IllegalArgumentException e) {
            // answered below as a failure
        }
        if (shop == null || !str(shop, "MobileNo").equals(str(in, "MobileNo"))) {
            out.addProperty("Message", "This shop was not found for this provider.");
        } else if (bytes == null || bytes.length == 0) {
            out.addProperty("Message", "The image is empty or not valid Base64.");
        } else {
            images.add(bytes);
            String ext = blank(str(in, "ImageExtention")) ? "jpg" : str(in, "ImageExtention");
            JsonObject image = new JsonObject();
            image.addProperty("ImageFor", str(in, "ImageFor"));
            image.addProperty("Url", IMAGE_BASE + images.size() + "." + ext);
            shop.getAsJsonArray("ShopImageList").add(image);
            ok(out, "Image uploaded successfully.");
        }
    }

    private void image(HttpExchange ex, String name) throws IOException {
        int dot = name.indexOf('.');
        int n;
        try {
            n = Integer.parseInt(dot < 0 ? name : name.substring(0, dot));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1 || n > images.size()) {
            send(ex, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
        } else {
            String ext = dot < 0 ? "jpg" : name.substring(dot + 1).toLowerCase();
            send(ex, 200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), images.get(n - 1));
        }
    }

    private void providerShops(JsonObject in, JsonObject out) {
        String mobile = str(in, "MobileNo");
        if (blank(mobile)) {
            out.addProperty("Message", "Mobile number is required.");
            return;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : shops.values()) {
            if (mobile.equals(str(shop, "MobileNo"))) {
                list.add(view(shop));
            }
        }
        page(in, out, list);
    }

    private void finderShops(JsonObject in, JsonObject out) {
        int code = num(in, "ShopTypeCode");
        double lat = dbl(in, "CurrentLatitude"), lon = dbl(in, "CurrentLongitude");
        List<JsonObject> list = new ArrayList<>();
        Map<JsonObject, Double> distance = new IdentityHashMap<>();
        for (JsonObject shop : shops.values()) {
            if (num(shop, "ShopTypeCode") == code) {
                JsonObject v = view(shop);
                double d = km(lat, lon, dbl(shop, "ShopLatitude"), dbl(shop, "ShopLongitude"));
                v.addProperty("DistanceInKM", Math.round(d * 100) / 100.0);
                distance.put(v, d);
                list.add(v);
            }
        }
        list.sort(Comparator.comparingDouble(distance::get));
        page(in, out, list);
    }

    private JsonObject view(JsonObject shop) {
        JsonObject v = shop.deepCopy();
        String typeName = typeNames.get(num(shop, "ShopTypeCode"));
        v.addProperty("ShopTypeName", typeName != null ? typeName : "Other");
        JsonObject owner = users.get(str(shop, "MobileNo") + "|ServiceProvider");
        v.addProperty("UserStatus", owner != null && owner.get("UserStatus").getAsBoolean() ? "1" : "0");
        return v;
    }

    private void page(JsonObject in, JsonObject out, List<JsonObject> list) {
        int size = num(in, "PageSize") > 0 ? num(in, "PageSize") : PAGE_SIZE;
        int no = Math.max(1, num(in, "PageNo"));
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(list.size(), no * size); i++) {
            page.add(list.get(i));
        }
        ok(out, list.isEmpty() ? "No shops found." : "Shops found.");
        out.addProperty("PageNo", String.valueOf(no));
        out.addProperty("PageSize", String.valueOf(size));
        out.addProperty("TotalPages", String.valueOf((list.size() + size - 1) / size));
        out.addProperty("TotalRecords", String.valueOf(list.size()));
        out.add("ShopList", page);
    }

    // Great-circle distance in km (haversine, mean Earth radius 6371 km).
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject ok(JsonObject out, String message) {
        out.addProperty("IsSuccess", "1");
        out.addProperty("Message", message);
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
