/*
 * Drives the personal page: it fills the profile header and menu rows and keeps them in step with
 * the server through four kinds of JSON request. Each send stores a token, and the packet listener
 * matches the token to route the response. On activation the avatar and name come from the cached
 * global user info. The fragment then fetches the profile (credit and unread count) and the first
 * page of messages, and posts each message as a system notification. Tapping the title's right
 * icon looks up the accounts linked to the stored mobile. Picking one rewrites the stored server
 * address, skin and academy, then logs in again. A static reference lets the static notification
 * receiver reach the live instance.
 */
package jie.android.weblearning.activity.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import jane.android.weblearning.eventbus.SetTitleColor;
import jane.android.weblearning.loginims.LoginImsPacget;
import jane.android.weblearning.loginims.UserAccounts;
import jane.android.weblearning.loginmore.BottomMenu;
import jane.android.weblearning.msg.MessageUtils;
import jane.android.weblearning.msg.MsgPacket;
import jane.android.weblearning.msg.PushMsgListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jie.android.weblearning.R;
import jie.android.weblearning.WLApplication;
import jie.android.weblearning.activity.ChangeAvatarMenuActivity;
import jie.android.weblearning.activity.LocalLoginActivity;
import jie.android.weblearning.activity.MyArticleActivity;
import jie.android.weblearning.activity.MyCommentActivity;
import jie.android.weblearning.activity.MyHistoryActivity;
import jie.android.weblearning.activity.MyLearningActivity;
import jie.android.weblearning.activity.MyManagementActivity;
import jie.android.weblearning.activity.MyMessageActivity;
import jie.android.weblearning.activity.MyNewsActivity;
import jie.android.weblearning.activity.MySettingActivity;
import jie.android.weblearning.base.BasePageFragment;
import jie.android.weblearning.base.DefaultJSONPacketListener;
import jie.android.weblearning.json.JSONPacket;
import jie.android.weblearning.json.LoginPacket;
import jie.android.weblearning.json.MyProfilesPacket;
import jie.android.weblearning.utils.LocalPreference;
import jie.android.weblearning.utils.VolleyUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks for the avatar and every menu row itself; the title's right icon gets its own
 * listener in initTitle.
 */
public class SelfFragment extends BasePageFragment implements View.OnClickListener{

    /**
     * Static so that NotificationBroadcastReceiver, which holds no fragment, can reach the live
     * one. It is set in createView and cleared in onDestroyView only if it still points at that
     * instance.
     */
    static SelfFragment selfFragment;
    private static final String Tag = SelfFragment.class.getSimpleName();

    private ViewHolder viewHolder;
    /**
     * Each token holds the id that sendJSONPacket returned for the latest request of its kind. A
     * newer request of the same kind overwrites it, and onResultSucc ignores a response whose
     * token matches none of them.
     */
    private int tokenPacket = -1;
    private int switchToken = -1;//切换
    private int imsToken = -1;//ims统一认证
    private int phoneToken = -1;
    /**
     * Passed to phoneItemOnclickListener to tell which menu an item click came from; the
     * linked-account menu uses IMS_LOGIN_CODE.
     */
    private final int IMS_LOGIN_CODE = 1;
    private final int LOGIN_CODE = 2;

    /**
     * Request codes for startActivityForResult through the host activity; results return via
     * onReactivatedByActivityResult, where REQUEST_REFRESH falls to the default branch and reloads
     * the profile.
     */
    public static final int REQUEST_REFRESH = 1;
    private static final int REQUEST_CHANGE_AVATAR = 2;
    private static final int REQUEST_MY_MANAGEMENT = 17;

    BottomMenu bottomMenuIms;
    BottomMenu bottomMenu;

    private RelativeLayout rela_title_bg;
    protected MsgPacket.Response msgResponse;
    NotificationManager notificationManager;
    LocalPreference local;
    ImageView imgRight;
    //我的管理中是否显示管理按钮
    private boolean showManager = false;

    private TextView title;
    private WLApplication wlApplication;//主要用于设置不同的url
    /**
     * "flush" is broadcast with the unread count after each profile response; "update" is the
     * action mBroadcastReceiver listens for to refresh this page.
     */
    final String ACTION_NAME = "flush";
    int pushToken = -1;
    /**
     * Records the id of the notification posted most recently by showNotifictionIcon.
     */
    int typeId = -1;
    final String ACTION_UPDATE = "update";


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Published first so the static receiver can find this instance while its view exists.
        selfFragment = this;
        local = new LocalPreference(getActivity());
        // A user level of "4" hides the management entry; any other level shows it.
        showManager = !app.getGlobal().getUserInfo().getUserLevel().equals("4");
        wlApplication = (WLApplication) getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        initView(view);
        initTitle(view);
        // Registered on the host activity and paired with the unregisterReceiver call in
        // onDestroyView.
        registerBoradcastReceiver();
        return view;
    }




    @Override
    protected void initListener() {
        // The listener assigned here receives successful responses and routes them by token to the
        // handlers below.
        listener = new OnPacketListener(activity);
    }

    
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view15://头像
                startMenuActivity();
                break;
            case R.id.fl_self_learning://我的学习
                startNextActivity(MyLearningActivity.class);
                break;
            case R.id.fl_self_news://我的新闻
                startNextActivity(MyNewsActivity.class);
                break;
            case R.id.fl_self_article://我的文章
                startNextActivity(MyArticleActivity.class);
                break;
            case R.id.fl_self_comment://我的评论
                startNextActivity(MyCommentActivity.class);
                break;
            case R.id.fl_self_record://学习记录
                startNextActivity(MyHistoryActivity.class);
                break;
            case R.id.fl_self_message://我的消息
                startNextActivity(MyMessageActivity.class);
                break;
            case R.id.fl_self_management://我的管理
                // When management is hidden, initView gives this row the settings icon and label,
                // so a click opens settings. Otherwise a failed local login date check sends the
                // user to LocalLoginActivity, and its RESULT_OK opens management from
                // onReactivatedByActivityResult.
                if(showManager){
                     if(!loginMyManagement()){
                          startLocalLoginActivity();
                     }else {
                        startNextActivity(MyManagementActivity.class);
                     }
                }else{
                    startSettingActivity(MySettingActivity.class);
                }
                break;
            case R.id.fl_self_setting://设置
                startSettingActivity(MySettingActivity.class);
                break;
        }
    }

    private boolean loginMyManagement(){
           LocalPreference lp = new LocalPreference(getActivity());
           // Whether the stored local login date still admits entry is decided inside
           // LocalPreference.
           return lp.checkLocalLoginDate();
    }

    private void updateMyManagementDate(){
        LocalPreference lp = new LocalPreference(getActivity());
        lp.updateLocalLoginDate();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // The header is refreshed from the cached global user info first, so it shows at once; the
        // two requests then update credit, icons and notifications when their responses arrive.
        viewHolder.avatar.setImageUrl(app.getGlobal().getUserInfo().getHeadPic(), VolleyUtils.instance(getActivity()).getImageLoader());
        viewHolder.name.setText(app.getGlobal().getUserInfo().getNameCn());
        sendRequest();//发送网络请求,更新
        sendPushPackget();
    }

    @Override
    public void onReactivatedByActivityResult(int requestCode, int resultCode, Intent data) {
        // The data intent is read only for a successful avatar change, where its "file" extra
        // holds a URI string. Any other request code, such as REQUEST_REFRESH, reloads the profile
        // whatever the result code.
        switch (requestCode) {
            case REQUEST_CHANGE_AVATAR:
                if (resultCode == Activity.RESULT_OK) {
                    String uri = data.getStringExtra("file");
                    setAvatarImage(uri);
                }
                break;
            case REQUEST_MY_MANAGEMENT:
                if(resultCode == Activity.RESULT_OK){
                    startNextActivity(MyManagementActivity.class);
                }
                break;
            default:
                sendRequest();//发送网络请求,更新
                break;

        }
    }

    private void initView(View view){
        viewHolder = new ViewHolder();
        viewHolder.avatar = (CircleImageView) view.findViewById(R.id.view15);
        viewHolder.avatar.setDefaultImageResId(R.drawable.icon_default_man);
        viewHolder.avatar.setErrorImageResId(R.drawable.icon_default_man);
        viewHolder.name = (TextView) view.findViewById(R.id.textView127);
        viewHolder.score = (TextView) view.findViewById(R.id.textView132);
        viewHolder.iconNews = (ImageView) view.findViewById(R.id.imageView80);
        viewHolder.iconMessage = (ImageView) view.findViewById(R.id.imageView84);
        viewHolder.avatar.setOnClickListener(this);
        view.findViewById(R.id.fl_self_learning).setOnClickListener(this);
        view.findViewById(R.id.fl_self_news).setOnClickListener(this);
        view.findViewById(R.id.fl_self_article).setOnClickListener(this);
        view.findViewById(R.id.fl_self_comment).setOnClickListener(this);
        view.findViewById(R.id.fl_self_record).setOnClickListener(this);
        view.findViewById(R.id.fl_self_message).setOnClickListener(this);
        view.findViewById(R.id.fl_self_management).setOnClickListener(this);
        view.findViewById(R.id.fl_self_setting).setOnClickListener(this);


        /*判断是否显示管理页面*/
        if(!showManager){
            /*移除监听事件*/
            view.findViewById(R.id.imageView86).setVisibility(View.GONE);
            // With management hidden, imageView86 and textView140 are hidden and the settings row
            // stops taking clicks. The management row then takes the settings icon and label,
            // which matches the settings branch in onClick.
            view.findViewById(R.id.textView140).setVisibility(View.GONE);
            view.findViewById(R.id.fl_self_setting).setOnClickListener(null);
            ImageView iv = (ImageView)view.findViewById(R.id.imageView85);
            TextView tv = (TextView)view.findViewById(R.id.textView139);
            iv.setImageResource(R.drawable.icon_self_setting);
            tv.setText(R.string.activity_self_title_setting);
        }
    }

    private void initTitle(View view) {
        title = (TextView) view.findViewById(R.id.tv_self_title);
        imgRight = (ImageView) view.findViewById(R.id.iv_title_self_right);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.drawable.select_swlich);

        title.setText(local.getAcademyName());
        rela_title_bg = (RelativeLayout) view.findViewById(R.id.include9);


        // The skin is a color string for Color.parseColor, such as "#3F51B5"; null or empty falls
        // back to the c1 color resource.
        if (local.getSkin() != null && !local.getSkin().equals("")) {
            rela_title_bg.setBackgroundColor(Color.parseColor(local.getSkin()));
        } else {
            rela_title_bg.setBackgroundColor(getResources().getColor(R.color.c1));
        }

        String isCross = local.getIsCross();
        // "1" shows the account-switch icon and "0" hides it; any other value leaves it visible,
        // as set above.
        if (isCross.equals("1")) {
            imgRight.setVisibility(View.VISIBLE);
        } else if (isCross.equals("0")) {
            imgRight.setVisibility(View.GONE);
        }

        // Starts the linked-account lookup; its response either stores the cross flag or opens the
        // account menu.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendImsPacket();
            }
        });
    }

    /**
     * Logs in again with the username and password stored locally. The password is also kept in
     * global state, where startLocalLoginActivity reads it for the management login.
     */
    private void sendSwitchPacket() {
        LoginPacket packet = new LoginPacket();
        String username = local.getUsername();// 用户名
        String password = local.getLoginPasswd();// 登录密码

        LoginPacket.Request req = (LoginPacket.Request) packet.makeRequest();
        req.setUserName(username);
        req.setPassword(password);
        switchToken = sendJSONPacket(packet);
        app.getGlobal().setLocalPassword(password);

    }

    /**
     * Replaces the global user info and the comment word-count limits, then refreshes credit and
     * avatar. The name is not updated here, because the account picker already set it.
     */
    private void onLoginResult(int token, LoginPacket packet) {
        LoginPacket.Response resp = (LoginPacket.Response) packet.getResponse();

        app.getGlobal().setUserInfo(resp.getUserInfo(), resp.getCommentWordNumMin(),
                resp.getCommentWordNumMax());
        viewHolder.score.setText(String.format(getString(R.string.fragment_self_credit_format), resp.getUserInfo().getCredit()));
        viewHolder.avatar.setImageUrl(resp.getUserInfo().getHeadPic(), VolleyUtils.instance(getActivity()).getImageLoader());
    }

    private void sendImsPacket(){
        // The stored mobile is the account sign, so the response lists the accounts tied to that
        // number.
        String mobile = local.getAccountMobile();
        LoginImsPacget loginImsPacget = new LoginImsPacget();
        LoginImsPacget.Request request = (LoginImsPacget.Request)loginImsPacget.makeRequest();
        request.setAccountSign(mobile);
        imsToken = sendJSONPacket(loginImsPacget);
    }

    private void imsResponse(int token, LoginImsPacget imsPacget){
        LoginImsPacget.Response imsResponse = (LoginImsPacget.Response)imsPacget.getResponse();
        // Each account becomes a map keyed name, username, loginUrl, iscross, academy, skincolor
        // and namecn; phoneItemOnclickListener reads these keys back. An empty account list does
        // nothing.
        if(imsResponse.getUserAccounts().size()>0) {
            List<Map<String, String>> listvalue = new ArrayList<Map<String, String>>();
            for (int i = 0; i < imsResponse.getUserAccounts().size(); i++) {
                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("name", imsResponse.getUserAccounts().get(i).getUser_des());
                stringMap.put("username", imsResponse.getUserAccounts().get(i).getUserName());
                if (imsResponse.getUserAccounts().get(i).getAcademy_address().equals(getString(R.string.loadurl_error))) {
                    stringMap.put("loginUrl", "");
                } else {
                    stringMap.put("loginUrl", "http://" + imsResponse.getUserAccounts().get(i).getAcademy_address());
                }
                stringMap.put("iscross", imsResponse.getUserAccounts().get(i).getIsMulAccounts());
                stringMap.put("academy", imsResponse.getUserAccounts().get(i).getAcademy_name_cn());
                stringMap.put("skincolor", imsResponse.getUserAccounts().get(i).getSkin());
                stringMap.put("namecn", imsResponse.getUserAccounts().get(i).getUsername_cn());

                listvalue.add(stringMap);

            }
            // With one account there is nothing to switch to, so only its cross-registration flag
            // is stored; two or more open the picker menu.
            if (listvalue.size() == 1) {

                 /*仅仅设置交叉注册的状态*/
                 local.setIscross(listvalue.get(0).get("iscross"));
            } else {
                bottomMenuIms = new BottomMenu(getActivity(),
                        new phoneItemOnclickListener(listvalue,IMS_LOGIN_CODE), listvalue);
                bottomMenuIms.show();
            }
        }
    }

    private void onResponse(MyProfilesPacket packet) {
        Log.d(Tag,"==========onResponse");
        MyProfilesPacket.Response resp = (MyProfilesPacket.Response) packet.getResponse();
        viewHolder.score.setText(String.format(getString(R.string.fragment_self_credit_format), resp.getCredit()));
        viewHolder.iconNews.setImageResource(R.drawable.icon_self_news);

        // The raw unread-count string is broadcast before it is parsed, so receivers of "flush"
        // get it even when it is empty.
        Intent mIntent = new Intent(ACTION_NAME);
        mIntent.putExtra("msgcount", resp.getUnReadMsgCount());
        //发送广播
        getActivity().sendBroadcast(mIntent);

        String msgsount = resp.getUnReadMsgCount();
        // A count of "0" shows the plain message icon and "3" shows the icon with the new marker;
        // an empty string leaves the icon as it is and shows a toast.
        if (!msgsount.equals("")) {
            int msgCount = Integer.parseInt(msgsount);

            if (msgCount < 1) {
                viewHolder.iconMessage.setImageResource(R.drawable.icon_self_message);
            } else {
                viewHolder.iconMessage.setImageResource(R.drawable.icon_self_message_with_new);
            }
        } else {

            Toast.makeText(getActivity(), "消息条数为空", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Started through the host activity with no result expected.
     */
    private void startNextActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(this.activity, activity);
        this.activity.startActivity(intent);
    }

    /**
     * Started for REQUEST_REFRESH, so returning from settings reloads the profile through the
     * default result branch.
     */
    private void startSettingActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(this.activity, activity);
        this.activity.startActivityForResult(intent, REQUEST_REFRESH);
    }

    private void startMenuActivity() {
        Intent intent = new Intent(activity, ChangeAvatarMenuActivity.class);
        // Returns through REQUEST_CHANGE_AVATAR, where a RESULT_OK sets the chosen image from its
        // "file" extra.
        activity.startActivityForResult(intent, REQUEST_CHANGE_AVATAR);
    }

    private void startLocalLoginActivity(){
        // This is the password that sendSwitchPacket stored in global state; it is handed to the
        // local login screen as an extra.
        String pass = app.getGlobal().getLocalPassword();
        Intent intent = new Intent(activity, LocalLoginActivity.class);
        intent.putExtra(LocalLoginActivity.INTENT_PASSWORD,pass);
        activity.startActivityForResult(intent,REQUEST_MY_MANAGEMENT);
    }

    private void setAvatarImage(String uri) {
        // Shows the local file directly instead of loading the avatar through the image loader.
        viewHolder.avatar.setImageURI(Uri.parse(uri));
    }

    //初始加载的接口
    private void sendRequest() {
        MyProfilesPacket packet = new MyProfilesPacket();
        MyProfilesPacket.Request req = (MyProfilesPacket.Request) packet.makeRequest();
        // The profile request is authorised by the current global login token, which is also what
        // makes a switch of account show the new account's data.
        req.setToken(app.getGlobal().getLoginToken());
        tokenPacket = sendJSONPacket(packet);
    }


    /**
     * Position i from the menu is used directly as an index into resultList, which imsResponse
     * built in account order.
     */
    private class phoneItemOnclickListener implements AdapterView.OnItemClickListener {
        List<Map<String, String>> resultList;
        int code;

        public phoneItemOnclickListener(List<Map<String, String>> resultList, int code) {
            this.resultList = resultList;
            this.code = code;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (code == LOGIN_CODE) {
                /*切换账号*/
                sendSwitchPacket();
                bottomMenu.cancle();
            } else if (code == IMS_LOGIN_CODE) {
                Map<String, String> mapvalue = resultList.get(i);
                // An empty loginUrl marks an account whose address matched the error string, so it
                // cannot be switched to.
                if (mapvalue.get("loginUrl").equals("") || "".equals(mapvalue.get("loginUrl"))) {

                    Toast.makeText(getActivity(), "服务器连接错误", Toast.LENGTH_LONG).show();
                    bottomMenuIms.cancle();
                } else {
                    // The URL is stored and the JSON transport pointed at it before the username
                    // is saved. This order means the sendSwitchPacket call below logs in to the
                    // chosen server with the chosen username.
                    local.setString("localurl", mapvalue.get("loginUrl"));
                    local.setSkin(mapvalue.get("skincolor"));
                    wlApplication.setJSONTransportAddress(local.getString("localurl"));
                    local.setAcademyName(mapvalue.get("academy"));
                    local.setIscross(mapvalue.get("iscross"));
                    local.setUsername(mapvalue.get("username"));
                    title.setText(mapvalue.get("academy"));
                    // Repaints this page's title bar in the new skin at once; other screens are
                    // told through the EventBus post below.
                    activity.paintTitles(rela_title_bg, local.getSkin());
                    viewHolder.name.setText(mapvalue.get("namecn"));
                    local.setString("CurrentList", mapvalue.get("name"));


                    // Same visibility rule as initTitle, applied to the newly chosen account's
                    // cross flag.
                    String isCross = local.getIsCross();
                    if (isCross.equals("1")) {
                        imgRight.setVisibility(View.VISIBLE);
                    } else if (isCross.equals("0")) {
                        imgRight.setVisibility(View.GONE);
                    }
                    /*用EventBus自动管理各个Activity的titile颜色*/
                    SetTitleColor setTitleColor = new SetTitleColor();
                    // Other screens subscribed to SetTitleColor repaint their titles with this
                    // skin string.
                    setTitleColor.setTitlebg(local.getSkin());
                    EventBus.getDefault().post(setTitleColor);


                    /*重新登录*/
                    sendSwitchPacket();
                    bottomMenuIms.cancle();
                }
            }
        }
    }

    /**
     * Tokens are checked in a fixed order and the first match wins; a success whose token matches
     * none of the four is dropped.
     */
    private class OnPacketListener extends DefaultJSONPacketListener {

        public OnPacketListener(Context context) {
            super(context);
        }

        @Override
        protected void onResultSucc(int token, JSONPacket packet) {
            if (token == tokenPacket) {
                onResponse((MyProfilesPacket) packet);
            } else if (token == pushToken) {
                pushResponse(token, (MsgPacket) packet);
            } else if (token == switchToken) {
                onLoginResult(token, (LoginPacket) packet);
            } else if (token == imsToken) {
                imsResponse(token, (LoginImsPacget) packet);
            }

        }
    }

    /**
     * Holds the header views found once in initView, so responses can update them without further
     * lookups.
     */
    private class ViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public TextView score;
        public ImageView iconNews;
        public ImageView iconMessage;
    }

    /**
     * Receives the click and delete broadcasts built in showNotifictionIcon. Being static it holds
     * no fragment and reaches one only through selfFragment.
     */
    public static class NotificationBroadcastReceiver extends BroadcastReceiver {
        public static final String TYPE = "type";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The type extra is the notification id, which is the message's list index; -1 means
            // the extra is absent, and then nothing is cancelled.
            int type = intent.getIntExtra(TYPE, -1);
            if (type != -1) {


                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                if (selfFragment != null)
                    selfFragment.notificationManager = manager;

                manager.cancel(type);

            }

            // A click opens the message list. FLAG_ACTIVITY_NEW_TASK is needed because the
            // receiver's context is not an activity.
            if (action.equals("notification_clicked")) {

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    PushMsgListInfo info = (PushMsgListInfo) bundle.get("value");
                    Intent mintent = new Intent(context, MyMessageActivity.class);
                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mintent);
                }

            }
            if (action.equals("notification_cancelled")) {
                PushMsgListInfo info = (PushMsgListInfo) intent.getExtras().get("value");
            }
        }
    }


    /**
     * Asks for the first page of messages, ten per page, using the current login token.
     */
    private void sendPushPackget() {
        MsgPacket msgPacket = new MsgPacket();
        MsgPacket.Request msgRequest = (MsgPacket.Request) msgPacket.makeRequest();
        msgRequest.setToken(app.getGlobal().getLoginToken());
        msgRequest.setPageSize(10);
        msgRequest.setPageNo(1);
        pushToken = sendJSONPacket(msgPacket);
    }

    private void pushResponse(int token, MsgPacket packet) {

        msgResponse = (MsgPacket.Response) packet.getResponse();

        // Each message is posted with its list index as the notification id. Three messages get
        // ids 0, 1 and 2, and a later response reuses those ids, replacing the earlier
        // notifications.
        if (msgResponse.getMyMessageList().size() != 0) {
            for (int i = 0; i < msgResponse.getMyMessageList().size(); i++) {
                showNotifictionIcon(getActivity(), msgResponse.getMyMessageList().get(i), i);
            }
        }

    }


    /**
     * The type is both the notification id and the PendingIntent request code. Different ids keep
     * each notification's intents apart, and FLAG_UPDATE_CURRENT refreshes the extras when an id
     * is reused. The click and delete intents share a request code but differ by action, so they
     * stay distinct.
     */
    public void showNotifictionIcon(Context context, PushMsgListInfo listInfo, int type) {
        typeId = type;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Intent intentClick = new Intent(getActivity(), NotificationBroadcastReceiver.class);
        intentClick.setAction("notification_clicked");
        intentClick.putExtra("value", listInfo);
        intentClick.putExtra(NotificationBroadcastReceiver.TYPE, type);
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(getActivity(), type, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);


        builder.setAutoCancel(true);                        //设置点击消息后自动删除
        builder.setSmallIcon(R.mipmap.ic_launcher);        //设置通知小ICON
        builder.setTicker(getString(R.string.app_name));                //设置通知首次显示文本
        builder.setContentText(listInfo.getContent());
        builder.setContentTitle(getString(R.string.app_name));

        Intent intentCancel = new Intent(getActivity(), NotificationBroadcastReceiver.class);
        intentCancel.setAction("notification_cancelled");
        intentCancel.putExtra("value", listInfo);
        intentCancel.putExtra(NotificationBroadcastReceiver.TYPE, type);
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(getActivity(), type, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntentClick);
        builder.setDeleteIntent(pendingIntentCancel);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(type, builder.build());
    }


    @Override
    public void onDestroyView() {
        // The receiver is unregistered here because createView registers it again on every new
        // view.
        super.onDestroyView();

        getActivity().unregisterReceiver(mBroadcastReceiver);
        // Cleared only if no newer instance has replaced it, so the static receiver never reaches
        // a fragment whose view is gone.
        if (selfFragment == this)
            selfFragment = null;

        //移除此前遗留的通知
        if (msgResponse != null) {
            // Cancels ids 0 up to size minus one, the same ids pushResponse posted. It runs only
            // when MessageUtils.isAppRunning reports the app running and a message response has
            // arrived.
            if (MessageUtils.isAppRunning(getActivity())) {
                notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                if (msgResponse.getMyMessageList() != null) {
                    if (msgResponse.getMyMessageList().size() > 0) {
                        for (int i = 0; i < msgResponse.getMyMessageList().size(); i++) {
                            notificationManager.cancel(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeats the onActivated refresh when another part of the app broadcasts "update", for
     * example after the user info changes.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE)) {
                viewHolder.avatar.setImageUrl(app.getGlobal().getUserInfo().getHeadPic(), VolleyUtils.instance(getActivity()).getImageLoader());
                viewHolder.name.setText(app.getGlobal().getUserInfo().getNameCn());
                sendRequest();//发送网络请求,更新
                sendPushPackget();
            }
        }
    };

    /**
     * Listens only for "update"; the filter is registered on the host activity and removed in
     * onDestroyView.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPDATE);
        activity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
}
