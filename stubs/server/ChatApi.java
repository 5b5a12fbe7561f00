// Stand-in server for the app's backend: chat: contacts and user lookups.

public class ChatApi {

    static void register(StandInServer.Routes r) {
    }
}
