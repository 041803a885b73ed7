/*
 * Shows an ImageGridFragment as the whole content of the screen. The fragment is added under TAG
 * only when no fragment with that tag already exists. A recreated activity therefore keeps the
 * fragment the framework restored, instead of stacking a second copy on top.
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * image bucket grid activity
 * 
 */
public class ImageGridActivity extends FragmentActivity {
	private static final String TAG = "ImageGridActivity";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            ImageGridFragment imageGridFragment = new ImageGridFragment();
            transaction.add(android.R.id.content, imageGridFragment, TAG);
            transaction.commit();
        }
	}

}
