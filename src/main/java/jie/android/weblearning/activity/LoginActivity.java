/*
 * Signs a user in through up to two server exchanges. First, an account lookup (LoginImsPacget)
 * turns the typed account into one or more academy accounts, each with a server address. Then a
 * LoginPacket sends the stored username and the typed password. The login button skips the lookup
 * when the typed name equals the remembered login name. Otherwise, the lookup reply either sets up
 * a single account at once or shows a BottomMenu so the user can pick one, and both paths end in
 * sendPacket. Replies come back through OnPacketListener, which routes them by the token each send
 * returned. A successful login stores the user info globally and replaces this screen with
 * MainFrameActivity.
 */
package jie.android.weblearning.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Toast;

import jane.android.weblearning.loginims.LoginImsPacget;
import jane.android.weblearning.loginmore.BottomMenu;
import jane.android.weblearning.loginmore.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jie.android.weblearning.R;
import jie.android.weblearning.WLApplication;
import jie.android.weblearning.base.BaseActivity;
import jie.android.weblearning.base.DefaultJSONPacketListener;
import jie.android.weblearning.json.JSONPacket;
import jie.android.weblearning.json.LoginPacket;
import jie.android.weblearning.utils.LocalPreference;

public class LoginActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Static reference to the most recent instance, set in onCreate.
	 */
	static LoginActivity loginActivity;
     private static final String Tag= LoginActivity .class.getSimpleName();
    private final int IMS_LOGIN_CODE=0x1;
    private final int LOGIN_CODE=0x2;
    /**
     * Token returned by sendJSONPacket for the login request; it is -1 until one is sent, and
     * OnPacketListener compares it to tell replies apart.
     */
    private int tokenPacket = -1;
    /**
     * Token of the pending account lookup, matched in the same way.
     */
    int imsToken=-1;
    LocalPreference local;
    private WLApplication wlApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		local=new LocalPreference(this);
		loginActivity=this;
        wlApplication=(WLApplication)getApplication();

		// The listener is registered before either click handler can send a packet, so every reply
		// has a receiver.
		setJSONPacketListener(new OnPacketListener(this));

		findViewById(R.id.button).setOnClickListener(this);
        ((EditText) findViewById(R.id.et_login)).setSingleLine();
		findViewById(R.id.textView12).setOnClickListener(this);
		
		((CheckBox) findViewById(R.id.checkBox_login)).setChecked(true);
		
		// When nothing is remembered, the stored login name and password are removed, while the
		// box stays ticked from the line above.
		if(local.getRemember())
		{
			((CheckBox) findViewById(R.id.checkBox_login)).setChecked(true);
			((EditText) findViewById(R.id.et_login)).setText(local.getLoginName());
			((EditText) findViewById(R.id.editText2)).setText(local.getLoginPasswd());
		}else
		{
            if (((CheckBox) findViewById(R.id.checkBox_login)).isChecked()) {
                ((CheckBox) findViewById(R.id.checkBox_login)).setChecked(true);
            } else {
                ((CheckBox) findViewById(R.id.checkBox_login)).setChecked(false);
            }
            local.removeLoginInfo();
		}
		
		((CheckBox) findViewById(R.id.checkBox_login)).setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking the box saves whatever is in the name and password fields at that
				// moment; unticking only clears the remember flag and leaves the saved name and
				// password in place.
				if(((CheckBox) findViewById(R.id.checkBox_login)).isChecked())
				{
					String name=((EditText) findViewById(R.id.et_login)).getText().toString();
					String pass=((EditText) findViewById(R.id.editText2)).getText().toString();
					local.setRemember(true);
					local.setLoginName(name);
					local.setLoginPasswd(pass);
				}else
				{
					local.setRemember(false);
				}
			}
		});
	}

	@Override
	public void onClick(View view)
	{
        if (view.getId()==R.id.button) {
            String name = ((EditText) findViewById(R.id.et_login)).getText().toString().trim();
            // A name equal to the remembered login name goes straight to login with the previously
            // stored account settings; any other name, or no remembered name, first resolves the
            // account through the lookup request.
            if (local.getLoginName() != null) {
                if (name.equals(local.getLoginName())) {
                    sendPacket();
                } else {
                    sendImsPacket();
                }
            } else {
                sendImsPacket();
            }

        }else if(view.getId()==R.id.textView12)
		{
			startNextActivity();
		}
		
	}

    private void startNextActivity() {
		Intent intent=new Intent(this,ForgetPasswdActivity.class);
		startActivity(intent);
	
    }

    private void sendImsPacket()
    {
        // The trimmed text is sent as the account sign; the reply is handled in imsResponse.
        String name = ((EditText) findViewById(R.id.et_login)).getText().toString().trim();
        LoginImsPacget imspack=new LoginImsPacget();
        LoginImsPacget.Request req=(LoginImsPacget.Request) imspack.makeRequest();
        req.setAccountSign(name);
        imsToken=sendJSONPacket(imspack);
    }

    private class OnPacketListener extends DefaultJSONPacketListener
	{
		public OnPacketListener(Context context)
		{
			super(context);
		}

		@Override
		protected void onResultSucc(int token, JSONPacket packet)
		{
            // A reply whose token matches neither pending request is ignored.
            if (token==tokenPacket) {
                onLoginResult(token, (LoginPacket) packet);
            } else if (token==imsToken) {
                imsResponse(token, (LoginImsPacget) packet);
            }
		}
	}

    private void imsResponse(int token, LoginImsPacget imspacket) {

        LoginImsPacget.Response response = (LoginImsPacget.Response) imspacket.getResponse();
        // An empty account list does nothing: no message and no login.
        if (response.getUserAccounts().size()>0) {
            List<Map<String, String>> listvalue = new ArrayList<Map<String, String>>();
            for (int i = 0; i < response.getUserAccounts().size(); i++) {
                Map<String, String> stringMap = new HashMap<String, String>();

                stringMap.put("name", response.getUserAccounts().get(i).getUser_des());
                stringMap.put("iscross", response.getUserAccounts().get(i).getIsMulAccounts() + "");
                stringMap.put("username", response.getUserAccounts().get(i).getUserName());
                stringMap.put("academy", response.getUserAccounts().get(i).getAcademy_name_cn());
                if (response.getUserAccounts().get(i).getAcademy_address().equals(getString(R.string.loadurl_error))) {
                    stringMap.put("loginUrl", "");
                } else {
                    stringMap.put("loginUrl", "http://" + response.getUserAccounts().get(i).getAcademy_address());
                }
                stringMap.put("skincolor", response.getUserAccounts().get(i).getSkin());
                stringMap.put("accountmobile", response.getUserAccounts().get(i).getMobile());
                listvalue.add(stringMap);

            }
            // With exactly one account no choice is needed. The name field is rewritten to the
            // account's mobile if LoginUtils.isMobileNO accepts the typed text, or to its username
            // otherwise. The account details go to LocalPreference, the transport address is
            // switched to its loginUrl, and login starts at once.
            if (listvalue.size() == 1) {
                String et_inputname = ((EditText) LoginActivity.this.findViewById(R.id.et_login)).getText().toString().trim();
                if (LoginUtils.isMobileNO(et_inputname)) {
                    ((EditText) LoginActivity.this.findViewById(R.id.et_login)).setText(listvalue.get(0).get("accountmobile"));
                } else {
                    ((EditText) LoginActivity.this.findViewById(R.id.et_login)).setText(listvalue.get(0).get("username"));
                }
                local.setIscross(listvalue.get(0).get("iscross"));
                local.setAccountMobile(listvalue.get(0).get("accountmobile"));
                local.setUsername(listvalue.get(0).get("username"));
                local.setAcademyName(listvalue.get(0).get("academy"));
                local.setSkin(listvalue.get(0).get("skincolor"));
                local.setString("localurl", listvalue.get(0).get("loginUrl"));
                // The address must be set before sendPacket so the login request goes to the
                // selected academy's server.
                wlApplication.setJSONTransportAddress(local.getString("localurl"));
                sendPacket();
            } else {
                // Two or more accounts open a BottomMenu, and phoneItemOnclickListener handles the
                // selection with IMS_LOGIN_CODE.
                bottomMenu = new BottomMenu(this, new phoneItemOnclickListener(listvalue, IMS_LOGIN_CODE), listvalue);
                bottomMenu.show();
            }
        }

    }
    /**
     * Kept in a field so the item listener can update and close the open menu.
     */
    BottomMenu bottomMenu;

    /**
     * Handles a pick in the account chooser. resultList is the same list of maps given to the
     * menu, and position is used as an index into it; only IMS_LOGIN_CODE is acted on.
     */
    private class phoneItemOnclickListener implements OnItemClickListener{
        List<Map<String, String>> resultList;
        int code;

        public phoneItemOnclickListener(List<Map<String, String>> resultList, int code) {
            this.resultList = resultList;
            this.code=code;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (code==IMS_LOGIN_CODE) {
                Map<String,String> mapvalue=resultList.get(position);
                // An empty loginUrl shows a "server connection error" toast and closes the menu
                // without logging in.
                if (mapvalue.get("loginUrl").equals("")||"".equals(mapvalue.get("loginUrl"))) {
                    Toast.makeText(LoginActivity.this,"服务器连接错误",Toast.LENGTH_LONG).show();
                    bottomMenu.cancle();
                }else {
                    // The chosen account's settings are stored and the transport address is
                    // switched before sendPacket, because sendPacket reads the username back from
                    // LocalPreference.
                    local.setString("localurl",mapvalue.get("loginUrl"));
                    local.setUsername(mapvalue.get("username"));
                    local.setAcademyName(mapvalue.get("academy"));
                    local.setSkin(mapvalue.get("skincolor"));
                    local.setString("CurrentList", mapvalue.get("name"));
                    local.setAccountMobile(mapvalue.get("accountmobile"));
                    wlApplication.setJSONTransportAddress(local.getString("localurl"));
                    sendPacket();
                    bottomMenu.popuwindowAdapter.setSelectItem(position);
                    bottomMenu.popuwindowAdapter.notifyDataSetChanged();
                    local.setIscross(mapvalue.get("iscross"));
                    bottomMenu.cancle();
                }

            }
        }

    }


    //登陆
	private void sendPacket()
	{
		// The request's username comes from LocalPreference (set by the lookup, by the chooser, or
		// remembered from before), not from the name field; the password is read from the field as
		// typed.
		String name=local.getUsername();
		String pass=((EditText) findViewById(R.id.editText2)).getText().toString();
		
		LoginPacket packet=new LoginPacket();
		LoginPacket.Request req=(LoginPacket.Request) packet.makeRequest();
		req.setUserName(name);
		req.setPassword(pass);
		// With the box ticked, the stored username and the typed password are saved as the
		// remembered login before the reply arrives.
		if(((CheckBox) findViewById(R.id.checkBox_login)).isChecked())
		{
			local.setLoginName(name);
			local.setLoginPasswd(pass);
		}
		
		// The token is kept so OnPacketListener can recognise the reply, and the typed password is
		// also kept in the app's global state.
		tokenPacket = sendJSONPacket(packet);
		app.getGlobal().setLocalPassword(pass);
	}

	private void onLoginResult(int token, LoginPacket packet)
	{
		LoginPacket.Response resp = (LoginPacket.Response) packet.getResponse();
		// Reached only from onResultSucc; stores the returned user info and the minimum and
		// maximum comment word counts globally.
		app.getGlobal().setUserInfo(resp.getUserInfo(), resp.getCommentWordNumMin(), resp.getCommentWordNumMax());
		// A new LocalPreference instance is used here instead of the field. With the box ticked,
		// it saves the name field text, not the stored username, together with the password.
		LocalPreference local =new LocalPreference(this);
		String name=((EditText) findViewById(R.id.et_login)).getText().toString();
		String pass=((EditText) findViewById(R.id.editText2)).getText().toString();
		if(((CheckBox) findViewById(R.id.checkBox_login)).isChecked())
		{
			local.setLoginName(name);
			local.setLoginPasswd(pass);
			local.setRemember(true);
		}
		app.getGlobal().setLoginType(111);
		startFrameActivity();
	}

	private void startFrameActivity()
	{
		Intent intent = new Intent(this, MainFrameActivity.class);
		startActivity(intent);
		// finish removes the login screen once the main frame has been started.
		finish();
	}
}
