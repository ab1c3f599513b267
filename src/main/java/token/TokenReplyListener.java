package token;

import app.booking.PushBridge;
import app.push.webbridge.ReplyProxy;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.JsonTaskListener;
import tasks.Task;

/**
 * Answers the page's "token" request once the push token task completes: the token, or false when
 * it failed. A token replied to the current page is kept for a later "bind".
 */
public final class TokenReplyListener implements JsonTaskListener {
    public final long revision;
    public final String id;
    public final ReplyProxy reply;
    public final PushBridge bridge;

    public TokenReplyListener(long revision, String id, ReplyProxy reply, PushBridge bridge) {
        this.revision = revision;
        this.id = id;
        this.reply = reply;
        this.bridge = bridge;
    }

    @Override
    public void onComplete(Task task) throws JSONException {
        String token = task.isSuccessful() ? (String) task.getResult() : null;
        if (token == null) {
            PushBridge.postResultEmpty(this.revision, this.bridge, this.id, this.reply, false);
            return;
        }
        if (this.revision == this.bridge.revision) {
            this.bridge.token = token;
        }
        PushBridge.postResult(this.revision, this.bridge, this.id, this.reply, true, new JSONObject().put("token", token));
    }
}
