// Stand-in for the app's back-end (the server behind Constant.sURL), written from the app's
// callers: a small HTTP/JSON server whose store lives in memory, loaded from seed.json.
package sbs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer implements HttpHandler {

    static final String EXPIRED = "Your session has expired !!!! Please try login again";

    public final JSONObject data;
    private final HttpServer mServer;
    private JSONObject mMe;
    private String mUserId;

    private BackendServer(HttpServer server, JSONObject store) {
        mServer = server;
        data = store;
    }

    public static BackendServer start(int port) throws IOException {
        JSONObject store;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            store = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(server, store);
        server.createContext("/", backend);
        server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String out;
        try {
            synchronized (data) {
                out = route(ex);
            }
        } catch (Exception e) {
            out = "{\"Status\":\"Failed\",\"Message\":" + JSONObject.quote(String.valueOf(e)) + ",\"Data\":[]}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String route(HttpExchange ex) throws Exception {
        // "//sys/..." would parse as an authority, so the path is read from the raw text.
        URI uri = ex.getRequestURI();
        String path = uri.getScheme() == null ? uri.toString().split("[?#]")[0] : uri.getRawPath();
        List<String> seg = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) seg.add(dec(s.replace("+", "%2B")));
        }
        if (!seg.isEmpty() && seg.get(0).matches("v\\d+")) seg.remove(0);
        Map<String, String> q = new HashMap<>();
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null) {
            for (String p : rawQuery.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), dec(p.substring(i + 1)));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String name = seg.size() > 1 ? seg.get(1) : "";
        List<String> a = seg.size() > 2 ? seg.subList(2, seg.size()) : new ArrayList<String>();

        if (name.equals("getCurrentVersion")) return JSONObject.quote(data.getString("Version"));
        if (name.equals("authenticateUser")) return login(new JSONObject(body)).toString();

        String token = ex.getRequestHeaders().getFirst("Token");
        mMe = find("Users", "USERID", data.getJSONObject("Sessions").optString(token == null ? "" : token));
        if (mMe == null) return reply("Failed", EXPIRED, new JSONArray()).toString();
        mUserId = mMe.getString("USERID");
        return call(name, a, q, body).toString();
    }

    private JSONObject call(String name, List<String> a, Map<String, String> q, String body) throws Exception {
        String text = q.get("SearchText");
        JSONArray d = new JSONArray();
        switch (name) {
            case "getUserProfile": {
                JSONObject u = null;
                for (JSONObject x : objs(data.getJSONArray("Users"))) {
                    if (a.size() > 0 && x.getString("UserName").equalsIgnoreCase(a.get(0))) u = x;
                }
                if (u == null) return reply("Failed", "User not found", d);
                JSONObject p = new JSONObject()
                        .put("UserInfo", new JSONObject().put("USERID", u.get("USERID")).put("USERNAME", u.get("USERNAME")))
                        .put("IsImage", String.valueOf(u.has("ProfileImage")))
                        .put("IsLogo", String.valueOf(u.has("CompanyLogo")));
                p.put("ProfileImage", u.optString("ProfileImage", null)).put("CompanyLogo", u.optString("CompanyLogo", null));
                return ok(d.put(p));
            }
            case "getAllActivities":
            case "searchActivities": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject n : objs(data.getJSONArray("CallNotes"))) {
                    JSONObject v = view(n);
                    if (sees(n) && has(words(v), text)) list.add(v);
                }
                list.sort((x, y) -> (y.optString("ActivityDate") + y.optString("EntryDate"))
                        .compareTo(x.optString("ActivityDate") + x.optString("EntryDate")));
                for (JSONObject v : list) d.put(v);
                return ok(d);
            }
            case "searchActivityById": {
                String id = q.get("CallNoteId");
                JSONObject n = find("CallNotes", "CommonKey", id);
                if (n != null && sees(n)) {
                    JSONArray readBy = n.getJSONArray("ReadBy");
                    if (!in(readBy, mUserId)) readBy.put(mUserId);
                    return ok(d.put(view(n)));
                }
                JSONObject draft = find("Drafts", "DraftID", id);
                if (draft != null && draft.getString("UserId").equals(mUserId)) {
                    return ok(d.put(new JSONObject(draft.toString()).put("CommonKey", "").put("Reference", "")
                            .put("EditFlag", "true").put("ViewFlag", "true").put("isNew", "N")));
                }
                return ok(d.put(new JSONObject().put("CommonKey", JSONObject.NULL)));
            }
            case "getLatestVersionOfCallNote": {
                JSONObject n = a.size() > 1 ? find("CallNotes", "CommonKey", a.get(1)) : null;
                if (n == null || !sees(n)) return reply("Failed", "No record found", d);
                JSONObject v = latest(n);
                return ok(d.put(new JSONObject()
                        .put("loginUserName", v.getJSONObject("LOGINUSER").optString("USERNAME"))
                        .put("EntryDate", v.optString("EntryDate"))
                        .put("notificationToNames", join(v.getJSONArray("NotificationTo"), "USERNAME"))
                        .put("shareWithNames", join(n.getJSONArray("ShareWith"), "USERNAME"))));
            }
            case "DisplayCallNotesVersionsData": {
                JSONObject n = find("CallNotes", "Reference", new JSONObject(body).optString("reference"));
                if (n == null || !sees(n)) return ok(d);
                JSONArray versions = n.getJSONArray("Versions");
                for (int i = versions.length() - 1; i >= 0; i--) {
                    JSONObject v = versions.getJSONObject(i);
                    List<String> contacts = new ArrayList<>();
                    for (JSONObject c : objs(v.getJSONArray("Companies"))) contacts.add(join(c.getJSONArray("Contacts"), "ContactName"));
                    d.put(new JSONObject().put("reference", n.get("Reference"))
                            .put("contactName", String.join(", ", contacts))
                            .put("compnyName", join(v.getJSONArray("Companies"), "CompanyName"))
                            .put("EntryDate", v.optString("EntryDate"))
                            .put("date", v.optString("ActivityDate"))
                            .put("tagList", join(v.getJSONArray("Tags"), null))
                            .put("meetingType", v.optString("MeetingType"))
                            .put("meetingNotes", v.optString("ActivityDetails"))
                            .put("notificationToNames", join(v.getJSONArray("NotificationTo"), "USERNAME"))
                            .put("followupRequired", v.optString("FollowupRequired"))
                            .put("followupNotes", v.optString("FollowupNotes"))
                            .put("followupto", v.optString("FollowupDate"))
                            .put("followupby", join(v.getJSONArray("FollowupBY"), "USERNAME")));
                }
                return ok(d);
            }
            case "AddShare":
            case "RemoveShare": {
                JSONObject n = a.size() > 3 ? find("CallNotes", "CommonKey", a.get(0)) : null;
                if (n == null || !sees(n)) return reply("Failed", "Call note not found", d.put("Failed"));
                String id = a.get(1).split("\\^")[0];
                JSONArray share = n.getJSONArray("ShareWith");
                boolean found = false;
                for (int i = share.length() - 1; i >= 0; i--) {
                    if (share.getJSONObject(i).optString("USERIDWITHTYPE").split("\\^")[0].equals(id)) {
                        found = true;
                        if (name.equals("RemoveShare")) share.remove(i);
                    }
                }
                if (name.equals("RemoveShare")) {
                    return found ? reply("Success", "Share removed successfully", d.put("Success"))
                            : reply("Failed", "Share not found", d.put("Failed"));
                }
                String type = find("Users", "USERID", id) != null ? "^U" : find("BUGroups", "GroupId", id) != null ? "^G" : null;
                if (type == null) return reply("Failed", "Unknown user or group", d.put("Failed"));
                if (!found) share.put(new JSONObject().put("USERNAME", a.get(2)).put("USERIDWITHTYPE", id + type));
                return reply("Success", "Shared successfully", d.put("Success"));
            }
            case "notificationTo":
            case "getAllParticipants": {
                boolean notify = name.equals("notificationTo");
                for (JSONObject u : objs(data.getJSONArray("Users"))) {
                    if (has(u.getString("USERNAME"), text) && !(notify && u.getString("USERID").equals(mUserId))) {
                        d.put(pair(u.getString("USERNAME"), u.getString("USERID") + (notify ? "^U" : "")));
                    }
                }
                if (notify) {
                    for (JSONObject g : objs(data.getJSONArray("BUGroups"))) {
                        if (has(g.getString("GroupName"), text)) d.put(pair(g.getString("GroupName"), g.getString("GroupId") + "^G"));
                    }
                }
                return ok(d);
            }
            case "GetUserBUGroups":
            case "GetUserBUGroupActShare":
                for (JSONObject g : objs(data.getJSONArray("BUGroups"))) {
                    if (in(g.getJSONArray("Members"), mUserId)) d.put(g.getString("GroupId") + "^G~" + g.getString("GroupName"));
                }
                return ok(d);
            case "GetWordLimit":
                return ok(d.put(data.getString("WordLimit")));
            case "bindCompanyAutoComplete":
                for (JSONObject c : objs(data.getJSONArray("Companies"))) {
                    if (has(c.getString("CompanyName"), text)) d.put(pair(c.getString("CompanyName"), c.getString("CompanyID")));
                }
                return ok(d);
            case "bindContactAutoCompleteByCompany":
                for (JSONObject c : objs(data.getJSONArray("Contacts"))) {
                    if (c.getString("CompanyID").equals(q.get("CompanyId")) && has(c.getString("CONTACTNAME"), text)) {
                        d.put(pair(c.getString("CONTACTNAME"), c.getString("CONTACTID")));
                    }
                }
                return ok(d);
            case "getAllTags":
            case "getTagList":
                for (JSONObject t : objs(data.getJSONArray("Tags"))) {
                    if (name.equals("getTagList") || has(t.getString("TagName"), text)) d.put(pair(t.getString("TagName"), t.getString("TagId")));
                }
                return ok(d);
            case "GetCorporateSector": {
                JSONObject c = a.size() > 0 ? find("Companies", "CompanyID", a.get(0)) : null;
                if (c == null) return reply("Failed", "Corporate not found", d);
                JSONObject t = find("Tags", "TagId", c.optString("SECTORID"));
                return ok(d.put(t == null ? JSONObject.NULL : t.get("TagName")));
            }
            case "addCompany": {
                JSONObject b = new JSONObject(body);
                String cname = b.optString("CompanyName").trim();
                if (cname.isEmpty()) return reply("Failed", "Please enter Corporate Name!", d);
                for (JSONObject c : objs(data.getJSONArray("Companies"))) {
                    if (c.getString("CompanyName").equalsIgnoreCase(cname)) return reply("Failed", "Corporate already exists!", d);
                }
                String id = "C" + next();
                data.getJSONArray("Companies").put(new JSONObject().put("CompanyID", id).put("CompanyName", cname)
                        .put("BLOOMBERGCODE", "").put("CORPORATEOFFICE", b.optString("CORPORATEOFFICE"))
                        .put("REMARKS", b.optString("REMARKS")).put("SECTORID", b.optString("SECTORID")));
                return reply("Success", "Corporate added successfully!", d.put(id));
            }
            case "updateCallNote":
                return save(new JSONObject(body));
            case "fillDropdownForDraft":
                for (JSONObject x : objs(data.getJSONArray("Drafts"))) {
                    if (x.getString("UserId").equals(mUserId)) d.put("Draft_" + x.getString("DraftID") + "_" + x.getString("Date"));
                }
                return ok(d);
            case "deleteDraft": {
                JSONArray drafts = data.getJSONArray("Drafts");
                for (int i = 0; i < drafts.length(); i++) {
                    JSONObject x = drafts.getJSONObject(i);
                    if (x.getString("DraftID").equals(q.get("CallNoteId")) && x.getString("UserId").equals(mUserId)) {
                        drafts.remove(i);
                        return reply("Success", "Draft deleted successfully!", d);
                    }
                }
                return reply("Failed", "Draft not found", d);
            }
            case "SearchAll": {
                String type = a.size() > 2 ? a.get(2) : "All";
                JSONArray corporates = new JSONArray(), contacts = new JSONArray();
                for (JSONObject c : objs(data.getJSONArray("Companies"))) {
                    if (!type.equals("Contact") && has(c.getString("CompanyName"), a.get(0))) {
                        corporates.put(new JSONObject().put("CompanyID", c.get("CompanyID")).put("CompanyName", c.get("CompanyName")));
                    }
                }
                for (JSONObject c : objs(data.getJSONArray("Contacts"))) {
                    if (!type.equals("Corporate") && has(c.getString("CONTACTNAME"), a.get(0))) {
                        contacts.put(new JSONObject().put("CONTACTID", c.get("CONTACTID")).put("CONTACTNAME", c.get("CONTACTNAME"))
                                .put("COMPANY", company(c)));
                    }
                }
                if (corporates.length() + contacts.length() > 0) d.put(new JSONObject().put("Corporates", corporates).put("Contacts", contacts));
                return ok(d);
            }
            case "findCompanyById": {
                JSONObject c = a.size() > 0 ? find("Companies", "CompanyID", a.get(0)) : null;
                if (c == null) return reply("Failed", "No record found", d);
                JSONObject t = find("Tags", "TagId", c.optString("SECTORID"));
                return ok(d.put(new JSONObject(c.toString()).put("SECTOR",
                        new JSONObject().put("sectorName", t == null ? "" : t.get("TagName")))));
            }
            case "findContactById": {
                JSONObject c = a.size() > 0 ? find("Contacts", "CONTACTID", a.get(0)) : null;
                if (c == null) return reply("Failed", "No record found", d);
                return ok(d.put(new JSONObject(c.toString()).put("COMPANY", company(c))));
            }
            default:
                return reply("Failed", "Unknown request " + name, d);
        }
    }

    private JSONObject login(JSONObject b) throws JSONException {
        String domain = b.optString("Domain");
        for (JSONObject u : objs(data.getJSONArray("Users"))) {
            if (u.getString("UserName").equalsIgnoreCase(b.optString("User"))
                    && (domain.isEmpty() || u.getString("Domain").equalsIgnoreCase(domain))
                    && u.getString("Password").equals(b.optString("Password"))) {
                String token = UUID.randomUUID().toString();
                data.getJSONObject("Sessions").put(token, u.getString("USERID"));
                return reply("Success", "User Authenticated", new JSONArray().put(token));
            }
        }
        return reply("Failed", "Invalid User Credentials", new JSONArray());
    }

    /** A note without a known CommonKey is new; with one, the body becomes its next version. */
    private JSONObject save(JSONObject b) throws JSONException {
        String key = b.optString("CommonKey");
        boolean isNew = key.isEmpty() || key.equals("null");
        JSONObject n = isNew ? null : find("CallNotes", "CommonKey", key);
        if (!isNew && (n == null || !editor(latest(n)))) return reply("Failed", "Call note not found", new JSONArray());
        JSONObject me = new JSONObject().put("USERID", mUserId).put("USERNAME", mMe.getString("USERNAME"));
        if (isNew) {
            int id = next();
            n = new JSONObject().put("CommonKey", "CN" + id).put("Reference", "REF-" + id)
                    .put("ShareWith", new JSONArray()).put("Versions", new JSONArray());
            data.getJSONArray("CallNotes").put(n);
        }
        if (b.optJSONArray("ShareWith") != null) n.put("ShareWith", b.get("ShareWith"));
        b.put("ActivityOwner", isNew ? me : latest(n).get("ActivityOwner"));
        b.remove("CurrentUser");
        b.remove("CommonKey");
        b.remove("Reference");
        b.remove("ShareWith");
        b.put("LOGINUSER", me).put("ActivityId", String.valueOf(next()))
                .put("EntryDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        for (String k : new String[]{"FollowupBY", "Participants", "NotificationTo", "Tags", "Companies"}) {
            if (b.optJSONArray(k) == null) b.put(k, new JSONArray());
        }
        for (JSONObject c : objs(b.getJSONArray("Companies"))) {
            if (c.optJSONArray("Contacts") == null) c.put("Contacts", new JSONArray());
        }
        for (String k : new String[]{"ActivityDate", "ActivityDetails", "MeetingType", "FollowupDate", "FollowupNotes"}) {
            b.put(k, b.optString(k));
        }
        b.put("FollowupRequired", b.optString("FollowupRequired", "false"));
        n.getJSONArray("Versions").put(b);
        n.put("ReadBy", new JSONArray().put(mUserId));
        return reply("Success", isNew ? "Call notes saved successfully!" : "Call notes updated successfully!",
                new JSONArray().put(n.get("CommonKey")));
    }

    private JSONObject view(JSONObject n) throws JSONException {
        JSONObject v = new JSONObject(latest(n).toString());
        return v.put("CommonKey", n.get("CommonKey")).put("Reference", n.get("Reference"))
                .put("ShareWith", n.get("ShareWith")).put("EditFlag", String.valueOf(editor(v)))
                .put("ViewFlag", "true").put("isNew", in(n.getJSONArray("ReadBy"), mUserId) ? "N" : "Y");
    }

    private static JSONObject latest(JSONObject n) throws JSONException {
        JSONArray versions = n.getJSONArray("Versions");
        return versions.getJSONObject(versions.length() - 1);
    }

    /** Owner or participant. */
    private boolean editor(JSONObject v) throws JSONException {
        if (v.getJSONObject("ActivityOwner").optString("USERID").equals(mUserId)) return true;
        for (JSONObject p : objs(v.getJSONArray("Participants"))) {
            if (p.optString("USERID").equals(mUserId)) return true;
        }
        return false;
    }

    /** Owner, participant, or shared with the user or one of the user's BU groups. */
    private boolean sees(JSONObject n) throws JSONException {
        if (editor(latest(n))) return true;
        for (JSONObject s : objs(n.getJSONArray("ShareWith"))) {
            String id = s.optString("USERIDWITHTYPE").split("\\^")[0];
            JSONObject g = find("BUGroups", "GroupId", id);
            if (id.equals(mUserId) || (g != null && in(g.getJSONArray("Members"), mUserId))) return true;
        }
        return false;
    }

    private static String words(JSONObject v) throws JSONException {
        StringBuilder b = new StringBuilder(v.optString("Reference") + " " + v.optString("ActivityDetails") + " "
                + v.optString("MeetingType") + " " + v.getJSONObject("ActivityOwner").optString("USERNAME") + " "
                + join(v.getJSONArray("Tags"), null) + " " + join(v.getJSONArray("Participants"), "USERNAME"));
        for (JSONObject c : objs(v.getJSONArray("Companies"))) {
            b.append(' ').append(c.optString("CompanyName")).append(' ').append(join(c.getJSONArray("Contacts"), "ContactName"));
        }
        return b.toString();
    }

    private JSONObject company(JSONObject contact) throws JSONException {
        JSONObject c = find("Companies", "CompanyID", contact.getString("CompanyID"));
        return new JSONObject().put("CompanyID", contact.get("CompanyID")).put("CompanyName", c == null ? "" : c.get("CompanyName"));
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        for (JSONObject x : objs(data.getJSONArray(list))) {
            if (x.optString(key).equals(value)) return x;
        }
        return null;
    }

    private int next() throws JSONException {
        int n = data.getInt("NextId") + 1;
        data.put("NextId", n);
        return n;
    }

    private static List<JSONObject> objs(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i) != null) list.add(a.optJSONObject(i));
        }
        return list;
    }

    private static boolean in(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optString(i).equals(value)) return true;
        }
        return false;
    }

    /** Joins the strings of an array, or the given key of its objects, with ", ". */
    private static String join(JSONArray a, String key) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            parts.add(key == null ? a.optString(i) : a.optJSONObject(i) == null ? "" : a.optJSONObject(i).optString(key));
        }
        return String.join(", ", parts);
    }

    /** Case-insensitive contains; an empty or missing search text matches everything. */
    private static boolean has(String hay, String needle) {
        return needle == null || needle.trim().isEmpty() || hay.toLowerCase().contains(needle.trim().toLowerCase());
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JSONObject pair(String text, String value) throws JSONException {
        return new JSONObject().put("DisplayText", text).put("DisplayValue", value);
    }

    private static JSONObject ok(JSONArray d) throws JSONException {
        return reply("Success", d.length() > 0 ? "Success" : "No record found", d);
    }

    private static JSONObject reply(String status, String message, JSONArray d) throws JSONException {
        return new JSONObject().put("Status", status).put("Message", message).put("Data", d);
    }
}
