/*
 * Collects a new user's email, password, name, postal address, country and timezone, then creates
 * the main account through the AccountManager singleton. Each edit of the password field starts a
 * server password check; results go through a BehaviorSubject to a consumer that drives the
 * strength meter and the canRegisterPassword flag. The confirmation watcher keeps
 * canRegisterPasswordConfirmation in step. Country and timezone come from single-choice dialogs
 * fed by a name-sorted country map and a timezone list read from a raw resource. Next runs
 * createAccount, and m_account_listener then opens the email validation screen on success or the
 * finish screen on error.
 */
package com.drarefen.kizyplay.activities.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drarefen.app.managers.LocalDataManager;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.AccountCheckPasswordListener;
import com.drarefen.epos.listeners.AccountListener;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.CountryInformationManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.Account;
import com.drarefen.epos.models.CheckPasswordResult;
import com.drarefen.epos.models.Country;
import com.drarefen.epos.models.EndUser;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.kizyplay.KizyPlay;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.activities.MainActivity;
import com.drarefen.kizyplay.extensions.ContextExtensionsKt;
import com.drarefen.kizyplay.models.Timezone;
import com.drarefen.kizyplay.views.StrengthView;

import fr.drarefen.epos_plus.extension.AccountManagerExtensionKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Also implements InitListener, whose callbacks open the main screen or show an init error and
 * then unregister this activity from InitManager.
 */
public class RegisterPersonnalInfoActivity extends KizyActivity implements InitListener
{
    /**
     * Intent extra key whose value onCreate stores in m_box_addr; createAccount passes that value
     * on to main account creation.
     */
    public static final String EXTRA_BOX_PIN_NUMBER = "box_pin_number";

    /**
     * True once the latest server password check maps to strength index 1 or more, which needs a
     * raw score of at least 50; createAccount refuses to proceed while false.
     */
    private boolean canRegisterPassword = false;
    /**
     * Set only by the confirmation watcher when both password fields hold equal text; the password
     * watcher can clear it again but never sets it.
     */
    private boolean canRegisterPasswordConfirmation = false;

    /**
     * Receives each password check result on the main thread. As a BehaviorSubject it keeps the
     * latest result, and onCreate attaches the consumer to it.
     */
    private BehaviorSubject<CheckPasswordResult> subject = BehaviorSubject.create();
    /**
     * Holds the consumer's subscription to the subject and one subscription for every password
     * check started by the watcher.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    // UI
    protected EditText m_register_email_addr;
    protected TextInputEditText m_register_password;
    protected TextInputEditText m_register_password_confirmation;
    protected TextInputLayout m_register_password_confirmation_layout;
    protected EditText m_register_last_name;
    protected EditText m_register_first_name;
    protected EditText m_register_address_line_1;
    protected EditText m_register_address_line_2;
    protected EditText m_register_zip_code;
    protected EditText m_register_city;
    protected EditText m_register_country;
    protected EditText m_register_timezone;

    protected Button m_btn_next;
    protected ProgressBar m_pb_register;

    // Data
    protected String m_box_addr;

    /**
     * Position of the country last picked in the dialog. It starts at 0, so the dialog opens with
     * the first sorted name checked even before any choice is made.
     */
    protected int m_current_id_country_selected;

    /**
     * Position in m_list_timezones of the last picked timezone; starts at 0 in the same way as the
     * country index.
     */
    protected int m_current_id_timezone_selected;

    protected List<Timezone> m_list_timezones;
    /**
     * Sorted by localized country name because it is a TreeMap, so the key order here is the same
     * row order the country dialog shows.
     */
    protected Map<String, Country> m_list_countries;

    protected Country m_selected_country;
    protected Timezone m_selected_timezone;
    protected StrengthView mStrengthView;
    protected AppCompatTextView mStrengthText;

    /**
     * Indexed by the strength index 0 to 3 computed in the consumer; the same array also sets the
     * segment colors of the strength view.
     */
    private int[] colors = new int[] {
            R.color.password_strength_low,
            R.color.password_strength_medium,
            R.color.password_strength_high,
            R.color.password_strength_very_high
    };

    /**
     * Labels for strength indexes 0 to 3, weakest first; the array length caps which indexes
     * update the on-screen label.
     */
    private int[] strings = new int[] {
            R.string.password_quality_very_weak,
            R.string.password_quality_weak,
            R.string.password_quality_medium,
            R.string.password_quality_strong
    };

    /**
     * Turns a server password check result into a strength index and refreshes the meter.
     */
    private Consumer<CheckPasswordResult> consumer = new Consumer<CheckPasswordResult>() {
        @Override
        public void accept(CheckPasswordResult checkPasswordResult) throws Exception {
            // Integer division buckets the raw score into steps of 25. For example, 60 / 25 = 2,
            // and minus 1 gives index 1, which shows the second label with the medium color.
            int score = (checkPasswordResult.getScore() / 25) - 1;

            // Scores below 50, including negative ones (for example -30 / 25 - 1 = -2), are
            // clamped to index 0.
            if (score < 0) {
                score = 0;
            }

            // A score of 125 or more gives index 4 or higher; the label and meter are then left
            // unchanged, but the flag below still becomes true.
            if (score < strings.length) {
                mStrengthText.setText(strings[score]);
                mStrengthText.setTextColor(ContextCompat.getColor(getApplicationContext(), colors[score]));
                mStrengthView.setCurrentStrength(score);
            }

            // Index 1 means a raw score of at least 50, the minimum strength that createAccount
            // accepts.
            canRegisterPassword = score >= 1;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_personnal_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.register_personnal_informations);

        // Runs before any account manager call, including the password checks fired while the user
        // types.
        EPOSAgent.initializeManagers();

        // Link UI
        m_register_email_addr = (EditText) findViewById(R.id.register_email_addr);
        m_register_password = (TextInputEditText) findViewById(R.id.register_password);
        m_register_password_confirmation = (TextInputEditText) findViewById(R.id.register_password_confirmation);
        m_register_password_confirmation_layout = (TextInputLayout) findViewById(R.id.register_password_confirmation_layout);
        m_register_last_name = (EditText) findViewById(R.id.register_last_name);
        m_register_first_name = (EditText) findViewById(R.id.register_first_name);
        m_register_address_line_1 = (EditText) findViewById(R.id.register_address_line_1);
        m_register_address_line_2 = (EditText) findViewById(R.id.register_address_line_2);
        m_register_zip_code = (EditText) findViewById(R.id.register_zip_code);
        m_register_city = (EditText) findViewById(R.id.register_city);
        m_register_country = (EditText) findViewById(R.id.register_country);
        m_register_timezone = (EditText) findViewById(R.id.register_timezone);

        m_btn_next = (Button) findViewById(R.id.btn_next);
        m_pb_register = (ProgressBar) findViewById(R.id.pb_register);

        mStrengthView = findViewById(R.id.strength);
        mStrengthText = findViewById(R.id.strengthText);

        // Make timezone and country "uneditable"
        m_register_country.setKeyListener(null);
        // With no key listener the country and timezone fields take no typed input; their text is
        // normally written by the selection dialogs, together with m_selected_country and
        // m_selected_timezone.
        m_register_timezone.setKeyListener(null);

        // Listeners
        m_btn_next.setOnClickListener(m_btn_next_click_listener);

        // A tap on a field that already has focus fires no focus change, so the click listeners
        // open the dialogs in that case.
        m_register_country.setOnClickListener(m_register_country_click_listener);
        m_register_timezone.setOnClickListener(m_register_timezone_click_listener);

        m_register_country.setOnFocusChangeListener(m_register_country_focus_changed_listener);
        m_register_timezone.setOnFocusChangeListener(m_register_timezone_focus_changed_listener);

        m_register_password.addTextChangedListener(m_password_watcher);
        m_register_password_confirmation.addTextChangedListener(m_password_confirmation_watcher);

        // Init from extra
        Bundle extras = getIntent().getExtras();
        // Expects the launching intent to carry an extras bundle; getExtras returns null when
        // there are none.
        m_box_addr = extras.getString(EXTRA_BOX_PIN_NUMBER);

        // UI
        mStrengthView.setArray(colors);

        // Data
        m_list_countries = new TreeMap<>(); // country name -> country

        // Builds the name-to-country map used by the country dialog and by createAccount.
        Map<CountryInformationManager.EPCountry, Country> countries = CountryInformationManager.getInstance().getCountries();
        for (CountryInformationManager.EPCountry country : countries.keySet())
        {
            // Looks up a string resource named "country_" plus the country's key name. An id of 0
            // means no such string exists, so that country is left out of the list.
            int resID = getResources().getIdentifier("country_" + countries.get(country).getKeyName(), "string", getPackageName());

            if (resID != 0)
            {
                // Two countries with the same localized name would collide here, and the later one
                // replaces the earlier one.
                m_list_countries.put(getResources().getString(resID), countries.get(country));
            }
        }

        // List order fixes the row positions in the timezone dialog and the meaning of
        // m_current_id_timezone_selected.
        m_list_timezones = Timezone.loadFromFile(getResources().openRawResource(R.raw.timezones));

        m_current_id_country_selected = 0;
        m_current_id_timezone_selected = 0;

        // Hide the next button while the soft keyboard is shown
        final View root = findViewById(R.id.root);
        // Runs on every layout pass of the root view and estimates the keyboard height from the
        // visible window frame.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                final int screenHeight = root.getRootView().getHeight();

                // The part of the root view's height below the visible frame is taken as the
                // keyboard height.
                int keypadHeight = screenHeight - rect.bottom;

                // Anything above 15% of the height counts as a keyboard. For example, with a 2000
                // px screen and rect.bottom at 1200, 800 > 300, so Next is hidden.
                if (keypadHeight > screenHeight * 0.15)
                {
                    m_btn_next.setVisibility(View.GONE);
                }
                else
                {
                    m_btn_next.setVisibility(View.VISIBLE);
                }
            }
        });

        // Attached last, after all views are bound, because the consumer writes to mStrengthText
        // and mStrengthView.
        disposable.add(subject.subscribe(consumer));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar up arrow acts like the back button; super still runs afterwards for every
        // item.
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                onBackPressed();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the country names in map key order and stores both the picked Country and its
     * displayed name.
     */
    protected void showCountries()
    {
        AlertDialog.Builder countries_builder = new AlertDialog.Builder(this);
        int no_countries = m_list_countries.size();

        String[] listItems = new String[no_countries];
        int idx = 0;

        // Clears any "empty field" error that markForEmpty left on the country field.
        m_register_country.setError(null);

        for (String key : m_list_countries.keySet())
        {
            listItems[idx] = key;
            idx++;
        }

        // Selecting a row immediately saves the choice and closes the dialog, with no separate
        // confirm button.
        countries_builder.setSingleChoiceItems(listItems, m_current_id_country_selected, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The checked position is a row index, and it matches the map's key order because
                // both come from iterating the same TreeMap.
                m_current_id_country_selected = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                // Save current selected country
                m_selected_country = m_list_countries.get(m_list_countries.keySet().toArray()[m_current_id_country_selected]);

                // Fetches the key again by the same index, so the field shows exactly the name the
                // user tapped.
                String name = (String) m_list_countries.keySet().toArray()[m_current_id_country_selected];

                // Update UI country
                m_register_country.setText(name);

                dialog.dismiss();
            }
        });

        AlertDialog choiceDialog = countries_builder.create();
        choiceDialog.show();
    }

    /**
     * Same pattern as showCountries, but the timezone list is indexed directly.
     */
    protected void showTimezones()
    {
        AlertDialog.Builder timezones_builder = new AlertDialog.Builder(this);
        int no_timezones = m_list_timezones.size();

        String[] listItems = new String[no_timezones];
        int idx = 0;

        m_register_timezone.setError(null);

        for (Timezone timezone : m_list_timezones)
        {
            listItems[idx] = timezone.getTimezone();
            idx++;
        }

        // Opens with the previously picked timezone checked, or the first row before any choice.
        timezones_builder.setSingleChoiceItems(listItems, m_current_id_timezone_selected, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The row position doubles as the list index for m_selected_timezone.
                m_current_id_timezone_selected = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                m_selected_timezone = m_list_timezones.get(m_current_id_timezone_selected);

                m_register_timezone.setText(m_selected_timezone.getTimezone());

                dialog.dismiss();
            }
        });

        AlertDialog choiceDialog = timezones_builder.create();
        choiceDialog.show();
    }

    /**
     * Swaps the Next button and the progress bar. It posts to the UI thread so that account and
     * init callbacks can call it whatever thread they arrive on.
     */
    private void setButtonHidden(final boolean hidden)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (hidden)
                {
                    m_btn_next.setVisibility(View.GONE);
                    m_pb_register.setVisibility(View.VISIBLE);
                }
                else
                {
                    m_btn_next.setVisibility(View.VISIBLE);
                    m_pb_register.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only zero-length text counts as empty, so a field holding just spaces passes.
     */
    protected boolean isFieldEmpty(EditText field)
    {
        return field.getText().length() == 0;
    }

    /**
     * Uses the platform's built-in email address pattern on the whole text.
     */
    protected boolean isEmailValid(EditText email)
    {
        return Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
    }

    /**
     * Sets or clears the "empty field" error on each field, so errors left from an earlier attempt
     * disappear once a field is filled.
     */
    protected void markForEmpty(EditText[] array_of_fields)
    {
        for (EditText field : array_of_fields)
        {
            if (isFieldEmpty(field))
            {
                field.setError(getString(R.string.register_form_empty_field));
            }
            else
            {
                field.setError(null);
            }
        }
    }

    /**
     * Starts registration when the form is valid. The password is checked by the server first, and
     * the account is created only in that check's success callback.
     */
    protected void createAccount()
    {
        if (isFieldEmpty(m_register_email_addr) || isFieldEmpty(m_register_password) || isFieldEmpty(m_register_password_confirmation) ||
                isFieldEmpty(m_register_last_name) || isFieldEmpty(m_register_first_name) || isFieldEmpty(m_register_address_line_1) ||
                isFieldEmpty(m_register_zip_code) || isFieldEmpty(m_register_city) || isFieldEmpty(m_register_country) ||
                isFieldEmpty(m_register_timezone) || !canRegisterPassword || !canRegisterPasswordConfirmation)
        {
            Toast.makeText(this, R.string.register_form_wrong_field, Toast.LENGTH_LONG).show();
            // Only the listed fields get inline errors; password problems are shown by the
            // strength meter and the confirmation layout instead.
            markForEmpty(new EditText[]{m_register_email_addr, m_register_last_name, m_register_first_name,
                    m_register_address_line_1, m_register_zip_code,
                    m_register_city, m_register_country, m_register_timezone});
        }
        else
        {   // No field empty

            // An invalid email shows a toast and stops the registration.
            if (!isEmailValid(m_register_email_addr))
            {
                Toast.makeText(this, R.string.register_error_invalid_email, Toast.LENGTH_LONG).show();
                return;
            }

            // Compares the two password texts directly, in addition to the confirmation flag.
            if (m_register_password.getText().toString().equals(m_register_password_confirmation.getText().toString()))
            {
                // The email is passed both as the user id and as the email address; the other
                // constructor arguments are fixed values.
                final EndUser end_user = new EndUser(m_register_email_addr.getText().toString(), 1, m_register_first_name.getText().toString(),
                        m_register_last_name.getText().toString(), m_register_email_addr.getText().toString(),
                        "", "", "fr", "", "", false, false);

                final UserLocation location = new UserLocation();

                location.setAddress(m_register_address_line_1.getText().toString());
                location.setAddressSecondLine(m_register_address_line_2.getText().toString());
                location.setPostalCode(m_register_zip_code.getText().toString());
                location.setCity(m_register_city.getText().toString());
                // m_selected_country and m_selected_timezone are written by the dialogs together
                // with the field text that the empty check above looks at.
                location.setCountry(m_selected_country.getApiName());
                location.setTimeZone(m_selected_timezone.getOverkizTz());

                // Applies the same request settings as the password watcher before any account
                // call.
                EPOSAgent.setRequestSettings(this, 0, null, "application/kizyplay");
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(KizyPlay.getServer());
                EPRequestManager.getInstance().setBaseUrl(KizyPlay.getServer());
                EPRequestManager.getInstance().setBasePath("enduser-mobile-web/enduserAPI");

                // Create a main user account
                AccountManager.getInstance().registerListener(m_account_listener);

                // Re-checks the typed password with the email as user id before creating the
                // account. Any score of 0 or more proceeds, because the 50-point minimum was
                // already enforced through canRegisterPassword.
                AccountManager.getInstance().startCheckPassword(end_user.getUserId(), m_register_password.getText().toString(), new AccountCheckPasswordListener() {
                    @Override
                    public void onCheckPasswordSucceeded(CheckPasswordResult result) {
                        if (result.getScore() >= 0) {
                            AccountManager.getInstance().startCreateMainAccount(end_user,
                                    m_register_password.getText().toString(),
                                    m_box_addr, location,
                                    getString(R.string.register_application_id), "Main Account",
                                    Account.AccountTemplate.FullAccess);
                        } else {
                            // A negative score shows the reported weaknesses and brings the Next
                            // button back.
                            checkPassword(result.getWeaknesses());
                            setButtonHidden(false);
                        }
                    }

                    @Override
                    public void onCheckPasswordFailed() {
                        // When the check fails, the button comes back so the user can try again.
                        setButtonHidden(false);
                    }
                });

                // Hide button while registering
                setButtonHidden(true);
            }
            else
            {
                Toast.makeText(this, R.string.register_error_different_password, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Listeners
    private View.OnClickListener m_btn_next_click_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            createAccount();
        }
    };

    private View.OnFocusChangeListener m_register_country_focus_changed_listener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (hasFocus)
            {
                showCountries();
            }
        }
    };

    private View.OnClickListener m_register_country_click_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ContextExtensionsKt.hideKeyBoard(v.getContext(), RegisterPersonnalInfoActivity.this);

            showCountries();
        }
    };

    private View.OnFocusChangeListener m_register_timezone_focus_changed_listener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            ContextExtensionsKt.hideKeyBoard(v.getContext(), RegisterPersonnalInfoActivity.this);

            if (hasFocus)
            {
                showTimezones();
            }
        }
    };

    private View.OnClickListener m_register_timezone_click_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showTimezones();
        }
    };

    /**
     * On every edit, sends the current email and password for a server check and flags a mismatch
     * with the confirmation field.
     */
    private TextWatcher m_password_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Each keystroke resets the request settings and the server URL and path before the
            // check is sent.
            EPOSAgent.setRequestSettings(RegisterPersonnalInfoActivity.this, 0, null, "application/kizyplay");
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(KizyPlay.getServer());
            EPRequestManager.getInstance().setBaseUrl(KizyPlay.getServer());
            EPRequestManager.getInstance().setBasePath("enduser-mobile-web/enduserAPI");

            // Runs the check on the io scheduler and delivers its result on the main thread into
            // the subject. Errors go to an empty handler, so the meter keeps its last state.
            disposable.add(AccountManagerExtensionKt.startCheckPasswordRx(AccountManager.getInstance(),
                    m_register_email_addr.getText().toString(),
                    m_register_password.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CheckPasswordResult>() {
                                   @Override
                                   public void accept(CheckPasswordResult result) throws Exception {
                                       subject.onNext(result);
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            }));

            // Only marks a mismatch. When the texts match, both the confirmation error and the
            // flag are left as they were.
            if (!s.toString().equals(m_register_password_confirmation.getText().toString())) {
                m_register_password_confirmation_layout.setError(getString(R.string.password_error_not_match));
                canRegisterPasswordConfirmation = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Keeps canRegisterPasswordConfirmation and the confirmation field's error in step with
     * whether both fields are equal.
     */
    private TextWatcher m_password_confirmation_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cleared first so that the flag is true only when the comparison below finds equal
            // texts.
            canRegisterPasswordConfirmation = false;

            // Reads the field itself rather than s, so the comparison always uses the full current
            // text.
            if (!m_register_password_confirmation.getText().toString().equals(m_register_password.getText().toString())) {
                m_register_password_confirmation_layout.setError(getString(R.string.password_error_not_match));
            } else {
                m_register_password_confirmation_layout.setError(null);
                canRegisterPasswordConfirmation = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Registered by createAccount just before the password check. Each callback unregisters it, so
     * later account events from the manager do not reach it.
     */
    AccountListener m_account_listener = new AccountListener()
    {
        @Override
        public void onAccountSuccess(String email, String accountId)
        {
            // Store login / password
            String login = m_register_email_addr.getText().toString();
            String password = m_register_password.getText().toString();

            // Stores the credentials under the keys "login" and "password" through the local data
            // manager's saveCrypte call.
            LocalDataManager.getInstance().saveCrypte("login", login);
            LocalDataManager.getInstance().saveCrypte("password", password);

            // Make sure to unregister from manager
            AccountManager.getInstance().unregisterListener(m_account_listener);

            // Launch email validation page
            Intent intent = new Intent(RegisterPersonnalInfoActivity.this, RegisterEmailValidationActivity.class);
            // The validation screen receives the email as the user id and the typed password.
            intent.putExtra(RegisterEmailValidationActivity.Companion.getEXTRA_USER_ID(), m_register_email_addr.getText().toString());
            intent.putExtra(RegisterEmailValidationActivity.Companion.getEXTRA_PASSWORD(), m_register_password.getText().toString());
            startActivity(intent);

            // Unhide button
            setButtonHidden(false);
        }

        // Any account error leads to RegisterFinishActivity, which gets the server's error code
        // and message as extras.
        @Override
        public void onAccountError(String email, String password, AccountManager.AccountError error, String errorMessage, String errorCode)
        {
            // Make sure to unregister from manager
            AccountManager.getInstance().unregisterListener(m_account_listener);

            Intent intent = new Intent(RegisterPersonnalInfoActivity.this, RegisterFinishActivity.class);
            intent.putExtra("error_code", errorCode);
            intent.putExtra("error_message", errorMessage);
            startActivity(intent);

            // Unhide button
            setButtonHidden(false);
        }
    };

    /**
     * Maps known weakness keys to an inline error and a toast; unknown keys are ignored, and a
     * null or empty list does nothing. With several weaknesses each one shows a toast, and the
     * last one sets the field error.
     */
    private void checkPassword(List<CheckPasswordResult.Weakness> weaknesses) {
        if (weaknesses != null && weaknesses.size() > 0) {
            for (CheckPasswordResult.Weakness weakness : weaknesses) {
                switch (weakness.getKey()) {
                    case "PWD_ILLEGAL_TOKEN":
                        m_register_password.setError(getString(R.string.password_error_forbidden_word));
                        Toast.makeText(getApplicationContext(), R.string.password_error_forbidden_word, Toast.LENGTH_SHORT).show();
                        break;

                    case "PWD_IS_A_SEQUENCE":
                        m_register_password.setError(getString(R.string.password_error_sequence));
                        Toast.makeText(getApplicationContext(), R.string.password_error_sequence, Toast.LENGTH_SHORT).show();
                        break;

                    default:
                }
            }
        }
    }

    @Override
    public void initPolling(){}

    @Override
    public void onReadyToLaunch()
    {

    }

    @Override
    public void onProgress(InitManager.AppInitMask currentStatus)
    {

    }

    /**
     * Opens the main screen, then unregisters this activity from InitManager and brings the Next
     * button back.
     */
    @Override
    public void onInitSuccess()
    {
        startActivity(new Intent(this, MainActivity.class));

        // Make sure to unregister from manager
        InitManager.getInstance().unregisterListener(this);

        // Unhide button
        setButtonHidden(false);
    }

    /**
     * Shows the error's text in a toast and unregisters from InitManager, so later init events are
     * not delivered here.
     */
    @Override
    public void onInitError(InitManager.InitError error)
    {
        // Unhide button
        setButtonHidden(false);

        // Display error
        Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();

        // Make sure to unregister from manager
        InitManager.getInstance().unregisterListener(this);
    }
}
