/*
 * Gives each test method its own Robolectric sandbox, and so fresh static state, by making every
 * class-loader configuration different. Each call adds a unique doNotAcquireClass name from a
 * counter.
 */
package com.galroren.example;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with a new sandbox (a new class loader, so new static state) for each test: each
 * test is a new launch of the game's process, as the SDK's process-wide singletons expect.
 */
public class NewProcessRunner extends RobolectricTestRunner {
    /**
     * Raised once per configuration, giving launch0, launch1, …; only the difference matters, so
     * no earlier cached sandbox is equal and reused.
     */
    private static int launches;

    public NewProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("launch" + (launches++))
                .build();
    }
}
