/*
 * Settings screen that shows the cache size, clears the cache, picks the article text size and
 * opens the blacklist. The cache size is measured on a CacheSizeThread started in onCreate.
 * Clearing runs on a ClearCacheThread that is given a ClearCacheHandler. The text size is an index
 * into the set_text_size_names array, read from AppSettings.textSize both for the row label and
 * for the checked radio button.
 */
package com.app.wantoutiao.view.set;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.config.AppSettings;
import com.app.wantoutiao.manager.ConfigManager;

/**
 * 设置：缓存大小与清除、文章字号、黑名单
 */
public class SetActivity extends BaseActivity implements View.OnClickListener
{
	TextView clearCacheText;
	TextView textSizeValue;
	String[] textSizeNames;
	SharedPreferences prefs;
	Dialog textSizeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPageLayout(R.layout.activity_set);
		setPageTitle(getString(R.string.set_title));
		prefs = ConfigManager.getInstance().getPrefs();
		textSizeNames = getResources().getStringArray(R.array.set_text_size_names);
		clearCacheText = (TextView) findViewById(R.id.tv_cache_size);
		textSizeValue = (TextView) findViewById(R.id.tv_text_size);
		// AppSettings.textSize must be a valid index into textSizeNames, or this line throws.
		textSizeValue.setText(textSizeNames[AppSettings.textSize]);
		findViewById(R.id.rl_clear_cache).setOnClickListener(this);
		findViewById(R.id.rl_text_size).setOnClickListener(this);
		findViewById(R.id.rl_blacklist).setOnClickListener(this);
		new CacheSizeThread(this).start();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rl_clear_cache:
				// Each click starts a new thread.
				new ClearCacheThread(this, new ClearCacheHandler(this)).start();
				break;
			case R.id.rl_text_size:
				showTextSizeDialog();
				break;
			case R.id.rl_blacklist:
				startActivity(new Intent(this, BlacklistActivity.class));
				break;
		}
	}

	private void showTextSizeDialog()
	{
		View view = getLayoutInflater().inflate(R.layout.dialog_text_size, null);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_text_size);
		// Labels the first textSizeNames.length children of the group, so the layout needs at
		// least that many RadioButton children, in the same order as the names.
		for (int i = 0; i < textSizeNames.length; i++)
		{
			((RadioButton) group.getChildAt(i)).setText(textSizeNames[i]);
		}
		((RadioButton) group.getChildAt(AppSettings.textSize)).setChecked(true);
		SettingsDialogClickListener listener = new SettingsDialogClickListener(this, group);
		view.findViewById(R.id.btn_positive).setOnClickListener(listener);
		view.findViewById(R.id.btn_negative).setOnClickListener(listener);
		// Kept in a field rather than a local, so the dialog stays reachable after this method
		// returns.
		textSizeDialog = new Dialog(this);
		textSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textSizeDialog.setContentView(view);
		textSizeDialog.show();
	}
}
