/*
 * Push messaging contract: it classifies messages by source id and method, stores messages,
 * switches push on or off, and offers asynchronous calls that each report through a ResultCallback
 * and return a LifeCallback.
 */
package app.core.request;

import app.core.callback.ResultCallback;
import app.bean.MessageBean2;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;

public interface PushApi {
    int getNotifyType(String msgSrcId, String method);

    int getMessageType(String msgSrcId, String method);

    /**
     * The MessageBean2 overload delegates to MessageApiFacade with this instance, so
     * implementations get it without overriding it.
     */
    default int getNotifyType(MessageBean2 messageBean2) {
        return MessageApiFacade.getNotifyType(this, messageBean2);
    }

    int insertMessage(MessageBean2 messageBean);

    boolean isApiMessage(String msgSrcId);

    void closePush();

    void openPush();

    String getAliasType();

    /**
     * Binds a LifeOwner and returns the api to use with it.
     */
    PushApi with(LifeOwner owner);

    LifeCallback setPushAlias(String alias, String pushAlias, ResultCallback<Boolean> schedule);

    LifeCallback getPushStatus(ResultCallback<Boolean> schedule);

    LifeCallback setPushStatus(boolean enable, ResultCallback<Boolean> schedule);

    LifeCallback getPushStatusByType(int type, ResultCallback<Boolean> schedule);

    LifeCallback setPushStatusByType(int type, boolean enable, ResultCallback<Boolean> schedule);

    /**
     * Paged query. The type, page number and page size go through unchanged to the implementation.
     */
    LifeCallback getMessageListByType(int setTyp, int setPageNo, int setPageSize, ResultCallback<List<MessageBean2>> schedule);

    LifeCallback getMessageListByMsgSrcId(int setTyp, int setPageNo, int setPageSize, String setMsgSrcId, ResultCallback<List<MessageBean2>> schedule);

    LifeCallback deleteMessages(List<String> setIdList, ResultCallback<Boolean> schedule);

    /**
     * Deletes by message ids and by source ids within one type.
     */
    LifeCallback deleteMessagesWithType(int type, List<String> setIdList, List<String> delMsgSrcIds, ResultCallback<Boolean> schedule);
}
