package app.api.impl;

import com.dorsarel.lib.base.life.LifeOwner;
import app.core.callback.ResultCallback;
import app.core.request.LifeCallback;
import app.core.request.ApiStubs;
import app.core.request.MessageApiFacade;
import app.core.request.PushApi;
import app.bean.MessageBean2;

import java.util.List;

/**
 * Message and push API that holds no state. Nearly every method forwards its arguments unchanged
 * to a MessageApiFacade static method, passing this instance first. Asynchronous calls report
 * through the ResultCallback and return the facade's LifeCallback to the caller. The with method
 * returns the same object, so lifecycle owners play no part here.
 */
public class PushImpl implements PushApi {

    @Override
    public PushApi with(LifeOwner lifeOwner) {
        return this;
    }

    @Override
    public LifeCallback getPushStatus(ResultCallback<Boolean> callback) {
        return MessageApiFacade.getPushStatus(this, callback);
    }

    @Override
    public LifeCallback getPushStatusByType(int id, ResultCallback<Boolean> callback) {
        return MessageApiFacade.getPushStatusByType(this, id, callback);
    }

    /**
     * Page and size go to the facade as given; whether paging starts at 0 or 1 is decided there.
     */
    @Override
    public LifeCallback getMessageListByType(int messageType, int page, int size, ResultCallback<List<MessageBean2>> callback) {
        return MessageApiFacade.getMessageListByType(this, messageType, page, size, callback);
    }

    @Override
    public LifeCallback getMessageListByMsgSrcId(int messageType, int page, int size, String msgSrcId, ResultCallback<List<MessageBean2>> callback) {
        return MessageApiFacade.getMessageListByMsgSrcId(this, messageType, page, size, msgSrcId, callback);
    }

    @Override
    public LifeCallback setPushStatus(boolean status, ResultCallback<Boolean> callback) {
        return MessageApiFacade.setPushStatus(this, status, callback);
    }

    @Override
    public LifeCallback setPushStatusByType(int type, boolean enabled, ResultCallback<Boolean> callback) {
        return MessageApiFacade.setPushStatusByType(this, type, enabled, callback);
    }

    /**
     * Clears the facade's state for this instance; openPush below refreshes that state instead.
     */
    @Override
    public void closePush() {
        MessageApiFacade.clearState(this);
    }

    @Override
    public void openPush() {
        MessageApiFacade.refreshState(this);
    }

    /**
     * Returns MessageApiFacade.getUnreadCount for this type and id pair.
     */
    @Override
    public int getNotifyType(String type, String id) {
        return MessageApiFacade.getUnreadCount(this, type, id);
    }

    /**
     * Returns MessageApiFacade.getMessageCount for this type and id pair.
     */
    @Override
    public int getMessageType(String type, String id) {
        return MessageApiFacade.getMessageCount(this, type, id);
    }

    @Override
    public int insertMessage(MessageBean2 message) {
        ApiStubs.stubCall();
        return 0;
    }

    @Override
    public String getAliasType() {
        return null;
    }

    @Override
    public LifeCallback setPushAlias(String nationCode, String mobile, ResultCallback<Boolean> callback) {
        return MessageApiFacade.setPushAlias(this, nationCode, mobile, callback);
    }

    @Override
    public boolean isApiMessage(String messageId) {
        return MessageApiFacade.isApiMessage(this, messageId);
    }

    /**
     * All ids go over as one list, so a single callback reports the outcome for the whole batch.
     */
    @Override
    public LifeCallback deleteMessages(List<String> messageIds, ResultCallback<Boolean> callback) {
        return MessageApiFacade.deleteMessages(this, messageIds, callback);
    }

    @Override
    public LifeCallback deleteMessagesWithType(int messageType, List<String> tags, List<String> devIds, ResultCallback<Boolean> callback) {
        return MessageApiFacade.deleteMessagesWithType(this, messageType, tags, devIds, callback);
    }
}
