package com.app.wantoutiao.base;

import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的根类，可承载 support Fragment
 */
public class BaseRootActivity extends FragmentActivity {
}
