// Stand-in server for the app's backend: one-to-one courses, teachers, user info and the tailor quiz.
// One-to-one courses are the catalogue's "courses" (productType 1, CoursesApi serves their detail,
// favourites and orders) and their teachers the catalogue's "teachers". Records (data.json):
// "oneToOneCourses" and "oneToOneTeachers" are this area's additions to those two kinds (a teacher
// with no free time and the course); "questions" is the tailor quiz (each question with its
// choices; a choice's "courseTypes" are the course types it asks for) and "tailorChoices"
// ({userId, choiceIds}) a user's saved answers. Free times are LearningApi's (teacherHours and the
// lessons holding a slot).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OneToOneApi {

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;

        StandInServer.records("courses").addAll(StandInServer.records("oneToOneCourses"));
        StandInServer.records("teachers").addAll(StandInServer.records("oneToOneTeachers"));

        // SpareBaseBean {code, message, data: {bsCourse, courseTableList: 48 half-hour rows, each
        // with one cell per day}}: the free times of a course's teacher (courseId) or of a teacher
        // (userId) for the next `days` days in the asker's zone (zoneId: hours from UTC); roleFlag 1
        // is the preview of the course and person pages (booking, roleFlag 2, is LearningApi's).
        r.add(m + "/teacherAvailabletime/getCourseTablesInfo?roleFlag=1", OneToOneApi::courseTables);

        // TeacherInfo, with the teacher's one-to-one courses as productList.
        r.add(m + "/usTeacher/usTeacherDetail", req -> {
            JsonObject teacher = StandInServer.find("teachers", "userId", req.num("userId", -1));
            if (teacher == null) {
                return StandInServer.fail("No such teacher");
            }
            JsonObject info = teacher.deepCopy();
            info.addProperty("image_url", StandInServer.text(teacher, "imageUrl"));
            JsonArray products = new JsonArray();
            for (JsonObject course : StandInServer.where("courses", c -> StandInServer.num(c, "productType") == 1
                    && StandInServer.num(c, "teacherId") == StandInServer.num(teacher, "userId"))) {
                products.add(product(course));
            }
            info.add("productList", products);
            return StandInServer.ok(info);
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

        // CustomResponse {categories: the chosen answers, courses: one page (pageNum, pageSize) of
        // the one-to-one courses of the course types the answers ask for}
        r.add(m + "/customCourses/list", req -> {
            JsonObject saved = StandInServer.find("tailorChoices", "userId", req.str("userId", ""));
            List<JsonObject> choices = choices(saved == null ? "" : StandInServer.text(saved, "choiceIds"));
            JsonArray names = new JsonArray();
            List<String> types = new ArrayList<>();
            for (JsonObject choice : choices) {
                names.add(choice.get("content"));
                String wanted = StandInServer.text(choice, "courseTypes");
                types.addAll(wanted == null || wanted.isEmpty() ? new ArrayList<>() : Arrays.asList(wanted.split(",")));
            }
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject course : StandInServer.where("courses", c -> StandInServer.num(c, "productType") == 1
                    && types.contains(StandInServer.text(c, "type")))) {
                products.add(product(course));
            }
            JsonObject answer = new JsonObject();
            answer.add("categories", names);
            answer.add("courses", StandInServer.page(products, req.num("pageNum", 1), req.num("pageSize", 15)));
            return StandInServer.ok(answer);
        });
    }

    /** A course as the app's Product {serviceId (the course id), productName, imgUrl, language, price, score, isChinesebon}. */
    static JsonObject product(JsonObject course) {
        JsonObject p = new JsonObject();
        p.add("serviceId", course.get("courseId"));
        p.add("productName", course.get("courseName"));
        p.add("imgUrl", course.get("imgUrl"));
        p.add("language", course.get("language"));
        p.add("price", course.get("price"));
        p.add("score", course.get("score"));
        p.add("isChinesebon", course.get("isChinesebon"));
        return p;
    }

    /** The quiz choices with these comma-separated ids. */
    static List<JsonObject> choices(String choiceIds) {
        List<String> ids = Arrays.asList(choiceIds.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject question : StandInServer.where("questions", q -> true)) {
            for (JsonElement e : question.getAsJsonArray("choices")) {
                if (ids.contains(StandInServer.text(e.getAsJsonObject(), "choiceId"))) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    static Object courseTables(StandInServer.Req req) {
        JsonObject course = StandInServer.find("courses", "courseId", req.num("courseId", -1));
        int teacherId = course != null ? StandInServer.num(course, "teacherId") : req.num("userId", -1);
        if (StandInServer.find("teachers", "userId", teacherId) == null) {
            return StandInServer.fail(course == null ? "No such teacher" : "No such course");
        }
        int zone = req.num("zoneId", 0);
        int days = Math.max(1, Math.min(req.num("days", 4), 60));
        JsonArray rows = LearningApi.courseTable(teacherId, zone, days);
        JsonObject data = new JsonObject();
        data.add("bsCourse", course == null ? new JsonObject() : CoursesApi.courseInfo(course));
        data.add("courseTableList", rows);
        return StandInServer.ok(data);
    }
}
