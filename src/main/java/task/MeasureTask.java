/*
 * Builds a measure task and decides when it finishes and what its MeasureListener hears. create
 * adds the expected value, the index/value pairs and a timeout on top of createBasic's defaults.
 * Finishing needs two events, in either order: onWritten records the write, and onFeatureReceived
 * stores values that pass its checks. Whichever event arrives second calls onSingleTaskDone, which
 * the doneCalled flag turns into a single report.
 */
package task;

import android.util.Pair;

import java.util.ArrayList;
import java.util.UUID;

import core.BaseTask;
import core.DefaultTaskTag;
import core.TaskTag;

import constant.LogLevel;
import common.MeasureProfile;

import response.CommonResponseCode;
import response.ResponseCode;

import callback.MeasureListener;
import callback.MeasureMode;

import util.CommonUtils;

public class MeasureTask extends BaseTask {
    /**
     * Raw list of Pair<Integer,Integer> taken from create; when it is null or empty, hasNoPairs is
     * true and onSingleTaskDone uses its simpler branch.
     */
    public ArrayList pairs = null;
    public int[] features;
    public int[] matchedValues;
    public String name;
    /**
     * Volatile, because each of the two completion events sets one flag and reads the other.
     */
    public volatile boolean written;

    public volatile boolean matched;
    /**
     * Must equal at least one libBooleans entry under equals, or the received values are ignored;
     * a null value never matches.
     */
    public String expectedValue;

    public static MeasureTask create(MeasureProfile profile, final int[] features, String name, String
            expectedValue, ArrayList<Pair<Integer, Integer>> pairs, MeasureMode senseList,
                                     MeasureListener listener, TaskTag tag, Long timeout,
                                     Long delay, Long interval) {
        MeasureTask task = createBasic(profile, features, name, senseList, listener, tag,
                delay, interval);
        task.expectedValue = expectedValue;
        task.pairs = pairs;
        // A null, zero or negative timeout falls back to 3000 ms, while delay and interval fall
        // back to 0.
        if (timeout != null && timeout > 0) {
            task.timeoutMs = timeout;
        } else {
            task.timeoutMs = 3000;
        }
        return task;
    }

    public static MeasureTask createBasic(MeasureProfile profile, final int[] features, String
            name, MeasureMode senseList, MeasureListener listener, TaskTag tag,
                                          Long delay, Long interval) {
        MeasureTask task = new MeasureTask();
        task.features = features;
        task.name = name;
        task.profile = profile;
        task.listener = listener;
        task.mode = senseList;
        task.tag = tag;
        // features must already be assigned, because the generated tag text includes them.
        if (tag == null) {
            task.createTag();
        }

        if (delay != null && delay > 0) {
            task.delayMs = delay;
        } else {
            task.delayMs = 0;
        }

        if (interval != null && interval > 0) {
            task.intervalMs = interval;
        } else {
            task.intervalMs = 0;
        }

        return task;
    }

    public int[] getFeatures() {
        return features;
    }

    public String getName() {
        return name;
    }

    public void createTag() {
        String tagString = this.getClass().getSimpleName() + "_" + CommonUtils.arrayToString
                (features) + "_" + System.currentTimeMillis();
        this.tag = new DefaultTaskTag(tagString);
    }

    public boolean hasNoPairs() {
        return pairs == null || pairs.isEmpty();
    }


    public void onWritten() {
        log(LogLevel.I, "onWritten   " + tag);
        this.written = true;
        // Finishes only if a match has already been stored; otherwise onFeatureReceived finishes
        // the task when a match arrives.
        if (this.written && this.matched && !CommonUtils.isEmpty(this.matchedValues)) {
            //满足条件 才可能执行完成
            this.onSingleTaskDone();
        }
    }

    @Override
    public void onSingleTaskDone() {
        if (listener == null) {
            return;
        }
        log(LogLevel.D, "hasCalledSingleTaskDoneAction " + this.doneCalled + " " + tag);
        if (this.doneCalled) {
            return;
        }
        this.doneCalled = true;

        ResponseCode result = this.doneResult;

        // Without pairs, repeat mode gets only onComplete, and other modes get onResult with
        // doneResult, which may be null.
        if (hasNoPairs()) {
            //不需要校验特征的任务
            if (isRepeatMode()) {
                ((MeasureListener) listener).onComplete(this);
            } else {
                ((MeasureListener) listener).onResult(result, this);
            }
        } else {
            //需要校验特征的任务

            if (result == null && CommonUtils.isEmpty(this.matchedValues)) {
                log(LogLevel.E, "checkMatchOrDoneAction 空参数" + tag);
                result = CommonResponseCode.OUTPUT_INVALID;
            }

            // A success code is replaced by OUTPUT_INVALID, so checked tasks report success only
            // through onMatched; onComplete follows in every case.
            if (result != null && result.isSuccess()) {
                log(LogLevel.E, "checkMatchOrDoneAction 异常的SUCCESS状态" + tag);
                result = CommonResponseCode.OUTPUT_INVALID;
            }

            if (result != null) {
                ((MeasureListener) listener).onResult(result, this);
            } else {
                ((MeasureListener) listener).onMatched(this.matchedValues, this);
            }

            ((MeasureListener) listener).onComplete(this);
        }
    }

    public void onFeatureReceived(int[] values, UUID applyServiceUUID, ArrayList<String>
            libBooleans) {
        if (CommonUtils.isEmpty(values)) {
            return;
        }

        log(LogLevel.I, "特征值 " + CommonUtils.getShortUuid(applyServiceUUID) + "   校验: " + CommonUtils.arrayToString(values));

        if (CommonUtils.isEmpty(libBooleans)) {
            return;
        }

        // After the first match, later notifications are ignored, so the first matched values are
        // kept.
        if (this.matched && !CommonUtils.isEmpty(this.matchedValues)) {
            return;
        }

        boolean flag = false;
        // The loop does not stop at the first hit; any equal entry sets flag.
        for (int i = 0; i < libBooleans.size(); i++) {
            if (libBooleans.get(i).equals(expectedValue)) {
                flag = true;
            }
        }
        if (!flag) {
            return;
        }


        // every pair maps an index in values to the value expected there
        for (int i = 0; pairs != null && i < pairs.size(); i++) {
            // Once a pair fails, flag stays false. For example, pairs (0,5) and (2,7) accept
            // {5,1,7} but reject {5,1,8}. An index past the end of values throws
            // ArrayIndexOutOfBoundsException.
            if (flag && (int) ((Pair) pairs.get(i)).second == values[(int) ((Pair)
                    pairs.get(i)).first]) {
                flag = true;
            } else {
                flag = false;
            }
        }

        // The match is stored even before the write is done, so onWritten can finish the task
        // later.
        if (flag) {
            this.matched = true;
            this.matchedValues = values;

            if (this.written && this.matched && !CommonUtils.isEmpty(this.matchedValues)) {
                //满足条件 才可能执行完成
                this.onSingleTaskDone();
            }
        }
    }

}
