/*
 * Checks that a chain written by save to in-memory preferences, then read back through the
 * ChainConfig constructor, keeps its trigger type, keys, flags, repeat count, nested conditions
 * and actions.
 */
package chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.action.KeyAction;
import app.action.WaitAction;
import app.prefs.MemorySharedPreferences;
import conditions.CompositeCondition;
import conditions.ConditionNode;
import conditions.ConditionRegistry;

@RunWith(RobolectricTestRunner.class)
public class ChainConfigTest {

	@Test
	public void chainSurvivesSaveAndLoad() {
		ChainConfig chain = new ChainConfig(null, "vol");
		// Type 2 with one key code expands to four key entries, the last an up event from dev1, as
		// the asserts below show.
		chain.setKey(2, KeyEvent.KEYCODE_VOLUME_UP, "dev1", 0);
		chain.consumesKey = true;
		// A negative repeat count must come back unchanged.
		chain.repeatCount = -1;
		// create is given the list the node belongs in but does not add it; the add calls below do
		// that.
		CompositeCondition gate = (CompositeCondition) ConditionRegistry.create(chain.conditions, "0gate");
		gate.setInt(0, 5);
		ConditionNode screen = ConditionRegistry.create(gate.getConditions(), "screen");
		screen.setInt(0, 4);
		gate.getConditions().add(screen);
		chain.conditions.add(gate);
		chain.actions.add(new WaitAction(300));
		chain.actions.add(new KeyAction(true, KeyEvent.KEYCODE_HOME));

		MemorySharedPreferences prefs = new MemorySharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		chain.save(editor);
		editor.commit();
		ChainConfig loaded = new ChainConfig(prefs, "vol");

		assertTrue(loaded.consumesKey);
		assertEquals(-1, loaded.repeatCount);
		assertEquals(2, loaded.getType());
		assertEquals(4, loaded.keys.size());
		assertEquals(KeyEvent.KEYCODE_VOLUME_UP, loaded.keys.getLast().keyCode);
		assertEquals("dev1", loaded.keys.getLast().device);
		assertFalse(loaded.keys.getLast().down);
		assertEquals(1, loaded.conditions.size());
		CompositeCondition loadedGate = (CompositeCondition) loaded.conditions.get(0);
		assertEquals(5, loadedGate.getInt(0));
		// The loaded node is a new object, so this compares by equals, which must cover its saved
		// values.
		assertEquals(screen, loadedGate.getConditions().get(0));
		assertEquals(2, loaded.actions.size());
		assertEquals(300, ((WaitAction) loaded.actions.get(0)).getWaitTime());
		assertTrue(((KeyAction) loaded.actions.get(1)).isLongPress());
		assertEquals(KeyEvent.KEYCODE_HOME, ((KeyAction) loaded.actions.get(1)).getKeyCode());
	}
}
