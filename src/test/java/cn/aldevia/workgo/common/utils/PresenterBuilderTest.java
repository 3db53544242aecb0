/*
 * Checks that PresenterBuilder stores a class in an Intent or a Bundle and later builds an
 * instance of it by reflection. The object passed to build goes to the constructor whose parameter
 * type was named in create. ScreenPresenter and ListModel stand in for real classes. ListModel's
 * second constructor fails the test if the wrong overload is chosen.
 */
package cn.aldevia.workgo.common.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PresenterBuilderTest {

    public static class Screen {
    }

    /** Stands for a container presenter: built from the Intent with its host screen. */
    public static class ScreenPresenter {
        final Screen screen;

        public ScreenPresenter(Screen screen) {
            this.screen = screen;
        }
    }

    /** Stands for a list model: built from the arguments with a Fragment. */
    public static class ListModel {
        final Fragment fragment;

        public ListModel(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * This Object overload would also accept a Fragment. It throws, so a build that matched
         * any type other than the declared one would fail the test.
         */
        public ListModel(Object other) {
            throw new AssertionError("the constructor of the given parameter type must be used");
        }
    }

    public static class ListFragment extends Fragment {
    }

    @Test
    public void buildsTheClassCarriedByAnIntent() {
        Intent intent = PresenterBuilder.attachPresenterToIntent(new Intent(), ScreenPresenter.class);
        Screen screen = new Screen();
        // Screen.class selects the ScreenPresenter(Screen) constructor, and the screen passed to
        // build must arrive there unchanged.
        Object built = PresenterBuilder.create(intent, Screen.class).build(screen);
        assertSame(screen, ((ScreenPresenter) built).screen);
    }

    @Test
    public void buildsTheClassCarriedByABundleThroughTheGivenParameterType() {
        Bundle args = new Bundle();
        PresenterBuilder.attachPresenterToArgument(args, ListModel.class);
        ListFragment fragment = new ListFragment();
        // Passing Fragment.class, not the runtime class ListFragment, matches ListModel(Fragment),
        // since ListModel has no constructor taking a ListFragment.
        Object built = PresenterBuilder.create(args, Fragment.class).build(fragment);
        assertSame(fragment, ((ListModel) built).fragment);
    }
}
