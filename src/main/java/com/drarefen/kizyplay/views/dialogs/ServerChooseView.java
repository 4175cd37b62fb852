/*
 * A compound view for choosing a server. Radio buttons pick a category, and a text field holds a
 * number, or a host label in local mode. A preview line shows the URL built from them.
 * getServerName builds the URL from the controls, and setServerName parses a URL back into them.
 * The radio and text listeners rebuild the preview after every change.
 */
package com.drarefen.kizyplay.views.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarefen.kizyplay.R;

import java.net.URL;

public class ServerChooseView extends LinearLayout {

    private RadioButton m_radio_dev;
    private RadioButton m_radio_std;
    private RadioButton m_radio_ha;
    private RadioButton m_radio_local;
    private EditText m_edit_server_number;
    private TextView m_current_server_name;

    public ServerChooseView(Context context) {
        super(context);
        init();
    }

    public ServerChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServerChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor. Defaults are set before the listeners are attached, so setting
     * them does not call updateServerName.
     */
    public void init() {
        inflate(getContext(), R.layout.dialog_server_selection, this);

        m_radio_dev = findViewById(R.id.radio_dev);
        m_radio_std = findViewById(R.id.radio_std);
        m_radio_ha = findViewById(R.id.radio_ha);
        m_radio_local = findViewById(R.id.radio_local);
        m_edit_server_number = findViewById(R.id.server_number);
        m_current_server_name = findViewById(R.id.current_server_name);

        m_radio_std.setChecked(true);
        m_edit_server_number.setText("1");
        m_radio_dev.setOnCheckedChangeListener(m_radio_checked_changed);
        m_radio_std.setOnCheckedChangeListener(m_radio_checked_changed);
        m_radio_ha.setOnCheckedChangeListener(m_radio_checked_changed);
        m_radio_local.setOnCheckedChangeListener(m_radio_checked_changed);
        m_edit_server_number.addTextChangedListener(m_edit_server_number_watcher);
    }

    public String getServerName() {
        if(m_radio_local.isChecked()) {
            // Local mode uses plain http, and the field text is used as the host label without the
            // "-1" part.
            String res = "http://"+ m_edit_server_number.getText().toString();
            return res + ".overkiz.com";
        } else {
            String res = "https://";
            if (m_radio_dev.isChecked()) {
                res += "dev";
            } else if (m_radio_std.isChecked()) {
                res += "std";
            } else if (m_radio_ha.isChecked()) {
                res += "ha";
            }
            res += m_edit_server_number.getText().toString();
            res += "-1.overkiz.com";

            // Special case for ha101
            if(res.equalsIgnoreCase("https://ha101-1.overkiz.com")) {
                return getContext().getString(R.string.ha101_server_url);
            }

            return res;
        }
    }

    /**
     * Uses only the first dot-separated label of the host. The digits after the prefix, up to the
     * first '-', fill the number field. Any failure is caught and printed. Failures include a
     * malformed URL, a label shorter than three characters, a missing '-' or non-numeric digits.
     * Controls changed before the failure keep their new values, and the preview is still
     * refreshed.
     */
    public void setServerName(String server_name) {
        String id = null;
        String serverId;
        int pos;
        try {
            URL server_url = new URL(server_name);
            String hostname = server_url.getHost();
            String[] ss_hostname = hostname.split("\\.");
            id = ss_hostname[0];
            // Sets numeric input before any branch runs. The local branch switches back to text
            // afterwards.
            m_edit_server_number.setInputType(InputType.TYPE_CLASS_NUMBER);

            if(id.substring(0, 3).equals("dev")) {
                m_radio_dev.setChecked(true);
                pos = id.indexOf("-");
                serverId = id.substring(3, pos);
                // Integer.parseInt drops leading zeros, so "std01-1" puts "1" in the field.
                m_edit_server_number.setText("" + Integer.parseInt(serverId));
            } else if(id.substring(0, 3).equals("std")) {
                m_radio_std.setChecked(true);
                pos = id.indexOf("-");
                serverId = id.substring(3, pos);
                m_edit_server_number.setText("" + Integer.parseInt(serverId));
            } else if(id.substring(0, 2).equals("ha")) {
                m_radio_ha.setChecked(true);
                pos = id.indexOf("-");
                serverId = id.substring(2, pos);
                m_edit_server_number.setText("" + Integer.parseInt(serverId));
            } else {
                m_radio_local.setChecked(true);
                m_edit_server_number.setText(id);
                m_edit_server_number.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateServerName();
    }

    /**
     * Shared by all four radios. It fires for the button being unchecked as well as the one being
     * checked, so one switch runs it twice. Only the local radio allows free text in the field.
     */
    private CompoundButton.OnCheckedChangeListener m_radio_checked_changed = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateServerName();
            if(m_radio_local.isChecked()) {
                m_edit_server_number.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                m_edit_server_number.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    };

    private void updateServerName() {
        m_current_server_name.setText(getServerName());
    }

    /**
     * Only onTextChanged reacts, so the preview is rebuilt on every keystroke.
     */
    private TextWatcher m_edit_server_number_watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateServerName();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
