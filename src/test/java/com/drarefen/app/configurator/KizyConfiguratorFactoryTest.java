package com.drarefen.app.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.drarefen.app.models.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KizyConfiguratorFactoryTest {

    @Test
    public void eachProtocolGetsItsConfigurator() {
        for (Protocol protocol : Protocol.values()) {
            KizyConfigurator configurator = KizyConfiguratorFactory.getConfigurator(protocol);
            if (protocol.getConfiguratorClass() == null) {
                assertNull(protocol.name(), configurator);
            } else {
                assertEquals(protocol.name(), protocol.getConfiguratorClass(), configurator.getClass());
                assertSame(protocol.name(), configurator, KizyConfiguratorFactory.getConfigurator(protocol));
            }
        }
        assertEquals(KizyRTSConfigurator.class, KizyConfiguratorFactory.getConfigurator(Protocol.rts).getClass());
        assertNull(KizyConfiguratorFactory.getConfigurator(Protocol.brands));
    }
}
