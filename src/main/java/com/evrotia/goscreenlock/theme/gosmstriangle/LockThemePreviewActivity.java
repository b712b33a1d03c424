/*
 * Shows five scaled preview images as swipeable pages with a dot indicator and a download or apply
 * button, unless the install checks send the user elsewhere first. initView stores the hasGoSms
 * result as the purchased flag. It then hands off to GOBigThemeInstallDialog when both checks
 * pass, or to SMSThemePreviewActivity when only hasGoScreenLock passes. loadPreviews fills the
 * inherited tabs array that the container pages through, and the current tab is restored from
 * saved state on recreation. The static helpers open links and start intents, printing and
 * swallowing launch failures.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.gosmstriangle.preview.IndicatorView;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.PreviewContainerView;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.PreviewData;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.PreviewFrameLayout;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.ThemeActivity;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.ThemeContainerView;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.AppInstallChecker;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.ComponentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LockThemePreviewActivity extends ThemeActivity {
    /**
     * Raw list of PreviewContainerView pages; each must also be a PreviewFrameLayout for the array
     * conversion in loadPreviews.
     */
    private ArrayList previews;
    private View tipsLayout;
    private ImageView logoView;
    private View.OnClickListener downloadClickListener;
    IndicatorView indicator = null;
    Button downloadButton = null;

    /**
     * Set from the hasGoScreenLock check in initView.
     */
    boolean smsInstalled;
    /**
     * Set from the hasGoSms check in initView, and also written to the purchased preference.
     */
    boolean lockPurchased;

    @Override
    protected final void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_preview_activity);

        lockPurchased = AppInstallChecker.hasGoSms(this);

        getSharedPreferences(this.getPackageName(),
                Context.MODE_WORLD_READABLE)
                .edit()
                .putBoolean(
                        "purchased",
                        lockPurchased)
                .commit();

        smsInstalled = AppInstallChecker.hasGoScreenLock(this);

        // When both checks pass, this activity's launcher entry is hidden before the hand-off. The
        // hand-off branches call finish, which only schedules the close, so the view setup below
        // still runs.
        if (smsInstalled && lockPurchased) {
            // 只有当主题二购买了主题一的情况下，才能打开主题二，这时不需要主题二的图标了，所以隐藏图标
            ComponentUtils.disableComponent(this, getPackageName(),
                    LockThemePreviewActivity.class.getName());

            this.startActivity(new Intent(this,
                    GOBigThemeInstallDialog.class));

            finish();

        } else if (smsInstalled && !lockPurchased) {
            this.startActivity(new Intent(this, SMSThemePreviewActivity.class));
            finish();
        }

        previews = new ArrayList();
        this.container = (ThemeContainerView) findViewById(R.id.scrollview);
        this.indicator = (IndicatorView) findViewById(R.id.indicator);
        this.downloadButton = (Button) findViewById(R.id.download);
        this.tipsLayout = findViewById(R.id.tips_layout);
        this.logoView = (ImageView) findViewById(R.id.logo);
        logoView.setImageDrawable(getResources().getDrawable(R.drawable.icon));
        this.downloadClickListener = new LockThemeClickListener(this);
        downloadButton.setOnClickListener(downloadClickListener);

        // Must run after the views are found, since it uses tipsLayout and indicator. It must also
        // run before setPages, which reads the tabs array it fills.
        loadPreviews();
        container.setPages(tabs);
        container.setOnPageChangeListener(new LockThemePageListener(this));
        // Restores the page index saved under current_tab. With no saved state, the inherited
        // value is kept.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("current_tab");
        }
        indicator.setFocusedIndex(currentTab);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.app_name_sms_desc);

        // Looks up the same view as downloadButton again. Its label follows hasGoScreenLock: a
        // download label with install tips when it fails, an apply label with the tips hidden when
        // it passes.
        Button downloadLock = (Button) findViewById(R.id.download);
        TextView lockTips = (TextView) findViewById(R.id.tips1);
        if (smsInstalled == false) {
            downloadLock.setText(R.string.download_file_name_lock);
            lockTips.setText(R.string.dialogContent_install_lock);
        } else {
            downloadLock.setText(R.string.theme_apply);
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only if startActivity did not throw. The intent is pinned to
     * com.android.vending and carries FLAG_ACTIVITY_NEW_TASK so that a context which is not an
     * activity can use it.
     */
    public static boolean openMarket(Context context, String urlString) {
        boolean ret = false;
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        it.setPackage("com.android.vending");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
            ret = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Like openMarket, but lets any handler take the ACTION_VIEW intent, and skips the launch when
     * Uri.parse yields null.
     */
    public static boolean openUrl(Context context, String url) {
        boolean ret = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(it);
                ret = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * A page is built even when its asset fails to load, so there are always five pages and the
     * indicator count stays at five. A failed page just holds a null bitmap.
     */
    private void loadPreviews() {
        if (previews == null) {
            previews = new ArrayList();
        }
        this.tipsLayout.setVisibility(View.VISIBLE);
        for (int i = 1; i <= 5; i++) {
            // 主题预览图
            String assetsPath = "preview/preview_" + i + ".jpg";
            int previewWidth = getResources().getDimensionPixelOffset(R.dimen.preview_width);
            int previewHeight = getResources().getDimensionPixelOffset(R.dimen.preview_height);
            Bitmap previewBitmap = loadPreviewBitmap(assetsPath);
            Bitmap bitmap = null;
            if (previewBitmap != null) {
                int width = previewBitmap.getWidth();
                int height = previewBitmap.getHeight();
                Matrix matrix = new Matrix();
                // 设置图片的宽度和高度
                float scaleWidth = ((float) previewWidth) / width;
                float scaleHeight = ((float) previewHeight) / height;
                matrix.postScale(scaleWidth, scaleHeight);
                bitmap = Bitmap.createBitmap(previewBitmap, 0, 0, width, height, matrix, true);
            }
            PreviewContainerView preview = new PreviewContainerView(this);
            PreviewData data = new PreviewData();
            data.clearState();
            data.setBitmap(bitmap);
            preview.setPreviewData(data);
            previews.add(preview);
        }
        int size = previews.size();
        indicator.setDefaultSpacing();
        indicator.setCount(size);
        // The empty typed array makes toArray allocate a PreviewFrameLayout array of the list's
        // size.
        tabs = (PreviewFrameLayout[]) previews.toArray(new PreviewFrameLayout[0]);
    }

    /**
     * Returns null when the asset cannot be opened or decodeStream cannot decode it. An
     * IOException is printed, not thrown.
     */
    private Bitmap loadPreviewBitmap(String assetPath) {
        Resources res = getResources();
        AssetManager assetManager = res.getAssets();
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = assetManager.open(assetPath);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A null context does nothing. ActivityNotFoundException and SecurityException are printed and
     * swallowed, while other exceptions still propagate.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
