/*
 * Base for presenters, providing empty lifecycle hooks for subclasses to override and a
 * blank-string check.
 */
package com.dalvetia.p3.presenters;

/**
 * Describle：Presenter基类
 */

public class BasePresenter {
    /**
     * P层 Activity的onCreate生命周期方法
     */
    public void onCreate() {

    }

    /**
     * P层 Activity的OnDestory方法
     */
    public void onDestroy() {

    }

    /**
     * True only for a non-null string with at least one non-whitespace character, so "  " gives
     * false.
     */
    protected boolean isStringNotEmpty(String str){
        return str != null && (str.trim().length() != 0);
    }

}
