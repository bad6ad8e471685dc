/*
 * Holds one node's arguments for a shared Condition: an int array and a string array that grow on
 * demand when read or written past their end, so a fresh node reads 0 or null at any index. load
 * and save map the arrays onto "ints"/"int.N" and "strs"/"str.N" keys in a prefixed preferences
 * section. evaluate and label delegate to the condition, passing this node.
 */
package conditions;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;

import app.prefs.PrefixedEditor;
import app.prefs.PrefixedPreferences;
import app.chain.ui.LabelProvider;

/**
 * Pairs a Condition with its int and string arguments. ConditionRegistry passes the list the node
 * is created in, so siblings is the sibling list, not the node's own sub-conditions.
 */
public class ConditionNode implements LabelProvider {
    public final Condition condition;
    /**
     * Grown by getInt and setInt. The bit-mask conditions read their flags from index 0.
     */
    public int[] intArgs;
    public String[] strArgs;
    public final List<ConditionNode> siblings;

    public ConditionNode(List<ConditionNode> siblings, Condition condition) {
        this.siblings = siblings;
        this.condition = condition;
        this.intArgs = new int[0];
        this.strArgs = new String[0];
    }

    /**
     * Copies src into a zero-filled array of newLength. newLength must be at least src.length, or
     * arraycopy throws IndexOutOfBoundsException.
     */
    public static int[] growInts(int[] src, int newLength) {
        final int[] nums = new int[newLength];
        System.arraycopy(src, 0, nums, 0, src.length);
        return nums;
    }

    /**
     * Same as growInts, but the new slots are padded with null.
     */
    public static String[] growStrings(String[] src, int newLength) {
        final String[] strs = new String[newLength];
        System.arraycopy(src, 0, strs, 0, src.length);
        return strs;
    }

    @Override
    public String label(Resources resources) {
        return condition.describe(resources, this);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ConditionNode) {
            ConditionNode other = (ConditionNode) o;
            // Equality covers only the key and the arguments; siblings are ignored, so nodes in
            // different lists can be equal.
            return condition.getKey().contentEquals(other.getKey())
                    && Arrays.equals(intArgs, other.intArgs) && Arrays.equals(strArgs, other.strArgs);
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: it uses the key and the contents of both arrays, and ignores
        // siblings.
        return getKey().hashCode()*37 + Arrays.hashCode(intArgs)*37 + Arrays.hashCode(strArgs);
    }

    public List<ConditionNode> getSiblings() {
        return siblings;
    }

    /**
     * Reading past the end grows the array. For example, getInt(3) on an empty node leaves intArgs
     * at length 4 and returns 0, and a later save writes four ints. A negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getInt(int index) {
        if (index >= intArgs.length)
            intArgs = growInts(intArgs, index + 1);
        return intArgs[index];
    }

    public String getKey() {
        return condition.getKey();
    }

    /**
     * Works like getInt, but a grown slot is null, and the read itself raises getStringCount.
     */
    public String getString(int index) {
        if (index >= strArgs.length)
            strArgs = growStrings(strArgs, index+1);
        return strArgs[index];
    }

    public int getStringCount() {
        return strArgs.length;
    }

    public final boolean evaluate() {
        return condition.evaluate(this);
    }

    public void load(PrefixedPreferences sp) {
        // A missing count defaults to 0 and gives an empty array; missing entries read as 0 or
        // null.
        int intCount = sp.getInt("ints", 0);
        intArgs = new int[intCount];
        for (int i = 0; i < intCount; i++) {
            intArgs[i] = sp.getInt("int." + i, 0);
        }
        int strCount = sp.getInt("strs", 0);
        strArgs = new String[strCount];
        for (int i = 0; i < strCount; i++) {
            strArgs[i] = sp.getString("str."+ i, null);
        }
    }

    public void save(PrefixedEditor ed) {
        // Empty arrays write no count key, and load reads a missing count as 0, so empty arrays
        // round-trip.
        if (intArgs.length > 0) {
            ed.putInt("ints", intArgs.length);
            for (int i = 0; i < intArgs.length; i++) {
                ed.putInt("int." + i, intArgs[i]);
            }
        }
        if (strArgs.length > 0) {
            ed.putInt("strs", strArgs.length);
            for (int i = 0; i < strArgs.length; i++) {
                ed.putString("str." + i, strArgs[i]);
            }
        }
    }

    /**
     * Writing past the end fills the gap with zeros; for example, setInt(2, 7) on an empty node
     * gives {0, 0, 7}.
     */
    public void setInt(int index, int value) {
        if (index >= intArgs.length)
            intArgs = growInts(intArgs, index+1);
        intArgs[index] = value;
    }

    public void setString(int index, String value) {
        if (index >= strArgs.length)
            strArgs = growStrings(strArgs, index+1);
        strArgs[index] = value;
    }

}
