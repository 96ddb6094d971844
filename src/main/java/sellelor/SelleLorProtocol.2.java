/*
 * Turns high-level scale requests (user registration and deletion, unit and time settings,
 * resistance and visitor data, firmware upload) into command frames and queues them on the BLE
 * handler. Most requests pair the frame with a byte pattern that the reply must match and a
 * callback for that reply. onDataReceived is the single entry point for incoming frames: it routes
 * battery and firmware-channel frames by characteristic, then switches on the first byte to reply
 * matching, status, version, measurement and record handling. A version reply triggers an
 * automatic unit and time configuration. The reset runnable, the timerScheduled flag and
 * bleVersion are state shared between the measurement branches and the firmware check.
 */
package sellelor;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Pair;

import com.dravanex.struct.sellelor.model.SelleLorDevice;
import com.dravanex.struct.sellelor.model.SelleLorInfo;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import unit.WeightUnit;

import result.CommonResult;
import result.DeviceResult;
import result.ErrorResult;
import result.OperationResult;

import command.ScaleCommand;

import data.ResistanceData;
import data.ScaleCallback;

import sequence.CommandSequence;
import sequence.ScaleCommandBase;

import util.ByteUtils;

import ota.OtaSession;
import ota.VendorCharacteristic;

import core.MeasureStatus;
import log.ScaleLog;
import core.ScaleOperation;
import core.StandardCharacteristic;

import entity.BodyCompositionData;
import entity.VaScaleUser;

import listener.UserRegisterListener;
import listener.VisitorAdjustCallback;

import manager.VaScaleManager;

import threading.ThreadUtils;

/**
 * Builds command frames for a SelleLorDevice, waits for each reply by its first byte, and
 * dispatches incoming frames by characteristic and opcode.
 */
public final class SelleLorProtocol extends BaseScaleHandler {
  /**
   * Filled only by a 0x12 version reply whose scale info is present; while it stays null,
   * checkOtaRunnable asks for the version again.
   */
  public Integer bleVersion;
  /**
   * Makes each measurement report onMeasureEnd once: set when the 300 ms end callback is
   * scheduled, and cleared again only by a real-time or fat-measuring weight frame.
   */
  public boolean timerScheduled = false;

  public SelleLorProtocol(
      Context context,
      SelleLorBleHandler bleHandler,
      SelleLorDataHandler dataHandler,
      SelleLorDevice scaleDevice,
      ScaleCallback callback) {
    super(context, bleHandler, dataHandler, scaleDevice, callback);
  }

  /**
   * Drops any queued 0x15 frames first, so nothing left from the aborted measurement is handled
   * later. It then sends the 0xFF reset without waiting for a reply.
   */
  public void resetMeasureState() {
    ((SelleLorDataHandler) dataHandler).commandQueue.clear();
    final int[] command =
        ByteUtils.buildCommand(
            0x1F, ((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType(), 0xFF);
    SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
    bleHandler.sendCommand(bleHandler.writeCommand(command));
  }

  /**
   * One shared instance, so cancelPending(resetRunnable) can find and remove the copy that
   * postDelayed queued earlier.
   */
  public final Runnable resetRunnable = this::resetMeasureState;

  /**
   * Keeps the payload in static OtaSession state, where sendOtaIfNeeded reads it again, before
   * starting the handler and the session. It reports SUCCESS as soon as the upload starts, not
   * when it completes.
   */
  public CommonResult sendBleDataOrAck(byte[] data) {
    OtaSession.data = data;
    ((SelleLorBleHandler) getBleHandler()).otaHandler.startOta();
    // The session is started with the device's own OTA sequence, so the steps of the transfer
    // depend on the connected model.
    OtaSession.startOta(((SelleLorDevice) scaleDevice).getOtaSequence());
    return CommonResult.SUCCESS;
  }

  /**
   * Fails fast when interaction is blocked or the list is empty; otherwise it packs the indexes
   * into a mask and waits for a 0xA1 reply whose third byte is 0x04.
   */
  public OperationResult deleteUsers(List<Integer> userIndexes) {
    if (!((SelleLorBleHandler) getBleHandler()).isInteractAllowed()) {
      return DeviceResult.DEVICE_NOT_ALLOW_INTERACT;
    }
    if (ByteUtils.isEmpty(userIndexes)) {
      return CommonResult.PARAMETER_INVALID;
    }
    ScaleLog.getLogger().warn("删除用户 " + userIndexes);
    // One bit per user slot, slot 1 at bit 0
    int deleteMask = 0;
    // Example: indexes [1, 3] set bits 0 and 2, so the mask is 5. Indexes that fail
    // isValidUserIndex are skipped, so a list made only of invalid indexes still sends a frame
    // with mask 0.
    for (Integer userIndex : userIndexes) {
      if (ByteUtils.isValidUserIndex(userIndex)) {
        deleteMask |= (1 << (userIndex - 1));
      }
    }
    final int[] command;
    // The two frames differ only in length: extended devices get one more trailing zero byte.
    if (((SelleLorDevice) scaleDevice).supportsExtended()) {
      command =
          ByteUtils.buildCommand(
              Integer.valueOf(0xA0),
              Integer.valueOf(0x04),
              Integer.valueOf(deleteMask),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00));
    } else {
      command =
          ByteUtils.buildCommand(
              Integer.valueOf(0xA0),
              Integer.valueOf(0x04),
              Integer.valueOf(deleteMask),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00),
              Integer.valueOf(0x00));
    }
    SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
    // The reply must start with 0xA1 and carry 0x04 at index 2, the same sub-code as the request.
    final ScaleCommand scaleCommand =
        bleHandler
            .writeCommandWithNotify(
                command,
                ByteUtils.buildPairs(new Pair<>(0, 0xA1), new Pair<>(2, 0x04)),
                new UserDeleteCallback(this),
                null);
    bleHandler.sendCommand(scaleCommand);
    return CommonResult.SUCCESS;
  }

  /**
   * Accepts only guest, registered or visitor users, stores the user for sendUserFlags, and sends
   * one registration frame.
   */
  public OperationResult setSelleLorUser(VaScaleUser user) {
    if (!((SelleLorBleHandler) getBleHandler()).isInteractAllowed()) {
      return DeviceResult.DEVICE_NOT_ALLOW_INTERACT;
    }
    if (user == null) {
      ScaleLog.getLogger().info("传入vaScaleUser为空");
      return CommonResult.PARAMETER_INVALID;
    }
    if (!user.isGuest() && !user.isRegistered() && !user.isVisitor()) {
      ScaleLog.getLogger().info("传入非法的vaScaleUser");
      return CommonResult.PARAMETER_INVALID;
    }
    // sendUserFlags later reads this field, so setSelleLorUser must run first.
    selleLorUser = user;
    ScaleLog.getLogger().debug("传入VaScaleUser: " + user);
    // These guest values also change the caller's object, since selleLorUser is the same reference
    // as user.
    if (selleLorUser.isGuest()) {
      selleLorUser.setUserIndex(0xFE);
      selleLorUser.setWeightLimit(0xFFEE);
      selleLorUser.setAllowMeasure(false);
      ScaleLog.getLogger().debug("游客模式");
    } else {
      String mode = user.isRegistered() ? "注册用户" : "访问用户";
      ScaleLog.getLogger().debug(mode);
    }
    // Registered users are sent as type 1 with user id 0. Guests and visitors are sent as type 2
    // with their own id.
    int registerType = selleLorUser.isRegistered() ? 0x01 : 0x02;
    int userId = selleLorUser.isRegistered() ? 0x00 : selleLorUser.getUserId();
    int[] heightArray = ByteUtils.encodeValue(selleLorUser.getHeight(), false);
    int genderFlag = selleLorUser.isMale() ? 0x00 : 0x01;
    // Weight is sent in tenths and truncated, not rounded: 70.29 becomes 702.
    int[] weightArray =
        ByteUtils.encodeValue((int) Math.floor((selleLorUser.getWeight() * 10.0)), false);
    int age = selleLorUser.getAge();
    int activityLevel = selleLorUser.getBodyType();
    // The algorithm index comes from the user's calculator, which picks it from the enhanced flag.
    int algorithmId = selleLorUser.getCalculator().calcIndex(selleLorUser.isEnhanced());
    // This only logs the mismatch; the frame is still sent with the chosen algorithm.
    if (((SelleLorDevice) scaleDevice).supportsResistance()
        && !((SelleLorDevice) scaleDevice).isDirectCurrent()) {
      ScaleLog.getLogger()
          .info("此秤不支持八电极转直流却下发了算法 " + algorithmId);
    }
    UserArgList pairs =
        new UserArgList(
            registerType,
            userId,
            heightArray,
            genderFlag,
            age,
            weightArray,
            algorithmId,
            activityLevel);
    // Extended devices take one more trailing byte, 1 when the user has storage and 0 otherwise.
    if (((SelleLorDevice) scaleDevice).supportsExtended()) {
      pairs.add(Integer.valueOf(selleLorUser.hasStorage() ? 0x01 : 0x00));
    }
    // UserArgList holds the fields in this order, so the frame layout is type, id, height, gender,
    // age, weight, algorithm, activity level.
    final int[] command = ByteUtils.buildCommand(pairs.toArray());
    SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
    final ScaleCommand scaleCommand =
        bleHandler
            .writeCommandWithNotify(
                command,
                ByteUtils.buildPairs(new Pair<>(0, 0xA1), new Pair<>(2, registerType)),
                new UserRegisterCallback(this, registerType),
                null);
    bleHandler.sendCommand(scaleCommand);
    return CommonResult.SUCCESS;
  }

  /**
   * Writes a measured weight and two sets of segment resistances for one user, as three frames
   * sent in order. Devices without resistance support, or without advanced or weight flags, are
   * refused.
   */
  public OperationResult setUserWeightInfo(ResistanceData weightData) {
    if (!((SelleLorBleHandler) getBleHandler()).isInteractAllowed()) {
      return DeviceResult.DEVICE_NOT_ALLOW_INTERACT;
    }
    if (weightData == null) {
      return CommonResult.PARAMETER_INVALID;
    }
    if (!((SelleLorDevice) scaleDevice).supportsResistance()) {
      return DeviceResult.ILLEGAL_DEVICE;
    }
    SelleLorInfo scaleInfo = ((SelleLorDevice) scaleDevice).getScaleInfo();
    // A null scale info is treated the same way as a device without the flags.
    if (scaleInfo == null || !scaleInfo.hasAdvancedFlags() || !scaleInfo.hasWeightFlags()) {
      return DeviceResult.ILLEGAL_DEVICE;
    }
    if (!weightData.isValid()) {
      return ErrorResult.OVERWRITE_RESISTANCE_FAIL;
    }
    // The unit command goes first in the sequence, so the weight is stored before either
    // resistance frame.
    final ScaleCommand unitCommand =
        buildUnitCommand(weightData.getWeight(), weightData.getUserIndex());

    // Resistances are sent in tenths and rounded, so 312.46 becomes 3125.
    int scaledLh20 = (int) Math.round(weightData.getLeftHand20() * 10.0);
    int scaledRh20 = (int) Math.round(weightData.getRightHand20() * 10.0);
    int scaledLf20 = (int) Math.round(weightData.getLeftFoot20() * 10.0);
    int scaledRf20 = (int) Math.round(weightData.getRightFoot20() * 10.0);
    int scaledTrunk20 = (int) Math.round(weightData.getTrunk20() * 10.0);
    int scaledLh100 = (int) Math.round(weightData.getLeftHand100() * 10.0);
    int scaledRh100 = (int) Math.round(weightData.getRightHand100() * 10.0);
    int scaledLf100 = (int) Math.round(weightData.getLeftFoot100() * 10.0);
    int scaledRf100 = (int) Math.round(weightData.getRightFoot100() * 10.0);
    int scaledTrunk100 = (int) Math.round(weightData.getTrunk100() * 10.0);
    int[] lh20 = ByteUtils.encodeValue(scaledLh20, false);
    int[] rh20 = ByteUtils.encodeValue(scaledRh20, false);
    int[] lf20 = ByteUtils.encodeValue(scaledLf20, false);
    int[] rf20 = ByteUtils.encodeValue(scaledRf20, false);
    int[] trunk20 = ByteUtils.encodeValue(scaledTrunk20, false);
    int[] lh100 = ByteUtils.encodeValue(scaledLh100, false);
    int[] rh100 = ByteUtils.encodeValue(scaledRh100, false);
    int[] lf100 = ByteUtils.encodeValue(scaledLf100, false);
    int[] rf100 = ByteUtils.encodeValue(scaledRf100, false);
    int[] trunk100 = ByteUtils.encodeValue(scaledTrunk100, false);
    boolean reversed = ((SelleLorDevice) scaleDevice).isReversed();
    // Only the first two encoded bytes of each value are reordered, so encodeValue must return at
    // least two elements here.
    for (int i = 0; i < 2; i++) {
      lh20[i] = ByteOrderHelper.applyOrder(lh20[i], reversed);
      rh20[i] = ByteOrderHelper.applyOrder(rh20[i], reversed);
      lf20[i] = ByteOrderHelper.applyOrder(lf20[i], reversed);
      rf20[i] = ByteOrderHelper.applyOrder(rf20[i], reversed);
      trunk20[i] = ByteOrderHelper.applyOrder(trunk20[i], reversed);
      lh100[i] = ByteOrderHelper.applyOrder(lh100[i], reversed);
      rh100[i] = ByteOrderHelper.applyOrder(rh100[i], reversed);
      lf100[i] = ByteOrderHelper.applyOrder(lf100[i], reversed);
      rf100[i] = ByteOrderHelper.applyOrder(rf100[i], reversed);
      trunk100[i] = ByteOrderHelper.applyOrder(trunk100[i], reversed);
    }
    // Sub-code 0x21 carries the five 20-suffixed values; the second frame uses 0x22 for the
    // 100-suffixed ones. Both wait for a 0xA5 reply.
    final int[] command1 =
        ByteUtils.buildCommand(
            0xA4,
            weightData.getUserIndex(),
            0x21,
            lh20,
            rh20,
            lf20,
            rf20,
            trunk20);
    final ScaleCommand stepOne =
        ((SelleLorBleHandler) getBleHandler())
            .writeCommandWithNotify(
                command1,
                ByteUtils.buildPairs(new Pair<>(0, 0xA5)),
                new ResistanceStepOneCallback(),
                null);
    final int[] command2 =
        ByteUtils.buildCommand(
            0xA4,
            weightData.getUserIndex(),
            0x22,
            lh100,
            rh100,
            lf100,
            rf100,
            trunk100);
    final ScaleCommand stepTwo =
        ((SelleLorBleHandler) getBleHandler())
            .writeCommandWithNotify(
                command2,
                ByteUtils.buildPairs(new Pair<>(0, 0xA5)),
                new ResistanceStepTwoCallback(),
                null);
    // CommandSequence sends the three commands as one unit, and its completion result is passed to
    // notifyUserResult.
    List<ScaleCommandBase> sequence = Arrays.asList(unitCommand, stepOne, stepTwo);
    ((SelleLorBleHandler) getBleHandler())
        .sendCommand(
            new CommandSequence(getTimeZoneInfo(), sequence, (result) -> notifyUserResult(weightData, result)));
    return CommonResult.SUCCESS;
  }

  /**
   * Picks a weight unit the scale can show, builds the sync bits, and sends a 0x13 frame that
   * waits for a 0x14 reply. The automatic call made after a version reply skips the interaction
   * check.
   */
  public OperationResult setScaleConfig(
      ScaleOperation operation,
      WeightUnit unit,
      boolean syncUnit,
      boolean syncTime,
      boolean resetDefault) {
    // AUTO_SET_SCALE_CONFIG is let through even when interaction is blocked, because
    // onDataReceived starts it itself.
    if (operation.isOperation(ScaleOperation.AUTO_SET_SCALE_CONFIG)
        || ((SelleLorBleHandler) getBleHandler()).isInteractAllowed()) {
      SelleLorInfo deviceInfo = ((SelleLorDevice) scaleDevice).getScaleInfo();
      if (deviceInfo == null) {
        return DeviceResult.ILLEGAL_DEVICE;
      }
      // A null unit keeps the unit already stored in unitConfig, so the automatic call can pass
      // the current value.
      if (unit != null) {
        unitConfig.setUnit(unit);
      }
      boolean supportKg = deviceInfo.supportsKg();
      boolean supportLb = deviceInfo.supportsLb();
      boolean supportJin = deviceInfo.supportsJin();
      boolean supportStlb = deviceInfo.supportsStLb();
      boolean supportSt = deviceInfo.supportsSt();
      // Fall back to a unit the scale supports
      WeightUnit selected = WeightUnit.KG;
      // Example: a request for LB on a scale with only kg and jin stays KG, because jin is chosen
      // only when kg is not supported. JIN that is not supported also stays KG.
      switch (unitConfig.getUnit()) {
        case LB:
          if (supportLb) {
            selected = WeightUnit.LB;
          } else if (supportStlb) {
            selected = WeightUnit.ST_LB;
          } else if (supportSt) {
            selected = WeightUnit.ST;
          } else if (!supportKg && supportJin) {
            selected = WeightUnit.JIN;
          }
          break;
        case JIN:
          if (supportJin) {
            selected = WeightUnit.JIN;
          }
          break;
        // When ST_LB or ST is not supported, LB is chosen without checking supportsLb.
        case ST_LB:
          if (supportStlb) {
            selected = WeightUnit.ST_LB;
          } else {
            selected = WeightUnit.LB;
          }
          break;
        case ST:
          if (supportSt) {
            selected = WeightUnit.ST;
          } else {
            selected = WeightUnit.LB;
          }
          break;
        // KG and any other unit keep KG when the scale supports it. Otherwise the order is jin,
        // LB, ST_LB, ST. If none is supported, it stays KG.
        default:
          if (supportKg) {
            break;
          } else if (supportJin) {
            selected = WeightUnit.JIN;
          } else if (supportLb) {
            selected = WeightUnit.LB;
          } else if (supportStlb) {
            selected = WeightUnit.ST_LB;
          } else if (supportSt) {
            selected = WeightUnit.ST;
          }
          break;
      }
      // Bit 0 is set when the unit should not be synced and bit 1 when the time should not. For
      // example, syncUnit=true and syncTime=false give 2.
      int sync = 0;
      if (deviceInfo.supportsSyncFlags()) {
        sync |= ((syncUnit ? 0 : 1) | (syncTime ? 0 : 1) << 1);
      }
      // Legacy devices OR the reset flag into bit 0, which shares that bit with the unit flag.
      if (((SelleLorDevice) scaleDevice).supportsLegacy()) {
        sync |= (resetDefault ? 1 : 0);
      }
      final int[] command;
      // Long-command devices get one more trailing 0x01 byte; the other fields are the same.
      if (((SelleLorDevice) scaleDevice).useLongCommand()) {
        command =
            ByteUtils.buildCommand(
                Integer.valueOf(0x13),
                Integer.valueOf(deviceInfo.getDeviceType()),
                Integer.valueOf(selected.getCode()),
                Integer.valueOf(0x10),
                Integer.valueOf(sync),
                Integer.valueOf(0x00),
                Integer.valueOf(0x00),
                Integer.valueOf(0x01));
      } else {
        command =
            ByteUtils.buildCommand(
                Integer.valueOf(0x13),
                Integer.valueOf(deviceInfo.getDeviceType()),
                Integer.valueOf(selected.getCode()),
                Integer.valueOf(0x10),
                Integer.valueOf(sync),
                Integer.valueOf(0x00),
                Integer.valueOf(0x00));
      }
      SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
      // The operation is passed to both the callback and the command, so the reply can be traced
      // back to the request that sent it.
      final ScaleCommand scaleCommand =
          bleHandler
              .writeCommandWithNotify(
                  command,
                  ByteUtils.buildPairs(new Pair<>(0, 0x14)),
                  new ScaleConfigCallback(this, operation),
                  operation);
      bleHandler.sendCommand(scaleCommand);
      return CommonResult.SUCCESS;
    }
    return DeviceResult.DEVICE_NOT_ALLOW_INTERACT;
  }

  /**
   * Weight is sent in hundredths and rounded: 65.437 becomes 6544. The result is only built here;
   * the caller decides when to send it.
   */
  public ScaleCommand buildUnitCommand(double weightValue, int index) {
    int scaledWeight = (int) Math.round(weightValue * 100.0);
    int[] weightBytes = ByteUtils.encodeValue(scaledWeight, false);
    final int[] command = ByteUtils.buildCommand(0xA2, index, weightBytes);
    return ((SelleLorBleHandler) getBleHandler())
        .writeCommandWithNotify(
            command,
            ByteUtils.buildPairs(new Pair<>(0, 0xA3)),
            new UnitCommandCallback(this),
            null);
  }

  /**
   * Does nothing when no VaScaleManager instance exists; otherwise it reports the result on the
   * main thread, keyed by the data's user id.
   */
  public void notifyUserResult(ResistanceData weightData, OperationResult result) {
    if (VaScaleManager.getInstance() != null) {
      ThreadUtils.runOnMain(
          () -> getRecordHandler().onUserResult(result, weightData.getUserId(), (SelleLorDevice) scaleDevice));
    }
  }

  /**
   * Empty batches that are not final are dropped, so the user handler sees only non-empty batches
   * and the final one.
   */
  public final UserRegisterListener userRegisterListener =
      (users, done) -> {
        if (done || !ByteUtils.isEmpty(users)) {
          ThreadUtils.runOnMain(
              () -> getUserHandler().registerUsers(users, done, (SelleLorDevice) scaleDevice));
        }
      };

  /**
   * Passes the visitor adjustment values from 0xA7 status frames to the record handler on the main
   * thread.
   */
  public final VisitorAdjustCallback visitorAdjustCallback =
      (odds, growth) ->
          ThreadUtils.runOnMain(
              () -> getRecordHandler().registerVisitors(odds, growth, (SelleLorDevice) scaleDevice));

  /**
   * Returns silently for devices that do not report battery by reading it; the value arrives
   * through the 0x2A19 branch of onDataReceived.
   */
  public void readBattery() {
    if (!((SelleLorDevice) scaleDevice).isReadBattery()) {
      return;
    }
    ScaleLog.getLogger().warn("读取电量");
    ((SelleLorBleHandler) getBleHandler()).readBattery(new BatteryReadCallback(this));
  }

  /**
   * Sends a visitor's body composition results to a resistance-capable scale, as a 0x1C frame that
   * waits for a 0x1E reply.
   */
  public OperationResult sendVisitorData(BodyCompositionData raw) {
    if (!((SelleLorBleHandler) getBleHandler()).isInteractAllowed()) {
      return DeviceResult.DEVICE_NOT_ALLOW_INTERACT;
    }
    if (raw == null) {
      return CommonResult.PARAMETER_INVALID;
    }
    if (!((SelleLorDevice) scaleDevice).supportsResistance()) {
      return DeviceResult.ILLEGAL_DEVICE;
    }
    // Fat, BMI, muscle rate and bone mass are sent in tenths, water and protein in hundredths. A
    // fat rate of 23.46 becomes 235.
    int fat = (int) Math.round(raw.getBodyFatRate() * 10.0);
    int bmi = (int) Math.round(raw.getBmi() * 10.0);
    int muscleRate = (int) Math.round(raw.getSkeletalMuscleRate() * 10.0);
    int boneMass = (int) Math.round(raw.getBoneMass() * 10.0);
    int water = (int) Math.round(raw.getBodyWater() * 100.0);
    int protein = (int) Math.round(raw.getProtein() * 100.0);
    int level = raw.getVisceralFatLevel();
    int visBodyAge = raw.getBodyAge();
    final int[] command;
    // Scales without visitor support get only fat, BMI and muscle rate. The other computed values
    // are not sent.
    if (((SelleLorDevice) scaleDevice).getScaleInfo().supportsVisitor()) {
      command =
          ByteUtils.buildCommand(
              Integer.valueOf(0x1C),
              Integer.valueOf(((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType()),
              Integer.valueOf(0x10),
              ByteUtils.encodeValue(fat, false),
              ByteUtils.encodeValue(bmi, false),
              ByteUtils.encodeValue(muscleRate, false),
              ByteUtils.encodeValue(boneMass, false),
              ByteUtils.encodeValue(water, false),
              ByteUtils.encodeValue(protein, false),
              Integer.valueOf(level),
              Integer.valueOf(visBodyAge));
    } else {
      command =
          ByteUtils.buildCommand(
              Integer.valueOf(0x1C),
              Integer.valueOf(((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType()),
              Integer.valueOf(0x10),
              ByteUtils.encodeValue(fat, false),
              ByteUtils.encodeValue(bmi, false),
              ByteUtils.encodeValue(muscleRate, false));
    }
    SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
    final ScaleCommand scaleCommand =
        bleHandler
            .writeCommandWithNotify(
                command,
                ByteUtils.buildPairs(new Pair<>(0, 0x1E)),
                new VisitorCallback(this),
                null);
    bleHandler.sendCommand(scaleCommand);
    return CommonResult.SUCCESS;
  }

  /**
   * Builds a bitmask with bit 0 always set and sends it without waiting for a reply. It reads
   * selleLorUser, so setSelleLorUser must have run first.
   */
  public void sendUserFlags() {
    int flags;
    if (selleLorUser.isGuest()) {
      flags = 0x01;
      if (selleLorUser.getSelectedUsers() != null) {
        for (Integer seat : selleLorUser.getSelectedUsers()) {
          // Only seats 1 to 8 are used. Example: seats [2, 5] give 0x01 | 0x04 | 0x20 = 0x25.
          if (seat > 0 && seat < 0x09) {
            flags |= (1 << seat);
          }
        }
      }
    } else {
      // A registered or visitor user sets only its own id bit besides bit 0. Id 3 gives 0x09.
      flags = 0x01 | (1 << selleLorUser.getUserId());
    }
    final int[] command =
        ByteUtils.buildCommand(
            0x22,
            ((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType(),
            ByteUtils.encodeValue(flags, false));
    SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
    bleHandler.sendCommand(bleHandler.writeCommand(command));
  }

  /**
   * Sends a 0x20 time frame and waits for a 0x21 reply, which ScaleInfoHandler handles.
   */
  public void syncTime() {
    ScaleLog.getLogger().warn("同步秤端时间");
    final int[] command;
    if (((SelleLorDevice) scaleDevice).supportsTimeSync()) {
      // Example: an offset of -18000 divided by 900 is -20, so the byte is 20 + 128 = 148. 19800
      // gives 22.
      long offset = ByteUtils.getZoneOffset(getTimeZoneInfo(), null);
      // Zone offset in quarter hours, bit 7 set for negative offsets
      int spinner = Math.abs((int) (offset / (3600 / 4))) + (offset < 0L ? 128 : 0);
      command =
          ByteUtils.buildCommand(
              0x20,
              ((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType(),
              ByteUtils.getDefaultFlag(),
              spinner);
    } else {
      command =
          ByteUtils.buildCommand(
              0x20,
              ((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType(),
              ByteUtils.getDefaultFlag());
    }
    SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
    final ScaleCommand scaleCommand =
        bleHandler
            .writeCommandWithNotify(
                command,
                ByteUtils.buildPairs(new Pair<>(0, 0x21)),
                new ScaleInfoHandler(this),
                null);
    bleHandler.sendCommand(scaleCommand);
  }

  /**
   * Frames come in as int[] with values 0 to 255, so cases such as 0xA1 match without sign
   * extension. Any exception, including reading bytes[4] on a short frame, is caught and logged
   * with the frame in hex.
   */
  @Override
  public void onDataReceived(int[] bytes, UUID uuid) {
    try {
      // Battery and firmware-channel frames are routed by characteristic before the opcode switch,
      // so their first byte is never read as an opcode.
      if (uuid.equals(StandardCharacteristic.READ_BATTERY_CHARACTERISTIC_2A19.getUuid())) {
        ((SelleLorBleHandler) getBleHandler()).handleNotify(bytes, uuid);
        return;
      }
      if (uuid.equals(VendorCharacteristic.JIE_LI_CHARACTERISTIC_AE02.getUuid())) {
        ((SelleLorBleHandler) getBleHandler()).otaHandler.handleOtaReply(bytes);
        return;
      }
      // These opcodes are replies to commands sent with writeCommandWithNotify; handleNotify
      // matches them against the waiting patterns.
      switch (bytes[0]) {
        case 0x14:
        case 0x1A:
        case 0x1C:
        case 0x1E:
        case 0x21:
        case 0xA1:
        case 0xA3:
        case 0xA5:
          ((SelleLorBleHandler) getBleHandler()).handleNotify(bytes, uuid);
          break;
        // 0xA7 status frames may trigger the visitor adjustment callback.
        case 0xA7:
          ((SelleLorDataHandler) dataHandler).handleStatusUpdate(bytes, visitorAdjustCallback);
          break;
        // 0x15 frames are only queued here; resetMeasureState clears this queue.
        case 0x15:
          ((SelleLorDataHandler) dataHandler).commandQueue.offer(bytes);
          break;
        // After the version is parsed, the unit and time configuration is sent automatically with
        // both syncs on and no reset, using the stored unit.
        case 0x12:
          SelleLorDataHandler.parseVersionReply(bytes, (SelleLorDevice) scaleDevice);
          if (((SelleLorDevice) scaleDevice).getScaleInfo() != null) {
            bleVersion = ((SelleLorDevice) scaleDevice).getScaleInfo().getBleVer();
          }
          setScaleConfig(
              ScaleOperation.AUTO_SET_SCALE_CONFIG, unitConfig.getUnit(), true, true, false);
          break;
        // A final body-data frame. On resistance scales it first cancels the pending reset, so
        // that reset cannot interrupt a measurement that has finished.
        case 0x16:
          if (((SelleLorDevice) scaleDevice).supportsResistance()) {
            cancelPending(resetRunnable);
          }
          BodyCompositionData result =
              ((SelleLorDataHandler) dataHandler).parseBodyData(bytes, (SelleLorDevice) scaleDevice);
          // On success the scale gets a 0x10 reset, and onMeasureEnd is delayed 300 ms. A failed
          // parse on a resistance scale gets the 0xFF reset instead.
          if (result != null) {
            int[] resetCommand =
                ByteUtils.buildCommand(
                    0x1F, ((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType(), 0x10);
            SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
            bleHandler.sendCommand(bleHandler.writeCommand(resetCommand));
            // The flag stops a second end frame from scheduling another onMeasureEnd before a new
            // weight stream clears it.
            if (!timerScheduled) {
              timerScheduled = true;
              postDelayed(
                  () ->
                      ThreadUtils.runOnMain(
                          () -> getUserHandler().onMeasureEnd(result, (SelleLorDevice) scaleDevice)),
                  300);
            }
          } else if (((SelleLorDevice) scaleDevice).supportsResistance()) {
            int[] resetCommand =
                ByteUtils.buildCommand(
                    0x1F, ((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType(), 0xFF);
            SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
            bleHandler.sendCommand(bleHandler.writeCommand(resetCommand));
          }
          break;
        case 0x23:
          ((SelleLorDataHandler) dataHandler)
              .handleRecordAck(bytes, (SelleLorDevice) scaleDevice, userRegisterListener);
          break;
        // Weight frames: real-time and fat-measuring states clear timerScheduled for the next
        // measurement. A measure-end state is handled like a successful 0x16.
        case 0x10:
          BodyCompositionData weightResult =
              ((SelleLorDataHandler) dataHandler).parseWeightData(bytes, (SelleLorDevice) scaleDevice);
          if (weightResult != null) {
            if (weightResult.getMeasureStatus() == MeasureStatus.REAL_TIME_WEIGHT) {
              timerScheduled = false;
              ThreadUtils.runOnMain(
                  () -> getUserHandler().onRealTimeWeight(weightResult, (SelleLorDevice) scaleDevice));
            } else if (weightResult.getMeasureStatus() == MeasureStatus.MEASURING_FAT) {
              timerScheduled = false;
              ThreadUtils.runOnMain(
                  () -> getUserHandler().onMeasuringFat(weightResult, (SelleLorDevice) scaleDevice));
            } else if (weightResult.getMeasureStatus() == MeasureStatus.MEASURE_END) {
              int[] resetCommand =
                  ByteUtils.buildCommand(
                      0x1F, ((SelleLorDevice) scaleDevice).getScaleInfo().getDeviceType(), 0x10);
              SelleLorBleHandler bleHandler = (SelleLorBleHandler) getBleHandler();
              bleHandler.sendCommand(bleHandler.writeCommand(resetCommand));
              if (!timerScheduled) {
                timerScheduled = true;
                postDelayed(
                    () ->
                        ThreadUtils.runOnMain(
                            () -> getUserHandler().onMeasureEnd(weightResult, (SelleLorDevice) scaleDevice)),
                    300);
              }
            }
          } else if (((SelleLorDevice) scaleDevice).supportsResistance()) {
            // When parsing fails on a resistance scale and byte 4 has high nibble 3 and low nibble
            // 1, the reset is moved 3 seconds ahead. Repeated frames keep delaying it.
            int reverse = ByteUtils.getHighNibble(bytes[4]);
            if (reverse == 0x03 && ByteUtils.getLowNibble(bytes[4]) == 0x01) {
              cancelPending(resetRunnable);
              postDelayed(resetRunnable, 3000);
            }
          }
          break;
        // 0x24 frames are queued for the data handler; 0x23 and 0x25 go to record handling with
        // the user listener.
        case 0x24:
          ((SelleLorDataHandler) dataHandler).resultQueue.offer(bytes);
          break;
        case 0x25:
          ((SelleLorDataHandler) dataHandler)
              .handleRecordData(bytes, (SelleLorDevice) scaleDevice, userRegisterListener);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      ScaleLog.getLogger().info("Decode error: " + ByteUtils.toHexString(bytes) + " " + e);
    }
  }

  /**
   * Requests the user list as soon as the link is up. Replies come back through
   * userRegisterListener.
   */
  @Override
  public void onConnected() {
    ((SelleLorDataHandler) dataHandler).requestUsers(userRegisterListener, false);
  }

  /**
   * Asks for the version only when no 0x12 reply has set bleVersion yet. Its own exceptions are
   * logged and never reach the handler thread.
   */
  public final Runnable checkOtaRunnable =
      () -> {
        try {
          ScaleLog.getLogger().info("checkIsNeedSendOtaData 检查");
          ScaleLog.getLogger().info("当前BleVer " + bleVersion);
          if (bleVersion == null) {
            OtaSession.requestVersion(scaleDevice);
          }
        } catch (Exception e) {
          ScaleLog.getLogger().info("checkIsNeedSendOtaData出错 " + e);
        }
      };

  @Override
  public void onReady() {
    // The firmware version check is scheduled 4 seconds after ready, and only while the unit
    // config is not yet synced.
    if (!unitConfig.isSynced()) {
      postDelayed(checkOtaRunnable, 4 * 1000);
    }
  }

  /**
   * GATT status changes go straight to the firmware handler, which needs them during an upload.
   */
  @Override
  public void onGattOperation(BluetoothGatt gatt, int status, int newState) {
    ((SelleLorBleHandler) getBleHandler()).otaHandler.onGattOperation(gatt, status, newState);
  }

  /**
   * Restarts the upload only while OtaSession still holds data stored by sendBleDataOrAck.
   */
  public void sendOtaIfNeeded() {
    if (!ByteUtils.isEmpty(OtaSession.data)) {
      ((SelleLorBleHandler) getBleHandler()).otaHandler.startOta();
    }
  }
}
