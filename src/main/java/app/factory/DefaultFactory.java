/*
 * Supplies a DefaultComponentFactory as the ComponentFactory that BaseFactory asks for.
 */
package app.factory;

import api.ComponentFactory;
import base.BaseFactory;
import impl.DefaultComponentFactory;

public class DefaultFactory extends BaseFactory {
    @Override
    public ComponentFactory createFactory() {
        return new DefaultComponentFactory();
    }
}
