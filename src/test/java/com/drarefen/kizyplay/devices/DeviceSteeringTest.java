package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.DeviceSteeringActivity;
import com.drarefen.kizyplay.activities.MainActivity;

import org.junit.Test;

public class DeviceSteeringTest extends DeviceJobsTestBase {

    @Test
    public void tappingADeviceOpensItsScreen() {
        MainActivity main = login();
        RecyclerView list = main.findViewById(R.id.trv_list_devices).findViewById(R.id.rv_list);
        waitUntil("the home list", () -> rowWithText(list, "Lampe cuisine") != null);
        rowWithText(list, "Lampe cuisine").performClick();
        Intent intent = waitForStarted(main);
        assertEquals(DeviceSteeringActivity.class.getName(), intent.getComponent().getClassName());
    }
}
