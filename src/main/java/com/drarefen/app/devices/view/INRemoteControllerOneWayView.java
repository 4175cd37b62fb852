/*
 * Shows a two-key remote card: tapping the up or down image tests the device's discrete trigger
 * with that key's alias, and the setup button switches the card into an edit mode. In edit mode
 * the images are replaced by edit buttons, which report an edit request for the matching key.
 * onFinishInflate binds the child views and attaches three listeners. The up image's visibility is
 * the only record of which mode the card is in. setAction and refresh are empty, and getCommands
 * builds no commands.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INRemoteControllerOneWay;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DiscreteTrigger;

import java.util.ArrayList;
import java.util.List;

public class INRemoteControllerOneWayView extends KizyDeviceView<INRemoteControllerOneWay> {

    /**
     * The press path and the edit path use the same aliases, so a press and an edit on the same
     * physical key carry the same string.
     */
    public static final String KEY_TOP = "up";
    public static final String KEY_BOTTOM = "down";
    /**
     * Action name sent with every edit notification; the key alias goes as the third argument.
     */
    public static final String SPECIAL_ACTION_EDIT = "EDIT";

    /**
     * The view fields stay null until onFinishInflate assigns them. The listeners that use them
     * are attached only there, so no click can reach a listener before the fields are set.
     */
    private CardView m_card_remote = null;
    private ImageView m_img_btn_up;
    private ImageView m_img_btn_down;
    private RelativeLayout m_btn_edit_up;
    private RelativeLayout m_btn_edit_down;
    private LinearLayout m_btn_setup_remote_controller = null;

    public INRemoteControllerOneWayView(Context context) {
        super(context);
    }

    public INRemoteControllerOneWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INRemoteControllerOneWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each id must exist in the layout with the cast type shown, or inflation fails with a cast
     * error or a null dereference. The listener fields are initialised during construction, so
     * they already exist when they are attached here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        m_card_remote = findViewById(R.id.card_remote);
        m_img_btn_up = (ImageView) findViewById(R.id.img_btn_up);
        m_img_btn_down = (ImageView) findViewById(R.id.img_btn_down);
        m_btn_edit_up = (RelativeLayout) findViewById(R.id.btn_edit_up);
        m_btn_edit_down = (RelativeLayout) findViewById(R.id.btn_edit_down);
        m_btn_setup_remote_controller = (LinearLayout) findViewById(R.id.btn_setup_remote_controller);

        m_img_btn_up.setOnClickListener(m_widget_event_click_listener);
        m_img_btn_down.setOnClickListener(m_widget_event_click_listener);
        m_btn_setup_remote_controller.setOnClickListener(m_btn_setup_click_listener);
        m_btn_edit_up.setOnClickListener(m_btn_edit_click_listener);
        m_btn_edit_down.setOnClickListener(m_btn_edit_click_listener);
    }

    private View.OnClickListener m_widget_event_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the two images get this listener, so any id other than the up image is handled
            // as the down key.
            if(view.getId() == R.id.img_btn_up)
            {
                startCommands(INRemoteControllerOneWayView.KEY_TOP);
            }
            else
            {
                startCommands(INRemoteControllerOneWayView.KEY_BOTTOM);
            }
        }
    };

    private OnClickListener m_btn_setup_click_listener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Visible means normal mode. A click then dims the card to half opacity and swaps the
            // images for the edit buttons; a second click restores full opacity and the images.
            if (m_img_btn_up.getVisibility() == View.VISIBLE) {
                m_card_remote.setAlpha((float) 0.5);
                m_img_btn_up.setVisibility(View.GONE);
                m_img_btn_down.setVisibility(View.GONE);
                m_btn_edit_up.setVisibility(View.VISIBLE);
                m_btn_edit_down.setVisibility(View.VISIBLE);
            } else {
                m_card_remote.setAlpha((float) 1);
                m_img_btn_up.setVisibility(View.VISIBLE);
                m_img_btn_down.setVisibility(View.VISIBLE);
                m_btn_edit_up.setVisibility(View.GONE);
                m_btn_edit_down.setVisibility(View.GONE);
            }
        }
    };

    private OnClickListener m_btn_edit_click_listener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clicks from any id other than the two edit buttons are ignored. The current device
            // goes out with the action name and the key alias.
            if (view.getId() == R.id.btn_edit_up) {
				notifySpecialActionClicked(getDevice(), SPECIAL_ACTION_EDIT, KEY_TOP);
			} else if (view.getId() == R.id.btn_edit_down) {
				notifySpecialActionClicked(getDevice(), SPECIAL_ACTION_EDIT, KEY_BOTTOM);
			}
        }
    };

    @Override
    public void setAction(Action device_action) {
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void sendCommands(Object... parameters) {
        // Tests the device's discrete trigger with the pressed key
		if (parameters[0] instanceof String) {
			// Callers must pass at least one argument, and a first argument that is not a String
			// is dropped. The trigger is looked up by device URL on every call, not cached; with
			// no trigger registered for this device, the press does nothing.
			String command_alias = (String) parameters[0];
			
			DiscreteTrigger trigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(getDevice().getDeviceUrl());
			
			if (trigger != null) {
				trigger.test(command_alias);
			}
		}
    }

    @Override
    protected List<Command> getCommands(Object... parameters) {
        // Do nothing
        ArrayList<Command> commands = new ArrayList<>();
        if (parameters[0] instanceof String) {

        }

        // A new, empty list is returned on every call, whatever the first argument is.
        return commands;
    }
}
