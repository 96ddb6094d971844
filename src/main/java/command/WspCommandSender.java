/*
 * Builds short Bluetooth LE command frames for a scale and hands each one to the injected sender
 * as a BleCommand tagged with a characteristic UUID. Most settings and the two OTA commands go to
 * 0000ffe2 as a command byte, a sub byte and a payload, closed by a checksum that is the low byte
 * of the sum of the bytes before it. Wi-Fi scan mode uses 0000fff2 with the same checksum rule,
 * while the time sync targets 00002a2b and carries no checksum. Each public method sends a single
 * frame, except applyUserInfoFlags, which sends one frame for each changed flag.
 */
package command;

import com.dravanex.scale.model.BleCommand;
import com.dravanex.scale.model.ScaleFlag;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import util.ByteUtils;

import transport.BleCommandSender;

import model.ScaleRecord;

public class WspCommandSender {
    /**
     * Every frame built here is passed to this sender, and each method calls it exactly once.
     */
    private final BleCommandSender sender;

    public WspCommandSender(BleCommandSender sender) {
        this.sender = sender;
    }

    /**
     * 设置体重单位
     *
     * @param unit 单位
     */
    public void setWeightUnit(int unit) {
        BleCommand bleIntent = new BleCommand();
        bleIntent.setUuid("0000ffe2-0000-1000-8000-00805f9b34fb");
        List<Byte> list = new ArrayList<>();
        byte cmd = (byte) 0x03;
        list.add(cmd);
        list.add((byte) 0x00);
        list.add((byte) (unit & 0xff));

        // The bytes add as signed values, but the low 8 bits of the sum are the same as for
        // unsigned ones; unit 1 gives 03 00 01 and a sum of 4, so the frame is 03 00 01 04.
        int check = 0;
        for (int i = 0; i < list.size(); i++) {
            check += list.get(i);
        }

        list.add((byte) (check & 0xff));
        bleIntent.setData(ByteUtils.toByteArray(list));
        log.BleLog.d("发送设置体重单位命令：" + ByteUtils.toHexString(ByteUtils.toByteArray(list)));
        sender.send(bleIntent);
    }

    /**
     * 发送OTA升级命令
     *
     * @param mtu    协商好的Mtu大小
     * @param outlen 升级包总长度
     */
    public void startBleOta(int mtu, long outlen) {
        BleCommand intent = new BleCommand();
        intent.setUuid("0000ffe2-0000-1000-8000-00805f9b34fb");

        List<Byte> list = new ArrayList<>();
        list.add((byte) 0x12);
        list.add((byte) 0x01);
        // Only the low byte of the MTU is sent, so MTUs above 255 are cut down.
        list.add((byte) (mtu & 0xff));
        // The package length goes out big-endian in four bytes; mtu 247 and length 0x12345 give 12
        // 01 F7 00 01 23 45, and their sum of 0x173 gives the checksum 0x73.
        list.add((byte) ((outlen >> 24) & 0xff));
        list.add((byte) ((outlen >> 16) & 0xff));
        list.add((byte) ((outlen >> 8) & 0xff));
        list.add((byte) (outlen & 0xff));

        byte check;
        int sign = 0;
        for (int i = 0; i < list.size(); i++) {
            sign += list.get(i);
        }
        check = (byte) (sign & 0xff);
        list.add(check);
        intent.setData(ByteUtils.toByteArray(list));
        log.BleLog.d("startBleOTA：" + ByteUtils.toHexString(ByteUtils.toByteArray(list)));
        sender.send(intent);

    }

    /**
     * 设置OTA指令
     *
     * @param mtu    协商好的Mtu大小
     * @param outlen 升级包总长度
     */
    public void setOtaCommand(int mtu, long outlen) {
        BleCommand intent = new BleCommand();
        intent.setUuid("0000ffe2-0000-1000-8000-00805f9b34fb");

        List<Byte> list = new ArrayList<>();
        list.add((byte) 0x04);
        list.add((byte) 0x01);
        list.add((byte) (mtu & 0xff));
        // Masking with ~0xffffff keeps bits above 31, but the byte cast keeps only bits 24 to 31,
        // so the four bytes match the big-endian layout in startBleOta.
        list.add((byte) ((outlen & ~0xffffffL) >> 24));
        list.add((byte) ((outlen & 0xff0000L) >> 16));
        list.add((byte) ((outlen & 0xff00L) >> 8));
        list.add((byte) (outlen & 0xffL));

        byte check;
        int sign = 0;
        for (int i = 0; i < list.size(); i++) {
            sign += list.get(i);
        }

        check = (byte) (sign & 0xff);
        list.add(check);
        intent.setData(ByteUtils.toByteArray(list));
        log.BleLog.d("设置OTA命令：" + ByteUtils.toHexString(ByteUtils.toByteArray(list)));
        sender.send(intent);
    }

    /**
     * 开启wifi扫描
     *
     * @param modeFlag 设置wifi扫描模式
     */
    public void setWifiScanMode(int modeFlag) {
        BleCommand intent = new BleCommand();
        intent.setUuid("0000fff2-0000-1000-8000-00805f9b34fb");
        List<Byte> sendDatas = new ArrayList<>();
        byte typeCfg = (byte) 0x55;
        sendDatas.add(typeCfg);
        sendDatas.add((byte) 0x04);
        // ALT_SCAN_MODE sends 0x02, and any other flag value falls back to 0x01.
        sendDatas.add(modeFlag == ScaleFlag.ALT_SCAN_MODE ? (byte) 0x02 : (byte) 0x01);
        int checkCfg = 0;
        for (int i = 0; i < sendDatas.size(); i++) {
            checkCfg += sendDatas.get(i);
        }
        sendDatas.add((byte) (checkCfg & 0xff));
        intent.setData(ByteUtils.toByteArray(sendDatas));
        log.BleLog.d("开启wifi扫描 ModeFlag：" + modeFlag);
        log.BleLog.d("开启wifi扫描命令："+ ByteUtils.toHexString(ByteUtils.toByteArray(sendDatas)));
        sender.send(intent);
    }

    /**
     * 同步时间
     *
     * @param date 待同步时间
     */
    public void syncTime(Date date) {
        BleCommand bleIntent = new BleCommand();
        bleIntent.setUuid("00002a2b-0000-1000-8000-00805f9b34fb");

        List<Byte> list = new ArrayList<>();
        // Calendar.getInstance uses the default zone, but switching to UTC before any get makes
        // every field below UTC wall-clock time.
        Calendar calendar = Calendar.getInstance(); //获取本地时区
        calendar.setTime(date);
        calendar.setTimeZone(new SimpleTimeZone(0, "UTC"));
        int year = calendar.get(Calendar.YEAR);
        // Calendar months run from 0, so 1 is added to send 1 to 12.
        byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
        byte day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte) calendar.get(Calendar.MINUTE);
        byte second = (byte) calendar.get(Calendar.SECOND);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; subtracting 1 and mapping 0 to 7
        // gives Monday as 1 through Sunday as 7.
        int wDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (wDay == 0) {
            wDay = 7;
        }
        byte wdy = (byte) wDay;

        // The year goes out low byte first, so 0x0123 becomes 23 01, unlike the big-endian OTA
        // length.
        list.add((byte) (year & 0xff));
        list.add((byte) ((year >> 8) & 0xff));
        list.add(month);
        list.add(day);
        list.add(hour);
        list.add(minute);
        list.add(second);
        list.add(wdy);
        // The two trailing zero bytes complete the 10-byte value that the standard Bluetooth
        // Current Time characteristic (0x2A2B) uses; unlike the ffe2 frames, this one has no
        // checksum.
        list.add((byte) 0x00);
        list.add((byte) 0x00);

        bleIntent.setData(ByteUtils.toByteArray(list));
        log.BleLog.d("同步时间命令:" + ByteUtils.toHexString(ByteUtils.toByteArray(list)));
        log.BleLog.d("同步时间命令:" + calendar.getTime().getTime());
        sender.send(bleIntent);
    }

    /**
     * 设置用户信息(全量差量均可)
     */
    public void applyUserInfoFlags(UserInfo userInfo, ScaleFlag userInfoServerFlag) {
        // Each changed flag sends its own frame, in the order control mode, hidden weight, heart
        // rate, then BLE transfer; if no flag has changed, nothing is sent.
        if (userInfoServerFlag.isScaleControlChanged()) {
            setScaleControl(userInfo);
        }

        if (userInfoServerFlag.isHideWeightChanged()) {
            setHideWeight(userInfo.isHideWeight());
        }

        if (userInfoServerFlag.isCloseHeartRateChanged()) {
            setCloseHeartRate(userInfo.isCloseHeartRate());
        }

        if (userInfoServerFlag.isBleTransferChanged()) {
            setBleTransfer(userInfo.isBleTransfer());
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo info) {
        logSetUserInfo();
    }

    private void logSetUserInfo() {
        log.BleLog.d("设置用户信息");
    }

    /**
     * 设置人机交互模式
     */
    public void setScaleControl(UserInfo userInfo) {
        // The mode goes through sendSetting, so only its low byte is sent.
        sendSetting((byte) 0x05, userInfo.getMode());
    }

    /**
     * 设置隐藏体重
     */
    public void setHideWeight(boolean hide) {
        // Each boolean setting is sent as a payload of 1 or 0; hiding the weight gives 06 00 01
        // 07.
        sendSetting((byte) 0x06, hide ? 1 : 0);
    }

    /**
     * 设置关闭心率
     */
    public void setCloseHeartRate(boolean close) {
        sendSetting((byte) 0x07, close ? 1 : 0);
    }

    /**
     * 设置蓝牙传输
     */
    public void setBleTransfer(boolean on) {
        sendSetting((byte) 0x08, on ? 1 : 0);
    }

    // Same frame as setWeightUnit: command, 0x00, value, then the low byte of the sum.
    private void sendSetting(byte cmd, int value) {
        BleCommand bleIntent = new BleCommand();
        bleIntent.setUuid("0000ffe2-0000-1000-8000-00805f9b34fb");
        List<Byte> list = new ArrayList<>();
        list.add(cmd);
        list.add((byte) 0x00);
        list.add((byte) (value & 0xff));
        int check = 0;
        for (int i = 0; i < list.size(); i++) {
            check += list.get(i);
        }
        list.add((byte) (check & 0xff));
        bleIntent.setData(ByteUtils.toByteArray(list));
        log.BleLog.d("发送设置命令：" + ByteUtils.toHexString(ByteUtils.toByteArray(list)));
        sender.send(bleIntent);
    }
}
