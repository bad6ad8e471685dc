/*
 * Contract for an Xposed module that hooks package loading and zygote startup and reports a
 * display name.
 */
package xeed.library.xposed;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;

public interface Module extends IXposedHookLoadPackage, IXposedHookZygoteInit
{
    void initZygote(IXposedHookZygoteInit.StartupParam startupParam);
    
    String getName();
}
