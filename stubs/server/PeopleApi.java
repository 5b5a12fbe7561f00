// Stand-in server for the app's backend: the wish list, following and fans, a person's page.
// Records (data.json): "people" (persons without an account here, shaped like "users"),
// "follows" {userId, friendId} (userId follows friendId), "favorites" (the wish list, as CoursesApi
// makes them: {id, userId, productId, courseId, type, createTime}) and "forumCollections"
// {tid, uid, username, zwbuserid} (favourite threads, as ForumApi keeps them). A person's page reads
// "users"/"people", "teachers" and "courses" (CoursesApi) and "forumThreads" (ForumApi).

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PeopleApi {

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;
        String attention = StandInServer.FORUM + "/m/api2/index.php?c=attention&a=";
        String control = StandInServer.FORUM + "/m/api/index.php?ifName=control&action=";

        // Wish list of one kind (type 1 one-to-one, 5 video), newest first. The key pageSize
        // carries the page (1-based), pageNum the size.
        r.add(m + "/usFavority/myWishList", req -> {
            int userId = req.num("userId", -1);
            int type = req.num("type", -1);
            List<JsonObject> mine = new ArrayList<>(StandInServer.where("favorites",
                    f -> StandInServer.num(f, "userId") == userId && StandInServer.num(f, "type") == type));
            mine.sort(Comparator.comparingInt((JsonObject f) -> StandInServer.num(f, "id")).reversed());
            List<JsonObject> wishes = new ArrayList<>();
            for (JsonObject f : mine) {
                JsonObject c = StandInServer.find("courses", "courseId", StandInServer.num(f, "courseId"));
                if (c != null) {
                    wishes.add(wish(f, c));
                }
            }
            return StandInServer.ok(StandInServer.page(wishes, req.num("pageSize", 1), req.num("pageNum", 10)));
        });

        // Favourite threads of a user (pageNumber is 0-based).
        r.add(control + "getfavorthreadsbyuserid", req -> {
            String userId = req.str("zwbuserid", "-");
            List<JsonObject> threads = new ArrayList<>();
            List<JsonObject> mine = new ArrayList<>(StandInServer.where("forumCollections",
                    c -> userId.equals(StandInServer.text(c, "zwbuserid"))));
            java.util.Collections.reverse(mine);
            for (JsonObject c : mine) {
                JsonObject t = StandInServer.find("forumThreads", "id", StandInServer.text(c, "tid"));
                if (t != null) {
                    threads.add(t);
                }
            }
            return StandInServer.forum(1, StandInServer.page0(threads, req.num("pageNumber", 0), req.num("pageSize", 15)));
        });

        // A person's threads, with their fan count and whether the asker follows them.
        r.add(control + "getThreadsByUserId", req -> {
            String userId = req.str("zwbuserid", "-");
            List<JsonObject> threads = StandInServer.where("forumThreads",
                    t -> t.has("user") && userId.equals(StandInServer.text(t.getAsJsonObject("user"), "userId")));
            JsonObject data = new JsonObject();
            data.addProperty("attentionCount", String.valueOf(fans(userId).size()));
            data.addProperty("isAttention", follows(req.str("selfzwbuserid", "-"), userId));
            data.addProperty("total", String.valueOf(threads.size()));
            data.add("list", StandInServer.page0(threads, req.num("pageNumber", 0), req.num("pageSize", 200)));
            return StandInServer.forum(1, data);
        });

        // Following and fans: lists under "result" ({icon, isfans, uid, username, zwbuserid}),
        // counts, follow state, follow and unfollow (result 1 = done). Ids are app user ids
        // (zwbuserid, zwbfriendid).
        r.add(attention + "lists", req -> {
            String me = req.str("zwbuserid", "-");
            JsonArray list = new JsonArray();
            for (String friend : following(me)) {
                list.add(attentionBean(friend, follows(friend, me)));
            }
            return StandInServer.forum(list, null);
        });
        r.add(attention + "friendlist", req -> {
            String me = req.str("zwbuserid", "-");
            JsonArray list = new JsonArray();
            for (String fan : fans(me)) {
                list.add(attentionBean(fan, follows(me, fan)));
            }
            return StandInServer.forum(list, null);
        });
        r.add(attention + "myfollow", req -> StandInServer.forum(following(req.str("zwbuserid", "-")).size(), null));
        r.add(attention + "myfriend", req -> StandInServer.forum(fans(req.str("zwbuserid", "-")).size(), null));
        r.add(attention + "isfollow", req ->
                StandInServer.forum(follows(req.str("zwbuserid", "-"), req.str("zwbfriendid", "-")) ? 1 : 0, null));
        r.add(attention + "follow", req -> {
            String me = req.str("zwbuserid", "-");
            String friend = req.str("zwbfriendid", "-");
            if (person(me) == null || person(friend) == null || me.equals(friend)) {
                return StandInServer.forumFail(1, "No such user");
            }
            if (!follows(me, friend)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", Integer.parseInt(me));
                f.addProperty("friendId", Integer.parseInt(friend));
                StandInServer.records("follows").add(f);
            }
            return StandInServer.forum(1, null);
        });
        r.add(attention + "cancel", req -> {
            String me = req.str("zwbuserid", "-");
            String friend = req.str("zwbfriendid", "-");
            List<JsonObject> hits = StandInServer.where("follows", f -> me.equals(StandInServer.text(f, "userId"))
                    && friend.equals(StandInServer.text(f, "friendId")));
            if (hits.isEmpty()) {
                return StandInServer.forumFail(1, "Not following this user");
            }
            hits.forEach(StandInServer.records("follows")::remove);
            return StandInServer.forum(1, null);
        });

        // A person's details (TeacherInfo): a teacher adds profile, time zone and products.
        r.add(m + "/user/getPersonDetail", req -> {
            JsonObject p = person(req.str("userId", "-"));
            if (p == null) {
                return StandInServer.fail("No such user");
            }
            JsonObject info = new JsonObject();
            for (String k : new String[]{"userId", "nickname", "imageUrl", "sex", "age", "birthday", "brief",
                    "country", "countryDic", "zoneName", "roles", "ucuserid"}) {
                if (p.has(k)) {
                    info.add(k, p.get(k));
                }
            }
            info.addProperty("coverScreenshot", StandInServer.text(p, "imageUrl"));
            JsonObject teacher = StandInServer.find("teachers", "userId", StandInServer.text(p, "userId"));
            if (teacher != null) {
                teacher.entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
                JsonArray products = new JsonArray();
                for (JsonObject c : StandInServer.where("courses", c -> StandInServer.num(c, "teacherId") == StandInServer.num(p, "userId")
                        && StandInServer.num(c, "productType") == 1)) {
                    JsonObject product = new JsonObject();
                    product.addProperty("serviceId", StandInServer.num(c, "courseId"));
                    product.add("productName", c.get("courseName"));
                    product.add("imgUrl", c.get("imgUrl"));
                    product.add("language", c.get("language"));
                    product.addProperty("price", StandInServer.num(c, "unitPrice"));
                    product.add("score", c.get("score"));
                    product.addProperty("isChinesebon", StandInServer.num(c, "isChinesebon"));
                    products.add(product);
                }
                info.add("productList", products);
            }
            return StandInServer.ok(info);
        });
    }

    /** An account ("users") or another person ("people") by app user id. */
    static JsonObject person(String userId) {
        JsonObject p = StandInServer.find("users", "userId", userId);
        return p != null ? p : StandInServer.find("people", "userId", userId);
    }

    static boolean follows(String userId, String friendId) {
        return !StandInServer.where("follows", f -> userId.equals(StandInServer.text(f, "userId"))
                && friendId.equals(StandInServer.text(f, "friendId"))).isEmpty();
    }

    static List<String> following(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : StandInServer.where("follows", f -> userId.equals(StandInServer.text(f, "userId")))) {
            out.add(StandInServer.text(f, "friendId"));
        }
        return out;
    }

    static List<String> fans(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : StandInServer.where("follows", f -> userId.equals(StandInServer.text(f, "friendId")))) {
            out.add(StandInServer.text(f, "userId"));
        }
        return out;
    }

    static JsonObject attentionBean(String userId, boolean isfans) {
        JsonObject p = person(userId);
        JsonObject o = new JsonObject();
        o.addProperty("zwbuserid", userId);
        o.addProperty("uid", p == null ? "" : StandInServer.text(p, "ucuserid"));
        o.addProperty("username", p == null ? "" : StandInServer.text(p, "nickname"));
        o.addProperty("icon", p == null ? "" : StandInServer.text(p, "imageUrl"));
        o.addProperty("isfans", isfans ? "1" : "0");
        return o;
    }

    /** WishBean: {id (text), serviceId, productName, imgUrl, classNum, price (text), unitPrice, num, isChinesebon (text)}. */
    static JsonObject wish(JsonObject f, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", StandInServer.text(f, "id"));
        o.addProperty("serviceId", StandInServer.num(c, "courseId"));
        o.add("productName", c.get("courseName"));
        o.add("imgUrl", c.get("imgUrl"));
        o.addProperty("classNum", StandInServer.num(c, "classNum"));
        o.addProperty("price", String.valueOf(StandInServer.num(c, "totalPrice")));
        o.addProperty("unitPrice", StandInServer.num(c, "unitPrice"));
        o.addProperty("num", StandInServer.num(c, "num"));
        o.addProperty("isChinesebon", String.valueOf(StandInServer.num(c, "isChinesebon")));
        return o;
    }
}
