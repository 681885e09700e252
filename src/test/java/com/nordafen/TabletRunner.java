package com.nordafen;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.Function;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's runner, with the app's calendar on the tablet's clock: the app's Calendar.getInstance
 * reads the time that its System.currentTimeMillis reads (Robolectric's own interceptor), which moves
 * with `wait` and the user's actions.
 */
public class TabletRunner extends RobolectricTestRunner {
    public TabletRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> all = new ArrayList<>(super.findInterceptors());
        all.add(new TabletCalendar());
        return all;
    }

    /** Calendar.getInstance in the app's code: the JDK's calendar, set to the tablet's clock. Robolectric loads it again in the app's sandbox to link each call. */
    @DoNotInstrument
    public static class TabletCalendar extends Interceptor {
        public TabletCalendar() {
            super(new MethodRef(Calendar.class, "getInstance"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature methodSignature) {
            return (theClass, value, params) -> ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(theClass.getClassLoader(), TabletCalendar.class.getName()),
                    "onTabletClock", ReflectionHelpers.ClassParameter.from(Calendar.class, Calendar.getInstance()));
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            return MethodHandles.filterReturnValue(lookup.findStatic(Calendar.class, methodName, type),
                    lookup.findStatic(TabletCalendar.class, "onTabletClock", MethodType.methodType(Calendar.class, Calendar.class)));
        }

        private static Calendar onTabletClock(Calendar calendar) {
            calendar.setTimeInMillis(ShadowSystem.currentTimeMillis());
            return calendar;
        }
    }
}
