package com.drarefen.kizyplay.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.DashboardManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.helpers.ExecutionsHelper;
import com.drarefen.kizyplay.manager.ExecutionStopManager;

/**
 * Base of the app's screens: event polling runs while one of them is in the foreground, and a stop
 * button over the content stops the executions in progress.
 */
public class KizyActivity extends AppCompatActivity {

    private Button m_btn_stop = null;

    /**
     * The current executions may be reported off the main thread, so the button is updated on the
     * UI thread.
     */
    private final DashboardManagerListener m_dashboard_listener = new DashboardManagerListener() {
        @Override
        public void currentExecutionChange() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showButtonStop();
                }
            });
        }

        @Override
        public void onScheduledEvent() {
        }

        @Override
        public void onHistoryEvent() {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        initPolling();
        DashboardManager.getInstance().registerListener(m_dashboard_listener);
        showButtonStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DashboardManager.getInstance().unregisterListener(m_dashboard_listener);
        EPOSAgent.appIsInBackground();
    }

    /**
     * Starts event polling; screens shown before login override this with nothing.
     */
    public void initPolling() {
        EPOSAgent.appIsInForeground();
    }

    /**
     * Shows the stop button while a device that can be stopped is executing and stopping is
     * allowed, and hides it otherwise. Screens without the button override this with nothing.
     */
    public void showButtonStop() {
        boolean show = ExecutionStopManager.getInstance().getCanStopExecution() && ExecutionsHelper.hasExecutions();
        if (show && m_btn_stop == null) {
            m_btn_stop = createButtonStop();
        }
        if (m_btn_stop != null) {
            m_btn_stop.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The button is added once, at the bottom of the content, over the screen's own layout.
     */
    private Button createButtonStop() {
        Button button = new Button(this);
        button.setText(R.string.stop);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExecutionsHelper.stopAllExecutions();
                v.setVisibility(View.GONE);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ((ViewGroup) findViewById(android.R.id.content)).addView(button, params);
        return button;
    }
}
