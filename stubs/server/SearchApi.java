// Stand-in server for the app's backend: search across threads, courses and users.
// Mobile host (envelope {code, message, data}): home/searchForCount (the count and the first rows of
// each kind of course; no data when nothing matches) and home/homeSearchForListByType (one kind,
// paged: pageSize carries the 1-based page and pageNum the page size, as the app sends them). Each
// filters by the key, any case: courses (data.json, productType 1 one-to-one, 3 live,
// 5 video) by name, users (the accounts, and the people of data.json) by nickname. Threads
// by key are the forum host's (ForumApi getthreadsbykey).

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SearchApi {

    /** Rows of each kind that the combined answer (searchForCount) carries. */
    static final int FIRST_ROWS = 3;

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;

        // SearchCourseWai {coursesCount, courseList, liveCount, liveList, videoCount, videoList}.
        r.add(m + "/home/searchForCount", req -> {
            String key = key(req);
            JsonObject data = new JsonObject();
            List<JsonObject> courses = courses(key, 1);
            List<JsonObject> lives = courses(key, 3);
            List<JsonObject> videos = courses(key, 5);
            data.addProperty("coursesCount", courses.size());
            data.add("courseList", rows(StandInServer.page(courses, 1, FIRST_ROWS), 1));
            data.addProperty("liveCount", lives.size());
            data.add("liveList", rows(StandInServer.page(lives, 1, FIRST_ROWS), 3));
            data.addProperty("videoCount", videos.size());
            data.add("videoList", rows(StandInServer.page(videos, 1, FIRST_ROWS), 5));
            // Nothing found: no data, which the courses tab shows as its empty state.
            return StandInServer.ok(courses.size() + lives.size() + videos.size() == 0 ? null : data);
        });

        // type Courses | Live | Video | Partners | User: {courseList} | {liveList} | {videoList} |
        // {partnersList} | {userCount, userList}.
        r.add(m + "/home/homeSearchForListByType", req -> {
            String key = key(req);
            int page = req.num("pageSize", 1);
            int size = req.num("pageNum", 15);
            String type = req.str("type", "");
            JsonObject data = new JsonObject();
            switch (type) {
                case "Courses":
                    data.add("courseList", rows(StandInServer.page(courses(key, 1), page, size), 1));
                    break;
                case "Live":
                    data.add("liveList", rows(StandInServer.page(courses(key, 3), page, size), 3));
                    break;
                case "Video":
                    data.add("videoList", rows(StandInServer.page(courses(key, 5), page, size), 5));
                    break;
                case "Partners":
                    data.add("partnersList", rows(StandInServer.page(courses(key, 1), page, size), 0));
                    break;
                case "User":
                    List<JsonObject> users = new java.util.ArrayList<>();
                    for (String kind : new String[]{"users", "people"}) {
                        users.addAll(StandInServer.where(kind, u -> !key.isEmpty() && lower(u, "nickname").contains(key)));
                    }
                    JsonArray list = new JsonArray();
                    for (com.google.gson.JsonElement e : StandInServer.page(users, page, size)) {
                        list.add(userRow(e.getAsJsonObject()));
                    }
                    data.addProperty("userCount", users.size());
                    data.add("userList", list);
                    break;
                default:
                    return StandInServer.fail("Unknown search type: " + type);
            }
            return StandInServer.ok(data);
        });
    }

    static String key(StandInServer.Req req) {
        return req.str("key", "").trim().toLowerCase(Locale.ROOT);
    }

    static String lower(JsonObject o, String field) {
        String v = StandInServer.text(o, field);
        return v == null ? "" : v.toLowerCase(Locale.ROOT);
    }

    /** Courses of a product type whose name holds the key (none for an empty key). */
    static List<JsonObject> courses(String key, int productType) {
        return StandInServer.where("courses", c -> !key.isEmpty()
                && String.valueOf(productType).equals(StandInServer.text(c, "productType"))
                && lower(c, "courseName").contains(key));
    }

    /**
     * The rows as each list reads them: one-to-one SearchCourse {courseId, courseName, imgUrl,
     * language}; live and video {course_id, course_name, img_url, language, product_id, classNum,
     * orderNum, price, startTime (GMT "yyyy-MM-dd HH:mm:ss")}; partners (kind 0) {course_id,
     * course_name, img_url, language, product_id}.
     */
    static JsonArray rows(JsonArray courses, int kind) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : courses) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            if (kind == 1) {
                row.add("courseId", c.get("courseId"));
                row.add("courseName", c.get("courseName"));
                row.add("imgUrl", c.get("imgUrl"));
                row.add("language", c.get("language"));
            } else {
                row.add("course_id", c.get("courseId"));
                row.add("course_name", c.get("courseName"));
                row.add("img_url", c.get("imgUrl"));
                row.add("language", c.get("language"));
                row.add("product_id", c.get("productId"));
            }
            if (kind == 3 || kind == 5) {
                row.add("classNum", c.get("classNum"));
                row.add("orderNum", c.get("num"));
                row.add("price", c.get("price"));
                long start = c.has("startTime") ? c.get("startTime").getAsLong() : 0;
                SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                row.addProperty("startTime", start > 0 ? gmt.format(new Date(start)) : "");
            }
            out.add(row);
        }
        return out;
    }

    /** SearchUser {userId, nickname, brief, image_url, isTeacher (1 for a teacher)}. */
    static JsonObject userRow(JsonObject u) {
        JsonObject row = new JsonObject();
        row.add("userId", u.get("userId"));
        row.add("nickname", u.get("nickname"));
        row.add("brief", u.get("brief"));
        row.add("image_url", u.get("imageUrl"));
        String roles = StandInServer.text(u, "roles");
        row.addProperty("isTeacher", roles != null && roles.contains("3") ? 1 : 0);
        return row;
    }
}
