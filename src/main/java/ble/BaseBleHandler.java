/*
 * Per-device BLE handler holding a context, options, device, a releasable manager and a
 * connection, plus its own started HandlerThread whose Handler runs postDelayed work off the
 * caller's thread. The first constructor takes a ready connection and manager; the second builds a
 * GattConnection itself, routes its setup steps to the overridable hooks onGattClosed, onReset and
 * onQueueEmpty, forwards notifications to onIntDataReceived, and wraps the link's release as the
 * manager. The command methods cast the connection to GattConnection and delegate to it. setResult
 * fires onReady when the result turns successful.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dravanex.struct.blecenter.base.BaseDevice;

import java.util.UUID;

import config.ConnectOptions;
import connection.BaseConnection;
import connection.GattConnection;
import listener.ScaleListener;
import log.BleLog;
import response.ResponseCode;
import status.Status;
import tag.LogTag;
import task.Request;

public abstract class BaseBleHandler<A extends BaseConnection, B extends Releasable, C extends BaseDevice, D extends BaseDeviceManager>{

	protected Context context;
	protected ConnectOptions options;
	protected C device;
	protected B manager;

	protected A connection;

	public final HandlerThread handlerThread ;
    public final Handler handler;
	
	
	/**
	 * Quitting the looper discards runnables still queued through postDelayed, so delayed work
	 * never runs after release.
	 */
	public void release(){
	    handlerThread.quit();
		manager.release();
	}
	public void onStart(){}
    public void onStop(){}
    //这个中配置相应参数
    @Deprecated
    public void setOptions(ConnectOptions options){}
	
	public BaseBleHandler(Context context_, A connection_, B manager_, C device_, ConnectOptions options_) {
		context = context_;
		connection = connection_;
		manager = manager_;
		device = device_;
		options = options_;
		handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
		BleLog.d(getLogTag(), "传入操作符: "+options);
		// Called from the base constructor, so a subclass override runs before the subclass's own
		// field initializers.
		setOptions(options_);
	}
	
	public abstract D createManager();
	/**
	 * Each call builds a fresh manager through createManager just to read its tag, and the
	 * BaseDeviceManager constructor registers that manager with ConnectionCenter; the constructor
	 * above calls this once for logging.
	 */
	public LogTag getLogTag(){
		return createManager().getLogTag();
    }
    public A getConnection(){
	    return connection;
    }
	@Deprecated
    public void onDataReceived(byte[] values, UUID characteristicUUID){

    }
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int  status){

    }
    public void onIntDataReceived(int values[], UUID characteristicUUID){

    }
    /**
     * Runs the runnable on handlerThread after the given milliseconds, not on the main thread.
     */
    public void postDelayed(Runnable runnable,long time){
	    handler.postDelayed(runnable,time);
    }
    public void  removeCallback(Runnable runnable){
	    handler.removeCallbacks(runnable);
    }
	
	

	//region 秤的连接 (SelleLorBleHandler): a GattConnection runs the link; the subclass names the
	// characteristics once the services are found (onGattClosed) and builds its controller.
	protected ScaleListener listener;
	/**
	 * Nothing in this class assigns it, so getController returns null unless a subclass sets it,
	 * for example in createController.
	 */
	protected Object controller;
	private ResponseCode result;

	@SuppressWarnings("unchecked")
	public BaseBleHandler(Context context_, C device_, ScaleListener listener_) {
		context = context_;
		device = device_;
		listener = listener_;
		handlerThread = new HandlerThread("handlerThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		// A null third argument is passed; the overrides map setupGatt, afterSetup and
		// onQueueEmpty to this handler's hooks.
		GattConnection<core.DeviceHandler> link = new GattConnection<core.DeviceHandler>(context_, device_, null) {
			@Override
			public void setupGatt(BluetoothGatt gatt) {
				onGattClosed(gatt);
			}

			@Override
			public void afterSetup() {
				onReset();
			}

			@Override
			protected void onQueueEmpty() {
				// Goes through a private bridge because a bare onQueueEmpty() here would resolve
				// to this anonymous class's own method and recurse.
				onQueueEmptied();
			}
		};
		// Each notification reaches the link's own dispatch first, then onIntDataReceived.
		link.setDeviceHandler((data, uuid) -> {
			link.dispatchNotify(data, uuid);
			onIntDataReceived(data, uuid);
		});
		// Unchecked generic casts erase to the bounds, so a mismatched type argument only fails
		// later where the field is used as that type.
		connection = (A) link;
		manager = (B) (Releasable) link::release;
		// Called from the constructor, before subclass fields are initialized.
		createController(listener_);
	}

	public void createController(ScaleListener listener) {
	}

	/** The services are found: the subclass registers its characteristics. */
	public void onGattClosed(BluetoothGatt gatt) {
	}

	/** After the setup of the characteristics. */
	public void onReset() {
	}

	/** The setup requests are done. */
	public void onQueueEmpty() {
	}

	/** The link can take commands. */
	public void onReady() {
	}

	private void onQueueEmptied() {
		onQueueEmpty();
	}

	public Object getController() {
		return controller;
	}

	/**
	 * Throws ClassCastException if the first constructor was given a connection that is not a
	 * GattConnection.
	 */
	public GattConnection getCommandHelper() {
		return (GattConnection) connection;
	}

	public void connect() {
		getCommandHelper().connect(false);
	}

	public void registerCharacteristic(String key, android.bluetooth.BluetoothGattCharacteristic characteristic) {
		// Null characteristics, such as ones absent from the discovered services, are skipped.
		if (characteristic != null) {
			getCommandHelper().putCharacteristic(key, characteristic);
		}
	}

	public void clearCharacteristics() {
		getCommandHelper().clearCharacteristics();
	}

	public void enqueueEnableRequest(String key) {
		getCommandHelper().enableCharacteristic(key);
	}

	public Status writeCharacteristic(Request request) {
		return getCommandHelper().performWrite(request);
	}

	public Status readCharacteristic(Request request) {
		return getCommandHelper().performRead(request);
	}

	public void addTask(Request request) {
		getCommandHelper().addTask(request);
	}

	/**
	 * Queues the request like addTask, whereas writeCharacteristic and readCharacteristic hand
	 * back a Status from the helper.
	 */
	public void sendCommand(Request request) {
		addTask(request);
	}

	/** The link's setup result; the first success makes it ready. */
	public void setResult(ResponseCode result) {
		// Example: null, then success fires onReady; a second success does not; success, failure,
		// success fires it again. A null argument throws at isSuccess.
		boolean wasReady = this.result != null && this.result.isSuccess();
		this.result = result;
		if (!wasReady && result.isSuccess()) {
			onReady();
		}
	}

	public ResponseCode getResult() {
		return result;
	}
	//endregion
}
