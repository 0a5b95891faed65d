/*
 * Lets an app open and close network access through a separate service reached over the launcher
 * Binder interface, with all binding state kept in static fields shared by every caller.
 * getInstance must be called first: it binds to the service, and isnLauncher becomes non-null only
 * once MyServiceConnection receives the binder. Until then the operations report ERROR or false
 * without calling out. Opening, closing and netControl all go through the remote openNet, each
 * with a different operation name; openNetControl then polls networkIsConnected through
 * isNetworkAvailable until the network is up or the tries run out, and reports the outcome to the
 * callback.
 */
package com.zalnerex.netcontrolinterface;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.zalnerex.launcher.service.launcher;

import java.util.List;

public class NetControlFunction {
    /**
     * The single shared object that getInstance returns; its methods read only the static state
     * below.
     */
    public static NetControlFunction instance = new NetControlFunction();
    public static String actionName = "com.zalnerex.launcher.service.aidl.launcher";
    public static String packageName = "com.zalnerex.launcher.service";
    /**
     * 最长等待连网时间(单位:秒)
     */
    private static final int longestWaiting = 5;
    /**
     * 间隔时间(单位:毫秒)
     */
    private static final int waitingInterval = 200;
    /**
     * The application context from the last getInstance call, used to bind here and to unbind in
     * closeConnect.
     */
    private static Context context;
    private static String TAG = "NetControlTAG";
    /**
     * Set from the service binder in onServiceConnected and not cleared on disconnect; the public
     * operations test it for null before calling out.
     */
    private static launcher isnLauncher = null;
    private static MyServiceConnection connection = new MyServiceConnection();
    /**
     * isBinded is true only while the service is connected; isBindRequested records that
     * bindService was issued, so closeConnect knows an unbind is due.
     */
    private static boolean isBinded = false;
    private static boolean isBindRequested = false;

    /**
     * 初始化
     *
     * @param mContext 上下文
     */
    public static NetControlFunction getInstance(Context mContext) {
        // Keeps the application context so that the static field does not hold the caller's own
        // context.
        context = mContext.getApplicationContext();
        // isServiceWork checks running services by their package name.
        if (!isBinded || !isServiceWork(context, packageName)) {
            // Reached when not yet connected or when no running service from the package is found;
            // every call made before the connection arrives issues another bindService with the
            // same connection object.
            Intent intent = new Intent(actionName);
            try {
                intent.setPackage(packageName);
                // BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
                // MyServiceConnection, so isnLauncher may still be null when this method returns.
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                isBindRequested = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private NetControlFunction() {}

    private static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 40 running services and matches on the package of each service
        // component, not on a class name.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() > 0) {
            for (int i = 0; i < myList.size(); i++) {
                String mName = myList.get(i).service.getPackageName();
                if (mName.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
        }
        return isWork;
    }

    /**
     * 检查连接
     */
    public boolean isConnect() {
        return isBinded;
    }

    /**
     * 关闭连接
     */
    public void closeConnect() {
        if (isBindRequested && context != null) {
            System.out.println("closeConnect");
            // Guarded by isBindRequested, so calling closeConnect again without a new getInstance
            // does nothing; both flags are cleared so that the next getInstance binds again.
            context.unbindService(connection);
            isBindRequested = false;
            isBinded = false;
        }
    }

    /**
     * 更新开网时间
     */
    public void updataNetControl(String unique, String detail) {
        if (isnLauncher != null) {
            try {
                // Sends opennet again with the detail marked as a time update; failures are only
                // logged and nothing is returned.
                isnLauncher.openNet(unique, OprateNetType.opennet.name(), unique + "-" + detail + ",更新开网时间");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开网功能
     *
     * @param useNetControlSwitch 是否使用网控功能，不用网控功能网络能直接返回成功
     * @param unique              唯一标识
     * @param longestWaiting      最长等待连网时间(秒)
     * @param detail              操作详细信息
     * @param callBack            回调
     */
    public void openNetControl(int useNetControlSwitch, String unique, int longestWaiting, String detail, NetControlCallBack callBack) {
        if (longestWaiting <= 0) {
            longestWaiting = 5;
        }
        // With network control disabled (code 0), the callback gets SUCCESS at once and the
        // service is not contacted.
        if (useNetControlSwitch == UseNetControlSwitch.disable.getCode()) {
            callBack.back(OprateNetResult.SUCCESS.getCode(), OprateNetResult.SUCCESS);
            return;
        }
        //检查动作绑定是否成功
        if (isnLauncher != null) {
            try {
                boolean result = isnLauncher.openNet(unique, OprateNetType.opennet.name(), unique + "-" + detail);
                if (result) {
                    if (callBack != null) {
                        // If the service accepted the request but the network is not up yet,
                        // polling starts; with a null callback nothing is reported or polled.
                        if (isnLauncher.networkIsConnected()) {
                            callBack.back(OprateNetResult.SUCCESS.getCode(), OprateNetResult.SUCCESS);
                        } else {
                            // Converts seconds to tries: with the default 5 seconds and a 200 ms
                            // interval, 5*1000/200 = 25 checks, about 5 seconds in all.
                            isNetworkAvailable(callBack, longestWaiting * 1000 / waitingInterval, waitingInterval);
                        }
                    }
                } else if (callBack != null) {
                    callBack.back(OprateNetResult.ERROR.getCode(), OprateNetResult.ERROR);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                callBack.back(OprateNetResult.ERROR.getCode(), OprateNetResult.ERROR);
            }
        } else {
            //没有绑定上网络控制服务
            if (callBack != null) {
                callBack.back(OprateNetResult.ERROR.getCode(), OprateNetResult.ERROR);
            }
        }
    }

    /**
     * 关网功能
     *
     * @param useNetControlSwitch 是否使用网控功能，不用网控功能网络能直接返回成功
     * @param unique              唯一标识
     * @param detail              操作详细信息
     */
    public OprateNetResult closeNetControl(int useNetControlSwitch, String unique, String detail) {
        OprateNetResult result = OprateNetResult.Unknown;
        if (useNetControlSwitch == UseNetControlSwitch.disable.getCode()) {
            result = OprateNetResult.SUCCESS;
        } else {
            //检查动作绑定是否成功
            if (isnLauncher != null) {
                try {
                    // Closing uses the same remote openNet call with the closenet operation name;
                    // a false reply becomes ERROR.
                    result = isnLauncher.openNet(unique, OprateNetType.closenet.name(), unique + "-" + detail) ? OprateNetResult.SUCCESS : OprateNetResult.ERROR;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    result = OprateNetResult.ERROR;
                }
            } else {
                //没有绑定上网络控制服务
                result = OprateNetResult.ERROR;
            }
        }
        return result;
    }

    /**
     * A static, blocking check that returns false both when the service is not bound and when the
     * remote call fails.
     */
    public static boolean checkNetworkIsConnected (){
        boolean connected;
        //没有绑定上网络控制服务
        if (isnLauncher == null) {
            return false;
        }
        try {
            connected = isnLauncher.networkIsConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
            connected = false;
        }
        return connected;
    }

    /**
     * Checks once and reschedules itself after delayTime ms with one fewer try, giving ERROR when
     * the tries reach zero. Retries run on the calling thread's Looper, or on the main Looper when
     * the calling thread has none.
     */
    public static void isNetworkAvailable(final NetControlCallBack callBack, final int requestNetworkMaxNum, final int delayTime) {
        // Called with 0 or fewer tries, this reports ERROR at once without contacting the service.
        if (requestNetworkMaxNum > 0) {
            try {
                if (isnLauncher.networkIsConnected()) {
                    if (callBack != null) {
                        callBack.back(OprateNetResult.SUCCESS.getCode(), OprateNetResult.SUCCESS);
                    }
                } else {
                    try {
                        // 延迟后重新检查网络
                        Looper looper = Looper.myLooper();
                        // The Handler runs each later try on the chosen Looper's thread, so the
                        // callback for that try runs there and not inside the original call.
                        new Handler(looper != null ? looper : Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                isNetworkAvailable(callBack, requestNetworkMaxNum - 1, delayTime);
                            }
                        }, delayTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                callBack.back(OprateNetResult.ERROR.getCode(), OprateNetResult.ERROR);
            }
        } else {
            callBack.back(OprateNetResult.ERROR.getCode(), OprateNetResult.ERROR);
        }
    }

    /**
     * Passes detail through unchanged, whereas openNetControl and closeNetControl prefix it with
     * unique and a hyphen.
     */
    public OprateNetResult netControl(String unique, OprateNetType oprateNetType, String detail) {
        OprateNetResult result = OprateNetResult.Unknown;
        //检查动作绑定是否成功
        if (isnLauncher != null) {
            try {
                result = isnLauncher.openNet(unique, oprateNetType.name(), detail) ? OprateNetResult.SUCCESS : OprateNetResult.ERROR;
            } catch (RemoteException e) {
                e.printStackTrace();
                result = OprateNetResult.ERROR;
            }
        } else {
            //没有绑定上网络控制服务
            result = OprateNetResult.ERROR;
        }
        return result;
    }

    /**
     * 自动登录
     */
    public boolean autoLogin(String disCode) {
        boolean result = false;
        if (isnLauncher != null) {
            try {
                // A RemoteException leaves the result false, the same answer as an unbound
                // service.
                result = isnLauncher.autoLogin(disCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 服务连接
     */
    private static class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // isBinded becomes true only here, once a non-null interface has been obtained.
            isnLauncher = launcher.Stub.asInterface(service);
            if (isnLauncher != null) {
                isBinded = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; isnLauncher keeps the old interface, so operations still
            // try remote calls, and each caller catches any RemoteException those calls throw.
            isBinded = false;
        }
    }
}
