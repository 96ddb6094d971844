/*
 * A profile screen that shows the current user's header (avatar, name, email, guest flag) and a
 * list of family members, with entry points to settings, feedback, privacy policy, messages and
 * adding users. createView binds the views and applies the AppConfig feature flags. It then asks
 * MinePresenter for data, and initMine registers a local broadcast receiver and builds the member
 * list. The presenter answers through the MineView callbacks (showUsers, setNewMessages,
 * showFeedbackRedDot), and the receiver reacts to app-wide events. State is shared through
 * CurrentUserManager's current user and the last userModels list. Code that touches mineAdapter
 * needs initMine to have run first, and the receiver stays registered until onDestroy.
 */
package mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.base.BaseMvpFragment
import com.tormenix.app.main.view.activity.MainActivity
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.other.widget.edittext.EditTextSearch
import com.tormenix.app.other.widget.imageview.CircleImageView
import com.tormenix.app.system.view.activity.FeedBackNoLoginActivity
import com.tormenix.app.system.view.activity.NewSystemActivity
import com.tormenix.app.user.model.UserModel
import com.tormenix.app.user.view.activity.AddRemoteFamilyActivity
import com.tormenix.app.user.view.activity.BabyEditActivity
import com.tormenix.app.system.view.activity.FeedBackActivity
import com.tormenix.app.user.view.activity.FriendChartActivity
import com.tormenix.app.user.view.activity.NewRegisterActivity
import com.tormenix.app.user.view.activity.NewSystemMessageActivity
import com.tormenix.app.user.view.activity.PrivacyPolicyActivity
import com.tormenix.app.user.view.activity.SystemMessageActivity
import com.tormenix.app.user.view.activity.UserEditActivity

import users.CurrentUserManager
import adapter.UserMemberAdapter
import repository.UserRepository
import broadcast.LocalBroadcaster as LocalBroadcasts
import config.AppConfig
import theme.ColorHelper as ThemeConfig
import decoration.DividerDecoration
import dialog.BottomListDialog
import logging.AppLog
import prefs.UserPrefs
import presenter.MinePresenter
import presenter.MineView
import statusbar.StatusBarHelper as StatusBar
import com.tormenix.app.base.PreferenceStore
import sync.DataSync
import text.StringUtils as StringUtil
import tip.GuestTipDialog
import trace.UserTracer
import util.DensityUtils

/**
 * Implements MineView so that MinePresenter can push users, message counts and the feedback flag
 * into this screen.
 */
class MineFragment(
) : BaseMvpFragment<MinePresenter, MineView>(), MineView {

    lateinit var userHead: CircleImageView
    lateinit var recyclerView: RecyclerView
    lateinit var userBg: RelativeLayout
    lateinit var userName: TextView
    lateinit var userEmail: TextView
    lateinit var createTormenixAccountTv: TextView
    lateinit var messageRly: RelativeLayout
    lateinit var deleteRemindTv: TextView

    lateinit var mineAdapter: UserMemberAdapter
    /**
     * Holds the list last delivered by showUsers and stays null until then; the weight-unit
     * broadcast does nothing while it is null.
     */
    var userModels: List<UserModel>? = null
        private set
    /**
     * Source of currentUser and mainUser. Several places dereference these with !!, so a current
     * user must exist before this screen builds or reacts to broadcasts.
     */
    private val userManager = CurrentUserManager
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var redDotBg: TextView
    lateinit var messageIv: ImageView
    lateinit var messageUserRly: RelativeLayout
    lateinit var guestFlagLl: LinearLayout
    lateinit var mineEditLl: LinearLayout
    lateinit var setLly: LinearLayout
    lateinit var addUserLly: LinearLayout
    lateinit var helply: LinearLayout
    lateinit var questionLly: LinearLayout
    lateinit var helpRedDotBg: ImageView
    lateinit var settingIv: ImageView
    lateinit var addUserIv: ImageView
    lateinit var questionIv: ImageView
    lateinit var helpIv: ImageView
    lateinit var searchEt: EditTextSearch

    /**
     * Built once with this fragment as its view. createPresenter returns this same instance, so
     * search, loadMessages, deleteUser and loadUsers all go to one presenter.
     */
    private val presenter = MinePresenter(this)
    /**
     * Created on first use, which is the first hasOwnerUser or getDefaultUser call in createView.
     */
    private val userApi by lazy { UserRepository() }

    /** An account's session is held, or the guest (stored without an account) has entered. */
    private val entered: Boolean
        get() = userManager.isLoggedIn || userApi.getDefaultUser() != null

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val contentView = inflater.inflate(R.layout.mine_fragment, null)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        userBg = contentView.findViewById(R.id.userBg)
        userHead = contentView.findViewById(R.id.userHeadIv)
        userName = contentView.findViewById(R.id.userNameTv)
        userEmail = contentView.findViewById(R.id.userEmailTv)
        createTormenixAccountTv = contentView.findViewById(R.id.createTormenixAccountTv)
        messageRly = contentView.findViewById(R.id.messageRly)
        redDotBg = contentView.findViewById(R.id.redDotBg)
        messageIv = contentView.findViewById(R.id.messageIv)
        messageUserRly = contentView.findViewById(R.id.user_message)
        guestFlagLl = contentView.findViewById(R.id.guestLl)
        mineEditLl = contentView.findViewById(R.id.mine_edit_ll)
        settingIv = contentView.findViewById(R.id.settingIv)
        addUserIv = contentView.findViewById(R.id.addUserIv)
        questionIv = contentView.findViewById(R.id.questionIv)
        helpIv = contentView.findViewById(R.id.helpIv)
        helpRedDotBg = contentView.findViewById(R.id.helpRedDotBg)
        questionLly = contentView.findViewById(R.id.questionLly)
        helply = contentView.findViewById(R.id.helply)
        setLly = contentView.findViewById(R.id.setLly)
        addUserLly = contentView.findViewById(R.id.addUserLly)
        searchEt = contentView.findViewById(R.id.search_et)
        deleteRemindTv = contentView.findViewById(R.id.delete_remind)

        // initMine later replaces this icon with a recoloured bitmap of whichever drawable is set
        // here, so this choice must come first.
        if (AppConfig.isNewMessageEnabled()) {
            messageIv.setImageResource(R.drawable.new_mine_system_message)
        } else {
            messageIv.setImageResource(R.drawable.mine_system_message)
        }

        // With BaseApplication enabled and no owner user, the message icon is removed from layout;
        // messageRly's own visibility is decided further down.
        if (BaseApplication.isEnabled() && !userApi.hasOwnerUser()) {
            messageIv.visibility = View.GONE
        }

        if (AppConfig.isNewFamilyEnabled()) {
            deleteRemindTv.text = getString(R.string.new_delete_family_reminder)
        } else {
            deleteRemindTv.text = getString(R.string.delete_family_reminder)
        }

        questionLly.setOnClickListener {
            openPrivacyPolicy()
        }
        helply.setOnClickListener {
            openFeedback()
        }
        setLly.setOnClickListener {
            openSystem()
        }
        addUserLly.setOnClickListener {
            showAddUserDialog()
        }
        // The icon opens the same PrivacyPolicyActivity screen, with argument 2, as a tap on
        // questionLly.
        questionIv.setOnClickListener {
            startActivity(
                PrivacyPolicyActivity.newIntent(
                    context,
                    2
                )
            )
        }

        var text = createTormenixAccountTv.text
        // Appends " >" only when no ">" is present yet, so building the view again does not add a
        // second arrow. hideLimitTourHint then hides this view right away.
        if (!text.contains(">")){
            createTormenixAccountTv.setText(createTormenixAccountTv.text.toString() + " >")
        }
        createTormenixAccountTv.setOnClickListener {
            startActivity(NewRegisterActivity.newIntent(context,true))
        }

        // Runs after every ImageView is bound, because it reads each icon's current drawable.
        tintIcons()

        // INVISIBLE keeps the message area's space in the header, where GONE would collapse it.
        if (userApi.hasOwnerUser()) {
            messageRly.visibility = View.VISIBLE
        } else {
            messageRly.visibility = View.INVISIBLE
        }
        hideLimitTourHint()
        // Every text change sends the whole current text to the presenter; start, before and count
        // are not used.
        searchEt.setOnTextChangeListener { s, start, before, count ->
            createPresenter().search(s.toString())
        }

        // Before bindCurrentUser runs, the guest flag shows only in the new-family flow for an
        // entered user who has no owner user.
        if (AppConfig.isNewFamilyEnabled() && !userApi.hasOwnerUser()) {
            if (entered) {
                guestFlagLl.visibility = View.VISIBLE
            } else {
                guestFlagLl.visibility = View.GONE
            }
        } else {
            guestFlagLl.visibility = View.GONE
        }

        // Data is requested before initMine creates mineAdapter and binds the current user.
        createPresenter().requestData()
        bindSystemMessage()
        initMine()
        return contentView
    }

    private fun hideLimitTourHint() {
        // Stores 0 under the limit-tour flag key each time the hint is hidden. onVisible and
        // switchUser call this too.
        PreferenceStore.getInstance().put("key_limit_tour_register_flag", 0, true)
        createTormenixAccountTv.visibility = View.GONE
    }

    private fun bindSystemMessage() {
        messageRly.setOnClickListener {
            // The flag is read at click time, so the target activity follows the current config
            // rather than the value seen at bind time.
            if (AppConfig.isNewMessageEnabled()) {
                context.startActivity(
                    NewSystemMessageActivity.newIntent(
                        context
                    )
                )
            } else {
                context.startActivity(SystemMessageActivity.newIntent(context))
            }
        }
    }

    private fun tintIcons() {
        // mutate() keeps the recolouring from altering drawable state shared with other users of
        // the same resource. The cast throws if an icon is not a BitmapDrawable. On later calls
        // the source is the bitmap produced by the previous tint.
        settingIv.setImageBitmap(tintBitmap(settingIv.drawable.mutate() as BitmapDrawable, getThemeColor()))
        addUserIv.setImageBitmap(tintBitmap(addUserIv.drawable.mutate() as BitmapDrawable, getThemeColor()))
        questionIv.setImageBitmap(tintBitmap(questionIv.drawable.mutate() as BitmapDrawable, getThemeColor()))
        helpIv.setImageBitmap(tintBitmap(helpIv.drawable.mutate() as BitmapDrawable, getThemeColor()))
    }

    /**
     * A false flag hides the dot whatever the count. Otherwise, count 0 hides it, 5 shows "5" at
     * 9sp, and 12 shows "9+" at 8sp.
     */
    private fun showRedDot(flag: Boolean, count: Int) {
        if (flag) {
            if (count == 0) {
                redDotBg.visibility = View.GONE
            } else {
                redDotBg.visibility = View.VISIBLE
                if (count <= 9) {
                    redDotBg.textSize = 9f
                    redDotBg.text = count.toString()
                } else {
                    redDotBg.textSize = 8f
                    redDotBg.text = "9+"
                }
            }
        } else {
            redDotBg.visibility = View.GONE
        }
    }
    fun openPrivacyPolicy() {
        context.startActivity(PrivacyPolicyActivity.newIntent(context, 2))
    }
    fun openFeedback() {
        // When BaseApplication is enabled, the screen depends on the owner user: owners get
        // FeedBackActivity and others get FeedBackNoLoginActivity. When it is disabled,
        // FeedBackActivity always opens.
        if (BaseApplication.isEnabled()) {
            if (userApi.hasOwnerUser()) {
                context.startActivity(FeedBackActivity.newIntent(context))
            } else {
                context
                    .startActivity(FeedBackNoLoginActivity.newIntent(context))
            }
        } else {
            context.startActivity(FeedBackActivity.newIntent(context))
        }
    }
    fun openSystem() {
        // Without a session or a stored guest, GuestTipDialog shows instead of system settings;
        // showAddUserDialog applies the same rule.
        if (entered) {
            // Reached only when entered is true, that is, with a logged-in session or a stored
            // default user.
            val activity = Intent(context, NewSystemActivity::class.java)
            context.startActivity(activity)
        } else {
            val gatherSplash =
                GuestTipDialog(context, getThemeColor())
            gatherSplash.show()
        }
    }
    fun showAddUserDialog() {
        if (entered) {
            // Owners get three options and others get two. The else branch below (position 2 and
            // beyond) can therefore be chosen only by an owner.
            val arrays: Array<String> = if (userApi.hasOwnerUser()) {
                arrayOf(
                    context.resources.getString(R.string.MyViewController_addLocalFamily),
                    context.resources.getString(R.string.baby_add_user),
                    context.resources.getString(R.string.MyViewController_addRemoteFamily)
                )
            } else {
                arrayOf(
                    context.resources.getString(R.string.MyViewController_addLocalFamily),
                    context.resources.getString(R.string.baby_add_user)
                )
            }
            BottomListDialog.Builder().setItems(arrays)
                .setOnItemClickListener { position, listener ->
                    when (position) {
                        0 -> {
                            // Position 0 opens UserEditActivity with argument 1; bindCurrentUser
                            // opens it with 0.
                            context.startActivity(UserEditActivity.createIntent(context, 1))
                        }
                        1 -> {
                            // Passes 0L as the id, whereas bindCurrentUser passes an existing
                            // user's id.
                            context.startActivity(BabyEditActivity.newIntent(context, 0L))
                        }
                        else -> {
                            context.startActivity(Intent(context, AddRemoteFamilyActivity::class.java))
                        }
                    }
                }
                .setContext(context).build().show()
        } else {
            val gatherSplash =
                GuestTipDialog(context, getThemeColor())
            gatherSplash.show()
        }
    }

    fun bindCurrentUser(curUser: UserModel) {
        // Empty emails hide the field, but the text is still assigned below so it is current if
        // shown later.
        if (StringUtil.isEmpty(curUser.email)) {
            userEmail.visibility = View.GONE
        } else {
            userEmail.visibility = View.VISIBLE
        }
        curUser.loadAvatar(userHead)
        userName.text = curUser.displayName
        userEmail.text = curUser.email

        // The listener is replaced on each bind and captures this user. A baby (categoryType 1)
        // opens the baby editor with the user's id; other users open UserEditActivity with 0.
        messageUserRly.setOnClickListener {
            if (curUser.categoryType == 1) {
                context.startActivity(
                    BabyEditActivity.newIntent(
                        context,
                        curUser.id
                    )
                )
            } else {
                context.startActivity(
                    UserEditActivity.createIntent(
                        context,
                        0
                    )
                )
            }
        }

        // The flag shows only when the new-family flag is on, guestStatus is 1 and isGuest()
        // returns true. This replaces the value createView set.
        if (AppConfig.isNewFamilyEnabled()) {
            if (curUser.guestStatus == 1) {
                if (curUser.isGuest()){
                    guestFlagLl.visibility = View.VISIBLE
                }else{
                    guestFlagLl.visibility = View.GONE
                }
            } else {
                guestFlagLl.visibility = View.GONE
            }
        } else {
            guestFlagLl.visibility = View.GONE
        }
    }

    /**
     * Hands the drawable's bitmap and the colour to ImageUtils.replaceColorPixExceptWhite and
     * returns its result for setImageBitmap.
     */
    fun tintBitmap(bd: BitmapDrawable, themeColor: Int): Bitmap {
        val bitmap = bd.bitmap
        return ImageUtils.replaceColorPixExceptWhite(bitmap, themeColor)
    }
    /**
     * The list is kept so the weight-unit broadcast can rebind it. The adapter gets the current
     * user before the list.
     */
    override fun showUsers(userModels: List<UserModel>) {
        this.userModels = userModels
        mineAdapter.setCurrentUser(userManager.currentUser)
        mineAdapter.setUsers(userModels)
    }

    /**
     * Updates the list highlight, the status-bar font darkness and the icon tints. The header
     * background changes only through the action_themecolor broadcast.
     */
    override fun onThemeColorChanged() {
        mineAdapter.setHighlightColor(getThemeColor())
        StatusBar.with(this)
            .statusBarDarkFont(ThemeConfig.isDarkFont(context))
            .fitsSystemWindows(false)
            .keyboardEnable(true)
            .init()
        tintIcons()
    }

    /**
     * A single flag drives both the adapter's edit mode and the help dot. It is also broadcast
     * under key_red_dog_flag_feedback for other receivers.
     */
    override fun showFeedbackRedDot(isEdit: Boolean) {
        mineAdapter.setEditMode(isEdit)
        if (isEdit) {
            helpRedDotBg.visibility = View.VISIBLE
        } else {
            helpRedDotBg.visibility = View.GONE
        }
        val intent = Intent("action_red_dog_feedback")
        intent.putExtra("key_red_dog_flag_feedback", isEdit)
        // Sent through the host context's local broadcaster, so only in-process receivers
        // registered there get it.
        LocalBroadcasts.getInstance(getHostContext()).sendBroadcast(intent)
    }

    override fun getSearchText(): String {
        return searchEt.text.toString()
    }

    /**
     * Runs each time the fragment becomes visible: it reloads message counts, hides the tour hint
     * again and rebuilds the status bar from a reset state.
     */
    override fun onVisible() {
        super.onVisible()
        createPresenter().loadMessages()
        hideLimitTourHint()
        StatusBar.with(this)
            .reset()
            .statusBarDarkFont(ThemeConfig.isDarkFont(context))
            .fitsSystemWindows(false)
            .keyboardEnable(true)
            .init()
    }


    override fun pausePresenter() {
        super.pausePresenter()
    }

    fun initMine() {
        // The receiver below handles these five actions; it is unregistered in onDestroy.
        val intentFilter = IntentFilter()
        intentFilter.addAction("broadcast_baby_measure_data_update")
        intentFilter.addAction("action_weight_unit")
        intentFilter.addAction("action_themecolor")
        intentFilter.addAction("action_user_list_update")
        intentFilter.addAction("action_change_to_master_user")
        LocalBroadcasts.getInstance(context).registerReceiver(broadcastReceiver, intentFilter)

        mineAdapter = UserMemberAdapter(getHostContext(), getThemeColor())
        linearLayoutManager = LinearLayoutManager(context)
        recyclerView.setLayoutManager(linearLayoutManager)
        // The divider starts 70dp from the left, converted to pixels for the current density.
        recyclerView.addItemDecoration(
            DividerDecoration.Builder()
                .setMarginLeft(DensityUtils.dp2px(70.0f))
                .setColor(resources.getColor(R.color.list_divider_color))
                .build()
        )
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        recyclerView.addItemDecoration(mineAdapter.slideHelper)
        recyclerView.setAdapter(mineAdapter)
        // A tap on a member switches to that user; a delete goes to the presenter, which is
        // expected to reload the list through showUsers.
        mineAdapter.setListener(object :
            UserMemberAdapter.Listener {
            override fun onUserClick(user: UserModel) {
                switchUser(user)
            }

            override fun onUserDelete(user: UserModel) {
                createPresenter().deleteUser(user)
            }
        })
        // Throws if CurrentUserManager has no current user when the screen is built.
        val curUser = userManager.currentUser!!
        bindCurrentUser(curUser)
        userBg.setBackgroundColor(getThemeColor())
        // message icon is always drawn white on the themed header
        messageIv.setImageBitmap(ImageUtils.replaceColorPixExceptWhite((messageIv.drawable.mutate() as BitmapDrawable).bitmap, Color.WHITE))

    }

    override fun createPresenter(): MinePresenter {
        return presenter
    }

    /**
     * Dispatches on the intent action; a null intent or an unlisted action does nothing.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if ("broadcast_baby_measure_data_update" == intent.action) {
                    // Measurement updates reload the whole member list through the presenter.
                    createPresenter().loadUsers()
                } else if ("action_themecolor" == intent.action) {
                    userBg.setBackgroundColor(getThemeColor())
                } else if ("action_user_list_update" == intent.action) {
                    // Only the name and avatar are refreshed here; email and guest flag keep their
                    // last bound values.
                    userName.text = userManager.currentUser!!.displayName
                    userManager.currentUser!!.loadAvatar(userHead)
                } else if ("action_change_to_master_user" == intent.action) {
                    // Passes false so switching to the main user leaves the selected tab
                    // unchanged.
                    switchUser(userManager.mainUser!!,false)
                } else if ("action_weight_unit" == intent.action) {
                    if (userModels == null) {
                        return
                    }
                    // Rebinds the header and the stored list, presumably so values shown in the
                    // weight unit are redrawn; no new data is loaded.
                    bindCurrentUser(userManager.currentUser!!)
                    mineAdapter.setCurrentUser(userManager.currentUser)
                    mineAdapter.setUsers(userModels)
                }
            }
        }
    }


    /**
     * Other listeners receive only the flag; the count is used just for this fragment's own dot.
     */
    override fun setNewMessages(flag: Boolean, count: Int) {
        val intent = Intent("action_red_dog")
        intent.putExtra("key_red_dog_flag", flag)
        LocalBroadcasts.getInstance(getHostContext()).sendBroadcast(intent)
        AppLog.log("aaaa", "flag===$flag")
        showRedDot(flag, count)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in initMine, so no broadcasts reach the receiver once the
        // fragment's views are gone.
        LocalBroadcasts.getInstance(context).unregisterReceiver(broadcastReceiver)
    }

    private fun switchUser(
        model: UserModel,
        switchToTab: Boolean = true
    ) {
        // The id is saved before the userType branch, so it is written even when a friend chart
        // opens instead of a real switch.
        UserPrefs.saveCurrentUserId(context, model.id)
        // For userType 2 only the optional click trace runs, followed by FriendChartActivity with
        // the model's id.
        if (model.userType == 2) {
            if (AppConfig.isTraceEnabled()) {
                val userTracer = UserTracer
                userTracer.trackClick(model.id, context)
            }
            openActivity(
                FriendChartActivity.newIntent(
                    context,
                    model.id
                )
            )
            // Returns before setCurrentUser, so for userType 2 only the saved id changes and
            // the manager's current user stays as it was.
            return
        }

        val oldUser = userManager.currentUser!!
        // The user-update broadcast and switch tracing happen only for a different user. Selecting
        // the current user again still runs the sync check, rebinds and sends action_change_user.
        if (oldUser.id != model.id) {
            LocalBroadcasts.getInstance(context).sendBroadcast(Intent("broadcast_uer_update"))

            if (AppConfig.isTraceEnabled()) {
                val userTracer = UserTracer
                userTracer.trackClick(
                    model.id,
                    context
                )
                userTracer.trackSwitch(model.id, context)
            }
        }
        // Sync runs only for users the manager reports as needing it, keyed by the model's id.
        if (userManager.needsSync(model)) {
            DataSync.sync(model.id, context)
        }
        //update UI
        bindCurrentUser(model)
        mineAdapter.setCurrentUser(model)
        // The host must be MainActivity; the cast throws otherwise, even when switchToTab is
        // false.
        val activity = (context as MainActivity)
        // The manager is updated before action_change_user is sent, so receivers reading
        // currentUser see the new user.
        userManager.setCurrentUser(model)
        hideLimitTourHint()
        LocalBroadcasts.getInstance(context).sendBroadcast(Intent("action_change_user"))
        // Tab 0 is selected on list taps; the master-user broadcast passes false and stays on this
        // tab.
        if (switchToTab) {
            activity.tabHost.setCurrentTab(0)
        }
    }
}
