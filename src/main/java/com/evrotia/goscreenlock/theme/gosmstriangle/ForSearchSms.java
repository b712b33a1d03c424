package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.app.Activity;

/**
 * 隐藏图标的，搜索到
 * 
 */
public class ForSearchSms extends Activity {

}
