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
 * X-CSRF-Token) that login gave out (pages for a web view the Cookie alone), else they answer 403.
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
        // an account added or edited ({"data": {account_name, customer_id, ..., guid}}): "2" (duplicate) when an account of another guid
        // holds its customer id, else its fields go on the account of its guid (a new one when none) that pull_accounts serves, "1"
        route("add_accounts/upload", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("add_accounts/upload", k -> new CopyOnWriteArrayList<>()).add(body);
            JSONObject account = body.optJSONObject("data") == null ? new JSONObject() : body.optJSONObject("data");
            String guid = account.optString("guid"), customerId = account.optString("customer_id");
            List<JSONObject> accounts = records.computeIfAbsent("accounts", k -> new CopyOnWriteArrayList<>());
            if (!customerId.isEmpty() && accounts.stream().anyMatch(r -> r.optString("customer_id").equals(customerId) && !r.optString("guid").equals(guid))) {
                reply(exchange, 200, new JSONObject().put("result", "2").toString());
                return;
            }
            JSONObject held = guid.isEmpty() ? new JSONObject() : accounts.stream().filter(r -> r.optString("guid").equals(guid)).findFirst().orElseGet(() -> {
                JSONObject added = new JSONObject();
                accounts.add(added);
                return added;
            });
            for (java.util.Iterator<String> keys = account.keys(); keys.hasNext(); ) {
                String key = keys.next();
                held.put(key, account.get(key));
            }
            reply(exchange, 200, new JSONObject().put("result", "1").toString());
        });
        accept("accounts_field_data/upload", "result", "1");
        accept("account_delete/upload", "result", "1");
        accept("document_metrics/upload", "status", "true");
        accept("module_points/upload", "status", "true");
        accept("module_feedback/upload", "status", "true");
        accept("store_sco_data/upload", "status", "Success");
        accept("badge_data/upload", "status", "true");
        accept("showcase_data/upload", "status", "true");
        // an account address ({"data": {guid, street, locality, city, state, country, lat_lng, account_fburl, ...}}) goes on the account
        // of its guid that pull_accounts serves, and is answered with the address id (adid) of that account, a new one on its first
        // address; "0" (kept for later) while no account of that guid is held
        route("add_accounts/address", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("add_accounts/address", k -> new CopyOnWriteArrayList<>()).add(body);
            JSONObject address = body.optJSONObject("data") == null ? new JSONObject() : body.optJSONObject("data");
            List<JSONObject> accounts = records.getOrDefault("accounts", new ArrayList<>());
            JSONObject held = accounts.stream().filter(r -> r.optString("guid").equals(address.optString("guid"))).findFirst().orElse(null);
            if (held == null) {
                reply(exchange, 200, new JSONObject().put("result", "0").toString());
                return;
            }
            for (java.util.Iterator<String> keys = address.keys(); keys.hasNext(); ) {
                String key = keys.next();
                held.put(key, address.get(key));
            }
            if (held.optInt("adid") == 0) {
                held.put("adid", String.valueOf(accounts.stream().mapToInt(r -> r.optInt("adid")).max().orElse(0) + 1));
            }
            reply(exchange, 200, new JSONObject().put("result", held.optString("adid")).toString());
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
        pull("pull_accounts", "accounts");
        pull("pull_accounts_field", "account_fields");
        pull("pull_accounts_fields_data", "account_field_data");
        route("maps/api/place/autocomplete", false, this::placePredictions);
        route("maps/api/place/details", false, this::placeDetails);
        pull("pull_code_attribute", "code_attributes");
        pull("pull_code_attribute_value", "code_attribute_values");
        pull("form_points", "form_points");
        // the signed-in user's profile (portal/ and infocapture/user_profile): the record of kind "user_profile" with the session's uid, else the first one
        route("user_profile", true, (exchange, arg, body) -> reply(exchange, 200, records.getOrDefault("user_profile", new ArrayList<>()).stream()
                .filter(r -> !r.has("uid") || r.optString("uid").equals(session(exchange).optString("uid"))).findFirst().map(Object::toString).orElse("{}")));
        // user admin: search the "user_search" records by name ("" and "0" match all), a page of item_per_page; the details of one "user_details" record by uid
        route("user_search/upload", true, (exchange, arg, body) -> {
            JSONObject data = body.optJSONObject("data") == null ? new JSONObject() : body.optJSONObject("data");
            String key = data.optString("searchKey").trim().toLowerCase();
            int size = data.optInt("item_per_page", 10), from = (Math.max(1, data.optInt("page_no", 1)) - 1) * size;
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : records.getOrDefault("user_search", new ArrayList<>())) {
                if (key.isEmpty() || key.equals("0") || r.optString("name").toLowerCase().contains(key)) found.add(r);
            }
            reply(exchange, 200, new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))).toString());
        });
        route("get_user_detais/upload", true, (exchange, arg, body) -> reply(exchange, 200, records.getOrDefault("user_details", new ArrayList<>()).stream()
                .filter(r -> r.optString("uid").equals(body.optString("uid"))).findFirst().map(r -> "{\"user\":" + r + "}").orElse("{}")));

        // a user's new status ({"data": {uid, status}}) goes on the "user_search" and "user_details" records of that uid
        route("change_user_status/upload", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("change_user_status/upload", k -> new CopyOnWriteArrayList<>()).add(body);
            JSONObject data = body.optJSONObject("data") == null ? new JSONObject() : body.optJSONObject("data");
            for (String kind : new String[]{"user_search", "user_details"}) {
                for (JSONObject record : records.getOrDefault(kind, new ArrayList<>())) {
                    if (record.optString("uid").equals(data.optString("uid"))) {
                        record.put("status", data.optString("status"));
                    }
                }
            }
            reply(exchange, 200, new JSONObject().put("status", "true").toString());
        });
        // an invited user ({"data": {first_name, last_name, email, mobile_no, role, Group: {gid: gid}}}) gets the next uid and joins the
        // users (who activate by phone and log in with the mail) and the user search, pending ("8"), with the role and group names of
        // the invite form (the "roles" and "groups" of a "user_profile" record), and gets a "user_details" record (invited by the user
        // of the invite's invited_by uid, today); a mail or mobile number a held user (users, user search) has already is refused (406)
        route("add_new_user/upload", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("add_new_user/upload", k -> new CopyOnWriteArrayList<>()).add(body);
            JSONObject data = body.optJSONObject("data") == null ? new JSONObject() : body.optJSONObject("data");
            String email = data.optString("email"), mobile = data.optString("mobile_no");
            List<JSONObject> searched = records.getOrDefault("user_search", new ArrayList<>());
            if (findUser("mail", email) != null || searched.stream().anyMatch(r -> !email.isEmpty() && r.optString("emailId").equals(email))) {
                reply(exchange, 406, "[\"The email id already exists.\"]");
                return;
            }
            if (findUser("phone", mobile) != null || searched.stream().anyMatch(r -> !mobile.isEmpty() && r.optString("mobile").equals(mobile))) {
                reply(exchange, 406, "[\"Mobile number is already registered.\"]");
                return;
            }
            JSONObject form = records.getOrDefault("user_profile", new ArrayList<>()).stream().filter(r -> r.has("groups")).findFirst().orElse(new JSONObject());
            JSONObject chosen = data.optJSONObject("Group") == null ? new JSONObject() : data.optJSONObject("Group");
            JSONArray groups = new JSONArray();
            JSONObject groupIds = new JSONObject();
            for (java.util.Iterator<String> gids = chosen.keys(); gids.hasNext(); ) {
                String gid = gids.next();
                groups.put(new JSONObject(form.optString("groups", "{}")).optString(gid, gid));
                groupIds.put(groups.optString(groups.length() - 1), gid);
            }
            int uid = 0;
            for (String kind : new String[]{"users", "user_search"}) {
                for (JSONObject record : records.getOrDefault(kind, new ArrayList<>())) {
                    uid = Math.max(uid, record.optInt("uid"));
                }
            }
            put("users", new JSONObject().put("uid", String.valueOf(uid + 1)).put("mail", data.optString("email")).put("phone", data.optString("mobile_no")));
            put("user_search", new JSONObject().put("uid", String.valueOf(uid + 1)).put("name", data.optString("first_name") + " " + data.optString("last_name"))
                    .put("mobile", data.optString("mobile_no")).put("emailId", data.optString("email")).put("group_name", groups.toString())
                    .put("role", new JSONObject(form.optString("roles", "{}")).optString(data.optString("role"), data.optString("role"))).put("status", "8"));
            JSONObject inviter = java.util.Optional.ofNullable(findUser("uid", data.optString("invited_by"))).orElse(new JSONObject());
            put("user_details", new JSONObject().put("uid", String.valueOf(uid + 1)).put("name", data.optString("first_name") + " " + data.optString("last_name"))
                    .put("mobile", mobile).put("email_id", email).put("role", data.optString("role")).put("group", groupIds).put("status", "8")
                    .put("invited_by", inviter.optString("username")).put("invited_phone", inviter.optString("phone")).put("invited_email", inviter.optString("mail"))
                    .put("invited_on", java.time.LocalDate.now().toString()));
            reply(exchange, 200, new JSONObject().put("status", "true").toString());
        });
        // pulse check: questions created in the app; pull_question answers the "pulse_questions" (assigned to the user) and "pulse_responses" (created by the user) records with their highest ids
        accept("pulse_check/add_questions", "status", "true");
        route("pull_question", true, (exchange, arg, body) -> {
            JSONObject reply = new JSONObject();
            for (String[] kind : new String[][]{{"pulse_questions", "questions", "question_last_id"}, {"pulse_responses", "responses", "response_last_id"}}) {
                List<JSONObject> list = records.getOrDefault(kind[0], new ArrayList<>());
                reply.put(kind[1], new JSONArray(list)).put(kind[2], list.stream().mapToInt(r -> r.optInt("id")).max().orElse(0));
            }
            reply(exchange, 200, reply.toString());
        });
        // a profile picture (form fields file: Base64 image, file_ext) is stored and answered with the address it is served back at
        route("upload_profile_picture", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("upload_profile_picture", k -> new CopyOnWriteArrayList<>()).add(body);
            reply(exchange, 200, new JSONObject().put("user_pic", "https://apps.example/portal/profile_picture/" + received("upload_profile_picture").size()).toString());
        });
        route("profile_picture", false, (exchange, arg, body) -> {
            List<JSONObject> pictures = received("upload_profile_picture");
            int n = arg.matches("\\d+") ? Integer.parseInt(arg) : 0;
            if (n < 1 || n > pictures.size()) {
                reply(exchange, 404, "");
                return;
            }
            byte[] bytes = java.util.Base64.getMimeDecoder().decode(pictures.get(n - 1).optString("file"));
            exchange.getResponseHeaders().set("Content-Type", "image/" + pictures.get(n - 1).optString("file_ext", "png"));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });

        // leaderboard, rewards, badges and certificates
        pull("pull_rewards", "rewards");
        pull("badges_list", "badges");
        pull("badge_modules", "badge_modules");
        accept("rewards_time/upload", "status", "true");
        // a group's leaderboard: the record of kind "leaderboards" whose gid is the argument
        route("user_leaderboard_data", true, (exchange, arg, body) -> {
            JSONObject board = null;
            for (JSONObject record : records.getOrDefault("leaderboards", new ArrayList<>())) {
                board = record.optString("gid").equals(arg) ? record : board;
            }
            reply(exchange, board == null ? 404 : 200, board == null ? "[\"No leaderboard " + arg + "\"]" : board.toString());
        });
        route("certificate_templates", true, (exchange, arg, body) -> reply(exchange, 200, new JSONObject()
                .put("certificates", new JSONArray(records.getOrDefault("certificate_templates", new ArrayList<>()))).toString()));
        // a module's (or badge's) certificate: the path of the template whose mid (bmid) is the first argument
        for (String[] kind : new String[][]{{"module_certificate", "mid"}, {"badge_certificate", "bmid"}}) {
            route(kind[0], true, (exchange, arg, body) -> {
                JSONObject template = null;
                for (JSONObject record : records.getOrDefault("certificate_templates", new ArrayList<>())) {
                    template = record.optString(kind[1]).equals(arg.split("/")[0]) ? record : template;
                }
                reply(exchange, 200, (template == null ? new JSONObject().put("status", "false")
                        : new JSONObject().put("status", "true").put("path", template.optString("url"))).toString());
            });
        }
        pull("instant_alert_manager", "instant_alerts");
        pull("pull_documents", "documents");
        // what the content sync pulls since a time (the argument; all that is held is new to it)
        pull("webinar_list", "webinars");
        pull("showcase_list", "showcase_submissions");
        pull("showcase_upvotes", "showcase_votes");
        pull("showcase_winners", "showcase_winners");
        pull("pull_doc_summary", "doc_summaries");
        pull("doc_metrics", "doc_metrics");
        pull("training_score", "training_scores");
        pull("scorm_score", "scorm_scores");
        pull("quiz_score", "quiz_scores");
        pull("module_rating", "module_ratings");
        pull("taxonomy_fetch", "taxonomy");
        pull("form_rules", "form_rules");
        one("chat_profile", "chat_profile");
        one("apk_version", "apk_version");
        one("get_prod_filters", "prod_filters");
        // a webinar registration ({"data": {mid, webinar_id}}) is stored and sets is_registered (1) on the "webinars" record of that id
        // that webinar_list serves; answered status 1, or 2 when it was set already; 404 for a webinar not held
        route("webinar_reg/upload", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("webinar_reg/upload", k -> new CopyOnWriteArrayList<>()).add(body);
            String id = body.optJSONObject("data") == null ? "" : body.optJSONObject("data").optString("webinar_id");
            JSONObject webinar = records.getOrDefault("webinars", new ArrayList<>()).stream().filter(r -> r.optString("id").equals(id)).findFirst().orElse(null);
            if (webinar == null) {
                reply(exchange, 404, "[\"No webinar " + id + "\"]");
                return;
            }
            int status = webinar.optInt("is_registered") == 1 ? 2 : 1;
            webinar.put("is_registered", 1);
            reply(exchange, 200, new JSONObject().put("status", status).toString());
        });
        // a media answer's path (file_path) is stored and answered with the address the file is served at (content/files/<path>)
        route("file_s3/cloud_path", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("file_s3/cloud_path", k -> new CopyOnWriteArrayList<>()).add(body);
            reply(exchange, 200, new JSONObject().put("url", "https://apps.example/portal/content/files/" + body.optString("file_path")).toString());
        });
        // answers to the user's pulse-check questions: the "pulse_answers" and "pulse_overviews" records, and the highest answer_id
        route("pull_answers", true, (exchange, arg, body) -> {
            List<JSONObject> answers = records.getOrDefault("pulse_answers", new ArrayList<>());
            reply(exchange, 200, new JSONObject().put("answers", new JSONArray(answers))
                    .put("overview", new JSONArray(records.getOrDefault("pulse_overviews", new ArrayList<>())))
                    .put("answer_last_id", answers.stream().mapToInt(r -> r.optInt("answer_id")).max().orElse(0)).toString());
        });
        // pages the app shows in a web view, which sends the session cookie alone: the header (the element of that class the screen
        // takes out), then the "html" of each record, of the user in the path, else of the session's user, where records name a uid
        for (String[] page : new String[][]{{"info_user/points_details", "navbar", "points_details"},
                {"field_xchange/mobile_topic_list", "headerbant", "topics"}, {"get_user_learning_pathway", "headerbant", "learning_pathways"}}) {
            route(page[0], false, (exchange, arg, body) -> {
                JSONObject session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                if (session == null) {
                    reply(exchange, 403, "[\"Access denied for user anonymous\"]");
                    return;
                }
                StringBuilder html = new StringBuilder("<html><body><div class=\"" + page[1] + "\"></div>");
                for (JSONObject record : records.getOrDefault(page[2], new ArrayList<>())) {
                    if (!record.has("uid") || record.optString("uid").equals(arg.isEmpty() ? session.optString("uid") : arg)) {
                        html.append(record.optString("html"));
                    }
                }
                byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
        }
        accept("share_doc/upload", "status", "true");
        // the link service: a short link per long url posted ({"url_long": [...]}), in the order sent
        route("prod", false, (exchange, arg, body) -> {
            uploads.computeIfAbsent("prod", k -> new CopyOnWriteArrayList<>()).add(body);
            JSONArray links = new JSONArray();
            for (int i = 0; i < body.optJSONArray("url_long").length(); i++) {
                links.put("https://links.example/s/" + received("prod").size() + "-" + (i + 1));
            }
            reply(exchange, 200, new JSONObject().put("url_long", links).toString());
        });
        // document files: a GET on content/files/<name> answers the body of the "files" record of that name
        route("content/files", false, (exchange, arg, body) -> {
            JSONObject file = null;
            for (JSONObject record : records.getOrDefault("files", new ArrayList<>())) {
                file = record.optString("name").equals(arg) ? record : file;
            }
            reply(exchange, file == null ? 404 : 200, file == null ? "[\"No file " + arg + "\"]" : file.optString("body"));
        });
        // a document's streaming session: the "html_sessions" record whose mdid is the file_path posted (CloudFront cookies, s3_path)
        route("html_session/retrieve", true, (exchange, arg, body) -> {
            JSONObject session = null;
            for (JSONObject record : records.getOrDefault("html_sessions", new ArrayList<>())) {
                session = record.optString("mdid").equals(body.optString("file_path")) ? record : session;
            }
            reply(exchange, session == null ? 404 : 200, session == null ? "[\"No session\"]" : session.toString());
        });
        // training packages: a GET on content/packages/<name> answers the zip (Base64 in "zip") of the "packages" record of that name
        route("content/packages", false, (exchange, arg, body) -> {
            JSONObject pack = null;
            for (JSONObject record : records.getOrDefault("packages", new ArrayList<>())) {
                pack = record.optString("name").equals(arg) ? record : pack;
            }
            if (pack == null) {
                reply(exchange, 404, "[\"No package " + arg + "\"]");
                return;
            }
            byte[] bytes = java.util.Base64.getDecoder().decode(pack.optString("zip"));
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        accept("info_issue/upload", "status", "true");
        // the module filter: the filter posted ({"data": {prod_family, ..., doc_type, search_text}}) is stored, and answered with the mids
        // of the "prod_filter" records (a module's mid, module_name and those fields) that match it: each field posted as 0 or "" matches
        // any, another must be the record's; the search text must be part of the module name
        route("prod_filter/upload", true, (exchange, arg, body) -> {
            uploads.computeIfAbsent("prod_filter/upload", k -> new CopyOnWriteArrayList<>()).add(body);
            JSONObject filter = body.optJSONObject("data") == null ? new JSONObject() : body.optJSONObject("data");
            JSONArray mids = new JSONArray();
            for (JSONObject module : records.getOrDefault("prod_filter", new ArrayList<>())) {
                boolean match = module.optString("module_name").toLowerCase().contains(filter.optString("search_text").toLowerCase());
                for (String field : new String[]{"prod_family", "prod_brand", "prod_type", "prod_category", "language", "doc_type"}) {
                    match &= filter.optString(field).matches("0?") || filter.optString(field).equals(module.optString(field));
                }
                if (match) {
                    mids.put(module.optString("mid"));
                }
            }
            reply(exchange, 200, mids.toString());
        });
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

    /**
     * A GET on the endpoint answers the first record of the kind (of the session's user, where
     * records name a uid), or 404 when none is held.
     */
    void one(String endpoint, String kind) {
        route(endpoint, true, (exchange, arg, body) -> {
            JSONObject record = records.getOrDefault(kind, new ArrayList<>()).stream()
                    .filter(r -> !r.has("uid") || r.optString("uid").equals(session(exchange).optString("uid"))).findFirst().orElse(null);
            reply(exchange, record == null ? 404 : 200, record == null ? "[\"No " + kind + "\"]" : record.toString());
        });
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

    /** Login checks the username (or mail) and password against the users held and opens a session. */
    private void login(HttpExchange exchange, String arg, JSONObject body) throws Exception {
        for (JSONObject user : records.getOrDefault("users", new ArrayList<>())) {
            if ((user.optString("username").equals(body.optString("username")) || user.optString("mail").equals(body.optString("username")))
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
            // JDK 17's stop closes the connections it knows of before its dispatcher ends; one the
            // dispatcher accepts meanwhile stays open unserved, and its client (no read timeout)
            // waits for ever. The dispatcher has ended now: a second stop closes that one too.
            server.stop(0);
            server = null;
        }
    }

    /** A query parameter of the request, decoded; empty when it is absent. */
    private static String query(HttpExchange exchange, String name) throws Exception {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue[0].equals(name)) {
                return nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "";
            }
        }
        return "";
    }

    /**
     * Places autocomplete: the places held (kind "places": reference, description,
     * formatted_address, lat, lng) whose description holds the input, as predictions.
     */
    private void placePredictions(HttpExchange exchange, String arg, JSONObject body) throws Exception {
        String input = query(exchange, "input").toLowerCase();
        JSONArray predictions = new JSONArray();
        for (JSONObject place : records.getOrDefault("places", new ArrayList<>())) {
            if (!input.isEmpty() && place.optString("description").toLowerCase().contains(input)) {
                predictions.put(new JSONObject().put("description", place.optString("description"))
                        .put("reference", place.optString("reference")).put("place_id", place.optString("reference")));
            }
        }
        reply(exchange, 200, new JSONObject().put("predictions", predictions)
                .put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS").toString());
    }

    /** Places details: the place held under the reference, with its address and location. */
    private void placeDetails(HttpExchange exchange, String arg, JSONObject body) throws Exception {
        String reference = query(exchange, "reference");
        for (JSONObject place : records.getOrDefault("places", new ArrayList<>())) {
            if (place.optString("reference").equals(reference)) {
                reply(exchange, 200, new JSONObject().put("status", "OK").put("result", new JSONObject()
                        .put("formatted_address", place.optString("formatted_address", place.optString("description")))
                        .put("geometry", new JSONObject().put("location", new JSONObject()
                                .put("lat", place.optDouble("lat")).put("lng", place.optDouble("lng"))))).toString());
                return;
            }
        }
        reply(exchange, 200, new JSONObject().put("status", "NOT_FOUND").toString());
    }
}
