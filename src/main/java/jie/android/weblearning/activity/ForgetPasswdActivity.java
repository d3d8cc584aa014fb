/*
 * Shows only the base title bar, titled with this activity's label.
 */
package jie.android.weblearning.activity;

import jie.android.weblearning.base.BaseActivity;

public class ForgetPasswdActivity extends BaseActivity {
}
