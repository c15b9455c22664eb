/*
 * Activity base that inflates a layout, builds the binding of type B by reflection, then runs
 * initView and then bindEvent. Subclasses must call setDataBindingLayout themselves, and binding
 * stays null until they do. The loading-dialog helpers wrap a ProgressDialog.
 */
package com.brarefen.common.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

public abstract class BaseActivity<B, P extends BasePresenter> extends AppCompatActivity {

    protected Context mContext = this;
    protected B binding;
    private Dialog mLoadingDialog;

    protected void setDataBindingLayout(int layoutId) {
        View root = View.inflate(this, layoutId, null);
        setContentView(root);
        // This cast needs the concrete class to extend BaseActivity directly with type arguments:
        // for extends BaseActivity<ActivityVideoBinding, BasePresenter>, index 0 is
        // ActivityVideoBinding. A further subclass breaks the cast.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // The receiver is null because bind is static; reflection failures are rethrown
            // unchecked.
            binding = (B) type.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        initView();
        bindEvent();
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View v);

    public void showLoadingDialog() {
        mLoadingDialog = ProgressDialog.show(this, null, null);
    }

    public void hideLoadingDialog() {
        // Must follow showLoadingDialog, since mLoadingDialog is null until the first show.
        mLoadingDialog.dismiss();
    }
}
