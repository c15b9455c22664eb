package com.brarefen.common.base;

/** Presenter of a screen; here only a type argument. */
public class BasePresenter {
}
