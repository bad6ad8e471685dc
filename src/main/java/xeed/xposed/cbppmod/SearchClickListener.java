/*
 * Turns a click in the key list into a KeyAction for the owning editor, keeping the long-press
 * flag of the action being edited, then closes the picker dialog.
 */
package xeed.xposed.cbppmod;

import android.view.View;
import android.widget.AdapterView;

import app.action.KeyAction;

/**
 * A key picked from the key list becomes a KeyAction; an edited one keeps its long press.
 */
public class SearchClickListener implements AdapterView.OnItemClickListener {
    private final NetworkActivity.ActionEditor owner;

    public SearchClickListener(NetworkActivity.ActionEditor owner) {
        this.owner = owner;
    }

    /**
     * The id, not the position, picks the key, so filtering doesn't shift the choice; owner.item
     * must already be a KeyAction or the cast throws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // SortedIdAdapter's item ids are the key codes.
        owner.addItem(new KeyAction(((KeyAction) owner.item).isLongPress(), (int) id));
        owner.dialog.dismiss();
    }
}
