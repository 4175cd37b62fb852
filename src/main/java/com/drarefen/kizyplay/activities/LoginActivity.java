package com.drarefen.kizyplay.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drarefen.app.managers.LocalDataManager;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.kizyplay.BuildConfig;
import com.drarefen.kizyplay.KizyPlay;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.register.RegisterBoxPinActivity;
import com.drarefen.kizyplay.activities.resetpassword.ResetPasswordActivity;
import com.drarefen.kizyplay.devices.EndUserDeviceFactory;
import com.drarefen.kizyplay.manager.SessionManager;
import com.drarefen.kizyplay.views.dialogs.ServerChooseView;

/**
 * Launcher screen. Logs in with the typed credentials, or by itself with the stored ones, then
 * opens MainActivity; also leads to the server choice, the password reset and a new box.
 */
public class LoginActivity extends AppCompatActivity implements InitListener {

    /**
     * Set after the email validation: log in with the credentials stored at registration.
     */
    public static final String EXTRA_AUTO_CONNECT = "extra_auto_connect";
    /**
     * Set from a push notification: log in with the stored credentials whatever the settings.
     */
    public static final String EXTRA_FORCE_AUTO_CONNECT = "extra_force_auto_connect";

    private TextInputLayout m_login_email_layout;
    private TextInputEditText m_login_email;
    private TextInputLayout m_login_password_layout;
    private TextInputEditText m_login_password;
    private CheckBox m_login_remember_me;
    private Button m_btn_connect;
    private ProgressBar m_pb_connect;
    private TextView m_login_server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        m_login_email_layout = findViewById(R.id.login_email_layout);
        m_login_email = findViewById(R.id.login_email);
        m_login_password_layout = findViewById(R.id.login_password_layout);
        m_login_password = findViewById(R.id.login_password);
        m_login_remember_me = findViewById(R.id.login_remember_me);
        m_btn_connect = findViewById(R.id.btn_connect);
        m_pb_connect = findViewById(R.id.pb_connect);
        m_login_server = findViewById(R.id.login_server);
        View forgotPassword = findViewById(R.id.login_forgot_password);
        View newBox = findViewById(R.id.login_new_box);

        m_btn_connect.setOnClickListener(m_btn_connect_click_listener);
        forgotPassword.setOnClickListener(m_forgot_password_click_listener);
        newBox.setOnClickListener(m_new_box_click_listener);
        m_login_server.setOnClickListener(m_server_click_listener);

        // The password reset is a build option; the server choice is offered in debug only.
        forgotPassword.setVisibility(BuildConfig.forgetPassword ? View.VISIBLE : View.GONE);
        m_login_server.setVisibility(KizyPlay.DEBUG ? View.VISIBLE : View.GONE);
        updateServerName();

        String login = LocalDataManager.getInstance().getCrypte(KizyPlay.PREFERENCE_CURRENT_LOGIN);
        String password = LocalDataManager.getInstance().getCrypte(KizyPlay.PREFERENCE_CURRENT_PASSWORD);
        boolean rememberMe = SessionManager.INSTANCE.getBoolean(SessionManager.PREF_REMEMBER_ME, false);

        m_login_remember_me.setChecked(rememberMe);
        if (login != null) {
            m_login_email.setText(login);
        }

        boolean forceAutoConnect = getIntent().getBooleanExtra(EXTRA_FORCE_AUTO_CONNECT, false);
        boolean autoConnectAfterValidation = BuildConfig.accountEmailValidation && getIntent().getBooleanExtra(EXTRA_AUTO_CONNECT, false);

        // Stored credentials log in by themselves when remembered, or when an extra asks for it.
        if ((forceAutoConnect || autoConnectAfterValidation || (BuildConfig.autoConnect && rememberMe))
                && !TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {
            m_login_password.setText(password);
            startLogin(login, password);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InitManager.getInstance().unregisterListener(this);
    }

    private void updateServerName() {
        m_login_server.setText(getString(R.string.login_server_x, KizyPlay.getServer()));
    }

    /**
     * Both fields are required; an empty one is marked and nothing is sent.
     */
    private void connect() {
        String login = m_login_email.getText() == null ? "" : m_login_email.getText().toString().trim();
        String password = m_login_password.getText() == null ? "" : m_login_password.getText().toString();

        m_login_email_layout.setError(login.isEmpty() ? getString(R.string.error_field_empty) : null);
        m_login_password_layout.setError(password.isEmpty() ? getString(R.string.error_field_empty) : null);

        if (!login.isEmpty() && !password.isEmpty()) {
            SessionManager.INSTANCE.saveBoolean(SessionManager.PREF_REMEMBER_ME, m_login_remember_me.isChecked());
            startLogin(login, password);
        }
    }

    /**
     * Sets the agent up from scratch against the chosen server and logs in; the result comes
     * through onInitSuccess or onInitError.
     */
    private void startLogin(String login, String password) {
        setButtonHidden(true);
        InitManager.getInstance().registerListener(this);

        EPOSAgent.initialize(getApplicationContext());
        InitManager.getInstance().removeCertficate();
        EPOSAgent.setDeviceFactory(new EndUserDeviceFactory());
        EPRequestManager.getInstance().setBaseUrl(KizyPlay.getServer());
        EPRequestManager.getInstance().setBasePath("enduser-mobile-web/enduserAPI");
        // The active protocols fill the gateway's protocol list, which the pairing screens offer.
        InitManager.getInstance().startLogin(new EPLoginCredential.UserIdPassword(login, password).serverUrl(KizyPlay.getServer())
                .initMask(InitManager.DefaultInitMask() | InitManager.AppInitMask.ActiveProtocols.getId()));
    }

    private void setButtonHidden(boolean hidden) {
        m_btn_connect.setVisibility(hidden ? View.GONE : View.VISIBLE);
        m_pb_connect.setVisibility(hidden ? View.VISIBLE : View.GONE);
    }

    private void showServerChoice() {
        final ServerChooseView serverChooseView = new ServerChooseView(this);
        serverChooseView.setServerName(KizyPlay.getServer());

        new AlertDialog.Builder(this)
                .setTitle(R.string.login_choose_server)
                .setView(serverChooseView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved at once, so the next login and the next start use it.
                        KizyPlay.setServer(serverChooseView.getServerName());
                        updateServerName();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The message shown for each login failure; a server message, when there is one, is shown as
     * it is.
     */
    private String getErrorMessage(InitManager.InitError error) {
        if (error == null) {
            return getString(R.string.error_cannot_connect);
        }
        switch (error) {
            case errorBadCredentials:
                return getString(R.string.bad_credentials);
            case errorNoConnection:
                return getString(R.string.error_please_check_your_internet_connexion);
            case errorAccountLock:
                return getString(R.string.login_error_account_locked);
            case errorUserDisabled:
                return getString(R.string.login_error_user_disabled);
            case errorServerDown:
                return getString(R.string.login_error_server_down);
            case errorCustomMessage:
                if (!TextUtils.isEmpty(error.getErrorValue())) {
                    return error.getErrorValue();
                }
                return getString(R.string.error_cannot_connect);
            default:
                return getString(R.string.error_cannot_connect);
        }
    }

    // Listeners
    private View.OnClickListener m_btn_connect_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            connect();
        }
    };

    private View.OnClickListener m_forgot_password_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
            intent.putExtra(ResetPasswordActivity.EXTRA_EMAIL, m_login_email.getText() == null ? "" : m_login_email.getText().toString());
            startActivity(intent);
        }
    };

    private View.OnClickListener m_new_box_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(LoginActivity.this, RegisterBoxPinActivity.class));
        }
    };

    private View.OnClickListener m_server_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showServerChoice();
        }
    };

    @Override
    public void onReadyToLaunch() {
    }

    @Override
    public void onProgress(InitManager.AppInitMask initMask) {
    }

    /**
     * The credentials are kept only when "remember me" is checked; otherwise any stored ones are
     * dropped, so the next start does not log in by itself.
     */
    @Override
    public void onInitSuccess() {
        InitManager.getInstance().unregisterListener(this);

        if (m_login_remember_me.isChecked()) {
            LocalDataManager.getInstance().saveCrypte(KizyPlay.PREFERENCE_CURRENT_LOGIN, m_login_email.getText().toString().trim());
            LocalDataManager.getInstance().saveCrypte(KizyPlay.PREFERENCE_CURRENT_PASSWORD, m_login_password.getText().toString());
        } else {
            LocalDataManager.getInstance().removeKey(KizyPlay.PREFERENCE_CURRENT_LOGIN);
            LocalDataManager.getInstance().removeKey(KizyPlay.PREFERENCE_CURRENT_PASSWORD);
        }

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onInitError(InitManager.InitError error) {
        InitManager.getInstance().unregisterListener(this);
        setButtonHidden(false);
        Snackbar.make(m_btn_connect, getErrorMessage(error), Snackbar.LENGTH_LONG).show();
    }
}
