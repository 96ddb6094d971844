/*
 * Manages a DeviceView's device list and current selection: devices come from DeviceRepository,
 * and the selected MAC is saved under "current_device" in preferences. The field currentDevice is
 * shared state. selectDevice, initData and refreshDevices all overwrite it, and refreshDevices
 * acts only when the affected device's MAC matches it. removeDevice starts refreshDevices before
 * the delete request, so the new selection does not wait for the delete result. toggleSwitch
 * undoes bit 4 locally and in the database when the update fails.
 */
package app.measure.receiver

import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.base.ViewObserver
import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.other.widget.switchbutton.XSwitchButton
import user.DeviceManager
import repository.UserRepository
import database.DatabaseManager as DaoManager
import logging.AppLog
import com.tormenix.app.base.PreferenceStore
import repository.DeviceRepository
import util.ListUtils

class DevicePresenter(view: DeviceView) : BasePresenter<DeviceView>(view) {
  private var currentDevice: TorraVelDeviceModel? = null

  private val repository = DeviceRepository()

  private val preferences = PreferenceStore.getInstance()

  fun selectDevice(model: TorraVelDeviceModel) {
    // An identity check (===), so an equal but distinct model instance is still saved and shown
    // again.
    if (currentDevice === model) {
      return
    }
    val editor = preferences.getEditor()
    editor.putString("current_device", model.mac)
    editor.apply()
    currentDevice = model
    getView().showCurrentDevice(model)
  }

  fun initData() {
    repository.getDevices().subscribe(object :
    BaseObserver<List<TorraVelDeviceModel>>() {
      override fun onNext(list: List<TorraVelDeviceModel>) {
        super.onNext(list)

        if (list != null) {
          // The current device is taken from the repository, not picked from this list.
          currentDevice = repository.getCurrentDevice()
          getView().showCurrentDevice(currentDevice)
          AppLog.log(
            "MyDevicePresenter",
            "initData: $list"
          )
          val devices = ArrayList<TorraVelDeviceModel>()
          // Group by MAC address and keep the first device of each group
          val dataMap =
            LinkedHashMap<String, MutableList<TorraVelDeviceModel>>()
          // LinkedHashMap keeps the order in which keys were first added. For MACs [A, B, A], the
          // view gets the first A and then B.
          for (model in list) {
            dataMap.getOrPut(model.mac) { ArrayList() }.add(model)
          }
          for (entry in dataMap.entries) {
            entry.key
            val value = entry.value
            devices.add(value[0])
          }
          getView().showDevices(devices)
        }
      }
    })
  }

  fun removeDevice(index: Int, model: TorraVelDeviceModel) {
    refreshDevices(index, model)
    repository.deleteDevice(model).subscribe(object :
    ViewObserver<JsonObject>(getView()) {
      override fun onComplete() {
        super.onComplete()
        getView().onDeleted()
      }

      override fun onNext(t: JsonObject) {
        super.onNext(t)
        // Runs only after the server returns a result: the local device record is then dropped by
        // MAC.
        DeviceManager.deleteDevice(
          model.mac
        )
        val list =
          UserRepository().searchUsers("")
        if (list != null && list.isNotEmpty()) {
          // For each user returned, removes the key "key_is_user_visitor" followed by that user's
          // id.
          for (user in list) {
            preferences.getUserEditor()
              .remove(
                "key_is_user_visitor" +
                    user.getId()
              )
              .commit()
          }
        }
      }
    })
  }

  fun refreshDevices(index: Int, model: TorraVelDeviceModel) {
    var currentIndex = index
    repository.getDevices().subscribe(object :
    BaseObserver<List<TorraVelDeviceModel>>() {
      override fun onNext(t: List<TorraVelDeviceModel>) {
        super.onNext(t)

        // Reselects only when the removed device is the current one. Otherwise this result is
        // ignored.
        if (t == null || model.mac != currentDevice?.mac) {
          return
        }
        // Drops the removed device in case the repository still returns it.
        val remaining = t.filter { it.mac != model.mac }

        // The selection moves back one place. Index 3 becomes 2, 0 stays 0, and a negative index
        // becomes 0.
        currentIndex = if (currentIndex > 0) {
          currentIndex - 1
        } else {
          if (currentIndex < 0) {
            0
          } else {
            currentIndex
          }
        }

        // If the index is past the end, for example index 0 with no devices left, the selection
        // becomes null and null is saved for "current_device".
        currentDevice = if (currentIndex < remaining.size) {
          remaining[currentIndex]
        } else {
          null
        }
        getView().showCurrentDevice(currentDevice)
        val editor = preferences.getEditor()
        editor.putString("current_device", currentDevice?.mac)
        editor.apply()
      }
    })
  }

  fun toggleSwitch(device: TorraVelDeviceModel, switchBtn: XSwitchButton) {
    repository.updateSwitch(device).subscribe(object :
    BaseObserver<JsonObject>() {
      override fun onNext(jsonObject: JsonObject) {
        super.onNext(jsonObject)
        // onNext and onComplete both re-enable the button; only onError changes the state.
        switchBtn.isEnabled = true
      }

      override fun onComplete() {
        super.onComplete()
        switchBtn.isEnabled = true
      }

      override fun onError(e: Throwable) {
        super.onError(e)
        // Revert bit 4 of the switch states to match the switch's previous position
        if (!switchBtn.isChecked) {
          // An unchecked button means it was checked before, so bit 4 is set again. A checked
          // button means bit 4 is cleared. For example, 3 becomes 7 when set, and 7 becomes 3 when
          // cleared.
          device.switchStates = device.switchStates.toInt() or 4
        } else {
          device.switchStates = device.switchStates.toInt() and 4.inv()
        }

        // Writes the restored value to the first stored row with this MAC, if one exists.
        val daoManager = DaoManager.daoSession
        val list = daoManager.getTorraVelDeviceDao().queryBuilder()
          .where(TorraVelDeviceDao.Properties.Mac.eq(device.mac)).list()
        ListUtils.firstOrNull(list)?.let {
          it.setSwitchStates(device.switchStates)
          daoManager.getTorraVelDeviceDao().insertOrReplace(it)
        }
        switchBtn.isEnabled = true
        // Puts the button back in the position that matches the restored bit.
        switchBtn.isChecked = !switchBtn.isChecked
        switchBtn.isChecked = switchBtn.isChecked
      }
    })
  }
}
