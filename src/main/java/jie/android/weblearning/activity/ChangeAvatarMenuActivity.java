/*
 * Replaces the title-bar screen with two buttons: pick opens the system picker for any image, and
 * cancel finishes with no result.
 */
package jie.android.weblearning.activity;

import android.content.Intent;

import jie.android.weblearning.R;
import jie.android.weblearning.base.BaseActivity;

/** Picks an image for the avatar: RESULT_OK with its uri as "file", or cancelled. */
public class ChangeAvatarMenuActivity extends BaseActivity {
	/**
	 * Request code matched below to tell the picker's result apart.
	 */
	private static final int REQUEST_PICK = 1;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_change_avatar);
		findViewById(R.id.btn_change_avatar_pick).setOnClickListener(view ->
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK));
		findViewById(R.id.btn_change_avatar_cancel).setOnClickListener(view -> finish());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK pick with data finishes here; a cancelled pick leaves this screen open for
		// another try.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, new Intent().putExtra("file", data.getData().toString()));
			finish();
		}
	}
}
