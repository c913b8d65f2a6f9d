package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 and a free port, over plain http, serving only the endpoints
 * the app calls. It keeps its state in memory, for as long as it runs: accounts (e-mail, password,
 * user-id, auth provider), each user's synced table rows, the rows it writes for a user (badges
 * earned, downloaded tunings), uploaded media, feedback records, device logs and referral state.
 * Cards, badges, shop products, popular songs, suggested tunings and firmware versions come from
 * stubs/host/backend/seed.json, read from the working directory (the project root). The pictures the
 * seed names (PNGs under the product's site) are served here, at the same paths under this server's
 * address, as placeholders: one solid circle each, in a colour drawn from the path.
 *
 * start() returns the base address "http://127.0.0.1:PORT/"; the app's URLs keep their path under it:
 * - auth/v1 (2xx success, 4xx {"detail"}): GET checkEmail?email= {"valid": "true" when the e-mail is
 *   free}; GET forgotPassword?email= {"detail"}; POST emailLogin {email, password}, signUp (guest
 *   {authProvider, userID}; e-mail {email, password}, upgrading the guest of the Bearer token; google
 *   {authProvider, authAccessToken}, the ID token's "sub" and "email" read unverified) -> {"token"};
 *   POST deleteAccount with the Bearer token.
 * - api (POST, JSON with "token"; only HTTP 400, for an unreadable body, is an error, logical errors
 *   are {"error": n}, 2 for a token the server does not know): initiate-syncV1, syncV1,
 *   initiate-sync-mediaV1, sync-mediaV1 (format of SyncWithServerManager), cardsV3, factory-resetV2,
 *   delete-user-dataV1, displayFeedback, sendFeedback, getReferralInfo, statsMostTuned,
 *   suggestedCustomTuning, statsDownloadTuning, transmitRoadieLogs, getProductsLinks, checkFirmwareV1;
 *   HEAD on the bare base answers with the Date header CheckServerTime reads; GET
 *   api/firmware/ID.zip is the firmware package checkFirmwareV1 names.
 *
 * Start and tests may play a friend who bought through a user's referral link with testReferralPurchase.
 *
 * Tokens are JWTs (HS256) whose payload holds "user-id" and "iat", signed with a key drawn at each
 * start. Badges (UserAccomplishementTable) are awarded from the user's synced rows by the seed
 * badge's badgeType, with param as its threshold: 1 strings tuned (TuningLog rows of paramID 1 on the
 * user's strings), 2 instruments, 3 custom tunings, 4 days with tuning, 5 devices.
 */
public class BackendStub {

    private static final String SEED_FILE = "stubs/host/backend/seed.json";

    private static final int ERROR = 1;
    private static final int INVALID_TOKEN = 2;

    private static final String JWT_HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";

    /**
     * The tables the app sends, each with its primary key columns (DatabaseDriver's CREATE TABLEs);
     * a table without a key is keyed by the whole row.
     */
    private static final Map<String, String[]> CLIENT_TABLES = new LinkedHashMap<>();

    static {
        CLIENT_TABLES.put("Users", new String[]{"userID"});
        CLIENT_TABLES.put("Roadies", new String[]{"roadieID"});
        CLIENT_TABLES.put("RoadieUser", new String[]{"userID", "roadieID"});
        CLIENT_TABLES.put("Parameters", new String[]{"roadieID", "paramID"});
        CLIENT_TABLES.put("InstrTypeFamily", new String[]{"familyID"});
        CLIENT_TABLES.put("InstrumentType", new String[]{"typeID"});
        CLIENT_TABLES.put("FamilyStringCount", new String[]{"stringCount", "familyID"});
        CLIENT_TABLES.put("Brands", new String[]{"brandID"});
        CLIENT_TABLES.put("Models", new String[]{"modelID"});
        CLIENT_TABLES.put("Tunings", new String[]{"tuningID"});
        CLIENT_TABLES.put("Notes", new String[]{"number", "tuningID"});
        CLIENT_TABLES.put("Instruments", new String[]{"instrumentID"});
        CLIENT_TABLES.put("Strings", new String[]{"stringID"});
        CLIENT_TABLES.put("Media", new String[]{"mediaID"});
        CLIENT_TABLES.put("ActivityLog", new String[]{"sourceID", "taskID", "activityDate", "userID"});
        CLIENT_TABLES.put("Synced", new String[0]);
        CLIENT_TABLES.put("TuningLog", new String[0]);
        CLIENT_TABLES.put("InstrumentTypeFamilyIDConversion", new String[]{"roadieID", "instrumentTypeFamilyID", "flashFamilyID"});
        CLIENT_TABLES.put("InstrumentTypeIDConversion", new String[]{"roadieID", "instrumentTypeID"});
        CLIENT_TABLES.put("InstrumentIDConversion", new String[]{"roadieID", "instrumentID", "flashInstrumentID"});
        CLIENT_TABLES.put("StringIDConversion", new String[]{"roadieID", "stringID", "flashStringID"});
        CLIENT_TABLES.put("TuningIDConversion", new String[]{"roadieID", "tuningID", "flashTuningID"});
        CLIENT_TABLES.put("UserAccomplishementTable", new String[]{"userID", "badgeID"});
        CLIENT_TABLES.put("unlockedProduct", new String[]{"productID", "biOrderID"});
        CLIENT_TABLES.put("ReferralInfo", new String[]{"url"});
    }

    /**
     * The tables the server writes, in the order the app stores them; the seed holds the shared ones.
     */
    private static final List<String> SERVER_TABLES = Arrays.asList("Cards", "Badges", "UserAccomplishementTable",
            "UserCustomTuning", "Tunings", "Notes", "shopProductList", "shopPricing", "shopProductParameters",
            "userCredit");
    private static final List<String> SEED_TABLES = Arrays.asList("Cards", "Badges", "shopProductList", "shopPricing",
            "shopProductParameters");

    /**
     * A device's own rows, dropped for every user when the device is factory reset.
     */
    private static final List<String> DEVICE_TABLES = Arrays.asList("Roadies", "RoadieUser", "Parameters", "Synced",
            "InstrumentTypeFamilyIDConversion", "InstrumentTypeIDConversion", "InstrumentIDConversion",
            "StringIDConversion", "TuningIDConversion");

    /**
     * The api endpoints that act for the user of the body's token.
     */
    private static final Set<String> USER_ENDPOINTS = new HashSet<>(Arrays.asList("initiate-syncV1", "syncV1",
            "initiate-sync-mediaV1", "sync-mediaV1", "factory-resetV2", "delete-user-dataV1", "displayFeedback",
            "sendFeedback", "getReferralInfo", "statsMostTuned", "suggestedCustomTuning", "statsDownloadTuning",
            "transmitRoadieLogs", "checkFirmwareV1"));

    private static BackendStub running;

    private final JSONObject seed;
    // the paths of the seed's pictures, served as placeholders
    private final Set<String> pictures = new HashSet<>();
    private final byte[] tokenKey = new byte[32];
    private final HttpServer server;
    private final ExecutorService executor;

    // user-id -> account
    private final Map<String, Account> accounts = new HashMap<>();
    private long lastStampMillis;

    /**
     * A user and everything the server keeps for it.
     */
    private static class Account {
        final String userID;
        String authProvider;
        String email = "";
        String password = "";
        String googleSubject = "";
        final String referralCode = UUID.randomUUID().toString().substring(0, 8);
        int referralCount = 0;
        String creditStamp;

        // table -> row key -> row, as the app sent them
        final Map<String, Map<String, JSONObject>> rows = new HashMap<>();
        // table -> row key -> row the server wrote for this user
        final Map<String, Map<String, Written>> written = new HashMap<>();
        // mediaID -> {mediaID, mediaData, isActive, changedDate}
        final Map<String, JSONObject> media = new HashMap<>();
        final List<JSONObject> feedback = new ArrayList<>();
        // roadieID, log kind and date -> log entry
        final Map<String, JSONObject> roadieLogs = new LinkedHashMap<>();

        Account(String userID, String authProvider, String stamp) {
            this.userID = userID;
            this.authProvider = authProvider;
            this.creditStamp = stamp;
        }

        Map<String, JSONObject> table(String name) {
            return rows.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }

        Map<String, Written> writtenTable(String name) {
            return written.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }

        /**
         * The active rows of a synced table.
         */
        List<JSONObject> active(String name) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : table(name).values()) {
                if (!"0".equals(row.optString("isActive", "1"))) {
                    list.add(row);
                }
            }
            return list;
        }

        /**
         * Drops the user's data, keeping the account and its referral state.
         */
        void clearData() {
            rows.clear();
            written.clear();
            media.clear();
            feedback.clear();
            roadieLogs.clear();
        }
    }

    /**
     * A row the server wrote, with the time it was written (milliseconds, so that a sync sends what
     * was written after the syncDate the app last got).
     */
    private static class Written {
        final JSONObject row;
        final String stamp;

        Written(JSONObject row, String stamp) {
            this.row = row;
            this.stamp = stamp;
        }
    }

    /**
     * An auth/v1 answer: HTTP status and body.
     */
    private static class Answer {
        final int status;
        final JSONObject body;

        Answer(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    //***********************************************************************************************
    /**
     * Starts the server of this JVM if it is not running, and returns its base address.
     */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackendStub();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("backend stand-in not started: " + e.getMessage(), e);
            }
        }
        return "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
    }

    /**
     * A friend of the user bought on the web shop through the user's referral link (outside the
     * app; Start's friend action and tests play it), which counts as one more referral and raises
     * the user's credit.
     */
    public static synchronized void testReferralPurchase(String userID) {
        synchronized (running) {
            Account user = running.accounts.get(userID);
            user.referralCount++;
            user.creditStamp = running.stamp();
        }
    }

    /**
     * Each model's seed firmware is offered as a forced update (./start --forced-update).
     */
    public static synchronized void forceUpdates() {
        start();
        synchronized (running) {
            try {
                JSONArray list = running.seed.getJSONArray("firmware");
                for (int i = 0; i < list.length(); i++) list.getJSONObject(i).put("isForced", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Stops the server; its state goes with it.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    private BackendStub() throws IOException, JSONException {
        new SecureRandom().nextBytes(tokenKey);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 0), 0);
        // The seed's pictures point at this server, which serves them.
        String text = new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
        Matcher picture = Pattern.compile("https://www\\.tunerapp\\.example/([^\"]+\\.png)").matcher(text);
        StringBuffer rewritten = new StringBuffer();
        while (picture.find()) {
            pictures.add("/" + picture.group(1));
            picture.appendReplacement(rewritten, Matcher.quoteReplacement("http://127.0.0.1:" + server.getAddress().getPort() + "/" + picture.group(1)));
        }
        picture.appendTail(rewritten);
        seed = new JSONObject(rewritten.toString());
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "backend-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);

        // The server's dispatcher thread takes the daemon flag of the thread that starts it: started
        // from a daemon thread, a running server never keeps the JVM alive.
        Thread starter = new Thread(server::start, "backend-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    //***********************************************************************************************
    private void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"detail\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();

        if (path.equals("/api/") || path.equals("/api")) {
            send(exchange, 200, null);
        } else if (pictures.contains(path) && method.equals("GET")) {
            send(exchange, 200, "image/png", picture(path));
        } else if (path.startsWith("/api/firmware/") && method.equals("GET")) {
            firmwarePackage(exchange, path.substring("/api/firmware/".length()));
        } else if (path.startsWith("/api/") && method.equals("POST")) {
            JSONObject body;
            try {
                body = new JSONObject(readBody(exchange));
            } catch (JSONException e) {
                send(exchange, 400, "{\"error\":" + ERROR + "}");
                return;
            }
            JSONObject reply = api(path.substring("/api/".length()), body, exchange.getRequestHeaders().getFirst("Host"));
            if (reply == null) {
                send(exchange, 404, "{\"error\":" + ERROR + "}");
            } else {
                send(exchange, 200, reply.toString());
            }
        } else if (path.startsWith("/auth/v1/")) {
            Answer answer = auth(exchange, method, path.substring("/auth/v1/".length()));
            send(exchange, answer.status, answer.body.toString());
        } else {
            send(exchange, 404, detail("Not found").toString());
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = exchange.getRequestBody().read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json == null ? null : json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
        if (data == null || exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    //***********************************************************************************************
    // auth/v1

    private Answer auth(HttpExchange exchange, String method, String endpoint) throws IOException, JSONException {
        if (method.equals("GET") && (endpoint.equals("checkEmail") || endpoint.equals("forgotPassword"))) {
            String email = queryValue(exchange.getRequestURI().getRawQuery(), "email");
            if (email.isEmpty()) {
                return fail(400, "An e-mail address is needed.");
            }
            Account account = accountByEmail(email);
            if (endpoint.equals("checkEmail")) {
                return new Answer(200, new JSONObject().put("valid", account == null ? "true" : "false"));
            }
            if (account == null) {
                return new Answer(200, detail("No account uses " + email + "."));
            }
            if (account.password.isEmpty()) {
                return new Answer(200, detail(email + " signs in with Google and has no password to reset."));
            }
            return new Answer(200, detail("Password reset instructions were sent to " + email + "."));
        }
        if (!method.equals("POST")) {
            return fail(404, "Not found");
        }

        JSONObject body;
        try {
            body = new JSONObject(readBody(exchange));
        } catch (JSONException e) {
            return fail(400, "The request could not be read.");
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Account bearer = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            bearer = accountOfToken(authorization.substring("Bearer ".length()).trim());
        }

        switch (endpoint) {
            case "signUp":
                return signUp(body, bearer);
            case "emailLogin":
                return emailLogin(body);
            case "deleteAccount":
                if (bearer == null) {
                    return fail(401, "The session is not valid; sign in again.");
                }
                accounts.remove(bearer.userID);
                return new Answer(200, detail("The account was deleted."));
            default:
                return fail(404, "Not found");
        }
    }

    private Answer signUp(JSONObject body, Account bearer) throws JSONException {
        String provider = body.optString("authProvider", "");

        if (provider.equals("guest")) {
            String userID = body.optString("userID", "");
            if (userID.isEmpty()) {
                return fail(400, "A guest sign-up needs a userID.");
            }
            Account account = accounts.get(userID);
            if (account == null) {
                account = new Account(userID, "guest", stamp());
                accounts.put(userID, account);
            } else if (!account.authProvider.equals("guest")) {
                return fail(409, "This user belongs to a registered account; sign in instead.");
            }
            return tokenAnswer(account);
        }

        if (provider.equals("google")) {
            JSONObject claims = unverifiedClaims(body.optString("authAccessToken", ""));
            String subject = claims == null ? "" : claims.optString("sub", "");
            if (subject.isEmpty()) {
                return fail(401, "The Google sign-in could not be read.");
            }
            String email = claims.optString("email", "");
            Account account = null;
            for (Account each : accounts.values()) {
                if (each.googleSubject.equals(subject)) {
                    account = each;
                }
            }
            if (account == null && !email.isEmpty()) {
                account = accountByEmail(email);
            }
            if (account == null) {
                account = registeredAccount(bearer);
                account.email = email;
            }
            account.authProvider = account.password.isEmpty() ? "google" : account.authProvider;
            account.googleSubject = subject;
            return tokenAnswer(account);
        }

        if (provider.isEmpty()) {
            String email = body.optString("email", "").trim();
            String password = body.optString("password", "");
            if (email.isEmpty() || password.isEmpty()) {
                return fail(400, "An e-mail address and a password are needed.");
            }
            if (accountByEmail(email) != null) {
                return fail(409, "This e-mail is already registered; sign in instead.");
            }
            Account account = registeredAccount(bearer);
            account.authProvider = "email";
            account.email = email;
            account.password = password;
            return tokenAnswer(account);
        }

        return fail(400, "Sign-in with " + provider + " is not offered.");
    }

    /**
     * The account a sign-up registers: the guest of the Bearer token, which keeps its user-id and
     * data, or a new one.
     */
    private Account registeredAccount(Account bearer) {
        if (bearer != null && bearer.authProvider.equals("guest")) {
            return bearer;
        }
        Account account = new Account(UUID.randomUUID().toString(), "", stamp());
        accounts.put(account.userID, account);
        return account;
    }

    private Answer emailLogin(JSONObject body) throws JSONException {
        Account account = accountByEmail(body.optString("email", "").trim());
        if (account == null) {
            return fail(404, "No account uses this e-mail.");
        }
        if (account.password.isEmpty()) {
            return fail(401, "This account signs in with Google.");
        }
        if (!account.password.equals(body.optString("password", ""))) {
            return fail(401, "Wrong password.");
        }
        return tokenAnswer(account);
    }

    private Account accountByEmail(String email) {
        for (Account account : accounts.values()) {
            if (!account.email.isEmpty() && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private Answer tokenAnswer(Account account) throws JSONException {
        return new Answer(200, new JSONObject().put("token", token(account)));
    }

    private static Answer fail(int status, String text) throws JSONException {
        return new Answer(status, detail(text));
    }

    private static JSONObject detail(String text) throws JSONException {
        return new JSONObject().put("detail", text);
    }

    private static String queryValue(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), "UTF-8").equals(name)) {
                    return URLDecoder.decode(pair.substring(equals + 1), "UTF-8").trim();
                }
            }
        }
        return "";
    }

    //***********************************************************************************************
    // Tokens

    private String token(Account account) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("user-id", account.userID);
        payload.put("iat", System.currentTimeMillis() / 1000);
        String signed = base64Url(JWT_HEADER.getBytes(StandardCharsets.UTF_8)) + "."
                + base64Url(payload.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + base64Url(hmac(signed));
    }

    /**
     * The account of a token this server signed, or null.
     */
    private Account accountOfToken(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            if (!MessageDigest.isEqual(Base64.getUrlDecoder().decode(parts[2]), hmac(parts[0] + "." + parts[1]))) {
                return null;
            }
            JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return accounts.get(payload.optString("user-id", ""));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /**
     * The payload of a JWT, read without checking its signature (a Google ID token), or null.
     */
    private static JSONObject unverifiedClaims(String jwt) {
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    //***********************************************************************************************
    // api

    private JSONObject api(String endpoint, JSONObject body, String host) throws JSONException {
        if (endpoint.equals("cardsV3")) {
            return cards(body);
        }
        if (endpoint.equals("getProductsLinks")) {
            // The app sends a placeholder token when nobody is signed in; the links are no one's data
            JSONObject reply = new JSONObject().put("error", 0);
            return reply.put("body", seed.getJSONArray("productLinks"));
        }
        if (!USER_ENDPOINTS.contains(endpoint)) {
            return null;
        }

        Account user = accountOfToken(body.optString("token", ""));
        if (user == null) {
            return error(INVALID_TOKEN);
        }

        switch (endpoint) {
            case "initiate-syncV1":
                return initSync(body);
            case "syncV1":
                return sync(user, body);
            case "initiate-sync-mediaV1":
                return initSyncMedia(user, body);
            case "sync-mediaV1":
                return syncMedia(user, body);
            case "factory-resetV2":
                return factoryReset(body);
            case "delete-user-dataV1":
                user.clearData();
                return error(0);
            case "displayFeedback":
                // The prompts show until the user has given feedback once
                return error(0).put("displayFeedbackType", user.feedback.isEmpty() ? "1" : "0");
            case "sendFeedback":
                JSONObject record = new JSONObject(body.toString());
                record.remove("token");
                record.put("date", stamp());
                user.feedback.add(record);
                return error(0);
            case "getReferralInfo":
                return referralInfo(user);
            case "statsMostTuned":
                return statsMostTuned(user);
            case "suggestedCustomTuning":
                JSONArray list = suggestedTunings(body.optString("familyID", ""), body.optString("notesCount", ""));
                JSONArray result = new JSONArray().put(new JSONObject().put("SuggestedCustomTunings", list));
                return error(0).put("result", result);
            case "statsDownloadTuning":
                return downloadTuning(user, body.optString("tuningID", ""));
            case "transmitRoadieLogs":
                return roadieLogs(user, body);
            case "checkFirmwareV1":
                return checkFirmware(body, host);
            default:
                return null;
        }
    }

    private static JSONObject error(int error) throws JSONException {
        return new JSONObject().put("error", error);
    }

    //***********************************************************************************************
    // Sync

    private JSONObject initSync(JSONObject body) throws JSONException {
        JSONArray wanted = new JSONArray();
        JSONArray offered = body.optJSONArray("tables");
        for (int i = 0; offered != null && i < offered.length(); i++) {
            if (CLIENT_TABLES.containsKey(offered.optString(i))) {
                wanted.put(offered.optString(i));
            }
        }
        return error(0).put("tables", wanted);
    }

    private JSONObject sync(Account user, JSONObject body) throws JSONException {
        JSONObject tables = body.optJSONObject("tables");
        if (tables != null) {
            Iterator<String> names = tables.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONArray rows = tables.optJSONArray(name);
                if (rows == null || !CLIENT_TABLES.containsKey(name)) {
                    continue;
                }
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    if (row == null || (name.equals("Users") && !user.userID.equals(row.optString("userID")))) {
                        continue;
                    }
                    if (name.equals("UserAccomplishementTable")) {
                        // The app's copy tells which badges it has shown
                        Written badge = user.writtenTable(name).get(row.optString("badgeID"));
                        if (badge != null && row.optInt("userNotified", 0) > 0) {
                            badge.row.put("userNotified", 1);
                        }
                        continue;
                    }
                    user.table(name).put(rowKey(name, row), row);
                }
            }
        }

        awardBadges(user);

        String since = normalizeDate(body.optString("lastSyncDate", ""));
        String syncDate = stamp();
        JSONObject out = new JSONObject();
        for (String table : SERVER_TABLES) {
            JSONArray rows = new JSONArray();
            if (SEED_TABLES.contains(table)) {
                JSONArray seedRows = seed.getJSONArray(table);
                for (int i = 0; i < seedRows.length(); i++) {
                    if (isAfter(seedRows.getJSONObject(i).optString("changedDate"), since)) {
                        rows.put(seedRows.getJSONObject(i));
                    }
                }
            }
            for (Written written : user.writtenTable(table).values()) {
                if (isAfter(written.stamp, since)) {
                    rows.put(written.row);
                }
            }
            if (table.equals("userCredit") && isAfter(user.creditStamp, since)) {
                rows.put(new JSONObject().put("userID", user.userID).put("credits", credit(user))
                        .put("changedDate", user.creditStamp.substring(0, 19)));
            }
            if (rows.length() > 0) {
                out.put(table, rows);
            }
        }
        return error(0).put("syncDate", syncDate).put("tables", out);
    }

    private JSONObject initSyncMedia(Account user, JSONObject body) throws JSONException {
        JSONArray upload = new JSONArray();
        JSONArray media = body.optJSONArray("media");
        for (int i = 0; media != null && i < media.length(); i++) {
            JSONObject row = media.optJSONObject(i);
            String mediaID = row == null ? "" : row.optString("mediaID", "");
            if (mediaID.isEmpty()) {
                continue;
            }
            JSONObject stored = user.media.get(mediaID);
            if (stored == null || normalizeDate(stored.optString("changedDate")).compareTo(normalizeDate(row.optString("changedDate"))) < 0) {
                upload.put(mediaID);
            }
        }
        return error(0).put("upload", upload);
    }

    private JSONObject syncMedia(Account user, JSONObject body) throws JSONException {
        String mediaID = body.optString("mediaID", "");
        if (mediaID.isEmpty()) {
            return error(ERROR);
        }
        JSONObject media = new JSONObject(body.toString());
        media.remove("token");
        user.media.put(mediaID, media);
        return error(0);
    }

    /**
     * Gives the user the seed badges its synced rows earn that it has not got yet.
     */
    private void awardBadges(Account user) throws JSONException {
        Usage usage = usage(user);
        int[] counts = new int[6];
        counts[1] = usage.total;
        counts[2] = user.active("Instruments").size();
        counts[3] = customTunings(user).size();
        counts[4] = usage.perDay.size();
        for (JSONObject link : user.active("RoadieUser")) {
            if (user.userID.equals(link.optString("userID"))) {
                counts[5]++;
            }
        }

        Map<String, Written> earned = user.writtenTable("UserAccomplishementTable");
        JSONArray badges = seed.getJSONArray("Badges");
        for (int i = 0; i < badges.length(); i++) {
            JSONObject badge = badges.getJSONObject(i);
            int type = badge.optInt("badgeType");
            String badgeID = badge.optString("badgeID");
            if (earned.containsKey(badgeID) || badge.optInt("isActive", 1) == 0 || type < 1 || type >= counts.length
                    || counts[type] < badge.optInt("param")) {
                continue;
            }
            String stamp = stamp();
            JSONObject row = new JSONObject().put("userID", user.userID).put("badgeID", badge.getInt("badgeID"))
                    .put("userNotified", 0).put("changedDate", stamp.substring(0, 19));
            earned.put(badgeID, new Written(row, stamp));
        }
    }

    /**
     * The tuningIDs of the user's custom tunings: those it synced and those it downloaded.
     */
    private static Set<String> customTunings(Account user) {
        Set<String> tunings = new HashSet<>();
        for (JSONObject tuning : user.active("Tunings")) {
            if (!"1".equals(tuning.optString("builtin"))) {
                tunings.add(tuning.optString("tuningID"));
            }
        }
        tunings.addAll(user.writtenTable("Tunings").keySet());
        return tunings;
    }

    private JSONObject cards(JSONObject body) throws JSONException {
        // cardID -> changedDate of the app's cards
        Map<Integer, String> have = new HashMap<>();
        JSONArray cards = body.optJSONArray("cards");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            if (card == null) {
                continue;
            }
            try {
                have.put(Integer.parseInt(card.optString("cardID").trim()), normalizeDate(card.optString("changedDate")));
            } catch (NumberFormatException e) {
                // not a card id
            }
        }

        JSONArray send = new JSONArray();
        JSONArray seedCards = seed.getJSONArray("Cards");
        Set<Integer> seedIDs = new HashSet<>();
        for (int i = 0; i < seedCards.length(); i++) {
            JSONObject card = seedCards.getJSONObject(i);
            seedIDs.add(card.getInt("cardID"));
            String date = have.get(card.getInt("cardID"));
            if (date == null || date.compareTo(normalizeDate(card.optString("changedDate"))) < 0) {
                send.put(card);
            }
        }
        JSONArray deleted = new JSONArray();
        for (Integer cardID : have.keySet()) {
            if (!seedIDs.contains(cardID)) {
                deleted.put(cardID.intValue());
            }
        }
        return error(0).put("tables", new JSONObject().put("Cards", send)).put("deletedCards", deleted);
    }

    private JSONObject factoryReset(JSONObject body) throws JSONException {
        String roadieID = body.optString("roadieID", "");
        if (roadieID.isEmpty()) {
            return error(ERROR);
        }
        // The device leaves every user that had it, with its settings
        for (Account account : accounts.values()) {
            for (String table : DEVICE_TABLES) {
                account.table(table).values().removeIf(row -> roadieID.equalsIgnoreCase(row.optString("roadieID")));
            }
        }
        return new JSONObject().put("Message", "Done");
    }

    private JSONObject roadieLogs(Account user, JSONObject body) throws JSONException {
        JSONArray devices = body.optJSONArray("roadielog");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            JSONObject logs = device == null ? null : device.optJSONObject("log");
            if (logs == null) {
                continue;
            }
            String roadieID = device.optString("roadieID", "");
            Iterator<String> kinds = logs.keys();
            while (kinds.hasNext()) {
                String kind = kinds.next();
                JSONArray entries = logs.optJSONArray(kind);
                for (int j = 0; entries != null && j < entries.length(); j++) {
                    JSONObject entry = entries.optJSONObject(j);
                    if (entry != null) {
                        user.roadieLogs.put(roadieID + "\u0001" + kind + "\u0001" + entry.optString("date"),
                                new JSONObject(entry.toString()).put("roadieID", roadieID).put("kind", kind));
                    }
                }
            }
        }
        return error(0);
    }

    //***********************************************************************************************
    // Referrals

    private JSONObject referralInfo(Account user) throws JSONException {
        JSONObject referral = seed.getJSONObject("referral");
        JSONObject options = new JSONObject();
        options.put("url", referral.getString("url") + user.referralCode);
        options.put("referralCreditValue", referral.getInt("referralCreditValue"));
        options.put("discountValue", referral.getInt("discountValue"));
        options.put("maximumAllowedReferrals", referral.getInt("maximumAllowedReferrals"));
        options.put("userCredit", credit(user));
        options.put("currentReferralCount", user.referralCount);
        return error(0).put("options", options);
    }

    /**
     * The credit the user's referrals earned: each one's value, up to the allowed number.
     */
    private int credit(Account user) throws JSONException {
        JSONObject referral = seed.getJSONObject("referral");
        return Math.min(user.referralCount, referral.getInt("maximumAllowedReferrals")) * referral.getInt("referralCreditValue");
    }

    //***********************************************************************************************
    // Stats

    /**
     * The user's tuning as its synced rows tell it: the TuningLog rows of paramID 1 (a string tuned)
     * on the strings of its instruments.
     */
    private static class Usage {
        // instrumentID -> strings tuned
        final Map<String, Integer> strings = new HashMap<>();
        // instrumentID -> days it was tuned on
        final Map<String, Set<String>> days = new HashMap<>();
        // yyyy-MM-dd -> strings tuned
        final TreeMap<String, Integer> perDay = new TreeMap<>();
        int total;
    }

    private static Usage usage(Account user) {
        Set<String> instruments = new HashSet<>();
        for (JSONObject instrument : user.active("Instruments")) {
            instruments.add(instrument.optString("instrumentID"));
        }
        Map<String, String> stringInstrument = new HashMap<>();
        for (JSONObject string : user.active("Strings")) {
            if (instruments.contains(string.optString("instrumentID"))) {
                stringInstrument.put(string.optString("stringID"), string.optString("instrumentID"));
            }
        }

        Usage usage = new Usage();
        for (JSONObject log : user.table("TuningLog").values()) {
            String instrumentID = stringInstrument.get(log.optString("stringID"));
            String date = normalizeDate(log.optString("logDate"));
            if (instrumentID == null || !"1".equals(log.optString("paramID")) || date.length() < 10) {
                continue;
            }
            String day = date.substring(0, 10);
            usage.strings.merge(instrumentID, 1, Integer::sum);
            usage.days.computeIfAbsent(instrumentID, k -> new HashSet<>()).add(day);
            usage.perDay.merge(day, 1, Integer::sum);
            usage.total++;
        }
        return usage;
    }

    private JSONObject statsMostTuned(Account user) throws JSONException {
        Usage usage = usage(user);
        Map<String, JSONObject> instruments = new HashMap<>();
        for (JSONObject instrument : user.active("Instruments")) {
            instruments.put(instrument.optString("instrumentID"), instrument);
        }

        List<String> tuned = new ArrayList<>(usage.strings.keySet());
        Collections.sort(tuned, (a, b) -> usage.strings.get(a).equals(usage.strings.get(b))
                ? instruments.get(a).optString("name").compareTo(instruments.get(b).optString("name"))
                : usage.strings.get(b) - usage.strings.get(a));

        // tuningCount: the days the instrument was tuned on
        JSONArray instrumentUsage = new JSONArray();
        for (String instrumentID : tuned) {
            instrumentUsage.put(new JSONObject().put("stringCount", usage.strings.get(instrumentID))
                    .put("tuningCount", usage.days.get(instrumentID).size())
                    .put("instrumentID", instrumentID)
                    .put("name", instruments.get(instrumentID).optString("name")));
        }

        JSONArray tuningActivity = new JSONArray();
        for (Map.Entry<String, Integer> day : usage.perDay.entrySet()) {
            String date = day.getKey();
            tuningActivity.put(new JSONObject().put("stringCount", day.getValue())
                    .put("logDate", date.substring(8, 10) + "-" + date.substring(5, 7) + "-" + date.substring(0, 4)));
        }

        String mostTuned = tuned.isEmpty() ? "" : tuned.get(0);
        JSONObject instrument = instruments.containsKey(mostTuned) ? instruments.get(mostTuned) : new JSONObject();
        String typeID = instrument.optString("typeID", "");
        String tuningID = instrument.optString("tuningID", "");
        String familyID = familyOfType(user, typeID);

        JSONArray customTunings = new JSONArray();
        JSONArray popularSongs = new JSONArray();
        if (!mostTuned.isEmpty()) {
            customTunings = suggestedTunings(familyID, String.valueOf(stringsOf(user, mostTuned, tuningID)));
            popularSongs = popularSongs(familyID, tuningID);
        }

        JSONArray result = new JSONArray();
        result.put(new JSONObject().put("InstrumentUsage", instrumentUsage));
        result.put(new JSONObject().put("PopularSongs", popularSongs));
        result.put(new JSONObject().put("CustomTunings", customTunings));
        result.put(new JSONObject().put("TuningActivity", tuningActivity));

        JSONObject reply = error(0);
        reply.put("MostTunedInstrument", mostTuned);
        reply.put("NumberOfStringsTuned", String.valueOf(mostTuned.isEmpty() ? 0 : usage.strings.get(mostTuned)));
        reply.put("familyID", familyID);
        reply.put("typeID", typeID);
        reply.put("tuningID", tuningID);
        return reply.put("result", result);
    }

    /**
     * The family of an instrument type: the user's own types first, then the built-in ones.
     */
    private String familyOfType(Account user, String typeID) throws JSONException {
        for (JSONObject type : user.active("InstrumentType")) {
            if (type.optString("typeID").equals(typeID)) {
                return type.optString("familyID");
            }
        }
        return seed.getJSONObject("instrumentTypes").optString(typeID, "");
    }

    /**
     * The number of strings of an instrument: its synced strings, else its tuning's notes.
     */
    private static int stringsOf(Account user, String instrumentID, String tuningID) {
        int count = 0;
        for (JSONObject string : user.active("Strings")) {
            if (string.optString("instrumentID").equals(instrumentID)) {
                count++;
            }
        }
        for (JSONObject tuning : user.table("Tunings").values()) {
            if (count == 0 && tuning.optString("tuningID").equals(tuningID)) {
                count = tuning.optInt("notesCount");
            }
        }
        Written written = user.writtenTable("Tunings").get(tuningID);
        return count == 0 && written != null ? written.row.optInt("notesCount") : count;
    }

    /**
     * The seed songs of a family, those in the given tuning first.
     */
    private JSONArray popularSongs(String familyID, String tuningID) throws JSONException {
        List<JSONObject> songs = new ArrayList<>();
        JSONArray seedSongs = seed.getJSONArray("popularSongs");
        for (int i = 0; i < seedSongs.length(); i++) {
            JSONObject song = seedSongs.getJSONObject(i);
            if (song.optString("familyID").equals(familyID)) {
                songs.add(song.optString("tuningID").equals(tuningID) ? 0 : songs.size(), song);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject song : songs) {
            list.put(new JSONObject().put("tuningID", song.optString("tuningID"))
                    .put("tuningName", song.optString("tuningName"))
                    .put("Description", song.optString("Description"))
                    .put("songTitle", song.optString("songTitle"))
                    .put("url", song.optString("url"))
                    .put("image", song.optString("image")));
        }
        return list;
    }

    /**
     * The seed's suggested tunings of a family and number of notes; an empty filter keeps all.
     */
    private JSONArray suggestedTunings(String familyID, String notesCount) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray suggested = seed.getJSONArray("suggestedTunings");
        for (int i = 0; i < suggested.length(); i++) {
            JSONObject tuning = suggested.getJSONObject(i);
            if ((familyID.isEmpty() || tuning.optString("familyID").equals(familyID))
                    && (notesCount.isEmpty() || tuning.optString("notesCount").equals(notesCount.trim()))) {
                list.put(new JSONObject().put("suggestedCustomTuningID", tuning.getString("suggestedCustomTuningID"))
                        .put("name", tuning.getString("name"))
                        .put("description", tuning.getString("description"))
                        .put("notesCount", tuning.getInt("notesCount"))
                        .put("familyID", tuning.getString("familyID")));
            }
        }
        return list;
    }

    /**
     * Makes a suggested tuning the user's own (Tunings and Notes rows and its UserCustomTuning link),
     * sent down by the next sync. A tuning the user already downloaded is not made twice.
     */
    private JSONObject downloadTuning(Account user, String suggestedID) throws JSONException {
        JSONObject suggested = null;
        JSONArray list = seed.getJSONArray("suggestedTunings");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("suggestedCustomTuningID").equals(suggestedID)) {
                suggested = list.getJSONObject(i);
            }
        }
        if (suggested == null) {
            return error(ERROR);
        }
        for (Written link : user.writtenTable("UserCustomTuning").values()) {
            if (link.row.optString("suggestedCustomTuningID").equals(suggestedID)) {
                return error(0);
            }
        }

        int order = 0;
        for (JSONObject tuning : user.table("Tunings").values()) {
            order = Math.max(order, tuning.optInt("orderVal"));
        }
        for (Written tuning : user.writtenTable("Tunings").values()) {
            order = Math.max(order, tuning.row.optInt("orderVal"));
        }

        String stamp = stamp();
        String changedDate = stamp.substring(0, 19);
        String tuningID = UUID.randomUUID().toString();
        JSONObject tuning = new JSONObject().put("tuningID", tuningID).put("name", suggested.getString("name"))
                .put("notesCount", suggested.getInt("notesCount")).put("orderVal", order + 1)
                .put("familyID", suggested.getString("familyID")).put("userID", user.userID).put("builtin", 0)
                .put("isActive", 1).put("changedDate", changedDate).put("extendedData", 0);
        user.writtenTable("Tunings").put(tuningID, new Written(tuning, stamp));

        JSONArray notes = suggested.getJSONArray("notes");
        for (int i = 0; i < notes.length(); i++) {
            JSONObject note = notes.getJSONObject(i);
            JSONObject row = new JSONObject().put("tuningID", tuningID).put("number", i + 1)
                    .put("alteration", note.optInt("alteration")).put("cents", note.optInt("cents"))
                    .put("indexVal", note.getInt("indexVal")).put("isSelected", 1).put("octave", note.getInt("octave"))
                    .put("isActive", 1).put("changedDate", changedDate);
            user.writtenTable("Notes").put(tuningID + "\u0001" + (i + 1), new Written(row, stamp));
        }

        JSONObject link = new JSONObject().put("userID", user.userID).put("tuningID", tuningID)
                .put("suggestedCustomTuningID", suggestedID).put("isActive", 1).put("changedDate", changedDate);
        user.writtenTable("UserCustomTuning").put(tuningID, new Written(link, stamp));
        return error(0);
    }

    //***********************************************************************************************
    // Firmware

    private JSONObject checkFirmware(JSONObject body, String host) throws JSONException {
        JSONObject firmware = firmware(body.optString("modelNumber", ""), 0);
        JSONObject reply = error(0);
        if (firmware == null) {
            return reply.put("version", "").put("description", "").put("id", 0).put("url", "").put("isForced", false);
        }
        String address = (host == null ? "127.0.0.1:" + server.getAddress().getPort() : host) + "/";
        return reply.put("version", firmware.getString("version"))
                .put("description", firmware.getString("description"))
                .put("id", firmware.getInt("id"))
                .put("url", "http://" + address + "api/firmware/" + firmware.getInt("id") + ".zip")
                .put("isForced", firmware.optBoolean("isForced", false));
    }

    /**
     * The seed firmware of a model (any id) or of an id (any model), or null.
     */
    private JSONObject firmware(String model, int id) throws JSONException {
        JSONArray list = seed.getJSONArray("firmware");
        for (int i = 0; i < list.length(); i++) {
            JSONObject firmware = list.getJSONObject(i);
            if (firmware.getString("modelNumber").equalsIgnoreCase(model) || firmware.getInt("id") == id) {
                return firmware;
            }
        }
        return null;
    }

    /**
     * Answers api/firmware/ID.zip with a package laid out as a DFU zip: manifest.json naming the
     * application's .bin and .dat, both placeholders.
     */
    private void firmwarePackage(HttpExchange exchange, String name) throws IOException, JSONException {
        JSONObject firmware = null;
        if (name.matches("[0-9]+\\.zip")) {
            firmware = firmware("", Integer.parseInt(name.substring(0, name.length() - ".zip".length())));
        }
        if (firmware == null) {
            send(exchange, 404, detail("Not found").toString());
            return;
        }

        String base = firmware.getString("modelNumber").toLowerCase(Locale.US) + "_" + firmware.getString("version");
        JSONObject application = new JSONObject().put("bin_file", base + ".bin").put("dat_file", base + ".dat");
        JSONObject manifest = new JSONObject().put("manifest", new JSONObject().put("application", application));

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            addEntry(out, "manifest.json", manifest.toString());
            addEntry(out, base + ".bin", "placeholder application " + base + "\n");
            addEntry(out, base + ".dat", "placeholder init packet " + base + "\n");
        }
        send(exchange, 200, "application/zip", zip.toByteArray());
    }

    //***********************************************************************************************
    // Pictures

    /**
     * A seed picture's placeholder: a 160 x 80 PNG holding one solid circle, its colour drawn from the
     * path, so that pictures are told apart.
     */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 80, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.6f, 0.9f));
        graphics.fillOval(44, 4, 72, 72);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void addEntry(ZipOutputStream out, String name, String text) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    //***********************************************************************************************
    // Rows and dates

    private static String rowKey(String table, JSONObject row) {
        String[] columns = CLIENT_TABLES.get(table);
        if (columns.length == 0) {
            List<String> names = new ArrayList<>();
            row.keys().forEachRemaining(names::add);
            Collections.sort(names);
            columns = names.toArray(new String[0]);
        }
        StringBuilder key = new StringBuilder();
        for (String column : columns) {
            key.append(row.optString(column, "")).append('\u0001');
        }
        return key.toString();
    }

    /**
     * A new UTC time "yyyy-MM-dd HH:mm:ss.SSS", later than any given before.
     */
    private String stamp() {
        lastStampMillis = Math.max(System.currentTimeMillis(), lastStampMillis + 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(lastStampMillis));
    }

    /**
     * "yyyy-MM-ddTHH:mm:ssZ" and "yyyy-MM-dd HH:mm:ss" alike as "yyyy-MM-dd HH:mm:ss", so that
     * dates compare as text.
     */
    private static String normalizeDate(String date) {
        String normalized = date == null ? "" : date.trim().replace('T', ' ');
        return normalized.endsWith("Z") ? normalized.substring(0, normalized.length() - 1) : normalized;
    }

    /**
     * True when the date is later than since, or since is "" (no sync yet).
     */
    private static boolean isAfter(String date, String since) {
        return since.isEmpty() || normalizeDate(date).compareTo(since) > 0;
    }
}
