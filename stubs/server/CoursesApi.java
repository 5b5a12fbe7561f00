// Stand-in server for the app's backend: the course catalogue: home page, categories, live and video courses, reviews.
// Records (data.json): "courses" (one record per course of every kind: productType 1
// one-to-one, 3 live, 5 video; productId = 1000 + courseId; prices in cents), "courseTypes",
// "categories" (parentCategoryId -100 = the video categories), "carousels", "teachers" (teacher
// profiles by userId), "reviews". The app makes "favorites" {id, userId, productId, courseId, type}
// and "orders" {orderId, orderNo, userId, productId, courseId, type, productName, price, paidAmount,
// status (0 unpaid, 1 paid; a free course is paid at once), createTime, classNum, singleHour,
// orderExecuteList}. A course counts as bought for a user who has a paid order of its product.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoursesApi {

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;

        // Home and "all courses": {carousel, courseList: one list of HomeCourse per course type}.
        r.add(m + "/bsCourse/appCourseIndex", req -> {
            JsonObject page = new JsonObject();
            page.add("carousel", StandInServer.records("carousels"));
            JsonArray rows = new JsonArray();
            for (JsonObject type : StandInServer.where("courseTypes", t -> true)) {
                JsonArray row = new JsonArray();
                for (JsonObject c : oneToOne(StandInServer.num(type, "type"), -1)) {
                    row.add(homeCourse(c));
                }
                if (row.size() > 0) {
                    rows.add(row);
                }
            }
            page.add("courseList", rows);
            return StandInServer.ok(page);
        });

        // The other home page: {carousel, productList} with courses of every kind.
        r.add(m + "/bsCourse/appIndex", req -> {
            JsonObject page = new JsonObject();
            page.add("carousel", StandInServer.records("carousels"));
            JsonArray products = new JsonArray();
            for (JsonObject c : StandInServer.where("courses", c -> true)) {
                products.add(product(c));
            }
            page.add("productList", products);
            return StandInServer.ok(page);
        });

        // One course type: one list of HomeCourse per level, in level order.
        r.add(m + "/bsCourse/appCourseListByType", req -> {
            Map<Integer, JsonArray> byLevel = new java.util.TreeMap<>();
            for (JsonObject c : oneToOne(req.num("type", -1), -1)) {
                byLevel.computeIfAbsent(StandInServer.num(c, "level"), k -> new JsonArray()).add(homeCourse(c));
            }
            JsonArray lists = new JsonArray();
            byLevel.values().forEach(lists::add);
            return StandInServer.ok(lists);
        });

        // Child categories of a category; id -100 gives the video categories.
        r.add(m + "/bsCategory/queryByCategoryById", CoursesApi::childCategories);
        r.add(m + "/bsCourse/queryBsVideo", CoursesApi::childCategories);

        // Pages: the key pageSize carries the page (1-based), pageNum the page size.
        r.add(m + "/bsCourse/queryListBsLive", req -> {
            List<JsonObject> live = StandInServer.where("courses", c -> StandInServer.num(c, "productType") == 3);
            return StandInServer.ok(pageOf(live, req, CoursesApi::liveCourse));
        });
        r.add(m + "/bsCourse/bsCourseListByCategoryId", req -> {
            List<JsonObject> inCategory = oneToOne(-1, req.num("categoryId", -1));
            return StandInServer.ok(pageOf(inCategory, req, CoursesApi::course));
        });
        r.add(m + "/bsCourse/queryListBsVideo", req -> {
            int category = req.num("categoryId", -1);
            String classType = req.str("classType", "");
            List<JsonObject> videos = StandInServer.where("courses", c -> StandInServer.num(c, "productType") == 5
                    && StandInServer.num(c, "categoryId") == category && classType.equals(StandInServer.text(c, "classType")));
            return StandInServer.ok(pageOf(videos, req, CoursesApi::videoCourse));
        });

        r.add(m + "/bsCourse/bsCourseDetail", CoursesApi::detail);

        // Reviews of a course, 20 a page, newest first.
        r.add(m + "/bsExeEvaluation/queryBsExeEvaluation", req -> {
            List<JsonObject> reviews = reviewsOf(req.num("courseId", -1));
            return StandInServer.ok(StandInServer.page(reviews, req.num("pageSize", 1), 20));
        });

        // Favourites: add answers {id}; delete answers {code, message}.
        r.add(m + "/usFavority/insertUsFavority", req -> {
            JsonObject c = StandInServer.find("courses", "productId", req.num("productId", -1));
            JsonObject user = StandInServer.find("users", "userId", req.num("userId", -1));
            if (c == null || user == null) {
                return StandInServer.fail(c == null ? "No such course" : "Please sign in first");
            }
            JsonObject fav = favorite(StandInServer.num(user, "userId"), StandInServer.num(c, "productId"));
            if (fav == null) {
                fav = new JsonObject();
                fav.addProperty("userId", StandInServer.num(user, "userId"));
                fav.addProperty("productId", StandInServer.num(c, "productId"));
                fav.addProperty("courseId", StandInServer.num(c, "courseId"));
                fav.addProperty("type", StandInServer.num(c, "productType"));
                fav.addProperty("createTime", System.currentTimeMillis());
                StandInServer.insert("favorites", fav, "id");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", StandInServer.num(fav, "id"));
            return StandInServer.ok(answer);
        });
        r.add(m + "/usFavority/deleteUsFavority", req -> {
            JsonObject fav = StandInServer.find("favorites", "id", req.num("id", -1));
            if (fav == null) {
                return StandInServer.fail("This course is not in your wish list");
            }
            StandInServer.records("favorites").remove(fav);
            return StandInServer.ok(null);
        });

        // One more learner of a course (a lesson was opened).
        r.add(m + "/bsCourse/addLearnNum", req -> {
            JsonObject c = StandInServer.find("courses", "courseId", req.num("courseId", -1));
            if (c == null) {
                return StandInServer.fail("No such course");
            }
            c.addProperty("num", StandInServer.num(c, "num") + 1);
            return StandInServer.ok(null);
        });

        r.add(m + "/bsOrder/createOrder", CoursesApi::createOrder);

        // The web pages the course screens open (type list header, banner links).
        r.add("www.courses.example/mobile/toCourseListPage", req -> page("Courses of this type",
                "Pick a level below to see its courses."));
        r.add("www.courses.example/m/freeCourse", req -> page("Free course", "Try a free lesson with a teacher."));
        r.add("www.courses.example/m/hsk", req -> page("Prepare for the HSK", "Courses for every HSK level."));
        r.add("www.courses.example/m/live", req -> page("Live classes", "Open classes every week."));
    }

    // ---------------------------------------------------------------- answers

    static Object childCategories(StandInServer.Req req) {
        int parent = req.num("id", -1);
        return StandInServer.ok(StandInServer.where("categories", c -> StandInServer.num(c, "parentCategoryId") == parent));
    }

    /** CourseDetail: {buyed, bsCourseInfo, evaNum, favorityId, isFavority, bsEvaluationList, teacherCourse, teacherInfo}. */
    static Object detail(StandInServer.Req req) {
        int courseId = req.num("courseId", -1);
        JsonObject c = StandInServer.find("courses", "courseId", courseId);
        if (c == null) {
            return StandInServer.fail("No such course");
        }
        int userId = req.num("userId", -1);
        List<JsonObject> reviews = reviewsOf(courseId);
        JsonObject fav = favorite(userId, StandInServer.num(c, "productId"));
        JsonObject d = new JsonObject();
        d.addProperty("buyed", bought(userId, StandInServer.num(c, "productId")) ? 1 : 0);
        d.add("bsCourseInfo", courseInfo(c));
        d.addProperty("evaNum", reviews.size());
        d.addProperty("isFavority", fav != null);
        d.addProperty("favorityId", fav == null ? 0 : StandInServer.num(fav, "id"));
        d.add("bsEvaluationList", StandInServer.page(reviews, 1, 3));
        JsonArray others = new JsonArray();
        for (JsonObject o : StandInServer.where("courses", o -> StandInServer.num(o, "teacherId") == StandInServer.num(c, "teacherId")
                && StandInServer.num(o, "productType") == StandInServer.num(c, "productType") && StandInServer.num(o, "courseId") != courseId)) {
            if (others.size() < 6) {
                others.add(course(o));
            }
        }
        d.add("teacherCourse", others);
        d.add("teacherInfo", teacher(StandInServer.num(c, "teacherId")));
        return StandInServer.ok(d);
    }

    /** BaseOrderBean: {orderInfo, productInfo, orderExecuteList}. A free course is paid at once. */
    static Object createOrder(StandInServer.Req req) {
        JsonObject user = StandInServer.find("users", "userId", req.num("userId", -1));
        JsonObject c = StandInServer.find("courses", "productId", req.num("productId", -1));
        if (user == null) {
            return StandInServer.fail("Please sign in first");
        }
        if (c == null) {
            return StandInServer.fail("No such course");
        }
        if (StandInServer.num(user, "userId") == StandInServer.num(c, "teacherId")) {
            return StandInServer.fail("You cannot buy your own course");
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("userId", StandInServer.num(user, "userId"));
        order.addProperty("productId", StandInServer.num(c, "productId"));
        order.addProperty("courseId", StandInServer.num(c, "courseId"));
        order.addProperty("type", StandInServer.num(c, "productType"));
        order.addProperty("productName", StandInServer.text(c, "courseName"));
        order.addProperty("price", StandInServer.num(c, "totalPrice"));
        order.addProperty("paidAmount", String.valueOf(StandInServer.num(c, "totalPrice")));
        order.addProperty("status", StandInServer.num(c, "totalPrice") <= 0 ? 1 : 0);
        order.addProperty("createTime", now);
        order.addProperty("classNum", StandInServer.num(c, "classNum"));
        order.addProperty("singleHour", StandInServer.num(c, "singleHour"));
        StandInServer.insert("orders", order, "orderId");
        order.addProperty("orderNo", "CB" + now + StandInServer.text(order, "orderId"));
        JsonArray exes = new JsonArray();
        JsonObject exe = new JsonObject();
        exe.addProperty("exeOrderId", StandInServer.num(order, "orderId"));
        exe.addProperty("orderId", StandInServer.num(order, "orderId"));
        exe.addProperty("consumerId", StandInServer.num(user, "userId"));
        exe.addProperty("providerId", StandInServer.num(c, "teacherId"));
        exe.addProperty("exeid", 9000 + StandInServer.num(order, "orderId"));
        exe.addProperty("exeType", StandInServer.num(c, "productType"));
        exe.addProperty("exeStatus", 0);
        exes.add(exe);
        order.add("orderExecuteList", exes);

        JsonObject orderInfo = new JsonObject();
        for (String k : new String[]{"orderId", "orderNo", "paidAmount", "createTime"}) {
            orderInfo.add(k, order.get(k));
        }
        JsonObject productInfo = new JsonObject();
        productInfo.addProperty("classNum", StandInServer.text(c, "classNum"));
        productInfo.addProperty("productId", StandInServer.text(c, "productId"));
        productInfo.addProperty("productName", StandInServer.text(c, "courseName"));
        productInfo.addProperty("serviceId", StandInServer.text(c, "courseId"));
        JsonObject bean = new JsonObject();
        bean.add("orderInfo", orderInfo);
        bean.add("productInfo", productInfo);
        bean.add("orderExecuteList", exes);
        return StandInServer.ok(bean);
    }

    static StandInServer.Reply page(String title, String text) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
        return new StandInServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- shapes

    /** HomeCourse (camelCase; typeNameZH/US from the course type). */
    static JsonObject homeCourse(JsonObject c) {
        JsonObject o = pick(c, "courseId", "courseName", "imgUrl", "language", "level", "price", "unitPrice",
                "classNum", "type");
        JsonObject type = StandInServer.find("courseTypes", "type", StandInServer.num(c, "type"));
        if (type != null) {
            o.add("typeNameZH", type.get("typeNameZH"));
            o.add("typeNameUS", type.get("typeNameUS"));
        }
        return o;
    }

    /** Course (camelCase, as lists and teacherCourse read it; no dates). */
    static JsonObject course(JsonObject c) {
        JsonObject o = pick(c, "courseId", "courseName", "courseDesc", "imgUrl", "language", "objectLanguage",
                "price", "totalPrice", "unitPrice", "classNum", "singleHour", "score", "teacherId", "type",
                "status", "teachObject", "teachTarget", "upLimit", "bottomLimit", "count", "videoUrl");
        o.addProperty("serviceId", StandInServer.num(c, "courseId"));
        o.addProperty("productName", StandInServer.text(c, "courseName"));
        o.add("isChinese", c.get("isChinesebon"));
        o.addProperty("categoriesId", StandInServer.num(c, "categoryId"));
        return o;
    }

    /** LiveCourse: the base course fields plus the live ones. */
    static JsonObject liveCourse(JsonObject c) {
        return pick(c, "courseId", "courseName", "courseDesc", "imgUrl", "price", "totalPrice", "unitPrice",
                "teacherId", "language", "startTime", "num", "count", "bottomLimit", "upLimit", "singleHour",
                "classNum", "status");
    }

    /** VideoCourse: the base course fields plus classNum, classType, num. */
    static JsonObject videoCourse(JsonObject c) {
        JsonObject o = pick(c, "courseId", "courseName", "courseDesc", "imgUrl", "price", "totalPrice", "unitPrice",
                "teacherId", "classNum", "num");
        o.addProperty("classType", StandInServer.num(c, "classType"));
        return o;
    }

    /** NewHomeCourseBean: a product of any kind. */
    static JsonObject product(JsonObject c) {
        JsonObject o = pick(c, "classNum", "imgUrl", "language", "price", "productId", "singleHour", "startTime",
                "status", "unitPrice", "upLimit");
        o.addProperty("productName", StandInServer.text(c, "courseName"));
        o.addProperty("serviceId", StandInServer.num(c, "courseId"));
        o.addProperty("serviceUserId", StandInServer.num(c, "teacherId"));
        o.addProperty("type", StandInServer.num(c, "productType"));
        o.addProperty("orderNum", StandInServer.num(c, "num"));
        o.addProperty("introduction", StandInServer.text(c, "courseDesc"));
        o.addProperty("isavailable", 1);
        return o;
    }

    /** CourseInfo: the snake_case keys of the detail. */
    static JsonObject courseInfo(JsonObject c) {
        String[][] keys = {
                {"bannerImgs", "bannerImgs"}, {"categories_id", "categoryId"}, {"class_num", "classNum"},
                {"classType", "classType"}, {"count", "count"}, {"course_desc", "courseDesc"},
                {"course_id", "courseId"}, {"course_name", "courseName"}, {"img_url", "imgUrl"},
                {"isChinese", "isChinesebon"}, {"language", "language"}, {"listenList", "listenList"},
                {"num", "num"}, {"objectLanguage", "objectLanguage"}, {"price", "price"},
                {"product_id", "productId"}, {"score", "score"}, {"single_hour", "singleHour"},
                {"start_time", "startTime"}, {"status", "status"}, {"teach_object", "teachObject"},
                {"teach_target", "teachTarget"}, {"teacherAvailableTime", "teacherAvailableTime"},
                {"teacherId", "teacherId"}, {"total_price", "totalPrice"}, {"type", "type"},
                {"unit_price", "unitPrice"}, {"up_limit", "upLimit"}, {"bottom_limit", "bottomLimit"},
                {"video_url", "videoUrl"}};
        JsonObject o = new JsonObject();
        for (String[] k : keys) {
            if (c.has(k[1])) {
                o.add(k[0], c.get(k[1]));
            }
        }
        JsonObject teacher = teacher(StandInServer.num(c, "teacherId"));
        if (teacher != null) {
            o.add("teacher_name", teacher.get("nickname"));
            o.add("teacher_img", teacher.get("imageUrl"));
            o.add("teacher_brief", teacher.get("brief"));
        }
        return o;
    }

    /** TeacherInfo: the teacher's profile record. */
    static JsonObject teacher(int userId) {
        return StandInServer.find("teachers", "userId", userId);
    }

    // ---------------------------------------------------------------- data

    /** One-to-one courses of a type (-1: any) and category (-1: any). */
    static List<JsonObject> oneToOne(int type, int category) {
        return StandInServer.where("courses", c -> StandInServer.num(c, "productType") == 1
                && (type < 0 || StandInServer.num(c, "type") == type) && (category < 0 || StandInServer.num(c, "categoryId") == category));
    }

    static List<JsonObject> reviewsOf(int courseId) {
        List<JsonObject> reviews = new ArrayList<>(StandInServer.where("reviews", o -> StandInServer.num(o, "courseId") == courseId));
        reviews.sort((a, b) -> Long.compare(StandInServer.longNum(b, "createTime"), StandInServer.longNum(a, "createTime")));
        return reviews;
    }

    static JsonObject favorite(int userId, int productId) {
        List<JsonObject> hits = StandInServer.where("favorites",
                f -> StandInServer.num(f, "userId") == userId && StandInServer.num(f, "productId") == productId);
        return hits.isEmpty() ? null : hits.get(0);
    }

    static boolean bought(int userId, int productId) {
        return !StandInServer.where("orders", o -> StandInServer.num(o, "userId") == userId
                && StandInServer.num(o, "productId") == productId && StandInServer.num(o, "status") != 0).isEmpty();
    }

    interface Shape {
        JsonObject of(JsonObject course);
    }

    static JsonArray pageOf(List<JsonObject> items, StandInServer.Req req, Shape shape) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StandInServer.page(items, req.num("pageSize", 1), req.num("pageNum", 15))) {
            out.add(shape.of(e.getAsJsonObject()));
        }
        return out;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        Map<String, JsonElement> out = new LinkedHashMap<>();
        for (String k : keys) {
            if (from.has(k)) {
                out.put(k, from.get(k));
            }
        }
        JsonObject o = new JsonObject();
        out.forEach(o::add);
        return o;
    }
}
