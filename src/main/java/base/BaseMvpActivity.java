package base;

/**
 * A screen driven by a presenter of type P, seen by it as a view of type V. The presenter is made
 * once, on first use, by {@link #createPresenter()} (screens may instead override
 * {@link #getPresenter()}). The content comes from {@link #initLayout()} or
 * {@link #onCreateView()} (a layout id or views built in code); the later steps are those of
 * {@link BaseActivity}: initView, then initData, then the theme.
 */
public abstract class BaseMvpActivity<P, V> extends BaseActivity {

    private P presenter;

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
}
