// Stand-in server for the app's backend: my courses and lessons, booking, classroom, reviews of lessons.

public class LearningApi {

    static void register(StandInServer.Routes r) {
    }
}
