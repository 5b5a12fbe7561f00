// Stand-in server for the app's backend: the course catalogue: home page, categories, live and video courses, reviews.

public class CoursesApi {

    static void register(StandInServer.Routes r) {
    }
}
