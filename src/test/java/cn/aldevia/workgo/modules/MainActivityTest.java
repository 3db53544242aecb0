/*
 * Builds MainActivity with the API host pointed at a closed loopback port. It checks that the
 * activity's container holds MainFragment and that its apply and me buttons start LoginActivity
 * and MineActivity. tearDown clears the property so other tests choose their own host.
 */
package cn.aldevia.workgo.modules;

import static cn.aldevia.workgo.TestServer.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.http.ApiHost;
import cn.aldevia.workgo.modules.apply.fragment.MainFragment;
import cn.aldevia.workgo.modules.mine.MineActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void shellHostsTheApplyHomeAndItsButtonsOpenLoginAndMe() {
        // No backend: the apply home's own requests fail at once.
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted fragment transaction, so findFragmentById sees MainFragment.
        shadowOf(a.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MainFragment);

        // Each started intent is taken right after its click, so the two are read in click order.
        click(a, R.id.iv_apply);
        Intent apply = shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.iv_me).performClick();
        Intent me = shadowOf(a).getNextStartedActivity();
        // Lets ButterKnife's shared click debounce re-enable, or later tests' clicks are dropped.
        shadowOf(a.getMainLooper()).idle();

        // In this test no user is set, and the apply button leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(MineActivity.class.getName(), me.getComponent().getClassName());
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiHost.PROPERTY);
    }
}
