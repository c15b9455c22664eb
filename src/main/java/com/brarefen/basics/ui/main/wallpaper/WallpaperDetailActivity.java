/*
 * Shows one wallpaper whose URL arrives as an intent extra and is handed to the data-binding
 * layout. The right title button asks for storage read and write permissions, then saves the
 * image. Glide downloads the image to a file, and the file is decoded and saved to the album as
 * PNG on an io thread. A toast appears on success. The loading dialog is shown when saving starts
 * and hidden on load failure, on stream error or on completion.
 */
package com.brarefen.basics.ui.main.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.brarefen.basecore.VTBEventMgr;
import com.brarefen.basics.R;
import com.brarefen.basics.databinding.ActivityWallpaperDetailBinding;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class WallpaperDetailActivity extends BaseActivity<ActivityWallpaperDetailBinding, BasePresenter> {


    /**
     * Extra key shared by goWallpaperDetailActivity and initView.
     */
    private static final String INTENT_DATA_KEY = "INTENT_DATA_KEY";
    /**
     * Set in initView and read later by saveImage, so saving depends on initView having run.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_wallpaper_detail);
    }

    @Override
    public void initView() {
        mUrl = getIntent().getStringExtra(INTENT_DATA_KEY);
        binding.setOnClickListener(this::onClickCallback);
        binding.setUrl(mUrl);
        VTBEventMgr.getInstance().statEventActivity(this);
    }

    @Override
    public void bindEvent() {

    }


    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_left_back) {
            onBackPressed();
        }else if (v.getId() == R.id.tv_title_right) {
            // saveImage runs whenever onGranted is called, without checking allGranted.
            XXPermissions.with(this).permission(Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                    saveImage();
                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                    // On a permanent denial the toast says access was refused for good and must be
                    // granted by hand, and the app's permission settings page is opened. Otherwise
                    // a toast only reports that getting the permission failed.
                    if (doNotAskAgain) {
                        ToastUtils.showShort("被永久拒绝授权，请手动授予照片媒体访问权限");
                        XXPermissions.startPermissionActivity(mContext, permissions);
                    } else {
                        ToastUtils.showShort("照片媒体访问权限获取失败");
                    }
                }
            });
        }

    }

    private void saveImage() {
        showLoadingDialog();
        // downloadOnly yields a File rather than a bitmap, and preload() starts the request with
        // no view target, so the result is handled only by this listener.
        Glide.with(mContext).downloadOnly().load(mUrl).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<File> target, boolean isFirstResource) {
                // No Rx chain runs on a failed download, so the dialog must be hidden here or it
                // would stay up.
                hideLoadingDialog();
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, @NonNull Object model, Target<File> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Throwable {
                        // save2Album returns non-null on success, and only then is the success
                        // toast emitted. onComplete follows in both cases, so a failed save hides
                        // the dialog without any message.
                        if (ImageUtils.save2Album(ImageUtils.getBitmap(resource), Bitmap.CompressFormat.PNG) != null) {
                            emitter.onNext("");
                        }
                        emitter.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        ToastUtils.showShort("图片已保存到相册");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Exceptions thrown inside subscribe, such as a decode failure, arrive
                        // here instead of onComplete, so the dialog is hidden here too.
                        e.printStackTrace();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
                return false;
            }
        }).preload();
    }

    /**
     * Static launcher that puts the URL under the shared key.
     */
    public static void goWallpaperDetailActivity(Context context, String url) {
        context.startActivity(new Intent(context, WallpaperDetailActivity.class).putExtra(INTENT_DATA_KEY, url));
    }

}
