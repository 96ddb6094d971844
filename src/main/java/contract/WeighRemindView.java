package contract;

import com.tormenix.app.system.model.WeighRemindModel;

import java.util.List;

/**
 * The weigh-in reminder screen (WeighRemindActivity) as its presenter sees it: the three
 * reminders to show, in order. settings.WeighRemindPresenter hands them over as showClocks, the
 * activity takes them as showRemindList: showClocks passes them on.
 */
public interface WeighRemindView {

    void showRemindList(List<WeighRemindModel> list);

    default void showClocks(List<WeighRemindModel> list) {
        showRemindList(list);
    }
}
