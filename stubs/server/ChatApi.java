// Stand-in server for the app's backend: chat: the basic info (nickname, avatar) of a chat user,
// looked up among the app's users, the exchange partners and the reminder accounts of
// data.json ("chatAccounts": the system, order and course reminders 148, 149, 150).

import com.google.gson.JsonObject;

public class ChatApi {

    /** Kinds of records that hold people, searched in this order. */
    static final String[] PEOPLE = {"users", "partners", "exchangeUsers", "chatAccounts"};

    static void register(StandInServer.Routes r) {
        // Contact {imageUrl, userId, nickname}: SystemMessageActivity, and the names and avatars of
        // the chat screens.
        r.add(StandInServer.MOBILE + "/user/userBasicInfo", req -> {
            String userId = req.str("userId", "");
            for (String kind : PEOPLE) {
                JsonObject person = StandInServer.find(kind, "userId", userId);
                if (person != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("userId", userId);
                    info.addProperty("nickname", StandInServer.text(person, "nickname"));
                    info.addProperty("imageUrl", StandInServer.text(person, "imageUrl"));
                    return StandInServer.ok(info);
                }
            }
            return StandInServer.fail("No user " + userId);
        });
    }
}
