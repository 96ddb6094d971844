package base;

import android.os.Bundle;

import com.tormenix.app.base.BasePresenter;

/**
 * A screen driven by a presenter of type P, seen by it as a view of type V. The presenter is made
 * once, on first use, by {@link #createPresenter()} (screens may instead override
 * {@link #getPresenter()}). The content comes from {@link #initLayout()} or
 * {@link #onCreateView()} (a layout id or views built in code); the later steps are those of
 * {@link BaseActivity}: initView, then initData, then the theme.
 * <p>
 * A presenter that is a {@link BasePresenter} follows the screen's lifecycle: the one
 * {@link #getPresenter()} gives at the end of onCreate gets onCreate, then onStart/onResume/
 * onPause/onStop as the screen does, and onDestroy when the screen is destroyed.
 */
public abstract class BaseMvpActivity<P, V> extends BaseActivity {

    private P presenter;

    /** The presenter that follows the screen's lifecycle (null when it is no BasePresenter). */
    private BasePresenter<?> lifecyclePresenter;

    /** Makes the screen's presenter; called once, on first use. */
    protected P createPresenter() {
        return null;
    }

    /** The screen's presenter, made by {@link #createPresenter()} on first use. */
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    @Override
    protected void createContent() {
        initLayout();
        onCreateView();
    }

    /** Sets the content (a layout). */
    protected void initLayout() {
    }

    /** Builds the content in code. */
    protected void onCreateView() {
    }

    /** The colour the title bar is styled with: the theme colour. */
    public int titleBarTheme() {
        return getThemeColor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object p = getPresenter();
        if (p instanceof BasePresenter) {
            lifecyclePresenter = (BasePresenter<?>) p;
            lifecyclePresenter.onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifecyclePresenter != null) {
            lifecyclePresenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecyclePresenter != null) {
            lifecyclePresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (lifecyclePresenter != null) {
            lifecyclePresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (lifecyclePresenter != null) {
            lifecyclePresenter.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (lifecyclePresenter != null) {
            lifecyclePresenter.onDestroy();
            lifecyclePresenter = null;
        }
        super.onDestroy();
    }
}
