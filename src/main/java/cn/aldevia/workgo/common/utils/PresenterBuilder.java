package cn.aldevia.workgo.common.utils;

import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Constructor;

/**
 * Carries a presenter (or model) class in an Intent or a Bundle, and builds it later through its
 * public one-argument constructor.
 */
public class PresenterBuilder {

    private static final String KEY_PRESENTER_CLASS = "presenter_builder_class";

    private final String className;
    private final Class<?> ctorParamType;

    private PresenterBuilder(String className, Class<?> ctorParamType) {
        this.className = className;
        this.ctorParamType = ctorParamType;
    }

    /** Writes the class into the intent and returns that intent. */
    public static Intent attachPresenterToIntent(Intent intent, Class<?> presenterClass) {
        return intent.putExtra(KEY_PRESENTER_CLASS, presenterClass.getName());
    }

    /** Writes the class into the bundle. */
    public static Bundle attachPresenterToArgument(Bundle args, Class<?> presenterClass) {
        args.putString(KEY_PRESENTER_CLASS, presenterClass.getName());
        return args;
    }

    /** ctorParamType is the parameter type of the constructor build() calls. */
    public static PresenterBuilder create(Intent intent, Class<?> ctorParamType) {
        return new PresenterBuilder(intent.getStringExtra(KEY_PRESENTER_CLASS), ctorParamType);
    }

    public static PresenterBuilder create(Bundle args, Class<?> ctorParamType) {
        return new PresenterBuilder(args.getString(KEY_PRESENTER_CLASS), ctorParamType);
    }

    /** A new instance of the carried class, made with arg. */
    public Object build(Object arg) {
        if (className == null) {
            throw new IllegalStateException("no presenter class was attached");
        }
        try {
            Constructor<?> ctor = Class.forName(className).getConstructor(ctorParamType);
            return ctor.newInstance(arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + className + "(" + ctorParamType.getName() + ")", e);
        }
    }
}
