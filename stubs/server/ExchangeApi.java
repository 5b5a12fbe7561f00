// Stand-in server for the app's backend: language exchange: languages, partners, exchange profile.

public class ExchangeApi {

    static void register(StandInServer.Routes r) {
    }
}
