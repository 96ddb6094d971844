/*
 * Edits or creates a user profile. initViews reads the action type from the intent, sets the title
 * and back handling, and asks the presenter to load the user. The user arrives in onUserLoaded,
 * which drives updateViewState and showUserInfo; until then user is null, and most click handlers
 * rely on it being set. The gender, height, birthday and avatar pickers write straight into user
 * and set infoChanged, which in edit mode makes the back paths offer the exit dialog. Confirm
 * validates the fields and passes user and the last picked height unit to the presenter, while the
 * register row opens the registration screen instead.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.common.drawable.DrawableUtils;
import com.torravel.foreign.common.toast.ToastUtils;
import com.torravel.foreign.domain.store.account.AccountCache;
import com.torravel.foreign.domain.util.date.DateUtils;
import com.torravel.foreign.domain.util.height.HeightConverter;
import com.torravel.foreign.domain.util.log.Logger;
import com.torravel.foreign.domain.util.sp.SpHelper;
import com.torravel.foreign.domain.util.text.StringUtils;
import com.torravel.foreign.other.image.PhotoHandler;
import com.torravel.foreign.other.image.SelectPhotoTaskAdapter;
import com.torravel.foreign.other.widget.datapicker.HeightPickerDialog;
import com.torravel.foreign.other.widget.imageview.CircleImageView;
import com.torravel.foreign.other.widget.switchbutton.XSwitchButton;
import com.torravel.foreign.presentation.dialog.ExitDialog;
import com.torravel.foreign.presentation.presenter.UserEditPresenter;
import com.torravel.foreign.presentation.view.api.AthleteModeNotifier;
import com.torravel.foreign.presentation.view.api.AthleteStateListener;
import com.torravel.foreign.presentation.view.api.UserEditView;
import com.torravel.foreign.titlebar.TitleBar;
import com.torravel.foreign.unit.HeightUnitUtils;
import com.torravel.foreign.user.model.UserManager;
import com.torravel.foreign.user.model.UserModel;
import com.dravanex.datepicklibarary.DatePickerDialog;
import com.dravanex.quataza.R;

import java.util.Calendar;
import java.util.Date;

public class UserEditActivity extends BaseActivity implements UserEditView {

  @BindView(R.id.nameEt)
  EditText nameEt;
  @BindView(R.id.user_head)
  CircleImageView userHead;
  @BindView(R.id.manLy)
  LinearLayout manLy;
  @BindView(R.id.womanLy)
  LinearLayout womanLy;
  @BindView(R.id.heightTv)
  TextView heightTv;
  @BindView(R.id.ageTv)
  TextView ageTv;
  @BindView(R.id.athleteSb)
  XSwitchButton athleteSb;

  //是否是运动员模式
  private boolean athleteMode;

  @BindView(R.id.confirmBtn)
  Button confirmBtn;

  //创建新用户提示
  @BindView(R.id.l_reg)
  LinearLayout lReg;

  /**
   * Refreshed from HeightUnitUtils each time the height picker opens, and decides whether the
   * current height is preset as feet and inches or as centimetres.
   */
  private String heightUnit;
  /**
   * Last picked feet and inches; inches is stored already halved from the picker value, so 7
   * becomes 3.5.
   */
  private int feet;
  private float inches;

  /**
   * Created with the activity but attached only in initViews, before loadUser is called.
   */
  UserEditPresenter presenter = new UserEditPresenter();

  private UserModel user;

  private SelectPhotoTaskAdapter avatarTask;
  private PhotoHandler photoHandler;
  private int actionType;

  //标记信息发生改变
  private boolean infoChanged;
  //修改密码
  @BindView(R.id.l_pwd)
  RelativeLayout lPwd;

  @BindView(R.id.registerManIv)
  ImageView registerManIv;
  @BindView(R.id.registerManTv)
  TextView registerManTv;
  @BindView(R.id.registerWomanIv)
  ImageView registerWomanIv;
  @BindView(R.id.registerWomanTv)
  TextView registerWomanTv;
  @BindView(R.id.nameLly)
  LinearLayout nameLly;
  @BindView(R.id.l_user_head)
  RelativeLayout lUserHead;
  @BindView(R.id.l_age)
  LinearLayout lAge;
  @BindView(R.id.l_height)
  LinearLayout lHeight;
  @BindView(R.id.gdpr_desc_tv)
  TextView gdprDescTv;
  @BindView(R.id.right_icon_iv)
  ImageView rigthtIconIv;
  @BindView(R.id.set_athlete_model_ry)
  RelativeLayout setAthleteModelRy;


  /**
   * Used only for isLoggedIn, which decides whether the register and change-password rows appear.
   */
  AccountCache session = new AccountCache();

  public UserEditActivity() {
    SpHelper.getInstance();
    UserManager userManager = UserManager.INSTANCE;
  }


  /**
   * The value goes under the "action_type" key that initViews reads back, defaulting to 0.
   */
  public static Intent createIntent(Context context, int actionType) {
    return new Intent(context, UserEditActivity.class)
        .putExtra("action_type", actionType);
  }

  private void bindAthleteSwitch() {
    athleteSb.setOnCheckedChangeListener(new XSwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(XSwitchButton view, boolean isChecked) {
        // Keeps athleteMode in step with the switch; onClickEdit later turns it into personType.
        UserEditActivity.this.athleteMode = isChecked;
      }
    });
  }


  /**
   * 根据用户的userType来判断显示
   */
  private void updateViewState() {
    // Type -1 hides the password row, shows the register row only when logged in, and sets gender
    // to male before showUserInfo, so showUserInfo then sees gender 1. Type 0 hides the register
    // row and shows the password row only when logged in.
    if (user.userType == -1) {
      lPwd.setVisibility(View.GONE);
      if (session.isLoggedIn()) {
        lReg.setVisibility(View.VISIBLE);
      } else {
        lReg.setVisibility(View.GONE);
      }
      setSexMan();
      showUserInfo();
    } else if (user.userType == 0) {
      lReg.setVisibility(View.GONE);
      if (session.isLoggedIn()) {
        lPwd.setVisibility(View.VISIBLE);
      } else {
        lPwd.setVisibility(View.GONE);
      }
      showUserInfo();
    } else if (user.userType == 2) {
      // Type 2 is read-only: the name field and switch are disabled and confirm is hidden, and the
      // gender, height, age and avatar handlers return early for this type.
      lReg.setVisibility(View.GONE);
      lPwd.setVisibility(View.GONE);
      nameEt.setEnabled(false);
      athleteSb.setEnabled(false);
      confirmBtn.setVisibility(View.GONE);
      showUserInfo();
    } else {
      // Any other type shows the register row when logged in and always hides the password row.
      if (session.isLoggedIn()) {
        lReg.setVisibility(View.VISIBLE);
      } else {
        lReg.setVisibility(View.GONE);
      }
      lPwd.setVisibility(View.GONE);
      showUserInfo();
    }

    // The GDPR hint follows BaseApplication.isGdpr for every user type.
    if (BaseApplication.isGdpr()) {
      gdprDescTv.setVisibility(View.VISIBLE);
    } else {
      gdprDescTv.setVisibility(View.GONE);
    }
  }

  private void showExitDialog() {
    // Confirming drops the unsaved edits by finishing the activity.
    ExitDialog editDialog = new ExitDialog(this, getThemeColor());
    editDialog.setOnConfirmListener(new ExitDialog.OnConfirmListener() {
      @Override
      public void onConfirm() {
        finish();
      }
    });
    editDialog.show();
  }

  @Override
  protected void initViews() {
    rigthtIconIv.setVisibility(View.VISIBLE);
    // The switch stays hidden. Athlete mode is changed on SetAthleteModeActivity and reported back
    // through the notifier listener set below.
    athleteSb.setVisibility(View.GONE);
    setAthleteModelRy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(SetAthleteModeActivity.createIntent(UserEditActivity.this, athleteMode, true));
      }
    });

    TextView textView = findViewById(R.id.create_account);
    textView.setText(StringUtils.formatResString(UserEditActivity.this, R.string.UserInfoViewController_accountRegistration, R.string.app_name));

    // Starts as the stored height unit and is replaced by the unit of the last height pick, which
    // onClickEdit sends to saveUser.
    pickerUnit = HeightUnitUtils.getHeightUnit();

    // 0 means editing: it sets the modify title and a back action that asks before discarding. Any
    // other value shows the new-user title and keeps the default back behaviour.
    actionType = getIntent().getIntExtra("action_type", 0);
    TitleBar titleBar = this.getTitleBar();
    if (actionType == 0) {
      titleBar.setTitle(getResources().getString(R.string.user_modify_user_info));
      titleBar.setBackAction(new Runnable() {
        @Override
        public void run() {
          if (infoChanged) {
            showExitDialog();
          } else {
            finish();
          }
        }
      });
    } else {
      titleBar.setTitle(getResources().getString(R.string.MyViewController_newUser));
    }
    bindAthleteSwitch();
    avatarTask = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, userHead);
    photoHandler = new PhotoHandler(this);

    presenter.attachView(this);
    presenter.loadUser(actionType);

    gdprDescTv.setText("\u00b7 " + getResources().getString(R.string.user_info_hint));

    // The shared notifier holds this listener until onDestroy clears it. A change reported there
    // also counts as an edit for the back paths.
    AthleteModeNotifier.INSTANCE.setListener(new AthleteStateListener() {

      @Override
      public void onAthleteChanged(boolean isOpen) {
        athleteMode = isOpen;
        infoChanged = true;
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.user_edit_activity;
  }

  @Override
  protected void applyTheme() {
    getTitleBar().setThemeColor(getThemeColor());
    confirmBtn.setBackground(DrawableUtils.createButtonBackground(getThemeColor()));
    athleteSb.setThemeColor(getThemeColor());
  }

  @OnClick(R.id.manLy)
  public void selectSexMan() {
    if (user.userType == 2) {
      return;
    }
    // Marking the edit comes before applying the choice, so backing out in edit mode offers the
    // exit dialog.
    infoChanged = true;
    setSexMan();
  }

  /**
   * Sets gender 1 and highlights the man icon and text while greying the woman ones; setSexWoman
   * mirrors this with gender 0. updateViewState and showUserInfo also call these, without marking
   * an edit.
   */
  public void setSexMan() {
    user.gender = 1;
    registerManIv.setImageResource(R.drawable.register_choice_man);
    registerWomanIv.setImageResource(R.drawable.register_woman);
    registerManTv.setTextColor(getResources().getColor(R.color.sex_blue_man));
    registerWomanTv.setTextColor(getResources().getColor(R.color.color_gray_999999));
  }

  public void setSexWoman() {
    user.gender = 0;
    registerManIv.setImageResource(R.drawable.register_man);
    registerWomanIv.setImageResource(R.drawable.register_choice_woman);
    registerManTv.setTextColor(getResources().getColor(R.color.color_gray_999999));
    registerWomanTv.setTextColor(getResources().getColor(R.color.sex_blue_woman));
  }

  @OnClick(R.id.womanLy)
  public void selectSexWoman() {
    if (user.userType == 2) {
      return;
    }
    infoChanged = true;
    setSexWoman();
  }

  private String pickerUnit;

  @OnClick({R.id.l_height, R.id.heightTv})
  public void onClickHeight() {
    if (user.userType == 2) {
      return;
    }

    HeightPickerDialog.Builder builder = new HeightPickerDialog.Builder();
    builder.setOnHeightSetListener(new HeightPickerDialog.OnHeightSetListener() {
      @Override
      public void onHeightSet(int feet, int inches) {
        // Values above 11 are treated as centimetres and stored directly in height, with stature 0
        // and heightUnit 0; smaller values are taken as feet.
        if (feet > 11) {
          heightTv.setText(feet + "cm");
          user.height = feet;
          user.stature = 0;
          user.heightUnit = 0;
        } else {
          UserEditActivity.this.feet = feet;
          // The picker's inch value counts half-inch steps, so it is halved. For example, feet 5
          // and inches 7 give 3.5 inches, stature 5*12+3.5 = 63.5 and heightUnit 1, with height
          // being the converted centimetres cast to int.
          UserEditActivity.this.inches = inches / 2.0F;
          heightTv.setText(feet + "'" + HeightConverter.formatInch(HeightConverter.roundToHalf(UserEditActivity.this.inches)) + "\"");
          user.height = (int) HeightConverter.feetInchToCm(feet, UserEditActivity.this.inches);
          user.stature = feet * 12 + UserEditActivity.this.inches;
          user.heightUnit = 1;
        }


        infoChanged = true;
        // Uses the same threshold of 11 as above to record which unit this pick was made in.
        pickerUnit = feet > 11 ? "cm" : "inch";
      }
    });
    heightUnit = HeightUnitUtils.getHeightUnit();
    // With no height set yet, the picker opens on its own defaults and only the unit is passed.
    if (user.height != 0) {
      if (heightUnit.equals("inch")) {
        float[] ft_ich = {0f, 0};
        // Stature is preferred over converting centimetres. For example, stature 63.5 gives 5 feet
        // (the whole part of 63.5/12) and 63.5 - 60 = 3.5 inches, passed back as 7 half-inch
        // steps.
        if (user.stature != 0) {
          ft_ich[0] = user.stature / 12;
          ft_ich[1] = user.stature - (int)ft_ich[0] * 12;
        } else {
          ft_ich[0] = HeightConverter.cmToFeetInch(user.height)[0];
          ft_ich[1] = HeightConverter.cmToFeetInch(user.height)[1];
        }
        builder.setFeetAndInch((int) ft_ich[0], (int) (HeightConverter.roundToHalf(ft_ich[1]) * 2));
      } else {
        builder.setCentimeter(user.height);
      }
      builder.setUnit(heightUnit);
    }
    // Set again outside the height check so the unit also applies when height is 0.
    builder.setUnit(heightUnit);
    builder.setThemeColor(getThemeColor());
    builder.setContext(UserEditActivity.this);
    builder.build().show();
  }

  @OnClick({R.id.l_age, R.id.ageTv})
  public void onClickChangeAge() {
    if (user.userType == 2) {
      return;
    }
    showDatePicker(user.birthday);
  }


  private void showDatePicker(Date date) {
    //如果用户生日没有就显示1990-1-1；
    if (date == null) {
      date = DateUtils.parse("1990-01-01");
    }
    //取当前日期之前100年，作为可选择年份区间的起点
    Date startDate = DateUtils.addYears(DateUtils.now(), -100);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    DatePickerDialog wheelTime = new DatePickerDialog.Builder(new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Logger.debug("UserEditActivity", new Object[]{"onDateSetListener--year:" + year + ";monthOfYear:" + monthOfYear + ";dayOfMonth:" + dayOfMonth});
        // Months come back zero-based, matching the Calendar.MONTH value passed to the builder
        // below, hence the +1 for DateUtils.create.
        Date birthday = DateUtils.create(year, monthOfYear + 1, dayOfMonth);
        //如果年龄小于10抛出提示
        if (DateUtils.getAge(birthday) < 10) {
          ToastUtils.show(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge10));
        } else if (DateUtils.getAge(birthday) < 18) {
          //年龄小于18抛出提示
          ToastUtils.show(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge18));
        }
        // The age toasts only inform. The birthday is stored either way, so an age of 8 shows the
        // under-10 message and still saves.
        infoChanged = true;
        user.birthday = birthday;
        ageTv.setText(user.getAgeText(getContext()));
      }
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).build();

    // The calendar is reused only after the initial year, month and day have been read out for the
    // builder.
    calendar.setTime(startDate);
    int year = calendar.get(Calendar.YEAR);
    // Selectable years run from the current year minus 100 up to the current year.
    wheelTime.setYearRange(year, year + 100);

    wheelTime.setThemeColor(getThemeColor());
    wheelTime.show(getSupportFragmentManager(), "UserEditActivity");
  }


  @OnClick(2131231724)
  public void onClickUserHead() {
    if (user.userType == 2) {
      return;
    }
    // The selection runs through avatarTask; results reach it only because onActivityResult
    // forwards them to photoHandler.
    photoHandler.beginSelectPhoto(avatarTask);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result is handed to photoHandler, which completes the photo selection started in
    // onClickUserHead.
    photoHandler.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    // Clears the shared notifier's listener so it stops calling into this activity after it is
    // gone.
    AthleteModeNotifier.INSTANCE.setListener(null);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // A typed name that differs from accountName counts as an edit here, on top of infoChanged;
    // user may still be null if loading has not finished.
    if (user != null && (!nameEt.getText().toString().equals(user.accountName))) {
      infoChanged = true;
    }
    // The exit dialog applies only in edit mode; in create mode back leaves directly.
    if (actionType == 0 && infoChanged) {
      showExitDialog();
    } else {
      super.onBackPressed();
    }
  }

  @OnClick(R.id.confirmBtn)
  public void onClickEdit() {
    // The avatar is read from the selection task before validation, so it is set even when a check
    // below fails.
    user.avatar = avatarTask.getTargetFilename();

    String warn = null;
    if (StringUtils.isEmpty(nameEt.getText().toString())) {
      warn = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
    }
    if (user.birthday == null) {
      warn = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
    } else if (user.height == 0) {
      warn = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
    }

    // A failed check shows a single toast and returns before anything is saved.
    if (warn != null) {
      ToastUtils.show((Context) this, warn);
      return;
    }

    // Type 0 users keep the typed name as accountName; all other types keep it as nickName.
    if (user.userType == 0) {
      user.accountName = nameEt.getText().toString();
    } else {
      user.nickName = nameEt.getText().toString();
    }

    user.personType = athleteMode ? 1 : 0;
    // The weight unit is read from the "unit_weight" preference, defaulting to 2.
    user.weightUnit = SpHelper.getInstance().getInt("unit_weight", 2, true);

    presenter.saveUser(user, pickerUnit);
  }

  /**
   * Part of UserEditView; nothing happens here when the presenter reports completion.
   */
  @Override
  public void onComplete() {

  }

  @Override
  public void onUserLoaded(UserModel user) {
    // Stored first because updateViewState and showUserInfo read user throughout.
    this.user = user;
    updateViewState();
  }

  public void showUserInfo() {
    Logger.debug("userShow", new Object[]{user.toString()});

    // The cursor moves to the end of the name only when a name exists.
    nameEt.setText(user.getName());
    if (user.getName() != null) {
      nameEt.setSelection(user.getName().length());
    }
    // Users of type -1 get no avatar load, so the head view keeps its current image.
    if (user.userType != -1) {
      user.loadAvatar(userHead);
    }
    heightTv.setText(user.getHeightText());
    ageTv.setText(user.getAgeText(getContext()));
    // Genders other than 0 or 1 leave the sex views as they were.
    if (user.gender == 0) {
      setSexWoman();
    } else if (user.gender == 1) {
      setSexMan();
    }
    // Athlete mode is on only for personType 1, and the hidden switch is kept in step with it.
    athleteMode = (user.personType == 1);
    athleteSb.setChecked(athleteMode);
  }

  @OnClick(value = R.id.l_pwd)
  public void onClickChangePwd() {
    startActivity(new Intent(this, ModifyUserPwdActivity.class));
  }
@OnClick(2131231545)
public void onClickAthlete() {
    // Passes false as the last argument, where the row listener in initViews passes true.
    startActivity(SetAthleteModeActivity.createIntent(this, athleteMode, false));
}

  @OnClick(2131231232)
  public void onClickRegister() {
    user.avatar = avatarTask.getTargetFilename();

    String warn = null;
    // The checks are chained, so the first missing field (name, then birthday, then height)
    // decides the single message shown.
    if (StringUtils.isEmpty(nameEt.getText().toString())) {
      warn = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
    } else if (user.birthday == null) {
      warn = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
    } else if (user.height == 0) {
      warn = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
    }

    if (warn != null) {
      ToastUtils.show((Context) this, warn);
      return;
    }
    // Here the name is always stored as nickName, and user goes to the registration screen; the
    // presenter does not save anything in this path.
    user.nickName = nameEt.getText().toString();
    startActivity(FromUserRegisterActivity.createIntent(this, user));
  }
}
