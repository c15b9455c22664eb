/*
 * Empty presenter type whose only role is to bound BaseActivity's P parameter.
 */
package com.brarefen.common.base;

public class BasePresenter {
}
