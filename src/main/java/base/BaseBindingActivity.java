package base;

/**
 * A screen whose views come from a view binding of type VB. One of the binding hooks
 * ({@link #initBinding()} and its other names) creates the binding, sets its root as content and
 * hands it over with {@link #setBinding}; they run before {@link #initView()}. Screens that
 * create it in {@link #initView()} instead have it from there on. The later steps are those of
 * {@link BaseActivity}: views, title bar, listeners, data ({@link #initData()} before
 * {@link #setupData()}), then the theme hooks, last.
 */
public abstract class BaseBindingActivity<VB> extends BaseActivity {

    private VB binding;

    public VB getBinding() {
        return binding;
    }

    public void setBinding(VB binding) {
        this.binding = binding;
    }

    /** Same as {@link #getBinding()} (Kotlin screens read it as mBinding). */
    public VB getMBinding() {
        return binding;
    }

    /** Same as {@link #setBinding}. */
    public void setMBinding(VB binding) {
        this.binding = binding;
    }

    /** Same as {@link #getBinding()} (Kotlin screens read it as bindingView). */
    public VB getBindingView() {
        return binding;
    }

    /** Same as {@link #setBinding}. */
    public void setBindingView(VB binding) {
        this.binding = binding;
    }

    /** Same as {@link #getBinding()}. */
    public VB binding() {
        return binding;
    }

    /** Same as {@link #setBinding}. */
    public void bindBinding(VB binding) {
        this.binding = binding;
    }

    @Override
    protected void createContent() {
        createBinding();
        initBinding();
        initViewBinding();
        initContentView();
        setupBinding();
        inflateBinding();
        inflateLayout();
        setupContentView();
        setupView();
        initLayout();
        bindContentView();
    }

    /** Creates the binding, sets its root as content and hands it over ({@link #initBinding(Object)}). */
    protected void createBinding() {
    }

    /** Creates the binding and sets its root as content. */
    protected void initBinding() {
    }

    /** Hands over the binding that the screen has made (same as {@link #setBinding}). */
    protected void initBinding(VB binding) {
        setBinding(binding);
    }

    /** Same as {@link #initBinding(Object)}. */
    protected void bindViews(VB binding) {
        setBinding(binding);
    }

    /** Told of the binding the screen inflated itself (same as {@link #initBinding(Object)}). */
    protected void onBindingInflated(VB binding) {
        setBinding(binding);
    }

    /** Same step as {@link #initBinding()}. */
    protected void initViewBinding() {
    }

    /** Same step as {@link #initBinding()}. */
    protected void initContentView() {
    }

    /** Same step as {@link #initBinding()}. */
    protected void setupBinding() {
    }

    /** Same step as {@link #initBinding()}. */
    protected void inflateBinding() {
    }

    /** Same step as {@link #initBinding()}. */
    protected void inflateLayout() {
    }

    /** Same step as {@link #initBinding()}. */
    protected void setupContentView() {
    }

    /** Same step as {@link #initBinding()}. */
    protected void setupView() {
    }

    /** Same step as {@link #initBinding()}. */
    protected void initLayout() {
    }

    /** Same step as {@link #initBinding()}. */
    protected void bindContentView() {
    }

    @Override
    protected void dispatchTheme() {
        super.dispatchTheme();
        applyThemeColor();
        applyThemeColors();
        initTheme();
        initBackground();
        applyBackground();
        applyThemeBackground();
        updateTextColor();
        replaceGuideColor();
        applyBackgroundColor();
    }

    /** Theme step, under the names screens use besides {@link #applyTheme()}. */
    protected void applyThemeColor() {
    }

    protected void applyThemeColors() {
    }

    protected void initTheme() {
    }

    protected void initBackground() {
    }

    protected void applyBackground() {
    }

    protected void applyThemeBackground() {
    }

    protected void updateTextColor() {
    }

    protected void replaceGuideColor() {
    }

    protected void applyBackgroundColor() {
    }
}
