package com.minevo.doudou.base;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.minevo.doudou.R;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An MVP screen gets a new presenter of the class its @PresenterBinding names (as value or as
 * presenter), attached to the screen while it lives.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterBindingTest {

    public static class Presenter extends BaseMvpPresenter<Screen> {
        boolean created;
        boolean destroyed;

        @Override
        public void onCreatePresenter(android.os.Bundle savedState) {
            created = true;
        }

        @Override
        public void onDestroyPresenter() {
            super.onDestroyPresenter();
            destroyed = true;
        }
    }

    @PresenterBinding(Presenter.class)
    public static class Screen extends BaseMvpActivity<Screen, Presenter> {
    }

    @PresenterBinding(presenter = Presenter.class)
    static class NamedAsPresenter {
    }

    static class Unbound {
    }

    @Test
    public void theAnnotationNamesThePresenterClass() {
        Object first = BaseMvpActivity.createPresenter(Screen.class);
        assertTrue(first instanceof Presenter);
        assertTrue(BaseMvpActivity.createPresenter(NamedAsPresenter.class) instanceof Presenter);
        assertNotSame(first, BaseMvpActivity.createPresenter(Screen.class));
    }

    @Test(expected = IllegalStateException.class)
    public void aScreenWithoutTheAnnotationIsRefused() {
        BaseMvpActivity.createPresenter(Unbound.class);
    }

    @Test
    public void thePresenterServesTheScreenWhileItLives() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        controller.get().setTheme(R.style.AppTheme);
        Screen screen = controller.setup().get();
        Presenter presenter = screen.getMvpPresenter();
        assertSame(presenter, screen.getMvpPresenter());
        assertSame(screen, presenter.getMvpView());
        assertTrue(presenter.created);
        controller.pause().stop().destroy();
        assertNull(presenter.getMvpView());
        assertTrue(presenter.destroyed);
    }
}
