/*
 * Works like HttpConnectTask, with three differences. It posts only form pairs and headers. It
 * registers itself on the waiter so the back key can cancel. It reports a null body instead of
 * ignoring it. On a null result it sends a Message with what 0 to the handler and shows an
 * operation-failure toast, so the handler must be set before execute. Context and URL come from
 * the constructor or setTaskParams, and execute needs two lists: form pairs first, then headers.
 */
package com.zalrorix.classcirle.student.module_https.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_utils.formatUtil.Log4Tsingda;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.WaiterView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

//如果返回NUll 则向handler发送 what 为 0 的消息
public class HttpConnectTaskForReturnNull extends AsyncTask<List<NameValuePair>, Long, HttpConnectTaskResult> implements DialogInterface.OnKeyListener{
    String TAG = "httpconnectTask";
    Context mContext = null;
    File mFile = null;
    byte[] mBytes = null;
    String mUrl = null;
    /**
     * While true, a back-key release on the waiter cancels the task and closes the dialog.
     */
    private boolean mCancel=true;
    /**
     * Becomes true only in setWaiter; tells onPostExecute to dismiss the waiter it created.
     */
    private boolean needMiss =false;
    WaiterView waiter;
    /**
     * Receives the what-0 message for a null body; set it through the constructor or setHandler.
     */
    private Handler handler = null;

    public boolean isNeedMiss() {
        return needMiss;
    }

    public void setNeedMiss(boolean needMiss) {
        this.needMiss = needMiss;
    }

    public HttpConnectTaskForReturnNull() {}

    public HttpConnectTaskForReturnNull(Context context, String url) {
        mContext = context;
        mUrl = url;

        setWaiter();
    }

    public HttpConnectTaskForReturnNull(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the body text or the caught exception; a RuntimeException other than
     * IllegalStateException is not caught here.
     */
    @Override
    protected HttpConnectTaskResult doInBackground(List<NameValuePair>... lParams) {

        InputStream inputStream = null;
        HttpConnectHelperMultithread helper = new HttpConnectHelperMultithread();
        HttpConnectTaskResult hctr = new HttpConnectTaskResult();
        String strInfo = null;

        try {
            // mFile and mBytes are passed as null, so setFile and the byte and file setTaskParams
            // overloads do not change what is sent. Only the lParams[0] form pairs become the
            // body.
            inputStream = helper.doConnection(mUrl, lParams[0], null, null, lParams[1]);
            // A cancel during the request clears RUNNING, so the read returns null after at most
            // one line.
            if(isCancelled()){
                helper.RUNNING=false;
            }
            if (inputStream == null) {
                strInfo = null;
            } else {
                strInfo = helper.readToString(inputStream);
            }
            hctr.e = null;
        } catch (ClientProtocolException cpe) {
            Log4Tsingda.d(TAG, "ClientProtocolException");
            cpe.printStackTrace();
            hctr.e = cpe;
        } catch (IllegalStateException ise) {
            Log4Tsingda.d(TAG, "IllegalStateException");
            ise.printStackTrace();
            hctr.e = ise;
        } catch (IOException ie) {
            ie.printStackTrace();
            if (ie instanceof MalformedURLException) {
                Log4Tsingda.d(TAG, "MalformedURLException");
                hctr.e = ie;
            } else if (ie instanceof UnsupportedEncodingException) {
                Log4Tsingda.d(TAG, "UnsupportedEncodingException");
                hctr.e = ie;
            } else {
                Log4Tsingda.d(TAG, "IOException");
                hctr.e = ie;
            }
        }
        hctr.s = strInfo;
        Log4Tsingda.i("HttpConnURL", "return " + (hctr.s == null ? "null" : hctr.s.length() + " chars"));
        return hctr;
    }

    /**
     * On the UI thread it dismisses its own waiter, then picks one outcome: a no-network toast, a
     * null-body report to the handler, or the mExecute callback.
     */
    @Override
    protected void onPostExecute(HttpConnectTaskResult hctr) {
        if (!isCancelled()) {
            if(waiter!=null&&isNeedMiss()&&waiter.isShowing()) {
                try {
                    waiter.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (hctr.e != null
                    && hctr.e instanceof NetWorkNotAvailableException) {
                RoastView.show(mContext, R.string.no_network);
                return;
            }
            // No 200 reply, an empty body, a caught exception and a read cut short by cancelling
            // all end here with the same message and toast. A no-network error was already handled
            // above.
            if (hctr.s == null) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
                RoastView.show(mContext, R.string.operation_failure);
                return;
            }
            // With a non-null s, e is null here.
            if (mExecute != null) {
                mExecute.onPostExecute(hctr);
            }
        }
        super.onPostExecute(hctr);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (!isCancelled()) {
            if (mUpdate != null) {
                mUpdate.onProgressUpdate(values);
            }
        }
        super.onProgressUpdate(values);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setFile(File file) {
        mFile = file;
    }

    public void setFile(byte[] bytes) {
        mBytes = bytes;
    }

    public void setTaskParams(Context context, String url) {
        mContext = context;
        mUrl = url;
        setWaiter();
    }

    public void setTaskParams(Context context, String url,boolean isNetMiss) {
        mContext = context;
        mUrl = url;
        if(isNetMiss) {
            setWaiter();
        }
    }

    /**
     * Builds and shows the waiter once, and registers this task as its key listener so onKey
     * receives back-key events from it.
     */
    private void setWaiter(){
        if(waiter==null) {
            waiter = new WaiterView(mContext);
            waiter.setMessage(R.string.executing);
            try {
                waiter.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setNeedMiss(true);
            waiter.setOnKeyListener(this);
        }
    }

    /**
     * The bytes are stored but not sent, because doInBackground passes null for them.
     */
    public void setTaskParams(Context context, String url, byte[] bytes) {
        setTaskParams(context, url);
        mBytes = bytes;
    }

    public void setTaskParams(Context context, String url, File file) {
        setTaskParams(context, url);
        mFile = file;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    PostExecute mExecute;

    public void setPostExecute(PostExecute lExecute) {
        this.mExecute = lExecute;
    }

    ProgressUpdate mUpdate;

    public void setProgressUpdate(ProgressUpdate lUpdate) {
        this.mUpdate = lUpdate;
    }

    public interface ProgressUpdate {
        void onProgressUpdate(Long... values);
    }

    /**
     * Back-key release on the waiter: cancels and dismisses only when mCancel is true, but returns
     * true either way so the dialog doesn't close on its own.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (dialog.equals(waiter)&&keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if(mCancel) {
                cancel(true);
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * false keeps the waiter open and the task running when back is pressed.
     */
    public void CanCancel(boolean b) {
        mCancel=b;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }
}
