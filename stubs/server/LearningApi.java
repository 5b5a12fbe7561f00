// Stand-in server for the app's backend: my courses and lessons, booking, classroom, reviews of lessons.
//
// "My courses" are the user's paid orders ("orders", as OrdersApi and CoursesApi keep them: status
// 1 in progress, 2 completed, 4 refund asked, 5 refunded) with their course ("courses",
// CoursesApi). Records (data.json):
// - "learningOrders": more bought courses, added to "orders" at start when their orderId is absent;
// - "myLessons": one-to-one lessons {exeId, orderId, exeOrderId (lesson number), exeStatus (0 not
//   booked, 1 booked, 2 taken, 3 finished), startInMinutes (from the server's start) or
//   alwaysStartsInMinutes (from each request: a lesson that is always about to start), evaluated,
//   score, context, times (reschedules), videoUrls}; the missing lessons of an order are made not
//   booked, so a course bought here gets its lessons;
// - "myLiveRooms": the room of a bought live class {orderId, exeId, number, studentClientToken,
//   startInMinutes or alwaysStartsInMinutes}; without one the course's own start time counts;
// - "myVideoLessons": progress of a bought video course's lessons {orderId, exeOrderId, exeStatus
//   (0 not watched, 5 partly, 4 to the end), videoProgress, score, evaluate}; lessons are the
//   course's listenList;
// - "teacherHours" {teacherId, fromHour, toHour}: the UTC hours a teacher can be booked; every
//   half-hour from two hours ahead is free unless a lesson holds it ("teacherSlots" {teacherId,
//   listId, exeId} are the held ones; listId = the slot's start in ms / 1800000).
// Times: startInMinutes becomes "startAt" (ms) when the server starts. Lesson times go out as GMT
// "yyyy-MM-dd HH:mm:ss" text, list rows as ms. The key pageSize carries the page, pageNum the size.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LearningApi {

    static final long MINUTE = 60000L;
    static final long SLOT = 30 * MINUTE;
    static final long DAY = 24 * 60 * MINUTE;
    static long now;

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;
        now = System.currentTimeMillis() / MINUTE * MINUTE;
        for (JsonObject o : StandInServer.where("learningOrders", o -> true)) {
            if (StandInServer.find("orders", "orderId", StandInServer.num(o, "orderId")) == null) {
                StandInServer.records("orders").add(o.deepCopy());
            }
        }
        for (String kind : new String[]{"myLessons", "myLiveRooms"}) {
            for (JsonObject o : StandInServer.where(kind, o -> o.has("startInMinutes"))) {
                o.addProperty("startAt", now + StandInServer.num(o, "startInMinutes") * MINUTE);
            }
        }
        for (JsonObject lesson : StandInServer.where("myLessons", o -> o.has("startAt"))) {
            if (StandInServer.num(lesson, "exeStatus") == 1) {
                holdSlot(lesson);
            }
        }

        // Purchase counts per course type (MyCourseTypeList); every count object is present.
        r.add(m + "/bsCourse/myCourseTypeList", req -> {
            int userId = req.num("userId", -1);
            JsonObject one = new JsonObject();
            JsonObject live = new JsonObject();
            JsonObject video = new JsonObject();
            int[] lessons = new int[3];
            int[] lives = new int[2];
            int[] videos = new int[2];
            for (JsonObject o : paidOrders(userId, "1,3,5")) {
                JsonObject c = course(o);
                if (StandInServer.num(o, "type") == 1) {
                    for (JsonObject l : StandInServer.num(o, "status") == 1 ? lessons(o) : new ArrayList<JsonObject>()) {
                        lessons[Math.min(StandInServer.num(l, "exeStatus"), 2)]++;
                    }
                    one.addProperty("oneUrl", StandInServer.text(c, "imgUrl"));
                } else if (StandInServer.num(o, "type") == 3) {
                    lives[liveEnded(o) ? 1 : 0]++;
                    live.addProperty("liveUrl", StandInServer.text(c, "imgUrl"));
                } else {
                    videos[StandInServer.num(c, "totalPrice") <= 0 ? 0 : 1]++;
                    video.addProperty("videoUrl", StandInServer.text(c, "imgUrl"));
                }
            }
            one.addProperty("buyOrderNum", paidOrders(userId, "1").size());
            one.addProperty("unscheduled", lessons[0]);
            one.addProperty("scheduled", lessons[1]);
            one.addProperty("onestarted", lessons[2]);
            live.addProperty("buyOrderNum", paidOrders(userId, "3").size());
            live.addProperty("booked", lives[0]);
            live.addProperty("livestarted", lives[1]);
            video.addProperty("buyOrderNum", paidOrders(userId, "5").size());
            video.addProperty("free", videos[0]);
            video.addProperty("prime", videos[1]);
            JsonObject data = new JsonObject();
            data.add("oneCount", one);
            data.add("liveCount", live);
            data.add("videoCount", video);
            return StandInServer.ok(data);
        });

        // My courses of the given types ("1,4" one-to-one, "3" live, "5" video; all without type),
        // current and past, newest first, both lists paged alike.
        r.add(m + "/bsCourse/myCourseList", req -> {
            List<JsonObject> current = new ArrayList<>();
            List<JsonObject> past = new ArrayList<>();
            List<JsonObject> orders = paidOrders(req.num("userId", -1), req.str("type", "1,3,4,5"));
            orders.sort(Comparator.comparingLong((JsonObject o) -> StandInServer.longNum(o, "createTime")).reversed());
            for (JsonObject o : orders) {
                JsonObject row = row(o);
                (StandInServer.num(row, "past") == 1 ? past : current).add(row);
            }
            int page = req.num("pageSize", 1);
            int size = req.num("pageNum", 15);
            JsonObject data = new JsonObject();
            data.add("currentCourseList", StandInServer.page(current, page, size));
            data.add("pastCourseList", StandInServer.page(past, page, size));
            return StandInServer.ok(data);
        });

        // Every lesson of a one-to-one order (CourseDetailBaseBean).
        r.add(m + "/bsCourse/myCourseDetail", req -> {
            JsonObject o = StandInServer.find("orders", "orderId", req.num("orderId", -1));
            if (o == null) {
                return StandInServer.fail("No such order");
            }
            JsonArray list = new JsonArray();
            for (JsonObject l : lessons(o)) {
                list.add(lessonBean(o, l));
            }
            JsonObject data = new JsonObject();
            data.add("myCourseInfoList", list);
            return StandInServer.ok(data);
        });

        // The finished lessons of an order (CourseDetailBaseBean1; the key exeid carries the
        // order id), with the lesson in progress as selfOrderExe.
        r.add(m + "/bsCourse/myOrderExeList", req -> {
            JsonObject o = StandInServer.find("orders", "orderId", req.num("exeid", -1));
            if (o == null) {
                return StandInServer.fail("No such order");
            }
            JsonObject teacher = teacher(StandInServer.num(course(o), "teacherId"));
            JsonArray ended = new JsonArray();
            JsonObject self = null;
            for (JsonObject l : lessons(o)) {
                if (StandInServer.num(l, "exeStatus") >= 3) {
                    JsonObject exe = new JsonObject();
                    exe.addProperty("exeid", StandInServer.num(l, "exeId"));
                    exe.addProperty("exeOrderId", StandInServer.num(l, "exeOrderId"));
                    exe.addProperty("orderId", StandInServer.num(o, "orderId"));
                    exe.addProperty("productName", StandInServer.text(o, "productName"));
                    exe.addProperty("providerId", StandInServer.num(teacher, "userId"));
                    exe.addProperty("serviceUserId", StandInServer.num(o, "userId"));
                    exe.addProperty("singleHour", StandInServer.num(o, "singleHour"));
                    exe.addProperty("startTime", gmt(l));
                    exe.addProperty("score", StandInServer.num(l, "score"));
                    exe.addProperty("context", StandInServer.text(l, "context"));
                    exe.addProperty("teacherNickName", StandInServer.text(teacher, "nickname"));
                    exe.addProperty("teacherImageUrl", StandInServer.text(teacher, "imageUrl"));
                    exe.addProperty("teacherZoneId", 8);
                    exe.add("videoUrls", l.has("videoUrls") ? l.get("videoUrls") : new JsonArray());
                    ended.add(exe);
                } else if (self == null) {
                    self = lessonBean(o, l);
                }
            }
            JsonObject data = new JsonObject();
            data.add("endOrderExe", ended);
            data.add("selfOrderExe", self);
            return StandInServer.ok(data);
        });

        // A bought live class (MyLiveCourseDetail) with its teacher.
        r.add(m + "/bsCourse/myLiveCourseDetail", req -> {
            JsonObject o = StandInServer.find("orders", "orderId", req.num("orderId", -1));
            if (o == null || StandInServer.num(o, "type") != 3) {
                return StandInServer.fail("No such live class");
            }
            JsonObject c = course(o);
            JsonObject room = room(o);
            JsonObject teacher = teacher(StandInServer.num(c, "teacherId")).deepCopy();
            teacher.add("image_url", teacher.get("imageUrl"));
            JsonObject d = new JsonObject();
            d.addProperty("product_id", StandInServer.num(o, "productId"));
            d.addProperty("product_name", StandInServer.text(o, "productName"));
            d.addProperty("img_url", StandInServer.text(c, "imgUrl"));
            d.addProperty("introduction", StandInServer.text(c, "courseDesc"));
            d.addProperty("classlanguage", StandInServer.text(c, "language"));
            d.addProperty("class_num", StandInServer.num(c, "classNum"));
            d.addProperty("single_hour", StandInServer.num(c, "singleHour"));
            d.addProperty("start_time", startAt(room));
            d.addProperty("exeStatus", liveEnded(o) ? 3 : 1);
            d.addProperty("num", StandInServer.num(c, "num"));
            d.addProperty("upLimit", StandInServer.num(c, "upLimit"));
            d.addProperty("bottomLimit", StandInServer.num(c, "bottomLimit"));
            d.addProperty("number", StandInServer.text(room, "number"));
            d.addProperty("studentClientToken", StandInServer.text(room, "studentClientToken"));
            d.addProperty("teacherId", StandInServer.num(teacher, "teacherId"));
            d.addProperty("fullname", StandInServer.text(teacher, "fullname"));
            d.addProperty("seniority", StandInServer.num(teacher, "seniority"));
            d.addProperty("userId", StandInServer.num(o, "userId"));
            d.add("teachervo", teacher);
            return StandInServer.ok(d);
        });

        // A bought video course (MyVideoCourseDetail) with each lesson's progress and review.
        r.add(m + "/bsCourse/myVideoCourseDetail", req -> {
            JsonObject o = StandInServer.find("orders", "orderId", req.num("orderId", -1));
            if (o == null || StandInServer.num(o, "type") != 5) {
                return StandInServer.fail("No such video course");
            }
            JsonObject c = course(o);
            JsonArray videos = new JsonArray();
            for (JsonObject v : videoLessons(o)) {
                JsonObject b = new JsonObject();
                for (String k : new String[]{"exeId", "exeStatus", "name", "url", "videoTime", "videoProgress", "score", "evaluate"}) {
                    b.add(k, v.get(k));
                }
                b.addProperty("exeType", 5);
                videos.add(b);
            }
            JsonObject d = new JsonObject();
            d.addProperty("product_id", StandInServer.num(o, "productId"));
            d.addProperty("product_name", StandInServer.text(o, "productName"));
            d.addProperty("course_id", StandInServer.num(c, "courseId"));
            d.addProperty("img_url", StandInServer.text(c, "imgUrl"));
            d.addProperty("introduction", StandInServer.text(c, "courseDesc"));
            d.addProperty("classlanguage", StandInServer.text(c, "language"));
            d.addProperty("class_num", StandInServer.num(c, "classNum"));
            d.addProperty("userId", StandInServer.num(o, "userId"));
            d.add("videoList", videos);
            return StandInServer.ok(d);
        });

        // How far a video lesson was watched (status 4 = to the end, 5 = partly); a lesson watched
        // to the end stays so.
        r.add(m + "/bsCourse/videoBreakpoint", req -> {
            JsonObject v = StandInServer.find("myVideoLessons", "exeId", req.num("exeid", -1));
            if (v == null) {
                return StandInServer.fail("No such video lesson");
            }
            int status = req.num("exeStatus", 5);
            if (StandInServer.num(v, "exeStatus") != 4) {
                v.addProperty("exeStatus", status == 4 ? 4 : 5);
            }
            v.addProperty("videoTime", req.num("videoTime", StandInServer.num(v, "videoTime")));
            v.addProperty("videoProgress", req.num("videoProgress", 0));
            return StandInServer.ok(null);
        });
        // The student entered the classroom of a one-to-one lesson: it counts as taken.
        r.add(m + "/bsCourse/videoBreakpoint?status=2", req -> {
            JsonObject l = StandInServer.find("myLessons", "exeId", req.num("exeId", -1));
            if (l == null) {
                return StandInServer.fail("No such lesson");
            }
            if (StandInServer.num(l, "exeStatus") < 2) {
                l.addProperty("exeStatus", 2);
            }
            return StandInServer.ok(null);
        });

        // The classroom's call key: plain text, not JSON.
        r.add(m + "/bsCourse/getChannelKey", req ->
                "key-" + req.str("channel", "none") + "-" + req.str("uid", "0"));

        // The device-test classroom of a user.
        r.add(m + "/user/testInterClassRoom", req -> {
            int userId = req.num("userId", -1);
            if (StandInServer.find("users", "userId", userId) == null) {
                return StandInServer.fail("Please sign in first");
            }
            JsonObject room = new JsonObject();
            room.addProperty("channel", "test-" + userId);
            room.addProperty("room", "Test classroom " + userId);
            return StandInServer.ok(room);
        });

        // The timetable to book a lesson of a course (roleFlag 2): 48 half-hour rows, each with one
        // entry per day (days from today in the asker's zone, zoneId = hours from UTC).
        r.add(m + "/teacherAvailabletime/getCourseTablesInfo?roleFlag=2", req -> {
            JsonObject c = StandInServer.find("courses", "courseId", req.num("courseId", -1));
            int teacherId = c != null ? StandInServer.num(c, "teacherId") : req.num("userId", -1);
            if (teacher(teacherId).size() == 0) {
                return StandInServer.fail("No such course");
            }
            int zone = req.num("zoneId", 0);
            int days = Math.max(1, Math.min(req.num("days", 30), 60));
            JsonArray rows = courseTable(teacherId, zone, days);
            JsonObject info = new JsonObject();
            if (c != null) {
                info.addProperty("course_id", StandInServer.num(c, "courseId"));
                info.addProperty("course_name", StandInServer.text(c, "courseName"));
                info.addProperty("single_hour", StandInServer.num(c, "singleHour"));
                info.addProperty("class_num", StandInServer.num(c, "classNum"));
                info.addProperty("img_url", StandInServer.text(c, "imgUrl"));
                info.addProperty("teacherId", teacherId);
            }
            JsonObject data = new JsonObject();
            data.add("bsCourse", info);
            data.add("courseTableList", rows);
            return StandInServer.ok(data);
        });

        // Book (or reschedule) a lesson (exeid) into a free slot (teacherAvailabletimes: a JSON list
        // of {listId, timeId, teacherDate, state}); classWay/className: how the teacher reaches the
        // student. A lesson can be rescheduled 3 times, until 24 hours before its start.
        r.add(m + "/teacherAvailabletime/batchOperatorTeacherAvailablettime", req -> {
            JsonObject l = StandInServer.find("myLessons", "exeId", req.num("exeid", -1));
            JsonObject o = l == null ? null : StandInServer.find("orders", "orderId", StandInServer.num(l, "orderId"));
            if (o == null || StandInServer.num(o, "userId") != req.num("userId", -2)) {
                return StandInServer.fail("No such lesson");
            }
            if (StandInServer.num(o, "status") != 1) {
                return StandInServer.fail("This course cannot be booked");
            }
            JsonArray times;
            try {
                times = JsonParser.parseString(req.str("teacherAvailabletimes", "[]")).getAsJsonArray();
            } catch (RuntimeException e) {
                return StandInServer.fail("No time chosen");
            }
            if (times.size() != 1 || !times.get(0).isJsonObject()) {
                return StandInServer.fail("Choose one time");
            }
            long start = StandInServer.longNum(times.get(0).getAsJsonObject(), "listId") * SLOT;
            int teacherId = StandInServer.num(course(o), "teacherId");
            if (slotState(teacherId, start) != 0) {
                return StandInServer.fail("This time is not free");
            }
            int status = StandInServer.num(l, "exeStatus");
            if (status >= 2) {
                return StandInServer.fail("This lesson was taken");
            }
            if (status == 1) {
                if (StandInServer.num(l, "times") >= 3 || startAt(l) - System.currentTimeMillis() <= DAY) {
                    return StandInServer.fail("This lesson cannot be rescheduled");
                }
                releaseSlot(l);
                l.addProperty("times", StandInServer.num(l, "times") + 1);
            }
            l.addProperty("exeStatus", 1);
            l.remove("alwaysStartsInMinutes");
            l.addProperty("startAt", start);
            l.addProperty("classWay", req.num("classWay", 1));
            l.addProperty("className", req.str("className", ""));
            holdSlot(l);
            return StandInServer.ok(null);
        });

        // Review of a lesson: a one-to-one lesson, or a video lesson (type 5). Score 1 to 5; a
        // review with text also joins the course's reviews.
        r.add(m + "/bsExeEvaluation/insertBsExeEvaluation", req -> {
            JsonObject user = StandInServer.find("users", "userId", req.num("userId", -1));
            int score = req.num("score", 0);
            String text = req.str("context", "");
            if (user == null) {
                return StandInServer.fail("Please sign in first");
            }
            if (score < 1 || score > 5) {
                return StandInServer.fail("Choose from 1 to 5 stars");
            }
            boolean video = "5".equals(req.str("type"));
            JsonObject l = StandInServer.find(video ? "myVideoLessons" : "myLessons", "exeId", req.num("exeid", -1));
            JsonObject o = l == null ? null : StandInServer.find("orders", "orderId", StandInServer.num(l, "orderId"));
            if (o == null || StandInServer.num(o, "userId") != StandInServer.num(user, "userId")) {
                return StandInServer.fail("No such lesson");
            }
            if (video) {
                l.addProperty("score", score);
                l.addProperty("evaluate", text);
            } else {
                if (StandInServer.num(l, "exeStatus") < 2) {
                    return StandInServer.fail("This lesson has not been taken yet");
                }
                l.addProperty("evaluated", 1);
                l.addProperty("score", score);
                l.addProperty("context", text);
            }
            if (!text.isEmpty()) {
                JsonObject review = new JsonObject();
                review.addProperty("courseId", StandInServer.num(o, "courseId"));
                review.addProperty("exeid", StandInServer.num(l, "exeId"));
                review.addProperty("nickname", StandInServer.text(user, "nickname"));
                review.addProperty("imgUrl", StandInServer.text(user, "imageUrl"));
                review.addProperty("context", text);
                review.addProperty("score", score);
                review.addProperty("createTime", System.currentTimeMillis());
                review.addProperty("classHour", StandInServer.num(o, "singleHour"));
                review.addProperty("coursesNumber", StandInServer.num(o, "classNum"));
                review.addProperty("currClassNum", StandInServer.num(l, "exeOrderId"));
                review.add("exeReplyList", new JsonArray());
                StandInServer.insert("reviews", review, "id");
            }
            return StandInServer.ok(null);
        });
    }

    // ---------------------------------------------------------------- my courses

    /** Orders the user paid for (status 1, 2, 4, 5) of the given product types ("1,4" = one-to-one). */
    static List<JsonObject> paidOrders(int userId, String types) {
        List<String> wanted = List.of(types.split(","));
        return StandInServer.where("orders", o -> StandInServer.num(o, "userId") == userId && StandInServer.num(o, "status") >= 1
                && wanted.contains(String.valueOf(StandInServer.num(o, "type"))));
    }

    static JsonObject course(JsonObject order) {
        JsonObject c = StandInServer.find("courses", "courseId", StandInServer.num(order, "courseId"));
        return c != null ? c : new JsonObject();
    }

    static JsonObject teacher(int teacherId) {
        JsonObject t = StandInServer.find("teachers", "userId", teacherId);
        return t != null ? t : new JsonObject();
    }

    /** A row of the course lists (MyCourse); "past" tells the list. */
    static JsonObject row(JsonObject o) {
        JsonObject c = course(o);
        int type = StandInServer.num(o, "type");
        JsonObject row = new JsonObject();
        for (String k : new String[]{"orderId", "productId", "courseId", "productName", "classNum", "singleHour", "status"}) {
            row.add(k, o.get(k));
        }
        row.addProperty("consumerId", StandInServer.num(o, "userId"));
        row.addProperty("providerId", StandInServer.num(c, "teacherId"));
        row.addProperty("imgUrl", StandInServer.text(c, "imgUrl"));
        int status = StandInServer.num(o, "status");
        boolean past = status == 2 || status == 5;
        if (type == 1) {
            List<JsonObject> lessons = lessons(o);
            // The row shows the first booked or taken lesson not over yet, else the last taken one,
            // else the first one to book.
            JsonObject at = null;
            JsonObject taken = null;
            for (JsonObject l : lessons) {
                int s = StandInServer.num(l, "exeStatus");
                if (at == null && (s == 1 || s == 2)
                        && startAt(l) + StandInServer.num(o, "singleHour") * MINUTE > System.currentTimeMillis()) {
                    at = l;
                }
                if (s == 2) {
                    taken = l;
                }
            }
            at = at != null ? at : taken;
            for (int i = 0; at == null && i < lessons.size(); i++) {
                if (StandInServer.num(lessons.get(i), "exeStatus") == 0) {
                    at = lessons.get(i);
                }
            }
            int courseStatus = status == 4 ? 3 : at == null ? 4 : StandInServer.num(at, "exeStatus") == 0 ? 0 : StandInServer.num(at, "exeStatus");
            if (at == null) {
                at = lessons.isEmpty() ? new JsonObject() : lessons.get(lessons.size() - 1);
            }
            row.addProperty("courseStatus", courseStatus);
            row.addProperty("exeId", StandInServer.num(at, "exeId"));
            row.addProperty("exeOrderId", StandInServer.num(at, "exeOrderId"));
            row.addProperty("exeType", 2);
            row.addProperty("exeStatus", StandInServer.num(at, "exeStatus"));
            row.addProperty("startTime", startAt(at));
            long first = lessons.isEmpty() ? 0 : startAt(lessons.get(0));
            row.addProperty("totalTime", Math.max(0, (startAt(at) - first) / 1000));
        } else if (type == 3) {
            JsonObject room = room(o);
            past = past || liveEnded(o);
            row.addProperty("courseStatus", 1);
            row.addProperty("exeId", StandInServer.num(room, "exeId"));
            row.addProperty("exeOrderId", 1);
            row.addProperty("exeType", 3);
            row.addProperty("startTime", startAt(room));
            row.addProperty("number", StandInServer.text(room, "number"));
            row.addProperty("studentClientToken", StandInServer.text(room, "studentClientToken"));
            if (liveEnded(o) && status == 1) {
                row.addProperty("status", 2);
            }
        } else {
            int watched = 0;
            for (JsonObject v : videoLessons(o)) {
                watched += StandInServer.num(v, "exeStatus") == 4 ? 1 : 0;
            }
            row.addProperty("courseStatus", 1);
            row.addProperty("exeType", 5);
            row.addProperty("exeOrderId", watched);
        }
        row.addProperty("past", past ? 1 : 0);
        return row;
    }

    /** The lessons of a one-to-one order by number; the missing ones are made, not booked. */
    static List<JsonObject> lessons(JsonObject o) {
        int orderId = StandInServer.num(o, "orderId");
        List<JsonObject> out = new ArrayList<>();
        for (int n = 1; n <= Math.max(1, StandInServer.num(o, "classNum")); n++) {
            final int number = n;
            List<JsonObject> hit = StandInServer.where("myLessons",
                    l -> StandInServer.num(l, "orderId") == orderId && StandInServer.num(l, "exeOrderId") == number);
            JsonObject l;
            if (hit.isEmpty()) {
                l = new JsonObject();
                l.addProperty("exeId", orderId * 100 + n);
                l.addProperty("orderId", orderId);
                l.addProperty("exeOrderId", n);
                l.addProperty("exeStatus", 0);
                StandInServer.records("myLessons").add(l);
            } else {
                l = hit.get(0);
            }
            out.add(l);
        }
        return out;
    }

    /** A lesson as the lesson list shows it (MyCourseDetailBean). */
    static JsonObject lessonBean(JsonObject o, JsonObject l) {
        JsonObject c = course(o);
        JsonObject b = new JsonObject();
        b.addProperty("exeId", StandInServer.num(l, "exeId"));
        b.addProperty("exeOrderId", StandInServer.num(l, "exeOrderId"));
        b.addProperty("exeType", 2);
        b.addProperty("exeStatus", StandInServer.num(l, "exeStatus"));
        b.addProperty("orderId", StandInServer.num(o, "orderId"));
        b.addProperty("courseId", StandInServer.num(o, "courseId"));
        b.addProperty("productId", StandInServer.num(o, "productId"));
        b.addProperty("providerId", StandInServer.num(c, "teacherId"));
        b.addProperty("teacherName", StandInServer.text(teacher(StandInServer.num(c, "teacherId")), "nickname"));
        b.addProperty("singleHour", StandInServer.num(o, "singleHour"));
        b.addProperty("startTime", gmt(l));
        b.addProperty("evaluated", StandInServer.num(l, "evaluated"));
        b.addProperty("score", StandInServer.num(l, "score"));
        b.addProperty("times", StandInServer.num(l, "times"));
        if (l.has("startAt") || l.has("alwaysStartsInMinutes")) {
            b.addProperty("listId", startAt(l) / SLOT);
        }
        JsonArray evaluations = new JsonArray();
        if (StandInServer.num(l, "evaluated") == 1) {
            JsonObject e = new JsonObject();
            e.addProperty("id", StandInServer.num(l, "exeId"));
            e.addProperty("exeid", StandInServer.num(l, "exeId"));
            e.addProperty("userId", StandInServer.num(o, "userId"));
            e.addProperty("context", StandInServer.text(l, "context"));
            evaluations.add(e);
        }
        b.add("exeEveluationList", evaluations);
        b.add("videoUrls", l.has("videoUrls") ? l.get("videoUrls") : new JsonArray());
        return b;
    }

    /** The room of a live order: its record, else the course's start time. */
    static JsonObject room(JsonObject o) {
        JsonObject room = StandInServer.find("myLiveRooms", "orderId", StandInServer.num(o, "orderId"));
        if (room == null) {
            room = new JsonObject();
            room.addProperty("orderId", StandInServer.num(o, "orderId"));
            room.addProperty("exeId", StandInServer.num(o, "orderId") * 100 + 1);
            room.addProperty("number", String.valueOf(StandInServer.num(o, "courseId") * 1000 + 1));
            room.addProperty("studentClientToken", "student-" + StandInServer.num(o, "orderId"));
            room.addProperty("startAt", StandInServer.longNum(course(o), "startTime"));
            StandInServer.records("myLiveRooms").add(room);
        }
        return room;
    }

    static boolean liveEnded(JsonObject o) {
        return startAt(room(o)) + StandInServer.num(o, "singleHour") * MINUTE < System.currentTimeMillis();
    }

    /** The lessons of a video order: the course's recordings with the user's progress. */
    static List<JsonObject> videoLessons(JsonObject o) {
        int orderId = StandInServer.num(o, "orderId");
        List<JsonObject> out = new ArrayList<>();
        JsonElement listen = course(o).get("listenList");
        JsonArray recordings = listen != null && listen.isJsonArray() ? listen.getAsJsonArray() : new JsonArray();
        for (int i = 0; i < recordings.size(); i++) {
            final int number = i + 1;
            JsonObject rec = recordings.get(i).getAsJsonObject();
            List<JsonObject> hit = StandInServer.where("myVideoLessons",
                    v -> StandInServer.num(v, "orderId") == orderId && StandInServer.num(v, "exeOrderId") == number);
            JsonObject v;
            if (hit.isEmpty()) {
                v = new JsonObject();
                v.addProperty("orderId", orderId);
                v.addProperty("exeOrderId", number);
                v.addProperty("exeStatus", 0);
                StandInServer.records("myVideoLessons").add(v);
            } else {
                v = hit.get(0);
            }
            if (!v.has("exeId")) {
                v.addProperty("exeId", orderId * 100 + number);
            }
            v.add("name", rec.get("name"));
            v.add("url", rec.get("url"));
            if (!v.has("videoTime")) {
                v.addProperty("videoTime", StandInServer.num(rec, "duration"));
            }
            for (String k : new String[]{"videoProgress", "score"}) {
                if (!v.has(k)) {
                    v.addProperty(k, 0);
                }
            }
            if (!v.has("evaluate")) {
                v.addProperty("evaluate", "");
            }
            out.add(v);
        }
        return out;
    }

    // ---------------------------------------------------------------- timetable

    /** 0 free, 1 held by a lesson, 2 not open (past, under two hours ahead, out of hours). */
    static int slotState(int teacherId, long start) {
        long listId = start / SLOT;
        if (!StandInServer.where("teacherSlots", s -> StandInServer.num(s, "teacherId") == teacherId
                && StandInServer.longNum(s, "listId") == listId).isEmpty()) {
            return 1;
        }
        JsonObject hours = StandInServer.find("teacherHours", "teacherId", teacherId);
        int hour = (int) (Math.floorMod(start, DAY) / (60 * MINUTE));
        if (hours == null || hour < StandInServer.num(hours, "fromHour") || hour >= StandInServer.num(hours, "toHour")
                || start < System.currentTimeMillis() + 2 * 60 * MINUTE) {
            return 2;
        }
        return 0;
    }

    static void holdSlot(JsonObject lesson) {
        JsonObject o = StandInServer.find("orders", "orderId", StandInServer.num(lesson, "orderId"));
        JsonObject slot = new JsonObject();
        slot.addProperty("teacherId", o == null ? 0 : StandInServer.num(course(o), "teacherId"));
        slot.addProperty("listId", StandInServer.longNum(lesson, "startAt") / SLOT);
        slot.addProperty("exeId", StandInServer.num(lesson, "exeId"));
        StandInServer.records("teacherSlots").add(slot);
    }

    static void releaseSlot(JsonObject lesson) {
        JsonArray slots = StandInServer.records("teacherSlots");
        for (int i = slots.size() - 1; i >= 0; i--) {
            if (StandInServer.num(slots.get(i).getAsJsonObject(), "exeId") == StandInServer.num(lesson, "exeId")) {
                slots.remove(i);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** When a lesson or live room starts (ms; 0 when it has no time). */
    static long startAt(JsonObject o) {
        if (o.has("alwaysStartsInMinutes")) {
            return System.currentTimeMillis() / MINUTE * MINUTE + StandInServer.num(o, "alwaysStartsInMinutes") * MINUTE;
        }
        return StandInServer.longNum(o, "startAt");
    }

    /** A lesson's start as GMT "yyyy-MM-dd HH:mm:ss", or null when it has none. */
    static String gmt(JsonObject lesson) {
        return lesson.has("startAt") || lesson.has("alwaysStartsInMinutes")
                ? format("yyyy-MM-dd HH:mm:ss", 0).format(new Date(startAt(lesson))) : null;
    }

    /** A teacher's timetable: 48 half-hour rows, each with one entry per day from today in the zone. */
    static JsonArray courseTable(int teacherId, int zone, int days) {
        long firstDay = Math.floorDiv(now + zone * 60 * MINUTE, DAY) * DAY - zone * 60 * MINUTE;
        SimpleDateFormat date = format("yyyy-MM-dd", zone);
        JsonArray rows = new JsonArray();
        for (int t = 0; t < 48; t++) {
            JsonArray cells = new JsonArray();
            for (int d = 0; d < days; d++) {
                long start = firstDay + d * DAY + t * SLOT;
                JsonObject cell = new JsonObject();
                cell.addProperty("listId", start / SLOT);
                cell.addProperty("state", slotState(teacherId, start));
                cell.addProperty("teacherDate", date.format(new Date(start)));
                cell.addProperty("teacherId", teacherId);
                cell.addProperty("timeId", t);
                cell.addProperty("version", 0);
                cell.addProperty("zoneId", zone);
                cells.add(cell);
            }
            JsonObject row = new JsonObject();
            row.add("data", cells);
            rows.add(row);
        }
        return rows;
    }

    static SimpleDateFormat format(String pattern, int zoneHours) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zoneHours >= 0 ? "GMT+" + zoneHours : "GMT" + zoneHours));
        return f;
    }
}
