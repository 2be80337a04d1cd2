/*
 * Checks PluginLoader's single-load rule on a fresh instance made through its private constructor,
 * so no shared instance's state leaks in. get throws IllegalStateException before any load, and
 * every later load, and get, return the first loaded object.
 */
package com.belvazo.msdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    @Test
    public void getThrowsBeforeLoadAndTheFirstLoadIsKept() throws Exception {
        Constructor<PluginLoader> constructor = PluginLoader.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        PluginLoader loader = constructor.newInstance();
        assertThrows(IllegalStateException.class, loader::get);

        Context context = RuntimeEnvironment.getApplication();
        assertSame(loader.load(context), loader.load(context));
        assertSame(loader.load(context), loader.get());
    }
}
