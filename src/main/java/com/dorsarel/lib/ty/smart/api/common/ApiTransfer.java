/*
 * Converts feedback objects from the Tuya SDK (messages, history entries, types and their labels)
 * into the app's feedback beans. CommonRunFactory calls it through a single lazily created
 * instance. Each list overload converts its items one by one through the single-item overload.
 * Type responses build their label list with the single-bean overload. The shared hdId, hdType and
 * title copy in the two-argument feedbackTypeTr fills both label items and history items.
 */
package com.dorsarel.lib.ty.smart.api.common;

import app.bean.FeedbackHistoryItem;
import app.bean.FeedbackLabelItem;
import app.bean.FeedbackResult;
import app.bean.FeedbackType;

import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.ArrayList;
import java.util.List;

class ApiTransfer {
    /**
     * Volatile is required for the double-checked locking in getInstance, so that no thread sees
     * an instance that is only partly built.
     */
    private static volatile ApiTransfer instance;

    private ApiTransfer() {
    }

    static ApiTransfer getInstance() {
        if (instance == null) {
            synchronized (ApiTransfer.class) {
                if (instance == null) {
                    instance = new ApiTransfer();
                }
            }
        }
        return instance;
    }

    public FeedbackResult feedbackMsgTr(FeedbackMsgBean bean) {
        FeedbackResult feedbackResult = new FeedbackResult();
        feedbackResult.setId(bean.getId());
        feedbackResult.setContent(bean.getContent());
        feedbackResult.setCtime(bean.getCtime());
        feedbackResult.setType(bean.getType());
        feedbackResult.setHdId(bean.getHdId());
        feedbackResult.setHdType(bean.getHdType());
        return feedbackResult;
    }

    public List<FeedbackResult> feedbackMsgTr(List<FeedbackMsgBean> list) {
        // A null SDK list returns null, which then reaches the caller's result unchanged. An empty
        // list returns an empty list.
        List<FeedbackResult> resultList = null;
        if (list != null) {
            resultList = new ArrayList<>(list.size());
            for (FeedbackMsgBean bean : list) {
                resultList.add(feedbackMsgTr(bean));
            }
        }
        return resultList;
    }

    public FeedbackHistoryItem feedbackTr(FeedbackBean bean) {
        FeedbackHistoryItem item = new FeedbackHistoryItem();
        // The two-argument helper accepts this history item and feedback bean, so history entries
        // receive hdId, hdType and title the same way label items do.
        feedbackTypeTr(item, bean);
        item.setContent(bean.getContent());
        item.setDateTime(bean.getDateTime());
        return item;
    }


    public List<FeedbackHistoryItem> feedbackTr(List<FeedbackBean> list) {
        List<FeedbackHistoryItem> resultList = null;
        if (list != null) {
            resultList = new ArrayList<>(list.size());
            for (FeedbackBean bean : list) {
                resultList.add(feedbackTr(bean));
            }
        }
        return resultList;

    }

    public FeedbackLabelItem feedbackTypeTr(FeedbackTypeBean bean) {
        FeedbackLabelItem item = new FeedbackLabelItem();
        feedbackTypeTr(item, bean);
        return item;
    }

    public FeedbackType feedbackTypeTr(FeedbackTypeRespBean bean) {
        FeedbackType item = new FeedbackType();
        item.setType(bean.getType());
        // A null inner list gives a FeedbackType with only its type set. Otherwise each entry
        // becomes a label item appended to the bean's own list.
        if (bean.getList() != null) {
            for (FeedbackTypeBean typeBean : bean.getList()) {
                item.getList().add(feedbackTypeTr(typeBean));
            }
        }
        return item;
    }

    public List<FeedbackType> feedbackTypeTr(List<FeedbackTypeRespBean> list) {
        List<FeedbackType> resultList = null;
        if (list != null) {
            resultList = new ArrayList<>(list.size());
            for (FeedbackTypeRespBean bean : list) {
                resultList.add(feedbackTypeTr(bean));
            }
        }
        return resultList;

    }

    /**
     * This is the single place that copies hdId, hdType and title. It is used by both the label
     * conversion and the history conversion.
     */
    public void feedbackTypeTr(FeedbackLabelItem item, FeedbackTypeBean bean) {
        item.setHdId(bean.getHdId());
        item.setHdType(bean.getHdType());
        item.setTitle(bean.getTitle());
    }
}
