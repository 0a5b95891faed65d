/*
 * A started Android service that queues network requests and hands their results back to
 * registered screens or services. A worker thread started in onCreate polls two lists every 200
 * ms: single tasks are taken one per pass, and multi tasks only while the running count is below
 * the head task's "threadNumber". Each task taken is posted to a handler on the thread that built
 * the service, which calls GetDataFunction with the task's parameters. The callback turns success
 * into -3001 and failure into -3002 and posts the result to hand or multHand, which call refreshUI
 * on the target. The target is found directly as an object, or by simple class name in the static
 * registries.
 */
package com.velrotro.baseapplication.frame.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;

import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.util.FileUtil;
import com.velrotro.frame.velrotro.BaseVelroTro;
import com.velrotro.frame.velrotro.ZhiTongInterface;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 主要Service类
 *
 */
@SuppressLint({ "UseValueOf", "HandlerLeak" })
@SuppressWarnings("unchecked")
public class MainServer extends Service {
	// Set in onCreate and returned by getInstance, so it stays null until the system has created
	// the service.
	private static MainServer instance = null;
	/* 保存有异步接口的类 */
	public static ArrayList<BaseVelroTro> allVelroTro = new ArrayList<BaseVelroTro>();
	/* 保存所注册的Service子类接口 */
	public static ArrayList<Service> allService = new ArrayList<Service>();
	/* 保存发起的单任务请求 */
	public ArrayList<Task> allTask = new ArrayList<Task>();
	/* 保存发起的多任务请求 */
	public ArrayList<Task> multTask = new ArrayList<Task>();
	/* Service的线程是否运行的标记 */
	public boolean isrun = true;
	/* 单任务是否正在执行的标记 */
	public boolean runtask = false;
	/* 并发次数 */
	public static int multRunNumber = 0;
	public int lastActivityId;

	/**
	 * 改变孙类对象的执行接口方法（类名要与功能码一致）
	 */
	public final Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is an Object[]: indexes 0 to 2 go to refreshUI, index 3 is the target and
			// index 4 an Integer. A ZhiTongInterface target is used as is. Otherwise index 4 equal
			// to 1001 means index 3 is a simple class name looked up in allVelroTro, and any other
			// value means a lookup in allService.
			switch (msg.what) {
			case -3002:
			case -3001:
				System.out.println("hand->" + msg.what);
				if (((Object[]) msg.obj)[3] instanceof ZhiTongInterface) {
					ZhiTongInterface zt = (ZhiTongInterface) ((Object[]) msg.obj)[3];
					if (zt != null) {
						zt.refreshUI(new Integer(msg.what),
								((Object[]) msg.obj)[0],
								((Object[]) msg.obj)[1],
								((Object[]) msg.obj)[2]);
					}
				} else if (1001 == (Integer) ((Object[]) msg.obj)[4]) {
					// 根据“activityName”的方式调用的方法
					BaseVelroTro zt = MainServer
							.getVelroTroByName((String) ((Object[]) msg.obj)[3]);
					if (zt != null) {
						zt.refreshUI(new Integer(msg.what),
								((Object[]) msg.obj)[0],
								((Object[]) msg.obj)[1],
								((Object[]) msg.obj)[2]);
					}
				} else {
					// The cast throws ClassCastException if the Service registered under that name
					// is not a BaseService.
					BaseService bs = (BaseService) getServiceByName((String) ((Object[]) msg.obj)[3]);
					if (bs != null) {
						bs.refreshUI(new Integer(msg.what),
								((Object[]) msg.obj)[0],
								((Object[]) msg.obj)[1],
								((Object[]) msg.obj)[2]);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// Multi-task results always cast index 3 to ZhiTongInterface, so multi tasks must carry an
	// interface object under "activityName", not a class name.
	private Handler multHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("multHand->" + msg.what);
			switch (msg.what) {
			case -3002:
			case -3001:
				ZhiTongInterface zt = (ZhiTongInterface) ((Object[]) msg.obj)[3];
				if (zt != null) {
					zt.refreshUI(new Integer(msg.what),
							((Object[]) msg.obj)[0],
							((Object[]) msg.obj)[1],
							((Object[]) msg.obj)[2]);
				}
				break;
			}

		}
	};

	// These handlers carry tasks from the worker thread to the looper of the thread that
	// constructed the service, so doTask and doMultTask run there.
	Handler doTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			doTask((Task) msg.obj);
		}
	};

	Handler doMultTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			doMultTask((Task) msg.obj);
		}
	};

	/**
	 * Service线程，循环查询所有未完成的接口请求
	 */
	private final Runnable taskRunnable = new Runnable() {
		@Override
		public void run() {
			while (isrun) {
				try {
					// Locks the same list as newTask so that adding and taking the head cannot
					// interleave. Tasks leave in the order they were added.
					synchronized (allTask) {
						// Each pass hands off at most one single task and does not wait for the
						// previous request; runtask is set elsewhere but not read here.
						if (allTask.size() > 0) {
							Task lastTask = allTask.get(0);
							allTask.remove(lastTask);
							if (lastTask != null) {
								doTaskHandler.sendMessage(doTaskHandler
										.obtainMessage(0, lastTask));
							}
						}
					}

					synchronized (multTask) {
						// "threadNumber" is read from the head task as a String. With "3" and
						// three requests in flight, the head waits until a callback decrements
						// multRunNumber. A missing or non-numeric value throws and ends the loop
						// through the catch below.
						if (multTask.size() > 0
								&& multRunNumber < Integer.valueOf((String) multTask
										.get(0).getTaskParam()
										.get("threadNumber"))) {
							Task multLastTask = multTask.get(0);
							multTask.remove(multLastTask);
							if (multLastTask != null) {
								doMultTaskHandler.sendMessage(doMultTaskHandler
										.obtainMessage(0, multLastTask));
							}
						}
					}

					// The 200 ms pause limits each queue to about five hand-offs per second.
					Thread.sleep(200L);
				} catch (Exception e) {
					// Any exception ends the loop for good: the message is logged to a file and
					// the service stops itself.
					isrun = false;
					saveError(e.getLocalizedMessage());
					MainServer.this.stopSelf();
				}
			}
		}
	};

	/**
	 * 通过类名搜索出相同类名的对象
	 */
	public static BaseVelroTro getVelroTroByName(String name) {
		// Takes the text after the last dot, so "a.b.Foo" gives "Foo". A name without a dot gives
		// lastIndexOf -1 and is kept whole. The first registered match wins.
		for (BaseVelroTro it : allVelroTro) {
			String nm = it.getClass().getName();
			nm = nm.substring(it.getClass().getName().lastIndexOf(".") + 1);
			if (nm.equals(name)) {
				return it;
			}
		}
		return null;

	}

	/**
	 * 通过类名搜索出相同类名的对象
	 */
	public Service getServiceByName(String name) {
		for (Service it : allService) {
			String nm = it.getClass().getName();
			nm = nm.substring(it.getClass().getName().lastIndexOf(".") + 1);
			if (nm.equals(name)) {
				return it;
			}
		}
		return null;

	}

	/**
	 * 添加 BaseZhiTongYun对象的接口（解决重复问题）
	 * 
	 * @param zt
	 *            ：所要添加的对象
	 */
	public static void addVelroTro(BaseVelroTro zt) {
		// Only the same reference counts as a duplicate; another instance of the same class is
		// still added.
		boolean ishave = false;
		for (BaseVelroTro it : allVelroTro) {
			if (zt.getClass().getName().equals(it.getClass().getName())
					&& zt == it) {
				ishave = true;
			}
		}
		if (!ishave) {
			allVelroTro.add(zt);
		}
	}

	/**
	 * 删除 BaseZhiTongYun对象的接口
	 */
	public static void removeVelroTro(BaseVelroTro zt) {
		allVelroTro.remove(zt);
	}

	/**
	 * 添加 Service 对象的接口
	 */
	public static void addService(Service zt) {
		// No duplicate check is made here, and getServiceByName returns the earliest matching
		// entry.
		allService.add(zt);
	}

	/**
	 * 删除 Service 对象的接口
	 */
	public static void removeService(Service zt) {
		allService.remove(zt);
	}

	/**
	 * 增加一个新任务
	 */
	public void newTask(Task _task) {
		synchronized (allTask) {
			allTask.add(_task);
		}
	}

	/**
	 * 增加一个新多任务(大数据)
	 */
	public void newMultTask(Task _task) {
		synchronized (multTask) {
			multTask.add(_task);
			System.out.println("newmulttask--->" + multTask.size());
		}
	}

	// Returns null, so the service cannot be bound; callers reach it through getInstance.
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 单任务分配器
	 */
	@SuppressWarnings("rawtypes")
	private void doTask(final Task task) {
		System.out.println("doTask->" + task.getTaskID());
		final Message message = hand.obtainMessage();
		runtask = true;
		// "activityName" holds either an interface object or a class-name String, and each case
		// selects its own overload. "timeOutValue" is unboxed, so a missing value throws here.
		if (task.getTaskParam().get("activityName") instanceof ZhiTongInterface) {
			GetDataFunction.getNetDate(
					(String) task.getTaskParam().get("interfaceName"),
					(String) task.getTaskParam().get("functionName"),
					(ZhiTongInterface) task.getTaskParam().get("activityName"),
					(String) task.getTaskParam().get("oprateCode"),
					(Map) task.getTaskParam().get("request_params"),
					(ArrayList) task.getTaskParam().get("response_params"),
					task.getTaskID(),
					((Integer) task.getTaskParam().get("timeOutValue")).intValue(),
					new CallBack() {
						@Override
						public void back(int isok, Object obj) {
							// The message was obtained before the request. Only isok 1 counts as
							// success, and obj must be the array shape that hand reads.
							if (isok == 1) {
								message.what = -3001;
							} else {
								message.what = -3002;
							}
							message.obj = obj;
							hand.sendMessage(message);
							allTask.remove(task);
							runtask = false;
						}
					});
		} else {
			GetDataFunction.getNetDate(
					(String) task.getTaskParam().get("interfaceName"),
					(String) task.getTaskParam().get("functionName"),
					(String) task.getTaskParam().get("activityName"),
					(String) task.getTaskParam().get("oprateCode"),
					(Map) task.getTaskParam().get("request_params"),
					(ArrayList) task.getTaskParam().get("response_params"),
					task.getTaskID(),
					((Integer) task.getTaskParam().get("timeOutValue")).intValue(),
					new CallBack() {
						@Override
						public void back(int isok, Object obj) {
							if (isok == 1) {
								message.what = -3001;
							} else {
								message.what = -3002;
							}
							message.obj = obj;
							hand.sendMessage(message);
							allTask.remove(task);
							runtask = false;
						}
					});
		}
	}

	/**
	 * 多任务分配器(大数据)
	 */
	@SuppressWarnings("rawtypes")
	private void doMultTask(Task task) {
		// Counted before the request starts and decremented in the callback; the worker thread
		// compares this count with "threadNumber".
		multRunNumber++;
		final Message message = hand.obtainMessage();
		// The task ID is only a placeholder, because the callback overwrites what with -3001 or
		// -3002.
		message.what = task.getTaskID();
		System.out.println("doMultTask->" + task.getTaskID());
		// Only task IDs 1001 and 1002 start a request.
		switch (task.getTaskID()) {
		case 1001:
		case 1002:
			GetDataFunction.getMultNetDate(
					(String) task.getTaskParam().get("interfaceName"),
					(String) task.getTaskParam().get("functionName"),
					(ZhiTongInterface) task.getTaskParam().get("activityName"),
					(String) task.getTaskParam().get("oprateCode"),
					(Map) task.getTaskParam().get("request_params"),
					(ArrayList) task.getTaskParam().get("response_params"),
					task.getTaskID(),
					(Integer) task.getTaskParam().get("timeOutValue"),
					new CallBack() {
						@Override
						public void back(int isok, Object obj) {
							if (isok == 1) {
								message.what = -3001;
							} else {
								message.what = -3002;
							}
							message.obj = obj;
							multHand.sendMessage(message);
							multRunNumber--;
						}
					});
			break;
		}
	}

	/**
	 * 保存出错日志
	 */
	@SuppressLint("SdCardPath")
	private void saveError(String message) {
		// The log goes to a fixed path under the external storage root.
		String file = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "zalnerex/log/error.txt";
		FileUtil.writeFile(file, message);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("service ----->   onCreate");
		// The instance is published and isrun set before the thread starts, so the loop does not
		// exit on its first check.
		instance = this;
		isrun = true;
		Thread thread = new Thread(taskRunnable);
		thread.start();
	}

	/**
	 * 结束Service
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("service ----->   onCreate");
		// The worker thread leaves its loop within one 200 ms pass after this.
		isrun = false;
	}

	/**
	 * 网络提示信息框
	 * 
	 * @param context
	 *            : 提示所属 Activity
	 */
	public static void AlertNetError(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("没有连接到主机").setMessage("连接异常");
		builder.setNegativeButton("连接主机出错",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The negative button stops the service through an explicit intent.
						MainServer.exitApp(context);
					}
				});
		// The positive button opens the system wireless settings, leaving the service running.
		builder.setPositiveButton("设置错误",
				new DialogInterface.OnClickListener() {
					// 点击设置按钮事件
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 跳转到无线网络设置界面
						context.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void startServer() {
		System.out.println("service ------> startServer");
		// Only the flag is set and no thread is started. The loop runs again only if the thread
		// from onCreate is still inside it.
		if (!isrun) {
			System.out.println("service ------> startServer is run!");
			isrun = true;
		}
	}

	/**
	 * 停止Service
	 */
	public static void exitApp(Context context) {
		System.out.println("service exitApp");
		// The explicit intent stops this service, and onDestroy then clears isrun.
		Intent intent = new Intent(context, MainServer.class);
		context.stopService(intent);
	}

	/**
	 * 返回 MainServer 的实例
	 */
	public static MainServer getInstance() {
		LogDevelopmentKit.v("instance:" + instance);
		// Returns null when onCreate has not run, so callers must check the result.
		if (null == instance) {
			new NullPointerException("Do not create startup services.（没有启动Service）");
		}
		LogDevelopmentKit.v("返回的instance:" + instance);
		return instance;
	}
}
