// Stand-in server for the app's backend: the wish list, following and fans, a person's page.

public class PeopleApi {

    static void register(StandInServer.Routes r) {
    }
}
