/*
 * Shows a double-rocker controller card with four keys, each mapped to a key alias. Tapping a key
 * image tests the device's discrete trigger with that alias. A setup button toggles an edit mode
 * in which four edit buttons replace the images and report an edit request for the same alias.
 * onFinishInflate binds all ten child views and attaches the three listeners. The plus image's
 * visibility is the mode flag. setAction and refresh do nothing, and getCommands returns no
 * commands.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INRockerSwitchx2Controller;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DiscreteTrigger;

import java.util.ArrayList;
import java.util.List;

public class INRockerSwitchx2ControllerView extends KizyDeviceView<INRockerSwitchx2Controller> {

    /**
     * The press listener and the edit listener use the same aliases. Plus maps to KEY_TOP_LEFT,
     * minus to KEY_TOP_RIGHT, empty to KEY_BOTTOM_RIGHT and full to KEY_BOTTOM_LEFT.
     */
    public static final String KEY_TOP_LEFT = "A0";
    public static final String KEY_TOP_RIGHT = "B0";
    public static final String KEY_BOTTOM_LEFT = "A1";
    public static final String KEY_BOTTOM_RIGHT = "B1";
    /**
     * Action name attached to every edit notification.
     */
    public static final String SPECIAL_ACTION_EDIT = "EDIT";

    /**
     * Every view field starts null and is assigned in onFinishInflate before any listener is
     * attached, so the handlers only run once all ten references are set.
     */
    private CardView m_card_remote = null;
    private ImageView m_img_btn_plus = null;
    private ImageView m_img_btn_minus = null;
    private ImageView m_img_btn_empty = null;
    private ImageView m_img_btn_full = null;
    /**
     * The edit buttons are held as ViewGroup, so the layout may use any container type for them as
     * long as it is a ViewGroup.
     */
    private ViewGroup m_btn_edit_plus = null;
    private ViewGroup m_btn_edit_minus = null;
    private ViewGroup m_btn_edit_empty = null;
    private ViewGroup m_btn_edit_full = null;
    private LinearLayout m_btn_setup_remote_controller = null;

    public INRockerSwitchx2ControllerView(Context context) {
        super(context);
    }

    public INRockerSwitchx2ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INRockerSwitchx2ControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * All ten ids must exist with the cast types shown, or inflation fails with a cast error or a
     * null dereference. The three listener fields already exist because they are initialised
     * during construction.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        m_card_remote = (CardView) findViewById(R.id.card_remote);
        m_img_btn_plus = (ImageView) findViewById(R.id.img_btn_plus);
        m_img_btn_minus = (ImageView) findViewById(R.id.img_btn_minus);
        m_img_btn_empty = (ImageView) findViewById(R.id.img_btn_empty);
        m_img_btn_full = (ImageView) findViewById(R.id.img_btn_full);
        m_btn_edit_plus = (ViewGroup) findViewById(R.id.btn_edit_plus);
        m_btn_edit_minus = (ViewGroup) findViewById(R.id.btn_edit_minus);
        m_btn_edit_empty = (ViewGroup) findViewById(R.id.btn_edit_empty);
        m_btn_edit_full = (ViewGroup) findViewById(R.id.btn_edit_full);
        m_btn_setup_remote_controller = (LinearLayout) findViewById(R.id.btn_setup_remote_controller);

        // All four key images share one listener, which tells them apart by view id.
        m_img_btn_plus.setOnClickListener(m_btn_click_listeners);
        m_img_btn_minus.setOnClickListener(m_btn_click_listeners);
        m_img_btn_empty.setOnClickListener(m_btn_click_listeners);
        m_img_btn_full.setOnClickListener(m_btn_click_listeners);
        m_btn_setup_remote_controller.setOnClickListener(m_btn_setup_click_listener);
        m_btn_edit_plus.setOnClickListener(m_btn_edit_click_listener);
        m_btn_edit_minus.setOnClickListener(m_btn_edit_click_listener);
        m_btn_edit_empty.setOnClickListener(m_btn_edit_click_listener);
        m_btn_edit_full.setOnClickListener(m_btn_edit_click_listener);
    }

    private View.OnClickListener m_btn_click_listeners = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The first three ids are matched explicitly. Because only these four images use the
            // listener, the final else covers the full image and sends KEY_BOTTOM_LEFT.
            if(view.getId() == R.id.img_btn_plus)
            {

                startCommands(INRockerSwitchx2ControllerView.KEY_TOP_LEFT);
            }
            else if(view.getId() == R.id.img_btn_minus)
            {
                startCommands(INRockerSwitchx2ControllerView.KEY_TOP_RIGHT);
            }
            else if(view.getId() == R.id.img_btn_empty)
            {
                startCommands(INRockerSwitchx2ControllerView.KEY_BOTTOM_RIGHT);
            }
            else
            {
                startCommands(INRockerSwitchx2ControllerView.KEY_BOTTOM_LEFT);
            }
        }
    };

    private OnClickListener m_btn_setup_click_listener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // The plus image stands for all four images as the mode flag; the setup listener is
            // the only code shown that changes their visibility, and it sets all four together.
            // Visible means normal mode, so a click dims the card to 0.5 and shows the edit
            // buttons; the next click restores alpha 1 and the images.
            if (m_img_btn_plus.getVisibility() == View.VISIBLE) {
                m_card_remote.setAlpha((float) 0.5);
                m_img_btn_plus.setVisibility(View.GONE);
                m_img_btn_minus.setVisibility(View.GONE);
                m_img_btn_empty.setVisibility(View.GONE);
                m_img_btn_full.setVisibility(View.GONE);
                m_btn_edit_plus.setVisibility(View.VISIBLE);
                m_btn_edit_minus.setVisibility(View.VISIBLE);
                m_btn_edit_empty.setVisibility(View.VISIBLE);
                m_btn_edit_full.setVisibility(View.VISIBLE);
            } else {
                m_card_remote.setAlpha((float) 1);
                m_img_btn_plus.setVisibility(View.VISIBLE);
                m_img_btn_minus.setVisibility(View.VISIBLE);
                m_img_btn_empty.setVisibility(View.VISIBLE);
                m_img_btn_full.setVisibility(View.VISIBLE);
                m_btn_edit_plus.setVisibility(View.GONE);
                m_btn_edit_minus.setVisibility(View.GONE);
                m_btn_edit_empty.setVisibility(View.GONE);
                m_btn_edit_full.setVisibility(View.GONE);
            }
        }
    };

    private OnClickListener m_btn_edit_click_listener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Same button-to-alias mapping as the press listener, but with every id checked
            // explicitly, so an unknown id sends no notification. The checks for full and empty
            // come in the opposite order to the press listener, which does not change the result.
            if (view.getId() == R.id.btn_edit_plus) {
				notifySpecialActionClicked(getDevice(), SPECIAL_ACTION_EDIT, KEY_TOP_LEFT);
			} else if (view.getId() == R.id.btn_edit_minus) {
				notifySpecialActionClicked(getDevice(), SPECIAL_ACTION_EDIT, KEY_TOP_RIGHT);
			} else if (view.getId() == R.id.btn_edit_full) {
				notifySpecialActionClicked(getDevice(), SPECIAL_ACTION_EDIT, KEY_BOTTOM_LEFT);
			} else if (view.getId() == R.id.btn_edit_empty) {
				notifySpecialActionClicked(getDevice(), SPECIAL_ACTION_EDIT, KEY_BOTTOM_RIGHT);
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
			// At least one argument is required, and a first argument that is not a String is
			// ignored. The trigger is looked up by this device's URL on each press; when none is
			// registered, nothing is tested.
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

        // A new empty list on every call; the String check adds nothing.
        return commands;
    }
}
