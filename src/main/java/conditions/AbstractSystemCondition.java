/*
 * Base for conditions whose state is a bit mask. init fetches the system service named by
 * getServiceName, and refresh caches the mask from queryState in state. evaluate is true when the
 * node's first int shares any bit with that mask, so refresh must run before evaluation.
 */
package conditions;

public abstract class AbstractSystemCondition<T> implements Condition {
    public T service = null;
    public int state = 0; // flags

    @Override
    public void init(ConditionContext context) {
        service = (T) context.getContext().getSystemService(getServiceName());
    }

    @Override
    public void refresh() {
        state = queryState();
    }

    public abstract int queryState();

    public abstract String getServiceName();

    public String joinSelected(ConditionNode node, String[] labels) {
        StringBuilder sb = new StringBuilder();
        int flag = node.getInt(0);
        for (int i = 0; i < labels.length; i++) {
            if ((flag & (1 << i)) != 0) {
                sb.append(labels[i]);
                sb.append(", ");
            }
        }
        // Drops the trailing ", " separator; for example, flags 5 with labels A, B, C gives "A,
        // C".
        return sb.length() > 2 ? sb.substring(0, sb.length()-2) : sb.toString();
    }

    @Override
    public final boolean evaluate(ConditionNode node) {
        return (node.getInt(0) & state) != 0;
    }
}
