/*
 * Manages the local server settings page, where turning the main switch on or off sends an
 * RSA-encrypted registration or unregistration request to the cloud server and only changes the
 * stored state when the reply reports result 1. onLocalServerSelected is the single place that
 * syncs the main switch, the block buttons over the dependent options and the cloud order fetching
 * with the current server state; both the request callbacks and the failure handlers call it. An
 * unregister marks itself in progress through CommonUtils before it is sent and clears the mark
 * only on success, so a later onViewCreated can offer a retry. The page also holds auto print,
 * strict mode, cloud order fetch and lock screen switches, and links to the sound effect and
 * repeat count sub pages.
 */
package com.selnetra.app.setting.function;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selnetra.JDDD.R;
import com.selnetra.bean.RspObj;
import com.selnetra.bean.RspRegisterServer;
import com.selnetra.constant.ConstantsValue;
import com.selnetra.http.request.CloudOrderManager;
import com.selnetra.http.server.ServerManager;
import com.selnetra.manager.DialogManager;
import com.selnetra.manager.ErrorLogManager;
import com.selnetra.ui.overscroll.OverScrollDecoratorHelper;
import com.selnetra.utils.CipherUtils;
import com.selnetra.utils.CommonUtils;
import com.selnetra.utils.DateUtils;
import com.selnetra.utils.NetworkResponseParser;
import com.selnetra.utils.UIUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

public class SettingFunctionLocalServerFragment extends Fragment {

    /**
     * Root view and Context captured in initView; the request callbacks and helper methods reuse
     * them after initView returns.
     */
    private View                    m_View;
    private Context                 m_Context;
    private Dialog                  m_DialogLoading;
    private ToggleButton            m_ToggleButtonLocalServer;
    private ToggleButton            m_ToggleButtonFetchOrder;
    /**
     * The four block buttons are only shown or hidden: the first three follow the local server
     * state and the repeat count one follows the lock screen switch.
     */
    private Button                  m_ButtonBlockServerStrictMode;
    private Button                  m_ButtonBlockAutoPrint;
    private Button                  m_ButtonBlockFetchOrder;
    private Button                  m_ButtonBlockRepeatCount;

    public SettingFunctionLocalServerFragment() {
        super(R.layout.fragment_setting_function_local_server);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // initView must run first because it sets m_Context and the switches used here. A pending
        // unregister mark means an earlier unregister never reached a result of 1, so the page
        // shows the failure dialog with its retry button and keeps the switch on.
        if(CommonUtils.isUnregisteringServer()){
            onUnregisterServerFailed(m_Context.getString(R.string.prompt_unregister_server_failed));
        }
    }

    private void initView(View view) {
        m_View = view;
        // Taken from the hosting activity, so it is only as valid as the fragment's attachment.
        m_Context = getActivity();

        ScrollView scroll = m_View.findViewById(R.id.sv_setting);
        OverScrollDecoratorHelper.setUpOverScroll(scroll);
        m_View.findViewById(R.id.tv_setting_title).setOnClickListener(v -> scroll.smoothScrollTo(0,0));
        m_ToggleButtonLocalServer = m_View.findViewById(R.id.tBtn_local_server);
        ToggleButton tBtnAutoPrint = m_View.findViewById(R.id.tBtn_auto_print);
        ToggleButton tBtnServerStrictMode = m_View.findViewById(R.id.tBtn_server_strict_mode);
        m_ToggleButtonFetchOrder = m_View.findViewById(R.id.tBtn_fetch_cloud_order);

        boolean isLocalServer = CommonUtils.isLocalServerEnabled();
        m_ButtonBlockAutoPrint = m_View.findViewById(R.id.btn_block_auto_print);
        m_ButtonBlockServerStrictMode = m_View.findViewById(R.id.btn_block_server_strict_mode);
        m_ButtonBlockFetchOrder = m_View.findViewById(R.id.btn_block_fetch_cloud_order);
        // init local server button
        onLocalServerSelected(isLocalServer);

        m_ToggleButtonLocalServer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores programmatic changes, which matters because onLocalServerSelected calls
            // setChecked on this switch after every request; without the guard each result would
            // start a new request.
            if(!buttonView.isPressed()) return;
            // The switch only starts a request here; the final checked state is set later by
            // onLocalServerSelected from the request outcome.
            if(isChecked){
                requestRegisterLocalServer();
            }else {
                requestUnregisterLocalServer();
            }
        });

        tBtnAutoPrint.setChecked(CommonUtils.isAutoPrintEnabled());
        tBtnAutoPrint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setAutoPrintEnabled(isChecked);
            }
        });

        tBtnServerStrictMode.setChecked(CommonUtils.isServerStrictMode());
        tBtnServerStrictMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setServerStrictMode(isChecked);
            }
        });

        m_ToggleButtonFetchOrder.setChecked(CommonUtils.isFetchOrderEnabled());
        m_ToggleButtonFetchOrder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setFetchOrderEnabled(isChecked);
                // Starts or stops cloud order polling at once, so the running state matches the
                // flag just written.
                if(isChecked) {
                    CloudOrderManager.getInstance().start();
                } else {
                    CloudOrderManager.getInstance().stop();
                }
            }
        });

        boolean isLockScreen = CommonUtils.isLockScreenForNewOrdersEnabled();
        m_ButtonBlockRepeatCount = m_View.findViewById(R.id.btn_block_repeat_count);
        // The repeat count block button is hidden while lock screen is on and shown while it is
        // off, both at start and in the listener below.
        if(isLockScreen){
            m_ButtonBlockRepeatCount.setVisibility(View.INVISIBLE);
        } else {
            m_ButtonBlockRepeatCount.setVisibility(View.VISIBLE);
        }
        ToggleButton tBtnLockScreen = m_View.findViewById(R.id.tBtn_lock_screen);
        tBtnLockScreen.setChecked(isLockScreen);
        tBtnLockScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setLockScreenForNewOrdersEnabled(isChecked);
                if(isChecked){
                    m_ButtonBlockRepeatCount.setVisibility(View.INVISIBLE);
                }else {
                    m_ButtonBlockRepeatCount.setVisibility(View.VISIBLE);
                }
            }
        });

        updateNotificationSoundViews();
        m_View.findViewById(R.id.btn_sound_effect).setOnClickListener(v -> {
            // Replaces the shared container with the sound effect page and adds it to the back
            // stack, so Back returns to this page with the reverse animations.
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out, R.anim.anim_left_in, R.anim.anim_left_out);
            fragmentTransaction.replace(R.id.view_fragment_container, new SettingSoundEffectFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });
        m_View.findViewById(R.id.btn_repeat_count).setOnClickListener(v -> {
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out, R.anim.anim_left_in, R.anim.anim_left_out);
            fragmentTransaction.replace(R.id.view_fragment_container, new SettingSoundRepeatCountFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        // Created after the views; requests that show it come only from user presses, which happen
        // after initView has finished.
        m_DialogLoading = UIUtils.createLoadingDialog(m_Context);

        View barNavigation = m_View.findViewById(R.id.navigation_bar);
        UIUtils.fitsWindowSize(barNavigation, 6);

        View scrollSetting = m_View.findViewById(R.id.sv_setting);
        UIUtils.fitsWindowSize(scrollSetting, 12);
    }

    /**
     * Sends the registration request and, only on result 1, stores the expiry date, starts the
     * local server and shows the on state; every other outcome goes through
     * onRegisterServerFailed.
     */
    private void requestRegisterLocalServer(){
        showLoadingDialog();
        // The last check date is recorded as soon as the request is made, whether or not
        // registration later succeeds.
        CommonUtils.setLastCheckDate(DateUtils.getTime());
        AsyncHttpClient client = new AsyncHttpClient();
        String url = ConstantsValue.CLOUD_SERVER_URL + "RegisterServerServlet";
        Log.d("RegisterServerServlet", url);

        String account = CommonUtils.getAccount();
        String deviceToken = CommonUtils.getDeviceToken();
        String dateTime = DateUtils.getServerTime();
        RequestParams params = new RequestParams();
        Log.e("account", account);
        Log.e("dateTime", dateTime);
        // Account, server time and device token are encrypted together into the single data
        // parameter of the GET request.
        params.put("data", CipherUtils.encryptByRSA(account, dateTime, deviceToken));
        client.get(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                Log.e("RegisterServerServlet", "onStart");
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = null;
                // A null body leaves res null, and it is still passed to the parser below, whose
                // null result leads to the unknown error path.
                if(responseBody == null){
                    Log.e("RegisterServerServlet", "Receives = " + res);
                }else{
                    try {
                        res = new String(responseBody, getCharset());
                    }catch (Exception e){
                        Log.d("RegisterServerServlet", e.toString());
                        onRegisterServerFailed(0, m_Context.getString(R.string.prompt_server_unknown_err));
                        return;
                    }
                    Log.e("RegisterServerServlet", "Receives = " + res);
                }
                RspRegisterServer rsp = NetworkResponseParser.parseRegisterServerRsp(res);
                if(rsp == null){
                    onRegisterServerFailed(0, m_Context.getString(R.string.prompt_server_unknown_err));
                    return;
                }
                if(rsp.getResult() == 1){
                    // update cache local expiry date
                    CommonUtils.setLocalServerEnabled(true, rsp.getExpiryDate());
                    ServerManager.getInstance().startServer();
                    onLocalServerSelected(true);
                }else{
                    // Any result other than 1 is passed on so its code can be appended to the
                    // message.
                    onRegisterServerFailed(rsp.getResult(), m_Context.getString(R.string.prompt_register_server_failed));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                Log.e("RegisterServerServlet", String.valueOf(e.getMessage()));
                String message = "Server response: " + statusCode + "\n" + e.getMessage();
                // Transport failures are written to the network error log with the HTTP status and
                // exception message before the user sees a connection failure.
                ErrorLogManager.logNetworkError(message);
                onRegisterServerFailed(0, m_Context.getString(R.string.prompt_connect_server_failure));
            }

            @Override
            public void onFinish() {
                Log.d("RegisterServerServlet", "onFinish");
                // onFinish follows both success and failure, so the loading dialog is always
                // dismissed here and not in the other callbacks.
                hideLoadingDialog();
                super.onFinish();
            }
        });
    }

    /**
     * Mirror of the register request without the account: on result 1 it clears the in-progress
     * mark, stores the disabled state with the current time, stops the server and shows the off
     * state.
     */
    private void requestUnregisterLocalServer(){
        showLoadingDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = ConstantsValue.CLOUD_SERVER_URL + "UnregisterServerServlet";
        Log.d("UnregisterServerServlet", url);

        RequestParams params = new RequestParams();
        String deviceToken = CommonUtils.getDeviceToken();
        params.put("data", CipherUtils.encryptByRSA(DateUtils.getServerTime(), deviceToken));

        // Set before the request goes out and cleared only by endUnregister on success, so a
        // failure, an unparsable reply or a page closed mid-request leaves the mark for
        // onViewCreated to act on.
        CommonUtils.startUnregisterServer();
        client.get(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                Log.e("UnregisterServerServlet", "onStart");
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = null;
                if(responseBody == null){
                    Log.e("UnregisterServerServlet", "Receives = " + res);
                }else{
                    try {
                        res = new String(responseBody, getCharset());
                    }catch (Exception e){
                        Log.d("UnregisterServerServlet", e.toString());
                        onUnregisterServerFailed(m_Context.getString(R.string.prompt_server_unknown_err));
                        return;
                    }
                    Log.e("UnregisterServerServlet", "Receives = " + res);
                }
                RspObj rsp = NetworkResponseParser.parseResponseObj(res, "UnregisterServerServlet");
                if(rsp == null){
                    onUnregisterServerFailed(m_Context.getString(R.string.prompt_server_unknown_err));
                    return;
                }
                if(rsp.getResult() == 1){
                    CommonUtils.endUnregister();
                    CommonUtils.setLocalServerEnabled(false, DateUtils.getTime());
                    // Stopping happens only after the cloud server has confirmed the
                    // unregistration.
                    ServerManager.getInstance().safeStopServer();
                    onLocalServerSelected(false);
                }else{
                    onUnregisterServerFailed(m_Context.getString(R.string.prompt_unregister_server_failed));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                Log.e("UnregisterServerServlet", String.valueOf(e.getMessage()));
                String message = "Server response: " + statusCode + "\n" + e.getMessage();
                ErrorLogManager.logNetworkError(message);
                onUnregisterServerFailed(m_Context.getString(R.string.prompt_connect_server_failure));
            }

            @Override
            public void onFinish() {
                Log.d("UnregisterServerServlet", "onFinish");
                hideLoadingDialog();
                super.onFinish();
            }
        });
    }

    /**
     * Result 0 marks failures with no server code and leaves the message unchanged; a result of 3
     * turns the message into message(#3). The page is then reset to the off state, which also
     * stops cloud order fetching.
     */
    private void onRegisterServerFailed(int result, String err){
        if(result != 0) {
            err = err + "(#" + result + ")";
        }
        UIUtils.showConfirmDialog(m_Context, err);
        onLocalServerSelected(false);
    }

    /**
     * Offers a retry button that sends the unregister request again, and puts the switch back on
     * since the server is still registered.
     */
    private void onUnregisterServerFailed(String err){
        String button = m_Context.getString(R.string.prompt_retry_unregister);
        UIUtils.showConfirmDialog(m_Context, err, button, (dialog, which) -> {
            requestUnregisterLocalServer();
        });
        onLocalServerSelected(true);
    }

    /**
     * With the server on, the three block buttons are hidden and remote submit is turned off. With
     * it off, they are shown, cloud order polling is stopped and the fetch flag and its switch are
     * reset to false, so fetching cannot stay active without a local server.
     */
    private void onLocalServerSelected(boolean isLocalServer){
        m_ToggleButtonLocalServer.setChecked(isLocalServer);
        if(isLocalServer){
            m_ButtonBlockServerStrictMode.setVisibility(View.INVISIBLE);
            m_ButtonBlockAutoPrint.setVisibility(View.INVISIBLE);
            m_ButtonBlockFetchOrder.setVisibility(View.INVISIBLE);
            CommonUtils.setRemoteSubmitEnabled(false);
        }else{
            m_ButtonBlockServerStrictMode.setVisibility(View.VISIBLE);
            m_ButtonBlockAutoPrint.setVisibility(View.VISIBLE);
            CloudOrderManager.getInstance().stop();
            // reset fetch order
            CommonUtils.setFetchOrderEnabled(false);
            m_ToggleButtonFetchOrder.setChecked(false);
            m_ButtonBlockFetchOrder.setVisibility(View.VISIBLE);
        }
    }

    private void updateNotificationSoundViews(){
        String notificationSound = null;
        // Maps stored sound ids 0, 1 and 2 to their labels; any other id shows an empty label.
        switch (CommonUtils.getNotificationSoundId()){
            case 0:
                notificationSound = getString(R.string.setting_function_sound_effect_none);
                break;
            case 1:
                notificationSound = getString(R.string.setting_function_sound_effect_1);
                break;
            case 2:
                notificationSound = getString(R.string.setting_function_sound_effect_chn);
                break;
            default:
                notificationSound = "";
                break;
        }
        TextView tvSoundEffect = m_View.findViewById(R.id.tv_sound_effect);
        tvSoundEffect.setText(notificationSound);

        int count = CommonUtils.getNotificationSoundRepeatCount();
        // The stored repeat count is zero based, so a stored 0 shows as 1 and a stored 2 as 3;
        // Locale.ENGLISH keeps the digits in ASCII.
        String notificationSoundRepeatCount = String.format(Locale.ENGLISH, "%d", count + 1);
        // -1 stands for endless repetition and replaces the number with the loop play label.
        if(count == -1){
            notificationSoundRepeatCount = getString(R.string.setting_function_sound_loop_play);
        }
        TextView tvRepeatCount = m_View.findViewById(R.id.tv_repeat_count);
        tvRepeatCount.setText(notificationSoundRepeatCount);
    }

    /**
     * Both helpers go through DialogManager with the dialog created at the end of initView.
     */
    private void showLoadingDialog(){
        DialogManager.show(m_DialogLoading);
    }

    private void hideLoadingDialog(){
        DialogManager.dismiss(m_DialogLoading);
    }
}
