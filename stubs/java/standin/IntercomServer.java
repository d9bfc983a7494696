// Stands for the intercom REST API server (Constants.BASEURL, the camera module's plus/bandAJBCamera and plus/uBandAJBCamera, the Life tab's partner paths under smartdoor.api) and its file store and upload host (qiniu.uphost).
package standin;

import com.garleno.distributedpush.utils.encode.ZPushXTEA;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory intercom server on 127.0.0.1. Every path is a JSON POST answered from the body: accounts
 * and sessions, houses (cells) and members, doors and elevators, open-door and call logs, calls
 * and monitors open until hung up, feedback with replies, notices, activities, ads and their
 * plays, app builds, the community's partner services, alarm gateway and camera bindings and faces.
 * GET files/&lt;name&gt; serves the stored files (seeded, or uploaded as a multipart form at the
 * root path with a token from filestore/getUpToken, as the Qiniu SDK uploads). It starts from
 * the data file named by the setting standin.intercom.seed (default
 * stubs/java/standin/intercom-seed.json); POST standin/reset goes back to it. Replies carry error 0
 * on success; an unknown token gets 412 (session expired). Passwords and phones that the app sends
 * XTEA-encrypted are read with the app's XTEA coding (ZPushXTEA, as util.AppUtils), as the real
 * server shares that key.
 */
public class IntercomServer {
    private static final Random RANDOM = new Random();
    private static final Map<Integer, IntercomServer> running = new HashMap<>();

    private final HttpServer server;
    private final String url;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final JsonObject seed;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> checkedPhones = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    /**
     * Starts a server on the port (0: any free port) and returns its base URL, ending in "/". A
     * server this class started on the same port is stopped first; servers on other ports keep
     * running.
     */
    public static synchronized String start(int port) throws IOException {
        IntercomServer old = running.remove(port);
        if (old != null) {
            old.server.stop(0);
        }
        IntercomServer started = new IntercomServer(port, loadSeed());
        running.put(started.server.getAddress().getPort(), started);
        return started.url;
    }

    /**
     * True when a running intercom stand-in has the gateway user (the ajbAlert that plus/bandAJBGateway
     * answered) bound to a house: the alarm gateway stand-in (same JVM) serves only those hosts.
     */
    static synchronized boolean gatewayBound(String ajbAlert) {
        for (IntercomServer instance : running.values()) {
            synchronized (instance) {
                if (ajbAlert != null && !instance.rows("gateways", "ajbAlert", ajbAlert).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The phone of the user to whom kingdee/getTicket handed the ticket, or null: the partner stand-in asks it. */
    static synchronized String ticketHolder(String ticket) {
        for (IntercomServer instance : running.values()) {
            synchronized (instance) {
                JsonObject ticketRow = ticket == null ? null : first(instance.rows("tickets", "ticket", ticket));
                if (ticketRow != null) {
                    return s(ticketRow, "phone");
                }
            }
        }
        return null;
    }

    /** The phone of the user whose session the token is, or null: the partner stand-in asks it. */
    static synchronized String sessionPhone(String token) {
        for (IntercomServer instance : running.values()) {
            synchronized (instance) {
                JsonObject user = instance.sessionUser(token);
                if (user != null) {
                    return s(user, "phone");
                }
            }
        }
        return null;
    }

    private static JsonObject loadSeed() throws IOException {
        File file = new File(System.getProperty("standin.intercom.seed", "stubs/java/standin/intercom-seed.json"));
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private IntercomServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Fills the tables and files with copies of the seed and forgets sessions and codes. */
    private void load() {
        tables.clear();
        sessions.clear();
        smsCodes.clear();
        checkedPhones.clear();
        files.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject().deepCopy());
                }
                tables.put(e.getKey(), rows);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] in = readBytes(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] out;
        int status = 200;
        String type = "application/json;charset=utf-8";
        try {
            synchronized (this) {
                if (path.equals("standin/reset")) {
                    // Lets tests start from the seed again, whichever class loader started the server.
                    load();
                    out = ok().toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("standin/elevatorCalls") || path.equals("standin/calls")) {
                    // Lets tests see the elevator calls received and the calls and monitors still open (no such paths on the real server).
                    out = listOf("list", table(path.substring("standin/".length()))).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("face/getHeadFace/") || path.startsWith("files/")) {
                    out = path.startsWith("files/") ? files.get(path.substring("files/".length()))
                            : headFace(path.substring("face/getHeadFace/".length()));
                    String guessed = URLConnection.guessContentTypeFromName(path);
                    type = path.startsWith("files/") ? (guessed == null ? "application/octet-stream" : guessed) : "image/png";
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                } else if (path.isEmpty() && contentType != null && contentType.startsWith("multipart/form-data")) {
                    // The upload host: the Qiniu SDK's form upload, with a token from filestore/getUpToken.
                    JsonObject r = formUpload(formParts(contentType, in));
                    status = r.has("error") ? 401 : 200;
                    ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
                    out = r.toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonObject body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    out = answer(path, body).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (UnknownPath e) {
            status = 404;
            out = new byte[0];
        } catch (RuntimeException e) {
            out = error(1, "bad request: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    private static class UnknownPath extends RuntimeException {
    }

    private JsonObject answer(String path, JsonObject b) {
        switch (path) {
            case "user/login":
                return login(b);
            case "user/getSMSCode":
                return smsCode(b);
            case "user/checkSMSCode":
                return checkSmsCode(b);
            case "user/setNewPsw":
                return setNewPsw(b);
            case "app/getAppInfo":
                return appInfo(b);
            case "filestore/getDownToken":
                return downToken(b);
            case "plus/getKeytopPayURL":
                return keytopUrl(s(b, "communityId"));
            default:
                break;
        }
        JsonObject user = sessionUser(s(b, "token"));
        if (user == null) {
            return error(412, "token expired");
        }
        String userId = s(user, "id");
        switch (path) {
            case "user/init":
                return init(user);
            case "user/getCellList":
                return cellList(userId);
            case "user/selCell":
                return selCell(user, s(b, "cellId"));
            case "user/getConfig":
                return userConfig(userId);
            case "user/updateConfig":
                return setOf("settings", "userId", userId, "config", b.get("config"));
            case "user/updateName":
                user.addProperty("name", s(b, "name"));
                return ok();
            case "user/setCellCallPhone":
                return setCallPhone(userId, b);
            case "user/getCellCallPhone":
                return callPhone(userId, s(b, "cellId"));
            case "user/logout":
                sessions.remove(s(b, "token"));
                return ok();
            case "user/addUser":
                return addUser(user, b);
            case "user/delUser":
                return delUser(user, b);
            case "user/removeUser":
                return removeUser(user);
            case "user/getUserList":
                return userList(userId, s(b, "cellId"));
            case "user/updatePsw":
                return updatePsw(user, b);
            case "user/getDoorList":
                return doorList(userId, s(b, "communityId"), s(b, "buildId"));
            case "community/getConfig":
                return communityConfig(s(b, "communityId"));
            case "community/getWechatCallApplets":
                return wechatApplets(b);
            case "community/getCommunityDoujiao":
                return doujiao(userId, s(b, "communityId"));
            case "kingdee/getTicket":
                return ticket(user);
            case "door/open":
                return openDoor(user, b);
            case "door/getOpenDoorLog":
                return openDoorLog(userId, s(b, "openDoorLogId"));
            case "door/elevatorControl":
                return elevatorControl(userId, b);
            case "elevator/list":
                return listOf("list", rows("elevators", "communityId", s(b, "communityId"), "buildId", s(b, "buildId")));
            case "log/getOpenDoorLogList":
                return page(forCell(rows("openLogs", "userId", userId), s(b, "cellId")), b);
            case "log/getCallLog":
                return page(forCell(rows("callLogs", "userId", userId), s(b, "cellId")), b);
            case "log/deleteCallLog":
                return deleteCallLogs(userId, b.getAsJsonArray("ids"));
            case "call/doorCall":
                return addCallLog(user, b);
            case "call/monitor":
                return monitor(userId, b);
            case "call/cancelDoorCall":
                return cancelDoorCall(userId, b);
            case "info/getReleaseInfoList":
                return page(notices(b), b);
            case "info/getInfo":
                return one("notices", s(b, "id"));
            case "info/getADList":
                return listOf("list", table("ads"));
            case "info/adPlayReport":
                return adPlayReport(userId, b.getAsJsonArray("list"));
            case "activity/getActivityList":
                return page(rows("activities", "communityId", s(b, "communityId")), b);
            case "activity/getActivityInfo":
                return one("activities", s(b, "id"));
            case "activity/activityRegister":
                return register(userId, b);
            case "filestore/getFileById":
                return fileById(s(b, "id"));
            case "filestore/getUpToken":
                return upToken(s(b, "key"));
            case "plus/updateJPushBindDevice":
                return setOf("devices", "userId", userId, "registrationId", b.get("registrationId"));
            case "plus/bandAJBGateway":
                return bandGateway(userId, b, s(b, "alert"), false);
            case "plus/bandQRAJBGateway":
                return bandGateway(userId, b, s(b, "mac"), true);
            case "plus/unBandAJBGateway":
                return unBandGateway(userId, s(b, "cellId"), s(b, "psw"));
            case "plus/setAJBGatewayPsw":
                return setGatewayPsw(userId, b);
            case "plus/getCellBandList":
                return cellBandList(userId, s(b, "cellId"));
            case "plus/bandAJBCamera":
                return bandCamera(userId, b, true);
            case "plus/uBandAJBCamera":
                return bandCamera(userId, b, false);
            case "feedback/createFeedback":
                return createFeedback(user, b);
            case "feedback/getFeedbackList":
                return feedbackList(userId, b);
            case "feedback/getFeedback":
                return feedback(userId, s(b, "id"));
            case "feedback/getFeedbackLog":
                return feedbackLog(userId, s(b, "id"));
            case "feedback/sendFeedback":
                return sendFeedback(userId, b);
            case "feedback/contentFeedback":
                return evaluateFeedback(userId, b);
            case "feedback/updateFeedbackState":
                return feedbackState(userId, s(b, "id"), s(b, "state"));
            case "face/checkFace":
                return checkFace(user, s(b, "userId"));
            case "face/updateFace":
                return updateFace(user, b);
            case "face/updateFaceToken":
                return setOf("faceTokens", "userId", userId, "faceToken", b.get("faceToken"));
            default:
                throw new UnknownPath();
        }
    }

    // ---- accounts

    private JsonObject login(JsonObject b) {
        JsonObject user = first(rows("accounts", "phone", s(b, "phone")));
        if (user == null || !secretMatches(s(user, "password"), s(b, "password"))) {
            return error(303, "phone or password is wrong");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s(user, "id"));
        JsonObject r = ok();
        r.addProperty("token", token);
        return r;
    }

    private JsonObject sessionUser(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : first(rows("accounts", "id", id));
    }

    private JsonObject smsCode(JsonObject b) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(s(b, "phone"), code);
        // No text messages leave this machine: the code is shown on the stand-in's console.
        System.out.println("intercom stand-in: SMS code for " + s(b, "phone") + " is " + code);
        return ok();
    }

    private JsonObject checkSmsCode(JsonObject b) {
        String phone = s(b, "phone");
        if (!smsCodes.containsKey(phone) || !smsCodes.get(phone).equals(s(b, "code"))) {
            return error(312, "wrong code");
        }
        smsCodes.remove(phone);
        checkedPhones.put(phone, "");
        return ok();
    }

    private JsonObject setNewPsw(JsonObject b) {
        String phone = s(b, "phone");
        JsonObject user = first(rows("accounts", "phone", phone));
        if (user == null || !checkedPhones.containsKey(phone)) {
            return error(311, "phone not checked");
        }
        checkedPhones.remove(phone);
        user.addProperty("password", plain(s(b, "psw")));
        return ok();
    }

    private JsonObject updatePsw(JsonObject user, JsonObject b) {
        String key = "2".equals(s(b, "type")) ? "openpsw" : "password";
        String old = s(b, "oldpsw");
        String stored = s(user, key);
        if (!(stored == null || stored.isEmpty() || stored.equals(old) || secretMatches(stored, old))) {
            return error(300, "old password is wrong");
        }
        user.addProperty(key, plain(s(b, "newpsw")));
        return ok();
    }

    private JsonObject init(JsonObject user) {
        JsonObject r = ok();
        r.addProperty("userId", s(user, "id"));
        r.addProperty("name", s(user, "name"));
        r.addProperty("openpsw", s(user, "openpsw"));
        r.add("sex", user.get("sex"));
        r.add("birthday", user.get("birthday"));
        r.addProperty("selCell", s(user, "selCell"));
        JsonArray list = new JsonArray();
        for (JsonObject m : rows("members", "userId", s(user, "id"))) {
            JsonObject cell = house(m);
            cell.addProperty("type", String.valueOf(m.get("type").getAsInt()));
            cell.addProperty("unableNetworkOpenDoor", communityServices(s(cell, "communityId")).contains(new JsonPrimitive("unableNetworkOpenDoor")) ? "1" : "0");
            list.add(cell);
        }
        r.add("list", list);
        return r;
    }

    private JsonObject cellList(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject m : rows("members", "userId", userId)) {
            JsonObject cell = house(m);
            cell.addProperty("type", m.get("type").getAsInt());
            cell.addProperty("disable", m.has("disable") ? s(m, "disable") : "0");
            cell.addProperty("disableDate", m.has("disableDate") ? m.get("disableDate").getAsLong() : 0);
            list.add(cell);
        }
        JsonObject r = ok();
        r.add("list", list);
        return r;
    }

    /** The house a membership row points to, with the names of its community and building. */
    private JsonObject house(JsonObject member) {
        return copyOf(first(rows("cells", "cellId", s(member, "cellId"))));
    }

    private JsonObject selCell(JsonObject user, String cellId) {
        if (membership(s(user, "id"), cellId) == null) {
            return error(408, "no such house");
        }
        user.addProperty("selCell", cellId);
        return ok();
    }

    private JsonObject membership(String userId, String cellId) {
        return first(rows("members", "userId", userId, "cellId", cellId));
    }

    private JsonObject userConfig(String userId) {
        JsonObject row = first(rows("settings", "userId", userId));
        JsonObject r = ok();
        if (row != null) {
            r.add("config", row.get("config"));
        } else {
            JsonObject range = new JsonObject();
            range.addProperty("start", "00:00");
            range.addProperty("end", "00:00");
            JsonArray times = new JsonArray();
            times.add(range);
            JsonObject config = new JsonObject();
            config.add("unCallTime", times);
            r.add("config", config);
        }
        return r;
    }

    private JsonObject setCallPhone(String userId, JsonObject b) {
        JsonObject row = first(rows("callPhones", "userId", userId, "cellId", s(b, "cellId")));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("cellId", s(b, "cellId"));
            table("callPhones").add(row);
        }
        row.addProperty("cancall", String.valueOf(b.get("cancall").getAsInt()));
        row.addProperty("callphone", s(b, "callphone"));
        return ok();
    }

    private JsonObject callPhone(String userId, String cellId) {
        JsonObject row = first(rows("callPhones", "userId", userId, "cellId", cellId));
        JsonObject r = ok();
        r.addProperty("cancall", row == null ? "0" : s(row, "cancall"));
        r.addProperty("callphone", row == null ? "" : s(row, "callphone"));
        return r;
    }

    private JsonObject addUser(JsonObject owner, JsonObject b) {
        String cellId = s(b, "cellId");
        if (membership(s(owner, "id"), cellId) == null) {
            return error(408, "no such house");
        }
        String phone = plain(s(b, "phone"));
        // A member added without a phone comes as eleven zeros: a new account each time, with no password to log in.
        boolean phoneless = "00000000000".equals(phone);
        JsonObject user = phoneless ? null : first(rows("accounts", "phone", phone));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", newId("u"));
            user.addProperty("phone", phone);
            user.addProperty("name", s(b, "name"));
            if (!phoneless) {
                user.addProperty("password", phone.length() > 6 ? phone.substring(phone.length() - 6) : phone);
            }
            user.addProperty("openpsw", "");
            user.addProperty("selCell", cellId);
            table("accounts").add(user);
        } else if (membership(s(user, "id"), cellId) != null) {
            return error(434, "member already added");
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", s(user, "id"));
        m.addProperty("cellId", cellId);
        m.addProperty("type", b.get("type").getAsInt());
        m.addProperty("name", s(b, "name"));
        table("members").add(m);
        return ok();
    }

    private JsonObject delUser(JsonObject owner, JsonObject b) {
        String cellId = s(b, "cellId");
        if (membership(s(owner, "id"), cellId) == null) {
            return error(408, "no such house");
        }
        JsonObject m = membership(s(b, "id"), cellId);
        if (m == null) {
            return error(310, "no such member");
        }
        table("members").remove(m);
        return ok();
    }

    private JsonObject removeUser(JsonObject user) {
        String id = s(user, "id");
        table("members").removeAll(rows("members", "userId", id));
        table("accounts").remove(user);
        sessions.values().removeIf(id::equals);
        return ok();
    }

    private JsonObject userList(String userId, String cellId) {
        if (membership(userId, cellId) == null) {
            return error(408, "no such house");
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : rows("members", "cellId", cellId)) {
            JsonObject user = first(rows("accounts", "id", s(m, "userId")));
            JsonObject item = new JsonObject();
            item.addProperty("id", s(user, "id"));
            item.addProperty("name", m.has("name") ? s(m, "name") : s(user, "name"));
            item.addProperty("phone", encrypted(s(user, "phone")));
            item.addProperty("type", m.get("type").getAsInt());
            list.add(item);
        }
        JsonObject r = ok();
        r.add("list", list);
        return r;
    }

    // ---- doors, elevators and logs

    private JsonObject doorList(String userId, String communityId, String buildId) {
        JsonObject cell = null;
        for (JsonObject m : rows("members", "userId", userId)) {
            JsonObject c = house(m);
            if (s(c, "communityId").equals(communityId) && s(c, "buildId").equals(buildId)) {
                cell = c;
            }
        }
        if (cell == null) {
            return error(407, "no such building");
        }
        JsonObject r = ok();
        r.addProperty("communityId", communityId);
        r.addProperty("buildId", buildId);
        r.addProperty("cellNum", s(cell, "cellNum"));
        r.add("doorbells", doors(rows("doors", "communityId", communityId, "buildId", buildId)));
        r.add("enclosures", doors(rows("doors", "communityId", communityId, "buildId", "0")));
        return r;
    }

    private JsonArray doors(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject d : rows) {
            JsonObject item = copyOf(d);
            item.remove("communityId");
            item.remove("buildId");
            list.add(item);
        }
        return list;
    }

    /**
     * The user's house from which the door can be opened: same community, same building for a
     * building's own door, and a membership not stopped ("disable" "1") or still before its
     * disableDate (yyyyMMdd), as the app checks it.
     */
    private JsonObject houseForDoor(String userId, JsonObject door) {
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        for (JsonObject m : rows("members", "userId", userId)) {
            JsonObject c = house(m);
            if (s(c, "communityId").equals(s(door, "communityId"))
                    && ("0".equals(s(door, "buildId")) || s(c, "buildId").equals(s(door, "buildId")))
                    && (!"1".equals(s(m, "disable")) || today < m.get("disableDate").getAsLong())) {
                return c;
            }
        }
        return null;
    }

    /** A door monitoring call: the door must exist and be one the caller's house may open; the request is kept. */
    private JsonObject monitor(String userId, JsonObject b) {
        JsonObject door = first(rows("doors", "doorId", s(b, "calleeId")));
        if (door == null) {
            return error(404, "no such door");
        }
        JsonObject cell = houseForDoor(userId, door);
        if (cell == null) {
            return error(500, "no permission for this door");
        }
        JsonObject call = copyOf(b);
        call.remove("token");
        call.addProperty("userId", userId);
        call.addProperty("cellId", s(cell, "cellId"));
        table("calls").add(call);
        return ok();
    }

    /**
     * Hangs up the user's open call or monitor to the callee sent (the door of a monitor, the
     * community of a call to its management centre), in the room sent when there is one.
     * cancelType 0 is the hang-up; 1 says the call has begun and leaves it open for the talk.
     */
    private JsonObject cancelDoorCall(String userId, JsonObject b) {
        String room = s(b, "room");
        List<JsonObject> open = room == null ? rows("calls", "userId", userId, "calleeId", s(b, "calleeId"))
                : rows("calls", "userId", userId, "calleeId", s(b, "calleeId"), "room", room);
        if (open.isEmpty()) {
            return error(404, "no open call");
        }
        if (b.get("cancelType").getAsInt() == 0) {
            table("calls").removeAll(open);
        }
        return ok();
    }

    private boolean inCommunity(String userId, String communityId) {
        for (JsonObject m : rows("members", "userId", userId)) {
            if (s(house(m), "communityId").equals(communityId)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject openDoor(JsonObject user, JsonObject b) {
        JsonObject door = first(rows("doors", "doorId", s(b, "doorId")));
        if (door == null) {
            return error(404, "no such door");
        }
        JsonObject cell = houseForDoor(s(user, "id"), door);
        if (cell == null) {
            return error(500, "no permission for this door");
        }
        long now = System.currentTimeMillis();
        JsonObject log = copyOf(cell);
        log.addProperty("id", newId("o"));
        log.addProperty("userId", s(user, "id"));
        log.addProperty("userName", s(user, "name"));
        log.addProperty("userType", 0);
        log.addProperty("doorId", s(door, "doorId"));
        log.addProperty("doorName", s(door, "name"));
        log.addProperty("deviceId", s(door, "doorId"));
        log.addProperty("openType", String.valueOf(b.get("type").getAsInt()));
        log.addProperty("openInfo", s(door, "name"));
        log.addProperty("deviceType", "door");
        log.addProperty("deviceSys", "android");
        log.addProperty("lockType", 0);
        log.addProperty("openTime", stamp(now));
        log.addProperty("logTime", stamp(now));
        log.addProperty("createTime", now);
        log.addProperty("updateTime", now);
        log.addProperty("feedback", 0);
        log.addProperty("feedbackTime", 0);
        log.addProperty("img", "");
        log.addProperty("bodyTemp", "");
        table("openLogs").add(0, log);
        return ok();
    }

    private JsonObject openDoorLog(String userId, String id) {
        JsonObject log = first(rows("openLogs", "id", id, "userId", userId));
        if (log == null) {
            return error(404, "no such record");
        }
        JsonObject r = ok();
        r.add("openDoorLog", log);
        return r;
    }

    private JsonObject elevatorControl(String userId, JsonObject b) {
        if (membership(userId, s(b, "cellId")) == null) {
            return error(408, "no such house");
        }
        if (rows("elevators", "buildId", s(b, "buildId")).isEmpty()) {
            return error(404, "no elevator in this building");
        }
        JsonObject call = new JsonObject();
        call.addProperty("userId", userId);
        call.addProperty("buildId", s(b, "buildId"));
        call.addProperty("cellId", s(b, "cellId"));
        call.addProperty("opt", s(b, "opt"));
        table("elevatorCalls").add(call);
        return ok();
    }

    private List<JsonObject> forCell(List<JsonObject> rows, String cellId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (cellId == null || cellId.isEmpty() || cellId.equals(s(r, "cellId"))) {
                out.add(r);
            }
        }
        return out;
    }

    private JsonObject addCallLog(JsonObject user, JsonObject b) {
        JsonObject cell = first(rows("cells", "cellId", s(user, "selCell")));
        JsonObject log = new JsonObject();
        log.addProperty("id", newId("c"));
        log.addProperty("userId", s(user, "id"));
        log.addProperty("callId", s(b, "callId"));
        log.addProperty("callName", s(user, "name"));
        log.addProperty("callType", b.get("callType").getAsInt());
        log.addProperty("calleeId", s(b, "calleeId"));
        log.addProperty("calleeName", s(b, "room"));
        log.addProperty("calleeType", b.get("calleeType").getAsInt());
        log.addProperty("calltime", Long.parseLong(stamp(System.currentTimeMillis())));
        log.addProperty("communityId", cell == null ? "" : s(cell, "communityId"));
        log.addProperty("buildId", cell == null ? "" : s(cell, "buildId"));
        log.addProperty("cellId", cell == null ? "" : s(cell, "cellId"));
        log.addProperty("img", s(b, "captureKey"));
        table("callLogs").add(0, log);
        JsonObject call = copyOf(b);
        call.remove("token");
        call.addProperty("userId", s(user, "id"));
        table("calls").add(call);
        return ok();
    }

    private JsonObject deleteCallLogs(String userId, JsonArray ids) {
        for (JsonElement id : ids) {
            table("callLogs").removeAll(rows("callLogs", "id", id.getAsString(), "userId", userId));
        }
        return ok();
    }

    // ---- news, ads, files, app builds

    /** The notices of the type for the cell the request names (objIds: community, "0", building, cell): its community's, its building's and its own. */
    private List<JsonObject> notices(JsonObject b) {
        int type = b.get("type").getAsInt();
        JsonArray ids = b.getAsJsonArray("objIds");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : table("notices")) {
            if (n.get("type").getAsInt() == type && s(n, "communityId").equals(s(ids, 0))
                    && (s(n, "buildId").isEmpty() || s(n, "buildId").equals(s(ids, 2))) && (s(n, "cellId").isEmpty() || s(n, "cellId").equals(s(ids, 3)))) {
                out.add(n);
            }
        }
        return out;
    }

    private JsonObject register(String userId, JsonObject b) {
        if (first(rows("activities", "id", s(b, "id"))) == null) {
            return error(404, "no such activity");
        }
        if (first(rows("registrations", "userId", userId, "activityId", s(b, "id"))) != null) {
            return error(304, "already registered");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("activityId", s(b, "id"));
        r.addProperty("name", s(b, "name"));
        r.addProperty("phone", s(b, "phone"));
        table("registrations").add(r);
        return ok();
    }

    private JsonObject appInfo(JsonObject b) {
        JsonArray apps = new JsonArray();
        for (JsonObject a : rows("apps", "appid", s(b, "appid"))) {
            apps.add(a);
        }
        JsonObject r = ok();
        r.add("apps", apps);
        return r;
    }

    private JsonObject downToken(JsonObject b) {
        String name = b.has("url") && !b.get("url").isJsonNull() ? s(b, "url") : s(b, "id");
        if (name == null || !files.containsKey(name)) {
            return error(404, "no such file");
        }
        JsonObject r = ok();
        r.addProperty("token", url + "files/" + name);
        return r;
    }

    private JsonObject fileById(String id) {
        JsonObject r = ok();
        r.addProperty("type", id == null || !files.containsKey(id) ? "1" : "0");
        r.addProperty("data", url + "files/" + id);
        return r;
    }

    /**
     * An upload token for the key asked, in the form the Qiniu SDK parses (access key, signature,
     * URL-safe Base64 of the put policy with its scope and deadline), encrypted as the app expects it.
     * The id handed out names the file once uploaded.
     */
    private JsonObject upToken(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "uploads:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder();
        JsonObject upload = new JsonObject();
        upload.addProperty("token", "standin:" + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8))
                + ":" + b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8)));
        upload.addProperty("id", newId("f"));
        upload.addProperty("key", key);
        table("uploads").add(upload);
        JsonObject r = ok();
        r.addProperty("id", s(upload, "id"));
        r.addProperty("token", encrypted(s(upload, "token")));
        return r;
    }

    /** The form upload of a file under a token handed out for its key: the bytes are kept under the token's id. */
    private JsonObject formUpload(Map<String, byte[]> form) {
        // The token is only looked up among those handed out by filestore/getUpToken. Its
        // signature and the put policy's deadline are never checked, so an expired token still
        // uploads here. Qiniu's upload host rejects a token that is badly signed or past its
        // deadline.
        JsonObject upload = form.containsKey("token") ? first(rows("uploads", "token", new String(form.get("token"), StandardCharsets.UTF_8))) : null;
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : null;
        JsonObject r = new JsonObject();
        try {
            if (upload == null || key == null || !s(upload, "key").equals(URLDecoder.decode(key, "UTF-8")) || !form.containsKey("file")) {
                r.addProperty("error", "token does not allow this upload");
                return r;
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        files.put(s(upload, "id"), form.get("file"));
        // Only the key is answered here. Qiniu's upload host, by default, also answers the stored
        // file's hash next to the key.
        r.addProperty("key", key);
        return r;
    }

    // ---- partner services of a community: WeChat call, Doujiao and Keytop payments, Kingdee ticket

    private JsonObject community(String communityId) {
        return first(rows("communities", "communityId", communityId));
    }

    private JsonArray communityServices(String communityId) {
        JsonObject config = seed.getAsJsonObject("communityConfig").getAsJsonObject(communityId);
        return config == null ? new JsonArray() : config.getAsJsonArray("services");
    }

    /** The WeChat mini-program that answers the calls of a door, from the door's community (or the room's, for an unknown door). */
    private JsonObject wechatApplets(JsonObject b) {
        JsonObject door = first(rows("doors", "doorId", s(b, "did")));
        String room = s(b, "roomid");
        JsonObject c = community(door != null ? s(door, "communityId") : room == null ? null : room.split("-")[0]);
        if (c == null || !c.has("wechatCall")) {
            return error(404, "no WeChat call for this door");
        }
        JsonObject r = copyOf(c.getAsJsonObject("wechatCall"));
        r.addProperty("error", 0);
        r.addProperty("errormsg", "ok");
        return r;
    }

    private JsonObject doujiao(String userId, String communityId) {
        JsonObject c = community(communityId);
        if (c == null || !c.has("doujiao") || !inCommunity(userId, communityId)) {
            return error(404, "no Doujiao payment in this community");
        }
        JsonObject r = copyOf(c.getAsJsonObject("doujiao"));
        r.addProperty("error", 0);
        r.addProperty("errormsg", "ok");
        return r;
    }

    private JsonObject keytopUrl(String communityId) {
        JsonObject c = community(communityId);
        if (c == null || !c.has("keytopUrl")) {
            return error(404, "no Keytop parking payment in this community");
        }
        JsonObject r = ok();
        r.addProperty("url", encrypted(s(c, "keytopUrl")));
        return r;
    }

    /** A Kingdee ticket for the user, which the partner (standin.PartnerServer) exchanges for an access token. */
    private JsonObject ticket(JsonObject user) {
        JsonObject t = new JsonObject();
        t.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("phone", s(user, "phone"));
        table("tickets").add(t);
        JsonObject r = ok();
        r.addProperty("ticket", s(t, "ticket"));
        return r;
    }

    private JsonObject adPlayReport(String userId, JsonArray plays) {
        for (JsonElement e : plays) {
            JsonObject play = e.getAsJsonObject().deepCopy();
            play.addProperty("userId", userId);
            table("adPlays").add(play);
        }
        return ok();
    }

    // ---- alarm gateway and camera bindings

    /** The gateway's current password: the one last set, else its factory one ("0" and the last five characters of its code, as ActivityBandDevice shows it). */
    private String gatewayPassword(String alert) {
        JsonObject host = first(rows("gatewayHosts", "alert", alert));
        String code = alert.replace(":", "");
        return host != null ? s(host, "psw") : "0" + code.substring(Math.max(0, code.length() - 5));
    }

    /**
     * Binds a gateway (by its code, or by the MAC of its QR code) to a house of the user. A typed
     * code needs the gateway's password; a QR bind is answered the password. The gateway user
     * (ajbAlert) is then served by the alarm gateway stand-in.
     */
    private JsonObject bandGateway(String userId, JsonObject b, String alert, boolean qr) {
        String cellId = s(b, "cellId");
        if (membership(userId, cellId) == null) {
            return error(408, "no such house");
        }
        if (alert == null || alert.isEmpty()) {
            return error(400, "no gateway code");
        }
        if (!qr && !secretMatches(gatewayPassword(alert), s(b, "alertPsw"))) {
            return error(300, "gateway password is wrong");
        }
        table("gateways").removeAll(rows("gateways", "cellId", cellId));
        JsonObject g = new JsonObject();
        g.addProperty("cellId", cellId);
        g.addProperty("ajbAlert", alert);
        String host = s(b, "alertHost");
        g.addProperty("ajbServerip", host == null || host.isEmpty() ? System.getProperty("alarm.gateway", "http://203.0.113.10:8080/") : host);
        g.addProperty("addressId", s(b, "areaId"));
        table("gateways").add(g);
        JsonObject r = ok();
        r.addProperty("ajbAlert", alert);
        r.addProperty("ajbServerip", s(g, "ajbServerip"));
        r.addProperty("ajbPsw", qr ? gatewayPassword(alert) : "");
        return r;
    }

    private JsonObject unBandGateway(String userId, String cellId, String psw) {
        if (membership(userId, cellId) == null) {
            return error(408, "no such house");
        }
        JsonObject g = first(rows("gateways", "cellId", cellId));
        if (g != null && !secretMatches(gatewayPassword(s(g, "ajbAlert")), psw)) {
            return error(300, "gateway password is wrong");
        }
        table("gateways").removeAll(rows("gateways", "cellId", cellId));
        return ok();
    }

    private JsonObject setGatewayPsw(String userId, JsonObject b) {
        JsonObject g = membership(userId, s(b, "cellId")) == null ? null : first(rows("gateways", "cellId", s(b, "cellId"), "ajbAlert", s(b, "ajbAlert")));
        if (g == null) {
            return error(404, "no gateway");
        }
        String alert = s(g, "ajbAlert");
        if (!secretMatches(gatewayPassword(alert), s(b, "oldpsw"))) {
            return error(300, "old password is wrong");
        }
        table("gatewayHosts").removeAll(rows("gatewayHosts", "alert", alert));
        JsonObject host = new JsonObject();
        host.addProperty("alert", alert);
        host.addProperty("psw", plain(s(b, "newpsw")));
        table("gatewayHosts").add(host);
        return ok();
    }

    /** A house's bindings: its alarm gateway as type 0, its camera account as type 1 (as SecurityFragment and LifeFragment read them). */
    private JsonObject cellBandList(String userId, String cellId) {
        JsonArray list = new JsonArray();
        if (membership(userId, cellId) != null) {
            for (JsonObject g : rows("gateways", "cellId", cellId)) {
                JsonObject info = new JsonObject();
                info.addProperty("addressId", s(g, "addressId"));
                info.addProperty("ajbAlert", s(g, "ajbAlert"));
                info.addProperty("ajbNum", s(g, "ajbAlert"));
                info.addProperty("ajbServerip", s(g, "ajbServerip"));
                list.add(binding(0, info));
            }
            for (JsonObject c : rows("cameras", "cellId", cellId)) {
                JsonObject info = copyOf(c);
                info.remove("cellId");
                list.add(binding(1, info));
            }
        }
        JsonObject r = ok();
        r.add("list", list);
        return r;
    }

    private static JsonObject binding(int type, JsonObject info) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("info", info);
        return item;
    }

    /**
     * Binds or unbinds a camera to the house's camera account: address and password as the app
     * sends them (encrypted), the user's phone encrypted the same way, as LifeFragment decrypts them.
     */
    private JsonObject bandCamera(String userId, JsonObject b, boolean add) {
        String cellId = s(b, "cellId");
        if (membership(userId, cellId) == null) {
            return error(408, "no such house");
        }
        JsonObject account = first(rows("cameras", "cellId", cellId));
        JsonElement id = b.get("ipcId");
        if (add == (account != null && account.getAsJsonArray("ipcId").contains(id))) {
            return error(add ? 409 : 404, add ? "camera already bound" : "camera not bound");
        }
        if (!add) {
            account.getAsJsonArray("ipcId").remove(id);
            return ok();
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("cellId", cellId);
            account.add("ipcId", new JsonArray());
            table("cameras").add(account);
        }
        account.addProperty("addressId", s(b, "addressId"));
        account.addProperty("phone", encrypted(s(first(rows("accounts", "id", userId)), "phone")));
        account.addProperty("password", s(b, "password"));
        account.getAsJsonArray("ipcId").add(id);
        return ok();
    }

    // ---- feedback

    private JsonObject createFeedback(JsonObject user, JsonObject b) {
        long now = System.currentTimeMillis();
        JsonObject f = new JsonObject();
        f.addProperty("id", newId("fb"));
        f.addProperty("userId", s(user, "id"));
        f.addProperty("communityId", s(b, "communityId"));
        f.addProperty("cellId", s(b, "cellId"));
        f.addProperty("type", b.get("type").getAsInt());
        f.addProperty("num", stamp(now) + (RANDOM.nextInt(900) + 100));
        f.addProperty("time", Long.parseLong(stamp(now)));
        f.addProperty("millis", now);
        f.addProperty("state", 0);
        f.addProperty("msg", s(b, "msg"));
        f.addProperty("imgs", s(b, "imgs"));
        f.add("list", new JsonArray());
        table("feedbacks").add(0, f);
        return ok();
    }

    private JsonObject feedbackList(String userId, JsonObject b) {
        int type = b.get("type").getAsInt();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : rows("feedbacks", "userId", userId)) {
            if (type == -1 || f.get("type").getAsInt() == type) {
                JsonObject item = copyOf(f);
                item.remove("list");
                mine.add(item);
            }
        }
        return page(mine, b);
    }

    private JsonObject feedback(String userId, String id) {
        JsonObject f = first(rows("feedbacks", "id", id, "userId", userId));
        if (f == null) {
            return error(404, "no such feedback");
        }
        JsonObject r = copyOf(f);
        // The order's own time in ms, as the details read it; its replies keep yyyyMMddHHmmss.
        r.add("time", r.remove("millis"));
        r.addProperty("error", 0);
        r.addProperty("errormsg", "ok");
        return r;
    }

    private JsonObject feedbackLog(String userId, String id) {
        JsonObject f = first(rows("feedbacks", "id", id, "userId", userId));
        if (f == null) {
            return error(404, "no such feedback");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("list")) {
            JsonObject item = new JsonObject();
            item.addProperty("msg", s(e.getAsJsonObject(), "msg"));
            item.addProperty("time", s(e.getAsJsonObject(), "millis"));
            list.add(item);
        }
        JsonObject r = ok();
        r.add("list", list);
        return r;
    }

    private JsonObject sendFeedback(String userId, JsonObject b) {
        JsonObject f = first(rows("feedbacks", "id", s(b, "id"), "userId", userId));
        if (f == null) {
            return error(404, "no such feedback");
        }
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        reply.addProperty("userType", "0");
        reply.addProperty("msg", s(b, "msg"));
        reply.addProperty("imgs", s(b, "imgs"));
        reply.addProperty("time", Long.parseLong(stamp(now)));
        reply.addProperty("millis", String.valueOf(now));
        f.getAsJsonArray("list").add(reply);
        return ok();
    }

    private JsonObject evaluateFeedback(String userId, JsonObject b) {
        JsonObject f = first(rows("feedbacks", "id", s(b, "id"), "userId", userId));
        if (f == null) {
            return error(404, "no such feedback");
        }
        f.addProperty("result", b.get("result").getAsInt());
        f.addProperty("evaluation", s(b, "content"));
        f.addProperty("state", 4);
        return ok();
    }

    private JsonObject feedbackState(String userId, String id, String state) {
        JsonObject f = first(rows("feedbacks", "id", id, "userId", userId));
        if (f == null) {
            return error(404, "no such feedback");
        }
        f.addProperty("state", Integer.parseInt(state));
        return ok();
    }

    // ---- faces

    private JsonObject checkFace(JsonObject user, String userId) {
        JsonObject who = userId == null || userId.isEmpty() ? user : first(rows("accounts", "id", userId));
        if (who == null) {
            return error(310, "no such user");
        }
        JsonObject r = ok();
        r.addProperty("userId", s(who, "id"));
        r.addProperty("phone", s(who, "phone"));
        r.addProperty("faceState", first(rows("faces", "userId", s(who, "id"))) == null ? "0" : "2");
        return r;
    }

    private JsonObject updateFace(JsonObject user, JsonObject b) {
        String userId = b.has("userId") && !b.get("userId").isJsonNull() ? s(b, "userId") : s(user, "id");
        return setOf("faces", "userId", userId, "face", b.get("face"));
    }

    /** The face of the session's user, or of the member whose id is given. */
    private byte[] headFace(String key) {
        JsonObject user = sessionUser(key);
        JsonObject face = first(rows("faces", "userId", user == null ? key : s(user, "id")));
        return face == null ? null : Base64.getMimeDecoder().decode(s(face, "face"));
    }

    private JsonObject communityConfig(String communityId) {
        JsonObject config = seed.getAsJsonObject("communityConfig").getAsJsonObject(communityId);
        if (config == null) {
            return error(414, "no such community");
        }
        JsonObject r = copyOf(config);
        r.addProperty("error", 0);
        r.addProperty("errormsg", "ok");
        return r;
    }

    // ---- helpers

    private List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** Rows of a table whose fields equal the given key/value pairs. */
    private List<JsonObject> rows(String name, String... keyValues) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(name)) {
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                String v = s(row, keyValues[i]);
                if (v == null || !v.equals(keyValues[i + 1])) {
                    match = false;
                }
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    private JsonObject one(String name, String id) {
        JsonObject row = first(rows(name, "id", id));
        if (row == null) {
            return error(404, "not found");
        }
        JsonObject r = copyOf(row);
        r.addProperty("error", 0);
        r.addProperty("errormsg", "ok");
        return r;
    }

    private JsonObject setOf(String name, String key, String id, String field, JsonElement value) {
        JsonObject row = first(rows(name, key, id));
        if (row == null) {
            row = new JsonObject();
            row.addProperty(key, id);
            table(name).add(row);
        }
        row.add(field, value);
        return ok();
    }

    private static JsonObject page(List<JsonObject> rows, JsonObject b) {
        int page = Math.max(1, b.has("page") ? b.get("page").getAsInt() : 1);
        int size = b.has("pageNum") ? b.get("pageNum").getAsInt() : rows.size();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject r = ok();
        // The app compares total with the page number: it is the number of pages.
        r.addProperty("total", size == 0 ? 0 : (rows.size() + size - 1) / size);
        r.add("list", list);
        return r;
    }

    private static JsonObject listOf(String key, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        JsonObject r = ok();
        r.add(key, list);
        return r;
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject copyOf(JsonObject o) {
        return o == null ? new JsonObject() : o.deepCopy();
    }

    private static String s(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String s(JsonArray a, int i) {
        return a == null || i >= a.size() || a.get(i).isJsonNull() ? null : a.get(i).getAsString();
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    private static String stamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    private static JsonObject ok() {
        return error(0, "ok");
    }

    private static JsonObject error(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("error", code);
        r.addProperty("errormsg", msg);
        return r;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> formParts(String contentType, byte[] body) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "");
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int next = indexOf(body, mark, start + mark.length);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /** True when the secret sent (plain or XTEA-encrypted by the app) is the stored one. */
    private static boolean secretMatches(String stored, String sent) {
        return stored != null && sent != null && (stored.equals(sent) || stored.equals(cipher("xteaDecrypt", sent)));
    }

    /** The plain text of a secret the app sent encrypted; a value that does not decrypt is kept. */
    private static String plain(String sent) {
        String p = cipher("xteaDecrypt", sent);
        return p == null || p.isEmpty() ? sent : p;
    }

    /** A value as the app expects it encrypted. */
    private static String encrypted(String value) {
        String e = cipher("xteaEncrypt", value);
        return e == null ? value : e;
    }

    /** The XTEA coding the app uses (util.AppUtils: ZPushXTEA with the push client's key); null when it fails. */
    private static String cipher(String method, String value) {
        if (value == null) {
            return null;
        }
        return "xteaEncrypt".equals(method) ? ZPushXTEA.encryptZ(value) : ZPushXTEA.decryptZ(value);
    }
}
