/*
 * Checks that ManagerConfig settings survive into a simulated new process through SP, and that
 * resetAllData removes the registration but keeps organization and next page. restart simulates
 * the process with CommonHost.start(false) and reloads through initConfig.
 */
package com.norlanix.commonlib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlanix.commonlib.CommonHost;
import com.norlanix.commonlib.sp.SPCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagerConfigTest {

    @After
    public void tearDown() {
        CommonHost.stop();
    }

    /** The host starts again: new SPCommon and ManagerConfig instances on the stored file. */
    private static ManagerConfig restart() throws Exception {
        CommonHost.start(false);
        // Loads the stored values into the new ManagerConfig instance.
        ManagerConfig.getDefault().initConfig();
        return ManagerConfig.getDefault();
    }

    @Test
    public void storedSettingsSurviveANewInstanceAndResetClearsTheRegistration() throws Exception {
        CommonHost.start(false);
        ManagerConfig c = ManagerConfig.getDefault();
        c.setDeviceId("TD100009");
        c.setServerIp("127.0.0.1");
        c.setServerPort("8803");
        c.setmOrgId("1389000000000000002");
        c.setRabbitMqPort("5672");
        c.setQueueName("queue.1389000000000000002.irScreen.TD100009");
        c.setmNextPage("default");
        // deptId goes to SP directly, as DeviceEdit does, and still comes back through getDeptId
        // after restart.
        SPCommon.getDefault().save("deptId", "1389000000000002001");
        SPCommon.getDefault().save("retry", 3);

        c = restart();
        assertTrue(c.isRegistered());
        assertEquals("TD100009 127.0.0.1:8803 1389000000000000002 5672 default 1389000000000002001",
                c.getDeviceId() + " " + c.getServerIp() + ":" + c.getServerPort() + " " + c.getmOrgId() + " "
                        + c.getRabbitMqPort() + " " + c.getmNextPage() + " " + c.getDeptId());
        assertEquals("queue.1389000000000000002.irScreen.TD100009", c.getQueueName());
        assertEquals(3, SPCommon.getDefault().read("retry", 0));
        // A missing int key reads as -1 even though 0 is passed, and a missing string key reads as
        // empty.
        assertEquals(-1, SPCommon.getDefault().read("missing", 0));
        assertEquals("", SPCommon.getDefault().read("missing", "string"));

        // After reset and restart, isRegistered is false and server address, ports and queue name
        // are empty. orgId and nextPage stay stored.
        c.resetAllData();
        c = restart();
        assertFalse(c.isRegistered());
        assertEquals("", c.getServerIp() + c.getServerPort() + c.getRabbitMqPort() + c.getQueueName());
        assertEquals("1389000000000000002 default", c.getmOrgId() + " " + c.getmNextPage());
    }
}
