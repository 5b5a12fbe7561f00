// Stand-in server for the app's backend: one-to-one courses, teachers, user info and the tailor quiz.
// Records (seed-onetoone.json): "oneToOneCourses" (the course as the app's CourseInfo, snake_case,
// plus teacherId, categories and reviews), "teachers" (as the app's TeacherInfo), "teacherTimes"
// (free windows {teacherId, fromDay, toDay, fromTime, toTime}: days from today, UTC half-hours
// 0-47) and "teacherBookings" ({teacherId, day, timeId}: taken), "questions" (the quiz, each
// with its choices) and "tailorChoices" ({userId, choiceIds}: a user's saved answers).
// The course detail and its timetable are routed per course id (fixed query values), so that the
// catalogue's routes for the same paths keep serving the other courses.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OneToOneApi {

    static final int TABLE_DAYS = 14;

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;

        for (JsonObject course : StandInServer.where("oneToOneCourses", c -> true)) {
            String id = StandInServer.text(course, "course_id");
            // CourseDetail {buyed, bsCourseInfo, evaNum, favorityId, isFavority, bsEvaluationList,
            // teacherCourse, teacherInfo}
            r.add(m + "/bsCourse/bsCourseDetail?courseId=" + id, req -> courseDetail(course, req));
            // SpareBaseBean {code, message, data: {bsCourse, courseTableList: 48 rows x days}}: the
            // teacher's free times in the asker's zone (zoneId: whole hours from UTC).
            r.add(m + "/teacherAvailabletime/getCourseTablesInfo?courseId=" + id + "&roleFlag=1",
                    req -> courseTables(course, req.num("zoneId", 0), req.num("days", 4)));
        }

        // TeacherInfo, with the teacher's courses as productList.
        r.add(m + "/usTeacher/usTeacherDetail", req -> {
            JsonObject teacher = teacherInfo(req.num("userId", -1));
            return teacher == null ? StandInServer.fail("No such teacher") : StandInServer.ok(teacher);
        });

        // User: a person's public details.
        r.add(m + "/user/getUserInfoByUserId", req -> {
            JsonObject user = StandInServer.find("users", "userId", req.str("userId", ""));
            if (user == null) {
                return StandInServer.fail("No such user");
            }
            JsonObject open = user.deepCopy();
            open.remove("password");
            return StandInServer.ok(open);
        });

        // QuestionResponse {title, type (1 = single choice), hasChildren (0 = last), list: choices}
        r.add(m + "/question/getSingle", req -> {
            JsonObject question = StandInServer.find("questions", "questionId", req.str("nextQuestionId", "0"));
            if (question == null) {
                return StandInServer.fail("No such question");
            }
            JsonObject answer = new JsonObject();
            answer.add("title", question.get("title"));
            answer.add("type", question.get("type"));
            answer.add("hasChildren", question.get("hasChildren"));
            JsonArray list = new JsonArray();
            for (JsonElement e : question.getAsJsonArray("choices")) {
                JsonObject choice = e.getAsJsonObject().deepCopy();
                choice.add("questionId", question.get("questionId"));
                choice.add("type", question.get("type"));
                list.add(choice);
            }
            answer.add("list", list);
            return StandInServer.ok(answer);
        });

        // User: stores the chosen choice ids; the user's profile becomes the chosen answers.
        r.add(m + "/question/saveChoice", req -> {
            JsonObject user = StandInServer.find("users", "userId", req.str("userId", ""));
            List<JsonObject> choices = choices(req.str("choiceIds", ""));
            if (user == null || choices.isEmpty()) {
                return StandInServer.fail(user == null ? "No such user" : "No answer chosen");
            }
            JsonObject saved = StandInServer.find("tailorChoices", "userId", req.str("userId"));
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("userId", user.get("userId").getAsInt());
                StandInServer.records("tailorChoices").add(saved);
            }
            saved.addProperty("choiceIds", req.str("choiceIds"));
            List<String> names = new ArrayList<>();
            for (JsonObject choice : choices) {
                names.add(StandInServer.text(choice, "content"));
            }
            user.addProperty("profile", String.join(",", names));
            JsonObject open = user.deepCopy();
            open.remove("password");
            return StandInServer.ok(open);
        });

        // CustomResponse {categories: the chosen answers, courses: one page of the courses whose
        // categories meet the answers'}
        r.add(m + "/customCourses/list", req -> {
            JsonObject saved = StandInServer.find("tailorChoices", "userId", req.str("userId", ""));
            List<JsonObject> choices = choices(saved == null ? "" : StandInServer.text(saved, "choiceIds"));
            JsonArray names = new JsonArray();
            List<String> wanted = new ArrayList<>();
            for (JsonObject choice : choices) {
                names.add(choice.get("content"));
                wanted.addAll(categories(choice));
            }
            List<JsonObject> matches = StandInServer.where("oneToOneCourses",
                    c -> categories(c).stream().anyMatch(wanted::contains));
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject course : matches) {
                products.add(product(course));
            }
            JsonObject answer = new JsonObject();
            answer.add("categories", names);
            answer.add("courses", StandInServer.page(products, req.num("pageNum", 1), req.num("pageSize", 15)));
            return StandInServer.ok(answer);
        });
    }

    static Object courseDetail(JsonObject course, StandInServer.Req req) {
        int teacherId = course.get("teacherId").getAsInt();
        JsonObject info = course.deepCopy();
        info.remove("reviews");
        info.remove("categories");
        info.addProperty("teacherAvailableTime", freeSlots(teacherId));
        JsonObject favorite = favorite(req.str("userId", "-1"), StandInServer.text(course, "product_id"));

        JsonObject detail = new JsonObject();
        detail.addProperty("buyed", 0);
        detail.add("bsCourseInfo", info);
        JsonArray reviews = course.has("reviews") ? course.getAsJsonArray("reviews") : new JsonArray();
        detail.addProperty("evaNum", reviews.size());
        detail.add("bsEvaluationList", reviews);
        detail.addProperty("isFavority", favorite != null);
        detail.addProperty("favorityId", favorite == null ? 0 : favorite.get("id").getAsInt());
        JsonArray others = new JsonArray();
        for (JsonObject other : StandInServer.where("oneToOneCourses",
                c -> c.get("teacherId").getAsInt() == teacherId && c != course)) {
            JsonObject card = product(other);
            card.addProperty("courseId", other.get("course_id").getAsInt());
            card.addProperty("isChinese", card.get("isChinesebon").getAsInt());
            others.add(card);
        }
        detail.add("teacherCourse", others);
        detail.add("teacherInfo", teacherInfo(teacherId));
        return StandInServer.ok(detail);
    }

    /** The asker's favourite of this product, from the catalogue's "favorites" records, or null. */
    static JsonObject favorite(String userId, String productId) {
        return StandInServer.where("favorites", f -> userId.equals(StandInServer.text(f, "userId"))
                && productId.equals(StandInServer.text(f, "productId"))).stream().findFirst().orElse(null);
    }

    static JsonObject teacherInfo(int teacherId) {
        JsonObject teacher = StandInServer.find("teachers", "userId", teacherId);
        if (teacher == null) {
            return null;
        }
        JsonObject info = teacher.deepCopy();
        JsonArray products = new JsonArray();
        for (JsonObject course : StandInServer.where("oneToOneCourses", c -> c.get("teacherId").getAsInt() == teacherId)) {
            products.add(product(course));
        }
        info.add("productList", products);
        return info;
    }

    /** A course as the app's Product {serviceId (the course id), productName, imgUrl, language, price, score, isChinesebon}. */
    static JsonObject product(JsonObject course) {
        JsonObject p = new JsonObject();
        p.add("serviceId", course.get("course_id"));
        p.add("productId", course.get("product_id"));
        p.add("productName", course.get("course_name"));
        p.add("imgUrl", course.get("img_url"));
        p.add("language", course.get("language"));
        p.add("price", course.get("price"));
        p.add("score", course.get("score"));
        p.addProperty("isChinesebon", "1".equals(StandInServer.text(course, "isChinese")) ? 1 : 0);
        return p;
    }

    static List<String> categories(JsonObject o) {
        String text = StandInServer.text(o, "categories");
        return text == null || text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split(","));
    }

    /** The quiz choices with these comma-separated ids, in that order. */
    static List<JsonObject> choices(String choiceIds) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : choiceIds.split(",")) {
            for (JsonObject question : StandInServer.where("questions", q -> true)) {
                for (JsonElement e : question.getAsJsonArray("choices")) {
                    if (id.trim().equals(StandInServer.text(e.getAsJsonObject(), "choiceId"))) {
                        out.add(e.getAsJsonObject());
                    }
                }
            }
        }
        return out;
    }

    /** 0 = free, 1 = taken, 2 = not offered; day from today (UTC), timeId a UTC half-hour. */
    static int state(int teacherId, int day, int timeId) {
        for (JsonObject b : StandInServer.where("teacherBookings", b -> b.get("teacherId").getAsInt() == teacherId)) {
            if (b.get("day").getAsInt() == day && b.get("timeId").getAsInt() == timeId) {
                return 1;
            }
        }
        for (JsonObject w : StandInServer.where("teacherTimes", w -> w.get("teacherId").getAsInt() == teacherId)) {
            if (day >= w.get("fromDay").getAsInt() && day <= w.get("toDay").getAsInt()
                    && timeId >= w.get("fromTime").getAsInt() && timeId <= w.get("toTime").getAsInt()) {
                return 0;
            }
        }
        return 2;
    }

    static int freeSlots(int teacherId) {
        int free = 0;
        for (int day = 0; day < TABLE_DAYS; day++) {
            for (int t = 0; t < 48; t++) {
                free += state(teacherId, day, t) == 0 ? 1 : 0;
            }
        }
        return free;
    }

    /** 48 rows (local half-hours), each with one cell per day from the asker's today. */
    static Object courseTables(JsonObject course, int zone, int days) {
        int teacherId = course.get("teacherId").getAsInt();
        LocalDate utcToday = LocalDate.now(ZoneOffset.UTC);
        LocalDate localToday = java.time.LocalDateTime.now(ZoneOffset.UTC).plusHours(zone).toLocalDate();
        int firstDay = (int) (localToday.toEpochDay() - utcToday.toEpochDay());
        JsonArray rows = new JsonArray();
        for (int t = 0; t < 48; t++) {
            JsonArray cells = new JsonArray();
            for (int d = 0; d < Math.max(days, 1); d++) {
                // local half-hour t of local day d, as a UTC day and half-hour
                int h = (firstDay + d) * 48 + t - zone * 2;
                int utcDay = Math.floorDiv(h, 48);
                int utcTime = Math.floorMod(h, 48);
                JsonObject cell = new JsonObject();
                cell.addProperty("listId", utcDay * 48 + utcTime);
                cell.addProperty("state", state(teacherId, utcDay, utcTime));
                cell.addProperty("teacherDate", localToday.plusDays(d).toString());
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
        JsonObject data = new JsonObject();
        JsonObject info = course.deepCopy();
        info.remove("reviews");
        info.remove("categories");
        data.add("bsCourse", info);
        data.add("courseTableList", rows);
        return StandInServer.ok(data);
    }
}
