/*
 * Lets the user pick a device type and then a subtype for pairing over the protocol passed in the
 * intent, then opens PairingActivity with a protocol id extra. The activity runs in two modes:
 * launched with only a protocol id it shows the top-level type buttons, and launched again with a
 * device type extra it hides those and shows at most one subtype container. The click handlers are
 * bound by name from the layout. Before launching pairing they write choices into configurator
 * singletons, so those settings are in place by the time PairingActivity starts.
 */
package com.drarefen.kizyplay.activities.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.drarefen.app.configurator.KizyEnocean2ButtonsConfigurator;
import com.drarefen.app.configurator.KizyEnocean4ButtonsConfigurator;
import com.drarefen.app.configurator.KizyEnocean8ButtonsConfigurator;
import com.drarefen.app.configurator.KizyEnoceanConfigurator;
import com.drarefen.app.configurator.KizyEnoceanProfileConfigurator;
import com.drarefen.app.models.Protocol;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;

public class PairingTypeChooseActivity extends KizyActivity {

    /**
     * Required extra holding a Protocol id; onCreate reads getExtras() without a null check, so
     * every launch must carry it.
     */
    public static final String INTENT_ID_PROTOCOL = "intent_id_protocol";
    /**
     * Optional extra holding a DeviceType id; its presence alone switches the screen from type
     * choice to subtype choice.
     */
    public static final String INTENT_TYPE_DEVICE = "intent_type_device";

    /**
     * Holds the top-level type buttons; hidden whenever a device type was passed in.
     */
    private ViewGroup m_ll_container_type = null;

    /**
     * Subtype containers for io actuators, EnOcean sensors and EnOcean remotes; in subtype mode at
     * most one becomes visible.
     */
    private ViewGroup m_ll_container_subtype_io              = null;
    private ViewGroup m_ll_container_subtype_sensor_enocean  = null;
    private ViewGroup m_ll_container_subtype_remote_enocean  = null;

    private Protocol m_protocol = null;
    /**
     * Stays null on the first screen, and also when the passed id matches no DeviceType.
     */
    private DeviceType m_dev_type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_type_choose);

        m_ll_container_type                  = (ViewGroup) findViewById(R.id.ll_container_type);

        m_ll_container_subtype_io            = (ViewGroup) findViewById(R.id.ll_container_subtype_io);

        m_ll_container_subtype_sensor_enocean = (ViewGroup) findViewById(R.id.ll_container_subtype_sensor_enocean);
        m_ll_container_subtype_remote_enocean = (ViewGroup) findViewById(R.id.ll_container_subtype_remote_enocean);

        // Pilot wire bypasses the type and subtype steps: it sets the EnOcean profile, timeout and
        // type on the profile configurator before startActivity, then pairs with the enoceanProfil
        // protocol.
        findViewById(R.id.type_fil_pilote).setOnClickListener(v -> {
            KizyEnoceanProfileConfigurator.getInstance().setProfile(0xD106F0);
            KizyEnoceanProfileConfigurator.getInstance().setTimeOut(30);
            KizyEnoceanProfileConfigurator.getInstance().setType(1);

            Intent intent = new Intent(PairingTypeChooseActivity.this, PairingActivity.class);
            intent.putExtra("protocol", Protocol.enoceanProfil.getId());
            startActivity(intent);
        });

        m_protocol = Protocol.fromId(getIntent().getExtras().getInt(INTENT_ID_PROTOCOL));
        // Pilot wire is an EnOcean profile learn, so it is offered with the EnOcean types only.
        findViewById(R.id.type_fil_pilote).setVisibility(m_protocol == Protocol.enocean ? View.VISIBLE : View.GONE);

        // Subtype mode: every container is hidden first, then only the one matching the protocol
        // and type pair is shown.
        if (getIntent().hasExtra(INTENT_TYPE_DEVICE)) {
            m_dev_type = DeviceType.fromId(getIntent().getExtras().getInt(INTENT_TYPE_DEVICE));

            m_ll_container_type.setVisibility(View.GONE);

            m_ll_container_subtype_io.setVisibility(View.GONE);

            m_ll_container_subtype_sensor_enocean.setVisibility(View.GONE);
            m_ll_container_subtype_remote_enocean.setVisibility(View.GONE);

            // For example io with actuator shows the io subtypes and enocean with sensor shows the
            // sensor subtypes, while a pair such as io with remote leaves the screen with no
            // container shown.
            if (m_protocol == Protocol.io && m_dev_type == DeviceType.actuator) {
                m_ll_container_subtype_io.setVisibility(View.VISIBLE);
            }
            else if (m_protocol == Protocol.enocean) {
                if (m_dev_type == DeviceType.sensor) {
                    m_ll_container_subtype_sensor_enocean.setVisibility(View.VISIBLE);
                }
                else if (m_dev_type == DeviceType.remote) {
                    // reset enOcean config
                    KizyEnoceanConfigurator.getInstance().setDeviceType(null);
                    // Clearing the device type on all four configurators means no type left from
                    // an earlier flow stays set when a remote subtype is chosen.
                    KizyEnocean2ButtonsConfigurator.getInstance().setDeviceType(null);
                    KizyEnocean4ButtonsConfigurator.getInstance().setDeviceType(null);
                    KizyEnocean8ButtonsConfigurator.getInstance().setDeviceType(null);

                    // set instruction
                    KizyEnocean4ButtonsConfigurator.getInstance().setInstructionString(R.string.pairing_enocean_remote_instruction);
                    m_ll_container_subtype_remote_enocean.setVisibility(View.VISIBLE);
                }
            }
        }

        // Toolbar setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar() returns it
        // for the back arrow.
        setSupportActionBar(toolbar);

        // Display back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes this instance only, and the result still comes from the
        // superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * EnOcean sensors go straight to pairing, while the other types (and every io type) reopen
     * this activity with the type set.
     */
    public void onTypeClick(View v) {
        // A view id outside the three type buttons leaves type null, so the click does nothing.
        DeviceType type = null;
        switch (v.getId()) {
            case R.id.type_actuator:    type = DeviceType.actuator; break;
            case R.id.type_sensor:      type = DeviceType.sensor;   break;
            case R.id.type_remote:      type = DeviceType.remote;   break;
        }

        if (type != null) {

            // Protocols other than enocean and io get no reaction here.
            if (m_protocol == Protocol.enocean || m_protocol == Protocol.io) {
                if (m_protocol == Protocol.enocean && type == DeviceType.sensor) {
                    // EnOcean sensors skip the subtype screen, so the sensor device type is set on
                    // the configurator before pairing opens.
                    KizyEnoceanConfigurator.getInstance().setDeviceType(KizyEnoceanConfigurator.EnOceanDeviceType.sensor);

                    Intent intent = new Intent(this, PairingActivity.class);
                    intent.putExtra("protocol", m_protocol.getId());
                    startActivity(intent);
                }
                else {
                    // Opens a second instance of this activity on top of the first, carrying both
                    // the protocol and the chosen type.
                    Intent intent = new Intent(this, PairingTypeChooseActivity.class);
                    intent.putExtra(INTENT_ID_PROTOCOL, m_protocol.getId());
                    intent.putExtra(INTENT_TYPE_DEVICE, type.getId());
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * Maps the io subtype button to an io protocol variant; an unknown id launches nothing.
     */
    public void onIOSubTypeClick(View v) {
        Protocol subtype= null;
        switch (v.getId()) {
            case R.id.type_oneway:
                subtype = Protocol.iooneway;
                break;
            case R.id.type_twoway:
                subtype = Protocol.iotwoway;
                break;
            case R.id.type_no_remote:
                subtype = Protocol.io;
                break;
        }

        if (subtype != null) {
            Intent intent = new Intent(this, PairingActivity.class);
            intent.putExtra("protocol", subtype.getId());

            // if this is for NoRemote, then start pairing when launching pairing activity
            intent.putExtra("start_pairing", (subtype == Protocol.io));
            startActivity(intent);
        }
    }

    /**
     * Starts from plain enocean, so handle, electricity sensor and any unmatched view all pair as
     * enocean, and only the remote buttons change the protocol. Handle and electricity record
     * their kind on the configurator instead. Unlike the io handler, this one always launches
     * pairing.
     */
    public void onEnOceanSubTypeClick(View v) {
        Protocol subtype = Protocol.enocean;
        switch (v.getId()) {
            case R.id.subtype_remote_2_buttons:
                subtype = Protocol.enoceanRemote2buttons;
                break;

            case R.id.subtype_remote_4_buttons:
                subtype = Protocol.enoceanRemote4buttons;
                break;

            case R.id.sub_type_handle:
                KizyEnoceanConfigurator.getInstance().setDeviceType(KizyEnoceanConfigurator.EnOceanDeviceType.handle);
                break;

            case R.id.sub_type_electricity_sensor:
                KizyEnoceanConfigurator.getInstance().setDeviceType(KizyEnoceanConfigurator.EnOceanDeviceType.electricity);
                break;
        }

        Intent intent = new Intent(this, PairingActivity.class);
        intent.putExtra("protocol", subtype.getId());
        startActivity(intent);
    }

    // =============================================================================================
    // DeviceType
    // =============================================================================================
    private static enum DeviceType {
        /**
         * These ids travel through the INTENT_TYPE_DEVICE extra and are read back by fromId.
         */
        sensor(0x00),
        actuator(0x01),
        remote(0x02),
        ;

        private int m_id = 0;

        DeviceType(int id) {
            m_id = id;
        }

        private int getId() {
            return m_id;
        }

        /**
         * Linear search over values(); an unknown id returns null, which in onCreate leaves every
         * subtype container hidden.
         */
        private static DeviceType fromId(int id) {
            DeviceType[] arr = values();
            for (int index = 0; index < arr.length; index ++) {
                if (arr[index].getId() == id) {
                    return arr[index];
                }
            }

            return null;
        }
    }

    private static enum EnOceanSubType {
        handle,
        electricitySensor,
        ventilation,
        outlet,
        light,
    }
}
