// Stand-in for Firebase Messaging's intent handler (named v4.IntentHandler in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package v4;

import android.content.Intent;

public class IntentHandler {
    public void handle(Intent intent) {
    }
}
