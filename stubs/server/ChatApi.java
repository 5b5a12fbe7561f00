// Stand-in server for the app's backend: chat: the basic info (nickname, avatar) of a chat user,
// looked up among the app's users, the exchange partners and the reminder accounts of
// data.json ("chatAccounts": the system, order and course reminders 148, 149, 150), and the
// outside translator that the chat calls, answered from the small word table "translations"
// ({zh, en}): the words it knows are put into the other language, the rest stays as it is.

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

        // The translator: {trans_result: [{src, dst}]}, dst the text put into the language "to"
        // ("zh", else English).
        r.add("api.fanyi.baidu.com/api/trans/vip/translate", req -> {
            JsonObject result = new JsonObject();
            result.addProperty("src", req.str("q", ""));
            result.addProperty("dst", translate(req.str("q", ""), "zh".equals(req.str("to")) ? "zh" : "en"));
            JsonArray results = new JsonArray();
            results.add(result);
            JsonObject answer = new JsonObject();
            answer.add("trans_result", results);
            return answer;
        });
    }

    /** The table's words of the other language put into this one, longest first; English by whole words. */
    static String translate(String text, String to) {
        String from = "zh".equals(to) ? "en" : "zh";
        List<JsonObject> words = StandInServer.where("translations", w -> true);
        words.sort(Comparator.comparingInt((JsonObject w) -> StandInServer.text(w, from).length()).reversed());
        for (JsonObject w : words) {
            String word = StandInServer.text(w, from);
            String into = StandInServer.text(w, to);
            text = "en".equals(from)
                    ? text.replaceAll("(?i)\\b" + Pattern.quote(word) + "\\b", Matcher.quoteReplacement(into))
                    : text.replace(word, " " + into + " ");
        }
        // English words are spaced, and no space stands before a punctuation mark
        return "en".equals(to) ? text.trim().replaceAll("\\s+", " ").replaceAll(" (?=\\p{P})", "") : text;
    }
}
