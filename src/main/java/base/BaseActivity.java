package base;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tormenix.app.base.BasePresenter;

import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

import kotlin.jvm.functions.Function1;
import locale.LocaleWrapper;
import statusbar.StatusBarHelper;

/**
 * Base of the app's screens. onCreate builds the screen through hooks that subclasses override
 * (each under the names the screens use), in this order:
 * <ol>
 * <li>content: {@link #createView()} / {@link #setupUi()} (views built in code), then
 * {@link #createContent()} (the binding hooks of {@link BaseBindingActivity}); if no content
 * view is set by then and {@link #getLayoutId()} names a layout, that layout becomes the
 * content; then {@link #initView()}, which may also set the content itself;</li>
 * <li>views: {@link #initArgs()}, {@link #initViews()}, {@link #setupViews()},
 * {@link #setupPage()}, {@link #initImages()};</li>
 * <li>title bar: found by id ({@link #getTitleBar()}), its back button set to close the screen;
 * then {@link #initTitle()}, {@link #initTitleBar()}, {@link #setupTitleBar()},
 * {@link #initToolbar()};</li>
 * <li>listeners: {@link #initListener()}, {@link #initListeners()};</li>
 * <li>data: {@link #onInit()}, {@link #initData()}, {@link #setupData()},
 * {@link #initConfig()}, {@link #initPairing()}, {@link #loadUnits()};</li>
 * <li>status bar ({@link #initStatusBar()}), then the theme hooks ({@link #dispatchTheme()}),
 * last so that they can style every view built above.</li>
 * </ol>
 * Every screen is a {@link BasePresenter.BaseView}: its presenters get it as their context.
 * The base context is put in the chosen language ({@link LocaleWrapper}). The theme colour comes
 * from the application ({@link ThemeColorProvider}); when it has changed while the screen was in
 * the background, the theme hooks run again on resume.
 */
public abstract class BaseActivity extends FragmentActivity implements BasePresenter.BaseView {

    /** Makes the title bar that screens built in code put at their top. */
    public static final Function1<Context, TitleBar> titleBarFactory = TitleBar::new;

    private int appliedThemeColor;
    private TitleBar titleBar;

    private int fragmentContainerId;
    private Fragment[] fragments = new Fragment[0];
    private int shownFragment = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources resolve in the chosen language from onCreate on.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
        setupUi();
        createContent();
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (!hasContentView() && layoutId != 0) {
            setContentView(layoutId);
        }
        // Back on the title bar (if the content has one) hides the keyboard and closes the
        // screen; initView and the title bar hooks below may set another action. A bar that
        // initView builds, or brings with new content, gets this action after it.
        TitleBar contentBar = getTitleBar();
        if (contentBar != null) {
            initTitleBar(contentBar);
        }
        initView();
        if (titleBar == contentBar && findViewById(R.id.titleBar) != contentBar) {
            setTitleBar(null);
        }
        if (getTitleBar() != null && getTitleBar() != contentBar) {
            initTitleBar(getTitleBar());
        }

        initArgs();
        initViews();
        setupViews();
        setupPage();
        initImages();

        initTitle();
        initTitleBar();
        setupTitleBar();
        initToolbar();

        initListener();
        initListeners();

        onInit();
        initData();
        setupData();
        initConfig();
        initPairing();
        loadUnits();

        initStatusBar();
        initImmersionBar();
        appliedThemeColor = getThemeColor();
        dispatchTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int color = getThemeColor();
        if (color != appliedThemeColor) {
            appliedThemeColor = color;
            dispatchTheme();
        }
        // The lock is checked on every resume; the lock screen does not open itself again.
        getLockHelper().checkLock();
        refreshSwitch();
    }

    /** The app's device lock, which the lock settings tell when the lock is switched on or off. */
    public device.DeviceLocker getLockHelper() {
        return device.DeviceLocker.of(getApplication());
    }

    /** Hook run on every resume: screens with a stored on/off switch re-read its state here. */
    protected void refreshSwitch() {
    }

    /** Whether a content view has been set (the content frame has a child). */
    protected boolean hasContentView() {
        View content = findViewById(android.R.id.content);
        return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0;
    }

    // ---- content

    /** Builds the screen in code and sets it as content (Anko-built screens). */
    protected void createView() {
    }

    /** Same step as {@link #createView()}. */
    protected void setupUi() {
    }

    /** Creates the content from a binding; {@link BaseBindingActivity} runs its binding hooks here. */
    protected void createContent() {
    }

    /** The layout used as content when no earlier hook has set one; 0 for none. */
    protected int getLayoutId() {
        return 0;
    }

    /** Same as {@link #getLayoutId()}, under the name some screens use. */
    protected int getLayoutResId() {
        return 0;
    }

    /** Finds and sets up the views (or sets the content itself). */
    protected void initView() {
    }

    // ---- views

    /** Reads the intent's arguments into the views. */
    protected void initArgs() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void setupPage() {
    }

    protected void initImages() {
    }

    // ---- title bar

    /**
     * The screen's title bar: the one handed over by {@link #setTitleBar}, else the view with id
     * titleBar in the content (null when there is none).
     */
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            View view = findViewById(R.id.titleBar);
            if (view instanceof TitleBar) {
                titleBar = (TitleBar) view;
            }
        }
        return titleBar;
    }

    /** Makes this the screen's title bar (screens that build it in code). */
    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Takes this bar (from the content) as the screen's title bar; its back button hides the
     * keyboard and closes the screen.
     */
    protected void initTitleBar(TitleBar bar) {
        setTitleBar(bar);
        if (bar != null) {
            bar.getBackBtn().setOnClickListener(v -> {
                hideKeyboard();
                finish();
            });
        }
    }

    /** Same as {@link #setTitleBar}. */
    public void bindTitleBar(TitleBar titleBar) {
        setTitleBar(titleBar);
    }

    /** Same as {@link #setTitleBar}. */
    public void attachTitleBar(TitleBar titleBar) {
        setTitleBar(titleBar);
    }

    /** Same as {@link #getTitleBar()}. */
    public TitleBar titleBar() {
        return getTitleBar();
    }

    /** Same as {@link #getTitleBar()} (Kotlin screens read it as mTitleBar). */
    public TitleBar getMTitleBar() {
        return getTitleBar();
    }

    /**
     * Takes a bar built in code as the screen's title bar, its back button set to close the
     * screen (same as {@link #initTitleBar(TitleBar)}).
     */
    protected void setupTitleBar(TitleBar bar) {
        initTitleBar(bar);
    }

    protected void initTitle() {
    }

    protected void initTitleBar() {
    }

    protected void setupTitleBar() {
    }

    protected void initToolbar() {
    }

    // ---- listeners

    /** Wires click and other listeners. */
    protected void initListener() {
    }

    /** Same step as {@link #initListener()}. */
    protected void initListeners() {
    }

    // ---- data

    /** First data step, before {@link #initData()}. */
    protected void onInit() {
    }

    /** Loads the screen's data. */
    protected void initData() {
    }

    /** Runs after {@link #initData()}. */
    protected void setupData() {
    }

    protected void initConfig() {
    }

    protected void initPairing() {
    }

    /** Screens listing units ask for them here, after {@link #setupData()}. */
    protected void loadUnits() {
    }

    // ---- status bar and theme

    /** Status bar: white with dark icons. */
    protected void initStatusBar() {
        StatusBarHelper.of(this).statusBarColor(Color.WHITE).statusBarDarkFont(true).init();
    }

    /** Status bar step of screens that style it themselves (after {@link #initStatusBar()}). */
    protected void initImmersionBar() {
    }

    /** Runs the theme hooks: last step of onCreate, and again when the colour has changed. */
    protected void dispatchTheme() {
        applyTheme();
    }

    /** Styles the views with {@link #getThemeColor()}. */
    protected void applyTheme() {
    }

    /**
     * The application's theme colour; 0 when the application does not provide one.
     */
    public int getThemeColor() {
        Application app = getApplication();
        if (app instanceof ThemeColorProvider) {
            return ((ThemeColorProvider) app).getThemeColor();
        }
        return 0;
    }

    /** The theme colour, as the Kotlin screens call it. */
    public int themeColor() {
        return getThemeColor();
    }

    /** The colour the screen's icons are tinted in: the theme colour. */
    public int iconColor() {
        return getThemeColor();
    }

    /** The theme colour, as the accent of buttons and selections. */
    public int accentColor() {
        return getThemeColor();
    }

    /** The colour the title bar's background is drawn in: the theme colour. */
    public int titleBarBackground() {
        return getThemeColor();
    }

    /** The colour the title bar is themed with: the theme colour. */
    public int titleBarTheme() {
        return getThemeColor();
    }

    /** Same as {@link #titleBarTheme()}. */
    public int titleBarStyle() {
        return getThemeColor();
    }

    /** Same as {@link #titleBarTheme()}. */
    public int themeStyle() {
        return getThemeColor();
    }

    /** Same as {@link #titleBarTheme()}. */
    public int titleColor() {
        return getThemeColor();
    }

    // ---- fragments

    /**
     * Adds the fragments to the container, all hidden (replacing any loaded before);
     * {@link #showFragment(int)} then shows one of them.
     */
    public void loadFragments(int containerId, Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment old : this.fragments) {
            if (old != null && old.isAdded()) {
                transaction.remove(old);
            }
        }
        fragmentContainerId = containerId;
        this.fragments = fragments.clone();
        shownFragment = -1;
        for (Fragment fragment : this.fragments) {
            transaction.add(containerId, fragment);
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Puts these fragments in place of the loaded ones, in the same container; the one at the
     * index shown before is shown again.
     */
    public void replaceFragments(Fragment... fragments) {
        int shown = shownFragment;
        loadFragments(fragmentContainerId, fragments);
        if (shown >= 0 && shown < fragments.length) {
            showFragment(shown);
        }
    }

    /** Loads the fragments into the given container in place of the ones loaded before. */
    public void replaceFragments(int containerId, Fragment... fragments) {
        fragmentContainerId = containerId;
        replaceFragments(fragments);
    }

    /** Shows the loaded fragment at the index and hides the others; other indexes are ignored. */
    public void showFragment(int index) {
        if (index < 0 || index >= fragments.length) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        shownFragment = index;
    }

    // ---- helpers

    /** This screen, as the context its presenters use (BasePresenter.BaseView). */
    @Override
    public Context getContext() {
        return this;
    }

    /** This screen as a Context (Anko's ctx). */
    public Context getCtx() {
        return this;
    }

    /** Opens the screen the intent names (the name some screens use for startActivity). */
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    /** Same as {@link #launchActivity(Intent)}. */
    public void navigateTo(Intent intent) {
        startActivity(intent);
    }

    /** Same as {@link #launchActivity(Intent)}. */
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /** Same as {@link #launchActivity(Intent)}. */
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    /** Same as {@link #launchActivity(Intent)}. */
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /** Same as {@link #launchActivity(Intent)}. */
    public void openPage(Intent intent) {
        startActivity(intent);
    }

    /** Same as {@link #launchActivity(Intent)}. */
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Opens the screen the intent names when there is one (system settings pages may be missing on
     * some devices); returns whether it was opened.
     */
    public boolean safeStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** This screen as a Context, under the names some screens use. */
    public Context getActivityContext() {
        return this;
    }

    /** Same as {@link #getActivityContext()}. */
    public Context hostContext() {
        return this;
    }

    /** Hides the soft keyboard of the focused view, if any. */
    public void hideKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
