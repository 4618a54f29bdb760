/*
 * Runs HTTP traffic either synchronously through a single VivaHttpClient or asynchronously on two
 * thread pools: one for general requests and one that runs uploads one at a time. Each async
 * request is wrapped in a Callable, which checks the shared networkConnected flag, and in a
 * FutureTask whose done() delivers the VivaHttpResponse to the request's OnHttpCallback. A full
 * queue, a cancel, a send failure and a disconnected network all reach that same callback as
 * synthetic responses carrying the negative NC_ codes instead of HTTP codes. A failed request with
 * retries left is resubmitted, and its retry count carries over on the request object.
 */
package viva.reader.network;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import viva.reader.util.AndroidUtil;
import viva.reader.util.PausableThreadPoolExecutor;
import viva.reader.util.PriorityThreadFactory;
import viva.reader.util.UploadCallback;
import viva.reader.util.VivaLog;

/**
 * http网络库，提供下载功能，支持队列执行异步请求，支持取消网络请求
 */
public class NetworkManager
{
	private final String tag = "NetworkManager";
	private final Context context;
	public interface OnSocketResponse<RspArgs>
	{
		void onSocketResponse(boolean isSend, RspArgs rsp, int msgId);
	}
	
	public interface TryLoginProxy
	{
		void tryLogin();
	}
	
	private final String charset = "UTF-8";
	private final String language = "zh";
	
	/**
	 * Lazily created singleton; getInstance keeps the Context and login proxy from the first call
	 * and ignores the arguments of later calls.
	 */
	private static NetworkManager instance = null; 
	
	public static final long TIMEOVER_SENSITIVITY = 5 * 1000;
	
	private final VivaHttpClient httpClient;
	private final PausableThreadPoolExecutor httpExecutor;
	
	/**
	 * Cap on running plus queued general requests. At 512 or more, a new request is rejected with
	 * NC_REQUEST_QUEUE_FULLED instead of being queued.
	 */
	private final int maxRequests = 512;
	
	private final byte[] buffer = new byte[4];
	private final byte[] emptyBytes = new byte[0];
	
	/**
	 * Local status codes placed in the responseCode of synthetic responses. Being negative, they
	 * can't collide with HTTP status codes, and isNativeStatusCode recognises exactly these four.
	 */
	public static final int NC_NETWORK_TIMEOUT = -100;
	public static final int NC_NETWORK_DISCONNECTED 	= -101;
	public static final int NC_REQUEST_SEND_FAILED 		= -102;
	public static final int NC_REQUEST_QUEUE_FULLED 	= -104;
	
	/**
	 * Read by both Callables before each send; when false, the request returns a
	 * NC_NETWORK_DISCONNECTED response without touching the network.
	 */
	private boolean networkConnected;
	private int apnType;
	private final TryLoginProxy loginProxy;
	private NetworkManager(Context context, String appId, TryLoginProxy loginProxy)
	{
		this.context = context;
		this.loginProxy = loginProxy;
		httpClient = new VivaHttpClient();
		httpClient.setDefaultAcceptCharset(charset);
		httpClient.setDefaultAcceptLanguage(language);		
		
		// Five fixed threads with an unbounded queue, so extra requests wait instead of spawning
		// threads. NORM_PRIORITY+5 is 5+5 = 10, the highest Java thread priority.
		httpExecutor = new PausableThreadPoolExecutor(5, 5,  
                5,  
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),  
                new PriorityThreadFactory("ExecutorHttpRequest",Thread.NORM_PRIORITY+5),  
                new HttpRequestRejectedHandler(this));
		// Core 0 and max 1 with an unbounded queue: the queue never fills, so at most one worker
		// starts and uploads run one after another. The idle worker ends after 5 seconds.
		uploadExecutor = new PausableThreadPoolExecutor(0, 1,
                5,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("UploadHttpRequest",Thread.NORM_PRIORITY+5),
                new UploadRequestRejectedHandler(this));
		// Starts as connected until onNetworkChanged reports otherwise.
		networkConnected = true;
	}
	
	public static NetworkManager getInstance(Context context,String appId, TryLoginProxy loginProxy)
	{
		if(instance == null)
        {
			instance = new NetworkManager(context, appId, loginProxy);
		}
		return instance;
	}
	
	/**
	 * Counts running plus waiting tasks on the general pool only. For example, 5 running and 507
	 * queued gives 512, so the next request is rejected.
	 */
	private int getHttpRequestCount()
	{
		int httpRequestCount = httpExecutor.getActiveCount() + httpExecutor.getQueue().size();
		VivaLog.d(tag, "httpRequestCount = " + httpRequestCount);
		return httpRequestCount;
	}

	/**
	 * Updates the flag read by later performRequest and performUpload calls; sends already in
	 * progress are not affected.
	 */
	public void onNetworkChanged(boolean isConnected, int apnType)
	{
		networkConnected = isConnected;
		this.apnType = apnType;
		VivaLog.d(tag, "onNetworkChanged.mIsNetworkConnected = "
				+ networkConnected + ", mCurrentApnType = " + this.apnType);
	}
	
	/**
	 * Queues the request asynchronously. The outcome reaches the request's callback, if one is
	 * set, through HttpTask.done or cancelWithStatus, not through a return value.
	 */
	public void sendHttpRequest(VivaHttpRequest vivaHttpRequest)
	{
		HttpTask httpTask = new HttpTask(new HttpCallable(vivaHttpRequest));
		
		if(getHttpRequestCount() >= maxRequests)
		{
			// A full queue is reported synchronously on the caller's thread, and the task is never
			// executed.
			httpTask.cancelWithStatus(NC_REQUEST_QUEUE_FULLED);
		}
		else
		{
			httpExecutor.execute(httpTask);
		}
	}
	
	/**
	 * Synchronous send on the caller's thread. It bypasses the pools, the request cap and the
	 * networkConnected check, and IOException propagates to the caller.
	 */
	public VivaHttpResponse getHttpResult(VivaHttpRequest vivaHttpRequest)
			throws IOException 
	{
		return httpClient.send(vivaHttpRequest);
	}
	/**
	 * performRequest passes true here when AndroidUtil reports a cmwap connection.
	 */
	public VivaHttpResponse getHttpResult(VivaHttpRequest vivaHttpRequest,boolean useProxy)
			throws IOException 
	{
		return httpClient.send(vivaHttpRequest,useProxy);//wap connect
	}
	/**
	 * Synchronous upload on the calling thread; the UploadCallback is handed to
	 * VivaHttpClient.sendImagesUpdate.
	 */
	public VivaHttpResponse getUploadHttpResult(VivaHttpRequest vivaHttpRequest, UploadCallback cb)
	        throws IOException
    {
        return httpClient.sendImagesUpdate(vivaHttpRequest, cb);
    }
	
	/**
	 * Stops both pools. Tasks still queued are cancelled, which notifies their callbacks with
	 * NC_REQUEST_SEND_FAILED through the cancel overrides.
	 */
	public void destroy()
	{
		VivaLog.d(tag, "destroy");
		shutdownExecutor(httpExecutor);
		shutdownExecutor(uploadExecutor);
	}

    private void shutdownExecutor(ThreadPoolExecutor executor)
    {
        // shutdownNow interrupts running tasks and returns those never started. The FutureTask
        // cast matches what sendHttpRequest and uploadFileRequest submit, namely HttpTask and
        // UploadTask.
        List<Runnable> list = executor.shutdownNow();
        VivaLog.e(tag, "shutdownNow.list.size() = " + (list == null ? 0 : list.size()));
        if(list != null)
        {
            for(Runnable runnable : list)
                ((FutureTask<?>)runnable).cancel(true);
            list.clear();
        }
    }

    /**
     * True only for the four NC_ codes, so a callback can tell a locally produced failure from a
     * real HTTP status.
     */
    public static boolean isNativeStatusCode(int statusCode)
    {
        return NC_NETWORK_TIMEOUT == statusCode || NC_NETWORK_DISCONNECTED == statusCode || NC_REQUEST_SEND_FAILED == statusCode || NC_REQUEST_QUEUE_FULLED == statusCode;
    }
	public interface OnHttpResponse
	{
		public void onHttpResponse(VivaHttpResponse vivaHttpResponse);
	}

	/**
	 * FutureTask that turns the outcome of an HttpCallable into a callback on the request's
	 * OnHttpCallback. done() runs on the pool thread once the call returns, throws or is
	 * cancelled.
	 */
	private class HttpTask 
		extends FutureTask<VivaHttpResponse>
	{
		private final HttpCallable httpCallable;
		private HttpTask(Callable<VivaHttpResponse> callable)
		{
			super(callable);
			httpCallable = (HttpCallable)callable;
		}
		/**
		 * get() does not block here, because FutureTask calls done() only after the task has
		 * completed.
		 */
		@Override
		protected void done()
		{
			try 
			{
				VivaHttpResponse vivaHttpResponse = get();
				// A normal result, including a NC_NETWORK_DISCONNECTED response from
				// performRequest, goes to the callback as is. A null response or a missing
				// callback delivers nothing.
				if(vivaHttpResponse != null && !isCancelled() && httpCallable.request.getOnHttpResponse() != null)
					httpCallable.request.getOnHttpResponse().OnHttpCallback(vivaHttpResponse);
			} 
			catch (InterruptedException e) 
			{
				VivaLog.e(tag, "InterruptedException", e);
			} 
			catch (ExecutionException e) 
			{
				VivaLog.e(tag, "ExecutionException", e);

				// A retry wraps the same request object in a new task, so its retry count carries
				// over. For example, with a limit of 2, the first failure (count 1) is resent, and
				// the second (count 2) falls through to the timeout or send-failed report.
				if(httpCallable.request.isCanRetry())
				{
					sendHttpRequest(httpCallable.request);
				}
				else if(e.getCause() instanceof SocketTimeoutException)
				{
					// A timeout is reported with its own code so callers can tell it apart from
					// other send failures.
					cancelWithStatus(NC_NETWORK_TIMEOUT);
				}
				else
				{
					// Other failures go through the cancel override, which reports
					// NC_REQUEST_SEND_FAILED. The task is already complete, so super.cancel
					// changes nothing further.
					cancel(true);
				}
			} 
			catch (CancellationException e) 
			{
				// Reached after an outside cancel; the override has already notified the callback,
				// so only logging happens here.
				VivaLog.e(tag, "CancellationException", e);
			}
		}
		/**
		 * Notifies the callback before cancelling, and does so even when the task has already
		 * finished and super.cancel returns false.
		 */
		@Override
		public boolean cancel(boolean mayInterruptIfRunning)
		{
			cancelWithStatus(NC_REQUEST_SEND_FAILED);
			return super.cancel(mayInterruptIfRunning);
		}
		/**
		 * Builds a response with no headers or body whose responseCode is the native code, and
		 * delivers it on the calling thread.
		 */
		private void cancelWithStatus(int nativeStatusCode)
		{
			VivaLog.w(tag, "cancel.nativeStatusCode = " + nativeStatusCode + ", " + this);
			if(httpCallable.request.getOnHttpResponse() != null)
            	httpCallable.request.getOnHttpResponse().OnHttpCallback(new VivaHttpResponse(null, nativeStatusCode, null));
		}
		@Override
        public String toString()
        {
           StringBuffer stringBuffer = new StringBuffer();
           stringBuffer.append("HttpRequestTask [request = ").append(httpCallable.request);
       
           return stringBuffer.append("]").toString();
        }

	}
	
	/**
	 * Performs the actual send for an HttpTask on a pool thread.
	 */
	private class HttpCallable 
		implements Callable<VivaHttpResponse> 
	{
		private final VivaHttpRequest request;
		private HttpCallable(VivaHttpRequest request)
		{
			this.request = request;
		}
		@Override
		public VivaHttpResponse call() throws Exception {
			return this.performRequest();
		}
		public VivaHttpResponse performRequest() throws Exception
		{
			VivaHttpResponse response;
			if(networkConnected)
			{
				// The count is ticked before the send, so the failing attempt is already included
				// when done() checks isCanRetry.
				request.tickRetryCount();
				response = getHttpResult(request,AndroidUtil.isNetworkConnectedByCmwap(context));//wap connect
			}
			else
			{
				// Returned rather than thrown, so no retry is attempted and the callback sees a
				// normal response with this code.
				response = new VivaHttpResponse(null, NC_NETWORK_DISCONNECTED, null);
			}
			return response;
		}
		
	}
	
	//upload file request start here
    private final PausableThreadPoolExecutor uploadExecutor;
    /**
     * Holds only the most recently queued upload. cancelUploadFileRequest acts on this task alone;
     * earlier uploads stay in the queue.
     */
    private static UploadTask uploadTask;
    /**
     * Same completion and cancel flow as HttpTask, applied to an UploadCallable.
     */
    private class UploadTask
            extends FutureTask<VivaHttpResponse>
    {
        private final UploadCallable uploadCallable;
        private UploadTask(Callable<VivaHttpResponse> callable)
        {
            super(callable);
            uploadCallable = (UploadCallable)callable;
        }
        @Override
        protected void done()
        {
            try
            {
                VivaHttpResponse rsp = get();
                if(rsp != null && !isCancelled() && uploadCallable.request.getOnHttpResponse() != null)
                    uploadCallable.request.getOnHttpResponse().OnHttpCallback(rsp);
            }
            catch (InterruptedException e)
            {
                VivaLog.e(tag, "InterruptedException", e);
            }
            catch (ExecutionException e)
            {
                VivaLog.e(tag, "ExecutionException", e);
                // The retry is resubmitted through sendHttpRequest, so it runs on the general pool
                // via HttpCallable and getHttpResult rather than as an upload. performUpload never
                // ticks the count, so the first check compares 0 with the limit.
                if(uploadCallable.request.isCanRetry())
                {
                    sendHttpRequest(uploadCallable.request);
                }
                else if(e.getCause() instanceof SocketTimeoutException)
                {
                    cancelWithStatus(NC_NETWORK_TIMEOUT);
                }
                else
                {
                    cancel(true);
                }
            }
            catch (CancellationException e)
            {
                VivaLog.e(tag, "CancellationException", e);
            }
        }
        @Override
        public boolean cancel(boolean mayInterruptIfRunning)
        {
            // The UploadCallback is flagged through setCancel before the request's callback
            // receives NC_REQUEST_SEND_FAILED.
            uploadCallable.getCallback().setCancel();
            cancelWithStatus(NC_REQUEST_SEND_FAILED);
            return super.cancel(mayInterruptIfRunning);
        }
        private void cancelWithStatus(int nativeStatusCode)
        {
            VivaLog.w(tag, "cancel.nativeStatusCode = " + nativeStatusCode + ", " + this);
            if(uploadCallable.request.getOnHttpResponse() != null)
                uploadCallable.request.getOnHttpResponse().OnHttpCallback(new VivaHttpResponse(null, nativeStatusCode, null));
        }
        @Override
        public String toString()
        {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("UploadRequestTask [request = ").append(uploadCallable.request);
            return stringBuffer.append("]").toString();
        }
    }
    private class UploadCallable
            implements Callable<VivaHttpResponse>
    {
        private final VivaHttpRequest request;
        private final UploadCallback callback;
        private UploadCallable(VivaHttpRequest request,UploadCallback cb)
        {
            this.request = request;
            callback = cb;
        }
        @Override
        public VivaHttpResponse call() throws Exception {
            return this.performUpload();
        }
        /**
         * Like performRequest, but sends through getUploadHttpResult with the UploadCallback and
         * does not tick the retry count.
         */
        public VivaHttpResponse performUpload() throws Exception
        {
            VivaHttpResponse response;
            if(networkConnected)
            {
                response = getUploadHttpResult(request,callback);
            }
            else
            {
                response = new VivaHttpResponse(null, NC_NETWORK_DISCONNECTED, null);
            }
            return response;
        }

        UploadCallback getCallback(){
            return callback;
        }
    }
    public void uploadFileRequest(VivaHttpRequest vivaHttpRequest,UploadCallback callback)
    {
        UploadTask uploadRequestTask = new UploadTask(new UploadCallable(vivaHttpRequest,callback));

        // The cap is checked against the general pool's load, not against the upload queue.
        if(getHttpRequestCount() >= maxRequests)
        {
            uploadRequestTask.cancelWithStatus(NC_REQUEST_QUEUE_FULLED);
        }
        else
        {
            uploadExecutor.execute(uploadRequestTask);
            // Recorded only when actually queued, so a rejected upload is never the target of
            // cancelUploadFileRequest.
            uploadTask = uploadRequestTask;
        }
    }
    public void cancelUploadFileRequest()
    {
        // Removing the task first keeps a not-yet-started upload from running. cancel(true) then
        // interrupts one already running and notifies its callback. Clearing the field means a
        // repeated call finds nothing to cancel.
        uploadExecutor.remove(uploadTask);
        if(null != uploadTask){
            uploadTask.cancel(true);
        }
        uploadTask = null;
    }
    //end of uploadFileRequest here
}
