package com.ralreno.business4haier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's host. android-all holds a few old org.apache.http classes of its own;
 * the app's HTTP client is Apache HttpClient 4.5.14, so that package comes from the classpath,
 * where HttpClient stands before android-all.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A package that is not acquired loads through the parent class loader, which finds the
        // HttpClient classes. If acquired, the app would get android-all's older classes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
