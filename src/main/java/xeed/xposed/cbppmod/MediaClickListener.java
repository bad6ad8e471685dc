/*
 * Handles clicks in a list dialog: it maps the tapped position to a media or volume key code and
 * adds a MediaAction for it to the action editor.
 */
package xeed.xposed.cbppmod;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.action.MediaAction;

public class MediaClickListener implements DialogInterface.OnClickListener {
    private final NetworkActivity.ActionEditor owner;

    private final int[] mediaKeyCodes;

    public MediaClickListener(NetworkActivity.ActionEditor owner) {
        this.owner = owner;
        // The order must match R.array.action_media_k, since the chosen list position indexes this
        // array. A position past the seven entries throws.
        mediaKeyCodes = new int[] { KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_REWIND};
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // E.g. position 2 gives KEYCODE_MEDIA_PREVIOUS; the action goes straight into the editor
        // with no further confirmation.
        owner.addItem(new MediaAction(mediaKeyCodes[which]));
    }
}
