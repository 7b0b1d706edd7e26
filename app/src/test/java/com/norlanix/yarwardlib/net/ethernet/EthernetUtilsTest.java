/*
 * Drives EthernetUtils against a stub ethernet content provider that is registered with
 * Robolectric partway through the test. Before registration the config cannot be read and the
 * library's own exception surfaces. Afterwards the provider's starting config is read, a static
 * config is written and read back, and the DHCP mode and enable switches are toggled. The
 * provider's state is reached through its static CONFIG, so the test can inspect what was stored
 * directly.
 */
package com.norlanix.yarwardlib.net.ethernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.deviceapps.EthernetProvider;

/** Y7 under Robolectric: the ethernet config is read and set through the permission app's ethernet provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EthernetUtilsTest {
    @Test
    public void readsAndSetsTheEthernetConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // CONFIG is static, so it is put back to its starting values before anything reads it.
        EthernetProvider.reset();
        // No provider is registered under the authority yet, so the lookup fails as
        // NorlanixEthernetException.
        assertThrows(EthernetUtils.NorlanixEthernetException.class, () -> EthernetUtils.getEthernetIpInfo(context));
        Robolectric.setupContentProvider(EthernetProvider.class, EthernetProvider.AUTHORITY);

        EthernetInfo info = EthernetUtils.getEthernetIpInfo(context);
        assertEquals("10.0.2.15", info.getIp());
        assertEquals("10.0.2.2", info.getGateway());
        assertEquals(EthernetUtils.MODE_DHCP, info.getNetMode());
        assertFalse(info.isConnect());

        info.setIp("192.168.10.20");
        // A null dns2 is written to the provider as an empty string, as the next assert shows.
        info.setDns2(null);
        assertTrue(EthernetUtils.setStaticMode(context, info));
        assertEquals("", EthernetProvider.CONFIG.getString("dns2"));
        info = EthernetUtils.getEthernetIpInfo(context);
        assertEquals("192.168.10.20", info.getIp());
        // The mask was never changed, so it keeps the provider's starting value through the static
        // write.
        assertEquals("255.255.255.0", info.getMask());
        assertEquals(EthernetUtils.MODE_STATIC, info.getNetMode());

        EthernetUtils.setDhcpMode(context);
        assertEquals(EthernetUtils.MODE_DHCP, EthernetUtils.getEthernetIpInfo(context).getNetMode());
        // setEthernetEnable reports true in both directions, and getEthernetState reads back each
        // setting.
        assertTrue(EthernetUtils.setEthernetEnable(context, false));
        assertFalse(EthernetUtils.getEthernetState(context));
        assertTrue(EthernetUtils.setEthernetEnable(context, true));
        assertTrue(EthernetUtils.getEthernetState(context));
    }
}
