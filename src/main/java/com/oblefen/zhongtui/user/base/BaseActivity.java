package com.oblefen.zhongtui.user.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens. It is an AppCompatActivity, so fragments may cast their host
 * to AppCompatActivity (BaseWebViewFragment does).
 */
public class BaseActivity extends AppCompatActivity {
}
