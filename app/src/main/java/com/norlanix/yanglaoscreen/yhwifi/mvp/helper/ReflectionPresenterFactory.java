/*
 * Builds presenters by reflection. fromViewClass reads the RequirePresenter annotation on a view
 * class and returns a factory for the presenter class it names, or null when the annotation is
 * absent. Each createPresenter call then makes a new instance through the no-argument constructor.
 */
package com.norlanix.yanglaoscreen.yhwifi.mvp.helper;

import com.norlanix.yanglaoscreen.yhwifi.mvp.presenter.BasePresenter;

public class ReflectionPresenterFactory<P extends BasePresenter> implements PresenterFactory<P> {

    private Class<P> presenterClass;

    private ReflectionPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }


    public static <P extends BasePresenter> ReflectionPresenterFactory<P> fromViewClass(Class<?> clazz) {
        RequirePresenter annotation = clazz.getAnnotation(RequirePresenter.class);
        Class<P> presenterClazz = annotation == null ? null : (Class<P>) annotation.value();

        if (presenterClazz == null) return null;
        return new ReflectionPresenterFactory<P>(presenterClazz);
    }


    @Override
    public P createPresenter() {
        try {
            return presenterClass.newInstance();
        } catch (Exception e) {
            // Any reflection failure, such as a missing public no-argument constructor, is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
