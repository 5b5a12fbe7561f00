// Stand-in server for the app's backend: language exchange: languages, partners, exchange profile.
//
// Seed (data.json): "exchangeLanguages", "exchangeInterests", "partners" (each partner's
// exchange profile, in the shape of the app's ExchangeUser; it is also the partnerInfo of its user),
// "exchangeUsers" (accounts of partners who sign in, password partner123; joined to "users" at start)
// and "exchangeFollows" ({fromUid, toUid}). A profile's nickname, sex, age and country follow its
// user's record when there is one, so edits of the user show on the partner cards.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExchangeApi {

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;
        joinUsers();

        // ExchangeLanguageResponse {code, message, data: [ExchangeLanguage]}.
        r.add(m + "/exchange/languageList", req -> StandInServer.ok(StandInServer.records("exchangeLanguages")));

        // The languages a user speaks and learns; makes the user a partner. Read as raw text.
        r.add(m + "/exchange/saveLanguageMes", ExchangeApi::saveLanguages);

        // ExchangeMatchPartnersResponse: the other partners the user does not follow, paged.
        r.add(m + "/exchange/matchPartners", req -> {
            int userId = req.num("userId", 0);
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject p : StandInServer.where("partners", x -> StandInServer.num(x, "userId") != userId
                    && !follows(userId, StandInServer.num(x, "userId")))) {
                list.add(matchView(p));
            }
            return StandInServer.ok(StandInServer.page(list, req.num("pageNum", 1), req.num("pageSize", 15)));
        });

        // ExchangeUserInfo (data unwrapped by the app): a partner's profile with photos, voice, interests.
        r.add(m + "/exchange/partnerDetail", req -> {
            JsonObject p = StandInServer.find("partners", "userId", req.num("userId", 0));
            if (p == null) {
                return StandInServer.fail("No such partner");
            }
            JsonObject view = synced(p);
            view.add("interest", view.remove("interests"));
            return StandInServer.ok(view);
        });

        // fromUid follows toUid; the followed partner's popularity (ardentNum) grows. Answers a User.
        r.add(m + "/exchange/follow", req -> {
            int from = req.num("fromUid", 0);
            int to = req.num("toUid", 0);
            JsonObject partner = StandInServer.find("partners", "userId", to);
            if (StandInServer.find("users", "userId", from) == null || partner == null || from == to) {
                return StandInServer.fail("Cannot follow this user");
            }
            if (!follows(from, to)) {
                JsonObject f = new JsonObject();
                f.addProperty("fromUid", from);
                f.addProperty("toUid", to);
                StandInServer.records("exchangeFollows").add(f);
                partner.addProperty("ardentNum", StandInServer.num(partner, "ardentNum") + 1);
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", to);
            user.addProperty("nickname", synced(partner).get("nickname").getAsString());
            return StandInServer.ok(user);
        });

        // ExchangeFollowListResponse: the partners the user (uid) follows.
        r.add(m + "/exchange/followList", req -> {
            int uid = req.num("uid", 0);
            JsonArray list = new JsonArray();
            for (JsonObject f : StandInServer.where("exchangeFollows", x -> StandInServer.num(x, "fromUid") == uid)) {
                JsonObject p = StandInServer.find("partners", "userId", StandInServer.num(f, "toUid"));
                JsonObject item = new JsonObject();
                item.addProperty("uid", StandInServer.num(f, "toUid"));
                item.addProperty("nickname", p == null ? "" : synced(p).get("nickname").getAsString());
                item.addProperty("imgUrl", p == null ? "" : StandInServer.text(matchView(p), "imgUrl"));
                list.add(item);
            }
            return StandInServer.ok(list);
        });

        // ExchangeUser (unwrapped): my exchange profile, with every interest and whether I chose it.
        r.add(m + "/exchange/settingInfo", req -> {
            JsonObject p = StandInServer.find("partners", "userId", req.num("userId", 0));
            return p == null ? StandInServer.fail("Set up your exchange languages first") : StandInServer.ok(settingView(p));
        });

        // Saves my exchange profile: resources, voice introduction, interests, languages (when both sent).
        r.add(m + "/exchange/saveSetting", ExchangeApi::saveSetting);

        // User (unwrapped, not read): edits the user's details (UserEditActivity). The account area's
        // introduction edit uses it too; when that area registers it first, its handler serves.
        try {
            r.add(m + "/user/editUserInfoByUserId", ExchangeApi::editUser);
        } catch (IllegalStateException registeredByAccount) {
            // served by AccountApi
        }
    }

    /** Sets the params sent (the app leaves out empty ones); "-1" clears the brief. */
    static Object editUser(StandInServer.Req req) {
        JsonObject user = StandInServer.find("users", "userId", req.num("userId", 0));
        if (user == null) {
            return StandInServer.fail("Unknown user");
        }
        for (String f : new String[]{"nickname", "brief", "country", "language", "coverFile", "coverScreenshot"}) {
            if (req.str(f) != null) {
                user.addProperty(f, "-1".equals(req.str(f)) && f.equals("brief") ? "" : req.str(f));
            }
        }
        for (String f : new String[]{"sex", "zoneId"}) {
            if (req.str(f) != null) {
                user.addProperty(f, req.num(f, 0));
            }
        }
        if (req.str("birthday") != null) {
            LocalDate day = LocalDate.parse(req.str("birthday"), DateTimeFormatter.ofPattern("y-M-d"));
            user.addProperty("birthday", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            user.addProperty("age", Period.between(day, LocalDate.now()).getYears());
        }
        return StandInServer.ok(user);
    }

    /** Partners who sign in are users too; their profiles are their users' partnerInfo. */
    static void joinUsers() {
        for (JsonObject u : StandInServer.where("exchangeUsers", x -> true)) {
            if (StandInServer.find("users", "userId", StandInServer.num(u, "userId")) == null) {
                StandInServer.records("users").add(u);
            }
        }
        for (JsonObject p : StandInServer.where("partners", x -> true)) {
            JsonObject user = StandInServer.find("users", "userId", StandInServer.num(p, "userId"));
            if (user != null) {
                user.addProperty("isPartner", 1);
                user.add("partnerInfo", p);
            }
        }
    }

    static Object saveLanguages(StandInServer.Req req) {
        int userId = req.num("userId", 0);
        JsonObject user = StandInServer.find("users", "userId", userId);
        JsonObject good = StandInServer.find("exchangeLanguages", "languageId", req.num("goodLanguage", 0));
        JsonObject learn = StandInServer.find("exchangeLanguages", "languageId", req.num("learnLanguage", 0));
        if (user == null) {
            return StandInServer.fail("Unknown user");
        }
        if (good == null || learn == null || good == learn) {
            return StandInServer.fail("Choose two different languages");
        }
        JsonObject p = StandInServer.find("partners", "userId", userId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("userId", userId);
            p.addProperty("nickname", StandInServer.text(user, "nickname"));
            p.add("audioTitle", null);
            p.add("audioUrl", null);
            p.addProperty("brief", StandInServer.text(user, "brief"));
            p.add("interests", new JsonArray());
            p.add("resources", new JsonArray());
            p.addProperty("partnerNum", 0);
            p.addProperty("ardentNum", 0);
            StandInServer.records("partners").add(p);
        }
        p.add("goodLanguageObj", good);
        p.add("learnLanguageObj", learn);
        user.addProperty("isPartner", 1);
        user.add("partnerInfo", p);
        return StandInServer.ok(settingView(p));
    }

    static Object saveSetting(StandInServer.Req req) {
        JsonObject p = StandInServer.find("partners", "userId", req.num("userId", 0));
        if (p == null) {
            return StandInServer.fail("Set up your exchange languages first");
        }
        JsonArray resources = new JsonArray();
        String json = req.str("resourcesJson", "[]");
        int nextId = 1000;
        for (JsonObject o : StandInServer.where("partners", x -> true)) {
            for (JsonElement e : o.getAsJsonArray("resources")) {
                nextId = Math.max(nextId, StandInServer.num(e.getAsJsonObject(), "resourceId") + 1);
            }
        }
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject res = new JsonObject();
            int type = StandInServer.num(in, "type");
            res.addProperty("resourceId", in.has("resourceId") && !in.get("resourceId").isJsonNull()
                    ? StandInServer.num(in, "resourceId") : nextId++);
            res.addProperty("resourceType", type);
            res.addProperty("type", type);
            res.addProperty("url", StandInServer.text(in, "url"));
            res.addProperty("cover", StandInServer.text(in, "cover"));
            res.addProperty("isDelete", 0);
            res.addProperty("uid", StandInServer.num(p, "userId"));
            resources.add(res);
        }
        p.add("resources", resources);
        p.addProperty("audioTitle", req.str("audioTitle", null));
        p.addProperty("audioUrl", req.str("audioUrl", null));
        List<String> ids = Arrays.asList(req.str("interestIds", "").split(","));
        JsonArray chosen = new JsonArray();
        for (JsonObject i : StandInServer.where("exchangeInterests", x -> ids.contains(StandInServer.text(x, "interestId")))) {
            JsonObject c = i.deepCopy();
            c.addProperty("isSelected", 1);
            chosen.add(c);
        }
        p.add("interests", chosen);
        JsonObject good = StandInServer.find("exchangeLanguages", "languageId", req.num("goodLanguage", 0));
        JsonObject learn = StandInServer.find("exchangeLanguages", "languageId", req.num("learnLanguage", 0));
        if (good != null && learn != null) {
            p.add("goodLanguageObj", good);
            p.add("learnLanguageObj", learn);
        }
        return StandInServer.ok(settingView(p));
    }

    /** A copy of the profile with its user's current nickname, sex, age and country. */
    static JsonObject synced(JsonObject p) {
        JsonObject view = p.deepCopy();
        JsonObject user = StandInServer.find("users", "userId", StandInServer.num(p, "userId"));
        if (user != null) {
            for (String f : new String[]{"nickname", "sex", "age", "birthday"}) {
                if (user.has(f)) {
                    view.add(f, user.get(f));
                }
            }
            JsonObject country = StandInServer.find("countries", "id", StandInServer.text(user, "country"));
            if (country != null) {
                view.addProperty("countryId", StandInServer.text(country, "id"));
                view.addProperty("countryName", StandInServer.text(country, "nameEn"));
            }
        }
        return view;
    }

    /** ExchangeMatchPartner: the profile with imgUrl, the first photo (or video cover). */
    static JsonObject matchView(JsonObject p) {
        JsonObject view = synced(p);
        String img = null;
        for (JsonElement e : view.getAsJsonArray("resources")) {
            JsonObject res = e.getAsJsonObject();
            img = StandInServer.num(res, "type") == 0 ? StandInServer.text(res, "url") : StandInServer.text(res, "cover");
            break;
        }
        view.addProperty("imgUrl", img);
        return view;
    }

    /** ExchangeUser for the owner: every interest, isSelected 1 for the chosen ones. */
    static JsonObject settingView(JsonObject p) {
        JsonObject view = synced(p);
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("interests")) {
            chosen.add(StandInServer.text(e.getAsJsonObject(), "interestId"));
        }
        JsonArray all = new JsonArray();
        for (JsonObject i : StandInServer.where("exchangeInterests", x -> true)) {
            JsonObject c = i.deepCopy();
            c.addProperty("isSelected", chosen.contains(StandInServer.text(i, "interestId")) ? 1 : 0);
            all.add(c);
        }
        view.add("interests", all);
        return view;
    }

    static boolean follows(int from, int to) {
        return !StandInServer.where("exchangeFollows", f -> StandInServer.num(f, "fromUid") == from && StandInServer.num(f, "toUid") == to).isEmpty();
    }
}
