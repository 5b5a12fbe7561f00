// Stand-in server for the app's backend: one-to-one courses, teachers, user info and the tailor quiz.

public class OneToOneApi {

    static void register(StandInServer.Routes r) {
    }
}
