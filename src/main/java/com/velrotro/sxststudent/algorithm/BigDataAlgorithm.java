/*
 * Keeps a local PNG for one piece of server data, identified by an md5 and a type, and downloads
 * it when it is absent. The constructor builds the local path from ZTYParam settings and the md5.
 * downloadByHttpDevelopmentKit then either reports at once that the file exists or passes the URL
 * to a native downloader on a shared pool. Static state shared by every instance groups callbacks
 * per md5, so one download serves all waiters; it also counts running downloads against MAX_THREAD
 * and soft-caches decoded bitmaps by path. Handwriting downloads are turned into an image before
 * the callbacks run on the Handler's thread.
 */
package com.velrotro.sxststudent.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;
import com.zalnerex.zhitongyuninterfaces.NdkBack;
import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.sxststudent.util.MFileUtil;
import com.velrotro.util.BASE64;
import com.velrotro.util.FileUtil;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.CallBack;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BigDataAlgorithm
{
    public static final String TAG = "BigDataAlgorithm";
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int TYPE_HAND_WRITE = 10;
    public static final int TYPE_PLOT = 11;
    private Context context;
    private int type;               //用于标记那一种大数据
    private String md5;
    private File file;
    private ZTYParam ztyParam;
    /**
     * Created on the thread that constructs this object, which must have a Looper; download
     * results are posted back to that thread.
     */
    private Handler mhandler = new Handler();


    /***
     * 根据该大数据执行的结果来进行处理。
     */
    private Object obj;

    public String getMd5()
    {
        return md5;
    }

    public File getFile()
    {
        return file;
    }

    public Object getObj()
    {
        return obj;
    }

    public void setObj(Object obj)
    {
        this.obj = obj;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    /***
     *
     * @param context
     * @param md5
     * @param type 取值分别为{@link BigDataAlgorithm#TYPE_HAND_WRITE}和{@link BigDataAlgorithm#TYPE_PLOT}
     */
    public BigDataAlgorithm(Context context, String md5, int type)
    {
        this.context = context;
        ztyParam = ZTYParam.getInstance(context);
        this.md5 = md5;
        this.type = type;
        // The path depends only on md5 and type, so two instances with the same pair share one
        // file and one bitmap cache entry.
        String path = buildFilePath(md5,this.type);
        file = new File(path);
    }
    public BigDataAlgorithm(Context context, String md5)
    {
        this.context = context;
        ztyParam = ZTYParam.getInstance(context);
        this.md5 = md5;
        // With no type given, the instance is treated as handwriting data and stored under
        // hand_write.
        this.type = TYPE_HAND_WRITE;
        String path = buildFilePath(md5,this.type);
        file = new File(path);
    }

    /***
     * 是否存在本地的内容
     */
    public boolean judgeLocalFileExist()
    {
        return file.exists();
    }

    /**
     * True once a bitmap was cached for this path, even if the GC has since cleared its soft
     * reference, so getBitmapContent may still have to decode.
     */
    public boolean exsitBitmapContent()
    {
        String postfix = getFile().getAbsolutePath();
        return bitmapCache.containsKey(postfix);
    }

    public String getFileContent()
    {
        // Reads the whole file and decodes it with the platform default charset;
        // finishOperateForHandWrite uses this on the downloaded text.
        return new String(FileUtil.getInstance().readFromSD(file));
    }

    public Bitmap getBitmapContent()
    {
        String postfix = getFile().getAbsolutePath();
        // The cache key is the absolute file path, which is shared by every instance with the same
        // md5 and type.
        if (bitmapCache.containsKey(postfix))
        {
            //使用软引用，根据情况自动释放
            SoftReference<Bitmap> value = bitmapCache.get(postfix);
            Bitmap b = value.get();
            if (b!=null)
            {
                return b;
            }
        }
        // Reached on a cache miss or when the reference was cleared. The result is null if the
        // file is missing or decoding ran out of memory, and that null is cached as well, so the
        // next call decodes again.
        Bitmap b = getBitmapFromFactoryAvoidOOM(getFile());
        //放到map里
        SoftReference<Bitmap> value = new SoftReference<Bitmap>(b);
        bitmapCache.put(postfix,value);
        return b;
    }

    /**
     * 根据需求重新缩放bitmap质量
     * @param dst
     */
    private Bitmap getBitmapFromFactoryAvoidOOM(File dst)
    {
        Bitmap b = null;
        if (null!=dst)
        {
            if (dst.exists())
            {
                String path = dst.getPath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only reads the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path,options);
                int w = options.outWidth;
                int h = options.outHeight;

                // With the smaller side and the full pixel count as limits, both bounds come out
                // as 1 for any positive size. For example, 1000x800 gives
                // ceil(sqrt(800000/800000)) = 1 and min(floor(1000/800), floor(800/800)) = 1, so
                // the image decodes at full resolution.
                int minSize = Math.min(w,h);
                //根据边界计算图片缩小的比例值
                options.inSampleSize = computeSampleSize(options,minSize,w*h);

                //将inJustDecodeBounds改成false是为了真正读取文件，而不是读取邊長
                options.inJustDecodeBounds = false;
                //优先保存原始数据
                options.inInputShareable = true;
                options.inPurgeable = true; //同时设置才会有效
                // OutOfMemoryError is caught, so the method returns null instead of throwing.
                try
                {
                    LogDevelopmentKit.e("minSideLength:"+w+",inSampleSize:"+options.inSampleSize+
                    ",outHeight:"+options.outHeight+",outWidth:"+options.outWidth);
                    b = BitmapFactory.decodeFile(path,options);
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * 计算缩放比例值
     * @param options
     * @param minSideLength //最小边界
     * @param maxNumOfPixels 宽*高
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels)
    {
        // Factors up to 8 are rounded up to a power of two: 5 goes 1, 2, 4, 8. Larger factors are
        // rounded up to a multiple of 8: 10 becomes (10+7)/8*8 = 16.
        int initialSize = computeInitialSampleSize(options,minSideLength,maxNumOfPixels);
        int roundedSize = 0;
        if (initialSize<=8)
        {
            roundedSize = 1;
            while (roundedSize<initialSize)
            {
                roundedSize <<= 1;
            }
        }else {
            roundedSize = (initialSize+7)/8*8;
        }
        return roundedSize;
    }

    /**
     * Picks a factor from a lower bound set by the pixel count and an upper bound set by side
     * length; passing -1 for either argument turns that limit off.
     */
    private static int computeInitialSampleSize(
            BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels)
    {
        int lowerBound = 0;
        int upperBound = 0;
        double w = options.outWidth;
        double h  = options.outHeight;
        if (maxNumOfPixels == -1)
        {
            lowerBound = 1;
        }else {
            // This is the smallest factor that brings w*h down to maxNumOfPixels; for example,
            // 4000x3000 with a limit of 3000000 gives ceil(sqrt(4)) = 2.
            lowerBound =
                    (int)Math.ceil(Math.sqrt(w*h/maxNumOfPixels));
        }
        if (minSideLength==-1)
        {
            upperBound = 128;
        }else {
            // This is the largest factor that still leaves both sides at least minSideLength long.
            upperBound = (int)Math.min(Math.floor(w/minSideLength),
                    Math.floor(h/minSideLength));
        }
        // When the two bounds conflict, the pixel limit wins.
        if (upperBound<lowerBound)
        {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1)
        {
            return 1;
        }else if (minSideLength == -1)
        {
            return lowerBound;
        }else {
            return upperBound;
        }
    }
    /**
     * Any existing file is removed first, so afterwards the file holds only this content, encoded
     * with the default charset.
     */
    public void store2File(String content)
    {
        if (file.exists())
        {
            file.delete();
        }
        FileUtil.getInstance().write2SD(file,content.getBytes());
    }

    /**
     * The folder is the root path plus hand_write or plot; any unknown type falls back to
     * hand_write.
     */
    private String buildFilePath(String md5,int type)
    {
        StringBuilder sb = new StringBuilder();
        // 图片文件所存放的文件夹
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + ztyParam.getPathZalnerex()
                + File.separator
                + ztyParam.getSchoolId()
                + File.separator
                + ztyParam.getPathFilebase()
                + File.separator
                + ztyParam.getPackageName()
                + File.separator;
        if (type == TYPE_HAND_WRITE)
        {
            sb.append(path)
                    .append("hand_write")
                    .append(File.separator);
        }else if (type == TYPE_PLOT)
        {
            sb.append(path)
                    .append("plot")
                    .append(File.separator);
        }else { //默认是手写板的内容
            sb.append(path)
                    .append("hand_write")
                    .append(File.separator);
        }
        // Four folders are taken from the md5's first eight characters. For example, md5
        // ab12cd34... gives .../ab/12/cd/34/ab12cd34....png. An md5 shorter than eight characters
        // throws StringIndexOutOfBoundsException.
        for (int i=0;i<4;i++)
        {
            sb.append(md5.substring(i*2,i*2+2))
                    .append(File.separator);
        }
        sb.append(md5)
                .append(".png");
        return sb.toString();
    }

    /***
     *使用HttpDevelopmentKit下载方式。
     *
     * @param callback 参数{code}：SUCCESS - 表示成功；FAILURE - 表示失败；
     */
    public void downloadByHttpDevelopmentKit(CallBack callback)
    {
        // When MAX_THREAD downloads are already counted, this fails at once without queueing the
        // callback.
        if (remain_num>=MAX_THREAD)
        {
            LogDevelopmentKit.i("bigdata--已执行过，不执行；超过创建线程数据，不执行."+md5);
            if (callback!=null)
                callback.back(FAILURE,0,this);
        }else {
            // A download for this md5 is already registered, so the callback waits on that
            // download's list and no second download starts.
            if (hashSet.containsKey(md5))
            {
                ArrayList<CallBack> callBackArrayList = hashSet.get(md5);
                if (callBackArrayList==null)
                {
                    callBackArrayList = new ArrayList<CallBack>();
                }
                callBackArrayList.add(callback);
            }else {
                ArrayList<CallBack> callBackArrayList = new ArrayList<CallBack>();
                callBackArrayList.add(callback);
                // Registering before the file check means later callers for the same md5 join this
                // entry.
                hashSet.put(md5,callBackArrayList);
                synchronized (BigDataAlgorithm.class)
                {
                    ++remain_num;
                }

                LogDevelopmentKit.i("bigdata--down:"+getMd5());
                // When the file already exists, the entry and the counter are undone and only this
                // callback is told, synchronously on the caller's thread rather than through the
                // Handler.
                if (getFile().exists())
                {
                    // 本地已存在，无需下载，释放占用的任务
                    hashSet.remove(md5);
                    synchronized (BigDataAlgorithm.class)
                    {
                        --remain_num;
                    }
                    if (callback!=null)
                        callback.back(SUCCESS,0,this);
                }else {
                    final String url = buildUrl(type);
                    LogDevelopmentKit.i("bigdata--url:"+url);
                    LogDevelopmentKit.i("bigdata--path:"+getFile().getAbsolutePath());
                    final VelroTroTools interfacesnativetool = new VelroTroTools(
                            new NdkBack()
                            {
                                @Override
                                public void OperateStart(Object... objects)
                                {

                                }

                                @Override
                                public void OperateProcess(Object... objects)
                                {

                                }

                                @Override
                                public void OperateDownFileSize(Object... objects)
                                {
                                }

                                @Override
                                public void OperateEnd(Object[] objects, Object... objects1)
                                {
                                    // The native downloader reports the status in objects1[0] and
                                    // the local path in objects1[1]; the counter is released only
                                    // when both are present.
                                    if (objects1.length >= 2)
                                    {
                                        String s = (String) objects1[0];
                                        String file = (String) objects1[1];
                                        synchronized (BigDataAlgorithm.class)
                                        {
                                            --remain_num;
                                        }
                                        // On success, work continues on the download thread in
                                        // finishOperate, which converts the file before notifying
                                        // waiters.
                                        if ("Success".equals(s))
                                        {
                                            finishOperate();
                                        } else
                                        {
                                            //下载失败，删除本地文件。
                                            deleteLocalFile(file);
                                            //下载失败，通知
                                            mhandler.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // Removing the entry gives every waiting callback
                                                    // the failure once and lets a later request for this
                                                    // md5 start a fresh download.
                                                    ArrayList<CallBack> callBackArrayList = hashSet.remove(md5);
                                                    if (callBackArrayList != null)
                                                    {
                                                        for (int i = 0; i < callBackArrayList.size(); ++i)
                                                        {
                                                            CallBack cb = callBackArrayList.get(i);
                                                            if (cb != null) cb.back(FAILURE, 0, BigDataAlgorithm.this);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }



                                @Override
                                public void TaskOperateStart(Object... objects)
                                {

                                }

                                @Override
                                public void TaskOperateEnd(Object... objects)
                                {
                                    LogDevelopmentKit.i("TaskOperateEnd:"+ Arrays.toString(objects));
                                }

                                @Override
                                public void TaskOperateProcess(Object... objects)
                                {

                                }
                            });
                    executorService.submit(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Runs on the shared ten-thread pool; the md5 subfolders must exist
                            // before the native call writes the file.
                            if (!getFile().getParentFile().exists())
                            {
                                getFile().getParentFile().mkdirs();
                            }
                            Object[][] ObjectDown = new Object[2][2];
                            ObjectDown[0][0] = 1;
                            // Downloads the single URL to this instance's file; completion arrives
                            // through the NdkBack above.
                            interfacesnativetool.JNIMultiDownLoadFromMongodbFileByPthread(
                                    new String[]{url},
                                    new String[]{getFile().getAbsolutePath()},
                                    30, 0, ObjectDown, 1
                            );
                        }
                    });
                }
            }
        }
    }

    private void deleteLocalFile(String file)
    {
        File f = new File(file);
        if (f.exists())
        {
            f.delete();
        }
    }

    /**
     * Handwriting and the default case send co_id from getXhCoId; plot sends co_id=0 and tr_id
     * from getXhTrId.
     */
    private String buildUrl(int type)
    {
        String url = "";
        if (type == TYPE_HAND_WRITE)
        {
            url = String.format(Locale.getDefault()
                    ,ztyParam.getURL()+"" +
                            "filebase/get_homeworkfile_nosqldb.php?fileid=%s&co_id=%s"
                    ,getMd5(),ztyParam.getXhCoId()
            )
            ;
        }else if (type == TYPE_PLOT)
        {
            url = String.format(Locale.getDefault()
                    ,ztyParam.getURL()+"" +
                            "filebase/get_homeworkfile_nosqldb.php?fileid=%s&co_id=0&tr_id=%s"
                    ,getMd5(),ztyParam.getXhTrId()
            )
            ;
        }else {
            url = String.format(Locale.getDefault()
                    ,ztyParam.getURL()+"" +
                            "filebase/get_homeworkfile_nosqldb.php?fileid=%s&co_id=%s"
                    ,getMd5(),ztyParam.getXhCoId()
            )
            ;
        }
        return url;
    }

    /***
     * 下载结束或者下载完毕之后进行的操作。
     */
    private void finishOperate()
    {
        LogDevelopmentKit.i("bigdata--finish:"+getMd5());
        final boolean ok;
        if (type == TYPE_HAND_WRITE)
            ok = finishOperateForHandWrite();
        else if (type == TYPE_PLOT)
            ok = finishOperateForPlot();
        else
            ok = finishOperateForHandWrite();
        // A failed conversion deletes the file, so the next request downloads again instead of
        // treating the raw data as a finished image.
        if (!ok)
            deleteLocalFile(getFile().getAbsolutePath());
        mhandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The entry is removed on the Handler's thread, so callbacks added before this
                // runs also receive the result.
                ArrayList<CallBack> callBackArrayList = hashSet.remove(md5);
                if (callBackArrayList!=null)
                {
                    for (int i=0;i< callBackArrayList.size();++i)
                    {
                        CallBack cb = callBackArrayList.get(i);
                        if (cb!=null) cb.back(ok ? SUCCESS : FAILURE,0,BigDataAlgorithm.this);
                    }
                }
            }
        });
    }

    private boolean finishOperateForPlot()
    {
        // Plot files are kept as downloaded, and this always reports success.
        return true;
    }

    private boolean finishOperateForHandWrite()
    {
        // The downloaded file holds base64 text. It is decoded, its width and height are read, it
        // is redrawn on a HandWritingView, and the bitmap is saved over the same file.
        String base64 = "";
        try
        {
            base64 = new String(BASE64.decode(getFileContent()));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return false;
        }catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        // The map values are unboxed into ints, so both the width and height keys must be present.
        HashMap<String,Integer> map = (HashMap<String,Integer>) HandWritingViewHelper.getWidthAndHeight(base64);
        HandWritingView handWritingView = new HandWritingView(context,map.get("width"),map.get("height"));
        handWritingView.restoreToImage(base64);
        Bitmap bitmap = handWritingView.getBitmap();
        boolean res = MFileUtil.saveMyBitmap(bitmap,getFile());
        return res;
    }

    /*************************以下是操作的静态属性*********************************/
    public static final int MAX_THREAD = 50;
    /**
     * Static and keyed by md5: each list holds the callbacks waiting on one running download.
     */
    private static ConcurrentHashMap<String, ArrayList<CallBack>> hashSet = new ConcurrentHashMap<>();
    /**
     * Counts downloads that have started but not finished; every change is made under the class
     * lock.
     */
    private volatile static int remain_num = 0;
    private ZTYCurlHttpDownload ztyCurlHttpDownload;

    /*************************以下是bitmap的缓存*********************************/
    /**
     * localBitmap缓存
     */
    private static HashMap<String,SoftReference<Bitmap>> bitmapCache
            = new HashMap<String ,SoftReference<Bitmap>>();
    /***************************以下是线程处理相关的***************************/
    private static ExecutorService executorService
            = Executors.newFixedThreadPool(10);

    /*******************************以下是对内容的清理－只关心bitmap**************************/

    public static void clearBitmapCache()
    {
        // Download bookkeeping is reset only when no md5 is pending, so running downloads keep
        // their callbacks and their count.
        synchronized (BigDataAlgorithm.class)
        {
            if (hashSet.isEmpty())
            {
                hashSet = new ConcurrentHashMap<String, ArrayList<CallBack>>();
                remain_num = 0;
            }
        }
        // Every bitmap still reachable is recycled before the map is emptied, so bitmaps handed
        // out earlier become unusable after this call.
        if (null!=bitmapCache && bitmapCache.size()>0)
        {
            Set<String> keys = bitmapCache.keySet();
            for (String key:keys)
            {
                SoftReference<Bitmap> value = bitmapCache.get(key);
                if (value.get()!=null)
                {
                    Bitmap b = value.get();
                    if (!b.isRecycled())
                    {
                        b.recycle();
                        value.clear();
                    }
                }
            }
            bitmapCache.clear();
        }

    }

}
