/*
 * Asks for a local password that the caller passes in as an intent extra, and reports through the
 * activity result whether the typed text matched it. initIntent reads the expected password, and
 * initContentView wires up a cancel view and a confirm view. On a match, confirm records the local
 * login date in LocalPreference and returns RESULT_OK; on a mismatch it returns RESULT_CANCELED
 * and shows a toast.
 */
package jie.android.weblearning.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;

import jie.android.weblearning.R;
import jie.android.weblearning.base.BaseActivity;
import jie.android.weblearning.utils.LocalPreference;
import jie.android.weblearning.utils.ToastHelper;

public class LocalLoginActivity extends BaseActivity
{

	public static final String INTENT_PASSWORD = "password";

	private static final String Tag = LocalLoginActivity.class.getSimpleName();

	private String password;

    @SuppressWarnings("deprecation")
	@Override
    protected void initContentView()
    {
        // FILL_PARENT stretches the window to fill the screen; the constant is deprecated, which
        // is why the method suppresses the warning.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setContentView(R.layout.activity_local_login);

		findViewById(R.id.textView218).setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				v.setSelected(true);
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		findViewById(R.id.textView219).setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				v.setSelected(true);
				String input = ((EditText) findViewById(R.id.editText9)).getText()
                        .toString();
				// The activity finishes in both branches, so the caller always gets either
				// RESULT_OK or RESULT_CANCELED.
				if (input.equals(password)) {
					updateMyManagementDate();
					setResult(Activity.RESULT_OK);
				} else {
					setResult(Activity.RESULT_CANCELED);
					ToastHelper.show(LocalLoginActivity.this,
							R.string.activity_local_login_fail);
				}
				finish();
			}
		});

		findViewById(R.id.editText9).requestFocus();
	}
	
	private void updateMyManagementDate() {
		LocalPreference localPreference = new LocalPreference(this);
		localPreference.updateLocalLoginDate();
	}

    @Override
    protected boolean initIntent()
    {
        boolean result = false;

		Intent intent = getIntent();
		if (intent != null) {
			password = intent.getStringExtra(INTENT_PASSWORD);
            // A missing extra or an empty string leaves result false.
            if (password != null && !password.isEmpty()) {
				result = true;
			}
		}
        return result;
    }

    
}
