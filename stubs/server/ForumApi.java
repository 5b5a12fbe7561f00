// Stand-in server for the app's backend: the forum: sections, threads, replies, posts, uploads.

public class ForumApi {

    static void register(StandInServer.Routes r) {
    }
}
