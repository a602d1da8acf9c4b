package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every server host the app calls (apps.example, apps.company.example,
 * service.example, ...): the JVM's hosts file (-Djdk.net.hosts.file) points those names at a
 * loopback address, and this server listens there on port 443 with the key held in the JVM's
 * trust store (-Djavax.net.ssl.trustStore), so the app's URLs stay as written.
 *
 * It serves what it holds: records by kind ("users", "modules", ...) loaded from a folder of
 * {@code <kind>.json} files (each a JSON array) or put in by a test, and the uploads it received,
 * by endpoint. An endpoint is the path after the host and base folder (/portal/, /infocapture/),
 * e.g. "pull_modules" for https://apps.example/portal/pull_modules/0; the rest of the path is
 * the endpoint's argument. Endpoints other than login need the session headers (Cookie,
 * X-CSRF-Token) that login gave out, else they answer 403.
 */
public class AppServer {

    /** Answers one request to an endpoint; arg is the path after the endpoint name. */
    interface Handler {
        void handle(HttpExchange exchange, String arg, JSONObject body) throws Exception;
    }

    private final Map<String, List<JSONObject>> records = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> uploads = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, String> refusals = new ConcurrentHashMap<>();
    private HttpsServer server;

    public AppServer() {
        route("user/login", false, this::login);
        route("session_validate", true, (exchange, arg, body) ->
                reply(exchange, arg.equals(session(exchange).optString("uid")) ? 200 : 403, user(session(exchange)).toString()));
        pull("pull_modules", "modules");
        pull("pull_channels", "channels");
        route("get_firebase_token", true, (exchange, arg, body) -> reply(exchange, arg.equals(session(exchange).optString("uid")) ? 200 : 403,
                new JSONArray().put(session(exchange).optString("token") + ":" + arg).toString()));
        upload("push_notifications");
        pull("quiz_settings_list", "quiz_settings");
        pull("quiz_questions_list", "quiz_questions");
        pull("quiz_options_list", "quiz_options");
        pull("poll_questions_list", "poll_questions");
        pull("poll_options_list", "poll_options");
        pull("poll_result", "poll_results");
        accept("module_quiz/upload", "status", "true");
        accept("module_poll/upload", "status", "true");
        // a webform node by its nid; a submitted form is stored and answered with its sid
        route("node", true, (exchange, arg, body) -> {
            JSONObject node = null;
            for (JSONObject record : records.getOrDefault("nodes", new ArrayList<>())) {
                node = record.optString("nid").equals(arg) ? record : node;
            }
            reply(exchange, node == null ? 404 : 200, node == null ? "[\"No node " + arg + "\"]" : node.toString());
        });
        route("infoform_upload/retrieve", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("infoform_upload/retrieve", k -> new CopyOnWriteArrayList<>()).add(body);
            if (refusals.containsKey("infoform_upload/retrieve")) {
                reply(exchange, 200, new JSONObject().put("status", "false").put("sid", "-1")
                        .put("data", refusals.get("infoform_upload/retrieve")).toString());
                return;
            }
            reply(exchange, 200, new JSONObject().put("status", "true")
                    .put("sid", String.valueOf(received("infoform_upload/retrieve").size())).put("data", "").toString());
        });
        pull("lead_config", "lead_configs");
        pull("lead_data", "leads");
        pull("report_list", "reports");
        pull("pull_leads_field", "lead_fields");
        pull("pull_leads_fields_data", "lead_field_data");
        pull("pull_leads_actions", "lead_actions");
        // a new lead is stored and answered with the server ids it gets (cid, mid)
        route("lead_info/upload", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("lead_info/upload", k -> new CopyOnWriteArrayList<>()).add(body);
            String id = String.valueOf(received("lead_info/upload").size());
            reply(exchange, 200, new JSONObject().put("status", "true").put("cid", id).put("mid", id).toString());
        });
        route("leads_action_data/upload", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("leads_action_data/upload", k -> new CopyOnWriteArrayList<>()).add(body);
            reply(exchange, 200, new JSONObject().put("output", "true").toString());
        });
        // what the upload service sends that was queued offline; each answer names what the app reads
        accept("add_accounts/upload", "result", "1");
        accept("accounts_field_data/upload", "result", "1");
        accept("account_delete/upload", "result", "1");
        accept("document_metrics/upload", "status", "true");
        accept("module_points/upload", "status", "true");
        accept("module_feedback/upload", "status", "true");
        accept("store_sco_data/upload", "status", "Success");
        accept("badge_data/upload", "status", "true");
        accept("showcase_data/upload", "status", "true");
        // a new account address is answered with the server id it gets
        route("add_accounts/address", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("add_accounts/address", k -> new CopyOnWriteArrayList<>()).add(body);
            reply(exchange, 200, new JSONObject().put("result", String.valueOf(received("add_accounts/address").size())).toString());
        });
        // a file put in the bucket is registered by its name and answered with its file id
        route("file_path/upload", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("file_path/upload", k -> new CopyOnWriteArrayList<>()).add(body);
            reply(exchange, 200, new JSONObject().put("fid", String.valueOf(received("file_path/upload").size())).toString());
        });
        // the S3 bucket: a put is stored under its folder with its key; S3 answers the MD5 as ETag
        for (String folder : new String[]{"checkin-files", "quiz", "polls", "showcase-files"}) {
            route(folder, false, (exchange, arg, body) -> {
                String text = body.optString("body");
                if (String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING-")) {
                    // aws-chunked: "<hex size>;chunk-signature=...\r\n<data>\r\n" until a chunk of size 0
                    StringBuilder data = new StringBuilder();
                    for (int at = 0, size; (size = Integer.parseInt(text.substring(at, text.indexOf(';', at)), 16)) > 0; ) {
                        at = text.indexOf("\r\n", at) + 2;
                        data.append(text, at, at + size);
                        at += size + 2;
                    }
                    text = data.toString();
                }
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                uploads.computeIfAbsent(folder, k -> new CopyOnWriteArrayList<>())
                        .add(new JSONObject().put("key", arg).put("body", text));
                exchange.getResponseHeaders().set("ETag", "\"" + String.format("%032x",
                        new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes))) + "\"");
                reply(exchange, 200, "");
            });
        }
        route("info_resetpass/retrieve", false, this::forgotPassword);
        route("validate_phone_number/upload", false, this::validatePhone);
        route("validate_email_id/upload", false, this::validateEmail);
        route("set_new_password/upload", false, this::setPassword);
        route("user/request_new_password", false, (exchange, arg, body) -> {
            boolean known = findUser("username", body.optString("name")) != null || findUser("mail", body.optString("name")) != null;
            reply(exchange, known ? 200 : 406, known ? "[true]" : "[\"" + body.optString("name") + " is not recognized as a user name or an e-mail address.\"]");
        });
    }

    /** Starts with the records of each {@code <kind>.json} file (a JSON array) in dataDir. */
    public AppServer(File dataDir) throws Exception {
        this();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        for (File file : files == null ? new File[0] : files) {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                put(file.getName().replace(".json", ""), array.getJSONObject(i));
            }
        }
    }

    /** Adds a record of a kind, e.g. put("users", {"uid":"12","username":..,"password":..}). */
    public AppServer put(String kind, JSONObject record) {
        records.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(record);
        return this;
    }

    /** What the app posted to an endpoint (form fields or JSON body), oldest first. */
    public List<JSONObject> received(String endpoint) {
        return new ArrayList<>(uploads.getOrDefault(endpoint, new ArrayList<>()));
    }

    /** A GET on the endpoint answers every record of the kind as a JSON array. */
    void pull(String endpoint, String kind) {
        route(endpoint, true, (exchange, arg, body) ->
                reply(exchange, 200, new JSONArray(records.getOrDefault(kind, new ArrayList<>())).toString()));
    }

    /** A post to the endpoint is stored under its name and answered with the stored record. */
    void upload(String endpoint) {
        route(endpoint, true, (exchange, arg, body) -> {
            body.put("id", String.valueOf(received(endpoint).size() + 1));
            uploads.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>()).add(body);
            reply(exchange, 200, body.toString());
        });
    }

    /**
     * A post to the endpoint is stored under its name and answered {field: ok}; while the
     * endpoint is refused, {field: "false", "message": reason}.
     */
    void accept(String endpoint, String field, String ok) {
        route(endpoint, true, (exchange, arg, body) -> {
            uploads.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>()).add(body);
            String reason = refusals.get(endpoint);
            reply(exchange, 200, (reason == null ? new JSONObject().put(field, ok)
                    : new JSONObject().put(field, "false").put("message", reason)).toString());
        });
    }

    /** From now on the endpoint refuses what is posted, giving the reason; a null reason accepts again. */
    public AppServer refuse(String endpoint, String reason) {
        if (reason == null) {
            refusals.remove(endpoint);
        } else {
            refusals.put(endpoint, reason);
        }
        return this;
    }

    private void route(String endpoint, boolean needsSession, Handler handler) {
        routes.put(endpoint, needsSession ? (exchange, arg, body) -> {
            if (session(exchange) == null) {
                reply(exchange, 403, "[\"Access denied for user anonymous\"]");
            } else {
                handler.handle(exchange, arg, body);
            }
        } : handler);
    }

    /** Login checks username and password against the users held and opens a session. */
    private void login(HttpExchange exchange, String arg, JSONObject body) throws Exception {
        for (JSONObject user : records.getOrDefault("users", new ArrayList<>())) {
            if (user.optString("username").equals(body.optString("username"))
                    && user.optString("password").equals(body.optString("password"))) {
                JSONObject session = new JSONObject()
                        .put("session_name", "SESS" + UUID.randomUUID().toString().replace("-", ""))
                        .put("sessid", UUID.randomUUID().toString())
                        .put("token", UUID.randomUUID().toString())
                        .put("uid", user.optString("uid"));
                sessions.put(session.optString("session_name") + "=" + session.optString("sessid"), session);
                reply(exchange, 200, new JSONObject(session.toString()).put("user", user(session)).toString());
                return;
            }
        }
        reply(exchange, 401, "[\"Wrong username or password.\"]");
    }

    /** The user whose field (username, mail, phone) has the value, or null. */
    private JSONObject findUser(String field, String value) {
        for (JSONObject user : records.getOrDefault("users", new ArrayList<>())) {
            if (!value.isEmpty() && user.optString(field).equals(value)) {
                return user;
            }
        }
        return null;
    }

    /** A new 6-digit code for the user, kept until a password is set with it. */
    private String issueOtp(JSONObject user) {
        String otp = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        otps.put(user.optString("uid"), otp);
        return otp;
    }

    /** Forgot password: the OTP and the account state of the user with that username or mail. */
    private void forgotPassword(HttpExchange exchange, String arg, JSONObject body) throws Exception {
        JSONObject user = findUser("username", body.optString("username"));
        user = user != null ? user : findUser("mail", body.optString("username"));
        if (user == null) {
            reply(exchange, 200, new JSONObject().put("status", "0").toString());
            return;
        }
        reply(exchange, 200, new JSONObject().put("status", "1").put("result", new JSONObject()
                .put("OTP", issueOtp(user)).put("uid", user.optString("uid"))
                .put("user_status", user.optString("user_status", "1")).put("info_status", user.optString("status", "1"))).toString());
    }

    /** Self-activation, step 1: the invited user with that phone number gets an OTP; "0" when none. */
    private void validatePhone(HttpExchange exchange, String arg, JSONObject body) throws Exception {
        JSONObject user = findUser("phone", body.optString("data"));
        if (user == null) {
            reply(exchange, 200, new JSONObject().put("OTP", "0").toString());
            return;
        }
        reply(exchange, 200, new JSONObject().put("OTP", issueOtp(user)).put("uid", user.optString("uid"))
                .put("authenticate_email", user.optString("authenticate_email", "1")).put("phone_exists", "1")
                .put("user_phone", user.optString("phone")).put("email_id", user.optString("mail"))
                .put("status", user.optString("status", "1")).put("login", user.optString("login", "0")).toString());
    }

    /** Self-activation, step 2: the user with that mail gets a new OTP; "0" when none. */
    private void validateEmail(HttpExchange exchange, String arg, JSONObject body) throws Exception {
        JSONObject user = findUser("mail", body.optString("data"));
        reply(exchange, 200, new JSONObject().put("OTP", user == null ? "0" : issueOtp(user)).toString());
    }

    /** Sets the password of a user an OTP was issued to, and marks the user as having logged in. */
    private void setPassword(HttpExchange exchange, String arg, JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data") != null ? body.optJSONObject("data") : new JSONObject();
        JSONObject user = findUser("uid", data.optString("UID"));
        if (user == null || otps.remove(user.optString("uid")) == null || data.optString("Password").isEmpty()) {
            reply(exchange, 403, "[\"No password reset was asked for this user.\"]");
            return;
        }
        user.put("password", data.optString("Password")).put("login", "1");
        reply(exchange, 200, "[true]");
    }

    /** The session whose cookie and token the request carries, or null. */
    private JSONObject session(HttpExchange exchange) {
        JSONObject session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        return session != null && session.optString("token").equals(exchange.getRequestHeaders().getFirst("X-CSRF-Token")) ? session : null;
    }

    /** The session's user as the app reads it: the user record without its password. */
    private JSONObject user(JSONObject session) throws Exception {
        for (JSONObject user : records.getOrDefault("users", new ArrayList<>())) {
            if (user.optString("uid").equals(session.optString("uid"))) {
                JSONObject copy = new JSONObject(user.toString());
                copy.remove("password");
                return copy;
            }
        }
        return new JSONObject();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = null;
            for (String name : routes.keySet()) {
                boolean match = path.endsWith("/" + name) || path.contains("/" + name + "/");
                if (match && (endpoint == null || name.length() > endpoint.length())) {
                    endpoint = name;
                }
            }
            if (endpoint == null) {
                reply(exchange, 404, "[\"No route " + path + "\"]");
                return;
            }
            String arg = path.substring(path.indexOf("/" + endpoint) + endpoint.length() + 1).replaceFirst("^/", "");
            routes.get(endpoint).handle(exchange, arg, body(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "[\"" + e + "\"]");
        } finally {
            exchange.close();
        }
    }

    /** The posted body: form fields as a JSON object, a JSON object as it is, else {"body": text}. */
    private static JSONObject body(HttpExchange exchange) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8.name());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JSONObject body = new JSONObject();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (!nameValue[0].isEmpty()) {
                    body.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
                }
            }
        } else if (text.trim().startsWith("{")) {
            body = new JSONObject(text);
        } else if (!text.isEmpty()) {
            body.put("body", text);
        }
        return body;
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Listens on port 443 of the address the hosts file gives apps.example, with the key pair held
     * in the trust store named by javax.net.ssl.trustStore.
     */
    public AppServer start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("apps.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
