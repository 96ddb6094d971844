package ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dravanex.struct.blecenter.base.BaseDevice;

import java.util.UUID;

import config.ConnectOptions;
import connection.BaseConnection;
import log.BleLog;
import tag.LogTag;

/**
 * Each instance owns its own HandlerThread. postDelayed and removeCallback run on that looper, not
 * the main thread.
 */
public abstract class BaseBleHandler<A extends BaseConnection, B extends Releasable, C extends BaseDevice, D extends BaseDeviceManager>{

	protected Context context;
	protected ConnectOptions options;
	protected C device;
	protected B manager;

	protected A connection;

	public final HandlerThread handlerThread ;
    public final Handler handler;
	
	
	/**
	 * Quitting the thread first discards queued runnables without running them; the manager is
	 * released after that.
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
	
	/**
	 * The thread is started before the Handler is built, because getLooper() needs a started
	 * thread. setOptions runs here, before subclass fields are initialised.
	 */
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
		setOptions(options_);
	}
	
	public abstract D createManager();
	/**
	 * Each call goes through createManager(); the tag comes from the manager it returns, not from
	 * the manager field.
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
    public void postDelayed(Runnable runnable,long time){
	    handler.postDelayed(runnable,time);
    }
    public void  removeCallback(Runnable runnable){
	    handler.removeCallbacks(runnable);
    }
	
	
}
