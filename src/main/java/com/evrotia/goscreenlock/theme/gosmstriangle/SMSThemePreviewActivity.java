/*
 * Shows a swipeable set of theme preview images with a page indicator and one button whose text
 * and action depend on AppInstallChecker.hasGoSms. initView looks up the views, has initPreviews
 * decode the preview drawables into PreviewContainerView pages and fill the inherited tabs array,
 * then gives those pages to the container and attaches SMSThemePageListener and
 * SMSThemeClickListener. The static openInMarket and openUrl helpers start view intents and report
 * success as a boolean, which the click listener uses to fall back from the store app to the web
 * page. decodeSampledBitmap and getResourceId are the image and resource-name helpers used while
 * building the pages.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.gosmstriangle.preview.IndicatorView;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.PreviewContainerView;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.PreviewData;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.PreviewFrameLayout;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.ThemeActivity;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.ThemeContainerView;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.AppInstallChecker;

import java.util.ArrayList;


public class SMSThemePreviewActivity extends ThemeActivity {
	
	private ArrayList previewItems;
	/**
	 * Set once in initView. It chooses both the button text and the click behaviour in
	 * SMSThemeClickListener.
	 */
	boolean themeInstalled;
	private View tipsLayout;
	/**
	 * indicator and downloadButton are package-private because SMSThemePageListener focuses the
	 * indicator and SMSThemeClickListener compares the clicked view with the button.
	 */
	IndicatorView indicator = null;
	Button downloadButton = null;
	private View.OnClickListener downloadClickListener;
	@Override
	protected final void initView(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_preview_activity);
		// Must be set before the button text is chosen at the end of this method and before any
		// click can reach SMSThemeClickListener.
		themeInstalled = AppInstallChecker.hasGoSms(this);

		this.previewItems = new ArrayList();
		this.container = (ThemeContainerView) findViewById(R.id.scrollview);
		this.indicator = (IndicatorView) findViewById(R.id.indicator);
		this.downloadButton = (Button) findViewById(R.id.download);
		tipsLayout = findViewById(R.id.tips_layout);
		
		this.downloadClickListener = new SMSThemeClickListener(this);
		downloadButton.setOnClickListener(downloadClickListener);
		
		// This must run after tipsLayout and indicator are looked up, because initPreviews uses
		// both. It must also run before setPages, which reads the tabs array that initPreviews
		// fills.
		initPreviews();

		this.container.setPages(tabs);
		this.container.setOnPageChangeListener(new SMSThemePageListener(this));

		// Bundle.getInt returns 0 when the key is absent. Without a saved state, currentTab keeps
		// its inherited value.
		if (savedInstanceState != null)
			currentTab = savedInstanceState.getInt("current_tab");
		this.indicator.setFocusedIndex(currentTab);

		TextView t = (TextView) findViewById(R.id.title);
		t.setText(R.string.app_name_sms_desc);
		Button download = (Button) findViewById(R.id.download);
		TextView tips1 = (TextView) findViewById(R.id.tips1);
		// When the app is not installed, the button offers the download and the tips text explains
		// it. When it is installed, the button applies the theme and the tips that initPreviews
		// made visible are hidden again.
		if (!themeInstalled) {
			download.setText(R.string.gosms_download_sms);
			tips1.setText(R.string.dialogContent_install_goSms);
		} else {
			download.setText(R.string.theme_apply);
			tipsLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends a view intent restricted to the Play Store package, com.android.vending. The result is
	 * true only when startActivity returned without throwing, which lets callers fall back to
	 * openUrl when the store app is missing.
	 */
	public static boolean openInMarket(Context context, String url) {
    	boolean result = false;
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	intent.setPackage("com.android.vending");
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	try {
    		context.startActivity(intent);
    		result = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
       	return result;
    }
	/**
	 * Works like openInMarket but names no target package, so any app that handles the URI may
	 * open it. The same rule applies: the result is true only on a successful start.
	 */
	public static boolean openUrl(Context context, String url) {
        boolean result = false;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return result;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }
	/*
	 * 初始化大预览图
	 */
	private void initPreviews() {
		if (previewItems == null) {
			previewItems = new ArrayList();
		}
		// The integer resource sets the page count. Only indices 0 to 4 have a drawable name
		// below; a larger index keeps resId 0.
		int n = getResources().getInteger(R.integer.theme_preview_num);// 大预览效果图个数
		// Made visible here and hidden again in initView when themeInstalled is true.
		tipsLayout.setVisibility(View.VISIBLE); 
		for (int i = 0; i < n; i++) {
			Bitmap bitmap = null;
			int resId = 0;
			switch (i) {
			case 0:
				resId = getResourceId("@drawable/theme_preview1_sms",this);
				break;
			case 1:
				resId = getResourceId("@drawable/theme_preview2_sms", this);
				break;
			case 2:
				resId =getResourceId("@drawable/theme_preview3_sms", this);
				break;
			case 3:
				resId = getResourceId("@drawable/theme_preview4_sms", this);
				break;
			case 4:
				resId = getResourceId("@drawable/theme_preview5_sms", this);
				break;
			}
			int width = getResources().getDimensionPixelOffset(
					R.dimen.preview_width);
			int height = getResources().getDimensionPixelOffset(
					R.dimen.preview_height);
			// Decoded at roughly the preview size. A null result from a failed decode is still
			// stored in the page.
			bitmap = decodeSampledBitmap(getResources(), resId, width, height);
			PreviewContainerView preview = new PreviewContainerView(this);
			PreviewData data = new PreviewData();
			data.clearState();
			data.setBitmap(bitmap);
			preview.setPreviewData(data);
			previewItems.add(preview);
		}
		// With a count of zero the loop adds nothing, so one generic preview is added to keep the
		// indicator and tabs from being empty.
		if (n == 0) {
			int resId = getResourceId("@drawable/theme_preview", this);
			int width = getResources().getDimensionPixelOffset(
					R.dimen.preview_width);
			int height = getResources().getDimensionPixelOffset(
					R.dimen.preview_height);
			Bitmap bitmap = decodeSampledBitmap(getResources(), resId, width,
					height);
			PreviewContainerView preview = new PreviewContainerView(this);
			PreviewData data = new PreviewData();
			data.clearState();
			data.setBitmap(bitmap);
			preview.setPreviewData(data);
			previewItems.add(preview);
		}
		// The indicator count matches the number of pages handed to the container, since both come
		// from previewItems.
		int num = previewItems.size();
		this.indicator.setDefaultSpacing();
		this.indicator.setCount(num);

		// toArray into a PreviewFrameLayout array needs every item to be a PreviewFrameLayout, or
		// it throws ArrayStoreException.
		this.tabs = (PreviewFrameLayout[]) previewItems
				.toArray(new PreviewFrameLayout[0]);
	}

	/**
	 * 根据图片的显示区域大小按比例采样解码图片
	 */
	private static Bitmap decodeSampledBitmap(Resources res, int resid,
			int reqWidth, int reqHeight) {
		// The first decode only reads the image size. The sample size is the larger of the two
		// size ratios, rounded to the nearest whole number and at least 1. For example, a 1440 by
		// 2560 image for a 480 by 800 area gives ratios 3.0 and 3.2, so the sample size is 3.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resid, options);
		double widthRatio = (double) options.outWidth / reqWidth;
		double heightRatio = (double) options.outHeight / reqHeight;
		int ratio = (int) (widthRatio + 0.5);
		ratio = heightRatio > widthRatio ? (int) (heightRatio + 0.5) : ratio;
		ratio = ratio <= 1 ? 1 : ratio;
		options.inJustDecodeBounds = false;// 放开申请内存
		options.inSampleSize = ratio;
		Bitmap bm = null;
		try {
			// OutOfMemoryError and other exceptions are swallowed, and null is returned.
			bm = BitmapFactory.decodeResource(res, resid, options);
		} catch (OutOfMemoryError e) {
           
		} catch (Exception e) {
           
		}
		return bm;
	}
	
	private static int getResourceId(String xmlValue, Context context) {
		int resId = 0;
		if (xmlValue != null) {
			if (xmlValue.charAt(0) == '@') {
				int index = xmlValue.indexOf(":");
				String nameSpace = context.getPackageName();
				if (index != -1) {
					nameSpace = xmlValue.substring(1, index);
				} else {
					index = 0;
				}
				int divide = xmlValue.indexOf("/");
				String resType = xmlValue.substring(index + 1, divide);
				String resName = xmlValue.substring(divide + 1);
				resId = context.getResources().getIdentifier(resName, resType,
						nameSpace);
			} else {
				resId = -1;
			}
		}
		return resId;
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
