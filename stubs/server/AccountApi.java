// Stand-in server for the app's backend: the account: register, reset password, settings.

public class AccountApi {

    static void register(StandInServer.Routes r) {
    }
}
