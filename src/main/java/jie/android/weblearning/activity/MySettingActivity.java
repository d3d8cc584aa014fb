package jie.android.weblearning.activity;

import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import jie.android.weblearning.R;
import jie.android.weblearning.base.BaseActivity;

/** Settings: logging out returns result 1, and the main frame goes back to the login screen. */
public class MySettingActivity extends BaseActivity {
	public static final int RESULT_LOGOUT = 1;

	@Override
	protected void initContentView() {
		super.initContentView();
		Button logout = new Button(this);
		logout.setId(R.id.btn_logout);
		logout.setText(R.string.activity_setting_logout);
		logout.setOnClickListener(view -> {
			setResult(RESULT_LOGOUT);
			finish();
		});
		addContentView(logout, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
	}
}
