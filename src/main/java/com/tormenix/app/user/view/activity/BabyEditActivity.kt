/*
 * Creates a new baby profile or edits an existing one, depending on the baby id in the launching
 * intent, where 0 means create. initData builds or looks up the UserModel, fills the form and
 * wires the keyboard, click and photo handlers. onClick checks the name and birthday, copies the
 * form into the model and passes it to UserSavePresenter. Its onUserSaved callback broadcasts a
 * list update, then either returns to the main tab or finishes. The changed flag and the avatar
 * task's targetFile are shared state that onBackPressed reads to decide whether to ask before
 * leaving an edit.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tormenix.app.R
import com.tormenix.app.main.view.activity.MainActivity
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.other.image.PhotoHandler
import com.tormenix.app.other.image.SelectPhotoTaskAdapter
import com.tormenix.app.user.model.UserModel
import base.BaseBindingActivity
import databinding.ActivityBabyEditBinding
import dateutil.DateUtils
import drawable.DrawableUtils
import fitbit.FitbitHelper as FitBitHelper
import toast.ToastUtils
import text.StringUtils
import com.tormenix.app.base.PreferenceStore
import users.CurrentUserManager
import dialog.ConfirmDialog
import user.UserSavePresenter
import contract.UserEditView as UserClearedListener
import datepicker.DatePickerDialog
import app.permission.PermissionExtensions
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date

class BabyEditActivity : BaseBindingActivity<ActivityBabyEditBinding>(), View.OnClickListener, UserClearedListener {
    /**
     * Starts as true and is set in initData from babyId, so create mode is the default.
     */
    private var isCreating: Boolean = true
    private var user: UserModel? = null
    private var avatarTask : SelectPhotoTaskAdapter? = null
    private var photoHandler: PhotoHandler? = null
    override fun initData() {
        super.initData()
        // A missing extra reads as 0L, which puts the screen in create mode, the same as calling
        // newIntent with 0.
        babyId = intent.getLongExtra("extra_baby_id", 0L)
        isCreating = babyId == 0L

        // Later code reaches user only through safe calls, so a null user leaves the form blank
        // and makes confirm save nothing.
        user = if (isCreating) UserModel() else CurrentUserManager.getUserById(babyId)
        // Attaching before any save lets the presenter deliver onUserSaved to this activity.
        viewModel.attachView(this)
        updateViews()

        binding?.nameEt?.setOnEditorActionListener(
            TextView.OnEditorActionListener { v, actionId, event ->
                when {
                    // && binds tighter than ||, so Enter counts only on ACTION_DOWN while SEND and
                    // DONE count regardless of the event; returning true consumes the action.
                    actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || event != null
                            && event.keyCode == KeyEvent.KEYCODE_ENTER
                            && event.action == KeyEvent.ACTION_DOWN -> {
                        hideKeyboard()
                        true
                    }
                    else -> false
                }
            })

        // onClick and onBackPressed treat a non-null targetFile on this task as a newly picked
        // avatar.
        avatarTask = SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, binding?.babyHead)
        // PhotoHandler sends its permission checks and requests back through the activity, using
        // the PermissionExtensions extensions that with brings into scope.
        photoHandler = PhotoHandler(this, object : PhotoHandler.OnPhotoPermissionListener {
            override fun isPermissionGranted(permission: String): Boolean {
                return with(PermissionExtensions) { this@BabyEditActivity.isGranted(permission) }
            }

            override fun onGetPermissions(permissions: List<String>): Observable<Boolean> {
                // The list is spread into the vararg parameter.
                return with(PermissionExtensions) { this@BabyEditActivity.requestPermissions(*permissions.toTypedArray()) }
            }
        })
        binding?.babyHead?.setOnClickListener(this)
        binding?.registerBabyManLly?.setOnClickListener(this)
        binding?.registerBabyWomanLly?.setOnClickListener(this)
        binding?.babyAgeLLy?.setOnClickListener(this)
        binding?.babyAgeTv?.setOnClickListener(this)
        binding?.confirmBtn?.setOnClickListener(this)
    }

    override fun applyThemeBackground() {
        binding?.confirmBtn?.background = DrawableUtils.createButtonBackground(themeColor)
    }

    private fun updateViews() {
        titleBar?.let {
            it.title = if (isCreating) getString(R.string.baby_create_user)
            else getString(R.string.baby_edit_user)
            it.setOnBackClickListener { onBackPressed() }
        }
        if (isCreating) {
            selectMale()
        } else {
            user?.let {
                it.loadAvatar(binding?.babyHead)
                // Only 1 selects male; 0 or any other stored value shows female.
                if (it.gender == 1) {
                    selectMale()
                } else {
                    selectFemale()
                }
                // A null or empty nickname leaves the field blank; otherwise the cursor is placed
                // after the last character.
                it.nickName?.let { name ->
                    if (name.isNotEmpty()) {
                        binding?.nameEt?.setText(name)
                        binding?.nameEt?.setSelection(name.length)
                    }
                }
                binding?.babyAgeTv?.text = it.getBirthdayText(context)
            }
        }
    }

    // gender 1 = male
    private fun selectMale() {
        user?.gender = 1
        // The chosen icon is recoloured with the theme colour, and the other option goes back to
        // its plain drawable with grey text.
        binding?.manIv?.setImageBitmap(
            ImageUtils.replaceColorPix(context, R.drawable.register_baby_choice_man, themeColor)
        )
        binding?.womanIv?.setImageResource(R.drawable.register_baby_woman)
        binding?.manTv?.setTextColor(themeColor)
        binding?.womanTv?.setTextColor(Color.parseColor("#999999"))
    }

    // gender 0 = female
    private fun selectFemale() {
        user?.gender = 0
        binding?.manIv?.setImageResource(R.drawable.register_baby_man)
        binding?.womanIv?.setImageBitmap(
            ImageUtils.replaceColorPix(context, R.drawable.register_baby_choice_woman, themeColor)
        )
        binding?.manTv?.setTextColor(Color.parseColor("#999999"))
        binding?.womanTv?.setTextColor(themeColor)
    }

    override fun onClick(v: View) {
        // The checks run in order, so when both fields are missing the birthday message replaces
        // the name message and only one toast appears.
        var errorMsg: String? = null
        when (v.id) {
            R.id.confirmBtn -> {
                if (StringUtils.isEmpty(binding?.nameEt?.text.toString())) {
                    errorMsg = resources.getString(R.string.RegisterViewController_usernameIsEmpty)
                }
                if (user?.birthday == null) {
                    errorMsg = resources.getString(R.string.RegisterViewController_birthdayIsEmpty)
                }
                if (errorMsg != null) {
                    ToastUtils.show(this, errorMsg)
                    return
                }
                // When editing, the stored avatar name is kept unless a new photo was picked.
                if (isCreating || avatarTask?.targetFile != null) {
                    user?.avatarPath = avatarTask?.targetFilename
                }
                user?.nickName = binding?.nameEt?.text.toString()
                // -1 creates a new user, 1 updates an existing one
                if (isCreating) {
                    user?.apply { userType = -1; categoryType = 1 }
                } else {
                    user?.categoryType = 1
                }
                // Nothing is saved when user is null; on success the presenter calls onUserSaved.
                user?.let { viewModel.saveUser(it) }
            }
            R.id.babyHead -> photoHandler?.beginSelectPhoto(avatarTask)
            R.id.registerBabyManLly -> selectMale()
            R.id.registerBabyWomanLly -> selectFemale()
            // The current birthday is passed so the picker opens on it, or on the fallback date if
            // none is set.
            R.id.babyAgeTv, R.id.babyAgeLLy -> showBirthdayPicker(user?.birthday)
        }
    }

    override fun onUserCleared() {

    }

    override fun inflateBinding() {
        val binding = ActivityBabyEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBinding(binding)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_baby_edit
    }

    private fun showBirthdayPicker(birthday: Date?) {
        val now = DateUtils.now()
        // Sets the earliest year offered, 100 years before the current year.
        val defaultBirthday = DateUtils.addYears(now, -100)
        val builder = DatePickerDialog.Builder(
            { _, year, month, day ->
                val date = DateUtils.createDate(year, month + 1, day)
                user?.birthday = date
                binding?.babyAgeTv?.text = DateUtils.formatDate(date, resources.getString(R.string.date_format_day))
                // Marks the form as edited so leaving an existing profile asks for confirmation.
                changed = true
            },
            Calendar.getInstance().run {
                // Each of the three Calendars separately falls back to the same fixed date when no
                // birthday is set.
                time = birthday ?: DateUtils.parseDate("2021-05-20")
                get(Calendar.YEAR)
            },
            Calendar.getInstance().run {
                time = birthday ?: DateUtils.parseDate("2021-05-20")
                get(Calendar.MONTH)
            },
            Calendar.getInstance().run {
                time = birthday ?: DateUtils.parseDate("2021-05-20")
                get(Calendar.DATE)
            }
        )
        val dialog = builder.build()
        // Years run from 100 years ago up to the current year, so future years cannot be chosen.
        dialog.setYearRange(
            Calendar.getInstance().run {
                time = defaultBirthday
                get(Calendar.YEAR)
            },
            Calendar.getInstance().run {
                time = now
                get(Calendar.YEAR)
            }
        )
        dialog.setThemeColor(themeColor)
        dialog.show(supportFragmentManager, "BabyEditActivity")
    }

    override fun onBackPressed() {
        user?.let {
            // If nickName is null, the text never equals it, so changed is always set in that
            // case.
            if (binding?.nameEt?.text.toString() != it.nickName) {
                changed = true
            }
        }
        avatarTask?.let {
            if (it.targetFile != null) {
                changed = true
            }
        }
        // Create mode never prompts, and edit mode prompts only after a name, birthday or photo
        // change.
        if (!isCreating && changed) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Set by the date picker and onBackPressed, and never cleared.
     */
    private var changed = false
    private var babyId: Long = 0L

    private fun showExitDialog() {
        val dialog = ConfirmDialog(this, themeColor)
        dialog.setListener(object: ConfirmDialog.Listener{
            override fun onCancel() {
                super.onCancel()
            }

            // Confirming leaves without saving.
            override fun onConfirm() {
                finish()
            }
        })
        dialog.show()
    }

    override fun onUserSaved(userModel: UserModel) {
        // Sent locally so that screens listening for this action refresh their user lists.
        val intent = Intent("action_user_list_update")
        LocalBroadcastManager.getInstance(this@BabyEditActivity).sendBroadcast(intent)
        PreferenceStore.getInstance().edit().commit()
        if (isCreating) {
            val intent2 = MainActivity.newTabIntent(
                this, 0
            )
            // CLEAR_TOP returns to an existing MainActivity on tab 0 and removes the activities
            // above it.
            intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent2)
            finish()
        } else {
            ToastUtils.show(this, getString(R.string.change_data))
            finish()
            // Fitbit sync runs only when the stored switch is on, and it starts after finish has
            // been called.
            if (PreferenceStore.getInstance().getBoolean("fit_bit_switch", false)) {
                FitBitHelper.setContext(this)
                FitBitHelper.sync()
            }
        }
    }

    /**
     * Created on first access, which is the attachView call in initData.
     */
    private val viewModel: UserSavePresenter by lazy { UserSavePresenter() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the photo handler can complete a camera or gallery selection and update the
        // avatar task.
        photoHandler?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Pass 0 to open the screen in create mode or a user id to edit that user.
         */
        fun newIntent(context: Context, babyId: Long): Intent {
            return Intent(context, BabyEditActivity::class.java)
                .putExtra("extra_baby_id", babyId)
        }
    }

}
