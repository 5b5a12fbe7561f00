// Stand-in server for the app's backend: the forum: sections, threads, replies, posts, uploads.
// Forum host (envelope {error, result, msg, data}): m/api/index.php?ifName=control&action=... and
// m/api2/index.php?c=collection|fabulous&a=... . Mobile host: the courses a thread links, the
// courses a teacher can link, and the upload of a post's pictures, videos and audio.
// Records: forums, forumThreads, forumPosts, forumCollections, forumLikes (data.json);
// authors come from users, courses from courses (data.json).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForumApi {

    static final String API = StandInServer.FORUM + "/m/api/index.php?ifName=control&action=";
    static final String API2 = StandInServer.FORUM + "/m/api2/index.php?";

    /** Uploaded files, by name; kept in memory and served by /exchange/resource?name=. */
    static final Map<String, StandInServer.Reply> uploads = new ConcurrentHashMap<>();

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;

        r.add(API + "getforums", req -> {
            JsonArray forums = StandInServer.records("forums");
            return StandInServer.forum(forums.size(), forums);
        });
        // Threads of a section, newest first; pageNumber is 0-based.
        r.add(API + "getthreadsbyfid", req -> threadPage(req,
                StandInServer.where("forumThreads", t -> req.str("fid", "").equals(StandInServer.text(t, "fid")))));
        // Threads whose title or text holds the key (any case); data null when the page is empty
        // (the search tab shows its empty state for that, the section lists for an empty list).
        r.add(API + "getthreadsbykey", req -> {
            String key = req.str("key", "").trim().toLowerCase(Locale.ROOT);
            JsonObject page = threadPage(req, StandInServer.where("forumThreads", t -> !key.isEmpty()
                    && (lower(t, "subject").contains(key) || lower(t, "content").contains(key))));
            if (page.getAsJsonArray("data").size() == 0) {
                page.add("data", com.google.gson.JsonNull.INSTANCE);
            }
            return page;
        });
        r.add(API + "getthreadbyid", req -> {
            JsonObject thread = StandInServer.find("forumThreads", "id", req.str("tid"));
            if (thread == null) {
                return StandInServer.forumFail(1, "No such thread");
            }
            add(thread, "hits", 1);
            return StandInServer.forum(1, thread);
        });
        // Replies of a thread, oldest first.
        r.add(API + "getposts", req -> {
            List<JsonObject> posts = StandInServer.where("forumPosts", p -> req.str("tid", "").equals(StandInServer.text(p, "tid")));
            return StandInServer.forum(posts.size(), StandInServer.page0(posts, req.num("pageNumber", 0), req.num("pageSize", 200)));
        });
        r.add(API + "newposts", ForumApi::reply);
        r.add(API + "newthread", ForumApi::newThread);

        // Favourite threads: result 1 = done (collect, cancel) or = favourite (collstate).
        r.add(API2 + "c=collection&a=collstate", req -> StandInServer.forum(
                collection(req.str("tid"), req.str("zwbuserid")) == null ? 0 : 1, null));
        r.add(API2 + "c=collection&a=collect", req -> {
            if (StandInServer.find("forumThreads", "id", req.str("tid")) == null || !isUser(req.str("zwbuserid"))) {
                return StandInServer.forumFail(1, "No such thread or user");
            }
            if (collection(req.str("tid"), req.str("zwbuserid")) != null) {
                return StandInServer.forumFail(2, "Already a favourite");
            }
            JsonObject c = new JsonObject();
            c.addProperty("tid", req.str("tid"));
            c.addProperty("uid", req.str("uid"));
            c.addProperty("username", req.str("username"));
            c.addProperty("zwbuserid", req.str("zwbuserid"));
            StandInServer.records("forumCollections").add(c);
            add(StandInServer.find("forumThreads", "id", req.str("tid")), "favors", 1);
            return StandInServer.forum(1, null);
        });
        r.add(API2 + "c=collection&a=cancel", req -> {
            JsonObject c = collection(req.str("tid"), req.str("zwbuserid"));
            if (c == null) {
                return StandInServer.forumFail(2, "Not a favourite");
            }
            StandInServer.records("forumCollections").remove(c);
            add(StandInServer.find("forumThreads", "id", req.str("tid")), "favors", -1);
            return StandInServer.forum(1, null);
        });

        // Likes: result 1 = done (give, cancel) or = liked (status); give and cancel move zannum.
        r.add(API2 + "c=fabulous&a=status", req -> StandInServer.forum(
                like(req.str("tid"), req.str("zwbuserid")) == null ? 0 : 1, null));
        r.add(API2 + "c=fabulous&a=give", req -> {
            JsonObject thread = StandInServer.find("forumThreads", "id", req.str("tid"));
            if (thread == null || !isUser(req.str("zwbuserid"))) {
                return StandInServer.forumFail(1, "No such thread or user");
            }
            if (like(req.str("tid"), req.str("zwbuserid")) != null) {
                return StandInServer.forumFail(2, "Already liked");
            }
            JsonObject l = new JsonObject();
            l.addProperty("tid", req.str("tid"));
            l.addProperty("zwbuserid", req.str("zwbuserid"));
            StandInServer.records("forumLikes").add(l);
            add(thread, "zannum", 1);
            return StandInServer.forum(1, null);
        });
        r.add(API2 + "c=fabulous&a=cancel", req -> {
            JsonObject l = like(req.str("tid"), req.str("zwbuserid"));
            if (l == null) {
                return StandInServer.forumFail(2, "Not liked");
            }
            StandInServer.records("forumLikes").remove(l);
            add(StandInServer.find("forumThreads", "id", req.str("tid")), "zannum", -1);
            return StandInServer.forum(1, null);
        });

        // ForumCourse {courseId, courseName, imgUrl, language} of the ids "101,102".
        r.add(m + "/bsCourse/getCoursesByCourseIds", req -> {
            JsonArray out = new JsonArray();
            for (String id : req.str("courseIds", "").split(",")) {
                JsonObject course = StandInServer.find("courses", "courseId", id.trim());
                if (course != null) {
                    out.add(courseRow(course));
                }
            }
            return StandInServer.ok(out);
        });
        // The courses a teacher (by forum user id, users.ucuserid) gives, for linking to a post.
        r.add(m + "/bsCourse/getCoursesByUcUserId", req -> {
            JsonObject user = StandInServer.find("users", "ucuserid", req.str("ucUserId"));
            JsonArray out = new JsonArray();
            if (user != null) {
                for (JsonObject course : StandInServer.where("courses",
                        c -> StandInServer.text(user, "userId").equals(StandInServer.text(c, "teacherId")))) {
                    JsonObject row = courseRow(course);
                    row.add("productId", course.get("productId"));
                    row.add("classNum", course.get("classNum"));
                    out.add(row);
                }
            }
            return StandInServer.ok(out);
        });

        // Multipart "file": kept in memory; answers {url, cover, resourceId, type} with its URL.
        r.add(m + "/exchange/uploadResource", ForumApi::upload);
        r.add(m + "/exchange/resource", req -> uploads.get(req.str("name", "")));
    }

    static JsonObject threadPage(StandInServer.Req req, List<JsonObject> threads) {
        List<JsonObject> sorted = new ArrayList<>(threads);
        sorted.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(StandInServer.text(t, "postdate"))).reversed());
        return StandInServer.forum(sorted.size(), StandInServer.page0(sorted, req.num("pageNumber", 0), req.num("pageSize", 15)));
    }

    static Object reply(StandInServer.Req req) {
        JsonObject thread = StandInServer.find("forumThreads", "id", req.str("tid"));
        JsonObject user = forumUser(req.str("zwbuserid"));
        String content = req.str("content", "").trim();
        if (thread == null || user == null || content.isEmpty()) {
            return StandInServer.forumFail(1, "A reply needs a thread, a user and a text");
        }
        JsonObject post = new JsonObject();
        post.addProperty("pid", String.valueOf(nextId("forumPosts", "pid")));
        post.addProperty("tid", StandInServer.text(thread, "id"));
        post.addProperty("fid", StandInServer.text(thread, "fid"));
        post.addProperty("content", content);
        post.addProperty("postdate", now());
        post.add("user", user);
        StandInServer.records("forumPosts").add(post);
        add(thread, "replies", 1);
        thread.addProperty("lastpost", now());
        return StandInServer.forum(1, post);
    }

    static Object newThread(StandInServer.Req req) {
        JsonObject section = StandInServer.find("forums", "id", req.str("fid"));
        JsonObject user = forumUser(req.str("zwbuserid"));
        String title = req.str("title", "").trim();
        String content = req.str("content", "").trim();
        if (section == null || user == null || title.isEmpty() || content.isEmpty()) {
            return StandInServer.forumFail(1, "A post needs a section, a user, a title and a text");
        }
        JsonObject thread = new JsonObject();
        thread.addProperty("id", String.valueOf(nextId("forumThreads", "id")));
        thread.addProperty("fid", StandInServer.text(section, "id"));
        thread.addProperty("fname", StandInServer.text(section, "nameEn"));
        thread.add("forum", section);
        thread.addProperty("subject", title);
        thread.addProperty("content", content);
        thread.addProperty("postdate", now());
        thread.addProperty("lastpost", now());
        for (String count : new String[]{"hits", "replies", "zannum", "favors", "shares"}) {
            thread.addProperty(count, "0");
        }
        thread.addProperty("coursesId", req.str("coursesId", ""));
        thread.add("user", user);
        thread.add("attachment", new JsonArray());
        StandInServer.records("forumThreads").add(thread);
        return StandInServer.forum(1, thread);
    }

    static Object upload(StandInServer.Req req) {
        String type = req.exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return StandInServer.fail("A multipart upload with a file is expected");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so indexes into the text are indexes into the body.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) {
                continue;
            }
            String head = part.substring(0, headEnd);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher partType = java.util.regex.Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(head);
            String data = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = System.currentTimeMillis() + "_" + uploads.size() + "_"
                    + (fileName.find() ? fileName.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "file");
            uploads.put(name, new StandInServer.Reply(200, partType.find() ? partType.group(1).trim() : "application/octet-stream",
                    data.getBytes(StandardCharsets.ISO_8859_1)));
            JsonObject answer = new JsonObject();
            String url = "http://" + StandInServer.MOBILE + "/exchange/resource?name=" + name;
            answer.addProperty("url", url);
            answer.addProperty("cover", url);
            answer.addProperty("resourceId", uploads.size());
            answer.addProperty("type", name.matches("(?i).*\\.(mp4|3gp|mov)$") ? 1 : 0);
            return StandInServer.ok(answer);
        }
        return StandInServer.fail("A multipart upload with a file is expected");
    }

    // ---------------------------------------------------------------- helpers

    static String lower(JsonObject o, String field) {
        String v = StandInServer.text(o, field);
        return v == null ? "" : v.toLowerCase(Locale.ROOT);
    }

    static boolean isUser(String userId) {
        return StandInServer.find("users", "userId", userId) != null;
    }

    /** The author as the forum shows it, from the app user (zwbuserid). */
    static JsonObject forumUser(String userId) {
        JsonObject u = StandInServer.find("users", "userId", userId);
        if (u == null) {
            return null;
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", StandInServer.text(u, "userId"));
        user.addProperty("username", StandInServer.text(u, "nickname"));
        user.addProperty("name", StandInServer.text(u, "nickname"));
        user.addProperty("isTeacher", StandInServer.text(u, "roles"));
        user.addProperty("icon", StandInServer.text(u, "imageUrl"));
        return user;
    }

    static JsonObject collection(String tid, String userId) {
        List<JsonObject> hits = StandInServer.where("forumCollections", c -> String.valueOf(tid).equals(StandInServer.text(c, "tid"))
                && String.valueOf(userId).equals(StandInServer.text(c, "zwbuserid")));
        return hits.isEmpty() ? null : hits.get(0);
    }

    static JsonObject like(String tid, String userId) {
        List<JsonObject> hits = StandInServer.where("forumLikes", l -> String.valueOf(tid).equals(StandInServer.text(l, "tid"))
                && String.valueOf(userId).equals(StandInServer.text(l, "zwbuserid")));
        return hits.isEmpty() ? null : hits.get(0);
    }

    static JsonObject courseRow(JsonObject course) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"courseId", "courseName", "imgUrl", "language"}) {
            JsonElement v = course.get(field);
            if (v != null) {
                row.add(field, v);
            }
        }
        return row;
    }

    /** Adds delta to a count the forum keeps as text. */
    static void add(JsonObject thread, String field, int delta) {
        if (thread != null) {
            long v = StandInServer.text(thread, field) == null ? 0 : Long.parseLong(StandInServer.text(thread, field));
            thread.addProperty(field, String.valueOf(Math.max(0, v + delta)));
        }
    }

    static long nextId(String kind, String field) {
        long max = 0;
        for (JsonObject o : StandInServer.where(kind, o -> true)) {
            max = Math.max(max, Long.parseLong(StandInServer.text(o, field)));
        }
        return max + 1;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
