package com.brarefen.common.base;

/**
 * Presenter of a screen; the screens here only name it as a type argument.
 */
public class BasePresenter {
}
