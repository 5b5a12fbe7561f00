// Stand-in server for the app's backend: search across threads, courses and users.

public class SearchApi {

    static void register(StandInServer.Routes r) {
    }
}
