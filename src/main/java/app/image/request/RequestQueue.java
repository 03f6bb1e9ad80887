/*
 * Shared bookkeeping for the download and memory queues: a waiting list, a running list, the
 * common executor and a main-thread Handler. Subclasses add requests through addWaiting, take them
 * with pollNext up to their getMaxConcurrent limit, and remove them from running when they finish.
 */
package app.image.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.image.pool.RequestExecutor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 分配执行逻辑
 *
 */
public abstract class RequestQueue {

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    // 1.所有等待加载的请求队列
    protected LinkedList<ImageRequest> waiting = new LinkedList<>();

    // 2.正在处理的请求队列
    protected LinkedList<ImageRequest> running = new LinkedList<>();

    // 3.执行请求的线程池
    protected ThreadPoolExecutor executor = RequestExecutor.getInstance();

    /**
     * 按阶段找出要请求的ImageRequest
     */
    protected ImageRequest pollNext(int stage) {
        //超额了
        if (running.size() >= getMaxConcurrent()) {
            return null;
        }

        if(waiting.size()==0) {
            return null;
        }

        // With nothing running, the head of waiting is returned as is, without the matchesAt check
        // below.
        if (running.size() == 0) {
            return waiting.removeFirst();
        }

        //扫描等待表，看哪个可以执行
        Iterator<ImageRequest> iterator = waiting.iterator();
        while (iterator.hasNext()) {
            //挨个抽查请求
            ImageRequest checkRequest = iterator.next();
            //先扔掉那些已经不相关的任务
            if (!checkRequest.matchesAt(stage)) {
                iterator.remove();
                continue;
            }

            //遇到key不同的正在处理的请求就取出执行
            for (ImageRequest request : running) {
                if (!TextUtils.equals(request.getCacheKey(), checkRequest.getCacheKey())) {
                    iterator.remove();
                    return checkRequest;
                }
            }
        }
        return null;
    }

    protected void addWaiting(ImageRequest imageRequest) {

        // A request whose callback matches one already waiting is ignored, so a target has at most
        // one waiting request per queue.
        for (ImageRequest request : waiting) {
            if (request.isSameCallback(imageRequest)) {
                return;
            }
        }

        waiting.add(imageRequest);
    }

    abstract int getMaxConcurrent();

    public void cancel(Object tag) {
        //先处理等待执行的
        Iterator<ImageRequest> iterator = waiting.iterator();
        while (iterator.hasNext()) {
            ImageRequest request = iterator.next();
            // Waiting matches are cleared and removed; running matches are only cleared, because
            // their tasks still report back to the queue to free the slot.
            if (request.isTarget(tag)) {
                request.clear();
                iterator.remove();
            }
        }

        //再处理已经在处理的
        for (ImageRequest request : running) {
            if (request.isTarget(tag)) {
                request.clear();
            }
        }
    }


}
